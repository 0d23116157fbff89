package com.cydenex.mCamView2;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerix.CalendarAdapter;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.OtherSettingsScheduleDropBoxAndNasData;
import com.cydenex.utility.OtherSettingsScheduleSdCardData;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.utility.playbackData;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.util.EncodingUtils;

public class SdCardInfoList extends ListActivity implements AbsListView.OnScrollListener {
	private static final String _TAG = "mCamView-SdCardInfoList";
	private static final String UTF8 = "UTF-8";
	private List<String> groups = null;
	AlertDialog alert;
	ArrayList camList = null;

	/**
	 * Camera chosen by the last tap; the async tasks, save_sd_files and the icon cleanup all read
	 * its camId, credentials and path.
	 */
	CameraData cd = null;
	/* private 6038 */

	boolean end_60038 = false, sd_list_parse_success = false;
	/**
	 * Bound to port 6038 by ensure_60038 and read only by the listener thread; it is set back to
	 * null when the handler or the listener closes it, so the next ensure_60038 builds a new one.
	 */
	DatagramSocket socket_6038 = null;

	boolean errorDialogShown = false;

	/* private ListView */
	ListAdapter listAdapter = new ListAdapter();
	ListView list;

	/**
	 * Filled by onScroll and onScrollStateChanged; nothing else in the activity reads them.
	 */
	int visibleItemCount, lastItem, scrollState;

	Bundle bundle;
	CustomProgressDialog custom_dialog;

	Thread thread_6038;

	/* Private Handler */
	Handler mHandler;

	Message msg;

	/**
	 * resend_count starts at 1 and is set to 0 when a type-79 packet arrives or a record ends the
	 * exchange; while it is non-zero, a failed type-9 record in a type-79 packet posts message 153
	 * rather than recording a failure.
	 */
	int total_count = 3, resend_count = 1;

	Intent intent;
	ZwaveShareData shareData = ZwaveShareData.instance();
	int g_size = 0;
	/**
	 * Set to the number of collected timestamps each time save_sd_files runs; -1 until then.
	 */
	int sd_card_total_size = -1;
	int s_size = 0;

	int error_count = 0;

	/**
	 * Slot 0 holds the saved account and slot 1 the saved password of cd, copied in by the
	 * settings tasks before they build a request.
	 */
	String Admin_data[] = new String[2];
	ArrayList<CameraData> camDataArrayList;
	/**
	 * ossscd_set receives each parsed SD status reply and ossscd then points at the same object.
	 */
	OtherSettingsScheduleSdCardData ossscd, ossscd_set = new OtherSettingsScheduleSdCardData();

	OtherSettingsScheduleDropBoxAndNasData ossdropnas, ossdropnas_set = new OtherSettingsScheduleDropBoxAndNasData();

	/**
	 * Read from the launching intent: 1 selects the NAS path and title, 2 the time-lapse title,
	 * and 0 or 2 the SD card settings path.
	 */
	int playback_status = 0;

	/**
	 * failedReason is written by the listener thread from a type-10 record and read by the handler
	 * to pick an error string; file_end is reset to 0 for each packet and holds the value of the
	 * end record.
	 */
	int failedReason = -1, file_end = -1;

	void showToast(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/* Public Datagram Socket for 6038 */
	public boolean ensure_60038() {

		// Clearing the flag first lets a listener thread loop again after onPause or the handler
		// has stopped an earlier one. The socket allows address reuse so a rebind after a close
		// can succeed, times out receives after 30 seconds, and asks for a 1 MB receive buffer.
		end_60038 = false;

		if (socket_6038 == null) {
			try {
				socket_6038 = new DatagramSocket(null);
				socket_6038.setReuseAddress(true);
				socket_6038.setBroadcast(false);
				socket_6038.bind(new InetSocketAddress(6038));
				socket_6038.setSoTimeout(30000);
				socket_6038.setReceiveBufferSize(1024 * 1024); // 1M Bytes
			} catch (SocketException e) {
				Log.i(_TAG, "SocketException = " + e.toString());
				msg = mHandler.obtainMessage();
				msg.what = 0;
				msg.sendToTarget();
				return false;
			}
		}

		return true;
	}

	/**
	 * Applies the theme and layout, sets up the main-thread handler that handles the listener's
	 * error and cleanup messages, and fills the camera list with the current camera first,
	 * followed by the cameras returned for it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Light_NoTitleBar);// No title bar
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_card_info_view);

		/* Custom font */
		Typeface mFont = Typeface
				.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);

		/* Custom Progress Dialog */
		ControlProcess.getInstance().addActivity(this);
		custom_dialog = CustomProgressDialog.createDialog(this);
		pbDataArray = new ArrayList<playbackData>();

