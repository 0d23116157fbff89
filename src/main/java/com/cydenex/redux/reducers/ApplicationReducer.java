/*
 * Injectable root reducer that hands the new home page reducer and the ZWave reducer, in that
 * order, to CombinedReducers as its list of child reducers.
 */
package com.cydenex.redux.reducers;

import com.briterio.CombinedReducers;
import com.cydenex.redux.Redux;
import com.cydenex.redux.reducers.page.NewHomeMainPageReducers;
import com.cydenex.redux.state.StateTree;

import java.util.Arrays;

import javax.inject.Inject;

public class ApplicationReducer extends CombinedReducers<Redux.MyAction, StateTree> implements Redux.MyReducer {

	@Inject
	public ApplicationReducer(
		NewHomeMainPageReducers newHomePageReducers,
		ZWaveReducer zWaveReducer
		) {
		super(Arrays.asList(new Redux.MyReducer[]{
			newHomePageReducers,
			zWaveReducer
		}));
	}
}
