/*
 * Records a short voice clip while the mic image is held, plays it back, and uploads it to a
 * camera in fixed-size chunks. Touching down starts MediaRecord with a ten-second countdown, and
 * releasing or the countdown ending stops it. The play, OK and exit buttons all work on
 * /sdcard/1.amr. OK sends half the file length through OhterSettingSpeakerFileName, and the reply
 * supplies fd. msgHandler then loops on message 0, sending one getSendData packet after each
 * OhterSettingSpeakerSendData reply until the end marker. Message 1 deletes the file and closes
 * the progress dialog, with offsetNum, finalDataFlag, fd and pcmData shared along that loop.
 */
package com.cydenex.utility.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.primitives.Ints;
import com.cydenex.mCamView2.AlertDialogiOSLike;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.UlawEncoderInputStream;
import com.cydenex.utility.CameraTask.OhterSettingSpeakerFileName;
import com.cydenex.utility.CameraTask.OhterSettingSpeakerSendData;
import com.cydenex.utility.MediaSeries.MediaPlay;
import com.cydenex.utility.MediaSeries.MediaRecord;
import com.cydenex.utility.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

/**
 * Registered as the touch listener of recordingBtn, so the hold-to-record gesture goes through
 * onTouch.
 */
public class SpeakerRecordDialog implements View.OnTouchListener {
    Context mContext;
    AlertDialog alertDialog;
    Button okBtn, playBtn;
    ImageView recordingBtn, exitBtn;
    TextView countDownText, playTimerTxt;
    /**
     * Value read from the file-name reply and placed big-endian in the first four bytes of every
     * upload packet.
     */
    int fd;

    // Record and playback helpers
    MediaRecord iMediaRecord;
    MediaPlay iMediaPlay;

    private ProgressDialogWithTitle progressDialog;

    // Timer
    private CountDownTimer RecordCountDowntimer = null;
    /**
     * Replaced on each new playback, and the old one is cancelled first so two timers never update
     * the same label.
     */
    private CountDownTimer playTimer;

    // Data transaction
    private byte[] pcmData;
    CameraData cd;
    /**
     * Index of the next 1600-byte slice of pcmData to send. It is advanced only after the camera
     * answers the previous packet.
     */
    int offsetNum = 0;
    private boolean isPlaying = false;
    /**
     * Input bytes per chunk. Each chunk is encoded into half as many bytes, so the offset field in
     * successive packets advances by 800.
     */
    private int ULAW_LENGTH = 1600;
    /**
     * 0 while middle chunks are sent, 1 once the last data slice has been built, and 2 once the
     * 12-byte end marker has been built. getSendData sets it and the send callback reads it.
     */
    int finalDataFlag = 0;
    public SpeakerRecordDialog(Context context, CameraData cd) {
        mContext = context;
        this.cd = cd;
    }

    /**
     * Must run before show, because show does nothing while alertDialog is null. The dialog is not
     * cancelable, so it closes only through the exit button or when an upload starts.
     */
    public AlertDialog create() {
        View speakerRecordDialogLyaout = LayoutInflater.from(mContext).inflate(R.layout.record_dialog_view, null);
        setRecordingBtn(speakerRecordDialogLyaout);
        setExitBtn(speakerRecordDialogLyaout);
        setPlayBtn(speakerRecordDialogLyaout);
        setOkBtn(speakerRecordDialogLyaout);
        setCountDownText(speakerRecordDialogLyaout);
        playTimerTxt = (TextView) speakerRecordDialogLyaout.findViewById(R.id.play_timer);
        alertDialog = new AlertDialogiOSLike(mContext).setView(speakerRecordDialogLyaout).setCancelable(false).create();
        return alertDialog;
    }

    private void setRecordingBtn(View speakerRecordDialogLyaout) {
        recordingBtn = (ImageView) speakerRecordDialogLyaout.findViewById(R.id.main_button);
        recordingBtn.setOnTouchListener(this);
    }

