/*
 * Dagger 1 binding that builds ZwaveInfoListWithRedux and fills its injected fields. attach looks
 * up three bindings by key: the store, ZWaveActions, and the members-only binding of the
 * ZwaveInfoList superclass. get and injectMembers then read them, so attach must run first or the
 * binding fields are still null. get calls the no-argument constructor and then injectMembers,
 * which sets this class's two fields and hands the same object to the superclass binding for its
 * own fields.
 */
package com.cydenex.redux.client;

import com.briterio.Store;
import com.cydenex.mCamView2.ZwaveInfoList;
import com.cydenex.redux.Redux;
import com.cydenex.redux.actions.ZWaveActions;
import com.cydenex.redux.state.StateTree;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Binder} of {@link ZwaveInfoListWithRedux ZwaveInfoListWithRedux}
 * with an attached {@code MembersInjector<ZwaveInfoListWithRedux>} 
 * member injector.
 */
public final class ZwaveInfoListWithRedux$$InjectAdapter extends Binding<ZwaveInfoListWithRedux>
    implements Provider<ZwaveInfoListWithRedux>, MembersInjector<ZwaveInfoListWithRedux> {
  private Binding<Store<Redux.MyAction, StateTree>> store;
  private Binding<ZWaveActions> actions;
  private Binding<ZwaveInfoList> supertype;

  public ZwaveInfoListWithRedux$$InjectAdapter() {
    // The provider key and the members key are both the class name, the second with the "members/"
    // prefix; NOT_SINGLETON makes each get() build a new instance.
    super("com.cydenex.redux.client.ZwaveInfoListWithRedux", "members/com.cydenex.redux.client.ZwaveInfoListWithRedux", NOT_SINGLETON, ZwaveInfoListWithRedux.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    store = (Binding<Store<Redux.MyAction, StateTree>>) linker.requestBinding("com.briterio.Store<com.cydenex.redux.Redux$MyAction, com.cydenex.redux.state.StateTree>", ZwaveInfoListWithRedux.class, getClass().getClassLoader());
    actions = (Binding<ZWaveActions>) linker.requestBinding("com.cydenex.redux.actions.ZWaveActions", ZwaveInfoListWithRedux.class, getClass().getClassLoader());
    // The "members/" key asks only for the superclass's field injection, not for a way to
    // construct a ZwaveInfoList.
    supertype = (Binding<ZwaveInfoList>) linker.requestBinding("members/com.cydenex.mCamView2.ZwaveInfoList", ZwaveInfoListWithRedux.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(store);
    injectMembersBindings.add(actions);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ZwaveInfoListWithRedux get() {
    ZwaveInfoListWithRedux result = new ZwaveInfoListWithRedux();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ZwaveInfoListWithRedux object) {
    object.store = store.get();
    object.actions = actions.get();
    supertype.injectMembers(object);
  }

}
