/*
 * Builds an alert dialog for picking a color, a brightness from 0 to 100 and an optional duration,
 * in one of two modes chosen by the constructor. In room mode, OK sends the color and brightness
 * to every color-capable node of a room through SetAllColorBlubTask and reports progress through
 * CallBack. In scene mode, the controls are filled from a stored CmdStatus, and OK passes the
 * color, brightness and an encoded duration to SceneCallBack. Call showDurationLayout or
 * showSmartButton first, then createColorPickerDialog, then show; room mode also needs setRoomId
 * before OK is pressed.
 */
package com.cydenex.utility.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydenex.mCamView2.AlertDialogiOSLike;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.ColorPicker;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.CameraTask.SetAllColorBlubTask;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveSceneAllInfoData;

import java.util.ArrayList;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class ColorPickerDialog {

    private final Context mContext;
    private AlertDialog alertDialog;
    private ColorPicker mColorPicker;

    private DiscreteSeekBar seekbar;

    private CameraData           mCameraData;
    private ZwaveParseData zData;
    /**
     * Room list that getNodeIdByRoom searches for the chosen room's node IDs.
     */
    private final ZwaveRoomInfoData    roomData;

    /**
     * Node IDs of the chosen room's color-capable devices; filled only by setRoomId and handed to
     * SetAllColorBlubTask.
     */
    private ArrayList<Integer> mNodeIdArray;

    CheckBox check_duration;

    RelativeLayout seekbar_layout;
    RelativeLayout durationLayout;

    EditText trigger_duration_edit_text;

    /**
     * Encoded duration passed to SceneCallBack; it is 0 when the checkbox is off or the field is
     * empty.
     */
    private int temp_duration_time;

    /**
     * Read by setDurationLayout, so showDurationLayout only takes effect when called before
     * createColorPickerDialog.
     */
    private boolean       isShowDurationLayout = false;
    /**
     * Stored scene command used to prefill color, brightness and duration; null in room mode,
     * where nothing is prefilled.
     */
    private ZwaveSceneAllInfoData.CmdStatus cmd_data;

    /**
     * Room-mode listener: onReqSend fires when OK is pressed, then onReqSuccess or onReqFail fires
     * from the bulb task's result.
     */
    public interface CallBack{
        void onReqSend();
        void onReqSuccess();
        void onReqFail(int failReason);
    }

    /**
     * Scene-mode listener that receives the picker's color int, the seek bar progress and the
     * encoded duration.
     */
    public interface SceneCallBack{
        void onPositiveBtnClick(int color, int brightness, int duration);
    }

    private CallBack mCallBack       = null;
    private SceneCallBack mSceneCallBack       = null;

    TextView tv_synchronize;

    /**
     * Room-mode constructor; cmd_data stays null, so the dialog opens without prefill at 50%
     * brightness.
     */
    public ColorPickerDialog(Context context,CameraData cameraData, ZwaveParseData zData, ZwaveRoomInfoData roomData,CallBack callback){
        mContext = context;
        mCameraData = cameraData;
        this.zData = zData;
        this.roomData = roomData;
        mCallBack = callback;
    }

    /**
     * Scene-mode constructor; mCameraData and mCallBack stay null, so OK never starts the bulb
     * task.
     */
    public ColorPickerDialog(Context context, ZwaveParseData zData, ZwaveRoomInfoData roomData, ZwaveSceneAllInfoData.CmdStatus cmd_data,SceneCallBack callback){
        mContext = context;
        this.zData = zData;
        this.roomData = roomData;
        mSceneCallBack = callback;
        this.cmd_data = cmd_data;
    }

    public void showDurationLayout() {
        isShowDurationLayout = true;
    }

    /**
     * Read in createColorPickerDialog: when set, the picker, seek bar and duration rows are hidden
     * and the synchronize text is shown instead.
     */
    private boolean showSmartButton=false;

    /**
     * Duration unit, changed by tapping the unit text: 0 is seconds, 1 minutes, 2 hours. It
     * selects the range check and the offset applied on OK.
     */
    int selectTime =0;


    public void showSmartButton() {
        showSmartButton = true;
    }

    public AlertDialog createColorPickerDialog(){
        View colorPickerDialogLyaout=LayoutInflater.from(mContext).inflate(R.layout.colorpick_for_scene_then,null);
        tv_synchronize=(TextView)colorPickerDialogLyaout.findViewById(R.id.tv_synchronize);
        mColorPicker = (ColorPicker) colorPickerDialogLyaout.findViewById(R.id.colorPicker);
        // These two calls must run before the smart-button branch below, because they assign
        // seekbar_layout and durationLayout, which that branch hides.
        setSeekBar(colorPickerDialogLyaout);
        setDurationLayout(colorPickerDialogLyaout);
        if (showSmartButton) {
            tv_synchronize.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden controls' space in the layout.
            mColorPicker.setVisibility(View.INVISIBLE);
            seekbar_layout.setVisibility(View.INVISIBLE);
            durationLayout.setVisibility(View.INVISIBLE);
        }

        // Prefills the color from parameters 10, 12 and 14, taken as red, green and blue. Masking
        // with 0xFF keeps each in 0 to 255, and the round trip through HSV yields an opaque color
        // int.
        if(cmd_data!=null) {
            float[] hsv = new float[3];
            Color.RGBToHSV(cmd_data.parameters[10]& 0xFF, cmd_data.parameters[12]& 0xFF, cmd_data.parameters[14]& 0xFF, hsv);
            mColorPicker.setColor(Color.HSVToColor(hsv));
        }


        alertDialog = new AlertDialogiOSLike(mContext)
                .setTitle(mContext.getString(R.string.all_color_led_in_room))
                .setView(colorPickerDialogLyaout)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Room mode: reports the send first, then starts the task whose completion
                        // calls onReqSuccess or onReqFail.
                        if (mCallBack != null) {
                            mCallBack.onReqSend();
                            doColorBlubTask();
                        }
                        // Scene mode: builds the duration from the checkbox, the typed number and
                        // the unit, then reports all three values.
                        if (mSceneCallBack != null) {

                            String durationTime_s = trigger_duration_edit_text.getText().toString();

                            // An unchecked box or an empty field yields duration 0; otherwise the
                            // typed text is parsed as a decimal integer.
                            if (check_duration.isChecked() && !durationTime_s.equals("")) {
                                temp_duration_time = Integer.valueOf(durationTime_s);
                                // Values of zero or below skip the range checks and are passed on
                                // unchanged.
                                if (temp_duration_time != 0 && temp_duration_time > 0) {

                                    switch (selectTime) {
                                        // Seconds: 1 to 120 are stored as typed, so 45 stays 45.
                                        case 0:
                                            if (temp_duration_time > 120) {
                                                new AlertDialogiOSLike(mContext).setTitle(R.string.duration_sec_set_range)
                                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int whichButton) {

                                                            }
                                                        }).show();
                                                // Returning here skips onPositiveBtnClick, so an
                                                // out-of-range value reports nothing; the warning
                                                // dialog only informs the user.
                                                return;
                                            } else
                                                temp_duration_time = temp_duration_time;
                                            break;
                                        // Minutes: 1 to 60 become 128 + n, so 5 minutes gives 133.
                                        case 1:
                                            if (temp_duration_time > 60) {
                                                new AlertDialogiOSLike(mContext).setTitle(R.string.duration_min_set_range)
                                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                            }
                                                        }).show();
                                                return;
                                            } else
                                                temp_duration_time = temp_duration_time + 128;
                                            break;
                                        // Hours: 1 to 60 become 192 + n, so 2 hours gives 194.
                                        case 2:
                                            if (temp_duration_time > 60) {
                                                new AlertDialogiOSLike(mContext).setTitle(R.string.duration_hour_set_range)
                                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                            }
                                                        }).show();
                                                return;
                                            } else
                                                temp_duration_time = temp_duration_time + 192;
                                            break;

                                    }


                                }
                            } else
                                temp_duration_time = 0;

                            // Brightness is the raw seek bar progress, 0 to 100 given setMax(100).
                            mSceneCallBack.onPositiveBtnClick(mColorPicker.getColor(), seekbar.getProgress(), temp_duration_time);


                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .create();

        return alertDialog;
    }

    /**
     * Finds the duration controls, wires the unit toggle and the checkbox, and fills them from
     * cmd_data when present.
     */
    private void setDurationLayout(View colorPickerDialogLyaout){
        durationLayout = (RelativeLayout) colorPickerDialogLyaout.findViewById(R.id.duration_layout);
        if(isShowDurationLayout) {
            durationLayout.setVisibility(View.VISIBLE);
        }
        final TextView duration_select_time =(TextView)colorPickerDialogLyaout.findViewById(R.id.duration_textview_time);
        trigger_duration_edit_text=(EditText)colorPickerDialogLyaout.findViewById(R.id.trigger_duration_edit_text);
        check_duration=(CheckBox)colorPickerDialogLyaout.findViewById(R.id.duration_checkbox);

        // The field starts empty, so if nothing is prefilled, an untouched field yields duration 0
        // on OK.
        trigger_duration_edit_text.setText("");

        duration_select_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Units change only while the checkbox is on. The field is cleared so an old
                // number is not read in the new unit; for example, 90 typed as seconds would
                // otherwise become 90 minutes and fail the 60 limit.
                if (check_duration.isChecked()){
                    switch (selectTime){
                        case 0:
                            selectTime=1;
                            duration_select_time.setText(R.string.admin_date_umins);
                            break;
                        case 1:
                            selectTime=2;
                            duration_select_time.setText(R.string.admin_date_uhours);
                            break;
                        case 2:
                            selectTime=0;
                            duration_select_time.setText(R.string.admin_date_usecs);
                            break;
                    }
                    trigger_duration_edit_text.setText("");
                }
            }
        });
        // Keeps the field editable only while a duration is wanted.
        check_duration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked){

                    trigger_duration_edit_text.setEnabled(true);
                }else {

                    trigger_duration_edit_text.setEnabled(false);
                }
            }
        });


        // Shift tests on remain_sec below: >> 7 is 0 for 0 to 127, and >> 6 is 2 for 128 to 191
        // and 3 for 192 to 255. Values of 256 or more, and negatives, match no branch and leave
        // the unit and text unchanged.
        if(cmd_data!=null) {

            // A positive stored duration ticks the box. setChecked calls the listener only when
            // the state changes, so the field's enabled state is also set directly.
            if(cmd_data.remain_sec>0){
                check_duration.setChecked(true);
                trigger_duration_edit_text.setEnabled(true);
            }

            else{

                check_duration.setChecked(false);
        trigger_duration_edit_text.setEnabled(false);
            }


            // Duration encoding: below 128 is seconds, 128 + n is minutes, 192 + n is hours
            if ((cmd_data.remain_sec >> 7) == 0) {
                // For example, 45 >> 7 is 0, so 45 is shown as seconds; a stored 0 also lands here
                // and shows 0 with the box unticked.
                selectTime = 0;
                duration_select_time.setText(R.string.admin_date_usecs);
                trigger_duration_edit_text.setText("" + cmd_data.remain_sec);
            } else if ((cmd_data.remain_sec >> 6) == 2) {
                // For example, 133 >> 6 is 2, so the field shows 133 - 128 = 5 with the minutes
                // unit.
                selectTime = 1;
                duration_select_time.setText(R.string.admin_date_umins);
                trigger_duration_edit_text.setText(""+(cmd_data.remain_sec-128));
            } else if ((cmd_data.remain_sec >> 6) == 3) {
                // For example, 194 >> 6 is 3, so it is shown as 2 hours.
                selectTime = 2;

                duration_select_time.setText(R.string.admin_date_uhours);
                trigger_duration_edit_text.setText(""+(cmd_data.remain_sec-192));
            }
        }
    }

    /**
     * Stays -1 until setRoomId; getNodeIdByRoom compares each room_id against it.
     */
    private int mRoomId = -1;
    /**
     * Must be called before OK in room mode, because the node list computed here is what
     * doColorBlubTask sends to. It reads zData and roomData once, at call time.
     */
    public void setRoomId(int roomId){
        mRoomId = roomId;
        mNodeIdArray = getNodeIdArray();
    }

    /**
     * Keeps the room's node order: for each room node ID, it scans every device in zData and adds
     * those with color support. A node listed twice in the room is added twice.
     */
    private ArrayList<Integer> getNodeIdArray(){
        ArrayList<Integer> result = new ArrayList<>();

        // Null when no room matches, and the for-each then throws NullPointerException, so mRoomId
        // must name an existing room.
        int[] roomNodeIdArray = getNodeIdByRoom();
        for(int nodeId : roomNodeIdArray){

            for( ZwaveAllInfoData zwaveAllInfoData : zData.ZwaveAllInfoDataArray){
                if(zwaveAllInfoData.node_id == nodeId){
                    if(isColorBlub(zwaveAllInfoData)){
                        result.add( zwaveAllInfoData.node_id);
                    }
                }
            }

        }

        Log.i("DevDebug", "getNodeIdArray: result = "+result.size());
        return result;
    }

    /**
     * Returns the node array of the last room whose room_id equals mRoomId, because the loop does
     * not stop at the first match; returns null if none matches.
     */
    private int[] getNodeIdByRoom() {
        int[] result = null;

        for(ZwaveRoomInfoData zwaveRoomInfoData : roomData.ZwaveRoomAllInfoDataArray){
            if(zwaveRoomInfoData.room_id == mRoomId){
                result = zwaveRoomInfoData.room_node_id;
            }
        }
        return result;
    }

    /**
     * True when any CmdStatus of the device has support_colorful equal to 1; a device with an
     * empty status list counts as not colorful.
     */
    private boolean isColorBlub(ZwaveAllInfoData zwaveAllInfoData) {
        boolean result = false;
        for(ZwaveAllInfoData.CmdStatus cmdStatus : zwaveAllInfoData.cmd_Status_list){
            if(cmdStatus.support_colorful == 1){
                result = true;
            }
        }
        return result;
    }

    /**
     * Sets up the brightness bar with range 0 to 100 and default 50, then overrides it from
     * parameter 18 of cmd_data when present.
     */
    private void setSeekBar(View colorPickerDialogLyaout) {
        seekbar_layout=(RelativeLayout)colorPickerDialogLyaout.findViewById(R.id.seekbar_layout);
        seekbar=(DiscreteSeekBar)colorPickerDialogLyaout.findViewById(R.id.colorSeekbar);
        final TextView percentText =(TextView)colorPickerDialogLyaout.findViewById(R.id.muti_switch_value_txt);
        // The percent label hides while dragging and shows the final value, such as 73%, on
        // release; it is not updated during the drag.
        seekbar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                percentText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                percentText.setText(seekBar.getProgress()+"%");
                percentText.setVisibility(View.VISIBLE);
            }
        });

        seekbar.setMax(100);
        seekbar.setProgress(50);
        percentText.setText("50%");
        if(cmd_data!=null) {

            // A stored 99 is shown as 100. The write goes into cmd_data itself, so the caller's
            // object also holds 100 afterwards.
            if(cmd_data.parameters[18]==99)
                cmd_data.parameters[18]=100;

            seekbar.setProgress(cmd_data.parameters[18]);
            percentText.setText((int)cmd_data.parameters[18]+"%");
        }
    }

    /**
     * Reached only from OK in room mode, where mCallBack is set; the task's completion and error
     * go straight to that listener.
     */
    private void doColorBlubTask() {
        SetAllColorBlubTask colorTask = new SetAllColorBlubTask(mNodeIdArray, mColorPicker.getColor(),seekbar.getProgress(), zData, new SetAllColorBlubTask.CallBack() {
            @Override
            public void onComplete() {
                mCallBack.onReqSuccess();
            }

            @Override
            public void onError(int failReason) {
                mCallBack.onReqFail(failReason);
            }
        });
        // mCameraData, from the room-mode constructor, is the argument given to the task's execute
        // call.
        colorTask.execute(mCameraData);
    }

    /**
     * Does nothing until createColorPickerDialog has built the dialog.
     */
    public void show(){
        if(alertDialog != null){
            alertDialog.show();
        }
    }
}
