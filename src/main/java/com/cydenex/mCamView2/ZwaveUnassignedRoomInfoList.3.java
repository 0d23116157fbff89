package com.cydenex.mCamView2;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveShareData;
import java.util.LinkedList;
import java.util.Map;

public class ZwaveUnassignedRoomInfoList extends ListActivity implements AbsListView.OnScrollListener{
	
	int lastItem;
	int visibleItemCount;
	int scrollState;
	int total_count = 3;
	ListView list;
	ListAdapter listAdapter = new ListAdapter();
	CameraData cd;
	Bundle bundle;
	String[] Admin_data = new String[2];
	public static Map<String, LinkedList<ZwaveEventObject>> cmd_map_original;
	ZwaveShareData shareData = ZwaveShareData.instance();
	ZwaveParseData zData_get;
	int support_door_lock = -1;
	int support_thermostat = -1;
	int support_panic = -1;
	int support_switch_type = -1;
	
	/**
	 * Sets the list row's icon, dimmer text and click behaviour from the node's commands, and
	 * returns the same button it was given.
	 */
	public Button infolist_icon_select(int position, Button interval_btn , final Button progress_btn){
		int support_switch = -1;
		int support_multilevel_switch = -1;
		int support_colorful_switch = -1;
		int support_curtain = -1;
		// These locals shadow the fields of the same names, so this method never changes the
		// fields.
		int support_door_lock = -1;
		int power_on = -1;
		int support_smoke = -1;
		int support_thermostat = -1;
		int support_panic = -1;
		int support_humidity = -1;
		final int cmd_size = zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.size();
		if(0 < zData_get.ZwaveAllInfoDataArray.get(position).support_switch_type){
			// index of the switch-type command handled in the latest iteration, -1 if none
			int cmd_position = -1;
			for(int a = 0 ; a < cmd_size ; a++ ){
				// Reset on every pass, so after the loop cmd_position is -1 unless the last
				// command matched. Each match replaces the button's click listener, so the last
				// matching command's listener is the one kept.
				cmd_position = -1;
				if(0 < zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(a).support_switch){
					cmd_position = a;
					support_switch = 1;
					if(0 < zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(a).support_multilevel_switch){
						support_multilevel_switch = 1;
					}
				}else if(0 < zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(a).support_colorful){
					cmd_position = a;
					support_colorful_switch = 1;
				}else if(0 < zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(a).support_curtain){
					cmd_position = a;
					support_curtain = 1;
				}else if(0 < zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(a).support_door_lock){
					cmd_position = a;
					support_door_lock = 1;
				}
				// power_on is set if any command reports a positive status, not just the matched
				// one.
				if(0 < zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(a).cmd_on_off_status){
					power_on = 1;
				}
				if(-1 != cmd_position){
					interval_btn.setOnClickListener(new SwitchButtonClickListener(zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(cmd_position),interval_btn,zData_get.ZwaveAllInfoDataArray.get(position),progress_btn,cmd_position));
				}
			}
			// The order sets the icon priority: colorful, then dimmer, then plain switch, curtain,
			// door lock. Each command sets at most one type flag, so switch plus colorful needs
			// two separate commands.
			if(0 < support_switch && 0 < support_colorful_switch){
				if(0 < power_on){
					interval_btn.setBackgroundResource(R.drawable.zwave_colorful_info);
				}else{
					interval_btn.setBackgroundResource(R.drawable.zwave_colorful_info_off);
				}
			}else if(0 < support_switch && 0 < support_multilevel_switch){
				if(0 < power_on){
					interval_btn.setBackgroundResource(R.drawable.zwave_dimmer_info_on);
				}else{
					interval_btn.setBackgroundResource(R.drawable.zwave_dimmer_info_off);
				}
				SpannableString s1;
				// A cmd_position of -1 (the last command was not switch-type) or 0 both read
				// command 0 here. Command 0 always exists because support_switch was set by at
				// least one command.
				if(0 < cmd_position){
					s1 = new SpannableString(String.format("%d",zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(cmd_position).cmd_on_off_status));
				}else{
					s1 = new SpannableString(String.format("%d",zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(0).cmd_on_off_status));
				}
					
				SpannableString s2 = new SpannableString("%");
				interval_btn.setPadding(0, 0, 20, 10);
				interval_btn.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
				s1.setSpan(new RelativeSizeSpan(1f), 0, s1.length(), 0);
				s2.setSpan(new RelativeSizeSpan(.5f), 0, s2.length(), 0);
				// The dimmer level is shown as a number with a half-size percent sign; a status of
				// 75 reads "75%".
				interval_btn.setText(TextUtils.concat(s1,Html.fromHtml("<font face=\"arial\">"+s2)));
				interval_btn.setTextColor(getResources().getColor(R.color.dimmer_text));
			}else if(0 < support_switch){
				if(1 == zData_get.ZwaveAllInfoDataArray.get(position).support_other_type){
					if(0 < power_on){
						interval_btn.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
					}else{
						interval_btn.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
					}
				}else{
					if(0 < power_on){
						interval_btn.setBackgroundResource(R.drawable.zwave_info_icon_switch_power_plug_on);
					}else{
						interval_btn.setBackgroundResource(R.drawable.zwave_info_icon_switch_power_plug_off);
					}
				}
			}else if(0 < support_curtain){
				if(0 < power_on){
					interval_btn.setBackgroundResource(R.drawable.zwave_curtain_on_info);
				}else{
					interval_btn.setBackgroundResource(R.drawable.zwave_curtain_off_info);
				}
			}else if(0 < support_door_lock){
				if(0 < power_on){
					interval_btn.setBackgroundResource(R.drawable.zwave_door_close_scene_list);
				}else{
					interval_btn.setBackgroundResource(R.drawable.zwave_door_open_scene_list);
				}
			}else{
				interval_btn.setBackgroundResource(R.drawable.zwave_info_icon_switch);
			}
		}else{
			// Smoke and humidity keep the raw status, so a status of 0 still counts as present
			// (greater than -1) and shows the "off" icon.
			for(int a = 0 ; a < cmd_size ; a++ ){
				if(0 < zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(a).support_smoke){
					support_smoke = zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(a).cmd_on_off_status;
				}else if(0 < zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(a).support_humidity){
					support_humidity = zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(a).cmd_on_off_status;
				}else if(0 < zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(a).support_thermostat){
					support_thermostat = 1;
				}else if(0 < zData_get.ZwaveAllInfoDataArray.get(position).cmd_Status_list.get(a).support_panic){
					support_panic = 1;
				}
			}
			// Sensor icon priority: smoke, humidity, thermostat, panic, then the generic sensor
			// icon.
			if(-1 < support_smoke){
				if(0 < support_smoke){
					interval_btn.setBackgroundResource(R.drawable.zwave_smoke_on_info);
				}else{
					interval_btn.setBackgroundResource(R.drawable.zwave_smoke_off_info);
				}
			}else if(-1 < support_humidity){
				if(0 < support_humidity){
					interval_btn.setBackgroundResource(R.drawable.zwave_flooded_info);
				}else{
					interval_btn.setBackgroundResource(R.drawable.zwave_unflooded_info);
				}
			}else if(-1 < support_thermostat){
				interval_btn.setBackgroundResource(R.drawable.airconditioner);
				interval_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						final Dialog dialog = new Dialog(ZwaveUnassignedRoomInfoList.this, R.style.CustomProgressDialog);
						dialog.setContentView(R.layout.air_dialog);
						dialog.show();
					}
				});
			}else if(-1 < support_panic){
				interval_btn.setBackgroundResource(R.drawable.panic_off);
			}else{
				interval_btn.setBackgroundResource(R.drawable.zwave_info_icon_sensor);
			}
		}
		return interval_btn;
	}

	/**
	 * Under 2 hours shows "normal" in black. From 2 to 23 it shows the hour count in white, for
	 * example 5 gives the inactive label, 5 and the hour label. 24 and over shows the count in
	 * red.
	 */
	public TextView infolist_inactive_select(int position , TextView interval_inactive ){
		int inactive_value = zData_get.ZwaveAllInfoDataArray.get(position).inactive_hours;
		interval_inactive.setText(getResources().getString(R.string.zwave_inactive)+" "+String.valueOf(inactive_value)+" "+getResources().getString(R.string.zwave_inactive_hr));				
		interval_inactive.setVisibility(View.VISIBLE);
		interval_inactive.setTextColor(getResources().getColor(R.color.white));
		if( 2 > inactive_value )
		{
			interval_inactive.setTextColor(getResources().getColor(R.color.black));
			interval_inactive.setText(getResources().getString(R.string.normal));			
		}
		//Inactive 24 hr and over , set text red
		else if( 24 <= inactive_value )
		{
			interval_inactive.setTextColor(getResources().getColor(R.color.red));
		}
		
		return interval_inactive;

	}
	
	public Button infolist_inactive_remove(int position , Button interval_remove){
		int inactive_value = zData_get.ZwaveAllInfoDataArray.get(position).inactive_hours;
		// The remove button appears at the same 24-hour threshold that turns the inactive text
		// red.
		if( 24 <= inactive_value ){
			interval_remove.setVisibility(View.VISIBLE);
		}else{
			interval_remove.setVisibility(View.GONE);
		}
		return interval_remove;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Index of the last visible row; first 3 with 4 visible gives 6.
		lastItem = firstVisibleItem + visibleItemCount - 1;
		System.out.println(listAdapter.count);
		if(listAdapter.count >= total_count) {
			list.removeFooterView(view);
		}		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}
	
	/**
	 * Maps selection codes to dialog ids: 0 to 6, 1 to 7, 2 to 3, 5 to 8. Other codes show
	 * nothing, and no dialog is shown once the activity is finishing.
	 */
	public void selete_show_dialog_type( final int selete_cmd ){
		switch ( selete_cmd ) {
		case 0:
			if(!this.isFinishing()){
				showDialog(6);
			}
			break;
		case 1:
			if(!this.isFinishing()){
				showDialog(7);
			}
			break;
		case 2:
			if(!this.isFinishing()){
				showDialog(3);
			}
			break;
		case 5:
			if(!this.isFinishing()){
				showDialog(8);
			}
			break;
		default:
			break;
		}
	}

		@Override
		protected void onResume() {
		      super.onResume();
		      Log.d("UnassignedRoomList", "onResume");
		}
		@Override
		protected void onDestroy() {
		    super.onDestroy();
		    Log.d("UnassignedRoomList", "onDestroy");
		}
		@Override
		public void onBackPressed(){
			bundle = new Bundle();
			// Saved credentials are touched only if admin data was filled in. They are kept when
			// save_admin is 1, otherwise cleared.
			if(Admin_data[0] != null){
				if( 1 == cd.save_admin){
					cd.save_account = Admin_data[0]; 
					cd.save_password = Admin_data[1];
				}else{
					cd.save_account = ""; 
					cd.save_password = "";
				}
			}
			// Puts the original command map back under the camera id as a string key.
			if(null != cmd_map_original){
				String demo = ""+cd.camId;
				shareData.nodeID_map.put(demo,cmd_map_original);
			}
			bundle.putSerializable("CameraData", cd);
			Intent zw_intent = new Intent();
			zw_intent.putExtras(bundle);
			// -1 is RESULT_OK. The result must be set before super.onBackPressed finishes the
			// activity.
			setResult(-1, zw_intent);
			super.onBackPressed();
			Log.i("UnassignedRoomList", "onBackPressed");
		}
}
