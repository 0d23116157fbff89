package com.cydenex.utility;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cydenex.mCamView2.R;

/**
 * Dialog for keying in the IR code number of an air conditioner's brand. Apply hands the code to
 * the handler as one byte ("size" 1, "sendIntCmd1") when it fits, else as two, high byte first
 * ("size" 2, "sendIntCmd1", "sendIntCmd2").
 */
public class AircEditCode extends Dialog implements View.OnClickListener
{
	ImageView air_del_btn;
	Button air_apply;
	EditText code_edit;
	private Handler mHandler;

	public AircEditCode(Context context, int themeResId)
	{
		super(context, themeResId);
		setContentView(R.layout.airc_edit_code_dialog);
		air_del_btn = (ImageView) findViewById(R.id.air_del_btn);
		air_apply = (Button) findViewById(R.id.air_apply);
		code_edit = (EditText) findViewById(R.id.airc_code_edit);
		air_del_btn.setOnClickListener(this);
		air_apply.setOnClickListener(this);
	}

	/**
	 * Must be set before apply is pressed.
	 */
	public AircEditCode setHandler(Handler mHandler)
	{
		this.mHandler = mHandler;
		return this;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.air_del_btn:
				dismiss();
				break;
			case R.id.air_apply:
			{
				String text = code_edit.getText().toString();
				if (text.length() == 0)
					break;
				int code = Integer.parseInt(text);
				Bundle data_Bundle = new Bundle();
				if (code <= 0xFF) {
					data_Bundle.putInt("size", 1);
					data_Bundle.putInt("sendIntCmd1", code);
				} else {
					data_Bundle.putInt("size", 2);
					data_Bundle.putInt("sendIntCmd1", (code >> 8) & 0xFF);
					data_Bundle.putInt("sendIntCmd2", code & 0xFF);
				}
				Message msg = new Message();
				msg.setData(data_Bundle);
				mHandler.sendMessage(msg);
				dismiss();
				break;
			}
		}
	}
}
