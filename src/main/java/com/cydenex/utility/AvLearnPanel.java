/*
 * Lets the user pick a channel and a long or short mode, then sends that choice to a Handler
 * supplied by the caller. The up and down buttons step the number in selectChannel between 1 and
 * the count given to setCount. The long and short buttons swap their backgrounds and set
 * sendStatus to 1 or 0. Pressing apply posts both values in a Message, closes this panel and opens
 * a spinner dialog that cannot be cancelled; a 16-second CountDownTimer replaces that dialog with
 * a failure message if it is still showing. setHandler must be called before apply, because the
 * Handler is used without a null check.
 */
package com.cydenex.utility;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenex.mCamView2.R;

public class AvLearnPanel extends Dialog implements android.view.View.OnClickListener
{
	ImageView air_del_btn;
	Button btn_short;
	Button btn_long;
	Button air_apply;
	Button av_thigh;
	Button av_tlow;
	TextView selectChannel;

    /**
     * Highest channel the up button may reach. It stays 0 until setCount is called, and while it
     * is 0 the up button never raises the channel.
     */
    int showMultiCount;
    /**
     * Refers to this same dialog; the click handler dismisses the panel through it.
     */
    private AvLearnPanel avLearnPanelDialog=null;
    private Handler mHandler;
    /**
     * 1 means long and 0 means short. The constructor sets 1 so the value matches the long choice
     * before any button is pressed.
     */
    int sendStatus;
    int sendChannel;

    /**
     * These are static, so the wait dialog and timer from the latest apply stay reachable apart
     * from this panel. Each apply replaces both.
     */
    public static AlertDialog alertDialog;
    public static CountDownTimer avTimeOut;
	public AvLearnPanel(Context context, int themeResId)
	{
		super(context, themeResId);
		// The layout must be set before settingLayout runs, because findViewById searches this
		// content.
		setContentView(R.layout.av_dialog);
        avLearnPanelDialog = this;
		settingLayout();
		sendStatus = 1;
    }

	public AvLearnPanel setHandler (Handler mHandler){
		this.mHandler = mHandler;
        return this;
	}

	private void settingLayout()
	{
		air_del_btn =(ImageView)findViewById(R.id.air_del_btn);
		btn_short = (Button)findViewById(R.id.btn_short);
		btn_long =(Button)findViewById(R.id.btn_long);
		air_apply = (Button)findViewById(R.id.air_apply);
		av_thigh = (Button)findViewById(R.id.av_thigh);
		av_tlow =(Button)findViewById(R.id.av_tlow);
		selectChannel = (TextView)findViewById(R.id.selectChannel);
		setListener();
	}

    public void setCount(int multiCount)
	{
		showMultiCount = multiCount ;
	}

	public void setListener()
	{
		air_del_btn.setOnClickListener(this);
		btn_short.setOnClickListener(this);
		btn_long.setOnClickListener(this);
		air_apply.setOnClickListener(this);
		av_thigh.setOnClickListener(this);
		av_tlow.setOnClickListener(this);
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.air_del_btn:
			avLearnPanelDialog.dismiss();
			break;
			case R.id.air_apply:
			{
                // Parses the shown channel as a decimal integer, so the text must stay numeric.
                sendChannel = Integer.valueOf(selectChannel.getText().toString());
                Bundle data_Bundle = new Bundle();
                data_Bundle.putInt("sendChannel", sendChannel);
                data_Bundle.putInt("sendStatus", sendStatus);
                Message msg = new Message();
                msg.setData(data_Bundle);
                // The receiver reads the Bundle keys sendChannel and sendStatus. If mHandler was
                // never set, this call throws.
                mHandler.sendMessage(msg);
                avLearnPanelDialog.dismiss();
                //等待學習學習中 dialog。
				AlertDialog.Builder dialog_Builder = new AlertDialog.Builder(getContext());
				View dialog_View = getLayoutInflater().inflate(
						R.layout.av_learn_wait_dialog, null);

                ImageView imageView;
                imageView = (ImageView) dialog_View.findViewById(R.id.imageView);
                imageView.setVisibility(View.VISIBLE);
                // Turns the wait icon one full rotation every 900 ms at constant speed and repeats
                // without end, until the dismiss listener below cancels it.
                final ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "rotation", 0, 360);
                animator.setRepeatCount(ObjectAnimator.INFINITE);
                animator.setRepeatMode(ObjectAnimator.RESTART);  // Restart the same animation from the beginning on each repeat
                animator.setInterpolator(new LinearInterpolator());  // Interpolation, set the animation in a linear rotation
                animator.setDuration(900);  // Set the duration
                animator.start();  // Start animation

				dialog_Builder.setView(dialog_View);
				alertDialog = dialog_Builder.create();
				// Back presses and outside taps cannot close this dialog, so it closes only when
				// code dismisses it, such as the timer below.
				alertDialog.setCancelable(false);
				// Stops the endless animation whenever the wait dialog closes, whatever closed it.
				alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface d) {
						animator.cancel();
					}
				});
				alertDialog.show();

                //等待中做 時間到 還未收到學習指令時,退出學習dialog,顯示錯誤訊息。
                avTimeOut= new CountDownTimer(16000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        Log.e("jdoe", "time out = "+millisUntilFinished / 1000);
                    }
                    public void onFinish() {
                        // If the wait dialog is still showing, nothing dismissed it within 16
                        // seconds. The failure message is then shown and the wait dialog closed;
                        // if it was already gone, nothing happens.
                        if(alertDialog.isShowing()) {
                            //show 學習失敗錯誤訊息
                            MsgDialog msgDialog = new MsgDialog(getContext(), R.string.null_string, R.string.learn_fail);
                            msgDialog.Show();
                            alertDialog.dismiss();
                            Log.e("jdoe", "time out");
                        }
                    }
                }.start();
				break;
			}
			case R.id.av_thigh:
			// Raises the channel only while it is below showMultiCount. With a count of 4, "3"
			// becomes "4" and "4" stays "4".
			if(Integer.valueOf(selectChannel.getText().toString())<showMultiCount)
				selectChannel.setText(String.valueOf(Integer.valueOf(selectChannel.getText().toString())+1));
			break;

			case R.id.av_tlow:
			// Lowers the channel only while it is above 1, so 1 is the lowest channel.
			if(Integer.valueOf(selectChannel.getText().toString()) > 1)
				selectChannel.setText(String.valueOf(Integer.valueOf(selectChannel.getText().toString())-1));
			break;

			case R.id.btn_long:
        	btn_long.setBackgroundResource(R.drawable.airc_s_btn);
        	btn_short.setBackgroundResource(R.drawable.airc_n_btn);
            // Long gets the selected background and short the normal one; 1 is the value sent for
            // long.
            sendStatus = 1;
			break;

			case R.id.btn_short:
        	btn_short.setBackgroundResource(R.drawable.airc_s_btn);
        	btn_long.setBackgroundResource(R.drawable.airc_n_btn);
            sendStatus = 0;
			break;
		}
	}
}
