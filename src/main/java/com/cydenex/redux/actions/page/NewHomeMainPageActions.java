/*
 * Dispatches main-page UI actions through the injected store. A drawer change carries the control
 * that raised it and the target drawer state, while each of the two dialog actions carries one
 * flag for showing or hiding a loading indicator. Each do-method builds its nested action and
 * dispatches it at once, and the class keeps no state besides the store.
 */
package com.cydenex.redux.actions.page;

import com.briterio.Store;
import com.cydenex.redux.Redux;
import com.cydenex.redux.model.ControlType;
import com.cydenex.redux.state.StateTree;
import com.cydenex.redux.state.page.DrawerState;

import javax.inject.Inject;

public class NewHomeMainPageActions {
	private final Store<Redux.MyAction, StateTree> store;

	@Inject
	public NewHomeMainPageActions(Store<Redux.MyAction, StateTree> store) {
		this.store = store;
	}

	// dispatch a change-drawer-state action
	public void doChangeDrawerState(ControlType source, DrawerState state) {
		store.dispatch(new ChangeDrawerState(source, state));
	}

	public static class ChangeDrawerState extends Redux.MyAction {
		public static final String ACTION_TYPE = "CHANGE_DRAWER_STATE";

		public final ControlType source;
		public final DrawerState state;

		public ChangeDrawerState(ControlType source, DrawerState state) {
			super(ACTION_TYPE);
			this.source = source;
			this.state = state;
		}
	}


	// dispatch a change-circle-Dialog-state action
	//source = true , show circle
	//source = false , hide circle
	public void doShowCirCleState(boolean source) {
		// The flag is passed through unchanged and stored on the action as controlButtonLoading,
		// the field that state handlers read.
		store.dispatch(new showCircleDialog(source));
	}

	public static class showCircleDialog extends Redux.MyAction {
		public static final String ACTION_TYPE = "CHANGE_SHOW_CIRCLE_STATE";
		/**
		 * Named for a button indicator although it is set by the circle dialog action.
		 */
		public final boolean controlButtonLoading;

		public showCircleDialog(boolean type) {
			super(ACTION_TYPE);
			this.controlButtonLoading = type;
		}
	}


	// dispatch a change-button-State action
	// type = true , show button dialog
	// type = false, hide button dialog
	public void doshowButtonDialog(boolean type) {
		// Stored on the action as controlIconLoading, not under a button-named field.
		store.dispatch(new showButtonDialog(type));
	}

	public static class showButtonDialog extends Redux.MyAction {
		public static final String ACTION_TYPE = "CHANGE_SHOW_BUTTON_STATE";
		public final boolean controlIconLoading;

		public showButtonDialog(boolean type) {
			super(ACTION_TYPE);
			this.controlIconLoading = type;
		}
	}
}
