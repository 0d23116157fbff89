package com.briterio;

/**
 * Marker interface for state, Applications should implement their own
 * extensions of this.
 */
public interface State {
}
