/*
 * Builds one inflated list-row View for a Z-Wave device. The caller fills a Builder, usually
 * through setZwaveData, and calls build(). build() constructs a DeviceConvertView, whose
 * constructor copies the fields and at once inflates and fills the layout, then returns that View.
 * The row shows the device name and an inactivity label, takes a click listener on the whole row,
 * and shows a remove button only for devices inactive for a long time.
 */
package com.cydenex.utility.ViewGenerator;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cydenex.mCamView2.R;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveShareData;

/**
 * Generates a Z-Wave device list item view through {@link Builder}.
 */
public class DeviceConvertView {


    public static int DEVICES = 1;
    public static int DEVICES_INSIDE = 2;
    public static int ROOM = 3;
    public static int LIVE = 4;
    public static int SCENE = 5;
    private Context mContext;
    private View mView;


    private View.OnClickListener viewOnClickListener = null;
    private View.OnClickListener removeOnClickListener = null;

    /**
     * The shared singleton, used here only to apply the font through setFont.
     */
    ZwaveShareData shareData = ZwaveShareData.instance();

    private String name;
    private int inactiveHours;
    private ZwaveAllInfoData zwaveData;

    private DeviceConvertView(Builder builder) {
        mContext = builder.mContext;
        name = builder.name;
        inactiveHours = builder.inactiveHours;
        zwaveData = builder.zwaveData;
        viewOnClickListener = builder.viewOnClickListener;
        removeOnClickListener = builder.removeOnClickListener;
        init();
    }

    private void init() {
        // The layout is inflated with no parent, so the caller is responsible for attaching the
        // returned row.
        mView = LayoutInflater.from(mContext).inflate(R.layout.zwave_info_item_ui, null);
        ViewGroup root = (ViewGroup) mView.findViewById(R.id.relayout);     // get the parent root view
        Typeface mFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");      // load the specified font file
        // Applies the font to every view under root. The three text views below are given the same
        // typeface again, one by one.
        shareData.setFont(root, mFont);     //set font for all view


        Button button = (Button) mView.findViewById(R.id.zwave_info_icon);
        Button listRemoveBt = (Button) mView.findViewById(R.id.zwave_remove_device_bt);
        TextView listInactive = (TextView) mView.findViewById(R.id.zwave_inactive);
        TextView listname = (TextView) mView.findViewById(R.id.zwave_name);
        TextView room_name = (TextView) mView.findViewById(R.id.zwave_room_name);

        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");      // load the specified font file
        listInactive.setTypeface(font);
        listname.setTypeface(font);
        room_name.setTypeface(font);
        setInactiveHours(listInactive);
        setName(listname);

        setViewOnClickListener();
        setRemoveOnClickListener(listRemoveBt);
        setRemoveBtnVisibility(listRemoveBt);

    }

    private void setRemoveOnClickListener(Button listRemoveBt) {
        listRemoveBt.setOnClickListener(removeOnClickListener);
    }

    private void setViewOnClickListener() {
        mView.setOnClickListener(viewOnClickListener);
    }

    private Button setRemoveBtnVisibility(Button listRemoveBt) {

        // The threshold includes 24 itself: 24 hours shows the button and 23 hides it.
        if (24 <= inactiveHours) {                    //如果inactive超過 24 小時 就出現刪除鈕
            listRemoveBt.setVisibility(View.VISIBLE);
        } else {
            listRemoveBt.setVisibility(View.GONE);
        }
        return listRemoveBt;
    }

    private TextView setName(TextView listname) {
        listname.setText(name);

        return listname;
    }

    /**
     * Three ranges. Under 2 hours shows the normal string in black. From 2 to 23 shows the hours
     * text in white. At 24 or more the hours text stays, in white. For example, 5 hours gives
     * zwave_inactive + " 5 " + zwave_inactive_hr.
     */
    private TextView setInactiveHours(TextView listInactive) {
        int inactive_value = inactiveHours;
        listInactive.setText(mContext.getResources().getString(R.string.zwave_inactive) + " " + String.valueOf(inactive_value) + " " + mContext.getResources().getString(R.string.zwave_inactive_hr));
        listInactive.setVisibility(View.VISIBLE);
        listInactive.setTextColor(mContext.getResources().getColor(R.color.white));
        // This branch replaces the hours text that was set just above.
        if (2 > inactive_value) {
            listInactive.setTextColor(mContext.getResources().getColor(R.color.black));
            listInactive.setText(mContext.getResources().getString(R.string.normal));
        } else if (24 <= inactive_value) {
            listInactive.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        return listInactive;
    }

    /**
     * The view is already complete after init, so this only hands it back.
     */
    private View build() {

        return mView;
    }

    /**
     * Collects the row settings. Each build() call constructs a new DeviceConvertView and so
     * inflates a new row.
     */
    public static class Builder {
        private int initViewType;
        private Context mContext;
        private String name;
        private int inactiveHours;
        private View.OnClickListener viewOnClickListener = null;
        private View.OnClickListener removeOnClickListener = null;
        private ZwaveAllInfoData zwaveData;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * setZwaveData also writes the name, so whichever of the two setters is called last
         * decides the text.
         */
        @Deprecated
        public Builder setNodeName(String name) {
            this.name = name;
            return this;
        }

        @Deprecated
        public Builder setInactiveHours(int inactiveHours) {
            this.inactiveHours = inactiveHours;
            return this;
        }

        /**
         * Copies node_name and inactive_hours out of the data, so passing null throws a
         * NullPointerException here.
         */
        public Builder setZwaveData(ZwaveAllInfoData zwaveData) {
            this.zwaveData = zwaveData;
            this.inactiveHours = zwaveData.inactive_hours;
            this.name = zwaveData.node_name;
            return this;
        }

        public Builder setViewOnClickListener(View.OnClickListener listener) {
            viewOnClickListener = listener;
            return this;
        }

        public Builder setRemoveOnClickListener(View.OnClickListener listener) {
            removeOnClickListener = listener;
            return this;
        }

        public Builder setInitType(int type) {
            initViewType = type;
            return this;
        }

        public View build() {
            // The constructor does all the inflating and binding before build() returns the view.
            DeviceConvertView convertView = new DeviceConvertView(this);
            return convertView.build();
        }
    }


}
