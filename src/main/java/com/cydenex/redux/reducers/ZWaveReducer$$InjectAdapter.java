package com.cydenex.redux.reducers;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A binding which is an implementation of {@link Provider}, which
 * constructs new instances of ZWaveReducer.
 */
public final class ZWaveReducer$$InjectAdapter extends Binding<ZWaveReducer>
        implements Provider<ZWaveReducer> {
    /**
     * Creates a new InjectAdapter.
     */
    public ZWaveReducer$$InjectAdapter() {
        super(
                "com.cydenex.redux.reducers.ZWaveReducer",
                "members/com.cydenex.redux.reducers.ZWaveReducer",
                false,
                ZWaveReducer.class);
    }

    /**
     * Returns a fully-injected instance of ZWaveReducer.
     */
    @Override
    public ZWaveReducer get() {
        return new ZWaveReducer();
    }

}
