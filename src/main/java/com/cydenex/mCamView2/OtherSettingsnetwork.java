package com.cydenex.mCamView2;

import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.OtherSettingsNetworkWiFiScanData;
import com.cydenex.utility.ZwaveShareData;

/**
 * Wi-Fi settings screen for one camera, backed by a ListView of scan results. It needs a
 * "CameraData" extra and finishes when the extras or that extra are missing.
 */
public class OtherSettingsnetwork extends ListActivity implements AbsListView.OnScrollListener {

	private static final String _TAG = "mCamView-OtherSettingsnetwork";
	private static final int animation_wifi = 0;

	Bundle bundle;
	Bundle bundle_return;
	CameraData cd;
	int count_list;
	TextView footerButton;
	LinearLayout footerProgressBarLayout;
	int lastItem;
	ListView list;
	int mode1;
	int mode10;
	int mode11;
	int mode12;
	int mode13;
	int mode14;
	int mode15;
	int mode16;
	int mode17;
	int mode18;
	int mode19;
	int mode2;
	int mode20;
	int mode21;
	int mode22;
	int mode23;
	int mode24;
	int mode25;
	int mode26;
	int mode27;
	int mode28;
	int mode29;
	int mode3;
	int mode30;
	int mode31;
	int mode32;
	int mode33;
	int mode34;
	int mode35;
	int mode36;
	int mode37;
	int mode38;
	int mode39;
	int mode4;
	int mode40;
	int mode41;
	int mode42;
	int mode43;
	int mode44;
	int mode45;
	int mode46;
	int mode47;
	int mode48;
	int mode49;
	int mode5;
	int mode50;
	int mode6;
	int mode7;
	int mode8;
	int mode9;
	OtherSettingsNetworkWiFiScanData osnwsd;
	int scrollState;
	TextView select_ap;
	int set_security_mode;
	int set_wep_encrypt;
	String set_wep_key;
	int set_wifi_enable;
	String set_wifi_pw;
	String set_wifi_ssid;
	int set_wpa_encrypt;
	String set_wpa_key;
	int strength1;
	int strength10;
	int strength11;
	int strength12;
	int strength13;
	int strength14;
	int strength15;
	int strength16;
	int strength17;
	int strength18;
	int strength19;
	int strength2;
	int strength20;
	int strength21;
	int strength22;
	int strength23;
	int strength24;
	int strength25;
	int strength26;
	int strength27;
	int strength28;
	int strength29;
	int strength3;
	int strength30;
	int strength31;
	int strength32;
	int strength33;
	int strength34;
	int strength35;
	int strength36;
	int strength37;
	int strength38;
	int strength39;
	int strength4;
	int strength40;
	int strength41;
	int strength42;
	int strength43;
	int strength44;
	int strength45;
	int strength46;
	int strength47;
	int strength48;
	int strength49;
	int strength5;
	int strength50;
	int strength6;
	int strength7;
	int strength8;
	int strength9;
	View view;
	int visibleItemCount;
	int wifi_dhcp;
	String wifi_dns1;
	String wifi_dns2;
	String wifi_getway;
	String wifi_ip_addr;
	String wifi_list1;
	String wifi_list10;
	String wifi_list11;
	String wifi_list12;
	String wifi_list13;
	String wifi_list14;
	String wifi_list15;
	String wifi_list16;
	String wifi_list17;
	String wifi_list18;
	String wifi_list19;
	String wifi_list2;
	String wifi_list20;
	String wifi_list21;
	String wifi_list22;
	String wifi_list23;
	String wifi_list24;
	String wifi_list25;
	String wifi_list26;
	String wifi_list27;
	String wifi_list28;
	String wifi_list29;
	String wifi_list3;
	String wifi_list30;
	String wifi_list31;
	String wifi_list32;
	String wifi_list33;
	String wifi_list34;
	String wifi_list35;
	String wifi_list36;
	String wifi_list37;
	String wifi_list38;
	String wifi_list39;
	String wifi_list4;
	String wifi_list40;
	String wifi_list41;
	String wifi_list42;
	String wifi_list43;
	String wifi_list44;
	String wifi_list45;
	String wifi_list46;
	String wifi_list47;
	String wifi_list48;
	String wifi_list49;
	String wifi_list5;
	String wifi_list50;
	String wifi_list6;
	String wifi_list7;
	String wifi_list8;
	String wifi_list9;
	int wifi_scan_state;
	String wifi_subnetmast;
	/**
	 * Matches the fifty numbered wifi_list, mode and strength slots declared above.
	 */
	int count = 50;
	String wifi_select_ssid = "";
	String[] Admin_data = new String[2];
	String[] wifi_set = new String[2];
	OtherSettingsNetworkWiFiScanData osnwsd_return = new OtherSettingsNetworkWiFiScanData();
	ListAdapter listAdapter = new ListAdapter();
	int test_status = -1;
	ZwaveShareData shareData = ZwaveShareData.instance();

