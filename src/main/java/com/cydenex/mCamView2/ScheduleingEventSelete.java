/*
 * Loads one schedule entry from the shared static list into working fields, keeping a copy of them
 * to roll back to. It opens the day, week and fixed-time pickers with request code 11, and the
 * times they send back as text are turned into epoch seconds. Save folds the event boxes into the
 * action bits, writes the working fields into the entry and sends the whole list from a background
 * task; a rejected save restores the entry from the copy and keeps the screen open. The list,
 * ScheduleingListPage.isAddSchedule and ByteArrayList.list are static state shared with other
 * screens.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.OtherSettingsscheduleingData;
import com.cydenex.utility.SupportModelData;
import com.cydenex.utility.ZwaveShareData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Edits the schedule at "position" of OtherSettingsscheduleingData.schedule_list: how it repeats
 * (every day, every week with its days, a fixed time, or always on v2 cameras), its start and end,
 * picked on ZwaveSceneEveryDay, ZwaveSceneEveryWeek and ZwaveSceneFixedTime, and its events. Save
 * sends the whole table to the camera as the schedule list does and returns RESULT_OK; back drops
 * a schedule that was just added and returns RESULT_CANCELED.
 */
public class ScheduleingEventSelete extends Activity implements View.OnClickListener {
	private static final String _TAG = "ScheduleingEventSelete";
	/** Action bits set by the event boxes; each lies in the mask the schedule list shows. */
	static final int ACTION_SD = 0x0008, ACTION_EMAIL = 0x0040, ACTION_DO = 0x0100, ACTION_PUSH = 0x100000;
	/**
	 * MASK_SD 0x6038 spans 0x8, 0x10, 0x20, 0x2000 and 0x4000, so a box shows checked when any of
	 * them is set, and clearing the box clears them all.
	 */
	static final int MASK_SD = 0x6038, MASK_EMAIL = 0x80c0, MASK_DO = 0x0700, MASK_PUSH = 0xf00000;

	Bundle bundle;
	CameraData cd;
	SupportModelData smd;
	int position;
	boolean isFrist;
	OtherSettingsscheduleingData.schedule_event event;
	int method, weekday_flag, action;
	long startTime, endTime;
	/**
	 * Values as loaded, put back into the list entry when the camera rejects a save.
	 */
	int oldMethod, oldWeekdayFlag, oldAction;
	long oldStartTime, oldEndTime;
	String[] Admin_data = new String[2];
	int[] channel_number = new int[] {0, 0};
	RadioButton day_rb, week_rb, fixed_rb, always_rb;
	CheckBox sd_cb, email_cb, do_cb, push_cb;
	TextView time_txt;
	ZwaveShareData shareData = ZwaveShareData.instance();

