/*
 * Sets up the screen from the caller's extras, shows or hides the user and password rows with the
 * check box, and hands the edited values back through the result Intent. It sends nothing to the
 * camera itself, so the caller must apply the result.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveShareData;

/**
 * Edits the SMTP server the e-mail alarm sends through: server, port, and whether it signs in
 * with a user and password. Save returns smtp_server, smtp_port, smtpUseUser_return (1 = sign in),
 * smtp_user and smtp_pw; back returns RESULT_CANCELED so the caller keeps its values.
 */
public class OtherSettingsSMTP extends Activity {
	Bundle bundle;
	CameraData cd;
	EditText server_et, port_et, user_et, pw_et;
	CheckBox use_user_cb;
	ZwaveShareData shareData = ZwaveShareData.instance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
		setContentView(R.layout.other_settings_smtp);

		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
		// The crash handler is installed unless SplashScreen.disable_chash_handle turns it off.
		if (!SplashScreen.disable_chash_handle) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
		((TextView) findViewById(R.id.set_choice_title)).setText(R.string.schedule_smtp_settings);

		server_et = (EditText) findViewById(R.id.smtp_server_edit);
		port_et = (EditText) findViewById(R.id.smtp_port_edit);
		user_et = (EditText) findViewById(R.id.smtp_user_edit);
		pw_et = (EditText) findViewById(R.id.smtp_pw_edit);
		use_user_cb = (CheckBox) findViewById(R.id.smtp_use_user_cb);

		bundle = getIntent().getExtras();
		if (bundle != null) {
			cd = (CameraData) bundle.getSerializable("CameraData");
			// The extras read here use different keys from those written on save, for example
			// smtpServer in and smtp_server out, so a caller must use both sets.
			server_et.setText((String) bundle.getSerializable("smtpServer"));
			user_et.setText((String) bundle.getSerializable("smtpUser"));
			pw_et.setText((String) bundle.getSerializable("smtpPw"));
			Integer port = (Integer) bundle.getSerializable("smtpPort");
			// A missing or zero port leaves the field empty, so save then asks for a number before
			// it returns anything.
			if (port != null && port > 0) {
				port_et.setText(String.valueOf(port));
			}
			Integer use_user = (Integer) bundle.getSerializable("smtp_use_user");
			// Only 1 checks the box; null or any other value leaves it clear.
			use_user_cb.setChecked(use_user != null && use_user == 1);
		}
		// Runs after the box is set from the extras so the rows start in step with it; without
		// extras they start hidden.
		showUserRows();
		use_user_cb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showUserRows();
			}
		});

		Button back_bt = (Button) findViewById(R.id.cancel_videoSettings);
		back_bt.setSelected(true);
		back_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		Button save_bt = (Button) findViewById(R.id.smtp_save);
		save_bt.setText(R.string.update);
		save_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int port;
				try {
					// " 25 " gives 25 after trim. An empty or non-numeric field shows the message
					// and keeps the screen open, while any integer, 0 or negative included,
					// passes.
					port = Integer.parseInt(port_et.getText().toString().trim());
				} catch (NumberFormatException e) {
					new MsgDialog(OtherSettingsSMTP.this, R.string.field_cannot_be_null).Show();
					return;
				}
				Intent intent_return = new Intent();
				intent_return.putExtra("smtp_server", server_et.getText().toString());
				intent_return.putExtra("smtp_port", port);
				intent_return.putExtra("smtpUseUser_return", use_user_cb.isChecked() ? 1 : 0);
				// User and password are returned even when the box is clear; the flag tells the
				// caller whether to use them.
				intent_return.putExtra("smtp_user", user_et.getText().toString());
				intent_return.putExtra("smtp_pw", pw_et.getText().toString());
				setResult(RESULT_OK, intent_return);
				finish();
			}
		});
	}

	void showUserRows() {
		// GONE also takes the rows out of the layout, so the views below move up.
		int visibility = use_user_cb.isChecked() ? View.VISIBLE : View.GONE;
		findViewById(R.id.smtp_user_layout).setVisibility(visibility);
		findViewById(R.id.smtp_pw_layout).setVisibility(visibility);
	}
}
