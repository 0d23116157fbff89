package com.cydenex.mCamView2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cydenex.redux.client.BaseFragment;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZwaveInfoList extends BaseFragment implements AbsListView.OnScrollListener {

    private String ROOM_STRING;

    // just for UI data
    List<String> room_name_list;
    List<Integer> room_alarm_list;
    Integer[] room_key_array;
    /**
     * zwave device list
     */
    ListView list;
    /**
     * device list data
     */
    ListAdapter listAdapter = new ListAdapter();
    CameraData cd;
    CustomProgressDialog custom_dialog;
    CustomProgressDialog load_dialog;
    /**
     * key=room id, value=power and alarm button states
     */
    Map<String, Integer[]> powerAlarmState_map = null;
    public ZwaveParseData zData_get;
    ZwaveRoomInfoData temp_rd;
    ZwaveRoomInfoData zRoomData_get;
    String[] Admin_data = new String[2];
    int send_zwave_type;
    ZwaveShareData shareData = ZwaveShareData.instance();
    int[] send_cmd_data;
    boolean isShowAlarmBtn = false;
    boolean is_click_button = false;


    /**
     * Fills the shared node and room maps from zData_get and zRoomData_get and stores the button states.
     */
    public void handleSettingData() {
        list.setAdapter(listAdapter);
        room_name_list = new ArrayList<>();
        room_alarm_list = new ArrayList<>();

        // One placeholder name per device. These are replaced below whenever rooms exist.
        for (int k = 0; k < zData_get.ZwaveAllInfoDataArray.size(); k++) {
            room_name_list.add("");
        }

        if (zData_get.ZwaveAllInfoDataArray != null) {
            listAdapter.count = zData_get.ZwaveAllInfoDataArray.size();
        } else {
            listAdapter.count = 0;
        }

        if (zRoomData_get.ZwaveRoomAllInfoDataArray.size() > 0) {

            // move the first room to the end of the list
            temp_rd = zRoomData_get.ZwaveRoomAllInfoDataArray.get(0);
            zRoomData_get.ZwaveRoomAllInfoDataArray.remove(0);
            zRoomData_get.ZwaveRoomAllInfoDataArray.add(temp_rd);

            room_name_list = new ArrayList<String>();
            room_alarm_list = new ArrayList<>();

            int zData_get_count = zData_get.ZwaveAllInfoDataArray.size();
            int zRoomData_get_count = zRoomData_get.ZwaveRoomAllInfoDataArray.size();

            room_key_array = new Integer[2];

            // region push room data.

            for (int r = 0; r < zRoomData_get_count; r++) {
                String room_key = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_id + "";
                // Each room entry holds the name plus the temperature, humidity and lux node ids,
                // keyed by room id as text. The length must be at least 4.
                String[] room_array = new String[zwave_share_room_data_lengeth];
                room_array[0] = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_name;
                room_array[1] = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).temp_node_id + "";
                room_array[2] = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).humi_node_id + "";
                room_array[3] = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).lux_node_id + "";
                shareData.room_info_map.put(room_key, room_array);
            }

            // endregion

            // region push node data.

            for (int z = 0; z < zData_get_count; z++) {

                int node_id = zData_get.ZwaveAllInfoDataArray.get(z).node_id;

                for (int r = 0; r < zRoomData_get_count; ++r) {
                    int room_node_size = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_node_id.length;

                    for (int n = 0; n < room_node_size; ++n) {
                        int room_id = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_id;
                        int room_node_id = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_node_id[n];

                        // A node listed in several rooms adds a name and an alarm state once per
                        // room. Nodes in no room add none, so room_name_list need not line up one
                        // to one with devices.
                        if (room_node_id == node_id) {
                            String room_name = ROOM_STRING + " : " + zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_name;
                            room_name_list.add(room_name);

                            // powerAlarmState_map must not be null once rooms exist. A room with
                            // no stored state shows alarm 1.
                            room_key_array = powerAlarmState_map.get(room_id + "");
                            if (NewHomeListPage.Debug_only) {
                                Log.i("ZwaveInfoList", "room_key = " + room_key_array);
                            }
                            if (room_key_array != null) {
                                room_alarm_list.add(room_key_array[1]);
                            } else {
                                room_alarm_list.add(1);
                            }

                            String[] node_array = new String[zwave_share_node_data_lengeth];
                            node_array[0] = zData_get.ZwaveAllInfoDataArray.get(z).node_name;
                            node_array[1] = zData_get.ZwaveAllInfoDataArray.get(z).support_notification_type + "";
                            node_array[2] = zData_get.ZwaveAllInfoDataArray.get(z).support_routing_sensor_binary + "";
                            node_array[3] = zData_get.ZwaveAllInfoDataArray.get(z).generic + "";
                            node_array[4] = zData_get.ZwaveAllInfoDataArray.get(z).specific + "";
                            node_array[5] = zData_get.ZwaveAllInfoDataArray.get(z).support_other_type + "";

                            String node_key = node_id + "";
                            // If the same node is found in another room, this entry is overwritten
                            // with equal data.
                            shareData.node_info_map.put(node_key, node_array);
                        }
                    }
                }
            }

            // endregion

            // region default button states for rooms without a stored state.

            for (int i = 0; i < zRoomData_get_count; i++) {
                ZwaveRoomInfoData roomData = zRoomData_get.ZwaveRoomAllInfoDataArray.get(i);
                String key = "" + roomData.room_id;
                Integer[] powerAlarmBtnStateArray = powerAlarmState_map.get(key); // powerBtn alarmBtn
                if (powerAlarmBtnStateArray == null) {
                    powerAlarmBtnStateArray = new Integer[2];
                    // Rooms without a stored state get power and alarm both set to 1, so later
                    // lookups by room id find two states.
                    powerAlarmBtnStateArray[0] = powerAlarmBtnStateArray[1] = 1;
                    powerAlarmState_map.put(key, powerAlarmBtnStateArray);
                }
            }

            // The states are stored per camera under its id plus "room". The whole nodeID_map is
            // then saved.
            shareData.nodeID_map.put(cd.camId + "room", powerAlarmState_map);

            // endregion

            SharedPreferences settings2 = getActivity().getSharedPreferences("ZWAVE_PUSH_SETTING_INFO", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor2 = settings2.edit();
            try {
                // If serialization fails, nothing is put, and commit keeps the earlier stored
                // value.
                editor2.putString("ZWAVE_PUSH_SETTING_INFO", ObjectSerializer.serialize((Serializable) shareData.nodeID_map));
            } catch (IOException e) {
                Log.i("Qoo", e.getMessage());
            }
            editor2.commit();

            // The dialog's window may already be gone. Those errors are only logged.
            try {
                if (custom_dialog != null) {
                    if (custom_dialog.isShowing()) {
                        custom_dialog.dismiss();
                    }
                }
            } catch (NullPointerException e) {
                Log.i("ZwaveInfoList", e.toString());
            } catch (IllegalArgumentException e) {
                Log.i("ZwaveInfoList", e.toString());
            } catch (WindowManager.BadTokenException e) {
                Log.i("ZwaveInfoList", e.toString());
            }

            isShowAlarmBtn = true;
            listAdapter.count = zData_get.ZwaveAllInfoDataArray.size();
            listAdapter.notifyDataSetChanged();

            shareData.updateNumberForDeviceRoomScene(1, zData_get_count);
            shareData.updateNumberForDeviceRoomScene(2, zRoomData_get_count);
        }

        // This runs even when there are no rooms, so the shared progress bar is closed either way.
        if (shareData.progressBar.isShowing()) {
            shareData.progressBar.dismiss();
        }
    }

    /**
     * shareData.nodeID_map -> SharedPreferences -> File
     */
    public void writeSettingsToFile() {
        // Uses the same preference file and key as handleSettingData, so both write the same saved
        // map.
        SharedPreferences settings2 = getActivity().getSharedPreferences("ZWAVE_PUSH_SETTING_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = settings2.edit();
        try {
            editor2.putString("ZWAVE_PUSH_SETTING_INFO", ObjectSerializer.serialize((Serializable) shareData.nodeID_map));
        } catch (IOException e) {
            Log.i("Qoo", e.getMessage());
        }
        editor2.commit();
    }

    // region Send command to zwave

    /**
     * Pulsing progress animation on the given button.
     *
     * @param view the progress button to animate
     */
    private void setFadeOutAnim(final ImageView view) {

        view.setVisibility(View.VISIBLE);

        // Each cycle the view grows from half size to 1.4 times while fading in to half opacity.
        fadeInOutDevice = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 0.5f);
        fadeInOutDevice.setInterpolator(new LinearInterpolator());
        fadeInOutDevice.setRepeatCount(ValueAnimator.INFINITE);
        fadeInOutDevice.setRepeatMode(ValueAnimator.RESTART);

        scaleYDevice = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1.4f);
        scaleYDevice.setInterpolator(new LinearInterpolator());
        scaleYDevice.setRepeatCount(ValueAnimator.INFINITE);
        scaleYDevice.setRepeatMode(ValueAnimator.RESTART);

        scaleXDevice = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1.4f);
        scaleXDevice.setInterpolator(new LinearInterpolator());
        scaleXDevice.setDuration(900);
        scaleXDevice.setRepeatCount(ValueAnimator.INFINITE);
        scaleXDevice.setRepeatMode(ValueAnimator.RESTART);

        // This duration covers both animators in the set. scaleXDevice runs on its own with its
        // own 900 ms, so all three cycle in step.
        setAnim.setDuration(900);
        setAnim.play(fadeInOutDevice).with(scaleYDevice);

        if (scaleXDevice != null) {
            scaleXDevice.removeAllListeners();
        }

        setAnim.start();
        scaleXDevice.start();

        scaleXDevice.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

                Log.e("Dana", "scaleXDevice - onStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                Log.e("Dana", "scaleXDevice - onEnd");
                // Hides currentProgressBtn, which may no longer be the animated view if it changed
                // after the start.
                currentProgressBtn.setVisibility(View.GONE);
                // Drops this listener so the end callback runs once per start.
                scaleXDevice.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

                Log.e("Dana", "scaleXDevice - onCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Log.v("Dana", "scaleXDevice - onRepeat");
                Log.v("Dana", "setAnim = " + setAnim.isRunning());
                Log.v("Dana", "is_wait_progress_btn = " + is_wait_progress_btn);
                // All three animators repeat forever. The set is only cancelled here, at the end
                // of a cycle, once neither a progress wait nor a button click is pending.
                // Cancelling setAnim does not stop scaleXDevice.
                if (!is_wait_progress_btn && !is_click_button) {
                    if (setAnim.isRunning()) {
                        Log.v("Dana", "into is_wait_progress_btn - onRepeat");
                        setAnim.cancel();
                    }
                }
            }
        });
    }

    private void setFadeInAnim(final ImageView view) {

        view.setVisibility(View.VISIBLE);

        // The reverse pulse: each cycle starts large and partly visible, then shrinks to
        // invisible.
        fadeInOutDevice = ObjectAnimator.ofFloat(view, "alpha", 0.8f, 0.0f);
        fadeInOutDevice.setInterpolator(new LinearInterpolator());
        fadeInOutDevice.setRepeatCount(ValueAnimator.INFINITE);
        fadeInOutDevice.setRepeatMode(ValueAnimator.RESTART);

        scaleYDevice = ObjectAnimator.ofFloat(view, "scaleY", 1.4f, 0.5f);
        scaleYDevice.setInterpolator(new LinearInterpolator());
        scaleYDevice.setRepeatCount(ValueAnimator.INFINITE);
        scaleYDevice.setRepeatMode(ValueAnimator.RESTART);

        scaleXDevice = ObjectAnimator.ofFloat(view, "scaleX", 1.4f, 0.5f);
        scaleXDevice.setInterpolator(new LinearInterpolator());
        scaleXDevice.setDuration(900);
        scaleXDevice.setRepeatCount(ValueAnimator.INFINITE);
        scaleXDevice.setRepeatMode(ValueAnimator.RESTART);

        setAnim.setDuration(900);
        setAnim.play(fadeInOutDevice).with(scaleYDevice);

        if (scaleXDevice != null) {
            scaleXDevice.removeAllListeners();
        }

        setAnim.start();
        scaleXDevice.start();

        scaleXDevice.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

                Log.e("Dana", "scaleXDevice - onStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                Log.e("Dana", "scaleXDevice - onEnd");
                currentProgressBtn.setVisibility(View.GONE);
                scaleXDevice.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

                Log.e("Dana", "scaleXDevice - onCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Log.e("Dana", "scaleXDevice - onRepeat");
                Log.e("Dana", "setAnim = " + setAnim.isRunning());
                Log.e("Dana", "is_wait_progress_btn = " + is_wait_progress_btn);
                if (!is_wait_progress_btn && !is_click_button) {
                    if (setAnim.isRunning()) {
                        Log.e("Dana", "into is_wait_progress_btn - onRepeat");
                        setAnim.cancel();
                    }
                }
            }
        });
    }

    int[] set_node_data;
    /**
     * Sizes of the node and room arrays in the shared maps. They must cover indices 0 to 5 and 0
     * to 3.
     */
    int zwave_share_node_data_lengeth = 6;
    int zwave_share_room_data_lengeth = 4;
    boolean is_reSend_cmd = false;
    boolean is_wait_progress_btn = false;
    ImageView currentProgressBtn = null;
    int[] req_type = {0, 0, 0, 0, 0};
    Long systime;
    /**
     * One set is shared by both animation methods. Each call adds the new animators to it.
     */
    AnimatorSet setAnim = new AnimatorSet();
    ObjectAnimator fadeInOutDevice;
    ObjectAnimator scaleYDevice;
    ObjectAnimator scaleXDevice;

    /**
     * Builds the command and sends it. Without a stored admin password the password dialog is shown
     * and is_reSend_cmd is set, so the command is sent later.
     *
     * @param zType          command type (995 sets the thermostat)
     * @param node_id        target node id
     * @param node_class     command class id
     * @param temp_scale_int 0 for Celsius, otherwise Fahrenheit
     * @param temp_value     temperature in Celsius
     */
    public void send_zwave_cmd(int zType, int node_id, int node_class, int temp_scale_int, int temp_value) {

        final int SET_THERMOSTAT_CMD = 995;
        // A fresh array is built on each call, so the byte edits below never carry over into the
        // next command.
        int[] THERMOSTAT_DATA = {0x00, 0xCA, 0x00, 0x08, 0xE2, 0x06, 0x43, 0x01, 0x01, 0x2A, 0x02, 0xA8};
        int temp_c = temp_value;
        String hex_str1;
        String hex_str2;
        int int_high_byte;
        int int_low_byte;

        hex_str1 = null;
        hex_str2 = null;

        // currentProgressBtn must be set before this call, because the animation uses it directly.
        setFadeOutAnim(currentProgressBtn);

        switch (zType) {

            case SET_THERMOSTAT_CMD: {

                // set_node_data now refers to this call's array. Byte 4 takes the node id, byte 6
                // the command class, and bytes 10 and 11 the temperature.
                set_node_data = THERMOSTAT_DATA;
                req_type[0] = 1;
                set_node_data[4] = node_id;
                set_node_data[6] = node_class;

                if (temp_scale_int == 0) {
                    // Byte 9 only changes for Celsius. Otherwise it keeps the template's 0x2A.
                    set_node_data[9] = 0x22;
                    if (temp_c >= 26) {
                        // Celsius is sent as tenths, split into two bytes from the hex text. From
                        // 26 up the tenths have three hex digits: 26 gives 260 = 0x104, so the
                        // high byte is 0x01 and the low byte 0x04.
                        hex_str1 = Integer.toHexString(temp_c * 10).substring(0, 1);
                        hex_str2 = Integer.toHexString(temp_c * 10).substring(1, 3);
                    } else {
                        // Below 26 the tenths have two hex digits and the high byte is 0: 25 gives
                        // 250 = 0xFA, so high 0x00 and low 0xFA. This split needs temp_c * 10 to
                        // be at least 16.
                        hex_str1 = "0";
                        hex_str2 = Integer.toHexString(temp_c * 10).substring(0, 2);
                    }
                } else {
                    // temp_value is Celsius here too. It is converted and rounded, then always
                    // split as three hex digits: 20 gives 68, 680 = 0x2A8, so high 0x02 and low
                    // 0xA8. This needs a Fahrenheit value from 26 to 409.
                    temp_c = (int) Math.round((1.8 * temp_value) + 32);
                    hex_str1 = Integer.toHexString(temp_c * 10).substring(0, 1);
                    hex_str2 = Integer.toHexString(temp_c * 10).substring(1, 3);
                }

                int_high_byte = Integer.parseInt(hex_str1, 16);
                int_low_byte = Integer.parseInt(hex_str2, 16);

                set_node_data[10] = int_high_byte;
                set_node_data[11] = int_low_byte;

                break;
            }

            default: {
                // Any other type leaves set_node_data as an earlier call left it, possibly null,
                // and that array is what gets sent.
                break;
            }
        }

        // Stored before the password check so the command can be sent later, after the password
        // dialog.
        send_cmd_data = set_node_data;
        send_zwave_type = zType;

        // With no admin password stored, the keyboard is forced open and dialog 4 asks for the
        // password instead of sending now.
        if (Admin_data[0] == null || Admin_data[0].equals("")) {

            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            is_reSend_cmd = true;
            systime = (long) 0;
            onCreateDialog(4).show();
        } else {

            if (!load_dialog.isShowing()) {
                load_dialog.show();
            }
            // Only the camera id is passed. The command itself travels through send_cmd_data and
            // send_zwave_type.
            new zwave_binery_on_off().execute(cd.camId);
        }
    }

    // endregion
}
