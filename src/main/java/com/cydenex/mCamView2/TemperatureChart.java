package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.LineGraphView;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.TemperatureData;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;

import org.apache.http.util.EncodingUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The camera's temperature records (one sample an hour for 30 days) as a line chart of the last day
 * or of the month, in the camera's temperature scale.
 */
public class TemperatureChart extends Activity {
	static final String _TAG = "mCamView-TemperatureChart";

	CameraData cd;
	/**
	 * Null until a successful reply has been parsed; the period button checks it.
	 */
	TemperatureData temp_data;
	CustomProgressDialog custom_dialog;
	/** true shows the last day, false the month. */
	boolean day_status = true;
	LinearLayout graph_layout;
	TextView summary_text;
	Button period_btn;
	ZwaveShareData shareData = ZwaveShareData.instance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temperature_chart_page);
		ControlProcess.getInstance().addActivity(this);
		if (!SplashScreen.disable_chash_handle)
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);

		// The intent must carry extras with CameraData; otherwise this line or cd.camId below
		// throws.
		cd = (CameraData) getIntent().getExtras().getSerializable("CameraData");
		graph_layout = (LinearLayout) findViewById(R.id.temperature_chart_graph);
		summary_text = (TextView) findViewById(R.id.temperature_chart_summary);
		period_btn = (Button) findViewById(R.id.temperature_chart_period);
		period_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored until data arrives, so showChart never sees a null temp_data.
				if (temp_data != null) {
					day_status = !day_status;
					showChart();
				}
			}
		});
		Button back = (Button) findViewById(R.id.temperature_chart_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		custom_dialog = CustomProgressDialog.createDialog(this);
		// camId becomes args[0] of doInBackground; the network exchange runs off the main thread.
		new GetTemperatureInfoTask().execute(cd.camId);
	}

	/**
	 * Chooses the series and extremes for the current period and unit, builds a LineGraphView with
	 * a time-range header and fixed axes, and replaces the graph that was shown.
	 */
	void showChart() {
		boolean celsius = cd.temperature_scale_is_Celsius == 1;
		// The count fields give how many samples to plot from the start of the value array, so
		// that array must hold at least count values.
		int count = day_status ? temp_data.day_v_null : temp_data.mom_v_null;
		int[] values;
		int high, low;
		if (day_status) {
			values = celsius ? temp_data.c_temp_day_value_array : temp_data.f_temp_day_value_array;
			high = celsius ? temp_data.c_day_high_temp : temp_data.f_day_high_temp;
			low = celsius ? temp_data.c_day_low_temp : temp_data.f_day_low_temp;
		} else {
			values = celsius ? temp_data.c_temp_value_array : temp_data.f_temp_value_array;
			high = celsius ? temp_data.c_month_high_temp : temp_data.f_month_high_temp;
			low = celsius ? temp_data.c_month_low_temp : temp_data.f_month_low_temp;
		}

		// x runs from 1 to count, one point per sample.
		GraphView.GraphViewData[] data = new GraphView.GraphViewData[count];
		for (int i = 0; i < count; i++)
			data[i] = new GraphView.GraphViewData(i + 1, values[i]);

		// The samples are hourly, the last one taken now.
		long now = temp_data.now_epoch_time;
		// With 24 samples the header runs from 23 hours before now to now; Math.max keeps a count
		// of 0 from moving the start after now.
		String header = spilt_time(now - 3600L * Math.max(0, count - 1)) + "~" + spilt_time(now);
		LineGraphView graph = new LineGraphView(this, header);
		graph.addSeries(new GraphViewSeries(data));
		graph.setDrawBackground(false);
		graph.getGraphViewStyle().setHorizontalLabelsColor(getResources().getColor(R.color.temperature_chart_gray));
		graph.getGraphViewStyle().setVerticalLabelsColor(getResources().getColor(R.color.temperature_chart_gray));
		graph.getGraphViewStyle().setGridColor(getResources().getColor(R.color.white));

		// The range is padded by 5 on each side and step is rounded up so five steps reach below
		// low - 5. Example: high 31, low 10 gives top 36, span 31, step (31 + 4) / 5 = 7 and
		// bottom 1, labels 36, 29, 22, 15, 8, 1.
		int top = high + 5, step = (top - (low - 5) + 4) / 5, bottom = top - 5 * step;
		// Six labels for five steps, top first.
		String[] y_labels = new String[6];
		for (int i = 0; i < 6; i++)
			y_labels[i] = String.valueOf(top - i * step);
		graph.setManualYAxisBounds(top, bottom);
		graph.setVerticalLabels(y_labels);

		// The day is labelled every four hours up to this hour; the month is not labelled.
		String[] x_labels = new String[7];
		for (int i = 0; i < 7; i++)
			x_labels[i] = day_status ? TemperatureData.spilt_hour(now - 4 * 3600L * (6 - i)) : "";
		graph.setHorizontalLabels(x_labels);

		// Without clearing, each toggle would add another graph to the layout.
		graph_layout.removeAllViews();
		graph_layout.addView(graph);

		String unit = celsius ? "\u00B0C" : "\u00B0F";
		// The button names the period it switches to, so the day view shows Month.
		period_btn.setText(day_status ? R.string.month : R.string.day);
		summary_text.setText(getString(day_status ? R.string.temperature_chart_day : R.string.temperature_chart_month,
				high + unit, low + unit));
	}

	/**
	 * time is in seconds since the epoch, hence the multiplication by 1000 for Date; the text is
	 * in the device's default time zone.
	 */
	static String spilt_time(long time) {
		SimpleDateFormat datePattern = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		datePattern.setTimeZone(TimeZone.getDefault());
		return datePattern.format(new Date(time * 1000));
	}

	/**
	 * GSS_MSG_GET_TEMPERATURE_RECORDS_REQ to the engine; the reply holds the samples.
	 */
	private class GetTemperatureInfoTask extends AsyncTask<String, Void, byte[]> {
		@Override
		protected void onPreExecute() {
			// Showing can throw BadTokenException when the activity's window is already gone; that
			// is only logged.
			try {
				if (custom_dialog != null && !custom_dialog.isShowing())
					custom_dialog.show();
			} catch (WindowManager.BadTokenException e) {
				Log.i(_TAG, e.toString());
			}
		}

		@Override
		protected byte[] doInBackground(String... args) {
			// camId must have at least 9 ASCII characters: only the first 9 are copied below, and
			// a shorter id makes arraycopy throw.
			byte[] camid_array = EncodingUtils.getAsciiBytes(args[0]);
			byte[] sendMsg = new byte[25];
			sendMsg[0] = (byte) 0xAB;
			sendMsg[1] = (byte) 0xCD;
			sendMsg[2] = (byte) 0x00;
			sendMsg[3] = (byte) 0x15;
			sendMsg[4] = (byte) 0x01; // version
			sendMsg[5] = (byte) 0x9E; // GSS_MSG_GET_TEMPERATURE_RECORDS_REQ
			// From here the body is type, length, value triples, the layout parseReply walks: type
			// 1 length 1, type 2 length 10 holding the 9 id bytes and a 0, type 0xE4 length 1,
			// then 0xFE.
			sendMsg[6] = 1;
			sendMsg[7] = 1;
			sendMsg[8] = 1; // channel
			sendMsg[9] = 2; // camera id
			sendMsg[10] = 10;
			System.arraycopy(camid_array, 0, sendMsg, 11, 9);
			sendMsg[20] = 0;
			sendMsg[21] = (byte) 0xE4; // temperature records
			sendMsg[22] = 1;
			sendMsg[23] = 0;
			sendMsg[24] = (byte) 0xFE;

			DatagramSocket sock = null;
			try {
				sock = new DatagramSocket();
				// After 10 s, receive throws SocketTimeoutException, an InterruptedIOException
				// caught below, and the task returns null.
				sock.setSoTimeout(10000);
				sock.send(new DatagramPacket(sendMsg, sendMsg.length, InetAddress.getByName("127.0.0.1"), 6037));
				// The whole 1514-byte buffer is returned whatever the reply's size; bytes past the
				// datagram stay zero, and parseReply bounds its scan by the length field and the
				// buffer size.
				byte[] returnMsg = new byte[1514];
				sock.receive(new DatagramPacket(returnMsg, returnMsg.length));
				return returnMsg;
			} catch (InterruptedIOException iioe) {
				Log.i(_TAG, "sock.receive timeout!!!");
			} catch (UnknownHostException uhe) {
				Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
			} catch (SocketException se) {
				Log.e(_TAG, "SocketException = " + se.toString());
			} catch (IOException ie) {
				Log.e(_TAG, "IOException, ie = " + ie.toString());
			} finally {
				if (sock != null)
					sock.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(byte[] rxMsg) {
			try {
				if (custom_dialog != null && custom_dialog.isShowing())
					custom_dialog.dismiss();
			} catch (IllegalArgumentException e) {
				Log.i(_TAG, e.toString());
			}

			// -1, -2, -3 and any reason not listed fall to the generic error message.
			int failedReason = parseReply(rxMsg);
			int errId;
			switch (failedReason) {
			case 0:
			// Reason 10 is taken as success, as the live view takes it.
			case 10:
				temp_data = new TemperatureData();
				temp_data.Parse(rxMsg);
				// A single day sample counts as too little to chart, so it gets its own error.
				if (temp_data.day_v_null == 1) {
					errId = R.string.insuffient_data_temperature;
					break;
				}
				// Returning here skips the error dialog.
				showChart();
				return;
			case 4:
				errId = R.string.settings_updated_failed;
				break;
			case 5:
				errId = R.string.get_settings_failed;
				break;
			case 26:
				errId = R.string.usernameerror;
				break;
			default:
				errId = R.string.getsettings_get_Other_settings_failed;
				break;
			}
			Log.e(_TAG, "Failed reason = " + failedReason + ", errId = " + errId);
			MsgDialog md = new MsgDialog(TemperatureChart.this, R.string.error, errId, false, R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// Closes the screen after any error.
							finish();
						}
					});
			try {
				md.Show();
			} catch (WindowManager.BadTokenException e) {
				Log.i(_TAG, "BadTokenException" + e);
			}
		}

		/** 0 on success, else the failure reason; -1 without a reply, -2/-3 for a foreign one. */
		int parseReply(byte[] pkt) {
			// The scan starts at byte 6 and skips 2 plus each length byte: a field at 6 with
			// length 1 leads to 9. Type 9 gives the response code and type 10 the reason, each
			// from its first value byte; both start at 1, so a reply without type 9 never succeeds
			// and one without type 10 reports 1.
			if (pkt == null)
				return -1;
			if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD || 1 != pkt[4])
				return -2;
			// 159 is 0x9F, the reply type one above the 0x9E request.
			if (159 != Utility.toUnsigned(pkt[5]))
				return -3;
			byte responseCode = 1, failedReason = 1;
			int pkt_len = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
			for (int i = 6; i < pkt_len && i + 2 < pkt.length; i += 2 + Utility.toUnsigned(pkt[i + 1])) {
				if (pkt[i] == 9)
					responseCode = pkt[i + 2];
				else if (pkt[i] == 10)
					failedReason = pkt[i + 2];
			}
			return responseCode == 0 ? 0 : failedReason;
		}
	}
}
