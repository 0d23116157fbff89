/*
 * Lets the user pick when a Z-Wave scene runs and hands that choice back to the calling activity
 * as a result. "Always" and the home, away and sleep house-mode buttons return at once, while the
 * day, week and fixed buttons open a sub-activity with request code 11 and pass its reply through
 * in onActivityResult. The current choice is highlighted from the scene held in the ZwaveShareData
 * singleton, which must already hold scene_single_data_new. date_convert_epoch_time turns the time
 * text saved from a sub-activity into epoch seconds.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveShareData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ZwaveSceneWhenSeletetime extends Activity {
	private final static String _TAG = "mCamView-ZwaveSceneIfThanWhen";
	private static final int Authentication_dialog = 0;
	LinearLayout test_slide; 
	Bundle bundle;
	CameraData cameraData;
	/**
	 * Time text copied from the sub-activity's reply in onActivityResult; date_convert_epoch_time
	 * reads them afterwards.
	 */
	String every_day_time_return, every_week_time_return, fixed_time_return;
	/**
	 * Schedule codes used here: 1 every day, 2 every week, 4 fixed time, 8 always, 16 house mode.
	 */
	int schedule_method_value = 0, every_week_flag_return = 0;
	TextView choose_one, textView1, textView2, textView3, textView4;
	Typeface font;
	ZwaveSceneAllInfoData scene_single_data;
	ZwaveShareData shareData = ZwaveShareData.instance();
	Intent intent;
	/**
	 * Filled only by date_convert_epoch_time as seconds since the epoch, in long, string and int
	 * form.
	 */
	long start_epoch, end_epoch;
	int start_time_epoch,end_time_epoch;
	String start_epoch_string,end_epoch_string;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		font = Typeface.createFromAsset(getAssets(),
				"fonts/HELVETICANEUELTPRO-TH.ttf");
		super.onCreate(savedInstanceState);
		NewHomeListPage.skip_check_network = true; 
		ControlProcess.getInstance().addActivity(this);
		setContentView(R.layout.zwave_scene_when);
		// Installs CrashHandler as the default uncaught-exception handler for all threads unless
		// SplashScreen.disable_chash_handle is true.
		if (SplashScreen.disable_chash_handle == false) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
					this));
		}
		Typeface mFont = Typeface.createFromAsset(getAssets(),
				"fonts/HELVETICANEUELTPRO-TH.ttf");
		final ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		this.shareData.setFont(root, mFont);

		TextView title_half = (TextView) findViewById(R.id.title_txt);
		title_half.setTypeface(mFont, Typeface.BOLD);
		int title_len = title_half.getText().length();
		// A title shorter than 5 characters gets size 38, otherwise 24; for example a 4-character
		// title is drawn at 38.
		if (5 > title_len)
			title_half.setTextSize(38);
		else
			title_half.setTextSize(24);
		
		test_slide = (LinearLayout) findViewById(R.id.time_LinearLayout);

		// The starting intent must carry extras; the CameraData taken from them is only forwarded
		// to the sub-activities.
		bundle = getIntent().getExtras();
		cameraData = (CameraData) bundle.getSerializable("CameraData");
		// Read before the title and the highlight switch below, so the singleton must hold this
		// scene before the activity starts.
		scene_single_data = this.shareData.scene_single_data_new;

		choose_one = (TextView) findViewById(R.id.choose_one);
		choose_one.setTypeface(font);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setTypeface(font);
		textView3 = (TextView) findViewById(R.id.textView3);
		textView3.setTypeface(font);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView2.setTypeface(font);
		textView4 = (TextView) findViewById(R.id.textView4);
		textView4.setTypeface(font);

		TextView title = (TextView) findViewById(R.id.title_textView);
		title.setTypeface(font);
		title.setText(scene_single_data.sceneName);
		Button cancel_btn = (Button) findViewById(R.id.zwave_back);
		cancel_btn.setSelected(true);
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
                findViewById(R.id.when_home).setSelected(true);
		findViewById(R.id.when_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 16: house mode schedule
				schedule_method_value = 16;
                                Bundle bundle_return = new Bundle();
                                Intent intent_return = new Intent();
                                bundle_return.putInt("schedule_method_value",
                                        schedule_method_value);
                                // House-mode value 1 is paired with the home button; the highlight
                                // switch below uses the same numbers.
                                bundle_return.putInt("houseMode", 1);
				intent_return.putExtras(bundle_return);
				ZwaveSceneWhenSeletetime.this.setResult(RESULT_OK,
                                        intent_return);
                                finish();
                            }
                        });
                findViewById(R.id.when_away).setSelected(true);
		findViewById(R.id.when_away).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // Same reply as the home button, with house-mode value 4.
                            schedule_method_value = 16;
                            Bundle bundle_return = new Bundle();
                            Intent intent_return = new Intent();
                            bundle_return.putInt("schedule_method_value",
                                    schedule_method_value);
                            bundle_return.putInt("houseMode", 4);
                            intent_return.putExtras(bundle_return);
                            ZwaveSceneWhenSeletetime.this.setResult(RESULT_OK,
                                                                    intent_return);
                            finish();
                    }
		});
                findViewById(R.id.when_sleep).setSelected(true);
		findViewById(R.id.when_sleep).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // Same reply as the home button, with house-mode value 2.
                            schedule_method_value = 16;
                            Bundle bundle_return = new Bundle();
                            Intent intent_return = new Intent();
                            bundle_return.putInt("schedule_method_value",
                                    schedule_method_value);
                            bundle_return.putInt("houseMode", 2);
                            intent_return.putExtras(bundle_return);
                            ZwaveSceneWhenSeletetime.this.setResult(RESULT_OK,
                                                                    intent_return);
                            finish();
                    }
		});
		Button always_btn = (Button) findViewById(R.id.zwave_always);
		always_btn.setSelected(true);
		always_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Always needs no time, so the reply carries only the method code.
				schedule_method_value = 8;

				Bundle bundle_return = new Bundle();
				Intent intent_return = new Intent();
				bundle_return.putInt("schedule_method_value",
						schedule_method_value);

				intent_return.putExtras(bundle_return);
				ZwaveSceneWhenSeletetime.this.setResult(RESULT_OK,
						intent_return);
				finish();
			}
		});
		Button week_btn = (Button) findViewById(R.id.zwave_week_button);
		week_btn.setSelected(true);
		week_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All three sub-activities share request code 11; onActivityResult tells them
				// apart by the schedule_method_value they return, not by request code.
				schedule_method_value = 2;
				Intent schedule_week_intnet = new Intent();
				Bundle schedule_week_bundle = new Bundle();
				schedule_week_bundle.putSerializable("CameraData", cameraData);
				schedule_week_bundle.putInt("schedule_method_value",
						schedule_method_value);
				schedule_week_intnet.putExtras(schedule_week_bundle);
				schedule_week_intnet.setClass(
						ZwaveSceneWhenSeletetime.this,
						ZwaveSceneEveryWeek.class);
				startActivityForResult(schedule_week_intnet,
						11);

			}
		});
		Button day_btn = (Button) findViewById(R.id.zwave_day_button);
		day_btn.setSelected(true);
		day_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				schedule_method_value = 1;
				Intent schedule_day_intnet = new Intent();
				Bundle schedule_day_bundle = new Bundle();
				schedule_day_bundle.putSerializable("CameraData", cameraData);
				schedule_day_bundle.putInt("schedule_method_value",
						schedule_method_value);
				schedule_day_intnet.putExtras(schedule_day_bundle);
				schedule_day_intnet.setClass(ZwaveSceneWhenSeletetime.this,
						ZwaveSceneEveryDay.class);
				startActivityForResult(schedule_day_intnet,
						11);
			}
		});
		Button fix_btn = (Button) findViewById(R.id.zwave_fixed_button);
		fix_btn.setSelected(true);

		fix_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				schedule_method_value = 4;
				Intent schedule_fixed_intnet = new Intent();
				Bundle schedule_fixed_bundle = new Bundle();
				schedule_fixed_bundle.putSerializable("CameraData", cameraData);
				schedule_fixed_bundle.putInt("schedule_method_value",
						schedule_method_value);
				schedule_fixed_intnet.putExtras(schedule_fixed_bundle);
				schedule_fixed_intnet.setClass(ZwaveSceneWhenSeletetime.this,
						ZwaveSceneFixedTime.class);
				startActivityForResult(schedule_fixed_intnet,
						11);
			}
		});
		// Only the button matching the stored method gets its selected drawable; any other value
		// leaves every button at its default look.
		switch (scene_single_data.schedule_method) {
		case 1:
			day_btn.setBackgroundResource(R.drawable.zwave_scene_when_day_seleted);
			break;
		case 2:
			week_btn.setBackgroundResource(R.drawable.zwave_scene_when_week_seleted);
			break;
		case 4:
			fix_btn.setBackgroundResource(R.drawable.zwave_scene_when_fixed_seleted);
			break;
		case 8:
			always_btn.setBackgroundResource(R.drawable.zwave_scene_when_always_seleted);
			break;
                case 16:
                    int houseMode = scene_single_data.houseMode;
                    // A houseMode other than 1, 2 or 4 highlights no mode button.
                    if (houseMode == 1)
                        findViewById(R.id.when_home).setBackgroundResource(
                            R.drawable.when_modehome_s);
                    else if (houseMode == 2)
                        findViewById(R.id.when_sleep).setBackgroundResource(
                            R.drawable.when_modesleep_s);
                    else if (houseMode == 4)
                        findViewById(R.id.when_away).setBackgroundResource(
                            R.drawable.when_modeaway_s);
                    break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// Finishing here without calling setResult gives the caller RESULT_CANCELED.
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK from a request-11 sub-activity is handled; any other result leaves this
		// screen open so the user can choose again.
		if (11 == requestCode) {
			switch (resultCode) {
			case RESULT_OK:
				Bundle bundle_return = new Bundle();
				Intent intent_return = new Intent();
				int register_return = data.getIntExtra(
						"schedule_method_value", 0);
				// A missing or zero method code falls back to 4, so the reply is treated as a
				// fixed time.
				if(register_return != 0) {
					schedule_method_value = register_return;
				}else {
					schedule_method_value = 4;
				}
				if (1 == schedule_method_value) {
					every_day_time_return = data
							.getStringExtra("every_day_time_show");
					bundle_return.putString("every_day_time_show",
							every_day_time_return);
				} else if (2 == schedule_method_value) {
					// The weekday flag defaults to -1 when the sub-activity did not send it.
					every_week_time_return = data
							.getStringExtra("every_week_time_show");
					every_week_flag_return = data.getIntExtra(
							"weekday_flag_return_v", -1);
					bundle_return.putString("every_week_time_show",
							every_week_time_return);
					bundle_return.putInt("weekday_flag_return_v",
							every_week_flag_return);
				} else if (4 == schedule_method_value) {
					fixed_time_return = data
							.getStringExtra("fixed_time_show");
					bundle_return.putString("fixed_time_show",
							fixed_time_return);
				}
				// For codes other than 1, 2 or 4 no time text is copied, and the reply carries
				// only the code.
				bundle_return.putInt("schedule_method_value",
						schedule_method_value);

				intent_return.putExtras(bundle_return);
				ZwaveSceneWhenSeletetime.this.setResult(RESULT_OK,
						intent_return);
				finish();
				break;
			}
		}

	}
	/**
	 * Splits the stored "start-end" text on "-" into start and end strings and parses each in UTC.
	 * It also needs schedule_method_value and the matching time string set by onActivityResult
	 * first. Results go into the start_/end_ epoch fields.
	 */
	public void  date_convert_epoch_time(){
		Date starat_date = null;
		Date end_date = null;
		String st = null, et = null;
		if (1 == schedule_method_value) {
			// Daily and weekly text holds only times, so both are prefixed with one fixed date and
			// only the time of day changes the result; "08:00-17:30" gives st "2008/02/01 08:00"
			// and et "2008/02/01 17:30".
			String[] daily = every_day_time_return.split("-"); 
			for(int i =0 ; i < daily.length;i++){ 
				st = "2008/02/01 "+daily[0];
				et = "2008/02/01 "+daily[1];
			}
		} else if (2 == schedule_method_value) {
			String[] daily = every_week_time_return.split("-"); 
			for(int i =0 ; i < daily.length;i++){ 
				st = "2008/02/01 "+daily[0];
				et = "2008/02/01 "+daily[1];
			} 
		} else if (4 == schedule_method_value) {
			// Fixed-time text already holds full dates, so each half is parsed as given and must
			// match the pattern below on its own.
			String[] daily = fixed_time_return.split("-"); 
			for(int i =0 ; i < daily.length;i++){ 
				st = daily[0]; 
				et = daily[1];
			} 
		}
		// "kk" is the 1-24 hour field; UTC makes the result the same on every device whatever its
		// local zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd kk:mm");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		// A parse failure is only printed, and the dates stay null for the lines below.
		try {
			starat_date = sdf.parse(st);
			end_date = sdf.parse(et);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Milliseconds divided by 1000 give seconds; "2008/02/01 08:00" becomes 1201852800000 ms
		// and then 1201852800.
		start_epoch=starat_date.getTime()/1000;
		end_epoch=end_date.getTime()/1000;
		TimeUnit.MILLISECONDS.toMicros(start_epoch);
		TimeUnit.MILLISECONDS.toMicros(end_epoch);
		start_epoch_string=String.valueOf(start_epoch);
		end_epoch_string=String.valueOf(end_epoch);
		// Parsing the decimal string into an int works while the seconds fit under 2147483647, as
		// 1201852800 does.
		start_time_epoch =Integer.valueOf(start_epoch_string);
		end_time_epoch =Integer.valueOf(end_epoch_string);
		
		Log.i(_TAG, "ss time == "+start_epoch_string);
		Log.i(_TAG, "ee time == "+end_epoch_string);
		
	}
}
