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
import android.app.Dialog;
import android.widget.EditText;
import android.os.AsyncTask;
import android.view.KeyEvent;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.Utility;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import org.apache.http.util.EncodingUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * A list screen whose rows come from fifty numbered field sets rather than from a collection. It
 * also listens to scrolling so it knows where an added network should go.
 */
public class OtherSettingsnetwork extends ListActivity implements AbsListView.OnScrollListener {

	/**
	 * Log tag used by the update-button and startup checks; the tasks write the same text as a
	 * literal instead.
	 */
	private static final String _TAG = "mCamView-OtherSettingsnetwork";
	/**
	 * Dialog id passed to showDialog for the password prompt. onCreateDialog builds a dialog only
	 * for this id and returns null for any other.
	 */
	private static final int animation_wifi = 0;

	/**
	 * Intent extras of this activity. onCreate requires them, and the read tasks later pull
	 * "admin_account" and "admin_pw" from them on their background threads.
	 */
	Bundle bundle;
	Bundle bundle_return;
	/**
	 * Camera record from the "CameraData" extra. Its camId is the argument of every task, and the
	 * record itself is forwarded to both child screens.
	 */
	CameraData cd;
	/**
	 * Number of scanned entries in the last reply. Both loops in show_scan_settings read it, and
	 * entries past index 49 match none of their switch cases.
	 */
	int count_list;
	/**
	 * The "add network" label in the footer row; shown when Wi-Fi is switched on and hidden by
	 * showsettings when it is off.
	 */
	TextView footerButton;
	LinearLayout footerProgressBarLayout;
	/**
	 * Index of the last visible row, recomputed by onScroll. onActivityResult writes an added
	 * network into the field set with this index.
	 */
	int lastItem;
	/**
	 * The activity's ListView, with the footer row attached before the adapter is set.
	 */
	ListView list;
	/**
	 * mode1 to mode50 hold the security mode of list rows 0 to 49, taken from the scan or from the
	 * add-network screen. Mode 0 hides the lock icon and makes a tap send at once; 1 and 2 pick
	 * which stored key or prompt path is used.
	 */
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
	/**
	 * Last parsed reply, replaced by each successful info or scan reply. The update button,
	 * show_scan_settings and getView read its keys and entries, so it must be set before any of
	 * them runs.
	 */
	OtherSettingsNetworkWiFiScanData osnwsd;
	/**
	 * Latest scroll state from onScrollStateChanged; only stored.
	 */
	int scrollState;
	/**
	 * Label that shows the selected network name. It is cleared when Wi-Fi is switched off and set
	 * after a successful set request.
	 */
	TextView select_ap;
	/**
	 * Security mode encoded by the set request; it also decides between the open and password
	 * paths on a tap. It is written by the scan reply, by a row tap and, as a side effect, by
	 * drawing the selected row.
	 */
	int set_security_mode;
	/**
	 * Value sent under tag 93 for mode 1, derived from the key length: 5 gives 63, 10 gives 64, 13
	 * gives 127 and 26 gives 128.
	 */
	int set_wep_encrypt;
	String set_wep_key;
	int set_wifi_enable;
	/**
	 * Text typed in the password prompt; it becomes wifi_set[1] once accepted.
	 */
	String set_wifi_pw;
	/**
	 * Network name chosen by a row tap or taken from the scan reply. The password prompt copies it
	 * into wifi_set[0], and a successful set request shows it as the selection.
	 */
	String set_wifi_ssid;
	/**
	 * Value sent under tag 95 for mode 2. Each assignment to it sets it to 1.
	 */
	int set_wpa_encrypt;
	String set_wpa_key;
	/**
	 * strength1 to strength50 hold the signal level of rows 0 to 49. getView maps 1 to 5 onto the
	 * five icon_wifi_scan images and hides the icon for 0.
	 */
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
	/**
	 * Footer row inflated from other_settings_network_wifiscan_more. Tapping it opens the
	 * add-network screen, and onScroll detaches it once the list holds count rows.
	 */
	View view;
	// Number of visible rows 
	int visibleItemCount;
	/**
	 * wifi_dhcp through wifi_dns2 copy the IP settings from the scan reply, so the settings icon
	 * of the selected row can pass them to OtherSettingsnetworkWifiScanInfo.
	 */
	int wifi_dhcp;
	String wifi_dns1;
	String wifi_dns2;
	String wifi_getway;
	String wifi_ip_addr;
	/**
	 * wifi_list1 to wifi_list50 hold the names shown in rows 0 to 49. onCreate starts them as
	 * empty strings, and a scan overwrites only the first count_list of them.
	 */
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
	/**
	 * 1 when Wi-Fi is switched on and 0 when off. It is set from the info reply or the checkbox
	 * and is sent as the four-byte wifi enable value (tag 90) by the set tasks.
	 */
	int wifi_scan_state;
	String wifi_subnetmast;
	/**
	 * List capacity: there are fifty field sets, and onScroll removes the footer once
	 * listAdapter.count reaches this value.
	 */
	int count = 50;
	/**
	 * Name of the network the camera is joined to. getView highlights the row whose name equals
	 * it, so it must not be null while the list draws.
	 */
	String wifi_select_ssid = "";
	/**
	 * Account name at index 0 and password at index 1. The info and scan tasks fill them from the
	 * extras, and every request encodes them.
	 */
	String[] Admin_data = new String[2];
	/**
	 * Network name at index 0 and key at index 1, as sent by SetOtherSettingsNetworkWifiTask. That
	 * task turns a null name into two empty strings.
	 */
	String[] wifi_set = new String[2];
	OtherSettingsNetworkWiFiScanData osnwsd_return = new OtherSettingsNetworkWiFiScanData();
	/**
	 * Adapter whose count field, not a collection, decides how many rows the list shows.
	 */
	ListAdapter listAdapter = new ListAdapter();
	int test_status = -1;
	ZwaveShareData shareData = ZwaveShareData.instance();

	/**
	 * Retry budgets. Each starts at 1 and is only decremented, so over the activity's life a
	 * failed request of that kind is retried once, and after that an error dialog appears.
	 */
	int scan_resend = 1;
	int get_wifi_info_resend = 1;
	int set_wifi_settings_resend = 1;
	/**
	 * Security mode of the scanned entry whose name matches the selected network. It keeps -1, or
	 * the previous match, when no scanned entry matches.
	 */
	int old_seleted_mode = -1;

	/**
	 * Set when the user switches Wi-Fi on. While it is true, every successful scan reply schedules
	 * a set request for the selected network 100 ms later.
	 */
	boolean isParseData = false;

	/**
	 * Short toast helper.
	 */
	void showToast(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds the screen and wires the back, update, footer and Wi-Fi checkbox controls, then
	 * starts the info request. Without the extras or CameraData it logs and finishes before any
	 * request is made.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_settings_network_wifiscan_view);

		// Empty strings keep getView's equals tests and setText calls working for slots that no
		// scan has filled yet.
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

		// Title of the screen.
		TextView titleTxtView = (TextView) findViewById(R.id.titleView);
		titleTxtView.setText(R.string.network_wifiSecurity);
		
		/* apply font  */
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		// Applies the asset font to every text view under the root layout.
		shareData.setFont(root, mFont);
		
		// Label for the selected network name.
		select_ap = (TextView) findViewById(R.id.wifi_select_ap);

		/* Add this Activity to ControlProcess. */
		ControlProcess.getInstance().addActivity(this);

		/* Set as DEFAULT handler for UnCaughtExceptions. */
		if (!SplashScreen.disable_chash_handle)
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		// The extras carry CameraData and, read later by the tasks, the admin account and
		// password.
		bundle = getIntent().getExtras();
		cd = bundle != null ? (CameraData) bundle.getSerializable("CameraData") : null;

		// Both the extras and CameraData must be present; if either is missing the screen closes.
		if (bundle != null) {
			if (cd != null) {
				// First request. Its reply decides whether Wi-Fi is on and, through showsettings,
				// whether a scan follows.
				new OtherSettingsNetworkinfoTask().execute(cd.camId);

				// The back button only closes this screen.
				Button other_setting_back = (Button) findViewById(R.id.other_settings_back);
				other_setting_back.setSelected(true);
				other_setting_back.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});

