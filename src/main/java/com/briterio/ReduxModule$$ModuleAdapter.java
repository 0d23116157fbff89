package com.briterio;

import com.cydenex.redux.Redux;
import com.cydenex.redux.reducers.ApplicationReducer;
import com.cydenex.redux.state.StateTree;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager of modules and provider of bindings.
 */
public final class ReduxModule$$ModuleAdapter extends ModuleAdapter<ReduxModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ReduxModule$$ModuleAdapter() {
    super(ReduxModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public ReduxModule newModule() {
    return new ReduxModule();
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getBindings(BindingsGroup bindings, ReduxModule module) {
    bindings.contributeProvidesBinding("com.briterio.Store<com.cydenex.redux.Redux$MyAction, com.cydenex.redux.state.StateTree>", new ProvideStoreProvidesAdapter(module));
  }

  /**
   * A {@code Binding<com.briterio.Store<com.cydenex.redux.Redux.MyAction, com.cydenex.redux.state.StateTree>>} implementation which satisfies
   * Dagger's infrastructure requirements including:
   *
   * Owning the dependency links between {@code com.briterio.Store<com.cydenex.redux.Redux.MyAction, com.cydenex.redux.state.StateTree>} and its
   * dependencies.
   *
   * Being a {@code Provider<com.briterio.Store<com.cydenex.redux.Redux.MyAction, com.cydenex.redux.state.StateTree>>} and handling creation and
   * preparation of object instances.
   */
  public static final class ProvideStoreProvidesAdapter extends ProvidesBinding<Store<Redux.MyAction, StateTree>>
      implements Provider<Store<Redux.MyAction, StateTree>> {
    private final ReduxModule module;
    private Binding<ApplicationReducer> reducer;

    public ProvideStoreProvidesAdapter(ReduxModule module) {
      super("com.briterio.Store<com.cydenex.redux.Redux$MyAction, com.cydenex.redux.state.StateTree>", IS_SINGLETON, "com.briterio.ReduxModule", "provideStore");
      this.module = module;
      setLibrary(false);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      reducer = (Binding<ApplicationReducer>) linker.requestBinding("com.cydenex.redux.reducers.ApplicationReducer", ReduxModule.class, getClass().getClassLoader());
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(reducer);
    }

    /**
     * Returns the fully-configured instance of {@code com.briterio.Store<com.cydenex.redux.Redux.MyAction, com.cydenex.redux.state.StateTree>}.
     */
    @Override
    public Store<Redux.MyAction, StateTree> get() {
      return module.provideStore(reducer.get());
    }
  }
}
