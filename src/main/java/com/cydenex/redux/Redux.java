package com.cydenex.redux;

import com.briterio.Action;
import com.briterio.Reducer;
import com.cydenex.redux.state.StateTree;

public class Redux {

	/**
	 * Reducers switch on type, so each action class passes its own ACTION_TYPE.
	 */
	public static class MyAction implements Action {
		public final String type;

		public MyAction(String type) {
			this.type = type;
		}
	}

	public interface MyReducer extends Reducer<MyAction, StateTree> {
	}
}
