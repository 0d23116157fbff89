/*
 * Lists the Dropbox accounts kept in a local SQLite table and lets the user add an account, log in
 * again, delete an account or open one. On create, the table rows are read into the static
 * DropBoxDataArray, which EfficientAdapter draws. The create button starts DropBoxLogin for a
 * result. onActivityResult swaps the returned temporary key for a token with TokenTask, and
 * handler_button then chains NameTask, SizeTask and the database insert before it redraws the
 * list. The access_token, account_id, display_name and quota fields carry values between these
 * asynchronous steps, so each step depends on the step before it having filled them.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.client2.session.Session;
import com.cydenex.dropbox.AccountData;
import com.cydenex.dropbox.NameTask;
import com.cydenex.dropbox.SizeTask;
import com.cydenex.dropbox.TokenTask;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Activity that owns the account list; the list, the database helper and the adapter are static
 * fields, so each onCreate replaces them for every instance.
 */
public class DropBoxStart extends Activity implements AdapterView.OnItemClickListener {
	static final String _TAG = "DropBoxStart";

    /**
     * Database file opened by the helper that onCreate builds.
     */
    static final String DROPBOXDATABASE_FILE_NAME = "DropBoxAccountInfo.db";
    /**
     * Schema version handed to DropBoxSQLiteOpenHelper together with the table, field name and
     * field type arrays.
     */
    private final int version = 3;
    /**
     * One row of column names per table in dropboxtables; the order must match
     * accountEntryFieldsInDB, because rows are read back by index 0 to 5.
     */
    private final String[][] dropboxfieldNames = {
        {"f_UserName","f_AccessKey", "f_AccessSecret", "f_Access_token", "f_Account_id", "f_Quota"}
    };

    /**
     * Column types in the same order as dropboxfieldNames; quota is stored as TEXT, so it holds
     * the readable string, not a byte count.
     */
    private final String[][] dropboxfieldTypes = {
        {"TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT"} ,
    };
    /**
     * Column list for inserts; AddAccount2DB fills its values array in exactly this index order.
     */
    public static final String[] accountEntryFieldsInDB = {
        "f_UserName",   // 0
        "f_AccessKey",  // 1
        "f_AccessSecret", // 2
        "f_Access_token", // 3
        "f_Account_id", // 4
        "f_Quota", // 5   
    };


    //////////////////   Constants  ////////////////////
    public static final String APP_KEY = "YOUR_APP_KEY";  // Put in your app key
    public static final String APP_SECRET = "YOUR_APP_SECRET";  // Put in your app secret
    
    public static final Session.AccessType ACCESS_TYPE = Session.AccessType.APP_FOLDER;

	/**
	 * In-memory copy of the stored accounts. onCreate creates it, the load fills it, step 0x3
	 * appends to it and deletes remove from it; the adapter reads it directly, so every change
	 * needs notifyDataSetChanged.
	 */
	public static ArrayList<DropBoxData> DropBoxDataArray = null;
	/**
	 * Static so the static AddAccount2DB can reach it; it is set in onCreate, so no insert may run
	 * before that.
	 */
	public static DropBoxSQLiteOpenHelper DBdbHelper = null;
    /**
     * Only one table, and every query uses index 0.
     */
    public static String [] dropboxtables = {"DropBox_info_db"} ;
	private static final int YES_NO_MESSAGE = 5;

    /**
     * Column names of the three-column version 1 table.
     */
    public static final String[][] v1_dropbox_fieldNames = {
        // v1 table dropBox_info_db has three fields: 0, 1, 2
        {"f_UserName","f_AccessKey", "f_AccessSecret"}
    };
    private static final String ACCOUNT_PREFS_NAME = "prefs";
    private static final String ACCESS_KEY_NAME = "ACCESS_KEY";
    private static final String ACCESS_SECRET_NAME = "ACCESS_SECRET";
	
