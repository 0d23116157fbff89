package com.briterio;

import com.cydenex.redux.Redux;
import com.cydenex.redux.reducers.ApplicationReducer;
import com.cydenex.redux.state.StateTree;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * One store for the whole app: every screen and action gets the same instance.
 */
@Module
public class ReduxModule {

	@Provides
	@Singleton
	Store<Redux.MyAction, StateTree> provideStore(ApplicationReducer reducer) {
		return new Store<Redux.MyAction, StateTree>(reducer, StateTree.create());
	}
}
