/*
 * Wraps a non-cancellable dialog holding a progress bar and a text label. createDialog inflates
 * the layout and must run before setMax or setProgress, since both use views it looks up. show and
 * dismiss do nothing until then. The bar starts indeterminate and becomes determinate on the first
 * setMax or setProgress call.
 */
package com.cydenex.utility.Dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydenex.mCamView2.AlertDialogiOSLike;
import com.cydenex.mCamView2.R;

public class ProgressDialogWithTitle {
    private Context mContext;
    private AlertDialog alertDialog;
    private ProgressBar progressBar;
    private TextView progressText;
    private String titleText;

    public ProgressDialogWithTitle(Context mContext) {
        this.mContext = mContext;
    }
    /**
     * Returns this so the caller can chain show().
     */
    public ProgressDialogWithTitle createDialog() {
        View speakerProgressDialogLyaout = LayoutInflater.from(mContext).inflate(R.layout.set_speaker_progress, null);

        setTitle(speakerProgressDialogLyaout);
        setProgressMessage(speakerProgressDialogLyaout);
        setProgress(speakerProgressDialogLyaout);

        alertDialog = new AlertDialogiOSLike(mContext)
                .setView(speakerProgressDialogLyaout)
                .setCancelable(false)
                .create();

        return this;
    }

    private void setProgressMessage(View speakerProgressDialogLyaout) {
        progressText = (TextView) speakerProgressDialogLyaout.findViewById(R.id.progress_text);
    }
    private void setProgress(View speakerProgressDialogLyaout) {
        progressBar = (ProgressBar) speakerProgressDialogLyaout.findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);
    }
    /**
     * Touches the view directly, so call it on the UI thread. Later setProgress values are
     * measured against this max.
     */
    public void setMax(int max) {
        progressBar.setIndeterminate(false);
        progressBar.setMax(max);
    }
    private void setTitle(View speakerProgressDialogLyaout) {
        TextView titleText = (TextView) speakerProgressDialogLyaout.findViewById(R.id.title_txt);
    }

    /**
     * Posts to the main looper, so it may be called from a background thread. The label shows the
     * raw value with a percent sign, so 42 becomes "42%" whatever max is set.
     */
    public void setProgress(final int progressValue) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                progressBar.setIndeterminate(false);
                progressBar.setProgress(progressValue);

                progressText.setText(String.valueOf(progressValue) + "%");
            }
        });
    }

    /**
     * Before createDialog the dialog is null, and nothing is shown.
     */
    public void show() {
        if(alertDialog != null)
            alertDialog.show();
    }

    public void dismiss() {
        if(alertDialog != null)
            alertDialog.dismiss();
    }
}
