/*
 * Builds and fills ZwaveEventListWithRedux for the object graph. attach resolves bindings for the
 * store, the Z-Wave actions and the parent class's members. getDependencies reports all three as
 * members dependencies, since nothing goes through a constructor. injectMembers sets the two
 * fields and then lets the parent binding fill the inherited fields, and get creates the screen
 * with its no-argument constructor before running that same injection.
 */
package com.cydenex.redux.client;

import com.briterio.Store;
import com.cydenex.mCamView2.ZwaveEventList;
import com.cydenex.redux.Redux;
import com.cydenex.redux.actions.ZWaveActions;
import com.cydenex.redux.state.StateTree;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ZwaveEventListWithRedux>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the members of ZwaveEventListWithRedux and its supertypes
 * <li>Satisfying the {@link Provider} contract for {@code ZwaveEventListWithRedux}
 * </ul>
 *
 */
public final class ZwaveEventListWithRedux$$InjectAdapter extends Binding<ZwaveEventListWithRedux>
    implements Provider<ZwaveEventListWithRedux>, MembersInjector<ZwaveEventListWithRedux> {
  private Binding<Store<Redux.MyAction, StateTree>> store;
  private Binding<ZWaveActions> actions;
  /**
   * Members-only binding for ZwaveEventList, covering the injected fields declared there rather
   * than in this subclass.
   */
  private Binding<ZwaveEventList> supertype;

  public ZwaveEventListWithRedux$$InjectAdapter() {
    super("com.cydenex.redux.client.ZwaveEventListWithRedux", "members/com.cydenex.redux.client.ZwaveEventListWithRedux", false, ZwaveEventListWithRedux.class);
  }

  /**
   * {@inheritDoc}
   *
   * @throws RuntimeException if injection fails
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    store = (Binding<Store<Redux.MyAction, StateTree>>) linker.requestBinding("com.briterio.Store<com.cydenex.redux.Redux$MyAction, com.cydenex.redux.state.StateTree>", ZwaveEventListWithRedux.class, getClass().getClassLoader());
    // Resolved through the ZWaveActions binding, which in turn needs the store.
    actions = (Binding<ZWaveActions>) linker.requestBinding("com.cydenex.redux.actions.ZWaveActions", ZwaveEventListWithRedux.class, getClass().getClassLoader());
    // Requested by its members key, so the linker supplies an injector for the parent's fields
    // rather than a way to create a ZwaveEventList.
    supertype = (Binding<ZwaveEventList>) linker.requestBinding("members/com.cydenex.mCamView2.ZwaveEventList", ZwaveEventListWithRedux.class, getClass().getClassLoader(), false, true);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed as members dependencies, not get dependencies, because the screen is built with a
    // no-argument constructor and only its fields need them.
    injectMembersBindings.add(store);
    injectMembersBindings.add(actions);
    injectMembersBindings.add(supertype);
  }

  /**
   * {@inheritDoc}
   *
   * @throws RuntimeException if injection fails
   */
  @Override
  public ZwaveEventListWithRedux get() {
    ZwaveEventListWithRedux result = new ZwaveEventListWithRedux();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ZwaveEventListWithRedux object) {
    // The fields are package-private and this adapter is in the same package, which lets it assign
    // them directly.
    object.store = store.get();
    object.actions = actions.get();
    // Fills the fields that ZwaveEventList declares; without this call those inherited injected
    // fields would stay unset.
    supertype.injectMembers(object);
  }

}
