package com.briterio;

/**
 * Subscribe for the store in order
 * to be notified of changes in state.
 */
public interface Subscriber {

    /**
     * No state is passed in, so read the current state from the store when this is called.
     */
    public void onStateChanged();
}
