/*
 * Shows a camera's date and time admin info: time zone, current time and system uptime. onCreate
 * reads CameraData from the launching extras, hides the content and starts
 * GetOtherSettingsadminTimeinfoTask with the camera id. The task builds a UDP request holding the
 * camera id and the admin account and password, sends it to port 6037 on the loopback address and
 * waits up to 10 seconds for one reply. onPostExecute checks the reply header with parseReply,
 * then OtherSettingsAdminDateTimeData parses the reply and showSettings fills the views and wires
 * the navigation to CitiesActivity. A failed request or error reply shows a dialog whose OK button
 * closes the screen.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.OtherSettingsAdminDateTimeData;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.util.EncodingUtils;

public class OtherSettingsadminTimeInfo extends Activity implements OnClickListener {

	/**
	 * Log tag for every message from this screen and from its background task.
	 */
	private static final String _TAG = "mCamView-OtherSettingsadminTimeInfo";
	Bundle bundle_return;
	ScrollView parnentLayout;
	CameraData cd;
	Bundle bundle;
	OtherSettingsAdminDateTimeData osadtd_set = new OtherSettingsAdminDateTimeData();
	/**
	 * Slot 0 holds the admin account and slot 1 the password; doInBackground fills both from the
	 * launching extras, and the click handlers set up in showSettings pass them on to
	 * CitiesActivity. Those handlers exist only after the task has finished.
	 */
	String[] Admin_data = new String[2];
	ZwaveShareData shareData = ZwaveShareData.instance();

	/**
	 * Null until a reply has passed parseReply with result 0; onPostExecute then builds it from
	 * that same reply, and showSettings and CitiesActivity read it.
	 */
	OtherSettingsAdminDateTimeData osadtd;

	/**
	 * Display names for the device's time zone codes: code n, from 1 to 51 as the trailing numbers
	 * show, is displayed as entry n - 1 in showSettings.
	 */
	private String[] countries = {
			"(GMT-12:00) Kwajalein",							// 1
			"(GMT-11:00) Midway Island, Samoa",					// 2
			"(GMT-10:00) Hawaii",								// 3
			"(GMT-09:00) Alaska",								// 4
			"(GMT-08:00) Pacific Time (USA & Canada)",			// 5
			"(GMT-07:00) Arizona",								// 6
			"(GMT-07:00) Mountain Time (USA & Canada)",			// 7
			"(GMT-06:00) Mexico",								// 8
			"(GMT-06:00) Central Time (USA & Canada)",			// 9
			"(GMT-05:00) Indiana East, Colombia, Panama",		// 10
			"(GMT-05:00) Eastern Time (USA & Canada)",			// 11
			"(GMT-04:30) Caracas",								// 12
			"(GMT-04:00) Bolivia, Venezuela",					// 13
			"(GMT-04:00) Atlantic Time (Canada), Brazil West",	// 14
			"(GMT-03:00) Guyana",								// 15
			"(GMT-03:00) Brazil East, Greenland",				// 16
			"(GMT-02:00) Mid-Atlantic",							// 17
			"(GMT-01:00) Azores",								// 18
			"(GMT) Gambia, Liberia, Morocco",					// 19
			"(GMT) England",									// 20
			"(GMT+01:00) Tunisia",								// 21
			"(GMT+01:00) France, Germany, Italy",				// 22
			"(GMT+02:00) South Africa",							// 23
			"(GMT+02:00) Greece, Ukraine, Romania, Turkey",		// 24
			"(GMT+03:00) Iraq, Jordan, Kuwait",					// 25
			"(GMT+03:00) Moscow, St. Petersburg, Volgograd",	// 26
			"(GMT+03:30) Tehran",								// 27
			"(GMT+04:00) Armenia",								// 28
			"(GMT+04:00) Baku",									// 29
			"(GMT+05:00) Pakistan, Russia",						// 30
			"(GMT+05:00) Ekaterinburg",							// 31
			"(GMT+05:30) Kolkata, Mumbai, New Delhi",			// 32
			"(GMT+05:45) Kathmandu",							// 33
			"(GMT+06:00) Bangladesh, Russia",					// 34
			"(GMT+06:00) Almaty, Novosibirsk",					// 35
			"(GMT+06:30) Yangon (Rangoon)",						// 36
			"(GMT+07:00) Thailand, Russia",						// 37
			"(GMT+07:00) Krasnoyarsk",							// 38
			"(GMT+08:00) China, Hong Kong, Australia Western",	// 39
			"(GMT+08:00) Singapore, Taiwan, Russia",			// 40
			"(GMT+08:00) Irkutsk, Ulaan Bataar",				// 41
			"(GMT+09:00) Japan, Korea",							// 42
			"(GMT+09:00) Yakutsk",								// 43
			"(GMT+09:30) Central Australia",					// 44
			"(GMT+09:30) Adelaide",								// 45
			"(GMT+10:00) Guam, Russia",							// 46
			"(GMT+10:00) Australia",							// 47
			"(GMT+11:00) Solomon Islands",						// 48
			"(GMT+12:00) Fiji",									// 49
			"(GMT+12:00) New Zealand",							// 50
			"(GMT+13:00) Nukualofa"								// 51
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);

		bundle = this.getIntent().getExtras();
		// If the extras bundle is missing, or it has no CameraData, the activity ends before any
		// layout is set, so no later code runs without cd.
		cd = (bundle != null) ? (CameraData) bundle.getSerializable("CameraData") : null;
		if (bundle != null) {
			if (cd == null) {
				Log.e(_TAG, "Error - CameraData is NULL");
				finish();
				return;
			}

			setContentView(R.layout.other_settings_admin_time_info);
			Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
			ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
			shareData.setFont(root, mFont);
			
			// Sets the default handler for every thread that has no handler of its own, unless the
			// SplashScreen flag turns this off.
			if (!SplashScreen.disable_chash_handle) {
				Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this)); 
			}
			
			
			parnentLayout = (ScrollView) findViewById(R.id.scrollView1);
			// The content stays hidden until showSettings runs, so the empty layout is never
			// visible while the request is pending.
			parnentLayout.setVisibility(View.INVISIBLE);

			// The camera id is the only task argument; doInBackground reads the credentials from
			// the same extras itself.
			new GetOtherSettingsadminTimeinfoTask().execute(cd.camId);
		} else {
			Log.e(_TAG, "Error - bundle is NULL");
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// The request code is the resource id passed by both click handlers in showSettings.
		// RESULT_OK means the timezone was changed, so this screen closes too.
		case R.string.admin_date_changingTimezoneWillHaveTheDeviceRestartForApplyingTheChange:
			if (RESULT_OK == resultCode) {
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * onPostExecute calls this on the UI thread, and only after osadtd has been parsed from a
	 * reply with error code 0. It shows the content, wires the back and navigation handlers and
	 * fills the time fields.
	 */
	public void showSettings() {
		parnentLayout.setVisibility(View.VISIBLE);
		RelativeLayout time_value_infoLayout = (RelativeLayout) findViewById(R.id.admin_timezone_value);
		TextView admin_time_info = (TextView) findViewById(R.id.other_admin_time_info);
		TextView current_time_info = (TextView) findViewById(R.id.admin_current_time_info);
		TextView system_up_time_days = (TextView) findViewById(R.id.admin_system_up_time_days);
		TextView system_up_time_hours = (TextView) findViewById(R.id.admin_system_up_time_hours);
		TextView system_up_time_mins = (TextView) findViewById(R.id.admin_system_up_time_mins);
		TextView system_up_time_secs = (TextView) findViewById(R.id.admin_system_up_time_secs);
		ImageView go_cities = (ImageView) findViewById(R.id.admin_forwardArrow);

		// for text
		admin_time_info.setTextColor(0xffffffff);
		admin_time_info.setSelected(true);

		TextView time_zone = (TextView) findViewById(R.id.timezone);
		time_zone.setSelected(true);
		TextView current_time = (TextView) findViewById(R.id.current_time);
		current_time.setSelected(true);
		TextView system_time = (TextView) findViewById(R.id.system_time);
		system_time.setSelected(true);

        // The arrow and the time zone row start the same CitiesActivity request. Its request code
        // is a string resource id, which onActivityResult matches in order to close this screen
        // when the child returns RESULT_OK.
        go_cities.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent admin_time_intent = new Intent();
				admin_time_intent.setClass(OtherSettingsadminTimeInfo.this, CitiesActivity.class);
				Bundle admin_time_bundle = new Bundle();
				admin_time_bundle.putSerializable("CameraData", cd);
				admin_time_bundle.putSerializable("osadtd", osadtd);
				// put admin account and admin pw
				admin_time_bundle.putSerializable("admin_account", Admin_data[0]);
				admin_time_bundle.putSerializable("admin_pw", Admin_data[1]);

				admin_time_intent.putExtras(admin_time_bundle);
				startActivityForResult(admin_time_intent, R.string.admin_date_changingTimezoneWillHaveTheDeviceRestartForApplyingTheChange);
			}
		});

		Button back_bt = (Button) findViewById(R.id.other_settings_back);
		back_bt.setSelected(true);
		back_bt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				OtherSettingsadminTimeInfo.this.finish();
			}
		});

		if (osadtd != null) {
			// Uptime is a count of seconds split into days, hours, minutes and seconds; for
			// example 93784 gives 1 day (86400), (93784 - 86400) / 3600 = 2 hours, 1563 % 60 = 3
			// minutes and 93784 % 60 = 4 seconds.
			int utime = osadtd.system_up_time;
			int udays = utime / (60 * 60 * 24);
			int uhours = (utime - (60 * 60 * 24) * udays) / (60 * 60);
			int umins = (utime / 60) % 60;
			int usecs = utime % 60;
			String timenull = "0";
			if (udays == 0 || uhours == 0 || umins == 0 || usecs == 0) {
				system_up_time_days.setText(timenull);
				system_up_time_hours.setText(timenull);
				system_up_time_mins.setText(timenull);
				system_up_time_secs.setText(timenull);
			}

			system_up_time_days.setText(String.valueOf(udays));
			system_up_time_hours.setText(String.valueOf(uhours));
			system_up_time_mins.setText(String.valueOf(umins));
			system_up_time_secs.setText(String.valueOf(usecs));
			// Current time arrives as dash-separated fields, year first with two digits. Each
			// one-digit field gets a leading zero, so 7 becomes 07, and the year gets the prefix
			// 20, giving 20YY/MM/DD hh:mm:ss. At least six fields are needed, because array[5] is
			// read.
			String[] array = osadtd.currrent_time.split("-");
			for (int i = 0; i < array.length; i++) {
				if (array[i].length() < 2) {
					array[i] = "0" + array[i];
				}
			}
			StringBuffer buf = new StringBuffer();
			buf.append("20");
			buf.append(array[0]).append("/");
			buf.append(array[1]).append("/");
			buf.append(array[2]).append(" ");
			buf.append(array[3]).append(":");
			buf.append(array[4]).append(":");
			buf.append(array[5]);
			current_time_info.setText(buf.toString());

			// Unlike the arrow, the row only becomes clickable here, when osadtd is present.
			time_value_infoLayout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent admin_time_intent = new Intent();
					admin_time_intent.setClass(OtherSettingsadminTimeInfo.this, CitiesActivity.class);
					Bundle admin_time_bundle = new Bundle();
					admin_time_bundle.putSerializable("CameraData", cd);
					admin_time_bundle.putSerializable("osadtd", osadtd);
					// put admin account and admin pw
					admin_time_bundle.putSerializable("admin_account", Admin_data[0]);
					admin_time_bundle.putSerializable("admin_pw", Admin_data[1]);

					admin_time_intent.putExtras(admin_time_bundle);
					startActivityForResult(admin_time_intent, R.string.admin_date_changingTimezoneWillHaveTheDeviceRestartForApplyingTheChange);
				}
			});

			// Maps time zone code n to countries[n - 1]; for example, code 42 shows (GMT+09:00)
			// Japan, Korea. Codes outside 1 to 51 match no case, so the label keeps the text the
			// layout gave it.
			switch (osadtd.time_zone) {
			//gmt -12:00
			case 1:
				admin_time_info.setText(countries[0]);
				break;
			// gmt -11:00
			case 2:
				admin_time_info.setText(countries[1]);
				break;
			// gmt -10:00
			case 3:
				admin_time_info.setText(countries[2]);
				break;
			// gmt -09:00
			case 4:
				admin_time_info.setText(countries[3]);
				break;
			// gmt -08:00
			case 5:
				admin_time_info.setText(countries[4]);
				break;
			// gmt -07:00
			case 6:
				admin_time_info.setText(countries[5]);
				break;
			// gmt -07:00
			case 7:
				admin_time_info.setText(countries[6]);
				break;
			// gmt -06:00
			case 8:
				admin_time_info.setText(countries[7]);
				break;
			// gmt -06:00
			case 9:
				admin_time_info.setText(countries[8]);
				break;
			// gmt -05:00
			case 10:
				admin_time_info.setText(countries[9]);
				break;
			// gmt -05:00
			case 11:
				admin_time_info.setText(countries[10]);
				break;
			// gmt -04:30
			case 12:
				admin_time_info.setText(countries[11]);
				break;
			// gmt -04:00
			case 13:
				admin_time_info.setText(countries[12]);
				break;
			// gmt -04:00
			case 14:
				admin_time_info.setText(countries[13]);
				break;
			// gmt -03:00
			case 15:
				admin_time_info.setText(countries[14]);
				break;
			// gmt -03:00
			case 16:
				admin_time_info.setText(countries[15]);
				break;
			// gmt -02:00
			case 17:
				admin_time_info.setText(countries[16]);
				break;
			// gmt -01:00
			case 18:
				admin_time_info.setText(countries[17]);
				break;
			// gmt+00:00
			case 19:
				admin_time_info.setText(countries[18]);
				break;
			// gmt+00:00
			case 20:
				admin_time_info.setText(countries[19]);
				break;
			// gmt +01:00
			case 21:
				admin_time_info.setText(countries[20]);
				break;
			// gmt +01:00
			case 22:
				admin_time_info.setText(countries[21]);
				break;
			// gmt +02:00
			case 23:
				admin_time_info.setText(countries[22]);
				break;
			// gmt +02:00
			case 24:
				admin_time_info.setText(countries[23]);
				break;
			// gmt +03:00
			case 25:
				admin_time_info.setText(countries[24]);
				break;
			// gmt +03:00
			case 26:
				admin_time_info.setText(countries[25]);
				break;
			// gmt +03:30
			case 27:
				admin_time_info.setText(countries[26]);
				break;
			// gmt +04:00
			case 28:
				admin_time_info.setText(countries[27]);
				break;
			//gmt +04:00
			case 29:
				admin_time_info.setText(countries[28]);
				break;
			// gmt +05:00
			case 30:
				admin_time_info.setText(countries[29]);
				break;
			// gmt +05:00
			case 31:
				admin_time_info.setText(countries[30]);
				break;
			// gmt +05:30
			case 32:
				admin_time_info.setText(countries[31]);
				break;
			// gmt +05:45
			case 33:
				admin_time_info.setText(countries[32]);
				break;
			// gmt +06:00
			case 34:
				admin_time_info.setText(countries[33]);
				break;
			// gmt +06:00
			case 35:
				admin_time_info.setText(countries[34]);
				break;
			// gmt +06:30
			case 36:
				admin_time_info.setText(countries[35]);
				break;
			// gmt +07:00
			case 37:
				admin_time_info.setText(countries[36]);
				break;
			// gmt +07:00
			case 38:
				admin_time_info.setText(countries[37]);
				break;
			// gmt +08:00
			case 39:
				admin_time_info.setText(countries[38]);
				break;
			// gmt +08:00
			case 40:
				admin_time_info.setText(countries[39]);
				break;
			// gmt +08:00
			case 41:
				admin_time_info.setText(countries[40]);
				break;
			// gmt +09:00
			case 42:
				admin_time_info.setText(countries[41]);
				break;
			// gmt +09:00
			case 43:
				admin_time_info.setText(countries[42]);
				break;
			// gmt +09:30
			case 44:
				admin_time_info.setText(countries[43]);
				break;
			// gmt +09:30
			case 45:
				admin_time_info.setText(countries[44]);
				break;
			// gmt +10:00
			case 46:
				admin_time_info.setText(countries[45]);
				break;
			// gmt +10:00
			case 47:
				admin_time_info.setText(countries[46]);
				break;
			// gmt +11:00
			case 48:
				admin_time_info.setText(countries[47]);
				break;
			// gmt +12:00
			case 49:
				admin_time_info.setText(countries[48]);
				break;
			// gmt +12:00
			case 50:
				admin_time_info.setText(countries[49]);
				break;
			// gmt +13:00
			case 51:
				admin_time_info.setText(countries[50]);
				break;
			default:
				break;
			}
		}
		else {
			Log.e(_TAG, "Error - ossea is NULL");
			finish();
		}
	}

	/**
	 * Required by the OnClickListener interface; the views on this screen use their own anonymous
	 * listeners instead.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * Runs one request and reply exchange. onPreExecute shows a modal progress dialog,
	 * doInBackground sends the request and returns the raw reply or null, and onPostExecute checks
	 * it and shows either the settings or an error dialog.
	 */
	private class GetOtherSettingsadminTimeinfoTask extends AsyncTask<String, Void, byte[]> {
		private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(OtherSettingsadminTimeInfo.this);
		/**
		 * The back key in the progress dialog sets this; once it is true, onPostExecute ignores
		 * the result because the activity is already finishing.
		 */
		boolean cancelled = false;

		protected void onPreExecute() {
			// A touch outside cannot dismiss the dialog. Only the first press of the back key
			// (repeat count 0) cancels, which closes both the dialog and the activity. The
			// background work still runs until its receive call returns or times out.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { 
						cancelled = true;
						dialog.dismiss();
						finish();
						return true;
					}
					return false;
				}
			});
			
			dialog.show();
		}
		
		protected byte[] doInBackground(String... arg) {
			// The credentials come from the launching extras, not from the task arguments.
			String admin_account = (String)bundle.getSerializable("admin_account");
			String admin_pw = (String)bundle.getSerializable("admin_pw");
			// keep the admin account and pw for the request and the cities screen
			Admin_data[0] = admin_account;
			Admin_data[1] = admin_pw;

			DatagramSocket socket = null;
			DatagramSocket sock = null;
			byte data_buf[];
			byte camid_array[];
			byte account_array[];
			byte password_array[];

			// All three values become ASCII bytes. The camera id needs at least nine characters,
			// because bytes 0 to 8 are copied into the ViewerId item below.
			camid_array = EncodingUtils.getAsciiBytes(arg[0]);
			account_array = EncodingUtils.getAsciiBytes(Admin_data[0]);
			password_array = EncodingUtils.getAsciiBytes(Admin_data[1]);

			try {
				// Both names refer to the same socket. After a normal close, socket is set to
				// null, so the finally block closes it only on the error paths.
				sock = socket = new DatagramSocket();

				// set socket timeout to 10 seconds.
				sock.setSoTimeout(10000);
				int account_and_password_len = account_array.length + password_array.length;
				// 43 bytes are fixed: 9 header bytes, 12 for the ViewerId item, 3 each for the
				// user name and password item headers with their terminators, 15 for the five
				// one-byte items and 1 end marker. With a 5-byte account and a 4-byte password the
				// buffer is 52 bytes and the length field holds 48.
				int data_buf_len = account_and_password_len + 43;
				data_buf = new byte[data_buf_len];

				int index = 0;
				// magic id
				data_buf[index++] = (byte) 0xAB;
				data_buf[index++] = (byte) 0xCD;

				// length
				data_buf[index++] = (byte) 0x00;
				// The length counts the bytes after the magic id and the length field, which is
				// the whole packet minus 4. Only the low byte is computed; the high byte stays 0.
				data_buf[index++] = (byte) (data_buf_len - 4);
				// version
				data_buf[index++] = (byte) 0x01;
				// message id
				data_buf[index++] = (byte) 0x80;
				// protocol type
				data_buf[index++] = (byte) 0x01;
				// message encrypt method
				data_buf[index++] = (byte) 0x01;
				// platform type
				data_buf[index++] = (byte) 0x01;
				// ViewerId item
				data_buf[index++] = (byte) 0x02;
				// ViewerId Length
				data_buf[index++] = (byte) 0x0A;
				// ViewerId 
				data_buf[index++] = camid_array[0];
				data_buf[index++] = camid_array[1];
				data_buf[index++] = camid_array[2];
				data_buf[index++] = camid_array[3];
				data_buf[index++] = camid_array[4];
				data_buf[index++] = camid_array[5];
				data_buf[index++] = camid_array[6];
				data_buf[index++] = camid_array[7];
				data_buf[index++] = camid_array[8];
				// The nine id bytes plus this 0 fill the ten bytes that the ViewerId length
				// declares.
				data_buf[index++] = (byte) 0x00;

				// user name item, its length includes the terminating 0
				data_buf[index++] = (byte) 0x0E;
				// Each item is a type, a length and a value. A 5-byte account gets length 6,
				// because the loop is followed by a terminating 0.
				data_buf[index++] = (byte) (account_array.length + 1);
				for (int i = 0; i < account_array.length; i++) {
					data_buf[index++] = account_array[i];
				}
				data_buf[index++] = (byte) 0x00;
				// password item, its length includes the terminating 0
				data_buf[index++] = (byte) 0x0F;
				data_buf[index++] = (byte) (password_array.length + 1);
				for (int i = 0; i < password_array.length; i++) {
					data_buf[index++] = password_array[i];
				}
				data_buf[index++] = (byte) 0x00;

				// GSS_ITEM_UserPrivilege
				data_buf[index++] = (byte) 0x70;
				// Each of these five items has length 1 and value 0.
				data_buf[index++] = (byte) 0x01;
				data_buf[index++] = (byte) 0x00;

				// GSS_ITEM_LANGUAGE
				data_buf[index++] = (byte) 0x71;
				data_buf[index++] = (byte) 0x01;
				data_buf[index++] = (byte) 0x00;

				// GSS_ITEM_IpFormat
				data_buf[index++] = (byte) 0x72;
				data_buf[index++] = (byte) 0x01;
				data_buf[index++] = (byte) 0x00;

				// GSS_ITEM_TimeFormat
				data_buf[index++] = (byte) 0x74;
				data_buf[index++] = (byte) 0x01;
				data_buf[index++] = (byte) 0x00;

				// GSS_ITEM_TemperatureFormat
				data_buf[index++] = (byte) 0x73;
				data_buf[index++] = (byte) 0x01;
				data_buf[index++] = (byte) 0x00;

				//GSS_ITEM_END
				data_buf[index++] = (byte) 0xFE;

				// The request goes to port 6037 on the loopback address, so it reaches a service
				// running on this same device.
				InetAddress ip_addr = InetAddress.getByName("127.0.0.1");

				DatagramPacket dp = new DatagramPacket(data_buf, data_buf_len, ip_addr, 6037);

				//send udp
				socket.send(dp);

				// Receive the returned packet.
				byte reply[] = new byte[1514];
				// Only one datagram is read. The 1514-byte buffer is returned whole, so bytes past
				// the received length stay 0, and parsing relies on the packet's own length field.
				DatagramPacket rpacket = new DatagramPacket(reply, reply.length);
				socket.receive(rpacket);

				// Close the socket
				socket.close();
				socket = null;
				return reply;
			}
			catch (InterruptedIOException iioe) {
				// The setSoTimeout limit ends up here as a SocketTimeoutException, which is an
				// InterruptedIOException. It and SocketException must be caught before the general
				// IOException handler because they are its subclasses. Every failure path falls
				// through to return null.
				Log.i(_TAG, "sock.receive timeout!!!");
			}
			catch (UnknownHostException uhe) {
				Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
			}
			catch (SocketException se) {
				Log.e(_TAG, "SocketException = " + se.toString());
			}
			catch (IOException ie) {
				Log.e(_TAG, "IOException, ie = " + ie.toString());
			}
			finally {
				if (socket != null)
					socket.close();
			}

			return null;
		}

		protected void onPostExecute(byte[] reply) {

			// If the back key cancelled the task or the dialog is already gone, the screen is
			// closing, so the reply is dropped.
			if (cancelled || !dialog.isShowing())
				return;
			
			dialog.dismiss();
			
			// Null means no reply arrived, because of a timeout or a socket error; the dialog's OK
			// button closes the screen.
			if (null == reply) {
				MsgDialog md = new MsgDialog(OtherSettingsadminTimeInfo.this, R.string.error, R.string.get_settings_failed, false, R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dlg, int id) {
							finish();
						}
					});
				md.Show();
				return;
			}

			// parseReply only checks the header and the response code.
			// OtherSettingsAdminDateTimeData.Parse then reads the time fields from the same bytes
			// before showSettings uses them.
			int errorCode = parseReply(reply);
			if (0 == errorCode) {
				osadtd = new OtherSettingsAdminDateTimeData();
				osadtd.Parse(reply);
				showSettings();
			} else {
				// show error message.
				int errId;
				// Failure reasons 4 and 5 from the device get specific messages. The negative
				// header errors from parseReply, the default of 1 and any other reason share the
				// generic message.
				switch (errorCode) {
				case 4:
					errId = R.string.settings_updated_failed;
					break;
				case 5:
					errId = R.string.get_settings_failed;
					break;
				default:
					errId = R.string.getsettings_get_Other_settings_failed;
					break;
				}

				Log.e(_TAG, "Faield reason = " + errorCode + ". errId = " + errId);
				MsgDialog md = new MsgDialog(OtherSettingsadminTimeInfo.this, R.string.error, errId, false, R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dlg, int id) {
							finish();
						}
					});
				md.Show();
			}
		}

		/**
		 * Parses the reply.
		 * Input:	reply, the message get from device.
		 * Returns 0 on success, otherwise the failed reason.
		 */
		int parseReply(byte[] reply) {
			// Starts at 1, so a reply with a nonzero response code but no failed-reason item still
			// reports a failure.
			int failedReason = 1;
			// A wrong magic id gives -1, a version other than 1 gives -2, and a message type other
			// than 0x81 gives -3.
			if (reply[0] == (byte) 0xAB && reply[1] == (byte) 0xCD) {
				if (0x01 == reply[4]) {
					// reply format version 1
					// reply ok, parse the packet
					if (0x81 == Utility.toUnsigned(reply[5])) {
						// The length field is big-endian, high byte in reply[2] and low byte in
						// reply[3].
						int dataLen = (Utility.toUnsigned(reply[2]) << 8) + Utility.toUnsigned(reply[3]);
						int i = 6;
						byte responseCode = 1;
						byte modelID = 0;
						// From offset 6 the items are type, length, value triples. The walk stops
						// at dataLen or when fewer than three bytes remain, so reply[i + 2] stays
						// inside the array. For example, 09 01 00 sets responseCode to 0 and moves
						// i forward by 3.
						while (i < dataLen && i + 2 < reply.length) {
							int itemLen = Utility.toUnsigned(reply[i+1]);
							// Unknown item types are skipped by their length; for known types only
							// the first value byte is read.
							switch (reply[i]) {
							case 0x09:	// Response Code
								responseCode = reply[i+2];
								break;
							case 0x0A:	// failed reason
								failedReason = reply[i+2];
								break;
							case 0x28:	// ModelId
								modelID = reply[i+2];
								break;
							}
							i += itemLen + 2;
						}
						Log.d(_TAG, "Parse done!");
						// A response code of 0 counts as success even if a failed-reason item was
						// present.
						if (0 == responseCode) {
							failedReason = 0;
							Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
						} else {
							Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
						}
					} else {
						Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_DATE_TIME_INFO_REP(%d)", reply[5], 0x81));
						failedReason = -3;
					}
				} else {
					Log.e(_TAG, String.format("message format version %d incorrect", reply[4]));
					failedReason = -2;
				}
			} else {
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", reply[0], reply[1]));
				failedReason = -1;
			}
			return failedReason;
		}
	}

}
