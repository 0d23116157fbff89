/*
 * Reducer for the home page: it maps an action's type string to one StateTree setter and returns
 * the tree that setter builds. Each case casts the action to the subclass it expects, so a type
 * string paired with the wrong action class fails with a ClassCastException.
 */
package com.cydenex.redux.reducers.page;

import com.cydenex.redux.Redux;
import com.cydenex.redux.actions.page.NewHomeMainPageActions;
import com.cydenex.redux.state.StateTree;

import javax.inject.Inject;

public class NewHomeMainPageReducers implements Redux.MyReducer {

    @Inject
    public NewHomeMainPageReducers() {}

    @Override
    public StateTree call(Redux.MyAction action, StateTree state) {
        // A String switch compares with equals, so a null type throws NullPointerException here.
        switch (action.type) {
            case "CHANGE_DRAWER_STATE":
                NewHomeMainPageActions.ChangeDrawerState action1 =  (NewHomeMainPageActions.ChangeDrawerState) action;
                state = state.setNewHomeMainPageState(action1.source, action1.state);
                break;
            case "CHANGE_SHOW_CIRCLE_STATE":
                NewHomeMainPageActions.showCircleDialog action2 = (NewHomeMainPageActions.showCircleDialog) action;
                state = state.setNewHomeMainPageCircleDialog(action2.controlButtonLoading);
                break;
            case "CHANGE_SHOW_BUTTON_STATE":
                NewHomeMainPageActions.showButtonDialog action3 = (NewHomeMainPageActions.showButtonDialog) action;
                state = state.setNewHomeMainPageDeviceDialog(action3.controlIconLoading);

                break;
        }

        // Any type not listed returns the very object passed in, not a copy.
        return state;
    }

}
