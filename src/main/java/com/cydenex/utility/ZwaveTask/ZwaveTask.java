/*
 * Sends one Z-Wave request as a UDP packet to a local service on port 6037 and hands the reply to
 * a Callback. The caller constructs the task with camera data and a callback, calls setData with
 * the command and request arrays, then calls execute(). doInBackground builds the packet in the
 * shared ByteArrayList.list, sends it, and waits for a single reply. onPreExecute and
 * onPostExecute pass control to the Callback, the second one with the reply buffer or null.
 */
package com.cydenex.utility.ZwaveTask;

import android.os.AsyncTask;
import android.util.Log;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.ByteArrayList;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class ZwaveTask extends AsyncTask<String, Void, byte[]> {
    private final String _TAG = "ZwaveTask";
    private Callback mCallBack;
    /**
     * The value sent in the channel field of every packet. It is static, so a change affects every
     * task that runs afterwards.
     */
    public static int settings_channel_number = 13;

    DatagramSocket sock_6037 = null;
    String[] Admin_data = new String[2];
    CameraData cd;
    int[] set_node_data, req_type;

    public ZwaveTask(CameraData cd, Callback callBack) {
        this.cd = cd;
        this.mCallBack = callBack;
    }

    public interface Callback {
        public void onPreExecute();

        public void onPostExecute(byte[] result);
    }

    /**
     * Must be called before execute, because doInBackground reads both arrays and their lengths.
     */
    public void setData(int[] send_cmd_data, int[] req_type) {
        set_node_data = send_cmd_data;
        this.req_type = req_type;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mCallBack.onPreExecute();


    }

    @Override
    protected byte[] doInBackground(String... params) {
        byte fferrmsg[] = null;
        Admin_data[0] = cd.save_account;
        Admin_data[1] = cd.save_password;

        String camid = cd.camId;

        // The list is reset on each run, so the packet holds only this request's bytes.
        ByteArrayList.list = new ArrayList<>();

        try {
            try {
                sock_6037 = new DatagramSocket();
                sock_6037.setSoTimeout(43000);
                ByteArrayList.list.add((byte) 0xab);            // dest
                ByteArrayList.list.add((byte) 0xcd);            // source
                // These two bytes are placeholders; the real length is written in once the packet
                // is complete.
                ByteArrayList.list.add((byte) 0x00);            // len h
                ByteArrayList.list.add((byte) 0x00);            // len l
                ByteArrayList.list.add((byte) 0x02);            // cmd header

                // add senser Msg
                ByteArrayList.add2(0xfd);   //Cmd User define

                ByteArrayList.add2(0x01, settings_channel_number);			//channel
                ByteArrayList.add2(0x02, camid);                            //add camera id

                // The account and password from cd are sent only when the first request-type entry
                // is 1. Otherwise both fields go out as empty strings.
                if (1 == req_type[0]) {
                    ByteArrayList.add2(0x0E, Admin_data[0]);        // Admin ID
                    ByteArrayList.add2(0x0F, Admin_data[1]);        // Admin pass

                } else {
                    // clear ID & Pass data
                    ByteArrayList.add2(0x0E, "");
                    ByteArrayList.add2(0x0F, "");
                }

                /** add request ZWAVE data **/
                ByteArrayList.add2(0xF8, req_type, req_type.length);    //zwave cmd

                /** add send and request ZWAVE data **/
                ByteArrayList.add2(0xF9, set_node_data, set_node_data.length);            //send zwave data

                // end of sensor Msg
                ByteArrayList.list.add((byte) 0xfe);        // end

                int pkt_len = ByteArrayList.list.size();
                // The length counts every byte after the first four. For example, a 60-byte packet
                // gives 56, so len_h is 0x00 and len_l is 0x38.
                byte len_h = (byte) ((pkt_len - 4) >> 8);
                byte len_l = (byte) ((pkt_len - 4) & 0xff);
                ByteArrayList.list.set(2, len_h);
                ByteArrayList.list.set(3, len_l);

                byte[] msg = ByteArrayList.getByteArray();
                Log.i(_TAG, "info camid  =" + camid);

                try {
                    InetAddress local = InetAddress.getByName("127.0.0.1");
                    int serverPort = 6037;
                    DatagramPacket p = new DatagramPacket(msg, pkt_len, local, serverPort);

                    byte[] bs = null;

                    try {
                        sock_6037.send(p);

                        // Uses a 1 MiB receive buffer, and receive waits up to the 43-second
                        // timeout set above.
                        bs = new byte[1024 * 1024];
                        DatagramPacket rx_pkt = new DatagramPacket(bs, bs.length);

                        sock_6037.setReceiveBufferSize(1024 * 1024);
                        sock_6037.receive(rx_pkt);

                        sock_6037.close();
                        sock_6037 = null;

                        // The whole buffer is returned, not cut to rx_pkt.getLength(), so the
                        // receiver has to find where the reply ends from its content.
                        return bs;

                    } catch (InterruptedIOException sockreceivetimeout) {
                        // A timeout, an I/O error or one of the listed runtime errors is logged,
                        // and the method falls through to return null.
                        Log.i(_TAG, "b sock.receive timeout!!!");
                    } catch (IOException ie) {
                        Log.e(_TAG, "IOException, ie = " + ie.toString());
                    } catch (NullPointerException ne) {
                        Log.e(_TAG, "NULL_Exception, ie = " + ne.toString());
                    } catch (ArrayIndexOutOfBoundsException arye) {
                        Log.e(_TAG, "ArrayIndexOutOfBoundsException, ie = " + arye.toString());
                    }

                } catch (UnknownHostException uhe) {
                    Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
                }
            } catch (SocketException se) {
                Log.e(_TAG, "SocketException = " + se.toString());
            }

        } catch (Throwable t) {
            // Any other error propagates after the finally block has closed the socket.
            throw t;
        } finally {
            // Closes the socket on every path that did not already close it. The success path sets
            // it to null first, so this block is skipped there.
            if (sock_6037 != null) {
                sock_6037.close();
                sock_6037 = null;
            }
        }
        // onPostExecute receives null when no reply arrived.
        return fferrmsg;
    }

    protected void onPostExecute(byte[] rxMsg) {
        mCallBack.onPostExecute(rxMsg);

    }

}
