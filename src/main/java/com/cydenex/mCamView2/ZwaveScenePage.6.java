package com.cydenex.mCamView2;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.android.gcm.GCMBaseIntentService;
import com.cydenex.redux.client.BaseFragment;
import com.cydenex.redux.client.ZwaveSceneIfThenWhenWithRedux;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveSceneParseData;
import com.cydenex.utility.ZwaveShareData;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;

public class ZwaveScenePage extends BaseFragment implements
        AbsListView.OnScrollListener {

    public ZwaveSceneParseData sData_get;
    private boolean isVisibleToUser;
    public ZwaveParseData zData_get;
    ZwaveRoomInfoData zRoomData_get;
    ListView list;
    int send_zwave_type;
    public static View main_view;
    Handler handler;
    CustomProgressDialog custom_dialog;
    CameraData cd;
    boolean is_setting = false;
    boolean isWaitedForThread;

    String[] Admin_data = new String[2];
    int[] channel_number = {0, 0};
    int[] req_type;
    int[] send_cmd_data;
    Map<String, String> scene_alarm_map;
    ZwaveShareData shareData = ZwaveShareData.instance();

    private class zwave_binery_on_off extends AsyncTask<String, Void, byte[]> {

        @Override
        protected byte[] doInBackground(String... camid_array) {
            DatagramSocket sock = null;

            String camid = camid_array[0];
            try {

                is_setting = true;
                sock = new DatagramSocket();
                sock.setSoTimeout(43000);
            } catch (SocketException e1) {
                Log.e("mCamView-ZwaveSenePage",
                        "SocketException = " + e1.toString());
                if (sock != null) {
                    sock.close();
                }
                return null;
            }
            try {
                ByteArrayList.list = new ArrayList<Byte>();
                // header: two magic bytes, two length bytes filled in below, version
                ByteArrayList.list.add((byte) 0xAB);
                ByteArrayList.list.add((byte) 0xCD);
                ByteArrayList.list.add((byte) 0);
                ByteArrayList.list.add((byte) 0);
                ByteArrayList.list.add((byte) 2);
                ByteArrayList.add2(0xFD);
                ByteArrayList.add2(1, channel_number, 1);
                ByteArrayList.add2(2, camid);
                ByteArrayList.add2(14, Admin_data[0]);
                ByteArrayList.add2(15, Admin_data[1]);
                ByteArrayList.add2(0xF8, req_type,
                        req_type.length);
                ByteArrayList.add2(0xF9, send_cmd_data,
                        send_cmd_data.length);
                ByteArrayList.list.add((byte) 0xFE);
                int pkt_len = ByteArrayList.list.size();
                // the length field counts every byte after the four header bytes
                int len = pkt_len - 4;
                ByteArrayList.list.set(2, (byte) (len >> 8));
                ByteArrayList.list.set(3, (byte) (len & 0xff));
                byte[] msg = ByteArrayList.getByteArray();

                try {
                    InetAddress server = InetAddress.getByName("127.0.0.1");
                    DatagramPacket p = new DatagramPacket(msg, pkt_len, server,
                            6037);
                    try {
                        sock.send(p);
                        int buf_len = 1024 * 1024;
                        byte[] rxMsg = new byte[buf_len];
                        DatagramPacket rx_packet = new DatagramPacket(rxMsg,
                                rxMsg.length);
                        sock.setReceiveBufferSize(buf_len);
                        sock.receive(rx_packet);
                        sock.close();
                        sock = null;
                        return rxMsg;
                    } catch (InterruptedIOException e) {
                        Log.i("mCamView-ZwaveSenePage",
                                "b sock.receive timeout!!!");
                        return null;
                    } catch (IOException ie) {

                        Log.e("mCamView-ZwaveSenePage",
                                "IOException, ie = " + ie.toString());

                        return null;
                    }
                } catch (UnknownHostException uhe) {
                    Log.e("mCamView-ZwaveSenePage",
                            "UnknownHostException, uhe = " + uhe.toString());
                    return null;
                }
            } finally {
                if (sock != null) {
                    sock.close();
                }
            }
        }

        @Override
        protected void onPostExecute(byte[] rxMsg) {

            if (rxMsg == null) {

                try {
                    if (custom_dialog != null && custom_dialog.isShowing()) {
                        custom_dialog.dismiss();
                        selete_show_dialog_type(send_zwave_type);
                    }
                } catch (NullPointerException e) {
                    Log.i("mCamView-ZwaveSenePage", e.toString());
                } catch (IllegalArgumentException e) {
                    Log.i("mCamView-ZwaveSenePage", e.toString());
                } catch (WindowManager.BadTokenException e) {
                    Log.i("mCamView-ZwaveSenePage", e.toString());
                }

            } else {

                int result = zwave_parseReply(rxMsg);

                if (result == 0) {
                    switch (send_zwave_type) {
                        case 5:
                            zData_get = new ZwaveParseData();
                            zData_get.Parse(rxMsg);
                            shareData.deviceData = zData_get;
                            send_zwave_cmd(19, 0);
                            break;
                        case 21:
                        case 22:
                            send_zwave_cmd(25, 0);
                            break;
                        case 23:
                        case 24:
                        case 26:
                        case 27:
                        case 28:
                        case 29:
                            try {
                                if (custom_dialog != null
                                        && custom_dialog.isShowing()) {
                                    custom_dialog.dismiss();
                                }
                            } catch (NullPointerException e) {
                                Log.i("mCamView-ZwaveSenePage", e.toString());
                            } catch (IllegalArgumentException e) {
                                Log.i("mCamView-ZwaveSenePage", e.toString());
                            } catch (WindowManager.BadTokenException e) {
                                Log.i("mCamView-ZwaveSenePage", e.toString());
                            }
                            break;
                        case 25:

                            if (isWaitedForThread) {
                                isWaitedForThread = false;
                            }
                            sData_get = new ZwaveSceneParseData();
                            sData_get.Parse(rxMsg);
                            shareData.sceneData = sData_get;
                            handleSettingData();
                            try {
                                if (custom_dialog != null
                                        && custom_dialog.isShowing()) {
                                    custom_dialog.dismiss();
                                }
                            } catch (NullPointerException e) {
                                Log.i("mCamView-ZwaveSenePage", e.toString());
                            } catch (IllegalArgumentException e) {
                                Log.i("mCamView-ZwaveSenePage", e.toString());
                            } catch (WindowManager.BadTokenException e) {
                                Log.i("mCamView-ZwaveSenePage", e.toString());
                            }
                            if (handler != null) {
                                handler.removeCallbacksAndMessages(null);
                            }
                            if (shareData.sceneData.scene_count == 0 && getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                            break;
                        case 99:
                            if (isWaitedForThread) {
                                isWaitedForThread = false;
                            }
                            sData_get = new ZwaveSceneParseData();
                            sData_get.Parse(rxMsg);
                            shareData.sceneData = sData_get;
                            handleSettingData();
                            try {
                                if (custom_dialog != null
                                        && custom_dialog.isShowing()) {
                                    custom_dialog.dismiss();
                                }
                            } catch (NullPointerException e) {
                                Log.i("mCamView-ZwaveSenePage", e.toString());
                            } catch (IllegalArgumentException e) {
                                Log.i("mCamView-ZwaveSenePage", e.toString());
                            } catch (WindowManager.BadTokenException e) {
                                Log.i("mCamView-ZwaveSenePage", e.toString());
                            }
                            if (handler != null) {
                                handler.removeCallbacksAndMessages(null);
                            }
                            if(shareData.sceneData.scene_count == 0 && getActivity() != null)
                                getActivity().onBackPressed();
                            // open the editor for the last scene in the list
                            int sceneCnt = sData_get.ZwaveSceneAllInfoData.size() - 1;
                            Log.e("casey",""+sceneCnt);
                            String key = cd.camId + sData_get.ZwaveSceneAllInfoData.get(sceneCnt).sceneID + sData_get.ZwaveSceneAllInfoData.get(sceneCnt).sceneName;
                            Intent zwave_intent = new Intent();
                            Bundle zwave_bundle = new Bundle();
                            zwave_bundle.putInt("position", sceneCnt);
                            zwave_bundle.putString("sData_key", key);
                            zwave_bundle.putSerializable("CameraData", cd);
                            zwave_intent.putExtras(zwave_bundle);
                            zwave_intent.setClass(main_view.getContext(), ZwaveSceneIfThenWhenWithRedux.class);
                            startActivityForResult(zwave_intent, 11);

                            break;
                        case 19:
                            zRoomData_get = new ZwaveRoomInfoData();
                            zRoomData_get.Parse(rxMsg);
                            int zRoomCount = zRoomData_get.ZwaveRoomAllInfoDataArray
                                    .size();
                            for (int i = 0; i < zRoomCount; i++) {
                                if (zRoomData_get.ZwaveRoomAllInfoDataArray
                                        .get(i).room_name != null) {
                                    if (zRoomData_get.ZwaveRoomAllInfoDataArray
                                            .get(i).room_name
                                            .equalsIgnoreCase("unassigned")) {
                                        zRoomData_get.ZwaveRoomAllInfoDataArray
                                                .get(i).room_name = getResources()
                                                .getString(R.string.unassigned);
                                        break;
                                    }
                                }
                            }
                            shareData.roomData = zRoomData_get;
                            send_zwave_cmd(25, 0);
                            break;
                        case 20:
                            send_zwave_cmd(
                                    99, 0);

                            break;
                        default:
                            break;
                    }
                } else {
                    try {
                        if (custom_dialog != null && custom_dialog.isShowing()) {
                            custom_dialog.dismiss();
                        }
                    } catch (NullPointerException e) {
                        Log.i("mCamView-ZwaveSenePage", e.toString());
                    } catch (IllegalArgumentException e) {
                        Log.i("mCamView-ZwaveSenePage", e.toString());
                    } catch (WindowManager.BadTokenException e) {
                        Log.i("mCamView-ZwaveSenePage", e.toString());
                    }
                    Log.i("RobinDebug","onPostExecute: scene getUserVisibleHint() = "+getUserVisibleHint());
                    if (isVisibleToUser) {
                        try {
                            Log.i("RobinDebug","selete_show_dialog_type: "+send_zwave_type);
                            selete_show_dialog_type(send_zwave_type);
                        } catch (IllegalStateException e) {
                            Log.i("Qoo","IllegalStateException");
                        }
                    }
                }
            }
        }
    }

    private class SetZwaveScenePushSettingstatusTask extends
            AsyncTask<String, Void, byte[]> {

        String push_register = NewHomeListPage.registrationId;
        String deviced_ID = NewHomeListPage.deviceId;
        String igetui_app_key = NewHomeListPage.app_key;
        String igetui_master_secret = NewHomeListPage.master_secret;
        String igetui_client_id = NewHomeListPage.client_id;

        @Override
        protected byte[] doInBackground(String... camid_array) {
            DatagramSocket sock = null;
            if (NewHomeListPage.support_igetui && (igetui_client_id == null)) {

                igetui_client_id = cd.registerId;
            }

            String camid = camid_array[0];

            if (NewHomeListPage.Debug_only) {
                Log.i("mCamView-ZwaveSenePage", "push_register =====" + push_register);
                Log.i("mCamView-ZwaveSenePage", "push_deviced =====" + deviced_ID);
            }
            try {
                sock = new DatagramSocket();
                sock.setSoTimeout(35000);
            } catch (SocketException e1) {
                Log.e("mCamView-ZwaveSenePage",
                        "SocketException = " + e1.toString());
                if (sock != null) {
                    sock.close();
                }
                return null;
            }
            try {
                ByteArrayList.list = new ArrayList<Byte>();

                // header: two magic bytes, two length bytes filled in below, version
                ByteArrayList.list.add((byte) 0xAB);
                ByteArrayList.list.add((byte) 0xCD);
                ByteArrayList.list.add((byte) 0);
                ByteArrayList.list.add((byte) 0);

                ByteArrayList.list.add((byte) 2);
                ByteArrayList.add2(0xA4);
                ByteArrayList.add2(2, camid);
                ByteArrayList.add2(14, Admin_data[0]);
                ByteArrayList.add2(15, Admin_data[1]);
                if (NewHomeListPage.support_igetui) {
                    ByteArrayList.add2(0xD3, igetui_app_key);
                    ByteArrayList.add2(0xD4, igetui_client_id);
                    ByteArrayList.add2(0xD5, igetui_master_secret);
                } else {
                    if (push_register.equalsIgnoreCase("")) {
                        push_register = GCMBaseIntentService.now_regID;
                    }
                    ByteArrayList.add2(0xA5, push_register);

                }

                ByteArrayList.add2(0xD2, deviced_ID);

                ByteArrayList.add2(0xB0, cd.name);
                ByteArrayList.add2(0xD6, '\0', 1);
                ByteArrayList.add2(0xD9, '\u0001', 1);
                char scene_number = (char) scene_alarm_map.size();
                Log.i("Qoo", "size = " + (int) scene_number);
                if (scene_number > 0) {
                    int count = 6;
                    int[] scene_info = new int[sData_get.ZwaveSceneAllInfoData.size() + 6];
                    // marker 0x99999999, alarm scene count, total scene count, then the scene ids
                    byte[] tmp_temp = toByteArray(0x99999999);
                    scene_info[0] = tmp_temp[0];
                    scene_info[1] = tmp_temp[1];
                    scene_info[2] = tmp_temp[2];
                    scene_info[3] = tmp_temp[3];
                    scene_info[4] = scene_number;

                    scene_info[5] = sData_get.ZwaveSceneAllInfoData.size();

                    // scenes tied to alarms first
                    for (Map.Entry<String, String> entry : scene_alarm_map.entrySet()) {
                        scene_info[count] = Integer.parseInt(scene_alarm_map.get(entry.getKey()));
                        count++;
                    }
                    // then every other scene
                    boolean is_add;
                    for (ZwaveSceneAllInfoData sceneData : sData_get.ZwaveSceneAllInfoData) {
                        is_add = true;
                        for (Map.Entry<String, String> Alarm_scene : scene_alarm_map.entrySet()) {
                            if (sceneData.sceneID == Integer.parseInt(scene_alarm_map.get(Alarm_scene.getKey()))) {
                                is_add = false;
                                break;
                            }
                        }
                        if (is_add) {
                            scene_info[count] = sceneData.sceneID;
                            count++;
                        }
                    }
                    ByteArrayList.add2(0xD8, scene_info, scene_info.length);

                    cd.push_event |= 0x80;
                } else {
                    cd.push_event &= 0x7F;
                }
                ByteArrayList.add2(0xA6, cd.push_event);
                ByteArrayList.list.add((byte) 0xFE);

                int pkt_len = ByteArrayList.list.size();
                // the length field counts every byte after the four header bytes
                int len = (pkt_len - 4);
                ByteArrayList.list.set(2, (byte) (len >> 8));
                ByteArrayList.list.set(3, (byte) (len & 0xff));
                byte[] msg = ByteArrayList.getByteArray();
                if (NewHomeListPage.Debug_only) {
                    Log.i("mCamView-ZwaveSenePage", "info camid  =" + camid);
                    Log.i("mCamView-ZwaveSenePage", "info push_register  =" + push_register);
                    Log.i("mCamView-ZwaveSenePage", "info deviced_ID Len =" + deviced_ID);
                    Log.i("mCamView-ZwaveSenePage", "info push_trigger  =" + cd.push_event);
                }

                try {
                    InetAddress server = InetAddress.getByName("127.0.0.1");
                    DatagramPacket p = new DatagramPacket(msg, pkt_len, server, 6037);
                    try {
                        sock.send(p);

                        byte[] rxMsg = new byte[1514];
                        DatagramPacket rx_packet = new DatagramPacket(rxMsg, 1514);
                        sock.receive(rx_packet);
                        sock.close();
                        sock = null;
                        return rxMsg;
                    } catch (InterruptedIOException e) {
                        return null;
                    } catch (IOException ie) {

                        Log.e("mCamView-ZwaveSenePage", "IOException, ie = " + ie.toString());

                        return null;
                    }
                } catch (UnknownHostException uhe) {
                    Log.e("mCamView-ZwaveSenePage", "UnknownHostException, uhe = " + uhe.toString());
                    return null;
                }
            } finally {
                if (sock != null) {
                    sock.close();
                }
            }
        }

    }

}
