package com.cydenex.mCamView2;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.cydenex.utility.OtherSettingsNetworkWiFiScanData;
import com.cydenex.utility.ZwaveShareData;

/**
 * Lists the Wi-Fi networks from a camera scan and lets the user pick one. Scan results are held in
 * fifty parallel slots: wifi_listN holds the name, strengthN the signal level and modeN the
 * security mode. List row p shows the name from wifi_list(p+1).
 */
public class OtherSettingsnetwork extends ListActivity implements AbsListView.OnScrollListener {
	/**
	 * Index 0 holds the admin account and index 1 the password. Both are forwarded to the detail
	 * screen.
	 */
	String[] Admin_data = new String[2];
	/**
	 * The network to apply: index 0 is the SSID and index 1 the key, or "" for an open network. It
	 * is written both while rows are drawn and when a name is tapped, so it holds whichever
	 * happened last.
	 */
	String[] wifi_set = new String[2];
	CameraData cd;
	
	/**
	 * Current address settings, passed unchanged to the detail screen.
	 */
	int wifi_dhcp;
	String wifi_ip_addr;
	String wifi_subnetmast;
	String wifi_getway;
	String wifi_dns1;
	String wifi_dns2;
	
	/**
	 * SSID slots. A null slot still gets a row, but that row shows no name and never matches
	 * wifi_select_ssid.
	 */
	String wifi_list1;
	String wifi_list2;
	String wifi_list3;
	String wifi_list4;
	String wifi_list5;
	String wifi_list6;
	String wifi_list7;
	String wifi_list8;
	String wifi_list9;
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
	String wifi_list50;
	
	/**
	 * Security mode of the last network chosen, using the same codes as modeN. It is overwritten
	 * both while the matching row is drawn and on every tap.
	 */
	int set_security_mode;
	String set_wifi_ssid;
	/**
	 * Starts as "" rather than null, because getView calls equals on it for every row.
	 */
	String wifi_select_ssid="";
	
	/**
	 * Signal level per slot, expected in 0..5. 0 hides the icon.
	 */
	int strength1,strength2,strength3,strength4,strength5,strength6,strength7,strength8,strength9,strength10;
	int strength12,strength13,strength14,strength15,strength16,strength17,strength18,strength19,strength20;
	int strength21,strength22,strength23,strength24,strength25,strength26,strength27,strength28,strength29,strength30;
	int strength31,strength32,strength33,strength34,strength35,strength36,strength37,strength38,strength39,strength40;
	int strength41,strength42,strength43,strength44,strength45,strength46,strength47,strength48,strength49,strength50;

	/**
	 * Security mode per slot. 0 means open and has no key; 1 and 2 take their key from osnwsd.
	 */
	int mode1,mode2,mode3,mode4,mode5,mode6,mode7,mode8,mode9,mode10;
	int mode11,mode12,mode13,mode14,mode15,mode16,mode17,mode18,mode19,mode20;
	int mode21,mode22,mode23,mode24,mode25,mode26,mode27,mode28,mode29,mode30;
	int mode31,mode32,mode33,mode34,mode35,mode36,mode37,mode38,mode39,mode40;
	int mode41,mode42,mode43,mode44,mode45,mode46,mode47,mode48,mode49,mode50;
			
