/*
 * Edits one camera's settings taken from ZwaveShareData.cd_for_camList_item: its name, password,
 * saved-admin flag, speaker mute, and whether its list icon is a cropped gallery picture or the
 * dynamic camera snapshot. onCreate fills the views from that CameraData and hides rows whose
 * feature bits in function_bits are not set. It also wires buttons that open sub-settings screens,
 * each with the CameraData serialized into the intent. Any edit makes the update button visible,
 * and that visibility is the dirty flag the back button and the system back key check before
 * offering to save. Each of the three save paths validates the name and password, rejects names
 * that clash with other entries, writes the fields into cd, and persists cd through
 * updateCamera2DB. It then refreshes the static icon bitmaps shared with NewCameraMainPage and
 * CameraListActivity, and closes after a one-second progress dialog.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cydenex.Geofenceing.GeofenceingActivity;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewHomeControlInfo extends Activity {
	/**
	 * Tag for every Log call in this class, including those from the static online-status sender
	 * thread.
	 */
	static final String _TAG = "NewHomeControlInfo";

	/** progress dialog */
	CustomProgressDialog progressBar;
	/** Bitmap object */
	Bitmap bitmap_for_video_Image;

	/** Edit text for home name */
	ClearableEditText home_name_et;
	/** Edit text for password */
	ClearableEditText password_et;

	/** The save admin information */
	ToggleButton save_account_tb;
	/** RadioButton for gallery */
	RadioButton choose_gallery_radio_btn;

	/** RadioButton for dynamic Icon Update */
	RadioButton dynamicIconUpdate_radio_btn;

	/** ImageView for change icon */
	ImageView change_icon_bt;
	/** Save the update data */
	Button update_bt;
	/** Input method manager object */
	InputMethodManager imm;

	/** The CameraData object */
	CameraData cd;

	/** Save the old camera id */
	String old_camid;
	/**
	 * Name filter used only by the text watchers added in the save paths; they call
	 * matcher.matches(), so the whole inserted text has to satisfy the expression, not just a
	 * prefix of it.
	 */
	String reg = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
	Pattern pattern_for_camName = Pattern.compile(reg);
	/**
	 * State shared by those watchers: cursorPos and tmp_str keep the selection end and full text
	 * from before the latest edit, and resetText marks the next change as the watcher's own
	 * rollback.
	 */
	int cursorPos = 0;
	String tmp_str;
	boolean resetText;

	/**
	 * Process-wide store that supplies the camera under edit and the camera list, and receives the
	 * edited camera through updateCamera2DB on save.
	 */
	ZwaveShareData shareData = ZwaveShareData.instance();

	/**
	 * Chooses the list the duplicate-name loops scan: 1 scans shareData.camDataArrayList, 0 scans
	 * getCameraListForHome(cd.camId) and also refuses any name already used in that list.
	 */
	int from_home = 1;

	/**
	 * bundle is assigned only in onActivityResult case 4; intent is what setResult receives from
	 * the back button and from the request 16 handler.
	 */
	Bundle bundle;
	Intent intent;

	TextView home_id;

	/** Used to set the image blur value **/
	int blur_value = 25;

	/** progress dialog */
	CustomProgressDialog get_support_dialog;
	/**
	 * temp_layout and line are the temperature-chart row and its divider; push_layout is the alarm
	 * notification row, all hidden in onCreate according to function_bits.
	 */
	RelativeLayout temp_layout;
	RelativeLayout push_layout;
	View view;
	View line;

	void showToast(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_home_control_info);

		ControlProcess.getInstance().addActivity(this);

		// The default uncaught-exception handler is process-wide, so this replaces it for every
		// thread unless SplashScreen.disable_chash_handle is set.
		if (!SplashScreen.disable_chash_handle) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}

		// The thin font is loaded from assets and applied by shareData to every view under the
		// root layout before the individual views are configured.
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);

		NewHomeListPage.skip_check_network = true;

		bitmap_for_video_Image = null;

		// cd refers to the same object as the selected list item, so field writes on save are
		// visible through shareData too; it has to be non-null, since the next lines read cd.camId
		// and many later reads have no null check.
		cd = shareData.cd_for_camList_item;

		home_id = (TextView) findViewById(R.id.home_cam_id);
		home_id.setText(getResources().getString(R.string.camId_label) + " : " + cd.camId);

		change_icon_bt = (ImageView) findViewById(R.id.control_icon_imageView);
		// A crop left in NewCameraMainPage.cropBitmap_new takes priority; it is shown as is, and
		// shown circled when cropIcon.jpg exists in the camera's folder.
		if (NewCameraMainPage.cropBitmap_new != null) {
			String iconPath = cd.path + "/cropIcon" + ".jpg";
			File f = new File(iconPath);
			change_icon_bt.setImageBitmap(NewCameraMainPage.cropBitmap_new);
			if (f.exists()) {
				change_icon_bt.setImageBitmap(shareData.getCircleBitmap(NewCameraMainPage.cropBitmap_new));
			}
		} else {
			// Without a pending crop, only dynamic mode (is_use_gallery 0) preloads an icon: the
			// last camIcon.jpg snapshot, or the default camera drawable when that file is absent.
			if (cd.is_use_gallery == 0) {
				String iconPath = cd.path + "/" + "camIcon" + ".jpg";
				File f = new File(iconPath);
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inDither = false;
				o.inPurgeable = true;
				if (f.exists()) {
					bitmap_for_video_Image = BitmapFactory.decodeFile(iconPath, o);
				} else {
					bitmap_for_video_Image = BitmapFactory.decodeResource(this.getResources(), R.drawable.default_cam_img,
							o);
				}

				int w = bitmap_for_video_Image.getWidth();
				int h = bitmap_for_video_Image.getHeight();

				// The bitmap is squared to its shorter side by scaling, not cropping: a 640x480
				// snapshot leaves w and h both 480, so createScaledBitmap squeezes the whole frame
				// into 480x480 before getCircleBitmap rounds it.
				if (w > h) {
					w = h;
				} else {
					h = w;
				}

				bitmap_for_video_Image = Bitmap.createScaledBitmap(bitmap_for_video_Image, h, w, true);
				bitmap_for_video_Image = shareData.getCircleBitmap(bitmap_for_video_Image);
				change_icon_bt.setImageBitmap(bitmap_for_video_Image);
			}
		}

		// Tapping the icon marks the form dirty and opens NewHomeCropImage under request 20; case
		// 20 of onActivityResult then shows the new cropBitmap_new. startActivityForResult returns
		// at once, so writeSettingsToFile runs before the crop screen appears.
		change_icon_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				update_bt.setVisibility(View.VISIBLE);
				Intent _intent = new Intent();
				_intent.setClass(NewHomeControlInfo.this, NewHomeCropImage.class);
				startActivityForResult(_intent, 20);

				writeSettingsToFile();
			}
		});

		choose_gallery_radio_btn = (RadioButton) findViewById(R.id.choose_gallery);
		dynamicIconUpdate_radio_btn = (RadioButton) findViewById(R.id.dynamicIconUpdate);

		// updateIcon 1 means dynamic mode, so the icon cannot be tapped for a crop. Otherwise
		// bitmap_for_video_Image is dropped, even if built above, and a later tap on the dynamic
		// radio decodes it again.
		if (1 == cd.updateIcon) {
			change_icon_bt.setEnabled(false);
			dynamicIconUpdate_radio_btn.setChecked(true);
		} else {
			bitmap_for_video_Image = null;
			choose_gallery_radio_btn.setChecked(true);
		}

		// Switching to gallery mode re-enables icon picking and previews the saved cropIcon.png
		// circled into cropBitmap_new when that file exists. With no file and cd still in dynamic
		// mode, or with no pending crop at all, the placeholder drawable is shown instead. With a
		// pending crop, no file and cd already in gallery mode, the pending crop stays on screen.
		choose_gallery_radio_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				update_bt.setVisibility(View.VISIBLE);
				change_icon_bt.setEnabled(true);

				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inDither = false;
				o.inPurgeable = true;
				if (NewCameraMainPage.cropBitmap_new != null) {
					String iconPath = cd.path + "/cropIcon" + ".png";
					File f = new File(iconPath);
					change_icon_bt.setImageBitmap(NewCameraMainPage.cropBitmap_new);
					if (f.exists()) {
						Bitmap temp_bitmap = BitmapFactory.decodeFile(iconPath, o);
						NewCameraMainPage.cropBitmap_new = shareData.getCircleBitmap(temp_bitmap);
						change_icon_bt.setImageBitmap(NewCameraMainPage.cropBitmap_new);
					} else if (cd.is_use_gallery == 0) {
						Bitmap temp_bitmap = BitmapFactory.decodeResource(getResources(),
								R.drawable.new_homeedit_change_pic_area, o);
						change_icon_bt.setImageBitmap(temp_bitmap);
					}
				}

				else {
					Bitmap temp_bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.new_homeedit_change_pic_area, o);
					change_icon_bt.setImageBitmap(temp_bitmap);
				}
			}
		});

		// Switching to dynamic mode disables icon picking and rebuilds the circular snapshot icon
		// as onCreate does, decoding camIcon.jpg or the default drawable only when
		// bitmap_for_video_Image is null; a non-null bitmap is squared and circled again. At save
		// time this bitmap becomes cropBitmap_new if gallery mode is off.
		dynamicIconUpdate_radio_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				update_bt.setVisibility(View.VISIBLE);
				change_icon_bt.setEnabled(false);

				if (bitmap_for_video_Image == null) {
					String iconPath = cd.path + "/" + "camIcon" + ".jpg";
					File f = new File(iconPath);
					BitmapFactory.Options o = new BitmapFactory.Options();
					o.inDither = false;
					o.inPurgeable = true;
					if (f.exists()) {
						bitmap_for_video_Image = BitmapFactory.decodeFile(iconPath, o);
					} else {
						bitmap_for_video_Image = BitmapFactory.decodeResource(getResources(),
								R.drawable.default_cam_img, o);
					}
				}

				int w = bitmap_for_video_Image.getWidth();
				int h = bitmap_for_video_Image.getHeight();

				if (w > h) {
					w = h;
				} else {
					h = w;
				}

				bitmap_for_video_Image = Bitmap.createScaledBitmap(bitmap_for_video_Image, h, w, true);
				bitmap_for_video_Image = shareData.getCircleBitmap(bitmap_for_video_Image);
				change_icon_bt.setImageBitmap(bitmap_for_video_Image);
			}
		});

		save_account_tb = (ToggleButton) findViewById(R.id.save_admin_tb);
		// The toggle mirrors cd.save_admin with 1 as checked; the value goes back into cd only on
		// a successful save.
		if (1 == cd.save_admin) {
			save_account_tb.setChecked(true);
		} else {
			save_account_tb.setChecked(false);
		}

		save_account_tb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				update_bt.setVisibility(View.VISIBLE);
			}
		});

		RelativeLayout sync_tb_layout = (RelativeLayout) findViewById(R.id.sync_speaker_layout);
		RelativeLayout save_admin_layout = (RelativeLayout) findViewById(R.id.save_admin_layout);
		// The speaker row is hidden and the saved-admin row shown, yet the speaker toggle's state
		// is still read on every update-button save.
		sync_tb_layout.setVisibility(View.GONE);
		save_admin_layout.setVisibility(View.VISIBLE);

		// Sync speaker toggle: checked means the speaker is muted
		final ToggleButton syncSpeakerBtn = (ToggleButton) findViewById(R.id.sync_speaker_btn);
		// mute_status 0 checks the toggle, and the update button maps checked back to 0 and
		// unchecked to 1, so 0 and 1 survive an untouched save while any other stored value comes
		// back as 1.
		boolean isClosedSpeaker;
		if (cd.mute_status == 0) {
			isClosedSpeaker = true;
		} else {
			isClosedSpeaker = false;
		}
		syncSpeakerBtn.setChecked(isClosedSpeaker);
		syncSpeakerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				update_bt.setVisibility(View.VISIBLE);
			}
		});

		push_layout = (RelativeLayout) findViewById(R.id.push_layout);
		Button push_bt = (Button) findViewById(R.id.push_bt);
		push_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.e(_TAG, "cd.isPrivacy =" + cd.isPrivacy);
				// Push settings open only when isPrivacy is 0 or -1; any other value shows the
				// privacy_mode toast instead. The result returns under request 7.
				if (0 != cd.isPrivacy && -1 != cd.isPrivacy) {
					Toast.makeText(NewHomeControlInfo.this, R.string.privacy_mode, Toast.LENGTH_SHORT).show();

				} else {

					Intent pns_intent = new Intent();
					Bundle pns_bundle = new Bundle();
					pns_bundle.putSerializable("CameraData", cd);
					pns_intent.putExtras(pns_bundle);
					pns_intent.setClass(NewHomeControlInfo.this, PushNotification.class);
					Log.i(_TAG, "push event  ===" + cd.push_event);
					startActivityForResult(pns_intent, 7);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		});

		/** Geofence */
		setGeofenceingBtn();

		Button stream_bt = (Button) findViewById(R.id.stream_bt);
		stream_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent ss_intent = new Intent();
				Bundle ss_bundle = new Bundle();
				ss_intent.putExtras(ss_bundle);
				Log.i(_TAG, "selectedCD.streamingType" + cd.streamingType);
				// streamingType 1 opens NormalSettings and any other value MobileSettings; the
				// result returns under request 6.
				if (cd.streamingType == 1) {
					ss_bundle.putSerializable("CameraData", cd);
					ss_intent.setClass(NewHomeControlInfo.this, NormalSettings.class);
				} else {
					ss_bundle.putSerializable("CameraData", cd);
					ss_intent.setClass(NewHomeControlInfo.this, MobileSettings.class);
				}

				// putExtras copies the bundle's contents at the time of the call, so this second
				// call is the one that carries CameraData; the earlier one added an empty bundle.
				ss_intent.putExtras(ss_bundle);

				if (NewHomeListPage.Debug_only == true) {
					Log.i(_TAG, "other save account ===" + cd.save_account);
				}

				startActivityForResult(ss_intent, 6);

				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		Button video_bt = (Button) findViewById(R.id.video_bt);
		video_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent vs_intent = new Intent();
				Bundle vs_bundle = new Bundle();
				vs_bundle.putSerializable("CameraData", cd);
				vs_intent.putExtras(vs_bundle);
				vs_intent.setClass(NewHomeControlInfo.this, VideoSettings.class);

				if (NewHomeListPage.Debug_only == true) {
					Log.i(_TAG, "other save account ===" + cd.save_account);
				}

				// VideoSettings returns under request 5, which matches no case in
				// onActivityResult.
				startActivityForResult(vs_intent, 5);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		Button camera_bt = (Button) findViewById(R.id.camera_bt);
		camera_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent os_intent = new Intent();
				Bundle ob_bundle = new Bundle();

				ob_bundle.putSerializable("CameraData", cd);
				os_intent.putExtras(ob_bundle);
				os_intent.setClass(NewHomeControlInfo.this, OtherSettings.class);

				if (NewHomeListPage.Debug_only == true) {
					Log.i(_TAG, "other save account ===" + cd.save_account);
				}

				// OtherSettings returns under request 4, whose result replaces cd and
				// NewHomeMainPage.cd.
				startActivityForResult(os_intent, 4);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		Button temperature_bt = (Button) findViewById(R.id.temperature_bt);

		temp_layout = (RelativeLayout) findViewById(R.id.temperature_layout);
		// The temperature row starts hidden here, and the function_bits checks below only ever set
		// it GONE again.
		temp_layout.setVisibility(View.GONE);
		line = findViewById(R.id.line);
		temperature_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent temp_intent = new Intent();
				Bundle temp_bundle = new Bundle();
				temp_bundle.putSerializable("CameraData", cd);
				temp_intent.putExtras(temp_bundle);
				temp_intent.setClass(NewHomeControlInfo.this, TemperatureChart.class);
				// TemperatureChart is started without a request code, so nothing comes back from
				// it.
				startActivity(temp_intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		if (cd.function_bits != null) {
			// Capability bits come from cd.function_bits; this log reads indexes 0 to 6, so the
			// array needs at least seven entries. When it is null, every row keeps the state set
			// above.
			Log.d(_TAG, String.format("cd function bits = [%s] [%s] [%s] [%s] [%s] [%s] [%s]", cd.function_bits[0],
					cd.function_bits[1], cd.function_bits[2], cd.function_bits[3], cd.function_bits[4],
					cd.function_bits[5], cd.function_bits[6]));
			// alarm notification function bits
			if (7 == (cd.function_bits[0] & 0x07) || 15 == (cd.function_bits[0] & 0x0f)) {
				// The alarm branches test masks from widest to narrowest: low bits 0x0F or 0x07
				// give 7 under mask 0x07 and take this branch; 0x03 or 0x0B give 3 under 0x03 and
				// take the second; 0x01 or 0x05 reach the third. The first two hide the row only
				// when NewHomeListPage.device_push_status is non-null, the third regardless of it.
				if (NewHomeListPage.device_push_status != null) {
					push_layout.setVisibility(View.GONE);
				}
			} else if ((cd.function_bits[0] & 0x03) == 3) {
				if (NewHomeListPage.device_push_status != null) {

					if (push_layout != null) { // alarm
												// notification
						push_layout.setVisibility(View.GONE);
					}
				}
			} else if ((cd.function_bits[0] & 0x01) == 1) {

				if (push_layout != null) { // alarm notification
					push_layout.setVisibility(View.GONE);
				}
				Log.i(_TAG, "not support Alarm notification");
			}
			// SD card playback
			if ((1 == cd.support_sdCard) && ((cd.function_bits[0] & 0x01) != 0)) {
				// SD card playback support is only logged; no view changes here.
				Log.i(_TAG, "support SD Card playback!!");
			}
			// temperature chart
			if (NewHomeListPage.support_temperatur_chart) {
				// With chart support enabled in NewHomeListPage, bit 0x01 of function_bits[1]
				// decides: a set bit only logs, while a clear bit or disabled support hides the
				// row and its divider.
				if (1 == (cd.function_bits[1] & 0x01)) { // support temperature
															// record
															// chart
					Log.i(_TAG, "support Temperature chart!!");
				} else {
					if (temp_layout != null) {
						temp_layout.setVisibility(View.GONE);
						line.setVisibility(View.GONE);
					}
				}
			} else {
				if (temp_layout != null) {
					temp_layout.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
				}
			}
			// SD card delete
			if (15 == (cd.function_bits[0] & 0x0f)) {
				// The low nibble 0x0F of function_bits[0], the value that also takes the first
				// alarm branch, enables SD card deletion. This and the flags below are set on cd
				// in memory, go with cd to the sub-screens and reach the database on save.
				cd.support_sd_card_delete = 1;
			}
			// **** add for support drop box
			if (NewHomeListPage.support_dropbox) {
				// Dropbox support comes from index 1 of Utility.byteToBit(function_bits[1]) and is
				// checked only when NewHomeListPage.support_dropbox is set.
				if (Utility.byteToBit(cd.function_bits[1]).get(1)) { // support_dropbox
																		// 0x02
					Log.e(_TAG, "support dropbox = 1 ");
					cd.support_DropBox = 1;
				}
			}
			// **** add for support 1280*800 Live View Resolution
			if (4 == (cd.function_bits[1] & 0x04)) {
				// Bit 0x04 of function_bits[1] sets support_1280_800; like the flags above, it is
				// only ever set to 1 here, never reset to 0.
				cd.support_1280_800 = 1;
			}
		}

		home_name_et = (ClearableEditText) findViewById(R.id.home_name_et);
		password_et = (ClearableEditText) findViewById(R.id.password_et);

		home_name_et.setText(cd.name);
		// Touching either field only marks the form dirty; returning false lets the edit text
		// still handle the touch as usual.
		home_name_et.editText.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				update_bt.setVisibility(View.VISIBLE);
				return false;
			}
		});

		password_et.editText.setTransformationMethod(new PasswordTransformationMethod());
		password_et.setText(cd.password);
		password_et.editText.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				update_bt.setVisibility(View.VISIBLE);

				return false;
			}
		});

		// update_bt starts INVISIBLE, and any edit turns it VISIBLE. The listeners above refer to
		// it but only run after onCreate returns, by which point it is assigned.
		update_bt = (Button) findViewById(R.id.update_btn);
		update_bt.setVisibility(View.INVISIBLE);

		update_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The mute value is written before any check, so a save that a later check rejects
				// still leaves the new mute value in cd.
				cd.mute_status = syncSpeakerBtn.isChecked() ? 0 : 1;

				// Checks run in this order: name neither empty nor blank, name at most 20
				// characters, password not empty, password at most 18, then no name clash. Each
				// failure shows its message and leaves the screen open.
				if ((home_name_et.getText().length() > 0) && (home_name_et.getText().trim().length() != 0)) {
					if (home_name_et.getText().length() <= 20) {

						// beforeTextChanged keeps the old text and cursor. onTextChanged treats
						// growth of two or more characters at once as an insertion and matches
						// everything from the old cursor to the end against pattern_for_camName.
						// Example: "Cam" with the cursor at 3 becomes "Cam!!x", a growth of 3, so
						// "!!x" is tested, and on a mismatch the text goes back to "Cam".
						TextWatcher watcher = new TextWatcher() {
							public void onTextChanged(CharSequence s, int start, int before, int count) {
								if (resetText == false) {
									int str_len = s.toString().length();
									if ((str_len - tmp_str.length()) >= 2) {
										String input = s.toString().substring(cursorPos, str_len);
										Matcher matcher = pattern_for_camName.matcher(input);
										if (!matcher.matches()) {
											// resetText is raised before tmp_str is restored, so
											// the callbacks caused by the restore neither
											// overwrite tmp_str nor test the text again; the next
											// onTextChanged only lowers the flag.
											resetText = true;
											home_name_et.setText(tmp_str);
											home_name_et.invalidate();

										}
									}
								} else {
									resetText = false;
								}
							}

							public void beforeTextChanged(CharSequence s, int start, int count, int after) {
								if (resetText == false) {
									cursorPos = home_name_et.getSelectionEnd();
									tmp_str = s.toString();
								}
							}

							public void afterTextChanged(Editable s) {
							}

						};// watcher

						if (password_et.getText().length() <= 0) {
							MsgDialog md = new MsgDialog(NewHomeControlInfo.this, R.string.password_cannot_be_null);
							md.Show();
							return;
						}

						if (password_et.getText().length() <= 18) {
							// The watcher is attached only here, after both password checks pass,
							// so it filters typing done after such a save attempt, not before.
							home_name_et.addTextChangedListener(watcher);

							// For check camera name
							ArrayList<CameraData> camList = null;
							if (0 == from_home) {
								camList = shareData.getCameraListForHome(cd.camId);
							} else {
								camList = shareData.camDataArrayList;
							}
							int limit = 0;
							limit = (1 == from_home) ? shareData.camDataArrayList.size() : camList.size();

							// With from_home 1 the loop walks camDataArrayList. A name equal to
							// cd.name ignoring case is accepted, so keeping or recasing the
							// current name passes; otherwise a match with any entry's name fails.
							// Example: renaming "Home" to "OFFICE" while an entry named "Office"
							// exists clears the field and shows home_name_can_not_be_the_same.
							for (int i = 0; i < limit; i++) {
								CameraData _cd = null;
								_cd = (1 == from_home) ? shareData.camDataArrayList.get(i) : camList.get(i);
								// With from_home 0, any case-insensitive match in the list from
								// getCameraListForHome is refused, without the exception made for
								// cd.name in the next check.
								if ((0 == from_home)
										&& home_name_et.getText().toString().equalsIgnoreCase(_cd.name)) {
									MsgDialog md = new MsgDialog(NewHomeControlInfo.this,
											R.string.camera_name_can_not_be_the_same);
									md.Show();
									home_name_et.setText("");
									return;
								}
								// check home name
								if (!home_name_et.getText().toString().equalsIgnoreCase(cd.name)
										&& home_name_et.getText().toString().equalsIgnoreCase(_cd.name)) {
									MsgDialog md = new MsgDialog(NewHomeControlInfo.this,
											R.string.home_name_can_not_be_the_same);
									md.Show();
									home_name_et.setText("");
									return;
								}
							}

							// Fields are copied into cd only after every check has passed.
							cd.name = home_name_et.getText().toString();
							cd.password = password_et.getText().toString();
							cd.save_admin = save_account_tb.isChecked() ? 1 : 0;
							cd.updateIcon = dynamicIconUpdate_radio_btn.isChecked() ? 1 : 0;

							// With saved admin off, save_account and save_password are emptied
							// before the database write.
							if (cd.save_admin == 0) {
								cd.save_password = "";
								cd.save_account = "";
							}
							/** add for update crop image */
							if (cd.is_use_gallery != (choose_gallery_radio_btn.isChecked() ? 1 : 0)) {
								// The gallery flag follows the radio button, so a checked dynamic
								// radio gives 0.
								cd.is_use_gallery = (choose_gallery_radio_btn.isChecked() ? 1 : 0);
							}
							// In dynamic mode, the pending crop is replaced by
							// bitmap_for_video_Image, the circular snapshot built in onCreate or
							// by the dynamic radio.
							if (cd.is_use_gallery == 0) {
								NewCameraMainPage.cropBitmap_new = bitmap_for_video_Image;
							}

							// getFileStreamPath names an entry after camId in the app's private
							// files directory; it is created as a directory, and its path is
							// stored in cd before the database write so that the icon files below
							// land in it.
							File dir = getFileStreamPath(cd.camId);
							cd.path = dir.toString();
							dir.mkdir();

							// Only a successful update refreshes home_info_map under the camId
							// string; a failure is only logged, and the save still goes on to
							// close the screen.
							if (shareData.updateCamera2DB(cd.camId, cd)) {
								String key = cd.camId + "";
								shareData.home_info_map.put(key, cd);
								Log.i(_TAG, " update success");
							} else {
								Log.i(_TAG, " update failed");
							}

							// crop image
							if ((NewCameraMainPage.cropBitmap_new != null)
									&& NewCameraMainPage.cropBitmap != NewCameraMainPage.cropBitmap_new) {
								// The reference comparison promotes a pending crop only once:
								// after cropBitmap holds the same object, a later save skips this
								// branch.
								final String image_path = cd.path + "/" + "cropIcon" + ".png";

								NewCameraMainPage.cropBitmap = NewCameraMainPage.cropBitmap_new;
								final Bitmap icon_to_save = NewCameraMainPage.cropBitmap;
								// The PNG is written on a separate thread, and only in gallery
								// mode; in dynamic mode the icon lives only in memory.
								if (1 == cd.is_use_gallery) {
									new Thread() {
										public void run() {
											shareData.saveBitmap(image_path, icon_to_save);
										}; // end run
									}.start();
								}

								// The list map gets the unblurred icon first; the blur below then
								// replaces only NewCameraMainPage.cropBitmap, using blur_value,
								// when isPrivacy is 153 and support_schedule_v2 is 1.
								CameraListActivity.cam_bitmap_object_map.put(cd.camId, NewCameraMainPage.cropBitmap);
								if ((153 == cd.isPrivacy) && (1 == cd.support_schedule_v2)) {
									NewCameraMainPage.cropBitmap = BlurStack.fastblur(change_icon_bt.getContext(),
											NewCameraMainPage.cropBitmap, blur_value);
								}

							} else if (1 == cd.is_use_gallery) {
								// In gallery mode with no new crop and no saved cropIcon.png, the
								// default camera image is circled and used as both the static icon
								// and the list icon; when the file exists, nothing changes here.
								final String image_path = cd.path + "/" + "cropIcon" + ".png";
								File f = new File(image_path);
								BitmapFactory.Options o1 = new BitmapFactory.Options();
								o1.inDither = false;
								o1.inPurgeable = true;
								if (!f.exists()) {

									NewCameraMainPage.cropBitmap = BitmapFactory.decodeResource(getResources(),
											R.drawable.default_cam_img, o1);
									NewCameraMainPage.cropBitmap = shareData
											.getCircleBitmap(NewCameraMainPage.cropBitmap);

									CameraListActivity.cam_bitmap_object_map.put(cd.camId,
											NewCameraMainPage.cropBitmap);

									if ((153 == cd.isPrivacy) && (1 == cd.support_schedule_v2)) {
										NewCameraMainPage.cropBitmap = BlurStack.fastblur(change_icon_bt.getContext(),
												NewCameraMainPage.cropBitmap, blur_value);
									}

								}

							}
							// The screen closes one second later, and only if the progress dialog
							// is still showing at that moment.
							progressBar = CustomProgressDialog.createDialog(NewHomeControlInfo.this);
							progressBar.show();
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (progressBar.isShowing()) {
										progressBar.dismiss();
										finish();
									}
								}
							}, 1000);
							// add for refresh list
							if (NewCameraMainPage.cropBitmap_new != null) {
								CameraListActivity.cam_bitmap_object_map.put(cd.camId, NewCameraMainPage.cropBitmap_new);
							}
							// Runs before the delayed finish. When cropBitmap_new is set, the map
							// entry set above is overridden with it. The blurred entry is removed so
							// an old blurred icon is not shown in the list.
							CameraListActivity.blur_bitmap_map.remove(cd.camId);

						} else {
							MsgDialog md = new MsgDialog(NewHomeControlInfo.this, R.string.Max_password_length_is_18);
							md.Show();
						}
					} else {
						MsgDialog md = new MsgDialog(NewHomeControlInfo.this, R.string.home_name_max);
						md.Show();
					}
				} else {
					MsgDialog md = new MsgDialog(NewHomeControlInfo.this, R.string.cameraName_cannot_be_null);
					md.Show();
				}
			}
		});

		Button back_bt = (Button) findViewById(R.id.back_btn);
		back_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Unsaved changes bring up a save dialog that repeats the update button's checks,
				// except the credential wipe. Choosing No discards the edits.
				if (update_bt.getVisibility() == View.VISIBLE) {
					// The dialog is made non-cancelable below, so the user has to choose Yes or
					// No.
					new AlertDialogiOSLike(NewHomeControlInfo.this)
							.setMessage(R.string.do_you_want_save)
							.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int whichButton) {

									if ((home_name_et.getText().length() > 0)
											&& (home_name_et.getText().trim().length() != 0)) {

										if (home_name_et.getText().length() <= 20) {
											// The password is checked right after the name length,
											// before the watcher is attached, which keeps the
											// update button's order of checks.
											if (passwordRefused()) {
												return;
											}

											TextWatcher watcher = new TextWatcher() {
												public void onTextChanged(CharSequence s, int start, int before,
														int count) {
													if (resetText == false) {
														int str_len = s.toString().length();
														if ((str_len - tmp_str.length()) >= 2) {
															String input = s.toString().substring(cursorPos, str_len);
															Matcher matcher = pattern_for_camName.matcher(input);
															if (!matcher.matches()) {
																resetText = true;
																home_name_et.setText(tmp_str);
																home_name_et.invalidate();
															}
														}
													} else {
														resetText = false;
													}
												}

												public void beforeTextChanged(CharSequence s, int start, int count,
														int after) {
													if (resetText == false) {
														cursorPos = home_name_et.getSelectionEnd();
														tmp_str = s.toString();
													}
												}

												public void afterTextChanged(Editable s) {

												}
											};

											home_name_et.addTextChangedListener(watcher);

											// For check camera name
											ArrayList<CameraData> camList = null;
											if (0 == from_home) {
												camList = shareData.getCameraListForHome(cd.camId);
											} else {
												camList = shareData.camDataArrayList;
											}
											int limit = 0;
											limit = (1 == from_home) ? shareData.camDataArrayList.size() : camList
													.size();

											// Same duplicate-name rules as the update button,
											// including clearing the field on a clash.
											for (int i = 0; i < limit; i++) {
												CameraData _cd = null;
												_cd = (1 == from_home) ? shareData.camDataArrayList.get(i) : camList
														.get(i);
												if ((0 == from_home)
														&& home_name_et.getText().toString()
																.equalsIgnoreCase(_cd.name)) {
													MsgDialog md = new MsgDialog(NewHomeControlInfo.this,
															R.string.camera_name_can_not_be_the_same);
													md.Show();
													home_name_et.setText("");
													return;

												}
												// check home name
												if (!home_name_et.getText().toString().equalsIgnoreCase(cd.name)
														&& home_name_et.getText().toString()
																.equalsIgnoreCase(_cd.name)) {
													MsgDialog md = new MsgDialog(NewHomeControlInfo.this,
															R.string.home_name_can_not_be_the_same);
													md.Show();
													home_name_et.setText("");
													return;

												}
											}

											cd.name = home_name_et.getText().toString();
											cd.password = password_et.getText().toString();
											cd.save_admin = save_account_tb.isChecked() ? 1 : 0;
											cd.updateIcon = dynamicIconUpdate_radio_btn.isChecked() ? 1 : 0;
											/** add for crop image */
											if (cd.is_use_gallery != (choose_gallery_radio_btn.isChecked() ? 1 : 0)) {
												cd.is_use_gallery = (choose_gallery_radio_btn.isChecked() ? 1 : 0);
											}
											if (cd.is_use_gallery == 0) {
												NewCameraMainPage.cropBitmap_new = bitmap_for_video_Image;
											}

											File dir = getFileStreamPath(cd.camId);
											cd.path = dir.toString();
											dir.mkdir();

											if (shareData.updateCamera2DB(cd.camId, cd)) {
												String key = cd.camId + "";
												shareData.home_info_map.put(key, cd);

												Log.i(_TAG, " update success");
											} else {
												Log.i(_TAG, " update failed");

											}

											// Same crop promotion, background PNG write and
											// privacy blur as the update button path.
											if ((NewCameraMainPage.cropBitmap_new != null)
													&& NewCameraMainPage.cropBitmap != NewCameraMainPage.cropBitmap_new) {

												final String image_path = cd.path + "/" + "cropIcon" + ".png";

												NewCameraMainPage.cropBitmap = NewCameraMainPage.cropBitmap_new;
												final Bitmap icon_to_save = NewCameraMainPage.cropBitmap;

												if (1 == cd.is_use_gallery) {
													new Thread() {
														public void run() {
															shareData.saveBitmap(image_path,
																	icon_to_save);
														}; // end run
													}.start();
												}
												CameraListActivity.cam_bitmap_object_map.put(cd.camId,
														NewCameraMainPage.cropBitmap);
												if ((153 == cd.isPrivacy) && (1 == cd.support_schedule_v2)) {
													NewCameraMainPage.cropBitmap = BlurStack.fastblur(
															change_icon_bt.getContext(),
															NewCameraMainPage.cropBitmap, blur_value);
												}

											} else if (1 == cd.is_use_gallery) {
												final String image_path = cd.path + "/" + "cropIcon" + ".png";
												File f = new File(image_path);
												BitmapFactory.Options o1 = new BitmapFactory.Options();
												o1.inDither = false;
												o1.inPurgeable = true;
												if (!f.exists()) {

													NewCameraMainPage.cropBitmap = BitmapFactory.decodeResource(
															getResources(), R.drawable.default_cam_img, o1);
													NewCameraMainPage.cropBitmap = shareData
															.getCircleBitmap(NewCameraMainPage.cropBitmap);

													CameraListActivity.cam_bitmap_object_map.put(cd.camId,
															NewCameraMainPage.cropBitmap);

													if ((153 == cd.isPrivacy) && (1 == cd.support_schedule_v2)) {
														NewCameraMainPage.cropBitmap = BlurStack.fastblur(change_icon_bt
																.getContext(), NewCameraMainPage.cropBitmap,
																blur_value);
													}

												}

											}

											// Unlike the update button, this close also applies
											// the fade transition.
											progressBar = CustomProgressDialog.createDialog(NewHomeControlInfo.this);
											progressBar.show();
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													if (progressBar.isShowing()) {
														progressBar.dismiss();
														finish();
														overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
													}
												}
											}, 1000);

										} else {
											MsgDialog md = new MsgDialog(NewHomeControlInfo.this,
													R.string.home_name_max);
											md.Show();
										}

									} else {
										MsgDialog md = new MsgDialog(NewHomeControlInfo.this,
												R.string.cameraName_cannot_be_null);
										md.Show();
									}
								}
							})
							.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									finish();
									overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
								}
							}).setCancelable(false).create().show();
				}

				else {
					// With no pending edits, the screen returns RESULT_OK with the intent field
					// and closes with a fade.
					setResult(RESULT_OK, intent);
					finish();
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			}
		});

	}

	/**
	 * Refuses an empty password, or one over 18 characters, with the update button's message.
	 */
	private boolean passwordRefused() {
		// Returns true after showing the message, so callers only need to return; the limits match
		// the update button's checks.
		if (password_et.getText().length() <= 0) {
			MsgDialog md = new MsgDialog(NewHomeControlInfo.this, R.string.password_cannot_be_null);
			md.Show();
			return true;
		}
		if (password_et.getText().length() > 18) {
			MsgDialog md = new MsgDialog(NewHomeControlInfo.this, R.string.Max_password_length_is_18);
			md.Show();
			return true;
		}
		return false;
	}

	/**
	 * Hides the geofence row and wires its button; GeofenceingActivity receives CameraData inside
	 * a nested bundle under "bundleData" rather than as top-level extras, and is started without a
	 * request code.
	 */
	private void setGeofenceingBtn() {

		// 需判斷是否有支援此功能
		RelativeLayout geofence_layout = (RelativeLayout) findViewById(R.id.geofence_layout);
		geofence_layout.setVisibility(View.GONE);

		Button geofence_bt = (Button) findViewById(R.id.geofence_bt);
		geofence_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("CameraData", cd);
				intent.putExtra("bundleData", bundle);
				intent.setClass(NewHomeControlInfo.this, GeofenceingActivity.class);

				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on the request codes used above; codes 5 and 6 match no case and their
		// results are ignored.
		switch (requestCode) {
		case 4:
			try {
				// A null data throws inside the try and is caught; otherwise the returned
				// CameraData becomes cd here and in NewHomeMainPage.cd.
				bundle = data.getExtras();
				cd = (CameraData) bundle.getSerializable("CameraData");
				NewHomeMainPage.cd = cd;
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			break;
		case 7: {
			// -1 is Activity.RESULT_OK. A set_gmail_account value of 1 skips the database write;
			// otherwise the returned cd is saved, and its path is recomputed only when the update
			// succeeds.
			if (-1 == resultCode) {
				Bundle bundle = data.getExtras();
				cd = (CameraData) bundle.getSerializable("CameraData");
				int set_gmail_acc = bundle.getInt("set_gmail_account");
				if (set_gmail_acc != 1) {
					if (NewHomeListPage.Debug_only == true) {
						Log.i(_TAG, "set_gmail_acc = " + set_gmail_acc);
					}
					if (cd != null) {

						if (shareData.updateCamera2DB(cd.camId, cd)) {
							cd.path = getFileStreamPath(cd.camId).toString();
						}
						Log.i(_TAG, "selectedCD.PUSH_EVENT ===" + cd.push_event + "selectedCD.PUSH status =" + cd.push_resend_status);
					} else {
						Log.e(_TAG, "onActivityResult - EDIT_CAMERA, CameraData is NULL!");
					}
				}
			}
			break;
		}
		case 16: {
			if (-1 == resultCode) {
				final Bundle bundle = data.getExtras();
				cd = (CameraData) bundle.getSerializable("CameraData");
				if (cd != null) {

					// homeId is set to camId before the camera is added to both the in-memory list
					// and the database.
					cd.homeId = cd.camId;
					get_support_dialog = CustomProgressDialog.createDialog(this);
					get_support_dialog.show();

					shareData.camDataArrayList.add(cd);
					if (shareData.addCamera2DB(this, cd)) {
						// The status request goes out only after a successful insert.
						sendCheckOneCamIDsOnlineStatusRequst(cd.camId);
						Handler delay = new Handler();
						delay.postDelayed(new Runnable() {
							@Override
							public void run() {
								get_support_dialog.dismiss();
								// update cd
								int count = shareData.camDataArrayList.size();
								// Two seconds later, the dialog closes and cd is looked up again
								// by camId in camDataArrayList; when several entries match, the
								// last one wins.
								for (int p = 0; p < count; p++) {
									if (shareData.camDataArrayList.get(p).camId.equals(cd.camId)) {
										cd = new CameraData();
										cd = shareData.camDataArrayList.get(p);
										Log.i(_TAG, String.format("model id = %d", cd.model_id));
									}
								}
								// Example: model_id 3 with function_bits[1] of 0x09 gives 0x09 &
								// 0x08 = 8, so the camera is returned with RESULT_OK; a value of
								// 0x01 gives 0, so it is deleted from the database and the list
								// and an error is shown.
								if ((cd.model_id > 0) && (8 == (cd.function_bits[1] & 0x08))) {
									bundle.putSerializable("CameraData", cd);
									intent.putExtras(bundle);
									setResult(RESULT_OK, intent);
									onBackPressed();
								} else {
									// Delete control from db.
									shareData.deleteCameraFromDB(cd.camId);
									shareData.camDataArrayList.remove(cd);
									MsgDialog md = new MsgDialog(NewHomeControlInfo.this,
											R.string.this_control_have_problem);
									md.Show();
								}

							}
						}, 2000);
					}
				} else {
					Log.e(_TAG, "onActivityResult, CameraData is NULL!");
					Toast.makeText(this, "onActivityResult, CameraData is NULL!", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}

		// Request 20 only refreshes the preview; the crop itself stays in
		// NewCameraMainPage.cropBitmap_new until a save uses it.
		case 20:// add for select icon
			if (NewCameraMainPage.cropBitmap_new != null) {
				change_icon_bt.setImageBitmap(NewCameraMainPage.cropBitmap_new);
			}

			break;
		}
	}

	/**
	 * Send the check Camera ID online status request to the local daemon process
	 * 
	 * @return always 0
	 */
	public static int sendCheckOneCamIDsOnlineStatusRequst(final String camid) {
		// The work runs on a new thread, so the method returns 0 at once and send failures only
		// reach the log.
		Thread checkCamOnlineStatusThread = new Thread() {
			public void run() {
				DatagramSocket sock = null;
				SocketException se_check_camid_online_exception = null;
				UnknownHostException uhe_check_camid_online_exception = null;
				IOException ie_check_camid_online_exception = null;
				// 22 bytes in total: 11 fixed leading bytes, 9 camid bytes, then 2 fixed trailing
				// bytes.
				int pkt_len = 22;

				if ((null == camid) || (9 != camid.length())) {
					Log.e(_TAG, "sendCheckOneCamIDsOnlineStatusRequst - camid is either null or len isn't 9");
					
				}
					

				try {
					sock = new DatagramSocket();
					byte sendBuf[] = new byte[pkt_len];
					sendBuf[0] = (byte) 0xAB;
					sendBuf[1] = (byte) 0xCD;
					sendBuf[2] = (byte) 0x00;
					sendBuf[3] = (byte) 0x12;
					sendBuf[4] = (byte) 0x01;
					sendBuf[5] = (byte) 0x13;
					sendBuf[6] = (byte) 0x01;
					sendBuf[7] = (byte) 0x01;
					sendBuf[8] = (byte) 0x01;
					sendBuf[9] = (byte) 0x02;
					sendBuf[10] = (byte) 0x0a;
					// getBytes uses the platform default charset, and exactly 9 of those bytes
					// fill offsets 11 to 19.
					System.arraycopy(camid.getBytes(), 0, sendBuf, 11, 9);

					sendBuf[20] = (byte) 0x00;
					sendBuf[21] = (byte) 0xfe;

					InetAddress local;
					// The packet goes to the loopback address, so only a process on this device
					// listening on UDP port 6037 receives it.
					int serverPort = 6037;
					try {
						local = InetAddress.getByName("127.0.0.1");
						DatagramPacket p = new DatagramPacket(sendBuf, pkt_len, local, serverPort);
						sock.send(p);
						// Nulling sock after the close keeps the outer finally from closing it
						// again; after a send failure, sock is still set, and that finally closes
						// it.
						sock.close();
						sock = null;

						if (NewHomeListPage.Debug_only == true) {
							Log.i(_TAG, String.format("Get CamID %s online status request sent!", camid));
						}
					} catch (UnknownHostException uhe) {
						uhe_check_camid_online_exception = uhe;
					} catch (IOException ie) {
						ie_check_camid_online_exception = ie;
					} finally {
						if (null != ie_check_camid_online_exception) {
							Log.e(_TAG, "IOException, ie = " + ie_check_camid_online_exception.toString());
						}

						if (null != uhe_check_camid_online_exception) {
							Log.e(_TAG, "UnknownHostException, uhe = " + uhe_check_camid_online_exception.toString());
						}
					}

				} catch (SocketException se) {
					se_check_camid_online_exception = se;
				} finally {
					// Each exception is stored and then logged from a finally block; none is
					// rethrown, so the thread simply ends.
					if (null != se_check_camid_online_exception) {
						Log.e(_TAG, "SocketException = " + se_check_camid_online_exception.toString());
					}
					if (null != sock) {
						sock.close();
					}

				}

				
			}
		};

		checkCamOnlineStatusThread.start();

		return 0;
	}

	public void writeSettingsToFile() {
		// Serializes shareData.nodeID_map with ObjectSerializer and stores the text in the private
		// preferences file ZWAVE_PUSH_SETTING_INFO under a key of the same name; the cast requires
		// the map's runtime type to be Serializable.
		SharedPreferences preferences = getSharedPreferences("ZWAVE_PUSH_SETTING_INFO", MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();
		try {
			editor.putString("ZWAVE_PUSH_SETTING_INFO", ObjectSerializer.serialize((Serializable) shareData.nodeID_map));
		} catch (IOException e) {
			Log.i("Qoo", e.getMessage());
		}
		// commit writes synchronously on the calling thread; after an IOException, nothing new was
		// put, so the stored value stays as it was.
		editor.commit();
	}

	@Override
	public void onBackPressed() {
		Log.e(_TAG, "Information-onBackPressed, get BACK key!!!");
		// The null check covers a back press arriving while update_bt is still unassigned.
		if ((update_bt != null) && (update_bt.getVisibility() == View.VISIBLE)) {
			new AlertDialogiOSLike(NewHomeControlInfo.this)
					.setMessage(R.string.do_you_want_save)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {

							// This save path checks the name and password as the update button
							// does. There is no credential wipe or default-icon fallback here.
							if ((home_name_et.getText().length() > 0)
									&& (home_name_et.getText().trim().length() != 0)) {

									// Here the 20-character limit is checked with an early return
									// instead of nesting, and shows the same message.
									if (home_name_et.getText().length() > 20) {
										MsgDialog md = new MsgDialog(NewHomeControlInfo.this, R.string.home_name_max);
										md.Show();
										return;
									}
									if (passwordRefused()) {
										return;
									}

									TextWatcher watcher = new TextWatcher() {
										public void onTextChanged(CharSequence s, int start, int before, int count) {
											if (resetText == false) {
												int str_len = s.toString().length();
												if ((str_len - tmp_str.length()) >= 2) {
													String input = s.toString().substring(cursorPos, str_len);
													Matcher matcher = pattern_for_camName.matcher(input);
													if (!matcher.matches()) {
														resetText = true;
														home_name_et.setText(tmp_str);
														home_name_et.invalidate();
													}
												}
											} else {
												resetText = false;
											}
										}

										public void beforeTextChanged(CharSequence s, int start, int count, int after) {
											if (resetText == false) {
												cursorPos = home_name_et.getSelectionEnd();
												tmp_str = s.toString();
											}
										}

										public void afterTextChanged(Editable s) {

										}
									};

									home_name_et.addTextChangedListener(watcher);

									// For check camera name
									ArrayList<CameraData> camList = null;
									if (0 == from_home) {
										camList = shareData.getCameraListForHome(cd.camId);
									} else {
										camList = shareData.camDataArrayList;
									}
									int limit = 0;
									limit = (1 == from_home) ? shareData.camDataArrayList.size() : camList.size();

									for (int i = 0; i < limit; i++) {
										CameraData _cd = null;
										_cd = (1 == from_home) ? shareData.camDataArrayList.get(i) : camList.get(i);
										if ((0 == from_home)
												&& home_name_et.getText().toString().equalsIgnoreCase(_cd.name)) {
											MsgDialog md = new MsgDialog(NewHomeControlInfo.this,
													R.string.camera_name_can_not_be_the_same);
											md.Show();
											home_name_et.setText("");
											return;

										}
										// check home name
										if (!home_name_et.getText().toString().equalsIgnoreCase(cd.name)
												&& home_name_et.getText().toString().equalsIgnoreCase(_cd.name)) {
											MsgDialog md = new MsgDialog(NewHomeControlInfo.this,
													R.string.home_name_can_not_be_the_same);
											md.Show();
											home_name_et.setText("");
											return;

										}
									}

									// Same field copy, database write and crop promotion as the
									// other two save paths.
									cd.name = home_name_et.getText().toString();
									cd.password = password_et.getText().toString();
									cd.save_admin = save_account_tb.isChecked() ? 1 : 0;
									cd.updateIcon = dynamicIconUpdate_radio_btn.isChecked() ? 1 : 0;
									/** add for crop image */
									if (cd.is_use_gallery != (choose_gallery_radio_btn.isChecked() ? 1 : 0)) {
										cd.is_use_gallery = (choose_gallery_radio_btn.isChecked() ? 1 : 0);
									}
									if (cd.is_use_gallery == 0) {
										NewCameraMainPage.cropBitmap_new = bitmap_for_video_Image;
									}

									File dir = getFileStreamPath(cd.camId);
									cd.path = dir.toString();
									dir.mkdir();

									if (shareData.updateCamera2DB(cd.camId, cd)) {
										String key = cd.camId + "";
										shareData.home_info_map.put(key, cd);

										Log.i(_TAG, " update success");
									} else {
										Log.i(_TAG, " update failed");

									}

									if ((NewCameraMainPage.cropBitmap_new != null)
											&& NewCameraMainPage.cropBitmap != NewCameraMainPage.cropBitmap_new) {

										final String image_path = cd.path + "/" + "cropIcon" + ".png";

										NewCameraMainPage.cropBitmap = NewCameraMainPage.cropBitmap_new;
										final Bitmap icon_to_save = NewCameraMainPage.cropBitmap;

										if (1 == cd.is_use_gallery) {
											new Thread() {
												public void run() {
													shareData.saveBitmap(image_path, icon_to_save);
												}; // end run
											}.start();
										}
										CameraListActivity.cam_bitmap_object_map.put(cd.camId,
												NewCameraMainPage.cropBitmap);
										if ((153 == cd.isPrivacy) && (1 == cd.support_schedule_v2)) {
											NewCameraMainPage.cropBitmap = BlurStack.fastblur(change_icon_bt
													.getContext(), NewCameraMainPage.cropBitmap, blur_value);
										}

									}

									progressBar = CustomProgressDialog.createDialog(NewHomeControlInfo.this);
									progressBar.show();
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											if (progressBar.isShowing()) {
												progressBar.dismiss();
												finish();
												overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
											}
										}
									}, 1000);

							} else {
								MsgDialog md = new MsgDialog(NewHomeControlInfo.this, R.string.cameraName_cannot_be_null);
								md.Show();
							}
						}
					})
					.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
							overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
						}
					}).setCancelable(false).create().show();
			// Returning here skips super.onBackPressed, so the activity stays open until a dialog
			// button is chosen.
			return;
		}

		else {
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}

		super.onBackPressed();
	}

}
