package com.cydenex.redux.client;

import com.android.MainPresenter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<BaseFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the fields and methods of BaseFragment
 * <li>Satisfying the {@link Provider} contract for {@code BaseFragment}
 * </ul>
 *
 */
public final class BaseFragment$$InjectAdapter extends Binding<BaseFragment>
    implements Provider<BaseFragment>, MembersInjector<BaseFragment> {
  private Binding<MainPresenter> presenter;

  public BaseFragment$$InjectAdapter() {
    // Not a singleton: get() creates a new fragment each time.
    super("com.cydenex.redux.client.BaseFragment", "members/com.cydenex.redux.client.BaseFragment", false, BaseFragment.class);
  }

  /**
   * {@inheritDoc}
   *
   * @throws RuntimeException if injection fails
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    presenter = (Binding<MainPresenter>) linker.requestBinding("com.android.MainPresenter", BaseFragment.class, getClass().getClassLoader());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // presenter is an injected field, so it goes under members bindings rather than get-bindings.
    injectMembersBindings.add(presenter);
  }

  /**
   * {@inheritDoc}
   *
   * @throws RuntimeException if injection fails
   */
  @Override
  public BaseFragment get() {
    BaseFragment result = new BaseFragment();
    // The no-arg constructor leaves presenter unset. injectMembers fills it before the fragment is
    // returned.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BaseFragment object) {
    // Takes a value from the presenter binding on every call; whether instances are shared depends
    // on how MainPresenter is provided.
    object.presenter = presenter.get();
  }

}
