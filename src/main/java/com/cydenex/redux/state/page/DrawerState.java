/*
 * Drawer positions stored in the home page state; StateTree starts at CLOSED.
 */
package com.cydenex.redux.state.page;

public enum DrawerState {
    CLOSED,
    HALF_OPENED,
    FULL_OPENED,
}
