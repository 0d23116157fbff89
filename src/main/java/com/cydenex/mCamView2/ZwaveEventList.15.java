package com.cydenex.mCamView2;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.utility.AirLearnPanel;
import com.cydenex.utility.AvLearnPanel;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveAllInfoData;
import java.util.ArrayList;

public class ZwaveEventList extends BaseListActivity implements AbsListView.OnScrollListener {
	
	int airLearnParameters0;
	int airLearnParameters1;
	int airLearnParameters2;
	ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;
	CustomProgressDialog custom_dialog;
	String get_node_name;
	CustomProgressDialog load_dialog;
	ArrayList<ZwaveAllInfoData> node_list;
	public int parse_position;
	int send_zwave_type;
	int[] set_node_data;
	public ZwaveAllInfoData z_Data;
	ZwaveAllInfoData zd;
	TextView zwave_event_title;
	ListAdapter listAdapter = new ListAdapter();
	boolean thread_done = false;
	boolean support_multilevel_switch = false;
	Boolean is_setting = false;
	boolean is_wait_progress_btn = false;
	EditText node_name = null;
	boolean rename = false;
	int resend_cmd_data_position = 0;
	ZwaveAllInfoData.CmdStatus resend_cmd_data = null;
	int failed_original_data_value = 0;
	boolean is_save_change_finish = false;
	boolean is_remove_device = false;
	int resendAirCmd = 2;
	ZwaveAllInfoData currentZwaveAllInfoData = null;
	