				// Update button, kept invisible. When tapped, it re-sends the network and key
				// recorded in the last reply.
				final Button network_wifi_scan_update = (Button) findViewById(R.id.network_wifi_scan_update);
				network_wifi_scan_update.setVisibility(View.INVISIBLE);
				network_wifi_scan_update.setSelected(true);
				network_wifi_scan_update.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (cd != null) {
							// Disables the button for one second, so a quick second tap does not
							// start a second set request.
							network_wifi_scan_update.setClickable(false);
							Handler scan = new Handler();
							scan.postDelayed(new Runnable() {
								public void run() {
									network_wifi_scan_update.setClickable(true);
								}
							}, 1000);
							// Rebuilds the request from osnwsd, so a reply must have been parsed
							// before this runs.
							wifi_set[0] = osnwsd.wifi_ssid;
							set_security_mode = osnwsd.wifi_sercurity_mode;
							set_wifi_ssid = wifi_set[0];
							switch (set_security_mode) {
							case 0:
								wifi_set[0] = set_wifi_ssid;
								wifi_set[1] = "";
								break;
							case 1:
								wifi_set[1] = osnwsd.wifi_wep_key;
								// The key length picks the value sent under tag 93; e.g. a
								// 13-character key gives 127.
								if (wifi_set[1].length() == 5)
									set_wep_encrypt = 63;
								else if (wifi_set[1].length() == 10)
									set_wep_encrypt = 64;
								else if (wifi_set[1].length() == 13)
									set_wep_encrypt = 127;
								else if (wifi_set[1].length() == 26)
									set_wep_encrypt = 128;
								else {
									// Any other length only shows the error. The break below
									// leaves the switch, and the request is still sent with the
									// previous set_wep_encrypt.
									MsgDialog md = new MsgDialog(OtherSettingsnetwork.this, R.string.error, R.string.network_wifi_encrypt_error, false,
											R.string.ok, new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
												}
											});
									try {
										md.Show();
									} catch (WindowManager.BadTokenException e) {
										Log.i(_TAG, e.toString());
									}
									break;
								}
								break;
							// Mode 2 sends the stored WPA key with set_wpa_encrypt set to 1. Any
							// other mode leaves wifi_set[1] as it was.
							case 2:
								wifi_set[1] = osnwsd.wifi_wpa_key;
								set_wpa_encrypt = 1;
								break;
							}

							// The request is built on a background thread from wifi_set and the
							// security fields set just above.
							new SetOtherSettingsNetworkWifiTask().execute(cd.camId);
							
						} else {
							Log.e(_TAG, "Error - CameraData is NULL");
						}
					}
				});

				// Footer row; fonts are applied by hand because it is inflated here, outside the
				// activity layout.
				view = LayoutInflater.from(OtherSettingsnetwork.this).inflate(R.layout.other_settings_network_wifiscan_more, null);
				
				/* Apply font in to runtime-generated view. */
				ViewGroup scan_root = (ViewGroup) view.findViewById(R.id.relayout);
				shareData.setFont(scan_root, mFont);
				
				footerButton = (TextView) view.findViewById(R.id.add_wifi);
				final Button wifi_add_bt = (Button) view.findViewById(R.id.network_add_bt);
				// Tapping anywhere in the footer opens the add-network screen. Its result comes
				// back to onActivityResult under this request code.
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent add_wifi_intent = new Intent();
						add_wifi_intent.setClass(OtherSettingsnetwork.this, OtherSettingsnetworkWifiAddAP.class);
						Bundle add_wifi_bundle = new Bundle();
						add_wifi_bundle.putSerializable("CameraData", cd);
						add_wifi_intent.putExtras(add_wifi_bundle);
						OtherSettingsnetwork.this.startActivityForResult(add_wifi_intent, R.string.network_add_wifi_ap);
					}
				});
				footerProgressBarLayout = (LinearLayout) view.findViewById(R.id.linearlayout);
				// The footer's progress area starts hidden.
				footerProgressBarLayout.setVisibility(View.GONE);
				list = getListView();
				// The footer is added before setAdapter, the order ListView needs on older
				// platform versions for a footer to appear.
				list.addFooterView(view);
				list.setAdapter(listAdapter);
				// onScroll keeps lastItem current and removes the footer when the list is full.
				list.setOnScrollListener(this);
				// Checking the box switches Wi-Fi on and starts a scan; unchecking it switches
				// Wi-Fi off and sends the status request.
				final CheckBox wifi_state = (CheckBox) findViewById(R.id.wifi_state_cb);
				wifi_state.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (wifi_state.isChecked()) {
							view.setVisibility(View.VISIBLE);
							list.setVisibility(View.VISIBLE);
							wifi_scan_state = 1;
							footerButton.setVisibility(View.VISIBLE);
							wifi_add_bt.setVisibility(View.VISIBLE);
							// A row count of 0 empties the list until the scan reply refills it.
							listAdapter.count = 0;
							listAdapter.notifyDataSetChanged();
							// Marks that the next successful scan should push the selected network
							// back with the enable flag set.
							isParseData = true;
							new OtherSettingsWifiScaninfoTask().execute(cd.camId);
						} else {
							view.setVisibility(View.INVISIBLE);
							list.setVisibility(View.INVISIBLE);
							// The status request encodes this 0 as the wifi enable value.
							wifi_scan_state = 0;
							select_ap = (TextView) findViewById(R.id.wifi_select_ap);
							select_ap.setText("");
							wifi_add_bt.setVisibility(View.INVISIBLE);
							listAdapter.count = 0;
							listAdapter.notifyDataSetChanged();
							isParseData = false;
							// Sends only the enable flag and the credentials, without a network
							// name or key.
							new SetOtherSettingsNetworkWifiStatusTask().execute(cd.camId);
						}
						// The same one-second lock as the update button, so a second tap cannot
						// start a request while the first is being built.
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
				// Without CameraData no request can be addressed, so the screen closes.
				finish();
			}
		} else {
			Log.e(_TAG, "Error - bundle is NULL");
			finish();
		}
	}

    
    /**
     * Handles two results: a network added on the add-network screen, placed into the slot at
     * lastItem, and the return from the network-details screen, which forces a fresh scan.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
    		Intent data) {
		int mode_return = 0;
		// Added networks carry no signal level, so getView hides their signal icon.
		int strength_return = 0;
		String wifi_add_AP_ssid;
		switch (requestCode) {
		case R.string.network_add_wifi_ap:
			// Only an OK result from the add-network screen adds a row.
			if (resultCode == RESULT_OK) {
				// The name and security mode of the new network come back as extras.
				wifi_add_AP_ssid = data.getStringExtra("wifiaddAP_ssid");
				// A missing security extra gives -1. getView neither treats -1 as open nor matches
				// it to a key, so the lock icon stays visible and a tap opens the password prompt.
				mode_return = data.getIntExtra("wifiaddAP_security", -1);
				// An empty name is ignored, and the row count stays the same.
				if (!"".equals(wifi_add_AP_ssid)) {
					// The slot index comes from onScroll. With seven rows and the footer all on
					// screen from position 0, eight items are visible, so lastItem is 7: the first
					// empty slot.
					switch (lastItem) {
					// Case N writes the field set shown at position N.
					case 0:
						wifi_list1 = wifi_add_AP_ssid;
						strength1 = strength_return;
						mode1 = mode_return;
						break;
					case 1:
						wifi_list2 = wifi_add_AP_ssid;
						strength2 = strength_return;
						mode2 = mode_return;
						break;
					case 2:
						wifi_list3 = wifi_add_AP_ssid;
						strength3 = strength_return;
						mode3 = mode_return;
						break;
					case 3:
						wifi_list4 = wifi_add_AP_ssid;
						strength4 = strength_return;
						mode4 = mode_return;
						break;
					case 4:
						wifi_list5 = wifi_add_AP_ssid;
						strength5 = strength_return;
						mode5 = mode_return;
						break;
					case 5:
						wifi_list6 = wifi_add_AP_ssid;
						strength6 = strength_return;
						mode6 = mode_return;
						break;
					case 6:
						wifi_list7 = wifi_add_AP_ssid;
						strength7 = strength_return;
						mode7 = mode_return;
						break;
					case 7:
						wifi_list8 = wifi_add_AP_ssid;
						strength8 = strength_return;
						mode8 = mode_return;
						break;
					case 8:
						wifi_list9 = wifi_add_AP_ssid;
						strength9 = strength_return;
						mode9 = mode_return;
						break;
					case 9:
						wifi_list10 = wifi_add_AP_ssid;
						strength10 = strength_return;
						mode10 = mode_return;
						break;
					// Slot 10 is the eleventh field set, drawn at position 10.
					case 10:
						wifi_list11 = wifi_add_AP_ssid;
						strength11 = strength_return;
						mode11 = mode_return;
						break;
					case 11:
						wifi_list12 = wifi_add_AP_ssid;
						strength12 = strength_return;
						mode12 = mode_return;
						break;
					case 12:
						wifi_list13 = wifi_add_AP_ssid;
						strength13 = strength_return;
						mode13 = mode_return;
						break;
					case 13:
						wifi_list14 = wifi_add_AP_ssid;
						strength14 = strength_return;
						mode14 = mode_return;
						break;
					case 14:
						wifi_list15 = wifi_add_AP_ssid;
						strength15 = strength_return;
						mode15 = mode_return;
						break;
					case 15:
						wifi_list16 = wifi_add_AP_ssid;
						strength16 = strength_return;
						mode16 = mode_return;
						break;
					case 16:
						wifi_list17 = wifi_add_AP_ssid;
						strength17 = strength_return;
						mode17 = mode_return;
						break;
					case 17:
						wifi_list18 = wifi_add_AP_ssid;
						strength18 = strength_return;
						mode18 = mode_return;
						break;
					case 18:
						wifi_list19 = wifi_add_AP_ssid;
						strength19 = strength_return;
						mode19 = mode_return;
						break;
					case 19:
						wifi_list20 = wifi_add_AP_ssid;
						strength20 = strength_return;
						mode20 = mode_return;
						break;
					case 20:
						wifi_list21 = wifi_add_AP_ssid;
						strength21 = strength_return;
						mode21 = mode_return;
						break;
					case 21:
						wifi_list22 = wifi_add_AP_ssid;
						strength22 = strength_return;
						mode22 = mode_return;
						break;
					case 22:
						wifi_list23 = wifi_add_AP_ssid;
						strength23 = strength_return;
						mode23 = mode_return;
						break;
					case 23:
						wifi_list24 = wifi_add_AP_ssid;
						strength24 = strength_return;
						mode24 = mode_return;
						break;
					// Slot 24 fills wifi_list25, strength25 and mode25.
					case 24:
						wifi_list25 = wifi_add_AP_ssid;
						strength25 = strength_return;
						mode25 = mode_return;
						break;
					case 25:
						wifi_list26 = wifi_add_AP_ssid;
						strength26 = strength_return;
						mode26 = mode_return;
						break;
					case 26:
						wifi_list27 = wifi_add_AP_ssid;
						strength27 = strength_return;
						mode27 = mode_return;
						break;
					case 27:
						wifi_list28 = wifi_add_AP_ssid;
						strength28 = strength_return;
						mode28 = mode_return;
						break;
					case 28:
						wifi_list29 = wifi_add_AP_ssid;
						strength29 = strength_return;
						mode29 = mode_return;
						break;
					case 29:
						wifi_list30 = wifi_add_AP_ssid;
						strength30 = strength_return;
						mode30 = mode_return;
						break;
					case 30:
						wifi_list31 = wifi_add_AP_ssid;
						strength31 = strength_return;
						mode31 = mode_return;
						break;
					case 31:
						wifi_list32 = wifi_add_AP_ssid;
						strength32 = strength_return;
						mode32 = mode_return;
						break;
					case 32:
						wifi_list33 = wifi_add_AP_ssid;
						strength33 = strength_return;
						mode33 = mode_return;
						break;
					case 33:
						wifi_list34 = wifi_add_AP_ssid;
						strength34 = strength_return;
						mode34 = mode_return;
						break;
					case 34:
						wifi_list35 = wifi_add_AP_ssid;
						strength35 = strength_return;
						mode35 = mode_return;
						break;
					case 35:
						wifi_list36 = wifi_add_AP_ssid;
						strength36 = strength_return;
						mode36 = mode_return;
						break;
					case 36:
						wifi_list37 = wifi_add_AP_ssid;
						strength37 = strength_return;
						mode37 = mode_return;
						break;
					case 37:
						wifi_list38 = wifi_add_AP_ssid;
						strength38 = strength_return;
						mode38 = mode_return;
						break;
					case 38:
						wifi_list39 = wifi_add_AP_ssid;
						strength39 = strength_return;
						mode39 = mode_return;
						break;
					case 39:
						wifi_list40 = wifi_add_AP_ssid;
						strength40 = strength_return;
						mode40 = mode_return;
						break;
					case 40:
						wifi_list41 = wifi_add_AP_ssid;
						strength41 = strength_return;
						mode41 = mode_return;
						break;
					case 41:
						wifi_list42 = wifi_add_AP_ssid;
						strength42 = strength_return;
						mode42 = mode_return;
						break;
					case 42:
						wifi_list43 = wifi_add_AP_ssid;
						strength43 = strength_return;
						mode43 = mode_return;
						break;
					case 43:
						wifi_list44 = wifi_add_AP_ssid;
						strength44 = strength_return;
						mode44 = mode_return;
						break;
					case 44:
						wifi_list45 = wifi_add_AP_ssid;
						strength45 = strength_return;
						mode45 = mode_return;
						break;
					case 45:
						wifi_list46 = wifi_add_AP_ssid;
						strength46 = strength_return;
						mode46 = mode_return;
						break;
					case 46:
						wifi_list47 = wifi_add_AP_ssid;
						strength47 = strength_return;
						mode47 = mode_return;
						break;
					case 47:
						wifi_list48 = wifi_add_AP_ssid;
						strength48 = strength_return;
						mode48 = mode_return;
						break;
					case 48:
						wifi_list49 = wifi_add_AP_ssid;
						strength49 = strength_return;
						mode49 = mode_return;
						break;
					// Slot 49 is the last. A lastItem of 50 or more matches no case, yet the count
					// below still grows.
					case 49:
						wifi_list50 = wifi_add_AP_ssid;
						strength50 = strength_return;
						mode50 = mode_return;
						break;
	
					}
					// Growing the count reveals the slot just written, as long as it is the
					// position right after the existing rows.
					listAdapter.count++;
					listAdapter.notifyDataSetChanged();
				}
			}
			break;
		// Return from OtherSettingsnetworkWifiScanInfo, whatever the result code: the list is
		// cleared and the scan repeated so changed settings show.
		case R.string.other_schedule:
			listAdapter.count = 0;
			listAdapter.notifyDataSetChanged();
			// The rescan uses whatever is left of scan_resend for its retry.
			new OtherSettingsWifiScaninfoTask().execute(cd.camId);
			break;
		}
	}
    
    /**
     * Builds the password prompt for secured networks. showDialog caches the dialog per id, so
     * this runs once, and later taps reuse the same dialog and its typed text.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
		switch (id) {
		// The password prompt for the selected access point.
		case animation_wifi: {
				// Inflates the animation_wifi layout that holds the key field.
				final LayoutInflater factory = LayoutInflater.from(this);
				final View textEntryView = factory.inflate(
						R.layout.animation_wifi, null);
				// The key field; its text is read when OK is pressed.
				final EditText wifi_pw = (EditText) textEntryView
						.findViewById(R.id.pw);
				// Builds the prompt with OK and Cancel buttons around the key field.
				return (new AlertDialogiOSLike(this))
						.setIcon(R.drawable.alert_dialog_icon)
						.setTitle(R.string.wifi_password)
						.setView(textEntryView)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									// OK handler: checks the key, then sends the request.
									public void onClick(DialogInterface dialog,
														int whichButton) {
										/* User clicked ok button */
										set_wifi_pw = wifi_pw.getText()
												.toString();
										// Blank or whitespace-only input only shows a notice.
										// Nothing is sent, and set_wifi_pw keeps the rejected
										// text.
										if (set_wifi_pw.equalsIgnoreCase("")
												|| set_wifi_pw == null
												|| set_wifi_pw.trim().length() == 0) {
											(new AlertDialogiOSLike(
													OtherSettingsnetwork.this))
													.setTitle(
															R.string.field_cannot_be_empty)
													.setPositiveButton(
															R.string.ok,
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int whichButton) {
																}
															}).show();
										} else {
											// The mode chosen by the row tap decides how the typed
											// key is checked.
											switch (set_security_mode) {
											case 1:
												// The same length rule as elsewhere: 5, 10, 13 or 26
												// characters map to 63, 64, 127 and 128; e.g. 10
												// characters gives 64.
												if (wifi_pw.length() == 5) {
													set_wep_encrypt = 63;
												} else if (wifi_pw.length() == 10) {
													set_wep_encrypt = 64;
												} else if (wifi_pw.length() == 13) {
													set_wep_encrypt = 127;
												} else if (wifi_pw.length() == 26) {
													set_wep_encrypt = 128;
												} else {
													// WEP password error message
													MsgDialog md = new MsgDialog(
															OtherSettingsnetwork.this,
															R.string.error,
															R.string.network_wifi_encrypt_error,
															false,
															R.string.ok,
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(
																		DialogInterface dialog,
																		int id) {
																}
															});
													try {
														md.Show();
													} catch (WindowManager.BadTokenException e) {
														Log.i("mCamView-OtherSettingsnetwork",e.toString());
													}
													// An unaccepted WEP length returns before wifi_set
													// is changed, so no request goes out.
													return;
												}
												break;
	
											// WPA keys are not length-checked here; the value
											// under tag 95 becomes 1.
											case 2:
												set_wpa_encrypt = 1;
												break;
	
										}
										// The name comes from set_wifi_ssid, set by the row tap
										// that opened the prompt.
										wifi_set[0] = set_wifi_ssid;
										wifi_set[1] = set_wifi_pw;
										// Sends the name and typed key with the mode and
										// encryption value chosen above.
										new SetOtherSettingsNetworkWifiTask().execute(cd.camId);
									}
	
								}
	
								}).setNegativeButton(R.string.cancel,
												new DialogInterface.OnClickListener() {
	
													// Cancel sends nothing; set_wifi_ssid and
													// set_security_mode keep the values from the tap.
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
														/* User clicked cancel button */
													}
												})
	
								.create();
			}
		}
		// Any other id has no dialog.
		return null;
	}
	
    /**
     * Applies the Wi-Fi state from the info reply. When Wi-Fi is on, it ticks the checkbox and
     * starts a scan; when off, it hides the list, footer and selection.
     */
    public void showsettings() {
		// onCreate inflates the footer before starting the info request, so this branch normally
		// finds it already set.
		if (view == null)
			view = LayoutInflater.from(OtherSettingsnetwork.this).inflate(
						R.layout.other_settings_network_wifiscan_more, null);
		// Reapplies the asset font to the footer's views.
		Typeface mFont = Typeface.createFromAsset(getAssets(),
				"fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) view.findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
		// Looks up the footer label again from the footer view.
		footerButton = (TextView) view.findViewById(R.id.add_wifi);
		final Button wifi_add_bt = (Button) view.findViewById(R.id.network_add_bt);
		final Button button = (Button) findViewById(R.id.network_wifi_scan_update);
		// The Wi-Fi checkbox, set below to match the camera's state.
		CheckBox wifi_state = (CheckBox) findViewById(R.id.wifi_state_cb);
		// wifi_scan_state was just copied from the info reply's enabled flag.
		if (wifi_scan_state == 1)
		{
			// setChecked does not fire the checkbox's click listener, so the scan is started
			// explicitly below, and isParseData stays false.
			wifi_state.setChecked(true); 
			new OtherSettingsWifiScaninfoTask().execute(cd.camId);  
		}
		else{
			// With Wi-Fi off, nothing else is requested.
			view.setVisibility(View.INVISIBLE);
			list.setVisibility(View.INVISIBLE);
			select_ap = (TextView) findViewById(R.id.wifi_select_ap);
			select_ap.setText("");
			wifi_add_bt.setVisibility(View.INVISIBLE);
			footerButton.setVisibility(View.INVISIBLE);
			// Unticks the box so it matches the camera's state.
			wifi_state.setChecked(false);
		}
    }
	
    // Refreshes the WiFi settings screen from the scan data: selected access point,
    // its security key, the IP settings and the list of scanned networks.
    public void show_scan_settings()
    {
    	CheckBox  wifi_state = (CheckBox) findViewById(R.id.wifi_state_cb);
    	TextView select_ap = (TextView) findViewById(R.id.wifi_select_ap);
    	// With Wi-Fi off, the selection is cleared.
    	if (wifi_scan_state == 0){
    		wifi_select_ssid = "";
    		select_ap.setText(wifi_select_ssid);
    	}
    	if (wifi_scan_state == 1){
    		// A missing name leaves the selection empty, so no row is highlighted.
    		if(osnwsd.wifi_ssid == null){ wifi_select_ssid = ""; }
    		else{
    			
    			wifi_select_ssid = osnwsd.wifi_ssid;
    			select_ap.setText(wifi_select_ssid);
    			
    			 // Records the name as the network to send; the key is chosen after the mode
    			 // lookup below.
    			 wifi_set[0] = osnwsd.wifi_ssid;
    			
    			// Walks the scanned entries to find the one whose name matches the selection. If
    			// several match, the last one's mode wins.
    			count_list = osnwsd.count;
    	    	for (int a = 0; a < count_list; a++)
    	    	{
    	    		switch (a)
    	    		{
    	    		// Case a compares entry w(a+1); e.g. a = 0 reads osnwsd.w1.
    	    		case 0: if(wifi_select_ssid.equals(osnwsd.w1.w_ssid))old_seleted_mode = osnwsd.w1.w_mode; break;
    	    		case 1: if(wifi_select_ssid.equals(osnwsd.w2.w_ssid))old_seleted_mode = osnwsd.w2.w_mode; break;
    	    		case 2: if(wifi_select_ssid.equals(osnwsd.w3.w_ssid))old_seleted_mode = osnwsd.w3.w_mode; break;
    	    		case 3: if(wifi_select_ssid.equals(osnwsd.w4.w_ssid))old_seleted_mode = osnwsd.w4.w_mode; break;
    	    		case 4: if(wifi_select_ssid.equals(osnwsd.w5.w_ssid))old_seleted_mode = osnwsd.w5.w_mode; break;
    	    		case 5: if(wifi_select_ssid.equals(osnwsd.w6.w_ssid))old_seleted_mode = osnwsd.w6.w_mode; break;
    	    		case 6: if(wifi_select_ssid.equals(osnwsd.w7.w_ssid))old_seleted_mode = osnwsd.w7.w_mode; break;
    	    		case 7: if(wifi_select_ssid.equals(osnwsd.w8.w_ssid))old_seleted_mode = osnwsd.w8.w_mode; break;
    	    		case 8: if(wifi_select_ssid.equals(osnwsd.w9.w_ssid))old_seleted_mode = osnwsd.w9.w_mode; break;
    	    		case 9: if(wifi_select_ssid.equals(osnwsd.w10.w_ssid))old_seleted_mode = osnwsd.w10.w_mode; break;
    	    		case 10: if(wifi_select_ssid.equals(osnwsd.w11.w_ssid))old_seleted_mode = osnwsd.w11.w_mode; break;
    	    		case 11: if(wifi_select_ssid.equals(osnwsd.w12.w_ssid))old_seleted_mode = osnwsd.w12.w_mode; break;
    	    		case 12: if(wifi_select_ssid.equals(osnwsd.w13.w_ssid))old_seleted_mode = osnwsd.w13.w_mode; break;
    	    		case 13: if(wifi_select_ssid.equals(osnwsd.w14.w_ssid))old_seleted_mode = osnwsd.w14.w_mode; break;
    	    		case 14: if(wifi_select_ssid.equals(osnwsd.w15.w_ssid))old_seleted_mode = osnwsd.w15.w_mode; break;
    	    		case 15: if(wifi_select_ssid.equals(osnwsd.w16.w_ssid))old_seleted_mode = osnwsd.w16.w_mode; break;
    	    		case 16: if(wifi_select_ssid.equals(osnwsd.w17.w_ssid))old_seleted_mode = osnwsd.w17.w_mode; break;
    	    		case 17: if(wifi_select_ssid.equals(osnwsd.w18.w_ssid))old_seleted_mode = osnwsd.w18.w_mode; break;
    	    		case 18: if(wifi_select_ssid.equals(osnwsd.w19.w_ssid))old_seleted_mode = osnwsd.w19.w_mode; break;
    	    		case 19: if(wifi_select_ssid.equals(osnwsd.w20.w_ssid))old_seleted_mode = osnwsd.w20.w_mode; break;
    	    		case 20: if(wifi_select_ssid.equals(osnwsd.w21.w_ssid))old_seleted_mode = osnwsd.w21.w_mode; break;
    	    		case 21: if(wifi_select_ssid.equals(osnwsd.w22.w_ssid))old_seleted_mode = osnwsd.w22.w_mode; break;
    	    		case 22: if(wifi_select_ssid.equals(osnwsd.w23.w_ssid))old_seleted_mode = osnwsd.w23.w_mode; break;
    	    		case 23: if(wifi_select_ssid.equals(osnwsd.w24.w_ssid))old_seleted_mode = osnwsd.w24.w_mode; break;
    	    		// Case 24 compares entry w25.
    	    		case 24: if(wifi_select_ssid.equals(osnwsd.w25.w_ssid))old_seleted_mode = osnwsd.w25.w_mode; break;
    	    		case 25: if(wifi_select_ssid.equals(osnwsd.w26.w_ssid))old_seleted_mode = osnwsd.w26.w_mode; break;
    	    		case 26: if(wifi_select_ssid.equals(osnwsd.w27.w_ssid))old_seleted_mode = osnwsd.w27.w_mode; break;
    	    		case 27: if(wifi_select_ssid.equals(osnwsd.w28.w_ssid))old_seleted_mode = osnwsd.w28.w_mode; break;
    	    		case 28: if(wifi_select_ssid.equals(osnwsd.w29.w_ssid))old_seleted_mode = osnwsd.w29.w_mode; break;
    	    		case 29: if(wifi_select_ssid.equals(osnwsd.w30.w_ssid))old_seleted_mode = osnwsd.w30.w_mode; break;
    	    		case 30: if(wifi_select_ssid.equals(osnwsd.w31.w_ssid))old_seleted_mode = osnwsd.w31.w_mode; break;
    	    		case 31: if(wifi_select_ssid.equals(osnwsd.w32.w_ssid))old_seleted_mode = osnwsd.w32.w_mode; break;
    	    		case 32: if(wifi_select_ssid.equals(osnwsd.w33.w_ssid))old_seleted_mode = osnwsd.w33.w_mode; break;
    	    		case 33: if(wifi_select_ssid.equals(osnwsd.w34.w_ssid))old_seleted_mode = osnwsd.w34.w_mode; break;
    	    		case 34: if(wifi_select_ssid.equals(osnwsd.w35.w_ssid))old_seleted_mode = osnwsd.w35.w_mode; break;
    	    		case 35: if(wifi_select_ssid.equals(osnwsd.w36.w_ssid))old_seleted_mode = osnwsd.w36.w_mode; break;
    	    		case 36: if(wifi_select_ssid.equals(osnwsd.w37.w_ssid))old_seleted_mode = osnwsd.w37.w_mode; break;
    	    		case 37: if(wifi_select_ssid.equals(osnwsd.w38.w_ssid))old_seleted_mode = osnwsd.w38.w_mode; break;
    	    		case 38: if(wifi_select_ssid.equals(osnwsd.w39.w_ssid))old_seleted_mode = osnwsd.w39.w_mode; break;
    	    		case 39: if(wifi_select_ssid.equals(osnwsd.w40.w_ssid))old_seleted_mode = osnwsd.w40.w_mode; break;
    	    		case 40: if(wifi_select_ssid.equals(osnwsd.w41.w_ssid))old_seleted_mode = osnwsd.w41.w_mode; break;
    	    		case 41: if(wifi_select_ssid.equals(osnwsd.w42.w_ssid))old_seleted_mode = osnwsd.w42.w_mode; break;
    	    		case 42: if(wifi_select_ssid.equals(osnwsd.w43.w_ssid))old_seleted_mode = osnwsd.w43.w_mode; break;
    	    		case 43: if(wifi_select_ssid.equals(osnwsd.w44.w_ssid))old_seleted_mode = osnwsd.w44.w_mode; break;
    	    		case 44: if(wifi_select_ssid.equals(osnwsd.w45.w_ssid))old_seleted_mode = osnwsd.w45.w_mode; break;
    	    		case 45: if(wifi_select_ssid.equals(osnwsd.w46.w_ssid))old_seleted_mode = osnwsd.w46.w_mode; break;
    	    		case 46: if(wifi_select_ssid.equals(osnwsd.w47.w_ssid))old_seleted_mode = osnwsd.w47.w_mode; break;
    	    		case 47: if(wifi_select_ssid.equals(osnwsd.w48.w_ssid))old_seleted_mode = osnwsd.w48.w_mode; break;
    	    		case 48: if(wifi_select_ssid.equals(osnwsd.w49.w_ssid))old_seleted_mode = osnwsd.w49.w_mode; break;
    	    		case 49: if(wifi_select_ssid.equals(osnwsd.w50.w_ssid))old_seleted_mode = osnwsd.w50.w_mode; break;
    	    		}
    	    	}
    			
    			// Mode of the joined network. It is -1 when no scanned entry has ever matched,
    			// which hits none of the cases below and leaves wifi_set[1] unchanged.
    			set_security_mode = old_seleted_mode;
    			
    			switch (set_security_mode)
    			{
    			case 0: 		wifi_set[1] = ""; break;
    			case 1: 		wifi_set[1] = osnwsd.wifi_wep_key; break;
    			case 2: 		wifi_set[1] = osnwsd.wifi_wpa_key; break;
    			}
    		}
    	}
    	
    	// Runs in every state; with Wi-Fi off it shows the empty name.
    	select_ap.setText(wifi_select_ssid);
        
        // Copied for the settings icon, which forwards them to the network-details screen.
        wifi_dhcp = osnwsd.wifi_dhcp;
        wifi_ip_addr = osnwsd.wifi_ip_addr;
        wifi_subnetmast = osnwsd.wifi_netmask;
        wifi_getway = osnwsd.wifi_getway;
        wifi_dns1 = osnwsd.wifi_dns1;
        wifi_dns2 = osnwsd.wifi_dns2;
        
		// The list is refilled only while the checkbox is ticked.
		if (wifi_state.isChecked())
        {
        	// Copies up to fifty entries into the numbered field sets; the entry at index a goes
        	// to field set a+1.
        	count_list = osnwsd.count;
        	for (int a = 0; a < count_list; a++)
        	{
        		switch (a)
        		{
        		case 0:  wifi_list1 = osnwsd.w1.w_ssid; strength1 = osnwsd.w1.w_strength; mode1 = osnwsd.w1.w_mode; break;
        		case 1:  wifi_list2 = osnwsd.w2.w_ssid; strength2 = osnwsd.w2.w_strength; mode2 = osnwsd.w2.w_mode; break;
        		case 2:  wifi_list3 = osnwsd.w3.w_ssid; strength3 = osnwsd.w3.w_strength; mode3 = osnwsd.w3.w_mode; break;
        		case 3:  wifi_list4 = osnwsd.w4.w_ssid; strength4 = osnwsd.w4.w_strength; mode4 = osnwsd.w4.w_mode; break;
        		case 4:  wifi_list5 = osnwsd.w5.w_ssid; strength5 = osnwsd.w5.w_strength; mode5 = osnwsd.w5.w_mode; break;
        		case 5:  wifi_list6 = osnwsd.w6.w_ssid; strength6 = osnwsd.w6.w_strength; mode6 = osnwsd.w6.w_mode; break;
        		case 6:  wifi_list7 = osnwsd.w7.w_ssid; strength7 = osnwsd.w7.w_strength; mode7 = osnwsd.w7.w_mode; break;
        		case 7:  wifi_list8 = osnwsd.w8.w_ssid; strength8 = osnwsd.w8.w_strength; mode8 = osnwsd.w8.w_mode; break;
        		case 8:  wifi_list9 = osnwsd.w9.w_ssid; strength9 = osnwsd.w9.w_strength; mode9 = osnwsd.w9.w_mode; break;
        		case 9:  wifi_list10 = osnwsd.w10.w_ssid; strength10 = osnwsd.w10.w_strength; mode10 = osnwsd.w10.w_mode; break;
        		case 10: wifi_list11 = osnwsd.w11.w_ssid; strength11 = osnwsd.w11.w_strength; mode11 = osnwsd.w11.w_mode; break;
        		case 11: wifi_list12 = osnwsd.w12.w_ssid; strength12 = osnwsd.w12.w_strength; mode12 = osnwsd.w12.w_mode; break;
        		case 12: wifi_list13 = osnwsd.w13.w_ssid; strength13 = osnwsd.w13.w_strength; mode13 = osnwsd.w13.w_mode; break;
        		case 13: wifi_list14 = osnwsd.w14.w_ssid; strength14 = osnwsd.w14.w_strength; mode14 = osnwsd.w14.w_mode; break;
        		case 14: wifi_list15 = osnwsd.w15.w_ssid; strength15 = osnwsd.w15.w_strength; mode15 = osnwsd.w15.w_mode; break;
        		case 15: wifi_list16 = osnwsd.w16.w_ssid; strength16 = osnwsd.w16.w_strength; mode16 = osnwsd.w16.w_mode; break;
        		case 16: wifi_list17 = osnwsd.w17.w_ssid; strength17 = osnwsd.w17.w_strength; mode17 = osnwsd.w17.w_mode; break;
        		case 17: wifi_list18 = osnwsd.w18.w_ssid; strength18 = osnwsd.w18.w_strength; mode18 = osnwsd.w18.w_mode; break;
        		case 18: wifi_list19 = osnwsd.w19.w_ssid; strength19 = osnwsd.w19.w_strength; mode19 = osnwsd.w19.w_mode; break;
        		case 19: wifi_list20 = osnwsd.w20.w_ssid; strength20 = osnwsd.w20.w_strength; mode20 = osnwsd.w20.w_mode; break;
        		case 20: wifi_list21 = osnwsd.w21.w_ssid; strength21 = osnwsd.w21.w_strength; mode21 = osnwsd.w21.w_mode; break;
        		case 21: wifi_list22 = osnwsd.w22.w_ssid; strength22 = osnwsd.w22.w_strength; mode22 = osnwsd.w22.w_mode; break;
        		case 22: wifi_list23 = osnwsd.w23.w_ssid; strength23 = osnwsd.w23.w_strength; mode23 = osnwsd.w23.w_mode; break;
        		case 23: wifi_list24 = osnwsd.w24.w_ssid; strength24 = osnwsd.w24.w_strength; mode24 = osnwsd.w24.w_mode; break;
        		// Entry 24 fills the field set drawn at position 24.
        		case 24: wifi_list25 = osnwsd.w25.w_ssid; strength25 = osnwsd.w25.w_strength; mode25 = osnwsd.w25.w_mode; break;
        		case 25: wifi_list26 = osnwsd.w26.w_ssid; strength26 = osnwsd.w26.w_strength; mode26 = osnwsd.w26.w_mode; break;
        		case 26: wifi_list27 = osnwsd.w27.w_ssid; strength27 = osnwsd.w27.w_strength; mode27 = osnwsd.w27.w_mode; break;
        		case 27: wifi_list28 = osnwsd.w28.w_ssid; strength28 = osnwsd.w28.w_strength; mode28 = osnwsd.w28.w_mode; break;
        		case 28: wifi_list29 = osnwsd.w29.w_ssid; strength29 = osnwsd.w29.w_strength; mode29 = osnwsd.w29.w_mode; break;
        		case 29: wifi_list30 = osnwsd.w30.w_ssid; strength30 = osnwsd.w30.w_strength; mode30 = osnwsd.w30.w_mode; break;
        		case 30: wifi_list31 = osnwsd.w31.w_ssid; strength31 = osnwsd.w31.w_strength; mode31 = osnwsd.w31.w_mode; break;
        		case 31: wifi_list32 = osnwsd.w32.w_ssid; strength32 = osnwsd.w32.w_strength; mode32 = osnwsd.w32.w_mode; break;
        		case 32: wifi_list33 = osnwsd.w33.w_ssid; strength33 = osnwsd.w33.w_strength; mode33 = osnwsd.w33.w_mode; break;
        		case 33: wifi_list34 = osnwsd.w34.w_ssid; strength34 = osnwsd.w34.w_strength; mode34 = osnwsd.w34.w_mode; break;
        		case 34: wifi_list35 = osnwsd.w35.w_ssid; strength35 = osnwsd.w35.w_strength; mode35 = osnwsd.w35.w_mode; break;
        		case 35: wifi_list36 = osnwsd.w36.w_ssid; strength36 = osnwsd.w36.w_strength; mode36 = osnwsd.w36.w_mode; break;
        		case 36: wifi_list37 = osnwsd.w37.w_ssid; strength37 = osnwsd.w37.w_strength; mode37 = osnwsd.w37.w_mode; break;
        		case 37: wifi_list38 = osnwsd.w38.w_ssid; strength38 = osnwsd.w38.w_strength; mode38 = osnwsd.w38.w_mode; break;
        		case 38: wifi_list39 = osnwsd.w39.w_ssid; strength39 = osnwsd.w39.w_strength; mode39 = osnwsd.w39.w_mode; break;
        		case 39: wifi_list40 = osnwsd.w40.w_ssid; strength40 = osnwsd.w40.w_strength; mode40 = osnwsd.w40.w_mode; break;
        		case 40: wifi_list41 = osnwsd.w41.w_ssid; strength41 = osnwsd.w41.w_strength; mode41 = osnwsd.w41.w_mode; break;
        		case 41: wifi_list42 = osnwsd.w42.w_ssid; strength42 = osnwsd.w42.w_strength; mode42 = osnwsd.w42.w_mode; break;
        		case 42: wifi_list43 = osnwsd.w43.w_ssid; strength43 = osnwsd.w43.w_strength; mode43 = osnwsd.w43.w_mode; break;
        		case 43: wifi_list44 = osnwsd.w44.w_ssid; strength44 = osnwsd.w44.w_strength; mode44 = osnwsd.w44.w_mode; break;
        		case 44: wifi_list45 = osnwsd.w45.w_ssid; strength45 = osnwsd.w45.w_strength; mode45 = osnwsd.w45.w_mode; break;
        		case 45: wifi_list46 = osnwsd.w46.w_ssid; strength46 = osnwsd.w46.w_strength; mode46 = osnwsd.w46.w_mode; break;
        		case 46: wifi_list47 = osnwsd.w47.w_ssid; strength47 = osnwsd.w47.w_strength; mode47 = osnwsd.w47.w_mode; break;
        		case 47: wifi_list48 = osnwsd.w48.w_ssid; strength48 = osnwsd.w48.w_strength; mode48 = osnwsd.w48.w_mode; break;
        		case 48: wifi_list49 = osnwsd.w49.w_ssid; strength49 = osnwsd.w49.w_strength; mode49 = osnwsd.w49.w_mode; break;
        		case 49: wifi_list50 = osnwsd.w50.w_ssid; strength50 = osnwsd.w50.w_strength; mode50 = osnwsd.w50.w_mode; break;
        		}
        	}
        	
        	// Setting the count to count_list makes the list show exactly the rows just copied;
        	// e.g. a scan of 12 entries shows rows 0 to 11.
        	listAdapter.count = 0;
        	listAdapter.count = listAdapter.count + count_list;
        	listAdapter.notifyDataSetChanged();

        	
     	}
		
		
		// With Wi-Fi off, the footer is set to GONE, so the add-network row takes no space.
		if(!wifi_state.isChecked()) view.setVisibility(View.GONE);
    }
	
	/**
	 * Records the scroll state; nothing else reads it.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) { 
		this.scrollState=scrollState;
	}
	
	/**
	 * Tracks the last visible position for onActivityResult and removes the footer once the list
	 * is full.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { 
		this.visibleItemCount = visibleItemCount;
        // visibleItemCount includes the footer row while it is on screen; e.g. first 3 with 6
        // visible gives lastItem 8.
        lastItem = firstVisibleItem + visibleItemCount - 1; 
        // With 50 rows every slot is used, so the add-network footer is removed. It is not added
        // back when the count drops.
        if(listAdapter.count>=count){ 
			list.removeFooterView(view);
		}  
	} 
	
	/**
	 * Sends the wifi enable flag (message type 102) when the user switches Wi-Fi off. A progress
	 * dialog shows until the reply arrives, and a failure shows an error dialog that closes the
	 * screen.
	 */
	private class SetOtherSettingsNetworkWifiStatusTask extends AsyncTask<String, Void, byte[]> {
		
		/**
		 * Progress dialog shown while the request is pending.
		 */
		private final CustomProgressDialog dialog;
		/**
		 * Set when Back dismisses the progress dialog; onPostExecute then drops the reply.
		 */
		boolean cancelled = false;

		/**
		 * The dialog is created when the task is constructed, on the UI thread.
		 */
		private SetOtherSettingsNetworkWifiStatusTask() {
			dialog = CustomProgressDialog.createDialog(OtherSettingsnetwork.this);
		}

		/**
		 * Shows a modal progress dialog. Back dismisses it and closes the whole screen, not just
		 * the request.
		 */
		@Override
		protected void onPreExecute() {
			// Touching outside does not close the dialog; only Back does, through the key listener
			// below.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Only the first Back event counts; key repeats fall through.
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0) {
						Log.d("xxxx", "recvd keycode_back, ignore it!");
						cancelled = true;
						dialog.dismiss();
						// Finishing the activity here means a reply that arrives later is dropped,
						// because cancelled is set.
						finish();
						return true;
					} else {
						return false;
					}
				}
			});
			// BadTokenException means the window is gone. It is logged and the dialog stays
			// hidden, which makes onPostExecute ignore the reply.
			try {
				if (!dialog.isShowing())
					dialog.show();
			} catch (WindowManager.BadTokenException e) {
				Log.i("mCamView-OtherSettingsnetwork", e.toString());
			}			
		}

		/**
		 * Builds the request, sends it, and waits up to 65 seconds for one reply. Returns the
		 * 1514-byte receive buffer, or null on any socket failure.
		 */
		@Override
		protected byte[] doInBackground(String... args) {
			byte result[] = null;
			String camId = args[0];
			DatagramSocket sock = null;
			
			try {
				sock = new DatagramSocket();
				// A reply slower than 65 seconds throws a timeout, which the receive handler turns
				// into null.
				sock.setSoTimeout(65000);
			} catch (SocketException e) {
				Log.e("mCamView-OtherSettingsnetwork", "SocketException = "+ e.toString());
				// sock is null whenever the constructor itself failed; if only setSoTimeout
				// failed, the socket is closed here.
				if (sock != null)
					sock.close();
				return null;
			}
			
			// close the socket before passing an unexpected failure on
			try {
				// The camera id must have at least nine ASCII characters; only the first nine are
				// copied.
				byte[] ba_id = EncodingUtils.getAsciiBytes(camId); 
				byte[] ba_login_name = EncodingUtils.getAsciiBytes(Admin_data[0]);
				byte[] ba_login_password = EncodingUtils.getAsciiBytes(Admin_data[1]);

				// 34 fixed bytes plus the two credential strings. E.g. a 5-character account and
				// 4-character password give 43 bytes, and data[3] holds 39, the length after the
				// first four bytes.
				int	pktLength = 34 + ba_login_name.length + ba_login_password.length;
	      		int	j;
				byte[] data = new byte[pktLength];
				// Bytes 0 and 1 are the 0xab 0xcd marker; byte 2 is the high length byte and stays
				// 0.
				data[0] = (byte)0xab;
				data[1] = (byte)0xcd;
				data[2] = 0;
				data[3] = (byte)(pktLength-4);
				data[4] = 1;	// version 1
				data[5] = 102;	// message type
				data[6] = 1;	// type
				data[7] = 1;	// length
				data[8] = 1;	// value
				// Tag 2 with length 10 carries the camera id: nine characters, then byte 20, which
				// is 0.
				data[9] = 2;	// type
				data[10] = 10;	// length
				// Copies the nine id characters into bytes 11 to 19.
				for (int i = 0; i < 9; i++)
					data[11+i] = ba_id[i];
				data[20] = 0;	// type "account" higher byte
				data[21] = 14;	// type "account" lower byte
				// Each credential is sent as a tag, a length (the string length plus one), and the
				// bytes followed by a 0.
				data[22] = (byte)(ba_login_name.length + 1);	// value length
				// From here on, j tracks the write position, because the offsets depend on the
				// account length.
				j = 23;
				for (int i = 0; i < ba_login_name.length; i++, j++)
					data[j] = ba_login_name[i];
				// Terminator after the account; j then points at the password tag.
				data[j++] = 0;
				data[j++] = 15;	// type "password" lower byte
				data[j++] = (byte)(ba_login_password.length + 1);	// value length
				for (int i = 0; i < ba_login_password.length; i++, j++)
					data[j] = ba_login_password[i];
				// Terminator after the password; the wifi enable field follows.
				data[j++] = 0;
				// Tag 90 with length 4 carries wifi_scan_state as four big-endian bytes.
				data[j++] = 90;	// type "wifi enable" high
				data[j++] = 4;	// type "wifi enable" lower
				// Big-endian encoding through toByteArray at the end of this class.
				byte[] ba_wifi_scan_state = toByteArray(wifi_scan_state);
				Log.i("mCamView-OtherSettingsnetwork", "wifi_scan_state = "+wifi_scan_state);
				for (int i = 0; i < ba_wifi_scan_state.length; i++)
					data[j+i] = ba_wifi_scan_state[i];
				// The closing 0xfe comes just after the four enable bytes, at the last index of
				// the buffer.
				data[j+4] = (byte)0xfe;
				// result now holds the outgoing packet. Below, it is the data for the send, not
				// the return value.
				result = data; 
				
				try {
					// Requests go to a local UDP service on port 6037. Each task opens its own
					// socket, so the reply comes back to that socket.
					InetAddress sendAddr = InetAddress.getByName("127.0.0.1");
					DatagramPacket sock_in = new DatagramPacket(result, result.length, sendAddr, 6037);
					sock.send(sock_in);
				} catch (UnknownHostException uhe) {
					Log.e("mCamView-OtherSettingsnetwork", "UnknownHostException, uhe = "+uhe.toString());
					if (sock != null)
						sock.close();
					return null;
				} catch (IOException ie) {
					Log.e("mCamView-OtherSettingsnetwork", "IOException, ie = "+ie.toString());
					if (sock != null)
						sock.close();
					return null;
				}

				// 1514 bytes, room for one full datagram of the expected size. The whole buffer is
				// returned, so bytes past the reply stay 0.
				byte[] buf = new byte[1500+14];
				DatagramPacket recvPacket = new DatagramPacket(buf, buf.length);
				try {
					// Blocks until one datagram arrives or the 65-second timeout fires.
					sock.receive(recvPacket);
				} catch (InterruptedIOException ie) {
					Log.i("mCamView-OtherSettingsnetwork", "sock.receive timeout!!!");
					if (sock != null)
						sock.close();
					return null;
				} catch (IOException ioe) {
					Log.e("mCamView-OtherSettingsnetwork", "IOException, ie = "+ioe.toString());
					if (sock != null)
						sock.close();
					return null;
				}

				// Each failure path above closed the socket before returning null; this closes it
				// on success.
				sock.close();
				return buf;
			} catch (RuntimeException e) {
				sock.close();
				throw e;
			}
		}

		/**
		 * Validates the reply header and walks its TLV fields. Returns 0 on success; -1, -2 or -3
		 * for a bad marker, version or message type; otherwise the failed reason reported by the
		 * camera.
		 */
		int parseReply(byte data[]) {
			int i;
			int	failedReason = 0;
			// Starts as failure, so a reply without tag 9 counts as failed.
			byte	responseCode = 1;
			byte	modelId = 0;

			// The reply must start with the same 0xab 0xcd marker as the request.
			if (data[0] != (byte)0xab || data[1] != (byte)0xcd) {
				Log.e("mCamView-OtherSettingsnetwork", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", data[0], data[1]));
				return -1;
			}

			if (1 != data[4]) {
				Log.e("mCamView-OtherSettingsnetwork", String.format("message format version %d incorrect", data[4]));
				return -2;
			}

			// Replies to a set request must carry message type 103.
			if (103 != data[5]) {
				Log.e("mCamView-OtherSettingsnetwork", String.format("message type %d isn't GSS_MSG_SET_WIFI_NETWORK_INFO_REP(%d)", data[5], 103));
				return -3;
			}

			// The default reason 1 is returned when the reply fails without a tag 10.
			failedReason = 1;	// assume we are error right now

			i = 6;
			// The header length is big-endian over bytes 2 and 3.
			int message_len = (Utility.toUnsigned(data[2])<<8)+Utility.toUnsigned(data[3]);
			// Each field is a type, a length and a value. The loop stops at the header length, or
			// when fewer than three bytes remain.
			while (i < message_len && i + 2 < data.length) {
				// Tag 1 is skipped, and tag 40's value is only logged on success.
				switch (data[i]) {
				case 1:	// val
					break;
				case 9:
					responseCode = data[i + 2];
					break;
				case 10:
					failedReason = data[i + 2];
					break;
				case 40:
					modelId = data[i + 2];
					break;
				default:
					Log.e("mCamView-OtherSettingsnetwork", String.format("unknown variable 0x%x", data[i]));
				}	// switch
				// Steps over the type byte, the length byte and the value; e.g. a field 09 01 00
				// at index 6 moves i to 9.
				i += (2 + Utility.toUnsigned(data[i + 1]));
			}	// while
			Log.d("mCamView-OtherSettingsnetwork", "Parse done!");

			// Response code 0 overrides any reason read from tag 10.
			if (0 == responseCode) {
				Log.i("mCamView-OtherSettingsnetwork", String.format("Play success! modelID = %d",modelId));
				failedReason = 0;
			} else {
				Log.e("mCamView-OtherSettingsnetwork", String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
			}

			return failedReason;
		}
		
		/**
		 * Shows an error dialog for a missing or failed reply; on success nothing changes on
		 * screen. Each error dialog's OK closes the screen.
		 */
		@Override
		protected void onPostExecute(byte[] result) {
			// A cancelled task, or one whose dialog never showed, leaves the reply unused.
			if (cancelled || !dialog.isShowing())
				return;
			dialog.dismiss();

			// A null result covers the timeout and every socket error.
			if (result == null) {
				MsgDialog md = new MsgDialog(OtherSettingsnetwork.this,
					R.string.error, R.string.settings_updated_failed, false,R.string.ok,
					new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int id) {
							// OK on the no-reply dialog closes the screen.
							finish();
						}
					}
				);
				try {
					md.Show();
				} catch (WindowManager.BadTokenException e) {
					Log.i("mCamView-OtherSettingsnetwork", e.toString());
				}
			} else {
				// Negative header errors fall to the default message.
				int failedReason = parseReply(result);
				if (failedReason != 0) {
					int msgId=0;
					// Reason 4 and the default share one message; reason 5 has its own.
					switch (failedReason) {
					case 4:
						msgId = R.string.settings_updated_failed;
						break;
					case 5:
						msgId = R.string.get_settings_failed;
						break;

					default:
						msgId = R.string.settings_updated_failed;
						break;
					}	// switch
					Log.e("mCamView-OtherSettingsnetwork", "Faield reason = "+failedReason+". errId = "+msgId);
					MsgDialog md = new MsgDialog(OtherSettingsnetwork.this,
						R.string.error, msgId, false,R.string.ok,
						new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						}
					);
					try {
						md.Show();
					} catch (WindowManager.BadTokenException e) {
						Log.i("mCamView-OtherSettingsnetwork", e.toString());
					}
				}
			}	// else
		}
	
		/**
		 * Encodes an int as four big-endian bytes; e.g. 1 gives 00 00 00 01, and 258 gives 00 00
		 * 01 02.
		 */
		public byte[] toByteArray(int number) {
	        int temp = number;
	        byte[] b = new byte[4];
	        // Fills from index 3 down to 0, shifting one byte each step.
	        for (int i = b.length - 1; i > -1; i--) {
	            b[i] = new Integer(temp & 0xff).byteValue();
	            temp = temp >> 8;
	        }
	        return b;
	    }
	}

	/**
	 * Reads a signed byte as 0 to 255; e.g. (byte)0xfe gives 254.
	 */
	public static int unsignedToBytes(byte b) {
		return b & 0xFF;
  	}
	
	/**
	 * Writes the low byte first into four bytes, e.g. 0x01020304 gives 04 03 02 01, and logs the
	 * result.
	 */
	public byte[] htonl(long hostlong) {       
		byte[] ret = new byte[4];
		for (int i = 0; i < 4; i++) {
			// Byte i takes bits 8*i to 8*i+7 of the value.
			ret[i] = new Long((hostlong >> (i << 3)) & 0xFF).byteValue();
		}

		Log.i("mCamView-OtherSettingsnetwork", String.format("res 0x%x-0x%x-0x%x-0x%x",ret[0],ret[1],ret[2],ret[3]));
		
		return ret;
	}

    /**
     * Asynchronous task that sends the network settings to the camera and shows the result
     */
    private class SetOtherSettingsNetworkDisableTask extends AsyncTask<String, Void, byte[]> {
        /**
         * Set when Back dismisses the progress dialog; the reply is then ignored.
         */
        boolean cancelled = false;
        /**
         * Created together with the task object, which is built on the UI thread.
         */
        private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(OtherSettingsnetwork.this);
        
        /**
         * Modal progress dialog; Back dismisses it and finishes the activity.
         */
        @Override
        protected void onPreExecute(){
        	dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					//check for what key was pressed..
					if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
						Log.d("xxxx","recvd keycode_back, ignore it!");
						cancelled = true;
						dialog.dismiss();
    					finish();
						return true;
					}
					return false;
				}
			});
    		try {
    			if(!dialog.isShowing()) {
    				dialog.show();
    			}
    			
    		}catch (WindowManager.BadTokenException e) {
    			Log.i("mCamView-OtherSettingsnetwork", e.toString());
    		}
        }
        
    	/**
    	 * Sends the enable flag with the two Admin_data strings and waits up to 70 seconds for a
    	 * reply. Returns the receive buffer or null, and the finally block closes the socket on
    	 * every path.
    	 */
    	@Override
    	protected byte[] doInBackground(String... ids) {
    		DatagramSocket sock = null;
    		String camid = ids[0];
    		byte[] buf;
    		try {
    			sock = new DatagramSocket();
    			sock.setSoTimeout(70000); // at most 70 seconds waiting for the response

    			// Construct the message
    	    	final byte dummy_seq = 0x01;
    	    	byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
    	    	// Both strings come from Admin_data, so the credentials fill the two string fields
    	    	// tagged 0x0E and 0x0F.
    	    	byte[] wifi_ssid_array = EncodingUtils.getAsciiBytes(Admin_data[0]);
    	    	byte[] wifi_key_array = EncodingUtils.getAsciiBytes(Admin_data[1]);
    	    	
    	    	// The same total as the status task, 34 bytes plus the two strings; e.g. strings
    	    	// of 5 and 4 characters give 43.
    	    	int size = 2 + // magic id: 0xabcd
		    	    	   2 + // total message length: excluding magic id and itself
		    	    	   1 + // protocol version
		    	    	   1 + // message type
		    	    	   
		    	    	//variable tlv:
		    	    	   3 + // sequence number
		    	    	   2 + 10 + // camera id
                       2 + // Wifi SSID Length
                       wifi_ssid_array.length + 1 +
                       2 + // Wifi Key Length
                       wifi_key_array.length + 1 +
                       2 + 4 + // wifi enable
                       1;  // trailing 0xfe
		    	    	
    	    	
    	        // Sized exactly, so a wrong size would either overflow or leave a gap before the
    	        // marker.
    	        buf = new byte[size];
    	        
    	    	// offset walks the buffer, and each write advances it by one, so it ends equal to
    	    	// size.
    	    	int offset = 0;
    	    	final byte GSS_IOCTL_MSG_MAGIC_ID_1 = (byte)0xab;
    	    	final byte GSS_IOCTL_MSG_MAGIC_ID_2 = (byte)0xcd;
    	    	final byte version = (byte)0x01;
    	    	
    	    	// magic id
    	    	buf[offset++] = GSS_IOCTL_MSG_MAGIC_ID_1;
    	    	buf[offset++] = GSS_IOCTL_MSG_MAGIC_ID_2;
    	    	
    	    	// message length: excluding magic id and itself
                buf[offset++] = 0;
                // Only the low length byte is written; byte 2 stays 0.
                buf[offset++] = (byte)(size - 4);
    	    	
    	    	// protocol version
    	    	buf[offset++] = version;
    	        
    	        // message type
    	        final byte GSS_MSG_SET_WIFI_NETWORK_INFO_REQ = 102;
    	        // Message type 102, the same request type the status and set tasks send.
    	        buf[offset++] = GSS_MSG_SET_WIFI_NETWORK_INFO_REQ;
    	        
    	        // TLV for sequence number
    	        buf[offset++] = 0x01;
    	        // Tag 1, length 1, then a fixed sequence value of 1.
    	        buf[offset++] = 0x01;
    	        buf[offset++] = dummy_seq;
    	        
                // TLV for camera id: 9 characters and a terminating zero
                final byte GSS_IOCTL_TLV_VARIABLE_NAME_CAMERA_ID = 0x02;
                // Tag 2 with length 10 for the camera id.
                buf[offset++] = GSS_IOCTL_TLV_VARIABLE_NAME_CAMERA_ID;
                buf[offset++] = 10;
                for(int i = 0; i < 9; i++) {
                	// Bytes 11 to 19 hold the first nine id characters; the id must be at least
                	// that long.
                	buf[offset++] = camid_array[i];
    	        }
                // Terminator for the id at byte 20.
                buf[offset++] = (byte) 0x0;
                
                // TLV for WiFi SSID
                final byte GSS_IOCTL_TLV_VARIABLE_NAME_WIFI_SSID = 0x0E;
                buf[offset++] = GSS_IOCTL_TLV_VARIABLE_NAME_WIFI_SSID;
                
                // The length counts the terminating 0 written after the string.
                buf[offset++] = (byte)(wifi_ssid_array.length + 1);
                for(int i = 0; i < wifi_ssid_array.length; i++) {
                	buf[offset++] = wifi_ssid_array[i];
    	        }
                buf[offset++] = (byte) 0x0;
                 
                // TLV for WiFi Key
                final byte GSS_IOCTL_TLV_VARIABLE_NAME_WIFI_KEY = 0x0F;
                buf[offset++] = GSS_IOCTL_TLV_VARIABLE_NAME_WIFI_KEY;
                
                // The same tag, length, bytes and terminator shape as the field above.
                buf[offset++] = (byte)(wifi_key_array.length + 1);
                for(int i = 0; i < wifi_key_array.length; i++) {
                	buf[offset++] = wifi_key_array[i];
    	        }
                buf[offset++] = (byte) 0x0;
                
                // TLV for wifi enable
                final byte GSS_IOCTL_TLV_VARIABLE_NAME_WIFI_ENABLE = 0x5a;
                buf[offset++] = GSS_IOCTL_TLV_VARIABLE_NAME_WIFI_ENABLE;
                buf[offset++] = 0x4;
                // Four big-endian bytes of wifi_scan_state under tag 0x5a.
                byte[] wifi_enable_type = toByteArray(wifi_scan_state);
                buf[offset++] = wifi_enable_type[0];
                buf[offset++] = wifi_enable_type[1];
                buf[offset++] = wifi_enable_type[2];
                buf[offset++] = wifi_enable_type[3];
                
                // After this write, offset equals size, so the marker is the last byte.
                buf[offset++] = (byte) 0xfe;
    	        
    			// The local service on port 6037, as for every request here.
    			InetAddress _ip = InetAddress.getByName("127.0.0.1");
    			int port = 6037;
    			DatagramPacket p = new DatagramPacket(buf, buf.length, _ip, port);
    			// Send and receive share this handler: a timeout or I/O error gives null, and the
    			// finally below still closes the socket.
    			try {
    				sock.send(p);
    				byte[] msg = new byte[1514];
    				DatagramPacket pp = new DatagramPacket(msg, msg.length);
    				sock.receive(pp);
    				
    				// The full 1514-byte buffer is returned, not just the received length.
    				return msg;
    			}catch (InterruptedIOException e1) {
    				Log.i("mCamView-OtherSettingsnetwork", "sock.receive timeout!!!");
    				return null;
    			}				
    			catch (IOException e1) { 
    				Log.e("mCamView-OtherSettingsnetwork", "IOException, ie = " + e1.toString());
    				return null;
    			}
    		} catch (UnknownHostException uhe) {
    			Log.e("mCamView-OtherSettingsnetwork", "UnknownHostException, uhe = " + uhe.toString());
    			return null;
    		} catch (SocketException e2) {
    			Log.e("mCamView-OtherSettingsnetwork", "SocketException = " + e2.toString());
    			return null;
    		} finally {
    			// Runs on every exit, including the early returns above.
    			if (sock != null) {
    				sock.close();
    			}
    		}
    	}

    	/**
    	 * On a missing or failed reply, it retries once through set_wifi_settings_resend, then
    	 * shows an error dialog whose OK closes the screen. On success it empties the list.
    	 */
    	@Override
        protected void onPostExecute(final byte[] buf) {
    		// A cancelled task, or a dialog that never showed, drops the reply, including any
    		// retry.
    		if ( cancelled || !dialog.isShowing()) {
    			return;
    		}
    		
    		// Success dismisses here; the null case dismisses in its own branch below.
    		if ( buf != null) {
    			dialog.dismiss();
    		}
  			if ( buf == null) { // In case of timeout, check it . If timeout again. Popup messagebox to tell users.
        		if(dialog.isShowing()) {
        			dialog.dismiss();
        		}
    			// The retry is a new task with its own progress dialog.
    			if ( set_wifi_settings_resend > 0 ) {
    				new SetOtherSettingsNetworkDisableTask().execute(new String[]{cd.camId});
    				// Decremented after starting; the new task's onPostExecute runs later on the
    				// UI thread and sees the lowered count.
    				set_wifi_settings_resend--;
    			} else {
    				DialogInterface.OnClickListener o = new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int id) {
    						finish();
    					}
    				};		
    				MsgDialog md = new MsgDialog(OtherSettingsnetwork.this, R.string.error, R.string.settings_updated_failed, false, R.string.ok, o);
            		try {
            			md.Show();
            		}catch (WindowManager.BadTokenException e) {
            			Log.i("mCamView-OtherSettingsnetwork", e.toString());
            		}
    			}	        		
  			} else if ( buf != null ) {
  				// Header errors -1 to -3 also take the retry path.
  				int failedReason = parseReply(buf);
  				
  				// On success the rows are hidden by setting the count to 0.
  				if ( failedReason == 0 ) { // rep successfully
  					listAdapter.count = 0;
  	        		listAdapter.notifyDataSetChanged();
  	        		
  				} else { // rep fails, checkation
  					// Reasons other than 5 and 8 keep the update-failed message, including 4.
  					int errId = R.string.settings_updated_failed;
  					switch ( failedReason ) {
  					case 4:
	  					errId = R.string.settings_updated_failed;
	  					break;
  					case 5:
  						errId = R.string.get_settings_failed;
  						break;
  					case 8:
  						errId = R.string.error;
  						break;
  					}
  					
  					Log.e("mCamView-OtherSettingsnetwork", "Faield reason = " + failedReason + ". errId = " + errId);
  					// The same single retry as the no-reply path, sharing
  					// set_wifi_settings_resend.
  					if ( set_wifi_settings_resend > 0 ) {
  						new SetOtherSettingsNetworkDisableTask().execute(new String[]{cd.camId});
  						set_wifi_settings_resend--;
  					} else {
  						DialogInterface.OnClickListener o = new DialogInterface.OnClickListener() {
  							@Override
  							public void onClick(DialogInterface dialog, int id) {
  								finish();
  							}
  						};		
  						MsgDialog md = new MsgDialog(OtherSettingsnetwork.this, R.string.error, errId, false, R.string.ok, o);
  						try {
  							md.Show();
  						}catch (WindowManager.BadTokenException e) {
  							Log.i("mCamView-OtherSettingsnetwork", e.toString());
  						}
  					}
  				}
 			}
    	} 
    	
    	/**
    	 * The same checks as the status task's parser, returning 0, -1, -2, -3 or the camera's
    	 * failed reason. Unlike that parser, it does not read tag 40.
    	 */
    	int parseReply(byte[] buf) {
    		// magic id: 0xabcd
    		if ( buf[0] != (byte)0xab || buf[1] != (byte)0xcd ) {
    			Log.e("mCamView-OtherSettingsnetwork", 
    				  String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", buf[0], buf[1]));
    			return -1; // magic id doesn't match
    		}
    		
    		// version
    		final byte version1 = buf[4];
    		 // The version must be 1.
    		 if ( version1 != 0x1 ) {
     			Log.e("mCamView-OtherSettingsnetwork", 
       				  String.format("message format version %d incorrect", version1));
     			return -2; // version doesn't match
     		}
    		
    		// message length
    		int offset = 2;
    		// Reads the big-endian length from bytes 2 and 3, leaving offset at 4.
    		int msg_len = (Utility.toUnsigned(buf[offset++]) << 8) + 
    				Utility.toUnsigned(buf[offset++]);

    		// message type, after the version byte
    		offset++;
    		final byte GSS_MSG_SET_WIFI_NETWORK_INFO_REP = 103;
    		// Skipping the version byte put offset at 5, the message type; after this read it is
    		// 6, the first TLV field.
    		final byte msg_type = buf[offset++];
    		
    		 // The reply type must be 103.
    		 if ( msg_type != GSS_MSG_SET_WIFI_NETWORK_INFO_REP ) {
     			Log.e("mCamView-OtherSettingsnetwork", 
     				  String.format("message type %d isn't GSS_MSG_SET_WIFI_NETWORK_INFO_REP(%d)", msg_type, Integer.valueOf(GSS_MSG_SET_WIFI_NETWORK_INFO_REP)));
     			
     			return -3; // message type doesn't match
     		}

             // Both start at 1, so a reply without tags 9 and 10 returns 1.
             byte responseCode = 1; // 0 ---> success
             byte failedReason = 1;
             
             // Stops at the header length, or when fewer than three bytes remain for a field.
             while ( offset < msg_len && offset + 2 < buf.length ) {
     			switch( buf[offset] ) {
                case 0x09:
                	responseCode = buf[offset+ 2];
                	break;
                     
                case 0x0a:
                	failedReason = buf[offset+ 2];
                	break;
             	
 				case 0x01:
 					break;
 				default:
 					Log.e("mCamView-OtherSettingsnetwork", 
 						  String.format("unknown variable 0x%x", buf[offset]));
 				}
     			
     			// Moves to the next field; e.g. a field 0a 01 04 at offset 9 sets failedReason to
     			// 4 and moves offset to 12.
     			offset += 2 + Utility.toUnsigned(buf[offset+1]);
     		}
             Log.d("mCamView-OtherSettingsnetwork", "Parse done!");
             // Success ignores any reason that was read.
             if (responseCode == 0 ) {
            	 return 0; // success
             } else {
            	 Log.e("mCamView-OtherSettingsnetwork", 
    						  String.format("responseCode = %d, failedReason = %d", responseCode, failedReason)); 
            	 return failedReason;
             }
             
    	}
    	
    	/**
    	 * Big-endian four-byte encoding; e.g. 63 gives 00 00 00 3f.
    	 */
    	public byte[] toByteArray(int intVal)
        {
        int length = 4;
        byte[] b = new byte[4];
        for(int i = length - 1; i > -1; i--){ 
            b[i] = new Integer(intVal & 0x000000FF).byteValue();
            intVal >>= 8;
        }
 
        return b; 
        }
    } 
	
    /**
     * Sends the chosen network name, security mode and key (message type 0x66) and, on success,
     * marks that network as selected. It is started by the update button, the open-network tap,
     * the password prompt, and a scan reply while isParseData is set.
     */
    private class SetOtherSettingsNetworkWifiTask extends AsyncTask<String, Void, byte[]> {
		/**
		 * Progress dialog shown while the request is pending.
		 */
		CustomProgressDialog dialog;
		/**
		 * Set by Back in the progress dialog, which also finishes the activity.
		 */
		boolean cancelled = false;

		/**
		 * Creates the dialog on the UI thread where the task is built.
		 */
		private SetOtherSettingsNetworkWifiTask() {
			dialog = CustomProgressDialog.createDialog(OtherSettingsnetwork.this);
		}

		/**
		 * Modal progress dialog; Back dismisses it and finishes the activity.
		 */
		@Override
		protected void onPreExecute() {
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			    @Override
			    public boolean onKey(DialogInterface dialog, int keyCode,
			            KeyEvent event) {
	    			if ((keyCode ==  KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
	    				Log.d("xxxx", "recvd keycode_back, ignore it!");
	    				cancelled = true;
	    				dialog.dismiss();
	    				OtherSettingsnetwork.this.finish();
	    				return true;
	    			}
			        return false;
	    		}
			});
			try{
			if (!dialog.isShowing()) 
				dialog.show();
			}
			catch( WindowManager.BadTokenException e){
				Log.i("mCamView-OtherSettingsnetwork", e.toString());
			}
		}

		/**
		 * Builds the set request from Admin_data, wifi_set, wifi_scan_state and the security
		 * fields, sends it and waits up to 155 seconds. Returns the receive buffer, or null when
		 * sending, receiving or the socket fails.
		 */
		@Override
		protected byte[] doInBackground(String... args) {
			String camid = args[0];
			DatagramSocket sock = null;
			DatagramPacket pkt = null;
			byte[] rx_buf = null;
			
			try {
				sock = new DatagramSocket();
				// The longest wait of the tasks, 155 seconds.
				sock.setSoTimeout(155000); // 155 sec
				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
				byte[] account_array = EncodingUtils.getAsciiBytes(Admin_data[0]);
				byte[] password_array = EncodingUtils.getAsciiBytes(Admin_data[1]);
				// A null name turns both name and key into empty strings, so the request carries
				// zero-length strings instead.
				if (wifi_set[0] == null){
					wifi_set[0] = "";
					wifi_set[1] = "";
				}
				// Both strings are encoded as ASCII bytes, and their lengths feed the size below.
				byte[] wifi_ssid_array = EncodingUtils.getAsciiBytes(wifi_set[0]);
				byte[] wifi_pw_array = EncodingUtils.getAsciiBytes(wifi_set[1]);
				byte[] msg ;
				// tln sums the four variable strings, the only part of the size that changes apart
				// from the security block.
				int acnt=account_array.length, ln = password_array.length, tln;
				int snt = wifi_ssid_array.length, pwln = wifi_pw_array.length;
				tln = acnt +ln + snt + pwln;
				
				// Mode 0 needs 43 fixed bytes; any other mode needs 52, nine more for the six-byte
				// encryption field and the key's tag, length and terminator. E.g. mode 2 with
				// account 5, password 4, name 6 and key 8 gives 52 + 23 = 75 bytes.
				if (set_security_mode==0)
					msg = new byte[43+tln];
				else
					msg = new byte[52+tln];
				// Bytes 0 and 1 are the 0xab 0xcd marker shared by every request.
				msg[0] = (byte)0xab;  	//en magic id
				msg[1] = (byte)0xcd;
				msg[2] = 0;           	//length is 16 bits.
				// Low byte of the length after the first four bytes; byte 2 stays 0.
				msg[3] = (byte)(msg.length - 4);			//remained check
				msg[4] = 1;	//Version
				// 0x66 is 102, the same request type the other set tasks use.
				msg[5] = 0x66;	//operID
				msg[6] = 1;
				msg[7] = 1;
				msg[8] = 1;
				msg[9] = 2;
				msg[10] = 10;
				// The camera id characters fill bytes 11 to 19, and byte 20 closes them with 0.
				msg[11] = camid_array[0]; msg[12] = camid_array[1];
				msg[13] = camid_array[2]; msg[14] = camid_array[3];
				msg[15] = camid_array[4]; msg[16] = camid_array[5];
				msg[17] = camid_array[6]; msg[18] = camid_array[7];
				msg[19] = camid_array[8]; msg[20] = 0;
				// Account under tag 14, starting at byte 23.
				msg[21] = 14;
				msg[22] = (byte)(account_array.length +1);
				for (int i = 0; i < account_array.length; i ++)
					msg[23 + i] = account_array[i];
				// Terminator after the account; the password tag follows at the next index.
				msg[23 + account_array.length] = 0;
				// Password under tag 15, right after the account.
				msg[23 + account_array.length+1] = 15;
				msg[23 + account_array.length+2] = (byte)(password_array.length +1);
				for (int j = 0; j < password_array.length; j ++)
					msg[23 + account_array.length+3 + j] = password_array[j];
				msg[23 + account_array.length+3 + password_array.length] = 0;
				// Tag 90 carries wifi_scan_state as four big-endian bytes.
				msg[23 + account_array.length+3 + password_array.length+1] = 90;
				msg[23 + account_array.length+3 + password_array.length+2] = 4;
				// The same big-endian helper as the other tasks, defined at the end of this class.
				byte[] wifi_enable_type = toByteArray(wifi_scan_state);
				msg[23 + account_array.length+3 + password_array.length+3] = wifi_enable_type[0];
				msg[23 + account_array.length+3 + password_array.length+4] = wifi_enable_type[1];
				msg[23 + account_array.length+3 + password_array.length+5] = wifi_enable_type[2];
				msg[23 + account_array.length+3 + password_array.length+6] = wifi_enable_type[3];
				// Tag 91 carries the network name with a trailing 0; each byte is also logged.
				msg[23 + account_array.length+3 + password_array.length+6+1] = 91;
				msg[23 + account_array.length+3 + password_array.length+6+2] = (byte)(wifi_ssid_array.length + 1);
				for (int m = 0; m < wifi_ssid_array.length; m ++) {
					msg[23 + account_array.length+3 + password_array.length+6+3 +m ] = wifi_ssid_array[m];
					Log.i("mCamView-OtherSettingsnetwork", String.format("wifi ssid [%d] =  %s", m,wifi_ssid_array[m]));
				}
				// Terminator after the name.
				msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length ] = 0;
				// Tag 92 carries set_security_mode as four big-endian bytes; for mode 0 the
				// message ends here, before its marker.
				msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length +1 ] = 92;
				msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length +2 ] = 4;
				// E.g. mode 2 is written as 00 00 00 02.
				byte[] security_mode_type = toByteArray(set_security_mode);
				msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+3 ] = security_mode_type[0];
				msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+4 ] = security_mode_type[1];
				msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+5 ] = security_mode_type[2];
				msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+6 ] = security_mode_type[3];
				// Modes 1 and 2 append an encryption field and the key; mode 0, or any other value
				// such as -1, appends nothing.
				switch(set_security_mode){
				case 0:
					break;
				case 1:
					// Mode 1: tag 93 with set_wep_encrypt, then tag 94 with the key.
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+7 ]=93;
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+8 ]=4;
					// E.g. the 63 from a 5-character key is written as 00 00 00 3f.
					byte[] wep_encrypt = toByteArray(set_wep_encrypt);
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+9 ] = wep_encrypt[0];
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+10 ] = wep_encrypt[1];
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+11 ] = wep_encrypt[2];
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+12 ] = wep_encrypt[3];
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+13 ]=94;
					// The key length plus one for the terminator; the key bytes follow.
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+14] = (byte)(wifi_pw_array.length + 1);
					for (int n = 0; n < wifi_pw_array.length; n ++) {
						msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+15 +n ] = wifi_pw_array[n];
					}
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+15 + wifi_pw_array.length] = 0;
					break;
				case 2:
					// Mode 2: tag 95 with set_wpa_encrypt, then tag 96 with the key.
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+7 ]=95;
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+8 ]=4;
					byte[] wpa_encrypt = toByteArray(set_wpa_encrypt);
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+9 ] = wpa_encrypt[0];
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+10 ] = wpa_encrypt[1];
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+11 ] = wpa_encrypt[2];
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+12 ] = wpa_encrypt[3];
					// Tag 96 with the key, the same shape as tag 94.
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+13 ]=96;
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+14] = (byte)(wifi_pw_array.length + 1);
					for (int n = 0; n < wifi_pw_array.length; n ++) {
						msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+15 +n ] = wifi_pw_array[n];
					}
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+15 + wifi_pw_array.length] = 0;
				}
				// end marker in the last byte of the packet
				if (set_security_mode == 0)
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+7+wifi_pw_array.length] = (byte)0xfe;
				else
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+7+4+4+1+wifi_pw_array.length] = (byte)0xfe;
				
				
				// Sent to the local service on port 6037, like the other requests.
				InetAddress addr = InetAddress.getByName("127.0.0.1");
				pkt = new DatagramPacket(msg, msg.length, addr, 6037);
				// A receive timeout surfaces as an IOException here and also returns null.
				try{
					sock.send(pkt);
					
					rx_buf = new byte[1514];
					pkt = new DatagramPacket(rx_buf, rx_buf.length);
					// The reply is read into rx_buf, which is returned only after the finally
					// block has closed the socket.
					sock.receive(pkt);
					
				} catch (IOException ie) {
					Log.e("mCamView-OtherSettingsnetwork", "IOException, ie = " + ie.toString());
					return null;
				} 
			} catch (UnknownHostException uhe) {
				Log.e("mCamView-OtherSettingsnetwork", "UnknownHostException, uhe = " + uhe.toString());
				return null;
			} catch (SocketException e) {
            	Log.e("mCamView-OtherSettingsnetwork", "SocketException = " + e.toString());
            	return null;
            } finally {
            	// Closes the socket on every exit from the block above.
            	if (sock != null)
            		sock.close();
            }
            // Reached only after a successful receive, so rx_buf holds the filled buffer here.
            return rx_buf;
		}

		/*
		 * On reply, show the new access point or an error dialog
		 */
		@Override
		protected void onPostExecute(byte[] rxMsg) {
			// Dismisses the dialog if it is still showing, then reports the outcome.
			if (dialog.isShowing())
				dialog.dismiss();
			// No reply: an error dialog whose OK closes the screen; there is no retry here.
			if (rxMsg == null) {
				MsgDialog md = new MsgDialog(OtherSettingsnetwork.this,
						R.string.error,
						R.string.settings_updated_failed,
						false,
						R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								OtherSettingsnetwork.this.finish();
							}
				});
				// A BadTokenException here is swallowed without logging.
				try{
					md.Show();
				}
				catch(WindowManager.BadTokenException e){
					;
				}
			} else {
				// A non-null reply goes through parseReply; 0 means the camera accepted the
				// settings.
				int failedReason = parseReply(rxMsg);
				if (failedReason == 0) {
						// Success makes the chosen name the selection, and the redraw then
						// highlights its row.
						select_ap.setText(set_wifi_ssid);
						wifi_select_ssid = set_wifi_ssid;
						listAdapter.notifyDataSetChanged();
				} else {
					int errId;
					// Reasons 8, 5 and 4 have their own messages.
					switch (failedReason) {
					case 8:
						errId = R.string.error;
						break;
					case 5:
						errId = R.string.get_settings_failed;
						break;		
					case 4:
						errId = R.string.settings_updated_failed;
						break;
					// Header errors -1 to -3 and unlisted reasons fall here.
					default:
						errId = R.string.setsettings_set_video_settings_failed;
					}
					Log.e("mCamView-OtherSettingsnetwork", "Faield reason = " + failedReason + ". errId = " + errId);
					MsgDialog md = new MsgDialog(OtherSettingsnetwork.this,
							R.string.error,
							errId,
							false,
							R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									OtherSettingsnetwork.this.finish();
								}
					});
					try{
						md.Show();	
					}
					catch( WindowManager.BadTokenException e1){
						Log.i("mCamView-OtherSettingsnetwork", e1.toString());
					}
				}
			}
		}

		
		/*
		 * parse returned message
		 * return 0 if all went well, failedReason if responseCode says operation failed, 
		 *        -1 if magic id is wrong, -2 if version wasn't correct, -3 if message
		 *        wasn't as expected
		 */
		int parseReply(byte[] pkt) {
			byte responseCode;
			byte failedReason;

			// Too short to hold the header; reported like a wrong message type.
			if (pkt.length < 6) {
				Log.e("mCamView-OtherSettingsnetwork", 
					    String.format("message too short, length = %d", pkt.length));
				return -3;
			}
			// The reply must start with 0xab 0xcd.
			if (pkt[0] != (byte)0xab || pkt[1] != (byte)0xcd) {  //en magic id			
				Log.e("mCamView-OtherSettingsnetwork", 
					  String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				return -1;
			} 
			if (1 != pkt[4]) {	//Version
				Log.e("mCamView-OtherSettingsnetwork", 
					    String.format("message format version %d incorrect", pkt[4]));
				return -2;
			} 
			// The reply type must be 103.
			if (103 != pkt[5]) {	//operID;
				Log.e("mCamView-OtherSettingsnetwork",  
					    String.format("message type %d isn't GSS_MSG_SET_WIFI_NETWORK_INFO_REP(%d)", pkt[5], 103));
				return -3;
			}
			responseCode = 1;
			failedReason = 1;
			// Header length as a big-endian value, clamped to the buffer size below.
			int len = Utility.toUnsigned(pkt[2])*256 + Utility.toUnsigned(pkt[3]);
			if (len > pkt.length)
				len = pkt.length;
			// Needs two bytes for the type and length; the value reads below check their own
			// bound.
			for (int rcvIdx = 6; rcvIdx + 1 < len; ) {
				switch (pkt[rcvIdx]) {
				case 1:
					break;
				case 9:
					// The value is read only when it lies inside the clamped length.
					if (rcvIdx + 2 < len)
						responseCode = pkt[rcvIdx+2];
					break;
				case 10:
					if (rcvIdx + 2 < len)
						failedReason = pkt[rcvIdx+2];
					break;
				default:
					Log.e("mCamView-OtherSettingsnetwork", 
			    			String.format("unknown variable 0x%x", pkt[rcvIdx]));
					break;
				}
				// Steps to the next field; e.g. at 6, a field 09 01 00 moves to 9.
				rcvIdx += Utility.toUnsigned(pkt[rcvIdx+1])+2;
			}
			Log.d("mCamView-OtherSettingsnetwork", "Parse done!");
			// Any nonzero response code returns the failed reason, which is 1 when tag 10 is
			// absent.
			if (responseCode != 0) {
				Log.e("mCamView-OtherSettingsnetwork",
					  String.format("responseCode = %d, failedReason = %d",
					  responseCode, failedReason));
				return failedReason;
			}
			return 0;
		}
		
		/**
		 * Big-endian four-byte encoding; e.g. 128 gives 00 00 00 80.
		 */
		public byte[] toByteArray(int number){
	        int temp = number;
	        byte[] ba = new byte[4];
	        for(int i=3;i>-1;i--){
	            ba[i] = new Integer(temp&0xff).byteValue();
	            temp = temp>>8;
	        }
	        return ba;
	    }
    }

	/**
	 * Requests the Wi-Fi state together with the scan list, parses a good reply into osnwsd,
	 * refreshes the screen, and prepares the values for the next set request.
	 */
	private class OtherSettingsWifiScaninfoTask extends AsyncTask<String, Void, byte[]> {
		/**
		 * Progress dialog shown while the request is pending.
		 */
		CustomProgressDialog dialog;
		boolean cancelled = false;
		
		/**
		 * Creates the progress dialog on the UI thread where the task is built.
		 */
		private OtherSettingsWifiScaninfoTask() {
			dialog = CustomProgressDialog.createDialog(OtherSettingsnetwork.this);
			cancelled = false;
		}
		
		/**
		 * Modal progress dialog; Back dismisses it and finishes the activity.
		 */
		protected void onPreExecute() {
			  dialog.setCanceledOnTouchOutside(false);
		    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		    		if (keyCode == KeyEvent.KEYCODE_BACK
		    				&& event.getRepeatCount() == 0) {
		    	    	cancelled = true;
		    	    	dialog.dismiss();
		    	    	finish();
		    			return true;
		    		}
		        return false;
		        }
		    });
		    try {
		    	if (!dialog.isShowing())
		    		dialog.show();
		    } catch (WindowManager.BadTokenException e) {
		    	Log.i("mCamView-OtherSettingsnetwork", e.toString());
		    }
		}
		
		/**
		 * Builds a type-100 request with thirteen empty query fields, sends it and waits up to 30
		 * seconds. Returns the receive buffer or null.
		 */
		protected byte[] doInBackground(String... params) {
			
			String camId = params[0];
			DatagramSocket sock = null;
            // The credentials are read here, on the background thread, and stored in the shared
            // Admin_data for later requests.
            String admin_name = (String)bundle.getSerializable("admin_account");	
            String admin_pw = (String)bundle.getSerializable("admin_pw");	
            Admin_data[0] = admin_name;
            Admin_data[1] = admin_pw;
			byte buffer[] = null;
			int msg_len = 0; 
			int user_len = 0;
			int pw_len = 0;
			
			try {
				sock = new DatagramSocket();
				// A 30-second wait, the same as the info request.
				sock.setSoTimeout(30*1000);

				byte[] cam_id = EncodingUtils.getAsciiBytes(camId);
				byte[] user = EncodingUtils.getAsciiBytes(Admin_data[0]);
				byte[] pw = EncodingUtils.getAsciiBytes(Admin_data[1]);
				user_len = user.length;
                pw_len = pw.length;
                
                int admin_len = user_len + pw_len;
				int   i = 0, data_len = 0, cnt = 0;
				// 80 fixed bytes plus the two strings; e.g. account 5 and password 4 give 89, and
				// msg[3] holds 85.
				msg_len = admin_len + 80; 
				data_len = msg_len - 4;
				byte []msg = new byte[msg_len];

				msg[0] = (byte)0xAB;
				msg[1] = (byte)0xCD;
				msg[2] = (byte)0;
				msg[3] = (byte)(data_len);
				msg[4] = (byte)1;
				// 100 is the message type the info task also sends; the reply is expected as 101.
				msg[5] = (byte)100;
				
				// Tag 1, length 1, value 1.
				msg[6] = (byte)1;
				msg[7] = (byte)1;
				msg[8] = (byte)1;
			
				// Tag 2 with length 10 introduces the camera id.
				msg[9] = (byte)2;
				
				msg[10] = (byte)10;
				
				// The id must be at least nine characters; only bytes 0 to 8 are sent.
				msg[11] = cam_id[0];
				msg[12] = cam_id[1];
				msg[13] = cam_id[2];
				msg[14] = cam_id[3];
				msg[15] = cam_id[4];
				msg[16] = cam_id[5];
				msg[17] = cam_id[6];
				msg[18] = cam_id[7];
				msg[19] = cam_id[8];
				msg[20] = (byte)0;
		           
                
				// Account under tag 14, from byte 23.
				msg[21] = (byte)14;
				msg[22] = (byte)(user.length + 1);
				
				for( i = 0; i < user.length; i++ )
				{
					msg[i+23] = user[i];
				}
				// After the loop, i equals the account length, so this writes the terminator at 23
				// plus that length.
				msg[i+23] = (byte)0;
				
				// Skips past the terminator: i becomes the account length plus 24, where the
				// password tag goes.
				i = i + 24;
                msg[i]=(byte)0x0f;
                i++;
				// The password length plus one for its terminator.
				msg[i] = (byte)(pw.length+1);//password length
				 // The loop starts one past the length byte and leaves i on the byte after the
				 // password, where its 0 goes.
				 for( i = i+1, cnt = 0; cnt < pw.length; i++, cnt++ )
		         {
		            msg[i] = pw[cnt];
		              
		         }                                        
				// The password terminator, at index k below.
				msg[i]=(byte)0;
			
		    // k is the index of the password's terminator; the thirteen query fields start at k+1.
		    int k = i;	
				// Each query field is a tag, length 2 and two zero bytes; thirteen of them take 52
				// bytes, from k+1 to k+52.
				msg[k+1] = (byte)0x7b;
				msg[k+2] = (byte)2;
				msg[k+3] = (byte)0;
				msg[k+4] = (byte)0;
				
				msg[k+5] = (byte)0x5b;
				msg[k+6] = (byte)2;
				msg[k+7] = (byte)0;
				msg[k+8] = (byte)0;
				
				msg[k+9] = (byte)0x5c;
				msg[k+10] = (byte)2;
				msg[k+11] = (byte)0;
				msg[k+12] = (byte)0;
				
				msg[k+13] = (byte)0x5d;
				msg[k+14] = (byte)2;
				msg[k+15] = (byte)0;
				msg[k+16] = (byte)0;
				
				msg[k+17] = (byte)0x5e;
				msg[k+18] = (byte)2;
				msg[k+19] = (byte)0;
				msg[k+20] = (byte)0;
				
				msg[k+21] = (byte)0x5f;
				msg[k+22] = (byte)2;
				msg[k+23] = (byte)0;
				msg[k+24] = (byte)0;
				
				msg[k+25] = (byte)0x60;
				msg[k+26] = (byte)2;
				msg[k+27] = (byte)0;
				msg[k+28] = (byte)0;
				
				msg[k+29] = (byte)0x7d;
				msg[k+30] = (byte)2;
				msg[k+31] = (byte)0;
				msg[k+32] = (byte)0;
				
				msg[k+33] = (byte)0x7e;
				msg[k+34] = (byte)2;
				msg[k+35] = (byte)0;
				msg[k+36] = (byte)0;
				
				msg[k+37] = (byte)0x7f;
				msg[k+38] = (byte)2;
				msg[k+39] = (byte)0;
				msg[k+40] = (byte)0;
				
				msg[k+41] = (byte)0x80;
				msg[k+42] = (byte)2;
				msg[k+43] = (byte)0;
				msg[k+44] = (byte)0;
				
				msg[k+45] = (byte)0x81;
				msg[k+46] = (byte)2;
				msg[k+47] = (byte)0;
				msg[k+48] = (byte)0;
				
				msg[k+49] = (byte)0x82;
				msg[k+50] = (byte)2;
				msg[k+51] = (byte)0;
				msg[k+52] = (byte)0;
				
				// k+53 is the last index. With account 5 and password 4, k is 35, and the marker
				// lands at 88, the final byte of 89.
				msg[k+53] = (byte)0xfe;//stop
                
				InetAddress local;
				try {
					// The local service address used by every request here.
					local = InetAddress.getByName("127.0.0.1");
					// Sends the full msg_len bytes to port 6037.
					DatagramPacket packet = new DatagramPacket(msg, msg_len, local, 6037);
					try {
						sock.send(packet);

					    // A fresh 1514-byte receive buffer for each request.
					    byte inMessage[] = new byte[1514];
				        DatagramPacket dpkt = new DatagramPacket(inMessage, inMessage.length);
		                sock.receive(dpkt);
		                // buffer is set only after a reply has been received.
		                buffer = inMessage;
					} catch (InterruptedIOException e) {
						Log.i("mCamView-OtherSettingsnetwork", "sock.receive timeout!!!");
						return null;
					}
					catch (IOException ie) {
						Log.e("mCamView-OtherSettingsnetwork", "IOException, ie = " + ie.toString());
						return null;
					}
				} catch (UnknownHostException e1) {
					Log.e("mCamView-OtherSettingsnetwork", "UnknownHostException, uhe = " + e1.toString());
                	return null;
				}
			} catch (SocketException se) {
				Log.e("mCamView-OtherSettingsnetwork", "SocketException = " + se.toString());
				return null;
			}
			finally {
				// The finally block closes the socket on every path, including the early returns.
				if(sock != null)
					sock.close();
			}
			// The received data, or null if no reply was stored.
			return buffer;
		}

		/**
		 * With no reply, it retries once through scan_resend. A good reply fills osnwsd and the
		 * list and may schedule a set request. A failed reply is retried once, then an error that
		 * closes the screen is shown.
		 */
		protected void onPostExecute(byte[] result) {
			if (dialog.isShowing())
				dialog.dismiss();
			// A null result covers timeouts and socket errors.
			if (result == null) {
				// The retry runs as a new task; its onPostExecute runs after this one, so it sees
				// the decremented counter.
				if (scan_resend > 0) {
					new OtherSettingsWifiScaninfoTask().execute(cd.camId);
					scan_resend--;
				} else {
					MsgDialog md = new MsgDialog(OtherSettingsnetwork.this,
							R.string.error, R.string.get_settings_failed,
							false, R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,	int which) {
									finish();
								}
							});
					try {
						md.Show();
					}
					catch (WindowManager.BadTokenException e) {
						Log.i("mCamView-OtherSettingsnetwork", e.toString());
					}
				}
				// A missing reply ends here, without touching osnwsd or the list.
				return;
			}
			
			// A non-null reply is checked before it is parsed in full.
			int failedReason = parseReply(result);

			// Only a reply with response code 0 replaces osnwsd.
			if (failedReason == 0) {
				// A fresh object for each reply, so values from an earlier reply never mix with
				// this one.
				osnwsd = new OtherSettingsNetworkWiFiScanData();
				osnwsd.Parse(result);
				 // Fills the list and the selection from the new reply before the values below are
				 // derived.
				 show_scan_settings();
				
				// Overwrites part of what show_scan_settings set: the mode now comes from the
				// reply's own field rather than from the matching scan entry.
				wifi_set[0]=osnwsd.wifi_ssid;
				// wifi_sercurity_mode, spelled as the field is, gives the mode of the joined
				// network.
				set_security_mode=osnwsd.wifi_sercurity_mode;
				set_wifi_ssid = wifi_set[0];

				// Sets the key for the next request according to the reported mode.
				switch (set_security_mode) {
					case 0: // security disabled
						wifi_set[0] = set_wifi_ssid;
						wifi_set[1] = "";
						break;
			
					case 1: // WEP
						wifi_set[1] = osnwsd.wifi_wep_key;

						// The same length rule; e.g. a 26-character key gives 128.
						if (wifi_set[1].length() == 5)
							set_wep_encrypt =  63;
						else if (wifi_set[1].length() == 10)
							set_wep_encrypt = 64;
						else if (wifi_set[1].length() == 13)
							set_wep_encrypt = 127;
						else if (wifi_set[1].length() == 26)
							set_wep_encrypt = 128;
						else {
							// An unmatched key length only shows the error; set_wep_encrypt keeps
							// its previous value.
							MsgDialog md = new MsgDialog(OtherSettingsnetwork.this,
									R.string.error, R.string.network_wifi_encrypt_error,
									false, R.string.ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,	int which) {
											;
										}
									});
							try {
								md.Show();
							}
							catch (WindowManager.BadTokenException e) {
								Log.i("mCamView-OtherSettingsnetwork", e.toString());
							}
						}
						break;
						
					case 2: // WPA-PSK
						// WPA keys are sent as stored, with set_wpa_encrypt set to 1.
						wifi_set[1] = osnwsd.wifi_wpa_key;
						set_wpa_encrypt=1;
						break;
				}
				
				// Only while the user has switched Wi-Fi on. The set request is posted to start
				// 100 ms later, after this handler has returned and the scan's dialog has been
				// dismissed above.
				if ( isParseData ) {
		    		Handler handler = new Handler();
			    	// The set request sent here carries wifi_scan_state 1, set when the checkbox
			    	// was ticked.
			    	handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							new SetOtherSettingsNetworkWifiTask().execute(cd.camId);
						}
			    	},100);
				}
					
			} else {
				// Reasons 8, 5 and 4 have their own messages; header errors and other reasons use
				// the generic one.
				int errId;
				switch (failedReason) {
				case 8:
					errId = R.string.error;
					break;
				case 5:
					errId = R.string.get_settings_failed;
					break;
				case 4:
					errId = R.string.settings_updated_failed;
					break;
				default:
					errId = R.string.getsettings_get_Other_settings_failed;
					break;
				}
				Log.e("mCamView-OtherSettingsnetwork", "Faield reason = " + failedReason + ". errId = " + errId);

				// A failed reply uses the same single retry as a missing one.
				if (scan_resend > 0) {
					new OtherSettingsWifiScaninfoTask().execute(cd.camId);
					scan_resend--;
				} else {
					MsgDialog md = new MsgDialog(OtherSettingsnetwork.this,
							R.string.error, errId, false, R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,	int which) {
									finish();
								}
							});
					try {
						md.Show();
					}
					catch (WindowManager.BadTokenException e) {
						Log.i("mCamView-OtherSettingsnetwork", e.toString());
					}
				}
			}
		}
		
		/**
		 * Checks the 0xAB 0xCD marker, version 1 and reply type 101, then reads tags 9, 10 and 40
		 * from the TLV fields. Returns 0 on success, -1 to -3 for header errors, otherwise the
		 * failed reason.
		 */
		int parseReply(byte []msg) {
			// First check message format
			if (msg[0]  != (byte) 0xAB || msg[1]  != (byte) 0xCD) {
				Log.e("mCamView-OtherSettingsnetwork", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", msg[0], msg[1]));
				return -1;
			}

			// message format version check
			if (msg[4] != 1) {
				Log.e("mCamView-OtherSettingsnetwork", String.format(
						"message format version %d incorrect", msg[4]));
				return -2;
			}

			// Type 101 is the reply to the type-100 request sent above.
			if (msg[5] != 101) {
				Log.e("mCamView-OtherSettingsnetwork", String
						.format(
								"message type %d isn't GSS_MSG_GET_WIFI_NETWORK_INFO_REP(%d)",
								msg[5], 101));
				return -3;
			}

			// Big-endian header length; the loop also stops when fewer than three bytes remain.
			int dataLen = (Utility.toUnsigned(msg[2]) << 8)  + Utility.toUnsigned(msg[3]);
			
			byte responseCode = 1;
			byte failedReason = 1;
			byte _modelID = 0;
			int i = 0, type;
			
			Log.i("mCamView-OtherSettingsnetwork", String.format("dataLen = %d i = %d ", dataLen, i));
			// Each step skips the type, the length byte and the value; e.g. a field at 6 with
			// length 4 moves i to 12.
			for (i = 6; i < dataLen && i + 2 < msg.length; i = i + 2 + Utility.toUnsigned(msg[i+1])) {
				type = msg[i];
				switch (type) {
				case 0x09: 
					responseCode = msg[i+2];
					break;
				case 0x0a: 
					failedReason = msg[i+2];
					break;	
				case 0x28: 
					_modelID = msg[i+2];
					break;	
					
				default:
					break;
				}
			}
			
			
			Log.d("mCamView-OtherSettingsnetwork", "Parse done!");

			// Tag 40 is only logged; onPostExecute hands the whole reply to
			// OtherSettingsNetworkWiFiScanData.Parse.
			if (responseCode == 0) {
				Log.i("mCamView-OtherSettingsnetwork", String.format("Play success! modelID = %d", _modelID));
				return 0;
			} else {
				Log.e("mCamView-OtherSettingsnetwork", String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
			}
			return failedReason;
		}

	}

	
	/**
	 * Fetches the current Wi-Fi state when the screen opens, using message type 100 with one query
	 * field; a good reply decides whether the scan follows.
	 */
	private class OtherSettingsNetworkinfoTask extends AsyncTask<String, Void, byte[]> {
		/**
		 * Built in the field initialiser, so on the UI thread where the task is created.
		 */
		private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(OtherSettingsnetwork.this);
		boolean cancelled = false;
		
		/**
		 * Modal progress dialog; Back dismisses it and finishes the activity.
		 */
		@Override
		protected void onPreExecute () {
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
						cancelled = true;
						dialog.dismiss();
						finish();
						return true;
					}
					return false;
				}
			});
			
	        try {
	            if (!dialog.isShowing()) {
	                dialog.show();
	            }
	        } catch (WindowManager.BadTokenException e) {
	        	Log.i("mCamView-OtherSettingsnetwork", e.toString());
	        }
		}
		
		/**
		 * Sends the request and waits up to 30 seconds. Returns the receive buffer, or null on
		 * timeout or any socket error.
		 */
		@Override
		protected byte[] doInBackground(String... params) {
			String admin_account;
			String admin_pw;
			DatagramSocket sock = null;
			InetAddress ia;
			int port = 6037;
			// The request and reply types here, 100 and 101, match those of the scan request.
			final int GSS_MSG_GET_WIFI_NETWORK_INFO_REQ = 100;
			final int GSS_IE_VENDOR_USERNAME = 14;
			final int GSS_IE_VENDOR_PASSWORD = 15;
			
			/* message format version */
			final int GSS_MSG_VERSION_1 = 1;
			
			// 1514 bytes, the size every task uses for a reply.
			byte[] rxBuf = new byte[1514];  /* Primary receive buffer, a standard 1.5k received packet */
			// Stores the credentials in the shared Admin_data, which the set tasks encode later.
			admin_account = (String) bundle.getSerializable("admin_account");
			admin_pw = (String) bundle.getSerializable("admin_pw");
			Admin_data[0] = admin_account;
			Admin_data[1] = admin_pw;
			
			String camid = params[0];
			byte[] camidPkt = null;
			byte[] accountPkt = null;
			byte[] pwPkt = null;
			int i = 0;
			
			try {
				sock = new DatagramSocket();
				// Waits up to 30 seconds.
				sock.setSoTimeout(30 * 1000);
				
				camidPkt = EncodingUtils.getAsciiBytes(camid);
				accountPkt = EncodingUtils.getAsciiBytes(Admin_data[0]);
				pwPkt = EncodingUtils.getAsciiBytes(Admin_data[1]);

				// 32 fixed bytes plus the two strings; e.g. account 5 and password 4 give 41, with
				// 37 in txBuf[3].
				int pktLength = 32 + accountPkt.length + pwPkt.length;
				byte[] txBuf = new byte[pktLength];
				
				txBuf[0] = (byte) 0xAB;
				txBuf[1] = (byte) 0xCD;
				txBuf[2] = (byte) 0;
				// The low length byte; the high byte at index 2 is 0.
				txBuf[3] = (byte) (pktLength-4);
				txBuf[4] = (byte) GSS_MSG_VERSION_1;
				// Message type 100.
				txBuf[5] = (byte) GSS_MSG_GET_WIFI_NETWORK_INFO_REQ;
				txBuf[6] = (byte) 1;

				txBuf[7] = (byte) 1;
				txBuf[8] = (byte) 1;
				txBuf[9] = (byte) 2;
				txBuf[10] = (byte) 10;
				// Bytes 11 to 19 take the first nine id characters; a shorter id throws.
				txBuf[11] = camidPkt[0];
				txBuf[12] = camidPkt[1];
				txBuf[13] = camidPkt[2];
				txBuf[14] = camidPkt[3];
				txBuf[15] = camidPkt[4];
				txBuf[16] = camidPkt[5];
				txBuf[17] = camidPkt[6];
				txBuf[18] = camidPkt[7];
				txBuf[19] = camidPkt[8];
				
				txBuf[20] = (byte) 0;//NULL
				txBuf[21] = (byte) GSS_IE_VENDOR_USERNAME;
				// The string length plus one for the terminator written after it.
				txBuf[22] = (byte) (accountPkt.length + 1);//account (+1 for null)
				for(i = 0;i < accountPkt.length; i++){
					txBuf[23 + i] = accountPkt[i];
				}
				txBuf[23 + accountPkt.length] = (byte) 0;//NULL

				// The password field follows the account terminator at 23 plus the account length.
				txBuf[24 + accountPkt.length] = (byte) GSS_IE_VENDOR_PASSWORD;
				txBuf[25 + accountPkt.length] = (byte) (pwPkt.length+1);//pw (+1 for null)
				for(i = 0;i < pwPkt.length; i++){
					txBuf[26 + accountPkt.length + i] = pwPkt[i];
				}
				// Terminator after the password, at 26 plus both lengths.
				txBuf[26 + accountPkt.length + pwPkt.length] = 0;//NULL
				// One query field: tag 0x5A, which is 90, the tag the set requests use for the
				// enable flag, with length 2 and two zero bytes.
				txBuf[27 + accountPkt.length + pwPkt.length] = 0x5A;
				txBuf[28 + accountPkt.length + pwPkt.length] = 0x02;
				
				txBuf[29 + accountPkt.length + pwPkt.length] = 0x00;
				txBuf[30 + accountPkt.length + pwPkt.length] = 0x00;
				// The closing marker at index 31 plus both lengths, the last byte.
				txBuf[31 + accountPkt.length + pwPkt.length] = (byte) 0xFE;
				
				ia = InetAddress.getByName("127.0.0.1");
				
				DatagramPacket txPacket = new DatagramPacket(txBuf, txBuf.length, ia, port);
				// Sends to the local service on port 6037.
				sock.send(txPacket);
				
				DatagramPacket rxPacket = new DatagramPacket(rxBuf, rxBuf.length);
				// Blocks until one reply arrives or the timeout fires.
				sock.receive(rxPacket);
				// The whole buffer is returned; parseReply reads the length from the header.
				return rxBuf;
			} catch (SocketException se) {
				Log.e("mCamView-OtherSettingsnetwork", "SocketException = " + se.toString());
				return null;
			}  catch (InterruptedIOException iioe) {
				Log.i("mCamView-OtherSettingsnetwork", "sock.receive timeout!!!");
	    			// A timeout leaves rxBuf null, which is returned after the finally block
	    			// closes the socket.
	    			rxBuf = null;
			}  catch (java.net.UnknownHostException uhe) {
				Log.e("mCamView-OtherSettingsnetwork", "UnknownHostException, uhe = " + uhe.toString());
				return null;
			} catch (java.io.IOException ie) {
				Log.e("mCamView-OtherSettingsnetwork", "IOException, ie = " + ie.toString());
				return null;
			} finally {
				if (sock != null) {
					sock.close();
				}
			}
			// Reached only after the timeout, so this returns null.
			return rxBuf;
		}
		
		/**
		 * Missing reply: one retry through get_wifi_info_resend, then an error that closes the
		 * screen. Good reply: osnwsd is filled and showsettings applies it. Failed reply: one
		 * retry, then a mapped error.
		 */
		@Override
		protected void onPostExecute(byte[] rxMsg) {
			// A cancelled task, or a dialog that never showed, leaves the reply unused and starts
			// no retry.
			if (cancelled || !dialog.isShowing()) {
				return;
			}
			dialog.dismiss();
			
			int errId;
			int failed_reason = 0;
			
			// Null covers the timeout and every socket error.
			if (rxMsg == null) {
				// The retry starts a new task with its own dialog; the counter is decremented
				// afterwards.
				if (get_wifi_info_resend > 0) {
	            		new OtherSettingsNetworkinfoTask().execute(new String[] {cd.camId} );
	            		get_wifi_info_resend--;
	            	} else {
        				DialogInterface.OnClickListener buttonOk = new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialog, int id) {
        						finish();
        					}};
        					MsgDialog md = new MsgDialog(OtherSettingsnetwork.this, R.string.error, R.string.get_settings_failed, false, R.string.ok, buttonOk);
        					try{
        						md.Show();
        			        } catch (WindowManager.BadTokenException e) {
        			        	Log.i("mCamView-OtherSettingsnetwork", e.toString()); 
        			        }
	            	}
				return;
			} else {
				// Header errors come back negative and take the error path below.
				failed_reason = parseReply(rxMsg);
			}
			
			// failed_reason starts at 0 and is only set from parseReply, so reaching here means a
			// reply was received and accepted.
			if (failed_reason == 0) {
				osnwsd = new OtherSettingsNetworkWiFiScanData();
				osnwsd.Parse(rxMsg);
				// The camera's enabled flag becomes the checkbox state used by showsettings.
				wifi_scan_state = osnwsd.wifi_enabled;
				// Applies the state and may start the scan.
				showsettings();
			} else {
				// Reasons 4, 5 and 8 map to their own messages; the rest, including header errors,
				// use the generic one.
				switch (failed_reason) {
				case 4:
					errId = R.string.settings_updated_failed;
					break;
				case 5:
					errId = R.string.get_settings_failed;
					break;
				case 8:
					errId = R.string.error;
					break;
				default:
					errId = R.string.getsettings_get_Other_settings_failed;
					break;
				}
				Log.e("mCamView-OtherSettingsnetwork", "Faield reason = " + failed_reason + ". errId = " + errId);
				
	        	// The retry shares get_wifi_info_resend with the missing-reply path, so only one
	        	// retry happens in total.
	        	if (get_wifi_info_resend > 0) {
	        		new OtherSettingsNetworkinfoTask().execute(new String[] {cd.camId} );
	        		get_wifi_info_resend--;
	        	} else {
	        		DialogInterface.OnClickListener buttonOk = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							finish();
						}};
						MsgDialog md = new MsgDialog(OtherSettingsnetwork.this, R.string.error, errId, false, R.string.ok, buttonOk);
						try{
					    	md.Show();
					    	} catch (WindowManager.BadTokenException e) {
					        	Log.i("mCamView-OtherSettingsnetwork", e.toString()); 
					    }
	        	}
			}
		}
		
		/**
		 * Checks the marker, version 1 and reply type 101, then reads the response code, the
		 * failed reason and the tag 40 value. Returns 0, -1 to -3, or the failed reason.
		 */
		int parseReply(byte[] rxMsg) {
			final int GSS_IE_CAMERA_ID = 40;
			final int GSS_MSG_VERSION_1 = 1;
			final int GSS_MSG_GET_WIFI_NETWORK_INFO_REP = 101;
			
			if (rxMsg[0] != (byte)0xab || rxMsg[1] != (byte)0xcd) {
				Log.e("mCamView-OtherSettingsnetwork", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", rxMsg[0], rxMsg[1]));
				return -1;
			}
			
			if (GSS_MSG_VERSION_1 != rxMsg[4]) {
				Log.e("mCamView-OtherSettingsnetwork", String.format("message format version %d incorrect", rxMsg[4]));
				return -2;
			}
			
			if (GSS_MSG_GET_WIFI_NETWORK_INFO_REP != rxMsg[5]) {
				Log.e("mCamView-OtherSettingsnetwork", String.format("message type %d isn't GSS_MSG_GET_WIFI_NETWORK_INFO_REP(%d)", rxMsg[5], GSS_MSG_GET_WIFI_NETWORK_INFO_REP));
				return -3;
			}
			// Big-endian header length.
			int dataLen = (Utility.toUnsigned(rxMsg[2]) << 8) + Utility.toUnsigned(rxMsg[3]);
			byte responseCode = 1;
			
			byte failedReason = 1;
			byte modelID = 0;
			int i = 0;
			Log.i("mCamView-OtherSettingsnetwork",  String.format("dataLen = %d i = %d ", dataLen, i));
			// Stopping two bytes short of the buffer keeps the value read at i+2 inside it; e.g.
			// with a 1514-byte buffer and a larger header length, the walk stops below 1512.
			int scanEnd = Math.min(dataLen, rxMsg.length - 2);
			// Each step skips the type, the length byte and the value.
			for (i = 6; i < scanEnd; i += Utility.toUnsigned(rxMsg[i+1]) + 2) {
				byte ie = rxMsg[i];
				switch (ie) {
				case  9:
					responseCode = rxMsg[2+i];//message
					break;
				case  10:
					failedReason = rxMsg[2+i];//reason
					break;
				case  GSS_IE_CAMERA_ID:
					modelID = rxMsg[2+i];
					break;
				default : break; 
				}
			}
			Log.d("mCamView-OtherSettingsnetwork",  "Parse done!");
			// a response code of 0 means success
			if (responseCode == 0) {
				// Tag 40 is only logged.
				Log.i("mCamView-OtherSettingsnetwork", String.format("Play success! modelID = %d", modelID));
				return 0;
			} else {
				Log.e("mCamView-OtherSettingsnetwork", String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
			}
			// 1 when the reply failed without a tag 10.
			return failedReason;
		}
	}
	

	/**
	 * Draws positions 0 to 49 from the numbered field sets. Its count field, set by the scan
	 * reply, the add-network result and the Wi-Fi switch, decides how many rows exist.
	 */
	class ListAdapter extends BaseAdapter {
	    
	    /**
	     * Number of rows shown.
	     */
	    int count = 0;
	    
	    /**
	     * Returns the count field directly, so changing it and then calling notifyDataSetChanged
	     * resizes the list.
	     */
	    @Override
	    public int getCount() {
	        return count;
	    }
		/**
		 * Builds a fresh row on each call, fills it from field set position+1, highlights the
		 * selected network, and attaches the tap handlers.
		 */
		public View getView(final int position, View convertView, ViewGroup arg2) {
			// convertView is not reused; each call inflates a new row.
			View view = LayoutInflater.from(OtherSettingsnetwork.this).inflate(R.layout.other_settings_network_wifiscan_item, null);
			// The font is applied to each freshly inflated row.
			Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/HELVETICANEUELTPRO-TH.ttf");
			ViewGroup root=(ViewGroup)view.findViewById(R.id.relayout);
			shareData.setFont(root, mFont);
			// Row name, also the tap target that selects the network.
			final TextView listtv = (TextView) view.findViewById(R.id.network_name);
			// Settings icon, which opens the network-details screen.
			final ImageView wifi_settings=(ImageView) view.findViewById(R.id.network_settings);
			// Lock icon, hidden for open networks.
			final ImageView wifi_lock=(ImageView)view.findViewById(R.id.network_wifi_lock);
			// Signal-level icon.
			final ImageView wifi_lavel=(ImageView)view.findViewById(R.id.network_wifi_lavel);
			
		
			// mode: 0 = no security, 1 = WEP, 2 = WPA
			switch (position) {
			
			// Position 0 reads wifi_list1, strength1 and mode1; each following case reads the next
			// set.
			case 0:
				listtv.setText(wifi_list1);
					
				// Levels 1 to 5 pick the matching icon, and 0 hides it; any other value leaves the
				// image view as inflated.
				switch(strength1){
					// Level 0 hides the signal icon.
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
				
				// Open networks hide the lock icon.
				if(mode1==0) 
					wifi_lock.setVisibility(View.GONE);

				// Drawing the selected row also sets wifi_set and set_security_mode from that row,
				// so a redraw changes what the next set request sends.
				if(wifi_list1!=null&&wifi_select_ssid.equals(wifi_list1)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					// E.g. if wifi_list1 is the joined network and mode1 is 2, wifi_set becomes
					// that name and osnwsd.wifi_wpa_key.
					wifi_set[0] = wifi_list1;
					set_security_mode = mode1;
					switch(mode1){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							// The key comes from the last reply, not from the row.
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 1:
				listtv.setText(wifi_list2);
				
				switch(strength2){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
				
				if(mode2==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list2!=null&&wifi_select_ssid.equals(wifi_list2)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list2;
					set_security_mode = mode2;
					switch(mode2){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			// Position 2 reads the third set, filled from osnwsd.w3 by show_scan_settings.
			case 2:
				listtv.setText(wifi_list3);
				
				switch(strength3){
				case 0:
					wifi_lavel.setVisibility(View.INVISIBLE);
				break;
				case 1:
					wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
				break;
				case 2:
					wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
				break;
				case 3:
					wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
				break;
				case 4:
					wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
				break;
				case 5:
					wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
				break;
				}
				
				if(mode3==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list3!=null&&wifi_select_ssid.equals(wifi_list3)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list3;
					set_security_mode = mode3;
					switch(mode3){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 3:
				listtv.setText(wifi_list4);
				switch(strength4){
				case 0:
					wifi_lavel.setVisibility(View.INVISIBLE);
					break;
				case 1:
					wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
				break;
				case 2:
					wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
				break;
				case 3:
					wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
				break;
				case 4:
					wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
				break;
				case 5:
					wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
				break;
				}
				
				if(mode4==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list4!=null&&wifi_select_ssid.equals(wifi_list4)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list4;
					set_security_mode = mode4;
					switch(mode4){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 4:
				listtv.setText(wifi_list5);
				switch(strength5){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
				
				if(mode5==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list5!=null&&wifi_select_ssid.equals(wifi_list5)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list5;
					set_security_mode = mode5;
					switch(mode5){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 5:
				listtv.setText(wifi_list6);
				switch(strength6){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
				case 1:
					wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
				break;
				case 2:
					wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
				break;
				case 3:
					wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
				break;
				case 4:
					wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
				break;
				case 5:
					wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
				break;
				}
				
				if(mode6==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list6!=null&&wifi_select_ssid.equals(wifi_list6)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list6;
					set_security_mode = mode6;
					switch(mode6){
					case 0:
						wifi_set[1] = "";
					break;
					case 1:
						wifi_set[1] = osnwsd.wifi_wep_key;
					break;
					case 2:
						wifi_set[1] = osnwsd.wifi_wpa_key;
					break;
					}
				}
			break;
			case 6:
				listtv.setText(wifi_list7);
				switch(strength7){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
							wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
				
				if(mode7==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list7!=null&&wifi_select_ssid.equals(wifi_list7)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list7;
					set_security_mode = mode7;
					switch(mode7){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 7:
				listtv.setText(wifi_list8);
				switch(strength8){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
				
				if(mode8==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list8!=null&&wifi_select_ssid.equals(wifi_list8)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list8;
					set_security_mode = mode8;
					switch(mode8){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 8:
				listtv.setText(wifi_list9);
				switch(strength9){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:	
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
						break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
				
				if(mode9==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list9!=null&&wifi_select_ssid.equals(wifi_list9)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list9;
					set_security_mode = mode9;
					switch(mode9){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			// Position 9 reads the tenth set, wifi_list10 with strength10 and mode10.
			case 9:
				listtv.setText(wifi_list10);
				switch(strength10){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
				
				if(mode10==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list10!=null&&wifi_select_ssid.equals(wifi_list10)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list10;
					set_security_mode = mode10;
					switch(mode10){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 10:
				listtv.setText(wifi_list11);
				switch(strength11){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
				
				if(mode11==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list11!=null&&wifi_select_ssid.equals(wifi_list11)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list11;
					set_security_mode = mode11;
					switch(mode11){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 11:
				listtv.setText(wifi_list12);
				switch(strength12){
				case 0:
					wifi_lavel.setVisibility(View.INVISIBLE);
				break;
				case 1:
					wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
				break;
				case 2:
					wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
				break;
				case 3:
					wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
				break;
				case 4:
					wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
				break;
				case 5:
					wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
				break;
				}
				
				if(mode12==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list12!=null&&wifi_select_ssid.equals(wifi_list12)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list12;
					set_security_mode = mode12;
					switch(mode12){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 12:
				listtv.setText(wifi_list13);
				switch(strength13){
				case 0:
					wifi_lavel.setVisibility(View.INVISIBLE);
				break;
				case 1:
					wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
				break;
				case 2:
					wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
				break;
				case 3:
					wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
				break;
				case 4:
					wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
				break;
				case 5:
					wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
				break;
				}
				
				if(mode13==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list13!=null&&wifi_select_ssid.equals(wifi_list13)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list13;
					set_security_mode = mode13;
					switch(mode13){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 13:
				listtv.setText(wifi_list14);
				switch(strength14){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
				
				if(mode14==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list14!=null&&wifi_select_ssid.equals(wifi_list14)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list14;
					set_security_mode = mode14;
					switch(mode14){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 14:
				listtv.setText(wifi_list15);
				switch(strength15){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
				
				if(mode15==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list15!=null&&wifi_select_ssid.equals(wifi_list15)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list15;
					set_security_mode = mode15;
					switch(mode15){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 15:
				listtv.setText(wifi_list16);
				switch(strength16){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
				
				if(mode16==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list16!=null&&wifi_select_ssid.equals(wifi_list16)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list16;
					set_security_mode = mode16;
					switch(mode16){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 16:
				listtv.setText(wifi_list17);
				switch(strength17){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
				
				if(mode17==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list17!=null&&wifi_select_ssid.equals(wifi_list17)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list17;
					set_security_mode = mode17;
					switch(mode17){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 17:
				listtv.setText(wifi_list18);
				switch(strength18){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
				
				if(mode18==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list18!=null&&wifi_select_ssid.equals(wifi_list18)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list18;
					set_security_mode = mode18;
					switch(mode18){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 18:
				listtv.setText(wifi_list19);
				switch(strength19){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
				
				if(mode19==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list19!=null&&wifi_select_ssid.equals(wifi_list19)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list19;
					set_security_mode = mode19;
					switch(mode19){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			// Position 19 reads wifi_list20, strength20 and mode20.
			case 19:
				listtv.setText(wifi_list20);
				switch(strength20){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
				
				if(mode20==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list20!=null&&wifi_select_ssid.equals(wifi_list20)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list20;
					set_security_mode = mode20;
					switch(mode20){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 20:
				listtv.setText(wifi_list21);
				switch(strength21){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
				
				if(mode21==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list21!=null&&wifi_select_ssid.equals(wifi_list21)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list21;
					set_security_mode = mode21;
					switch(mode21){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 21:
				listtv.setText(wifi_list22);
				switch(strength22){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
				
				if(mode22==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list22!=null&&wifi_select_ssid.equals(wifi_list22)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list22;
					set_security_mode = mode22;
					switch(mode22){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 22:
				listtv.setText(wifi_list23);
				switch(strength23){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
				
				if(mode23==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list23!=null&&wifi_select_ssid.equals(wifi_list23)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list23;
					set_security_mode = mode23;
					switch(mode23){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 23:
				listtv.setText(wifi_list24);
				switch(strength24){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
				
				if(mode24==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list24!=null&&wifi_select_ssid.equals(wifi_list24)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list24;
					set_security_mode = mode24;
					switch(mode24){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 24:
				listtv.setText(wifi_list25);
				switch(strength25){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
				
				if(mode25==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list25!=null&&wifi_select_ssid.equals(wifi_list25)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list25;
					set_security_mode = mode25;
					switch(mode25){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 25:
				listtv.setText(wifi_list26);
				switch(strength26){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
				
				if(mode26==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list26!=null&&wifi_select_ssid.equals(wifi_list26)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list26;
					set_security_mode = mode26;
					switch(mode26){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 26:
				listtv.setText(wifi_list27);
				switch(strength27){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
				
				if(mode27==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list27!=null&&wifi_select_ssid.equals(wifi_list27)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list27;
					set_security_mode = mode27;
					switch(mode27){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 27:
				listtv.setText(wifi_list28);
				switch(strength28){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
				
				if(mode28==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list28!=null&&wifi_select_ssid.equals(wifi_list28)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list28;
					set_security_mode = mode28;
					switch(mode28){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 28:
				listtv.setText(wifi_list29);
				switch(strength29){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
				
				if(mode29==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list29!=null&&wifi_select_ssid.equals(wifi_list29)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list29;
					set_security_mode = mode29;
					switch(mode29){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 29:
				listtv.setText(wifi_list30);
				switch(strength30){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
				
				if(mode30==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list30!=null&&wifi_select_ssid.equals(wifi_list30)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list30;
					set_security_mode = mode30;
					switch(mode30){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			// Position 30 reads wifi_list31; rows this far down exist only when a scan reports
			// more than 30 entries or networks have been added.
			case 30:
				listtv.setText(wifi_list31);
				switch(strength31){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:	
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
						
				if(mode31==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list31!=null&&wifi_select_ssid.equals(wifi_list31)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list31;
					set_security_mode = mode31;
					switch(mode31){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 31:
				listtv.setText(wifi_list32);
				switch(strength32){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
						
				if(mode32==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list32!=null&&wifi_select_ssid.equals(wifi_list32)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list32;
					set_security_mode = mode32;
					switch(mode32){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 32:
				listtv.setText(wifi_list33);
				switch(strength33){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:	
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
						
				if(mode33==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list33!=null&&wifi_select_ssid.equals(wifi_list33)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list33;
					set_security_mode = mode33;
					switch(mode33){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 33:
				listtv.setText(wifi_list34);
				switch(strength34){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:	
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
						
				if(mode34==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list34!=null&&wifi_select_ssid.equals(wifi_list34)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list34;
					set_security_mode = mode34;
					switch(mode34){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 34:
				listtv.setText(wifi_list35);
				switch(strength35){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
						
				if(mode35==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list35!=null&&wifi_select_ssid.equals(wifi_list35)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list35;
					set_security_mode = mode35;
					switch(mode35){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 35:
				listtv.setText(wifi_list36);
				switch(strength36){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
						
				if(mode36==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list36!=null&&wifi_select_ssid.equals(wifi_list36)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list36;
					set_security_mode = mode36;
					switch(mode36){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 36:
				listtv.setText(wifi_list37);
				switch(strength37){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
						
				if(mode37==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list37!=null&&wifi_select_ssid.equals(wifi_list37)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list37;
					set_security_mode = mode37;
					switch(mode37){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 37:
				listtv.setText(wifi_list38);
				switch(strength38){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
						
				if(mode38==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list38!=null&&wifi_select_ssid.equals(wifi_list38)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list38;
					set_security_mode = mode38;
					switch(mode38){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 38:
				listtv.setText(wifi_list39);
				switch(strength39){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
						
				if(mode39==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list39!=null&&wifi_select_ssid.equals(wifi_list39)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list39;
					set_security_mode = mode39;
					switch(mode39){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 39:
				listtv.setText(wifi_list40);
				switch(strength40){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
						
				if(mode40==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list40!=null&&wifi_select_ssid.equals(wifi_list40)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list40;
					set_security_mode = mode40;
					switch(mode40){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			// Position 40 reads wifi_list41, strength41 and mode41.
			case 40:
				listtv.setText(wifi_list41);
				switch(strength41){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
						
				if(mode41==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list41!=null&&wifi_select_ssid.equals(wifi_list41)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list41;
					set_security_mode = mode41;
					switch(mode41){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 41:
				listtv.setText(wifi_list42);
				switch(strength42){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
						
				if(mode42==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list42!=null&&wifi_select_ssid.equals(wifi_list42)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list42;
					set_security_mode = mode42;
					switch(mode42){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 42:
				listtv.setText(wifi_list43);
				switch(strength43){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
						
				if(mode43==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list43!=null&&wifi_select_ssid.equals(wifi_list43)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list43;
					set_security_mode = mode43;
					switch(mode43){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 43:
				listtv.setText(wifi_list44);
				switch(strength44){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
						
				if(mode44==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list44!=null&&wifi_select_ssid.equals(wifi_list44)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list44;
					set_security_mode = mode44;
					switch(mode44){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 44:
				listtv.setText(wifi_list45);
				switch(strength45){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
						
				if(mode45==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list45!=null&&wifi_select_ssid.equals(wifi_list45)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list45;
					set_security_mode = mode45;
					switch(mode45){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 45:
				listtv.setText(wifi_list46);
				switch(strength46){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
						
				if(mode46==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list46!=null&&wifi_select_ssid.equals(wifi_list46)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list46;
					set_security_mode = mode46;
					switch(mode46){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 46:
				listtv.setText(wifi_list47);
				switch(strength47){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;
				}
						
				if(mode47==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list47!=null&&wifi_select_ssid.equals(wifi_list47)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list47;
					set_security_mode = mode47;
					switch(mode47){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 47:
				listtv.setText(wifi_list48);
				switch(strength48){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;				
				}
						
				if(mode48==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list48!=null&&wifi_select_ssid.equals(wifi_list48)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list48;
					set_security_mode = mode48;
					switch(mode48){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			case 48:
				listtv.setText(wifi_list49);
				switch(strength49){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;				
				}
						
				if(mode49==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list49!=null&&wifi_select_ssid.equals(wifi_list49)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list49;
					set_security_mode = mode49;
					switch(mode49){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;
			// Position 49 reads the fiftieth and last field set.
			case 49:
				listtv.setText(wifi_list50);
				switch(strength50){
					case 0:
						wifi_lavel.setVisibility(View.INVISIBLE);
					break;
					case 1:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_1));
					break;
					case 2:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_2));
					break;
					case 3:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_3));
					break;
					case 4:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_4));
					break;
					case 5:
						wifi_lavel.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_scan_5));
					break;				
				}
						
				if(mode50==0) 
					wifi_lock.setVisibility(View.GONE);
				
				if(wifi_list50!=null&&wifi_select_ssid.equals(wifi_list50)){
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list50;
					set_security_mode = mode50;
					switch(mode50){
						case 0:
							wifi_set[1] = "";
						break;
						case 1:
							wifi_set[1] = osnwsd.wifi_wep_key;
						break;
						case 2:
							wifi_set[1] = osnwsd.wifi_wpa_key;
						break;
					}
				}
			break;				
			}
			
			// The settings icon is visible only on the selected row, but this listener is attached
			// to every row.
			wifi_settings.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0)
				{	
					// Opens OtherSettingsnetworkWifiScanInfo with the camera and the network
					// details.
					Intent wifi_intent = new Intent();
					wifi_intent.setClass(OtherSettingsnetwork.this, OtherSettingsnetworkWifiScanInfo.class);
                    Bundle wifi_bundle = new Bundle();
                    wifi_bundle.putSerializable("CameraData", cd);
                    // Passes the credentials and the IP settings copied from the last scan.
                    wifi_bundle.putSerializable("admin_account", Admin_data[0]);
                    wifi_bundle.putSerializable("admin_pw", Admin_data[1]);
                    // wifi_dhcp is boxed to an Integer for the bundle.
                    wifi_bundle.putSerializable("wifi_dhcp", wifi_dhcp);
                    wifi_bundle.putSerializable("wifi_ip_addr", wifi_ip_addr);
                    wifi_bundle.putSerializable("wifi_subnetmast", wifi_subnetmast);
                    wifi_bundle.putSerializable("wifi_getway", wifi_getway);
                    wifi_bundle.putSerializable("wifi_dns1", wifi_dns1);
                    wifi_bundle.putSerializable("wifi_dns2", wifi_dns2);
                    wifi_intent.putExtras(wifi_bundle);
                    
                    // Request code R.string.other_schedule makes onActivityResult clear the list
                    // and rescan when that screen returns.
                    startActivityForResult(wifi_intent, R.string.other_schedule);
				}
			});
			
			// Tapping a name selects that network: open networks are sent at once, and secured
			// ones go through the password prompt.
			listtv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0)
				{
					// The position maps to field set position+1, as in getView.
					switch(position){	
						// Position 0 selects wifi_list1 and mode1.
						case 0:
							set_wifi_ssid = wifi_list1;
							set_security_mode = mode1;
						break;
						case 1:
							set_wifi_ssid = wifi_list2;
							set_security_mode = mode2;
						break;
						case 2:
							set_wifi_ssid = wifi_list3;
							set_security_mode = mode3;
						break;	
						case 3:
							set_wifi_ssid = wifi_list4;
							set_security_mode = mode4;
						break;	
						case 4:
							set_wifi_ssid = wifi_list5;
							set_security_mode = mode5;
						break;	
						case 5:
							set_wifi_ssid = wifi_list6;
							set_security_mode = mode6;
						break;	
						case 6:
							set_wifi_ssid = wifi_list7;
							set_security_mode = mode7;
						break;	
						case 7:
							set_wifi_ssid = wifi_list8;
							set_security_mode = mode8;
						break;	
						case 8:
							set_wifi_ssid = wifi_list9;
							set_security_mode = mode9;
						break;	
						case 9:
							set_wifi_ssid = wifi_list10;
							set_security_mode = mode10;
						break;
						case 10:
							set_wifi_ssid = wifi_list11;
							set_security_mode = mode11;
						break;	
						case 11:
							set_wifi_ssid = wifi_list12;
							set_security_mode = mode12;
						break;	
						case 12:
							set_wifi_ssid = wifi_list13;
							set_security_mode = mode13;
						break;	
						case 13:
							set_wifi_ssid = wifi_list14;
							set_security_mode = mode14;
						break;
						case 14:
							set_wifi_ssid = wifi_list15;
							set_security_mode = mode15;
						break;	
						case 15:
							set_wifi_ssid = wifi_list16;
							set_security_mode = mode16;
						break;	
						case 16:
							set_wifi_ssid = wifi_list17;
							set_security_mode = mode17;
						break;	
						case 17:
							set_wifi_ssid = wifi_list18;
							set_security_mode = mode18;
						break;	
						case 18:
							set_wifi_ssid = wifi_list19;
							set_security_mode = mode19;
						break;	
						case 19:
							set_wifi_ssid = wifi_list20;
							set_security_mode = mode20;
						break;	
						case 20:
							set_wifi_ssid = wifi_list21;
							set_security_mode = mode21;
						break;
						case 21:
							set_wifi_ssid = wifi_list22;
							set_security_mode = mode22;
						break;	
						case 22:
							set_wifi_ssid = wifi_list23;
							set_security_mode = mode23;
						break;	
						case 23:
							set_wifi_ssid = wifi_list24;
							set_security_mode = mode24;
						break;	
						case 24:
							set_wifi_ssid = wifi_list25;
							set_security_mode = mode25;
						break;	
						case 25:
							set_wifi_ssid = wifi_list26;
							set_security_mode = mode26;
						break;	
						case 26:
							set_wifi_ssid = wifi_list27;
							set_security_mode = mode27;
						break;	
						case 27:
							set_wifi_ssid = wifi_list28;
							set_security_mode = mode28;
						break;	
						case 28:
							set_wifi_ssid = wifi_list29;
							set_security_mode = mode29;
						break;	
						case 29:
							set_wifi_ssid = wifi_list30;
							set_security_mode = mode30;
						break;	
						case 30:
							set_wifi_ssid = wifi_list31;
							set_security_mode = mode31;
						break;
						case 31:
							set_wifi_ssid = wifi_list32;
							set_security_mode = mode32;
						break;	
						case 32:
							set_wifi_ssid = wifi_list33;
							set_security_mode = mode33;
						break;	
						case 33:
							set_wifi_ssid = wifi_list34;
							set_security_mode = mode34;
						break;	
						case 34:
							set_wifi_ssid = wifi_list35;
							set_security_mode = mode35;
						break;	
						case 35:
							set_wifi_ssid = wifi_list36;
							set_security_mode = mode36;
						break;	
						case 36:
							set_wifi_ssid = wifi_list37;
							set_security_mode = mode37;
						break;	
						case 37:
							set_wifi_ssid = wifi_list38;
							set_security_mode = mode38;
						break;	
						case 38:
							set_wifi_ssid = wifi_list39;
							set_security_mode = mode39;
						break;
						case 39:
							set_wifi_ssid = wifi_list40;
							set_security_mode = mode40;
						break;	
						case 40:
							set_wifi_ssid = wifi_list41;
							set_security_mode = mode41;
						break;	
						case 41:
							set_wifi_ssid = wifi_list42;
							set_security_mode = mode42;
						break;	
						case 42:
							set_wifi_ssid = wifi_list43;
							set_security_mode = mode43;
						break;	
						case 43:
							set_wifi_ssid = wifi_list44;
							set_security_mode = mode44;
						break;	
						case 44:
							set_wifi_ssid = wifi_list45;
							set_security_mode = mode45;
						break;
						case 45:
							set_wifi_ssid = wifi_list46;
							set_security_mode = mode46;
						break;	
						case 46:
							set_wifi_ssid = wifi_list47;
							set_security_mode = mode47;
						break;	
						case 47:
							set_wifi_ssid = wifi_list48;
							set_security_mode = mode48;
						break;	
						case 48:
							set_wifi_ssid = wifi_list49;
							set_security_mode = mode49;
						break;	
						case 49:
							set_wifi_ssid = wifi_list50;
							set_security_mode = mode50;
						break;															
					}
					// Logs the mode picked by this tap.
					Log.i("mCamView-OtherSettingsnetwork","set_security_mode=="+set_security_mode);
					// open networks are applied directly, secured ones ask for a key first
					if(set_security_mode==0){
						// Open network: no key, so the request carries an empty key string.
						wifi_set[0] = set_wifi_ssid;
						wifi_set[1] = "";
						// Sends at once, with no prompt.
						new SetOtherSettingsNetworkWifiTask().execute(new String[]{cd.camId});
					}else{
						// A secured network goes through the password dialog. set_wifi_ssid and
						// set_security_mode stay as set by this tap while the dialog is open.
						showDialog(animation_wifi);
					}				
				}
			});
			
			// The row is returned with its listeners; nothing is kept for reuse.
			return view;
		}

		/**
		 * Items are not looked up through the adapter; rows read the numbered fields directly.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}
		
	    /**
	     * The position doubles as the id.
	     */
	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	}
}
