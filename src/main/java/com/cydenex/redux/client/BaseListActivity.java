package com.cydenex.redux.client;

import android.app.ListActivity;
import android.os.Bundle;

import com.cydenex.mCamView2.MyApplication;

public class BaseListActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The store and actions must be in place before the subclass subscribes in onResume.
        MyApplication.getObjectGraph().inject(this);
    }
}