		/* Private Handler */
		this.mHandler = new Handler() {

			public void handleMessage(Message msg) {

				Log.i(_TAG, "msg.what : " + msg.what);

				switch (msg.what) {

				// Messages 10 and 242 both end the exchange: 10 is sent when a packet carries a
				// failure record, and 242 when the port-6038 receive times out.
				case 10:
				case 242: {
					Log.e(_TAG, String.format("msg.what : 0x%x", msg.what));

					if (custom_dialog.isShowing()) {
						custom_dialog.dismiss();
					}

					// Raising the flag stops the listener loop and the polling thread before the
					// socket is closed underneath them.
					end_60038 = true;

					if (socket_6038 != null) {
						socket_6038.close();
						if (socket_6038 != null) {
							socket_6038.disconnect();
						}
						socket_6038 = null;
					}

					if (networkStateReceiver != null) {
						unregisterReceiver(networkStateReceiver);
					}

					Log.e(_TAG, "failedReason = " + failedReason);
					int errId = R.string.null_string;
					// failedReason here is the device code plus 10, as set in isSdCardInfo, so a
					// device code of 1 arrives as 11 and selects the password error. Codes 29, 30
					// and 31 come from device codes 19, 20 and 21, and any other code falls back
					// on the status-based text.
					switch (failedReason) {
					case 11:
						errId = R.string.lvideo_password_error;
						break;

					case 29:
						if (playback_status != 1)
							errId = R.string.playback_removed;
						else
							errId = R.string.playback_unavailable;
						sd_list_parse_success = false;
						break;

					case 30:
						errId = R.string.no_recorded_files;
						break;

					case 31:
						errId = R.string.no_recorded_files;
						break;

					default:
						if (playback_status != 1) {
							errId = R.string.playback_removed;
							playback_status = 0;
						} else
							errId = R.string.playback_unavailable;
						break;
					}

					// A dialog is shown when a non-zero failure was recorded, or when no type-79
					// reply was parsed and the activity is still in the foreground. An empty
					// timeout with failedReason still at -1 therefore also shows a dialog.
					if ((!sd_list_parse_success && !isFinishing())
							|| (failedReason != 0)) {
						try {
							MsgDialog md = new MsgDialog(SdCardInfoList.this,
									R.string.null_string, setDialogContentString(playback_status)
											+ getResources().getString(errId), false,
									R.string.ok, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											// Calling onResume rebuilds the listener thread
											// object, so the next tap can bind the socket and
											// start listening again.
											onResume();
										}
									});
							errorDialogShown = true;
							md.Show();
						} catch (Exception e2) {
						}
					}
				}
					break;

				case 104: {
					// Posted by save_sd_files once the timestamps have been converted, so the next
					// fetch starts from an empty list.
					SDCARDLIST.clear();
				}
					break;
				default:
					break;
				}
			}
		};

		camList = new ArrayList();

		// Install the crash handler
		if (!SplashScreen.disable_chash_handle)
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		LayoutInflater.from(this);
		// The current camera is added at index 0 below, and the adapter's count must match the
		// list size after that insert.
		camDataArrayList = shareData.getCameraListForHome(NewHomeMainPage.cd.camId);

		bundle = getIntent().getExtras();
		playback_status = bundle.getInt("playback_status");

		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		if (1 == playback_status) {
			title_txt.setText(getResources().getString(R.string.nas_playback));
		} else if (2 == playback_status) {
			title_txt.setText(getResources().getString(R.string.time_lapse_title));
		}

		Button cancel_btn = (Button) findViewById(R.id.back_btn);
		cancel_btn.setSelected(true);
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				finish();
			}
		});

		camDataArrayList.add(0, NewHomeMainPage.cd);
		listAdapter.count = camDataArrayList.size();
		list = getListView();
		list.setAdapter(listAdapter);
		list.setOnScrollListener(this);
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Rebuilds pbDataArray, sd_time_array and groups from SDCARDLIST. It relies on SDCARDLIST
	 * being sorted in ascending order, because a new date group starts whenever an entry's date
	 * differs from the entry before it. groups must already be non-null; GetSdCardInfoTask creates
	 * it before the request goes out.
	 */
	public void save_sd_files() {
		int ymd_size = 0;
		pbDataArray.clear();
		// Emptied here, where it is filled, not on the main thread while the thumbnail check reads it
		sd_time_array.clear();
		String check_time = "";
		if (CalendarAdapter.playbackDataArray != null) {
			CalendarAdapter.playbackDataArray.clear();
		}

		List<String> list = null;
		// The count is taken once, so entries added while the loop runs are not converted.
		sd_card_total_size = SDCARDLIST.size();
		for (int i = 0; i < sd_card_total_size; i++) {
			sd_card_time s = new sd_card_time();
			SimpleDateFormat datePattern = new SimpleDateFormat(
					"yyyy/MM/dd HH:mm:ss");
			// Timestamps are seconds, formatted in GMT. For example, 86400 becomes "1970/01/02
			// 00:00:00": the date part is "1970/01/02", and the part from index 10 on is "
			// 00:00:00" with a leading space.
			datePattern.setTimeZone(TimeZone.getTimeZone("GMT"));
			String sd_date_str = datePattern.format(new Date(
					(SDCARDLIST.get(i).tLong) * 1000));

			/* For CalendarSdPlaybackZ class list*/
			s.sd_card_get = sd_date_str.substring(0, 10);

			String[] str = s.sd_card_get.split("/");
			playbackData pb_data = new playbackData();
			pb_data.date = str[0] + "-" + str[1] + "-" + str[2];
			// Continuing the example, file_name is " 00:00:00", file_name_for_play is
			// "19700102/000000.crf", and the icon path ends in "/19700102000000.jpg".
			// checkIconFileDelete later rebuilds that same name to decide which thumbnails to
			// keep.
			pb_data.file_name = sd_date_str.substring(10, sd_date_str.length());
			pb_data.file_name_for_play = str[0] + str[1] + str[2] + "/"
					+ sd_date_str.substring(10, sd_date_str.length()).replace(":", "").trim()
					+ ".crf";
			pb_data.save_sd_icon_path = cd.path + "/" + str[0] + str[1]
					+ str[2]
					+ sd_date_str.substring(10, sd_date_str.length())
							.replace(":", "").trim() + ".jpg";
			pb_data.file_date_time = SDCARDLIST.get(i).tLong;

			try {
				pb_data.year = Integer.parseInt(str[0]);
				pb_data.month = Integer.parseInt(str[1]);
				pb_data.day = Integer.parseInt(str[2]);
			} catch (NumberFormatException e) {
				Log.i(_TAG, e.toString());
			}
			pbDataArray.add(pb_data);	

			s.sdCardTime = SDCARDLIST.get(i).tLong;

			/* For CalendarSdPlaybackZ class list */			
			if (0 == ymd_size) {
				// On the first entry the counters restart and its date becomes the first group.
				list = new ArrayList<String>();
				s.sd_card_ymd = sd_date_str;				
				ymd_size = ymd_size + 1;
				g_size = 0;
				s_size = 0;
				check_time = s.sd_card_get;
				groups.add(check_time);
				list.add(sd_date_str);
			} else if (!s.sd_card_get.equals(check_time)) {
				// On a new date, g_size moves to the next group index and s_size restarts at 0.
				// The values assigned in this branch are overwritten by the two assignments after
				// the if-chain.
				s.g_position = g_size;
				Log.i(_TAG, "g_size" + g_size);
				g_size = g_size + 1;
				s.c_size = s_size + 1;
				s_size = 0;
				check_time = s.sd_card_get;
				s.sd_card_ymd = sd_date_str;
				ymd_size = ymd_size + 1;
				groups.add(check_time);
				list = new ArrayList<String>();
				list.add(sd_date_str);
			} else {
				s.sd_card_ymd = sd_date_str;
				ymd_size = ymd_size + 1;
				s_size = s_size + 1;
				list.add(sd_date_str);
			}

			// Each entry ends with g_position set to its group index and c_size set to its index
			// within that group. Dates A, A, B give (0,0), (0,1) and (1,0), and groups becomes [A,
			// B].
			s.c_size = s_size;
			s.g_position = g_size;
			sd_time_array.add(s);		
		}

		// Message 104 makes the handler clear SDCARDLIST on the main thread.
		msg = mHandler.obtainMessage();
		msg.what = 104;
		msg.sendToTarget();
	}

	/**
	 * Holds one timestamp, in seconds, read from a type-103 record.
	 */
	public class TimeClass {
		public long tLong;
	}

	/**
	 * sd_time_array is cleared and filled by save_sd_files on the listener thread and scanned by
	 * checkIconFileDelete on its own thread. SDCARDLIST is appended to by the listener and cleared
	 * by the handler.
	 */
	List<sd_card_time> sd_time_array = new LinkedList<sd_card_time>();
	List<TimeClass> SDCARDLIST = new LinkedList<TimeClass>();

	/**
	 * Static, so the calendar screen opened afterwards can read the entries built here. It is
	 * created in onCreate and cleared at the start of every save_sd_files.
	 */
	public static ArrayList<playbackData> pbDataArray;

	/**
	 * One converted timestamp: the raw seconds, the date part, the full formatted string, its
	 * group index and its index inside that group.
	 */
	public class sd_card_time {
		public long sdCardTime;
		public int g_position;
		public int c_size;
		public String sd_card_get;
		public String sd_card_ymd;

		public String toString() {
			String a = "\nsdCardTime = " + sdCardTime + "\n sd_card_get = "
					+ sd_card_get + "\nsd_card_ymd = " + sd_card_ymd
					+ "\ng_position = " + g_position + "\nc_size = " + c_size
					+ "\n";

			return a;
		}
	}

	private NetworkStateReceiver networkStateReceiver;

	/**
	 * Runs on the listener thread for each packet of type 54, 79 or 81. Records start at offset 6;
	 * each has a type byte, a length byte and then the value, and the loop moves past each record
	 * by its length plus 2. It returns 0 in every case; results are delivered through fields,
	 * handler messages and, on the end record, by opening the calendar activity.
	 */
	int isSdCardInfo(byte[] pkt, int msg_type) {
		int fileListLen = 0, tmpInt, tmpInt1;

		// The payload length is big-endian in bytes 2 and 3. It is capped at pkt.length - 3 so
		// that every index up to i + 3 read below stays inside the buffer.
		int dataLen = (Utility.toUnsigned(pkt[2]) << 8)
				+ Utility.toUnsigned(pkt[3]);
		// Keep every field read (up to i + 3) inside the buffer
		int readLimit = pkt.length - 3;
		if (dataLen > readLimit) {
			dataLen = readLimit;
		}

		Log.i(_TAG, "dataLen" + dataLen);
		Log.i(_TAG, "msg_type : " + msg_type);
		file_end = 0;

		for (int i = 6; i < dataLen;) {
			Log.i("eddie", String.format("pkt[%d] : 0x%x", i, pkt[i]));
			switch (pkt[i]) {
			case 9:

				// A failed value in a type-79 packet is held back as message 153 while a resend is
				// still pending; otherwise the code is stored and message 9 is sent. A success
				// value clears resend_count.
				int failed = (int) pkt[i + 2];
				if (failed != 0) {
					msg = mHandler.obtainMessage();
					if (79 == msg_type
							&& (resend_count != 0)) {
						msg.what = 153;
					} else {
						failedReason = failed;
						msg.what = 9;
					}

					msg.sendToTarget();
				} else {
					resend_count = 0;
				}
				break;

			case 10:
				// Failure record: parsing stops at once and the handler closes the exchange. For
				// example, a device value of 20 becomes 30 and selects the no-recordings text.
				failedReason = (int) pkt[i + 2];
				failedReason += 10;
				msg = mHandler.obtainMessage();
				msg.what = 10;
				msg.sendToTarget();
				resend_count = 0;
				return 0;

			case 102:

				// Sets the byte length of the type-103 record that follows. That record uses this
				// value in place of its own length byte, which can hold only up to 255.
				fileListLen = (Utility.toUnsigned(pkt[i + 2]) << 8)
						+ Utility.toUnsigned(pkt[i + 3]);
				if (fileListLen > readLimit) {
					fileListLen = readLimit;
				}
				Log.i(_TAG, "fileListLen " + fileListLen);
				break;

			case 103:
				long fn;

				// Each entry is a 4-byte little-endian timestamp in seconds
				tmpInt1 = tmpInt = (i + 2);
				// Each pass reads bytes tmpInt1+3 down to tmpInt1. For example, 10 20 30 40 (hex)
				// yields fn = 0x40302010. Zero timestamps are skipped. If no type-102 record came
				// first, fileListLen is 0 and nothing is read.
				while (i + 2 + fileListLen > (tmpInt1 = tmpInt)) {
					fn = 0;
					for (tmpInt = tmpInt + 3; tmpInt >= tmpInt1; tmpInt--) {
						fn <<= 8;
						fn += (Utility.toUnsigned(pkt[tmpInt]));
					}
					tmpInt = tmpInt1 + 4;

					if (fn != 0) {
						TimeClass clasLong = new TimeClass();
						clasLong.tLong = fn;
						SDCARDLIST.add(clasLong);
					}
				}
				// The next record starts fileListLen + 2 bytes after the type byte, and continue
				// skips the usual length-byte advance at the bottom of the loop.
				i += fileListLen + 2;

				continue;

			case 104:
				// Sorted in ascending order before conversion, so that entries with the same date
				// are adjacent for the grouping in save_sd_files.
				Collections.sort(SDCARDLIST, new Comparator<TimeClass>() {

					@Override
					public int compare(TimeClass lhs, TimeClass rhs) {
						int return_num = 0;
						try {
							if (lhs.tLong < rhs.tLong)
								return_num = -1;
							else if (lhs.tLong > rhs.tLong)
								return_num = 1;
							else
								return_num = 0;
						} catch (NullPointerException e) {
							return return_num;
						}

						return return_num;

					}
				});

				// Only an end value of 1 converts the list. The thumbnail cleanup and the calendar
				// launch below run for any end record.
				file_end = pkt[i + 2];
				if (1 == file_end) {					
					save_sd_files();
					if (NetworkStateReceiver.connetced_name
							.equalsIgnoreCase("")) {

					}
					NewHomeListPage.last_connection_name = NetworkStateReceiver.connetced_name;					
				}

				if (cd != null) {
					if (cd.path != null) {
						Log.i(_TAG, "cd.path : " + cd.path);
					}

					new Thread() {
						public void run() {
							checkIconFileDelete(cd);
						}
					}.start();
				}

				// The calendar opens only if listening has not been stopped by onPause or the
				// handler, and only if at least one entry was converted.
				if (end_60038 == false) {
					if (cd != null && pbDataArray.size() != 0) {
						Intent sd_intent = new Intent();
						Bundle sd_bundle = new Bundle();						
						sd_bundle.putSerializable("CameraData", cd);
						sd_bundle.putInt("playback_status", playback_status);
						sd_intent.putExtras(sd_bundle);
						sd_intent.setClass(SdCardInfoList.this,
								CalendarSdPlaybackZ.class);
						SdCardInfoList.this.startActivity(sd_intent);							
					} else {
						Log.v(_TAG, "cd is null or pbDataArray is null !!!");
					}
				}

				break;

			default:
				Log.e(_TAG,
						String.format("unknown variable 0x%x", pkt[i]));
				break;
			}

			// Moves to the next record by its length byte plus the 2 header bytes.
			i += Utility.toUnsigned(pkt[i + 1]) + 2;
		}
		return 0;
	}

	/**
	 * Deletes every .jpg in the camera's folder whose name matches no converted timestamp, except
	 * camIcon.jpg. A timestamp "1970/01/02 00:00:00" keeps "19700102000000.jpg", compared without
	 * regard to case. If the folder cannot be listed, nothing is deleted.
	 */
	public void checkIconFileDelete(CameraData cd) {
		String local_file_name = "", file_name = "";
		File delfile;
		ArrayList<String> local_file_list = new ArrayList<String>();
		boolean isDelete;
		File folder = new File(cd.path);
		File[] files = folder.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				file_name = files[i].getName();
				if (file_name.endsWith(".jpg")) {
					local_file_list.add(file_name);
				}
			}
		} else {
			return;
		}

		for (int i = 0; i < local_file_list.size(); i++) {
			isDelete = true;
			local_file_name = local_file_list.get(i);
			for (int j = 0; j < sd_time_array.size(); j++) {
				file_name = sd_time_array.get(j).sd_card_ymd.replace("/", "")
						.replace(":", "");
				file_name = file_name.replace(" ", "");
				file_name = file_name + ".jpg";
				if (local_file_name.equalsIgnoreCase(file_name)) {
					isDelete = false;
					break;
				}
			}
			if (isDelete) {
				delfile = new File(cd.path + "/" + local_file_name);
				if ((delfile.exists()) && (!local_file_name.equals("camIcon.jpg"))) {
					if (delfile.delete()) {
						Log.i(_TAG, "delete local file_name = " + local_file_name);
					} else {
						Log.i(_TAG, "delete local file fail !!");
					}
				}
			}
		}
	}

	/**
	 * Asks the local service for the camera's SD card status, then either shows why playback is
	 * unavailable or schedules GetSdCardInfoTask.
	 */
	private class GetOtherSettingsSDTask extends
			AsyncTask<String, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			if (!custom_dialog.isShowing()) {
				custom_dialog.show();
			}
		}

		@Override
		protected byte[] doInBackground(String... camId) {
			// The request is assembled in the static ByteArrayList.list, which
			// GetOtherSettingsDropboxAndNasTask also replaces with a new list, so the two builds
			// must not overlap.
			Admin_data[0] = cd.save_account;
			Admin_data[1] = cd.save_password;
			DatagramPacket p;
			String camid = camId[0];
			DatagramSocket sock = null;
			try {
				sock = new DatagramSocket();
				sock.setSoTimeout(10 * 1000);

				// request SD Card info
				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add((byte) -85);
				ByteArrayList.list.add((byte) -51);
				ByteArrayList.list.add((byte) 0);
				ByteArrayList.list.add((byte) 0);
				ByteArrayList.list.add((byte) 1);
				ByteArrayList.list.add((byte) 116);
				ByteArrayList.list.add((byte) 1);
				ByteArrayList.list.add((byte) 1);
				ByteArrayList.list.add((byte) 1);
				ByteArrayList.add(2, camid);
				ByteArrayList.add(14, Admin_data[0]);
				ByteArrayList.add(15, Admin_data[1]);
				ByteArrayList.add(149, 0);
				ByteArrayList.add(150, 0);
				ByteArrayList.add(151, 0);
				ByteArrayList.add(152, 0);
				ByteArrayList.add(153, 0);
				ByteArrayList.list.add((byte) -2);
				int pkt_len = ByteArrayList.list.size();
				// Only byte 3 of the length field is written, as the total size minus the 4-byte
				// header; byte 2 stays 0.
				ByteArrayList.list.set(3, (byte) (pkt_len - 4));

				byte[] msg = ByteArrayList.getByteArray();
				byte[] buf = null;
				Log.i(_TAG, "info pkt Len =" + pkt_len);

				try {
					InetAddress local = InetAddress.getByName("127.0.0.1");
					int serverPort = 6037;
					p = new DatagramPacket(msg, pkt_len, local, serverPort);
					sock.send(p);

					// One reply of up to 1514 bytes is awaited for 10 seconds. A timeout returns
					// null, and onPostExecute shows the failure dialog.
					buf = new byte[1514];
					DatagramPacket rxPkt = new DatagramPacket(buf, buf.length);
					sock.receive(rxPkt);
					return buf;
				} catch (UnknownHostException uhe) {
					Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
				} catch (InterruptedIOException e) {
					Log.i(_TAG, "sock.receive timeout!!!");
					return null;
				} catch (IOException ie) {
					Log.e(_TAG, "IOException, ie = " + ie.toString());
				}
			} catch (SocketException e) {
				Log.e(_TAG, "SocketException = " + e.toString());
			} finally {
				if (sock != null) {
					sock.close();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(byte[] rxMsg) {
			MsgDialog md;
			int failedReason;
			// The local failedReason here shadows the activity's field, so the handler's error
			// choice is not changed.
			if (rxMsg == null) {
				// Some error occurred
				thread_6038 = null;
				if (custom_dialog.isShowing())

					custom_dialog.dismiss();
				md = new MsgDialog(SdCardInfoList.this, R.string.null_string,
						R.string.get_settings_failed, false, R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
							}
						});
				md.Show();
			} else {
				failedReason = parseReply(rxMsg);

				if (failedReason == 0) {
					ossscd_set = new OtherSettingsScheduleSdCardData();
					ossscd_set.Parse(rxMsg);
					ossscd = ossscd_set;
					Log.e(_TAG, "ossscd.sd_status=" + ossscd.sd_status);
					// Status 1, and status 2 with space available, schedule the list request 1.5
					// seconds later on the handler; onPause removes it if it has not run yet.
					// Status 0, or 2 with no space, shows the removed-card text. For any other
					// status nothing is done and the progress dialog stays up.
					switch (ossscd.sd_status) {
					case 0:
						if (custom_dialog.isShowing())
							custom_dialog.dismiss();
						thread_6038 = null;
						md = new MsgDialog(SdCardInfoList.this,
								R.string.null_string, setDialogContentString(playback_status)
										+ getResources().getString(
												R.string.playback_removed),
								false, R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
									}
								});
						md.Show();
						break;
					case 1:
						mHandler.postDelayed(new Runnable() {
							public void run() {
								new GetSdCardInfoTask()
										.execute(new String[] { cd.camId });
							}
						}, 1500);

						break;

					case 2:
						if (ossscd.sd_size_avaialble == 0) {
							thread_6038 = null;
							if (custom_dialog.isShowing())
								custom_dialog.dismiss();
							md = new MsgDialog(SdCardInfoList.this,
									R.string.null_string, setDialogContentString(playback_status)
											+ getResources().getString(
													R.string.playback_removed),
									false, R.string.ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
										}
									});
							md.Show();
						} else {
							mHandler.postDelayed(new Runnable() {
								public void run() {
									new GetSdCardInfoTask()
											.execute(new String[] { cd.camId });
								}
							}, 1500);
							break;
						}
						break;
					}
				} else {
					int errId = R.string.null_string;
					switch (failedReason) {

					case 4:
						errId = R.string.settings_updated_failed;
						break;

					case 5:
						errId = R.string.get_settings_failed;
						break;

					default:
						errId = R.string.getsettings_get_Other_settings_failed;
						break;
					}
					Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);					
					if (custom_dialog.isShowing())
						custom_dialog.dismiss();
					thread_6038 = null;
					md = new MsgDialog(SdCardInfoList.this,
							R.string.null_string, errId, false, R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									thread_6038 = null;
								}
							});
					md.Show();
				}
			}
		}

		/**
		 * Returns -1, -2 or -3 for a wrong magic, version or message type. Otherwise it returns 0
		 * when the type-9 record holds 0, or else the type-10 value, which defaults to 1 when no
		 * failure record is present.
		 */
		int parseReply(byte[] pkt) {
			if (pkt[0] != -85
					|| pkt[1] != -51) {
				Log.e(_TAG, String.format(
						"magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
						pkt[0], pkt[1]));
				return -1;
			}
			if (1 != pkt[4]) {
				Log.e(_TAG, String.format(
						"message format version %d incorrect", pkt[4]));
				return -2;
			}
			if (117 != pkt[5]) {
				Log.e(_TAG, String.format(
						"message type %d isn't GSS_MSG_GET_SDCARD_ALL_INFO_REP(%d)",
						pkt[5], 117));
				return -3;
			}

			int dataLen = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
			int failedReason = 1;
			int responseCode = 1, modelId = 0;
			// Unlike isSdCardInfo, this scan does not cap dataLen to the buffer; the 1514-byte
			// receive buffer bounds what it can read.
			for (int i = 6; i < dataLen; i += Utility.toUnsigned(pkt[i + 1]) + 2) {
				switch (pkt[i]) {
				case 9:
					responseCode = pkt[i + 2];
					break;
				case 10:
					failedReason = pkt[i + 2];
					break;
				case 40:
					modelId = pkt[i + 2];
					break;
				default:
					break;
				}
			}

			Log.d(_TAG, "Parse done!");

			if (responseCode == 0) {
				Log.i(_TAG, String.format("Play success! modelID = %d", modelId));
				failedReason = 0;
			} else {
				Log.e(_TAG, String.format(
						"responseCode = %d, failedReason = %d", responseCode,
						failedReason));
			}
			return failedReason;
		}
	}

	/**
	 * Sends the recording-list request and then closes its socket without reading anything, so
	 * doInBackground returns null in every path. With no onPostExecute override, the progress
	 * dialog it shows is dismissed by handler messages 10 or 242 or by onPause.
	 */
	private class GetSdCardInfoTask extends AsyncTask<String, Void, byte[]> {
		@Override
		protected void onPreExecute() {
			if (!custom_dialog.isShowing()) {
				custom_dialog.show();
			}
		}

		@Override
		protected byte[] doInBackground(String... camId) {
			// A new groups list is created here, before the request is sent, for save_sd_files to
			// fill.
			groups = new ArrayList<String>();
			String camid = camId[0];
			DatagramSocket sock = null;
			try {
				sock = new DatagramSocket();
				sock.setSoTimeout(30 * 1000);

				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
				byte[] passwd_array = EncodingUtils.getAsciiBytes(cd.password);
				int passwd_len = cd.password.length();
				// Layout: a 6-byte header, then records of type 1 (3 bytes), type 2 with a 9-byte
				// camera id plus a zero byte (12 bytes), type 3 with the password plus a zero byte
				// (3 + passwd_len bytes), type 106 with the playback status (3 bytes), and the end
				// byte: 28 + passwd_len in total.
				int pkt_len = 28 + passwd_len;
				byte msg[] = new byte[pkt_len];

				msg[0] = -85;
				msg[1] = -51;
				msg[2] = 0;
				msg[3] = (byte) (pkt_len - 4);
				msg[4] = 1;
				msg[5] = 78;
				msg[6] = 1;
				msg[7] = 1;
				msg[8] = 0;
				// The camera id record copies exactly 9 bytes, so camid must have at least 9 ASCII
				// characters, and passwd_len counts characters on the assumption that each is one
				// ASCII byte.
				msg[9] = 2;
				msg[10] = 10;
				msg[11] = camid_array[0];
				msg[12] = camid_array[1];
				msg[13] = camid_array[2];
				msg[14] = camid_array[3];
				msg[15] = camid_array[4];
				msg[16] = camid_array[5];
				msg[17] = camid_array[6];
				msg[18] = camid_array[7];
				msg[19] = camid_array[8];
				msg[20] = 0;
				msg[21] = 3;
				msg[22] = (byte) (1 + passwd_len); // with null terminator
				for (int i = 0; i < passwd_len; i++) {
					msg[23 + i] = passwd_array[i]; // Password
				}
				msg[23 + passwd_len] = 0;

				msg[24 + passwd_len] = 106;
				msg[25 + passwd_len] = 1;
				// The status byte is left at 0 for any playback_status other than 1 or 2.
				if (playback_status == 0) {
					msg[26 + passwd_len] = 0;
				} else if (1 == playback_status) {
					msg[26 + passwd_len] = 1;
				} else if (2 == playback_status) {
					msg[26 + passwd_len] = 2;
				}
				msg[27 + passwd_len] = -2;

				try {
					InetAddress local = InetAddress.getByName("127.0.0.1");
					int serverPort = 6037;
					DatagramPacket p = new DatagramPacket(msg, pkt_len, local, serverPort);
					sock.send(p);
					
				} catch (UnknownHostException uhe) {
					Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
				} catch (InterruptedIOException e) {
					Log.i(_TAG, "read sock.receive timeout!!!");
					return null;
				} catch (IOException ie) {
					Log.e(_TAG, "IOException, ie = " + ie.toString());
				}
			} catch (SocketException e) {
				Log.e(_TAG, "SocketException = " + e.toString());
			} finally {
				if (sock != null) {
					sock.close();
					Log.e("eddie", " sock.close();");
				}
			}
			return null;
		}
	}

	/**
	 * Asks the local service for the camera's NAS storage status, then either shows that playback
	 * is unavailable or schedules GetSdCardInfoTask.
	 */
	private class GetOtherSettingsDropboxAndNasTask extends
			AsyncTask<String, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			if (!custom_dialog.isShowing()) {
				custom_dialog.show();
			}
		}

		@Override
		protected byte[] doInBackground(String... camId) {
			Admin_data[0] = cd.save_account;
			Admin_data[1] = cd.save_password;
			DatagramPacket p;
			String camid = camId[0];
			DatagramSocket sock = null;
			try {
				sock = new DatagramSocket();
				sock.setSoTimeout(10 * 1000);

				int[] req_set_type = { 0, 0, 0, 0, 0 };
				int[] channel_number = { 0, 0 };

				int[] typecmd = new int[15];
				typecmd[0] = ByteArrayList.TlvGss2TlvType(229);
				typecmd[1] = ByteArrayList.TlvGss2TlvType(230);
				typecmd[2] = ByteArrayList.TlvGss2TlvType(231);
				typecmd[3] = ByteArrayList.TlvGss2TlvType(232);
				typecmd[4] = ByteArrayList.TlvGss2TlvType(233);
				typecmd[5] = ByteArrayList.TlvGss2TlvType(234);
				typecmd[6] = ByteArrayList.TlvGss2TlvType(235);
				typecmd[7] = ByteArrayList.TlvGss2TlvType(236);
				typecmd[8] = ByteArrayList.TlvGss2TlvType(237);
				typecmd[9] = ByteArrayList.TlvGss2TlvType(238);
				typecmd[10] = ByteArrayList.TlvGss2TlvType(239);
				typecmd[11] = ByteArrayList.TlvGss2TlvType(240);
				typecmd[12] = ByteArrayList.TlvGss2TlvType(241);
				typecmd[13] = 114;
				typecmd[14] = 113;

				int[] typecmd2 = new int[15];
				typecmd2[0] = ByteArrayList.TlvGss2TlvType(229);
				typecmd2[1] = ByteArrayList.TlvGss2TlvType(230);
				typecmd2[2] = ByteArrayList.TlvGss2TlvType(231);
				typecmd2[3] = ByteArrayList.TlvGss2TlvType(232);
				typecmd2[4] = ByteArrayList.TlvGss2TlvType(233);
				typecmd2[5] = ByteArrayList.TlvGss2TlvType(234);
				typecmd2[6] = ByteArrayList.TlvGss2TlvType(235);
				typecmd2[7] = ByteArrayList.TlvGss2TlvType(236);
				typecmd2[8] = ByteArrayList.TlvGss2TlvType(237);
				typecmd2[9] = ByteArrayList.TlvGss2TlvType(238);
				typecmd2[10] = ByteArrayList.TlvGss2TlvType(239);
				typecmd2[11] = ByteArrayList.TlvGss2TlvType(240);
				typecmd2[12] = ByteArrayList.TlvGss2TlvType(241);
				typecmd2[13] = 114;
				typecmd2[14] = 113;

				int[] send_cmd_data;
				// Bit 2 of function_bits[3], as decoded by Utility.byteToBit, chooses which of the
				// two type lists is sent.
				if (Utility.byteToBit(cd.function_bits[3]).get(2)) {
					send_cmd_data = ByteArrayList.createSendMsg(typecmd);
				} else {
					send_cmd_data = ByteArrayList.createSendMsg(typecmd2);
				}

				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add((byte) -85);
				ByteArrayList.list.add((byte) -51);
				ByteArrayList.list.add((byte) 0);
				ByteArrayList.list.add((byte) 0);
				ByteArrayList.list.add((byte) 2);
				ByteArrayList.add2(253);
				ByteArrayList.add2(1, channel_number, 1);
				ByteArrayList.add2(2, camid);
				ByteArrayList.add2(14, Admin_data[0]); // account

				ByteArrayList.add2(15, Admin_data[1]); // password

				ByteArrayList.add2(248, req_set_type, req_set_type.length);
				ByteArrayList.add2(249, send_cmd_data, send_cmd_data.length);

				ByteArrayList.list.add((byte) -2);
				// Here the length covers both header bytes, big-endian. For example, a 300-byte
				// packet stores 296 as 0x01 and 0x28.
				int pkt_len = ByteArrayList.list.size();
				int length = pkt_len - 4;
				byte length1 = (byte) (length >> 8);
				byte length2 = (byte) (length & 0x00ff);
				ByteArrayList.list.set(2, length1);
				ByteArrayList.list.set(3, length2);
				byte[] msg = ByteArrayList.getByteArray();
				byte[] buf = null;
				Log.i(_TAG, "info pkt Len =" + pkt_len);

				InetAddress local = InetAddress.getByName("127.0.0.1");
				int serverPort = 6037;
				p = new DatagramPacket(msg, pkt_len, local, serverPort);
				sock.send(p);

				buf = new byte[1514];
				DatagramPacket rxPkt = new DatagramPacket(buf, buf.length);
				sock.receive(rxPkt);
				return buf;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (sock != null) {
					sock.close();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(byte[] rxMsg) {
			MsgDialog md;
			int failedReason;
			if (rxMsg == null) {
				// Some error occurred
				thread_6038 = null;
				if (custom_dialog.isShowing())

					custom_dialog.dismiss();
				md = new MsgDialog(SdCardInfoList.this, R.string.null_string,
						R.string.get_settings_failed, false, R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
							}
						});
				md.Show();
			} else {
				failedReason = parseReplyforNas(rxMsg);

				if (failedReason == 0) {
					ossdropnas_set = new OtherSettingsScheduleDropBoxAndNasData();
					ossdropnas_set.Parse(rxMsg);
					ossdropnas = ossdropnas_set;
					Log.e(_TAG, " ossdropnas.cloud_status : "+ ossdropnas.cloud_status);
					// Status 0 or 1 shows the unavailable text; 2, 3 or 4 schedule the list
					// request after 1.5 seconds; any other status does nothing and the progress
					// dialog stays up.
					switch (ossdropnas.cloud_status) {
					case 0: {
						thread_6038 = null;
						if (custom_dialog.isShowing())
							custom_dialog.dismiss();
						md = new MsgDialog(SdCardInfoList.this,
								R.string.null_string, setDialogContentString(playback_status)
										+ getResources().getString(
												R.string.playback_unavailable),
								false, R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {

									}
								});
						md.Show();
					}
						break;
					case 1: {
						thread_6038 = null;
						if (custom_dialog.isShowing())
							custom_dialog.dismiss();
						md = new MsgDialog(SdCardInfoList.this,
										R.string.null_string, setDialogContentString(playback_status)
												+ getResources().getString(
														R.string.playback_unavailable),
										false, R.string.ok, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int id) {												
											}
										});
								md.Show();
							}
						break;
					case 2: 
					case 3: 
					case 4: {
							mHandler.postDelayed(new Runnable() {
								public void run() {
									new GetSdCardInfoTask()
											.execute(new String[] { cd.camId });
								}
							}, 1500);
						}
						break;
					}
				} else {
					int errId = R.string.null_string;
					switch (failedReason) {
					case 4:
						errId = R.string.settings_updated_failed;
						break;
					case 5:
						errId = R.string.get_settings_failed;
						break;

					default:
						errId = R.string.getsettings_get_Other_settings_failed;
						break;
					}
					Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);
					if (custom_dialog.isShowing()) {
						custom_dialog.dismiss();
					}
					thread_6038 = null;
					md = new MsgDialog(SdCardInfoList.this,
							R.string.null_string, errId, false, R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
								}
							});
					md.Show();
				}
			}
		}

		/**
		 * Same checks and scan as parseReply, except that the version is compared as an unsigned
		 * value and the message type in byte 5 is not checked.
		 */
		int parseReplyforNas(byte[] pkt) {
			if (pkt[0] != -85
					|| pkt[1] != -51) {
				Log.e(_TAG, String.format(
						"magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
						pkt[0], pkt[1]));
				return -1;
			}
			if (1 != Utility.toUnsigned(pkt[4])) {
				Log.e(_TAG, String.format(
						"message format version %d incorrect", Utility.toUnsigned(pkt[4])));
				return -2;
			}

			int dataLen = (Utility.toUnsigned(pkt[2]) << 8)
					+ Utility.toUnsigned(pkt[3]);
			int failedReason = 1;
			int responseCode = 1, modelId = 0;
			for (int i = 6; i < dataLen; i += Utility.toUnsigned(pkt[i + 1]) + 2) {
				switch (pkt[i]) {
				case 9:
					responseCode = pkt[i + 2];
					break;
				case 10:
					failedReason = pkt[i + 2];
					break;
				case 40:
					modelId = pkt[i + 2];
					break;
				default:
					break;
				}
			}

			Log.d(_TAG, "Parse done!");

			if (responseCode == 0) {
				Log.i(_TAG, String.format("Play success! modelID = %d", modelId));
				failedReason = 0;
			} else {
				Log.e(_TAG, String.format(
						"responseCode = %d, failedReason = %d", responseCode,
						failedReason));
			}
			return failedReason;
		}
	}


	// define how the result item should show
	public TextView infolist_CamName(int j, TextView listName) {
		listName.setText(camDataArrayList.get(j).name);
		return listName;
	}

	/**
	 * camList records each id the first time a row shows it. For an id already recorded, the text
	 * is still set, but null is returned; getView ignores the return value.
	 */
	public TextView infolist_camID(int j, TextView listID) {
		String id = camDataArrayList.get(j).camId;
		// for filling camera data
		if (camList.contains(id)) {
			listID.setText(id);
			listID = null;
		} else {
			camList.add(id);
			listID.setText(id);
		}
		return listID;
	}

	// adapter for the camera list
	class ListAdapter extends BaseAdapter {
		/**
		 * Set in onCreate from the size of camDataArrayList.
		 */
		int count = 0;

		public int getCount() {
			return count;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row and loads the font for every call, without reusing convertView.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(SdCardInfoList.this).inflate(
					R.layout.sd_card_info_item_ui, null);
			/* Custom font */
			Typeface mFont = Typeface.createFromAsset(getAssets(),
					"fonts/HELVETICANEUELTPRO-TH.ttf");
			ViewGroup root = (ViewGroup) view.findViewById(R.id.relayout);
			shareData.setFont(root, mFont);

			TextView camera_name = (TextView) view
					.findViewById(R.id.camera_name);
			TextView camera_id = (TextView) view.findViewById(R.id.camera_id);
			infolist_camID(position, camera_id);
			infolist_CamName(position, camera_name);

			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A live listener means a fetch is already running, so the tap is ignored.
					// With no listener object, onResume creates one.
					if (thread_6038 != null) {
						if (thread_6038.isAlive())
							return;
					} else
						onResume();

					// The listener is started only after ensure_60038 has bound the socket it
					// reads from.
					if (ensure_60038() == true) {
						if (thread_6038.isAlive() == false)
							thread_6038.start();
					}

					cd = camDataArrayList.get(position);
					if (!custom_dialog.isShowing()) {
						custom_dialog.show();
					}
					
					// Poll on a thread of its own until the native layer reports a connection
					// state or listening on 6038 ends; the request starts on the main thread.
					new Thread() {
						public void run() {
							int network_connection = 0;
							// Checks every 120 ms until the native call returns a non-zero value
							// or listening is stopped. Only a value of 1 sends a request; any
							// other non-zero value ends the loop without one.
							while(network_connection == 0 && !end_60038){
								try {
									Thread.sleep(120);
									network_connection = NativeGSSc.native_get_network_connection();
									if(network_connection == 1){
										mHandler.post(new Runnable() {
											public void run() {
												// Status 0 or 2 takes the SD card path and 1 the NAS
												// path. Both go through a settings check first when
												// cd.save_account is set, and otherwise go straight
												// to the list request.
												switch (playback_status) {
												case 0:
												case 2:
													if (cd.save_account != null && 
															cd.save_account != null){
														new GetOtherSettingsSDTask()
														.execute(new String[] { cd.camId });
													}else
														new GetSdCardInfoTask()
														.execute(new String[] { cd.camId });									
													break;
												case 1:
													if (cd.save_account != null && 
															cd.save_account != null){
														new GetOtherSettingsDropboxAndNasTask()
														.execute(new String[] { cd.camId });
													}else
														new GetSdCardInfoTask()
														.execute(new String[] { cd.camId });
													break;
												default:
													break;
												}
											}
										});
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}.start();
				}
			});
			return view;
		}
	}

	/**
	 * Records the scroll position and removes the footer once the adapter holds at least
	 * total_count rows.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		lastItem = firstVisibleItem + visibleItemCount - 1;
		if (listAdapter.count >= total_count) {
			list.removeFooterView(view);
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The raised flag stops the polling thread and lets the listener leave its loop once its
		// current receive returns, which can take up to 30 seconds.
		end_60038 = true;
		if (mHandler != null) {
			// Removes pending messages and the 1.5-second delayed list requests, so none of them
			// runs after the activity has left the foreground.
			mHandler.removeCallbacksAndMessages(null);
		}

		if (custom_dialog.isShowing()) {
			custom_dialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The thread is only created here; a row tap starts it after ensure_60038 has bound
		// socket_6038.
		thread_6038 = new Thread() {
			public void run() {
				Log.i(_TAG, "Thread listen on 6038 start!");

				// One 1 MB buffer is reused for every packet, and the message type is read from
				// byte 5.
				byte[] buf = new byte[1024 * 1024]; // 1M Bytes
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				Log.i(_TAG, "buf len" + buf.length);

				while (end_60038 == false) {
					try {
						socket_6038.receive(p);

						int msg_type = Utility.toUnsigned(buf[5]);
						Log.d(_TAG, String.format("thread msg_type = 0x%x",
								msg_type));
						switch (msg_type) {
						case 54:
						case 81:
							isSdCardInfo(buf, msg_type);

							break;

						// Type 79 clears the pending resend and marks the parse as successful
						// before its records are read, so the handler's dialog test sees it.
						case 79:
							resend_count = 0;
							sd_list_parse_success = true;
							isSdCardInfo(buf, msg_type);

							break;
						}
					} catch (InterruptedIOException e) {
						// A 30-second silence sends message 242, and the handler then stops
						// listening and closes the socket.
						msg = mHandler.obtainMessage();
						msg.what = 242;
						msg.sendToTarget();

						Log.i(_TAG, "sock.receive timeout!!!");

					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// Closes the socket when the loop ends, unless the handler has already closed it.
				if (socket_6038 != null)
					if (!socket_6038.isClosed()) {
						socket_6038.close();
						socket_6038 = null;
					}
			}
		};
		Log.d(_TAG, "onResume");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(_TAG, "onDestroy");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Log.i(_TAG, "onBackPressed");
	}
	/**
	 * Returns the prefix for the error dialogs: "SD card " for status 0 or 2, "Nas " for 1, and
	 * "Access " for any other value.
	 */
	private String setDialogContentString(int status){
		String msg_str = null;
		if(status == 0)
			msg_str = "SD card ";
		else if(status == 1)
			msg_str = "Nas ";
		else if (status == 2)
			msg_str = "SD card ";
		else
			msg_str = "Access ";
		
		return msg_str;
	}

}
