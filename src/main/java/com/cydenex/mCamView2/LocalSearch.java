/*
 * On create, the screen shows a progress dialog and runs LocalSearchinfoTask. That task sends one
 * UDP request to a port on this phone and waits up to ten seconds for a single reply. LocalData
 * parses the reply into ld, and ld's entries fill the list as rows of camera id and IP. A row tap
 * starts the next screen for a result, and an OK result with data is passed back unchanged before
 * this screen closes.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.LocalData;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * Local search step of adding a camera: asks the engine for the cameras on the local network and
 * lists them. The chosen camera's id goes to IdPasswordSettings for its name and password, and the
 * CameraData that screen returns is this screen's result.
 */
public class LocalSearch extends Activity {
	static final String _TAG = "mCamView-LocalSearch";

	Intent intent;
	Bundle bundle;
	CameraData cd;
	/**
	 * Nonzero when the screen is started from an existing home. It decides whether the incoming cd
	 * is reused and is forwarded to the next screen.
	 */
	int from_home = 0;
	LocalData ld;
	ListView search_list;
	TextView search_msg;
	CustomProgressDialog custom_dialog;
	ZwaveShareData shareData = ZwaveShareData.instance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_search_page);
		ControlProcess.getInstance().addActivity(this);
		// Installs a CrashHandler naming this screen unless SplashScreen has crash handling turned
		// off.
		if (!SplashScreen.disable_chash_handle)
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);

		intent = getIntent();
		bundle = intent.getExtras();
		if (bundle != null) {
			cd = (CameraData) bundle.getSerializable("CameraData");
			from_home = bundle.getInt("Home");
		}

		custom_dialog = CustomProgressDialog.createDialog(this);
		search_msg = (TextView) findViewById(R.id.local_search_msg);
		search_list = (ListView) findViewById(R.id.local_search_list);
		search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A camera of a new home keeps the home's name that came in with cd.
				if (from_home == 0 || cd == null)
					cd = new CameraData();
				// The row position indexes ld.l directly because the adapter rows were built from
				// ld.l in the same order.
				cd.camId = ld.l.get(position).camID;

				Bundle _bundle = new Bundle();
				_bundle.putSerializable("CameraData", cd);
				_bundle.putInt("Home", from_home);
				Intent _intent = new Intent();
				_intent.putExtras(_bundle);
				_intent.setClass(LocalSearch.this, IdPasswordSettings.class);
				// Request code 0 is the one onActivityResult checks.
				startActivityForResult(_intent, 0);
			}
		});

		Button back = (Button) findViewById(R.id.local_search_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		new LocalSearchinfoTask().execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancel or an empty result leaves this screen open so that another camera can be
		// chosen.
		if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/**
	 * GSS_MSG_QUERY_P2P_NETWORK_SETTING to the engine; its GSS_MSG_AUTO_SEARCH_REP lists the
	 * cameras that answered on the local network.
	 */
	private class LocalSearchinfoTask extends AsyncTask<String, Void, byte[]> {
		@Override
		protected void onPreExecute() {
			try {
				// The check stops a dialog that is already showing from being shown again; a
				// BadTokenException, when the window is gone, is only logged.
				if (custom_dialog != null && !custom_dialog.isShowing())
					custom_dialog.show();
			} catch (WindowManager.BadTokenException e) {
				Log.i(_TAG, e.toString());
			}
		}

		@Override
		protected byte[] doInBackground(String... args) {
			DatagramSocket sock = null;
			// On expiry of the ten-second timeout, receive throws SocketTimeoutException, an
			// InterruptedIOException, which is caught below.
			final int TIMEOUT_MS = 10000, PORT = 6037;

			try {
				sock = new DatagramSocket();
				sock.setSoTimeout(TIMEOUT_MS);
				byte[] msg = new byte[10];
				msg[0] = (byte) 0xAB; msg[1] = (byte) 0xCD; // Sig
				msg[2] = (byte) 0x00; msg[3] = (byte) 0x06; // PktLen
				msg[4] = (byte) 0x01; // Version
				msg[5] = (byte) 0x0F; // GSS_MSG_QUERY_P2P_NETWORK_SETTING
				msg[6] = (byte) 0x01;
				msg[7] = (byte) 0x01; msg[8] = (byte) 0x00; msg[9] = (byte) 0xFE;

				// Sent to the loopback address, so the request goes to a process on this phone,
				// not out to the network.
				InetAddress address = InetAddress.getByName("127.0.0.1");
				sock.send(new DatagramPacket(msg, msg.length, address, PORT));
				// The buffer holds 1514 bytes; a larger datagram is truncated to this size.
				byte[] rxed_msg = new byte[1514];
				DatagramPacket pkt_rxed = new DatagramPacket(rxed_msg, rxed_msg.length);
				sock.receive(pkt_rxed);
				// The whole buffer is returned, not only pkt_rxed.getLength() bytes, so Parse sees
				// trailing zeros after a short reply.
				return rxed_msg;
			} catch (InterruptedIOException err_info) {
				Log.i(_TAG, "sock.receive timeout!!!");
			} catch (UnknownHostException err_info) {
				Log.e(_TAG, "UnknownHostException, uhe = " + err_info.toString());
			} catch (SocketException err_info) {
				Log.e(_TAG, "SocketException = " + err_info.toString());
			} catch (IOException err_info) {
				Log.e(_TAG, "IOException, ie = " + err_info.toString());
			} finally {
				// Closed on every path, including after a successful receive.
				if (sock != null) sock.close();
			}
			// Every failure yields null, which onPostExecute treats like a failed parse.
			return null;
		}

		@Override
		protected void onPostExecute(byte[] rxed_msg) {
			try {
				if (custom_dialog != null && custom_dialog.isShowing())
					custom_dialog.dismiss();
			} catch (IllegalArgumentException e) {
				Log.i(_TAG, e.toString());
			}
			ld = new LocalData();
			// Parse returns 0 on success. Any other value, or no reply at all, shows the failure
			// text and leaves the list without an adapter.
			if (rxed_msg == null || ld.Parse(rxed_msg) != 0) {
				search_msg.setText(R.string.local_search_failed);
				return;
			}
			ArrayList<String> rows = new ArrayList<String>();
			for (LocalData.local_v v : ld.l)
				rows.add(v.camID + "    " + v.ip);
			search_list.setAdapter(new ArrayAdapter<String>(LocalSearch.this, android.R.layout.simple_list_item_1, rows));
			// A good reply with zero cameras still sets an empty list and shows its own message.
			search_msg.setText(ld.count == 0 ? R.string.local_search_none : R.string.local_search_choose);
		}
	}
}
