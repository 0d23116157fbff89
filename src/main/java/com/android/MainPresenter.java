package com.android;

import com.cydenex.redux.client.BaseFragment;

import javax.inject.Inject;

/**
 * Each injected fragment gets its own presenter and binds itself to it once its activity exists.
 */
public class MainPresenter {

	private BaseFragment view;

	@Inject
	public MainPresenter() {
	}

	public void bind(BaseFragment view) {
		this.view = view;
	}
}
