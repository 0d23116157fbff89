/*
 * Loads a camera's time-lapse settings through a background TimeLapseTask, shows them in an
 * editable form, and sends edited values back. onCreate reads CameraData from the intent extras
 * and starts a GET request. The task reports progress to msgHandler, which shows and hides the
 * progress dialog, fills the form through showSettings, reports failures and closes the screen
 * once a SET completes. The interval, fps and toggle views are bound only inside showSettings, so
 * validation and setSettings depend on a successful fetch having run first.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.cydenex.utility.CameraTask.TimeLapseTask;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.OtherSettingsTimeLapseData;
import com.cydenex.utility.ZwaveShareData;

public class OtherSettingsTimeLapse extends Activity {

	String _TAG = "Time-Lapse";
	
	ZwaveShareData shareData = ZwaveShareData.instance();
	CustomProgressDialog custom_dialog;
	String[] Admin_data = new String[2];
	int[] req_type, req_set_type = { 1, 0, 0, 0, 0 }, req_get_type = { 0, 0, 0, 0, 0 };
	int[] channel_number = { 0, 0 };
	Bundle bundle, bundle_return;
	Button update_bt;
	CameraData cd;
	View view;
	/**
	 * Last values parsed by a validation pass, kept as fields and overwritten on every check.
	 */
	Integer timeTemp, fpsTemp;
	EditText timeInterval, editFps;
	/**
	 * Byte form of the interval, written by setSettings and handed to the SET task in setData.
	 */
	byte[] intervalTimeBytes;
	ToggleButton startRecording;
	Object getHandlerData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_lapse_setting);

		bundle = this.getIntent().getExtras();
		// If the extra is absent, cd is null, no request is sent and the form is never filled.
		cd = (CameraData) bundle.getSerializable("CameraData");
		
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);

		custom_dialog = CustomProgressDialog.createDialog(this);

		update_bt = (Button) findViewById(R.id.update_mobileSettings);
		// Stays hidden until a field or the toggle changes; its visibility is also the
		// unsaved-changes flag read by the back button.
		update_bt.setVisibility(View.INVISIBLE);
		
		if (cd != null) {
			TimeLapseTask tlTask = new TimeLapseTask();
			// Results come back asynchronously through msgHandler, starting with PARSE_START to
			// show the progress dialog.
			tlTask.setReqType(TimeLapseTask.REQ_GET);
			tlTask.setHandler(msgHandler);
			tlTask.execute(cd);
		}
	}
	
    /**
     * Maps the toggle to 1 or 0 and parses both fields; Integer.valueOf throws on non-numeric
     * text, so callers run the range checks first. Example: interval "60" gives intervalTime 60
     * and intervalTimeBytes from CameraUtils.intToByteArray(60).
     */
    private void setSettings(OtherSettingsTimeLapseData settingData)
    {
        if (startRecording.isChecked() == true) {
            settingData.recordingStatus = 1;
        } else {
            settingData.recordingStatus = 0;
        }
        settingData.intervalTime = Integer.valueOf(timeInterval.getText().toString());
        intervalTimeBytes = CameraUtils.intToByteArray(settingData.intervalTime);
        settingData.fps = Integer.valueOf(editFps.getText().toString());
    }

    /**
     * Runs on each PARSE_DONE with the fetched data and is where every form view and listener gets
     * attached.
     */
    public void showSettings(OtherSettingsTimeLapseData settingData)
    {
        timeInterval = (EditText) findViewById(R.id.time_lapse_sec_edit);
        editFps = (EditText) findViewById(R.id.time_lapse_fps_edit);
        // Text is set before the watchers are added, so filling the form does not reveal the
        // update button.
        timeInterval.setText(Integer.toString(settingData.intervalTime));
        editFps.setText(Integer.toString(settingData.fps));
        
        startRecording = (ToggleButton) findViewById(R.id.enabletimelapse_togglebutton);
        //Check startRecording Status
        if (settingData.recordingStatus > 0) {
            startRecording.setChecked(true);
        } else {
            startRecording.setChecked(false);
        }
        // Any edit, even one that restores the old value, marks the form as changed.
        timeInterval.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                update_bt.setVisibility(View.VISIBLE);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        editFps.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                update_bt.setVisibility(View.VISIBLE);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        startRecording.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                update_bt.setVisibility(View.VISIBLE);
            }
        });

        Button back_bt = (Button) findViewById(R.id.cancel_mobileSettings);
        back_bt.setSelected(true);
        back_bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With unsaved edits, ask whether to save; otherwise just close.
                if (update_bt.getVisibility() == View.VISIBLE) {
                    new AlertDialogiOSLike(OtherSettingsTimeLapse.this).setMessage(R.string.do_you_want_save).setPositiveButton(R.string.yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Returns true only when input is valid; on Yes the screen
                                    // stays open until PARSE_SET arrives, and invalid input leaves
                                    // it open after showing the error.
                                    if (isInputException()) {
                                        if (cd != null) {
                                            setData();
                                        } else {
                                            Log.e(_TAG, "Error - CameraData is NULL");
                                        }
                                    }
                                }
                            }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Discards edits by closing without sending anything.
                            finish();
                        }
                    }).setCancelable(false).create().show();
                } else {
                    finish();
                }
            }
        });

        update_bt.setSelected(true);
        update_bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String timeEdit = timeInterval.getText().toString();
                String fpsEdit = editFps.getText().toString();
                // matches("") is true only for empty text, and "-" catches a lone minus sign;
                // Integer.valueOf would throw on either.
                if (timeEdit.matches("") || fpsEdit.matches("")) {
                    showErrorMsg(R.string.field_cannot_be_null);
                } else if (timeEdit.matches("-") || fpsEdit.matches("-") ){
                    showErrorMsg(R.string.field_cannot_be_null);
                } else {

                    timeTemp = Integer.valueOf(timeEdit);
                    fpsTemp = Integer.valueOf(fpsEdit);

                    // Interval must be 2 to 86400 seconds and even, fps 10 to 30. Example:
                    // interval 61 with fps 24 passes both ranges but fails the even check; 60 with
                    // 24 goes on to setData.
                    if (timeTemp >= 2 && timeTemp <= 86400) {
                        if (fpsTemp >= 10 && fpsTemp <= 30) {
                            if (timeTemp % 2 != 0) {
                            	// Limit only even number, no odd number
                                showErrorMsg(R.string.only_limit_even_number);
                            } else {
                                setData();
                            }
                        } else {
                            showErrorMsg(R.string.time_lapse_fps_value_out_range);
                        }
                    } else {
                        showErrorMsg(R.string.time_lapse_value_out_range);
                    }
                }
            }
        });
    }

    /**
     * Runs the same checks as the update button but returns the outcome instead of sending; false
     * always comes with an error dialog already shown.
     */
    private boolean isInputException() {
        boolean result = false;
        String timeEdit = timeInterval.getText().toString();
        String fpsEdit = editFps.getText().toString();
        
        if (timeEdit.matches("") || fpsEdit.matches("")) {
            showErrorMsg(R.string.field_cannot_be_null);
        } else if (timeEdit.matches("-") || fpsEdit.matches("-")) {
            showErrorMsg(R.string.field_cannot_be_null);
        } else {

            timeTemp = Integer.valueOf(timeEdit);
            fpsTemp = Integer.valueOf(fpsEdit);

            if (timeTemp >= 2 && timeTemp <= 86400) {
                if (fpsTemp >= 10 && fpsTemp <= 30) {
                    if (timeTemp % 2 != 0) {
                        // Limit only even number, no odd number
                        showErrorMsg(R.string.only_limit_even_number);
                    } else {
                        result = true;
                    }
                } else {
                    showErrorMsg(R.string.time_lapse_fps_value_out_range);
                }
            } else {
                showErrorMsg(R.string.time_lapse_value_out_range);
            }
        }
        return result;
    }

    /**
     * Plain message dialog; unlike showErrorMsgDialog it leaves the screen open so the user can
     * correct the input.
     */
    private void showErrorMsg(int errMsg) {
        MsgDialog md = new MsgDialog(this, errMsg);
        md.Show();
    }

    private void setData() {
        // Always a fresh object filled only from the form, so nothing from the fetched data is
        // carried over beyond what the fields show.
        OtherSettingsTimeLapseData settingData = new OtherSettingsTimeLapseData();
        // setSettings must run before getSetdata because it also fills intervalTimeBytes with the
        // byte form of the interval, which is sent along with the data.
        setSettings(settingData);
        
        TimeLapseTask tlTask = new TimeLapseTask();
        // Completion arrives as PARSE_SET and failure as PARSE_FAIL, both through msgHandler.
        tlTask.setReqType(TimeLapseTask.REQ_SET);
        tlTask.getSetdata(settingData, intervalTimeBytes);
        tlTask.setHandler(msgHandler);
        tlTask.execute(cd);
    }

	/**
	 * Shows the progress dialog once even if several starts arrive; window errors, such as a bad
	 * token after the activity is gone, are logged instead of crashing.
	 */
	private void showDialog() {
		try {
			if (custom_dialog != null && !custom_dialog.isShowing()) {
				custom_dialog.show();
			}
		} catch (NullPointerException e) {
			Log.i(_TAG, e.toString());
		} catch (IllegalArgumentException e) {
			// handle arg exception here
			Log.i(_TAG, e.toString());
		} catch (WindowManager.BadTokenException e) {
			// handle bad token here
			Log.i(_TAG, e.toString());
		}
	}

	/**
	 * Counterpart of showDialog; dismisses only if showing, so repeated calls are harmless.
	 */
	private void dimissDialog() {
		try {
			if (custom_dialog != null && custom_dialog.isShowing()) {
				custom_dialog.dismiss();
			}
		} catch (NullPointerException e) {
			Log.i(_TAG, e.toString());
		} catch (IllegalArgumentException e) {
			// handle arg exception here
			Log.i(_TAG, e.toString());
		} catch (WindowManager.BadTokenException e) {
			// handle bad token here
			Log.i(_TAG, e.toString());
		}
	}

	/**
	 * Reason 5 means the fetch failed; 4 and any other value report a failed update. Pressing OK
	 * closes the activity.
	 */
	private void showErrorMsgDialog(int failedReason) {
		int errId;
		switch (failedReason) {
		case 4:
			errId = R.string.settings_updated_failed;
			break;
		case 5:
			errId = R.string.get_settings_failed;
			break;
		default:
			errId = R.string.settings_updated_failed;
			break;
		}

		Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);
		
		MsgDialog md = new MsgDialog(
		OtherSettingsTimeLapse.this, R.string.error,
		errId, false, R.string.ok,
			new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					OtherSettingsTimeLapse.this.finish();
				}
			});
		md.Show();
	}

	/**
	 * Created during field initialisation on the main thread, so messages from the task are
	 * handled there and may touch views.
	 */
	private Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// PARSE_DONE carries the fetched settings, PARSE_FAIL a failure reason in arg1, and
			// PARSE_SET closes the screen.
			switch (msg.what) {
			case TimeLapseTask.PARSE_START:
				showDialog();
				break;
			case TimeLapseTask.PARSE_DONE:
				dimissDialog();
				OtherSettingsTimeLapseData settingData = (OtherSettingsTimeLapseData)msg.getData().getSerializable("timeLapseData");
				// A PARSE_DONE without data is reported as reason 4 and closes the screen on OK.
				if (settingData == null) {
					showErrorMsgDialog(4);
				} else {
					showSettings(settingData);
				}
				break;
			case TimeLapseTask.PARSE_FAIL:
				dimissDialog();
				// arg1 carries the task's failure reason code.
				showErrorMsgDialog(msg.arg1);
				break;
			case TimeLapseTask.PARSE_SET:
				dimissDialog();
				// Closes the screen once the settings have been sent.
				finish();
				break;
			}
		}
	};
}
