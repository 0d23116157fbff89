package com.cydenex.mCamView2;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class ColorPickerActivity extends Activity {
    static final String _TAG = "mCamView-ColorPickerActivity";
    private ColorPicker colorPicker;
    private Button button;
    int set_cmd_node_id;
    int node_id;
    /**
     * The packet builder is given a length of 1 for this array, so only its first element is
     * passed to it.
     */
    int []channel_number = new int[]{0, 0};
    int []set_node_data;
    /**
     * Each handled command sets element 0 to 1, and the whole five-element array goes out as the
     * 0xf8 field.
     */
    int []req_type = new int[]{0, 0, 0, 0, 0};
    String []Admin_data = new String[2];
    CameraData cd;
    ZwaveParseData zData_get;
    ZwaveAllInfoData z_Data;
    ZwaveAllInfoData.CmdStatus cmd_data = null;
    ZwaveShareData shareData = ZwaveShareData.instance();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_picker);
        Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        final ViewGroup root = (ViewGroup)findViewById(R.id.relayout);
        shareData.setFont(root, mFont);

        Bundle bundle = this.getIntent().getExtras(); 
        // The launching intent must carry all three serialized extras, because each result is
        // dereferenced below without a null check.
        cmd_data = (ZwaveAllInfoData.CmdStatus)bundle.getSerializable("CmdStatus");
        cd = (CameraData) bundle.getSerializable("CameraData");
        z_Data = (ZwaveAllInfoData) bundle.getSerializable("ZwaveAllInfoData");

        node_id = z_Data.node_id;

        colorPicker = (ColorPicker) findViewById(R.id.colorPicker);
        // Command 11 is sent as soon as the screen opens, before any color has been picked.
        send_zwave_cmd(11, node_id, cmd_data.cmd_class, 0, 0, 0);
        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int color = colorPicker.getColor();
                String rgb = "R: " + Color.red(color) + 
                 " G: " + Color.green(color) + 
                 " B: " + Color.blue(color);
                // The picked color's red, green and blue values, each 0 to 255, go into the color
                // payload.
                send_zwave_cmd(4, node_id, cmd_data.cmd_class, Color.red(color), Color.green(color), Color.blue(color));
                Toast.makeText(ColorPickerActivity.this, rgb, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The payload arrays are rebuilt on every call, so index writes from one call never carry into
     * the next. A cmd other than 3, 4, 11 or 12 leaves set_node_data as it was, yet the task still
     * starts. node_class is written only for command 12.
     */
    public void send_zwave_cmd(int cmd, int node_id, int node_class, int R, int G, int B) {
        int []BASIC_SET_ON_DATA = new int[]{0, 0xCA, 0, 5, 6, 3, 0x26, 1, 99}; 
        int []BASIC_SET_OFF_DATA = new int[]{0, 0xCA, 0, 5, 6, 3, 0x26, 1, 0}; 
        int []BASIC_SET_COLOR_DATA = new int[]{0, 0xCA, 0, 15, 14, 13, 0x33, 5, 10, 2, 0x35, 3, 15, 4, 0x35, 0, 0, 1, 1};
        int []STOP_SET_COLOR_DATA = new int[]{0, 0xCA, 0, 5, 14, 3, 0x26, 7, 1}; 
	switch(cmd) {
	case 3:
	    set_node_data = STOP_SET_COLOR_DATA;
            req_type[0] = 1;
	    set_node_data[4] = node_id;
            break;
	case 4:
	    set_node_data = BASIC_SET_COLOR_DATA;
            req_type[0] = 1;
	    set_node_data[4] = node_id;
	    // For pure red (255, 0, 0), index 10 becomes 255 and indexes 12 and 14 become 0.
	    set_node_data[10] = R;  
	    set_node_data[12] = G; 
	    set_node_data[14] = B; 
            break;
	case 11:
	    set_node_data = BASIC_SET_ON_DATA;
            req_type[0] = 1;
	    set_node_data[4] = node_id;
            break;
	case 12:
	    set_node_data = BASIC_SET_OFF_DATA;
            req_type[0] = 1;
	    set_node_data[4] = node_id;
	    set_node_data[6] = node_class;
            break;
	}
        // The camera id is handed to the task as dir[0].
        new zwave_binery_on_off().execute(cd.camId);
    }
    
  
   private class zwave_binery_on_off extends AsyncTask<String, Void, byte[] > {
       @Override
       protected byte [] doInBackground(String... dir) {
                                
            DatagramSocket sock = null;
                       
	    // The stored account and password are copied in on each run and sent as fields 14 and 15.
	    Admin_data[0] = cd.save_account;
	    Admin_data[1] = cd.save_password;
            String camid = dir[0];
            byte[] p;
            // The static list is replaced with a new one, so every packet starts empty.
            ByteArrayList.list = new ArrayList<Byte>();
            byte[] rec_buf = null;

	    try {
		int k;
		sock = new DatagramSocket();
		sock.setSoTimeout(5 * 1000);
                // The header is 0xAB 0xCD, two length bytes that stay zero until they are patched
                // below, then 0x02.
                ByteArrayList.list.add((byte)0xAB);
                ByteArrayList.list.add((byte)0xCD);
                ByteArrayList.list.add((byte)0x00);
                ByteArrayList.list.add((byte)0x00);
                ByteArrayList.list.add((byte)0x02);

                ByteArrayList.add2(0xfd);
                ByteArrayList.add2(0x01, channel_number, 1);
                ByteArrayList.add2(0x02, camid);
                ByteArrayList.add2(14, Admin_data[0]);
                ByteArrayList.add2(15, Admin_data[1]);
                
                ByteArrayList.add2(0xf8, req_type, req_type.length);
		ByteArrayList.add2(0xf9, set_node_data, set_node_data.length);    
                
                // 0xFE closes the packet, and it is counted in the length computed next.
                ByteArrayList.list.add((byte)0xFE);
                int pkt_len = ByteArrayList.list.size();
                byte tmp1, tmp2;
                // bytes 2..3 hold the packet length without the 4-byte header
                k = pkt_len - 4;
                // For a 300-byte list, k is 296, so byte 2 becomes 0x01 and byte 3 becomes 0x28.
                tmp1 = (byte)(k >> 8);
                tmp2= (byte) (k & 0xff);
                ByteArrayList.list.set(2,tmp1); 
                ByteArrayList.list.set(3,tmp2); 
                
                byte[] msg = ByteArrayList.getByteArray();
                InetAddress addr = null;
                try {
                    addr = InetAddress.getByName("127.0.0.1");
                } catch (UnknownHostException uhe) {
                    Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
                    return null;
                }
		DatagramPacket p2 = new DatagramPacket(msg, pkt_len, addr, 6037);
                try {
                    sock.send(p2);
                    
                    // getData returns the whole 1 MiB array, not trimmed to the reply's length, so
                    // rec_buf's length does not tell how many bytes arrived.
                    int buflen = 1024 * 1024;
                    p = new byte[buflen];
                    p2 = new DatagramPacket(p, p.length);
                    sock.setReceiveBufferSize(1024 * 1024);
                    // This blocks for at most five seconds because of setSoTimeout. A timeout
                    // throws SocketTimeoutException, which is an InterruptedIOException, so the
                    // task returns null.
                    sock.receive(p2);
                    sock.close();
               
                    rec_buf = p2.getData();
                    
                    
                } catch (InterruptedIOException iioe) {
                    Log.i(_TAG, "b sock.receive timeout!!!");
                    rec_buf = null;
                }
                catch(IOException ie) {
                    Log.e(_TAG, "IOException, ie = " + ie.toString());
                    rec_buf = null;
                }
             
            }catch (SocketException e) {
                Log.e(_TAG, "SocketException = " + e.toString());
                return null;
            }
            
            finally {
                // The finally block closes the socket on every path, including the early returns.
                if (sock != null) {
                    sock.close();
                }
            }
            
            return rec_buf;	    
        }
   }
}
