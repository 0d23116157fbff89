package com.cydenex.redux.actions.page;

import com.briterio.Store;
import com.cydenex.redux.Redux;
import com.cydenex.redux.state.StateTree;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<NewHomeMainPageActions>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the members of NewHomeMainPageActions
 * <li>Satisfying the {@link Provider} contract for {@code NewHomeMainPageActions}
 * </ul>
 *
 */
public final class NewHomeMainPageActions$$InjectAdapter extends Binding<NewHomeMainPageActions>
    implements Provider<NewHomeMainPageActions> {
  private Binding<Store<Redux.MyAction, StateTree>> store;

  public NewHomeMainPageActions$$InjectAdapter() {
    // false marks the binding as not a singleton, so each get() returns a fresh
    // NewHomeMainPageActions.
    super("com.cydenex.redux.actions.page.NewHomeMainPageActions", "members/com.cydenex.redux.actions.page.NewHomeMainPageActions", false, NewHomeMainPageActions.class);
  }

  /**
   * {@inheritDoc}
   *
   * @throws RuntimeException if injection fails
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Requests the store under its full generic key. The key must be identical to the one the
    // store is provided under.
    store = (Binding<Store<Redux.MyAction, StateTree>>) linker.requestBinding("com.briterio.Store<com.cydenex.redux.Redux$MyAction, com.cydenex.redux.state.StateTree>", NewHomeMainPageActions.class, getClass().getClassLoader());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The store goes under get-bindings because it is passed to the constructor.
    getBindings.add(store);
  }

  /**
   * {@inheritDoc}
   *
   * @throws RuntimeException if injection fails
   */
  @Override
  public NewHomeMainPageActions get() {
    // Relies on attach having set store first.
    return new NewHomeMainPageActions(store.get());
  }

}
