package com.cydenex.mCamView2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.utility.ZwaveAllInfoData;

/**
 * Room settings screen that sends Z-Wave commands for the tapped control, shows a progress
 * indicator, and redraws the control once the answer has been parsed.
 */
public class ZwaveRoomSettingsPage extends BaseListActivity implements AbsListView.OnScrollListener {
	Long systime;
	int set_cmd_node_id;
	ZwaveAllInfoData zd;
	CameraData cd;
	
	int[] send_room_cmd_data;
	int[] req_set_type = {1, 0, 0, 0, 0};
	int[] req_type;
	int send_zwave_type;
		
	boolean is_wait_progress_btn = false;
	int currentCmdDataPositon = 0;
	ZwaveAllInfoData currentZwaveAllInfoData = null;
	ZwaveAllInfoData currentMultiAllInfoData = null;
	ImageView currentProgressBtn =  null;
	Button currentListView =  null; 
	int currentNewSetTemperature;		
	int currentNewAirStatus;		
	int currentNewFanPower;
	int muti_switch_value;
	boolean[] multi_status;
	ImageView muti_switch_porgressBtnButton = null;
	SeekBar switch_seek_bar;
	boolean thread_done = false;
	boolean do_parse = false;
	boolean button_parse_done;
	
	void showToast(CharSequence message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}	

