/*
 * Reads and edits a camera's PPPoE settings by exchanging binary request/reply datagrams with a
 * service on the loopback address, port 6037. onCreate takes the CameraData from the intent and
 * starts GetOtherSettingsAdvTask. That task stores the admin account and password from the extras,
 * sends a read request, parses the reply into an OtherSettingsNetworkAdvData and calls
 * showSettings. showSettings wires the radio buttons, text fields and update button. Saving (from
 * the update button, the on-screen back button or the hardware back key) checks the input and runs
 * SetOtherSettingsAdvTask, which sends the same field layout filled with the entered values. Both
 * tasks share the admin credentials, the PPPoE strings and osna_set, so a save depends on the read
 * task having run first.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.OtherSettingsNetworkAdvData;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.util.EncodingUtils;

/**
 * Fields set on the main thread (PPPoE strings, osna_set) are read later by
 * SetOtherSettingsAdvTask.doInBackground on a worker thread, and Admin_data is written by the read
 * task's worker thread.
 */
public class OtherSettingsnetworkAdv extends Activity {

	private final static String _TAG = "mCamView-OtherSettings-Scheredule-SDCard";

	RelativeLayout info_data;
	// UI instance
	TextView user_name_ui, password_ui, password_confirm_ui;
	/**
	 * Starts invisible; once it is visible it marks unsaved edits, and leaving the screen then
	 * asks whether to save.
	 */
	Button update_bt;

	ClearableEditText pppoe_user, pppoe_pw, pppoe_pw_confirm;
	/**
	 * Kept as a field because GetOtherSettingsAdvTask reads the admin_account and admin_pw extras
	 * from it in the background.
	 */
	Bundle bundle, bundle_return;
	CameraData cd;

	/**
	 * Set only after showSettings has filled the form; until then, radio clicks do not reveal the
	 * update button.
	 */
	boolean is_init_finish = false;

	// Instance
	OtherSettingsNetworkAdvData osna, osna_set = new OtherSettingsNetworkAdvData();

	// admin_account[0], admin_pw[1]
	String Admin_data[] = new String[2];

	// pppoe user_name[0], pppoe user_pw[1]
	String pppoe_user_pw[] = new String[2];

	ZwaveShareData shareData = ZwaveShareData.instance();

	/**
	 * Only compared with pppoe_user_pw[1]; it is never put into a request.
	 */
	String pw_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ControlProcess.getInstance().addActivity(this);

