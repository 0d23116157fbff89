/*
 * Dagger 1 binding that serves as both provider and members injector for
 * ZwaveSceneIfSeleteDeviceRoomCameraWithRedux. In attach it asks the linker for three bindings by
 * key: the store typed on Redux.MyAction and StateTree, ZWaveActions, and the members-only binding
 * of ZwaveSceneIfSeleteDeviceRoomCamera. Those fields stay null until attach runs, so get and
 * injectMembers must follow it. get makes a new instance through the no-argument constructor and
 * injects it; injectMembers sets store and actions, then delegates to the superclass binding.
 */
package com.cydenex.redux.client;

import com.briterio.Store;
import com.cydenex.mCamView2.ZwaveSceneIfSeleteDeviceRoomCamera;
import com.cydenex.redux.Redux;
import com.cydenex.redux.actions.ZWaveActions;
import com.cydenex.redux.state.StateTree;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Binder} of {@link ZwaveSceneIfSeleteDeviceRoomCameraWithRedux ZwaveSceneIfSeleteDeviceRoomCameraWithRedux}
 * with an attached {@code MembersInjector<ZwaveSceneIfSeleteDeviceRoomCameraWithRedux>} 
 * member injector.
 */
public final class ZwaveSceneIfSeleteDeviceRoomCameraWithRedux$$InjectAdapter extends Binding<ZwaveSceneIfSeleteDeviceRoomCameraWithRedux>
    implements Provider<ZwaveSceneIfSeleteDeviceRoomCameraWithRedux>, MembersInjector<ZwaveSceneIfSeleteDeviceRoomCameraWithRedux> {
  private Binding<Store<Redux.MyAction, StateTree>> store;
  private Binding<ZWaveActions> actions;
  private Binding<ZwaveSceneIfSeleteDeviceRoomCamera> supertype;

  public ZwaveSceneIfSeleteDeviceRoomCameraWithRedux$$InjectAdapter() {
    // The first key provides instances and the "members/" key injects into existing ones;
    // NOT_SINGLETON means every get() returns a new object.
    super("com.cydenex.redux.client.ZwaveSceneIfSeleteDeviceRoomCameraWithRedux", "members/com.cydenex.redux.client.ZwaveSceneIfSeleteDeviceRoomCameraWithRedux", NOT_SINGLETON, ZwaveSceneIfSeleteDeviceRoomCameraWithRedux.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    store = (Binding<Store<Redux.MyAction, StateTree>>) linker.requestBinding("com.briterio.Store<com.cydenex.redux.Redux$MyAction, com.cydenex.redux.state.StateTree>", ZwaveSceneIfSeleteDeviceRoomCameraWithRedux.class, getClass().getClassLoader());
    actions = (Binding<ZWaveActions>) linker.requestBinding("com.cydenex.redux.actions.ZWaveActions", ZwaveSceneIfSeleteDeviceRoomCameraWithRedux.class, getClass().getClassLoader());
    // Unlike the two calls above, this one passes two extra flags and a "members/" key, requesting
    // only the superclass's field injection.
    supertype = (Binding<ZwaveSceneIfSeleteDeviceRoomCamera>) linker.requestBinding("members/com.cydenex.mCamView2.ZwaveSceneIfSeleteDeviceRoomCamera", ZwaveSceneIfSeleteDeviceRoomCameraWithRedux.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // getBindings gets nothing because construction needs no injected arguments; all three go to
    // injectMembersBindings.
    injectMembersBindings.add(store);
    injectMembersBindings.add(actions);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ZwaveSceneIfSeleteDeviceRoomCameraWithRedux get() {
    ZwaveSceneIfSeleteDeviceRoomCameraWithRedux result = new ZwaveSceneIfSeleteDeviceRoomCameraWithRedux();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ZwaveSceneIfSeleteDeviceRoomCameraWithRedux object) {
    object.store = store.get();
    object.actions = actions.get();
    supertype.injectMembers(object);
  }

}
