/*
 * onCreate runs a get task whose reply is parsed into dido, and showSettings fills the radio
 * buttons, the current states and the duration. Clicks on the radios or the trigger box, or focus
 * on the duration, reveal the hidden Update button. Update copies the widgets into dido and runs a
 * set task whose reply closes the screen. dido stays null until the first reply.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.OtherSettingsScheduleDiDoData;

/**
 * DI/DO settings: the normal state of the input and of the output (0 open circuit, 1 closed), their
 * current states, whether an alarm switches the output and for how many seconds. Reads them with
 * GSS_MSG_GET_DI_DO_INFO (0x70, reply 0x71) and writes them with GSS_MSG_SET_DI_DO_INFO (0x72,
 * reply 0x73).
 */
public class OtherSettingsscheduleDIDO extends Activity {
	private static final String _TAG = "mCamView-OtherSettingsscheduleDIDO";
	static final int GET_DI_DO_INFO = 0x70;
	static final int GET_DI_DO_INFO_REP = 0x71;
	static final int SET_DI_DO_INFO = 0x72;
	static final int SET_DI_DO_INFO_REP = 0x73;

	Bundle bundle;
	CameraData cd;
	String[] Admin_data = new String[2];
	OtherSettingsScheduleDiDoData dido;
	RadioButton di_open_rb, di_close_rb, do_open_rb, do_close_rb;
	CheckBox do_trigger_cb;
	EditText do_duration_et;
	Button update_bt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ControlProcess.getInstance().addActivity(this);
		bundle = getIntent().getExtras();
		// On null, onCreate stops here and no request is sent.
		if ((cd = SettingsExchange.camera(this, bundle, Admin_data, _TAG)) == null) {
			return;
		}
		SettingsPage.open(this, R.layout.other_settings_schedule_dido, R.string.schedule_dido_settings, new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		di_open_rb = (RadioButton) findViewById(R.id.dido_di_open_rb);
		di_close_rb = (RadioButton) findViewById(R.id.dido_di_close_rb);
		do_open_rb = (RadioButton) findViewById(R.id.dido_do_open_rb);
		do_close_rb = (RadioButton) findViewById(R.id.dido_do_close_rb);
		di_open_rb.setText(R.string.schedule_open_circuit);
		di_close_rb.setText(R.string.schedule_close_circuit);
		do_open_rb.setText(R.string.schedule_open_circuit);
		do_close_rb.setText(R.string.schedule_close_circuit);
		do_trigger_cb = (CheckBox) findViewById(R.id.dido_do_trigger_cb);
		do_duration_et = (EditText) findViewById(R.id.dido_do_duration_edit);

		update_bt = (Button) findViewById(R.id.dido_update);
		update_bt.setText(R.string.update);
		update_bt.setVisibility(View.INVISIBLE);
		update_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Close maps to 1 and open to 0, for the input and the output alike.
				dido.di_normal = di_close_rb.isChecked() ? 1 : 0;
				dido.do_normal = do_close_rb.isChecked() ? 1 : 0;
				dido.do_alarm_trigger = do_trigger_cb.isChecked() ? 1 : 0;
				try {
					// An empty or non-numeric duration shows the message and sends nothing; any
					// integer, negative included, is accepted.
					dido.do_alarm_duration = Integer.parseInt(do_duration_et.getText().toString().trim());
				} catch (NumberFormatException e) {
					new MsgDialog(OtherSettingsscheduleDIDO.this, R.string.field_cannot_be_null).Show();
					return;
				}
				new DiDoTask(true).execute(cd.camId);
			}
		});
		// Shared by both radio pairs and the trigger box; any click counts as a change, even one
		// that keeps the same choice.
		View.OnClickListener changed = new View.OnClickListener() {
			public void onClick(View v) {
				update_bt.setVisibility(View.VISIBLE);
			}
		};
		di_open_rb.setOnClickListener(changed);
		di_close_rb.setOnClickListener(changed);
		do_open_rb.setOnClickListener(changed);
		do_close_rb.setOnClickListener(changed);
		do_trigger_cb.setOnClickListener(changed);
		do_duration_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					update_bt.setVisibility(View.VISIBLE);
				}
			}
		});

		// showSettings runs only from this reply, so the widgets stay blank until it arrives.
		new DiDoTask(false).execute(cd.camId);
	}

	void showSettings() {
		(dido.di_normal == 0 ? di_open_rb : di_close_rb).setChecked(true);
		(dido.do_normal == 0 ? do_open_rb : do_close_rb).setChecked(true);
		((TextView) findViewById(R.id.dido_di_current_txt)).setText(dido.di_current == 0 ? R.string.schedule_open_circuit : R.string.schedule_close_circuit);
		((TextView) findViewById(R.id.dido_do_current_txt)).setText(dido.do_current == 0 ? R.string.schedule_open_circuit : R.string.schedule_close_circuit);
		do_trigger_cb.setChecked(dido.do_alarm_trigger != 0);
		do_duration_et.setText(String.valueOf(dido.do_alarm_duration));
	}

	/**
	 * Gets the settings, or with set = true writes dido.
	 */
	private class DiDoTask extends SettingsExchange.Task {

		DiDoTask(boolean set) {
			// set selects 0x72 with 0x73 or 0x70 with 0x71, and is handed on to the base task,
			// whose field of that name addVariables and done read.
			super(OtherSettingsscheduleDIDO.this, _TAG, Admin_data, set ? SET_DI_DO_INFO : GET_DI_DO_INFO, set ? SET_DI_DO_INFO_REP : GET_DI_DO_INFO_REP, set);
		}

		@Override
		void addVariables() {
			if (set) {
				// A set writes 0x8F, 0x91, 0x93 and 0x94 and skips 0x90 and 0x92, which only a get
				// lists.
				ByteArrayList.add(0x8F, dido.di_normal);
				ByteArrayList.add(0x91, dido.do_normal);
				ByteArrayList.add(0x93, dido.do_alarm_trigger);
				ByteArrayList.add(0x94, dido.do_alarm_duration);
			} else {
				// A get lists all six tags from 0x8F to 0x94 with value 0.
				for (int tag = 0x8F; tag <= 0x94; tag++) {
					ByteArrayList.add(tag, 0);
				}
			}
		}

		@Override
		void done(byte[] rxMsg) {
			if (set) {
				// After a set the screen closes without reading back.
				finish();
			} else {
				// A new object per reply, so no earlier values are kept.
				dido = new OtherSettingsScheduleDiDoData();
				dido.Parse(rxMsg);
				showSettings();
			}
		}
	}
}