	// Updates the tapped control's look once a status change has been parsed.
    private Handler handler_button = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		
    		switch(msg.what) {
    		case 0:
    			{	    			    				
	    			// The parsed answer comes from zd at currentCmdDataPositon and is copied into
	    			// currentZwaveAllInfoData at the same index, so both status lists must have
	    			// that index.
	    			ZwaveAllInfoData.CmdStatus cmdStatus = zd.cmd_Status_list.get(currentCmdDataPositon);
	    			if (1 == cmdStatus.support_door_lock) {
	    				if (cmdStatus.cmd_on_off_status == 0) {
	    					currentListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_door_open_scene_list));
	    				} else {
	    					currentListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_door_close_scene_list));
	    				}
	    				
	    				currentZwaveAllInfoData.cmd_Status_list.get(currentCmdDataPositon).cmd_on_off_status = cmdStatus.cmd_on_off_status;
	    				currentZwaveAllInfoData.cmd_Status_list.get(currentCmdDataPositon).parameters = cmdStatus.parameters;
	    				if(switch_seek_bar != null)
	    					switch_seek_bar.setProgress(muti_switch_value);
	    				
	    			} else if (1 == cmdStatus.support_curtain) {
	    				// An answer from a different node than the tapped one only clears the wait
	    				// flags and leaves the curtain control untouched.
	    				if (currentZwaveAllInfoData.node_id != zd.node_id) {
	    					is_wait_progress_btn = false;
							thread_done = false;
							do_parse = false;
							button_parse_done = false;
							
	    					break;
	    				}	    				
	    				if (cmdStatus.cmd_on_off_status == 0) {
	    					currentListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_curtain_off_info));
	    				} else {
	    					currentListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_curtain_on_info));
	    				}	    				

	    				currentZwaveAllInfoData.cmd_Status_list.get(currentCmdDataPositon).cmd_on_off_status = cmdStatus.cmd_on_off_status;
	    				currentZwaveAllInfoData.cmd_Status_list.get(currentCmdDataPositon).parameters = cmdStatus.parameters;
	    				if(switch_seek_bar != null)
	    					switch_seek_bar.setProgress(muti_switch_value);
	    			}
	    						    			
	    			// Clearing these flags ends the wait, so the next tap can start a new command.
	    			is_wait_progress_btn = false;
					thread_done = false;
					do_parse = false;
					button_parse_done = false;
    			}
    			break;

    		case 1:
    			{
    				// Redraws from the stored status of the tapped entry rather than from zd.
    				ZwaveAllInfoData.CmdStatus oldCmdData = currentZwaveAllInfoData.cmd_Status_list.get(currentCmdDataPositon);
    					
    					if (1 == oldCmdData.support_colorful)
						{	
							if (currentZwaveAllInfoData.colorful_power_on_off_status > 0) {
				    			currentListView.setBackgroundResource(R.drawable.zwave_colorful_info);
				    		} else {
				    			currentListView.setBackgroundResource(R.drawable.zwave_colorful_info_off);
				    		}
							
							if (select_switch_change != null) {
								
								if (colorPicker_power_on == true) {
									select_switch_change.setChecked(true);
								} else {
									select_switch_change.setChecked(false);
								}
							}
							
						} 
    					
    					
    					if ( 1 == oldCmdData.support_door_lock) {
		    				if (oldCmdData.cmd_on_off_status == 0) {
		    					currentListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_door_open_scene_list));
		    				} else {
		    					currentListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_door_close_scene_list));
		    				}	    				
		    			} else if (1 == oldCmdData.support_switch || 1 == oldCmdData.support_multilevel_switch || 1 == oldCmdData.support_multichannal_switch) {
		    				
			    			if ((currentZwaveAllInfoData.support_other_type > 0 && -1 == oldCmdData.support_multichannal_switch ) || (oldCmdData.support_power_management  > 0)) {	    				
			    				if (oldCmdData.cmd_on_off_status  > 0) {
			    	    			
			    	    			currentListView.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);			    	    			
			    	    		} else {
			    	    			currentListView.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
			    	    		}			    					    				    				
			    			} else if (oldCmdData.support_buzzer > 0) {
			    				Log.e("Robin", "old buzzer!!!");
			    			} else if (oldCmdData.support_multilevel_switch > 0) {
			    				    				
			    				if (oldCmdData.cmd_on_off_status > 0) {	    					
			    					currentListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_dimmer_info_on));	    					
			    				} else {
			    					currentListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_dimmer_info_off));
			    				}				    					
			    				
			    				SpannableString s1;
			    				// Multilevel switches top out at 99, so 99 is shown as 100%.
			    				if (oldCmdData.cmd_on_off_status == 99) {
			    					 s1 = new SpannableString(String.format("%d", 100));
			    				} else {
			    					 s1 = new SpannableString(String.format("%d", oldCmdData.cmd_on_off_status));
			    				}				    				
			    				
					    		SpannableString s2 = new SpannableString("%");
					    		
					    		currentListView.setPadding(0, 0, 5, 10);
					    		currentListView.setGravity(Gravity.BOTTOM|Gravity.RIGHT);				    			

					    		// The number stays full size and the percent sign is drawn at half
					    		// size after it.
					    		s1.setSpan(new RelativeSizeSpan(1f), 0, s1.length(), 0);
								s2.setSpan(new RelativeSizeSpan(0.5f), 0, s2.length(), 0);
								currentListView.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\">" + s2)));				    					
								currentListView.setTextColor(getResources().getColor(R.color.dimmer_text));
								
			    			} else if (oldCmdData.support_multichannal_switch > 0) {
			    				// Restores the snapshot taken when the command was sent, so the
			    				// multichannel check reads the channel arrays of the device that
			    				// was tapped.
			    				currentZwaveAllInfoData = currentMultiAllInfoData;
			    				boolean poweron = false;
			    				
			    				// Reads whichever channel array has the larger count, and binary
			    				// status on a tie; one channel being on is enough to show the tile
			    				// as on.
			    				if (currentZwaveAllInfoData.isMulti >= currentZwaveAllInfoData.isMultiLevel){
			    					for (int i = 0; i < currentZwaveAllInfoData.isMulti; i++) {
		    							if (currentZwaveAllInfoData.multi_status[i]) {
		    								poweron = true;
		    								break;	
		    							}
		    						}			    										
			    				} else {
			    					for (int i = 0; i < currentZwaveAllInfoData.isMultiLevel; i++) {
		    							if (currentZwaveAllInfoData.multi_level_status[i] > 0) {
		    								poweron = true;
		    								break;	
		    							}
		    						}
			    				}
			    				
			    				if (poweron) {
		    						currentListView.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
		    					} else {
		    						currentListView.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
		    					}				    				
							} else if (oldCmdData.support_wall_switch > 0) {
			    												
				    			if (oldCmdData.cmd_on_off_status == 0) {
				    				currentListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.water_valve_off));				    								    								    			
				    			} else {
				    				currentListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.water_valve_on));	
				    			} 
			    			}
		    				
		    				if (switch_seek_bar != null)
		    				{		    					
		    					switch_seek_bar.setProgress(muti_switch_value);			    														
		    				}				        						
		    			}    			
					
					// is_click_button is cleared here as well as the wait flags.
					is_wait_progress_btn = false;
					is_click_button = false;	
					thread_done = false;
					do_parse = false;
					button_parse_done = false;
    			}
    			break;
    		}
    		
    	}
    };
    
    // Sends the switch command picked by msg.what and starts watching for the device's answer.
    private Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
									
			is_wait_progress_btn = true;			
			// Created for every message but started only for commands that sent something and have
			// a progress indicator.
			Button_parse parseThread = new Button_parse();
			is_click_button = true;
			
			// Snapshot used by handler_button when it redraws a multichannel switch.
			currentMultiAllInfoData = currentZwaveAllInfoData;
			switch (msg.what) {
			case 0:
			// Cases 0 and 5 send nothing; they hide the progress and clear the wait flags.
			case 5:
			{
				currentProgressBtn.setVisibility(View.GONE);	
				is_wait_progress_btn = false;
				thread_done = false;
				do_parse = false;
				button_parse_done = false;
			}
				break;
				
			case 1:
				send_zwave_cmd(0x20, msg.arg1, msg.arg2); 
				break;
				
			case 2:
			{
				// arg2 of 1 sends 0x1e and arg2 of 0 sends 0x1f. An arg1 of -1, or any other arg2,
				// sends nothing and ends the wait.
				if (msg.arg2 == 1 && msg.arg1 != -1) 
					send_zwave_cmd(0x1e, msg.arg1, 0);					
				else if (msg.arg2 == 0 && msg.arg1 != -1) 
					send_zwave_cmd(0x1f, msg.arg1, 0);
				else {
					currentProgressBtn.setVisibility(View.GONE);	
					is_wait_progress_btn = false;
					thread_done = false;
					do_parse = false;
					button_parse_done = false;
				}				
			}
				break;
				
			case 3:
				send_zwave_cmd(0x1e, msg.arg1, 0);  
				break;
				
			case 4:
				send_zwave_cmd(0x1f, msg.arg1, 0);  
				break;	
				
			case 6:
				{
					int dif;	
					Bundle sendData = msg.getData();	
					
					send_room_cmd_data = sendData.getIntArray("multiLevel");
					// each entry is 13 ints long; slot 4 holds the node id
					for(dif = 0 ; dif < msg.arg1 ; dif++)
					{							
						send_room_cmd_data[4 + (dif * 13)] = set_cmd_node_id;
					}
					req_type = req_set_type;
					send_zwave_type = 0x21; 
					new zwave_binery_on_off().execute(cd.camId); 				
				}			
				break;
			}
			
			// Never shown for cases 0 and 5, which have already ended the wait.
			if (muti_switch_porgressBtnButton != null && msg.what != 5 && msg.what != 0)
			{					
				muti_switch_porgressBtnButton.setVisibility(View.VISIBLE);	
				// Send time, taken just before the watcher thread starts.
				systime = System.currentTimeMillis();
				is_wait_progress_btn = true;
				is_click_button = true;
				parseThread.start();					
			}
		}
	};
		
	private Handler airHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
					
			// A missing key reads as 0.
			int newSetTemperature = msg.getData().getInt("newSetTemperature", 0);
			int newAirStatus = msg.getData().getInt("newAirStatus", 0);
			int newFanPower = msg.getData().getInt("newFanPower", 0);
			// zwaveData must be in the bundle, or the node_id reads below throw.
			ZwaveAllInfoData zwaveData = (ZwaveAllInfoData) msg.getData().getSerializable("zwaveData");
					
			if (newAirStatus != 0) { 				
				setFadeOutAnim(currentProgressBtn);
			} else {
				setFadeInAnim(currentProgressBtn);
			}
			
			// Four commands go to the same node in this order, and the last one always carries 0.
			send_air_cmd(0x6f, zwaveData.node_id, newSetTemperature);
			send_air_cmd(0xde, zwaveData.node_id, newAirStatus);
			send_air_cmd(0x14d, zwaveData.node_id, newFanPower);
			send_air_cmd(0x3e7, zwaveData.node_id, 0);
			
			// The requested values are kept only after all four commands have been sent.
			currentNewSetTemperature = newSetTemperature;		
			currentNewAirStatus = newAirStatus;		
			currentNewFanPower = newFanPower;	
			
			systime = System.currentTimeMillis();
			is_wait_progress_btn = true;
			is_click_button = true;
			Button_parse parseThread = new Button_parse();
			parseThread.start();
		}
	};
	/**
	 * -1 until set.
	 */
	int support_door_lock = -1;
	int support_multichannal_switch = -1;
	boolean is_click_button = false;
	ToggleButton select_switch_change = null;		
	boolean colorPicker_power_on = false;
}
