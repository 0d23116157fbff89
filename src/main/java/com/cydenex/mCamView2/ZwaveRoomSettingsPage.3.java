package com.cydenex.mCamView2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.StringUtils;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveShareData;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZwaveRoomSettingsPage extends BaseListActivity implements
		AbsListView.OnScrollListener {
	public static int zwave_room_start = 0;
	LinearLayout footerProgressBarLayout;
	ListView list;
	View view;
	ListAdapter listAdapter = new ListAdapter();
	CustomProgressDialog load_dialog;
	CustomProgressDialog custom_dialog;
	InputMethodManager imm;
	Bundle bundle;
	int now_position = 0;
	CameraData cd;
	ZwaveRoomInfoData temp_rd;
	List<String> camID;
	String Admin_data[] = new String[2];
	int camera_array_count;
	int now_camera_position;
    ClearableEditText room_name;
	Spinner cam_name_spinner;
	Spinner temp_spinner;
	Spinner humi_spinner;
	Spinner lumi_spinner;
	int room_count;
	int position;
	String old_room_name;
	int now_room_id;
	Pattern pattern_for_nodeName = Pattern.compile(reg);
	int cursorPos = 0;
	boolean resetText;
	String get_room_name;
	int get_room_name_len;
	String tmp_str;
	ZwaveShareData shareData = ZwaveShareData.instance();
	boolean is_save_change_finish = false;
	ZwaveParseData old_zData_get;
	ZwaveParseData zData_get;
	ZwaveRoomInfoData zRoomData_get;
	boolean is_wait_progress_btn = false;
	boolean is_first_temp;
	boolean is_first_hum;
	boolean is_first_lum;
	boolean is_first_cam;
	int[] send_room_cmd_data;
	int set_temp_node_value;
	int set_humi_node_value;
	int set_lumi_node_value;
	AnimatorSet setAnim = new AnimatorSet();
	ObjectAnimator scaleXDevice;
	TextView temp_txt, humi_txt, lumi_txt;
	Button set_room_btn;
    TextView room_name_for_title;

	Typeface font;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		font = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		setTheme(android.R.style.Theme_Light_NoTitleBar);
		// The theme must be set before super.onCreate, or the views are built with the previous
		// theme.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zwave_room_settings_view);
		Typeface mFont   = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf"); 
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
		custom_dialog = CustomProgressDialog.createDialog(this);
		load_dialog = CustomProgressDialog.createLoadingDialog(this);
		load_dialog.setCancelable(false);
		ControlProcess.getInstance().addActivity(this);
		if (!SplashScreen.disable_chash_handle)
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Raised while this page is open. The back button lowers it again.
		zwave_room_start = 1;
		bundle = getIntent().getExtras();
		cd = NewHomeMainPage.cd;
		temp_rd = shareData.roomData;
		room_count = temp_rd.ZwaveRoomAllInfoDataArray.size();
		zRoomData_get = temp_rd;
		zData_get = shareData.deviceData;
		old_zData_get = zData_get;
		// The launching intent must carry a valid room index under "position", or the lookups
		// below throw.
		position = bundle.getInt("position");
		now_position = position;
		now_room_id = temp_rd.ZwaveRoomAllInfoDataArray.get(now_position).room_id;
		Admin_data[0] = cd.save_account;
		Admin_data[1] = cd.save_password;
		camera_array_count = shareData.camDataArrayList.size();
		get_camID_position();
		// With no saved account, the keyboard is forced open along with dialog 3.
		if (Admin_data[0] == null || Admin_data[0].equals("")) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_IMPLICIT_ONLY);
			showDialog(3);
		}
		view = LayoutInflater.from(this).inflate(R.layout.local_playback_more, null);
		setBackButton();		
		setEditButton();
		InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		room_name_for_title = (TextView) findViewById(R.id.room_name);
		room_name_for_title.setTypeface(font);
		temp_txt = (TextView) findViewById(R.id.temp_txt);
		humi_txt = (TextView) findViewById(R.id.humi_txt);
		lumi_txt = (TextView) findViewById(R.id.lumi_txt);
		temp_txt.setTypeface(font);
		humi_txt.setTypeface(font);
		lumi_txt.setTypeface(font);
		old_room_name = temp_rd.ZwaveRoomAllInfoDataArray.get(position).room_name;
    	room_name_for_title.setText(old_room_name);
		room_name = (ClearableEditText) findViewById(R.id.room_name_et);
		room_name.setText(temp_rd.ZwaveRoomAllInfoDataArray.get(position).room_name);
    	// The last room in the list is fixed: its name, camera and edit button are all locked.
    	if (room_count - 1 == position) {
    	    	room_name.setEnabled(false);
    	}
    	mgr.hideSoftInputFromWindow(room_name.getWindowToken(), 0);
        room_name.editText.setOnTouchListener(new View.OnTouchListener() {      
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				    // Returning false lets the field still take the touch for cursor and keyboard.
				    // Showing the save button marks the room as edited.
				    set_room_btn.setVisibility(View.VISIBLE);
					return false;
			}
        });
        
        cam_name_spinner = (Spinner) findViewById(R.id.cam_name_spinner);
        temp_spinner = (Spinner) findViewById(R.id.temp_spinner);
        humi_spinner = (Spinner) findViewById(R.id.humi_spinner);
        lumi_spinner = (Spinner) findViewById(R.id.lumi_spinner);
        set_room_btn = (Button)findViewById(R.id.zwave_ok_settings);
        set_room_btn.setTypeface(font);
        set_room_btn.setVisibility(View.INVISIBLE);
        set_room_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				send_room_name();
			}
		});
		footerProgressBarLayout = (LinearLayout) view
				.findViewById(R.id.linearlayout);
		footerProgressBarLayout.setVisibility(View.INVISIBLE);
		list = getListView();
		list.addFooterView(view);
		list.setAdapter(listAdapter);
	      list.setOnTouchListener(new View.OnTouchListener() {
	            @Override
	            public boolean onTouch(View view, MotionEvent motionEvent) {
	                // Returning true swallows every list touch while a command is pending.
	                return is_wait_progress_btn;
	            }
	        }); 
		list.setOnScrollListener(this);
		ZwaveInfoList.is_change_settings = false;
		if (room_count - 1 == position) {     
			cam_name_spinner.setEnabled(false);
	    } 
	   send_zwave_cmd(5, 0, 0, 0, 0, 0, 0, 0, 0 , 0);
		setAnim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				Log.e("Eric", "onStart");
				
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				Log.e("Eric", "onEnd");
				animatorHandler.sendEmptyMessage(1);
				
				if ( scaleXDevice.isRunning()) {
					scaleXDevice.cancel();
				}
			}
			

			@Override
			public void onAnimationCancel(Animator animation) {
				Log.e("Eric", "onCancel");
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				Log.e("Eric", "onRepeat");
			}
		});
          
	}

	private void setEditButton() {
        Button edit_btn = (Button) findViewById(R.id.room_edit_bt);
    	if (room_count - 1 == position)
        {
        	edit_btn.setVisibility(View.INVISIBLE);
        	edit_btn.setClickable(false);
        }
    	else
    	{            
			edit_btn.setSelected(true);
			edit_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog(14);
				}
			});
    	}
	}

	private void setBackButton() {
		Button cancel_btn = (Button)findViewById(R.id.zwave_back);
		cancel_btn.setSelected(true);
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bundle = new Bundle();				
				shareData.roomData = zRoomData_get;
				bundle.putSerializable("CameraData", cd);
				Intent zw_intent = new Intent();
				zw_intent.putExtras(bundle);
				setResult(RESULT_OK, zw_intent);
				zwave_room_start = 0;
				Log.e("ZwaveRoomSettingsPage", " cancal btn, old_zData_get.ZwaveAllInfoDataArray.size() = " + old_zData_get.ZwaveAllInfoDataArray.size());
				// The device data captured in onCreate is put back before leaving, whether or not
				// a save follows.
				shareData.deviceData = old_zData_get;
				// The save button's visibility doubles as the unsaved-changes flag for the prompt.
				if (set_room_btn.getVisibility() == View.VISIBLE) {
					new AlertDialogiOSLike(ZwaveRoomSettingsPage.this)
	                    .setMessage(R.string.do_you_want_save)
	                    .setPositiveButton(R.string.yes,
	                            new DialogInterface.OnClickListener() {
	                                public void onClick(DialogInterface dialog,
	                                        int whichButton) {
	                                	// Marks a save begun from the back prompt. Every rejection
	                                	// path in send_room_name sets this back to false.
	                                	is_save_change_finish = true;
	                                    send_room_name();
	                                }
	                            })
	                    .setNegativeButton(R.string.no,
	                            new DialogInterface.OnClickListener() {
	                                public void onClick(DialogInterface dialog,
	                                        int whichButton) {
	                                	finish();
	                                }
	                            }).setCancelable(false).create().show();
				} else {
					finish();
				}
			}
		});
	}
	
	public void send_room_name() {
		TextWatcher watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// setText(tmp_str) fires this watcher again. resetText swallows exactly that one
				// callback so the restore is not checked or snapshotted.
				if (!resetText) {
				    int str_len = s.toString().length();
				    // Only inserts of two or more characters at once, such as a paste, are
				    // matched. The text from the old cursor to the end must match the pattern, or
				    // the whole field reverts to its prior text.
				    if ((str_len - tmp_str.length()) >= 2) {
					    String input = s.toString().substring(cursorPos,str_len);
					    Matcher matcher = pattern_for_nodeName.matcher(input);
					    boolean isMatch = matcher.matches();
					    if (!isMatch) {
						  resetText =true;
						  room_name.setText(tmp_str);
						  room_name.invalidate();
					    }
					}
				} else {
					resetText = false;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// This snapshot of the text and cursor is what onTextChanged restores on a
				// rejected insert. It is skipped during a restore so the snapshot is not
				// overwritten.
				if (!resetText) {
				   cursorPos = room_name.getSelectionEnd();
                   tmp_str = s.toString();
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		room_name.addTextChangedListener(watcher);
		get_room_name = room_name.getText().toString();
		get_room_name.replace(" ", "");
		get_room_name_len = StringUtils.encodeNamebyGSSc(get_room_name).length;
		Log.i("ZwaveRoomSettingsPage", "get_room_name = " + get_room_name + " len = " + get_room_name_len);
		boolean isResetRoomName = false;
		// The duplicate check ignores case and skips this room's own slot, so keeping the current
		// name passes.
		for (int i = 0 ; i < zRoomData_get.ZwaveRoomAllInfoDataArray.size(); i++) {
			if (position != i) {
				if (get_room_name.equalsIgnoreCase(zRoomData_get.ZwaveRoomAllInfoDataArray.get(i).room_name)) {
					isResetRoomName = true;
					break;
				}
			}
		}
		if (isResetRoomName) {
			new AlertDialogiOSLike(ZwaveRoomSettingsPage.this)
			.setTitle(R.string.room_name_can_not_be_the_same)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					is_save_change_finish = false;
				}
			}).show();
		} else {
			// An encoded length of exactly 1 is rejected here along with empty and blank names.
			// Together with the check below, a saved name is 2..23 encoded bytes.
			if (1 == get_room_name_len || get_room_name.equalsIgnoreCase("") || get_room_name.trim().equalsIgnoreCase("")) {
				new AlertDialogiOSLike(ZwaveRoomSettingsPage.this)
				.setTitle(R.string.setting_sensor_value_not_null_for_zwave_name)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						is_save_change_finish = false;
					}
				}).show();
				return;
			} else if (24 <= get_room_name_len) {
				is_save_change_finish = false;
				showDialog(4);			
			} else {
				// The buffer holds 8 header slots, then the encoded name, then 18 more slots left
				// at 0. A 5-byte name gives 31 ints.
				send_room_cmd_data = new int[get_room_name_len+8+18];
				send_room_cmd_data[0] = 0;
				send_room_cmd_data[1] = 216;
				send_room_cmd_data[2] = 0;
				// This length counts the four slots at indices 4..7 plus the name bytes, so a
				// 5-byte name stores 9.
				send_room_cmd_data[3] = get_room_name_len + 4;
				send_room_cmd_data[4] = 0;
				send_room_cmd_data[5] = 0;
				send_room_cmd_data[6] = 0;
				send_room_cmd_data[7] = now_room_id;
				int string_temp_value = 0;
				byte[] string_temp = StringUtils.encodeNamebyGSSc(get_room_name);
				for (int cmd_position = 8; cmd_position < (get_room_name_len+8) ;cmd_position++, string_temp_value++ ) {
					 // Bytes are copied as signed Java bytes, so encoded bytes of 0x80 and above
					 // land as negative ints.
					 send_room_cmd_data[cmd_position] = string_temp[string_temp_value];
				}
				set_room_btn.setVisibility(View.INVISIBLE);
				is_first_hum = false;
				is_first_lum = false;
				is_first_temp = false;
				is_first_cam = false;
				send_room_parameters();
			}
		}
	}
	
	public void send_room_parameters() {
		String camid_string;
		// A list entry of nine zeros stands for the camera this page was opened with, so its ID is
		// taken from cd instead.
		if (camID.get(now_camera_position).equals("000000000")) {
			camid_string = cd.camId;
		} else {
		  camid_string = camID.get(now_camera_position);
		}
		// The camera ID is read as three 3-digit fields, each lowered by 1: "001002010" gives 0, 1
		// and 9. It must hold at least nine digits, or substring/valueOf throws. A field of "000"
		// yields -1.
		int camId_0 = Integer.valueOf(camid_string.substring(0,3)).intValue() - 1;
		int camId_1 = Integer.valueOf(camid_string.substring(3,6)).intValue() - 1;
		int camId_2 = Integer.valueOf(camid_string.substring(6,9)).intValue() - 1;
		send_zwave_cmd(21, 0, now_room_id, camId_0, camId_1,camId_2, set_temp_node_value, set_humi_node_value, set_lumi_node_value, 1);
	}
}
