/*
 * Edits one camera record received as a serialized CameraData extra and hands the edited record
 * back to the caller through setResult. The Update button starts invisible and becomes visible on
 * any touch in the three text fields or any click on the three toggles. Its visibility then serves
 * as the unsaved-changes flag that the back button and onBackPressed check. Saving validates id,
 * name and password, copies fields and toggles into cd, replaces the old storage directory when
 * the id changed, and finishes with RESULT_OK. Sub-screens opened with request codes 4 to 7 return
 * a CameraData that replaces cd in onActivityResult, while request code 16 adds a camera, sends a
 * loopback UDP status request and two seconds later keeps or drops it based on cd.function_bits.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.Directory;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveShareData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewHomeCameraInfo extends Activity 
{
	/**
	 * Log tag used by every Log call in this class except the ones tagged "tester" and the one in
	 * writeSettingsToFile.
	 */
	final static String _TAG = "mCamView-NewHomeControlInfo";
	ClearableEditText camName_et;
	ClearableEditText camID_et;
	ClearableEditText camPW_et;
	InputMethodManager imm;
	/**
	 * Alternation used by the name watchers; since the watchers call matches(), the whole inserted
	 * text must fit one alternative. The first alternative needs three or more characters that are
	 * ASCII letters, digits, or in the range U+2E80 to U+9FFF. For example "ab1" matches it and
	 * "ab" does not. The remaining alternatives are fixed-length character classes, such as any
	 * four characters drawn from 'w' and '.'.
	 */
	String reg = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){3,}" +
	"|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?" +"|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}"+"|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}" +"|[http://]{7}|[ftp://]{6}$";
	/**
	 * Compiled once per activity and shared by all three watcher instances created below.
	 */
	Pattern pattern_for_camName = Pattern.compile(reg);
	/**
	 * Caret end position recorded in beforeTextChanged; the watcher checks the text from here to
	 * the end, which is the newly inserted part.
	 */
	int cursorPos =0;
	/**
	 * Set just before a watcher restores the old text, so that the callbacks fired by that setText
	 * skip the check instead of re-validating the restored text.
	 */
	boolean resetText;
	/**
	 * Name text as it was just before the latest change; used as the baseline length and as the
	 * value to restore.
	 */
	String tmp_str;
	/**
	 * Process-wide shared data holding the camera list and the database helpers used for the name
	 * check and in onActivityResult.
	 */
	ZwaveShareData shareData=ZwaveShareData.instance();
	ToggleButton save_account_tb;
	ToggleButton streamingType_btn;
	ToggleButton dynamicIconUpdate_btn;
	/**
	 * Camera id at entry; a save that changes the id deletes the directory named after this old
	 * id.
	 */
	String old_camid = null;
	Intent intent;
	Bundle bundle;
	CustomProgressDialog get_support_dialog;
	/**
	 * The record being edited. It is mutated in place on save and replaced whenever a sub-screen
	 * returns RESULT_OK.
	 */
	CameraData cd;
	/**
	 * Stored account and password captured at entry; a save writes them back only when the
	 * save-account toggle is on, otherwise it clears them.
	 */
	String cam_save_account;
	String cam_save_pw;
	RelativeLayout temp_layout;
	RelativeLayout push_layout;
	View line;
	boolean edit_entry = false;
	/**
	 * Initialized to false; it is not assigned in the code shown here.
	 */
	boolean is_save_change_finish = false;
	/**
	 * Starts at 0, which makes name uniqueness checks run against the cameras of the home of
	 * NewHomeMainPage.cd. The value 1 switches the Update path to the whole shared list, and any
	 * non-zero value skips isCameraNameTaken.
	 */
	int from_home = 0;
	/**
	 * Its visibility is the dirty flag: INVISIBLE means nothing was edited, VISIBLE means the back
	 * paths ask whether to save.
	 */
	Button update_bt;
	/**
	 * Wires every view listener, fills the form from the CameraData extra, and hides optional rows
	 * according to cd.function_bits. It must finish before any listener runs.
	 */
	protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.new_home_camera_info);   
    	// Loads the font from assets and applies it to every view under the root layout through
    	// the shared helper.
    	Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/HELVETICANEUELTPRO-TH.ttf");
	    ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
	    shareData.setFont(root, mFont);
    	ControlProcess.getInstance().addActivity(this);
    	// Installs the app crash handler as the default for all threads unless the splash screen's
    	// flag disables it.
    	if(!SplashScreen.disable_chash_handle)
    	Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    	NewHomeListPage.skip_check_network = true;
    	temp_layout = (RelativeLayout)findViewById(R.id.temperature_layout);
    	line = findViewById(R.id.line);
    	camName_et = (ClearableEditText)findViewById(R.id.cameraName_editText);
    	camID_et = (ClearableEditText)findViewById(R.id.camId_editText);
    	camPW_et = (ClearableEditText)findViewById(R.id.password_editText);
    	camPW_et.setTransformationMethod(new PasswordTransformationMethod());
    	// The touch listener returns false so the event still reaches the edit text for focus and
    	// caret handling; the only added effect is revealing the Update button.
    	camName_et.editText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				update_bt.setVisibility(View.VISIBLE);
				return false;
			}
		});
    	camID_et.editText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				update_bt.setVisibility(View.VISIBLE);
				return false;
			}
		});
    	camPW_et.editText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				update_bt.setVisibility(View.VISIBLE);
				return false;
			}
		});
    	save_account_tb = (ToggleButton)findViewById(R.id.sava_admin_account_tb);
    	streamingType_btn = (ToggleButton)findViewById(R.id.streamingTypeBtn_idPasswd);
    	dynamicIconUpdate_btn = (ToggleButton)findViewById(R.id.dynamicIconUpdateBtn_idPasswd);
    	// The toggles only reveal the Update button here; their checked states are read when a
    	// save runs.
    	save_account_tb.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				update_bt.setVisibility(View.VISIBLE);
			}
		});
    	streamingType_btn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				update_bt.setVisibility(View.VISIBLE);
			}
		});
    	dynamicIconUpdate_btn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				update_bt.setVisibility(View.VISIBLE);
			}
		});
    	imm = (InputMethodManager) this.getSystemService( Service.INPUT_METHOD_SERVICE );
    	// Forces the soft keyboard open; the edit branch below hides it again right away.
    	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    	RelativeLayout streamLayout = (RelativeLayout) findViewById(R.id.streamingType_idPasswd_layout); 
    	View v_stream = findViewById(R.id.View04);
        // Without extras the edit branch is skipped and cd stays null.
        Bundle bundle_data = getIntent().getExtras();
       
        if(bundle_data !=null)//edit camera
        {     				

        	cd = (CameraData)bundle_data.getSerializable("CameraData");
        	// Remembered before any field can change so a later save can detect an id change.
        	old_camid = cd.camId;
        	imm.hideSoftInputFromWindow(camName_et.getWindowToken(), 0); //防止鍵盤一開始就彈出
        	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        	old_camid = cd.camId;
        	camName_et.setText(cd.name);
            camID_et.setText(cd.camId);
            // Limit camId field to 9 characters only.
            camID_et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            camID_et.setFilters(9);

            camPW_et.setText(cd.password);
            cam_save_account = cd.save_account;
            cam_save_pw = cd.save_password;
            // For these model ids the streaming-type row is hidden; for every id the toggle
            // shows the stored value.
            if(cd.model_id ==   101
		  			||cd.model_id ==    102
		  			||cd.model_id ==    26
		  			||cd.model_id ==    26
		  			||cd.model_id ==    25
		  			||cd.model_id ==    24
		  			||cd.model_id ==    23
		  			||cd.model_id == 132
		  			||cd.model_id == 131
		  			||cd.model_id == 151
		  			
		  			|| cd.model_id == 142
		  			|| cd.model_id == 141
		  			|| cd.model_id == 111
		  			|| cd.model_id == 112
		  			|| cd.model_id == 121
		  			|| cd.model_id == 110
		  			|| cd.model_id == 201
            	 )
            {  
            	
            	// Hides both the streaming-type row and the divider view that goes with it.
            	streamLayout.setVisibility(View.GONE);
            	v_stream.setVisibility(View.GONE);
            	// The toggle is checked when streamingType is 0 and unchecked for any other value;
            	// saving maps checked back to 0 and unchecked to 1.
            	streamingType_btn.setChecked(cd.streamingType==0);
            	

            }
            else
            {
            	streamingType_btn.setChecked(cd.streamingType==0);
            }
            // Only the value 1 checks the toggle; 0 or any other value leaves it unchecked.
            if(1==cd.updateIcon)
            	dynamicIconUpdate_btn.setChecked(true);
            else
            	dynamicIconUpdate_btn.setChecked(false);
            
            
            if(1 == cd.save_admin)
            	save_account_tb.setChecked(true);
            else
            	save_account_tb.setChecked(false);
            
            // Set only when a record was supplied in the extras.
            edit_entry = true;
         }
         Button back_bt = (Button)findViewById(R.id.back_btn);
         back_bt.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A visible Update button means fields or toggles were touched, so the user is
				// asked whether to save before leaving.
				if(update_bt.getVisibility() == View.VISIBLE)
				{
					new AlertDialogiOSLike(NewHomeCameraInfo.this)
				      .setMessage(R.string.do_you_want_save)
				      .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				          @Override
				          public void onClick(DialogInterface dialog, int whichButton) {
				          	// Validation chain: the id must be non-empty and at least 9
				          	// characters, the name 1 to 20, and the password 1 to 18. Each failure
				          	// shows a message and keeps the activity open. For example, an 8-digit
				          	// id fails the second test and shows the 9-digit message.
				          	if(camID_et.getText().length() > 0)
							{
							 if(camID_et.getText().length()>=9)
				                {
				            	 if(camName_et.getText().length() >0)//used to throw camera name be null
					            	 	{
				            	 		if(camName_et.getText().length() > 20)
										{
							 				MsgDialog md = new MsgDialog(NewHomeCameraInfo.this, R.string.cameraNameExceedsMaxLength);
							 				md.Show();
										}else if(camPW_et.getText().length() <= 0)
											{
												MsgDialog md = new MsgDialog(NewHomeCameraInfo.this, R.string.password_cannot_be_null);
												md.Show();
											}
										else if(camPW_et.getText().length() > 18)
											{
												MsgDialog md = new MsgDialog(NewHomeCameraInfo.this, R.string.Max_password_length_is_18);
												md.Show();
											}														
										else		
									    {
											// On a duplicate name the helper has already shown the
											// message and cleared the field; returning here keeps
											// the screen open.
											if(isCameraNameTaken())
												return;
											// Guards multi-character insertions into the name.
											// When an edit grows the text by two or more
											// characters, the inserted span must match the pattern
											// or the old text is restored. Example: old text "ab"
											// with the caret at 2, then pasting "#$" gives "ab#$";
											// the length grows by 2, "#$" fails the pattern, and
											// the field is reset to "ab".
											TextWatcher watcher = new TextWatcher(){
												
					    						@Override
					    						public void onTextChanged(CharSequence s, int start, int before,int count) 
					    						{

					    							// 限制输入条件
					    							if(!resetText)
					    							{
					    								int str_len = s.toString().length();
					    								if(str_len - tmp_str.length()>=2) // editText 中有文字时,做限制触发
					    								{
					    									// Takes the text from the pre-change caret to the
					    									// end. With a caret at 2 in "ab#$", this is "#$".
					    									String input = s.toString().substring(cursorPos,str_len);
					    									Matcher matcher = pattern_for_camName.matcher(input);
					    									if(!matcher.matches())
					    									{
					    										// The flag is raised before setText so that the
					    										// callbacks triggered by the restore skip
					    										// validation.
					    										resetText = true;
					    										camName_et.setText(tmp_str);
					    										camName_et.invalidate();
					    										
					    									}
					    								}
					    								

					    							}
					    							else
					    							{
					    								// Reached during the callbacks caused by the
					    								// restore; clearing the flag re-enables checks for
					    								// the next user edit.
					    								resetText = false;
					    							}
					    							
					    			
					    						}

					    						@Override
					    						public void beforeTextChanged(CharSequence s, int start,
					    								int count, int after) 
					    						{	
					    							if(!resetText)
					    							{	
					    								// Captured before the change is applied, so
					    								// cursorPos and tmp_str describe the text the edit
					    								// starts from.
					    								cursorPos = camName_et.getSelectionEnd();
					    								tmp_str = s.toString();
					    							}
					    						}

					    						@Override
					    						public void afterTextChanged(Editable s) 
					    						{	

					    						}};
					    						camName_et.addTextChangedListener(watcher);
												// Hides the keyboard before the activity finishes.
												imm.hideSoftInputFromWindow(camName_et.getWindowToken(), 0);						
												//camera data setting
												cd.camId = camID_et.getText().toString();	
												cd.name = camName_et.getText().toString();						
												cd.password = camPW_et.getText().toString();

												// Copies the registration id held by NewHomeListPage
												// into cd when one exists; otherwise cd keeps its
												// previous registerId.
												String c2dm_registerid = NewHomeListPage.registrationId;
												if(c2dm_registerid != null )
												{
													cd.registerId = c2dm_registerid;
													Log.i(_TAG,"id add_ c2dm_registerid ==" +c2dm_registerid);								
												}
												else
												{
													Log.i(_TAG,"registerid is null");
												}
												
												// For these model ids the stored streaming type is
												// forced to 0 whatever the toggle shows. Otherwise a
												// checked toggle stores 0 and an unchecked one
												// stores 1.
												if(cd.model_id ==   101
									  			||cd.model_id ==    102
									  			||cd.model_id ==    26
									  			||cd.model_id ==    26
									  			||cd.model_id ==    25
									  			||cd.model_id ==    24
									  			||cd.model_id ==    23
									  			||cd.model_id == 132
									  			||cd.model_id == 131
									  			||cd.model_id == 151
									  			
									  			|| cd.model_id == 142
									  			|| cd.model_id == 141
									  			|| cd.model_id == 111
									  			|| cd.model_id == 112
									  			|| cd.model_id == 121
									  			|| cd.model_id == 110
									  			)
								                {
													cd.streamingType = 0;
								                }
												else
												{												
					    		                    cd.streamingType = streamingType_btn.isChecked() ? 0 : 1;
												}
												
					    		                cd.updateIcon = dynamicIconUpdate_btn.isChecked() ? 1 : 0;
					    		               
					    		                // Each save path sets this to 1, whatever value the
					    		                // record carried before.
					    		                cd.support_sdCard = 1;
					    							
					    		                // With the toggle on, the account and password
					    		                // captured at entry are written back; with it off,
					    		                // both are set to null.
					    		                cd.save_admin  = save_account_tb.isChecked() ? 1 : 0;
					    		                if(cd.save_admin == 1) {
					    		                	cd.save_account = cam_save_account;
					    		                	cd.save_password = cam_save_pw;
						    			    	}
						    			    	else {
						    			    		cd.save_admin  = 0;
						    			    		cd.save_account = null;
							    		            cd.save_password = null;
						    			    	}

												// When the id changed, removes the app-private file
												// or directory named after the old id so the
												// camera's storage follows the new id.
												if(!old_camid.equals(cd.camId))
												{
													Directory.remove(getFileStreamPath(old_camid));
												}

												// getFileStreamPath resolves a name inside the app's
												// private files directory. mkdir's result is not
												// checked, so an already existing directory is
												// accepted.
												File dir = getFileStreamPath(cd.camId);

												cd.path = dir.toString();

												dir.mkdir();
												// The edited record returns under the same
												// "CameraData" key it arrived with.
												Intent intent = new Intent();
												Bundle bundle = new Bundle();
												bundle.putSerializable("CameraData", cd);
												intent.putExtras(bundle);
												Log.e("tester","asa here!!-1");
												setResult(RESULT_OK, intent);
												finish();
									    	}
				                }
				                else
				                {
			        				MsgDialog md = new MsgDialog(NewHomeCameraInfo.this, R.string.cameraName_cannot_be_null);
			        				md.Show();
			        			}
						 }
						 else
				            {
	        				MsgDialog md = new MsgDialog(NewHomeCameraInfo.this, R.string.camId_must_be_9_digits_long_numeric_value);
	        				md.Show();
	        			 	}
					  }
						else 
					       { 
							MsgDialog md = new MsgDialog(NewHomeCameraInfo.this, R.string.camId_must_be_9_digits_long_numeric_value);
	        				md.Show();
						   }
				          	
				          }
				      })
				      .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				          @Override
				          public void onClick(DialogInterface dialog, int whichButton) {				        	  
				              // Discards the edits: the activity finishes without calling
				              // setResult on this path.
				              finish();
				          }
				      })        
				      .setCancelable(false)
				      .create()
				      .show();


				}
				else
				{
					// Nothing was edited, so the current cd, which may already carry updates from
					// sub-screens, goes back unchanged as RESULT_OK.
					Intent intent = new Intent();
			        Bundle bundle = new Bundle();
			        bundle.putSerializable("CameraData", cd);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
					
				}
				
			}
		});
         
        push_layout = (RelativeLayout)findViewById(R.id.push_layout);
        Button push_bt = (Button)findViewById(R.id.push_bt);
        push_bt.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each settings button sends the current cd. The request code tells
				// onActivityResult which screen answered: 7 for push, 6 for streaming, 5 for video
				// and 4 for other settings.
				Intent pns_intent = new Intent();
            	Bundle pns_bundle = new Bundle();
            	pns_bundle.putSerializable("CameraData", cd);
            	pns_intent.putExtras(pns_bundle);
            	pns_intent.setClass(NewHomeCameraInfo.this, PushNotification.class);
            	Log.i(_TAG,"push event  ===" +cd.push_event);
            	startActivityForResult(pns_intent,7);
				
			}
		});
        Button stream_bt = (Button)findViewById(R.id.stream_bt);
         stream_bt.setOnClickListener(new android.view.View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				Intent ss_intent = new Intent();
            	Bundle ss_bundle = new Bundle();
            	ss_bundle.putSerializable("CameraData", cd);
            	ss_intent.putExtras(ss_bundle);
            	Log.i(_TAG,"selectedCD.streamingType" + cd.streamingType);
            	// A streamingType of 1 opens NormalSettings; any other value opens MobileSettings.
            	// Both use request code 6.
            	if (cd.streamingType==1)
            	{
            		ss_bundle.putSerializable("CameraData", cd);
            		ss_intent.setClass(NewHomeCameraInfo.this, NormalSettings.class);  
            		Log.e("tester","NormalSettings");
            	}
            	else
            	{
            		ss_bundle.putSerializable("CameraData", cd);
            		ss_intent.setClass(NewHomeCameraInfo.this, MobileSettings.class);      			
            		Log.e("tester","MobileSettings");
            	}
            	ss_intent.putExtras(ss_bundle);
            	if(NewHomeListPage.Debug_only)
				{
					Log.i(_TAG,"other save account ===" +cd.save_account);
				}
            	startActivityForResult(ss_intent,6);
 				
 			}
 		});
         Button video_bt = (Button)findViewById(R.id.video_bt);
         video_bt.setOnClickListener(new android.view.View.OnClickListener() {
		
				@Override
				public void onClick(View v) {
					Intent vs_intent = new Intent();
	            	Bundle vs_bundle = new Bundle();
	            	vs_bundle.putSerializable("CameraData", cd);
	            	vs_intent.putExtras(vs_bundle);
	            	vs_intent.setClass(NewHomeCameraInfo.this, VideoSettings.class); 
	            	if(NewHomeListPage.Debug_only)
					{
						Log.i(_TAG,"other save account ===" +cd.save_account);
					}
	                startActivityForResult(vs_intent,5);
				}
			});
         Button camera_bt = (Button)findViewById(R.id.camera_bt);
         camera_bt.setOnClickListener(new android.view.View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					Intent os_intent = new Intent();
	            	Bundle ob_bundle = new Bundle();
	            	ob_bundle.putSerializable("CameraData", cd);
	            	os_intent.putExtras(ob_bundle);
	            	os_intent.setClass(NewHomeCameraInfo.this, OtherSettings.class);
	            	if(NewHomeListPage.Debug_only)
					{
						Log.i(_TAG,"other save account ===" +cd.save_account);
					}
	                startActivityForResult(os_intent,4);
					
				}
			});
         Button temperature_bt = (Button)findViewById(R.id.temperature_bt);
         temperature_bt.setOnClickListener(new android.view.View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				Intent temp_intent = new Intent();
             	Bundle temp_bundle = new Bundle();
             	temp_bundle.putSerializable("CameraData", cd);
             	temp_intent.putExtras(temp_bundle);
             	temp_intent.setClass(NewHomeCameraInfo.this, TemperatureChart.class); 
            	// Uses startActivity with no request code, so nothing returns from the chart into
            	// cd.
            	startActivity(temp_intent);
 				
 			}
 		});
         
         // The log reads indexes 0 to 6, so function_bits needs at least seven entries here. The
         // tests on entry 0 go from most bits to fewest, and a value whose low bits are 0x07 also
         // passes the 0x03 and 0x01 tests, so only the first matching branch acts. Example: 0x05
         // fails the 0x07, 0x0F and 0x03 masks, passes 0x01, and hides the push row
         // unconditionally. 0x02 passes none of them and leaves the row visible.
         if (cd.function_bits!= null)
         {
        	 Log.d(_TAG,String.format("cd function bits = [%s] [%s] [%s] [%s] [%s] [%s] [%s]",
        			 cd.function_bits[0],cd.function_bits[1],cd.function_bits[2],cd.function_bits[3],
        			 cd.function_bits[4],cd.function_bits[5],cd.function_bits[6]));
             
         	if (0x07 == (cd.function_bits[0] & 0x07) || 0x0F == (cd.function_bits[0] & 0x0F))
         	{
         		// In the first two branches the push row is hidden only when NewHomeListPage has a
         		// non-null device_push_status.
         		if(NewHomeListPage.device_push_status != null){
                    
                    if( push_layout != null)
                    {
                   	    push_layout.setVisibility(View.GONE);                     	
                    }                   	
                }         	 
         	}
         	else if (0x03 == (cd.function_bits[0] & 0x03))
         	{
         		if(NewHomeListPage.device_push_status != null){                    
                    if( push_layout != null)
                    {
                   	    push_layout.setVisibility(View.GONE);
                    }
                }
         	}
         	else if (0x01 == (cd.function_bits[0] & 0x01))
         	{
         		// Alarm None
                if( push_layout != null)
                {
               	   push_layout.setVisibility(View.GONE);
                }
                Log.i(_TAG,"not support Alarm notification");
         	}
         				 
         	
         	// Only logs; no view changes for SD card playback here.
         	if (cd.support_sdCard == 1 && (0x01 == (cd.function_bits[0]& 0x01)))
         	{
         		/*SD card play back*/
         		Log.i(_TAG,"support SD Card playback!!");
         	}
         						 
         	// The temperature row stays visible only when NewHomeListPage allows the chart and bit
         	// 0x01 of entry 1 is set; otherwise the row and its divider line are hidden.
         	if (NewHomeListPage.support_temperatur_chart && (0x01 == (cd.function_bits[1]& 0x01)))
         	{
         		Log.i(_TAG,"support Temperature chart!!");
         	}               
         	else
         	{
             	temp_layout.setVisibility(View.GONE);  
             	line.setVisibility(View.GONE);
         	}
         	// SD card delete
         	if (0x0F == (cd.function_bits[0]& 0x0F))
         	{
         		cd.support_sd_card_delete = 1;
         	}
    		// Requires the NewHomeListPage flag plus either bit 0x02 of entry 1, or entry 1
    		// shifted right by two equal to exactly 1. Example: 0x04 gives 1 and passes, 0x06
    		// passes through bit 0x02, and 0x0C gives 3 and fails unless bit 0x02 is set.
    		if(NewHomeListPage.support_dropbox && ((0x02 == (cd.function_bits[1]&0x02))||((1 == (cd.function_bits[1]>>2)))))
    		{
    			cd.support_DropBox = 1;
    		}
    		// The flags set in this block are stored on cd, so they travel with it to the
    		// sub-screens and back to the caller.
    		if (0x04 == (cd.function_bits[1]& 0x04))
                cd.support_1280_800 = 1;
         	
         
         }
         
         
 		// Assigned after the earlier listeners that use it are created. Those listeners can only
 		// fire after onCreate returns, so they see it set.
 		update_bt = (Button)findViewById(R.id.update_btn);
 		// INVISIBLE rather than GONE keeps the button's layout space.
 		update_bt.setVisibility(View.INVISIBLE);
 		update_bt.setOnClickListener(new android.view.View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				// Same validation order as the back-button dialog, but each failure returns early,
 				// and the name-uniqueness check is done inline.
 				if(camID_et.getText().length() > 0)
				{
					if(camID_et.getText().length()>=9)
		            {
				  	    if(camName_et.getText().length() >0)//used to throw camera name be null
					    {
				  	    	if(camName_et.getText().length() > 20)
				  	    	{
								MsgDialog md = new MsgDialog(NewHomeCameraInfo.this, R.string.cameraNameExceedsMaxLength);
			        			md.Show();
								return;
				  	    	}
				  	    	TextWatcher watcher = new TextWatcher(){
								
			    				@Override
			    				public void onTextChanged(CharSequence s, int start, int before,int count) 
			    				{

			    					// 限制输入条件
			    					if(!resetText)
			    					{
			    						int str_len = s.toString().length();
			    						if(str_len - tmp_str.length()>=2) // editText 中有文字时,做限制触发
			    						{
			    							String input = s.toString().substring(cursorPos,str_len);
			    							Matcher matcher = pattern_for_camName.matcher(input);
			    							if(!matcher.matches())
			    							{
			    								resetText = true;
			    								camName_et.setText(tmp_str);
			    								camName_et.invalidate();
			    									
			    							}
			    						}
			    							

			    					}
			    					else
			    					{
			    						resetText = false;
			    					}
			    						
			    			
			    				}

			    				@Override
			    				public void beforeTextChanged(CharSequence s, int start,
			    						int count, int after) 
			    				{	
			    					if(!resetText)
			    					{	
			    						cursorPos = camName_et.getSelectionEnd();
			    						tmp_str = s.toString();
			    					}
			    				}

			    				@Override
			    				public void afterTextChanged(Editable s) 
			    				{	

			    				}};	
			    				if(camPW_et.getText().length() <= 0)
								{
									MsgDialog md = new MsgDialog(NewHomeCameraInfo.this, R.string.password_cannot_be_null);
		        					md.Show();
									return;
								}
								else if(camPW_et.getText().length() > 18)
								{
									MsgDialog md = new MsgDialog(NewHomeCameraInfo.this, R.string.Max_password_length_is_18);
		        					md.Show();
									return;
			    					
								}														
								else		
			    				{
			    					camName_et.addTextChangedListener(watcher);
			    					imm.hideSoftInputFromWindow(camName_et.getWindowToken(), 0);						
			    					//camera data setting
			    					ArrayList<CameraData> same_homeid_list;
			    			  		// With from_home 0, only the cameras of the home of
			    			  		// NewHomeMainPage.cd are compared; otherwise the whole shared
			    			  		// list is used.
			    			  		if(0 == from_home)
	    				            {
	    				            		same_homeid_list = shareData.getCameraListForHome(NewHomeMainPage.cd.camId);
	    				            }
	    				            else
	    				            {
	    				           		same_homeid_list = shareData.camDataArrayList;
	    				            }
			    			  		int count;
				                    if(1 == from_home) //same homeid
			    				    {
				                    	count = shareData.camDataArrayList.size();			                    	
				                    }
				                    else
				                    {
				                    	count = same_homeid_list.size();	
				                    }
				                    
                			  		for (int x=0; x<count ;x++)
                					{
                						CameraData _cd;
                						if(1 == from_home) //same homeid
                			    	    {
                			    		    _cd = shareData.camDataArrayList.get(x);
                			    	    }
                                        else
                                        {
                                	        _cd = same_homeid_list.get(x);
                                        }
                			    		// The comparison ignores case and skips the camera's own
                			    		// current name. Example: renaming "Door" to "door" passes,
                			    		// but renaming it to "garage" while another camera in the
                			    		// home is "GARAGE" shows the message, clears the field and
                			    		// keeps the screen open.
                			    		if ((0 == from_home) && camName_et.getText().toString().equalsIgnoreCase(_cd.name) && !camName_et.getText().toString().equalsIgnoreCase(cd.name))
                			    		{
                			    			MsgDialog md = new MsgDialog(NewHomeCameraInfo.this, R.string.camera_name_can_not_be_the_same);
			                				md.Show();
			                				camName_et.setText("");
			                				return;
                			    		}
                					}

			    					// From here on the save matches the back-dialog path: copy
			    					// fields, map toggles, handle saved credentials, replace the
			    					// storage directory, return cd.
			    					cd.camId = camID_et.getText().toString();	
			    					cd.name = camName_et.getText().toString();						
			    			  		cd.password = camPW_et.getText().toString();
			    			  		String c2dm_registerid = NewHomeListPage.registrationId;
			    			  		if(c2dm_registerid != null )
			    			  		{
			    			  			cd.registerId = c2dm_registerid;
			    			  			Log.i(_TAG,"id add_ c2dm_registerid ==" +c2dm_registerid);								
			    			  		}
			    			  		else
			    			  		{
			    			  			Log.i(_TAG,"registerid is null");
			    			  		}
			    			  		// Same forced-zero model list as the other save paths; other
			    			  		// models take 0 when the toggle is checked and 1 otherwise.
			    			  		if(cd.model_id ==   101
			     			  		||cd.model_id ==    102
			     			  		||cd.model_id ==    26
			     			  		||cd.model_id ==    26
			     			  		||cd.model_id ==    25
			     			  		||cd.model_id ==    24
			     			  		||cd.model_id ==    23
			     			  		||cd.model_id == 132
			     			  		||cd.model_id == 131
			     			  		||cd.model_id == 151
			     			  		|| cd.model_id == 142
			     			  		|| cd.model_id == 141
				     			  	|| cd.model_id == 111
			     			  		|| cd.model_id == 112
			     			  		|| cd.model_id == 121
			     			  		|| cd.model_id == 110
			     			  		)
				                    {
			     			  			cd.streamingType = 0;
				                    }
			     			  		else
			     			  		{												
			     			  			cd.streamingType = streamingType_btn.isChecked() ? 0 : 1;
			     			  		}
					                cd.updateIcon = dynamicIconUpdate_btn.isChecked() ? 1 : 0;
						    		               
						            cd.support_sdCard = 1;
						    		cd.save_admin  = save_account_tb.isChecked() ? 1 : 0;
						    			  	
						    		if(cd.save_admin == 1) 
						    		{
						    			cd.save_account = cam_save_account;
						    		    cd.save_password = cam_save_pw;
						    		}
						    		else 
						    		{
						    		    cd.save_admin  = 0;
						    		    cd.save_account = null;
						    		    cd.save_password = null;
						    		}

						    		if(!old_camid.equals(cd.camId))
						    		{
						    		    Directory.remove(getFileStreamPath(old_camid));
						    		}

						    		File dir = getFileStreamPath(cd.camId);
	                                cd.path = dir.toString();
	                                dir.mkdir();
					    			Intent intent = new Intent();
					    			// Assigns the activity's bundle field instead of a local
					    			// variable; the result carries cd under "CameraData" either
					    			// way.
					    			bundle = new Bundle();
					    			bundle.putSerializable("CameraData", cd);
					    			intent.putExtras(bundle);
					    			setResult(RESULT_OK, intent);
				                    finish();							             
			    			}
					    }else
		        		{
	        				MsgDialog md = new MsgDialog(NewHomeCameraInfo.this, R.string.cameraName_cannot_be_null);
	        				md.Show();
	        			}
					}
		            else
		            {
		        		MsgDialog md = new MsgDialog(NewHomeCameraInfo.this, R.string.camId_must_be_9_digits_long_numeric_value);
		        		md.Show();
		            }
				}
				else 
				{
					MsgDialog md = new MsgDialog(NewHomeCameraInfo.this, R.string.camId_must_be_9_digits_long_numeric_value);
		        	md.Show();
				}
 				
 			}
 		});
 		    	
    }
	
	/**
	 * Applies results from the sub-screens and from the add-camera flow. Results other than
	 * RESULT_OK leave cd as it was.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        switch (requestCode) 
        {
            // Codes 4, 5 and 6 only replace cd with the returned copy; nothing is written to the
            // database here.
            case 4:
            case 5:
            case 6:
   				if (RESULT_OK == resultCode) {
					Bundle bundle = data.getExtras();
					cd = (CameraData) bundle.getSerializable("CameraData");
				}
    			break;
            // For push settings the returned cd also goes to the database unless the extras carry
            // set_gmail_account equal to 1. A missing key reads as 0, so it is saved. On a
            // successful update, cd.path is recomputed from the camera id.
            case 7:
				if (RESULT_OK == resultCode)
				{
					Bundle bundle = data.getExtras();

					cd = (CameraData)bundle.getSerializable("CameraData"); // update to DB
					//from register gmail account
					int set_gmail_acc = bundle.getInt("set_gmail_account");	
					if(set_gmail_acc != 1)
					{
						if(NewHomeListPage.Debug_only)
							Log.i(_TAG,"set_gmail_acc = "+set_gmail_acc);

						if (null != cd) 
						{
							if (shareData.updateCamera2DB(cd.camId, cd) == true) 
							{
								cd.path = getFileStreamPath(cd.camId).toString();

							}
							Log.i(_TAG,"selectedCD.PUSH_EVENT ===" +cd.push_event + "selectedCD.PUSH status ="+cd.push_resend_status);
						}
						else
							Log.e(_TAG,"onActivityResult - EDIT_CAMERA, CameraData is NULL!");
					}

				}
            	break;
            // Adds a new camera. homeId is set to its own camId, the record goes into the shared
            // list and the database, a status request is sent, and a progress dialog stays up for
            // 2000 ms before the result is checked.
            case 16: {
                if (RESULT_OK == resultCode) {

					Bundle bundle = data.getExtras();

					cd = (CameraData) bundle.getSerializable("CameraData");
					if (null != cd) {
						cd.homeId = cd.camId;
						get_support_dialog = CustomProgressDialog.createDialog(this);
						get_support_dialog.show();
						shareData.camDataArrayList.add(cd);
						if(shareData.addCamera2DB(this,cd))
						{
							sendCheckOneCamIDsOnlineStatusRequst(cd.camId);
							Handler delay = new Handler(); 
				            delay.postDelayed(new Runnable(){
					                
				                public void run() 
				                {
		        	        		get_support_dialog.dismiss();
									// The loop has no break, so cd ends up as the last list entry
									// whose camId matches, which picks up whatever that entry
									// holds after the delay.
									for(int i = 0;i<shareData.camDataArrayList.size();i++)
									{
										if(shareData.camDataArrayList.get(i).camId.equals(cd.camId))
										{
											cd = new CameraData();
											cd = shareData.camDataArrayList.get(i);
											Log.i(_TAG ,String.format("model id = %d",cd.model_id));
										}	 
									}
									// The camera is kept only with a positive model_id and bit
									// 0x08 of function_bits entry 1. For example, model 23 with
									// entry 1 equal to 0x09 is kept, while model 0 or entry 1
									// equal to 0x01 is removed.
									if (cd.model_id > 0 && (0x08 == (cd.function_bits[1]& 0x08)))
									{
										intent = new Intent();
										// Reuses the received extras bundle, overwriting its
										// "CameraData" entry with the looked-up record.
										bundle.putSerializable("CameraData", cd);
										intent.putExtras(bundle);
										setResult(RESULT_OK, intent);
										finish();
					            	}
									else
									{								    	 			 
										
										// Undoes the add in both places: the database row and the
										// shared list entry.
										shareData.deleteCameraFromDB(cd.camId);
										shareData.camDataArrayList.remove(cd);
										
										MsgDialog md = new MsgDialog(NewHomeCameraInfo.this, R.string.this_control_have_problem);
				    					md.Show();
									} 
			                	}
		                	}, 2000);
						}
					}
					else {
						Log.e(_TAG,"onActivityResult, CameraData is NULL!");
						Toast.makeText(this,
							"onActivityResult, CameraData is NULL!",
							Toast.LENGTH_SHORT).show();
					}
				}
                break;
            }
		}
    }
	
	/**
	 * Returns 0 whenever camid is exactly 9 characters, even if the send fails, because socket
	 * errors are only logged. Returns -1 for null or any other length. It builds a 22-byte
	 * datagram with fixed bytes at offsets 0 to 10 and 20 to 21, places the camid bytes at offsets
	 * 11 to 19, and sends it to port 6037 on the loopback address.
	 */
	public static int sendCheckOneCamIDsOnlineStatusRequst(String camid)
	{
		int ret_code = 0;
		if((camid != null) && (9 == camid.length()))
		{
			DatagramSocket sock = null;
			try {
				sock = new DatagramSocket();
				int pkt_len = 22;
				byte msg[] = new byte[pkt_len];
				msg[0] = (byte) 0xab;
				msg[1] = (byte) 0xcd;
				msg[2] = (byte) 0x00;
				msg[3] = (byte) (0x12);
				msg[4] = (byte) (0x01);
				msg[5] = (byte) (0x13);
				msg[6] = (byte) 0x01;
				msg[7] = (byte) 0x01;
				msg[8] = (byte) 0x01;
				msg[9] = (byte) 0x02;
				msg[10] = (byte) 0x0A;
				// copy camid:
				System.arraycopy(camid.getBytes(), 0, msg, 11, 9); //offset, length

				msg[20] = (byte) 0x00;
				msg[21] = (byte) 0xFE;

				try {
					InetAddress local = InetAddress.getByName("127.0.0.1"); //loopback
					int serverPort = 6037;
					DatagramPacket p = new DatagramPacket( msg, pkt_len, local, serverPort);
					try {
						sock.send(p);
						// Closed and nulled right after a successful send so the finally block
						// does not close it again; on the error paths the finally block closes it.
						sock.close();
						sock = null;
						if(NewHomeListPage.Debug_only)
					    	Log.i(_TAG,String.format("Get CamID %s online status request sent!",camid));
					} catch (IOException ie) {
						Log.e(_TAG,"IOException, ie = " + ie.toString());
					}
				}
				catch (UnknownHostException uhe) {
					Log.e(_TAG,"UnknownHostException, uhe = " + uhe.toString());
				}
			} 
			catch (SocketException e) {
				Log.e(_TAG,"SocketException = " + e.toString());
			}
			finally {
				if(null != sock) {
					sock.close();
				}
			}

			ret_code = 0;
		}
		else
		{
			Log.e(_TAG,"sendCheckOneCamIDsOnlineStatusRequst - camid is either null or len isn't 9");
			ret_code = -1;
		}

		return ret_code;
	}
	
	/**
	 * Writes NewCameraMainPage.cropBitmap_new as PNG to the given path, replacing any existing
	 * file. PNG is lossless, so the quality 100 argument has no effect. Any exception is printed
	 * and the method returns normally.
	 */
	void saveBitmap(String file_Path){
	    File file = new File(file_Path);
		try {

			OutputStream outStream = new FileOutputStream(file);
			NewCameraMainPage.cropBitmap_new.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Serializes the shared nodeID_map to a string and stores it in private preferences, using the
	 * same name for the file and the key. If serialization throws, the message is logged and
	 * commit runs without changing that key.
	 */
	public void writeSettingsToFile()
	{
	    int mode=Activity.MODE_PRIVATE;
	    SharedPreferences prefs = getSharedPreferences("ZWAVE_PUSH_SETTING_INFO", mode);
	    SharedPreferences.Editor editor = prefs.edit();
		try {
	        editor.putString("ZWAVE_PUSH_SETTING_INFO", ObjectSerializer.serialize((Serializable) shareData.nodeID_map));
	    } catch (IOException e) {
	    	Log.i("Qoo",e.getMessage());
	    }
	    // commit writes synchronously and blocks the calling thread until done.
	    editor.commit();
	}
    /**
     * Returns true after showing a message and clearing the name field when another camera in the
     * home of NewHomeMainPage.cd already has this name, ignoring case. The camera's own current
     * name is excluded. Always returns false when from_home is non-zero.
     */
    private boolean isCameraNameTaken()
    {
    	if(0 != from_home)
    		return false;
    	String name = camName_et.getText().toString();
    	ArrayList<CameraData> list = shareData.getCameraListForHome(NewHomeMainPage.cd.camId);
    	for (int x=0; x<list.size(); x++)
    	{
    		CameraData _cd = list.get(x);
    		if (name.equalsIgnoreCase(_cd.name) && !name.equalsIgnoreCase(cd.name))
    		{
    			MsgDialog md = new MsgDialog(NewHomeCameraInfo.this, R.string.camera_name_can_not_be_the_same);
    			md.Show();
    			camName_et.setText("");
    			return true;
    		}
    	}
    	return false;
    }

    /**
     * Repeats the back button's behaviour for the system back key. When nothing was edited, it
     * sets cd as RESULT_OK before letting the default handling finish the activity.
     */
    @Override
    public void onBackPressed()
    { 
    	if(update_bt != null)
		{
			if(update_bt.getVisibility() == View.VISIBLE)
			{
				new AlertDialogiOSLike(NewHomeCameraInfo.this)
			      .setMessage(R.string.do_you_want_save)
			      .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			          @Override
			          public void onClick(DialogInterface dialog, int whichButton) {
			          	// Same validation chain as the back-button dialog: id non-empty and at
			          	// least 9 characters, name 1 to 20, password 1 to 18, then the
			          	// duplicate-name check.
			          	if(camID_et.getText().length() > 0)
							{
							 if(camID_et.getText().length()>=9)
				                {
				            	 if(camName_et.getText().length() >0)//used to throw camera name be null
					            	 	{
				            	 		if(camName_et.getText().length() > 20)
										{
							 				MsgDialog md = new MsgDialog(NewHomeCameraInfo.this, R.string.cameraNameExceedsMaxLength);
							 				md.Show();
										}else if(camPW_et.getText().length() <= 0)
											{
												MsgDialog md = new MsgDialog(NewHomeCameraInfo.this, R.string.password_cannot_be_null);
												md.Show();
											}
										else if(camPW_et.getText().length() > 18)
											{
												MsgDialog md = new MsgDialog(NewHomeCameraInfo.this, R.string.Max_password_length_is_18);
												md.Show();
											}														
										else		
									    {
											if(isCameraNameTaken())
												return;
											// Same guard as in the back-button path: a growth of
											// two or more characters must match the name pattern
											// in the inserted span, or the old text is restored.
											TextWatcher watcher = new TextWatcher(){
												
					    						@Override
					    						public void onTextChanged(CharSequence s, int start, int before,int count) 
					    						{

					    							// 限制输入条件
					    							if(!resetText)
					    							{
					    								int str_len = s.toString().length();
					    								if(str_len - tmp_str.length()>=2) // editText 中有文字时,做限制触发
					    								{
					    									String input = s.toString().substring(cursorPos,str_len);
					    									Matcher matcher = pattern_for_camName.matcher(input);
					    									if(!matcher.matches())
					    									{
					    										resetText = true;
					    										camName_et.setText(tmp_str);
					    										camName_et.invalidate();
					    										
					    									}
					    								}
					    								

					    							}
					    							else
					    							{
					    								resetText = false;
					    							}
					    							
					    			
					    						}

					    						@Override
					    						public void beforeTextChanged(CharSequence s, int start,
					    								int count, int after) 
					    						{	
					    							if(!resetText)
					    							{	
					    								cursorPos = camName_et.getSelectionEnd();
					    								tmp_str = s.toString();
					    							}
					    						}

					    						@Override
					    						public void afterTextChanged(Editable s) 
					    						{	

					    						}};
					    						camName_et.addTextChangedListener(watcher);
												imm.hideSoftInputFromWindow(camName_et.getWindowToken(), 0);						
												//camera data setting
												cd.camId = camID_et.getText().toString();	
												cd.name = camName_et.getText().toString();						
												cd.password = camPW_et.getText().toString();

												String c2dm_registerid = NewHomeListPage.registrationId;
												if(c2dm_registerid != null )
												{
													cd.registerId = c2dm_registerid;
													Log.i(_TAG,"id add_ c2dm_registerid ==" +c2dm_registerid);								
												}
												else
												{
													Log.i(_TAG,"registerid is null");
												}
												
												// Forced zero for these model ids; otherwise the
												// toggle maps checked to 0 and unchecked to 1.
												if(cd.model_id ==   101
									  			||cd.model_id ==    102
									  			||cd.model_id ==    26
									  			||cd.model_id ==    26
									  			||cd.model_id ==    25
									  			||cd.model_id ==    24
									  			||cd.model_id ==    23
									  			||cd.model_id == 132
									  			||cd.model_id == 131
									  			||cd.model_id == 151
									  			|| cd.model_id == 142
									  			|| cd.model_id == 141
									  			|| cd.model_id == 111
									  			|| cd.model_id == 112
									  			|| cd.model_id == 121
									  			|| cd.model_id == 110
									  			)
								                {
													cd.streamingType = 0;
								                }
												else
												{												
					    		                    cd.streamingType = streamingType_btn.isChecked() ? 0 : 1;
												}
												
					    		                cd.updateIcon = dynamicIconUpdate_btn.isChecked() ? 1 : 0;
					    							
					    		                cd.support_sdCard = 1;
					    							
					    		                cd.save_admin  = save_account_tb.isChecked() ? 1 : 0;
					    		                if(cd.save_admin == 1) {
					    		                	cd.save_account = cam_save_account;
					    		                	cd.save_password = cam_save_pw;
						    			    	}
						    			    	else {
						    			    		cd.save_admin  = 0;
						    			    		cd.save_account = null;
							    		            cd.save_password = null;
						    			    	}

												// Removes the storage named after the old id when
												// the id changed, then creates and records the
												// directory for the current id.
												if(!old_camid.equals(cd.camId))
												{
													Directory.remove(getFileStreamPath(old_camid));
												}

												File dir = getFileStreamPath(cd.camId);

												cd.path = dir.toString();

												dir.mkdir();
												Intent intent = new Intent();
												Bundle bundle = new Bundle();
												bundle.putSerializable("CameraData", cd);
												intent.putExtras(bundle);
												setResult(RESULT_OK, intent);
												finish();
									    	}
				                }
				                else
				                {
			        				MsgDialog md = new MsgDialog(NewHomeCameraInfo.this, R.string.cameraName_cannot_be_null);
			        				md.Show();
			        			}
						 }
						 else
				            {
	        				MsgDialog md = new MsgDialog(NewHomeCameraInfo.this, R.string.camId_must_be_9_digits_long_numeric_value);
	        				md.Show();
	        			 	}
					  }
						else 
					       { 
							MsgDialog md = new MsgDialog(NewHomeCameraInfo.this, R.string.camId_must_be_9_digits_long_numeric_value);
	        				md.Show();
						   }
			          	
			          }
			      })
			      .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			          @Override
			          public void onClick(DialogInterface dialog, int whichButton) {
			        	  // Leaves without setting a result on this path, so the edits are
			        	  // dropped.
			        	  finish();			        	  
			          }
			      })        
			      .setCancelable(false)
			      .create()
			      .show();
			}
			else
			{
				Intent intent = new Intent();
		        Bundle bundle = new Bundle();
		        bundle.putSerializable("CameraData", cd);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				super.onBackPressed();
			}
		}
		else
		{
			// Reached only if update_bt was never assigned; the current cd is still returned as
			// RESULT_OK.
			Intent intent = new Intent();
	        Bundle bundle = new Bundle();
	        bundle.putSerializable("CameraData", cd);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			super.onBackPressed();
		}
    }
    
    @Override
    protected void onPause()
    {
    	// Only logs before the normal pause handling; no state is saved here.
    	Log.e(_TAG, "onPause");
    	
		super.onPause();
    }
}
