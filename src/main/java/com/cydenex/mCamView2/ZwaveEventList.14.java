package com.cydenex.mCamView2;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class ZwaveEventList extends BaseListActivity
    implements AbsListView.OnScrollListener {

  public ZwaveParseData zData_get;

  public ZwaveAllInfoData z_Data;
  CustomProgressDialog load_dialog;
  CustomProgressDialog custom_dialog;
  ListView list;
  ListAdapter listAdapter = new ListAdapter();
  ArrayList<ZwaveAllInfoData> node_list;
  ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;
  public int inputNodeId;
  CameraData cd;

  String[] Admin_data = new String[2];
  int[] req_type = {0, 0, 0, 0, 0};
  /**
   * Only the first element is sent, because the channel TLV is built with a count of 1.
   */
  int[] channel_number = {0, 0};
  /**
   * Each command is eight values with the opcode at index 1. GET_ALL_NODES_INFO_DATA_new carries
   * two such commands back to back.
   */
  int[] REMOVE_NODE_BY_NODE_ID = {0, 210, 0, 4, 0, 0, 0, 0}; //0xD2
  int[] GET_SECOND_NODE_ALL_INFO = {0, 240, 0, 4, 0, 0, 0, 0}; //0xF0
  int[] GET_ALL_NODES_INFO_DATA_new = {0, 207, 0, 4, 0, 0, 0, 0, 0, 205, 0, 4, 0, 0, 0, 0}; //0xcf, 0xCD
  int[] send_cmd_data;
  int[] set_node_data;

  Message msg = null;
  Boolean get_all_node_status = false;
  Boolean is_setting = false;

  ZwaveShareData shareData = ZwaveShareData.instance();

  private class ReGetZdataInfoTask extends AsyncTask<String, Void, byte[]> {
    @Override
    protected byte[] doInBackground(String... params) {

      DatagramSocket sock = null;
      final String camid = params[0];
      byte[] rxMsg = null;

      try {
        is_setting = true;
        sock = new DatagramSocket();
        // After 43 seconds, receive throws a timeout, which is an InterruptedIOException. rxMsg
        // then stays null, and onPostExecute shows the failure dialog.
        sock.setSoTimeout(1000 * 43);

        // Requests are built in the shared static ByteArrayList.list, so it is replaced with an
        // empty list before each request.
        ByteArrayList.list = new ArrayList<Byte>();

        // message header
        ByteArrayList.list.add((byte) 0xAB); // magic id
        ByteArrayList.list.add((byte) 0xCD);
        ByteArrayList.list.add((byte) 0);
        ByteArrayList.list.add((byte) 0);
        ByteArrayList.list.add((byte) 2); // ver

        // transparent request
        ByteArrayList.add2(253);

        // device info TLVs
        ByteArrayList.add2(1, channel_number, 1);
        ByteArrayList.add2(2, camid);
        ByteArrayList.add2(14, Admin_data[0]);
        ByteArrayList.add2(15, Admin_data[1]);

        // command TLVs
        ByteArrayList.add2(248, req_type, req_type.length);
        // The first pass sends the combined 0xCF/0xCD request. The second pass, chained from
        // onParseFinish after get_all_node_status turns true, sends 0xF0 instead.
        if(get_all_node_status == false){
          ByteArrayList.add2(249,GET_ALL_NODES_INFO_DATA_new, GET_ALL_NODES_INFO_DATA_new.length);
        }
        else{
          ByteArrayList.add2(249,GET_SECOND_NODE_ALL_INFO, GET_SECOND_NODE_ALL_INFO.length);
        }

        // end marker
        ByteArrayList.list.add((byte) 0xFE);

        byte data[];
        int pkt_len;
        pkt_len = ByteArrayList.list.size();
        // The length field excludes the four bytes of magic id and length. A 60-byte request gives
        // len 56, so high is 0 and low is 56.
        int len = pkt_len - 4;

        // The two zero placeholders at indexes 2 and 3 are overwritten only after the end marker
        // is appended, so the count covers the whole body.
        byte high = (byte) (len >> 8);
        byte low = (byte) (len & 0xff);
        ByteArrayList.list.set(2, high);
        ByteArrayList.list.set(3, low);

        data = ByteArrayList.getByteArray();

        try {
          InetAddress addr = InetAddress.getByName("127.0.0.1");
          int port = 6037;
          DatagramPacket pkt = new DatagramPacket(data, pkt_len, addr, port);

          try {
            sock.send(pkt);

            // receive
            byte[] buf = new byte[1024 * 1024 * 1]; //1M
            DatagramPacket pkt_rx = new DatagramPacket(buf, buf.length);
            sock.setReceiveBufferSize(1024 * 1024 * 1);
            sock.receive(pkt_rx);
            sock.close();

            // The whole 1 MB buffer is handed on, not trimmed to the received length. parseReply
            // bounds itself by the length in the reply header instead.
            rxMsg = buf;
          } catch (InterruptedIOException iioe) {
            Log.i("mCamView-ZwaveEventList", "b sock.receive timeout!!!");
          } catch (IOException ie) {
            Log.e("mCamView-ZwaveEventList", "IOException, ie = " + ie.toString());
          }
        } catch (UnknownHostException uhe) {
          Log.e("mCamView-ZwaveEventList", "UnknownHostException, uhe = " + uhe.toString());
        }
      } catch (SocketException se) {
        Log.e("mCamView-ZwaveEventList", "SocketException = " + se.toString());
      } finally {
        if (sock != null) {
          sock.close();
        }
      }
      return rxMsg;
    }

    @Override
    protected void onPostExecute(byte[] byteArray) {
      // A null byteArray means no reply arrived or the socket failed. Any exception there leaves
      // rxMsg null.
      if (byteArray == null) { // Zwave device fetch failed
        try {
          if (custom_dialog != null && custom_dialog.isShowing()) {
            custom_dialog.dismiss();
          }
        }
        catch (NullPointerException e) {
          Log.i("mCamView-ZwaveEventList", e.toString());
        }
        catch (IllegalArgumentException e) {
          Log.i("mCamView-ZwaveEventList", e.toString());
        }
        catch (WindowManager.BadTokenException e) {
          Log.i("mCamView-ZwaveEventList", e.toString());
        }
        selete_show_dialog_type(5, 5);
      }
      else if (parseReply(byteArray) == 0) {
        if(get_all_node_status == false) {
          zData_get = new ZwaveParseData();
          zData_get.setDeviceParseListener(new ZwaveParseData.DeviceParseListener() {
            @Override
            public void onParseFinish(final ArrayList<ZwaveAllInfoData> deviceAllInfoDataArray,final ArrayList<ZwaveRoomInfoData> roomAllInfoDataArray,
                    final ArrayList<ZwaveSceneAllInfoData> sceneAllInfoDataArray) {
              // The second request is chained only when the first parse reports no failure.
              // Otherwise nothing further is sent.
              if (zData_get.failedReason == 0) {
                get_all_node_status = true;
                zData_get.ZwaveAllInfoDataArray = deviceAllInfoDataArray;
                shareData.deviceData = zData_get;
                new ReGetZdataInfoTask().execute(cd.camId);
              }
            }
          });
          zData_get.setRxMsg(byteArray);
          new Thread(zData_get).start();

        }
        else{
          ZwaveParseData zDataSecond = new ZwaveParseData();
          zDataSecond.setDeviceParseListener(new ZwaveParseData.DeviceParseListener() {
            @Override
            public void onParseFinish(final ArrayList<ZwaveAllInfoData> deviceAllInfoDataArray,final ArrayList<ZwaveRoomInfoData> roomAllInfoDataArray,
                                      final ArrayList<ZwaveSceneAllInfoData> sceneAllInfoDataArray) {
              if (deviceAllInfoDataArray.size() > 0) {
                zData_get.ZwaveAllInfoDataArray.addAll(deviceAllInfoDataArray);
              }
              zData_get.node_count = zData_get.ZwaveAllInfoDataArray.size();
              shareData.deviceData = zData_get;
              // Resetting the flag makes the next refresh start again with the first request.
              get_all_node_status = false;
              node_list = zData_get.ZwaveAllInfoDataArray;
              listAdapter.count = cmd_Status_list.size();

              int node_count = node_list.size();
              // If no node matches inputNodeId, z_Data and cmd_Status_list keep their earlier
              // values.
              for(int i = 0; i < node_count; i++){
                if(inputNodeId == node_list.get(i).node_id){
                  z_Data = node_list.get(i);
                  cmd_Status_list = node_list.get(i).cmd_Status_list;
                  break;
                }
              }
              msgParseHandler.sendEmptyMessage(0);
            }
          });
          zDataSecond.setRxMsg(byteArray);
          new Thread(zDataSecond).start();
        }
      }
      else{  // reply parse failed
        try {
          if (custom_dialog != null && custom_dialog.isShowing()) {
            custom_dialog.dismiss();
          }
        }
        catch (NullPointerException e){
          Log.i("mCamView-ZwaveEventList", e.toString());
        }
        catch (IllegalArgumentException e){
          Log.i("mCamView-ZwaveEventList", e.toString());
        }
        catch (WindowManager.BadTokenException e){
          Log.i("mCamView-ZwaveEventList", e.toString());
        }
        selete_show_dialog_type(5, 5);
      }
    }

    int parseReply(byte[] rxMsg)
    {
      // Returns 0 on success, -1 for a bad magic id, -2 for a bad version and -3 for a wrong
      // message type. Otherwise it returns the failedReason value from the reply.
      int result = 1;

      /* message header */
      if (((byte)0xAB == rxMsg[0]) && ((byte)0xCD == rxMsg[1])) {

        if (1 != rxMsg[6]) {
          Log.e("mCamView-ZwaveEventList", String.format("message format version %d incorrect", rxMsg[6]));
          result = -2;
        }
        else if (254 != Utility.toUnsigned(rxMsg[5])) {
          Log.e("mCamView-ZwaveEventList", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", rxMsg[5], 254));
          result = -3;
        }
        else {
          /* tlv */
          int tlv_type, tlv_len;
          int i, pktLen;
          // If the reply carries neither TLV 9 nor TLV 102, both defaults of 1 stay, and the reply
          // counts as failed with reason 1.
          int responseCode = 1, failedReason = 1;
          byte modelID = 0;

          int next_value_len = 0;

          // The two length bytes are read as unsigned big-endian. Bytes 0x01 and 0x2C give 300.
          pktLen = (Utility.toUnsigned(rxMsg[2]) << 8) + Utility.toUnsigned(rxMsg[3]);

          if (NewHomeListPage.Debug_only) {
            int idx;
            for (idx = 0; idx < pktLen; idx++) {
              Log.i("mCamView-ZwaveEventList", String.format("data [%d] = 0x%x", idx, rxMsg[idx]));
            }
          }


          // TLVs start at index 6. Each TLV is a type byte, a length byte and then the value, so a
          // type 9 TLV of length 1 moves i on by 3.
          for (i = 0 + 6; i < pktLen; ) {
            tlv_type = Utility.toUnsigned(rxMsg[i]);
            switch(tlv_type) {
              case 9:
                responseCode = rxMsg[i + 2];
                break;
              case 102:
                // TLV 102 holds a two-byte big-endian value. Bytes 0x00 and 0x10 give 16.
                next_value_len = (Utility.toUnsigned(rxMsg[i + 2])<<8) + (Utility.toUnsigned(rxMsg[i + 3]));
                break;
              case 10:
                failedReason = rxMsg[i + 2];
                break;
            }
            tlv_len = Utility.toUnsigned(rxMsg[i + 1]);
            i += tlv_len + 2;
          }

          // A non-zero TLV 102 value marks the reply as successful, whatever TLVs 9 and 10 said.
          if(next_value_len != 0){
            responseCode = 0;
            failedReason = 0;
          }
          Log.d("mCamView-ZwaveEventList", "Parse done!");
          if (0 == responseCode) {
            result = 0;
            Log.i("mCamView-ZwaveEventList", String.format("Play success! modelID = %d", modelID));
          }
          else {
            result = failedReason;
            Log.e("mCamView-ZwaveEventList", String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
          }
        }
      }
      else {
        Log.e("mCamView-ZwaveEventList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", rxMsg[0], rxMsg[1]));
        result = -1;
      }

      return result;
    }
  }

  private class zwave_binery_on_off extends AsyncTask<String, Void, byte[]> {

    @Override
    protected void onPreExecute(){
      try {
        // The dialog is shown only if it is not already up. Exceptions from a window that is gone
        // are logged and ignored.
        if (load_dialog != null && !load_dialog.isShowing()) {
          load_dialog.show();
        }
      }
      catch (NullPointerException e){
        Log.i("mCamView-ZwaveEventList", e.toString());
      }
      catch (IllegalArgumentException e){
        Log.i("mCamView-ZwaveEventList", e.toString());
      }
      catch (WindowManager.BadTokenException e){
        Log.i("mCamView-ZwaveEventList", e.toString());
      }
    }

    @Override
    protected byte[] doInBackground(String... params) {

      DatagramSocket sock = null;
      final String camid = params[0];
      byte data[];
      byte[] rxMsg = null;
      ByteArrayList.list = new ArrayList<Byte>();
      try {
        sock = new DatagramSocket();
        // This reply wait is 30 seconds, shorter than the 43 seconds used for the node info fetch.
        sock.setSoTimeout(1000 * 30);

        // message header
        ByteArrayList.list.add((byte) 0xAB); // magic id
        ByteArrayList.list.add((byte) 0xCD);
        ByteArrayList.list.add((byte) 0);
        ByteArrayList.list.add((byte) 0);
        ByteArrayList.list.add((byte) 2); // ver

        // transparent request
        ByteArrayList.add2(253);

        // device info TLVs
        ByteArrayList.add2(1, channel_number, 1);
        ByteArrayList.add2(2, camid);
        ByteArrayList.add2(14, Admin_data[0]);
        ByteArrayList.add2(15, Admin_data[1]);

        // command TLVs
        ByteArrayList.add2(248, req_type, req_type.length);
        // This compares array references, not contents. The remove command is sent only when
        // send_cmd_data was assigned this exact array; any other case sends set_node_data.
        if(REMOVE_NODE_BY_NODE_ID == send_cmd_data) {
          ByteArrayList.add2(249, send_cmd_data, send_cmd_data.length);
        }
        else{
          ByteArrayList.add2(249, set_node_data, set_node_data.length);
        }

        // end marker
        ByteArrayList.list.add((byte) 0xFE);

        int pkt_len = ByteArrayList.list.size();
        int len = pkt_len - 4;

        byte high = (byte) (len >> 8);
        byte low = (byte) (len & 0xff);
        ByteArrayList.list.set(2, high);
        ByteArrayList.list.set(3, low);

        data = ByteArrayList.getByteArray();

        Log.i("mCamView-ZwaveEventList", "info camid  =" + camid);

        try {
          InetAddress addr = InetAddress.getByName("127.0.0.1");
          int port = 6037;
          DatagramPacket pkt = new DatagramPacket(data, pkt_len, addr, port);

          try {
            sock.send(pkt);

            // receive
            byte[] buf = new byte[1024 * 1024 * 1]; //1M
            DatagramPacket pkt_rx = new DatagramPacket(buf, buf.length);
            sock.setReceiveBufferSize(1024 * 1024 * 1);
            sock.receive(pkt_rx);
            sock.close();
            rxMsg = buf;
          }
          catch (InterruptedIOException iioe) {
            Log.i("mCamView-ZwaveEventList", "b sock.receive timeout!!!");
          }
          catch (IOException ie) {
            Log.e("mCamView-ZwaveEventList", "IOException, ie = " + ie.toString());
          }
        }
        catch (UnknownHostException uhe) {
          Log.e("mCamView-ZwaveEventList", "UnknownHostException, uhe = " + uhe.toString());
        }
      }
      catch (SocketException se){
        Log.e("mCamView-ZwaveEventList", "SocketException = " + se.toString());
      } finally{
        if (sock != null) {
          sock.close();
        }
      }

      return rxMsg;
    }

  }
}
