package com.cydenex.mCamView2;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveAllInfoData;
import java.io.UnsupportedEncodingException;

/**
 * List screen for Z-Wave devices with no room. Its numbered dialogs are opened with
 * showDialog(id), and onCreateDialog builds each one.
 */
public class ZwaveUnassignedRoomInfoList extends ListActivity implements AbsListView.OnScrollListener
{
	MsgDialog md;
	int single_data_node_id;
	boolean get_all_info_twice = false;
	LinearLayout footerProgressBarLayout;
	String[] Admin_data = new String[2];
	int[] send_cmd_data;
	TextView device_type_name = null;
	EditText node_name = null;
	Handler handler;
	String get_node_name;
	int get_node_name_len;
	CustomProgressDialog custom_dialog;
	SeekBar switch_seek_bar;
	int muti_switch_value;
	boolean is_wait_progress_btn = false;
	ZwaveAllInfoData currentZwaveAllInfoData = null;
	ZwaveAllInfoData.CmdStatus cmd_data_for_muti_switch;
	Button muti_switch_porgressBtnButton = null;
	AnimationDrawable muti_switch_AnimationDrawable = null;
	Long systime;
	CameraData cd;
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Dialog ids: 0 enters a node name, 5 says the name is too long, 4 asks for
		// authentication, 9 confirms a forced removal, 10 sets a multilevel switch, and 1, 3, 6, 7
		// and 8 report timeouts or failures.
		switch (id)
		{
		case 0:
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(R.layout.zwave_change_node_name, null);
			
			node_name = (EditText)textEntryView.findViewById(R.id.node_name);
			node_name.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			device_type_name = (TextView)textEntryView.findViewById(R.id.support_type_name_txt);
			device_type_name.setText(getResources().getString(R.string.zwave_device_type) + " ");
			
			return new AlertDialogiOSLike(this).setTitle(getResources().getString(R.string.the_device_is_included_please_name_the_device)).setView(textEntryView).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int whichButton)
				{					
					// This flag is set before the name is checked, so it stays true even when the
					// name is rejected.
					get_all_info_twice = true;
					get_node_name = node_name.getText().toString();
					// The NUL terminator is counted in the length. An empty field gives a length
					// of 1, which the next check rejects.
					get_node_name = get_node_name + "\0";
					try
					{
						// Java always supports UTF-8, so the catch block here and below does not
						// run.
						get_node_name_len = get_node_name.getBytes("UTF-8").length;
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}

					// trim() also strips the appended NUL, so a name of only spaces comes out
					// empty and is rejected.
					if (1 != get_node_name_len && !get_node_name.equalsIgnoreCase("") && !get_node_name.trim().equalsIgnoreCase(""))
					{
						// name valid
						if (20 <= get_node_name_len)
						{
							// The limit counts UTF-8 bytes, terminator included, so the name can
							// have at most 18 bytes. "Hall" is 5 bytes and passes; 19 ASCII
							// letters make 20 bytes and are refused.
							showDialog(5);
						}
						else
						{
							// send AP message command
							int node_name_totoal_len = get_node_name_len + 8;
							// The 8-byte header is followed by the name bytes. For "Hall" that is
							// 8 + 5 = 13 entries.
							send_cmd_data = new int[node_name_totoal_len];

							// message header
							send_cmd_data[0] = 0;
							send_cmd_data[1] = 209;
							send_cmd_data[2] = 0;
							// The length field counts the bytes from index 4 to the end: 4 header
							// bytes plus the name. For "Hall" it is 9.
							send_cmd_data[3] = get_node_name_len + 4;
							send_cmd_data[4] = 0;
							send_cmd_data[5] = 0;
							send_cmd_data[6] = 0;
							// The renamed node's id goes in the last header byte.
							send_cmd_data[7] = single_data_node_id;
							
							byte[] string_temp = null;
							
							try
							{
								string_temp = get_node_name.getBytes("UTF-8");
							}
							catch (UnsupportedEncodingException e)
							{
								e.printStackTrace();
							}
							
							// node name bytes follow the 8-byte header
							for (int i = 8, j = 0; i < node_name_totoal_len; i++, j++)
							{
								// Java bytes are signed, so any non-ASCII UTF-8 byte is stored as
								// a negative int. For example, 0xE4 is stored as -28.
								send_cmd_data[i] = string_temp[j];
							}
					
							// show progress dialog
							try
							{
								// The progress dialog is optional. If custom_dialog was never set,
								// the command is still sent.
								if (null != custom_dialog)
								{
									custom_dialog.setMessage(getString(R.string.setting_node_name));
									if (!custom_dialog.isShowing())
									{
										custom_dialog.show();
									}						
								}						
							}
							catch (NullPointerException e)
							{
								Log.i("UnassignedRoomList", e.toString());
							}
							catch (IllegalArgumentException e)
							{
								Log.i("UnassignedRoomList", e.toString());
							}
							catch (WindowManager.BadTokenException e)
							{
								Log.i("UnassignedRoomList", e.toString());
							}
							
							// The failure dialogs call removeCallbacksAndMessages on this field,
							// so it must hold the handler that posts the send. Otherwise a pending
							// send could still fire after a failure is shown.
							handler = new Handler();
							// The rename command (2) is sent 500 ms after the progress dialog is
							// asked to show.
							handler.postDelayed(new Runnable()
							{
								public void run()
								{
									send_zwave_cmd(2);
								}
							}, 500);
						}
					}
					else
					{
						new AlertDialogiOSLike(ZwaveUnassignedRoomInfoList.this).setTitle(R.string.setting_sensor_value_not_null_for_zwave_name).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int whichButton)
							{
								// After the error, the name dialog is shown again so the user can
								// retry.
								showDialog(0);
							}
						}).show();
					}
				}
			}).create();

		case 1:
			return new AlertDialogiOSLike(this).setTitle(R.string.sd_wait_timeout).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
	            public void onClick(DialogInterface dialog, int whichButton)
	            {
	    			//kill handler
	    			if (null != handler)
	    			{
	    				// Pending posts are dropped so nothing queued runs after the timeout is
	    				// confirmed. The footer spinner is hidden for the same reason.
	    				handler.removeCallbacksAndMessages(null);
	    			}					
	            	                
	    			footerProgressBarLayout.setVisibility(View.GONE);
		        }
	        }).create();          
			
		case 2:		
			LayoutInflater push_factory = LayoutInflater.from(this);
			final View push_EntryView = push_factory.inflate(R.layout.zwave_push_temperature_dialog, null);
						
			final EditText text = (EditText)push_EntryView.findViewById(R.id.temp_edit);
			final Spinner temperature_spinner = (Spinner)push_EntryView.findViewById(R.id.zwave_spinner);
			
			ArrayAdapter<CharSequence> z_adapter = ArrayAdapter.createFromResource(this, R.array.zwave_big_small_than, android.R.layout.simple_spinner_item);
			z_adapter.setDropDownViewResource(R.layout.spinner_layout);
			temperature_spinner.setAdapter(z_adapter);
			temperature_spinner.setSelection(0);
			temperature_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					// The selected position is not used yet. Every branch does nothing, and so do
					// this dialog's buttons.
					switch (position)
					{
					case 0:					
						break;
						
					case 1:						
						break;
						
					case 2:						
						break;
					}
				}
				
				public void onNothingSelected(AdapterView<?> parent)
				{					
				}
			});
			
			return new AlertDialogiOSLike(this).setTitle(R.string.the_device_is_included_please_name_the_device).setView(push_EntryView).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int whichButton)
				{
				}
			}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int whichButton)
				{
				}
			}).create();
				
		case 3:
			return new AlertDialogiOSLike(this).setTitle(R.string.set_zwave_failed).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
	            public void onClick(DialogInterface dialog, int whichButton)
	            {
	    			//kill handler
	    			if (null != handler)
	    			{
	    				handler.removeCallbacksAndMessages(null);
	    			}					
	    			
	    			footerProgressBarLayout.setVisibility(View.GONE);
		        }
	        }).create();
			
		case 4:		    		
			LayoutInflater auth_factory = LayoutInflater.from(this);
			final View auth_EntryView = auth_factory.inflate(R.layout.authentication_dialog, null);
			final EditText admin_account = (EditText)auth_EntryView.findViewById(R.id.username_edit);
			final EditText admin_pw = (EditText)auth_EntryView.findViewById(R.id.password_edit);
						          
	        // The dialog cannot be dismissed with Back. The user must confirm or cancel, and
	        // cancel closes the activity.
	        return new AlertDialogiOSLike(this).setTitle(R.string.authentication).setView(auth_EntryView).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
	        {
                public void onClick(DialogInterface dialog, int whichButton)
                {        
                	Admin_data[0] = admin_account.getText().toString();	                
                   	Admin_data[1] = admin_pw.getText().toString();	                   	
                                       	
					if (null != cd)
                	{                  							    	                              		        			    		                    
	                   	// Only the account must be non-empty. An empty password is passed through.
	                   	if ((null != Admin_data[0]) && (!Admin_data[0].equals("")))
	                   	{
							new GetOtherSettingsSupportinfoTask().execute(new String[] { cd.camId });							
						}
	                   	else
	                   	{	                   		
	                   		// This local md hides the field of the same name. Its OK button
	                   		// reopens the authentication dialog.
	                   		MsgDialog md = new MsgDialog(ZwaveUnassignedRoomInfoList.this, R.string.error, R.string.authnotnull, false, R.string.ok, new DialogInterface.OnClickListener()
	                   		{
	                   	 		public void onClick(DialogInterface dialog, int id){
	                   	 			showDialog(4);
	                   	 		}
	                   	 	});
	                   	 	md.Show();
	                   	}                   	
                	}
                	else
                	{
            			// With no CameraData, nothing is sent and the dialog just closes.
            			Log.e("UnassignedRoomList", "Error - CameraData is NULL");
                	}
                                     	                    	
                	// The keyboard is hidden on every OK path, including the error paths.
                	InputMethodManager mgr = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                	mgr.hideSoftInputFromWindow(admin_account.getWindowToken(), 0);                                                                             	   
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
            {
            	public void onClick(DialogInterface dialog, int whichButton)
            	{            	
                	InputMethodManager mgr = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                	mgr.hideSoftInputFromWindow(admin_account.getWindowToken(), 0);
                	// Cancelling authentication leaves the screen.
                	finish();
            	}
            }).create();
	        
		case 5:
			return new AlertDialogiOSLike(this).setTitle(R.string.nodeNameExceedsMaxLength).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
	            public void onClick(DialogInterface dialog, int whichButton)
	            {
	            	showDialog(0);
		        }
	        }).create();
			
		case 6:
			return new AlertDialogiOSLike(this).setTitle(R.string.zwave_add_failed).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
	            public void onClick(DialogInterface dialog, int whichButton)
	            {	            		            	
	    			//kill handler
	    			if (null != handler)
	    			{
	    				handler.removeCallbacksAndMessages(null);
	    			}			            	
	            	            	
	    			footerProgressBarLayout.setVisibility(View.GONE);	            	
		        }
	        }).create();
			
		case 7:
			return new AlertDialogiOSLike(this).setTitle(R.string.zwave_remove_failed).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
	            public void onClick(DialogInterface dialog, int whichButton)
	            {
	    			//kill handler
	    			if (null != handler)
	    			{
	    				handler.removeCallbacksAndMessages(null);
	    			}					
	            	                
	    			footerProgressBarLayout.setVisibility(View.GONE);
		        }
	        }).create();
			
		case 8:
			return new AlertDialogiOSLike(this).setTitle(R.string.get_zwave_info_failed).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
	            public void onClick(DialogInterface dialog, int whichButton)
	            {
	    			//kill handler
	    			if (null != handler)
	    			{
	    				handler.removeCallbacksAndMessages(null);
	    			}					            	                            
	                
	    			footerProgressBarLayout.setVisibility(View.GONE);
		        }
	        }).create();
			
		case 9:
			return new AlertDialogiOSLike(this).setTitle(R.string.zwave_force_to_remove_this_zwave_device).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
	            public void onClick(DialogInterface dialog, int whichButton)
	            {	            		            		            		           		            
					// show progress dialog
					try
					{
						if (null != custom_dialog)
						{
							// Unlike the rename, the force-remove command (12) is sent at once,
							// with no delayed post.
							custom_dialog.setMessage(getString(R.string.zwave_force_to_Waiting));
							if (!custom_dialog.isShowing())
							{
								custom_dialog.show();
							}						
						}						
					}
					catch (NullPointerException e)
					{
						Log.i("UnassignedRoomList", e.toString());
					}
					catch (IllegalArgumentException e)
					{
						Log.i("UnassignedRoomList", e.toString());
					}
					catch (WindowManager.BadTokenException e)
					{
						Log.i("UnassignedRoomList", e.toString());
					}
	            	
	            	send_zwave_cmd(12);	                    			            	                               
		        }
	        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
            {
            	public void onClick(DialogInterface dialog, int whichButton)
            	{
            		
            	}
            }).create();	
			
		case 10:
			LayoutInflater switch_muti_level_factory = LayoutInflater.from(this);
			final View switch_muti_level_textEntryView = switch_muti_level_factory.inflate(R.layout.zwave_switch_muti_level_dialog, null);			
					
			// Android builds a dialog for a given id only once per activity. After that, this
			// field and the text views refer to that first instance.
			switch_seek_bar = (SeekBar)switch_muti_level_textEntryView.findViewById(R.id.switch_muti_level_seekbar);
			final TextView muti_switch_txt = (TextView)switch_muti_level_textEntryView.findViewById(R.id.muti_switch_value_txt);
			
			TextView title_txt = (TextView)switch_muti_level_textEntryView.findViewById(R.id.title_txt);
			
			// cmd_data_for_muti_switch and currentZwaveAllInfoData must be set before
			// showDialog(10). They are used here without a null check.
			show_sensor_string(cmd_data_for_muti_switch.sensor_type_value, title_txt);
			
			title_txt.setText(title_txt.getText().toString() + " " + getResources().getString(R.string.vsettings_control));
			// The toast repeats the dialog title.
			Toast.makeText(this, (title_txt.getText().toString() + " " + getResources().getString(R.string.vsettings_control)), Toast.LENGTH_SHORT).show();
			
			title_txt.setVisibility(View.VISIBLE);
			
			Button open_bt = (Button)switch_muti_level_textEntryView.findViewById(R.id.open_button);
			open_bt.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					switch_seek_bar.setProgress(100);
					
					// The bar shows 100, but the stored level is capped at 99, the same as when OK
					// is pressed.
					muti_switch_value = 99;
				}
			});
		
			
			Button close_bt = (Button)switch_muti_level_textEntryView.findViewById(R.id.close_button);
			close_bt.setOnClickListener(new View.OnClickListener()
			{		
				@Override
				public void onClick(View v)
				{
					switch_seek_bar.setProgress(0);
					
					muti_switch_value = 0;
				}
			});
			
			
			for (int i = 0; i < currentZwaveAllInfoData.cmd_Status_list.size(); i++)
			{	
				// If any command in the list supports colour, the buttons are labelled on/off
				// instead of open/close.
				if (1 == currentZwaveAllInfoData.cmd_Status_list.get(i).support_colorful)
				{
					open_bt.setText(R.string.on);
					close_bt.setText(R.string.off);
				}
				
			}
			
			// The bar starts at the last level stored, so it matches what was sent before.
			switch_seek_bar.setProgress(muti_switch_value);
			muti_switch_txt.setText(muti_switch_value + " %");
			
			switch_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
			{
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
				{
					muti_switch_txt.setText(progress + " %");
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar)
				{					
				}
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar)
				{					
				}
			});
			
			return new AlertDialogiOSLike(this).setView(switch_muti_level_textEntryView).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int whichButton)
				{
					int seek_bar_value = switch_seek_bar.getProgress();
					muti_switch_value = seek_bar_value;
					
					if (100 == seek_bar_value)
					{
						//seek bar max value, but we set to 99
						muti_switch_value = 99;
					}
					
					// Any level above 0 sends command 11. Level 0 sends command 12. Both go to the
					// current node and its command class.
					if (muti_switch_value > 0)
					{
						send_zwave_cmd(11, currentZwaveAllInfoData.node_id, 
								cmd_data_for_muti_switch.cmd_class, 0, 0, 0);
					}
					else
					{
						send_zwave_cmd(12, currentZwaveAllInfoData.node_id, 
								cmd_data_for_muti_switch.cmd_class, 0, 0, 0);
					}
					
					//dialog close and update mote data
					cmd_data_for_muti_switch.cmd_on_off_status = muti_switch_value;
					
					//make switch list view to waiting
					if (null != muti_switch_porgressBtnButton)
					{
						if (null != muti_switch_AnimationDrawable)
						{
							// A running animation means a wait is already in progress. Skipping
							// here prevents a second OK from starting another Button_parse thread.
							if (!muti_switch_AnimationDrawable.isRunning())
							{
								muti_switch_AnimationDrawable.start();
								
								muti_switch_porgressBtnButton.setVisibility(View.VISIBLE);
								
								// The start time and the wait flag are set before the thread
								// starts, so the thread sees them.
								systime = System.currentTimeMillis();
								is_wait_progress_btn = true;
								
								Button_parse parse_thread = new Button_parse();
								parse_thread.start();
							}
						}
					}
				}
			}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
            {
            	public void onClick(DialogInterface dialog, int whichButton)
            	{
            		
            	}
            }).setCancelable(false).create();
		
			default:
				return null;
		}
	}
}
