package com.cydenex.redux.client;

import android.app.Activity;
import android.os.Bundle;

import com.cydenex.mCamView2.MyApplication;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The store and actions must be in place before the subclass subscribes in onResume.
        MyApplication.getObjectGraph().inject(this);
    }
}
