package com.cydenex.utility;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenex.mCamView2.R;

/**
 * Dialog that teaches an air conditioner's IR code to the Z-Wave IR extender. Opening it asks the
 * handler to put the extender into learning (message 1); apply sends the chosen learn location
 * (message 2, "sendIntCmd1") and shows a wait dialog until the learn result arrives.
 */
public class AirLearnPanel extends Dialog implements View.OnClickListener
{
	/** Learn locations the extender offers, numbered from 0. */
	private static final int LEARN_LOCATIONS = 23;

	ImageView air_del_btn;
	Button air_apply;
	Button learn_up;
	Button learn_down;
	TextView learn_location;
	int location = 0;
	private Handler mHandler;

	/**
	 * Static so the one who receives the learn result can close it without this instance.
	 */
	public static AlertDialog alertDialog;
	public static CountDownTimer airTimeOut;

	public AirLearnPanel(Context context, int themeResId)
	{
		super(context, themeResId);
		setContentView(R.layout.air_learn_dialog);
		air_del_btn = (ImageView) findViewById(R.id.air_del_btn);
		air_apply = (Button) findViewById(R.id.air_apply);
		learn_up = (Button) findViewById(R.id.air_learn_up);
		learn_down = (Button) findViewById(R.id.air_learn_down);
		learn_location = (TextView) findViewById(R.id.air_learn_location);
		learn_location.setText(String.valueOf(location));
		air_del_btn.setOnClickListener(this);
		air_apply.setOnClickListener(this);
		learn_up.setOnClickListener(this);
		learn_down.setOnClickListener(this);
	}

	/**
	 * Must be set before the panel is shown.
	 */
	public AirLearnPanel setHandler(Handler mHandler)
	{
		this.mHandler = mHandler;
		return this;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		mHandler.sendEmptyMessage(1);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.air_del_btn:
				dismiss();
				break;
			case R.id.air_learn_up:
				if (location < LEARN_LOCATIONS - 1)
					learn_location.setText(String.valueOf(++location));
				break;
			case R.id.air_learn_down:
				if (location > 0)
					learn_location.setText(String.valueOf(--location));
				break;
			case R.id.air_apply:
			{
				Bundle data_Bundle = new Bundle();
				data_Bundle.putInt("sendIntCmd1", location);
				Message msg = new Message();
				msg.what = 2;
				msg.setData(data_Bundle);
				mHandler.sendMessage(msg);
				dismiss();

				AlertDialog.Builder dialog_Builder = new AlertDialog.Builder(getContext());
				dialog_Builder.setView(getLayoutInflater().inflate(R.layout.av_learn_wait_dialog, null));
				alertDialog = dialog_Builder.create();
				alertDialog.setCancelable(false);
				alertDialog.show();

				// Without a learn result in time the wait ends with the failure message.
				airTimeOut = new CountDownTimer(60000, 1000) {
					public void onTick(long millisUntilFinished) {
					}
					public void onFinish() {
						if (alertDialog.isShowing()) {
							new MsgDialog(getContext(), R.string.null_string, R.string.learn_fail).Show();
							alertDialog.dismiss();
						}
					}
				}.start();
				break;
			}
		}
	}
}
