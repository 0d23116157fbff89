package com.cydenex.mCamView2;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveShareData;

/**
 * Wi-Fi settings screen for the camera in cd: a scanned or hand-added access point list, plus a
 * password dialog that sends SSID and key to the camera.
 */
public class OtherSettingsnetwork extends ListActivity implements AbsListView.OnScrollListener{

	private static final int animation_wifi = 0; 
	String set_wifi_ssid;
	int set_security_mode;
	String set_wifi_pw;
	int set_wpa_encrypt;
	int set_wep_encrypt;
	ListView list;
	int lastItem;
    TextView footerButton;
 
	TextView select_ap;
	View view;

	int wifi_scan_state;
	/**
	 * Fifty parallel slots. Slot n of mode, strength and wifi_list belongs to list row n-1, so a
	 * change to one array of fields must be made to all three.
	 */
	int mode1, mode2, mode3, mode4, mode5, mode6, mode7, mode8, mode9, mode10, mode11, 
		mode12, mode13, mode14, mode15, mode16, mode17, mode18, mode19, mode20, mode21, mode22, 
		mode23, mode24, mode25, mode26, mode27, mode28, mode29, mode30, mode31, mode32, mode33, 
		mode34, mode35, mode36, mode37, mode38, mode39, mode40, mode41, mode42, mode43, mode44, 
		mode45, mode46, mode47, mode48, mode49, mode50;
	int strength1, strength2, strength3, strength4, strength5, strength6, strength7, strength8,
		strength9, strength10, strength11, strength12, strength13, strength14, strength15, strength16,
		strength17, strength18, strength19, strength20, strength21, strength22, strength23, strength24,
		strength25, strength26, strength27, strength28, strength29, strength30, strength31, strength32,
		strength33, strength34, strength35, strength36, strength37, strength38, strength39, strength40,
		strength41, strength42, strength43, strength44, strength45, strength46, strength47, strength48,
		strength49, strength50;
	String wifi_list1, wifi_list2, wifi_list3, wifi_list4, wifi_list5, wifi_list6, wifi_list7, wifi_list8,
		wifi_list9, wifi_list10, wifi_list11, wifi_list12, wifi_list13, wifi_list14, wifi_list15, wifi_list16,
		wifi_list17, wifi_list18, wifi_list19, wifi_list20, wifi_list21, wifi_list22, wifi_list23, wifi_list24,
		wifi_list25, wifi_list26, wifi_list27, wifi_list28, wifi_list29, wifi_list30, wifi_list31, wifi_list32,
		wifi_list33, wifi_list34, wifi_list35, wifi_list36, wifi_list37, wifi_list38, wifi_list39, wifi_list40,
		wifi_list41, wifi_list42, wifi_list43, wifi_list44, wifi_list45, wifi_list46, wifi_list47, wifi_list48,
		wifi_list49, wifi_list50;
	