	int scan_resend = 1;
	int get_wifi_info_resend = 1;
	int set_wifi_settings_resend = 1;
	int old_seleted_mode = -1;

	boolean isParseData = false;

	void showToast(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_settings_network_wifiscan_view);

		// Every scan slot starts as an empty string rather than null, so later reads of an
		// unfilled slot get "" instead of a null.
		wifi_list50 = "";
		wifi_list49 = "";
		wifi_list48 = "";
		wifi_list47 = "";
		wifi_list46 = "";
		wifi_list45 = "";
		wifi_list44 = "";
		wifi_list43 = "";
		wifi_list42 = "";
		wifi_list41 = "";
		wifi_list40 = "";
		wifi_list39 = "";
		wifi_list38 = "";
		wifi_list37 = "";
		wifi_list36 = "";
		wifi_list35 = "";
		wifi_list34 = "";
		wifi_list33 = "";
		wifi_list32 = "";
		wifi_list31 = "";
		wifi_list30 = "";
		wifi_list29 = "";
		wifi_list28 = "";
		wifi_list27 = "";
		wifi_list26 = "";
		wifi_list25 = "";
		wifi_list24 = "";
		wifi_list23 = "";
		wifi_list22 = "";
		wifi_list21 = "";
		wifi_list20 = "";
		wifi_list19 = "";
		wifi_list18 = "";
		wifi_list17 = "";
		wifi_list16 = "";
		wifi_list15 = "";
		wifi_list14 = "";
		wifi_list13 = "";
		wifi_list12 = "";
		wifi_list11 = "";
		wifi_list10 = "";
		wifi_list9 = "";
		wifi_list8 = "";
		wifi_list7 = "";
		wifi_list6 = "";
		wifi_list5 = "";
		wifi_list4 = "";
		wifi_list3 = "";
		wifi_list2 = "";
		wifi_list1 = "";

		TextView titleTxtView = (TextView) findViewById(R.id.titleView);
		titleTxtView.setText(R.string.network_wifiSecurity);
		
		/* apply font  */
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
		
		select_ap = (TextView) findViewById(R.id.wifi_select_ap);

		/* Add this Activity to ControlProcess. */
		ControlProcess.getInstance().addActivity(this);

		/* Set as DEFAULT handler for UnCaughtExceptions. */
		if (!SplashScreen.disable_chash_handle)
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		bundle = getIntent().getExtras();
		// cd is null both when there are no extras and when the extra is absent. Both cases end in
		// finish() below.
		cd = bundle != null ? (CameraData) bundle.getSerializable("CameraData") : null;

		if (bundle != null) {
			if (cd != null) {
				new OtherSettingsNetworkinfoTask().execute(cd.camId);

				Button other_setting_back = (Button) findViewById(R.id.other_settings_back);
				other_setting_back.setSelected(true);
				other_setting_back.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});

