/*
 * List fragment that fills its presenter from the app's object graph in onCreate, then binds the
 * presenter to itself once the activity is created, so subclasses start with a bound presenter.
 */
package com.cydenex.redux.client;

import android.app.ListFragment;
import android.os.Bundle;

import com.android.MainPresenter;
import com.cydenex.mCamView2.MyApplication;

import javax.inject.Inject;

public class BaseFragment extends ListFragment {
    @Inject MainPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onActivityCreated, which dereferences presenter.
        MyApplication.getObjectGraph().inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.bind(this);
    }
}
