package com.cydenex.mCamView2;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.OtherSettingsscheduleingData;
import com.cydenex.utility.SupportModelData;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScheduleingListPageZ extends ListActivity implements AbsListView.OnScrollListener {

	/**
	 * Dialog ids passed to onCreateDialog, each selecting one case there; selete_show_dialog_type
	 * maps command codes onto four of them.
	 */
	private static final int ADD_SCHEDULE_MAX_ERROR = 10;
	private static final int NAME_SCHEDULE = 9;
	private static final int GETTING_FAILED_DIALOG = 7;
	private static final int REMOVE_FAILED_DIALOG = 6;
	private static final int ADD_FAILED_DIALOG = 5;
	private static final int MODIFY_NODE_NAME_DIALOG = 4;
	private static final int Authentication_dialog = 3;
	private static final int SETTING_FAILED_DIALOG = 2;
	private static final int Time_Out = 1;
	private static final String UTF8 = "UTF-8";
    private static final String _TAG = "mCamView-ScheduleingListPageZ";

    /**
     * Static, so it outlives this activity instance. The adapter, the toggle and delete handlers,
     * the add paths and the set task all read or change schedule_list by row position. It is null
     * until the schedule reply has been parsed.
     */
    public static OtherSettingsscheduleingData ossd;
    /**
     * Capabilities parsed from the support-info reply. show_action_number_info reads support_SD
     * and support_DO from it, and it is set before ossd, so rows never render without it.
     */
    public static SupportModelData smd;
	static boolean is_change_settings = false;
   
    /**
     * When true, onCreate uses the stored credentials even if cd.save_admin is 0. onCreate clears
     * it right after the check, so it affects one launch only.
     */
    public static boolean is_do_not_inpust_admin = false;
	/**
	 * Set when the add button starts a new schedule; cleared by onCreate, the edit and delete
	 * handlers and every onActivityResult.
	 */
	public static boolean isAddSchedule = false;
	Bitmap bitmap;
	Bundle bundle;
	CameraData cd;
	int count_list;
	CustomProgressDialog custom_dialog;
	long end_epoch;
	String end_epoch_string;
	int end_time_epoch;
	String every_day_time_return;
	String every_week_time_return;
	String fixed_time_return;
	Typeface font;
	TextView footerButton;
	LinearLayout footerProgressBarLayout;
	String get_node_name;
	int get_schedule_name_len;
	Handler handler;
	int lastItem;
	ListView list;
	MsgDialog md;
	/**
	 * Set by the name watcher just before it restores tmp_str, so the onTextChanged call caused by
	 * that restore is ignored rather than checked again.
	 */
	boolean resetText;
	int s10_action;
	int s10_end_time;
	int s10_flag;
	int s10_method;
	int s10_start_time;
	int s11_action;
	int s11_end_time;
	int s11_flag;
	int s11_method;
	int s11_start_time;
	int s12_action;
	int s12_end_time;
	int s12_flag;
	int s12_method;
	int s12_start_time;
	int s1_action;
	int s1_end_time;
	int s1_flag;
	int s1_method;
	int s1_start_time;
	int s2_action;
	int s2_end_time;
	int s2_flag;
	int s2_method;
	int s2_start_time;
	int s3_action;
	int s3_end_time;
	int s3_flag;
	int s3_method;
	int s3_start_time;
	int s4_action;
	int s4_end_time;
	int s4_flag;
	int s4_method;
	int s4_start_time;
	int s5_action;
	int s5_end_time;
	int s5_flag;
	int s5_method;
	int s5_start_time;
	int s6_action;
	int s6_end_time;
	int s6_flag;
	int s6_method;
	int s6_start_time;
	int s7_action;
	int s7_end_time;
	int s7_flag;
	int s7_method;
	int s7_start_time;
	int s8_action;
	int s8_end_time;
	int s8_flag;
	int s8_method;
	int s8_start_time;
	int s9_action;
	int s9_end_time;
	int s9_flag;
	int s9_method;

	int s9_start_time;
	EditText schedule_name_edit;
	String schedule_name_string;
	int scrollState;
	long start_epoch;
	String start_epoch_string;
	int start_time_epoch;
	RelativeLayout title_layout;
	/**
	 * Text as it was before the latest user edit, captured in beforeTextChanged; this is what the
	 * watcher restores when a pasted chunk fails the pattern.
	 */
	String tmp_str;

	int visibleItemCount;
	
	boolean schedule_debug = true;
	Timer UI_T = new Timer();
	/**
	 * onScroll compares the adapter row count with this value.
	 */
	int total_count = 3;
	int g_count = 0;

	int c_count = 0;
	int selete_position = -1;
	int now_position = 0;
	/**
	 * Its row count changes only through show_schedule_info, so the list stays empty until the
	 * schedule reply is parsed.
	 */
	ListAdapter listAdapter = new ListAdapter();
	/**
	 * Index 0 holds the account and index 1 the password. Filled from cd or from the
	 * authentication dialog, and sent as fields 14 and 15 in every request.
	 */
	String[] Admin_data = new String[2];
	/**
	 * Sent as the single int of field 1 in the v2 set request.
	 */
	int[] channel_number = { 0, 0 };
	boolean use_new_ui = false;
	/**
	 * Read by date_convert_epoch_time to choose the source string: 1 selects the every-day range,
	 * 2 the every-week range and 4 the fixed range.
	 */
	int schedule_method_value = 0x0;
	int every_week_flag_return = 0;
	@SuppressWarnings("unused")
	char num_event = 0;
	boolean change_name = false;
	/**
	 * A pasted chunk of two or more characters must match this pattern in full, otherwise the name
	 * watcher puts the previous text back.
	 */
	String reg = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
	Pattern pattern_for_nodeName = Pattern
			.compile(reg);

	/**
	 * Selection end before the latest edit; the watcher checks only the text from this index to
	 * the end.
	 */
	int cursorPos = 0;
	boolean isPeriodUpdate = false;

	ZwaveShareData shareData = ZwaveShareData.instance();
	AnimationDrawable load_AnimationDrawable = null;
	boolean is_wait_progress_btn = false;

	void showToast(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Flow: fonts and the progress dialog are set up, cd is read from the extras, then either
		// the credential dialog or the support-info request starts, and finally the buttons and
		// list are wired.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_list_page);
		ControlProcess.getInstance().addActivity(this);
		if (!SplashScreen.disable_chash_handle) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}

		// set font

		Typeface mFont = Typeface.createFromAsset(getAssets(),
				"fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
		font = Typeface.createFromAsset(getAssets(),
				"fonts/HELVETICANEUELTPRO-TH.ttf");

		// Created once and shared by the tasks: the support-info and set tasks show it in
		// onPreExecute, and the schedule task and error paths dismiss it.
		custom_dialog = CustomProgressDialog.createDialog(this);
		
		isAddSchedule = false;

		bundle = this.getIntent().getExtras();
		// Every later step reads cd, so the caller must pass a CameraData extra.
		cd = (CameraData) bundle.getSerializable("CameraData");
        Log.i(_TAG, "cd.support_schedule_v2 = " + cd.support_schedule_v2);
        
		Admin_data[0] = cd.save_account;
		Admin_data[1] = cd.save_password;

		// Asks for credentials when no account is stored, or when the camera does not keep admin
		// credentials (save_admin 0) and the caller did not set is_do_not_inpust_admin; otherwise
		// the stored pair goes straight to the support-info request.
		if (Admin_data[0] == null || Admin_data[0].equals("")
				|| (cd.save_admin == 0 && !is_do_not_inpust_admin)) {

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);             
			// Forces the soft keyboard up so the credential fields can be typed into at once.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY); 
			onCreateDialog(Authentication_dialog).show();
		} else {
			new GetOtherSettingsSupportinfoTask().execute(new String[] { cd.camId });
		}
		// The flag is consumed here so the next launch prompts again unless the caller sets it
		// anew.
		is_do_not_inpust_admin = false;

	
		is_change_settings = false;
		
		title_layout = (RelativeLayout) findViewById(R.id.schedule_title_layout);
		
		TextView schedule_title_text_view = (TextView) findViewById(R.id.schedule_title_text);
		schedule_title_text_view.setTypeface(font);
		
		// Inflated without a parent so that its progress layout can be hidden by onCreate and by
		// the dialog handlers.
		View playback_view = LayoutInflater.from(this).inflate( R.layout.local_playback_more, null); 
		
		Button cancel_btn = (Button) findViewById(R.id.schedule_back_button);
	
        cancel_btn.setSelected(true);
		// Same hand-back as onBackPressed: when an account exists, the credentials are written
		// back into cd if save_admin is 1 and blanked otherwise, then cd returns to the caller
		// with RESULT_OK.
		cancel_btn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				bundle = new Bundle();
				
				if (Admin_data[0] != null) {
					if (1 == cd.save_admin) {
						cd.save_account = Admin_data[0];
						cd.save_password = Admin_data[1];
					} else {
						cd.save_account = "";
						cd.save_password = "";
					}
				}
				bundle.putSerializable("CameraData", cd);
				Intent zw_intent = new Intent();
				zw_intent.putExtras(bundle);
				ScheduleingListPageZ.this.setResult(RESULT_OK, zw_intent);
				ScheduleingListPageZ.this.finish();
			}
		});
		

		Button add_btn = (Button) findViewById(R.id.add_schedule_btn);
		add_btn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				
				// The limit of 12 matches the 12 slots the set task writes, real entries followed
				// by zero padding.
				int schedule_size = ossd.schedule_list.size();
				if (12 <= schedule_size) {
					onCreateDialog(ADD_SCHEDULE_MAX_ERROR).show();
				} else {
					isAddSchedule = true;
					// Cameras with support_schedule_v2 equal to 1 must name the schedule first,
					// and the naming dialog then adds the entry; others get an unnamed entry at
					// once.
					if (1 == cd.support_schedule_v2) {
						onCreateDialog(NAME_SCHEDULE).show();
					} else {
						ossd.add_schedule(cd.support_schedule_v2, "");
						// add_schedule appends, so the new entry is the last index, which becomes
						// the position handed to the editor.
						int position = ossd.schedule_list.size() - 1;
						Intent add_schedule_intent = new Intent();
						Bundle add_schedule_bundle = new Bundle();

						add_schedule_bundle.putInt("position", position);
						add_schedule_bundle
								.putSerializable("CameraData", cd);
						add_schedule_bundle.putSerializable("SupportModelData",smd);
						add_schedule_bundle.putSerializable("OtherSettingsscheduleingData", ossd);
						add_schedule_intent.putExtras(add_schedule_bundle);
						add_schedule_intent.setClass(ScheduleingListPageZ.this,
								ScheduleingEventSeleteZ.class);
						// The request code is a string resource id; onActivityResult matches on
						// the same id.
						startActivityForResult(add_schedule_intent,
								R.string.schedule_schedule_add_schedule);
					}
					
				}
			}
		});
       
		isPeriodUpdate = false;		
		footerProgressBarLayout = (LinearLayout) playback_view.findViewById(R.id.linearlayout);
		footerProgressBarLayout.setVisibility(View.INVISIBLE);
		
		list = (ListView) findViewById(android.R.id.list);
		list.setAdapter(listAdapter);
		
		list.setOnScrollListener(this);

		list.setRecyclerListener(new AbsListView.RecyclerListener() {
			@Override
			public void onMovedToScrapHeap(View view) {
				
			}
		});

	} 

	/**
	 * Only makes the button non-clickable and returns the same instance.
	 */
	public Button schedule_icon_select(ZwaveSceneAllInfoData.CmdStatus first_event, Button button) {
		button.setClickable(false);
		return button;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		item.getItemId();
		return super.onContextItemSelected(item);

	}

	/**
	 * Big-endian: the loop fills from the last index backwards, taking the low byte each pass. For
	 * example 0x01020304 gives {0x01, 0x02, 0x03, 0x04}.
	 */
	public byte[] toByteArray(int number) {
		byte[] ba = new byte[4];
		for (int i = ba.length - 1; i > -1; i--) {
			ba[i] = new Integer(number & 0xff).byteValue();
			number >>= 8;
		}
		return ba;
	}

	/**
	 * Converts the selected range string into UTC epoch seconds in start_epoch and end_epoch, plus
	 * int and string copies. Every-day and every-week ranges are "HH:mm-HH:mm" anchored to
	 * 2008/02/01; a fixed range carries full "yyyy/MM/dd HH:mm" dates on both sides of the dash.
	 * For example, method 1 with "08:00-17:30" gives 1201852800 and 1201887000.
	 */
	public void date_convert_epoch_time() {

		Date starat_date = null;
		Date end_date = null;
		String start_time_epoch_string = null;
		String end_time_epoch_string = null;

		String[] array;
		// Methods 1 and 2 supply only a time of day, so both are given the same fixed date; the
		// split on "-" works for method 4 because its dates use "/" separators.
		switch (schedule_method_value) {

		case 1:
			array = every_day_time_return.split("-");
			for (int i = 0; i < array.length; i++) {
				start_time_epoch_string = "2008" + "/" + "02" + "/" + "01"
						+ " " + array[0];
				end_time_epoch_string = "2008" + "/" + "02" + "/" + "01" + " "
						+ array[1];
			}
			break;
		case 2:
			array = every_week_time_return.split("-");
			for (int i = 0; i < array.length; i++) {
				start_time_epoch_string = "2008" + "/" + "02" + "/" + "01"
						+ " " + array[0];
				end_time_epoch_string = "2008" + "/" + "02" + "/" + "01" + " "
						+ array[1];
			}
			break;
		case 4:
			array = fixed_time_return.split("-");
			for (int i = 0; i < array.length; i++) {
				start_time_epoch_string = array[0];
				end_time_epoch_string = array[1];

			}
			break;
		}

		// Parsed in UTC so the seconds do not depend on the device time zone;
		// show_schedule_fixed_info formats back in GMT, so a stored value shows the same clock
		// time. The "kk" pattern accepts hours 1 to 24.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd kk:mm");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			starat_date = sdf.parse(start_time_epoch_string);
			end_date = sdf.parse(end_time_epoch_string);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		start_epoch = starat_date.getTime() / 1000;
		end_epoch = end_date.getTime() / 1000;
		TimeUnit.MILLISECONDS.toMicros(start_epoch);
		TimeUnit.MILLISECONDS.toMicros(end_epoch);

		start_epoch_string = String.valueOf(start_epoch);
		end_epoch_string = String.valueOf(end_epoch);

		// Goes through the decimal string to get ints; a value outside int range would throw
		// NumberFormatException here.
		start_time_epoch = Integer.valueOf(start_epoch_string).intValue();
		end_time_epoch = Integer.valueOf(end_epoch_string).intValue();

		Log.i(_TAG, "ss time == "
				+ start_epoch_string);
		Log.i(_TAG, "ee time == "
				+ end_epoch_string);

	}

	/**
	 * Any returning child clears isAddSchedule. The list is redrawn only for the add/edit request
	 * code with RESULT_OK, and other results leave it untouched.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		Log.i(_TAG, "onActivityResult");
			isAddSchedule = false;
		switch (requestCode) {

		case R.string.schedule_schedule_add_schedule:

			if (resultCode == RESULT_OK) {
				
				show_schedule_info();
				break;
			}
		}
	}
	
	/**
	 * Returns the largest power of two that keeps both halved dimensions above the request. For
	 * example, a 4000x3000 image with a 500x500 request has halves 2000 and 1500: 1 becomes 2
	 * (1000 and 750 still above), then 4 (500 and 375 fail), so the result is 4, giving 1000x750.
	 * Images already within the request return 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 原始资源的水平和垂直尺寸
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			// 计算最大的inSampleSize值，它是2的幂并同时保持原始高度和宽度大于所请求的高度和宽度。
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			// 当原始尺寸减半之后的尺寸仍然大于所请求的高度和宽度时，
			// 起采样大小加倍。
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
	
	public static Bitmap decodeSampledBitmapFromResource(String strPath,
			int reqWidth, int reqHeight) {
		// 首先不加载图片，仅获取图片尺寸
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// While this is true, decodeFile returns null and only fills outWidth and outHeight, which
		// is why it is switched off before the second decode.
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(strPath, options);
		
		// 计算inSampleSize的值
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		
		// 使用获取到的inSampleSize值再次解析图片
		options.inJustDecodeBounds = false;
	
		return BitmapFactory.decodeFile(strPath, options);
	}
	
	/**
	 * Sets the row label. When cd.support_schedule_v2 is below zero, the label is built from
	 * action letters, method, weekday marks and time range at 12sp. Otherwise the stored
	 * schedule_name is used. For example, method 2, action 0x01, weekday 0x03 and times 28800 and
	 * 63000 give "N Every week  ooxxxxx 08:00 ~ 17:30". A method other than 1, 2 or 4 leaves the
	 * label empty.
	 */
	public TextView infolist_list_name(final int j, TextView listname) {
		String value = "";
		
		int schedule_method_value = ossd.schedule_list.get(j).method;
		if (cd.support_schedule_v2 < 0) {
			String action_string = show_action_number_info(j);
			String week_string = show_weekday_flag_info(j);
			String time_string = show_schedule_fixed_info(j);
			switch (schedule_method_value) {


			case 1:
				value = action_string + " Every day  " + time_string;
				break;
			case 2:
				value = action_string + " Every week  " + week_string + time_string;
				break;
			case 4:
				value = action_string + " " + time_string;
				break;
			}
			listname.setTextSize(12);
		} else {
			value = ossd.schedule_list.get(j).schedule_name;
		}
		listname.setText(value);
		return listname;
	}

	/**
	 * schedule_status 0 shows checked (enabled); any other value shows unchecked. setChecked runs
	 * before the listener is attached, so drawing a row sends nothing.
	 */
	public ToggleButton status_toggle_select(final int j, final ToggleButton xfButton) {

		int status = ossd.schedule_list.get(j).schedule_status;
		if (status == 0) {
			xfButton.setChecked(true);
		} else {
			xfButton.setChecked(false);
		}
		xfButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Make non-clickable for one second

				xfButton.setClickable(false);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						xfButton.setClickable(true);
					}
				}, 1000);
				// Each change writes the new status into ossd and resends the whole list;
				// unchecking stores 0x99. The one-second lock above limits how often a single
				// toggle can trigger a send.
				if (isChecked) {
					ossd.schedule_list.get(j).schedule_status = 0;
					Log.i(_TAG,
							"schedule 1 button click!");
					Toast.makeText(ScheduleingListPageZ.this,
							R.string.schedule_enabled, Toast.LENGTH_SHORT)
							.show();
				} else {
					ossd.schedule_list.get(j).schedule_status = 0x99;
					Log.i(_TAG,
							"schedule 2 button click!");
					Toast.makeText(ScheduleingListPageZ.this,
							R.string.schedule_disabled, Toast.LENGTH_SHORT)
							.show();
				}
				new SetOtherSettingsScheduleSchedulingTask().execute(new String[] { cd.camId });

			}
		});

		return xfButton;
	}

	/**
	 * Each letter is added when the action mask shares any bit with that letter's mask; S and D
	 * also need the model to report SD or DO support. Output order is always E, N, S, D, P. For
	 * example, action 0x0101 with support_DO 1 gives "ND": 0x0101 & 0x1807 = 0x1 and 0x0101 &
	 * 0x700 = 0x100.
	 */
	public String show_action_number_info(int position) {
		String n, s, e, d, p;
		n = "";
		s = "";
		e = "";
		d = "";
		p = "";

		int action_number = ossd.schedule_list.get(position).action;
		if ((action_number & 0x1807) > 0) {
			n = "N"; //notification
		}
		
		if (smd.support_SD == 1 && (action_number & 0x6038) > 0) {
			s = "S"; //save to snapshot/record
		}

		if ((action_number & 0x80C0) > 0) {
			e = "E"; //external alarm
		}
		if ((action_number & 0xF00000) > 0) {
			p = "P"; //go to PTZ preset
		}

		if (smd.support_DO == 1 && (action_number & 0x700) > 0) {
			d = "D"; // control Digital Outputs
		}

		return e + n + s + d + p;

	}
	
	/**
	 * Seven o/x marks plus a trailing space. Bit 0 (0x01) is printed first as w7, then bits 1 to 6
	 * in order. For example, 0x3E gives "xooooox ".
	 */
	public String show_weekday_flag_info(int position) {
		String w1, w2, w3, w4, w5, w6, w7;
		int weekday_flag = ossd.schedule_list.get(position).weekday_flag;

		if ((weekday_flag & 0x01) > 0) {
			w7 = "o";
		} else {
			w7 = "x";
		}
		if ((weekday_flag & 0x02) > 0) {
			w1 = "o";
		} else {
			w1 = "x";
		}
		if ((weekday_flag & 0x04) > 0) {
			w2 = "o";
		} else {
			w2 = "x";
		}

		if ((weekday_flag & 0x08) > 0) {
			w3 = "o";
		} else {
			w3 = "x";
		}

		if ((weekday_flag & 0x10) > 0) {
			w4 = "o";
		} else {
			w4 = "x";
		}
		if ((weekday_flag & 0x20) > 0) {
			w5 = "o";
		} else {
			w5 = "x";
		}
		if ((weekday_flag & 0x40) > 0) {
			w6 = "o";
		} else {
			w6 = "x";
		}

		return w7+w1+w2+w3+w4+w5+w6+" ";
	}

	/**
	 * startTime and endTime are epoch seconds, multiplied by 1000 for Date and formatted in GMT.
	 * Methods 1 and 2 show only HH:mm, and method 4 shows the full date. For example, method 1
	 * with 28800 and 63000 gives "08:00 ~ 17:30".
	 */
	public String show_schedule_fixed_info(int position) {
		String start_date_str = null;
		String end_date_str = null;

		long start_time_set = ossd.schedule_list.get(position).startTime * 1000;
		long end_time_set = ossd.schedule_list.get(position).endTime * 1000;
		int schedule_method_value = ossd.schedule_list.get(position).method;

		switch (schedule_method_value) {

		case 1:
			DateFormat datePattern = new SimpleDateFormat("HH:mm");
			datePattern.setTimeZone(TimeZone.getTimeZone("GMT"));
			end_date_str = datePattern.format(new Date(end_time_set));
			start_date_str = datePattern.format(new Date(start_time_set));
			break;
		case 2:
			DateFormat datePattern_s = new SimpleDateFormat("HH:mm");
			datePattern_s.setTimeZone(TimeZone.getTimeZone("GMT"));
			end_date_str = datePattern_s.format(new Date(end_time_set));
			start_date_str = datePattern_s.format(new Date(start_time_set));
			break;
		case 4:
			DateFormat temp_datePattern = new SimpleDateFormat(
					"yyyy/MM/dd HH:mm");
			temp_datePattern.setTimeZone(TimeZone.getTimeZone("GMT"));
			end_date_str = temp_datePattern.format(new Date(end_time_set));
			start_date_str = temp_datePattern.format(new Date(start_time_set));

			break;

		}

		return start_date_str + " ~ " + end_date_str;
	}

	/**
	 * Records the visible window: lastItem is the index of the last visible row, so first row 2
	 * with 5 visible gives 6. Once the adapter count reaches total_count, removeFooterView is
	 * called with the scrolled view.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		this.visibleItemCount = visibleItemCount;
		lastItem = firstVisibleItem + visibleItemCount - 1;

		if (listAdapter.count >= total_count) {
			list.removeFooterView(view);

		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	/**
	 * Maps a command code to one of four failure dialogs: 5, 19 and 24 to 26 give the get-failed
	 * dialog, 20 the add-failed one, 21 the remove-failed one, and 22 and 23 the set-failed one.
	 * Other codes show nothing.
	 */
	public void selete_show_dialog_type(int selete_cmd) {
		switch (selete_cmd) {

		case 5:
		case 19:
		case 24:
		case 25:
		case 26:
			onCreateDialog(GETTING_FAILED_DIALOG).show();
			break;
		case 20:
			onCreateDialog(ADD_FAILED_DIALOG).show();
			break;
		case 21:
			onCreateDialog(REMOVE_FAILED_DIALOG).show();
			break;
		case 22:
		case 23:
			onCreateDialog(SETTING_FAILED_DIALOG).show();
			break;
		}
	}

	public void onResume() {

		super.onResume();
		Log.d(_TAG, "onResume");
	}

	// destroy the activitiy
	public void onDestroy() {
		// Pending handler callbacks are dropped and UI_T is cancelled before the superclass
		// teardown.
		if(handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		UI_T.cancel();
		super.onDestroy();
		Log.d(_TAG, "onDestroy");
	}

	/**
	 * Same hand-back as the back button: the entered credentials stay in cd only when save_admin
	 * is 1 and are blanked otherwise. Nothing changes when no account was ever entered. RESULT_OK
	 * is set before the default handling finishes the activity.
	 */
	public void onBackPressed() {

		bundle = new Bundle();
		
		if (Admin_data[0] != null) {
			if (1 == cd.save_admin) {
				cd.save_account = Admin_data[0];
				cd.save_password = Admin_data[1];
			} else {
				cd.save_account = "";
				cd.save_password = "";
			}
		}
		bundle.putSerializable("CameraData", cd);
		Intent zw_intent = new Intent();
		zw_intent.putExtras(bundle);
		ScheduleingListPageZ.this.setResult(RESULT_OK, zw_intent);
		Log.i(_TAG, "onBackPressed");
		super.onBackPressed();

	}

	/**
	 * Builds a new dialog on every call. This class calls it directly and shows the result, so no
	 * dialog is reused. Ids without a case return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case NAME_SCHEDULE:
			LayoutInflater factory_name_sch = LayoutInflater.from(this);
			// Reuses the node-name layout for the name entry, with its type label hidden.
			final View textEntryView = factory_name_sch.inflate(R.layout.zwave_change_node_name, null);
			schedule_name_edit = (EditText) textEntryView.findViewById(R.id.node_name);
			schedule_name_edit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

			TextView support_type_name_txt = (TextView) textEntryView.findViewById(R.id.support_type_name_txt);
			support_type_name_txt.setVisibility(View.GONE);

			// Filters pastes. When one change grows the text by two or more characters, the part
			// from the old cursor to the end must match pattern_for_nodeName, otherwise the old
			// text is restored. Single typed characters are not checked.
			TextWatcher watcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// The restore below re-enters onTextChanged; this flag absorbs that one call.
					if (resetText) {
						resetText = false;
					} else {

						int str_len = s.toString().length();
						// For example, with tmp_str "ab" and the cursor at 2, pasting "xyz" makes
						// the length 5, a growth of 3, so "xyz" is matched.
						if (str_len - tmp_str.length() >= 2) {
							// need to multi-input
							String input = s.toString().substring(cursorPos,
									str_len);

							Matcher matcher = pattern_for_nodeName
									.matcher(input);

							if (!matcher.matches()) {
								resetText = true;
								schedule_name_edit.setText(tmp_str);
								schedule_name_edit.invalidate();
							}
						}
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					// Snapshots text and cursor before every user edit. It is skipped during a
					// restore so the snapshot from before the rejected paste is kept.
					if (!resetText) {
						cursorPos = schedule_name_edit.getSelectionEnd();
						tmp_str = s.toString();
					}

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			};
			schedule_name_edit.addTextChangedListener(watcher);
			dialog = new AlertDialogiOSLike(this)
					.setTitle(getResources().getString(R.string.please_name_this_schedule))
					.setView(textEntryView)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								// Checks in order: duplicate name, then empty name, then length.
								// The first two show an error that reopens this dialog. A name of
								// 16 or more bytes shows the too-long dialog without reopening.
								// Otherwise the entry is appended and the editor opens on it.
								public void onClick(DialogInterface dialog,int whichButton) {
									

									int schedule_name_totoal_len = 0;
									
									schedule_name_string = schedule_name_edit.getText().toString().trim();
									boolean name_same = false;
									for (int a = 0; a < ossd.schedule_list.size(); a++) {
										// trim() also strips the NUL that the naming path appends
										// to stored names, so stored names compare against the
										// typed text without it.
										String compare_name = ossd.schedule_list.get(a).schedule_name.trim();
										
										if (compare_name.equalsIgnoreCase(schedule_name_string)) {
											name_same = true;
										}

									}

									// The NUL terminator is appended before measuring and stays in
									// the stored name. So an empty name measures 1 byte, "Garage"
									// measures 7 and is accepted, and 15 ASCII characters measure
									// 16 and are rejected.
									schedule_name_string = schedule_name_string + "\0";

									try {
										schedule_name_totoal_len = schedule_name_string.getBytes("UTF-8").length;
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									Log.i(_TAG,
											"schedule_name = "
													+ schedule_name_string
													+ " len = "
													+ schedule_name_totoal_len);

								
									if (name_same) {
										new AlertDialogiOSLike(ScheduleingListPageZ.this)
												.setTitle(R.string.schedule_name_cannot_be_the_same)
												.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,int whichButton) {
														onCreateDialog(NAME_SCHEDULE).show();
													}
												}).show();
									} else if (1 == schedule_name_totoal_len || schedule_name_string.equalsIgnoreCase("")
											|| schedule_name_string == null || schedule_name_string.trim().length() == 0) {
										new AlertDialogiOSLike(ScheduleingListPageZ.this)
												.setTitle(R.string.setting_sensor_value_not_null_for_zwave_name)
												.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,int whichButton) {
														onCreateDialog(NAME_SCHEDULE).show();
													}
												}).show();
									} else {
										if (16 <= schedule_name_totoal_len) {
											onCreateDialog(MODIFY_NODE_NAME_DIALOG).show();
										} else {
											// Same add-and-edit path as the add button for cameras
											// without a name prompt, but the entry carries the
											// terminated name.
											ossd.add_schedule(cd.support_schedule_v2, schedule_name_string);
											int position = ossd.schedule_list.size() - 1;
											Intent add_schedule_intent = new Intent();
											Bundle add_schedule_bundle = new Bundle();

											add_schedule_bundle.putInt("position", position);
											add_schedule_bundle.putSerializable("CameraData", cd);
											add_schedule_bundle.putSerializable("SupportModelData",smd);
											add_schedule_bundle.putSerializable("OtherSettingsscheduleingData", ossd);
											add_schedule_intent.putExtras(add_schedule_bundle);
											add_schedule_intent.setClass(ScheduleingListPageZ.this, ScheduleingEventSeleteZ.class);
											startActivityForResult(add_schedule_intent, R.string.schedule_schedule_add_schedule);
										}
										
									}

									

								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			return dialog;
		
		case Authentication_dialog:
			LayoutInflater factory_log = LayoutInflater.from(this);
			View AuthEntryView = factory_log.inflate(R.layout.authentication_dialog, null);
			final EditText admin_account = (EditText) AuthEntryView.findViewById(R.id.username_edit);
			final EditText admin_pw = (EditText) AuthEntryView.findViewById(R.id.password_edit);

			// Cannot be dismissed by back. OK stores the typed pair in Admin_data and starts the
			// support-info request, unless the account is empty, in which case an error dialog
			// reopens this one. Cancel closes the page.
			dialog = new AlertDialogiOSLike(this)
					.setTitle(R.string.authentication)
					.setView(AuthEntryView)
					.setCancelable(false)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									Admin_data[0] = admin_account.getText().toString();
									Admin_data[1] = admin_pw.getText().toString();
									if (cd != null) {

										if (Admin_data[0] == null || Admin_data[0].equals("")) {
											MsgDialog md = new MsgDialog(ScheduleingListPageZ.this,
													R.string.error, R.string.authnotnull, false, R.string.ok,
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int id) {
															onCreateDialog(Authentication_dialog).show();
														}
													});
											md.Show();
										} else {
											new GetOtherSettingsSupportinfoTask().execute(new String[] { cd.camId });
										}
									} else {
										Log.e(_TAG,
												"Error - CameraData is NULL");
									}
									// Hides the keyboard that onCreate forced open.
									InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									mgr.hideSoftInputFromWindow(admin_account.getWindowToken(), 0);
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									mgr.hideSoftInputFromWindow(admin_account.getWindowToken(), 0);
									ScheduleingListPageZ.this.finish();
								}
							}).create();
			break;
		
		case Time_Out:

			// Clears any queued handler work and hides the progress layout when dismissed.
			dialog = new AlertDialogiOSLike(this)
					.setTitle(R.string.sd_wait_timeout)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {

									if(handler != null) {
										handler.removeCallbacksAndMessages(null);
									}
									footerProgressBarLayout.setVisibility(View.GONE);
									
									

								}
							}).create();

			break;
		case MODIFY_NODE_NAME_DIALOG:
			// Shown when a name measures 16 bytes or more; OK only closes it, and the naming
			// dialog is not reopened.
			dialog = new AlertDialogiOSLike(this)
					.setTitle(R.string.schedule_name_exceeds_max_length)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {

								
								}
							}).create();
			break;
		case SETTING_FAILED_DIALOG:
			// Clears queued handler work and hides the progress layout; the page stays open.
			dialog = new AlertDialogiOSLike(this)
					.setTitle(R.string.set_zwave_failed)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									if(handler != null) {
										handler.removeCallbacksAndMessages(null);
									}
									footerProgressBarLayout.setVisibility(View.GONE);
								}
							}).create();
			break;
		
		case GETTING_FAILED_DIALOG:
			// Unlike the setting failure, dismissing this one also finishes the activity.
			dialog = new AlertDialogiOSLike(this)
					.setTitle(R.string.get_zwave_info_failed)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									if(handler != null) {
										handler.removeCallbacksAndMessages(null);
									}
									footerProgressBarLayout.setVisibility(View.GONE);
									if(ScheduleingListPageZ.this != null) {
										ScheduleingListPageZ.this.finish();
									}
								}
							}).create();
			break;
		case ADD_SCHEDULE_MAX_ERROR:

			// Shown when the add button is pressed with 12 schedules already listed.
			dialog = new AlertDialogiOSLike(this)
					.setTitle(R.string.schedule_exceeded_the_maximum_number_of_list)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();
			break;

		}
		return dialog;
	}
		/**
		 * The only place that changes the adapter's row count: it copies ossd's list size and
		 * redraws. Call it after every change to ossd.schedule_list so rows never index past the
		 * list. Requires ossd to be set.
		 */
		public void show_schedule_info() {

		count_list = ossd.schedule_list.size();
		listAdapter.count = count_list;
		listAdapter.notifyDataSetChanged();

	}
	

	/**
	 * Rows come straight from ossd.schedule_list by position; getItem and getItemId both return
	 * the position itself.
	 */
	class ListAdapter extends BaseAdapter {

		/**
		 * Row count reported to the list; kept equal to the schedule list size only through
		 * show_schedule_info.
		 */
		int count = 0;

		public int getCount() {
			return count;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View currentFocus = getCurrentFocus();
			if (currentFocus != null) {
				currentFocus.clearFocus();
			}

			// A new row is inflated on every call and convertView is not used. As a result, each
			// row gets fresh listeners bound to its current position, and the toggle never carries
			// an old listener.
			View view = LayoutInflater.from(ScheduleingListPageZ.this).inflate(
					R.layout.schedule_list_item_ui, null);
			Typeface mFont = Typeface.createFromAsset(getAssets(),
					"fonts/HELVETICANEUELTPRO-TH.ttf");
			ViewGroup root = (ViewGroup) view.findViewById(R.id.relayout);
			shareData.setFont(root, mFont);

			TextView schedule_name = (TextView) view
					.findViewById(R.id.schedule_name_txt);
			Button edit_btn = (Button) view.findViewById(R.id.schedule_edit_button);
			final Button delete_btn = (Button) view.findViewById(R.id.schedule_remove_button);


			schedule_name.setTypeface(font);

			final ToggleButton schedule_disable = (ToggleButton) view.findViewById(R.id.schedule_enable_disable_tb);
			// Cameras with support_schedule_v2 below zero have no enable toggle and get the
			// generated label instead of a name.
			if (cd.support_schedule_v2 < 0) {
				schedule_disable.setVisibility(View.GONE);
			}

			infolist_list_name(position, schedule_name);
			status_toggle_select(position, schedule_disable);
	
			// Edit button and row click both open the editor on this position with isAddSchedule
			// cleared.
			edit_btn.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					isAddSchedule = false;
					Intent add_schedule_intent = new Intent();
					Bundle add_schedule_bundle = new Bundle();

					add_schedule_bundle.putInt("position", position);
					add_schedule_bundle.putSerializable("CameraData", cd);
					add_schedule_bundle.putSerializable("SupportModelData",smd);
					add_schedule_bundle.putSerializable("OtherSettingsscheduleingData", ossd);
					add_schedule_intent.putExtras(add_schedule_bundle);
					add_schedule_intent.setClass(ScheduleingListPageZ.this,
							ScheduleingEventSeleteZ.class);
					startActivityForResult(add_schedule_intent,
							R.string.schedule_schedule_add_schedule);

				}
			});

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isAddSchedule = false;
					Intent add_schedule_intent = new Intent();
					Bundle add_schedule_bundle = new Bundle();
					add_schedule_bundle.putInt("position", position);
					add_schedule_bundle.putSerializable("CameraData", cd);
					add_schedule_bundle.putSerializable("SupportModelData",smd);
					add_schedule_bundle.putSerializable("OtherSettingsscheduleingData", ossd);
					add_schedule_intent.putExtras(add_schedule_bundle);
					add_schedule_intent.setClass(ScheduleingListPageZ.this,
							ScheduleingEventSeleteZ.class);
					startActivityForResult(add_schedule_intent,
							R.string.schedule_schedule_add_schedule);
				
				}
			});

			delete_btn.setOnClickListener(new View.OnClickListener() {

						// Confirming removes the entry from ossd at once, redraws, then sends the
						// shortened list. A failed send shows an error, and the local list keeps
						// the removal.
						public void onClick(View v) {
							isAddSchedule = false;
							AlertDialogiOSLike ab = new AlertDialogiOSLike(ScheduleingListPageZ.this);
							ab.setMessage(R.string.are_you_sure_to_remove_this_schedule);
							ab.setCancelable(false);
							ab.setPositiveButton(R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {

											ossd.schedule_list.remove(position);
											show_schedule_info();
											new SetOtherSettingsScheduleSchedulingTask()
													.execute(new String[] { cd.camId });
										}
									});
							ab.setNegativeButton(R.string.cancel, null);
							AlertDialog alert = ab.create();

							// The title is set after create() and quotes the stored name.
							alert.setTitle("\""+ ossd.schedule_list.get(position).schedule_name
									+ "\"" + getResources().getString(R.string.remove_this_schedule));
							alert.show();

						}
					});
		
			return view;
		}

	}

	/**
	 * Writes the least significant byte first: byte i holds bits 8i to 8i+7. For example,
	 * 0x01020304 gives {0x04, 0x03, 0x02, 0x01}. Bits above the lowest 32 are dropped.
	 */
	public byte[] htonl(final long s1_start_time) {
		final byte[] res = new byte[4];
		for (int i = 0; i < 4; i++) {
			res[i] = Long.valueOf((s1_start_time >> (i << 3)) & 0xFFL).byteValue();
		}
		Log.i(_TAG, String.format("res 0x%x-0x%x-0x%x-0x%x",
				res[0], res[1], res[2], res[3]));
		return res;
	}

	/**
	 * Same byte order as the long overload, applied to an int.
	 */
	public byte[] htonl(final int value) {
		final byte[] res = new byte[4];
		for (int i = 0; i < 4; i++) {
			res[i] = Integer.valueOf((value >> (i << 3)) & 0xFF).byteValue();
		}
		Log.i(_TAG, String.format("res 0x%x-0x%x-0x%x-0x%x",
				res[0], res[1], res[2], res[3]));
		return res;
	}

	/**
	 * Reads a byte as 0 to 255, for example (byte) 0xF0, which is -16, gives 240.
	 */
	public static int unsignedToBytes(final byte b) {
		return b & 0xFF;
	}

	/**
	 * First request, asking for the camera's supported types with the current credentials. Success
	 * saves the credentials into cd, and into the database when save_admin is 1; it then parses
	 * smd and chains the schedule-info task. Failure code 26 reopens the credential dialog, and
	 * any other failure ends the page.
	 */
	private class GetOtherSettingsSupportinfoTask extends AsyncTask<String, Void, byte[]> {

		/**
		 * Shows the shared progress dialog, which stays up through the chained schedule task until
		 * that task dismisses it. The catches cover a window that is already gone.
		 */
		protected void onPreExecute() {

			try {

				if ((custom_dialog != null) && (!custom_dialog.isShowing()))
					custom_dialog.show();

			} catch (NullPointerException ne) {
				Log.i(_TAG, ne.toString());
			} catch (IllegalArgumentException ae) {
				Log.i(_TAG, ae.toString());
			} catch (android.view.WindowManager.BadTokenException w) {
				Log.i(_TAG, w.toString());
			}

		}

		@Override
		protected byte[] doInBackground(String... args) {

			String camid = args[0];
			byte[] rxMsg = null;
			DatagramSocket sock = null;
			try {
				sock = new DatagramSocket();
				// A receive that waits 10 seconds throws a timeout, which lands in the
				// InterruptedIOException branch and yields null.
				sock.setSoTimeout(10000);

				// A new list replaces any earlier bytes. The layout is: magic 0xAB 0xCD, two
				// length bytes patched at the end, format version, operation byte 0x58, three more
				// header bytes, then id/value fields, and finally the 0xFE end marker.
				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add((byte) 0xAB);
				ByteArrayList.list.add((byte) 0xCD);
				ByteArrayList.list.add((byte) 0x00);
				ByteArrayList.list.add((byte) 0x00);

				ByteArrayList.list.add((byte) 0x01);	//ver

				ByteArrayList.list.add((byte) 0x58);	//rsc_id						

				ByteArrayList.list.add((byte) 0x01);
				ByteArrayList.list.add((byte) 0x01);
				ByteArrayList.list.add((byte) 0x01);
				//id = 2, type = string, length = ?, value = camera ID
				ByteArrayList.add(2, camid);

				//id = 14, type = string, length = ?, value = camera account
				ByteArrayList.add(14, Admin_data[0]);

				//id = 15, type = string, length = ?, value = camera password
				ByteArrayList.add(15, Admin_data[1]);

				//recordSchedule(0xA3)
				ByteArrayList.add(0xA3, 0x00);
				//recordCondition(0xA4)
				ByteArrayList.add(0xA4, 0x00);

				//userConfiguredValue(0xC8)
				ByteArrayList.add(0xC8, 0x00);
				//motionDetectionVersion(0xE1)
				ByteArrayList.add(0xE1, 0x00);

				// The length counts everything after the first four bytes, so a 60-byte message
				// stores 56. Here only byte 3 is written, and byte 2 keeps the 0 added above.
				ByteArrayList.list.add((byte) 0xfe);
				int rxMsg_length = ByteArrayList.list.size();
				ByteArrayList.list.set(3, (byte) (rxMsg_length - 4));

				byte[] msg_1 = null;
				msg_1 = ByteArrayList.getByteArray();

					InetAddress local = InetAddress.getByName("127.0.0.1");
				int serverPort = 6037;
				final DatagramPacket p = new DatagramPacket(msg_1, rxMsg_length, local, serverPort);
				try {
					sock.send(p);
					// The 1514-byte buffer bounds the reply; DatagramSocket discards any bytes of
					// a longer datagram.
					rxMsg = new byte[1514];
					final DatagramPacket rxPkt = new DatagramPacket(rxMsg, rxMsg.length);
					sock.receive(rxPkt);
					// Closed and nulled so the finally block does not close the socket a second
					// time.
					sock.close();
					sock = null;				
				} catch (InterruptedIOException iioe) {
					Log.i(_TAG, "sock.receive timeout!!!");
					rxMsg = null;
				} catch (IOException ie) {
					Log.e(_TAG, "IOException, ie = " + ie.toString());
					rxMsg = null;
				}
			} catch (UnknownHostException uhe2) {
				Log.e(_TAG, "UnknownHostException, uhe = " + uhe2.toString());
			} catch (SocketException se2) {
				Log.e(_TAG, "SocketException = " + se2.toString());
			} finally {
					if (sock != null) {
						sock.close();
					}
			}

			// Null whenever no reply arrived: timeout, I/O error, or a socket or address failure.
			return rxMsg;

		}

		protected void onPostExecute(byte[] rxMsg) {
			if (rxMsg == null) {

				try {
					if ((custom_dialog != null) && (custom_dialog.isShowing())) { custom_dialog.dismiss(); }
					MsgDialog md = new MsgDialog(ScheduleingListPageZ.this, R.string.error,
							R.string.get_settings_failed, false, R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									ScheduleingListPageZ.this.finish();
								}
							});
					md.Show();
				} catch (NullPointerException ne) {
					Log.i(_TAG, ne.toString());
				} catch (IllegalArgumentException ae) {
					Log.i(_TAG, ae.toString());
				} catch (android.view.WindowManager.BadTokenException w) {
					Log.i(_TAG, w.toString());
				}

			} else {
				int failedReason = parseReply(rxMsg);
				if (failedReason == 0) {
					// The reply accepted these credentials, so they become cd's saved pair; the
					// database is updated only for cameras that keep admin credentials.
					cd.save_account = Admin_data[0];
					cd.save_password = Admin_data[1];
					if (1 == cd.save_admin) {
						shareData.updateCamera2DB(cd.camId, cd);
                    }
					// smd is parsed from the same reply before the schedule task starts, so rows
					// drawn later can read it.
					smd = new SupportModelData();
                    smd.Parse(rxMsg);
					// The progress dialog is left showing; the chained task dismisses it.
					new OtherSettingsscheduleScheduleinfoTask().execute(new String[] { cd.camId });
				} else {

					try {
						if ((custom_dialog != null) && (custom_dialog.isShowing())) { custom_dialog.dismiss(); }
					} catch (NullPointerException ne) {
						Log.i(_TAG, ne.toString());
					} catch (IllegalArgumentException ae) {
						Log.i(_TAG, ae.toString());
					} catch (android.view.WindowManager.BadTokenException w) {
						Log.i(_TAG, w.toString());
					}
					int errId;
					switch (failedReason) {
					case 4:
						errId = R.string.settings_updated_failed;
						break;
					case 5:
						errId = R.string.get_settings_failed;
						break;
					
					case 26:
						errId = R.string.usernameerror;
						break;
					default:
						errId = R.string.getsettings_get_Other_settings_failed;
						break;
					}
					Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);

					// Reason 26 sends the user back to the credential dialog; every other reason
					// finishes the page when the error is acknowledged.
					if(failedReason == 26) {
						MsgDialog md = new MsgDialog(ScheduleingListPageZ.this, R.string.error, errId, false, R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										onCreateDialog(Authentication_dialog).show();
									}
								});
						md.Show();
					} else {
						MsgDialog md = new MsgDialog(ScheduleingListPageZ.this, R.string.error, errId, false, R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										ScheduleingListPageZ.this.finish();
									}
								});
						md.Show();
					}
				}
			}
		}

		/**
		 * Returns 0 on success, -1 for a bad magic, -2 when the format version is not 1, and -3
		 * when the reply operation is not 89. Otherwise it returns the failure reason from field
		 * 10, or 1 if that field is absent. The result is a byte, so reasons lie in -128 to 127.
		 */
		int parseReply(byte[] pkt) {
			final int ptr_magic_id   = 0;
			final int	ptr_msg_fmt_ver = 4;
			final int ptr_msg_operation_id = 5;
			byte failedReason = -3;

			if (pkt[ptr_magic_id] == (byte)0xAB && pkt[ptr_magic_id+1] == (byte)0xCD) {
				if (1 != pkt[ptr_msg_fmt_ver]) {
					Log.e(_TAG, String.format("message format version %d incorrect", pkt[ptr_msg_fmt_ver]));
					failedReason = -2;
				} else {
					final int rep_op = Utility.toUnsigned(pkt[ptr_msg_operation_id]);
					if (89 != rep_op) {
						Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)", pkt[ptr_msg_operation_id], 89));
						failedReason = -3;
					} else {
						byte responseCode = 1;
						byte modelID = 0;
						failedReason = 1;
						// Length from bytes 2 and 3, big-endian, so 0x00 0x38 gives 56.
						final int dataLen = (Utility.toUnsigned(pkt[ptr_magic_id+2]) << 8) + Utility.toUnsigned(pkt[ptr_magic_id+3]);
						// Walks type-length-value fields from byte 6: byte i is the id, byte i+1
						// the value length, and the value starts at i+2. For example, fields 9,1,0
						// at index 6 set responseCode 0, and the next id is read at 9. The i + 2
						// bound keeps reads inside the buffer.
						for (int i = ptr_msg_operation_id+1; i < dataLen && i + 2 < pkt.length; i += 2 + Utility.toUnsigned(pkt[i+1])) {
							switch (pkt[i]) {							
								case 9:
									responseCode = pkt[i+2];
									break;
								case 10:
									failedReason = pkt[i+2];
									break;
								case 40:
									modelID = pkt[i + 2];
									break;
							}
						}


						Log.d(_TAG, "Parse done!");
						// Response code 0 overrides any reason from field 10.
						if (responseCode == 0) {
							Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
							failedReason = 0;
						} else {
							Log.e(_TAG, String.format("admin responseCode = %d, failedReason = %d", responseCode, failedReason));
						}
					}
				}
			} else {
				Log.e(_TAG, String.format(
						"magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
						pkt[ptr_magic_id], pkt[ptr_magic_id + 1]));
				failedReason = -1;
			}

			return failedReason;
		}
	}

	/**
	 * Second request, started only after the support-info request succeeds. On success it replaces
	 * ossd with the parsed reply and redraws. It has no onPreExecute and relies on the progress
	 * dialog left showing by the first task.
	 */
	private class OtherSettingsscheduleScheduleinfoTask extends AsyncTask<String, Void, byte[]> {

		protected byte[] doInBackground(String... args) {

			String camid = args[0];

			byte[] rxMsg = null;
			DatagramSocket sock = null;
			try {
				sock = new DatagramSocket();
				sock.setSoTimeout(10000);

				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add((byte) 0xAB);
				ByteArrayList.list.add((byte) 0xCD);
				ByteArrayList.list.add((byte) 0x00);
				ByteArrayList.list.add((byte) 0x00);

				ByteArrayList.list.add((byte) 0x01);	//ver

				ByteArrayList.list.add((byte) 0x78);	//rsc_id						
				ByteArrayList.list.add((byte) 0x01);
				ByteArrayList.list.add((byte) 0x01);
				ByteArrayList.list.add((byte) 0x01);

				//id = 2, type = string, length = ?, value = camera ID
				ByteArrayList.add(2, camid);

				//id = 14, type = string, length = ?, value = camera account
				ByteArrayList.add(14, Admin_data[0]);

				//id = 15, type = string, length = ?, value = camera password
				ByteArrayList.add(15, Admin_data[1]);
				//id = 108, type = int
				ByteArrayList.add(108, 0x00);
                
                //GSS_RSC_ID_SCHEDULEINGSCHEDULEONOFF;
                ByteArrayList.add(147, 0x00);
				//GSS_RSC_ID_SCHEDULEINGEVENTTRIGGER;
				ByteArrayList.add(149, 0x00);
				//GSS_RSC_ID_SCHEDULEINGEVENTACTION;
				ByteArrayList.add(136, 0x00);
				//GSS_RSC_ID_SCHEDULEINGEVENTSTATUS;
				ByteArrayList.add(137, 0x00);
				//GSS_RSC_ID_SCHEDULEINGEVENTNO;
				ByteArrayList.add(138, 0x00);

				// Which event-block field is requested depends on the schedule version: cameras
				// with support_schedule_v2 equal to 1 use field 256 with five zero ints plus field
				// 245, and others use field 154.
				if (1 == cd.support_schedule_v2) {
                    //GSS_RSC_ID_SCHEDULEINGEVENTALL;
                    int[] req_set_type = { 0, 0, 0, 0, 0 };
                    ByteArrayList.add2(256, req_set_type, req_set_type.length);
                    ByteArrayList.add(245, 0x00);
                } else {
                    //GSS_RSC_ID_SCHEDULEINGEVENTALL;
                    ByteArrayList.add(154, 0x00);
                }
				//GSS_RSC_ID_SCHEDULEINGEVENTWEEKDAYFLAG;
				ByteArrayList.add(181, 0x00);
				//GSS_RSC_ID_SCHEDULEINGEVENTSTARTTIME;
				ByteArrayList.add(230, 0x00);
				//GSS_RSC_ID_SCHEDULEINGEVENTENDTIME;
				ByteArrayList.add(174, 0x00);

				ByteArrayList.list.add((byte) 0xfe);
				int rxMsg_length = ByteArrayList.list.size();
				// write the payload length into header bytes 2-3
				int k = rxMsg_length - 4;
				// Both length bytes are written big-endian. For example, a 300-byte message stores
				// k = 296, giving high 0x01 and low 0x28.
				byte high = (byte) (k >> 8);
				byte low = (byte) (k & 0xff);
				ByteArrayList.list.set(2, high);
				ByteArrayList.list.set(3, low);

				byte[] msg_1 = null;
				msg_1 = ByteArrayList.getByteArray();


				InetAddress local = InetAddress.getByName("127.0.0.1");
				int serverPort = 6037;

				final DatagramPacket p = new DatagramPacket(msg_1, rxMsg_length, local, serverPort);
				try {
					// The buffer is allocated before sending, and any exception from send or
					// receive, timeouts included, sets the result back to null.
					rxMsg = new byte[1514];
					final DatagramPacket rxPkt = new DatagramPacket(rxMsg, rxMsg.length);
					sock.send(p);
					sock.receive(rxPkt);
					sock.close();
					sock = null;
				} catch (Exception e) {
					e.printStackTrace();
					rxMsg = null;
				}
			} catch (UnknownHostException uhe2) {
				Log.e(_TAG, "UnknownHostException, uhe = " + uhe2.toString());
			} catch (SocketException se2) {
				Log.e(_TAG, "SocketException = " + se2.toString());
			} finally {
					if (sock != null) {
						sock.close();
					}
			}

			return rxMsg;

		}

		protected void onPostExecute(byte[] rxMsg) {
			// The progress dialog is dismissed first on every outcome, since this task ends the
			// chain begun by the support-info request.
			try {
				if ((custom_dialog != null) && (custom_dialog.isShowing())) { custom_dialog.dismiss(); }
			} catch (NullPointerException ne) {
				Log.i(_TAG, ne.toString());
			} catch (IllegalArgumentException ae) {
				Log.i(_TAG, ae.toString());
			} catch (android.view.WindowManager.BadTokenException w) {
				Log.i(_TAG, w.toString());
			}
			if (rxMsg == null) {
				MsgDialog md = new MsgDialog(ScheduleingListPageZ.this, R.string.error,
						R.string.get_settings_failed, false, R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								ScheduleingListPageZ.this.finish();
							}
						});
				md.Show();

			} else {
				int failedReason = parseReply(rxMsg);
				if (failedReason == 0) { // retrieve succeeded
					// A new object replaces the old one entirely; row positions now refer to the
					// parsed list.
					ossd = new OtherSettingsscheduleingData();
					ossd.Parse(rxMsg);
					show_schedule_info();

				} else {
					int errId;
					// Any failure finishes the page once acknowledged; reasons without a case fall
					// back to the generic settings message.
					switch (failedReason) {
					case 4:
						errId = R.string.settings_updated_failed;
						break;
					case 5:
						errId = R.string.get_settings_failed;
						break;
					case 2:
						errId = R.string.lvideo_user_full;
						break;
					case 1:
						errId = R.string.lvideo_password_error;
						break;
					case 3:
						errId = R.string.lvideo_camera_offline;
						break;
					case 7:
						errId = R.string.lvideo_reject;
						break;

					case 15:
						errId = R.string.lvideo_access_denied;
						break;
					case 8:
						errId = R.string.error;
						break;
					default:
						errId = R.string.getsettings_get_Other_settings_failed;
						break;
					}
					Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);
					MsgDialog md = new MsgDialog(ScheduleingListPageZ.this, R.string.error, errId, false, R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {

									ScheduleingListPageZ.this.finish();

								}
							});
					md.Show();

				}

			}
		}

		/**
		 * Same layout and return codes as the support-info parser, but it accepts only reply
		 * operation 121. That byte is compared signed, which matches because 121 is below 128.
		 */
		int parseReply(byte[] pkt) {
			final int ptr_magic_id   = 0;
			final int	ptr_msg_fmt_ver = 4;
			final int ptr_msg_operation_id = 5;
			byte failedReason = -3;

			if (pkt[ptr_magic_id] == (byte)0xAB && pkt[ptr_magic_id+1] == (byte)0xCD) {
				if (1 != pkt[ptr_msg_fmt_ver]) {
					Log.e(_TAG, String.format("message format version %d incorrect", pkt[ptr_msg_fmt_ver]));
					failedReason = -2;
				} else {
					if (121 != pkt[ptr_msg_operation_id]) {
						Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_SCHEDULE_EVENTS_INFO_REP(%d)", pkt[ptr_msg_operation_id], 121));
						failedReason = -3;
					} else {
						byte responseCode = 1;
						byte modelID = 0;
						failedReason = 1;
						// Length from bytes 2 and 3, big-endian.
						final int dataLen = (Utility.toUnsigned(pkt[ptr_magic_id+2]) << 8) + Utility.toUnsigned(pkt[ptr_magic_id+3]);

						// Same type-length-value walk from byte 6, with ids 9, 10 and 40 read.
						for (int i = ptr_msg_operation_id+1; i < dataLen && i + 2 < pkt.length; i += 2 + Utility.toUnsigned(pkt[i+1])) {
							switch (pkt[i]) {
								case 9:
									responseCode = pkt[i+2];
									break;
								case 10:
									failedReason = pkt[i+2];
									break;
								case 40:
									modelID = pkt[i + 2];
									break;
							}
						}


						Log.d(_TAG, "Parse done!");
						if (responseCode == 0) {
							Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
							failedReason = 0;
						} else {
							Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
						}
					}
				}
			} else {
				Log.e(_TAG, String.format(
						"magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
						pkt[ptr_magic_id], pkt[ptr_magic_id + 1]));
				failedReason = -1;
			}

			return failedReason;
		}
	}

	/**
	 * Sends the whole of ossd.schedule_list padded to 12 slots, after a toggle or a delete.
	 * Success only redraws, and failure shows an error while the page stays open. Its receive
	 * timeout is 20 seconds.
	 */
	private class SetOtherSettingsScheduleSchedulingTask extends	AsyncTask<String, Void, byte[]> {

		protected void onPreExecute() {

			try {

				// Shows the shared progress dialog; onPostExecute dismisses it on every outcome.
				if ((custom_dialog != null) && (!custom_dialog.isShowing()))	custom_dialog.show();

			} catch (NullPointerException ne) {
				Log.i(_TAG, ne.toString());
			} catch (IllegalArgumentException ae) {
				Log.i(_TAG, ae.toString());
			} catch (android.view.WindowManager.BadTokenException w) {
				Log.i(_TAG, w.toString());
			}

		}

		
		protected byte[] doInBackground(String... args) {

			String camid = args[0];
			byte[] rxMsg = null;
			DatagramSocket sock = null;
			try {
				sock = new DatagramSocket();
				sock.setSoTimeout(20000);

				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add((byte) 0xAB);
				ByteArrayList.list.add((byte) 0xCD);
				ByteArrayList.list.add((byte) 0x00);
				ByteArrayList.list.add((byte) 0x00);

				// Cameras with support_schedule_v2 equal to 1 get a version-2 header whose id
				// fields are written with add2; others get the version-1 header with operation
				// byte 0x7A and the same id, account and password fields.
				if (1 == cd.support_schedule_v2) {
					ByteArrayList.list.add((byte) 0x02);	//ver

					ByteArrayList.add2(0xFD);	//rsc_id
					//id = 1, type = int, length = number of int value, value = int
					ByteArrayList.add2(1, channel_number, 1);
					//id = 2, type = string, length = ?, value = camera ID
					ByteArrayList.add2(2, camid);
					//id = 14, type = string, length = ?, value = camera account
					ByteArrayList.add2(14, Admin_data[0]);
					//id = 15, type = string, length = ?, value = camera password
					ByteArrayList.add2(15, Admin_data[1]);


				} else {
					ByteArrayList.list.add((byte) 0x01);	//ver

					ByteArrayList.list.add((byte) 0x7A);	//rsc_id
					ByteArrayList.list.add((byte) 0x01);
					ByteArrayList.list.add((byte) 0x01);
					ByteArrayList.list.add((byte) 0x01);
					//id = 2, type = string, length = ?, value = camera ID
					ByteArrayList.add(2, camid);
					//id = 14, type = string, length = ?, value = camera account
					ByteArrayList.add(14, Admin_data[0]);
					//id = 15, type = string, length = ?, value = camera password
					ByteArrayList.add(15, Admin_data[1]);
				}

				if (1 == cd.support_schedule_v2) {

					// Field 256 with a first int of 1, sent ahead of the schedule data.
					int[] req_set_type = { 0x01, 0x00, 0x00, 0x00, 0x00 };
					//id = GSS_RSC_ID_SCHEDULEINGEVENTALL, type = int, length = number of int value, value = int
					ByteArrayList.add2(256,
							req_set_type, req_set_type.length);

					int[] transprent_type_array = { 0x00, 0xf9, 0x01, 0x88 };
					ByteArrayList.add2(transprent_type_array);
					int[] type_array = { 0x00, 0x68, 0x01, 0x84 };
					ByteArrayList.add2(type_array);

					// The count comes first, then each entry in list order: action, status byte, a
					// zero byte, method byte, weekday byte, start time, end time and the name
					// written with 0x10.
					int count = ossd.schedule_list.size();
					ByteArrayList.add2_int(count, 0x00);

					int send_p;
					for (send_p = 0; send_p < count; send_p++) {
						//data = ossd.schedule_list.get(send_p).action, length = _byte_length
						ByteArrayList.add2_int(ossd.schedule_list.get(send_p).action, 0X01);
						// The status is cast to a byte, so the enabled value 0 and the disabled
						// value 0x99 each take one byte.
						ByteArrayList.list.add((byte) ossd.schedule_list
								.get(send_p).schedule_status); // status;
						ByteArrayList.list.add((byte) (0x00));
						ByteArrayList.list.add((byte) ossd.schedule_list.get(send_p).method);
						ByteArrayList.list.add((byte) ossd.schedule_list.get(send_p).weekday_flag);
						// Start and end times must fit in an int, otherwise an
						// IllegalArgumentException is thrown on the background thread.
						int start_time_value = safeLongToInt(ossd.schedule_list.get(send_p).startTime);
						int end_time_value = safeLongToInt(ossd.schedule_list.get(send_p).endTime);
						//data = start_time_value, length = _byte_length
						ByteArrayList.add2_int(start_time_value, 0x00);
						//data = end_time_value, length = _byte_length
						ByteArrayList.add2_int(end_time_value, 0x00);
						ByteArrayList.add2_string(ossd.schedule_list.get(send_p).schedule_name, 0x10);
					}

					// One all-zero block for each empty slot, so entries plus padding make 12
					// slots; with more than 12 entries no padding is added.
					for (send_p = 0; send_p < (12 - count); send_p++) {
						//allToZero
						int tempAllToZero[] = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
								0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
								0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
						ByteArrayList.add2(tempAllToZero);
					}

				} else {

					// Older layout: entries carry no status or name, two zero bytes stand in their
					// place, and each empty slot is padded with a 16-int zero block.
					int count = ossd.schedule_list.size();

					//GSS_RSC_ID_SCHEDULEINGEVENTALL
					ByteArrayList.list.add((byte) 0X9a);
					ByteArrayList.list.add((byte) 0xC4);
					// Count first, then each entry in list order.
					ByteArrayList.add2_int(count, 1);

					int send_p;
					for (send_p = 0; send_p < count; send_p++) {
						ByteArrayList.add2_int(ossd.schedule_list.get(send_p).action, 1);
						ByteArrayList.list.add((byte) (0x00)); 
						ByteArrayList.list.add((byte) (0x00)); 
						ByteArrayList.list.add((byte) ossd.schedule_list.get(send_p).method);
						ByteArrayList.list.add((byte) ossd.schedule_list.get(send_p).weekday_flag);
						int start_time_value = safeLongToInt(ossd.schedule_list.get(send_p).startTime);
						int end_time_value = safeLongToInt(ossd.schedule_list.get(send_p).endTime);
						ByteArrayList.add2_int(start_time_value, 0);
						ByteArrayList.add2_int(end_time_value, 0);

					}


					// Pads the request out to 12 slots, as in the v2 branch.
					for (send_p = 0; send_p < (12 - count); send_p++) {
						//allToZero
						int tempAllToZero[] = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
								0x00, 0x00, 0x00, 0x00 };
						ByteArrayList.add2(tempAllToZero);
					}

				}

				ByteArrayList.list.add((byte) 0xFE);
				int rxMsg_length = ByteArrayList.list.size();
				// write the payload length into header bytes 2-3
				int k = rxMsg_length - 4;
				// Both length bytes are written big-endian from the size minus the first four
				// bytes.
				byte high = (byte) (k >> 8);
				byte low = (byte) (k & 0xff);
				ByteArrayList.list.set(2, high);
				ByteArrayList.list.set(3, low);

				byte[] msg_1 = null;
				msg_1 = ByteArrayList.getByteArray();

					InetAddress local = InetAddress.getByName("127.0.0.1");
				int serverPort = 6037;
				final DatagramPacket p = new DatagramPacket(msg_1, rxMsg_length, local, serverPort);
				try {
					sock.send(p);
					// The 1514-byte buffer bounds the reply, as in the other tasks.
					rxMsg = new byte[1514];
					final DatagramPacket rxPkt = new DatagramPacket(rxMsg, rxMsg.length);
					sock.receive(rxPkt);
					sock.close();
					sock = null;
				} catch (InterruptedIOException iioe) {
					Log.i(_TAG, "sock.receive timeout!!!");
					rxMsg = null;
				} catch (IOException ie) {
					Log.e(_TAG, "IOException, ie = " + ie.toString());
					rxMsg = null;
				}
			} catch (UnknownHostException uhe2) {
				Log.e(_TAG, "UnknownHostException, uhe = " + uhe2.toString());
			} catch (SocketException se2) {
				Log.e(_TAG, "SocketException = " + se2.toString());
			} finally {
					if (sock != null) {
						sock.close();
					}
			}

			// Null when no reply arrived, for example after the 20-second timeout.
			return rxMsg;

		}

		protected void onPostExecute(byte[] rxMsg) {
			try {
				if ((custom_dialog != null) && (custom_dialog.isShowing())) { custom_dialog.dismiss(); }
			} catch (NullPointerException ne) {
				Log.i(_TAG, ne.toString());
			} catch (IllegalArgumentException ae) {
				Log.i(_TAG, ae.toString());
			} catch (android.view.WindowManager.BadTokenException w) {
				Log.i(_TAG, w.toString());
			}
			// Acknowledging the error only closes the dialog, and ossd keeps the local change.
			if (rxMsg == null) {
				MsgDialog md = new MsgDialog(ScheduleingListPageZ.this, R.string.error,
						R.string.settings_updated_failed, false, R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
				md.Show();
			} else {
				int failedReason = parseReply(rxMsg);
				if (failedReason == 0) {
					// The local list already holds the change, so success only redraws.
					show_schedule_info();
				} else {
					int errId;
					// Same reason table as the schedule task, but the default message reports a
					// failed update.
					switch (failedReason) {
					case 4:
						errId = R.string.settings_updated_failed;
						break;
					case 5:
						errId = R.string.get_settings_failed;
						break;
					case 2:
						errId = R.string.lvideo_user_full;
						break;
					case 1:
						errId = R.string.lvideo_password_error;
						break;
					case 3:
						errId = R.string.lvideo_camera_offline;
						break;
					case 7:
						errId = R.string.lvideo_reject;
						break;

					case 15:
						errId = R.string.lvideo_access_denied;
						break;
					case 8:
						errId = R.string.error;
						break;
					default:
						errId = R.string.settings_updated_failed;
						break;
					}
					Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);
					MsgDialog md = new MsgDialog(ScheduleingListPageZ.this, R.string.error, errId, false, R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
								}
							});
					md.Show();
				}
			}

		}

		/**
		 * Accepts reply operation 254 when support_schedule_v2 is 1, and 123 otherwise; a mismatch
		 * returns -3 at once. Replies must carry format version 1 in both cases.
		 */
		int parseReply(byte[] pkt) {
			final int ptr_magic_id   = 0;
			final int	ptr_msg_fmt_ver = 4;
			final int ptr_msg_operation_id = 5;
			byte failedReason = -3;

			if (pkt[ptr_magic_id] == (byte)0xAB && pkt[ptr_magic_id+1] == (byte)0xCD) {
				if (1 != pkt[ptr_msg_fmt_ver]) {
					Log.e(_TAG, String.format("message format version %d incorrect", pkt[ptr_msg_fmt_ver]));
					failedReason = -2;
				} else {
					final int rep_op = Utility.toUnsigned(pkt[ptr_msg_operation_id]);
					if (1 == cd.support_schedule_v2) {
						if ((254 != rep_op)) {
							Log.e(_TAG, String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", rep_op, 254));
							return failedReason;
						}
					} else if (123 != rep_op) {
						Log.e(_TAG, String.format("message type %d isn't GSS_MSG_SET_SCHEDULE_EVENTS_INFO_REP(%d)", rep_op, 123));
						return failedReason;
					}
					byte responseCode = 1;
					failedReason = 1;
					// Length from bytes 2 and 3, big-endian.
					final int dataLen = (Utility.toUnsigned(pkt[ptr_magic_id+2]) << 8) + Utility.toUnsigned(pkt[ptr_magic_id+3]);
					// Walks type-length-value fields from byte 6. Field 1 is skipped, 9 and 10 set
					// the response code and reason, and any other id is logged.
					for (int i = ptr_msg_operation_id+1; i < dataLen && i + 2 < pkt.length; i += 2 + Utility.toUnsigned(pkt[i+1])) {
						switch (pkt[i]) {
							case 1:
								break;
							case 9:
								responseCode = pkt[i+2];
								break;
							case 10:
								failedReason = pkt[i+2];
								break;
							default:
								Log.e(_TAG, String.format("unknown variable 0x%x",pkt[i]));
						}
					}


					Log.d(_TAG, "Parse done!");
					// Response code 0 means success and overrides any reason from field 10.
					if (responseCode == 0) {
						Log.i(_TAG, String.format("Play success! 1"));
						failedReason = 0;
					} else {
						Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
					}
				}
			} else {
				Log.e(_TAG, String.format(
						"magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
						pkt[ptr_magic_id], pkt[ptr_magic_id + 1]));
				failedReason = -1;
			}

			return failedReason;
		}
	}

	/**
	 * Narrows a long to an int only when it fits. For example, 2147483648 throws instead of
	 * wrapping to -2147483648.
	 */
	public int safeLongToInt(final long l) {
		if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
			throw new IllegalArgumentException
					(l + " cannot be cast to int without changing its value.");
		}
		return (int) l;
	}

}
