/*
 * Supplies NewHomeMainPageReducers to Dagger's object graph, building each instance through its
 * no-argument constructor.
 */
package com.cydenex.redux.reducers.page;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class NewHomeMainPageReducers$$InjectAdapter extends Binding<NewHomeMainPageReducers> implements Provider<NewHomeMainPageReducers> {
  public NewHomeMainPageReducers$$InjectAdapter() {
    super("com.cydenex.redux.reducers.page.NewHomeMainPageReducers", "members/com.cydenex.redux.reducers.page.NewHomeMainPageReducers", false, NewHomeMainPageReducers.class);
  }

  @Override
  public NewHomeMainPageReducers get() {
    // Nothing is injected into the reducer, so every request gets a new instance.
    return new NewHomeMainPageReducers();
  }
}
