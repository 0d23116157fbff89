/*
 * Lets the user enter or edit a camera's name, nine-digit ID and password, saves the camera to the
 * shared database and list, and waits for the camera to report in before returning it to the
 * caller. onCreate reads a serialized CameraData and a "Home" flag from the launching intent,
 * fills the form, and wires the QR, OK and Cancel buttons. OK checks the fields in a fixed order,
 * writes them into the shared cd object, prepares its storage directory and inserts it. It then
 * starts a background polling thread whose outcome a UI-thread Handler turns into RESULT_OK, or
 * into removal of the record and an error dialog. The polling thread and the UI thread share cd,
 * checkCameraCount and the volatile alwayCheckCameraStatus flag.
 */
package com.cydenex.mCamView2;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.BadTokenException;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cydenex.utility.ClearableTransparentEditText;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.Directory;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.OtherSettingsAdminLogData;
import com.cydenex.utility.ZwaveShareData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdPasswordSettingsCustom extends Activity{
	com.cydenex.utility.ClearableTransparentEditText camName_et, camID_et, password_et;
	CustomProgressDialog custom_dialog;	
	CameraData cd;
	ToggleButton streamingType_btn, dynamicIconUpdate_btn;
	Intent intent;
	Message msg;
	Handler mHandler;
	
	String c2dm_registerid;
	/**
	 * True only when editing a camera that already has a name and was not opened in manual-input
	 * mode; it decides whether OK moves an existing directory or creates a new one.
	 */
	boolean edit_entry = false;
	/**
	 * ID the camera had when the form opened; OK compares it with the entered ID to tell whether
	 * the directory must be moved.
	 */
	String old_camid = null;
	Bundle bundle;
	/**
	 * Copied from the incoming camera and written back unchanged on save; stays -1 when no camera
	 * was passed in.
	 */
	int suport_SD = -1;
	boolean support_qr_code = false;
	/**
	 * Checked only against multi-character insertions in the name field; the inserted text must
	 * match as a whole, so "abc" passes the first alternative while "ab" matches none.
	 */
	String reg = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
	Pattern pattern_for_camName = Pattern.compile(reg);
	/**
	 * Admin credentials carried over from the incoming camera; OK writes them back only when the
	 * save-admin toggle is on, and clears them otherwise.
	 */
	String cam_save_account;
	String cam_save_pw;
	
	RelativeLayout camNameLayout,  camIdLayout, pwLayout, updateIcon_layout, streamLayout, saveAdminLayout;
	private static final String _TAG = "IdPasswordSettings";
	
	ZwaveShareData shareData = ZwaveShareData.instance();	
	OtherSettingsAdminLogData osald;
	private static final int Authentication_dialog = 0;
	/**
	 * 1 means the screen was opened for manual input, which hides the icon-update row and never
	 * counts as editing.
	 */
	int from_home = 0;
	
	/**
	 * Written on the UI thread and read by the polling thread, hence volatile; false ends the
	 * polling loop.
	 */
	volatile boolean alwayCheckCameraStatus = true;
	/**
	 * Remaining status polls, one per second; it is reset to 20 whenever a failure or cancel stops
	 * polling.
	 */
	int checkCameraCount = 20;
	/**
	 * Cursor position and text snapshot taken before each name change, so a rejected insertion can
	 * be rolled back.
	 */
	int cursorPos = 0;
	String tmp_str;
	/**
	 * Set just before the watcher itself calls setText, so that the change this causes is not
	 * checked again.
	 */
	boolean resetText;
	/**
	 * Remembered so that a repeated OK press removes the previous watcher instead of stacking a
	 * second one.
	 */
	TextWatcher nameWatcher;
	View v_name;
	View v_id;
	View v_pw;
	View v_updateIcon;
	View v_stream;
	View v_saveAdmin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
		setContentView(R.layout.id_password_settings_custom);
		
		// The typeface is handed to shareData.setFont together with the root layout.
		Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/HELVETICANEUELTPRO-TH.ttf");			
		ViewGroup root = (ViewGroup) findViewById(R.id.faceLayout);
		shareData.setFont(root, mFont);
		
		// Created once and shown only while the new camera's status is being polled.
		custom_dialog = CustomProgressDialog.createDialog(this);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// The custom crash handler is installed unless SplashScreen's flag disables it.
		if(SplashScreen.disable_chash_handle == false){
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));				
		}
		
		// support_qr_code becomes true if any camera reports that it faces back.
		CameraInfo cai = new CameraInfo();
		int camera_number = 0;
		camera_number = Camera.getNumberOfCameras();
		for (int i = 0; i < camera_number; i++)
		{
			Camera.getCameraInfo(i, cai);
			if(cai.facing == Camera.CameraInfo.CAMERA_FACING_BACK )
			{
				support_qr_code = true;
			}
		}
		
		camName_et = (ClearableTransparentEditText) findViewById(R.id.cameraName_editText);
		camName_et.setOnFocusChangeListener(new OnFocusChangeListener() {
			
	        public void onFocusChange(View v, boolean hasFocus) {
	            if(hasFocus) {
	            	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	            }
	        }
	    });
		
		final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Focus starts on the name field, and that field's focus listener asks for the soft
		// keyboard to stay visible.
		camName_et.requestFocus();
		intent = getIntent();
		bundle = intent.getExtras();	
		
		final ToggleButton save_account_tb = (ToggleButton)findViewById(R.id.sava_admin_account_tb);
		final ToggleButton streamingType_btn = (ToggleButton)findViewById(R.id.streamingTypeBtn_idPasswd);
		final ToggleButton dynamicIconUpdate_btn = (ToggleButton)findViewById(R.id.dynamicIconUpdateBtn_idPasswd);		
			
		camNameLayout = (RelativeLayout)findViewById(R.id.cameraName_layout);
		camIdLayout = (RelativeLayout)findViewById(R.id.camId_idPasswd_layout);
		pwLayout = (RelativeLayout)findViewById(R.id.password_idPasswd_layout);
		updateIcon_layout = (RelativeLayout)findViewById(R.id.dynamicIconUpdate_idPasswd_layout);
		streamLayout = (RelativeLayout)findViewById(R.id.streamingType_idPasswd_layout);
		saveAdminLayout = (RelativeLayout)findViewById(R.id.sava_admin_account_layout);
		
		v_name = findViewById(R.id.View00);
		v_id = findViewById(R.id.View01);
		v_pw = findViewById(R.id.View02);
		v_updateIcon = findViewById(R.id.View03);
		v_stream = findViewById(R.id.View04);
		v_saveAdmin = findViewById(R.id.View05);		
		
		TextView stream = (TextView)findViewById(R.id.streamingType_idPasswd);	
		stream.setSelected(true);
		TextView save_account = (TextView)findViewById(R.id.sava_admin_account);	
		save_account.setSelected(true);
		TextView dynamicUpdate = (TextView)findViewById(R.id.dynamicIconUpdate_idPasswd);	
		dynamicUpdate.setSelected(true);
		
		
		camID_et = (ClearableTransparentEditText) findViewById(R.id.camId_editText);
		
		
		TextView title = (TextView)findViewById(R.id.textView1);
		
		// The ID field takes numeric input, and setFilters is given 9, the same length the OK
		// handler requires.
		camID_et.setFilters(9);
		camID_et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);		
		
		password_et = (ClearableTransparentEditText) findViewById(R.id.password_editText);
		
		updateIcon_layout.setVisibility(View.VISIBLE);
		saveAdminLayout.setVisibility(View.VISIBLE);
		password_et.setTransformationMethod(new PasswordTransformationMethod());
		// With no extras, or extras without a CameraData, the screen starts from an empty
		// CameraData under the manual-input title.
		if(bundle != null){
			cd = (CameraData)bundle.getSerializable("CameraData");
			from_home = bundle.getInt("Home");
			if(cd != null){
				suport_SD = cd.support_sdCard;
				cam_save_account = cd.save_account;
				cam_save_pw = cd.save_password;
				camName_et.setText(cd.name);							
				old_camid = cd.camId;
				camID_et.setText(old_camid);
				password_et.setText(cd.password);
				
				if (NewHomeListPage.Debug_only) Log.d("ippassword == ","ippassword ==%d "+cd.model_id);
				// For the listed model ids the streaming toggle and its label are hidden, and OK
				// forces streamingType 0 for the same ids. For any other model the toggle shows
				// checked when streamingType is 0.
				if(cd.model_id == 101 ||
					cd.model_id == 102 ||
					cd.model_id == 26 ||
					cd.model_id == 26 ||
					cd.model_id == 25 ||
					cd.model_id == 24 ||
					cd.model_id == 23 ||
					cd.model_id == 132 ||
					cd.model_id == 131 ||
					cd.model_id == 135 ||
					cd.model_id == 151 ||
					cd.model_id == 142 ||
					cd.model_id == 141 ||
					cd.model_id == 111 ||
					cd.model_id == 112 ||
					cd.model_id == 121 ||
					cd.model_id == 110 )				
				{	
					streamingType_btn.setVisibility(View.GONE);
					stream.setVisibility(View.GONE);				
				}else{
					streamingType_btn.setChecked(cd.streamingType == 0);
				}
				
				if (1 == cd.updateIcon)				{
					dynamicIconUpdate_btn.setChecked(true); 
				}
				else{
					dynamicIconUpdate_btn.setChecked(false);
				}	
				
				if (1 == cd.save_admin)				{
					save_account_tb.setChecked(true); 
				}
				else{
					save_account_tb.setChecked(false);
				}
				
				
				// Manual input from home never counts as an edit, even when the passed camera has
				// a name.
				if (1 == from_home)
				{ //from_home
					title.setText(R.string.manual_input);
					updateIcon_layout.setVisibility(View.GONE);
					v_updateIcon.setVisibility(View.GONE);
					edit_entry = false;
				}
				else{ //non from_home
					// An empty or missing name is treated as a new camera, so OK creates a fresh
					// directory instead of comparing IDs.
					if(cd.name != null && !cd.name.equalsIgnoreCase("")){					
						edit_entry = true;
					}else{					
						edit_entry = false;
					}						
					title.setText(R.string.conmenu_edit_camid_password);
					title.setTextSize(14);
					
				}
			}else{
				title.setText(R.string.manual_input);
				cd = new CameraData();
			}				
		}else{
			title.setText(R.string.manual_input);
			cd = new CameraData();
		}		
		
		//always hide streamLayout
		streamLayout.setVisibility(View.GONE);
		v_stream.setVisibility(View.GONE);
		{

			Button qrcode_bt = (Button) findViewById(R.id.qrcode_bt);
			qrcode_bt.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				
				// Without camera permission the request is made with code 1, and
				// onRequestPermissionsResult launches the test screen once permission is granted.
				// With permission, the test screen starts at once with the current cd and
				// from_home, under request code 995.
				int permissionCheck = ContextCompat.checkSelfPermission(IdPasswordSettingsCustom.this,
				        Manifest.permission.CAMERA);			

				if (permissionCheck  != PackageManager.PERMISSION_GRANTED) {		
					
					if (ActivityCompat.shouldShowRequestPermissionRationale(IdPasswordSettingsCustom.this ,
	                        Manifest.permission.CAMERA)) 
					{	
						
					} 		
					   
					ActivityCompat.requestPermissions(IdPasswordSettingsCustom.this,
							new String[]{Manifest.permission.CAMERA},
	                        1);			
			        }
					else{					
					
						{								
							intent = new Intent();				
							bundle = new Bundle(); 
							bundle.putSerializable("CameraData", cd);
							bundle.putInt("Home", from_home);					
							intent.putExtras(bundle);
							intent.setClass(IdPasswordSettingsCustom.this, CameraTestActivity.class);
							startActivityForResult(intent, 995);												
						}			
			    	} 
				}
			});
		}		
		Button ok_btn = (Button) findViewById(R.id.ok_idPasswd);
		ok_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {					
				// Re-armed on every press, so a retry after a failed attempt can run its own
				// polling loop.
				alwayCheckCameraStatus = true;
				// The name must contain at least one non-whitespace character; "   " falls through
				// to the cannot-be-empty dialog.
				if (camName_et.getText().length() > 0 && camName_et.getText().trim().length() != 0 )
				{
					// The limit counts raw characters, including spaces, so a 21-character name is
					// rejected.
					if (camName_et.getText().length() > 20)
					{
						MsgDialog md = new MsgDialog(IdPasswordSettingsCustom.this, R.string.home_name_max);
						md.Show();
						return;
					}		
					
					if (nameWatcher != null) camName_et.editText.removeTextChangedListener(nameWatcher);
					// Reverts multi-character insertions (e.g. pastes) that do not match the name pattern
					TextWatcher watcher = new TextWatcher(){  
				      
						// Only insertions of two or more characters are checked. With tmp_str
						// "Cam" and "!!" pasted at the end, the length goes from 3 to 5 and
						// cursorPos is 3, so "!!" is tested. It fails the pattern, so the text
						// goes back to "Cam".
						public void onTextChanged(CharSequence s, int start, int before, int count) {	
							// This skips the change caused by the rollback setText, so that change
							// is not rolled back in turn.
							if(true == resetText)
							{
								resetText = false;
								return;
							}
							int i_text_length = s.toString().length();
							
							if((i_text_length - tmp_str.length()) >= 2)
							{
								String var_cut_string = s.toString().substring(cursorPos,i_text_length);
								Matcher m = pattern_for_camName.matcher(var_cut_string);			
								if(!m.matches())
								{
									resetText = true;
									camName_et.setText(tmp_str);
									camName_et.invalidate();
									return;
								}
					    	}
				      
					    }  
					    
					    public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
					    	// The snapshot is skipped during a rollback so that the text before
					    	// the rollback is kept for comparison.
					    	if(false == resetText)
					    	{
					    		cursorPos = camName_et.getSelectionEnd();  
					    		tmp_str = s.toString();
					    	}
				      
					    }  
					    
					    public void afterTextChanged(Editable s){
				      
				      
					    }
					}; 
						
						Log.i(_TAG, "cam name = " + camName_et.getText().toString());					
						camName_et.addTextChangedListener(watcher);	
						
					    imm.hideSoftInputFromWindow(camName_et.getWindowToken(),0);	
					    
						camID_et = (ClearableTransparentEditText) findViewById(R.id.camId_editText);
						camID_et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
						camID_et.setFilters(9);
						
						nameWatcher = watcher;
						int compareEytent = 0;
						// Names must be unique across the shared camera list, ignoring case, so
						// "Garage" clashes with an existing "garage".
						ArrayList<CameraData> comparList =  shareData.camDataArrayList;
						if(1 == from_home)//manual input
							compareEytent = shareData.camDataArrayList.size();//from_home
						else
							compareEytent = comparList.size();
							
						CameraData cameraData = null;
						for (int j=0;j< compareEytent;j++){
							if (1 == from_home)//from_home manual input
								cameraData = shareData.camDataArrayList.get(j);
							else
								cameraData = comparList.get(j);
								
							if(camName_et.getText().toString().equalsIgnoreCase(cameraData.name))
							{						
								MsgDialog md = new MsgDialog(IdPasswordSettingsCustom.this, R.string.camera_name_can_not_be_the_same);
								md.Show();
								return ;														
							}
								
						}
							
						// All-zero and all-one IDs are rejected before the length check, with the
						// does-not-exist message.
						if(camID_et.getText().toString().equals("000000000"))
						{
							MsgDialog md = new MsgDialog(IdPasswordSettingsCustom.this, R.string.this_camID_does_not_exist);
							md.Show();
							return ;
						}
							
						if(camID_et.getText().toString().equals("111111111"))
						{
							MsgDialog md = new MsgDialog(IdPasswordSettingsCustom.this, R.string.this_camID_does_not_exist);
							md.Show();
							return ;
						}
							
						// The ID must be exactly nine characters, for example "123456789"; shorter
						// or longer input stops here.
						if (9 != camID_et.getText().length())
						{
							MsgDialog md = new MsgDialog(IdPasswordSettingsCustom.this, R.string.camId_must_be_9_digits_long_numeric_value);
							md.Show();
							return;
						}
						
						
					    
					    imm.hideSoftInputFromWindow(camID_et.getWindowToken(),0);					
						
						ClearableTransparentEditText camPasswd_et = (ClearableTransparentEditText) findViewById(R.id.password_editText);
						
						
						// Only an empty password is rejected; any length above zero is accepted.
						if (camPasswd_et.getText().length() <= 0)
						{
							MsgDialog md = new MsgDialog(IdPasswordSettingsCustom.this, R.string.password_cannot_be_null);
							md.Show();
							return;
						}	
						imm.hideSoftInputFromWindow(camPasswd_et.getWindowToken(),0);
						cd.name = camName_et.getText().toString();
						cd.camId = camID_et.getText().toString();
						cd.password = camPasswd_et.getText().toString();				
						
						// The push registration id is copied into the camera only when
						// NewHomeListPage has one.
						c2dm_registerid = NewHomeListPage.registrationId;
						if(null!= c2dm_registerid){
							cd.registerId = c2dm_registerid;
							Log.i(_TAG, "id add_ c2dm_registerid ==" + c2dm_registerid);
						}
						else{
							Log.i(_TAG, "registerid is null");
						}					
							
						// The same model list as in onCreate; listed models always save
						// streamingType 0, others save 0 when the toggle is checked and 1 when it
						// is not.
						if(cd.model_id == 101 ||
							cd.model_id == 102 ||
							cd.model_id == 26 ||
							cd.model_id == 26 ||
							cd.model_id == 25 ||
							cd.model_id == 24 ||
							cd.model_id == 23 ||
							cd.model_id == 132 ||
							cd.model_id == 131 ||
							cd.model_id == 135 ||
							cd.model_id == 151 ||
							cd.model_id == 142 ||
							cd.model_id == 141 ||
							cd.model_id == 111 ||
							cd.model_id == 112 ||
							cd.model_id == 121 ||
							cd.model_id == 110 )
						{					
							cd.streamingType = 0;
						}
						else{
							cd.streamingType = streamingType_btn.isChecked() ? 0 : 1;
						}
						
						
						cd.updateIcon = dynamicIconUpdate_btn.isChecked() ? 1 : 0;
						cd.support_sdCard = suport_SD;
						// Stored credentials travel with the camera only while the save toggle is
						// checked; unchecking it clears both.
						cd.save_admin = save_account_tb.isChecked() ? 1 : 0;
						if (cd.save_admin == 1)
						{
							cd.save_account = cam_save_account;
							cd.save_password = cam_save_pw;
						}
						else
						{
							cd.save_admin = 0;
							cd.save_account = null;
							cd.save_password = null;
						}
						
						// A new camera, or an edited camera with a changed ID, gets a fresh directory
						if(edit_entry)
						{
							// A changed ID removes the old ID's directory and creates one under
							// the new ID. An unchanged ID keeps the existing path.
							if (!old_camid.equalsIgnoreCase(cd.camId))
							{
								Directory.remove(getFileStreamPath(old_camid));
								File dir = getFileStreamPath(cd.camId);
								cd.path = dir.toString();
								dir.mkdir();
							}
						}
						else
						{
							// New cameras always get a directory named after the ID in the app's
							// file-stream area, and its path is stored in cd.
							File dir = getFileStreamPath(cd.camId);
							cd.path = dir.toString();
							dir.mkdir();
						}
						if (cd != null)
						{
							// homeId mirrors the ID, and these fields are set to fixed values
							// before insertion, whatever was chosen above.
							cd.homeId = cd.camId;
							cd.streamingType = 0;
							cd.updateIcon = 1;
							cd.is_use_gallery = 0;
							// Only a successful insert adds the camera to the shared list and
							// starts the progress dialog, Handler and polling thread.
							boolean isInserted = shareData.addCamera2DB(IdPasswordSettingsCustom.this, cd);
							if (isInserted){
								shareData.camDataArrayList.add(cd);								
								try{
									if(null!= custom_dialog && !custom_dialog.isShowing()){
										custom_dialog.show();
										// Cancelling the progress dialog stops polling, deletes
										// the camera from the database and the shared list, and
										// closes the screen without a result.
										custom_dialog.setOnCancelListener(new OnCancelListener() {				
											public void onCancel(DialogInterface dialog) {			
												if(custom_dialog.isShowing()){
													custom_dialog.dismiss();
												}
												
												alwayCheckCameraStatus = false;
												checkCameraCount = 20;
												
												shareData.deleteCameraFromDB(cd.camId);
												synchronized (shareData.camDataArrayList) { shareData.camDataArrayList.remove(cd); }
												
												Log.i(_TAG, "dialog is showing and control add failed!");
												finish();
											}
										});
									}			
								}catch (NullPointerException e) {
									Log.i(_TAG, e.toString());
								}catch (IllegalArgumentException e) {
									Log.i(_TAG, e.toString());
								}catch (BadTokenException e){
									Log.i(_TAG, e.toString());
								}	
									
								// The Handler is created inside the click listener on the UI
								// thread, so the polling thread's messages are handled there.
								msg = new Message();			
								// 0: camera confirmed, 1: camera has a problem, 2: camera offline
								mHandler = new Handler() {
									@Override
									public void handleMessage(Message msg) {
										// Case 0 ends polling and returns the possibly refreshed
										// cd to the caller with RESULT_OK.
										switch (msg.what) {
											case 0:
											{	
												try {
													if ((null!= custom_dialog ) && (custom_dialog.isShowing())) {
														custom_dialog.dismiss();
													}
												} catch (NullPointerException e) {
													Log.i(_TAG, e.toString());
												}catch (IllegalArgumentException e) {
													Log.i(_TAG, e.toString());
												}catch (BadTokenException e){
													Log.i(_TAG, e.toString());
												}		
												alwayCheckCameraStatus = false;
												// bundle can be null when the screen was started
												// without extras, so a fresh one is made before the
												// camera is attached.
												if (bundle == null) bundle = new Bundle();
												bundle.putSerializable("CameraData", cd);
												intent.putExtras(bundle);
												setResult(RESULT_OK, intent);	
												finish();
											}
											break;
											
											case 1:
											{
												// Cleanup for cases 1 and 2 runs only while the
												// progress dialog is still showing: stop polling,
												// reset the counter, remove the camera from the
												// database and the list, and show the reason.
												try {
													if ((null!= custom_dialog ) && (custom_dialog.isShowing())) {
														custom_dialog.dismiss();
														alwayCheckCameraStatus = false;
														checkCameraCount = 20;
														
														shareData.deleteCameraFromDB(cd.camId);
														synchronized (shareData.camDataArrayList) { shareData.camDataArrayList.remove(cd); }
														MsgDialog md = new MsgDialog(IdPasswordSettingsCustom.this, R.string.this_control_have_problem);
														md.Show();													
													}
												} catch (NullPointerException e) {
													Log.i(_TAG, e.toString());
												}catch (IllegalArgumentException e) {
													Log.i(_TAG, e.toString());
												}catch (BadTokenException e){
													Log.i(_TAG, e.toString());
												}																				
											}
											break;
											
											case 2:
											{
												try {
													if ((null!= custom_dialog ) && (custom_dialog.isShowing())) {
														custom_dialog.dismiss();
														alwayCheckCameraStatus = false;
														checkCameraCount = 20;
														
														shareData.deleteCameraFromDB(cd.camId);
														synchronized (shareData.camDataArrayList) { shareData.camDataArrayList.remove(cd); }
														MsgDialog md = new MsgDialog(IdPasswordSettingsCustom.this, R.string.lvideo_camera_offline);
														md.Show();														
													}
												} catch (NullPointerException e) {
													Log.i(_TAG, e.toString());
												}catch (IllegalArgumentException e) {
													Log.i(_TAG, e.toString());
												}catch (BadTokenException e){
													Log.i(_TAG, e.toString());
												}																				
											}
											break;
										}
										super.handleMessage(msg);
									}
								};						
															
								// Polls the camera's online status once a second until it reports in or the attempts run out
								new Thread(new Runnable() {
									// Each pass looks under the list lock for the entry with cd's
									// ID. If bit 0x8 of cd.function_bits[1] is set, cd is replaced
									// by that list entry and message 0 is sent.
									public void run() {
										
										while(alwayCheckCameraStatus){
											try {
												if (checkCameraCount > 0) {
													Log.i(_TAG, "always check camera status");
													synchronized (shareData.camDataArrayList) {
													
													for(int i = 0; i < shareData.camDataArrayList.size(); i++){	
														if(shareData.camDataArrayList.get(i).camId.equals(cd.camId) == true){
															Log.i(_TAG, String.format("model id = %d, cd.function_bits[1]= %d", cd.model_id, cd.function_bits[1] ));	
															if(0x8 ==(cd.function_bits[1] & 0x8)){
																cd = new CameraData();	
																cd = shareData.camDataArrayList.get(i);
																Log.i(_TAG, String.format("cd model id = %d", cd.model_id));													
																msg = mHandler.obtainMessage();
																msg.what = 0;
																msg.sendToTarget();	
															}
															break;
														}								
													}
									
													}
													// A status request follows each one-second pause, so
													// 20 polls give the camera about 20 seconds to
													// report in.
													Thread.sleep(1000);
													NewHomeListPage.sendCheckOneCamIDsOnlineStatusRequst(cd.camId);
													checkCameraCount--;
												} else {
													
													// Once the polls run out, a nonzero function_bits[1]
													// sends 1, the problem message; zero sends 2, the
													// offline message.
													if (cd.function_bits[1] > 0){
														msg = mHandler.obtainMessage();
														msg.what = 1;
														msg.sendToTarget();	
													} else{
														msg = mHandler.obtainMessage();
														msg.what = 2;
														msg.sendToTarget();	
													}
												}												
											} catch (InterruptedException e) {
												// An interrupted sleep is only logged, and the loop
												// continues while the flag is still set.
												e.printStackTrace();
											}
										}
			
								}
								}).start();
									
							}else{
								// When the database insert fails, the camera is not added to the
								// list, and the progress dialog is dismissed if it is showing.
								try{
									if(null!= custom_dialog && custom_dialog.isShowing()){
										custom_dialog.dismiss();
									}			
								}catch (NullPointerException e) {
									Log.i(_TAG, e.toString());
								}catch (IllegalArgumentException e) {
									Log.i(_TAG, e.toString());
								}catch (BadTokenException e){
									Log.i(_TAG, e.toString());
								}								
							}				
						}						
				}
				else
				{
					MsgDialog md = new MsgDialog(IdPasswordSettingsCustom.this, R.string.cameraName_cannot_be_null);
					md.Show();
				}
			}
		});		
		
		Button cancel_btn = (Button) findViewById(R.id.cancel_idPasswd);
		cancel_btn.setSelected(true);
		// Cancel hides the keyboard for all three fields and returns RESULT_CANCELED with the
		// launching intent.
		cancel_btn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				camName_et = (ClearableTransparentEditText) findViewById(R.id.cameraName_editText);							
			    imm.hideSoftInputFromWindow(camName_et.getWindowToken(),0);	
				camID_et = (ClearableTransparentEditText) findViewById(R.id.camId_editText);
				imm.hideSoftInputFromWindow(camID_et.getWindowToken(),0);
				ClearableTransparentEditText camPasswd_et = (ClearableTransparentEditText) findViewById(R.id.password_editText);
				imm.hideSoftInputFromWindow(camPasswd_et.getWindowToken(),0);
				setResult(RESULT_CANCELED, intent);
				finish();	
			}
		});		
	}
	
	@Override 
	public void onRequestPermissionsResult(int requestCode, 
	        @NonNull String permissions[], @NonNull int[] grantResults) {      
	    switch (requestCode) {                
	        case 1: {
	            
	            // Request code 1 matches the QR button's permission request; on grant, the same
	            // test screen launch happens as when permission was already held.
	            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) { 
	            	intent = new Intent();				
					bundle = new Bundle(); 
					bundle.putSerializable("CameraData", cd);
					bundle.putInt("Home", from_home);					
					intent.putExtras(bundle);
					intent.setClass(IdPasswordSettingsCustom.this, CameraTestActivity.class);
					startActivityForResult(intent, 995);
	            }
	           return;                
	        }    
	    }
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		
	  	// Each result is logged remotely only when NewHomeListPage's remote-debug flag is on.
	  	if (NewHomeListPage.Debug_remote_logger) Log2Remote.Send("IdPasswordSettingsQR code scan after! requestCode " + requestCode);
	  	
	  	// Request code 0 returns a scanned ID under the "camID" key.
	  	if(0 == requestCode){
			if(intent != null){
				Bundle bundle = intent.getExtras();
				
				String camID_scan = null;
				int contents_len;
				if(bundle != null){
					camID_scan = bundle.getString("camID");
					contents_len = camID_scan.length();	
				    camName_et = (ClearableTransparentEditText) findViewById(R.id.cameraName_editText);
					camID_et = (ClearableTransparentEditText) findViewById(R.id.camId_editText);					
					camID_et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);					
					camID_et.setFilters(9);
					
					// Only a nine-character ID is used. Scanning "123456789" with an empty name
					// field also sets the name to "123456789"; other lengths only show a toast.
					if (contents_len == 9){
						if (camName_et.getText().length() <= 0)
						{
							camName_et.setText(camID_scan);
						}
						
						camID_et.setText(camID_scan);     
					}else{
						Toast.makeText(this, R.string.camId_must_be_9_digits_long_numeric_value, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
		else if(requestCode == 995)
        {
        		
        		// Results from the test screen (995) replace cd and refill the form, including
        		// old_camid, which makes the returned ID the baseline for directory moves.
        		if(intent != null)
        		{
                    
                Bundle _bundle = intent.getExtras();
                
                if(_bundle != null)
                {
                	cd = (CameraData)_bundle.getSerializable("CameraData");
                	from_home = bundle.getInt("Home");
    				suport_SD = cd.support_sdCard;
    		    	cam_save_account = cd.save_account;
    		    	cam_save_pw = cd.save_password;
    		    	camName_et.setText(cd.name);							
    				old_camid = cd.camId;
    				camID_et.setText(old_camid);
    				password_et.setText(cd.password);
                }
        		}
        }
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;			
		switch(id){
			case Authentication_dialog:
			{				
		        LayoutInflater factory = LayoutInflater.from(this);	     
		        final View textEntryView = factory.inflate(R.layout.authentication_dialog, null);
		        final EditText admin_account = (EditText)textEntryView.findViewById(R.id.username_edit);
		        final EditText admin_pw = (EditText)textEntryView.findViewById(R.id.password_edit);
		        dialog = new AlertDialogiOSLike(this)
		            .setTitle(R.string.authentication)
		            .setView(textEntryView)
		            .setCancelable(false)
		            .setPositiveButton(R.string.ok,
		                    new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, 
		                        int whichButton) {	
		                	
		                	cd.save_account = admin_account.getText().toString();
		                	cd.save_password = admin_pw.getText().toString();
		                	bundle = new Bundle(); 
		                	bundle.putSerializable("CameraData", cd);
		                	intent.putExtras(bundle);
		        			setResult(RESULT_OK, intent);
		        			finish();
						
				            InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					        mgr.hideSoftInputFromWindow(admin_account.getWindowToken(),0);
		                    }
		                })
		                
		            .create();
				}
	    }   
	    return dialog;  
	}	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	} 	
	/**
	 * Copies the whole of src into dst by a single channel transfer from position 0 to the source
	 * size; dst is created or overwritten by FileOutputStream.
	 */
	public void copy(File src, File dst) throws IOException {
	    FileInputStream inStream = new FileInputStream(src);
	    FileOutputStream outStream = new FileOutputStream(dst);
	    FileChannel inChannel = inStream.getChannel();
	    FileChannel outChannel = outStream.getChannel();
	    inChannel.transferTo(0, inChannel.size(), outChannel);
	    inStream.close();
	    outStream.close();
	}	
}
