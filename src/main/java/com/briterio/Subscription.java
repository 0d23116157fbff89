package com.briterio;

/**
 * Returned by {@link Store#subscribe}; ends that subscription.
 */
public interface Subscription {

    /**
     * After this the subscriber is no longer told of changes in state.
     */
    public void unsubscribe();
}
