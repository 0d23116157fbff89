/*
 * Downloads a list of recorded clips one after another while a non-cancellable dialog shows which
 * clip, as n of total, is in progress. Each clip is fetched by a RemoteDownloader, and its status
 * callbacks are turned into Handler messages, so all dialog updates go through the handler. The
 * shared index downloadCount picks the current entry, advances on finish or skip, and decides
 * whether to queue the next clip or show the finished state. A failure opens a second dialog
 * offering retry, skip or skip all, and the optional Callback fires when the user closes or
 * abandons the run.
 */
package com.cydenex.utility.Dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydenex.SVPlayer.RemoteDownloader;
import com.cydenex.mCamView2.AlertDialogiOSLike;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MultiPlaybackDownloader {

    public interface Callback {
        void onComplete();
    }

    private Context mContext;
    private AlertDialog alertDialog;
    private AlertDialog errorDialog;
    private ArrayList<String> downloadList;
    /**
     * Passed through to RemoteDownloader. The value 3 is kept for the Dropbox path: the token
     * constructor sets it, and it routes startDownload, file-name formatting and retries to the
     * Dropbox variants.
     */
    private int downloadType = -1;
    private TextView fileNameText;
    private TextView progressText;
    /**
     * Index of the entry being downloaded, shown to the user as downloadCount + 1, so with 4
     * entries and index 2 the dialog reads "(3/4)". Reaching the list size means every entry has
     * been handled.
     */
    private int downloadCount = 0;
    private CameraData cd;
    private Callback mCallback;
    ProgressBar progressBar;
    Button cancelBtn;
    /**
     * Set only by the token constructor, where downloadType is 3; otherwise it stays null.
     */
    private String dropboxToken;

    /**
     * The list must hold at least one entry, because createDialog reads its first element to label
     * the dialog.
     */
    public MultiPlaybackDownloader(Context mContext, CameraData cd, ArrayList<String> downloadList, int type) {
        this.mContext = mContext;
        this.downloadList = downloadList;
        this.downloadType = type;
        this.cd = cd;
        downloadCount = 0;
        Log.i("DevDebug", "MultiPlaybackDownloader: size = " + downloadList.size());
    }

    /**
     * Fixes downloadType to 3, so every download in this run goes through startDropboxDownload
     * with the given token.
     */
    public MultiPlaybackDownloader(Context mContext, CameraData cd, ArrayList<String> downloadList, String token) {
        this.mContext = mContext;
        this.downloadList = downloadList;
        this.downloadType = 3;
        this.cd = cd;
        this.dropboxToken = token;
        downloadCount = 0;
        Log.i("DevDebug", "MultiPlaybackDownloader: size = " + downloadList.size());
    }


    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private void notifyComplete() {
        if (mCallback != null) {
            mCallback.onComplete();
        }
    }

    /**
     * The dialog is built before the first download starts because the handler writes into its
     * progress text, file-name text and button as soon as status messages arrive.
     */
    public void startDownload() {
        createDialog().show();
        if(downloadType != 3)
            startDownloadProcess();
        else
            startDropboxDownload(dropboxToken);
    }

    private AlertDialog createDialog() {
        View multiDownloadDialogLyaout = LayoutInflater.from(mContext).inflate(R.layout.multi_download_dialog, null);

        setProgressBar(multiDownloadDialogLyaout);
        setCancelBtn(multiDownloadDialogLyaout);
        setProgressText(multiDownloadDialogLyaout);
        setFileName(multiDownloadDialogLyaout);

        alertDialog = new AlertDialogiOSLike(mContext)
                .setView(multiDownloadDialogLyaout)
                .setCancelable(false)
                .create();

        return alertDialog;
    }

    private AlertDialog createErrorDialog() {
        View multiDownloadFailDialogLyaout = LayoutInflater.from(mContext).inflate(R.layout.multi_download_failed_dialog, null);


        // After the last entry there is no name to show, so the label is left unchanged.
        if (downloadCount < downloadList.size()) {
            TextView text = (TextView) multiDownloadFailDialogLyaout.findViewById(R.id.filename);
            text.setText(mContext.getString(R.string.download_status_failed) + ": " + convertDateToTime(downloadList.get(downloadCount)));
        }


        // Skip all closes both dialogs and reports completion without starting any further entry.
        multiDownloadFailDialogLyaout.findViewById(R.id.skipall_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing())
                    alertDialog.dismiss();

                errorDialog.dismiss();
                notifyComplete();
            }
        });

        // Skip moves past the failed entry with the same half-second delay used after a successful
        // download. When this was the last entry, the dialog goes straight to the finished state.
        multiDownloadFailDialogLyaout.findViewById(R.id.skip_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadCount++;
                if (downloadCount < downloadList.size())
                    mHandler.sendEmptyMessageDelayed(3, 500);
                else
                    mHandler.sendEmptyMessage(4);

                errorDialog.dismiss();
            }
        });

        // downloadCount is not advanced, so message 3 restarts the same entry.
        multiDownloadFailDialogLyaout.findViewById(R.id.retry_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(3);

                errorDialog.dismiss();
            }
        });


        errorDialog = new AlertDialogiOSLike(mContext)
                .setView(multiDownloadFailDialogLyaout)
                .setCancelable(false)
                .create();

        return errorDialog;
    }


    private void setFileName(View multiDownloadDialogLyaout) {
        fileNameText = (TextView) multiDownloadDialogLyaout.findViewById(R.id.filename);
        // Dropbox entries are paths whose sixth slash-separated part holds the time, so they need
        // their own parser.
        if(downloadType == 3)
            fileNameText.setText(mContext.getString(R.string.download_status_downloading) + " " + convertDropboxDataToTime(downloadList.get(downloadCount)));
        else
            fileNameText.setText(mContext.getString(R.string.download_status_downloading) + " " + convertDateToTime(downloadList.get(downloadCount)));

    }

    private void setProgressText(View multiDownloadDialogLyaout) {
        progressText = (TextView) multiDownloadDialogLyaout.findViewById(R.id.progress_txt);
        // Always starts at the first entry, for example "(1/5)" for five entries.
        progressText.setText(String.format("(1/%d)", downloadList.size()));
    }

    private void setCancelBtn(View multiDownloadDialogLyaout) {
        // After message 4 the same button is relabelled OK, so this listener also closes the
        // dialog at the end of a completed run.
        cancelBtn = (Button) multiDownloadDialogLyaout.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops any queued "start next entry" message so no new download begins after the
                // dialog is gone. A transfer still held in playbackDownloader is then asked to
                // stop.
                mHandler.removeMessages(3);
                alertDialog.dismiss();
                notifyComplete();
                if (playbackDownloader != null)
                    playbackDownloader.cancelWriteTask();
            }
        });
    }

    /**
     * Messages: 1 downloading, 2 failed, 3 start the entry at downloadCount, 4 all done, 5
     * stopped. The handler is bound to the looper of the thread that creates this object, so
     * downloader callbacks reach the views through it rather than touching them directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: // download doing
                    progressText.setText(String.format("(%d/%d)", downloadCount + 1, downloadList.size()));
                    if(downloadType == 3) {
                        // The bound check skips the label when a late status arrives after
                        // downloadCount has passed the end.
                        if (downloadCount < downloadList.size())
                            fileNameText.setText(mContext.getString(R.string.download_status_downloading) + " " + convertDropboxDataToTime(downloadList.get(downloadCount)));
                    } else {
                        if (downloadCount < downloadList.size())
                            fileNameText.setText(mContext.getString(R.string.download_status_downloading) + " " + convertDateToTime(downloadList.get(downloadCount)));
                    }
                    break;
                case 2: //download error

                    progressText.setText(String.format("(%d/%d)", downloadCount + 1, downloadList.size()));
                    if(downloadType == 3) {
                        if (downloadCount < downloadList.size())
                            fileNameText.setText(mContext.getString(R.string.download_status_failed) + " " + convertDropboxDataToTime(downloadList.get(downloadCount)));
                    }else {
                        if (downloadCount < downloadList.size())
                            fileNameText.setText(mContext.getString(R.string.download_status_failed) + " " + convertDateToTime(downloadList.get(downloadCount)));
                    }
                    // Dropping the reference means a later cancel press no longer reaches this
                    // failed task.
                    if (playbackDownloader != null)
                        playbackDownloader = null;

                    if (!createErrorDialog().isShowing())
                        createErrorDialog().show();

                    break;
                case 3:
                    progressText.setText(String.format("(%d/%d)", downloadCount + 1, downloadList.size()));
                    // The previous downloader is released before a new one is made for the current
                    // index. This path serves both advancing after a success or skip and retrying.
                    playbackDownloader = null;
                    if(downloadType == 3) {
                        if (downloadCount < downloadList.size()) {
                            fileNameText.setText(mContext.getString(R.string.download_status_downloading) + " " + convertDropboxDataToTime(downloadList.get(downloadCount)));
                            startDropboxDownload(dropboxToken);
                        }
                    } else {
                        if (downloadCount < downloadList.size()) {
                            fileNameText.setText(mContext.getString(R.string.download_status_downloading) + " " + convertDateToTime(downloadList.get(downloadCount)));
                            startDownloadProcess();
                        }
                    }
                    break;
                case 4:
                    // Both numbers are the list size, for example "(5/5)", and the indeterminate
                    // bar is replaced by a full one.
                    progressText.setText(String.format("(%d/%d)", downloadList.size(), downloadList.size()));
                    progressBar.setIndeterminate(false);
                    progressBar.setProgress(100);
                    fileNameText.setText(mContext.getString(R.string.download_status_finish));
                    cancelBtn.setText(mContext.getString(R.string.ok));
                    break;
                case 5: //STOP by user
                    alertDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * The current transfer. It is null between entries and after a failure, which is why the
     * cancel button checks it.
     */
    RemoteDownloader playbackDownloader;

    private void startDownloadProcess() {

        // A new instance is built for each entry, since the constructor receives a single list
        // element.
        playbackDownloader = new RemoteDownloader(mContext, cd, downloadList.get(downloadCount), downloadType);
        playbackDownloader.setPlaybackDownloadStatus(new RemoteDownloader.PlaybackDownloadStatus() {
            @Override
            public void DownloadStatus(int status) {
                // Status values are string resource ids, so the same id also gives the log text
                // below. Cancel closes the dialog, disconnect and failure both open the error
                // flow, and finish advances the index before choosing between message 3 and
                // message 4.
                switch (status) {
                    case R.string.download_status_cancel:
                        mHandler.sendEmptyMessage(5);
                        break;
                    case R.string.download_status_disconnect:
                        mHandler.sendEmptyMessage(2);
                        break;
                    case R.string.download_status_downloading:
                        mHandler.sendEmptyMessage(1);
                        break;
                    case R.string.download_status_finish:
                        // Incremented before the message is queued, so by the time the handler
                        // runs, downloadCount already points at the next entry.
                        downloadCount++;
                        if (downloadCount < downloadList.size()) {
                            mHandler.sendEmptyMessageDelayed(3, 500);
                        } else {
                            mHandler.sendEmptyMessage(4);
                        }
                        break;
                    case R.string.download_status_failed:
                        mHandler.sendEmptyMessage(2);
                        break;


                    default:
                        break;
                }
                Log.e("DevStatus", ", Status = " + mContext.getString(status));
            }
        });
        playbackDownloader.execute();
    }

    private void startDropboxDownload(String token) {
        // Same flow as startDownloadProcess, except the downloader gets the Dropbox token instead
        // of a type code.
        playbackDownloader = new RemoteDownloader(mContext, cd, downloadList.get(downloadCount), token);
        playbackDownloader.setPlaybackDownloadStatus(new RemoteDownloader.PlaybackDownloadStatus() {
            @Override
            public void DownloadStatus(int status) {
                switch (status) {
                    case R.string.download_status_cancel:
                        mHandler.sendEmptyMessage(5);
                        break;
                    case R.string.download_status_disconnect:
                        mHandler.sendEmptyMessage(2);
                        break;
                    case R.string.download_status_downloading:
                        mHandler.sendEmptyMessage(1);
                        break;
                    case R.string.download_status_finish:
                        downloadCount++;
                        if (downloadCount < downloadList.size())
                            mHandler.sendEmptyMessageDelayed(3, 500);
                        else
                            mHandler.sendEmptyMessage(4);
                        break;
                    case R.string.download_status_failed:
                        mHandler.sendEmptyMessage(2);
                        break;
                }
            }
        });
        playbackDownloader.execute();
    }

    private void setProgressBar(View multiDownloadDialogLyaout) {
        progressBar = (ProgressBar) multiDownloadDialogLyaout.findViewById(R.id.progressBar);
        // Stays indeterminate until the whole list finishes; this class only sets a progress value
        // in the finished state.
        progressBar.setIndeterminate(true);

    }

    /**
     * Parses a name like "20120101/151522.crf" in the default time zone and returns epoch seconds
     * as text. For any current date the millisecond value has 13 digits, and its first ten are the
     * seconds.
     */
    private String convertDateToEpoch(String date) {
        //Downloaded : 20120101/151522.crf
        //Live stream : 20120101151522.crf

        String temp = date.replace(".crf", "");
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd/HHmmss");

        Date result = null;
        try {
            result = df.parse(temp);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long epoch = result.getTime();
        return String.valueOf(epoch).substring(0, 10);
    }

    private String convertDropboxDateToEpoch(String date) {
        String temp = date.replace(".crf", "");
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd/HHmmss");

        Date result = null;
        try {
            // Parts 4 and 5 of the slash-split path hold the date and the time, rejoined into the
            // same "yyyyMMdd/HHmmss" shape.
            result = df.parse(temp.split("/")[4]+"/"+temp.split("/")[5]);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long epoch = result.getTime();

        return String.valueOf(epoch).substring(0, 10);
    }

    private String convertDropboxDataToTime(String data) {
        String[] array = data.replace(".crf", "").split("/");

        // For example, "/a/b/c/20120101/151522.crf" splits into "", "a", "b", "c", "20120101",
        // "151522", so element 5 gives "15:15:22". Paths need at least six parts.
        return array[5].substring(0, 2) + ":" + array[5].substring(2, 4) + ":" + array[5].substring(4, 6);
    }

    private String convertDateToTime(String date) {
        //Downloaded : 20120101/151522.crf
        //Live stream : 20120101151522.crf
        String temp = date.replace(".crf", "");

        // In "20120101/151522" the slash sits at index 8, so indices 9 to 14 hold 151522 and the
        // result is "15:15:22".
        return temp.substring(9, 11) + ":" + temp.substring(11, 13) + ":" + temp.substring(13, 15);
    }
}
