package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenex.redux.client.BaseFragment;
import com.cydenex.redux.client.IZwaveRoomPageWithRedux;
import com.cydenex.redux.client.ZwaveRoomSettingsPageWithRedux;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CameraTask.GetZwaveHistoryRecordTask;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.Dialog.ColorPickerDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.StringUtils;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveHistoryRecordsData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fragment for the room list; it implements the list's scroll listener only to record scroll
 * values and to drop the list footer once enough rows exist.
 */
public class ZwaveRoomPage extends BaseFragment implements AbsListView.OnScrollListener {

    private static final String UTF8 = "UTF-8";
    private static final int SETTING_FAILED_DIALOG = 2;
    private static final int Authentication_dialog = 3;
    private static final int ADD_ROOM_NAME = 0;
    /**
     * Value 1 serves twice: onCreateDialog builds the time-out alert for it, and mHandler treats a
     * message with this what code as a parsed room list and calls handleSettingData.
     */
    private static final int Time_Out = 1;
    private static final int MODIFY_NODE_NAME_DIALOG = 4;
    private static final int ADD_FAILED_DIALOG = 5;
    private static final int REMOVE_FAILED_DIALOG = 6;
    private static final int GETTING_FAILED_DIALOG = 7;
    private static final int ADD_ROOM_MAX_ERROR = 8;
    /**
     * Limit for the encoded room name: the add-room prompt rejects any name whose
     * StringUtils.encodeNamebyGSSc result is 24 bytes or longer, so at most 23 encoded bytes are
     * sent.
     */
    private static final int ROOM_NAME_MAX_LENGTH = 24;
    TextView textView1;
    /**
     * Root view of the page, kept in a static field; every dialog, toast and inflater in this
     * class takes its Context from it, so onCreateView must have run before any of them is built.
     */
    public static View v_rPage;
    ListAdapter listAdapter = new ListAdapter();
    public static boolean selete_room = false;
    /**
     * Node list with each node's command statuses and sensor values; getView, the power helpers
     * and the sensor lookup all walk its ZwaveAllInfoDataArray, so it must be set from shareData
     * or from a parsed type 5 reply before any row is drawn.
     */
    ZwaveParseData zData_get;
    /**
     * Room list shown by the adapter; a row position indexes ZwaveRoomAllInfoDataArray directly,
     * after handleSettingData has moved room id 0 to the end.
     */
    public ZwaveRoomInfoData zRoomData_get;
    boolean get_all_node_status = false;
    boolean is_setting = false;
    boolean switch_alarm = false;
    /**
     * Row count at which onScroll starts asking the list to remove its footer view.
     */
    int total_count = 3;
    /**
     * Row whose delete button was pressed last, or -1; onCreateContextMenu adds menu items only
     * while this is 0 or more and sets it back to -1 at once.
     */
    int selete_position = -1;
    int now_position = 0;
    /**
     * Row whose room_id the two delete confirmations read when they send type 14.
     */
    int checked_position;
    boolean onlyPrintForOnce = true;
    /**
     * Number of rooms after handleSettingData; the row at room_count - 1 holds the default room,
     * which gets no delete button and opens its settings with request code 12.
     */
    int room_count;
    public ZwaveRoomInfoData temp_rd;
    /**
     * Command type of the request in flight; onPostExecute reads it to decide what the reply
     * means, so it must be set before each task starts, and any new send overwrites it.
     */
    int send_zwave_type;
    LinearLayout footerProgressBarLayout;
    TextView footerButton;
    ListView list;
    CameraData cd;
    private static final String _TAG = "ZwaveRoomPage";
    Bundle bundle;
    Handler handler;
    int send_cmd_status;
    int count_list;
    int push_resend_status;
    MsgDialog md;
    String[] Admin_data = new String[2];  // the account and the password.
    int[] channel_number = new int[]{0, 0};
    /**
     * Written into index 7 of ROOM_SET_NAME_DATA when type 17 is sent.
     */
    int set_cmd_node_id;
    int set_cmd_class;
    /**
     * Room id written into index 7 of ROOM_REMOVE_DATA for type 14; the delete confirmations set
     * it from checked_position just before sending.
     */
    int selete_room_id;
    int first_node_count;
    /**
     * Command body sent under tag 0xf9; it may point to a template below, a freshly built array or
     * a power stage array, and send_zwave_cmd writes into some templates in place, so such values
     * stay there for later sends.
     */
    int[] send_room_cmd_data;
    /**
     * Command templates share one layout: indexes 0 and 2 are zero, index 1 is the sub-operation
     * and index 3 is the number of payload ints that follow, here 4 followed by four zero ints.
     */
    int[] GET_ALL_NODES_INFO_DATA = new int[]{
            0, 0xcf, 0, 4, // op, subop, len
            0, 0, 0, 0
    };
    int[] ROOM_ADD_DATA = new int[]{
            0, 0xd4, 0, 4, // op, subop, len
            0, 0, 0, 0
    };
    int[] ROOM_REMOVE_DATA = new int[]{
            0, 0xd5, 0, 4, // op, subop, len
            0, 0, 0, 0
    };
    /**
     * The length 5 at index 3 matches the five payload ints after the header; send_zwave_cmd sends
     * this template unchanged for type 15.
     */
    int[] ROOM_ROOM_ADD_A_NODE_DATA = new int[]{
            0, 0xd6, 0, 5, // op, subop, len
            0,
            0,
            0, 1,
            54
    };
    int[] ROOM_REMOVE_A_NODE_DATA = new int[]{
            0, 0xd7, 0, 5, // op, subop, len
            0,
            0,
            0, 1,
            103
    };

    /**
     * Type 17 overwrites index 7 with set_cmd_node_id before the body is sent.
     */
    int[] ROOM_SET_NAME_DATA = new int[]{
            0, 0xd8, 0, 4, // op, subop, len
            0,
            0,
            0, 0
    };

    int[] ROOM_GET_INFO_DATA = new int[]{
            0, 0xd9, 0, 4, // op, subop, len
            0,
            0,
            0, 1
    };

    int[] ROOM_GET_ALL_INFO_DATA = new int[]{
            0, 0xda, 0, 4, // op, subop, len
            0,
            0,
            0, 0
    };

    int[] ROOM_TOTAL_ROOMS_DATA = new int[]{
            0, 0xdb, 0, 4, // op, subop, len
            0,
            0,
            0, 0
    };
    /**
     * The length 14 counts the fourteen payload ints listed after the header; type 21 sends this
     * template unchanged.
     */
    int[] ROOM_SET_PARAMETERS = new int[]{
            0, 0xdc, 0, 14, // op, subop, len
            0,
            0,
            0, 1,
            5,
            0x86,
            0x03, 0x3d, 0x3d, 0x3d, 0, 0, 0, 0
    };

    /**
     * Sent under tag 0xf8; element 0 is 1 only in req_set_type, and send_zwave_cmd lets such set
     * requests go out only when a non-empty account is stored.
     */
    int[] req_set_type = new int[]{1, 0, 0, 0, 0};
    int[] req_get_type = new int[]{0, 0, 0, 0, 0};
    /**
     * After send_zwave_cmd runs it points to req_set_type or req_get_type itself, so it shares
     * their storage rather than holding a copy.
     */
    int[] req_type = new int[]{0, 0, 0, 0, 0};

    /**
     * Raised while the name watcher puts the previous text back, so the change event caused by
     * that setText is let through unchecked; that event clears it again.
     */
    boolean resetText;
    TextView device_type_name = null;
    EditText room_name = null;
    CustomProgressDialog custom_dialog;
    /**
     * Text of the name box before the current edit, taken in beforeTextChanged and restored when a
     * multi-character insert fails the pattern check.
     */
    String tmp_str;
    /**
     * Maps a room id string to a two-element array for its power button: element 0 decides the
     * value the next click sends, 1 meaning on, and element 1 holds the opposite while a request
     * runs. handleSettingData loads it from shareData.nodeID_map under camId + "room", and getView
     * dereferences it, so no row may be drawn before that.
     */
    Map<String, Integer[]> powerAlarmState_map = null;
    String reg = "^([a-z]|[A-Z]|[0-9]|[\u2E80-\u9FFF]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
    /**
     * Compiled once; the add-room text watcher requires any insert of two or more characters to
     * match it in full, otherwise the box goes back to its previous text.
     */
    Pattern pattern_for_nodeName = Pattern.compile(reg);
    Timer UI_T = new Timer();
    /*cursor position in the edit box before the last change*/
    int cursorPos = 0;
    /*refer to the text from the edit box*/
    String get_room_name;
    /*encoded length of the room name*/
    int get_room_name_len;
    public IZwaveRoomPageWithRedux iZwaveRoomPageWithRedux;
    /**
     * Non-cancelable loading dialog shown while a power request runs; it closes on the reply, on a
     * final failure, or when the 20-second power timeout fires.
     */
    CustomProgressDialog load_dialog;
    /**
     * Follows setUserVisibleHint and is cleared in onPause; while it is false, failed replies show
     * no error alert, and only a power command failing with reason 3 asks for the time-out dialog.
     */
    private boolean isVisibleToUser;
    /*share with the activity*/
    ZwaveShareData shareData = ZwaveShareData.instance();
    /*set while a room power request is pending*/
    volatile boolean is_wait_power_progress_btn = false;
    /**
     * Delete mode flag flipped by the two remove buttons; while set, getView shows delete buttons
     * on every row but the last, and pressing one clears it again.
     */
    boolean remove_status = false;
    /**
     * Row last chosen for editing; context menu item 11 passes it to the settings page as the
     * position.
     */
    int now_selete_position;
    /**
     * Loading animation running on the clicked power button; non-null means the reply handler or
     * the timeout still has to stop it and put back a static drawable.
     */
    AnimationDrawable load_AnimationDrawable = null;
    /**
     * Power button whose drawable the reply handler restores; its tag carries the room id used as
     * the state map key.
     */
    Button power_btn_clicked;
    /**
     * Multilevel stage of a power command, waiting to be sent after the first stage's reply,
     * failure or time-out; null when nothing waits.
     */
    int[] send_room_cmd_multicast_data_for_multilevel = null;
    /**
     * Binary stage of a power command; send_zwave_cmd moves it into send_room_cmd_data and sets
     * this field back to null before the send starts.
     */
    int[] send_room_cmd_multicast_data_for_binary = null;
    /**
     * Count of busy-reply (reason 5) resends for the current power command; resends continue while
     * it is 5 or less, so at most six happen, and it goes back to 0 whenever a new stage is sent.
     */
    int resend_cmd_data = 0;
    Typeface font;
    /**
     * Copy of element 1 of the clicked room's state array; on a successful reply 1 stores {1, 1}
     * and shows the on drawable, any other value stores {0, 0} and shows the off drawable.
     */
    int power_button_on_off_status = 0;
    Button room_temp;
    Button room_lum;
    Button room_hum;
    RelativeLayout title_layout;
    LinearLayout room_half_screen_layout;

    /*
     * allControlLoadShowing : set while the loading animation of a room power button is shown
    **/
    boolean allControlLoadShowing = false;
    /**
     * Localized name that replaces the room the service calls "unassigned"; read once in
     * onCreateView so handleSettingData does not need resources.
     */
    private String UNASSIGNED_STRING;

    /*sends the current z-wave command to the local service and handles the reply*/
    private class zwave_binery_on_off extends AsyncTask<String, Void, byte[]> {
        /**
         * Builds one request packet from the shared fields, sends it to the local service and
         * waits for a single reply. It returns the receive buffer, or null on time-out or socket
         * error. The packet is two magic bytes, two length bytes, then the entries, closed by
         * 0xFE.
         */
        @Override
        protected byte[] doInBackground(String... args) {
            DatagramSocket sock = null;
            String camid = args[0];

            try {
                is_setting = true;
                sock = new DatagramSocket();
                // A reply must arrive within 43 seconds; otherwise receive throws a
                // SocketTimeoutException, which is an InterruptedIOException, and the task returns
                // null.
                sock.setSoTimeout(43000);
                // ByteArrayList.list is a static buffer, so it is replaced here and the whole
                // packet is built in one pass from an empty list.
                ByteArrayList.list = new ArrayList<Byte>();
                ByteArrayList.list.add((byte) 0xAB); //magic id
                ByteArrayList.list.add((byte) 0xCD); //magic id
                ByteArrayList.list.add((byte) 0); //len MSB
                ByteArrayList.list.add((byte) 0); //len LSB
                ByteArrayList.list.add((byte) 0x02);
                ByteArrayList.add2(0xfd);
                ByteArrayList.add2(0x01, channel_number, 1);
                ByteArrayList.add2(0x02, camid); // UID
                ByteArrayList.add2(0x0e, Admin_data[0]);  //username
                ByteArrayList.add2(0x0f, Admin_data[1]);  //password

                Log.i(_TAG, "req_type = " + req_type[0]);
                // Tag 0xf8 carries the request type and tag 0xf9 the command body chosen by
                // send_zwave_cmd.
                ByteArrayList.add2(0xf8, req_type, req_type.length);
                ByteArrayList.add2(0xf9, send_room_cmd_data, send_room_cmd_data.length);
                ByteArrayList.list.add((byte) 0xFE);
                int pkt_len = ByteArrayList.list.size();
                // The length excludes the two magic bytes and the two length bytes: a 50-byte
                // packet gives data_len 46, so byte 2 becomes 0x00 and byte 3 becomes 0x2E.
                int data_len = pkt_len - 4;
                byte tmp_len_msb = (byte) (data_len >> 8);
                byte tmp_len_lsb = (byte) (data_len & 0x00FF);
                ByteArrayList.list.set(2, tmp_len_msb);
                ByteArrayList.list.set(3, tmp_len_lsb);
                byte[] msg = ByteArrayList.getByteArray();

                // the packet holds the account and password, so only its length is logged
                Log.i(_TAG, String.format("send data length = %d", pkt_len));

                try {
                    // The service is reached on the loopback address, port 6037.
                    InetAddress addr = InetAddress.getByName("127.0.0.1");
                    int serverPort = 6037;
                    DatagramPacket p = new DatagramPacket(msg, pkt_len, addr, serverPort);

                    try {
                        sock.send(p);
                        // The reply lands in a fresh 1 MiB buffer that is returned whole, not cut
                        // to the received size, so the parsers depend on the length fields inside
                        // the reply.
                        byte[] receive = new byte[1024 * 1024];
                        DatagramPacket rxPkt = new DatagramPacket(receive, receive.length);
                        sock.setReceiveBufferSize(1024 * 1024);
                        sock.receive(rxPkt);

                        // Closing here and clearing the reference keeps the finally block from
                        // closing the socket a second time.
                        sock.close();
                        sock = null;
                        return receive;
                    } catch (InterruptedIOException iioe) {
                        Log.i(_TAG, "b sock.receive timeout!!!");
                    } catch (IOException ie) {
                        Log.e(_TAG, "IOException, ie = " + ie.toString());
                    }
                } catch (UnknownHostException uhe) {
                    Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
                }
            } catch (SocketException e) {
                Log.e(_TAG, "SocketException = " + e.toString());
            } finally {
                if (sock != null) {
                    sock.close();
                }
            }
            return null;
        }

