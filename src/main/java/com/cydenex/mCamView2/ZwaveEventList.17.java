package com.cydenex.mCamView2;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

public class ZwaveEventList extends BaseListActivity implements AbsListView.OnScrollListener  {

	CameraData cd;
	Message msg = null;
	int[] toggle_button_status;
	public ZwaveParseData zData_get;
	public ZwaveAllInfoData z_Data;
	ZwaveAllInfoData zd;
	ImageView[] progressButton_array = new ImageView[13];
	Button[] listview_array = new Button[13];
	Typeface font;
	boolean is_z_Data = false;
	boolean is_zd = false;
	int support_thermostat = -1;
	public int parse_position;
	int parse_count;
	LinearLayout footerProgressBarLayout,aircLayout;
	View view;
	ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;
	
    boolean isShowUpdateBtn =false;
	
    class ListAdapter extends BaseAdapter {
    	
    	/**
    	 * The list stays empty until count is set.
    	 */
    	int count = 0;
    	
    	public int getCount() {
    		return count;
    	}

    	public Object getItem(int position) {
    		return position;
    	}

    	public long getItemId(int position) {
    		return position;
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
	        android.widget.ToggleButton zwave_event_setting;
	        ToggleButton xfButton;
	        TextView listname;
	    	
	    	// With no zd the row reads z_Data; otherwise zd is used and its command list is copied
	    	// into the shared entry at parse_position.
	    	if(zd == null){
	    		is_z_Data = true;
	    		cmd_Status_list = z_Data.cmd_Status_list;
	    		parse_count = z_Data.num_cmds;
	    		
	    	}
	    	else{
	    		is_zd = true;
	    		cmd_Status_list = zd.cmd_Status_list;
	    		parse_count = zd.num_cmds;
	    		zData_get.ZwaveAllInfoDataArray.get(parse_position).cmd_Status_list = zd.cmd_Status_list;
	    	}
	    	
            // convertView is not reused; every call inflates a new row.
            View convertView1 = LayoutInflater.from(ZwaveEventList.this).inflate(R.layout.zwave_event_item, null);
            xfButton = (ToggleButton)convertView1.findViewById(R.id.zwave_togglebutton);
            zwave_event_setting = xfButton;
            listname = (TextView)convertView1.findViewById(R.id.zwave_event_name);
            listname.setSelected(true);
            listname.setTypeface(font);
            
            isShowUpdateBtn = false;
            // is_zd is tested first, so once it has been set it wins over is_z_Data.
            if(is_zd){
                // The wall-switch value 6 is set before the check below, so a wall switch never
                // becomes 7; both rewrites change the shared data on each row build.
                if(1 == zd.cmd_Status_list.get(position).support_wall_switch ){
           			zd.cmd_Status_list.get(position).sensor_type_value = 6;
                }
               
                if(1 == zd.cmd_Status_list.get(position).sensor_type_value && 38 == zd.cmd_Status_list.get(position).cmd_class){
           			zd.cmd_Status_list.get(position).sensor_type_value = 7;
                }
                
                // The view arrays hold 13 entries, so position must stay below 13.
                progressButton_array[position] = (ImageView)convertView1.findViewById(R.id.zwave_button_progress);
                listview_array[position] = (Button)convertView1.findViewById(R.id.zwave_event_image);
               
                listview_array[position] = event_icon_select(position ,  listview_array[position]);
                listview_array[position] = event_click_select(position ,  listview_array[position], progressButton_array[position]);
                
                show_sensor_string(zd.cmd_Status_list.get(position) , listname);
        	   
                zwave_event_setting = event_toggle_select(position ,  zwave_event_setting);
            }
            else if(is_z_Data){
            	if(1 == z_Data.cmd_Status_list.get(position).support_wall_switch ){
           			z_Data.cmd_Status_list.get(position).sensor_type_value = 6;
                }
            	
            	if(1 == z_Data.cmd_Status_list.get(position).sensor_type_value && 38 == z_Data.cmd_Status_list.get(position).cmd_class){
        			z_Data.cmd_Status_list.get(position).sensor_type_value = 7;
                }
            	
            	// The thermostat panel only appears in the z_Data branch.
            	if(1 == z_Data.cmd_Status_list.get(position).support_thermostat){
            		aircLayout.setVisibility(View.VISIBLE);
            		
            		// Thermostat command classes are hidden by collapsing their row
            		if(z_Data.cmd_Status_list.get(position).cmd_class == 67 || z_Data.cmd_Status_list.get(position).cmd_class == 68){
            			 convertView1.setVisibility(View.GONE);
            			 convertView1.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            		}
                }
            	
                progressButton_array[position] = (ImageView)convertView1.findViewById(R.id.zwave_button_progress);
                listview_array[position] = (Button)convertView1.findViewById(R.id.zwave_event_image);
               
                listview_array[position] = event_icon_select(position , listview_array[position]);
                listview_array[position] = event_click_select(position ,  listview_array[position], progressButton_array[position]);
                show_sensor_string(z_Data.cmd_Status_list.get(position) , listname);
        	   
                zwave_event_setting = event_toggle_select(position ,  zwave_event_setting);
        	   
            }
    	   
            if(NewHomeListPage.Debug_only)
            	Log.i("Qoo", "toggle_button_status lenth = "+toggle_button_status.length);
            	
            // A position equal to the array length shows unchecked instead of reading past the
            // end.
            if(toggle_button_status.length != position && 1 == toggle_button_status[position]){
            	zwave_event_setting.setChecked(true);
            }else{
            	zwave_event_setting.setChecked(false);
            }
           
           convertView = convertView1;  
    	   
           isShowUpdateBtn = true;
           // The footer progress bar is hidden once any row has been built.
           footerProgressBarLayout.setVisibility(View.GONE);
           
           return convertView;
    	}    
    	
    }
    
