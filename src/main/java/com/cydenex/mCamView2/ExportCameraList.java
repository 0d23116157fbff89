/*
 * Shows the export_camera_list layout and does nothing else.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.os.Bundle;

public class ExportCameraList extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.export_camera_list);
	}
}
