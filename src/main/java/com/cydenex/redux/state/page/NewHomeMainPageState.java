/*
 * Immutable snapshot of the home page: which control opened the drawer, the drawer's position and
 * animation flag, and two loading flags. StateTree changes one field by building a new instance
 * through create, reading the other fields from the current one. It copies the snapshot unchanged
 * through the copy factory.
 */
package com.cydenex.redux.state.page;

import com.cydenex.redux.model.ControlType;

public class NewHomeMainPageState {

    public final ControlType drawerSource;
    public final DrawerState drawerState;
    /**
     * None of StateTree's setters changes this flag, so it keeps the false set in
     * StateTree.create.
     */
    public final boolean drawerAnimated;
    public final boolean controlButtonLoading;
    public final boolean controlIconLoading;


    public static NewHomeMainPageState create(ControlType controlType, DrawerState drawerState, boolean drawerAnimated, boolean controlButtonLoading, boolean controlIconLoading) {
        return new NewHomeMainPageState(controlType, drawerState, drawerAnimated, controlButtonLoading,controlIconLoading);
    }

    /**
     * Used by the Z-Wave setters, which change nothing on the page.
     */
    public static NewHomeMainPageState create(NewHomeMainPageState newHomeMainPageState) {
        return new NewHomeMainPageState(newHomeMainPageState);
    }

    public NewHomeMainPageState(ControlType drawerSource, DrawerState drawerState, boolean drawerAnimated, boolean controlButtonLoading, boolean controlIconLoading) {
        this.drawerSource = drawerSource;
        this.drawerState = drawerState;
        this.drawerAnimated = drawerAnimated;
        this.controlButtonLoading = controlButtonLoading;
        this.controlIconLoading=controlIconLoading;
    }

    /**
     * Field-by-field copy; a null argument throws NullPointerException.
     */
    public NewHomeMainPageState(NewHomeMainPageState newHomeMainPageState) {
        this.drawerSource = newHomeMainPageState.drawerSource;
        this.drawerState = newHomeMainPageState.drawerState;
        this.drawerAnimated = newHomeMainPageState.drawerAnimated;
        this.controlButtonLoading = newHomeMainPageState.controlButtonLoading;
        this.controlIconLoading= newHomeMainPageState.controlIconLoading;
    }
}
