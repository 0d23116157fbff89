package com.briterio;

import java.util.ArrayList;
import java.util.List;

/**
 * A reducer that calls each reducer of the list in turn, each one getting the state that the one
 * before it returned.
 */
public class CombinedReducers<A extends Action, S extends State> implements Reducer<A, S> {

    private final List<Reducer<A, S>> reducers;

    public CombinedReducers(final List<? extends Reducer<A, S>> reducers) {
        this.reducers = new ArrayList<Reducer<A, S>>(reducers);
    }

    @Override
    public S call(final A action, final S prevState) {
        S state = prevState;
        for (Reducer<A, S> reducer : reducers) {
            state = reducer.call(action, state);
        }
        return state;
    }
}