				final Button network_wifi_scan_update = (Button) findViewById(R.id.network_wifi_scan_update);
				network_wifi_scan_update.setVisibility(View.INVISIBLE);
				network_wifi_scan_update.setSelected(true);
				network_wifi_scan_update.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (cd != null) {
							// Taps are ignored for 1000 ms so a quick double tap does not send the
							// settings twice.
							network_wifi_scan_update.setClickable(false);
							Handler scan = new Handler();
							scan.postDelayed(new Runnable() {
								public void run() {
									network_wifi_scan_update.setClickable(true);
								}
							}, 1000);
							// The SSID and security mode come from osnwsd, the last loaded camera
							// info, not from user input.
							wifi_set[0] = osnwsd.wifi_ssid;
							set_security_mode = osnwsd.wifi_sercurity_mode;
							set_wifi_ssid = wifi_set[0];
							switch (set_security_mode) {
							// Mode 0 carries no key, so the second slot is cleared.
							case 0:
								wifi_set[0] = set_wifi_ssid;
								wifi_set[1] = "";
								break;
							case 1:
								wifi_set[1] = osnwsd.wifi_wep_key;
								// The WEP key length picks set_wep_encrypt: 5 gives 63, 10 gives
								// 64, 13 gives 127 and 26 gives 128. Any other length shows an
								// error dialog.
								if (wifi_set[1].length() == 5)
									set_wep_encrypt = 63;
								else if (wifi_set[1].length() == 10)
									set_wep_encrypt = 64;
								else if (wifi_set[1].length() == 13)
									set_wep_encrypt = 127;
								else if (wifi_set[1].length() == 26)
									set_wep_encrypt = 128;
								else {
									MsgDialog md = new MsgDialog(OtherSettingsnetwork.this, R.string.error, R.string.network_wifi_encrypt_error, false,
											R.string.ok, new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
												}
											});
									// Showing a dialog after the activity's window has gone throws
									// BadTokenException. It is logged instead of crashing.
									try {
										md.Show();
									} catch (WindowManager.BadTokenException e) {
										Log.i(_TAG, e.toString());
									}
									break;
								}
								break;
							case 2:
								wifi_set[1] = osnwsd.wifi_wpa_key;
								// For mode 2 the key is the WPA key and set_wpa_encrypt is always
								// 1.
								set_wpa_encrypt = 1;
								break;
							}

							new SetOtherSettingsNetworkWifiTask().execute(cd.camId);
							
						} else {
							Log.e(_TAG, "Error - CameraData is NULL");
						}
					}
				});

				// The footer is inflated without a parent because the ListView adopts it as a
				// footer view.
				view = LayoutInflater.from(OtherSettingsnetwork.this).inflate(R.layout.other_settings_network_wifiscan_more, null);
				
				/* Apply font in to runtime-generated view. */
				ViewGroup scan_root = (ViewGroup) view.findViewById(R.id.relayout);
				shareData.setFont(scan_root, mFont);
				
				footerButton = (TextView) view.findViewById(R.id.add_wifi);
				final Button wifi_add_bt = (Button) view.findViewById(R.id.network_add_bt);
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent add_wifi_intent = new Intent();
						add_wifi_intent.setClass(OtherSettingsnetwork.this, OtherSettingsnetworkWifiAddAP.class);
						Bundle add_wifi_bundle = new Bundle();
						add_wifi_bundle.putSerializable("CameraData", cd);
						add_wifi_intent.putExtras(add_wifi_bundle);
						// The request code is the string resource id, so the result comes back
						// tagged with R.string.network_add_wifi_ap.
						OtherSettingsnetwork.this.startActivityForResult(add_wifi_intent, R.string.network_add_wifi_ap);
					}
				});
				footerProgressBarLayout = (LinearLayout) view.findViewById(R.id.linearlayout);
				// The footer's progress row is hidden until something shows it.
				footerProgressBarLayout.setVisibility(View.GONE);
				list = getListView();
				// The footer is added before setAdapter, because older Android versions reject
				// addFooterView once an adapter is set.
				list.addFooterView(view);
				list.setAdapter(listAdapter);
				list.setOnScrollListener(this);
				final CheckBox wifi_state = (CheckBox) findViewById(R.id.wifi_state_cb);
				wifi_state.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (wifi_state.isChecked()) {
							view.setVisibility(View.VISIBLE);
							list.setVisibility(View.VISIBLE);
							wifi_scan_state = 1;
							footerButton.setVisibility(View.VISIBLE);
							wifi_add_bt.setVisibility(View.VISIBLE);
							// Setting count to 0 and notifying empties the visible list before a
							// new scan fills it. isParseData marks that incoming scan data should
							// be taken.
							listAdapter.count = 0;
							listAdapter.notifyDataSetChanged();
							isParseData = true;
							new OtherSettingsWifiScaninfoTask().execute(cd.camId);
						} else {
							// Turning Wi-Fi off hides the list and clears the selected AP label.
							// It sends the status change instead of starting a scan.
							view.setVisibility(View.INVISIBLE);
							list.setVisibility(View.INVISIBLE);
							wifi_scan_state = 0;
							select_ap = (TextView) findViewById(R.id.wifi_select_ap);
							select_ap.setText("");
							wifi_add_bt.setVisibility(View.INVISIBLE);
							listAdapter.count = 0;
							listAdapter.notifyDataSetChanged();
							isParseData = false;
							new SetOtherSettingsNetworkWifiStatusTask().execute(cd.camId);
						}
						// The checkbox is locked for 1000 ms after each toggle, so a new task is
						// not started on every rapid tap.
						wifi_state.setClickable(false);
						Handler wifi = new Handler();
						wifi.postDelayed(new Runnable() {
							public void run() {
								wifi_state.setClickable(true);
							}
						}, 1000);
					}
				});
			} else {
				Log.e(_TAG, "Error - CameraData is NULL");
				finish();
			}
		} else {
			Log.e(_TAG, "Error - bundle is NULL");
			finish();
		}
	}
}
