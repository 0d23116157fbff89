package com.cydenex.mCamView2;

import android.app.Application;

import com.cydenex.redux.client.ApplicationModule;
import com.cydenex.utility.AppUtils;

import dagger.ObjectGraph;

/**
 * Holds the app's one object graph, from which the Redux screens inject their store and actions.
 */
public class MyApplication extends Application {

	private static ObjectGraph objectGraph;

	@Override
	public void onCreate() {
		super.onCreate();
		AppUtils.mContext = this;
		objectGraph = ObjectGraph.create(new ApplicationModule());
	}

	public static ObjectGraph getObjectGraph() {
		return objectGraph;
	}
}
