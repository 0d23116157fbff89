package com.briterio;

/**
 * Marker interface for actions. Applications should implement their own
 * extensions of this.
 */
public interface Action {
}