	/**
	 * Status bar height, measured on the first row tap from the top of the visible window frame;
	 * -1 means not measured yet.
	 */
	public static int statusBarHeight = -1;	
	/**
	 * Shared by the handler, the onResume timer and the row dialogs to redraw the list.
	 */
	static EfficientAdapter eadapter = null;
	/**
	 * Progress dialog shown while a login runs and closed by message 0x0.
	 */
	CustomProgressDialog custom_dialog;
	
	
	public static boolean last_network_check_success = false;
	/**
	 * Row count from the last database load.
	 */
	int db_size;
				
	/**
	 * User name of the row tapped last; the delete and re-login dialogs read it.
	 */
	String userString;
	DropBoxData pd;
		
	ListView dropboxListView;
    ZwaveShareData shareData = ZwaveShareData.instance();
    
	/**
	 * Drives the login sequence on the thread that created the activity. 0x1 fetches the display
	 * name, 0x2 the quota, 0x3 stores the account, and 0x0 refreshes the list and closes the
	 * progress dialog. 0x4 reports a failed login. Each step starts only from the previous step's
	 * onComplete; an onError closes the progress dialog and reports a failed login.
	 */
	private Handler handler_button = new Handler(){
		public void handleMessage(Message msg){
			
			switch(msg.what){
			    // Every path ends here, whether initial load, stored account or failure, so the
			    // list is redrawn and the dialog closed either way.
			    case 0x0:
			    	eadapter.notifyDataSetChanged();
					
			    	// Dismissing can throw once the activity window is gone; those exceptions are
			    	// only logged.
			    	try {
			    		if( custom_dialog != null )
							if( custom_dialog.isShowing() )
								custom_dialog.dismiss();
					} catch(IllegalStateException e) {
						Log.i("DbAuthLog", "Error authenticating", e);
					} catch (NullPointerException e) {
						Log.i(_TAG,e.toString());
					} catch(WindowManager.BadTokenException e) {
						Log.i(_TAG,e.toString());
					}
			    	break;
                case 0x1:
                    // Uses the access_token and account_id that TokenTask's onComplete stored in
                    // onActivityResult.
                    NameTask nameTask = new NameTask(access_token, account_id, new NameTask.Callback() {

                        @Override
                        public void onComplete(AccountData accountData) {
                            display_name = accountData.getDisplayName();
                            // display_name is set before message 2 is queued, so step 0x3 sees the
                            // new name.
                            handler_button.sendEmptyMessage(2);
                        }

                        @Override
                        public void onError(Exception e) {
                            Log.e(_TAG, "onError: nameTask");
                            // 0x0 is queued before 0x04, so the progress dialog closes before the
                            // failure alert appears.
                            handler_button.sendEmptyMessage(0x0);
                            handler_button.sendEmptyMessage(0x04);
                        }

                    });
                    nameTask.excute();
                    break;
                case 0x02:
                    // The quota lookup needs only the access token.
                    SizeTask sizeTask = new SizeTask(access_token, new SizeTask.Callback(){
                        @Override
                        public void onComplete(AccountData accountData) {
                            quota_normal = accountData.getQuota_normal();
                            // quota is turned into text by readableFileSize in step 0x3, and
                            // quota_normal is stored as a decimal string.
                            quota = accountData.getQuota();
                            handler_button.sendEmptyMessage(3);
                        }

                        @Override
                        public void onError(Exception e) {
                            Log.e(_TAG, "onError: sizeTask");
                            handler_button.sendEmptyMessage(0x0);
                            handler_button.sendEmptyMessage(0x04);
                        }

                    });
                    sizeTask.excute();
                    break;
                case 0x03:
                    // This local count shadows the db_size field. With an empty list the account
                    // is stored unconditionally. Otherwise add_account stays true only if no
                    // stored entry has the same user name, and the account is stored only
                    // if the create button started this login.
                    int db_size = DropBoxDataArray.size();
                    boolean add_account = false;
                    // With an empty token no record is built, but the 0x0 below still redraws the
                    // list.
                    if (!access_token.equals("")) {
                        DropBoxData db=new DropBoxData();
                        db.user_name = display_name;
                        // For example, a quota of 2147483648 bytes becomes "2 GB".
                        db.quota = readableFileSize(quota);
                        db.quota_normal = Long.toString(quota_normal);
                        db.access_token = access_token;
                        db.account_id = account_id;
                        if( db_size == 0 ) {
                            if( AddAccount2DB(DropBoxStart.this, db ) ) {
                                DropBoxDataArray.add(db);
                            }
                        } else if( db_size > 0) {
                            add_account = true;
                            for(int check=0; check<db_size; check++) {
                                // Matching uses the display name only, not the account id.
                                if(DropBoxDataArray.get(check).user_name.equals(db.user_name) == true) {
                                    add_account = false;
                                }
                            }
                        }

                        // create_account_click is set by the create button, also when a re-login
                        // calls performClick, and cleared when a row opens its folder list.
                        if (add_account == true && create_account_click == true) {
                            if( AddAccount2DB(DropBoxStart.this, db ) ) {
                                DropBoxDataArray.add(db);
                            }
                        }


                    }

                    handler_button.sendEmptyMessage(0x0);
                    break;
                case 0x04:
                    // Login failure
                    AlertDialogiOSLike ab2 = new AlertDialogiOSLike(DropBoxStart.this);
                    ab2.setMessage(R.string.dropbox_login_fail);
                    ab2.setCancelable(false);
                    ab2.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
                 
                        public void onClick(DialogInterface dialog, int id) { {
                            }
                        }
                    });
                    AlertDialog alert2 = ab2.create();
                    alert2.show();
                    break;
                default:
                    break;
			}
		}
	};
	

    /**
     * Appends every row of the account table to DropBoxDataArray, reading columns by position in
     * dropboxfieldNames order. If the helper or the list is null, it only logs.
     */
    private void loadDropBoxListFromDB2Array () {
        if(DBdbHelper!=null && DropBoxDataArray!=null) {
            String[] f = {"*"};
            Cursor c;
        
            c = DBdbHelper.select(dropboxtables[0], 
                                           f, 
                                           null, 
                                           null, 
                                           null, 
                                           null, 
                                           null);
            db_size = c.getCount();
            Log.i("DropBoxStart", "alex-initDropBox db count =" + c.getCount());
		    while (c.moveToNext()) {
		        DropBoxData db = new DropBoxData();
		        // quota_normal has no column and is not set here; only the readable quota text
		        // comes back.
		        db.user_name = c.getString(0); 
		        db.key       = c.getString(1); 
		        db.secret    = c.getString(2); 
		        db.access_token = c.getString(3); 
		        db.account_id = c.getString(4); 
		        db.quota = c.getString(5); 
		        Log.i("DropBoxStart", "+++++ db user name = " + db.user_name);
		        Log.i("DropBoxStart", "+++++  quota = " + db.quota);
		        Log.i("DropBoxStart", "+++++ db account_id = " + db.account_id);
		    	DropBoxDataArray.add(db);
            }
            // Closes the cursor once every row has been copied.
            c.close();
        } else {
            Log.e("DropBoxStart", "initCamList, error. either dbHelper or camDataArray is null");
        }  
    }
    
    /**
     * Inserts one account row and returns true only if the helper reports a non-negative row id.
     * On SQLException it logs each stored user name when debugging and returns false. The finally
     * block closes the cursor on every path.
     */
    private static boolean AddAccount2DB( Context context, DropBoxData db) {
    	String[] values = new String[6];
    	values[0] = db.user_name;
    	// Step 0x3 does not set key and secret, so these values are whatever DropBoxData holds by
    	// default.
    	values[1] = db.key;
    	values[2] = db.secret;
    	values[3] = db.access_token;
    	values[4] = db.account_id;
    	values[5] = db.quota;
    	
        String[] f = {"*"};
        Cursor c;
    
        // Cursor over every stored row; only the exception path reads it.
        c = DBdbHelper.select(dropboxtables[0], 
                                       f, 
                                       null, 
                                       null, 
                                       null, 
                                       null, 
                                       	null);
    	
    	try{
	    	 long rowid = DBdbHelper.insertOrThrow(dropboxtables[0], ///database table name
	    			accountEntryFieldsInDB,  	 ///field names
	    			values);

	    	 // A negative row id skips the return and reaches the failure log below.
	    	 if( 0 <= rowid ) {
	    		 return true;
	    	 }
    	}
    	catch(SQLException sex){
	    	
    		Log.e(_TAG,"Exception, " +  sex.toString() );

            String dbaccount = db.user_name; 
    	
            // Walks the stored rows for the debug log only; the method still returns false.
            while (c.moveToNext()) {
                String select_UserName = c.getString(0); 

	    	    if(dbaccount.equals(select_UserName))
	    		    ;
	    	
	    	    if(NewHomeListPage.Debug_only){
	    		    Log.i(_TAG,"select_camID ==" +select_UserName);   
	    	    }
            }
            return false;
	    }
    	finally {
    	    // Runs after either return as well, so the cursor is closed on success and on failure.
    	    c.close();
    	}
    	
        Log.e(_TAG,"addDropBox2DB, insert failed");
        return false;
    }

    /**
     * Deletes every row whose f_UserName equals user and shows a toast for each outcome. It
     * returns true when at least one row went; row_affected starts at -1, so a SQLException leaves
     * it negative and gives the failure toast, and 0 means no row matched.
     */
    private boolean deleteUserNameFromDB(String user) {
        boolean retd =false;
        int row_affected=-1;
        Log.i("DropBoxStart", "user " + user);
        String[] whereValue = {user};
    	try{
    		row_affected = DBdbHelper.delete(dropboxtables[0], "f_UserName=?", whereValue);
    		
    	}catch(SQLException se){
    		Log.e(_TAG, se.toString());
    	}
    	
    	if(1 <= row_affected){
			Toast.makeText(DropBoxStart.this, R.string.delete_dropbox_account_success, Toast.LENGTH_SHORT).show();
			retd = true;
		}
		else if(row_affected<0){
			Toast.makeText(DropBoxStart.this, R.string.delete_dropbox_account_failed, Toast.LENGTH_SHORT).show();
			
		}
		else{
			Log.e(_TAG, "What? No row has been deleted!");
			Toast.makeText(DropBoxStart.this, "What? No row has been deleted!", Toast.LENGTH_SHORT).show();

		}
    	
        return retd;
    	
    }

	/**
	 * Formats a byte count with 1024-based units. digitGroups is the whole part of log base 1024
	 * of size. For example, 1536 gives log10(1536)/log10(1024), about 1.06, so 1 group and "1.5
	 * KB". Zero or negative sizes give "0".
	 */
	public static String readableFileSize(long size) {
		if(size <= 0)
	        return "0";
	    final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
	    int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
	    // The pattern keeps at most one decimal and groups thousands with commas.
	    return new DecimalFormat("#,##0.#").format(size
	            / Math.pow(1024, digitGroups))
	            + " " + units[digitGroups];
	}
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle S_savedInstanceState) {
 	   
    	// A fresh list per creation, so nothing from an earlier instance is shown twice after the
    	// database load.
    	DropBoxDataArray = new ArrayList<DropBoxData>();
    	
        // Registers the activity with the shared ControlProcess instance.
        ControlProcess.getInstance().addActivity(this);
        // Installs CrashHandler unless SplashScreen's flag turns it off.
        if( !SplashScreen.disable_chash_handle) 
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(DropBoxStart.this));
               

        // The helper must exist before the load below reads the table.
        DBdbHelper = new DropBoxSQLiteOpenHelper(this, DROPBOXDATABASE_FILE_NAME, null,  version, dropboxtables, dropboxfieldNames, dropboxfieldTypes);

        super.onCreate(S_savedInstanceState);
        setContentView(R.layout.dropbox_list_tab);
        
        Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        ViewGroup  mView = (ViewGroup) findViewById(R.id.relayout);
        shareData.setFont(mView, mFont);
			
			// Not cancelable, so the user cannot close it while the login chain is running.
			custom_dialog = CustomProgressDialog.createDialog(this);    
			custom_dialog.setCancelable(false);
        
	        create_account = (Button) findViewById( R.id.c_button);
	        
	        create_account.setOnClickListener(new View.OnClickListener() {
	
	        	public void onClick(View v) {
	                // Marks this login as started by the user, which step 0x3 needs before adding
	                // to a non-empty list.
	                create_account_click = true;
	        		Intent intent = new Intent();
	        		intent.setClass( DropBoxStart.this, DropBoxLogin.class);
	        		// R.string.login serves as the request code that onActivityResult matches.
	        		startActivityForResult(intent, R.string.login);
	   		 
	        	}
	        });
            
	        Button back_btn = (Button) findViewById(R.id.back_button);
	        back_btn.setOnClickListener(new View.OnClickListener() {

	        	public void onClick(View v) {
	        		finish();
	        	}
	        });

	    	// Called on the main thread, this Runnable runs at once, so the list is filled before
	    	// the adapter is created below. The 0x0 message is handled after onCreate returns,
	    	// when eadapter is set.
	    	runOnUiThread(new Runnable() {
	    		
				public void run() {
					loadDropBoxListFromDB2Array();
					
					handler_button.sendEmptyMessage(0x0);
				}
			});
	    	
	    	

      		dropboxListView = (ListView) findViewById(R.id.drop_list);

      		// The adapter reads the static list, so it shows the rows loaded just above.
      		eadapter = new EfficientAdapter(DropBoxStart.this);
      		dropboxListView.setAdapter(eadapter);	    	

    }

    /**
     * Returns true when the package manager finds packageName; GET_UNINSTALLED_PACKAGES also
     * matches apps uninstalled with their data kept. NameNotFoundException gives false.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (ai != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installed;
    }

	/**
	 * Builds and shows a dialog offering to open the Dropbox app's store page; Cancel only closes
	 * it.
	 */
	protected Dialog onCreateInstallDialog() {
          String dropboxInstallString = getResources().getString(R.string.install_dropbox_app);

	   return new AlertDialogiOSLike(this)
	          .setIcon(R.drawable.alert_dialog_icon)
	    
	          .setMessage(dropboxInstallString)
	           .setPositiveButton(R.string.install, new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int whichButton) {
	                  // Any failure to start the view intent, such as no app to handle it, is
	                  // logged.
	                  try {
	                     // Open the Dropbox app page in the Play Store
	                    Intent i = new Intent(Intent.ACTION_VIEW);
	                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dropbox.android"));
	                    startActivity(i);
	                  } catch (Exception e) {
	                    Log.e(_TAG, e.toString());
	                  }
	                }
	              })
	          .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int whichButton) {
	                  
	                }
	              })
	          .show();
	      }


    @Override
    protected void onResume() {
        // Drops pending messages and callbacks on SeleteForePlaybackFunction's shared handler.
        SeleteForePlaybackFunction.handler.removeCallbacksAndMessages(null);
    	
    	
		// Redraws the list about every 2 seconds for 6 seconds, then once more in onFinish, so
		// changes made in the background appear.
		CountDownTimer ct = new CountDownTimer(6000, 2000) {

		     public void onTick(long millisUntilFinished) {
		    	eadapter.notifyDataSetChanged();
		    	
		     }

		     public void onFinish() {
		    	eadapter.notifyDataSetChanged();
		     }
		};
		ct.start();
    	
        super.onResume();
        Log.d(_TAG, "onResume" );
    }
    
    
    @Override
    protected void onDestroy() {
        // Clears the same shared handler as onResume.
        SeleteForePlaybackFunction.handler.removeCallbacksAndMessages(null);
    	
        super.onDestroy();
        Log.d(_TAG, "onDestroy" );
    }
    
    
	 @Override
	 public void onBackPressed() {
	        // Clears the shared handler before the default back handling finishes the activity.
	        SeleteForePlaybackFunction.handler.removeCallbacksAndMessages(null);
	        
	        super.onBackPressed();
	        Log.i(_TAG, "onBackPressed" );    
	 }	
	
	
	/**
	 * Required by AdapterView.OnItemClickListener; it only logs, and row taps go through the
	 * adapter's own click listeners.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Log.d(_TAG,"onItemClick");
		return ;
	}

    /**
     * Sends the bytes followed by one zero byte as a single UDP datagram to port 6000 on the
     * loopback address; a 3-byte name becomes a 4-byte packet. If the socket cannot be created, it
     * logs and returns.
     */
    private void Send_playback_Data( byte[] camname_array) {
		int i, j;
		int server_port = 6000;
		DatagramSocket send_playback_sock = null;
        int pkt_len = camname_array.length+1;
        byte[] msg = new byte[pkt_len];
        i=0; j=0; 

        while( i < camname_array.length)
            msg[j++] = camname_array[i++];
        // Null-terminate the packet
        msg[j]='\0';
    
		try {
			send_playback_sock = new DatagramSocket();
		} catch (SocketException se) {
			Log.e(_TAG, "SocketException = " + se.toString());
		}
    
		if (send_playback_sock == null) {
			Log.e(_TAG, "send_audio_sock error");
			return;
		}
    
		InetAddress local=null;
		try {
			local = InetAddress.getByName("127.0.0.1");
		} catch (UnknownHostException uhe) { 
			Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
		}
		DatagramPacket p = new DatagramPacket(msg, pkt_len, local,  server_port);
    
		try {
			send_playback_sock.send(p);
		} catch (IOException ie) {
			Log.e(_TAG, "IOException, ie = " + ie.toString());
		}
    }

    
    /**
     * Boxed Boolean shared by all instances; true for user-started logins, false after opening a
     * folder list.
     */
    static Boolean create_account_click = false;
    Button create_account;
    /**
     * quota_normal and quota are filled by SizeTask and read by step 0x3.
     */
    long quota_normal;
    long quota;
    /**
     * Handles DropBoxLogin's result. On RESULT_OK it reads "tempKey", removes the expired account
     * if a re-login asked for that, shows the progress dialog and starts TokenTask, whose
     * callbacks drive handler_button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case R.string.login:
            if (RESULT_OK == resultCode) {
                String tempKey = (String)data.getExtras().getSerializable("tempKey");
                // The old entry is removed before the new token is fetched, so it is gone even if
                // this login then fails.
                if(needDeleteOldDb){
                    
                    deleteUserNameFromDB(oldUserString);
                    // Removes the DropBoxData object captured from the tapped row.
                    DropBoxDataArray.remove(oldDb);
                    eadapter.notifyDataSetChanged();
                
                }
            	try {
            		if( custom_dialog != null )
						if( !custom_dialog.isShowing() )
            	    		custom_dialog.show();
				} catch (NullPointerException e) {
					Log.i(_TAG,e.toString());
				} catch(IllegalArgumentException e){
					Log.i(_TAG,e.toString());
				} catch(WindowManager.BadTokenException e) {
					Log.i(_TAG,e.toString());
				}
            	TokenTask tokenTask = new TokenTask(tempKey, new TokenTask.Callback() {

                    @Override
                    public void onComplete(AccountData accountData) {
                        // Both fields must be stored before 0x01 is sent, because NameTask reads
                        // them.
                        access_token = accountData.getAccessToken();
                        account_id = accountData.getAccountId();
                        if(access_token != null && !access_token.equals("")) {
                            handler_button.sendEmptyMessage(0x01);
                        } else {
    						// On an empty token the dialog is closed here and no 0x0 is sent, so
    						// the list is not redrawn on this path.
    						if (custom_dialog.isShowing())
							    custom_dialog.dismiss();
                            handler_button.sendEmptyMessage(0x04);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e(_TAG, "onError: tokenTask");
                        handler_button.sendEmptyMessage(0x0);
                        handler_button.sendEmptyMessage(0x04);

                    }
                    
                });
                tokenTask.excute();
            
            }

            break;
		default:
			break;
        }
        // Cleared after every result, including a cancelled one, so a cancelled re-login keeps the
        // old entry.
        needDeleteOldDb = false;
    	super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Set by the expired-account dialog and read when the login result arrives.
     */
    String oldUserString;
    boolean needDeleteOldDb = false;

    /**
     * These start as empty strings; step 0x3 calls equals on access_token.
     */
    String access_token = "";
    String account_id = "";
    String display_name = "";


	/**
	 * List adapter showing the stored Dropbox accounts
	 */
	private class EfficientAdapter extends BaseAdapter{
		/**
		 * Inflater for new rows.
		 */
		private LayoutInflater mInflater;

		public EfficientAdapter( Context context ){
			mInflater = LayoutInflater.from( context );
		}

		/**
		 * Returns 0 while the static list is null.
		 */
		public int getCount(){
			return DropBoxStart.DropBoxDataArray==null ? 0 : DropBoxStart.DropBoxDataArray.size();

		}


		/**
		 * Returns the position itself, not the DropBoxData.
		 */
		public Object getItem(int position){

			return position;
		}


		public long getItemId(int position){
			return position;
		}
        
		/**
		 * Returns convertView unchanged, possibly null, when the list is empty or the position is
		 * past its end.
		 */
		public View getView(int position, View convertView, ViewGroup parent){
			int DroplistDataArray_count = DropBoxDataArray.size();
			
			if(DroplistDataArray_count<=0){
				return convertView;
			}
			else if( position>=DroplistDataArray_count ){
				Log.e(_TAG,"getView, position = "+position+", camDataArray_count = "+DroplistDataArray_count );
				return convertView;
			}
			
			ViewHolder holder;

			// New row: sets fonts, context menus and one shared click listener on the row and on
			// each of its three children, then stores the holder as the row's tag.
			if( convertView==null ){
				convertView = mInflater.inflate( R.layout.dropbox_list_layout, null);	
				String fontPath = "fonts/HELVETICANEUELTPRO-TH.ttf";
				Typeface mFont = Typeface.createFromAsset(getAssets(), fontPath);
			
				registerForContextMenu(convertView);
				convertView.setClickable(true);
				holder = new ViewHolder();
				holder.userName = (TextView) convertView.findViewById(R.id.userName);
				holder.userName.setTypeface(mFont);
				holder.userName.setSelected(true);
				registerForContextMenu(holder.userName);
				

				holder.quota_normal = (TextView) convertView.findViewById(R.id.quota_status);
				holder.quota_normal.setTypeface(mFont);
				registerForContextMenu(holder.quota_normal);
				
				holder.forward_arrow = (ImageView) convertView.findViewById(R.id.forwardArrow);
				registerForContextMenu(holder.forward_arrow);
				// The listener ignores position and finds the row from the clicked view, so
				// recycled rows still act on the account they show.
				OnItemClickListener oitc = new OnItemClickListener(position);
				
				holder.userName.setOnClickListener(oitc);
				holder.quota_normal.setOnClickListener(oitc);
				holder.forward_arrow.setOnClickListener(oitc);
				convertView.setOnClickListener(oitc);
				 
				 convertView.setTag( holder );

				 
			}
			else{
				 holder = (ViewHolder) convertView.getTag();
				 // Recycled rows get the logout image on the arrow; newly inflated rows keep the
				 // layout's image.
				 holder.forward_arrow.setImageResource(R.drawable.new_home_btn_logout_event);
			}
				 
			DropBoxData db = DropBoxDataArray.get(position);
			holder.userName.setText(db.user_name);
			holder.quota_normal.setText(db.quota);
			// Rebinding each time keeps holder.db pointing at the account this row now shows.
			holder.db = db;

			return convertView;

		}

		/**
		 * Per-row view cache kept in the row's tag; db is the account bound to the row.
		 */
		class ViewHolder{
			TextView userName;
			ImageView forward_arrow;
			DropBoxData db;
			TextView quota_normal;
		}

		/**
		 * Click listener for the rows of the account list
		 **/
				private class OnItemClickListener implements View.OnClickListener {
				
				
					/**
					 * The position argument is not kept.
					 */
					OnItemClickListener(int position){}
				
				
				/**
				 * Finds the tapped row and its user name, then picks one action: the arrow asks to
				 * delete the account, an account without a token offers a fresh login, and any
				 * other account opens its folder list.
				 */
				public void onClick( View arg0 ){
					Log.i(_TAG, "robin: onClick");
					
					// Measured only once, while the cached value is still -1.
					if( statusBarHeight<0 ){
						Rect rect = new Rect();
						Window win = DropBoxStart.this.getWindow();
						win.getDecorView().getWindowVisibleDisplayFrame(rect);
						statusBarHeight = rect.top;
					}
					
					DropBoxListLayout cll;
					{
						int id = arg0.getId();
						// A tap on the row itself uses that view; a tap on a child view uses its
						// parent as the row.
						if( R.id.dropboxListLayout==id ){
						Log.i(_TAG,"Rx CameraListLayout click");
						cll = (DropBoxListLayout) arg0;
						}
						else{
						   cll = (DropBoxListLayout) arg0.getParent();
						}
					}
					

                     if(cll != null){
						TextView tv = (TextView) cll.findViewById(R.id.userName);
						// The label text is the db.user_name that getView set, so it is the key
						// for deleting.
						userString = tv.getText().toString();
						Log.i(_TAG, "onClick, camName = "+tv.getText().toString());
					}
					
					{
						
						int id = arg0.getId();
						Log.i(_TAG,"id = " + id);
						
						// Holder that getView stored as the row's tag.
						ViewHolder holder = (ViewHolder) cll.getTag();
						
						if(R.id.forwardArrow == id){
							
							AlertDialogiOSLike ab = new AlertDialogiOSLike(DropBoxStart.this);
							ab.setMessage(R.string.delete_dropbox_account);
							ab.setCancelable(false);
							ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){

								public void onClick(DialogInterface dialog, int id) {
									
									try {
									    // Deletes by user name in the table, then removes this
									    // exact object from the list and redraws.
									    deleteUserNameFromDB(userString);
									    DropBoxDataArray.remove(holder.db);
									    eadapter.notifyDataSetChanged();
									    
									} catch (Exception e) {
										Log.e(_TAG, e.toString());
									}
									
								}
							});
							
							ab.setNegativeButton(R.string.no, null);
							
							AlertDialog alert = ab.create();
							alert.show();
							
							
						    Log.i(_TAG, "got forwardArrow click" + " userString = " + userString);

						}
						else if(holder.db.access_token == null || holder.db.access_token.equals("") ) {
							AlertDialogiOSLike ab2 = new AlertDialogiOSLike(DropBoxStart.this);
							ab2.setMessage(R.string.dropbox_account_expired);
							ab2.setCancelable(false);
							ab2.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int id) {

									try {
									    // Stores which entry to replace, then performClick starts
									    // DropBoxLogin as the create button does; onActivityResult
									    // removes the old entry when the login returns OK.
									    oldUserString = userString;
									    oldDb = holder.db;
									    needDeleteOldDb = true;
									    create_account.performClick();
									    
									} catch (Exception e) {
										Log.e(_TAG, e.toString());
									}
									
								}
							});
							
							ab2.setNegativeButton(R.string.cancel, null);
							
							AlertDialog alert2 = ab2.create();
							alert2.show();
						}
						else {
							// Open the account's folder list
							create_account_click = false;
							Intent intent = new Intent();
							Bundle savedData = new Bundle();
                            // Passes the whole account to DropBoxFolderList under the
                            // "DropBoxData" key.
                            savedData.putSerializable("DropBoxData", holder.db);
							intent.putExtras(savedData);

							intent.setClass(DropBoxStart.this, DropBoxFolderList.class );							
							startActivity(intent);
							
				    	}
						
					}
				}
			}
	}

	/**
	 * Entry that a successful re-login removes.
	 */
	DropBoxData oldDb;
    
}
