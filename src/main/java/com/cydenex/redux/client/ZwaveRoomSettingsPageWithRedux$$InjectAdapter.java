/*
 * Dagger 1 binding that creates and injects ZwaveRoomSettingsPageWithRedux. Its three binding
 * fields are looked up by key in attach, which the linker has to call before get or injectMembers
 * can use them. get constructs the object with the no-argument constructor and injects it.
 * injectMembers assigns the store and ZWaveActions instances, then calls the ZwaveRoomSettingsPage
 * members binding so the superclass's injected fields are filled as well.
 */
package com.cydenex.redux.client;

import com.briterio.Store;
import com.cydenex.mCamView2.ZwaveRoomSettingsPage;
import com.cydenex.redux.Redux;
import com.cydenex.redux.actions.ZWaveActions;
import com.cydenex.redux.state.StateTree;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Binder} of {@link ZwaveRoomSettingsPageWithRedux ZwaveRoomSettingsPageWithRedux}
 * with an attached {@code MembersInjector<ZwaveRoomSettingsPageWithRedux>}
 * member injector.
 */
public final class ZwaveRoomSettingsPageWithRedux$$InjectAdapter extends Binding<ZwaveRoomSettingsPageWithRedux>
    implements Provider<ZwaveRoomSettingsPageWithRedux>, MembersInjector<ZwaveRoomSettingsPageWithRedux> {
  private Binding<Store<Redux.MyAction, StateTree>> store;
  private Binding<ZWaveActions> actions;
  private Binding<ZwaveRoomSettingsPage> supertype;

  public ZwaveRoomSettingsPageWithRedux$$InjectAdapter() {
    // There are two keys: the class name for providing instances and the "members/" form for
    // injecting into existing ones; NOT_SINGLETON gives a new page on each get().
    super("com.cydenex.redux.client.ZwaveRoomSettingsPageWithRedux", "members/com.cydenex.redux.client.ZwaveRoomSettingsPageWithRedux", NOT_SINGLETON, ZwaveRoomSettingsPageWithRedux.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    store = (Binding<Store<Redux.MyAction, StateTree>>) linker.requestBinding("com.briterio.Store<com.cydenex.redux.Redux$MyAction, com.cydenex.redux.state.StateTree>", ZwaveRoomSettingsPageWithRedux.class, getClass().getClassLoader());
    actions = (Binding<ZWaveActions>) linker.requestBinding("com.cydenex.redux.actions.ZWaveActions", ZwaveRoomSettingsPageWithRedux.class, getClass().getClassLoader());
    // The "members/" key covers only field injection into the ZwaveRoomSettingsPage part of the
    // object.
    supertype = (Binding<ZwaveRoomSettingsPage>) linker.requestBinding("members/com.cydenex.mCamView2.ZwaveRoomSettingsPage", ZwaveRoomSettingsPageWithRedux.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency is reported as a member-injection one, since nothing is passed to the
    // constructor.
    injectMembersBindings.add(store);
    injectMembersBindings.add(actions);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ZwaveRoomSettingsPageWithRedux get() {
    ZwaveRoomSettingsPageWithRedux result = new ZwaveRoomSettingsPageWithRedux();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ZwaveRoomSettingsPageWithRedux object) {
    object.store = store.get();
    object.actions = actions.get();
    supertype.injectMembers(object);
  }

}
