/*
 * Collects a camera's name, 9-character ID and password, plus streaming-type, icon-update and
 * save-admin toggles, and returns them to the caller as a CameraData extra. onCreate reads the
 * incoming CameraData and the "Home" flag from the intent, prefills the fields and chooses add or
 * edit mode, then wires the OK and Cancel buttons. OK validates the fields in a fixed order and
 * stops at the first failure with a message dialog. When all checks pass, it copies the values
 * into cd, creates or replaces the per-camera directory and returns RESULT_OK. A result for
 * request code 0 fills the ID field, and the authentication dialog is a second path that stores
 * admin credentials into cd and returns. The listeners rely on cd, bundle, intent, edit_entry and
 * old_camid, all set in onCreate.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cydenex.utility.ClearableEditText;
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

// Activity for entering or editing a camera's name, camera ID and password
public class IdPasswordSettings extends Activity  
{
	private final static String _TAG = "IdPasswordSettings";

	/**
	 * Dialog id handled by onCreateDialog; any other id makes it return null.
	 */
	private static final int Authentication_dialog = 0;
	ClearableEditText password_et, camName_et, camID_et;
	ToggleButton streamingType_btn, dynamicIconUpdate_btn;
	/**
	 * Holds the name text from just before the latest edit; the name watcher puts it back when a
	 * pasted insertion is rejected.
	 */
	String tmp_str;
	CameraData cd;
	Intent intent;
	Bundle bundle;
	/**
	 * True only when editing a camera whose stored name is non-empty; on OK it decides whether the
	 * directory is kept, replaced or created.
	 */
	boolean edit_entry=false;
	/**
	 * Set just before the watcher restores the old name, so the callbacks fired by that restore
	 * skip capture and checking; onTextChanged clears it again.
	 */
	boolean resetText;
	TextWatcher nameWatcher;
	/**
	 * Camera ID as it arrived, compared with the saved ID in edit mode to decide whether the old
	 * directory is removed.
	 */
	String old_camid=null;
	/**
	 * Admin credentials that arrived with cd; OK writes them back only when the save-admin toggle
	 * is on.
	 */
	String cam_save_account, cam_save_pw;
	/**
	 * SD-card support value carried through unchanged from the incoming cd; stays -1 when none
	 * arrived.
	 */
	int        suport_SD=-1;
	
	boolean support_qr_code=false;
	
	RelativeLayout camNameLayout, camIdLayout, pwLayout, updateIcon_layout, streamLayout, saveAdminLayout;
	
	View v_name, v_id, v_pw, v_updateIcon, v_stream, v_saveAdmin;
	Message msg;
	Handler mHandler;

	CustomProgressDialog custom_dialog;
	String c2dm_registerid;
	/**
	 * Used with matches(), so the whole pasted text must fit one alternative. The first accepts
	 * three or more letters, digits or characters in the given range. The later alternatives are
	 * character classes with fixed counts, so [.com]{4} accepts any four characters drawn from
	 * '.', 'c', 'o' and 'm', not only that literal text.
	 */
	String reg = "^([a-z]|[A-Z]|[0-9]|[\u2E80-\u9FFF]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[" +
	"\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|" +
	"[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|" +
	"[ftp://]{6}$";

	Pattern pattern_for_camName = Pattern.compile(reg);
	int cursorPos=0; 
   
	
    
	/**
	 * Its camDataArrayList holds the cameras already stored, and OK checks the new name against
	 * it.
	 */
	ZwaveShareData shareData=ZwaveShareData.instance();
    OtherSettingsAdminLogData osald;
    /**
     * 1 means add mode; getInt yields 0 when the "Home" extra is absent, which selects edit
     * handling.
     */
    int from_home=0;
    

	boolean alwayCheckCameraStatus=true;
	    int checkCameraCount=10;
	
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
		setContentView(R.layout.id_password_settings);
		    Typeface mFont = Typeface.createFromAsset(getAssets(), 
		            "fonts/HELVETICANEUELTPRO-TH.ttf");

		       ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		       shareData.setFont(root, mFont);

		custom_dialog = CustomProgressDialog.createDialog(this);

		// Installs a process-wide handler for uncaught exceptions unless the splash-screen flag
		// disables it.
		if (!SplashScreen.disable_chash_handle)
		 	 Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this)); 

		// QR code scanning is supported when a back-facing camera exists
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		
		int camera_number=Camera.getNumberOfCameras();
		for(int i=0;i<camera_number;i++){
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) 
				support_qr_code=true;
		}

		
		camName_et=(ClearableEditText) findViewById(R.id.cameraName_editText);

		// Keeps the soft keyboard visible once the name field gains focus; losing focus leaves the
		// mode unchanged.
		camName_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				} 		
			}
		});	
		
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The focus listener is already attached, so this focus request shows the keyboard when
		// the page opens.
		camName_et.requestFocus();
	
		intent=this.getIntent(); 
		bundle=intent.getExtras();

		// These locals shadow the fields of the same names; the click listeners below read the
		// locals.
		final ToggleButton save_account_tb=(ToggleButton) findViewById(R.id.sava_admin_account_tb);
		final ToggleButton streamingType_btn=(ToggleButton) findViewById(R.id.streamingTypeBtn_idPasswd);
		final ToggleButton dynamicIconUpdate_btn=(ToggleButton) findViewById(R.id.dynamicIconUpdateBtn_idPasswd);
		camNameLayout=(RelativeLayout) findViewById(R.id.cameraName_layout);
		camIdLayout=(RelativeLayout) findViewById(R.id.camId_idPasswd_layout);
		pwLayout=(RelativeLayout) findViewById(R.id.password_idPasswd_layout);
		updateIcon_layout=(RelativeLayout) findViewById(R.id.dynamicIconUpdate_idPasswd_layout);
		streamLayout=(RelativeLayout) findViewById(R.id.streamingType_idPasswd_layout);
		saveAdminLayout=(RelativeLayout) findViewById(R.id.sava_admin_account_layout);
		v_name=findViewById(R.id.View00);
		v_id=findViewById(R.id.View01);
		v_pw=findViewById(R.id.View02);
		v_updateIcon=findViewById(R.id.View03);
		v_stream=findViewById(R.id.View04);
		v_saveAdmin=findViewById(R.id.View05);

		TextView stream=((TextView) findViewById(R.id.streamingType_idPasswd));
		stream.setSelected(true);
		((TextView) findViewById(R.id.sava_admin_account)).setSelected(true);
		((TextView) findViewById(R.id.dynamicIconUpdate_idPasswd)).setSelected(true);
		camID_et= (ClearableEditText) findViewById(R.id.camId_editText);
		
		TextView title=((TextView) findViewById(R.id.textView1));
		camID_et.setFilters(9);
		// Numeric keyboard; the OK checks then require exactly 9 characters and reject two fixed
		// IDs.
		camID_et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		password_et=(ClearableEditText) findViewById(R.id.password_editText);
		updateIcon_layout.setVisibility(View.VISIBLE);
		saveAdminLayout.setVisibility(View.VISIBLE);
		password_et.setTransformationMethod(new PasswordTransformationMethod());

		// If extras are absent or carry no CameraData, a fresh CameraData is used and edit_entry
		// stays false, so OK treats the entry as new.
		if (null != bundle){ 
			cd=(CameraData) bundle.getSerializable("CameraData");
			from_home=bundle.getInt("Home");
			if ( cd !=null )
			{
				// Values the form does not show are kept in these fields or in cd, so OK can write
				// them back.
				suport_SD    = cd.support_sdCard;
				cam_save_account=cd.save_account;
				cam_save_pw=cd.save_password;
				camName_et.setText(cd.name);
				old_camid=cd.camId;
				camID_et.setText(old_camid);
				password_et.setText(cd.password);
				// These models hide the streaming type option
				if(NewHomeListPage.Debug_only) Log.d ("ippassword == ", "ippassword ==%d "+cd.model_id);
					// Keep this model list identical to the one in the OK handler, which forces
					// streamingType to 0 for the same models. For other models, checked means
					// streamingType 0: 0 shows checked and 1 shows unchecked.
					if (cd.model_id == 101 || cd.model_id == 102 || cd.model_id == 26|| cd.model_id == 26|| cd.model_id == 25|| cd.model_id == 24|| cd.model_id == 23||cd.model_id == 132||cd.model_id == 131||cd.model_id == 135||cd.model_id == 151||cd.model_id == 142||cd.model_id == 141||cd.model_id == 111||cd.model_id == 112||cd.model_id == 121||cd.model_id == 110)
					{
						streamingType_btn.setVisibility(View.GONE);	
						stream.setVisibility(View.GONE);
					}
					else
						streamingType_btn.setChecked((cd.streamingType == 0) ? true : false);
				
				// updateIcon and save_admin use 1 for on; any other value shows the toggle off.
				if (1 == cd.updateIcon)
					dynamicIconUpdate_btn.setChecked(true);
				else
					dynamicIconUpdate_btn.setChecked(false);
				
				if (1 == cd.save_admin) 
					save_account_tb.setChecked(true);
				else 
					save_account_tb.setChecked(false);
				
				// Set add/edit camera page
				if ( 1 == from_home ) 
				{
					// add camera, hide dynamic icon update
					title.setText(R.string.manual_input);
					updateIcon_layout.setVisibility(View.GONE);
					v_updateIcon.setVisibility(View.GONE);
					edit_entry=false;
				}
				else 
				{
					// A CameraData without a name is handled like a new entry, so OK creates a
					// directory for it.
					if ((null != cd.name) && (!cd.name.equalsIgnoreCase("")))
						edit_entry=true;
					else
						edit_entry=false;
					title.setText(R.string.conmenu_edit_camid_password);
			        title.setTextSize(14);
				}
			}
			else
			{
				title.setText(R.string.manual_input);
				cd = new CameraData();
			}
		}
		else 
		{	
			title.setText(R.string.manual_input);
			cd = new CameraData();
			
		}
		
		// The streaming row and its divider are hidden in every case, so OK reads the toggle state
		// set above.
		streamLayout.setVisibility(View.GONE);
		v_stream.setVisibility(View.GONE);
		
		Button ok_btn=(Button) findViewById(R.id.ok_idPasswd);
		ok_btn.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				// Set only for new entries or for an edit that changed the camera ID; an unchanged
				// edit keeps cd.path as it arrived.
				boolean createNewDirectory=false;
				
				// Checks run in this order and stop at the first failure: name present and not
				// blank, at most 20 characters counted untrimmed, no duplicate name, ID not one of
				// two rejected values, ID exactly 9 characters, password present.
				if(camName_et.getText().length() <= 0 || camName_et.getText().trim().length() == 0) 
				{				
					MsgDialog md=new MsgDialog(IdPasswordSettings.this,R.string.cameraName_cannot_be_null);
					md.Show();
					return;					
				}
				else if(camName_et.getText().length()>20)
				{		
					MsgDialog md=new MsgDialog(IdPasswordSettings.this,R.string.home_name_max);
					md.Show();
					return;					
				}
				else
				{

					// Checks later edits of the name. When one change grows the text by two or
					// more characters, the part from the earlier cursor end to the end of the text
					// must match pattern_for_camName, or the previous text is put back. Example:
					// 'cam' with cursor 3 plus pasted '#$' gives 'cam#$'; 5-3=2, substring '#$'
					// fails, and the field reverts to 'cam'. Typing one character or deleting is
					// never checked.
					TextWatcher watcher= new TextWatcher() 
					{
						@Override
					    public void onTextChanged(CharSequence s, int start, int before, int count) 
					    {       	   
					        if(!resetText)
					        { 
					            int str_len = s.toString().length();
					     
					        	if(str_len-tmp_str.length() >= 2) {
					        	  String input = s.toString();
					              String input_substring = input.substring(cursorPos, str_len);
					              Matcher matcher = pattern_for_camName.matcher(input_substring); 
					          
					              if(!matcher.matches()) {
					            	  resetText=true;
					            	  
					            	  // setText fires the callbacks again; resetText makes
					            	  // beforeTextChanged skip capture and this method clear the
					            	  // flag instead of checking.
					            	  camName_et.setText(tmp_str);
						        	  camName_et.invalidate();
					              }
					            }
					        }else{
					        	resetText=false; 
					        }
					    }
					  
					    @Override
					    public void beforeTextChanged(CharSequence s, int start, final int count, final int after) 
					    {
					    	if(!resetText)
					    	{
					    		// Captured before every change that is not a restore, so tmp_str
					    		// and cursorPos describe the text just before the latest edit.
					    		cursorPos = camName_et.getSelectionEnd();				
					    		tmp_str=s.toString();				   
					    	}
					    }
					  
					    @Override
					    public void afterTextChanged(Editable s) 
					    {
				       
					    }	
					};


					Log.i("IdPasswordSettings", "cam name = " + camName_et.getText().toString() );
					// The watcher is attached only when the OK tap passes the name checks, and it
					// stays on the field whether or not the checks below stop the save, until the
					// next OK tap replaces it.
					if (nameWatcher != null) camName_et.editText.removeTextChangedListener(nameWatcher);
					camName_et.addTextChangedListener(watcher);
					nameWatcher = watcher;
					imm.hideSoftInputFromWindow(camName_et.getWindowToken(), 0);														
				}

				camID_et=(ClearableEditText) findViewById(R.id.camId_editText);
				camID_et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				camID_et.setFilters(9);

				// Both branches below read shareData.camDataArrayList, so from_home does not
				// change which list is searched.
				ArrayList<CameraData> camList=shareData.camDataArrayList;
				String name=null;
				
				int camListH=0;
				if ( 1 == from_home ) 
					camListH=shareData.camDataArrayList.size();
				else
					camListH=camList.size();
				
				for(int i=0;i<camListH;i++)
				{
					CameraData cameraData=null;
					
					if ( 1 == from_home ) 
						cameraData=shareData.camDataArrayList.get(i);
					else
						cameraData=camList.get(i);
					
					name=cameraData.name;

					// The comparison ignores case, so 'Cam1' cannot be saved while 'cam1' is
					// stored.
					if(camName_et.getText().toString().equalsIgnoreCase(name))
					{
						MsgDialog md=new MsgDialog(IdPasswordSettings.this,R.string.camera_name_can_not_be_the_same);
						md.Show();
						return;
					}
				}
				
				// These exact IDs are rejected before the length check, so '000000000' reports a
				// missing camera rather than a length error.
				if(camID_et.getText().toString().equals("000000000"))
				{
					MsgDialog md=new MsgDialog(IdPasswordSettings.this, R.string.this_camID_does_not_exist);
					md.Show();
					return;	
				}	
				if(camID_et.getText().toString().equals("111111111"))
				{	
					MsgDialog md=new MsgDialog(IdPasswordSettings.this, R.string.this_camID_does_not_exist);
					md.Show();
					return;	
				}	
				// Length is checked on the raw text; for example, '12345678' has 8 characters and
				// is refused.
				if(9 != camID_et.getText().length())
				{	
					MsgDialog md=new MsgDialog(IdPasswordSettings.this, R.string.camId_must_be_9_digits_long_numeric_value);
					md.Show();
					return;	
				}
				imm.hideSoftInputFromWindow(camID_et.getWindowToken(), 0);

				ClearableEditText camPasswd_et=(ClearableEditText) findViewById(R.id.password_editText);
				if(camPasswd_et.getText().length() <= 0) 
				{
					MsgDialog md=new MsgDialog(IdPasswordSettings.this, R.string.password_cannot_be_null);
					md.Show();
					return;	
				}
				
				
				imm.hideSoftInputFromWindow(camPasswd_et.getWindowToken(), 0);
				{
					// cd is changed in place, so fields not set here keep the values it arrived
					// with.
					cd.name=camName_et.getText().toString();
					cd.camId=camID_et.getText().toString();
					cd.password=camPasswd_et.getText().toString();
					
					// registration id for push notifications
					c2dm_registerid=NewHomeListPage.registrationId;
					// When no registration id exists yet, cd keeps whatever registerId it already
					// had.
					if(null != c2dm_registerid)
					{
						cd.registerId=c2dm_registerid;
						Log.i("IdPasswordSettings", "id add_ c2dm_registerid ==" + c2dm_registerid );	
					}
					else  
						Log.i("IdPasswordSettings", "registerid is null");
					
					// Same model list as in onCreate: these models always save streamingType 0,
					// while others store 0 for checked and 1 for unchecked.
					if(cd.model_id != 101  && cd.model_id != 102 && cd.model_id != 26 && cd.model_id != 26 && cd.model_id != 25 && cd.model_id != 24 && cd.model_id != 23 && cd.model_id!=132 && cd.model_id!=131
							&& cd.model_id!=135 && cd.model_id!=151 && cd.model_id!=142 && cd.model_id!=141
							&& cd.model_id!=111 && cd.model_id!=112 && cd.model_id!=121 && cd.model_id!=110)
						cd.streamingType=(streamingType_btn.isChecked() == true ? 0:1);
					else 
						cd.streamingType=0;					

					cd.updateIcon=((dynamicIconUpdate_btn.isChecked() == true) ? 1:0);
					cd.support_sdCard  = suport_SD;
					cd.save_admin=(save_account_tb.isChecked() == true ? 1:0);
					// The toggle only decides whether the credentials that arrived with cd are
					// kept, since this form does not edit them; off clears both to null.
					if (1 == cd.save_admin)
					{
						cd.save_account=cam_save_account;
						cd.save_password=cam_save_pw;
					}
					else {
						cd.save_admin=0;
						cd.save_account=null;
						cd.save_password=null;
					}
					if(edit_entry == true)
					{// edit: camera id changed, drop the old directory
						// old_camid comes from the incoming cd, which edit mode requires. The
						// comparison ignores case; a changed ID removes the directory named after
						// the old ID in the app's files directory.
						if(!old_camid.equalsIgnoreCase(cd.camId))
						{
							Directory.remove(getFileStreamPath(old_camid));
							createNewDirectory=true;
						}
					}
					else createNewDirectory=true;
				}
				if(createNewDirectory)
				{
					// The directory is named after the camera ID in the app's private files
					// directory, and its path is stored in cd; an existing directory with that
					// name is left as it is.
					File f=getFileStreamPath(cd.camId);
					cd.path=f.toString();

					f.mkdir();
				}					
				// A new Bundle replaces the field, so the result carries the updated cd under
				// "CameraData" in the intent that started this page.
				bundle=new Bundle();
				bundle.putSerializable("CameraData", cd);
				Log.e("IdPasswordSettings", "cd.model_id = " + cd.model_id);
				intent.putExtras(bundle);

				setResult(RESULT_OK, intent);
				finish();			
			}        	
        }); 
		
		Button cancel_btn=(Button) findViewById(R.id.cancel_idPasswd); 
		
		cancel_btn.setSelected(true);

		cancel_btn.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				// Hides the keyboard for each field, then returns RESULT_CANCELED; cd and the
				// directories are left untouched.
				camName_et=(ClearableEditText) findViewById(R.id.cameraName_editText);
				imm.hideSoftInputFromWindow(camName_et.getWindowToken(), 0);

				camID_et=(ClearableEditText) findViewById(R.id.camId_editText);
				imm.hideSoftInputFromWindow(camID_et.getWindowToken(), 0);

				ClearableEditText camPasswd_et=(ClearableEditText) findViewById(R.id.password_editText);
				imm.hideSoftInputFromWindow(camPasswd_et.getWindowToken(), 0);
				setResult(RESULT_CANCELED, intent);  
				finish();
			}
        });  

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {// 回调函数
		// Sends the request code to the remote log only when that debug flag is set.
		if (NewHomeListPage.Debug_remote_logger) Log2Remote.Send("IdPasswordSettingsQR code scan after! requestCode "+requestCode);

		// Only request code 0 with data is handled, and the "camID" extra must be exactly 9
		// characters. Example: '123456789' fills the ID, and the name too if it is empty; any
		// other length only shows a short toast (duration 0 is Toast.LENGTH_SHORT).
		if(requestCode==0 && data != null)
		{
			Bundle extras = data.getExtras();
			if (extras != null) 
			{					
				String camID_scan = extras.getString("camID");
				int contents_len=camID_scan.length();
				
				camName_et=(ClearableEditText) findViewById(R.id.cameraName_editText);
				camID_et= (ClearableEditText) findViewById(R.id.camId_editText);
				camID_et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				camID_et.setFilters(9);
				
				if (9 == contents_len)
				{
					
					if (camName_et.getText().length() <= 0)
						camName_et.setText(camID_scan);
					
						camID_et.setText(camID_scan);
				}
				else
				{
					Toast.makeText(IdPasswordSettings.this, R.string.camId_must_be_9_digits_long_numeric_value, 0).show();
				}			
			}
		}
	}
	
	
    @Override
    protected Dialog onCreateDialog(int id) 
    {
    	AlertDialog dialog = null;
        
    	// Only Authentication_dialog is built; any other id returns null.
    	switch(id) 
    	{        
    	 	case Authentication_dialog:
	    			LayoutInflater factory = LayoutInflater.from(IdPasswordSettings.this);
	    	        final View textEntryView = factory.inflate(R.layout.authentication_dialog, null);
	            	final EditText admin_account=(EditText)textEntryView.findViewById(R.id.username_edit);
	            	final EditText admin_pw=(EditText)textEntryView.findViewById(R.id.password_edit);

	    	        AlertDialogiOSLike builder = new AlertDialogiOSLike(IdPasswordSettings.this);
	    	        
	    	        // setCancelable(false) blocks dismissing with back or an outside tap, and the
	    	        // positive button is the only button set.
	    	        dialog=builder
	            .setTitle(R.string.authentication)
	            .setView(textEntryView)
	            .setCancelable(false)
	            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() 
	            {
	            	@Override
	            	public void onClick(DialogInterface dialog, int whichButton)
	            	{
							{
								// This path skips the form checks and directory handling and
								// returns cd with only the admin credentials changed.
								cd.save_account=admin_account.getText().toString();
								cd.save_password=admin_pw.getText().toString();

								bundle=new Bundle();
								bundle.putSerializable("CameraData", cd);
								intent.putExtras(bundle);
		                
								setResult(RESULT_OK, intent);  
								finish();
								// finish only schedules closing, so hiding the keyboard afterwards
								// still runs.
								InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								mgr.hideSoftInputFromWindow(admin_account.getWindowToken(), 0);

							}
	                }
	            })
	            .create();
	            

    	 		break;

    	}	 	
    	return dialog;

    }	
    


    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
    	super.onConfigurationChanged(newConfig);
     }  
	       
	/**
	 * Replaces the contents of dst with src, with channel transfers starting at offset 0.
	 * IOException goes to the caller.
	 */
	public void copy(File src, File dst) throws IOException {
	    FileInputStream inStream = new FileInputStream(src);
	    try {
	        FileOutputStream outStream = new FileOutputStream(dst);
	        try {
	            FileChannel inChannel = inStream.getChannel();
	            FileChannel outChannel = outStream.getChannel();
	            // transferTo may move fewer bytes than asked, so the loop advances pos by each
	            // count. For example, size 10 with a first transfer of 6 leaves pos at 6 and asks
	            // for 4 next. A count of 0 or less stops the loop without an error.
	            long size = inChannel.size();
	            long pos = 0;
	            while (pos < size) {
	                long n = inChannel.transferTo(pos, size - pos, outChannel);
	                if (n <= 0)
	                    break;
	                pos += n;
	            }
	        } finally {
	            // The nested finally blocks close the output before the input, and the input still
	            // closes if opening the output throws.
	            outStream.close();
	        }
	    } finally {
	        inStream.close();
	    }
	}
}
