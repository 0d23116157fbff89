package com.cydenex.redux.reducers;

import com.briterio.CombinedReducers;
import com.cydenex.redux.reducers.page.NewHomeMainPageReducers;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object that can have its members injected.
 *
 * This binding is both an implementation of {@link Provider}, which
 * constructs new instances of T, as well as a {@link MembersInjector} of T,
 * which injects an existing instances of T.
 */
public final class ApplicationReducer$$InjectAdapter extends Binding<ApplicationReducer>
        implements Provider<ApplicationReducer>, MembersInjector<ApplicationReducer> {
    /**
     * A binding which creates new instances of NewHomeMainPageReducers.
     */
    private Binding<NewHomeMainPageReducers> newHomeMainPageReducers;
    /**
     * A binding which creates new instances of ZWaveReducer.
     */
    private Binding<ZWaveReducer> zWaveReducer;
    /**
     * A binding which injects the members of CombinedReducers.
     */
    private Binding<CombinedReducers> supertype;

    /**
     * Creates a new InjectAdapter.
     */
    public ApplicationReducer$$InjectAdapter() {
        super(
                "com.cydenex.redux.reducers.ApplicationReducer",
                "members/com.cydenex.redux.reducers.ApplicationReducer",
                false,
                ApplicationReducer.class);
    }

    /**
     * Sets the delegate bindings which this binding can use to retrieve items.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        newHomeMainPageReducers = (Binding<NewHomeMainPageReducers>) linker.requestBinding(
                "com.cydenex.redux.reducers.page.NewHomeMainPageReducers",
                ApplicationReducer.class, getClass().getClassLoader());
        zWaveReducer = (Binding<ZWaveReducer>) linker.requestBinding(
                "com.cydenex.redux.reducers.ZWaveReducer",
                ApplicationReducer.class, getClass().getClassLoader());
        supertype = (Binding<CombinedReducers>) linker.requestBinding(
                "members/com.briterio.CombinedReducers", ApplicationReducer.class,
                getClass().getClassLoader(), false, true);
    }

    /**
     * Adds the dependencies of this binding to {@code getBindings} and
     * {@code injectMembersBindings}.
     */
    @Override
    public void getDependencies(
            Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(newHomeMainPageReducers);
        getBindings.add(zWaveReducer);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-injected instance of ApplicationReducer.
     */
    @Override
    public ApplicationReducer get() {
        ApplicationReducer result = new ApplicationReducer(newHomeMainPageReducers.get(),
                zWaveReducer.get());
        injectMembers(result);
        return result;
    }

    /**
     * Injects the members on {@code object},
     * including injected members inherited from its supertypes.
     */
    @Override
    public void injectMembers(ApplicationReducer object) {
        supertype.injectMembers(object);
    }

}
