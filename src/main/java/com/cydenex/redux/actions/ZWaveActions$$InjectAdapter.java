package com.cydenex.redux.actions;

import com.briterio.Store;
import com.cydenex.redux.Redux;
import com.cydenex.redux.state.StateTree;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ZWaveActions>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the members of ZWaveActions
 * <li>Satisfying the {@link Provider} contract for {@code ZWaveActions}
 * </ul>
 *
 */
public final class ZWaveActions$$InjectAdapter extends Binding<ZWaveActions>
    implements Provider<ZWaveActions> {
  private Binding<Store<Redux.MyAction, StateTree>> store;

  public ZWaveActions$$InjectAdapter() {
    // Not a singleton: each get() builds a new ZWaveActions around whatever the store binding
    // returns.
    super("com.cydenex.redux.actions.ZWaveActions", "members/com.cydenex.redux.actions.ZWaveActions", false, ZWaveActions.class);
  }

  /**
   * {@inheritDoc}
   *
   * @throws RuntimeException if injection fails
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // This key string must match the key the store is provided under exactly, or linking fails.
    store = (Binding<Store<Redux.MyAction, StateTree>>) linker.requestBinding("com.briterio.Store<com.cydenex.redux.Redux$MyAction, com.cydenex.redux.state.StateTree>", ZWaveActions.class, getClass().getClassLoader());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The store goes under get-bindings because it is a constructor argument, not an injected
    // field.
    getBindings.add(store);
  }

  /**
   * {@inheritDoc}
   *
   * @throws RuntimeException if injection fails
   */
  @Override
  public ZWaveActions get() {
    // store stays null until attach has run, so get() only works after linking.
    return new ZWaveActions(store.get());
  }

}