		// The extras must hold a Serializable "CameraData"; otherwise the activity logs and
		// finishes without loading anything.
		bundle = this.getIntent().getExtras();
		if (bundle != null) {
			cd = (CameraData) bundle.getSerializable("CameraData");
			if (cd != null) {
				setContentView(R.layout.other_settings_network_adv);

				Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
				ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
				shareData.setFont(root, mFont);

				// setting crash handler
				if (SplashScreen.disable_chash_handle == false) {
					Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
				}

				// The read request copies exactly the first nine ASCII bytes of camId, so an id
				// shorter than nine characters makes doInBackground throw.
				new GetOtherSettingsAdvTask().execute(cd.camId);
			} else {
				Log.e(_TAG, "Error - CameraData is NULL");
				finish();
			}
		} else {
			Log.e(_TAG, "Error - bundle is NULL");
			finish();
		}

	}

	public void showSettings() {

		RadioButton pppoe_on = (RadioButton) findViewById(R.id.pppoe_on_RB);
		RadioButton pppoe_off = (RadioButton) findViewById(R.id.pppoe_off_RB);

		// This local LinearLayout, not the RelativeLayout field of the same name, is the one the
		// radio buttons show and hide.
		final LinearLayout info_data = (LinearLayout) findViewById(R.id.info_data);

		pppoe_user = (ClearableEditText) findViewById(R.id.network_username_editText);
		pppoe_pw = (ClearableEditText) findViewById(R.id.network_pw_editText);
		pppoe_pw_confirm = (ClearableEditText) findViewById(R.id.network_pw_confirm_editText);
		// Returning false lets the edit field still take the touch normally; the listener only
		// reveals the update button.
		pppoe_user.editText.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				update_bt.setVisibility(View.VISIBLE);
				return false;
			}
		});
		pppoe_pw.editText.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				update_bt.setVisibility(View.VISIBLE);
				return false;
			}
		});
		pppoe_pw_confirm.editText.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				update_bt.setVisibility(View.VISIBLE);
				return false;
			}
		});

		user_name_ui = (TextView) findViewById(R.id.network_username);
		user_name_ui.setSelected(true);
		password_ui = (TextView) findViewById(R.id.network_pw);
		password_ui.setSelected(true);
		password_confirm_ui = (TextView) findViewById(R.id.other_network_pw_confirm);
		password_confirm_ui.setSelected(true);

		Button back_bt = (Button) findViewById(R.id.other_settings_back);
		back_bt.setSelected(true);
		back_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A visible update button means there are unsaved edits, so the user is asked
				// before leaving.
				if (update_bt.getVisibility() == View.VISIBLE) {
					new AlertDialogiOSLike(OtherSettingsnetworkAdv.this)

							.setMessage(R.string.do_you_want_save)

							.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {		
								public void onClick(DialogInterface dialog, int whichButton) {
									if (cd != null) {
										pppoe_user_pw[0] = pppoe_user.getText().toString();
										pppoe_user_pw[1] = pppoe_pw.getText().toString();
										pw_confirm = pppoe_pw_confirm.getText().toString();

										// Empty fields are rejected only when PPPoE is on. The
										// password and confirmation are compared in either state,
										// unlike the update button path, which sends without
										// checks when PPPoE is off.
										if (osna_set.pppoe_enable == 1 && (pppoe_user_pw[0].equalsIgnoreCase("") || pppoe_user_pw[1].equalsIgnoreCase("")
												|| pw_confirm.equalsIgnoreCase(""))) {
											MsgDialog md = new MsgDialog(OtherSettingsnetworkAdv.this, R.string.field_cannot_be_null);
											md.Show();
										} else {
											if (pppoe_user_pw[1].equals(pw_confirm)) {
												new SetOtherSettingsAdvTask().execute(cd.camId);
											} else {
												MsgDialog md = new MsgDialog(OtherSettingsnetworkAdv.this, R.string.error, R.string.admin_login_pwConfirm_error,
														false, R.string.ok, new DialogInterface.OnClickListener() {

															public void onClick(DialogInterface dialog, int id) {

															}
														});
												md.Show();
											}
										}
									} else {
										Log.e(_TAG, "Error - CameraData is NULL");
									}
								}
							}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int whichButton) {
									// Choosing no discards the edits and closes the screen without
									// sending.
									finish();
								}
							}).setCancelable(false).create().show();
				} else {
					finish();
				}
			}
		});

		update_bt = (Button) findViewById(R.id.pppoe_update_button);
		update_bt.setSelected(true);
		// Hidden until the user touches a field or clicks a radio button after loading.
		update_bt.setVisibility(View.INVISIBLE);
		update_bt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (cd != null) {
					pppoe_user_pw[0] = pppoe_user.getText().toString();
					pppoe_user_pw[1] = pppoe_pw.getText().toString();
					pw_confirm = pppoe_pw_confirm.getText().toString();

					// With PPPoE on, all three fields must be non-empty and the passwords must
					// match. With it off, the request is sent as is. Any other pppoe_enable value
					// sends nothing.
					if (osna_set.pppoe_enable == 1) {
						if (pppoe_user_pw[0].equalsIgnoreCase("") || pppoe_user_pw[1].equalsIgnoreCase("")
								|| pw_confirm.equalsIgnoreCase("")) {
							MsgDialog md = new MsgDialog(OtherSettingsnetworkAdv.this, R.string.field_cannot_be_null);
							md.Show();
						} else {

							if (pppoe_user_pw[1].equals(pw_confirm)) {
								new SetOtherSettingsAdvTask().execute(cd.camId);
							} else {
								MsgDialog md = new MsgDialog(OtherSettingsnetworkAdv.this, R.string.error, R.string.admin_login_pwConfirm_error,
										false, R.string.ok, new DialogInterface.OnClickListener() {

											public void onClick(DialogInterface dialog, int id) {

											}
										});
								md.Show();
							}

						}
					} else if (osna_set.pppoe_enable == 0) {
						new SetOtherSettingsAdvTask().execute(cd.camId);
					}
				} else {
					Log.e(_TAG, "Error - CameraData is NULL");
				}
			}
		});

		pppoe_on.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (is_init_finish == true) {
					update_bt.setVisibility(View.VISIBLE);
				}
				info_data.setVisibility(View.VISIBLE);
				// Updates the shared settings object; the next SetOtherSettingsAdvTask sends this
				// value as the enable field.
				osna_set.pppoe_enable = 1;

				pppoe_user.setEnabled(true);
				pppoe_pw.setEnabled(true);
				pppoe_pw_confirm.setEnabled(true);
			}
		});
		pppoe_off.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (is_init_finish == true) {
					update_bt.setVisibility(View.VISIBLE);
				}
				// Hiding the block and disabling the fields leaves their text in place, so it is
				// still sent with the request.
				info_data.setVisibility(View.INVISIBLE);
				osna_set.pppoe_enable = 0;

				pppoe_user.setEnabled(false);
				pppoe_pw.setEnabled(false);
				pppoe_pw_confirm.setEnabled(false);
			}
		});

		// osna is set just before the read task calls this method, so null means no settings
		// object was produced.
		if (osna != null) {
			switch (osna.pppoe_enable) {
				// For 0 the info block keeps its layout visibility. A value other than 0 or 1
				// leaves both radio buttons as the layout sets them.
				case 0:
					pppoe_off.setChecked(true);
					pppoe_on.setChecked(false);
					pppoe_user.setEnabled(false);
					pppoe_pw.setEnabled(false);
					pppoe_pw_confirm.setEnabled(false);
					break;
				case 1:
					pppoe_off.setChecked(false);
					pppoe_on.setChecked(true);
					info_data.setVisibility(View.VISIBLE);
					break;
			}

			pppoe_user.setText(osna.pppoe_user);
			pppoe_pw.setText(osna.pppoe_password);
			// The confirmation starts equal to the stored password, so saving without retyping
			// passes the equality check.
			pppoe_pw_confirm.setText(osna.pppoe_password);

		} else {
			Log.e(_TAG, "Error - osd is NULL");
			finish();
		}
	}	

	@Override
	public void onBackPressed() { // detect the back button is pressed
		// update_bt is still null before showSettings runs, so a back press during loading simply
		// finishes.
		if (update_bt != null && update_bt.getVisibility() == View.VISIBLE) {
			new AlertDialogiOSLike(OtherSettingsnetworkAdv.this)
					.setMessage(R.string.do_you_want_save)

					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							if (cd != null) {
								pppoe_user_pw[0] = pppoe_user.getText().toString();
								pppoe_user_pw[1] = pppoe_pw.getText().toString();
								pw_confirm = pppoe_pw_confirm.getText().toString();
								if (osna_set.pppoe_enable == 1 && (pppoe_user_pw[0].equalsIgnoreCase("") || pppoe_user_pw[1].equalsIgnoreCase("")
										|| pw_confirm.equalsIgnoreCase(""))) {
									MsgDialog md = new MsgDialog(OtherSettingsnetworkAdv.this, R.string.field_cannot_be_null);
									md.Show();

								} else {

									if (pppoe_user_pw[1].equals(pw_confirm)) {
										new SetOtherSettingsAdvTask().execute(cd.camId);
									} else {
										MsgDialog md = new MsgDialog(OtherSettingsnetworkAdv.this, R.string.error, R.string.admin_login_pwConfirm_error,
												false, R.string.ok, new DialogInterface.OnClickListener() {

													public void onClick(DialogInterface dialog, int id) {

													}
												});
										md.Show();

									}
								}

							} else {
								Log.e(_TAG, "Error - CameraData is NULL");
							}

						}
					}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
					}).setCancelable(false).create().show();

		} else {
			finish();
		}
	}

	private class SetOtherSettingsAdvTask extends AsyncTask<String, Void, byte[]> {
		/**
		 * Created once per task object; each save builds a new task because an AsyncTask instance
		 * can run only once.
		 */
		private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(OtherSettingsnetworkAdv.this);
		boolean cancelled = false;

		@Override
		protected void onPreExecute() {
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Back on the progress dialog marks the task cancelled and closes the
					// activity. The send keeps running until a reply or the timeout, and
					// onPostExecute then returns early.
					if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
						Log.d("xxxx", "recvd keycode_back, ignore it!");
						cancelled = true;
						dialog.dismiss();
						finish();
						return true;
					} else {
						return false;
					}
				}
			});
			dialog.show();
		}

		@Override
		protected byte[] doInBackground(String... args) {
			String camid = args[0];

			DatagramSocket sock = null;
			try {
				sock = new DatagramSocket();
				// A receive that waits longer than 20 seconds throws and yields a null result.
				sock.setSoTimeout(20000); // set timeout in milliseconds

				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
				byte[] account_array = EncodingUtils.getAsciiBytes(Admin_data[0]);
				byte[] password_array = EncodingUtils.getAsciiBytes(Admin_data[1]);
				byte[] pppoe_user_array = EncodingUtils.getAsciiBytes(pppoe_user_pw[0]);
				byte[] pppoe_pw_array = EncodingUtils.getAsciiBytes(pppoe_user_pw[1]);

				int len_pppoe_user_array = pppoe_user_array.length;
				int len_pppoe_pw_array = pppoe_pw_array.length;

				int len_account_array = account_array.length;
				int len_password_array = password_array.length;
				// The 40 covers every fixed byte. For example, account "admin" (5), password
				// "1234" (4), user "u" (1) and password "p" (1) give len 51, and the final 0xFE
				// lands at index 50.
				int len = len_account_array + len_password_array + len_pppoe_user_array + len_pppoe_pw_array + 40;

				byte[] msg = new byte[len];

				msg[0] = (byte) 0xAB;
				msg[1] = (byte) 0xCD; // magic ID

				msg[2] = (byte) 0;
				// The header counts the bytes after the first four, so for len 51 this holds 47.
				msg[3] = (byte) (len - 4); // package len

				msg[4] = (byte) 0x01; // version
				msg[5] = (byte) 0x6A; // MSG_TYPE GSS_MSG_SET_ADVANCED_NETWORK_INFO_REQ 0x6A

				// From index 6 on, each field is a tag byte, a length byte and the value, which is
				// the layout parseReply walks on the reply.
				msg[6] = (byte) 0x01; // variable 0x01
				msg[7] = (byte) 0x01; // length 1
				msg[8] = (byte) 0x01; // value
				msg[9] = (byte) 0x02; // camid variable
				// Ten bytes: the nine camera id characters at indices 11 to 19, plus the zero
				// written at index 20.
				msg[10] = (byte) 0x0A; // camid length

				msg[11] = camid_array[0];
				msg[12] = camid_array[1];
				msg[13] = camid_array[2];
				msg[14] = camid_array[3];
				msg[15] = camid_array[4];
				msg[16] = camid_array[5];
				msg[17] = camid_array[6];
				msg[18] = camid_array[7];
				msg[19] = camid_array[8];

				// Index 20 ends the camera id value; index 21 starts the account field.
				msg[20] = (byte) 0x00;
				msg[21] = (byte) 0x0E; // account

				// The length counts the trailing zero that follows the text.
				msg[22] = (byte) (account_array.length + 1); // variable_length
				for (int i = 0; i < account_array.length; i++) {
					msg[23 + i] = account_array[i];
				}
				msg[23 + account_array.length] = (byte) 0x00; // end
				msg[24 + account_array.length] = (byte) 0x0F; // password

				msg[25 + account_array.length] = (byte) (password_array.length + 1); // variable_length

				for (int j = 0; j < password_array.length; j++) {
					msg[26 + account_array.length + j] = password_array[j];
				}

				msg[26 + account_array.length + password_array.length] = (byte) 0x00; // end

				// Offsets here are relative to 26 + account + password length, which is the index
				// of the password's terminating zero.
				msg[26 + account_array.length + password_array.length + 1] = (byte) 0x83; // pppoe enable
				msg[26 + account_array.length + password_array.length + 2] = (byte) 0x04; // int length
				// The enable value goes out as four bytes, most significant first.
				byte[] pppoe_enable = toByteArray(osna_set.pppoe_enable);

				msg[26 + account_array.length + password_array.length + 3] = pppoe_enable[0];
				msg[26 + account_array.length + password_array.length + 4] = pppoe_enable[1];
				msg[26 + account_array.length + password_array.length + 5] = pppoe_enable[2];
				msg[26 + account_array.length + password_array.length + 6] = pppoe_enable[3];

				msg[26 + account_array.length + password_array.length + 7] = (byte) 0x84; // pppoe user
				// As with the account, the length includes the zero written after the user name.
				msg[26 + account_array.length + password_array.length + 8] = (byte) (pppoe_user_array.length + 1); // variable_length
				for (int k = 0; k < pppoe_user_array.length; k++) {
					msg[26 + account_array.length + password_array.length + 8 + 1 + k] = pppoe_user_array[k];
				}

				msg[26 + account_array.length + password_array.length + 8 + 1 + pppoe_user_array.length] = (byte) 0x00; // end
				msg[26 + account_array.length + password_array.length + 8 + 1 + pppoe_user_array.length + 1] = (byte) 0x85; // pppoe password
				msg[26 + account_array.length + password_array.length + 8 + 1 + pppoe_user_array.length + 2] = (byte) (pppoe_pw_array.length + 1); // variable_length
				for (int k = 0; k < pppoe_pw_array.length; k++) {
					msg[26 + account_array.length + password_array.length + 8 + 1 + pppoe_user_array.length + 2 + 1 + k] = pppoe_pw_array[k];
				}

				msg[26 + account_array.length + password_array.length + 8 + 1 + pppoe_user_array.length + 2 + 1 + pppoe_pw_array.length] = (byte) 0x00; // end
				// Written one past the password's terminating zero, at index len - 1, so the
				// message fills msg exactly.
				msg[27 + account_array.length + password_array.length + 8 + 1 + pppoe_user_array.length + 2 + 1 + pppoe_pw_array.length] = (byte) 0xFE; // end

				InetAddress local = null;
				try {
					// Requests go to a service on the device itself, not straight to the camera.
					local = InetAddress.getByName("127.0.0.1");
				} catch (UnknownHostException uhe) {
					Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());

					return null;
				}

				int destinationPort = 6037;
				DatagramPacket p = new DatagramPacket(msg, len, local, destinationPort);

				// send/receive
				try {
					sock.send(p);

					// The whole buffer is returned, not just the received length; bytes after the
					// reply stay zero, and parseReply stops at the length in the header.
					byte[] buf = new byte[1514]; // max ethernet payload
					DatagramPacket pack = new DatagramPacket(buf, buf.length);
					sock.receive(pack);

					return buf;
				} catch (InterruptedIOException iioe) {
					Log.i(_TAG, "sock.receive timeout!!!");
					return null;
				} catch (IOException ie) {
					Log.e(_TAG, "IOException, ie = " + ie.toString());
					return null;
				}

			} catch (SocketException e) {
				Log.e(_TAG, "SocketException = " + e.toString());
				return null;
			} finally {
				// Runs on every path, including the early returns above, so the socket is always
				// closed.
				if (sock != null)
					sock.close();
			}
		}

		@Override
		protected void onPostExecute(byte[] rxMsg) {
			// Skips all UI work when the user backed out of the progress dialog, because the
			// activity is already finishing.
			if (cancelled == true || dialog.isShowing() == false)
				return;

			dialog.dismiss();

			// A null result covers every failure in doInBackground: socket error, send error or
			// timeout.
			if (rxMsg == null) {
				MsgDialog md = new MsgDialog(OtherSettingsnetworkAdv.this, R.string.error, R.string.settings_updated_failed, false, R.string.ok,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								finish();
							}

						});
				md.Show();
			} else {
				// 0 closes the screen. 4 and 5 pick specific messages. Header errors (-1 to -3)
				// and any other code keep the generic message, and its dialog also closes the
				// screen.
				int failedReason = parseReply(rxMsg);
				if (failedReason == 0) {
					finish();
				} else {
					int errId = R.string.settings_updated_failed;
					switch (failedReason) {
						case 4:
							errId = R.string.settings_updated_failed;
							break;
						case 5:
							errId = R.string.get_settings_failed;
							break;
					}

					Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);
					MsgDialog md = new MsgDialog(OtherSettingsnetworkAdv.this, R.string.error, errId, false, R.string.ok,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int id) {
									finish();
								}

							});
					md.Show();

				}
			}
		}

		/**
		 * Returns -1, -2 or -3 when the magic bytes, version or message type differ. Otherwise it
		 * returns 0 when tag 9 carries 0, else the value of tag 10, or 1 if tag 10 is absent.
		 */
		int parseReply(byte[] pkt) {
			int i, dataLen;

			String errmsg;
			byte modelID = 0, responseCode = 1;
			byte failedReason;

			// check magic id
			if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
				errmsg = String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]);
				Log.e(_TAG, errmsg);
				failedReason = -1;
				return failedReason;
			}

			// check format version
			if (1 != pkt[4]) {
				errmsg = String.format("message format version %d incorrect", pkt[4]);
				Log.e(_TAG, errmsg);
				failedReason = -2;
				return failedReason;
			}

			// check message type
			if (107 != pkt[5]) {
				errmsg = String.format("message type %d isn't GSS_MSG_SET_ADVANCED_NETWORK_INFO_REP(%d)", pkt[5], 107);
				Log.e(_TAG, errmsg);
				failedReason = -3;
				return failedReason;
			}

			failedReason = 1; // failed
			// The length is big-endian in bytes 2 and 3 and bounds the field walk below.
			dataLen = ((pkt[2] & 0xFF) << 8) + (pkt[3] & 0xFF);
			// Each step skips the tag, the length byte and the value. For example, bytes 09 01 00
			// at index 6 set responseCode to 0 and move i to 9. Only the first value byte of a
			// field is read.
			for (i = 6; i < dataLen && i + 2 < pkt.length; i += Utility.toUnsigned(pkt[i + 1]) + 2) {
				switch (pkt[i]) {
					case 1:
						break;

					case 9:
						responseCode = pkt[i + 2];
						break;

					case 10:
						failedReason = pkt[i + 2];
						break;

					case 40:
						modelID = pkt[i + 2];
						break;

					default:
						errmsg = String.format("unknown variable 0x%x", pkt[i]);
						Log.e(_TAG, errmsg);
						break;
				}
			}
			Log.d(_TAG, "Parse done!");

			// Success depends only on responseCode; a 0 there overrides any failure reason seen in
			// tag 10.
			if (responseCode == 0) {
				Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
				failedReason = 0; // success
			} else {
				Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
			}

			return failedReason;
		}

		/**
		 * Big-endian: 1 becomes {0, 0, 0, 1}, and 258 becomes {0, 0, 1, 2}.
		 */
		public byte[] toByteArray(int value) {
			byte[] ret = new byte[4];

			ret[3] = (byte) value;
			ret[2] = (byte) (value >> 8);
			ret[1] = (byte) (value >> 16);
			ret[0] = (byte) (value >> 24);

			return ret;
		}
	}

	private class GetOtherSettingsAdvTask extends AsyncTask<String, Void, byte[]> {

		private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(OtherSettingsnetworkAdv.this);
		boolean cancelled;
		{
			cancelled = false;
		}

		@Override
		protected void onPreExecute() {
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
						cancelled = true;
						dialog.dismiss();
						finish();
						return true;
					} else {
						return false;
					}
				}
			});
			dialog.show();
		}

		@Override
		protected byte[] doInBackground(String... args) {
			int i, j;

			// admin_account[0], admin_pw[1]

			String admin_account = (String) bundle.getSerializable("admin_account");
			String admin_pw = (String) bundle.getSerializable("admin_pw");

			Admin_data[0] = admin_account;
			Admin_data[1] = admin_pw;

			String camid = args[0];

			DatagramSocket sock = null;
			try {
				sock = new DatagramSocket();
				// A shorter 10-second wait than the save request uses; a timeout yields null and
				// the "get settings failed" dialog.
				sock.setSoTimeout(10000); // set timeout in milliseconds

				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
				byte[] account_array = EncodingUtils.getAsciiBytes(Admin_data[0]);
				byte[] password_array = EncodingUtils.getAsciiBytes(Admin_data[1]);

				int len_account_array = account_array.length;
				int len_password_array = password_array.length;
				// Same layout as the save request, with PPPoE enable 0 and empty user and password
				// fields. Each of these has length 1 and holds only its zero, so the final 0xFE
				// sits at index len - 1, which is 39 + account + password length.
				int len = len_account_array + len_password_array + 40;

				byte[] msg = new byte[len];

				msg[0] = (byte) 0xAB;
				msg[1] = (byte) 0xCD; // magic ID

				msg[2] = (byte) 0;
				msg[3] = (byte) (len - 4); // package len

				msg[4] = (byte) 0x01; // version
				msg[5] = (byte) 0x68; // MSG_TYPE GSS_MSG_GET_ADVANCED_NETWORK_INFO_REQ 0x68

				msg[6] = (byte) 0x01; // variable 0x01
				msg[7] = (byte) 0x01; // length 1
				msg[8] = (byte) 0x01; // value

				msg[9] = (byte) 0x02; // camid variable
				msg[10] = (byte) 0x0A; // camid length

				msg[11] = camid_array[0];
				msg[12] = camid_array[1];
				msg[13] = camid_array[2];
				msg[14] = camid_array[3];
				msg[15] = camid_array[4];
				msg[16] = camid_array[5];
				msg[17] = camid_array[6];
				msg[18] = camid_array[7];
				msg[19] = camid_array[8];

				msg[20] = (byte) 0x00;
				msg[21] = (byte) 0x0E; // account
				msg[22] = (byte) (account_array.length + 1); // variable_length

				for (i = 0; i < account_array.length; i++) {
					msg[23 + i] = account_array[i];
				}

				msg[23 + account_array.length] = (byte) 0x00; // end
				msg[24 + account_array.length] = (byte) 0x0F; // password
				msg[25 + account_array.length] = (byte) (password_array.length + 1); // variable_length

				for (j = 0; j < password_array.length; j++) {
					msg[26 + account_array.length + j] = password_array[j];
				}

				msg[26 + account_array.length + password_array.length] = (byte) 0x00; // end

				msg[26 + account_array.length + password_array.length + 1] = (byte) 0x83; // pppoe enable
				msg[26 + account_array.length + password_array.length + 2] = (byte) 0x04; // int length
				// The four enable bytes are zero in the read request; the reply carries the stored
				// value.
				msg[26 + account_array.length + password_array.length + 3] = (byte) 0x00;
				msg[26 + account_array.length + password_array.length + 4] = (byte) 0x00;
				msg[26 + account_array.length + password_array.length + 5] = (byte) 0x00;
				msg[26 + account_array.length + password_array.length + 6] = (byte) 0x00;

				msg[26 + account_array.length + password_array.length + 7] = (byte) 0x84; // pppoe user
				// Length 1 covers only the terminating zero, so the user name is sent empty.
				msg[26 + account_array.length + password_array.length + 8] = (byte) 0x01; // variable_length

				msg[26 + account_array.length + password_array.length + 9] = (byte) 0x00;
				msg[26 + account_array.length + password_array.length + 9 + 1] = (byte) 0x85; // pppoe password
				msg[26 + account_array.length + password_array.length + 9 + 2] = (byte) 0x01;

				msg[26 + account_array.length + password_array.length + 9 + 3] = (byte) 0x00;

				msg[26 + account_array.length + password_array.length + 9 + 4] = (byte) 0xFE;

				InetAddress local = null;
				try {
					local = InetAddress.getByName("127.0.0.1");
				} catch (UnknownHostException uhe) {
					Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());

					return null;
				}

				int destinationPort = 6037;
				DatagramPacket p = new DatagramPacket(msg, len, local, destinationPort);

				// send/receive
				try {
					sock.send(p);

					byte[] buf = new byte[1514]; // max ethernet payload
					DatagramPacket pack = new DatagramPacket(buf, buf.length);
					sock.receive(pack);

					return buf;
				} catch (InterruptedIOException iioe) {
					Log.i(_TAG, "sock.receive timeout!!!");
					return null;
				} catch (IOException ie) {
					Log.e(_TAG, "IOException, ie = " + ie.toString());
					return null;
				}

			} catch (SocketException e) {
				Log.e(_TAG, "SocketException = " + e.toString());
				return null;
			} finally {
				if (sock != null)
					sock.close();
			}
		}

		@Override
		protected void onPostExecute(byte[] rxMsg) {
			if (cancelled == true || dialog.isShowing() == false)
				return;

			dialog.dismiss();

			if (rxMsg == null) {			
				MsgDialog md = new MsgDialog(OtherSettingsnetworkAdv.this, R.string.error, R.string.get_settings_failed, false, R.string.ok,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								finish();
							}

						});
				md.Show();
			} else {
				// On a failure code the error dialog is shown, but execution continues: the reply
				// is still parsed and the form is shown beneath the dialog, whose OK button then
				// finishes the activity.
				int failedReason = parseReply(rxMsg);
				if (failedReason != 0) {
					int errId = R.string.getsettings_get_Other_settings_failed;
					switch (failedReason) {
						case 4:
							errId = R.string.settings_updated_failed;
							break;
						case 5:
							errId = R.string.get_settings_failed;
							break;
					}

					Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);
					MsgDialog md = new MsgDialog(OtherSettingsnetworkAdv.this, R.string.error, errId, false, R.string.ok,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int id) {
									finish();
								}

							});
					md.Show();

				}

				// A fresh object, so no values from an earlier load carry over; osna then refers
				// to this same instance.
				osna_set = new OtherSettingsNetworkAdvData(); // init
				osna_set.Parse(rxMsg);

				osna = osna_set;

				// The form is filled before is_init_finish becomes true, so the update button
				// stays hidden after the initial fill.
				showSettings();
				is_init_finish = true;

			}
		}

		/**
		 * Same checks and return codes as the save parser, but it expects reply type 105 and
		 * passes over unknown tags without logging.
		 */
		int parseReply(byte[] pkt) {
			int i, dataLen;

			String errmsg;
			byte modelID = 0, responseCode = 1;
			byte failedReason;

			// check magic id
			if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
				errmsg = String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]);
				Log.e(_TAG, errmsg);
				failedReason = -1;
				return failedReason;
			}

			// check format version
			if (1 != pkt[4]) {
				errmsg = String.format("message format version %d incorrect", pkt[4]);
				Log.e(_TAG, errmsg);
				failedReason = -2;
				return failedReason;
			}

			// check message type
			if (105 != pkt[5]) {
				errmsg = String.format("message type %d isn't GSS_MSG_GET_ADVANCED_NETWORK_INFO_REP(%d)", pkt[5], 105);
				Log.e(_TAG, errmsg);
				failedReason = -3;
				return failedReason;
			}

			failedReason = 1; // failed
			dataLen = ((pkt[2] & 0xFF) << 8) + (pkt[3] & 0xFF);
			// Same tag-length-value walk as the save parser; tag 1 falls into the default branch
			// here.
			for (i = 6; i < dataLen && i + 2 < pkt.length; i += Utility.toUnsigned(pkt[i + 1]) + 2) {
				switch (pkt[i]) {
					case 9:
						responseCode = pkt[i + 2];
						break;

					case 10:
						failedReason = pkt[i + 2];
						break;

					case 40:
						modelID = pkt[i + 2];
						break;

					default:
						break;
				}
			}
			Log.d(_TAG, "Parse done!");

			if (responseCode == 0) {
				Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
				failedReason = 0; // success
			} else {
				Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
			}

			return failedReason;
		}
	}

}
