package com.cydenex.mCamView2;

import android.os.Bundle;

/**
 * The live view as the scene editor opens it to set the camera's patrol positions: with
 * OpenPatrolPanel 1 the patrol panel is open from the start.
 */
public class LiveVideoActivityZ extends LiveVideoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (1 == getIntent().getExtras().getInt("OpenPatrolPanel"))
			live_partol.performClick();
	}
}
