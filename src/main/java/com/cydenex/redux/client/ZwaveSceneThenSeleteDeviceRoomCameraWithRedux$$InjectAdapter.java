package com.cydenex.redux.client;

import com.briterio.Store;
import com.cydenex.mCamView2.ZwaveSceneThenSeleteDeviceRoomCamera;
import com.cydenex.redux.Redux;
import com.cydenex.redux.actions.ZWaveActions;
import com.cydenex.redux.state.StateTree;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<ZwaveSceneThenSeleteDeviceRoomCameraWithRedux>} implementation which satisfies
 * Dagger's requirements for field injection on instances of {@link ZwaveSceneThenSeleteDeviceRoomCameraWithRedux}.
 */
public final class ZwaveSceneThenSeleteDeviceRoomCameraWithRedux$$InjectAdapter extends Binding<ZwaveSceneThenSeleteDeviceRoomCameraWithRedux>
    implements Provider<ZwaveSceneThenSeleteDeviceRoomCameraWithRedux>, MembersInjector<ZwaveSceneThenSeleteDeviceRoomCameraWithRedux> {
  /**
   * These stay null until attach runs. get and injectMembers must not be called before attach.
   */
  private Binding<Store<Redux.MyAction, StateTree>> store;
  private Binding<ZWaveActions> actions;
  private Binding<ZwaveSceneThenSeleteDeviceRoomCamera> supertype;

  public ZwaveSceneThenSeleteDeviceRoomCameraWithRedux$$InjectAdapter() {
    // The first key is used to provide instances and the members/ key to inject an existing one.
    // Passing false means a fresh instance on each get.
    super("com.cydenex.redux.client.ZwaveSceneThenSeleteDeviceRoomCameraWithRedux", "members/com.cydenex.redux.client.ZwaveSceneThenSeleteDeviceRoomCameraWithRedux", false, ZwaveSceneThenSeleteDeviceRoomCameraWithRedux.class);
  }

  /**
   * Used internally to have Dagger inject the fields of certain classes.
   * <p/>
   * @param linker used to request the fields' {@code Binding}s
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // The store key must match the field's generic type word for word, with the nested class
    // written Redux$MyAction. A different spelling asks for a different binding.
    store = (Binding<Store<Redux.MyAction, StateTree>>) linker.requestBinding("com.briterio.Store<com.cydenex.redux.Redux$MyAction, com.cydenex.redux.state.StateTree>", ZwaveSceneThenSeleteDeviceRoomCameraWithRedux.class, getClass().getClassLoader());
    actions = (Binding<ZWaveActions>) linker.requestBinding("com.cydenex.redux.actions.ZWaveActions", ZwaveSceneThenSeleteDeviceRoomCameraWithRedux.class, getClass().getClassLoader());
    // The members/ key wants only injection into an existing ZwaveSceneThenSeleteDeviceRoomCamera.
    // The false and true flags accept a superclass with no @Inject fields.
    supertype = (Binding<ZwaveSceneThenSeleteDeviceRoomCamera>) linker.requestBinding("members/com.cydenex.mCamView2.ZwaveSceneThenSeleteDeviceRoomCamera", ZwaveSceneThenSeleteDeviceRoomCameraWithRedux.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain {@code Binding} instances for injected fields.
   * <p/>
   * @param getBindings a {@code Set} in which to add any {@code Binding} instances to be linked
   * @param injectMembersBindings a {@code Set} in which to add any field {@code Binding} instances
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency is listed as a member injection and none as a constructor argument, so
    // getBindings receives nothing.
    injectMembersBindings.add(store);
    injectMembersBindings.add(actions);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-initialized instance of {@link ZwaveSceneThenSeleteDeviceRoomCameraWithRedux}, with all of its
   * {@code @Inject}-annotated fields injected.
   * <p/>
   * @return a fully-initialized instance of {@link ZwaveSceneThenSeleteDeviceRoomCameraWithRedux}
   */
  @Override
  public ZwaveSceneThenSeleteDeviceRoomCameraWithRedux get() {
    // The no-argument constructor is used, and all fields are set afterwards by injectMembers.
    ZwaveSceneThenSeleteDeviceRoomCameraWithRedux result = new ZwaveSceneThenSeleteDeviceRoomCameraWithRedux();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject}-annotated fields in the given instance, as defined by its class or
   * any of its supertypes.
   * <p/>
   * @param object the instance whose fields are to be injected
   */
  @Override
  public void injectMembers(ZwaveSceneThenSeleteDeviceRoomCameraWithRedux object) {
    // Own fields first, then the superclass's. A superclass field with the same name would be set
    // by the supertype pass.
    object.store = store.get();
    object.actions = actions.get();
    supertype.injectMembers(object);
  }
}