    CameraData cd;
    ZwaveShareData shareData = ZwaveShareData.instance();
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
    		Intent data) {
		// A hand-added access point has no measured signal, so its strength is always stored as 0.
		int mode_return = 0;
		int strength_return = 0;
		String wifi_add_AP_ssid;
		// Request codes are string resource ids and must match the ids used when the child
		// activity was started.
		switch (requestCode) {
		case R.string.network_add_wifi_ap:
			if (resultCode == RESULT_OK) {
				wifi_add_AP_ssid = data.getStringExtra("wifiaddAP_ssid");
				// A result without a security extra stores -1 as the mode.
				mode_return = data.getIntExtra("wifiaddAP_security", -1);
				// An empty SSID leaves the list untouched. A missing extra gives null, which is
				// not "" and is stored.
				if (!"".equals(wifi_add_AP_ssid)) {
					// lastItem 0..49 selects slot lastItem+1. Any other value writes no slot.
					switch (lastItem) {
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
					case 49:
						wifi_list50 = wifi_add_AP_ssid;
						strength50 = strength_return;
						mode50 = mode_return;
						break;
	
					}
					// The row count rises by one for every non-empty result, whichever slot was
					// written.
					listAdapter.count++;
					listAdapter.notifyDataSetChanged();
				}
			}
			break;
		case R.string.other_schedule:
			// With count at 0 the list shows no rows until the new scan raises it again.
			listAdapter.count = 0;
			listAdapter.notifyDataSetChanged();
			new OtherSettingsWifiScaninfoTask().execute(cd.camId);
			break;
		}
	}
    
    @Override
    protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Dialog id 0 is the password prompt for the selected access point.
		case animation_wifi: {
				final LayoutInflater factory = LayoutInflater.from(this);
				final View textEntryView = factory.inflate(
						R.layout.animation_wifi, null);
				final EditText wifi_pw = (EditText) textEntryView
						.findViewById(R.id.pw);
				return (new AlertDialogiOSLike(this))
						.setIcon(R.drawable.alert_dialog_icon)
						.setTitle(R.string.wifi_password)
						.setView(textEntryView)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int whichButton) {
										/* User clicked ok button */
										set_wifi_pw = wifi_pw.getText()
												.toString();
										// A blank or whitespace-only password is refused with a
										// message, and nothing is sent.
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
											// Modes other than 1 and 2 leave both encrypt fields
											// at their previous values.
											switch (set_security_mode) {
											case 1:
												// length() counts the untrimmed EditText text. Only
												// 5, 10, 13 or 26 characters are accepted, each
												// mapped to its own code; e.g. a 10-character key
												// sets 64.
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
													// Showing the dialog after the activity's window is
													// gone throws BadTokenException. It is logged so the
													// click handler does not crash.
													try {
														md.Show();
													} catch (WindowManager.BadTokenException e) {
														Log.i("mCamView-OtherSettingsnetwork",e.toString());
													}
												}
												break;
	
											case 2:
												set_wpa_encrypt = 1;
												break;
	
										}
										// Index 0 holds the SSID and index 1 the password. Both
										// are filled before the task starts.
										wifi_set[0] = set_wifi_ssid;
										wifi_set[1] = set_wifi_pw;
										new SetOtherSettingsNetworkWifiTask().execute(cd.camId);
									}
	
								}
	
								}).setNegativeButton(R.string.cancel,
												new DialogInterface.OnClickListener() {
	
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
														/* User clicked cancel button */
													}
												})
	
								.create();
			}
		}
		// No dialog exists for any id other than animation_wifi.
		return null;
	}
	
    public void showsettings() {
		view = LayoutInflater.from(OtherSettingsnetwork.this).inflate(
						R.layout.other_settings_network_wifiscan_more, null);
		// The font is loaded from the APK assets, so this file name must match a file shipped
		// under assets/fonts.
		Typeface mFont = Typeface.createFromAsset(getAssets(),
				"fonts/HELVETICANEUELTPRO-TH.ttf");
		// Only views under R.id.relayout in the inflated layout get the font.
		ViewGroup root = (ViewGroup) view.findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
		footerButton = (TextView) view.findViewById(R.id.add_wifi);
		final Button wifi_add_bt = (Button) view.findViewById(R.id.network_add_bt);
		// These two come from the activity's own layout, not from the inflated view.
		final Button button = (Button) findViewById(R.id.network_wifi_scan_update);
		CheckBox wifi_state = (CheckBox) findViewById(R.id.wifi_state_cb);
		// A value of 1 means scanning is on: the check box is ticked and a scan starts. Any other
		// value hides the list, clears the selected access point text and unticks the box.
		if (wifi_scan_state == 1)
		{
			wifi_state.setChecked(true); 
			new OtherSettingsWifiScaninfoTask().execute(cd.camId);  
		}
		else{
			// INVISIBLE keeps the views' space in the layout, so the screen does not reflow when
			// scanning is switched back on.
			view.setVisibility(View.INVISIBLE);
			list.setVisibility(View.INVISIBLE);
			select_ap = (TextView) findViewById(R.id.wifi_select_ap);
			select_ap.setText("");
			wifi_add_bt.setVisibility(View.INVISIBLE);
			footerButton.setVisibility(View.INVISIBLE);
			wifi_state.setChecked(false);
		}
    }
		
	String[] wifi_set = new String[2];
	ListAdapter listAdapter = new ListAdapter();
	
}
