/*
 * Declares the Dagger object graph for the app: it includes ReduxModule and lists the screen
 * classes that may be handed to the graph's inject method.
 */
package com.cydenex.redux.client;

import com.briterio.ReduxModule;
import com.cydenex.mCamView2.NewHomeMainPage;
import com.cydenex.mCamView2.SplashScreen;

import dagger.Module;

/**
 * A class left out of injects cannot be passed to ObjectGraph.inject at runtime.
 */
@Module(
	includes = {ReduxModule.class},
	injects = {
		SplashScreen.class,
		NewHomeMainPage.class,
		ZwaveInfoListWithRedux.class,
		ZwaveSceneThenSeleteDeviceRoomCameraWithRedux.class,
		ZwaveRoomSettingsPageWithRedux.class,
		ZwaveSceneIfSeleteDeviceRoomCameraWithRedux.class,
		ZwaveSceneIfThenWhenWithRedux.class,
		ZwaveEventListWithRedux.class,
		ZwaveRoomPageWithRedux.class,
		ZwaveScenePageWithRedux.class,
		ZwaveRoomPageWithRedux.class
	}
)


public class ApplicationModule {}