	// Handles the reply of a Z-Wave or air-learn command: updates the dialogs,
	// the node list and the command status list.
	private class zwave_binery_on_off extends AsyncTask<String, Void, byte[]> {
    	/**
    	 * Runs on the UI thread once the reply arrives. The save-finish and remove flags are
    	 * checked before rxMsg, so those two branches close the screen whatever the reply holds,
    	 * even null.
    	 */
    	@Override
    	protected void onPostExecute(byte[] rxMsg) {	
    		
    		if ( is_save_change_finish )
    		{
    			// Dismissing a dialog whose window is already gone can throw, so each dismiss is
    			// wrapped and the exception only logged, letting the rest of the handler still
    			// run.
    			try {
    				if (custom_dialog != null) {
    	        		if (custom_dialog.isShowing()) {
    	        			
    	        			custom_dialog.dismiss();
    	    	        	
    	        		}
    	        	}
    			} catch (NullPointerException e) {
    				Log.i("mCamView-ZwaveEventList", e.toString());
    	        } catch (IllegalArgumentException e) {
	    	        	  Log.i("mCamView-ZwaveEventList", e.toString());
    	        } catch (WindowManager.BadTokenException e) {
	    	        	  Log.i("mCamView-ZwaveEventList", e.toString());
    	        }
		          
    			try {
    				if (load_dialog != null) {
    	        		if (load_dialog.isShowing()) {
    	        			
    	        			load_dialog.dismiss();
    	    	        	
    	        		}
    	        	}
    			} catch (NullPointerException e) {
    				Log.i("mCamView-ZwaveEventList", e.toString());
    	        } catch (IllegalArgumentException e) {
    	    	      Log.i("mCamView-ZwaveEventList", e.toString());
    	        } catch (WindowManager.BadTokenException e) {
    	    	      Log.i("mCamView-ZwaveEventList", e.toString());
    	        }
    			  
    			// The new name goes into both the list entry at parse_position and z_Data, so the
    			// list and this screen stay in step before finish().
    			node_list.get(parse_position).node_name = get_node_name;
    			z_Data.node_name = get_node_name;
    			
    			zwave_event_title.setText(get_node_name);
    			
    			finish();
    		}
    		else if ( is_remove_device )
    		{
    			// The caller gets result code -2 with the removed node's id under "RemoveNodeID".
    			Bundle bundle_return = new Bundle();
  	    	    Intent intent_return = new Intent();
  	    	    
  	    	   
  	    	    bundle_return.putInt("RemoveNodeID", z_Data.node_id);
    			
  	    	    intent_return.putExtras(bundle_return);
  	        	// 設定回傳值及結束此Activity
  	    	    setResult(-2, intent_return);
  	    	    
    			finish();
    			
    		}
    		else
    		{
    			// A null reply takes the failure path: dialogs close, a pending resend is rolled
    			// back, and selete_show_dialog_type gets error code 0.
    			if ( rxMsg == null )
    			{
    				try {
    		        	if (load_dialog != null) {
    		        		if (load_dialog.isShowing()) {
    		        			
    		        			load_dialog.dismiss();
    		    	        	
    		        		}
    		        	}
    				} catch (NullPointerException e) {
	        	    	      Log.i("mCamView-ZwaveEventList", e.toString());
	        	      } catch (IllegalArgumentException e) {
	        	    	  Log.i("mCamView-ZwaveEventList", e.toString());
	        	      } catch (WindowManager.BadTokenException e) {
	        	    	  Log.i("mCamView-ZwaveEventList", e.toString());
	        	      }
    		        
	  	      		  try {
	   		        	if (custom_dialog != null) {
	   		        		if (custom_dialog.isShowing()) {
	   		        			
	   		        			custom_dialog.dismiss();
	   		        			      
	     		        			// After a failed type-6 status read, the list is reloaded from
	     		        			// z_Data. It is redrawn here only when reSendCmd(false)
	     		        			// returns false.
	     		        			if (send_zwave_type == 6)
	     		        			{
	     		        				cmd_Status_list = z_Data.cmd_Status_list;
	     		        				listAdapter.count=cmd_Status_list.size();
	     		        				
	     		        				if(!reSendCmd(false))
	     		        					listAdapter.notifyDataSetChanged();
	     		        				
	     		        			}
	     		        			
	   		        	    	
	   		        		}
	   		        	}
	   		          
	 	    			// The static AV-learn dialog and its timeout are closed on a null reply
	 	    			// too, so the learn panel does not wait for a reply that will not come.
	 	    			if (AvLearnPanel.alertDialog != null) {
	 		        		if (AvLearnPanel.alertDialog.isShowing()) {
	 		        			
	 		        			AvLearnPanel.alertDialog.dismiss();
	 		    	        	
	 		        		}
	 		        	}
	 	    			if(AvLearnPanel.avTimeOut != null)
		        			AvLearnPanel.avTimeOut.cancel();
	    				} catch (NullPointerException e) {
	         	    	      Log.i("mCamView-ZwaveEventList", e.toString());
	         	      } catch (IllegalArgumentException e) {
		         	    	  Log.i("mCamView-ZwaveEventList", e.toString());
		         	  } catch (WindowManager.BadTokenException e) {
		         	    	  Log.i("mCamView-ZwaveEventList", e.toString());
		         	  } 
	 		        
		        		// a resent Set command failed: restore the original status
		        		if ( 6 != send_zwave_type &&  resend_cmd_data != null )
		        		{
		        			cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = 
		        					failed_original_data_value;
		
		        			resend_cmd_data = null;	
		        			
		        			handler_button.sendEmptyMessage( 1 );
		        			thread_done = true;
		        				
		        			listAdapter.count=cmd_Status_list.size();
		        			
		        			listAdapter.notifyDataSetChanged();
		        		}
		        		
		        		// The 0 here is the error code, the same argument that carries
		        		// parseReply's result further down.
		        		selete_show_dialog_type(send_zwave_type, 0);
    				
    			}
    			else
    			{
	    			int is_error_occur = 0;
	
	        		// parseReply returns 0 for success. Any other value is an error code that is
	        		// passed on to selete_show_dialog_type.
	        		is_error_occur = parseReply( rxMsg );	
					
					if ( is_error_occur == 0)
					{
						is_setting = false;
						
						
						if ( 6 == send_zwave_type )
						{
							Parse_zwave_single_data( rxMsg );
							
							// keep the previous data when no node was parsed
							if ( zd != null )
							{
								z_Data = zd;
							}
							
							try {
					        	if (custom_dialog != null) {
					        		if (custom_dialog.isShowing()) {
					        			
					        			custom_dialog.dismiss();
					    	        	
					        		}
					        	}
			    			} catch (NullPointerException e) {
			  	      	    	      Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	      } catch (IllegalArgumentException e) {
			  	      	    	  Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	  } catch (WindowManager.BadTokenException e) {
			  	      	    	  Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	  }
							
							if ( z_Data != null )
							{

								cmd_Status_list = z_Data.cmd_Status_list;
								
								if ( cmd_Status_list != null )
									listAdapter.count=cmd_Status_list.size();
								
							}
							
							// When reSendCmd(false) returns true, the button handler is not
							// signalled for this reply.
							if(reSendCmd(false))
							{							
							}
							else if(is_wait_progress_btn)
								handler_button.sendEmptyMessage( 1 );
						
						}						
						else if ( rename)
						{
							try {
					        	if (custom_dialog != null) {
					        		if (custom_dialog.isShowing()) {
					        			
					        			custom_dialog.dismiss();
					    	        	
					        		}
					        	}
			    			} catch (NullPointerException e) {
			  	      	    	      Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	      } catch (IllegalArgumentException e) {
			  	      	    	  Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	  } catch (WindowManager.BadTokenException e) {
			  	      	    	  Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	  }
			  	      
							node_list.get(parse_position).node_name = get_node_name;
							z_Data.node_name = get_node_name;
							
							zwave_event_title.setText(get_node_name);
							
							rename = false;
						}
						else if ( resend_cmd_data != null) // 如果有 重送 Set command
						{
							// After a Set command succeeds while a resend is pending, a type-6
							// read of the node follows, so the list shows the device's reported
							// state.
							send_zwave_cmd( 6, z_Data.node_id, 
									0, 0, 0, 0 ); 
						}
						else if ( send_zwave_type == 11 || 
								send_zwave_type == 12)
						{
							// 即時 UI 做 remote 開關顯示
							cmd_Status_list.get(
									resend_cmd_data_position).cmd_on_off_status = 
									set_node_data[8];
							
							// This runs after the entry above is set, so under type 12 every
							// multilevel entry ends at 0, the one just set included if it is
							// multilevel.
							if ( send_zwave_type == 12 )
							{
								for ( int ab=0; ab<cmd_Status_list.size(); ab++ )
								{
									if ( 1 == cmd_Status_list.get(ab).support_multilevel_switch )
										cmd_Status_list.get(ab).cmd_on_off_status = 0;
								}
								
							}
							
							
							handler_button.sendEmptyMessage( 1 );
							thread_done = true;
								
							listAdapter.count=cmd_Status_list.size();
							
							
						}
						else if ( send_zwave_type == 13 )
						{
							cmd_Status_list.get(
									resend_cmd_data_position).cmd_on_off_status = 99;
							
							
							handler_button.sendEmptyMessage( 1 );
							thread_done = true;
								
							listAdapter.count=cmd_Status_list.size();
							
						}
						else if ( send_zwave_type == 14 )
						{
							cmd_Status_list.get(
									resend_cmd_data_position).cmd_on_off_status = 1;
							
							
							handler_button.sendEmptyMessage( 1 );
							thread_done = true;
								
							listAdapter.count=cmd_Status_list.size();
							
						}
						else if ( send_zwave_type == 30 )
						{
							// set_node_data[9] is a bitmask of endpoints, lowest bit first. A
							// value above 128 loses 128. For example, 133 becomes 5 (binary 101),
							// which sets endpoints 0 and 2 true when isMulti is at least 3. Bits
							// at or past isMulti are ignored.
							int mask_data = set_node_data[9];
							if ( mask_data > 128 )
								mask_data = set_node_data[9] - 128;
							
							if ( mask_data > 0 )
							{
								for( int ab=0; ab<currentZwaveAllInfoData.isMulti; ab++ ){
									if (mask_data % 2 == 1)
										currentZwaveAllInfoData.multi_status[ab] = true;
									
									mask_data = mask_data / 2;
								}
							}
							
							
							handler_button.sendEmptyMessage( 1 );
							thread_done = true;
								
							listAdapter.count=cmd_Status_list.size();
							
							
						}
						else if ( send_zwave_type == 31 )
						{
							// Same mask decoding as type 30, but the marked endpoints are set
							// false.
							int mask_data = set_node_data[9];
							if ( mask_data > 128 )
								mask_data = set_node_data[9] - 128;
								
							
							if ( mask_data > 0 )
							{
								for( int ab=0; ab<currentZwaveAllInfoData.isMulti; ab++ ){
									if (mask_data % 2 == 1)
										currentZwaveAllInfoData.multi_status[ab] = false;
									
									mask_data = mask_data / 2;
								}
							}
							
							
							handler_button.sendEmptyMessage( 1 );
							thread_done = true;
								
							listAdapter.count=cmd_Status_list.size();
							
							
						}
						else if ( send_zwave_type == 32 )
						{
							
							// Type 32 always takes 128 from both masks. A result of 0 or less
							// skips its loop.
							int mask_data = set_node_data[9] - 128;
							
							if ( mask_data > 0 )
							{
								for( int ab=0; ab<currentZwaveAllInfoData.isMulti; ab++ ){
									if (mask_data % 2 == 1)
										currentZwaveAllInfoData.multi_status[ab] = true;
									
									mask_data = mask_data / 2;
								}
							}
							// The off mask from set_node_data[22] is applied after the on mask, so
							// an endpoint marked in both ends false.
							mask_data = set_node_data[22] - 128;
							
							if ( mask_data > 0 )
							{
								for( int ab=0; ab<currentZwaveAllInfoData.isMulti; ab++ ){
									if (mask_data % 2 == 1)
										currentZwaveAllInfoData.multi_status[ab] = false;
									
									mask_data = mask_data / 2;
								}
							}
							
							
							handler_button.sendEmptyMessage( 1 );
							thread_done = true;
								
							listAdapter.count=cmd_Status_list.size();
							
							
						}
						else if ( send_zwave_type == 34 )
						{
							// A type-34 reply only triggers the follow-up type-35 command. Dialogs
							// stay open until the type-35 reply is parsed.
							send_zwave_cmd( 35, 0, 0 );
							
							
						}
						else if ( send_zwave_type == 35 )
						{
							
							try {
					        	if (load_dialog != null) {
					        		if (load_dialog.isShowing()) {
									        			
					        			load_dialog.dismiss();
									    	        	
					        		}
					        	}
			    			} catch (NullPointerException e) {
			  	      	    	      Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	      } catch (IllegalArgumentException e) {
			  	      	    	  Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	  } catch (WindowManager.BadTokenException e) {
			  	      	    	  Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	  }
								  
			  	      	try {
				        	if (custom_dialog != null) {
				        		if (custom_dialog.isShowing()) {
				        			
				        			custom_dialog.dismiss();
				    	        	
				        		}
				        	}
		    			} catch (NullPointerException e) {
		  	      	    	      Log.i("mCamView-ZwaveEventList", e.toString());
		  	      	      } catch (IllegalArgumentException e) {
		  	      	    	  Log.i("mCamView-ZwaveEventList", e.toString());
		  	      	  } catch (WindowManager.BadTokenException e) {
		  	      	    	  Log.i("mCamView-ZwaveEventList", e.toString());
		  	      	  }
									
							Parse_multi_get_single_data( rxMsg );
							
							
							handler_button.sendEmptyMessage( 1 );
							thread_done = true;
								
							listAdapter.count=cmd_Status_list.size();
							
							
						}
						else if ((999 == send_zwave_type))
						{
							try {
					        	if (custom_dialog != null) {
					        		if (custom_dialog.isShowing()) {
					        			
					        			custom_dialog.dismiss();
					    	        	
					        		}
					        	}
			    			} catch (NullPointerException e) {
			  	      	    	      Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	      } catch (IllegalArgumentException e) {
			  	      	    	  Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	  } catch (WindowManager.BadTokenException e) {
			  	      	    	  Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	  }
							
							handler_button.sendEmptyMessage( 1 );
							thread_done = true;
								
							listAdapter.count=cmd_Status_list.size();
							
						}
						
						
						//restart
						else if ( 777 == send_zwave_type || 888 == send_zwave_type ){
							// Steps run in order: a 777 or 888 reply sends 123 with 0, and the 123
							// reply sends 321 with 2.
							send_air_cmd(123, z_Data.node_id, 0);
							Log.e("devuser", "send 123 close");
						}else if ( 123 == send_zwave_type ){
							send_air_cmd(321, z_Data.node_id, 2);

							Log.e("devuser", "send 321 open");
							try {
					        	if (custom_dialog != null) {
					        		if (custom_dialog.isShowing()) {
					        			
					        			custom_dialog.dismiss();
					    	        	
					        		}
					        	}
			    			} catch (NullPointerException e) {
			  	      	    	      Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	      } catch (IllegalArgumentException e) {
			  	      	    	  Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	  } catch (WindowManager.BadTokenException e) {
			  	      	    	  Log.i("mCamView-ZwaveEventList", e.toString());
			  	      	  }
						}
						
						//Air learn
						else if ( 1000 == send_zwave_type){
							// The type-1001 request is sent 3000 ms after the type-1000 reply, not
							// at once. The Handler is created here, so the Runnable runs on the UI
							// thread.
							new Handler().postDelayed(new Runnable() {
						             @Override
						             public void run() {
										send_air_cmd(1001, z_Data.node_id, 0, 0);
						            }
							}, 3000);
							Log.e("devuser", "IR 送出成功 準備GET");
						}else if( 1001 == send_zwave_type){
							Log.e("devuser", "IR DATA 回收");
							send_air_cmd(1002, z_Data.node_id, 0, 0);
						}
						else if( 1002 == send_zwave_type){
							Log.e("devuser", "資料回收 準備解析");
							Parse_airc_get_single_data( rxMsg );
							// Air learn is resent only when the parsed values are 26 and 1 and
							// resends remain. resendAirCmd starts at 2, so there are at most two
							// resends. After that the else branch closes the panel and resets the
							// counter.
							if((airLearnParameters0 == 26 && airLearnParameters1 == 1) && (resendAirCmd != 0)){
								switch(airLearnParameters2){
									// Status 0 or 2 restarts learning with a new type-1000 command
									// and uses up one resend.
									case 0:
									case 2:
										send_air_cmd(1000, z_Data.node_id, 0, 0);
										resendAirCmd--;
										break;
									case 4:
										AirLearnPanel.alertDialog.dismiss();
										selete_show_dialog_type(1002, 1002);
										resendAirCmd = 2;
										break;
									// Any other status does nothing, so the air-learn panel stays
									// open.
									default: 
										break;
								}
							}else{
								AirLearnPanel.alertDialog.dismiss();
								selete_show_dialog_type(1002, 1002);
								resendAirCmd = 2;
							}
						}
						else if( 2000 == send_zwave_type){
							send_air_cmd(1003, z_Data.node_id, 0, 0);
						}
						else if( 1003 == send_zwave_type){
							int test_status = 0;
							// test_status 1 means success and 0 means failure. Any other value
							// polls again with type 1003, which repeats while the AV-learn dialog
							// is showing.
							test_status = Parse_av_get_single_data( rxMsg );
							if(AvLearnPanel.alertDialog != null){
								if(AvLearnPanel.alertDialog.isShowing()){
									if(test_status == 1){
										MsgDialog md;
										AvLearnPanel.alertDialog.dismiss();
										AvLearnPanel.avTimeOut.cancel();
										md = new MsgDialog(ZwaveEventList.this, R.string.null_string, R.string.learn_success);
										md.Show();
										Log.e("devuser", "成功");
									}else if(test_status == 0){
										MsgDialog md;
										AvLearnPanel.alertDialog.dismiss();
										AvLearnPanel.avTimeOut.cancel();
										md = new MsgDialog(ZwaveEventList.this, R.string.null_string, R.string.learn_fail);
										md.Show();
										Log.e("devuser", "失敗");
									}else{
										send_air_cmd(1003, z_Data.node_id, 0, 0);
										Log.e("devuser", "重送");
									}
								}
							}
						}
						//Air learn
						
						
						else
						{
							// Reply types with no branch of their own just signal the button
							// handler and set the list count.
							handler_button.sendEmptyMessage( 1 );
							thread_done = true;
								
							listAdapter.count=cmd_Status_list.size();
							
						}
							
					}
					else 
					{
						try {
				        	if (custom_dialog != null) {
				        		if (custom_dialog.isShowing()) {
				        			
				        			custom_dialog.dismiss();
				        			
				        			if (send_zwave_type == 6)
			        				{
				        				cmd_Status_list = z_Data.cmd_Status_list;
			        				
				        				listAdapter.count=cmd_Status_list.size();
								
				        				listAdapter.notifyDataSetChanged();
				        			}
				        			
				    	        	
				        		}
				        	}
		    			} catch (NullPointerException e) {
		  	      	    	      Log.i("mCamView-ZwaveEventList", e.toString());
		  	      	      } catch (IllegalArgumentException e) {
		  	      	    	  Log.i("mCamView-ZwaveEventList", e.toString());
		  	      	  } catch (WindowManager.BadTokenException e) {
		  	      	    	  Log.i("mCamView-ZwaveEventList", e.toString());
		  	      	  }
						Log.i("Qoo", "resend_cmd_data = " + resend_cmd_data + ", send_zwave_type = " + send_zwave_type);
						// a resent Set command failed: restore the original status
		        		if ( 6 != send_zwave_type &&  resend_cmd_data != null )
		        		{
		        			cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = 
		        					failed_original_data_value;
		
		        			resend_cmd_data = null;	
		        			
		        			handler_button.sendEmptyMessage( 1 );
		        			thread_done = true;
		        				
		        			listAdapter.count=cmd_Status_list.size();
		        			
		        			listAdapter.notifyDataSetChanged();
		        		}
						
						selete_show_dialog_type( send_zwave_type, is_error_occur);
						
					}
										

        		}
			
					// load_dialog is dismissed after every reply on this path, whether null, error
					// or success.
					try {
			        	if (load_dialog != null) {
			        		if (load_dialog.isShowing()) {
			        			
			        			load_dialog.dismiss();
			    	        	
			        		}
			        	}
					} catch (NullPointerException e) {
	        	    	      Log.i("mCamView-ZwaveEventList", e.toString());
	        	      } catch (IllegalArgumentException e) {
	        	    	  Log.i("mCamView-ZwaveEventList", e.toString());
	        	      } catch (WindowManager.BadTokenException e) {
	        	    	  Log.i("mCamView-ZwaveEventList", e.toString());
	        	      }
					
					// Every type-6 reply ends with reSendCmd(true), after any reSendCmd(false)
					// call made above.
					if ( 6 == send_zwave_type )
					{
						
						reSendCmd(true);
						
					}
					
	        }
    	}
	}
}
