/*
 * Screen offering four ways to add a camera: manual ID and password entry, local network search,
 * easy Wi-Fi setup and QR code scanning. Each way starts a child activity with request code 0 and
 * passes along the incoming CameraData and "Home" value. Local search opens only after
 * get_wifi_ssid finds an SSID and a nonzero address. The QR scanner opens at once if camera
 * permission is held; otherwise it opens from onRequestPermissionsResult once the user grants it.
 * When a child returns RESULT_OK, onActivityResult asks NewHomeListPage to check the returned
 * camera's online status, hands that CameraData back to this screen's caller and finishes.
 */
package com.cydenex.mCamView2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveShareData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NewUseForItemlAddCamera extends Activity {

    static final String _TAG = "mCamView-UseQrCodeORManualAddCamera";


    /**
     * Scratch Intent and Bundle shared by every launch and by onActivityResult; each use replaces
     * them with new objects, so nothing carries over between launches.
     */
    Intent intent;
    Bundle bundle;
    CameraData cd;

    String wifi_addr;
    /**
     * Starts at -1 so the zero check in the local search handler does not match before
     * get_wifi_ssid has run; it then holds the top byte of the Wi-Fi address.
     */
    int ip_addr = -1;

    String SSID_wifi;

    /**
     * Read from the "Home" extra and forwarded unchanged to every child; a value of 1 also
     * switches the title text.
     */
    int from_home = 0;


    ZwaveShareData shareData = ZwaveShareData.instance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupCustomLayout();

        ControlProcess.getInstance().addActivity(this);

        // The crash handler is installed for the whole process unless the splash screen flag turns
        // it off.
        if (false == SplashScreen.disable_chash_handle)
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
        shareData.setFont(root, mFont);

        NewHomeListPage.skip_check_network = true;

        bundle = this.getIntent().getExtras();
        if (bundle != null) {
            cd = (CameraData) bundle.getSerializable("CameraData");
            // Bundle.getInt gives 0 when "Home" is absent, so a caller that sends only CameraData
            // keeps the default title.
            from_home = bundle.getInt("Home");
            TextView title = findViewById(R.id.title_txt);

            if (1 == from_home)
                title.setText(getResources().getString(R.string.add_a_control));
        }


        Button add_from_manual = findViewById(R.id.manual_button);
        add_from_manual.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                intent = new Intent();
                bundle = new Bundle();
                bundle.putSerializable("CameraData", cd);
                bundle.putInt("Home", from_home);
                intent.putExtras(bundle);
                intent.setClass(NewUseForItemlAddCamera.this, IdPasswordSettings.class);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });


        Button add_local_search = findViewById(R.id.local_search_button);
        add_local_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes SSID_wifi and ip_addr on each tap, so the check below sees the current
                // connection.
                get_wifi_ssid();

                // SSID_wifi stays null until some call sees a nonzero address, and ip_addr is 0
                // when the reported address's top byte is 0; either case shows the error dialog
                // instead of opening local search.
                if (((null == SSID_wifi) || (ip_addr == 0))) {
                    MsgDialog md = new MsgDialog(NewUseForItemlAddCamera.this, R.string.error, R.string.device_need_to_connect_wifi, false, R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    md.Show();
                } else {
                    intent = new Intent();
                    bundle = new Bundle();
                    bundle.putSerializable("CameraData", cd);
                    bundle.putInt("Home", from_home);
                    intent.putExtras(bundle);
                    intent.setClass(NewUseForItemlAddCamera.this, LocalSearch.class);
                    startActivityForResult(intent, 0);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });


        Button add_from_smart_wifi_setup = findViewById(R.id.smart_easy_setup_button);
        add_from_smart_wifi_setup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                intent = new Intent();
                bundle = new Bundle();
                bundle.putSerializable("CameraData", cd);
                bundle.putInt("Home", from_home);
                intent.putExtras(bundle);
                intent.setClass(NewUseForItemlAddCamera.this, WifiEasyEasySetup1.class);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        Button add_from_qrCode = findViewById(R.id.scan_qr_code_button);
        add_from_qrCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 here must match the case handled in onRequestPermissionsResult,
                // which repeats the launch below once permission is granted.
                if (ContextCompat.checkSelfPermission(NewUseForItemlAddCamera.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(NewUseForItemlAddCamera.this, Manifest.permission.CAMERA)) {
                    }
                    ActivityCompat.requestPermissions(NewUseForItemlAddCamera.this, new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    intent = new Intent();
                    bundle = new Bundle();
                    bundle.putSerializable("CameraData", cd);
                    bundle.putInt("Home", from_home);
                    intent.putExtras(bundle);
                    intent.setClass(NewUseForItemlAddCamera.this, CameraTestActivity.class);
                    startActivityForResult(intent, 0);
                }
            }
        });

        Button cnacel = findViewById(R.id.cancel_idPasswd);
        cnacel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupCustomLayout() {
        setContentView(R.layout.add_id_password_page);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every child is started with request code 0, so only a successful child reaches this
        // branch; other results leave this screen open.
        if ((Activity.RESULT_OK == resultCode) && (requestCode == 0)) {
            if (data != null) {
                CameraData cd;
                Bundle _bundle = data.getExtras();
                if (_bundle != null) {
                    cd = (CameraData) _bundle.getSerializable("CameraData");
                    NewHomeListPage.sendCheckOneCamIDsOnlineStatusRequst(cd.camId);

                    bundle = new Bundle();
                    intent = new Intent();
                    bundle.putSerializable("CameraData", cd);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                }
            }
            // Finishing happens even when the child sent no data; in that case no result is set
            // and the caller sees the default RESULT_CANCELED.
            finish();
        }
    }

    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only the camera permission request made from the QR button uses code 1; a denial or
            // a cancelled dialog (empty grantResults) just returns with no launch.
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    intent = new Intent();
                    bundle = new Bundle();
                    bundle.putSerializable("CameraData", cd);
                    bundle.putInt("Home", from_home);
                    intent.putExtras(bundle);
                    intent.setClass(NewUseForItemlAddCamera.this, CameraTestActivity.class);
                    startActivityForResult(intent, 0);
                }
                return;
            }
        }
    }

    /**
     * Fills ip_addr, wifi_addr and SSID_wifi from the current Wi-Fi connection; the local search
     * handler reads ip_addr and SSID_wifi right after calling it.
     */
    public void get_wifi_ssid() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        //----- To get the hot spot SSID ----//
        Method[] methods = wifiManager.getClass().getDeclaredMethods();
        // WifiManager's declared methods are searched by name so getWifiApConfiguration can be
        // called through reflection; the hotspot configuration it returns is only logged.
        for (Method m : methods) {
            if (m.getName().equals("getWifiApConfiguration")) {
                try {
                    WifiConfiguration config = (WifiConfiguration) m.invoke(wifiManager);
                    Log.i(_TAG, "get ssid = " + config.SSID);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        //----- Last octet of the Wi-Fi IP -----//
        int wifi_ip = wifiInfo.getIpAddress();
        ip_addr = (wifi_ip >> 24) & 0xff;
        if (ip_addr >= 16) {
            wifi_addr = Integer.toHexString((wifi_ip >> 24) & 0xff).toUpperCase();
        } else {
            wifi_addr = "0" + Integer.toHexString((wifi_ip >> 24) & 0xff).toUpperCase();
        }

        // SSID_wifi is set only when the octet is nonzero; getSSID wraps the name in double
        // quotes, and those are stripped here.
        if (ip_addr != 0)
            SSID_wifi = wifiInfo.getSSID().replace("\"", "");
        if (NewHomeListPage.Debug_only)
            Log.i(_TAG, String.format("ssid = %s,wifi addr = %s", SSID_wifi, wifi_addr));

    }

}
