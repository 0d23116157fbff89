/*
 * Shows a full-width popup with download and delete buttons, each forwarding its click to the
 * Callback given at construction. The view is inflated once in the constructor. setRootLayout and
 * withGravity only store where the popup will appear, and both must be called before show, since
 * showAtLocation uses the stored root view, gravity and offsets. enableDelete can hide the delete
 * button for a given use.
 */
package com.cydenex.utility.Dialog;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cydenex.mCamView2.R;

public class PlaybackPopupWindow {

    public interface Callback {
        void onDownloadClick();

        void onDeleteClick();
    }

    private Context mContext;
    private PopupWindow mPopupWindow;
    private View rootView;
    private int mGravity;
    private int x;
    private int y;
    private Button delBtn;
    private Callback mCallback;

    /**
     * The callback must be non-null, because both click listeners call it without a check.
     */
    public PlaybackPopupWindow(Context context, Callback callback) {
        this.mContext = context;
        this.mCallback = callback;
        setupLayout();
    }

    private void setupLayout() {
        View customView = LayoutInflater.from(mContext).inflate(R.layout.playback_popupwindow, null);

        setDeleteBtn(customView);
        setDownloadBtn(customView);

        // Spans the full width and takes the height of its content.
        mPopupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.popwindow);

        // setElevation exists only from API 21, so older devices get no shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPopupWindow.setElevation(5.0f);
        }
    }

    private void setDownloadBtn(View customView) {
        Button downloadBtn = (Button) customView.findViewById(R.id.download_btn);
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onDownloadClick();
            }
        });
    }

    private void setDeleteBtn(View customView) {
        delBtn = (Button) customView.findViewById(R.id.del_btn);
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onDeleteClick();
            }
        });
    }

    /**
     * Returns this so the call can be chained with withGravity and show.
     */
    public PlaybackPopupWindow setRootLayout(View view) {
        this.rootView = view;
        return this;
    }

    /**
     * x and y are offsets applied relative to the gravity, as PopupWindow.showAtLocation defines
     * them.
     */
    public PlaybackPopupWindow withGravity(int gravity, int x, int y) {
        this.mGravity = gravity;
        this.x = x;
        this.y = y;
        return this;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button leaves no empty space in the row.
     */
    public void enableDelete(boolean enable) {
        if (enable)
            delBtn.setVisibility(View.VISIBLE);
        else
            delBtn.setVisibility(View.GONE);
    }

    public void show() {
        mPopupWindow.showAtLocation(rootView, mGravity, x, y);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
