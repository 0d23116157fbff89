/*
 * Shows one button. After the user confirms, RebootTask sends the reboot request for cd.camId with
 * the admin login that SettingsExchange.camera stored in Admin_data during onCreate. done then
 * shows a message whose OK closes the screen.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cydenex.utility.MsgDialog;

/**
 * Reboots the camera: after the user confirms, sends GSS_MSG_REBOOT_DEVICE (0x84) with the admin
 * login and reads the reply (133).
 */
public class OtherSettingsReboot extends Activity {
	private static final String _TAG = "mCamView-OtherSettingsReboot";
	static final int REBOOT_DEVICE = 0x84;
	static final int REBOOT_DEVICE_REP = 133;

	Bundle bundle;
	CameraData cd;
	String[] Admin_data = new String[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
		bundle = getIntent().getExtras();
		// SettingsExchange.camera fills Admin_data and returns the camera; on null, onCreate stops
		// here and no button is wired.
		if ((cd = SettingsExchange.camera(this, bundle, Admin_data, _TAG)) == null) {
			return;
		}
		SettingsPage.open(this, R.layout.other_settings_reboot, R.string.menu_reboot, new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		Button reboot_bt = (Button) findViewById(R.id.reboot_button);
		reboot_bt.setText(R.string.menu_reboot);
		reboot_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialogiOSLike(OtherSettingsReboot.this)
						.setMessage(R.string.settings_reboot_confirm)
						.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// A new task is made per confirmation, since an AsyncTask can run
								// only once.
								new RebootTask().execute(cd.camId);
							}
						})
						.setNegativeButton(R.string.no, null)
						.setCancelable(false).create().show();
			}
		});
	}

	private class RebootTask extends SettingsExchange.Task {

		// A failed reboot leaves the screen open, as a failed set does.
		RebootTask() {
			super(OtherSettingsReboot.this, _TAG, Admin_data, REBOOT_DEVICE, REBOOT_DEVICE_REP, true);
		}

		@Override
		void addVariables() {
		}

		@Override
		void done(byte[] rxMsg) {
			new MsgDialog(OtherSettingsReboot.this, R.string.menu_reboot, R.string.settings_rebooting, false, R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface d, int id) {
							// Closing only after OK leaves the rebooting message on screen until
							// the user has read it.
							finish();
						}
					}).Show();
		}
	}
}