	/**
	 * Supplies wifi_wep_key and wifi_wpa_key, which are copied into wifi_set for the matching row.
	 */
	OtherSettingsNetworkWiFiScanData osnwsd;
	/**
	 * Shared instance, used here only to apply the font to each row's view tree.
	 */
	ZwaveShareData shareData = ZwaveShareData.instance();

	
	/**
	 * Adapter that reads directly from the activity's slot fields; it holds no data of its own.
	 */
	class ListAdapter extends BaseAdapter {
		public View getView(final int position, View convertView, ViewGroup arg2) {
			// A new row is inflated on every call and convertView is ignored, so each row starts
			// from the layout's defaults. That is why the code below only ever hides the signal
			// icon, hides the lock, shows the settings icon and turns the text yellow, and never
			// undoes any of these. If convertView is reused, each of these must be reset for rows
			// that don't match; otherwise a recycled row keeps the look of the row it showed
			// before. Inflating with a null parent also drops the root layout parameters given in
			// the XML.
			View view = LayoutInflater.from(OtherSettingsnetwork.this).inflate(R.layout.other_settings_network_wifiscan_item, null);
			// The font is loaded from assets again for every row drawn. The path has to match a
			// file under assets/fonts.
			Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/HELVETICANEUELTPRO-TH.ttf");
			ViewGroup root=(ViewGroup)view.findViewById(R.id.relayout);
			shareData.setFont(root, mFont);
			final TextView listtv = (TextView) view.findViewById(R.id.network_name);
			final ImageView wifi_settings=(ImageView) view.findViewById(R.id.network_settings);
			final ImageView wifi_lock=(ImageView)view.findViewById(R.id.network_wifi_lock);
			final ImageView wifi_lavel=(ImageView)view.findViewById(R.id.network_wifi_lavel);
			
		
			// mode: 0 = no security, 1 = WEP, 2 = WPA
			switch (position) {
			
			// Every case below follows this template for its own slot. It sets the name from
			// wifi_list(p+1), picks a signal icon, handles the lock by mode, and does the
			// matching-row handling when the name equals wifi_select_ssid.
			case 0:
				listtv.setText(wifi_list1);
					
				// Strength 0 hides the signal icon with INVISIBLE, so the icon still takes up its
				// space and names stay aligned. Levels 1 to 5 select the matching icon_wifi_scan_N
				// drawable. Values outside 0..5 leave whatever image the layout defines.
				switch(strength1){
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
				
				// Mode 0 removes the lock with GONE, which also frees its space. For modes 1 and 2
				// the lock stays as the layout has it.
				if(mode1==0) 
					wifi_lock.setVisibility(View.GONE);

				// This is the only place in getView that fills wifi_set and set_security_mode for
				// the row named by wifi_select_ssid, so it happens as a side effect of drawing.
				// Until that row has been rendered, both fields keep their earlier values. If two
				// rows carry the same name, the one drawn last wins. The null check means an empty
				// slot can never match. wifi_select_ssid must stay non-null, or equals throws here
				// for every row.
				if(wifi_list1!=null&&wifi_select_ssid.equals(wifi_list1)){
					// Marks the row matching wifi_select_ssid: its settings icon is shown and its
					// name turns yellow. Other rows keep the layout's visibility and colour. That
					// holds only because every row is freshly inflated.
					wifi_settings.setVisibility(View.VISIBLE);
					listtv.setTextColor(getResources().getColor(R.color.yellow));
					wifi_set[0] = wifi_list1;
					set_security_mode = mode1;
					// Picks the key to match the row's mode: mode 0 gets an empty key, mode 1
					// osnwsd.wifi_wep_key and mode 2 osnwsd.wifi_wpa_key. osnwsd must be non-null
					// whenever the matching row has mode 1 or 2. Any other mode value leaves
					// wifi_set[1] unchanged, even though wifi_set[0] has already switched to this
					// row's SSID.
					switch(mode1){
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
			
			// Opens OtherSettingsnetworkWifiScanInfo with the camera, the admin credentials and
			// the current address settings.
			wifi_settings.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0)
				{	
					Intent wifi_intent = new Intent();
					wifi_intent.setClass(OtherSettingsnetwork.this, OtherSettingsnetworkWifiScanInfo.class);
                    Bundle wifi_bundle = new Bundle();
                    // These bundle keys are the contract with OtherSettingsnetworkWifiScanInfo.
                    // Renaming a key here means renaming it where that activity reads it. Only
                    // camera-wide values are sent; the tapped row's SSID is not part of the
                    // bundle.
                    wifi_bundle.putSerializable("CameraData", cd);
                    // Admin_data[0] goes out as the account and Admin_data[1] as the password.
                    wifi_bundle.putSerializable("admin_account", Admin_data[0]);
                    wifi_bundle.putSerializable("admin_pw", Admin_data[1]);
                    wifi_bundle.putSerializable("wifi_dhcp", wifi_dhcp);
                    wifi_bundle.putSerializable("wifi_ip_addr", wifi_ip_addr);
                    wifi_bundle.putSerializable("wifi_subnetmast", wifi_subnetmast);
                    wifi_bundle.putSerializable("wifi_getway", wifi_getway);
                    wifi_bundle.putSerializable("wifi_dns1", wifi_dns1);
                    wifi_bundle.putSerializable("wifi_dns2", wifi_dns2);
                    wifi_intent.putExtras(wifi_bundle);
                    
                    // The request code is the resource id R.string.other_schedule, used only as a
                    // number. Whatever handles the result has to compare against the same
                    // constant.
                    startActivityForResult(wifi_intent, R.string.other_schedule);
				}
			});
			
			// Tapping a name applies that row's network instead of opening the detail screen.
			// position is captured through the final parameter, so each listener acts on the row
			// it was built for.
			listtv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0)
				{
					// Position p maps to wifi_list(p+1) and mode(p+1), the same mapping getView
					// uses for the row's name. This way the SSID chosen is the one shown on the
					// tapped row. A position outside 0..49 matches no case, and set_wifi_ssid and
					// set_security_mode keep their values from the previous tap.
					switch(position){	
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
					// Logs the mode picked for the tapped row. This shows which path, direct or
					// key dialog, the tap will take.
					Log.i("mCamView-OtherSettingsnetwork","set_security_mode=="+set_security_mode);
					// open networks are applied directly, secured ones ask for a key first
					if(set_security_mode==0){
						wifi_set[0] = set_wifi_ssid;
						wifi_set[1] = "";
						// For an open network, wifi_set is filled before the task starts. By the
						// time the task runs, wifi_set[0] already holds this row's SSID and
						// wifi_set[1] is empty. cd must be non-null here, because its camId is the
						// task's only argument.
						new SetOtherSettingsNetworkWifiTask().execute(new String[]{cd.camId});
					}else{
						// A secured network goes through dialog id 0. set_wifi_ssid and
						// set_security_mode stay as set by this tap while the dialog is open.
						showDialog(0);
					}				
				}
			});
			
			return view;
		}
		@Override
		public int getCount() {

			// The count is fixed at 50, matching the fifty wifi_listN and modeN slots and the
			// fifty cases in getView and in the click handler. All 50 rows are drawn whether or
			// not the scan filled them. A row whose wifi_listN is null shows no name and never
			// matches wifi_select_ssid. A larger count without matching cases adds rows that fall
			// through every switch and show only layout defaults.
			return 50;
		}

		@Override
		public Object getItem(int position) {
			// There are no item objects; all row data lives in the activity's fields.
			return null;
		}
		
	    @Override
	    public long getItemId(int position) {
	        // The position doubles as the id, so an id stays tied to the same network only while
	        // slot order is unchanged.
	        return position;
	    }
	}
  
}
