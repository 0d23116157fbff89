package com.cydenex.utility.CameraTask;

import android.os.AsyncTask;
import android.util.Log;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveHistoryRecordsData;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class GetZwaveHistoryRecordTask extends AsyncTask<CameraData, Void, byte[]> {

    /**
     * Values sent under type 249; index 7 receives the room id and index 11 the sensor code, and
     * the others stay fixed.
     */
    private int[] historyRecodData = {0, 232, 0, 8, 0,
                                        0, 0, 0x01, 0, 0, 0, 1};
    /**
     * Two zero values sent as the flag field, type 1.
     */
    private int[] channel_number = {0x00, 0x00};
    private final int sensorType;

    /**
     * Five zero values sent under type 248.
     */
    private int[] reqGetType = {0x00, 0x00, 0x00, 0x00, 0};
    private String _TAG = "HistoryRecordTask";
    private final Callback mCallback;
    /**
     * Set to 1 only by a SocketException. A receive timeout is a SocketTimeoutException, handled
     * by the IOException branch, so it leaves the code at 0.
     */
    private int mErrorCode = 0;

    /**
     * The code of the chosen constant is written into historyRecodData[11].
     */
    public enum SensorType {
        TEMPERATURE(0x11),
        HUMIDITY(0x22),
        LUMINANCE(0x33),
        POWER(0x44);

        private final int id;
        SensorType(int id) {
            this.id = id;
        }

        public int getValue() {
            return id;
        }
    };

    public interface Callback {
        void onComplete(ZwaveHistoryRecordsData recordsData);

        void onError(int resultCode);
    }

    public GetZwaveHistoryRecordTask(SensorType sensorType, int roomId, Callback callback) {
        this.sensorType = sensorType.getValue();
        this.mCallback = callback;
        // Must run after sensorType is assigned, because composeData copies that field.
        composeData(roomId);
    }

    private void composeData(int roomId) {
        historyRecodData[7] = roomId;
        historyRecodData[11] = sensorType;
    }

	@Override
	protected byte[] doInBackground(CameraData... params){
		byte[] rxBuf = null;
        DatagramSocket sock = null;
        try {
            sock = new DatagramSocket();
            sock.setSoTimeout(43000);

            int pkt_len = composePacket(params[0]);
            // Must follow composePacket, which fills the list that getByteArray reads.
            byte[] msg = ByteArrayList.getByteArray();
            InetAddress local = InetAddress.getByName("127.0.0.1");
            DatagramPacket p = new DatagramPacket(
                    msg,
                    pkt_len,
                    local,
                    6037);
            sock.send(p);

            // Prepare receive packet.
            rxBuf = new byte[1024*1024];
            DatagramPacket rxPkt = new DatagramPacket(rxBuf, rxBuf.length);
            // Asks the socket for a 1 MiB receive buffer before waiting, to match the packet
            // buffer.
            sock.setReceiveBufferSize(1024*1024);
            sock.receive(rxPkt);
        } catch (SocketException e) {
            // This runs on the background thread. The null result makes onPostExecute report
            // code 1.
            mErrorCode = 1;
            e.printStackTrace();
            rxBuf = null;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            rxBuf = null;
        } catch (IOException e) {
            e.printStackTrace();
            rxBuf = null;
        } finally {
            if (sock != null) {
                sock.close();
            }
        }

        return rxBuf;
    }

    @Override
    protected void onPostExecute(byte[] rxMsg) {
        int failedReason;

        // Code 0 means no reply arrived and 1 that the socket failed; other nonzero codes come from
        // parseReply.
        if (rxMsg == null) {
           mCallback.onError(mErrorCode);
        } else {
            failedReason = this.parseReply(rxMsg);
            if (failedReason == 0) {
                // The whole receive buffer is passed on, not only the bytes that arrived.
                mCallback.onComplete(new ZwaveHistoryRecordsData(rxMsg));
            } else {
                mCallback.onError(failedReason);
            }
        }
    }

	private int composePacket(CameraData param){
		// The request starts from a fresh static list, so it must not overlap with other code
		// building in ByteArrayList.list.
		ByteArrayList.list = new ArrayList<Byte>();
		// Magic id
		ByteArrayList.list.add((byte) 0xab);
		ByteArrayList.list.add((byte) 0xCD);

        //PDU total length, '0' first for now.
        ByteArrayList.list.add((byte) 0);
        ByteArrayList.list.add((byte) 0);

		//Version
        ByteArrayList.list.add((byte) 0x02);

        //PDU type
        ByteArrayList.add2(253);

        //flag
        ByteArrayList.add2(1, channel_number, 1);

 	    //Link id
        ByteArrayList.add2(2, param.camId);

        ByteArrayList.add2(14, param.save_account);
        ByteArrayList.add2(15, param.save_password);
        ByteArrayList.add2(248, reqGetType, reqGetType.length);
        ByteArrayList.add2(249, historyRecodData, historyRecodData.length);
        // End flag
        ByteArrayList.list.add((byte) 0xFE);


        /* Assign total length */
        int pkt_len = ByteArrayList.list.size();
        // The length excludes the four header bytes and is stored big-endian. Example: pkt_len 300
        // gives k = 296, so H is 1 and L is 0x28.
        int k = pkt_len - 4;
        byte H = (byte) (k >> 8);
        byte L = (byte) (k & 0x00FF);
        ByteArrayList.list.set(2, H);
        ByteArrayList.list.set(3, L);

		return pkt_len;
	}

    /**
     * Returns -1, -2 or -3 for header errors, otherwise 0 on success, or the TLV 10 value or 1 on
     * failure.
     */
    int parseReply(byte[] pkt) {
        int failedReason = 1;

        /* PDU check. */
        if ((pkt[0] != (byte)0xab) || (pkt[1] != (byte)0xCD)) {
            Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
                    pkt[0],
                    pkt[1]));
            failedReason = -1;
            return failedReason;
        }

        /* Version check. */
        if (1 != pkt[6]) {
            Log.e(_TAG, String.format("message format version %d incorrect", pkt[6]));
            failedReason = -2;
            return failedReason;
        }

        /* Message type check. */
        int rep_op = Utility.toUnsigned(pkt[5]);
        if (254 != rep_op) {
            Log.e(_TAG, String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)",
                    pkt[5],
                    254));
            failedReason = -3;
            return failedReason;
        }

        /* Parse arguments. */
        int ofs = 6;
        int length = Utility.toUnsigned(pkt[2]) * 0x100 + Utility.toUnsigned(pkt[3]);
        byte responseCode = 1;
        byte model_id = 0;

        /**
         * Get length of rcv. data
         */
        int next_value_len = 0;
        // Reads 200 bytes regardless of reply size; the receive buffer is far larger, and bytes
        // past the reply are zero.
        for(int i = 0; i < 200; i++) {
            Log.i(_TAG, String.format("data [%d] = 0x%x", i, pkt[i]));
        }

        while (ofs < length) {

            int tlv_id = Utility.toUnsigned(pkt[ofs]);
            int tlv_len = Utility.toUnsigned(pkt[ofs+1]);

            switch (tlv_id) {
                case 9:
                    responseCode = pkt[ofs+2];
                    break;

                case 10:
                    failedReason = pkt[ofs+2];
                    break;

                case 102:
                    // Type 102 holds a big-endian 16-bit count in its first two value bytes.
                    next_value_len =  Utility.toUnsigned(pkt[ofs+2])*0x100+Utility.toUnsigned(pkt[ofs+3]);
                    break;
                default:
                    break;
            }
            ofs += tlv_len + 2;
        }
        // A nonzero count from type 102 forces success, whatever types 9 and 10 said.
        if(next_value_len != 0){
            failedReason = 0;
            responseCode = 0;
        }
        Log.d(_TAG, "Parse done!");
        if (responseCode == 0) {
            failedReason = 0;
            Log.i(_TAG, String.format("Play success! modelID = %d", model_id));
        } else {
            Log.e(_TAG, String.format("responseCode = %d, failedReason = %d",
                    responseCode,
                    failedReason));
        }
        return failedReason;
    }
}