    public void show() {
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    public void setExitBtn(View view) {
        exitBtn = (ImageView) view.findViewById(R.id.exit_btn);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the dialog and deletes the recording, so a later open starts with no
                // data.
                alertDialog.dismiss();
                delectRocordFile();
            }
        });
    }

    public void setPlayBtn(View view) {
        playBtn = (Button) view.findViewById(R.id.del_record);
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback needs the recorded file. Without it a notice is shown and nothing
                // plays.
                File audoFile = new File("/sdcard/1.amr");
                if (!audoFile.exists()) {
                    new AlertDialogiOSLike(mContext).setTitle("Fail").setMessage("No data.").setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    }).create().show();
                } else {
                    // The same button starts playback when idle and stops it while playing.
                    if (!isPlaying) {
                        isPlaying = true;
                        iMediaPlay = new MediaPlay();
                        if (playTimer != null) {
                            playTimer.cancel();
                        }
                        // onStart reads playTimer when playback begins, so the new timer below
                        // must be assigned before the playback thread starts.
                        iMediaPlay.setCallback(new MediaPlay.Callback() {
                            @Override
                            public void onStart() {
                                playTimer.start();
                            }
                        });

                        // 11 s with 1 s ticks leaves room for a 10 s clip. i counts ticks, so the
                        // label shows elapsed seconds: tick 3 gives Playing | 00:03 and tick 10
                        // gives Playing | 00:10.
                        playTimer = new CountDownTimer(11000, 1000) {
                            int i = 0;

                            @Override
                            public void onTick(long millisUntilFinished) {
                                if (isPlaying) {
                                    i++;
                                    playTimerTxt.setVisibility(View.VISIBLE);
                                    String str;
                                    if (i < 10) {
                                        str = "Playing | 00:0" + i;
                                    } else {
                                        str = "Playing | 00:" + i;
                                    }

                                    SpannableString sStr = new SpannableString(str);
                                    // Index 10 is the first character after "Playing | ", so only
                                    // the time is red.
                                    sStr.setSpan(new ForegroundColorSpan(Color.RED), 10, sStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    playTimerTxt.setText(sStr);
                                    playBtn.setText(mContext.getResources().getString(R.string.pause));
                                } else {
                                    // Once playback has stopped, the remaining ticks hide the
                                    // label and restore the play text.
                                    playTimerTxt.setVisibility(View.INVISIBLE);
                                    playBtn.setText(mContext.getResources().getString(R.string.convert_play));
                                }
                            }

                            @Override
                            public void onFinish() {
                                playTimerTxt.setVisibility(View.INVISIBLE);
                                playBtn.setText(mContext.getResources().getString(R.string.convert_play));
                            }
                        };

                        // startPlay runs off the calling thread. isPlaying is cleared when it
                        // returns or throws, and the next onTick picks that up.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    iMediaPlay.startPlay();
                                } catch (IOException e) {
                                }
                                isPlaying = false;
                            }
                        }).start();
                    } else {
                        try {
                            // Cleared before stopping, so onTick switches the UI back even if
                            // stopPlay throws.
                            isPlaying = false;
                            iMediaPlay.stopPlay();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    public void setOkBtn(View view) {
        okBtn = (Button) view.findViewById(R.id.ok_record);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    File file = new File("/sdcard/1.amr");

                    FileInputStream fileStream = null;
                    fileStream = new FileInputStream(file);

                    // Buffer sized to the whole file, with the length cast to int.
                    byte[] arr = new byte[(int)file.length()];
                    try {
                        fileStream.read(arr, 0, arr.length);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            fileStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    Log.i("TesterDebug","arr.length : " + arr.length);

                    // Files over 164000 bytes are not uploaded, and no message is shown for them.
                    if (arr.length <= 164000) {
                        OhterSettingSpeakerFileName.Callback callback = new OhterSettingSpeakerFileName.Callback() {
                            @Override
                            public void onPreExecute() {

                            }

                            @Override
                            public void onPostExecute(byte[] rxMsg) {
                                // Bytes 30 to 33 of the reply, each passed through
                                // Utility.toUnsigned, form fd, with byte 30 as the most
                                // significant.
                                fd = Utility.toUnsigned(rxMsg[30])<<24|Utility.toUnsigned(rxMsg[31])<<16|Utility.toUnsigned(rxMsg[32])<<8|Utility.toUnsigned(rxMsg[33]);
                                Log.e("tester", "FD = " + fd);
                                // Order matters here. The progress dialog must exist before
                                // initTotalFileData sets its max, and pcmData must be loaded
                                // before message 0 builds the first chunk.
                                initProgress();
                                initTotalFileData();
                                msgHandler.sendEmptyMessage(0);
                            }
                        };

                            OhterSettingSpeakerFileName setFileName = new OhterSettingSpeakerFileName(cd, callback);
                            Log.i("TesterDebug", "update custom alarm: arr.length = " + arr.length);
                            // The announced size is half the file length, matching the encoded
                            // output: a 4000-byte file is announced as 2000.
                            setFileName.setSizeData(arr.length/2);
                            setFileName.execute();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        new AlertDialogiOSLike(mContext).setTitle("Fail").setMessage("No data.").setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        }).create().show();
                    }
            }
        });
    }

    private void initProgress() {
        progressDialog = new ProgressDialogWithTitle(mContext);
        // The recording dialog is replaced by the progress dialog for the upload.
        alertDialog.dismiss();
        progressDialog.createDialog().show();
    }

    private void initTotalFileData() {
        try {
            File file = new File("/sdcard/1.amr");
            FileInputStream fileStream = new FileInputStream(file);
            try {
                // Reads the file again into pcmData, which getSendData slices.
                pcmData = new byte[(int)file.length()];
                fileStream.read(pcmData, 0, pcmData.length);
            } finally {
                fileStream.close();
            }
            // A max of 100 matches the percentage computed in setProgress.
            progressDialog.setMax(100);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with no Looper, so messages run on the thread that builds this object. Each new
     * packet is queued only from the previous packet's callback, so packets go out one at a time
     * and in order.
     */
    private Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OhterSettingSpeakerSendData.Callback sendDataCallback;
            OhterSettingSpeakerSendData setDataTask;
            switch (msg.what) {
                case 0:
                    sendDataCallback = new OhterSettingSpeakerSendData.Callback() {
                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onPostExecute(byte[] rxMsg) {
                            // After a data packet, move to the next slice. After the end marker
                            // (flag 2), reset the counters and finish with message 1.
                            if (finalDataFlag != 2) {
                                offsetNum++;
                                msgHandler.sendEmptyMessage(0);
                            } else {
                                offsetNum = 0;
                                finalDataFlag = 0;
                                msgHandler.sendEmptyMessage(1);
                            }
                        }
                    };


                    setDataTask = new OhterSettingSpeakerSendData(cd, getSendData(), sendDataCallback);
                    setDataTask.execute();

                    break;
                // Upload finished: delete the recording and close the progress dialog at 100.
                case 1:
                    delectRocordFile();

                    progressDialog.setProgress(100);
                    progressDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    private byte[] getSendData() {
        // Progress is set from the start of the slice about to be sent, so it reflects bytes
        // already sent.
        setProgress();

        int indexOfEnd, currentDataLen;
        // Bytes left from this slice's start. A 4000-byte file gives 4000, 2400, 800 and then -800
        // for offsetNum 0 to 3.
        currentDataLen = pcmData.length - offsetNum * ULAW_LENGTH;

        // A remainder of 1 to 1600 bytes is the last data slice. In the example, 800 ends at index
        // 4000 and sets the flag to 1.
        if (currentDataLen <= ULAW_LENGTH && currentDataLen > 0) {
            finalDataFlag = 1;
            indexOfEnd = offsetNum * ULAW_LENGTH + currentDataLen;
        } else if (currentDataLen <= 0){
            finalDataFlag = 2;
            return getFinalByteArray();
        } else {
            // Full slice: 1600 bytes ending at (offsetNum + 1) * 1600.
            indexOfEnd = offsetNum * ULAW_LENGTH + ULAW_LENGTH;
            currentDataLen = ULAW_LENGTH;
        }

        Log.e("tester", "indexOfEnd = " + indexOfEnd + ", currentDataLen = " + currentDataLen);

        // Encoded output is half the input length, such as 800 bytes for a full 1600-byte slice.
        byte[] result = new byte[currentDataLen / 2];

        byte[] temp = Arrays.copyOfRange(pcmData, offsetNum * ULAW_LENGTH, indexOfEnd);
        UlawEncoderInputStream.encode(temp, 0, result, 0, temp.length, 41000);

        return combineSendData(result);
    }

    private void setProgress() {
        // Worked case: offsetNum 2 of a 4000-byte file gives 3200 / 4000 * 100 = 80. An empty file
        // divides 0 by 0, giving NaN, which the int cast turns into 0.
        double currentPostion = offsetNum * ULAW_LENGTH;
        double totalLen = pcmData.length;
        int progress = (int)((currentPostion / totalLen) * 100);
        progressDialog.setProgress(progress);
    }

    /**
     * Packet layout: fd, the chunk's offset in the encoded stream, and the chunk length, each as 4
     * big-endian bytes from Ints.toByteArray, followed by the encoded bytes.
     */
    private byte[] combineSendData(byte[] uLawData) {

        Log.e("tester", "uLawData.length = " + uLawData.length);
        int currentDataLen = uLawData.length;

        byte[] sendData;

        if (finalDataFlag <= 1) {
            byte[] fdNumber = Ints.toByteArray(fd);
            // Offset counted in encoded bytes, so offsetNum 2 gives 1600.
            byte[] offsetNumber = Ints.toByteArray(offsetNum * (ULAW_LENGTH / 2));
            byte[] dataSize = Ints.toByteArray(currentDataLen);
            // 12 header bytes plus the data, such as 812 for a full chunk.
            int totalDataLen = fdNumber.length + offsetNumber.length + dataSize.length + currentDataLen;
            sendData = new byte[totalDataLen];
            for (int i = 0; i < totalDataLen; i++) {
                if (i < 4) {
                    sendData[i] = fdNumber[i];
                } else if (i >= 4 && i < 8) {
                    sendData[i] = offsetNumber[i - 4];
                } else if (i >= 8 && i < 12) {
                    sendData[i] = dataSize[i - 8];
                } else {
                    sendData[i] = uLawData[i - 12];
                }
                Log.e("tester", "send data  = " + i + " " + String.format("0x%02x", sendData[i]));
            }

            Log.e("tester", "totalDataLen" + totalDataLen);
        } else {
            // A flag above 1 gives the end-marker layout, the same bytes getFinalByteArray
            // returns.
            byte[] fdNumber = Ints.toByteArray(fd);
            sendData = new byte[12];

            for (int i = 0; i < 12; i++) {
                if (i < 4) {
                    sendData[i] = fdNumber[i];
                } else {
                    sendData[i] = (byte)0xff;
                }
                Log.e("tester", "send data  = " + String.format("0x%x", sendData[i]));
            }
        }

        return sendData;
    }

    /**
     * End marker: fd in the first four bytes, then eight 0xff bytes in place of offset and size.
     */
    private byte[] getFinalByteArray() {
        byte[] fdNumber = Ints.toByteArray(fd);
        byte[] sendData = new byte[12];

        for (int i = 0; i < 12; i++) {
            if (i < 4) {
                sendData[i] = fdNumber[i];
            } else {
                sendData[i] = (byte)0xff;
            }
            Log.e("tester", "send data  = " + String.format("0x%x", sendData[i]));
        }
        return sendData;
    }



    public void setCountDownText(View view) {
        countDownText = (TextView) view.findViewById(R.id.countdown_txt);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Each press creates a new MediaRecord and starts recording.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            recordingBtn.setPressed(true);
            iMediaRecord = new MediaRecord();
            iMediaRecord.startRecord();
            recordingBtn.setBackground(mContext.getResources().getDrawable(R.drawable.recording_mic_push_icon));
            countDownText.setVisibility(View.VISIBLE);
            // Recording is capped at 10 s. onTick shows the whole seconds left after 00:0, which
            // fits single digits.
            RecordCountDowntimer = new CountDownTimer(10000, 1000){
                @Override
                public void onTick(long millisUntilFinished) {
                    SpannableString sStr = new SpannableString("Recording | 00:0" + String.valueOf(millisUntilFinished / 1000));
                    // Index 12 is the first character after "Recording | ".
                    sStr.setSpan(new ForegroundColorSpan(Color.RED), 12, sStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    countDownText.setText(sStr);
                }

                @Override
                public void onFinish() {
                    // Stops recording only if a release has not already stopped it.
                    if (iMediaRecord.isRecording == true) {
                        iMediaRecord.stopRecord();
                    }
                    SpannableString sStr = new SpannableString("Recording | 00:00");
                    sStr.setSpan(new ForegroundColorSpan(Color.RED), 12, sStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    countDownText.setText(sStr);

                    recordingBtn.setPressed(false);
                    recordingBtn.setBackground(mContext.getResources().getDrawable(R.drawable.recording_mic_icon));
                }
            }.start();
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (RecordCountDowntimer != null) {
                // Cancelling the countdown on release keeps its onFinish from running after the
                // press has ended.
                RecordCountDowntimer.cancel();
            }

            recordingBtn.setPressed(false);
            if (iMediaRecord.isRecording) {
                iMediaRecord.stopRecord();
            }

            recordingBtn.setBackground(mContext.getResources().getDrawable(R.drawable.recording_mic_icon));
            countDownText.setVisibility(View.INVISIBLE);

            playBtn.setTextColor(mContext.getResources().getColor(R.color.mcamview_blue));
            okBtn.setTextColor(mContext.getResources().getColor(R.color.mcamview_blue));

        }
        // Returning true consumes the down event, which Android needs in order to keep delivering
        // the later up event to this listener.
        return true;
    }

    /**
     * Skips the delete when the file is missing. Called on exit and after a finished upload.
     */
    private void delectRocordFile() {
        File audoFile = new File("/sdcard/1.amr");
        if (audoFile.exists()) {
            audoFile.delete();
        }
    }
}