	/** Whether the list added this schedule just before opening the editor. */
	boolean isNewSchedule() {
		// True when the caller passed isFrist or the list page's static flag is set; back then
		// removes the entry.
		return isFrist || ScheduleingListPage.isAddSchedule;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
		setContentView(R.layout.schedule_event_selete);

		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
		if (!SplashScreen.disable_chash_handle) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
		((TextView) findViewById(R.id.set_choice_title)).setText(R.string.schedule_schedule_add_schedule);

		bundle = getIntent().getExtras();
		// The extras must hold CameraData and position; a missing bundle or camera throws.
		cd = (CameraData) bundle.getSerializable("CameraData");
		position = bundle.getInt("position");
		isFrist = bundle.getBoolean("isFrist", false);
		smd = (SupportModelData) bundle.getSerializable("SupportModelData");
		// Without the extra, the list page's static model data is used, which may still be null.
		if (smd == null) {
			smd = ScheduleingListPage.smd;
		}
		Admin_data[0] = cd.save_account;
		Admin_data[1] = cd.save_password;
		// event is the list's own entry, not a copy, so writing its fields on save changes what
		// the task sends.
		event = OtherSettingsscheduleingData.schedule_list.get(position);
		method = event.method;
		weekday_flag = event.weekday_flag;
		action = event.action;
		startTime = event.startTime;
		endTime = event.endTime;
		oldMethod = method;
		oldWeekdayFlag = weekday_flag;
		oldAction = action;
		oldStartTime = startTime;
		oldEndTime = endTime;

		day_rb = (RadioButton) findViewById(R.id.schedule_event_day_rb);
		week_rb = (RadioButton) findViewById(R.id.schedule_event_week_rb);
		fixed_rb = (RadioButton) findViewById(R.id.schedule_event_fixed_rb);
		always_rb = (RadioButton) findViewById(R.id.schedule_event_always_rb);
		day_rb.setText(R.string.schedule_schedule_every_day);
		week_rb.setText(R.string.schedule_schedule_every_week);
		fixed_rb.setText(R.string.schedule_schedule_fixed_time);
		always_rb.setText(R.string.schedule_alway_record);
		// The always option exists only when support_schedule_v2 is 1.
		if (1 != cd.support_schedule_v2) {
			always_rb.setVisibility(View.GONE);
		}
		day_rb.setOnClickListener(this);
		week_rb.setOnClickListener(this);
		fixed_rb.setOnClickListener(this);
		always_rb.setOnClickListener(this);
		time_txt = (TextView) findViewById(R.id.schedule_event_time_txt);

		sd_cb = (CheckBox) findViewById(R.id.schedule_event_sd_cb);
		email_cb = (CheckBox) findViewById(R.id.schedule_event_email_cb);
		do_cb = (CheckBox) findViewById(R.id.schedule_event_do_cb);
		push_cb = (CheckBox) findViewById(R.id.schedule_event_push_cb);
		sd_cb.setText(R.string.schedule_schedule_sdcard_record);
		email_cb.setText(R.string.schedule_sendemail);
		// Each box starts checked when any bit of its mask is set; action 0x2000 checks SD
		// although 0x0008 is clear.
		sd_cb.setChecked((action & MASK_SD) > 0);
		email_cb.setChecked((action & MASK_EMAIL) > 0);
		do_cb.setChecked((action & MASK_DO) > 0);
		push_cb.setChecked((action & MASK_PUSH) > 0);
		// With unknown model data the SD box stays while the DO box is hidden.
		if (smd != null && smd.support_SD != 1) {
			sd_cb.setVisibility(View.GONE);
		}
		if (smd == null || smd.support_DO != 1) {
			do_cb.setVisibility(View.GONE);
		}
		showTime();

		Button back_bt = (Button) findViewById(R.id.cancel_videoSettings);
		back_bt.setSelected(true);
		back_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		Button save_bt = (Button) findViewById(R.id.schedule_event_save);
		save_bt.setText(R.string.update);
		save_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				action = setBits(action, sd_cb.isChecked(), MASK_SD, ACTION_SD);
				action = setBits(action, email_cb.isChecked(), MASK_EMAIL, ACTION_EMAIL);
				action = setBits(action, do_cb.isChecked(), MASK_DO, ACTION_DO);
				action = setBits(action, push_cb.isChecked(), MASK_PUSH, ACTION_PUSH);
				// A weekly schedule with no day chosen is refused before anything is written to
				// the entry.
				if (method == 2 && weekday_flag == 0) {
					new MsgDialog(ScheduleingEventSelete.this, R.string.schedule_schedule_select_day_error_info).Show();
					return;
				}
				event.method = method;
				event.weekday_flag = weekday_flag;
				event.action = action;
				event.startTime = startTime;
				event.endTime = endTime;
				new SetScheduleTask().execute(cd.camId);
			}
		});
	}

	/**
	 * Clears every bit of the mask when off; when on, keeps any bit already set and adds bit only
	 * if none is. With action 0x0010 and SD on the result stays 0x0010; with SD off it becomes 0.
	 */
	static int setBits(int action, boolean on, int mask, int bit) {
		if (!on) {
			return action & ~mask;
		}
		return (action & mask) > 0 ? action : action | bit;
	}

	@Override
	public void onBackPressed() {
		// Only a schedule added for this visit is dropped; an existing entry is left as it was,
		// since its fields are written only on save.
		if (isNewSchedule()) {
			OtherSettingsscheduleingData.schedule_list.remove(position);
		}
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Handles the four radio buttons; a picker's result comes back in onActivityResult under
	 * request code 11.
	 */
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putSerializable("CameraData", cd);
		switch (v.getId()) {
			case R.id.schedule_event_day_rb:
				b.putInt("schedule_method_value", 1);
				// The day and week pickers get the current times as "HH:mm-HH:mm"; the fixed
				// picker gets none.
				b.putSerializable("schedule_info", dayTimes());
				intent.setClass(this, ZwaveSceneEveryDay.class);
				break;
			case R.id.schedule_event_week_rb:
				b.putInt("schedule_method_value", 2);
				b.putSerializable("schedule_info", dayTimes());
				b.putInt("weekday_flag_state_value", weekday_flag);
				intent.setClass(this, ZwaveSceneEveryWeek.class);
				break;
			case R.id.schedule_event_fixed_rb:
				b.putInt("schedule_method_value", 4);
				intent.setClass(this, ZwaveSceneFixedTime.class);
				break;
			default:
				// Always needs no times: method becomes 8 at once and startTime and endTime keep
				// their values.
				method = 8;
				showTime();
				return;
		}
		intent.putExtras(b);
		startActivityForResult(intent, 11);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On cancel or unreadable times method stays as it was, and showTime re-checks its radio,
		// undoing the click on the other button.
		if (requestCode == 11 && resultCode == RESULT_OK) {
			int method_return = data.getIntExtra("schedule_method_value", 0);
			String times = null;
			if (method_return == 1) {
				times = data.getStringExtra("every_day_time_show");
			} else if (method_return == 2) {
				times = data.getStringExtra("every_week_time_show");
				weekday_flag = data.getIntExtra("weekday_flag_return_v", weekday_flag);
			} else if (method_return == 4) {
				times = data.getStringExtra("fixed_time_show");
			}
			if (times != null && convertEpochTime(method_return, times)) {
				method = method_return;
			}
		}
		showTime();
	}

	/**
	 * Daily and weekly times are kept on the fixed UTC day 2008/02/01 and fixed times as given,
	 * as the schedule list reads them. Returns false if "start-end" does not parse.
	 */
	boolean convertEpochTime(int method_value, String times) {
		// Exactly one '-' is needed, so dates must be written with '/'.
		String[] array = times.split("-");
		if (array.length != 2) {
			return false;
		}
		// "08:00-17:30" for a daily schedule becomes 2008/02/01 08:00 and 17:30 UTC, that is
		// 1201852800 and 1201887000 seconds.
		String prefix = (method_value == 4) ? "" : "2008/02/01 ";
		// kk reads hours 1 to 24; the UTC zone matches the GMT used by dayTimes and showTime, so
		// times come back unchanged.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd kk:mm");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			startTime = sdf.parse(prefix + array[0]).getTime() / 1000;
			endTime = sdf.parse(prefix + array[1]).getTime() / 1000;
		} catch (ParseException e) {
			Log.e(_TAG, e.toString());
			return false;
		}
		return true;
	}

	String dayTimes() {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		// Inverse of convertEpochTime for times of day: 1201852800 formats as 08:00.
		return format.format(new Date(startTime * 1000L)) + "-" + format.format(new Date(endTime * 1000L));
	}

	void showTime() {
		day_rb.setChecked(method == 1);
		week_rb.setChecked(method == 2);
		fixed_rb.setChecked(method == 4);
		always_rb.setChecked(method == 8);
		if (method == 8) {
			time_txt.setText(R.string.schedule_alway_record);
			return;
		}
		// Fixed times show date and time; daily and weekly ones show only the time of day.
		SimpleDateFormat format = new SimpleDateFormat(method == 4 ? "yyyy/MM/dd HH:mm" : "HH:mm");
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		String text = format.format(new Date(startTime * 1000L)) + " ~ " + format.format(new Date(endTime * 1000L));
		if (method == 2) {
			// Bit 0 is Sunday, as in the schedule list.
			String week = "";
			for (int i = 0; i < 7; i++) {
				// A flag of 0x3E gives "xooooox".
				week += ((weekday_flag >> i) & 1) == 1 ? "o" : "x";
			}
			text = week + " " + text;
		}
		time_txt.setText(text);
	}

	/**
	 * Sends the whole schedule table, laid out as ScheduleingListPage sends it: a v2 transparent
	 * request with named 32-byte slots when support_schedule_v2 is 1, else SET_SCHEDULE_EVENTS_INFO
	 * (0x7A) with 16-byte slots.
	 */
	private class SetScheduleTask extends AsyncTask<String, Void, byte[]> {
		private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(ScheduleingEventSelete.this);

		@Override
		protected void onPreExecute() {
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected byte[] doInBackground(String... args) {
			String camid = args[0];
			// A snapshot of the list is sent, taken on the background thread.
			ArrayList<OtherSettingsscheduleingData.schedule_event> events =
					new ArrayList<OtherSettingsscheduleingData.schedule_event>(OtherSettingsscheduleingData.schedule_list);
			int schedule_num = events.size();
			// ByteArrayList.list is static and shared, so it is restarted here before the request
			// is built.
			ByteArrayList.list = new ArrayList<Byte>();
			ByteArrayList.list.add((byte) 0xAB);
			ByteArrayList.list.add((byte) 0xCD);
			ByteArrayList.list.add((byte) 0x0);
			ByteArrayList.list.add((byte) 0x0);
			if (1 == cd.support_schedule_v2) {
				ByteArrayList.list.add((byte) 2);
				ByteArrayList.add2(253);
				ByteArrayList.add2(1, channel_number, 1);
				ByteArrayList.add2(2, camid);
				ByteArrayList.add2(14, Admin_data[0]);
				ByteArrayList.add2(15, Admin_data[1]);
				int[] cmd_list_logic = {1, 0, 0, 0, 0};
				ByteArrayList.add2(256, cmd_list_logic, cmd_list_logic.length);
				ByteArrayList.add2(new int[] {0, 249, 1, 136});
				ByteArrayList.add2(new int[] {0, 104, 1, 132});
				ByteArrayList.add2_int(schedule_num, 0);
				for (OtherSettingsscheduleingData.schedule_event e : events) {
					ByteArrayList.add2_int(e.action, 1);
					// v2 slots carry schedule_status and a 16-byte name; the older slots send
					// zeros in its place and no name.
					ByteArrayList.list.add((byte) e.schedule_status);
					ByteArrayList.list.add((byte) 0);
					ByteArrayList.list.add((byte) e.method);
					ByteArrayList.list.add((byte) e.weekday_flag);
					ByteArrayList.add2_int((int) e.startTime, 0);
					ByteArrayList.add2_int((int) e.endTime, 0);
					ByteArrayList.add2_string(e.schedule_name, 16);
				}
				// Pads to 12 slots: three schedules add nine empty 32-byte slots, and 12 or more
				// add none.
				for (int p = 0; p < 12 - schedule_num; p++) {
					ByteArrayList.add2(new int[32]);
				}
			} else {
				ByteArrayList.list.add((byte) 1);
				// 122 is the 0x7A request named above.
				ByteArrayList.list.add((byte) 122);
				ByteArrayList.list.add((byte) 0x01);
				ByteArrayList.list.add((byte) 0x01);
				ByteArrayList.list.add((byte) 0x01);
				ByteArrayList.add(2, camid);
				ByteArrayList.add(14, Admin_data[0]);
				ByteArrayList.add(15, Admin_data[1]);
				ByteArrayList.list.add((byte) 0x9A);
				ByteArrayList.list.add((byte) 0xC4);
				ByteArrayList.add2_int(schedule_num, 1);
				for (OtherSettingsscheduleingData.schedule_event e : events) {
					ByteArrayList.add2_int(e.action, 1);
					ByteArrayList.list.add((byte) 0);
					ByteArrayList.list.add((byte) 0);
					ByteArrayList.list.add((byte) e.method);
					ByteArrayList.list.add((byte) e.weekday_flag);
					ByteArrayList.add2_int((int) e.startTime, 0);
					ByteArrayList.add2_int((int) e.endTime, 0);
				}
				// Same padding to 12 slots, 16 bytes each.
				for (int p = 0; p < 12 - schedule_num; p++) {
					ByteArrayList.add2(new int[16]);
				}
			}
			return SettingsExchange.exchange();
		}

		@Override
		protected void onPostExecute(byte[] rxMsg) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// The reply is checked against 254 for v2 and 123 otherwise; 0 means the camera took
			// the list.
			int failedReason = SettingsExchange.parseReply(rxMsg, (1 == cd.support_schedule_v2) ? 254 : 123);
			if (failedReason == 0) {
				setResult(RESULT_OK);
				finish();
			} else {
				Log.e(_TAG, "Faield reason = " + failedReason);
				// Puts the loaded values back so the shared list again matches the camera; the
				// screen stays open for another try.
				event.method = oldMethod;
				event.weekday_flag = oldWeekdayFlag;
				event.action = oldAction;
				event.startTime = oldStartTime;
				event.endTime = oldEndTime;
				new MsgDialog(ScheduleingEventSelete.this, R.string.error, R.string.settings_updated_failed, false, R.string.ok,
						new DialogInterface.OnClickListener() {
							// OK only closes the dialog.
							public void onClick(DialogInterface d, int id) {
							}
						}).Show();
			}
		}
	}
}
