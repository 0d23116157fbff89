package com.briterio;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the state <code>S</code>: each dispatched <code>A</code> goes through the reducer, whose
 * result becomes the new state, and then every subscriber is told.
 */
public class Store<A extends Action, S extends State> {

    private final Reducer<A, S> reducer;
    private final CopyOnWriteArrayList<Subscriber> subscribers = new CopyOnWriteArrayList<Subscriber>();
    private volatile S state;

    public Store(final Reducer<A, S> reducer, final S initialState) {
        this.reducer = reducer;
        this.state = initialState;
    }

    public void dispatch(final A action) {
        synchronized (this) {
            state = reducer.call(action, state);
        }
        for (Subscriber subscriber : subscribers) {
            subscriber.onStateChanged();
        }
    }

    public Subscription subscribe(final Subscriber subscriber) {
        subscribers.add(subscriber);
        return new Subscription() {
            @Override
            public void unsubscribe() {
                subscribers.remove(subscriber);
            }
        };
    }

    public S getState() {
        return state;
    }
}
