/*
 * Shows a four-step progress dialog (Connect, Download, Save, Confirm) whose confirm button stays
 * disabled until the last step. createDialog must run first, since it creates the views and dialog
 * that show, enableConfirmBtn and setCurrentState use. show does nothing before it runs.
 * setCurrentState posts to the main looper so callers on any thread can advance the bar, and
 * reaching step four enables the confirm button, which dismisses the dialog.
 */
package com.cydenex.utility.Dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.kofigyan.stateprogressbar.StateProgressBar;
import com.cydenex.mCamView2.AlertDialogiOSLike;
import com.cydenex.mCamView2.R;

public class StateProcessDialog {
    /**
     * Labels in step order, one per StateProgressBar state ONE to FOUR.
     */
    private String[] descriptionData = {"Connect", "Download", "Save", "Confirm"};
    private Button confirm;
    private StateProgressBar stateProgressBar;
    private AlertDialog alertDialog;
    private Context mContext;

    public StateProcessDialog(Context context) {
        mContext = context;
    }

    public AlertDialog createDialog() {

        View stateProgressDialogLyaout = LayoutInflater.from(mContext).inflate(R.layout.state_process_dialog, null);

        confirm = (Button) stateProgressDialogLyaout.findViewById(R.id.comfirm);
        // Starts disabled with the waiting text until enableConfirmBtn turns it on.
        confirm.setEnabled(false);
        confirm.setText(R.string.waiting_download);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        stateProgressBar = (StateProgressBar) stateProgressDialogLyaout.findViewById(R.id.stateProgressBar);
        stateProgressBar.setStateDescriptionData(descriptionData);
        stateProgressBar.enableAnimationToCurrentState(true);
        // The bar starts at step one, Connect.
        stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);

        alertDialog = new AlertDialogiOSLike(mContext)
                .setTitle("Download Playback file to local")
                .setView(stateProgressDialogLyaout)
                .create();
        return alertDialog;
    }

    public void enableConfirmBtn() {
        confirm.setEnabled(true);
        confirm.setText(R.string.done);
    }

    public void show() {
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    public void setCurrentState(final StateProgressBar.StateNumber stateNumber) {

        // Posting to the main looper lets background work call this method. The updates run later,
        // in the order they were posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Step four enables confirm before the bar moves, so the user can then close the
                // dialog.
                if (stateNumber == StateProgressBar.StateNumber.FOUR) {
                    enableConfirmBtn();
                }
                stateProgressBar.setCurrentStateNumber(stateNumber);
            }
        });


    }
}
