/*
 * Dagger 1 binding for ZwaveRoomPageWithRedux, acting both as its provider and as its members
 * injector. attach must come before get or injectMembers: it resolves, by string key, the store,
 * ZWaveActions and the field injections of ZwaveRoomPage. get builds a new object with the
 * no-argument constructor and passes it to injectMembers, which fills store and actions and then
 * lets the ZwaveRoomPage binding inject the inherited fields.
 */
package com.cydenex.redux.client;

import com.briterio.Store;
import com.cydenex.mCamView2.ZwaveRoomPage;
import com.cydenex.redux.Redux;
import com.cydenex.redux.actions.ZWaveActions;
import com.cydenex.redux.state.StateTree;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Binder} of {@link ZwaveRoomPageWithRedux ZwaveRoomPageWithRedux}
 * with an attached {@code MembersInjector<ZwaveRoomPageWithRedux>} 
 * member injector.
 */
public final class ZwaveRoomPageWithRedux$$InjectAdapter extends Binding<ZwaveRoomPageWithRedux>
    implements Provider<ZwaveRoomPageWithRedux>, MembersInjector<ZwaveRoomPageWithRedux> {
  private Binding<Store<Redux.MyAction, StateTree>> store;
  private Binding<ZWaveActions> actions;
  private Binding<ZwaveRoomPage> supertype;

  public ZwaveRoomPageWithRedux$$InjectAdapter() {
    // Registers the provider key and the "members/" key for this class; NOT_SINGLETON means a
    // fresh page on every get().
    super("com.cydenex.redux.client.ZwaveRoomPageWithRedux", "members/com.cydenex.redux.client.ZwaveRoomPageWithRedux", NOT_SINGLETON, ZwaveRoomPageWithRedux.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    store = (Binding<Store<Redux.MyAction, StateTree>>) linker.requestBinding("com.briterio.Store<com.cydenex.redux.Redux$MyAction, com.cydenex.redux.state.StateTree>", ZwaveRoomPageWithRedux.class, getClass().getClassLoader());
    actions = (Binding<ZWaveActions>) linker.requestBinding("com.cydenex.redux.actions.ZWaveActions", ZwaveRoomPageWithRedux.class, getClass().getClassLoader());
    supertype = (Binding<ZwaveRoomPage>) linker.requestBinding("members/com.cydenex.mCamView2.ZwaveRoomPage", ZwaveRoomPageWithRedux.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are member-injection dependencies; getBindings stays empty because the constructor
    // takes no arguments.
    injectMembersBindings.add(store);
    injectMembersBindings.add(actions);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ZwaveRoomPageWithRedux get() {
    ZwaveRoomPageWithRedux result = new ZwaveRoomPageWithRedux();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ZwaveRoomPageWithRedux object) {
    object.store = store.get();
    object.actions = actions.get();
    // Runs after this class's own fields are set and covers the fields declared on ZwaveRoomPage.
    supertype.injectMembers(object);
  }

}
