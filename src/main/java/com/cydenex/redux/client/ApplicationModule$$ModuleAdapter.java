/*
 * Runtime adapter for ApplicationModule. It lists, as binding keys, the classes whose members the
 * object graph may inject, pulls in ReduxModule as an included module, and creates the module
 * instance on request. The key strings must stay in step with the @Module annotation on
 * ApplicationModule.
 */
package com.cydenex.redux.client;

import com.briterio.ReduxModule;

import dagger.internal.ModuleAdapter;

/**
 * A manager of modules and provider of bindings.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * Every key carries the members/ prefix because these types are injected into, not provided as
   * values.
   */
  private static final String[] INJECTS = { "members/com.cydenex.mCamView2.SplashScreen", "members/com.cydenex.mCamView2.NewHomeMainPage", "members/com.cydenex.redux.client.ZwaveInfoListWithRedux", "members/com.cydenex.redux.client.ZwaveSceneThenSeleteDeviceRoomCameraWithRedux", "members/com.cydenex.redux.client.ZwaveRoomSettingsPageWithRedux", "members/com.cydenex.redux.client.ZwaveSceneIfSeleteDeviceRoomCameraWithRedux", "members/com.cydenex.redux.client.ZwaveSceneIfThenWhenWithRedux", "members/com.cydenex.redux.client.ZwaveEventListWithRedux", "members/com.cydenex.redux.client.ZwaveRoomPageWithRedux", "members/com.cydenex.redux.client.ZwaveScenePageWithRedux", "members/com.cydenex.redux.client.ZwaveRoomPageWithRedux", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Included so that the included module's bindings join the same graph as this module.
   */
  private static final Class<?>[] INCLUDES = { ReduxModule.class, };

  public ApplicationModule$$ModuleAdapter() {
    super(ApplicationModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public ApplicationModule newModule() {
    // The module has no fields, so a fresh instance is all the base adapter needs.
    return new ApplicationModule();
  }
}
