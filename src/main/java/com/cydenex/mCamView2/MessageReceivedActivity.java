package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydenex.utility.ZwaveShareData;

/**
 * Opened by a tapped alarm notification (C2DMMessageReceiver, check_db): shows the alarm and leads
 * to its recorded clip or to the camera's live view.
 */
public class MessageReceivedActivity extends Activity {
	/** While true the playback lists ignore taps: a push clip or live view is being opened. */
	public static boolean goPushViedo = false;
	/** 1 once the app came up through the splash or a push: ControlProcess keeps the screens. */
	public static int push_open_close = 0;
	/** The camera of the push being shown; LiveVideoActivity then reads its push_status extra. */
	public static String CamID_message = null;

	ZwaveShareData shareData = ZwaveShareData.instance();
	CameraData cd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		push_open_close = 1;
		setContentView(R.layout.push_message_page);
		ControlProcess.getInstance().addActivity(this);
		showMessage(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		showMessage(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		goPushViedo = false;
		CamID_message = null;
	}

	private void showMessage(Intent intent) {
		final String camID = intent.getStringExtra("pushCamID");
		final String playback_time = intent.getStringExtra("get_playback_time");
		String msg = intent.getStringExtra("msg");
		((TextView) findViewById(R.id.push_cam_name)).setText(intent.getStringExtra("camName"));
		((TextView) findViewById(R.id.push_time)).setText(intent.getStringExtra("timestamp"));
		((TextView) findViewById(R.id.push_msg)).setText(msg == null ? "" : msg.replace("_", " "));

		if (shareData.camDataArrayList.isEmpty())
			NewHomeListPage.loadCamListFromDB2Array(this);
		cd = null;
		for (CameraData c : shareData.camDataArrayList) {
			if (c.camId.equals(camID))
				cd = c;
		}
		boolean clip = cd != null && intent.getIntExtra("showVideo", 1) != 0
				&& playback_time != null && !playback_time.equals("0");
		View play = findViewById(R.id.push_play_btn);
		play.setVisibility(clip ? View.VISIBLE : View.GONE);
		play.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = open(PushSdCardPlayVideoActivitydb.class);
				i.putExtra("get_time_to_play", playback_time);
				startActivity(i);
			}
		});
		View live = findViewById(R.id.push_live_btn);
		live.setVisibility(cd != null ? View.VISIBLE : View.GONE);
		live.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = open(LiveVideoActivity.class);
				i.putExtra("isSdPush2Live", 0);
				startActivity(i);
			}
		});
		findViewById(R.id.push_close_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private Intent open(Class<?> screen) {
		goPushViedo = true;
		CamID_message = cd.camId;
		shareData.cd_for_camList_item = cd;
		Intent i = new Intent(this, screen);
		i.putExtra("CameraData", cd);
		i.putExtra("push_status", "open");
		return i;
	}
}
