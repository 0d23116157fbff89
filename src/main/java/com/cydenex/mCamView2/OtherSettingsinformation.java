/*
 * Displays read-only information about one camera, passed in as CameraData, using two background
 * tasks run one after the other. onCreate hides the content and starts OtherSettingInfoTask. The
 * handler stores its OtherSettingsData result, then starts OtherSettingVideoInfoTask with the same
 * handler. When the video result arrives, showSettings fills the labels from both results. The
 * progress dialog stays up across both tasks and is dismissed only on the final result or on a
 * failure. Any failure shows an error dialog whose OK button closes the activity.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydenex.utility.CameraTask.OtherSettingInfoTask;
import com.cydenex.utility.CameraTask.OtherSettingVideoInfoTask;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.OtherSettingsData;
import com.cydenex.utility.SupportModelData;
import com.cydenex.utility.VideoSettingsData;
import com.cydenex.utility.ZwaveShareData;

public class OtherSettingsinformation extends Activity {
    private static final String _TAG = "Information";
    Bundle bundle;
    Bundle bundle_return;
    String admin_account;
    CameraData cd = null;
    ZwaveShareData shareData = ZwaveShareData.instance();
    TextView registration, current_ui, currentIpAddr, network_ui, network_type,
             macAddr, wifiAddr, wifiaddr_ui, macaddr_ui, registration_ui;
    TextView model_ui, connection_ui, nas_ui, sd_card_ui, time_lapse_ui, firmware_ui,
    modelIndex_tv, connectedUser_tv, nasRecording_tv, sdCardRecording_tv, timelapseRecording_tv, fwVersion_tv;
    CustomProgressDialog dialog = null;
    SupportModelData smd = null;
    ScrollView parnentLayout;
    /**
     * Created during activity construction without a Looper argument, so it runs on the UI thread,
     * where showSettings and the dialogs can touch views. The case labels come from two task
     * classes, so their PARSE_* constants must all have distinct values for this switch to
     * compile.
     */
    private Handler msgHandler = new Handler(){
        
        // Kept in the handler between messages so that the video task's PARSE_DONE can pair the
        // video data with the general data stored by the info task's PARSE_DONE.
        OtherSettingsData osd_get = new OtherSettingsData();
        VideoSettingsData vsd_get = new VideoSettingsData();
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OtherSettingInfoTask.PARSE_START:
                    showDialog();
                    break;
                case OtherSettingInfoTask.PARSE_DONE:
                    // A null result is treated as failure reason 5, which getOtherSettingError
                    // maps to the get_settings_failed text.
                    osd_get = (OtherSettingsData)msg.getData().getSerializable("osd_get");
                    
                    if(osd_get == null){
                        dimissDialog();
                        getOtherSettingError(5);
                        return;
                    }
                    
                    // General settings loaded; now fetch the video settings
                    OtherSettingVideoInfoTask otherVideoTask = new OtherSettingVideoInfoTask();
                    otherVideoTask.setHandler(msgHandler);
                    // The progress dialog is left showing here, so the two fetches appear to the
                    // user as a single wait.
                    otherVideoTask.execute(new CameraData[] {cd});
                    
                    break;
                case OtherSettingInfoTask.PARSE_FAIL:
                    dimissDialog();
                    getOtherSettingError(msg.arg1);
                    break;
                case OtherSettingVideoInfoTask.PARSE_DONE:
                    // The video result may be null; showSettings then fills only the general
                    // fields.
                    dimissDialog();
                    vsd_get = (VideoSettingsData)msg.getData().getSerializable("vsd_get");
                    
                    showSettings(osd_get,vsd_get);
                  break;
                case OtherSettingVideoInfoTask.PARSE_FAIL:
                    dimissDialog();
                    getVideoSettingError(msg.arg1);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ControlProcess.getInstance().addActivity(this);

        bundle = getIntent().getExtras();
        if (bundle != null) {

            // Without a bundle or a CameraData there is nothing to query, so both else branches
            // log the problem and finish.
            cd = (CameraData)bundle.getSerializable("CameraData");

            if (cd != null) {

                this.setContentView(R.layout.other_settings_information);

                Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf"); 
                ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
                shareData.setFont(root, mFont);
                
                if (!SplashScreen.disable_chash_handle)
                    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

                if (bundle.getSerializable("modleData") != null) {
                    smd = (SupportModelData)bundle.getSerializable("modleData");
                }

                parnentLayout = (ScrollView)findViewById(R.id.scrollView1);
                // Kept invisible until showSettings has data, so empty labels are never shown.
                parnentLayout.setVisibility(View.INVISIBLE);

                // Created before the task starts so that the PARSE_START message finds a dialog to
                // show.
                dialog = CustomProgressDialog.createDialog(this);
                
                OtherSettingInfoTask otherInfoTask = new OtherSettingInfoTask();
                otherInfoTask.setHandler(msgHandler);
                otherInfoTask.execute(new CameraData[] {cd});
            } else {
                Log.e(_TAG, "Error - CameraData is NULL");
                finish();
            }
        } else {
            Log.e(_TAG, "Error - bundle is NULL");
            finish();
        }

    }

    /**
     * Looks up every view on each call and fills the values. General fields need osd_get to be
     * non-null, and the video fields also need vsd_get. If osd_get is null, the activity logs the
     * problem and finishes.
     */
    public void showSettings(OtherSettingsData osd_get,VideoSettingsData vsd_get) {
        parnentLayout.setVisibility(View.VISIBLE);

        registration = (TextView)findViewById(R.id.registration_tv);
        currentIpAddr = (TextView)findViewById(R.id.currentIP_tv);
        network_type = (TextView)findViewById(R.id.networkType_tv);
        macAddr = (TextView)findViewById(R.id.macAdd_tv);

        registration_ui = (TextView)findViewById(R.id.regis_lable);
        registration_ui.setSelected(true);
        current_ui = (TextView)findViewById(R.id.current_ip_lable);
        current_ui.setSelected(true);
        network_ui = (TextView)findViewById(R.id.network_type_lable);
        network_ui.setSelected(true);
        macaddr_ui = (TextView)findViewById(R.id.mac_addr_lable);
        macaddr_ui.setSelected(true);
        wifiaddr_ui = (TextView)findViewById(R.id.wifi_addr_lable);
        wifiaddr_ui.setSelected(true);
        wifiAddr = (TextView)findViewById(R.id.wifimacAdd_tv);
        model_ui = (TextView)findViewById(R.id.modelindex_label_videoSettingsCameraInfo);
        model_ui.setSelected(true);
        connection_ui = (TextView)findViewById(R.id.connected_user_label_videoSettingsCameraInfo);
        connection_ui.setSelected(true);
        nas_ui = (TextView)findViewById(R.id.nas_recording_label_videoSettingsCameraInfo);
        nas_ui.setSelected(true);
        sd_card_ui = (TextView)findViewById(R.id.sd_card_recording_label_videoSettingsCameraInfo);
        sd_card_ui.setSelected(true);
        time_lapse_ui = (TextView)findViewById(R.id.time_lapse_recording_videoSettingsCameraInfo);
        time_lapse_ui.setSelected(true);
        firmware_ui = (TextView)findViewById(R.id.firmwareversion_label_videoSettingsCameraInfo);
        firmware_ui.setSelected(true);
        
        modelIndex_tv = (TextView)findViewById(R.id.modelindex_videoSettingsCameraInfo);
        connectedUser_tv = (TextView)findViewById(R.id.connected_user_videoSettingsCameraInfo);
        nasRecording_tv = (TextView)findViewById(R.id.nas_recording_videoSettingsCameraInfo);
        sdCardRecording_tv = (TextView)findViewById(R.id.sd_card_recording_videoSettingsCameraInfo);
        timelapseRecording_tv = (TextView)findViewById(R.id.time_lapse_recording_videoSettingsCameraInfo);
        fwVersion_tv = (TextView)findViewById(R.id.firmwareversion_videoSettingsCameraInfo);

        Button back_bt = (Button)findViewById(R.id.other_settings_back);
        back_bt.setSelected(true);
        back_bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        if (osd_get != null) {
            // Only a status of exactly 1 counts as registered; any other value shows the
            // not-registered text.
            if (1 == osd_get.registrationStatus) {
                registration.setText(R.string.info_regis);
            } else {
                registration.setText(R.string.info_regis_no);
            }

            currentIpAddr.setText(osd_get.currentIpAddr);

            Log.i(_TAG, "NETWORK Type = " + osd_get.currentNetworkType);
                        
            // A type string without "(" or a null type makes the parser throw, and the fixed
            // fallback text is shown instead.
            try {
                network_type.setText(networkTypeStringParse(osd_get.currentNetworkType));
            } catch (Exception e) {
                network_type.setText("Wird(DHCP)");
            }

            macAddr.setText(osd_get.macAddr);

            // The Wi-Fi MAC row is shown only when model data was passed in and reports
            // support_WIFI == 1; otherwise the whole row is removed from the layout.
            if (smd != null && smd.support_WIFI == 1) {
                wifiAddr.setText(osd_get.wifiMacAddr);
            }
            else {
                findViewById(R.id.wifi_addr_layout).setVisibility(View.GONE);
            }
            
            if(vsd_get != null){
                modelIndex_tv.setText(String.valueOf(vsd_get.modelId));
                connectedUser_tv.setText(String.valueOf(vsd_get.connected_user));
                
                if (vsd_get.nas_recording == 0) {
                    nasRecording_tv.setText(R.string.not_recording);
                }  else{
                    nasRecording_tv.setText(R.string.schedule_disable_record);
                }
                // Mapping: 0 gives not_recording, 2 gives lvideo_not_supported, and any other
                // value (for example 1) gives schedule_disable_record.
                if (vsd_get.sd_card_recording == 0) {
                    sdCardRecording_tv.setText(R.string.not_recording);               
                } else {
                    if(2 == vsd_get.sd_card_recording){
                        sdCardRecording_tv.setText(R.string.lvideo_not_supported);
                    }else{
                        sdCardRecording_tv.setText(R.string.schedule_disable_record);
                    }            
                }

                if(vsd_get.timeLapseRecording != 2){
                }
                
                // The NAS recording row is hidden whatever nas_recording held, so the text set
                // above is not visible.
                findViewById(R.id.RelativeLayout_nas_recording).setVisibility(View.GONE);
                
                fwVersion_tv.setText(vsd_get.firmwareVersion);
            }       
        } else {
            Log.e(_TAG, "Error - osd is NULL");
            finish();
        }
    }
    
    /**
     * Maps timeLapseRecording 0 to not_recording and every other value to schedule_disable_record.
     */
    private int getTimeLapseText(VideoSettingsData vsd_get){    
        return (vsd_get.timeLapseRecording == 0) ? R.string.not_recording:R.string.schedule_disable_record;
    }

    // Turns e.g. "Wireless(DHCP)" into the localized "<wired|wireless>(<DHCP|Static>)" text
    private String networkTypeStringParse(String currentNetworkType) {
        Log.i(_TAG, "NETWORK Type = " + currentNetworkType);

        String networkStatus = null;
        // Splitting "Wireless(DHCP)" gives ["Wireless", "DHCP)"], so the closing parenthesis stays
        // on the second part. An input with no "(" yields a one-element array, and index 1 then
        // throws.
        String parseString[] = currentNetworkType.split("\\(");
        // Anything other than exactly "DHCP)" counts as static, including "Static)" or an
        // unexpected value.
        if (parseString[1].equals("DHCP)")) {
            networkStatus = this.getResources().getString(R.string.network_DHCP);
        } else {
            networkStatus = this.getResources().getString(R.string.network_Static);
        }

        // Only the prefix length decides wired or wireless. "Wireless" has 8 characters and
        // becomes wireless, while "Wired" has 5 and becomes wired.
        if (parseString[0].length() >= 8) {
            currentNetworkType = this.getResources().getString(R.string.network_wireless) + "(" + networkStatus + ")";
        } else if (parseString[0].length() < 8) {
            currentNetworkType = this.getResources().getString(R.string.network_wired) + "(" + networkStatus + ")";
        }

        return currentNetworkType;
    }

    private void showDialog() {
        try{
            if (dialog != null) {
                // Not cancelable, so the user cannot dismiss the wait while a task is still
                // running and then see a half-filled screen.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                
            }
        } catch (NullPointerException e) {
            Log.i(_TAG, e.toString());
        } catch (IllegalArgumentException e) {
            Log.i(_TAG, e.toString());
        } catch (WindowManager.BadTokenException e) {
            Log.i(_TAG, e.toString());
        }
        
    }

    private void dimissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (NullPointerException e) {
            Log.i(_TAG, e.toString());
        } catch (IllegalArgumentException e) {
            Log.i(_TAG, e.toString());
        } catch (WindowManager.BadTokenException e) {
            Log.i(_TAG, e.toString());
        }
    }
    
    /**
     * Maps the task's failure code to a message: 4 gives settings_updated_failed, 5 gives
     * get_settings_failed, and anything else gives the generic other-settings text.
     */
    private void getOtherSettingError(int failedReason){

        int errId = R.string.getsettings_get_Other_settings_failed;
        switch (failedReason) {
            case 4 :
                errId = R.string.settings_updated_failed;
                break;
            case 5 :
                errId = R.string.get_settings_failed;
                break;       
            default:
                errId = R.string.getsettings_get_Other_settings_failed;
                break;                  
        }
        Log.e(_TAG,"Faield reason = "+failedReason+". errId = "+errId);
        MsgDialog md = new MsgDialog(this, R.string.error, errId, false, R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The activity has nothing useful to show without its data, so
                        // acknowledging the error closes it.
                        OtherSettingsinformation.this.finish();
                    }
                });
            md.Show();
    }
    
    /**
     * Reason 4 maps to the set-video text, and every other reason maps to the get-video text.
     */
    private void getVideoSettingError(int failedReason){

        int errId = R.string.getsettings_get_video_settings_failed;
        switch (failedReason) {
            case 4 :
                errId = R.string.setsettings_set_video_settings_failed;
                break;
            case 5 :
                errId = R.string.getsettings_get_video_settings_failed;
                break;       
            default:
                errId = R.string.getsettings_get_video_settings_failed;
                break;                  
        }
        Log.e(_TAG,"Faield reason = "+failedReason+". errId = "+errId);
        // The dialog shows get_settings_failed; errId is used only in the log line above.
        MsgDialog md = new MsgDialog(this, R.string.error, R.string.get_settings_failed, false, R.string.ok,
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                OtherSettingsinformation.this.finish();
            }
        });
        md.Show();
    }
}
