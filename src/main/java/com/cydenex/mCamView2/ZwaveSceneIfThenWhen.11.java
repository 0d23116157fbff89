package com.cydenex.mCamView2;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydenex.redux.client.BaseActivity;
import com.cydenex.utility.DeviceUtil;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveSceneAllInfoData;

/**
 * Activity for editing a scene's room actions: it holds the room power dialog and the colour
 * picker launched from it.
 */
public class ZwaveSceneIfThenWhen extends BaseActivity {

	ZwaveRoomInfoData zRoomData_get;
	ZwaveParseData zData_get;
	CameraData cd;
    Button update_btn;

    /**
     * Holds the most recently built room dialog; roomHandler dismisses whichever dialog this
     * refers to.
     */
    private AlertDialog roomThenDailog;
    /**
     * Duration unit: 0 seconds, 1 minutes, 2 hours. It is a field, so it carries over into the
     * next dialog when remain_sec is 0.
     */
    int selectTime;
    int selectBtnNum = -1;
    RadioButton room_power_on;
    RadioButton room_power_off;


    /*
	 * Builds the dialog that sets a room's power state for a scene action
	 */
	public AlertDialog room_power_control_setting_AlertDialog(final ZwaveSceneAllInfoData.CmdStatus cmd_data, final Button btn) {
        Log.i("ClementDebug", "room_power_control_setting_AlertDialog: create ");
        final View switch_textEntryView = LayoutInflater.from(this).inflate(R.layout.zwave_scene_room_control_setting_dialog, null);
        room_power_on = (RadioButton)switch_textEntryView.findViewById(R.id.power_on_radio_btn);
        room_power_off =(RadioButton)switch_textEntryView.findViewById(R.id.power_off_radio_btn);

        setColorPickerDialog(switch_textEntryView, cmd_data, btn);


        final RelativeLayout duration_layoutLayout = (RelativeLayout) switch_textEntryView.findViewById(R.id.duration_layout);
        final CheckBox check_duration = (CheckBox) switch_textEntryView.findViewById(R.id.duration_checkbox);
        final EditText trigger_duration_edit_text = (EditText) switch_textEntryView.findViewById(R.id.trigger_duration_edit_text);
        final TextView duration_select_time = (TextView) switch_textEntryView.findViewById(R.id.duration_textview_time);
        // The duration controls appear only when bit 0 of function_bits[3] is set and selectBtnNum
        // is 2; otherwise the layout is hidden.
        if(Utility.byteToBit(cd.function_bits[3]).get(0) && selectBtnNum == 2){
            Log.e("Eric","remain_sec = " + cmd_data.remain_sec);
            // remain_sec encoding: below 128 seconds, from 128 minutes, from 192 hours
            if (cmd_data.remain_sec > 0 ){
                check_duration.setChecked(true);
                trigger_duration_edit_text.setEnabled(true);
                // Values 0..127 are seconds as stored. 128..191 are minutes plus 128, so 135 means
                // 7 minutes. 192..255 are hours plus 192. Values from 256 up match no branch and
                // leave the field empty.
                if (cmd_data.remain_sec >> 7 == 0 ){
                    selectTime = 0;
                    duration_select_time.setText(R.string.admin_date_usecs);
                    trigger_duration_edit_text.setText(""+cmd_data.remain_sec);
                } else if (cmd_data.remain_sec >> 6 == 0x02 ){
                    selectTime = 1;
                    duration_select_time.setText(R.string.admin_date_umins);
                    trigger_duration_edit_text.setText(""+(cmd_data.remain_sec - 128));
                } else if (cmd_data.remain_sec >> 6 == 0x03){
                    selectTime = 2;
                    duration_select_time.setText(R.string.admin_date_uhours);
                    trigger_duration_edit_text.setText(""+(cmd_data.remain_sec - 192));
                }
            }
            duration_layoutLayout.setVisibility(View.VISIBLE);
            duration_select_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the unit cycles seconds, minutes, hours, seconds. The number is
                    // cleared because its meaning changes with the unit.
                    if (check_duration.isChecked()) {
                        switch (selectTime) {
                            case 0:selectTime = 1; duration_select_time.setText(R.string.admin_date_umins); break;
                            case 1:selectTime = 2; duration_select_time.setText(R.string.admin_date_uhours); break;
                            case 2:selectTime = 0; duration_select_time.setText(R.string.admin_date_usecs); break;
                            default: break;
                        }
                        trigger_duration_edit_text.setText("");
                    }
                }
            });

            check_duration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        trigger_duration_edit_text.setEnabled(true);
                    } else {
                        trigger_duration_edit_text.setEnabled(false);
                    }
                }
            });
        } else {
            duration_layoutLayout.setVisibility(View.GONE);
        }

        // Any nonzero first parameter is shown as on; only 0 is off.
        if (cmd_data.parameters[0] == 0){
            room_power_off.setChecked(true);
        } else {
            room_power_on.setChecked(true);
        }

        // The dialog is returned unshown and cannot be closed with back. Both buttons close it
        // even when the entered duration is rejected.
        roomThenDailog = new AlertDialogiOSLike(this)
                .setView(switch_textEntryView)
                .setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int whichButton) {
                        // The update button and btn's image change before the duration is checked.
                        // They change even when validation fails and cmd_data keeps its old
                        // values.
                        update_btn.setVisibility(View.VISIBLE);
                        int state_value;
                        boolean isOnBtnChecked = room_power_on.isChecked();
                        if (isOnBtnChecked) {
                            // On is written as 255 and off as 0, which matches the nonzero test
                            // used when the dialog opens.
                            state_value = 255;
                            btn.setBackgroundResource(R.drawable.zwave_scene_room_open_s);
                        } else {
                            state_value = 0;
                            btn.setBackgroundResource(R.drawable.zwave_scene_room_close_s);
                        }

                        String duration_time = trigger_duration_edit_text.getText().toString();
                        if (Utility.byteToBit(cd.function_bits[3]).get(0)){
                            if (check_duration.isChecked()){
                                // An empty duration with the box checked only shows a message;
                                // cmd_data is not touched.
                                if (duration_time == null || duration_time.equals("")){
                                    new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this).setTitle(R.string.duration_cannot_be_empty).setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,int whichButton) {
                                        }
                                    }).show();
                                } else {
                                    int temp_duration_time = Integer.valueOf(duration_time);
                                    // Zero or negative durations fall through silently and leave
                                    // cmd_data unchanged.
                                    if (temp_duration_time != 0 && temp_duration_time > 0  ){
                                        switch (selectTime){
                                            case 0:
                                                // Seconds are limited to 1..120 and stored
                                                // unchanged, staying below the minute band that
                                                // starts at 128.
                                                if (temp_duration_time > 120 ){
                                                    new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this).setTitle(R.string.duration_sec_set_range).setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog,int whichButton) {
                                                        }
                                                    }).show();
                                                } else {
                                                    cmd_data.remain_sec = temp_duration_time;
                                                    cmd_data.cmdLen = 3;
                                                    cmd_data.cmd_class = 37;
                                                    cmd_data.cmd = 1;
                                                    // A fresh 25-byte array is allocated each time, so
                                                    // any bytes left from an earlier command, such as a
                                                    // colour command, are zeroed.
                                                    cmd_data.parameters = new byte[25];
                                                    cmd_data.parameters[0] = (byte) state_value;
                                                }
                                                break;
                                            case 1:
                                                // Minutes are limited to 1..60. For example, 30
                                                // minutes is stored as 158, and 60 gives 188, still
                                                // below the hour band at 192.
                                                if (temp_duration_time > 60 ){
                                                    new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this).setTitle(R.string.duration_min_set_range).setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog,int whichButton) {
                                                        }
                                                    }).show();
                                                } else {
                                                    cmd_data.remain_sec =  temp_duration_time + 128;
                                                    cmd_data.cmdLen = 3;
                                                    cmd_data.cmd_class = 37;
                                                    cmd_data.cmd = 1;
                                                    cmd_data.parameters = new byte[25];
                                                    cmd_data.parameters[0] = (byte) state_value;
                                                }
                                                break;
                                            case 2:
                                                // Hours are limited to 1..60. For example, 2 hours
                                                // is stored as 194, and 60 gives 252, which still
                                                // fits in one byte.
                                                if (temp_duration_time > 60 ){
                                                    new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this).setTitle(R.string.duration_hour_set_range).setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog,int whichButton) {
                                                        }
                                                    }).show();
                                                } else {
                                                    cmd_data.remain_sec =  temp_duration_time + 192;
                                                    cmd_data.cmdLen = 3;
                                                    cmd_data.cmd_class = 37;
                                                    cmd_data.cmd = 1;
                                                    cmd_data.parameters = new byte[25];
                                                    cmd_data.parameters[0] = (byte) state_value;
                                                }
                                                break;
                                            default: break;
                                        }
                                    }
                                }
                            } else {
                                // Without the duration box checked, remain_sec keeps whatever
                                // value it already had.
                                cmd_data.cmdLen = 3;
                                cmd_data.cmd_class = 37;
                                cmd_data.cmd = 1;
                                cmd_data.parameters = new byte[25];
                                cmd_data.parameters[0] = (byte) state_value;
                            }
                        } else {
                            cmd_data.cmdLen = 3;
                            cmd_data.cmd_class = 37;
                            cmd_data.cmd = 1;
                            cmd_data.parameters = new byte[25];
                            cmd_data.parameters[0] = (byte) state_value;
                        }
                    }
                }).setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int whichButton) {
                    }
                }).setCancelable(false).create();

        return roomThenDailog;
	}

    private void setColorPickerDialog(View dialogVide, final ZwaveSceneAllInfoData.CmdStatus cmd_data, final Button btn) {
        // A room_id of -1 gets no colour picker handling. The click listener is attached even when
        // the layout stays hidden because the room has no colour bulb.
        if (cmd_data.room_id != -1){
            RelativeLayout colorPickerLayout = (RelativeLayout) dialogVide.findViewById(R.id.colorPicker_layout);
            ImageView colorPicker = (ImageView) dialogVide.findViewById(R.id.colorPicker);
            if (DeviceUtil.hasColorBlubForSceneRoom(cmd_data.room_id, zRoomData_get, zData_get)) {
                colorPickerLayout.setVisibility(View.VISIBLE);
            }
            colorPicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.cydenex.utility.Dialog.ColorPickerDialog colorDialog = new com.cydenex.utility.Dialog.ColorPickerDialog(ZwaveSceneIfThenWhen.this, zData_get, zRoomData_get, cmd_data, new com.cydenex.utility.Dialog.ColorPickerDialog.SceneCallBack() {
                        @Override
                        public void onPositiveBtnClick(int color, int progress, int durationTime) {
                            int[] BASIC_SET_COLOR_DATA = {0x0d, 0x33, 0x05, 0x05, 0x00, 0x00, 0x01, 0x00, 0x02, 0x63, 0x03, 0x63, 0x04, 0x63};

                            cmd_data.cmd_class = 143;
                            cmd_data.cmd = 1;
                            cmd_data.cmdLen = 21;
                            cmd_data.parameters = new byte[25];

                            // The table is copied into slots 1..14 after a leading 0x02.
                            cmd_data.parameters[0] = 0x02;
                            for (int i = 0; i < BASIC_SET_COLOR_DATA.length; i++) {
                                cmd_data.parameters[i + 1] = (byte) BASIC_SET_COLOR_DATA[i];
                            }
                            // Slots 10, 12 and 14 hold copies of 0x63 from the table and are
                            // overwritten here with the chosen red, green and blue.
                            cmd_data.parameters[10] = (byte) Color.red(color);
                            cmd_data.parameters[12] = (byte) Color.green(color);
                            cmd_data.parameters[14] = (byte) Color.blue(color);
                            cmd_data.parameters[15] = 0x03;
                            cmd_data.parameters[16] = 0x26; //Cmd_Class_SWITCH_MULTILEVEL
                            cmd_data.parameters[17] = 0x01;
                            // A full slider of 100 is sent as 99.
                            if (progress == 100){
                                progress = 99;
                            }
                            cmd_data.parameters[18] = (byte) progress;
                            // The duration from the picker replaces remain_sec as given, without
                            // the seconds/minutes/hours offsets used in the power dialog.
                            cmd_data.remain_sec = durationTime;

                            // The image follows the level: 0 shows closed and anything else shows
                            // open.
                            if (progress == 0){
                                btn.setBackgroundResource(R.drawable.zwave_scene_room_close_s);
                            } else {
                                btn.setBackgroundResource(R.drawable.zwave_scene_room_open_s);
                            }
                        }
                    });
                    if (Utility.byteToBit(cd.function_bits[3]).get(0)) {
                        colorDialog.showDurationLayout();
                    }
                    colorDialog.createColorPickerDialog();
                    colorDialog.show();
                    // Dismissal of the room dialog is posted to the handler, so it runs after this
                    // click returns. From then on only the colour picker's callback writes into
                    // cmd_data.
                    roomHandler.sendEmptyMessage(0);
                }
            });
        }
    }
    /**
     * Returns true if any command status of any device has support_colorful equal to 1, and false
     * when there are no devices or statuses.
     */
    private boolean hasColorPicker(int roomId) {
        boolean result = false;
        for (ZwaveAllInfoData zwaveAllInfoData : zData_get.ZwaveAllInfoDataArray) {
            for (ZwaveAllInfoData.CmdStatus cmdStatus : zwaveAllInfoData.cmd_Status_list) {
                if (cmdStatus.support_colorful == 1) {
                    result = true;
                }
            }
        }
        return result;
    }


    /**
     * Created without a looper argument, so messages run on the thread that built the activity;
     * any message dismisses roomThenDailog.
     */
    private Handler roomHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            roomThenDailog.dismiss();

        }
    };
}
