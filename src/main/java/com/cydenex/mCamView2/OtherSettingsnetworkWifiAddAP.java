/*
 * Collects an SSID and a security type (none, WEP or WPA) for a new Wi-Fi access point and returns
 * them to the calling activity. The Update button reads the inputs through setap. If the SSID is
 * blank, it shows an alert and keeps the screen open. Otherwise it sets the result and finishes.
 * The soft keyboard is hidden on entry, on Back and when the alert is closed.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioButton;

import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.ZwaveShareData;

public class OtherSettingsnetworkWifiAddAP extends Activity {
    private static final String _TAG = "mCamView-OtherSettingsnetworkWifiAddAP";
    Bundle bundle, bundle_return;
    ClearableEditText ssid_set;
    CameraData cd;
    Button update_bt;
    RadioButton none, wep, wpa;
    String ssid_value;
    int wifi_security;
    ZwaveShareData shareData = ZwaveShareData.instance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ControlProcess.getInstance().addActivity(this);
        
        this.setContentView(R.layout.other_settings_network_add_wifi);
        Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf"); 
        ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
        shareData.setFont(root, mFont);
        if (!SplashScreen.disable_chash_handle)
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        bundle = this.getIntent().getExtras();
        cd = (CameraData)bundle.getSerializable("CameraData");

        ssid_set = (ClearableEditText)findViewById(R.id.network_wifi_ssid_et);
        // These click listeners read update_bt only when clicked, which is after onCreate has
        // assigned it further down.
        ssid_set.editText.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                update_bt.setVisibility(View.VISIBLE);
            }
        });

        InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(ssid_set.editText.getWindowToken(), 0);
        // Keeps the keyboard from opening automatically when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        none = (RadioButton)findViewById(R.id.network_wifi_none_rb);
        none.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                update_bt.setVisibility(View.VISIBLE);
            }
        });

        wep = (RadioButton)findViewById(R.id.network_wifi_wep_rb);
        wep.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                update_bt.setVisibility(View.VISIBLE);
            }
        });
        wpa = (RadioButton)findViewById(R.id.network_wifi_wpa_rb);
        wpa.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                update_bt.setVisibility(View.VISIBLE);
            }
        });

        Button back_bt = (Button)findViewById(R.id.other_settings_back);
        back_bt.setSelected(true);
        back_bt.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(ssid_set.editText.getWindowToken(), 0);
                finish();
            }
        });

        update_bt = (Button)findViewById(R.id.network_wifi_add_bt);
        update_bt.setSelected(true);
        update_bt.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                if (setap() == true) {

                    // RESULT_OK and the extras are set only when CameraData was passed in.
                    // Otherwise the activity still finishes, with the default result code.
                    if (cd != null) {
                        Bundle add_wifi_ap_bundle_return = new Bundle();
                        // The caller must read these two keys. The security value is 0 for none, 1
                        // for WEP and 2 for WPA, as set in setap.
                        add_wifi_ap_bundle_return.putString("wifiaddAP_ssid", ssid_value);
                        add_wifi_ap_bundle_return.putInt("wifiaddAP_security", wifi_security);
                        Intent add_wifi_ap_intent_return = new Intent();
                        add_wifi_ap_intent_return.putExtras(add_wifi_ap_bundle_return);
                        OtherSettingsnetworkWifiAddAP.this.setResult(Activity.RESULT_OK, add_wifi_ap_intent_return);
                    } else {
                        Log.e(_TAG, "Error - CameraData is NULL");
                    }

                    OtherSettingsnetworkWifiAddAP.this.finish();
                } else {
                    new AlertDialogiOSLike(OtherSettingsnetworkWifiAddAP.this).setTitle(R.string.ssid_cannot_empty)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {

                                InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                mgr.hideSoftInputFromWindow(ssid_set.editText.getWindowToken(), 0);
                            }
                        }).show();
                    // Returning here keeps the activity open so the user can correct the SSID.
                    return;
                }
            }
        });
    }

    // Reads the SSID and security choice; returns false if the SSID is blank
    public boolean setap() {
        boolean ret = true;

        // Also stores the values in fields, which the Update button reads after this returns true.
        ssid_value = ssid_set.editText.getText().toString();

        // The checks run in order, so if several buttons were checked the last one (WPA = 2) wins.
        // If none is checked, wifi_security keeps its earlier value, which starts as 0.
        if (none.isChecked()) {
            wifi_security = 0;
        }
        if (wep.isChecked()) {
            wifi_security = 1;
        }
        if (wpa.isChecked()) {
            wifi_security = 2;

        }

        // Whitespace-only input such as "  " trims to length 0 and is rejected like an empty
        // string.
        if (ssid_value.equalsIgnoreCase("") || ssid_value == null || ssid_value.trim().length() == 0) {
            ret = false;
        }

        return ret;

    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before leaving so it does not stay open over the previous screen.
        InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(ssid_set.editText.getWindowToken(), 0);
        super.onBackPressed();
    }
}