    /**
     * Sends one Z-Wave header request for the camera id given as the first parameter.
     */
    private class SetupConnectWithCamera extends AsyncTask<String, Void, byte[]> 
    {

		@Override
		protected void onPreExecute() {
			Log.e("mCamView-ZwaveEventList","Start connect");
		}
		@Override
		protected byte[] doInBackground(String... params) {
	    	final int PKT_PARTITION = 0xAB;
	    	final int PKT_VERSION = 0xCD;
	    	final int PKT_HEADER_LEN = 13;
	    	final int PKT_CLIENT_ID_LEN = 9;
	    	final int ZWAVE_PORT = 6037;
	    	final int TIMEOUT_PORT = 60000;
			final int PKT_CMD_U_ZWAVE_GET_HEADER_3 = 0x6a;
	    	
	    	final String camid = params[0];
		
			DatagramSocket sock = null;
			try {
			   sock = new DatagramSocket();
			   // The timeout only applies to receives; this task only sends.
			   sock.setSoTimeout(TIMEOUT_PORT);
			   byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
			   byte[] passwd_array = EncodingUtils.getAsciiBytes(cd.password);
			   int passwd_len = cd.password.length();
			   // Length is the header, 9-byte client id, password and 6 trailing bytes; an
			   // 8-character password gives 9 + 13 + 8 + 6 = 36 bytes, and the last write, at
			   // passwd_len + 27, lands on index 35.
			   int pkt_len = PKT_CLIENT_ID_LEN + PKT_HEADER_LEN + passwd_len + 6;
			   byte[] msg = new byte[pkt_len];
			   
			   // Request packet: header, client id, password and command bytes
			   msg[0] = (byte)PKT_PARTITION;
			   msg[1] = (byte)PKT_VERSION;
			   msg[2] = 0; // high byte of length of packet
			   // The length excludes the first 4 bytes (36 - 4 = 32 in the example); only the low
			   // byte is written, so it holds only while pkt_len - 4 stays at or below 255.
			   msg[3] = (byte)(pkt_len - 4);
			  
			   msg[4] = 1;
			   msg[5] = 78;
			   msg[6] = 1;
			   msg[7] = 1;
			   msg[8] = 0;
			   msg[9] = 2;
			   msg[10] = 10;
			   // Client id: 9 bytes
			   msg[11] = camid_array[0];
			   msg[12] = camid_array[1];
			   msg[13] = camid_array[2];
			   msg[14] = camid_array[3];
			   msg[15] = camid_array[4];
			   msg[16] = camid_array[5];
			   msg[17] = camid_array[6];
			   msg[18] = camid_array[7];
			   msg[19] = camid_array[8];
			   
			   msg[20] = 0;
			   msg[21] = 3;
			   // Counts the password plus the zero terminator written after it.
			   msg[22] = (byte)(passwd_len+1);
			   for (int i = 0; i < passwd_len; i++) {
				  msg[i+23] = passwd_array[i];
			   }
			   msg[passwd_len+23] = 0;
			   
			   msg[passwd_len+24] = PKT_CMD_U_ZWAVE_GET_HEADER_3;

			   msg[passwd_len+25] = 1;
			   msg[passwd_len+26] = 9;
			   msg[passwd_len+27] = (byte)0xfe;
			
			   try {
				  
				  // The request goes to the local loopback address on ZWAVE_PORT, not straight to
				  // the camera.
				  InetAddress local_host_address = InetAddress.getByName("127.0.0.1");
				  int port = ZWAVE_PORT;
				  DatagramPacket p = new DatagramPacket(msg, pkt_len, local_host_address, port);
				  sock.send(p);
				  
			   } catch (UnknownHostException uhe) {
				  Log.e("mCamView-ZwaveEventList", "UnknownHostException, uhe = "+uhe.toString());
			   } catch (InterruptedIOException iioe)  {
				  Log.i("mCamView-ZwaveEventList", "read sock.receive timeout!!!");
			   } catch (IOException ie) {
				  Log.e("mCamView-ZwaveEventList", "IOException, ie = "+ie.toString());
			   }
			} catch (SocketException se) {
			   Log.e("mCamView-ZwaveEventList", "SocketException = "+se.toString());
			} finally {
			   if ( sock != null ) {
				  sock.close();
			   }
			}

			// Always null, so onPostExecute starts the update handler whether or not the send
			// worked.
			return null;
		}
	
		@Override
		protected void onPostExecute(final byte[] received) {
			startUpdateHandler();
		}

	}
    
	
}
