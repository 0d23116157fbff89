package com.cydenex.mCamView2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.StringUtils;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import java.io.UnsupportedEncodingException;

public class ZwaveEventList extends BaseListActivity implements AbsListView.OnScrollListener {
	
	Button update_btn;
	CustomProgressDialog custom_dialog;
	CameraData cd;
	boolean thread_done = false; 
	String get_node_name;
	int get_node_name_len;
	ClearableEditText device_name_text;
	boolean rename = false;
	int[] set_node_data;	
	EditText node_name = null;
	boolean isWaitReName = false;
	boolean is_save_change_finish = false;
	
	public ZwaveAllInfoData z_Data;
	public ZwaveParseData zData_get;
	public int parse_position;
	
	@Override
	public void onBackPressed() {
		
		// The result is set before any prompt, so every exit path returns CameraData with
		// fromEvent = 1.
		Bundle bundle_return = new Bundle();
		Intent intent_return = new Intent();

		Log.i("mCamView-ZwaveEventList", "temperature = " + cd.temperature_scale_is_Celsius);
		bundle_return.putSerializable("CameraData", cd);
		bundle_return.putInt("fromEvent", 1);
		intent_return.putExtras(bundle_return);
		setResult(RESULT_OK, intent_return);
		// thread_done is set whether the user saves, discards or just leaves.
		thread_done = true;
		Button_parse.interrupted();
		
		// The save prompt appears only while update_btn is visible. Otherwise the default back
		// handling runs.
		if((update_btn != null) && (update_btn.getVisibility() == View.VISIBLE)) {
			// The prompt cannot be cancelled, so one of the two buttons must be chosen.
			new AlertDialogiOSLike(this).setMessage(R.string.do_you_want_save)
			.setPositiveButton(R.string.yes,  new DialogInterface.OnClickListener(){ 
		    	public void onClick(DialogInterface dialog, int whichButton){ 
		    		
		    		// Exceptions from showing the dialog on a window that is gone are logged and
		    		// do not stop the save.
		    		try {
						if((custom_dialog != null) && (!custom_dialog.isShowing()))
							custom_dialog.show();
					} catch (NullPointerException e1) {
						Log.i("mCamView-ZwaveEventList", e1.toString());
					} catch (IllegalArgumentException e2) {
						Log.i("mCamView-ZwaveEventList", e2.toString());
					} catch (WindowManager.BadTokenException e3) {
						Log.i("mCamView-ZwaveEventList", e3.toString());
					}
		    		isWaitReName = false;
		    		is_save_change_finish = true;
		    		
		    		// Event data, push settings and the settings file are saved before the name is
		    		// checked. A rejected name still leaves those saved.
		    		saveZwaveEventData();
		    		
		    		SetZwavePushSettingstatusTask device_command_task = new SetZwavePushSettingstatusTask();
					device_command_task.execute(cd.camId);
		    		writeSettingsToFile();
		    		
		    		// rename the device if its name was changed
		    		get_node_name = device_name_text.getText().toString();
					if(!get_node_name.equals(zData_get.ZwaveAllInfoDataArray.get(parse_position).node_name) ) {
						isWaitReName = true;
						get_node_name_len = StringUtils.encodeNamebyGSSc(get_node_name).length;
    					if(NewHomeListPage.Debug_only)
    						Log.i("mCamView-ZwaveEventList", "len = " + get_node_name_len + "get_node_name =" + get_node_name);
    					// check whether another device already has this name
    					int size = zData_get.ZwaveAllInfoDataArray.size();
    					int i;
    					boolean isResetName = false;
    					// The duplicate check ignores case and skips the device's own entry at
    					// parse_position.
    					for (i = 0; i < size; i++) {
    						if (parse_position != i) {
    							if((get_node_name.equalsIgnoreCase(zData_get.ZwaveAllInfoDataArray.get(i).node_name)) ) {
    								isResetName = true;
    								break;
    							}
    						}
    						
    					}
    					// On any rejected name, both flags are cleared and the progress dialog is
    					// dismissed before the alert. The activity then stays open for another
    					// edit.
    					if(isResetName) {
    						isWaitReName = false;
    						is_save_change_finish = false;
    						try {
    	    					if((custom_dialog != null) && (custom_dialog.isShowing()))
    	    					custom_dialog.dismiss();
    	    				} catch (NullPointerException e1) {
    	    					Log.i("mCamView-ZwaveEventList", e1.toString());
    	    				} catch (IllegalArgumentException e2) {
    	    					Log.i("mCamView-ZwaveEventList", e2.toString());
    	    				} catch (WindowManager.BadTokenException e3) {
    	    					Log.i("mCamView-ZwaveEventList", e3.toString());
    	    				}
    						
    						new AlertDialogiOSLike(ZwaveEventList.this).setTitle(R.string.device_name_can_not_be_the_same)
                            
                            	.setPositiveButton(R.string.ok,  new DialogInterface.OnClickListener(){
                            	public void onClick(DialogInterface dialog, int whichButton){
                            	}})
                            .show();
    						
    						return;
    					}
    					// Rejects names whose encoded length is 1, names that are empty, and names
    					// that are only whitespace.
    					if(1 == get_node_name_len || get_node_name.equalsIgnoreCase("") || get_node_name.trim().equalsIgnoreCase("")) {
    						isWaitReName = false;
    						is_save_change_finish = false;
    						try {
    							if((custom_dialog != null) && (custom_dialog.isShowing()))
    								custom_dialog.dismiss();
    						} catch (NullPointerException e1) {
    							Log.i("mCamView-ZwaveEventList", e1.toString());
    						} catch (IllegalArgumentException e2) {
    							Log.i("mCamView-ZwaveEventList", e2.toString());
    						} catch (WindowManager.BadTokenException e3) {
    							Log.i("mCamView-ZwaveEventList", e3.toString());
    						}
    						
							new AlertDialogiOSLike(ZwaveEventList.this).setTitle(R.string.setting_sensor_value_not_null_for_zwave_name)
                            
                            	.setPositiveButton(R.string.ok,  new DialogInterface.OnClickListener(){
                            	public void onClick(DialogInterface dialog, int whichButton){
                            	}})
                            .show();
    						return;
    					}
    					// Encoded names longer than 20 are rejected through dialog 5.
    					if(20 < get_node_name_len) {
    						isWaitReName = false;
    						is_save_change_finish = false;
    						try {
    							if((custom_dialog != null) && (custom_dialog.isShowing()))
    								custom_dialog.dismiss();
    						} catch (NullPointerException e1) {
    							Log.i("mCamView-ZwaveEventList", e1.toString());
    						} catch (IllegalArgumentException e2) {
    							Log.i("mCamView-ZwaveEventList", e2.toString());
    						} catch (WindowManager.BadTokenException e3) {
    							Log.i("mCamView-ZwaveEventList", e3.toString());
    						}
    						showDialog(5);
    						return;
    					}
    					isWaitReName = true;
    					// rename packet: 8-byte header followed by the name bytes
    					int node_name_totoal_len = 8 + get_node_name_len;
    					// Rename packet layout: bytes 0–7 are the header, with the node id in byte
    					// 7, followed by the name bytes. Byte 3 holds 4 + name length, which
    					// counts bytes 4 through the end. For example, a 5-byte name gives 13
    					// bytes in total and byte 3 = 9.
    					set_node_data = new int[node_name_totoal_len];
    					set_node_data[0] = 0;
    					set_node_data[1] = 0xd1;
    					set_node_data[2] = 0;
    					set_node_data[3] = 4 + get_node_name_len;
    					set_node_data[4] = 0;
    					set_node_data[5] = 0;
    					set_node_data[6] = 0;
    					set_node_data[7] = z_Data.node_id;
    					byte[] string_temp = null;
						try {
							string_temp = get_node_name.getBytes("UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
    					
    					int string_temp_value = 0;
    					// Copies exactly get_node_name_len bytes of the UTF-8 encoding. Java bytes
    					// are signed, so values of 0x80 and above are stored as negative ints.
    					for(i = 8; i < node_name_totoal_len; i++)
    	    			{
    	    				set_node_data[i] = (int) string_temp[string_temp_value++];
    	    			}
    					try {
							if((custom_dialog != null) && (!custom_dialog.isShowing())) {
								custom_dialog.show();
							}
						} catch (NullPointerException e1) {
							Log.i("mCamView-ZwaveEventList", e1.toString());
						} catch (IllegalArgumentException e2) {
							Log.i("mCamView-ZwaveEventList", e2.toString());
						} catch (WindowManager.BadTokenException e3) {
							Log.i("mCamView-ZwaveEventList", e3.toString());
						}
    					// The rename flag is set before the command is posted. The command is then
    					// sent 1000 ms later on the main thread.
    					rename = true;
  		    		    new android.os.Handler().postDelayed(
			    		new Runnable()		{
			    		public void run()	{
	    					send_zwave_cmd(2, 0, 0, 0, 0, 0);
			    		}}, 1000);
		    		}
		    	} 
		    })
		    
		    .setNegativeButton(R.string.no,  new DialogInterface.OnClickListener(){ 
		    	public void onClick(DialogInterface dialog, int whichButton){ 
		    		// Leaves without saving. The result set above still reaches the caller.
		    		finish();
		    		Log.i("mCamView-ZwaveEventList", "onBackPressed");
		        }}).setCancelable(false)
			    .create().show();
		}else {
			super.onBackPressed();
			Log.i("mCamView-ZwaveEventList", "onBackPressed");
		}
	}
	
}
