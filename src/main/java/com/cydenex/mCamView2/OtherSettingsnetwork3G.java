/*
 * onCreate runs a get task whose reply is parsed into o3g. showSettings then fills the widgets and
 * wires listeners that reveal the hidden Update button. Update copies the widgets back into o3g
 * and runs a set task, and done for a set closes the screen. o3g stays null until the first reply
 * arrives.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.OtherSettings3GData;

/**
 * 3G dongle settings: the ISP (from the camera's list) or a manual configuration with APN, dial
 * number, PIN, user and password. Reads them with GSS_MSG_GET_3G_DONGLE_SETTINGS (0x96, reply 151)
 * and writes them with GSS_MSG_SET_3G_DONGLE_SETTINGS (0x98, reply 153).
 */
public class OtherSettingsnetwork3G extends Activity {
	private static final String _TAG = "mCamView-OtherSettingsnetwork3G";
	static final int GET_3G_DONGLE_SETTINGS = 0x96;
	static final int GET_3G_DONGLE_SETTINGS_REP = 151;
	static final int SET_3G_DONGLE_SETTINGS = 0x98;
	static final int SET_3G_DONGLE_SETTINGS_REP = 153;

	Bundle bundle;
	CameraData cd;
	String[] Admin_data = new String[2];
	OtherSettings3GData o3g;
	CheckBox manual_cb;
	Spinner isp_spinner;
	EditText apn_et, atd_et, pin_et, user_et, pw_et;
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
		SettingsPage.open(this, R.layout.other_settings_network_3g, R.string.network_3gSetting, new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		manual_cb = (CheckBox) findViewById(R.id.o3g_manual_cb);
		isp_spinner = (Spinner) findViewById(R.id.o3g_isp_spinner);
		apn_et = (EditText) findViewById(R.id.o3g_apn_edit);
		atd_et = (EditText) findViewById(R.id.o3g_atd_edit);
		pin_et = (EditText) findViewById(R.id.o3g_pin_edit);
		user_et = (EditText) findViewById(R.id.o3g_user_edit);
		pw_et = (EditText) findViewById(R.id.o3g_pw_edit);

		update_bt = (Button) findViewById(R.id.o3g_update);
		update_bt.setText(R.string.update);
		// Hidden until a field gains focus, the manual box is clicked or a different ISP is
		// picked.
		update_bt.setVisibility(View.INVISIBLE);
		update_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				o3g.O3g_manual_configure = manual_cb.isChecked() ? 1 : 0;
				// The spinner reports -1 when nothing is selected, for example with an empty ISP
				// list; 0 is sent then.
				o3g.O3g_isp_select = isp_spinner.getSelectedItemPosition() < 0 ? 0 : isp_spinner.getSelectedItemPosition();
				o3g.O3gApn = apn_et.getText().toString();
				o3g.O3gATD = atd_et.getText().toString();
				o3g.O3gPIN = pin_et.getText().toString();
				o3g.O3gUser = user_et.getText().toString();
				o3g.O3gPW = pw_et.getText().toString();
				new Settings3GTask(true).execute(cd.camId);
			}
		});
		manual_cb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				update_bt.setVisibility(View.VISIBLE);
				showManualRows();
			}
		});

		// Nothing is shown until this get reply arrives.
		new Settings3GTask(false).execute(cd.camId);
	}

	void showManualRows() {
		// Manual mode shows the manual rows and locks the ISP spinner; otherwise the rows are gone
		// and the spinner can be used.
		findViewById(R.id.o3g_manual_layout).setVisibility(manual_cb.isChecked() ? View.VISIBLE : View.GONE);
		isp_spinner.setEnabled(!manual_cb.isChecked());
	}

	void showSettings() {
		manual_cb.setChecked(o3g.O3g_manual_configure == 1);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, o3g.mArrayList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		isp_spinner.setAdapter(adapter);
		// An index outside the list, such as 5 with three ISPs, leaves the spinner on its first
		// item.
		if (o3g.O3g_isp_select >= 0 && o3g.O3g_isp_select < o3g.mArrayList.size()) {
			isp_spinner.setSelection(o3g.O3g_isp_select);
		}
		apn_et.setText(o3g.O3gApn);
		atd_et.setText(o3g.O3gATD);
		pin_et.setText(o3g.O3gPIN);
		user_et.setText(o3g.O3gUser);
		pw_et.setText(o3g.O3gPW);
		((TextView) findViewById(R.id.o3g_info_txt)).setText(o3g.O3gInfo);
		showManualRows();
		// One listener serves every field, so merely focusing any of them reveals Update.
		View.OnFocusChangeListener changed = new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					update_bt.setVisibility(View.VISIBLE);
				}
			}
		};
		apn_et.setOnFocusChangeListener(changed);
		atd_et.setOnFocusChangeListener(changed);
		pin_et.setOnFocusChangeListener(changed);
		user_et.setOnFocusChangeListener(changed);
		pw_et.setOnFocusChangeListener(changed);
		isp_spinner.setOnFocusChangeListener(changed);
		isp_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The spinner also reports its initial selection; comparing with the stored index
				// keeps that from revealing Update.
				if (position != o3g.O3g_isp_select) {
					update_bt.setVisibility(View.VISIBLE);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Gets the settings, or with set = true writes o3g.
	 */
	private class Settings3GTask extends SettingsExchange.Task {

		Settings3GTask(boolean set) {
			// One class covers both ways: a set picks 0x98 with reply 153, a get picks 0x96 with
			// reply 151. set is also handed to the base task, whose field of that name
			// addVariables and done read.
			super(OtherSettingsnetwork3G.this, _TAG, Admin_data, set ? SET_3G_DONGLE_SETTINGS : GET_3G_DONGLE_SETTINGS, set ? SET_3G_DONGLE_SETTINGS_REP : GET_3G_DONGLE_SETTINGS_REP, set);
		}

		@Override
		void addVariables() {
			if (set) {
				// Tags 0xB8 to 0xBE carry the seven values in the order of the fields.
				ByteArrayList.add(0xB8, o3g.O3g_manual_configure);
				ByteArrayList.add(0xB9, o3g.O3g_isp_select);
				ByteArrayList.add(0xBA, o3g.O3gApn);
				ByteArrayList.add(0xBB, o3g.O3gATD);
				ByteArrayList.add(0xBC, o3g.O3gPIN);
				ByteArrayList.add(0xBD, o3g.O3gUser);
				ByteArrayList.add(0xBE, o3g.O3gPW);
			} else {
				// A get lists each tag with a placeholder: 0 for the two numbers and empty strings
				// for 0xBA through 0xC0, which takes in 0xBF and 0xC0 that a set never writes.
				ByteArrayList.add(0xB8, 0);
				ByteArrayList.add(0xB9, 0);
				for (int tag = 0xBA; tag <= 0xC0; tag++) {
					ByteArrayList.add(tag, "");
				}
			}
		}

		@Override
		void done(byte[] rxMsg) {
			if (set) {
				// After a set the screen closes without reading the settings back.
				finish();
			} else {
				// A new object is made each time, so nothing from an earlier reply is kept.
				o3g = new OtherSettings3GData();
				o3g.Parse(rxMsg);
				showSettings();
			}
		}
	}
}