        /*handles the reply of the z-wave command*/
        @Override
        protected void onPostExecute(byte[] rxMsg) {
            // A null result means a time-out or socket error. Both dialogs close; a power command
            // with a multilevel stage still waiting sends that stage anyway, and any other case
            // clears both stages and lets selete_show_dialog_type show the failure alert for the
            // command type.
            if (null == rxMsg) {
                try {
                    if(null != custom_dialog) {
                        if (custom_dialog.isShowing()) {
                            custom_dialog.dismiss();
                        }
                    }
                    if(null != load_dialog) {
                        if (load_dialog.isShowing()) {
                            load_dialog.dismiss();
                        }
                    }

                } catch (NullPointerException e) {
                    Log.i(_TAG,e.toString());
                } catch (IllegalArgumentException e) {
                    Log.i(_TAG, e.toString());
                } catch (WindowManager.BadTokenException e) {
                    Log.i(_TAG, e.toString());
                }
                if ((22 == send_zwave_type)
                        && (null != send_room_cmd_multicast_data_for_multilevel)) {

                    send_room_cmd_data = send_room_cmd_multicast_data_for_multilevel;
                    send_room_cmd_multicast_data_for_multilevel = null;
                    resend_cmd_data = 0;
                    // A new task starts here, so the power request stays pending until that
                    // stage's reply or the 20-second timeout clears it.
                    new zwave_binery_on_off().execute(cd.camId);
                    Log.e("rinCatchLog", "~~~~~~~~~~~ send multi_level cmd Data ~~~~~~~~~");
                } else {
                    send_room_cmd_multicast_data_for_binary = null;
                    send_room_cmd_multicast_data_for_multilevel = null;
                    try {
                        allControlLoadShowing = false;
                        Log.i("MarloDebug", "selete_show_dialog_type: room setting" + send_zwave_type);
                        selete_show_dialog_type(send_zwave_type);
                    } catch (IllegalStateException e) {
                        Log.i("Kiwi", "IllegalStateException");
                    }

                }
            } else {
                // parseTranspMsg gives back a one-byte array with the header result, except for
                // reason 2, where it returns the 0xf9 payload. parseReply returns that single
                // byte, or 0 for a payload or null, so a reason-2 reply continues down the success
                // path after the failed node names are shown.
                byte[] brxMsg = parseTranspMsg(rxMsg);
                int failedReason = parseReply(brxMsg);
                Log.e("rinCatchLog", "failedReason = " + failedReason);
                if (null != load_dialog) {
                    if (load_dialog.isShowing()) {
                        load_dialog.dismiss();
                    }
                }

                // On success a waiting multilevel stage is sent before anything else, so the type
                // switch below runs only on the reply to the last stage.
                if (failedReason == 0) {

                    if (null != send_room_cmd_multicast_data_for_multilevel) {
                        send_room_cmd_data = send_room_cmd_multicast_data_for_multilevel;
                        send_room_cmd_multicast_data_for_binary = null;
                        send_room_cmd_multicast_data_for_multilevel = null;
                        resend_cmd_data = 0;
                        new zwave_binery_on_off().execute(cd.camId);
                    } else {
                        try {
                            if (custom_dialog != null) {
                                if (custom_dialog.isShowing()) {
                                    custom_dialog.dismiss();
                                }
                            }
                        } catch (NullPointerException e) {
                            Log.i(_TAG,e.toString());
                        } catch (IllegalArgumentException e) {
                            Log.i(_TAG,e.toString());
                        } catch (WindowManager.BadTokenException e) {
                            Log.i(_TAG,e.toString());
                        }

                        // The chained stage sends keep send_zwave_type, so it still names the
                        // command this reply answers.
                        switch (send_zwave_type) {
                            // Node list reply: parsed into a new ZwaveParseData and published
                            // through shareData, then the room list (type 19) is requested so rows
                            // are rebuilt against the new nodes.
                            case 5:
                                zData_get = new ZwaveParseData();
                                zData_get.Parse(rxMsg);
                                shareData.deviceData = zData_get;
                                first_node_count = listAdapter.count;
                                footerProgressBarLayout.setVisibility(View.GONE);
                                send_zwave_cmd(19);
                                break;
                            // After a room is added or removed or a node is added, the progress
                            // dialog shows again and the room list is fetched after 500 ms so the
                            // rows reflect the change.
                            case 13:
                            case 14:
                            case 15:
                                try {
                                    if (custom_dialog != null) {
                                        if (!custom_dialog.isShowing()) {
                                            custom_dialog.show();
                                        }
                                    }
                                } catch (NullPointerException e) {
                                    Log.i(_TAG,e.toString());
                                } catch (IllegalArgumentException e) {
                                    Log.i(_TAG,e.toString());
                                } catch (WindowManager.BadTokenException e) {
                                    Log.i(_TAG,e.toString());
                                }
                                handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        send_zwave_cmd(19);
                                    }
                                }, 500);
                                break;
                            // Type 18 only logs the first 100 bytes of the reply.
                            case 18: {
                                for (int data_p = 0; data_p < 100; data_p++) {
                                    Log.i(_TAG, String.format("receive data [%d] = 0x%x", data_p, rxMsg[data_p]));
                                }
                                break;
                            }
                            // Room list reply: ZwaveRoomInfoData parses it on its own thread, and
                            // the listener hands the result to mHandler with the Time_Out code,
                            // which runs handleSettingData on mHandler's thread. A parse with a
                            // nonzero failedReason changes nothing.
                            case 19:
                                zRoomData_get = new ZwaveRoomInfoData();
                                zRoomData_get.setRxMsg(rxMsg);
                                zRoomData_get.setRoomParseListener(new ZwaveRoomInfoData.RoomParseListener() {
                                    @Override
                                    public void onParseFinish(ArrayList<ZwaveRoomInfoData> parsedInfo) {
                                        if (zRoomData_get.failedReason == 0) {
                                            zRoomData_get.ZwaveRoomAllInfoDataArray = parsedInfo;

                                            // show the "unassigned" room with the localized name
                                            int zRoomCount = zRoomData_get.ZwaveRoomAllInfoDataArray.size();
                                            for (int roomIndex = 0; roomIndex < zRoomCount; roomIndex++) {
                                                if ((null != zRoomData_get.ZwaveRoomAllInfoDataArray.get(roomIndex).room_name)
                                                        && zRoomData_get.ZwaveRoomAllInfoDataArray.get(roomIndex).room_name.equalsIgnoreCase("unassigned")) {
                                                    zRoomData_get.ZwaveRoomAllInfoDataArray.get(roomIndex).room_name = getResources().getString(R.string.unassigned);
                                                    break;
                                                }
                                            }

                                            // The parsed list replaces shareData.roomData and
                                            // zRoomData_get already refers to it, so
                                            // handleSettingData sees the new rooms.
                                            shareData.roomData = zRoomData_get;
                                            mHandler.sendEmptyMessage(Time_Out);
                                        }
                                    }
                                });
                                Thread t = new Thread(zRoomData_get);
                                t.start();

                                break;
                            // Power reply: acts only while a power click is pending and both
                            // stages have been used up. It cancels the 20-second timeout, stops
                            // the loading animation, shows the drawable for
                            // power_button_on_off_status and stores that value in both slots of
                            // the room's state array.
                            case 22:
                                if (is_wait_power_progress_btn && send_room_cmd_multicast_data_for_binary == null &&
                                        send_room_cmd_multicast_data_for_multilevel == null) {
                                    allControlLoadShowing = false;
                                    if (null != handler) {
                                        // Removing the callbacks cancels the 20-second timeout as
                                        // long as handler still refers to the instance that posted
                                        // it.
                                        handler.removeCallbacksAndMessages(null);
                                        handler = null;
                                    }
                                    is_wait_power_progress_btn = false;

                                    if (null != load_AnimationDrawable) {
                                        load_AnimationDrawable.stop();
                                        load_AnimationDrawable = null;
                                        try {
                                            /*check the fragment of the application*/
                                            if (ZwaveRoomPage.this.isAdded()) {
                                                // Example: a click with element 0 at 1 sent on and
                                                // left power_button_on_off_status at 0, so the array
                                                // becomes {0, 0} and the next click sends off.
                                                if (1 == power_button_on_off_status) {
                                                    power_btn_clicked.setBackground(getResources().getDrawable(R.drawable.new_home_room_power_on));
                                                    // remember the power button state of this room
                                                    if (null != powerAlarmState_map) {
                                                        Integer[] powerAlarmBtnStateArray = new Integer[]{1, 1};
                                                        powerAlarmState_map.put(String.valueOf(power_btn_clicked.getTag()), powerAlarmBtnStateArray);
                                                    }
                                                    listAdapter.notifyDataSetChanged();
                                                } else {
                                                    power_btn_clicked.setBackground(getResources().getDrawable(R.drawable.new_home_room_power_off));
                                                    // remember the power button state of this room
                                                    if (null != powerAlarmState_map) {
                                                        Integer[] powerAlarmBtnStateArray = new Integer[]{0, 0};
                                                        powerAlarmState_map.put(String.valueOf(power_btn_clicked.getTag()), powerAlarmBtnStateArray);
                                                    }
                                                    listAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        } catch (IllegalStateException e) {
                                            Log.i(_TAG,e.toString());
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // Failure: parse_fail_code reads the reason byte from the raw reply. For a
                    // power command, reason 5 resends the same body after 500 ms while
                    // resend_cmd_data is 5 or less.
                    int fail_code = parse_fail_code(rxMsg);// the error code

                    if ((22 == send_zwave_type)
                            && ((5 >= resend_cmd_data) && (5 == fail_code))) {
                        // Example: the counter passes through 0 to 5, giving six resends; a
                        // seventh busy reply finds it at 6 and falls through to the branches
                        // below.
                        resend_cmd_data++;
                        handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new zwave_binery_on_off().execute(cd.camId);
                            }
                        }, 500);

                    } else if ((22 == send_zwave_type)
                            && (null != send_room_cmd_multicast_data_for_multilevel)) {
                        // A failed binary stage still lets the multilevel stage go out, so the
                        // room's multilevel nodes are switched even when the first stage fails.
                        send_room_cmd_data = send_room_cmd_multicast_data_for_multilevel;
                        send_room_cmd_multicast_data_for_multilevel = null;
                        resend_cmd_data = 0;
                        new zwave_binery_on_off().execute(cd.camId);
                        Log.i("Kiwi", "~~~~~~~~~~~ send multi_level cmd Data ~~~~~~~~~");
                    } else {
                        // Final failure: the dialogs close before any error alert is shown.
                        try {
                            if (load_dialog != null) {
                                if (load_dialog.isShowing()) {
                                    load_dialog.dismiss();
                                }
                            }

                            if (custom_dialog != null) {
                                if (custom_dialog.isShowing()) {
                                    custom_dialog.dismiss();
                                }
                            }
                        } catch (NullPointerException e) {
                            Log.i(_TAG,e.toString());
                        } catch (IllegalArgumentException e) {
                            Log.i(_TAG,e.toString());
                        } catch (WindowManager.BadTokenException e) {
                            Log.i(_TAG,e.toString());
                        }

                        Log.i("MarloDebug", "onPostExecute: room getUserVisibleHint() = " + getUserVisibleHint());

                        // Off screen, only a power command that failed with reason 3 asks for the
                        // time-out alert, and selete_show_dialog_type itself returns early when
                        // the fragment is not visible.
                        if (!isVisibleToUser) {
                            if ((22 == send_zwave_type) && (3 == fail_code)) {
                                selete_show_dialog_type(fail_code);
                            }
                        } else {
                            // On screen, the alert for the command type comes first, then a second
                            // alert naming the reason; reasons other than 1 to 5 and 26 return
                            // without that second alert.
                            try {
                                allControlLoadShowing = false;
                                Log.i("MarloDebug", "selete_show_dialog_type: " + send_zwave_type);
                                selete_show_dialog_type(send_zwave_type);
                            } catch (IllegalStateException e) {
                                Log.i(_TAG, "IllegalStateException");
                            }
                            Log.i("Kiwi", "fail_code = " + fail_code);

                            // error code display
                            int errId;
                            switch (fail_code) {
                                case 1:
                                    errId = R.string.zwave_exceeded_the_maximum_number_of_node;
                                    break;
                                // Reason 2 also ends the pending power click and puts back a
                                // static drawable, because the power branch of the success path
                                // will not run for this reply.
                                case 2:
                                    errId = R.string.zwave_operation_failed;
                                    is_wait_power_progress_btn = false;
                                    if (null != load_AnimationDrawable) {
                                        load_AnimationDrawable.stop();
                                        load_AnimationDrawable = null;
                                        try {
                                            if (ZwaveRoomPage.this.isAdded()) {
                                                if (1 == power_button_on_off_status) {
                                                    power_btn_clicked.setBackground(getResources().getDrawable(R.drawable.new_home_room_power_on));
                                                } else {
                                                    power_btn_clicked.setBackground(getResources().getDrawable(R.drawable.new_home_room_power_off));
                                                }
                                            }
                                        } catch (IllegalStateException e) {
                                            Log.i(_TAG,e.toString());
                                        }
                                    }
                                    break;
                                case 3:
                                    errId = R.string.zwave_time_out;
                                    break;
                                case 4:
                                    errId = R.string.zwave_not_exist;
                                    break;
                                case 5:
                                    errId = R.string.zwave_comfilicted_processing;
                                    break;
                                // Reason 26 shows the user-name error; pressing OK clears the
                                // stored account, so the next set command asks for credentials
                                // again.
                                case 26:
                                    errId = R.string.usernameerror;
                                    break;
                                default:
                                    return;
                            }
                            try {
                                AlertDialog alert_dialog = new AlertDialogiOSLike(v_rPage.getContext())
                                        .setTitle(errId)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                if (26 == fail_code) {
                                                    Admin_data[0] = null;
                                                }
                                            }
                                        }).create();
                                alert_dialog.show();
                            } catch (WindowManager.BadTokenException e) {
                                Log.i(_TAG, e.toString());
                            } catch (NullPointerException e) {
                                Log.i(_TAG, e.toString());
                            } catch (IllegalArgumentException e) {
                                Log.i(_TAG, e.toString());
                            }
                        }

                    }
                }
            }
        }

        /**
         * Returns the value of the first 0xf9 entry when checkByteHeader reports 2, otherwise a
         * one-byte array holding the header result; a reason-2 reply with no 0xf9 byte gives null.
         * The scan moves one byte at a time and the byte after 0xf9 is the value length. Example:
         * f9 03 0a 0b 0c yields {0x0a, 0x0b, 0x0c}.
         */
        byte[] parseTranspMsg(byte[] msg) {
            byte ret;
            byte[] rxbyte_data = null;

            ret = (byte) checkByteHeader(msg);

            if (ret == 2) {
                for (int i = 0; i < msg.length; ) {
                    if (0xf9 == Utility.toUnsigned(msg[i])) {
                        int len = Utility.toUnsigned(msg[i + 1]);
                        rxbyte_data = new byte[len];
                        String s = "";

                        for (int j = (i + 2); j < (i + 2 + len); j++) {
                            rxbyte_data[j - (i + 2)] = msg[j];
                            // The hex dump puts a line break after the bytes at index 10, 20 and
                            // so on, and a tab after every other byte.
                            if (((j - (i + 2)) % 10 == 0) && ((j - (i + 2)) != 0)) {
                                s += String.format("%x\n", rxbyte_data[j - (i + 2)]);
                            } else {
                                s += String.format("%x\t", rxbyte_data[j - (i + 2)]);
                            }
                        }

                        Log.e("rinCatchLog", s);

                        break;
                    } else {
                        i++;
                    }
                }
            } else {
                byte[] rxbyte_msg = new byte[1];
                rxbyte_msg[0] = ret;
                return rxbyte_msg;
            }

            return rxbyte_data;
        }

        /**
         * Checks the reply header and walks its entries. It returns -1 for wrong magic bytes, -2
         * when byte 6 is not 1, -3 when byte 5 is not 0xfe, 0 when the response code is 0 or a
         * nonzero 0x66 length was seen, and otherwise the reason from tag 0x0A, or 1 if no reason
         * was given. Entries from index 6 are tag, length byte, value, read while the index is
         * below the length in bytes 2 and 3.
         */
        int checkByteHeader(byte[] pkt) {
            byte failedReason; //0=no reason
            if (pkt[0] != (byte) 0xab || pkt[1] != (byte) 0xcd) {
                Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
                failedReason = -1;
            } else {
                if (1 != pkt[6]) {
                    Log.e(_TAG, String.format("message format version %d incorrect", pkt[6]));
                    failedReason = -2;
                } else {
                    int rep_op = Utility.toUnsigned(pkt[5]);
                    if (0xfe != rep_op) {
                        Log.e(_TAG, String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5], 0xfe));
                        failedReason = -3;
                    } else {
                        int len = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
                        failedReason = 1;
                        byte responseCode = 1;
                        byte modelID = 0;

                        int next_value_len = 0;

                        for (int i = 6; i < len; ) {

                            // A single zero byte at the start of an entry is skipped as padding
                            // before the tag is read.
                            if (((byte) 0x00 == pkt[i])) {
                                i++;
                            }
                            switch (pkt[i]) {
                                case (byte) 0x09:
                                    responseCode = pkt[i + 2];

                                    break;
                                case (byte) 0x0A:
                                    /*failed reason*/
                                    failedReason = pkt[i + 2];
                                    break;
                                // Tag 0x66 carries a two-byte big-endian length; any nonzero value
                                // makes the reply count as a success below, whatever the response
                                // code says.
                                case (byte) 0x66:
                                    next_value_len = (Utility.toUnsigned(pkt[i + 2]) << 8) + Utility.toUnsigned(pkt[i + 3]);
                                    Log.i("ZwaveRoomPage", "next_value_len" + next_value_len);
                                    break;
                                default:
                                    Log.e("rinCatchLog", String.format("0x%x", pkt[i]));
                                    break;
                            }

                            // Example: tag 0x0A with length byte 1 and value 3 sets the reason to
                            // 3 and moves the index by 3 to the next tag.
                            i += Utility.toUnsigned(pkt[i + 1]) + 2;
                        }

                        if (0 != next_value_len) {
                            failedReason = 0;
                            responseCode = 0;
                        }

                        Log.d(_TAG, "Parse done!");

                        if (0 != responseCode) {
                            Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
                            Log.e("rinCatchLog", "header checked ok");
                        } else {
                            Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
                            Log.e("rinCatchLog", "header checked ok");
                            failedReason = 0;
                        }
                    }
                }
            }

            return failedReason;
        }

        /**
         * Reads the result from parseTranspMsg's output: a one-byte array returns its value, null
         * returns 0, and a longer payload is walked as entries of tag, one skipped byte, length
         * byte and value, after which 0 is returned. Tag 0xec lists node ids whose names from
         * zData_get are shown in a failure dialog.
         */
        int parseReply(byte[] pkt) {
            byte ret = 0;

            if (null != pkt) {
                if (1 == pkt.length) {
                    ret = pkt[0];
                } else {
                    int len = pkt.length;

                    for (int i = 0; i < len; ) {

                        if (((byte) 0x00 == pkt[i])) {
                            i++;
                        }
                        switch (pkt[i]) {
                            case (byte) 0xec:
                                /*list of the failed node ids*/
                                Log.e("rinCatchLog", "go length =" + pkt[i + 2]);
                                // Example: ec 00 02 07 09 names nodes 7 and 9, and the index then
                                // moves on by 2 + 3 = 5.
                                int n = pkt[i + 2];
                                ArrayList<Integer> fail_node_array = new ArrayList<Integer>();
                                for (int j = (i + 3); j < (i + 3 + n); j++) {
                                    Log.e("rinCatchLog", "failed node =" + pkt[j]);
                                    fail_node_array.add((int) pkt[j]);

                                }
                                String names = "";
                                // Names follow the order of the cached node list, one per line,
                                // and ids not in that list are left out.
                                int allNodeSize = zData_get.ZwaveAllInfoDataArray.size();
                                for (int index = 0; index < allNodeSize; index++) {
                                    if (fail_node_array.contains(zData_get.ZwaveAllInfoDataArray.get(index).node_id)) {
                                        names += (zData_get.ZwaveAllInfoDataArray.get(index).node_name + "\n");
                                    }
                                }
                                MsgDialog md = new MsgDialog(v_rPage.getContext(), R.string.zwave_operation_failed, names, false, R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                });
                                md.Show();
                                break;
                            default:
                                Log.e("rinCatchLog", String.format("0x%x", pkt[i]));
                                break;
                        }
                        i += Utility.toUnsigned(pkt[i + 2]) + 3;

                    }
                }
            }
            return ret;
        }
    }

    /**
     * Built with the Looper of the thread that constructs the fragment; a Time_Out message
     * rebuilds the rows through handleSettingData and any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case Time_Out:
                    handleSettingData();
                    break;
                default:
                    break;
            }
        }
    };


    /*the toast for prompt*/
    void showToast(CharSequence msg) {
        Toast.makeText(v_rPage.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the page: registers the activity with ControlProcess, creates the progress and
     * loading dialogs, copies the stored account from NewHomeMainPage.cd, wires the buttons and
     * the list, and fills the rows at once if shareData already holds a room list.
     * powerAlarmState_map is cleared here and reloaded by handleSettingData, and getView reads it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle svaeInstanceState) {
        ControlProcess.getInstance().addActivity(getActivity());

        font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        v_rPage = inflater.inflate(R.layout.zwave_room_view, container, false);
        Typeface mFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        ViewGroup root = (ViewGroup) v_rPage.findViewById(R.id.relayout);
        shareData.setFont(root, mFont);
        custom_dialog = CustomProgressDialog.createDialog(v_rPage.getContext());
        // loading dialog shown while an on/off request is running
        load_dialog = CustomProgressDialog.createLoadingDialog(v_rPage.getContext());
        load_dialog.setCancelable(false);

        ZwaveInfoList.zwave_exist[1] = 1;

        selete_room = true;

        textView1 = (TextView) v_rPage.findViewById(R.id.textView1);
        textView1.setTypeface(font);
        // cd refers to the camera record held by NewHomeMainPage until onActivityResult replaces
        // it, so the credentials written into it later change that record.
        cd = NewHomeMainPage.cd;
        Admin_data[0] = cd.save_account;  // save the account
        Admin_data[1] = cd.save_password; // save the password

        // hide the title bar in half screen mode
        title_layout = (RelativeLayout) v_rPage.findViewById(R.id.buttonlayout);
        room_half_screen_layout = (LinearLayout) v_rPage.findViewById(R.id.room_half_screen_layout);
        if (NewHomeMainPage.show_room_title == false) {
            title_layout.setVisibility(View.GONE);
            room_half_screen_layout.setVisibility(View.VISIBLE);
        }
        View v_playback = inflater.inflate(R.layout.local_playback_more, null);
        powerAlarmState_map = null;
        setAddRoomButton();
        setRemoveRoomButton();
        setBackButton();
        setRemoveAllRoomButton();
        setRemoveRoomButtonforedHalfScreen();
        setAddRoomButtonforedHalfScreen();
        footerProgressBarLayout = (LinearLayout) v_playback.findViewById(R.id.linearlayout);
        footerProgressBarLayout.setVisibility(View.INVISIBLE);
        list = (ListView) v_rPage.findViewById(android.R.id.list);
        list.setAdapter(listAdapter);
        list.setOnScrollListener(this);

        // Read once so handleSettingData can rename the "unassigned" room without touching
        // resources.
        UNASSIGNED_STRING = getResources().getString(R.string.unassigned);

        zData_get = shareData.deviceData;

        zRoomData_get = shareData.roomData;

        // Rows are built now only if a room list is already shared; otherwise they wait for a type
        // 19 reply.
        if (null != zRoomData_get.ZwaveRoomAllInfoDataArray) {

            handleSettingData();
        }
        return v_rPage;
    }


    /*Add the button listener for removing all nodes*/
    private void setRemoveAllRoomButton() {
        Button remove_all_btn = (Button) v_rPage.findViewById(R.id.remove_all_bt);
        // The button is hidden, so its listener cannot be reached from the screen.
        remove_all_btn.setVisibility(View.GONE);
        remove_all_btn.setSelected(true);
        remove_all_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send_zwave_cmd(6);
                Toast.makeText(v_rPage.getContext(), "Bye! All Node!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*Set the button for the back operation*/
    private void setBackButton() {
        Button cancel_btn = (Button) v_rPage.findViewById(R.id.zwave_back);
        cancel_btn.setSelected(true);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before leaving, the entered account is kept in cd only when save_admin is 1 and
                // cleared otherwise; when no account was entered, cd keeps what it had.
                bundle = new Bundle();
                if (Admin_data[0] != null) {
                    if (1 == cd.save_admin) {
                        cd.save_account = Admin_data[0];
                        cd.save_password = Admin_data[1];
                    } else {
                        cd.save_account = "";
                        cd.save_password = "";
                    }
                }

                // Cancels retries, refreshes and timeouts still queued on the current handler so
                // they do not run after the page closes.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }

                bundle.putSerializable("CameraData", (Serializable) cd);

                Intent zw_intent = new Intent();
                zw_intent.putExtras(bundle);
                try {
                    getActivity().setResult(Activity.RESULT_OK, zw_intent);
                    getActivity().onBackPressed();
                } catch (NullPointerException e) {
                    Log.i(_TAG, e.toString());
                }
            }
        });
    }

    /**
     * Toggles delete mode for the full-screen layout and redraws the rows so getView shows or
     * hides the delete buttons; presses are ignored while a power request is pending.
     */
    private void setRemoveRoomButton() {
        Button remove_room_btn = (Button) v_rPage.findViewById(R.id.zwave_remove_room);
        /*toggle the remove mode*/
        remove_room_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!is_wait_power_progress_btn) {
                    if (!remove_status) {
                        remove_status = true;
                    } else {
                        remove_status = false;
                    }
                    listAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    // Same as setRemoveRoomButton, for the half screen layout
    private void setRemoveRoomButtonforedHalfScreen() {
        // Same toggle, wired to the half-screen layout's remove button.
        Button remove_room_btn = (Button) v_rPage.findViewById(R.id.remove_room_half_screen);
        /*toggle the remove mode*/
        remove_room_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!is_wait_power_progress_btn) {
                    if (!remove_status) {
                        remove_status = true;
                    } else {
                        remove_status = false;
                    }
                    listAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Opens the room name prompt, or the maximum-rooms alert once the list holds 21 rows including
     * the default room; below that limit a press does nothing while a power request is pending.
     */
    private void setAddRoomButton() {
        Button add_room_btn = (Button) v_rPage.findViewById(R.id.zwave_add_room);
        add_room_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ((null != listAdapter) && (21 == listAdapter.count)) {
                    onCreateDialog(ADD_ROOM_MAX_ERROR).show();
                } else {
                    if(!is_wait_power_progress_btn) {
                        onCreateDialog(ADD_ROOM_NAME).show();
                    }
                }
            }
        });
    }

    /**
     * Same behaviour for the half-screen add button.
     */
    private void setAddRoomButtonforedHalfScreen() {
        Button add_room_btn = (Button) v_rPage.findViewById(R.id.add_room_half_screen);
        add_room_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ((null != listAdapter) && (21 == listAdapter.count)) {
                    onCreateDialog(ADD_ROOM_MAX_ERROR).show();
                } else {
                    if(!is_wait_power_progress_btn) {
                        onCreateDialog(ADD_ROOM_NAME).show();
                    }
                }
            }
        });
    }

    /*Set the luminance button of the room*/
    private void setRoomLuminace(View view, final ZwaveRoomInfoData roomData, String[] roomSensorArray) {
        Button roomLum = (Button) view.findViewById(R.id.room_lum);
        roomLum.setTypeface(font);
        // Set listener to make sensors chart
        roomLum.setOnClickListener(new RoomSensorRecordListener(
                GetZwaveHistoryRecordTask.SensorType.LUMINANCE, roomSensorArray, roomData));

        // Index 4 is the luminance value and index 5 its unit; the literal text "null" hides the
        // button, and only the value is shown.
        if (roomSensorArray[4].equalsIgnoreCase("null")) {
            roomLum.setVisibility(View.INVISIBLE);
        } else {
            String lumDegree = roomSensorArray[4];
            String lumUnit = roomSensorArray[5];
            roomLum.setText(lumDegree);
        }
    }

    /*Set the humidity button of the room*/
    private void setRoomHumidity(View view, final ZwaveRoomInfoData roomData, String[] roomSensorArray) {
        Button roomHum = (Button) view.findViewById(R.id.room_hum);
        roomHum.setTypeface(font);
        // Set listener to make sensors chart
        roomHum.setOnClickListener(new RoomSensorRecordListener(
                GetZwaveHistoryRecordTask.SensorType.HUMIDITY, roomSensorArray, roomData));

        // Indexes 2 and 3 hold the humidity value and unit; the literal text "null" hides the
        // button.
        if (roomSensorArray[2].equalsIgnoreCase("null")) {
            roomHum.setVisibility(View.INVISIBLE);
        } else {
            String humDegree = roomSensorArray[2];
            String humUnit = roomSensorArray[3];
            roomHum.setText(humDegree);
        }
    }

    /*set the tempurature for the room*/
    private void setRoomTemperatureBtn(View view, final ZwaveRoomInfoData roomData, final String[] roomSensorArray) {
        Button roomTemp = (Button) view.findViewById(R.id.room_temp);
        roomTemp.setTypeface(font);
        // Set listener to make sensors chart
        roomTemp.setOnClickListener(new RoomSensorRecordListener(
                GetZwaveHistoryRecordTask.SensorType.TEMPERATURE, roomSensorArray, roomData));

        // Indexes 0 and 1 hold the temperature value and unit; the literal text "null" hides the
        // button.
        if (roomSensorArray[0].equalsIgnoreCase("null")) {
            roomTemp.setVisibility(View.INVISIBLE);
        } else {
            String temperDegree = roomSensorArray[0];
            String temperUnit = roomSensorArray[1];

            // the background shows the C or F unit
            if (1 == cd.temperature_scale_is_Celsius) {
                roomTemp.setBackgroundResource(R.drawable.new_home_room_c);
            } else {
                roomTemp.setBackgroundResource(R.drawable.new_home_room_f);
            }

            // A Fahrenheit reading is shown in Celsius when cd asks for Celsius: 77 gives (77 -
            // 32) * 5 / 9 = 25, and the int cast drops any fraction.
            if (temperUnit.equals("°F") && (cd.temperature_scale_is_Celsius == 1)) {
                temperUnit = "°C";
                double temp_register = Integer.parseInt(temperDegree);
                temp_register = (temp_register - 32) * 5 / 9;
                temperDegree = new Integer((int) temp_register).toString();
            }
            // A Celsius reading is shown in Fahrenheit when cd asks for Fahrenheit: 25 gives 9 *
            // 25 / 5 + 32 = 77. This branch needs scale 0, so a value converted above is never
            // converted back.
            if (temperUnit.equals("°C") && (cd.temperature_scale_is_Celsius == 0)) {
                double temp_register = Integer.parseInt(temperDegree);

                temp_register = (9 * temp_register / 5) + 32;
                temperDegree = new Integer((int) temp_register).toString();
            }
            roomTemp.setText(temperDegree);
        }
    }

    /*Opens the history chart of a room sensor*/
    public class RoomSensorRecordListener implements View.OnClickListener {
        private final ZwaveRoomInfoData roomData;
        private final String[] mRoomSensorArray;
        private final GetZwaveHistoryRecordTask.SensorType mSensor;

        public RoomSensorRecordListener(GetZwaveHistoryRecordTask.SensorType sensorType,
                                        String[] roomSensorArray, ZwaveRoomInfoData roomData) {
            this.roomData = roomData;
            mRoomSensorArray = roomSensorArray;
            mSensor = sensorType;
        }

        /**
         * Shows the progress dialog and fetches the history for this sensor and room. On success
         * the records and the sensor array are put into ZwaveShareData for RoomSensorChart, which
         * gets the room id, name and camera record as extras; on error the dialog just closes.
         */
        @Override
        public void onClick(View v) {
            custom_dialog.show();
            GetZwaveHistoryRecordTask recordTask = new GetZwaveHistoryRecordTask(mSensor, roomData.room_id,
                    new GetZwaveHistoryRecordTask.Callback() {
                        @Override
                        public void onComplete(ZwaveHistoryRecordsData recordsData) {
                            custom_dialog.dismiss();
                            Intent intent = new Intent();
                            intent.setClass(getContext(), RoomSensorChart.class);
                            Bundle bundle = new Bundle();

                            ZwaveShareData.instance().setHistoryRecordData(recordsData);
                            ZwaveShareData.instance().setRoomSensorArray(mRoomSensorArray);
                            bundle.putInt("RoomID", roomData.room_id);
                            bundle.putString("RoomName", roomData.room_name);
                            bundle.putSerializable("CameraData", cd);

                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                        @Override
                        public void onError(int failReason) {
                            custom_dialog.dismiss();
                        }
                    });
            recordTask.execute(cd);
        }
    }

    /*Get the power status*/
    private int getPowerBtnStatus(ZwaveRoomInfoData item_data, int powerBtnStatus) {
        // For each node of the room, its first status of class 0x26, 0x25 or 0x33 decides: a
        // curtain, alarm or buzzer status skips the node, otherwise its value becomes the result
        // and a positive value returns at once. With no qualifying node the passed status comes
        // back; with all zero the last one does. Example: values 0 and 99 give 99.
        for (int room_node_id : item_data.room_node_id) {
            for (ZwaveAllInfoData tempData : zData_get.ZwaveAllInfoDataArray) {
                if (tempData.node_id == room_node_id) {
                    for (ZwaveAllInfoData.CmdStatus cmdData : tempData.cmd_Status_list) {
                        if ((cmdData.cmd_class == 0x26) || (cmdData.cmd_class == 0x25) || (cmdData.cmd_class == 0x33)) {
                            if ((1 == cmdData.support_curtain) || (1 == cmdData.support_alarm) || (1 == cmdData.support_buzzer)) {
                                break;
                            }

                            powerBtnStatus = cmdData.cmd_on_off_status;
                            if (powerBtnStatus > 0)
                                return powerBtnStatus;

                            break;
                        }
                    }

                    // Each room node id is matched against the first node entry with that id only.
                    break;
                }
            }
        }

        return powerBtnStatus;
    }

    /*Update the cached on/off status of the switches in the room*/
    private void changeZdataPowerStatus(ZwaveRoomInfoData item_data, boolean power_status) {
        // Writes the expected result into the cached node list before the command is sent, so rows
        // redrawn during the request already show it: on sets 99 for classes 0x26 and 0x33 and 255
        // for 0x25, off sets 0. Only the first matching status of each node changes, and here only
        // support_curtain makes a node keep its value.
        for (int room_node_id : item_data.room_node_id) {
            for (ZwaveAllInfoData tempData : zData_get.ZwaveAllInfoDataArray) {
                if (tempData.node_id == room_node_id) {
                    for (ZwaveAllInfoData.CmdStatus cmdData : tempData.cmd_Status_list) {
                        if ((cmdData.cmd_class == 0x26) || (cmdData.cmd_class == 0x25) || (cmdData.cmd_class == 0x33)) {
                            if (1 == cmdData.support_curtain) {
                                break;
                            }

                            if (power_status) {
                                if ((cmdData.cmd_class == 0x26) || (cmdData.cmd_class == 0x33)) {
                                    cmdData.cmd_on_off_status = 99;
                                } else if (cmdData.cmd_class == 0x25) {
                                    cmdData.cmd_on_off_status = 255;
                                }
                            } else {
                                cmdData.cmd_on_off_status = 0;
                            }


                            break;
                        }
                    }

                    break;
                }
            }
        }

    }

    /**
     * The row count is the count field, set by handleSettingData and onActivityResult instead of
     * being read from the room list, so it must be updated whenever zRoomData_get changes size;
     * getItem and getItemId just return the position.
     */
    class ListAdapter extends BaseAdapter {

        int count = 0;

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parentView) {
            // Inflates a new row on each call without reusing convertView, then binds the name,
            // delete mode, sensor buttons, power button, color button and click handlers for the
            // room at this position.
            LayoutInflater inflater = LayoutInflater.from(v_rPage.getContext());
            View view = inflater.inflate(R.layout.zwave_room_item_ui, null);
            Typeface mFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
            ViewGroup root = (ViewGroup) view.findViewById(R.id.RelativeLayout1);
            shareData.setFont(root, mFont);

            ImageView view1 = (ImageView) view.findViewById(R.id.zwave_info_icon);
            ImageView forware_image = (ImageView) view.findViewById(R.id.forware_image);
            TextView listname = (TextView) view.findViewById(R.id.zwave_room_name);
            listname.setTypeface(font);
            final Button edit_bt = (Button) view.findViewById(R.id.delete_img);
            // In delete mode the delete button replaces the forward arrow; outside it the arrow
            // shows and the button is hidden.
            if (remove_status) {
                // the last room has no delete button
                if ((room_count > 0) && ((room_count - 1) != position)) {
                    edit_bt.setVisibility(View.VISIBLE);
                    forware_image.setVisibility(View.INVISIBLE);
                    edit_bt.setBackgroundResource(R.drawable.new_home_delete_cube);
                    edit_bt.setText(R.string.d_delete);
                }
            } else {
                edit_bt.setVisibility(View.INVISIBLE);
                forware_image.setVisibility(View.VISIBLE);
                edit_bt.setBackgroundResource(R.drawable.ic_forward_arrow);
                edit_bt.setText("");
            }

            // Both the row and its delete button are registered, so a long press on either asks
            // onCreateContextMenu for a menu.
            ZwaveRoomPage.this.registerForContextMenu(view);
            ZwaveRoomPage.this.registerForContextMenu(edit_bt);
            final ZwaveRoomInfoData item_data = zRoomData_get.ZwaveRoomAllInfoDataArray.get(position);

            Log.i("MarloDebug", "getView: notify");
            listname.setText(item_data.room_name);

            // The room's state array is looked up by its id as a string; a missing entry is
            // created as {1, 1} and stored, and an existing one has element 1 reset to element 0,
            // ending any opposite value left by an earlier click.
            String item_data_hashstr = "" + item_data.room_id;
            Integer[] item_data_hashInteger = powerAlarmState_map.get(item_data_hashstr);
            int powerBtnStatus;
            if (item_data_hashInteger == null) {
                java.lang.Integer[] saveInteger = {1, 1};
                powerBtnStatus = 1;
                item_data_hashInteger = saveInteger;
                item_data_hashInteger[1] = item_data_hashInteger[0];
                Log.e("Jordan", "null powerBtnStatus=" + powerBtnStatus + " ,room:" + item_data.room_name);
                powerAlarmState_map.put(item_data_hashstr, saveInteger);
            } else {
                powerBtnStatus = item_data_hashInteger[1] = item_data_hashInteger[0];
                Log.e("Jordan", "else powerBtnStatus=" + powerBtnStatus + " ,Array[1]:" + item_data_hashInteger[1] + " ,room:" + item_data.room_name);
            }

            // Element 0 is forced to 0 or 1: any value other than 1 becomes 0.
            if (1 == powerBtnStatus) {
                powerBtnStatus = item_data_hashInteger[0] = 1;
            } else {
                powerBtnStatus = item_data_hashInteger[0] = 0;
            }
            // Every row bind writes the whole shareData.nodeID_map to preferences.
            writeSettingsToFile();

            // Example: with only a temperature node reporting 23 in °C the string is
            // "23,°C,null,null,null,null", and its six fields feed the three sensor buttons by
            // index.
            String sensor_data_str = getSensorValueForSingleRoom(item_data);
            String[] roomSensorArray = sensor_data_str.split(",");
            setRoomTemperatureBtn(view, item_data, roomSensorArray);
            setRoomHumidity(view, item_data, roomSensorArray);
            setRoomLuminace(view, item_data, roomSensorArray);

            Button power_btn = (Button) view.findViewById(R.id.room_power);

            // -1 hides the power button; 1 keeps element 0 as set above and saves again. The
            // drawable then follows the node values, not element 0: any positive value from
            // getPowerBtnStatus shows the on image.
            int checkPowerBtnStaus = checkPowerBtnStaus(item_data, powerBtnStatus);
            if (-1 == checkPowerBtnStaus) {
                power_btn.setVisibility(View.INVISIBLE);

            } else if (1 == checkPowerBtnStaus) {
                if (1 == powerBtnStatus) {
                    powerBtnStatus = item_data_hashInteger[0] = 1;
                } else {
                    powerBtnStatus = item_data_hashInteger[0] = 0;
                }
                writeSettingsToFile();
            }
            powerBtnStatus = getPowerBtnStatus(item_data, powerBtnStatus);
            if (0 < powerBtnStatus) {
                power_btn.setBackgroundResource(R.drawable.new_home_room_power_on);
            } else {
                power_btn.setBackgroundResource(R.drawable.new_home_room_power_off);
            }
            Log.i("MarloDebug", "getView: powerBtnStatus = " + powerBtnStatus);

            // The color button appears when any node in the room has a status with
            // support_colorful 1, and it looks on when the last such node's colorful power is
            // nonzero or the room's power value is positive.
            boolean isShowColorBtn = false;
            boolean isColorOn = false;
            for (int nodeId : item_data.room_node_id) {
                for (ZwaveAllInfoData tempData : zData_get.ZwaveAllInfoDataArray) {
                    if (tempData.node_id == nodeId) {

                        for (ZwaveAllInfoData.CmdStatus cmdData : tempData.cmd_Status_list) {
                            if (1 == cmdData.support_colorful) {
                                if (0 == tempData.colorful_power_on_off_status) {
                                    isColorOn = false;
                                } else {
                                    isColorOn = true;
                                }
                                isShowColorBtn = true;
                            }
                        }

                    }
                }
            }

            Button colorPickerBtn  = (Button)view.findViewById(R.id.colorPicker);
            if(isShowColorBtn){
                if(isColorOn || powerBtnStatus > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        colorPickerBtn.setBackground(getResources().getDrawable(R.drawable.zwave_scene_list_colorful, null));
                    }else{
                        colorPickerBtn.setBackground(getResources().getDrawable(R.drawable.zwave_scene_list_colorful));
                    }
                }else{
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        colorPickerBtn.setBackground(getResources().getDrawable(R.drawable.zwave_scene_list_colorful_off, null));
                    }else{
                        colorPickerBtn.setBackground(getResources().getDrawable(R.drawable.zwave_scene_list_colorful_off));
                    }
                }
                colorPickerBtn.setVisibility(View.VISIBLE);
                colorPickerBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker gets the camera, node and room data plus this room's id; its
                        // callbacks drive the progress dialog, and a success redraws the rows.
                        ColorPickerDialog colorDialog = new ColorPickerDialog(getActivity(), cd, zData_get,zRoomData_get, new ColorPickerDialog.CallBack() {
                            @Override
                            public void onReqSend() {
                                custom_dialog.show();
                            }

                            @Override
                            public void onReqSuccess() {
                                custom_dialog.dismiss();
                                listAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onReqFail(int failReason) {
                                custom_dialog.dismiss();
                            }
                        });
                        colorDialog.createColorPickerDialog();
                        colorDialog.setRoomId(item_data.room_id);
                        colorDialog.show();
                    }
                });
            }
            /* the power button switches all switches of the room on or off */
            final Integer[] powerAlarmBtnStateArray = item_data_hashInteger;

            power_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click is ignored while another power request is pending. Otherwise it
                    // marks the request pending, shows the loading dialog and animation, sets
                    // element 1 to the opposite of element 0, and sends the value element 0
                    // selects through changePowerSwitchStatus, where 1 sends on to the room's
                    // plain switches.
                    if (is_wait_power_progress_btn == false) { // ignore clicks while a power request is pending
                        allControlLoadShowing = true;
                        is_wait_power_progress_btn = true;
                        if (null != load_dialog) {
                            if (!load_dialog.isShowing()) {
                                load_dialog.show();
                            }
                        }

                        try {
                            // Example: element 0 is 1, so element 1 becomes 0, the on loading
                            // animation starts, and power_button_on_off_status later holds 0.
                            if (1 == powerAlarmBtnStateArray[0]) {
                                powerAlarmBtnStateArray[1] = 0;
                                power_btn.setBackground(getResources().getDrawable(R.drawable.new_home_room_power_on_loading_anim));//Start animation
                                load_AnimationDrawable = (AnimationDrawable) power_btn.getBackground();
                                load_AnimationDrawable.start();
                            } else {
                                powerAlarmBtnStateArray[1] = 1;
                                power_btn.setBackground(getResources().getDrawable(R.drawable.new_home_room_power_off_loading_anim));//Start animation
                                load_AnimationDrawable = (AnimationDrawable) power_btn.getBackground();
                                load_AnimationDrawable.start();
                            }
                        } catch (IllegalStateException e) {
                            Log.i(_TAG, e.toString());
                        }


                        Log.e(_TAG, "powerAlarmBtnStateArray[0] = " + String.valueOf(powerAlarmBtnStateArray[0]));
                        // When the room has no plain switch nothing is sent, and only the
                        // 20-second timeout below clears the pending state.
                        changePowerSwitchStatus(item_data, (1 == powerAlarmBtnStateArray[0]));

                        // The tag carries the room id that the reply handler uses as the map key.
                        power_btn.setTag(item_data.room_id);

                        // restores the button if no reply arrives within 20 seconds
                        if (null != handler) {
                            handler.removeCallbacksAndMessages(null);
                            handler = null;
                        }
                        // Earlier tasks queued on handler are removed before a new instance posts
                        // the timeout; when it fires it clears the pending flags and both stages
                        // and picks the static drawable from element 0.
                        handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                is_wait_power_progress_btn = false;
                                send_room_cmd_multicast_data_for_binary = null;
                                send_room_cmd_multicast_data_for_multilevel = null;
                                resend_cmd_data = 0;
                                if (null != load_dialog) {
                                    if (load_dialog.isShowing()) {
                                        load_dialog.dismiss();
                                    }
                                }
                                if (null != load_AnimationDrawable) {
                                    load_AnimationDrawable.stop();
                                    load_AnimationDrawable = null;
                                    try {
                                        if (1 == powerAlarmBtnStateArray[0]) {
                                            power_btn.setBackground(getResources().getDrawable(R.drawable.new_home_room_power_on));
                                        } else {
                                            power_btn.setBackground(getResources().getDrawable(R.drawable.new_home_room_power_off));
                                        }
                                    } catch (IllegalStateException e) {
                                    }
                                }
                                allControlLoadShowing = false;
                            }
                        }, 20000);

                        // Saves the changed element 1 and keeps the value and the button for the
                        // reply handler.
                        writeSettingsToFile();
                        power_button_on_off_status = powerAlarmBtnStateArray[1];
                        power_btn_clicked = power_btn;
                    }
                }
            });


            // The arrow and a plain row click open the same settings page: the default room in the
            // last row uses request code 12 and resets selete_position, other rows use 13 and
            // store the row in now_selete_position.
            forware_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (null != handler) {
                        handler.removeCallbacksAndMessages(null);
                    }

                    if ((room_count - 1) == position) {
                        selete_position = -1;
                        Intent zwave_intent = new Intent();
                        zwave_intent.setClass(v_rPage.getContext(), ZwaveRoomSettingsPageWithRedux.class);
                        Bundle zwave_bundle = new Bundle();
                        zwave_bundle.putInt("position", position);
                        zwave_bundle.putSerializable("CameraData", (Serializable) cd);
                        zwave_intent.putExtras(zwave_bundle);
                        startActivityForResult(zwave_intent, 12);
                    } else {
                        now_selete_position = position;
                        Intent zwave_intent = new Intent();
                        zwave_intent.setClass(v_rPage.getContext(), ZwaveRoomSettingsPageWithRedux.class);
                        Bundle zwave_bundle = new Bundle();
                        zwave_bundle.putInt("position", position);
                        zwave_bundle.putSerializable("CameraData", (Serializable) cd);
                        zwave_intent.putExtras(zwave_bundle);
                        startActivityForResult(zwave_intent, 13);
                    }

                }
            });


            /*open the room settings page*/
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row clicks are ignored while a power loading animation is showing.
                    if (!allControlLoadShowing) {

                        if (null != handler) {
                            handler.removeCallbacksAndMessages(null);
                        }

                        if ((room_count - 1) == position) {
                            selete_position = -1;
                            Intent zwave_intent = new Intent();
                            zwave_intent.setClass(v_rPage.getContext(), ZwaveRoomSettingsPageWithRedux.class);
                            Bundle zwave_bundle = new Bundle();
                            zwave_bundle.putInt("position", position);
                            zwave_bundle.putSerializable("CameraData", (Serializable) cd);
                            zwave_intent.putExtras(zwave_bundle);
                            startActivityForResult(zwave_intent, 12);
                        } else {
                            now_selete_position = position;
                            Intent zwave_intent = new Intent();
                            zwave_intent.setClass(v_rPage.getContext(), ZwaveRoomSettingsPageWithRedux.class);
                            Bundle zwave_bundle = new Bundle();
                            zwave_bundle.putInt("position", position);
                            zwave_bundle.putSerializable("CameraData", (Serializable) cd);
                            zwave_intent.putExtras(zwave_bundle);
                            startActivityForResult(zwave_intent, 13);
                        }
                    }
                }
            });

            // The delete button does nothing on the last row. On other rows it records the row; in
            // delete mode it leaves that mode and asks for confirmation before sending type 14
            // with the row's room id, otherwise it opens the row's context menu with edit and
            // delete items.
            edit_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    now_selete_position = position;
                    if ((room_count - 1) != position) {
                        selete_position = position;
                        checked_position = position;
                        if (remove_status) {
                            remove_status = false;
                            AlertDialogiOSLike ab = new AlertDialogiOSLike(v_rPage.getContext());
                            ab.setMessage(R.string.remove_room_name);
                            ab.setCancelable(true);
                            ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    //delete the room
                                    selete_room_id = zRoomData_get.ZwaveRoomAllInfoDataArray.get(checked_position).room_id;
                                    send_zwave_cmd(14);
                                }
                            });

                            ab.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            });

                            AlertDialog alert = ab.create();
                            alert.setTitle("");
                            alert.show();
                        } else {
                            view.showContextMenu();

                        }

                        listAdapter.notifyDataSetChanged();
                    } else {
                        selete_position = -1;
                    }
                }
            });

            return view;
        }
    }

    /**
     * Counts the room's class 0x25 and 0x26 statuses that are on or off, keeping curtain, alarm
     * and buzzer ones apart. It returns -1 with no plain switch status; 1 when all are off and
     * default_status is 1, all are on and it is 0, or some are on and it is 1; 0 otherwise.
     * Example: two off, none on, default 1 gives 1; one on, one off, default 0 gives 0.
     */
    public int checkPowerBtnStaus(ZwaveRoomInfoData item_data, int default_status) {
        int ret = 0;
        int power_on_array_cnt = 0;
        int power_off_array_cnt = 0;
        int curtain_array_cnt = 0;

        int node_size = zData_get.ZwaveAllInfoDataArray.size();
        // Only the first num_nodes ids of room_node_id are read, so num_nodes must not exceed that
        // array's length.
        for (int i = 0; i < item_data.num_nodes; i++) {
            for (int j = 0; j < node_size; j++) {
                ZwaveAllInfoData tempData = zData_get.ZwaveAllInfoDataArray.get(j);
                if (item_data.room_node_id[i] == tempData.node_id) {

                    ArrayList<ZwaveAllInfoData.CmdStatus> data_array = tempData.cmd_Status_list;

                    int data_size = data_array.size();

                    for (int k = 0; k < data_size; k++) {
                        ZwaveAllInfoData.CmdStatus cmdData = data_array.get(k);

                        if ((0x25 == cmdData.cmd_class) || (0x26 == cmdData.cmd_class)) {
                            if ((1 == cmdData.support_curtain) || (1 == cmdData.support_alarm) || (1 == cmdData.support_buzzer)) {
                                curtain_array_cnt++;
                                continue;
                            }

                            if (cmdData.cmd_on_off_status > 0) {
                                power_on_array_cnt++;
                            } else {
                                power_off_array_cnt++;
                            }
                        }
                    }


                }
            }
        }

        if ((0 == power_on_array_cnt) && (0 != power_off_array_cnt) && (1 == default_status)) {
            ret = 1;

        } else if ((0 == power_off_array_cnt) && (0 != power_on_array_cnt) && (0 == default_status)) {
            ret = 1;

        } else if ((0 == power_on_array_cnt) && (0 == power_off_array_cnt) && (0 != curtain_array_cnt)) {
            ret = -1;

        } else if ((0 == power_on_array_cnt) && (0 == power_off_array_cnt)) {
            ret = -1;

        } else if (0 != power_on_array_cnt) {
            if (1 == default_status) {
                ret = 1;

            } else {
                ret = 0;
            }
        } else {
            ret = 0;
        }

        return ret;
    }

    /**
     * Builds six comma-separated fields: temperature, its scale, humidity, its scale, luminance,
     * its scale, taken from the nodes the room names as temperature, humidity and lux sources. A
     * field stays the literal text "null" when no node matches or its value or scale is null, and
     * a later matching node entry overrides an earlier one.
     */
    public String getSensorValueForSingleRoom(ZwaveRoomInfoData item_data) {

        String temperString = "null";
        String temperScale = "null";
        String humidityString = "null";
        String humidityScale = "null";
        String luninanceString = "null";
        String luninanceScale = "null";

        int node_size = zData_get.ZwaveAllInfoDataArray.size();
        for (int j = 0; j < node_size; j++) {
            ZwaveAllInfoData tempData = zData_get.ZwaveAllInfoDataArray.get(j);
            if ((item_data.temp_node_id == tempData.node_id) && ((null != tempData.temperature_str))
                    && ((null != tempData.temperature_scale))) {
                temperString = tempData.temperature_str;
                temperScale = tempData.temperature_scale;
            }

            if ((item_data.humi_node_id == tempData.node_id) && ((null != tempData.humidity_str))
                    && ((null != tempData.humidity_scale))) {
                humidityString = tempData.humidity_str;
                humidityScale = tempData.humidity_scale;
            }

            if ((item_data.lux_node_id == tempData.node_id) && ((null != tempData.luminance_str))
                    && ((null != tempData.luminance_scale))) {
                luninanceString = tempData.luminance_str;
                luninanceScale = tempData.luminance_scale;
            }
        }

        return temperString + "," + temperScale + ","
                + humidityString + "," + humidityScale + ","
                + luninanceString + "," + luninanceScale;
    }

    /**
     * Updates the cached values first, then collects a node id and class pair for each class 0x26
     * or 0x25 status of the room's nodes that is not a curtain, buzzer or alarm, so a node with
     * both classes appears twice. With at least one pair it sends type 22; the return value is the
     * number of pairs.
     */
    public int changePowerSwitchStatus(ZwaveRoomInfoData item_data, boolean power_status) {
        int ret = 0;

        int node_id_array[] = item_data.room_node_id;
        ArrayList<Integer> target_node_id_array = new ArrayList<Integer>();
        ArrayList<Integer> target_cmd_class_array = new ArrayList<Integer>();

        int node_size = zData_get.ZwaveAllInfoDataArray.size();

        changeZdataPowerStatus(item_data, power_status);

        for (int i = 0; i < item_data.num_nodes; i++) {
            for (int j = 0; j < node_size; j++) {
                ZwaveAllInfoData tempData = zData_get.ZwaveAllInfoDataArray.get(j);
                if (node_id_array[i] == tempData.node_id) {

                    ArrayList<ZwaveAllInfoData.CmdStatus> data_array = tempData.cmd_Status_list;

                    int data_size = data_array.size();

                    for (int k = 0; k < data_size; k++) {
                        ZwaveAllInfoData.CmdStatus cmdData = data_array.get(k);

                        if ((0x26 == cmdData.cmd_class) || (0x25 == cmdData.cmd_class)) {
                            if ((0x01 == cmdData.support_curtain) || (0x01 == cmdData.support_buzzer) || (0x01 == cmdData.support_alarm)) {
                                Log.e("sam", "support_curtain!");
                            } else {
                                target_node_id_array.add(new Integer(node_id_array[i]));
                                target_cmd_class_array.add(new Integer(cmdData.cmd_class));
                            }
                        }
                    }
                    break;
                }
            }
        }

        ret = target_node_id_array.size();
        if (0 < ret) {
            send_zwave_cmd(22, target_node_id_array, target_cmd_class_array, power_status);
            Log.i("Kiwi", "send cmd power All status = " + power_status + " , size = " + target_node_id_array.size());
        }
        return ret;
    }

    /**
     * Adds items only after a delete button chose a row (selete_position 0 or more), then sets it
     * back to -1, so each button press gives one filled menu; item 11 edits the room and item 12
     * deletes it.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        if (selete_position >= 0) {
            selete_position = -1;
            menu.clear();
            menu.setHeaderTitle(this.getResources().getString(R.string.schedule_sd_card_edit));
            menu.add(0, 11, 0, R.string.zwave_edit_room_name);

            menu.add(0, 12, 0, R.string.conmenu_delete);

            super.onCreateContextMenu(menu, v, menuInfo);
        }
    }

    // Edit or delete the selected room.
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item 11 opens the settings page for now_selete_position with request code 13; item 12
        // leaves delete mode and confirms before sending type 14 for checked_position. Both
        // positions are set by the delete button's listener.
        switch (item.getItemId()) {

            case 11:
                Intent zwave_intent = new Intent();
                zwave_intent.setClass(v_rPage.getContext(), ZwaveRoomSettingsPageWithRedux.class);
                Bundle zwave_bundle = new Bundle();
                zwave_bundle.putInt("position", now_selete_position);
                zwave_bundle.putSerializable("CameraData", (Serializable) cd);

                zwave_intent.putExtras(zwave_bundle);
                startActivityForResult(zwave_intent, 13);
                break;

            case 12:

                remove_status = false;
                AlertDialogiOSLike ab = new AlertDialogiOSLike(v_rPage.getContext());
                ab.setMessage(R.string.remove_room_name);
                ab.setCancelable(true);
                ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        selete_room_id = zRoomData_get.ZwaveRoomAllInfoDataArray.get(checked_position).room_id;
                        send_zwave_cmd(14);
                    }
                });

                ab.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

                AlertDialog alert = ab.create();
                alert.setTitle("");
                alert.show();
                break;


        }

        return super.onContextItemSelected(item);
    }

    /**
     * After the settings page returns OK, the room and node lists are read again from shareData,
     * the camera record comes from the result extras, the rows are rebuilt and the pending power
     * flag is cleared; other results change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 12:  // returning from the room settings page
            case 13:
                if (resultCode == (getActivity().RESULT_OK)) {
                    Bundle bundle = data.getExtras();
                    zRoomData_get = shareData.roomData;
                    cd = (CameraData) bundle.getSerializable("CameraData");
                    // count is set here and again in handleSettingData, which first moves room id
                    // 0 to the end.
                    if (null != zRoomData_get.ZwaveRoomAllInfoDataArray)
                        listAdapter.count = zRoomData_get.ZwaveRoomAllInfoDataArray.size();
                    else
                        listAdapter.count = 0;
                    first_node_count = listAdapter.count;

                    zData_get = shareData.deviceData;

                    handleSettingData();

                    is_wait_power_progress_btn = false;
                    footerProgressBarLayout.setVisibility(View.GONE);
                    listAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /*builds the dialog for the given id*/
    protected Dialog onCreateDialog(int id) {
        // Returns a new dialog for the id without showing it, so callers call show; an id with no
        // case returns null.
        Dialog dialog = null;
        LayoutInflater factory;
        View textEntryView;
        switch (id) {
            case ADD_ROOM_MAX_ERROR:
                dialog = new AlertDialogiOSLike(v_rPage.getContext())
                        .setTitle(R.string.exceeded_the_maximum_number_of_room)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                        .create();
                break;
            // The OK buttons of the time-out and failure alerts cancel tasks still queued on
            // handler and hide the footer.
            case Time_Out:
                dialog = new AlertDialogiOSLike(v_rPage.getContext())
                        .setTitle(R.string.zwave_time_out)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (null != handler) {
                                    handler.removeCallbacksAndMessages(null);
                                }
                                footerProgressBarLayout.setVisibility(View.GONE);
                            }
                        })
                        .create();
                break;
            // Credential prompt: OK stores the account and password and checks them with
            // GetOtherSettingsSupportinfoTask, while an empty account shows an error whose OK
            // opens the prompt again. Cancel closes the activity, and the prompt cannot be
            // dismissed any other way.
            case Authentication_dialog:
                factory = LayoutInflater.from(v_rPage.getContext());
                textEntryView = factory.inflate(R.layout.authentication_dialog, null);
                final EditText admin_account = ((EditText) textEntryView.findViewById(R.id.username_edit));
                final EditText admin_pw = ((EditText) textEntryView.findViewById(R.id.password_edit));
                dialog = new AlertDialogiOSLike(v_rPage.getContext())
                        .setTitle(R.string.authentication)
                        .setView(textEntryView)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {

                                Admin_data[0] = admin_account.getText().toString();
                                Admin_data[1] = admin_pw.getText().toString();

                                if (null != cd) {
                                    if ((Admin_data[0] != null) && !Admin_data[0].equals("")) {
                                        new GetOtherSettingsSupportinfoTask().execute(cd.camId);

                                    } else {
                                        MsgDialog md = new MsgDialog(v_rPage.getContext(), R.string.error, R.string.authnotnull, false, R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                onCreateDialog(Authentication_dialog).show();
                                            }
                                        });
                                        md.Show();
                                    }
                                } else {
                                    Log.e(_TAG, "Error - CameraData is NULL");
                                }

                                InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                mgr.hideSoftInputFromWindow(admin_account.getWindowToken(), 0);
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                mgr.hideSoftInputFromWindow(admin_account.getWindowToken(), 0);
                                getActivity().finish();
                            }
                        })
                        .create();
                break;
            // Room name prompt; the box uses the e-mail address input variation, and the watcher
            // below checks multi-character inserts.
            case ADD_ROOM_NAME:
                factory = LayoutInflater.from(v_rPage.getContext());
                textEntryView = factory.inflate(R.layout.zwave_change_node_name, null);
                room_name = (EditText) textEntryView.findViewById(R.id.node_name);
                room_name.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                device_type_name = (TextView) textEntryView.findViewById(R.id.support_type_name_txt);
                device_type_name.setText(this.getResources().getString(R.string.zwave_please_name_the_room));
                device_type_name.setTextSize(24);

                // undo a pasted or multi-character insert that does not match pattern_for_nodeName
                TextWatcher tw = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        if (!resetText) {
                            // The cursor end before the edit marks where an insert starts.
                            cursorPos = room_name.getSelectionEnd();
                            tmp_str = s.toString();
                        }
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!resetText) {
                            int cursorEnd = s.toString().length();
                            // Only edits that grow the text by two or more characters are checked,
                            // using the text from the old cursor to the end. Example: "ab" with
                            // the cursor at 2 and a paste of "cd" checks "cd"; a one-character
                            // edit is never checked.
                            if ((cursorEnd - tmp_str.length()) >= 2) {
                                int editStart = cursorPos;
                                int editEnd = cursorEnd;

                                String insertString = s.toString().substring(editStart, editEnd);
                                Matcher matcher_node = pattern_for_nodeName.matcher(insertString);
                                if (!matcher_node.matches()) {
                                    // Raised before setText, so the change event caused by putting
                                    // the old text back is let through unchecked and clears the
                                    // flag.
                                    resetText = true;
                                    room_name.setText(tmp_str);
                                    room_name.invalidate();
                                }
                            }
                        } else {
                            resetText = false;
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                room_name.addTextChangedListener(tw);

                dialog = new AlertDialogiOSLike(v_rPage.getContext())
                        .setTitle(this.getResources().getString(R.string.add_room_name))
                        .setView(textEntryView)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // OK checks the name in this order: same as an existing room name
                                // ignoring case, then empty, blank or encoding to one byte, then
                                // encoding to 24 bytes or more. Each error alert reopens the
                                // prompt, and only a name that passes all three is sent as type
                                // 13.
                                get_room_name = room_name.getText().toString();
                                get_room_name_len = StringUtils.encodeNamebyGSSc(get_room_name).length;

                                // reject a name that another room already has
                                boolean is_same_name = false;
                                // This local count includes the default room, so its name cannot
                                // be reused either.
                                int room_count = zRoomData_get.ZwaveRoomAllInfoDataArray.size();
                                for (int i = 0; i < room_count; i++) {
                                    if (get_room_name.equalsIgnoreCase(zRoomData_get.ZwaveRoomAllInfoDataArray.get(i).room_name)) {
                                        is_same_name = true;
                                        break;
                                    }
                                }
                                if (is_same_name) {
                                    new AlertDialogiOSLike(v_rPage.getContext())
                                            .setTitle(R.string.room_name_can_not_be_the_same)
                                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    onCreateDialog(ADD_ROOM_NAME).show();
                                                }
                                            }).show();

                                } else {

                                    if((1 == get_room_name_len) || get_room_name.equalsIgnoreCase("") || get_room_name.trim().equalsIgnoreCase("")) {
                                        new AlertDialogiOSLike(v_rPage.getContext())
                                                .setTitle(R.string.setting_sensor_value_not_null_for_zwave_name)
                                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        onCreateDialog(ADD_ROOM_NAME).show();
                                                    }
                                                }).show();

                                    } else {
                                        // check the name length, then send the add room command
                                        if (ROOM_NAME_MAX_LENGTH <= get_room_name_len) {
                                            onCreateDialog(MODIFY_NODE_NAME_DIALOG).show();
                                        } else {

                                            try {
                                                if (custom_dialog != null) {
                                                    if (!custom_dialog.isShowing()) {
                                                        custom_dialog.show();
                                                    }
                                                }
                                            } catch (NullPointerException e) {
                                                Log.i(_TAG, e.toString());
                                            } catch (IllegalArgumentException e) {
                                                Log.i(_TAG, e.toString());
                                            } catch (WindowManager.BadTokenException e) {
                                                Log.i(_TAG, e.toString());
                                            }

                                            // While a power request is pending, a worker thread
                                            // checks the flag every 100 ms and posts the send to
                                            // mHandler once it clears, so the two requests never
                                            // use send_room_cmd_data and send_zwave_type at the
                                            // same time.
                                            if (is_wait_power_progress_btn) {
                                                // wait for the pending power request before sending
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        while (is_wait_power_progress_btn) {
                                                            try {
                                                                Thread.sleep(100);
                                                            } catch (InterruptedException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                        // Body layout: 0, 0xd4, 0, name length, then the
                                                        // encoded bytes. Example: a name encoding to 5 bytes
                                                        // gives a 9-int array with index 3 set to 5 and the
                                                        // bytes at indexes 4 to 8.
                                                        int room_name_totoal_len = get_room_name_len + 4;
                                                        send_room_cmd_data = new int[room_name_totoal_len];
                                                        send_room_cmd_data[0] = 0;
                                                        send_room_cmd_data[1] = 0xd4;
                                                        send_room_cmd_data[2] = 0;
                                                        send_room_cmd_data[3] = 0 + get_room_name_len;

                                                        byte[] string_temp =
                                                                StringUtils.encodeNamebyGSSc(get_room_name);

                                                        int string_temp_value = 0;
                                                        for (int i = 4; i < room_name_totoal_len; i++) {
                                                            send_room_cmd_data[i] = string_temp[string_temp_value];
                                                            string_temp_value++;
                                                        }
                                                        mHandler.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                send_zwave_cmd(13);
                                                            }
                                                        });
                                                    }
                                                }).start();
                                            } else {
                                                // Same body, built directly when no power request is
                                                // pending.
                                                int room_name_totoal_len = get_room_name_len + 4;
                                                send_room_cmd_data = new int[room_name_totoal_len];
                                                send_room_cmd_data[0] = 0;
                                                send_room_cmd_data[1] = 0xd4;
                                                send_room_cmd_data[2] = 0;
                                                send_room_cmd_data[3] = 0 + get_room_name_len;

                                                byte[] string_temp =
                                                        StringUtils.encodeNamebyGSSc(get_room_name);

                                                int string_temp_value = 0;
                                                for (int i = 4; i < room_name_totoal_len; i++) {
                                                    send_room_cmd_data[i] = string_temp[string_temp_value];
                                                    string_temp_value++;
                                                }
                                                send_zwave_cmd(13);
                                            }
                                        }
                                    }
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                mgr.hideSoftInputFromWindow(room_name.getWindowToken(), 0);
                            }
                        })
                        .create();
                break;

            case ADD_FAILED_DIALOG:
                dialog = new AlertDialogiOSLike(v_rPage.getContext())
                        .setTitle(R.string.zwave_add_room_failed)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (null != handler) {
                                    handler.removeCallbacksAndMessages(null);
                                }
                                footerProgressBarLayout.setVisibility(View.GONE);
                            }
                        })
                        .create();
                break;
            case REMOVE_FAILED_DIALOG:
                dialog = new AlertDialogiOSLike(v_rPage.getContext())
                        .setTitle(R.string.zwave_remove_room_failed)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (null != handler) {
                                    handler.removeCallbacksAndMessages(null);
                                }
                                footerProgressBarLayout.setVisibility(View.GONE);
                            }
                        })
                        .create();
                break;
            case SETTING_FAILED_DIALOG:
                dialog = new AlertDialogiOSLike(v_rPage.getContext())
                        .setTitle(R.string.set_zwave_failed)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (null != handler) {
                                    handler.removeCallbacksAndMessages(null);
                                }
                                footerProgressBarLayout.setVisibility(View.GONE);
                            }
                        })
                        .create();
                break;
            // A failure to read node or room data also leaves the page through the activity's back
            // handling.
            case GETTING_FAILED_DIALOG:
                dialog = new AlertDialogiOSLike(v_rPage.getContext())
                        .setTitle(R.string.get_zwave_info_failed)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (null != handler) {
                                    handler.removeCallbacksAndMessages(null);
                                }
                                footerProgressBarLayout.setVisibility(View.GONE);
                                try {
                                    getActivity().onBackPressed();
                                } catch (NullPointerException e) {
                                    Log.i(_TAG, e.toString());
                                }
                            }
                        })
                        .create();
                break;
            // The length alert reopens the name prompt on OK.
            case MODIFY_NODE_NAME_DIALOG:

                dialog = new AlertDialogiOSLike(v_rPage.getContext())
                        .setTitle(R.string.nodeNameExceedsMaxLength)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                onCreateDialog(ADD_ROOM_NAME).show(); //re-entry for add room
                            }
                        }).create();
                break;
        }

        return dialog;
    }


    /**
     * Picks the failure alert for a command type while the fragment is visible: 3 time-out, 5, 18,
     * 19 and 20 read failure (which leaves the page), 13 add failure, 14 remove failure, 15, 16,
     * 17 and 21 setting failure. Other values, including 22, show nothing.
     */
    public void selete_show_dialog_type(int send_zwave_type) {
        if(!isVisible()) return;
        switch (send_zwave_type) {
            case 3:
                onCreateDialog(Time_Out).show();
                break;
            case 5:
            case 18:
            case 19:
            case 20:
                try {
                    onCreateDialog(GETTING_FAILED_DIALOG).show();
                } catch (WindowManager.BadTokenException e) {
                    Log.e("ZwaveRoomPage", "dismiss fail dialog.");
                }
                break;
            case 13:
                onCreateDialog(ADD_FAILED_DIALOG).show();
                break;
            case 14:
                onCreateDialog(REMOVE_FAILED_DIALOG).show();
                break;
            case 15:
            case 16:
            case 17:
            case 21:
                onCreateDialog(SETTING_FAILED_DIALOG).show();
                break;

            default:
                break;
        }
    }

    /**
     * Records the visible range and, once the adapter holds at least total_count rows, asks the
     * list to remove a footer view on each scroll callback.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        this.visibleItemCount = visibleItemCount;
        lastItem = firstVisibleItem + visibleItemCount - 1;
        System.out.println(listAdapter.count);
        if (listAdapter.count >= total_count)
            list.removeFooterView(view);
    }


    int visibleItemCount;
    int lastItem;

    int scrollState;

    /**
     * Only records the latest scroll state.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(_TAG, "onResume");
    }

    /**
     * Cancels what is still queued on the current handler, so no delayed send, refresh or timeout
     * runs after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        Log.d(_TAG, "onDestroy");
    }

    /**
     * Same exit as the back button, and it also publishes the current room and node lists to
     * shareData so the next page sees them; any exception from the activity calls is only logged.
     */
    public void onBackPressed() {
        bundle = new Bundle();
        if (Admin_data[0] != null) {
            if (1 == cd.save_admin) {
                cd.save_account = Admin_data[0];
                cd.save_password = Admin_data[1];
            } else {
                cd.save_account = "";
                cd.save_password = "";
            }
        }
        shareData.roomData = zRoomData_get;
        shareData.deviceData = zData_get;

        bundle.putSerializable("CameraData", (Serializable) cd);
        Intent zw_intent = new Intent();
        zw_intent.putExtras(bundle);

        try {
            getActivity().setResult(Activity.RESULT_OK, zw_intent);
            getActivity().onBackPressed();
            Log.i(_TAG, "onBackPressed");
        } catch (Exception e) {
            Log.i(_TAG, e.toString());
        }
    }

    /*sent the cmd to the zwave*/
    public void send_zwave_cmd(int type) {
        // Copies the entered account into cd on every send, picks the body and request type for
        // the type, and starts zwave_binery_on_off. Type 13 needs send_room_cmd_data built by the
        // caller; types 14 and 17 write an id into index 7 of a shared template. Without an
        // account a set request forces the keyboard open and asks the activity for dialog id 3.
        cd.save_account = Admin_data[0];
        cd.save_password = Admin_data[1];
        get_all_node_status = false;

        switch (type) {
            case 5:
                send_room_cmd_data = GET_ALL_NODES_INFO_DATA;
                req_type = req_get_type;
                get_all_node_status = true;
                break;
            case 13:
                req_type = req_set_type;
                get_all_node_status = true;
                break;
            case 14:

                // Type 14 shows the progress dialog here because the delete confirmations do not.
                try {
                    if (custom_dialog != null) {
                        if (!custom_dialog.isShowing()) {
                            custom_dialog.show();
                        }
                    }
                } catch (NullPointerException e) {
                    Log.i(_TAG,e.toString());
                } catch (IllegalArgumentException e) {
                    Log.i(_TAG,e.toString());
                } catch (WindowManager.BadTokenException e) {
                    Log.i(_TAG,e.toString());
                }

                send_room_cmd_data = ROOM_REMOVE_DATA;
                send_room_cmd_data[7] = selete_room_id;
                req_type = req_set_type;
                get_all_node_status = true;
                break;
            case 15:
                send_room_cmd_data = ROOM_ROOM_ADD_A_NODE_DATA;
                req_type = req_set_type;
                get_all_node_status = true;
                break;
            case 16:
                send_room_cmd_data = ROOM_REMOVE_A_NODE_DATA;
                req_type = req_set_type;
                get_all_node_status = true;
                break;
            case 17:
                send_room_cmd_data = ROOM_SET_NAME_DATA;
                send_room_cmd_data[7] = set_cmd_node_id;
                req_type = req_set_type;
                get_all_node_status = true;
                break;
            case 18:
                send_room_cmd_data = ROOM_GET_INFO_DATA;
                req_type = req_get_type;
                get_all_node_status = true;
                break;
            case 19:
                send_room_cmd_data = ROOM_GET_ALL_INFO_DATA;
                req_type = req_get_type;
                break;
            case 20:
                send_room_cmd_data = ROOM_TOTAL_ROOMS_DATA;
                req_type = req_get_type;
                break;
            case 21:
                send_room_cmd_data = ROOM_SET_PARAMETERS;
                req_type = req_set_type;
                break;
        }

        send_zwave_type = type;
        // Element 0 of req_type separates set requests, which need an account, from get requests.
        if (1 == req_type[0]) {
            if ((Admin_data[0] != null) && !Admin_data[0].equals("")) {
                new zwave_binery_on_off().execute(cd.camId);
            } else {
                InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                this.getActivity().showDialog(Authentication_dialog);
            }
        } else {
            new zwave_binery_on_off().execute(cd.camId);
        }
    }

    /*get all the node id list and switch to use the on/off*/
    public void send_zwave_cmd(int type, ArrayList<Integer> node_id_list, ArrayList<Integer> cmd_class_list, boolean on_off) {

        // Single-target template created on every call, so writes into it do not carry over: index
        // 4 gets the node id, index 6 the class and index 8 the value, which stays 0 for off.
        int BASIC_SET_ON_DATA[] = new int[]{
                0, 0xca, 0, 5, // op, subop, len
                0x06,
                0x03,
                0x26,
                0x01,
                0x00
        };

        // Only type 22 is built here, from the node id and class lists, which must be the same
        // length.
        send_zwave_type = type;
        switch (type) {
            case 22:
                req_type = req_set_type;
                // With more than one target the ids are split by class, 0x25 into the binary list
                // and 0x26 into the multilevel list, and any other class is dropped. On uses 255
                // for binary and 99 for multilevel, and off leaves both at 0.
                if (1 < node_id_list.size()) {
                    //Multi-commands for on/off command
                    int num_cmd = node_id_list.size();
                    ArrayList<Integer> on_off_node_id_list = new ArrayList<Integer>();
                    ArrayList<Integer> multilevel_node_id_list = new ArrayList<Integer>();

                    for (int i = 0; i < num_cmd; i++) {
                        if (0x25 == cmd_class_list.get(i)) {
                            on_off_node_id_list.add(node_id_list.get(i));
                        } else if (0x26 == cmd_class_list.get(i)) {
                            multilevel_node_id_list.add(node_id_list.get(i));
                        }

                        Log.i("Jordan", "Add node id = " + node_id_list.get(i) + ", cmdClass = " + cmd_class_list.get(i));
                    }

                    int binary_cnt = on_off_node_id_list.size();
                    int multilevel_cnt = multilevel_node_id_list.size();
                    int binary_value = 0;
                    int multilevel_value = 0;

                    if (on_off) {
                        binary_value = 255;
                        multilevel_value = 99;
                    }

                    // A binary stage array holds count + 9 ints: four header ints, the count, the
                    // ids and four tail ints.
                    send_room_cmd_multicast_data_for_binary = new int[binary_cnt + 9];
                    send_room_cmd_multicast_data_for_multilevel = null;

                    // Exactly one binary node and one multilevel node are sent together as two
                    // 9-int 0xca commands in one 18-int request. Only the binary array is
                    // allocated before this branch.
                    if ((1 == binary_cnt) && (1 == multilevel_cnt)) {
                        // exactly one binary switch node and one multilevel switch node
                        send_room_cmd_data = new int[18];
                        // Example for binary node 3 and multilevel node 5 turned on: {0, 0xca, 0,
                        // 5, 3, 3, 0x25, 1, 255, 0, 0xca, 0, 5, 5, 3, 0x26, 1, 99} goes out as one
                        // request, with no stage left waiting.
                        send_room_cmd_data[1] = 0xca;
                        send_room_cmd_data[3] = 5;
                        send_room_cmd_data[4] = on_off_node_id_list.get(0);
                        send_room_cmd_data[5] = 3;
                        send_room_cmd_data[6] = 0x25;
                        send_room_cmd_data[7] = 1;
                        send_room_cmd_data[8] = binary_value;

                        send_room_cmd_data[10] = 0xca;
                        send_room_cmd_data[12] = 5;
                        send_room_cmd_data[13] = multilevel_node_id_list.get(0);
                        send_room_cmd_data[14] = 3;
                        send_room_cmd_data[15] = 0x26;
                        send_room_cmd_data[16] = 1;
                        send_room_cmd_data[17] = multilevel_value;
                    } else {
                        int pos = 4;

                        // Example: binary ids 3 and 4 turned on give {0, 0xdd, 0, 7, 2, 3, 4, 3,
                        // 0x25, 1, 255}, where 7 counts the count int, the two ids and the four
                        // tail ints.
                        if (binary_cnt > 0) { //Create multi-command for on/off node
                            Log.e("rinCatchLog", "into the section of switch_len > 0");
                            send_room_cmd_multicast_data_for_binary[1] = 0xdd;
                            send_room_cmd_multicast_data_for_binary[3] = binary_cnt + 5;
                            send_room_cmd_multicast_data_for_binary[pos++] = binary_cnt;

                            for (int i = 0; i < binary_cnt; i++) {
                                send_room_cmd_multicast_data_for_binary[pos++] = on_off_node_id_list.get(i);
                            }

                            send_room_cmd_multicast_data_for_binary[pos++] = 3;
                            send_room_cmd_multicast_data_for_binary[pos++] = 0x25;
                            send_room_cmd_multicast_data_for_binary[pos++] = 1;
                            send_room_cmd_multicast_data_for_binary[pos++] = binary_value;
                        }

                        // The multilevel array uses the same layout with class 0x26 and stays in
                        // its field until the reply handler sends it as the second stage.
                        if (multilevel_cnt > 0) { //Create multi-command for multilevel node
                            pos = 4;
                            send_room_cmd_multicast_data_for_multilevel = new int[multilevel_cnt + 9];
                            send_room_cmd_multicast_data_for_multilevel[1] = 0xdd;
                            send_room_cmd_multicast_data_for_multilevel[3] = multilevel_cnt + 5;
                            send_room_cmd_multicast_data_for_multilevel[pos++] = multilevel_cnt;

                            for (int i = 0; i < multilevel_cnt; i++) {
                                send_room_cmd_multicast_data_for_multilevel[pos++] = multilevel_node_id_list.get(i);
                            }

                            send_room_cmd_multicast_data_for_multilevel[pos++] = 3;
                            send_room_cmd_multicast_data_for_multilevel[pos++] = 0x26;
                            send_room_cmd_multicast_data_for_multilevel[pos++] = 1;
                            send_room_cmd_multicast_data_for_multilevel[pos++] = multilevel_value;
                        }

                        // The binary array goes out first.
                        send_room_cmd_data = send_room_cmd_multicast_data_for_binary;

                    }
                    // The binary stage is now in send_room_cmd_data, so it no longer waits.
                    send_room_cmd_multicast_data_for_binary = null;


                } else {
                    // One target uses the 0xca single-node body: class 0x25 or 0x62 sends 255 for
                    // on, 0x26 sends 99, and off sends 0. Example: node 7, class 0x25, on gives
                    // {0, 0xca, 0, 5, 7, 3, 0x25, 1, 255}.
                    send_room_cmd_data = BASIC_SET_ON_DATA;
                    send_room_cmd_data[4] = node_id_list.get(0);
                    send_room_cmd_data[6] = cmd_class_list.get(0);
                    if (on_off) {
                        if ((0x25 == cmd_class_list.get(0)) || (0x62 == cmd_class_list.get(0))) {
                            send_room_cmd_data[8] = 255;
                        } else if (0x26 == cmd_class_list.get(0)) {
                            send_room_cmd_data[8] = 99;
                        }
                    }
                }
                break;

        }

        // Same account check as the single-argument send; type 22 uses req_set_type, so it needs
        // an account.
        if (1 == req_type[0]) {
            if ((Admin_data[0] != null) && !Admin_data[0].equals("")) {
                new zwave_binery_on_off().execute(cd.camId);
            } else {
                InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                this.getActivity().showDialog(Authentication_dialog);
            }
        } else {
            new zwave_binery_on_off().execute(cd.camId);
        }
    }



    /**
     * Checks the credentials from the authentication prompt: sends a request with 0x58 at byte 5
     * to the same local port and expects 0x59 at byte 5 of the reply. Success stores the account
     * in cd and requests the room list, a user-name error reopens the prompt, and other failures
     * close the activity after a message.
     */
    private class GetOtherSettingsSupportinfoTask extends AsyncTask<String, Void, byte[]> {
        boolean cancelled = false;

        @Override
        protected void onPreExecute() {
            try {
                if (custom_dialog != null) {
                    if (!custom_dialog.isShowing()) {
                        custom_dialog.show();
                    }
                }
            } catch (NullPointerException e) {
                Log.i(_TAG,e.toString());
            } catch (IllegalArgumentException e) {
                Log.i(_TAG,e.toString());
            } catch (WindowManager.BadTokenException e) {
                Log.i(_TAG,e.toString());
            }
        }

        @Override
        protected byte[] doInBackground(String... args) {
            DatagramSocket sock = null;
            String camid = args[0];

            try {
                sock = new DatagramSocket();
                // The reply must arrive within 10 seconds and fit in 1514 bytes.
                sock.setSoTimeout(10000);
                ByteArrayList.list = new ArrayList<Byte>();
                ByteArrayList.list.add((byte) 0xAB); //magic id
                ByteArrayList.list.add((byte) 0xCD); //magic id
                ByteArrayList.list.add((byte) 0); //len MSB
                ByteArrayList.list.add((byte) 0); //len LSB
                ByteArrayList.list.add((byte) 0x01);
                ByteArrayList.list.add((byte) 0x58);
                ByteArrayList.list.add((byte) 0x01);
                ByteArrayList.list.add((byte) 0x01);
                ByteArrayList.list.add((byte) 0x01);
                ByteArrayList.add(2, camid); // UID
                ByteArrayList.add(14, Admin_data[0]);  //username
                ByteArrayList.add(15, Admin_data[1]);  //password
                ByteArrayList.list.add((byte) 0xFE);
                int pkt_len = ByteArrayList.list.size();
                // Only byte 3 receives the length, as a single byte, while byte 2 stays 0;
                // example: a 60-byte packet stores 56.
                ByteArrayList.list.set(3, (byte) (pkt_len - 4));
                byte[] msg = ByteArrayList.getByteArray();
                try {
                    InetAddress addr = InetAddress.getByName("127.0.0.1");
                    int serverPort = 6037;
                    DatagramPacket p = new DatagramPacket(msg, pkt_len, addr, serverPort);
                    try {
                        sock.send(p);
                        byte[] receive = new byte[1514];
                        DatagramPacket rxPkt = new DatagramPacket(receive, receive.length);
                        sock.receive(rxPkt);
                        sock.close();
                        sock = null;
                        return receive;
                    } catch (InterruptedIOException iioe) {
                        Log.i(_TAG, "sock.receive timeout!!!");
                    } catch (IOException ie) {
                        Log.e(_TAG, "IOException, ie = " + ie.toString());
                    }
                } catch (UnknownHostException uhe) {
                    Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
                }
            } catch (SocketException e) {
                Log.e(_TAG, "SocketException = " + e.toString());
            } finally {
                if (sock != null) {
                    sock.close();
                }
            }
            return null;
        }


        @Override
        protected void onPostExecute(byte[] rxMsg) {
            if (!cancelled) {
                if (rxMsg == null) {
                    MsgDialog md = new MsgDialog(v_rPage.getContext(), R.string.error, R.string.get_settings_failed, false, R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            getActivity().finish();
                        }
                    });
                    md.Show();
                } else {
                    // Reply codes map to messages: 5 read failure, 4 update failure, 26 user-name
                    // error, anything else a general settings failure.
                    int failedReason = parseReply(rxMsg);
                    if (failedReason == 0) {
                        cd.save_account = Admin_data[0];
                        cd.save_password = Admin_data[1];
                        send_zwave_cmd(19);


                    } else {
                        int errId;
                        switch (failedReason) {
                            case 5:
                                errId = R.string.get_settings_failed;
                                break;
                            case 4:
                                errId = R.string.settings_updated_failed;
                                break;
                            case 26:
                                errId = R.string.usernameerror;
                                break;
                            default:
                                errId = R.string.getsettings_get_Other_settings_failed;
                                break;
                        }
                        Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);
                        if (failedReason == 26) {
                            MsgDialog md = new MsgDialog(v_rPage.getContext(), R.string.error, errId, false, R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    onCreateDialog(Authentication_dialog).show();
                                }
                            });
                            md.Show();
                        } else {
                            MsgDialog md = new MsgDialog(v_rPage.getContext(), R.string.error, errId, false, R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    getActivity().finish();
                                }
                            });
                            md.Show();
                        }
                    }
                }
            }
        }

        /**
         * Returns -1 for wrong magic bytes, -2 when byte 4 is not 1, -3 when byte 5 is not 0x59, 0
         * when tag 0x09 holds 0, otherwise the reason from tag 0x0A, or 1. Entries from index 6
         * are tag, length byte and value, and tag 0x28 only feeds the log.
         */
        int parseReply(byte[] pkt) {
            byte failedReason; //0=no reason
            if (pkt[0] != (byte) 0xab || pkt[1] != (byte) 0xcd) {
                Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
                failedReason = -1;
            } else {
                if (1 != pkt[4]) {
                    Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
                    failedReason = -2;
                } else {
                    int rep_op = Utility.toUnsigned(pkt[5]);
                    if (0x59 != rep_op) {
                        Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)", pkt[5], 0x59));
                        failedReason = -3;
                    } else {
                        failedReason = 1;
                        int len = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
                        byte responseCode = 1;
                        byte modelID = 0;
                        for (int i = 6; i < len; ) {
                            switch (pkt[i]) {
                                case (byte) 0x09:
                                    responseCode = pkt[i + 2];
                                    break;
                                case (byte) 0x0A:
                                    failedReason = pkt[i + 2];
                                    break;
                                case (byte) 0x28:
                                    modelID = pkt[i + 2];
                                    break;
                            }
                            i += Utility.toUnsigned(pkt[i + 1]) + 2;
                        }
                        Log.d(_TAG, "Parse done!");
                        if (0 == responseCode) {
                            Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
                            failedReason = 0;
                        } else {
                            Log.e(_TAG, String.format("admin responseCode = %d, failedReason = %d", responseCode, failedReason));
                        }
                    }
                }
            }

            return failedReason;
        }
    }


    /**
     * Passes the whole shareData.nodeID_map to ObjectSerializer.serialize and stores the result in
     * the private preferences file ZWAVE_PUSH_SETTING_INFO under a key of the same name,
     * committing synchronously; it needs an attached activity. If serializing throws, the commit
     * still runs without the new value.
     */
    public void writeSettingsToFile() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("ZWAVE_PUSH_SETTING_INFO", Context.MODE_PRIVATE).edit();
        try {
            editor.putString("ZWAVE_PUSH_SETTING_INFO", ObjectSerializer.serialize((Serializable) shareData.nodeID_map));

        } catch (IOException e) {
            Log.i("Kiwi", e.getMessage());
        }
        editor.commit();
    }

    /**
     * Prepares the rows: renames the "unassigned" room, passes the room count to shareData, moves
     * room id 0 from the front to the end, sets the adapter count, loads or creates this camera's
     * power state map, gives every room an entry, saves, then redraws and closes the progress
     * dialogs. ZwaveRoomAllInfoDataArray must not be null.
     */
    public void handleSettingData() {
        int a_room_count;
        a_room_count = zRoomData_get.ZwaveRoomAllInfoDataArray.size();
        for (int roomIndex = 0; roomIndex < a_room_count; roomIndex++) {
            if ((null != zRoomData_get.ZwaveRoomAllInfoDataArray.get(roomIndex).room_name)
                    && zRoomData_get.ZwaveRoomAllInfoDataArray.get(roomIndex).room_name.equalsIgnoreCase("unassigned")) {
                zRoomData_get.ZwaveRoomAllInfoDataArray.get(roomIndex).room_name = UNASSIGNED_STRING;
                break;
            }
        }

        room_count = zRoomData_get.ZwaveRoomAllInfoDataArray.size();
        shareData.updateNumberForDeviceRoomScene(2, room_count);

        if (0 < room_count) { // move the default room (id 0) to the end of the list
            // Example: room ids 0, 5, 7 become 5, 7, 0, so the default room is the last row; only
            // a room 0 in the first slot moves, so a second call leaves the order as it is.
            temp_rd = zRoomData_get.ZwaveRoomAllInfoDataArray.get(0);
            if (0 == temp_rd.room_id) {
                zRoomData_get.ZwaveRoomAllInfoDataArray.remove(0);
                zRoomData_get.ZwaveRoomAllInfoDataArray.add(temp_rd);
            }
        }
        if (null != zRoomData_get.ZwaveRoomAllInfoDataArray) {
            listAdapter.count = zRoomData_get.ZwaveRoomAllInfoDataArray.size();
        } else {
            listAdapter.count = 0;
        }

        // The key joins the camera id with "room", so each camera keeps its own room states in the
        // shared map.
        String item_data_hashstr = cd.camId + "room";
        powerAlarmState_map = shareData.nodeID_map.get(item_data_hashstr);
        if (powerAlarmState_map == null) {
            powerAlarmState_map = new HashMap<String, Integer[]>();
            shareData.nodeID_map.put(item_data_hashstr, powerAlarmState_map);
            writeSettingsToFile();
        }

        int list_size = zRoomData_get.ZwaveRoomAllInfoDataArray.size();
        for (int i = 0; i < list_size; i++) {
            ZwaveRoomInfoData item_data = zRoomData_get.ZwaveRoomAllInfoDataArray.get(i);

            String room_id_str = String.format("" + item_data.room_id);
            Integer[] powerAlarmBtnStateArray = powerAlarmState_map.get(room_id_str);
            // A room seen for the first time starts as {1, 1}, so its first power click sends on.
            if (powerAlarmBtnStateArray == null) {
                java.lang.Integer[] saveInteger = {1, 1};
                powerAlarmBtnStateArray = saveInteger;
                powerAlarmState_map.put(room_id_str, powerAlarmBtnStateArray);
            }
        }

        shareData.nodeID_map.put(item_data_hashstr, powerAlarmState_map);
        try {
            writeSettingsToFile();
        } catch(NullPointerException e){
            e.printStackTrace();
        }

        first_node_count = listAdapter.count;
        footerProgressBarLayout.setVisibility(View.GONE);
        listAdapter.notifyDataSetChanged();

        try {
            if (null != custom_dialog) {
                if (custom_dialog.isShowing()) {
                    custom_dialog.dismiss();
                }
            }
            if (null != load_dialog) {
                if (load_dialog.isShowing()) {
                    load_dialog.dismiss();
                }
            }
        } catch (NullPointerException e) {
            Log.i(_TAG, e.toString());
        } catch (IllegalArgumentException e) {
            Log.i(_TAG, e.toString());
        } catch (WindowManager.BadTokenException e) {
            Log.i(_TAG, e.toString());
        }

        // Also closes the shared progress bar in ZwaveShareData, which must not be null here.
        if (shareData.progressBar.isShowing()) {
            shareData.progressBar.dismiss();
        }
    }

    /**
     * Mirrors the visibility hint into isVisibleToUser, which decides whether failed replies show
     * alerts.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    /**
     * Leaving the foreground counts as not visible until the hint is set again.
     */
    @Override
    public void onPause() {
        super.onPause();
        isVisibleToUser = false;
    }

    /**
     * Performs the same preferences write as writeSettingsToFile.
     */
    private void writeFileToSystem() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("ZWAVE_PUSH_SETTING_INFO", Context.MODE_PRIVATE).edit();
        try {
            editor.putString("ZWAVE_PUSH_SETTING_INFO", ObjectSerializer.serialize((Serializable) shareData.nodeID_map));

        } catch (IOException e) {
            Log.i("Kiwi", e.getMessage());
        }
        editor.commit();
    }

    /**
     * Reads the reason from a raw reply: -1 for wrong magic bytes, -2 when byte 6 is not 1, 0 when
     * tag 0x09 holds 0, otherwise tag 0x0A's value or 1. Unlike checkByteHeader it ignores byte 5
     * and skips no zero padding; the reply handler compares the result with 5 for resends and uses
     * it to pick the error text.
     */
    int parse_fail_code(byte[] pkt) {
        byte failedReason; //0=no reason
        if (pkt[0] != (byte) 0xab || pkt[1] != (byte) 0xcd) {
            Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
            failedReason = -1;
        } else {
            if (1 != pkt[6]) {
                Log.e(_TAG, String.format("message format version %d incorrect", pkt[6]));
                failedReason = -2;
            } else {
                failedReason = 1;
                int len = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
                byte responseCode = 1;
                byte modelID = 0;
                for (int i = 6; i < len; ) {
                    switch (pkt[i]) {
                        case (byte) 0x09:
                            responseCode = pkt[i + 2];
                            break;
                        case (byte) 0x0A:
                            failedReason = pkt[i + 2];
                            break;
                    }

                    i += Utility.toUnsigned(pkt[i + 1]) + 2;
                }

                Log.d(_TAG, "Parse done!");
                if (0 != responseCode) {
                    Log.e("Kiwi", String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
                } else {
                    Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
                    failedReason = 0;
                }
            }
        }
        return failedReason;
    }

    /**
     * Returns a new array with addArray's elements first and needAdd's after them, leaving both
     * inputs unchanged: needAdd {1, 2} with addArray {3} gives {3, 1, 2}.
     */
    int[] addArray(int[] needAdd, int[] addArray) {
        int[] array1 = new int[needAdd.length + addArray.length];
        int position = 0;
        for (int arraypos = 0; arraypos < addArray.length; arraypos++) {
            array1[position] = addArray[arraypos];
            position++;
        }
        for (int arraypos = 0; arraypos < needAdd.length; arraypos++) {
            array1[position] = needAdd[arraypos];
            position++;
        }
        return array1;
    }


}
