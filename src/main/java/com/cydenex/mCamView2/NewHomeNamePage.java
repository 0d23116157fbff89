/*
 * Lets the user name a new home, hands a fresh CameraData to the add-camera screen, then waits for
 * the returned camera to come online before finishing. The OK button checks that the name is 1 to
 * 20 characters and starts NewUseForItemlAddCamera with request code 16. On RESULT_OK,
 * onActivityResult stores the returned camera in the shared list and database and shows a progress
 * dialog. It then starts a polling thread that talks to a main-thread Handler. The thread, the
 * handler and the dialog's cancel listener share cd, alwayCheckCameraStatus and checkCameraCount;
 * any of them can stop polling and either return the camera or remove it again.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveShareData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewHomeNamePage extends Activity {
	static final String _TAG = "mCamView-NewHomeNamePage";
	/**
	 * Static flag set to true once the OK button passes name validation; nothing in this class
	 * reads it.
	 */
	public static boolean addControll = false;
	CameraData cd;
	CustomProgressDialog custom_dialog;
	Handler mHandler;
	Message msg;
	Intent intent;
	Bundle bundle;
	/**
	 * The watcher matches this pattern against pasted or multi-character insertions only, not
	 * against single typed characters.
	 */
	String reg = "^([a-z]|[A-Z]|[0-9]|[\u2E80-\u9FFF]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
	Pattern	pattern_for_camName = Pattern.compile(reg);
	/**
	 * Caret position and text captured in beforeTextChanged, so onTextChanged can isolate the
	 * inserted part and roll back to tmp_str.
	 */
	int cursorPos = 0;
	/**
	 * True while the watcher's own setText rollback is in flight, so that echo is not validated
	 * again.
	 */
	boolean resetText;
	String tmp_str;
	ZwaveShareData shareData = ZwaveShareData.instance();
	/**
	 * Passed as the "Home" extra to the add-camera screen.
	 */
	int from_home = 1;
	/**
	 * Cleared by the cancel listener, the success handler or the exhausted retry branch; each of
	 * these ends the polling loop.
	 */
	volatile boolean alwayCheckCameraStatus = true;
	/**
	 * Remaining poll passes, each about 2 s apart; reset to 10 whenever a new add result arrives.
	 */
	int checkCameraCount = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.new_home_name_page);
        ControlProcess.getInstance().addActivity(this);
        if (SplashScreen.disable_chash_handle == false)
        	Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        
        Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/HELVETICANEUELTPRO-TH.ttf");
        ViewGroup root = (ViewGroup)findViewById(R.id.relayout);
        shareData.setFont(root, mFont);
        custom_dialog = CustomProgressDialog.customProgressDialog.createDialog(NewHomeNamePage.this);
        ControlProcess.getInstance().addActivity(this);
		NewHomeListPage.skip_check_network = true;
		intent = getIntent();
		bundle = intent.getExtras();
		Button back_bt = (Button)findViewById(R.id.home_back_bt);
		back_bt.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        final ClearableEditText home_name_et = (ClearableEditText)findViewById(R.id.home_name_et);
		Button ok_bt = (Button)findViewById(R.id.ok_bt);
		ok_bt.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The length is checked before anything is built, so an empty or over-long name
				// shows a dialog and starts nothing.
				if(home_name_et.getText().length() <= 0 ){
					MsgDialog md = new MsgDialog(NewHomeNamePage.this,R.string.cameraName_cannot_be_null);
					md.Show();
					return;
				} else if(home_name_et.getText().length() > 20 ){
					MsgDialog md = new MsgDialog(NewHomeNamePage.this,R.string.Max_password_length_is_20);
					md.Show();
					return;
				} 
				
				// Registered only after OK passes validation, so the check applies to later edits
				// of the field.
				TextWatcher watcher = new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// When resetText is set, this call is the echo of the rollback: the flag
						// is cleared and the text is left alone.
						if(resetText == false){
							Matcher matcher;
							int str_len = s.toString().length();
							int delta = str_len - tmp_str.length();
							// Example: tmp_str "ab" with the caret at 2 becomes "ab!!"; delta is
							// 2, so "!!" must match the whole pattern or the text reverts to "ab".
							if(delta >= 2){
								String input = s.toString().substring(cursorPos,str_len);
								matcher = pattern_for_camName.matcher(input);
								
								if(!matcher.matches() ){
									resetText = true;
									home_name_et.setText(tmp_str);
									home_name_et.invalidate();
								}
							}

						}else
							resetText = false;
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						// Skipped during a rollback so the saved text stays the pre-paste value.
						if(resetText == false){
							cursorPos = home_name_et.getSelectionEnd();
							tmp_str   = s.toString();
						}
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				};
				addControll = true;
				home_name_et.addTextChangedListener(watcher);
				imm.hideSoftInputFromWindow(home_name_et.getWindowToken(), 0);

				cd = new CameraData();
				String home_name = home_name_et.getText().toString();		
				cd.name = home_name;
				// The new CameraData carries only the name and save_admin; other fields are
				// expected to be filled by the add screen before it returns.
				cd.save_admin = 1;

				Bundle bundle = new Bundle(); 
				Intent intent = new Intent();
				bundle.putSerializable("CameraData", cd);				
				bundle.putInt("Home", from_home);
				intent.putExtras(bundle);
				intent.setClass(NewHomeNamePage.this, NewUseForItemlAddCamera.class);
				startActivityForResult(intent, 16);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case 16:
			// Polling state is reset on every result, even a cancelled one, so a retry starts with
			// the full 10 passes.
			alwayCheckCameraStatus = true;
			checkCameraCount = 10;
			if(Activity.RESULT_OK == resultCode){
				Bundle bundle = data.getExtras();
				cd = (CameraData)bundle.getSerializable("CameraData");

				if(cd != null){
					// The returned camera is stamped before storing: homeId copies camId, and
					// streaming, icon and gallery fields get fixed values.
					cd.homeId      = cd.camId;
					cd.streamingType = 0;
					cd.updateIcon = 1;
					cd.is_use_gallery = 0;
					shareData.camDataArrayList.add(cd);
					// The camera is added to the in-memory list first; on the failure branch
					// below, the dialog is only dismissed.
					if(shareData.addCamera2DB(NewHomeNamePage.this, cd) == true){
						//start check camera status
						//if camera offline, close dialog and popup notification.
						//else dismiss dialog and bring camera onlie.
						
						try {
							if(custom_dialog != null){
								custom_dialog.setMessage(getString(R.string.check_control_status));
								if(custom_dialog.isShowing() == false){
					                custom_dialog.show();
									// Cancelling abandons the add: polling stops and the camera is
									// removed from both the database and the list before the page
									// closes.
									custom_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					                    public void onCancel(DialogInterface dialog) {
					                        if(custom_dialog.isShowing() == true)
					                        	custom_dialog.dismiss();
											alwayCheckCameraStatus = false;
											checkCameraCount = 10;
											shareData.deleteCameraFromDB(cd.camId);
											shareData.camDataArrayList.remove(cd);
											Log.i(_TAG, "dialog is showing and control add failed!");
											finish();
					                    }
					                 });
								}
							}
						}catch(NullPointerException e){
							Log.i(_TAG, e.toString());
						}catch(IllegalArgumentException e){
							Log.i(_TAG, e.toString());
						}catch(WindowManager.BadTokenException e){
							Log.i(_TAG, e.toString());
						}
						
						msg = new Message();					
						// Runs on the main thread so the polling thread never touches the dialog
						// or finishes the activity itself.
						mHandler = new Handler(){
							@Override
							public void handleMessage(Message msg){
								switch(msg.what){
								case 0:
									try {
										if( (custom_dialog != null) &&  (custom_dialog.isShowing() == true))
										    custom_dialog.dismiss();
									}catch(NullPointerException e){
										Log.i(_TAG, e.toString());
									}catch(IllegalArgumentException e){
										Log.i(_TAG, e.toString());
									}catch(WindowManager.BadTokenException e){
										Log.i(_TAG, e.toString());
									}
									alwayCheckCameraStatus = false;
									// bundle is the extras of the add screen's result, so the
									// confirmed cd goes back to this page's caller in that same
									// bundle.
									bundle.putSerializable("CameraData", cd); 
									intent.putExtras(bundle);
							    	setResult(Activity.RESULT_OK, intent);
							    	finish();
									break;
								// The failure path undoes the add only if the dialog is still
								// showing; once it has been dismissed, the message is ignored.
								case 1:
									try {
										if( (custom_dialog != null) &&  (custom_dialog.isShowing() == true)){
											custom_dialog.dismiss();
											alwayCheckCameraStatus = false;
											checkCameraCount = 10;
											shareData.deleteCameraFromDB(cd.camId);
											shareData.camDataArrayList.remove(cd);
											MsgDialog md = new MsgDialog(NewHomeNamePage.this,R.string.this_control_have_problem);
											md.Show();
										}
									}catch(NullPointerException e){
										Log.i(_TAG, e.toString());
									}catch(IllegalArgumentException e){
										Log.i(_TAG, e.toString());
									}catch(WindowManager.BadTokenException e){
										Log.i(_TAG, e.toString());
									}
									break;
								}
								super.handleMessage(msg);
							}
						};
						
						new Thread(new Runnable(){
							@Override
							public void run() {
								while(alwayCheckCameraStatus == true){
									try {
										// Each pass first looks for the camera in the shared list,
										// then sleeps, requests a status refresh and decrements
										// the count. After 10 passes the count is 0, and the next
										// pass posts message 1.
										if(checkCameraCount > 0){
											Log.i(_TAG, "always check camera status");
											for(int p=0;p<shareData.camDataArrayList.size();p++){
												if(shareData.camDataArrayList.get(p).camId.equals(cd.camId)){													
													Log.i(_TAG, String.format("model id = %d, cd.function_bits[1]= %d", cd.model_id, cd.function_bits[1]));
													// Online means a positive model_id and bit value 8
													// set in function_bits[1]. For example, 9 & 8 = 8
													// passes, while 4 & 8 = 0 keeps polling.
													if(cd.model_id > 0 && ((8  == (cd.function_bits[1]&8))) ){
														//camera is online														
														cd = new CameraData();
														// cd is switched to the list's own entry so that the
														// object returned on success is the one the list
														// holds.
														cd = shareData.camDataArrayList.get(p);
														Log.i(_TAG, String.format("cd model id = %d", cd.model_id));
														msg = mHandler.obtainMessage();
														msg.what = 0;
														msg.sendToTarget();
													} 
													break;
												}
											}
											
											// The status request comes after the sleep, so the
											// first check sees only the data as it arrived.
											Thread.sleep(2000);
											
											//need to check this control on/off status.
											NewHomeListPage.sendCheckOneCamIDsOnlineStatusRequst(cd.camId);
											checkCameraCount--;
										}else{
											//control add failed and close this dialog and popup notification.
											alwayCheckCameraStatus = false;
											msg = mHandler.obtainMessage();
											msg.what = 1;
											msg.sendToTarget();
										}
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									
								}
							}
						}).start();
					}else {
						// When the database insert fails, no polling thread starts; the dialog is
						// only dismissed if one is showing.
						try {
							if( (custom_dialog != null) &&  (custom_dialog.isShowing() == true))
							    custom_dialog.dismiss();
						}catch(NullPointerException e){
							Log.i(_TAG, e.toString());
						}catch(IllegalArgumentException e){
							Log.i(_TAG, e.toString());
						}catch(WindowManager.BadTokenException e){
							Log.i(_TAG, e.toString());
						}
					}
				}else{
					// A RESULT_OK without CameraData only logs and shows a toast; the page stays
					// open.
					Log.e(_TAG, "onActivityResult, CameraData is NULL!");
					Toast.makeText(this, "onActivityResult, CameraData is NULL!", Toast.LENGTH_SHORT).show(); 
				}
			}
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		Log.e(_TAG, "Information-onBackPressed, get BACK key!!!");
		super.onBackPressed();
	}
	
	@Override
	protected void onPause() {
		Log.e(_TAG, "onPause");
		super.onPause();
	}	
}
