/*
 * Shows an information screen with the app version, an optional push status line, free and total
 * internal storage, help links, and an import of a camera list from another installed package's
 * backup database. The import goes from a click through isAppInstalled and a yes/no dialog into
 * importBackupCameraListToDB. That method copies the backup, reads its camList rows into
 * CameraData, drops cameras already in shareData and returns the rest as an activity result.
 * Separately, send_zwave_cmd stores a payload in fields that zwave_binery_on_off reads and sends
 * over loopback UDP; each good reply advances to the next command in a repeating cycle.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenex.utility.AppUtils;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Information extends Activity{
        static final String _TAG = "mCamView-Information";
        RelativeLayout gen ;
        /**
         * Static, so the version string is looked up once and reused by later instances; it stays
         * null, and is looked up again by the next instance, only while getSoftwareVersion fails.
         */
        static String versionNumber = null;
        ZwaveShareData shareData = ZwaveShareData.instance();
        /**
         * Built during field initialization, before onCreate runs; it describes the partition from
         * Environment.getDataDirectory and feeds both size getters through getUsedMemorySize.
         */
        StatFs stat = getStatFs();
        /**
         * Both sizes are in bytes despite the name availableMegs, and they stay 0 if
         * getUsedMemorySize catches an exception, which readableFileSize then shows as "0".
         */
        long totalSize = 0;
        long availableMegs = 0;
		private final String GEN_PACKAGE_NAME =  "com.cydenex.mCamView";
		private final String PCI_PACKAGE_NAME =  "com.planex.CameraIppatsu";
		/**
		 * Package whose backup list the import reads; the click handler in onCreate refuses the
		 * import when this package is absent.
		 */
		private final String LOREX_PACKAGE_NAME =  "com.lorexcorp.lorexping";
        /**
         * Number of function bit columns, f_function_bits_0 to f_function_bits_6, copied into each
         * imported camera.
         */
        int FUNCTION_BITS_SIZE = 7;
        boolean Debug_only = false;
        /*import and export start*/        
        final static String[] tables = {"camList"};

        /**
         * Parallel to lorex_fieldTypes, with one inner array per entry of tables (here only
         * camList) holding 21 column names. importBackupCameraListToDB reads the cursor by
         * position, so index 0 is the camera id, 8 the registration id and 14 to 20 the function
         * bits; reordering this list would shift every field read there.
         */
        private final String[][] lorex_fieldNames = {
                /**
                 * Lorex camera.
                 */
                {
                        // camera family
                        "f_camId", "f_camName", "f_password", "f_streamingType", "f_updateIcon",
                        "f_saveAdmin", "f_savaAccount", "f_savaPassword", "f_registrationId",
                        "f_push_trigger", "f_support_sdCard",
                        "f_support_speaker",
                        "f_speaker_volume", "f_mute_status",
                        // support function device type
                        "f_function_bits_0",
                        "f_function_bits_1",
                        "f_function_bits_2",
                        "f_function_bits_3",
                        "f_function_bits_4",
                        "f_function_bits_5",
                        "f_function_bits_6",
                }
        };

        /**
         * One SQL type per name in lorex_fieldNames at the same index; both inner arrays hold 21
         * entries and must stay the same length.
         */
        private final String[][] lorex_fieldTypes = {
                /**
                 * Lorex camera.
                 */
                {
                        "text PRIMARY KEY", "text", "text", "integer default 0",
                        "integer default 1",
                        "integer default 0", "text", "text", "text", "integer", "integer",
                        "integer",
                        "integer", "integer", "integer", "integer", "integer", "integer",
                        "integer", "integer", "integer"
                }
        };
              /*import and export end*/      
        
        /*  get all ZWave info start  */
        final String W_TAG = "william";
        /**
         * Shown by onPreExecute when set, and dismissed on every error and after each full command
         * cycle.
         */
        CustomProgressDialog get_info_dialog;
        /**
         * Three eight-value payloads that differ only in their second value; send_zwave_cmd picks
         * one and the task sends it under tag 249.
         */
        int[] GET_ALL_NODES_INFO_DATA = {0, 207, 0, 4, 0, 0, 0, 0};
        int[] ROOM_GET_ALL_INFO_DATA =  {0, 218, 0, 4, 0, 0, 0, 0};
        int[] SCENE_GET_ALL_INFO_DATA = {0, 227, 0, 4, 0, 0, 0, 0};

        /**
         * Shared between send_zwave_cmd, which sets these before starting the task, and
         * doInBackground, which reads them while building the packet; send_zwave_type is also read
         * back in onPostExecute to pick the next command.
         */
        int[] send_cmd_data;
        int[] channel_number = {0,0};
        CameraData williamCd;
        int send_zwave_type;
        /**
         * All five values are zero; every command case in send_zwave_cmd points req_type at this
         * same array, which goes out under tag 248.
         */
        int[] req_get_type = {0,0,0,0,0};
        int[] req_type;
        
        /**
         * Values sent under tags 14 and 15 of each packet.
         */
        String Admin_data[]  = new String[2];
        /**
         * Counts completed 5, 19, 25 cycles; it is only shown in the error dialogs, telling how
         * many rounds passed before a failure.
         */
        int sendCount = 0;
        /*  get all ZWave info end  */
        
                @Override
        protected void onCreate(Bundle savedInstanceState) {
                		    // The layout must be set before any findViewById below, which would
                		    // otherwise return null.
                		    super.onCreate(savedInstanceState);
                		    setupCustomLayout();
                	        Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
                	        ViewGroup root = (ViewGroup) findViewById(R.id.relayout);  
                            shareData.setFont(root, mFont);
                		    ControlProcess.getInstance().addActivity(this);
                		    // When the flag is false, uncaught exceptions on any thread go to
                		    // CrashHandler; the handler is set process-wide, not only for this
                		    // screen.
                		    if (!SplashScreen.disable_chash_handle) {
                		    	Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
                		    }
                		    gen = (RelativeLayout)findViewById(R.id.gen_information_layout);
                            // A null result leaves the cached value null, so the next instance
                            // tries again.
                            if(versionNumber==null)versionNumber = getSoftwareVersion();
                            TextView tv = (TextView) findViewById(R.id.version_number);
                            // A null status counts as empty, and then the version is shown alone;
                            // otherwise version and status appear on separate lines after a
                            // leading line break.
                            String push_status = NewHomeListPage.device_push_status == null ?"":NewHomeListPage.device_push_status;
                            if(push_status.equalsIgnoreCase(""))tv.setText(versionNumber);
                            else tv.setText("\n"+versionNumber+"\n"+push_status);
                            // Tapping the version text stores an empty registration id through
                            // Registrar.
                            tv.setOnClickListener(new View.OnClickListener(){
                                    public void onClick(View v){
                                    	Registrar.setRegistrationId(Information.this, "");
                                    }
                            });
		                    Button cancel_btn = (Button) findViewById(R.id.cancel_bt);
		                    cancel_btn.setOnClickListener(new View.OnClickListener(){
				                    @Override
				                    public void onClick(View v) {
				                            finish();
				                    }
		                    });
		                    
                            TextView available = (TextView)findViewById(R.id.available); 
                            TextView total = (TextView)findViewById(R.id.total);
                            // Must run before the two readableFileSize calls, because it fills
                            // availableMegs and totalSize from stat.
                            getUsedMemorySize();
                            String available_value = readableFileSize(availableMegs);
                            String total_value = readableFileSize(totalSize);
                            available.setText(available_value);
                            total.setText(total_value);

                            RelativeLayout layout = (RelativeLayout) findViewById(R.id.help);
                            View guide_of_alexs_setup = findViewById(R.id.guide_of_alexs_setup);
                            // The guide row is hidden, though its text still has a click handler
                            // that opens HelpforAlexa.
                            guide_of_alexs_setup.setVisibility(View.GONE);
                            TextView alexs_setup_txt = (TextView) findViewById(R.id.guide_of_alexa_setup_txt);
                            alexs_setup_txt.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
		                            Intent intent = new Intent();
		                            intent.setClass(Information.this, HelpforAlexa.class);
		                            Information.this.startActivity(intent);									
								}
                            });
                			TextView alexa_txt = (TextView) findViewById(R.id.help_txt);
                			alexa_txt.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
		                            Intent intent = new Intent();
		                            Bundle bundle = new Bundle();
                                    // The Bundle carries isFirst as false to the help screen, and
                                    // the push_left animations replace the default transition.
                                    bundle.putSerializable("isFirst", false);
                                    intent.putExtras(bundle);		                            
		                            intent.setClass(Information.this, HelpforLorex.class);
		                            Information.this.startActivity(intent); 
		                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);									
								}
                            });
                			

                            RelativeLayout import_layout = (RelativeLayout) findViewById(R.id.camera_list_import);
                            TextView solidImport = (TextView) findViewById(R.id.camera_list_import_txt);
                            solidImport.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {
                                            // The import is offered only when the package named by
                                            // LOREX_PACKAGE_NAME is installed, since the backup is
                                            // read from that package's external files directory;
                                            // otherwise an error dialog is shown instead.
                                            if (!isAppInstalled(Information.this, LOREX_PACKAGE_NAME)) {
                                                showErrorDialog(R.string.camera_list_import_fail,
                                                                R.string.camera_list_import_fail_check_upgrade_lorex);
                                            } else {
                                                getImportAlertDialog(
                                                                R.string.camera_list_import_confirm_title,
                                                                R.string.camera_list_import_confirm_message_lorex,
                                                                LOREX_PACKAGE_NAME);
                                            }
                                    }
                            });
                }
        /**
         * Sends one framed command over UDP to port 6037 on the loopback address and waits for one
         * reply; the command comes from send_cmd_data and req_type, set by send_zwave_cmd.
         * doInBackground returns the raw receive buffer, or null on any failure. onPostExecute
         * then parses it and either reports an error in a dialog or starts the next command of the
         * 5, 19, 25 cycle.
         */
        private class zwave_binery_on_off extends AsyncTask<String, Void, byte[]> {
                @Override
                protected void onPreExecute() {
                        try{
                                // Shows the progress dialog only when one exists and is hidden;
                                // the catches cover a window that is already gone, so a finished
                                // activity only logs.
                                if (get_info_dialog != null && get_info_dialog.isShowing() == false) {
                                        get_info_dialog.show();
                                }
                        }catch(NullPointerException e ) {
                                Log.i(_TAG, e.toString()); 
                        }catch(IllegalArgumentException ae ) {
                                Log.i(_TAG, ae.toString()); 
                        }catch(WindowManager.BadTokenException be) {
                                Log.i(_TAG, be.toString()); 
                        }
                }

                /**
                 * Runs off the UI thread; args[0] is the camera id placed under tag 2.
                 */
                @Override
                protected byte[] doInBackground(String... args) {
                        String camid = args[0];
                        DatagramSocket sock = null;
                        try {
                                // Size used both for the socket receive buffer and for the array
                                // that holds the reply, 1 MiB.
                                int msgSize = 1048576; 
                                sock = new DatagramSocket();
                                // receive blocks at most 43 seconds; the timeout arrives as
                                // SocketTimeoutException, a subclass of InterruptedIOException,
                                // and ends in the null return below.
                                sock.setSoTimeout(43000);

                                // Replacing the static list starts each packet from empty; the two
                                // bytes after the sync word are length placeholders, filled in
                                // once the final size is known.
                                ByteArrayList.list = new ArrayList<Byte>();
                                //sync word  ABCD
                                ByteArrayList.list.add((byte)0xAB);
                                ByteArrayList.list.add((byte)0xCD);
                                
                                //payload len 
                                ByteArrayList.list.add((byte)0x00);  
                                ByteArrayList.list.add((byte)0x00);
                                
                                // This byte sits at index 4, ahead of the tagged fields, and the
                                // 0xFE byte added last closes the frame.
                                ByteArrayList.list.add((byte)0x02);
                                
                                ByteArrayList.add2(253);
                                ByteArrayList.add2(1, channel_number, 1);        
                                ByteArrayList.add2(2, camid); 
                                ByteArrayList.add2(14, Admin_data[0]);
                                ByteArrayList.add2(15, Admin_data[1]);
                                ByteArrayList.add2( 248, req_type, req_type.length);
                                ByteArrayList.add2( 249, send_cmd_data, send_cmd_data.length);
                                //end byte 
                                ByteArrayList.list.add((byte)0xFE);

                                // The length field counts everything after the first four bytes,
                                // that is, after the sync word and the length itself. For a
                                // 300-byte packet it is 296, or 0x0128, so pl_h is 0x01 and pl_l
                                // is 0x28.
                                int pkt_len = ByteArrayList.list.size();
                                byte pl_h = (byte)( (pkt_len-4) >> 8);
                                byte pl_l = (byte)( (pkt_len-4) & 0xFF);
                                ByteArrayList.list.set(2,pl_h);
                                ByteArrayList.list.set(3,pl_l);

                                byte[] msg = ByteArrayList.getByteArray();

                                InetAddress ip;       
                                // A failed lookup or send returns null, which onPostExecute
                                // reports as a null reply.
                                try {
                                        ip = InetAddress.getByName("127.0.0.1");
                                } catch(UnknownHostException uhe) {
                                        Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
                                        return null;
                                }
                                int serverport = 6037;
                                DatagramPacket p = new DatagramPacket(msg, pkt_len, ip, serverport);

                                try {
                                        sock.send(p);
                                } catch(IOException ie) {
                                        Log.e(_TAG, "IOException, ie = " + ie.toString());
                                        return null;
                                }
                                // The whole 1 MiB array is returned whatever the reply size;
                                // parseReply takes the real length from bytes 2 and 3.
                                byte[] toSnd = new byte[msgSize];
                                DatagramPacket rcvPkt = new DatagramPacket(toSnd,toSnd.length);

                                try {
                                        sock.setReceiveBufferSize(msgSize);
                                        sock.receive(rcvPkt);
                                } catch (InterruptedIOException iioexc) {
                                        Log.i(_TAG, "b sock.receive timeout!!!");  
                                        return null;
                                } catch (IOException ioexc) {
                                        Log.e(_TAG, "IOException, ie = " + ioexc.toString());
                                        return null;
                                } 
                                // The finally block closes the socket again on every path,
                                // including the early returns.
                                sock.close();
                        
                                return toSnd;
                        } catch (SocketException se) {
                                Log.e(_TAG, "SocketException = " + se.toString());
                        } finally {
                                if (sock != null)
                                        sock.close();
                        }
                        return null;
                }
                @Override
                protected void onPostExecute(byte[] rxMsg) {
                        // A null result stands for any send, receive or socket failure; the dialog
                        // shows sendCount and the command type.
                        if(rxMsg==null){
                                Log.e(W_TAG," DO Get "+send_zwave_type+"rxMsg = Null");
                                get_info_dialog.dismiss();
                        		String msg = 
                                			"sendCount = "+sendCount+
                                			"\nDO Get "+send_zwave_type+"rxMsg = Null";
	                            DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {            
	                                    @Override
	                                    public void onClick(DialogInterface dialog, int id) {
	                                    }
	                            };
	                            MsgDialog md = new MsgDialog( Information.this, R.string.error, 
	                                            msg, false, R.string.ok, ocl);
	                            md.Show();                                
                        }else{
                                // Zero means success; any other value is shown with the command
                                // type and ends the cycle, because no next command is sent.
                                int failedReason = parseReply(rxMsg);
                                if(failedReason != 0){
                                        Log.e(W_TAG," DO Get "+send_zwave_type+" failedReason = "+failedReason);
                                        get_info_dialog.dismiss();
		                        		String msg = 
	                                			"sendCount = "+sendCount+
                    							"\nDO Get "+send_zwave_type+" failedReason = "+failedReason;
		                            DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {            
		                                    @Override
		                                    public void onClick(DialogInterface dialog, int id) {
		                                    }
		                            };
		                            MsgDialog md = new MsgDialog( Information.this, R.string.error, 
		                                            msg, false, R.string.ok, ocl);
		                            md.Show();                                
                                }else{
                                	
                                        // Each success sends the next command: 5, then 19, then
                                        // 25. After 25 the counter rises and the cycle restarts at
                                        // 5, so it repeats until a reply is null or fails. A type
                                        // other than these three leaves the dialog showing and
                                        // sends nothing.
                                        switch(send_zwave_type){
                                                case 5:
                                                send_zwave_cmd(19);
                                                Log.e(W_TAG," 5 OK");
                                                break;
                                                case 19:
                                                send_zwave_cmd(25);
                                                Log.e(W_TAG," 19 OK");
                                                break;
                                                case 25:
                                                Log.e(W_TAG," 25 OK");
                                                get_info_dialog.dismiss();
                                                sendCount+=1;
                                            	Log.e(W_TAG,"sendCount = "+sendCount);
                                                // onPostExecute runs on the UI thread, so this 100
                                                // ms pause holds it before the next round starts.
                                                int sleep=100;
                                                try {
                                                        Thread.sleep(sleep);
                                                } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                }
                                                // poll the node info again from the start
                                                send_zwave_cmd(5);
                                                break;
                                        }
                                }
                        }
                }
                /**
                 * Checks the header in order before scanning tags: -1 for a wrong sync word, -2
                 * for a version other than 1, -3 for a type other than 254. The first failing
                 * check decides the code.
                 */
                int parseReply(byte[] pkt){
                        // here parse the got message, return the value
                        // return value: 0 is success, others are errors
                        // expected format to parse:
                        // pkt[0] = 0xab, pkt[1] = 0xcd
                        // pkt[5] = 0xfe, pkt[6] = protocolVersion = 1
                        // a property value is at "pos+2"
                        byte protocolVersion = 1;
                        // Both codes start at 1, so a reply with neither tag 9 nor a nonzero tag
                        // 102 counts as a failure.
                        byte responseCode = 1;
                        byte failedReason = 1;
                        byte modelID = 0;
                        int windowSize = 0;
                        if (pkt[0] != (byte) 0xab || pkt[1] != (byte) 0xcd) {
                                Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
                                                pkt[0], pkt[1]));
                                return -1;
                        }

                        if (protocolVersion != (int) pkt[6]) {
                                Log.e(_TAG,
                                                String.format("message format version %d incorrect", (int) pkt[6]));
                                return -2;
                        }

                        // The type byte is compared unsigned, since as a signed Java byte 0xFE
                        // would read as -2.
                        if (254 != (Utility.toUnsigned(pkt[5]))) {
                                Log.e(_TAG, String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", (int) pkt[5],
                                                254));
                                return -3;
                        }
                        // Payload length from bytes 2 and 3 as an unsigned big-endian value, for
                        // example 0x01 and 0x10 give 272; it bounds both the debug dump and the
                        // tag scan.
                        int len = ((Utility.toUnsigned(pkt[2]))<<8) + (Utility.toUnsigned(pkt[3]));
                        int sta;
                        // The byte dump runs only when NewHomeListPage.Debug_only is set.
                        if(NewHomeListPage.Debug_only){
                        for(int i=0;i<len;i++){
                        	Log.i(_TAG, String.format("data [%d] = 0x%x", i, pkt[i]));
                        }
                    	}
                        // Each element is a tag byte, a length byte and that many value bytes, so
                        // the next tag is at sta + length + 2. The scan starts at index 6, so the
                        // version byte is read as the first tag. For tag 9 with length 1 at sta =
                        // 10, the value is at 12 and the next tag at 13.
                        for (sta = 6; sta < len; sta = sta
                                        + (Utility.toUnsigned(pkt[sta + 1])) + 2) {
                                // Unknown tags are skipped by their length, and a later copy of a
                                // tag overwrites an earlier one.
                                switch (pkt[sta]) {
                                case 10: // failedReason
                                        failedReason = pkt[sta + 2];
                                        break;
                                case 9: // responseCode
                                        responseCode = pkt[sta + 2];
                                        break;
                                case 102:
                                        // The two value bytes combine big-endian, so 0x00 and 0x40
                                        // give 64.
                                        windowSize = ((Utility.toUnsigned(pkt[sta + 2])) << 8)
                                                        + (Utility.toUnsigned(pkt[sta + 3]));
                                        break;
                                }
                        }
                        // Any nonzero window size counts as success and clears both codes, even
                        // when tag 9 or 10 reported an error.
                        if (windowSize != 0) {
                                responseCode = 0;
                                failedReason = 0;
                        }
                        Log.d(_TAG, "Parse done!");

                        // Only responseCode decides success. On failure, failedReason is returned,
                        // and it stays 1 when no tag 10 was present. A zero failedReason gives
                        // responseCode instead, so the caller always sees a nonzero value.
                        if (0 == responseCode) {
                                Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
                                return 0;
                        } else {
                                Log.e(_TAG, String.format(
                                                "responseCode = %d, failedReason = %d", responseCode, failedReason));
                                return failedReason != 0 ? failedReason : responseCode;
                        }
                }
        }

    /**
     * Copies the file at inputPath into the app's external files directory under fileName,
     * replacing any file of that name. A missing source throws before the output is opened, and
     * the caller treats every IOException as a failed import.
     */
    public void copy(String inputPath, String fileName) throws IOException {
		File src = new File(inputPath); 
		InputStream fis = new FileInputStream(src);
		File s_decFile = new File(AppUtils.mContext.getExternalFilesDir(null), fileName);
		OutputStream fos = null;
		try {
			fos = new FileOutputStream(s_decFile);
			// Reads in 1 KB chunks until read returns -1 at the end of the stream.
			byte[] buf = new byte[1024];
			int len ; 
			while ((len = fis.read(buf)) > 0) { 
				fos.write(buf, 0, len); 
			} 
		} finally {
			// The nested finally still closes the output when closing the input throws; fos is
			// null only when creating the output failed.
			try {
				fis.close(); 
			} finally {
				if (fos != null) fos.close(); 
			}
		}
    }

    /**
     * Runs on the UI thread from the dialog's yes button. It copies the backup into this app's
     * external files directory and opens the copy with the schema arrays above. Each valid, new
     * row becomes a CameraData, and the list goes back through setResult before finishing. A
     * missing or unreadable backup shows the failure dialog instead. An empty table, or one whose
     * rows all exist already, only shows the success toast.
     */
    protected void importBackupCameraListToDB(String packgeName) {
            // The backup is read from the external files directory of packgeName, the package
            // passed in from the import dialog.
            String DB_PATH = "/sdcard/Android/data/" + packgeName + "/files/list_backup";            
             try {
				copy(DB_PATH,"list_backup");
             } catch (IOException e) {
				showImportFailDialogbyCustom(); //camera_list_import_fail_message_lorex
				e.printStackTrace();
            	return;
             }
             // From here on DB_PATH points at the copy, so the database is opened from this app's
             // own directory.
             DB_PATH = AppUtils.mContext.getExternalFilesDir(null)+"/list_backup";

            Log.e(_TAG, DB_PATH);
            Log.e(_TAG, "DB exit = " + new File(DB_PATH).exists());
            if (!new File(DB_PATH).exists()) {
                    showImportFailDialogbyCustom();
                    return;
            }
            // Opens the copy with version 5, the table list and the column definitions above.
            MySQLiteOpenHelper dbHelper = new MySQLiteOpenHelper(this, DB_PATH, null, 5,
                            tables, lorex_fieldNames, lorex_fieldTypes);
            String[] f = {"*"};
            Cursor c = dbHelper.select(tables[0], f, null, null, null, null, null);
            Log.e(_TAG, "initCamList db count =" + c.getCount());
            // An empty table gets the same success toast as a list that holds only cameras that
            // exist already.
            if (c.getCount() == 0) {
                    showToastFromString(R.string.camera_list_import_success);
            } else {
                    ArrayList<CameraData> importCameraList = new ArrayList<CameraData>();
                    while (c.moveToNext()) {
                            CameraData cd = new CameraData();
                            cd.camId = c.getString(0);
                            // The camera id becomes a directory name below, so an id that is
                            // empty, contains a separator or resolves outside the files directory
                            // skips the whole row.
                            if (!isInFilesDir(cd.camId)) {
                                    Log.e(_TAG, "Invalid camera id in backup, skipped");
                                    continue;
                            }
                            cd.name = c.getString(1);
                            cd.password = c.getString(2);
                            cd.streamingType = c.getInt(3);
                            cd.save_account = c.getString(6);
                            cd.save_password = c.getString(7) ;
                            // A null stored id becomes empty. With support_igetui,
                            // GexinSdkMsgReceiver.client_id wins when set, otherwise the stored id
                            // stays. Without it, a stored id equal to
                            // NewHomeListPage.registrationId stays and any other is replaced, so
                            // stored "a" with current "b" gives "b".
                            if(c.getString(8) == null){
                                cd.registerId = "";
                            }else if(NewHomeListPage.support_igetui==true){
                            	if(GexinSdkMsgReceiver.client_id !=null){
									cd.registerId = GexinSdkMsgReceiver.client_id;
                            	}else{
                                	cd.registerId = c.getString(8);
                            	}
                            }else if(c.getString(8).equals(NewHomeListPage.registrationId) == true){
                            	cd.registerId = c.getString(8);
                            }else{
                            	cd.registerId = NewHomeListPage.registrationId;
                            }
                            // With support_igetui, an empty id, including one set from a null
                            // column above, falls back to NewHomeListPage.registrationId.
                            if(NewHomeListPage.support_igetui){
                            	if(cd.registerId !=null && cd.registerId.equals("")){
                            		cd.registerId = NewHomeListPage.registrationId;
                            	}
                            }                           
                            cd.push_event = c.getInt(9);
                            cd.support_sdCard = c.getInt(10);
                            cd.support_speaker = c.getInt(11);
                            cd.speaker_volume = c.getInt(12);
                            cd.mute_status = c.getInt(13);
                            // Column values are cast to byte, so only their low eight bits are
                            // kept; 300 would become 44.
                            cd.function_bits = new byte[FUNCTION_BITS_SIZE];                                
                            cd.function_bits[0] = (byte) c.getInt(14);
                            cd.function_bits[1] = (byte) c.getInt(15);
                            cd.function_bits[2] = (byte) c.getInt(16);
                            cd.function_bits[3] = (byte) c.getInt(17);
                            cd.function_bits[4] = (byte) c.getInt(18);
                            cd.function_bits[5] = (byte) c.getInt(19);
                            cd.function_bits[6] = (byte) c.getInt(20);
                            // Derived flags: schedule v2 when function_bits[2] is 55, 6 or 7. SD
                            // card delete needs all four low bits of function_bits[0], so 0x3F
                            // counts and 0x0E does not. Zwave needs support_Zwave and bit 3 of
                            // function_bits[1], so 0x0C counts and 0x04 does not.
                            if (55 == cd.function_bits[2]
                                            || 6 == cd.function_bits[2]
                                            || 7 == cd.function_bits[2])
                            {
                                    cd.support_schedule_v2 = 1;
                            }                                // support sd card mount delete
                            if ((15 == (cd.function_bits[0] & 0x0f))) {
                                    cd.support_sd_card_delete = 1;
                            }
                            if ((true == NewHomeListPage.support_Zwave)
                                            && (8 == (cd.function_bits[1] & 8))) {
                                    cd.support_zwave = 1;
                            }
                            String s = "" + cd.homeId;
							// The camera's directory is created in the app's files directory
							// before the duplicate check, so rows that are then skipped still get
							// one; mkdir leaves an existing directory as it is.
							File dir = getFileStreamPath(cd.camId);
							cd.path = dir.toString();
							dir.mkdir();   
							
                            // A row counts as existing when its id or its name matches any camera
                            // already in shareData.camDataArrayList; the loop checks every entry.
                            boolean isCameraIDnNameExists = false;
                            Log.e(_TAG,"This camera, cd.camId = " + cd.camId + ", cd.name = "+cd.name);
                            for (CameraData cameraData : shareData.camDataArrayList) {
                                if(cameraData.camId.equals(cd.camId) || cameraData.name.equals(cd.name)) {
                                    Log.e(_TAG,"Camera existed, cd.camId = " + cd.camId + ", cd.name = "+cd.name);
                                	isCameraIDnNameExists = true;
                                }
                       		}                            
                            if (false == isCameraIDnNameExists) {
                                Log.e(_TAG,"import sucess, cd.camId = " + cd.camId + ", cd.name = "+cd.name);
                            	importCameraList.add(cd);
                            }
                            
							cd.path = getFileStreamPath(cd.camId).toString();
							if(Debug_only)Log.d(_TAG, "save_admin = " + cd.save_admin);
                            if(Debug_only){
                                Log.e(_TAG,"+++++ cd.name ="+cd.name );
                                Log.e(_TAG,"+++++ cd.camId ="+cd.camId );
                                Log.e(_TAG,"+++++ cd.save_account ="+cd.save_account );
                                Log.e(_TAG,"+++++ cd.push_event ="+cd.push_event);
                                Log.e(_TAG,"+++++ cd.registerId ="+cd.registerId);
                                Log.e(_TAG,"+++++ cd.support_sdCard ="+cd.support_sdCard );
                                Log.e(_TAG,"+++++ cd.support_speaker = " + cd.support_speaker);
                                Log.e(_TAG,String.format("+++++ cd.function bits = [%s] [%s] [%s] [%s] [%s] [%s] [%s]",
                                				cd.function_bits[0],cd.function_bits[1],cd.function_bits[2],cd.function_bits[3],
                                				cd.function_bits[4],cd.function_bits[5],cd.function_bits[6]));
                                Log.e(_TAG,"============================================" );
                            }
                    }
                    // Only new cameras are in the list; the caller receives them under the key
                    // CameraList, with NewHomeListPage.IMPORT_CAMERA_LIST as the result code.
                    if (importCameraList.size() == 0) {
                        showToastFromString(R.string.camera_list_import_success);
                    } else {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent();
                        bundle.putSerializable("CameraList", importCameraList);
                        intent.putExtras(bundle);
                        setResult(NewHomeListPage.IMPORT_CAMERA_LIST, intent);
                        finish();
                    }
            }
            // finish does not end this method, so the cursor and helper are still closed after the
            // result is set.
            c.close();
            dbHelper.close();

    }

    void showToastFromString(int msg) {
            Toast.makeText(Information.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Accepts a name only if it resolves to a direct child of getFilesDir. The separator test
     * comes first because getFileStreamPath throws for such names. Canonical paths catch
     * plain-looking names that leave the directory: "." resolves to the files directory itself and
     * ".." to its parent, so both return false.
     */
    private boolean isInFilesDir(String name) {
            if (name == null || name.length() == 0 || name.indexOf(File.separatorChar) >= 0) {
                    return false;
            }
            try {
                    File base = getFilesDir().getCanonicalFile();
                    File target = getFileStreamPath(name).getCanonicalFile();
                    return base.equals(target.getParentFile());
            } catch (IOException e) {
                    // A path that cannot be made canonical counts as outside the directory.
                    return false;
            }
    }

    /**
     * Both failure paths in importBackupCameraListToDB use this title and message.
     */
    private void showImportFailDialogbyCustom() {    	
            showErrorDialog(R.string.camera_list_import_fail,
                            R.string.camera_list_import_fail_message_lorex);
    }

    /**
     * The OK listener does nothing, so the dialog only informs.
     */
    private void showErrorDialog(int title, int message) {
            DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
            };
            MsgDialog md = new MsgDialog(Information.this, title, message, false, R.string.ok, ocl);
            md.Show();
    }

    /**
     * The yes button runs the import for packageString on the UI thread, and no does nothing; the
     * dialog returned is the one show gives back.
     */
    private Dialog getImportAlertDialog(int title, int message, final String packageString) {
            Log.e(_TAG, "show Dialog");
            AlertDialogiOSLike builder = new AlertDialogiOSLike(this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            importBackupCameraListToDB(packageString);                           
                    }
            });
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
            });
            builder.create();
            return builder.show();
    }

	/**
	 * Only sets the information layout; onCreate relies on it running before any view lookup.
	 */
	private void setupCustomLayout() {
                setContentView(R.layout.information);
	}        
    @Override
    public void onBackPressed() {
    	Log.e(_TAG, "Information-onBackPressed, get BACK key!!!"); 
    	super.onBackPressed();
    }
        @Override
        protected void onPause()
        {
        	Log.e(_TAG,"onPause");
        	super.onPause();
        }
        
        
        //get Software Version
        private String getSoftwareVersion() {
                // Returns the versionName of this app's own package, or null when the package
                // manager cannot find it.
                String versionName;       
                try {
                        PackageInfo packageInfo = Information.this.getPackageManager()
                                        .getPackageInfo(getPackageName(), 0);
                        versionName            = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                        Log.e(_TAG, "Package name not found", e);
                        versionName = null;
                }       
                return versionName;
        }
        /**
         * Any exception from the StatFs reads is printed and leaves both sizes at their earlier
         * values.
         */
        public void getUsedMemorySize()
        {
        	try{	
        		availableMegs = getAvailableInternalMemorySize(stat);  // Get Available Memory
                totalSize = getTotalInternalMemorySize(stat);  // Get Total Memory
        	} catch(Exception e) {
        		e.printStackTrace();
        	}        
        }
        /**
         * Picks the unit from the base-1024 logarithm of size and prints at most one decimal. For
         * 1536, log10(1536)/log10(1024) is about 1.06, so the group is 1 and the text is "1.5 KB".
         * For 5,000,000,000 the group is 3, giving "4.7 GB". Zero and negative sizes return "0".
         */
        public static String readableFileSize(long size) {
            if(size <= 0) return "0";
            final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
            int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
            return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
        }
        /**
         * Uses the data partition, which holds the app's internal storage.
         */
        private StatFs getStatFs() {
            File path = Environment.getDataDirectory();
            return new StatFs(path.getPath());
        }
        
        /**
         * Block size and block count are held as long before multiplying, so the product of two
         * int-sized values does not overflow on large partitions; the total getter below works the
         * same way.
         */
        @SuppressWarnings("deprecation")
        private long getAvailableInternalMemorySize(StatFs stat) {
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        }
        @SuppressWarnings("deprecation")
		private long getTotalInternalMemorySize(StatFs stat) {
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return totalBlocks * blockSize;
        }   
        /**
         * GET_UNINSTALLED_PACKAGES also finds packages removed with their data kept; a
         * NameNotFoundException means not installed and returns false.
         */
        private boolean isAppInstalled(Context context, String packageName) {
            PackageManager pm = context.getPackageManager();
            boolean installed = false;
            try {
                ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                if(info != null){
                    installed = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return installed;
        }
        /**
         * Sets send_cmd_data, req_type and send_zwave_type before starting the task, because
         * doInBackground and onPostExecute read those fields rather than parameters. Each call
         * creates a new task, since an AsyncTask runs only once, and williamCd.camId becomes its
         * only argument.
         */
        public void send_zwave_cmd(int CMD){
			switch(CMD){
			case 5:
				send_cmd_data = GET_ALL_NODES_INFO_DATA;
				req_type = req_get_type;
				break;
			case 19:
				send_cmd_data = ROOM_GET_ALL_INFO_DATA;
				req_type = req_get_type;
				break;
			case 25:
				send_cmd_data = SCENE_GET_ALL_INFO_DATA;
				req_type = req_get_type;
				break;
			}
			send_zwave_type = CMD;
			new zwave_binery_on_off().execute(williamCd.camId);
        }
}
