package com.cydenex.mCamView2;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;

import com.cydenex.redux.client.BaseFragment;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveShareData;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZwaveInfoList extends BaseFragment implements
        AbsListView.OnScrollListener {

    /**
     * Static, so every instance and the button listener share the last view assigned.
     */
    public static View view;
    CameraData cd;
    public ZwaveParseData zData_get;
    ZwaveRoomInfoData zRoomData_get;
    int send_zwave_type;
    int set_cmd_class, set_cmd_node_id;
    int[] send_cmd_data;
    Bundle bundle;
    CustomProgressDialog custom_dialog, load_dialog;
    Handler handler;
    List<Integer> room_alarm_list;
    Integer[] room_key_array;
    List<String> room_name_list;
    boolean scene_debug = false;
    boolean get_all_node_status = false;
    boolean is_setting = false;

    ListAdapter listAdapter = new ListAdapter();
    String[] Admin_data = new String[2];
    /**
     * Entry 1 is the command code. Entries 2 and 3 hold, high then low, the count of entries after
     * the first four, e.g. 8 entries give 0, 4 and 9 entries give 0, 5.
     */
    int[] ADD_NODE_DATA = {0, 200, 0, 4, 0, 0, 0, 1};
    int[] GET_ALL_NODES_INFO_DATA_new = {0, 207, 0, 4, 0, 0, 0, 0, 0, 205, 0, 4, 0, 0, 0, 0};
    int[] LEARN_MODE_DATA = {0, 238, 0, 4, 0, 0, 0, 1};

    int[] REMOVE_NODE_DATA = {0, 201, 0, 4, 0, 0, 0, 1};
    int[] GET_TOTAL_NODES_DATA = {0, 205, 0, 4, 0, 0, 0, 0};
    int[] GET_NODES_INFO_DATA = {0, 206, 0, 4, 0, 0, 0, 1};
    int[] GET_SECOND_NODE_ALL_INFO = {0, 240, 0, 4, 0, 0, 0, 0};
    int[] REMOVE_ALL_NODES_DATA = {0, 208, 0, 4, 0, 0, 0, 0};
    int[] GET_BATTERY_STATUS_DATA = {0, 202, 0, 4, 17, 2, 128, 2};
    int[] GET_SUPPORTED_BINARY_SENSORS_DATA = {0, 202, 0, 4, 6, 2, 48, 1};
    int[] GET_METER_DATA = {0, 202, 0, 4, 19, 2, 50, 1};
    int[] BASIC_GET_DATA = {0, 202, 0, 4, 19, 2, 32, 2};
    int[] BASIC_SET_ON_DATA = {0, 202, 0, 5, 6, 3, 38, 1, 99};
    int[] REMOVE_NODE_BY_NODE_ID = {0, 210, 0, 4, 0, 0, 0, 0};

    int[] ROOM_GET_ALL_INFO_DATA = {0, 218, 0, 4, 0, 0, 0, 0};
    int[] SCENE_ADD_DATA = {0, 222, 0, 4, 69, 69, 69, 69};
    int[] SCENE_REMOVE_DATA = {0, 223, 0, 4, 0, 0, 0, 3};
    int[] SCENE_SET_NAME_DATA = {0, 224, 0, 8, 0, 0, 0, 4, 69, 70, 71, 72};
    int[] SCENE_GET_INFO_DATA = {0, 226, 0, 4, 0, 0, 0, 0};
    int[] SCENE_GET_ALL_INFO_DATA = {0, 227, 0, 4, 0, 0, 0, 0};
    int[] SCENE_TOTAL_SCENES = {0, 228, 0, 4, 0, 0, 0, 0};
    int req_set_type[] = {1, 0, 0, 0, 0};
    int req_get_type[] = {0, 0, 0, 0, 0};
    int req_type[] = {0, 0, 0, 0, 0};
    Map<String, Integer[]> powerAlarmState_map = null;
    boolean isShowAlarmBtn = false;
    ZwaveShareData shareData = ZwaveShareData.instance();

    ImageView currentProgressBtn = null;
    boolean dialogShowing = false;

    private void setAddDeviceButtonforedHalfScreen() {
        final Button add_node_btn = (Button) view
                .findViewById(R.id.add_device_half_screen);
        add_node_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (scene_debug) {
                    send_zwave_cmd(20);
                }


                AlertDialogiOSLike ab = new AlertDialogiOSLike(view.getContext());
                ab.setMessage(R.string.start_to_include_the_device);
                ab.setCancelable(true);
                ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Drops the timer of an earlier include attempt, so it cannot dismiss the
                        // dialog of this new one.
                        if (handler != null)
                            handler.removeCallbacksAndMessages(null);
                        try {
                            if (custom_dialog != null) {
                                custom_dialog.setMessage(getString(R.string.please_press_the_include_button_on_the_device));
                                if (!custom_dialog.isShowing()) {
                                    custom_dialog.show();
                                }
                            }
                        } catch (NullPointerException e) {
                            Log.i("ZwaveInfoList", e.toString());
                        } catch (IllegalArgumentException e) {
                            Log.i("ZwaveInfoList", e.toString());
                            //can't show dialog cause of actitity or session is done
                        } catch (WindowManager.BadTokenException e) {
                            Log.i("ZwaveInfoList", e.toString());
                            //can't show dialog cause of actitity or session is done
                        }


                        if (custom_dialog.getMessage().isEmpty())
                            custom_dialog.setMessage(getString(R.string.please_press_the_include_button_on_the_device));

                        send_zwave_cmd(0);

                        // check timeout of include mode
                        handler = new Handler();
                        // Value is in milliseconds: include mode times out after 75 seconds.
                        int sec_per_step = 75000;

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The timeout acts only while is_setting is still true, and shows
                                // the failure dialog only if the activity is alive and not
                                // finishing.
                                if (is_setting == true) {
                                    try {
                                        if (custom_dialog != null && custom_dialog.isShowing()) {
                                            custom_dialog.dismiss();
                                            if (getActivity() != null && !getActivity().isFinishing()) {
                                                onCreateDialog(1).show();
                                            }

                                        }
                                    } catch (NullPointerException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                    } catch (IllegalArgumentException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                        //can't show dialog cause of actitity or session is done
                                    } catch (WindowManager.BadTokenException e) {
                                        Log.i("ZwaveInfoList", e.toString());
                                        //can't show dialog cause of actitity or session is done
                                    }
                                }
                            }
                        }, sec_per_step);

                    }
                });
                ab.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                            }
                        });
                AlertDialog alert = ab.create();
                alert.setTitle("");
                // In scene_debug the click only sends command 20 and never shows the confirmation.
                if (!scene_debug)
                    alert.show();
            }
        });


    }

    public void send_zwave_cmd(final int cmd, int sw, int sw2) {
        cd.save_account = Admin_data[0];
        cd.save_password = Admin_data[1];
        // Only the three-argument form marks a dialog as showing.
        dialogShowing = true;
        // These three arrays are rebuilt on every call, so the node and switch values patched
        // below never carry over to the next command.
        int BASIC_SET_MULTI_ON_DATA[] =
                {0, 202, 0, 9, 23, /*node id*/ 7, 96, 13, 0, 1, 37, 1, 255};
        int BASIC_SET_MULTI_OFF_DATA[] =
                {0, 202, 0, 9, 23, /*node id*/ 7, 96, 13, 0, 0, 37, 1, 0};
        int[] BASIC_SET_MULTI_ON_OFF_DATA =
                {0, 202, 0, 9, 23, /*node id*/ 7, 96, 13, 0, 1, 37, 1, 255, 0, 202, 0, 9, 23, /*node id*/ 7, 96, 13, 0, 0, 37, 1, 0};
        Log.i("ZwaveInfoList", "CMD = " + cmd);
        switch (cmd) {
            case 30:
                // The on command fades the progress button out and the off command fades it in.
                setFadeOutAnim(currentProgressBtn);
                send_cmd_data = BASIC_SET_MULTI_ON_DATA;
                // This aliases the shared array rather than copying it, so a write through
                // req_type would also change req_set_type.
                req_type = req_set_type;


                send_cmd_data[4] = set_cmd_node_id;
                send_cmd_data[9] = sw;
                break;
            case 31:
                setFadeInAnim(currentProgressBtn);
                send_cmd_data = BASIC_SET_MULTI_OFF_DATA;
                req_type = req_set_type;


                send_cmd_data[4] = set_cmd_node_id;
                send_cmd_data[9] = sw;
                break;
            case 32:
                setFadeOutAnim(currentProgressBtn);
                send_cmd_data = BASIC_SET_MULTI_ON_OFF_DATA;
                req_type = req_set_type;

                send_cmd_data[4] = set_cmd_node_id;
                send_cmd_data[9] = sw;
                send_cmd_data[17] = set_cmd_node_id;
                send_cmd_data[22] = sw2;
                break;
        }
        // Recorded so the async task can tell which command the reply belongs to.
        send_zwave_type = cmd;

        load_dialog.show();

        new zwave_binery_on_off().execute(cd.camId);
    }

    public void send_zwave_cmd(int cmd) {
        cd.save_account = Admin_data[0];
        cd.save_password = Admin_data[1];
        // Reset on every call; only commands that add, remove or reload the node list set it back
        // to true.
        get_all_node_status = false;

        // A cmd with no case here still sends, using the frame and request type left from the
        // previous call.
        switch (cmd) {

            case 55:
                send_cmd_data = LEARN_MODE_DATA;
                Log.i("ZwaveInfoList", "Learn data = " + LEARN_MODE_DATA[1]);
                req_type = req_set_type;
            case 0:
                send_cmd_data = ADD_NODE_DATA;
                req_type = req_set_type;
                break;
            case 1:
                send_cmd_data = REMOVE_NODE_DATA;
                req_type = req_set_type;
                get_all_node_status = true;
                break;
            case 2:
                req_type = req_set_type;
                get_all_node_status = true;
                break;
            case 3:
                send_cmd_data = GET_TOTAL_NODES_DATA;
                req_type = req_get_type;
                break;
            case 4:
                send_cmd_data = GET_NODES_INFO_DATA;
                req_type = req_get_type;
                break;
            case 5:
                send_cmd_data = GET_ALL_NODES_INFO_DATA_new;
                req_type = req_get_type;
                get_all_node_status = true;
                break;
            case 6:
                send_cmd_data = REMOVE_ALL_NODES_DATA;
                req_type = req_set_type;
                get_all_node_status = true;
                break;
            case 7:
                // Unlike the local arrays above, these are instance fields patched in place, so a
                // patched byte stays until a later call overwrites it.
                send_cmd_data = GET_BATTERY_STATUS_DATA;
                req_type = req_get_type;
                send_cmd_data[6] = set_cmd_class;
                break;
            case 8:
                send_cmd_data = GET_SUPPORTED_BINARY_SENSORS_DATA;
                req_type = req_get_type;
                send_cmd_data[6] = set_cmd_class;
                break;
            case 9:
                send_cmd_data = GET_METER_DATA;
                req_type = req_get_type;
                send_cmd_data[6] = set_cmd_class;

                send_cmd_data[4] = set_cmd_node_id;
                send_cmd_data[6] = set_cmd_class;
                break;
            case 10:
                send_cmd_data = BASIC_GET_DATA;
                req_type = req_get_type;

                send_cmd_data[4] = set_cmd_node_id;
                send_cmd_data[6] = set_cmd_class;
                break;
            case 11:
                send_cmd_data = BASIC_SET_ON_DATA;
                req_type = req_set_type;
                send_cmd_data[4] = set_cmd_node_id;
                send_cmd_data[6] = set_cmd_class;
                break;

            case 12:
                send_cmd_data = REMOVE_NODE_BY_NODE_ID;
                // This command carries the node id in the last entry, not in entry 4.
                send_cmd_data[7] = set_cmd_node_id;
                req_type = req_set_type;
                get_all_node_status = true;
                break;
            case 19:
                send_cmd_data = ROOM_GET_ALL_INFO_DATA;
                req_type = req_get_type;
                break;
            case 20:
                send_cmd_data = SCENE_ADD_DATA;
                req_type = req_set_type;
                break;
            case 21:
                send_cmd_data = SCENE_REMOVE_DATA;
                req_type = req_set_type;
                break;
            case 22:
                send_cmd_data = SCENE_SET_NAME_DATA;
                req_type = req_set_type;
                break;
            case 23:
                send_cmd_data = SCENE_SET_PARAMETERS_DATA;

                // payload length (total minus the two header bytes), stored big-endian in bytes 2 and 3
                int length = send_cmd_data.length - 2;
                // For a length below 256 the high byte is 0 and the low byte is the length, e.g.
                // 10 gives 0, 10.
                byte higher_bit = (byte) (length >> 8);
                byte lower_bit = (byte) (length & (byte) 255);
                send_cmd_data[2] = higher_bit;
                send_cmd_data[3] = lower_bit;
                req_type = req_set_type;
                break;
            case 24:
                send_cmd_data = SCENE_GET_INFO_DATA;
                req_type = req_get_type;
                break;
            case 25:
                send_cmd_data = SCENE_GET_ALL_INFO_DATA;
                req_type = req_get_type;
                break;
            case 26:
                send_cmd_data = SCENE_TOTAL_SCENES;
                req_type = req_get_type;
                break;
            case 51:
                send_cmd_data = GET_SECOND_NODE_ALL_INFO;
                req_type = req_get_type;
                get_all_node_status = true;
                break;
        }
        send_zwave_type = cmd;

        load_dialog.show();

        new zwave_binery_on_off().execute(cd.camId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            // String resource ids are used as request codes here.
            case R.string.add_a_device:
                getActivity();
                // -1 is Activity.RESULT_OK.
                if (resultCode == -1) {
                    zData_get = shareData.deviceData;
                    shareData.device_txt.setText(zData_get.ZwaveAllInfoDataArray.size() + "");
                    listAdapter.count = zData_get.ZwaveAllInfoDataArray.size();
                    listAdapter.notifyDataSetChanged();
                }
                break;
            case R.string.rename_node:
                getActivity();
                if (resultCode == -1) {
                    Bundle bundle = data.getExtras();
                    cd = (CameraData) bundle.getSerializable("CameraData");
                    // With fromEvent set to 1, the shared copy is newer and is taken; otherwise
                    // the local list is pushed to the shared one.
                    int needReflash = bundle.getInt("fromEvent", 0);
                    if (needReflash == 1) {
                        zData_get = shareData.deviceData;
                    } else {
                        shareData.deviceData = zData_get;
                    }
                    listAdapter.count = zData_get.ZwaveAllInfoDataArray.size();
                    shareData.device_txt.setText(zData_get.ZwaveAllInfoDataArray.size() + "");
                    listAdapter.notifyDataSetChanged();
                } else if (resultCode == -2) {
                    Bundle bundle = data.getExtras();
                    int removeNodeId = bundle.getInt("RemoveNodeID");
                    // Removing inside the for-each is only allowed because the loop breaks right
                    // after. Another iteration would throw ConcurrentModificationException, and
                    // only the first node with that id is removed.
                    int index = 0;
                    for (ZwaveAllInfoData zwaveAllInfoData : zData_get.ZwaveAllInfoDataArray) {
                        if (zwaveAllInfoData.node_id == removeNodeId) {
                            zData_get.ZwaveAllInfoDataArray.remove(index);
                            break;
                        }
                        index++;
                    }
                    int deviceSize = zData_get.ZwaveAllInfoDataArray.size();
                    NewHomeMainPage.device_txt.setText(deviceSize + "");
                    listAdapter.count = deviceSize;
                    listAdapter.notifyDataSetChanged();
                }
                break;
            case 10:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    cd = (CameraData) bundle.getSerializable("CameraData");
                    zData_get = shareData.deviceData;
                    zRoomData_get = shareData.roomData;
                    room_name_list = new ArrayList<String>();
                    room_alarm_list = new ArrayList<Integer>();

                    // The counts are taken once, before the loops, so both lists must stay
                    // unchanged while the room names are built.
                    int zData_get_count = zData_get.ZwaveAllInfoDataArray.size();
                    int zRoomData_get_count = zRoomData_get.ZwaveRoomAllInfoDataArray.size();

                    int room_node_size, room_id, room_node_id;
                    room_key_array = new Integer[2];
                    // collect the room name and alarm state for every node that belongs to a room
                    for (int z = 0; z < zData_get_count; z++) {
                        int node_id = zData_get.ZwaveAllInfoDataArray.get(z).node_id;
                        for (int r = 0; r < zRoomData_get_count; r++) {
                            room_node_size = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_node_id.length;
                            for (int n = 0; n < room_node_size; n++) {
                                room_id = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_id;
                                room_node_id = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_node_id[n];
                                if (room_node_id == node_id) {
                                    String room_name = "( " + getResources().getString(R.string.room) + " : " + zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_name + " )";
                                    room_name_list.add(room_name);
                                    // Keys are room ids as strings. Entry 1 of the value is the
                                    // alarm state, and 1 is used when the room has no entry.
                                    room_key_array = powerAlarmState_map.get(room_id + "");
                                    if (room_key_array != null)
                                        room_alarm_list.add(room_key_array[1]);
                                    else
                                        room_alarm_list.add(1);
                                }
                            }
                        }
                    }
                    isShowAlarmBtn = true;
                    listAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

}
