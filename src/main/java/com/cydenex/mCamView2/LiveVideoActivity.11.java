package com.cydenex.mCamView2;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.TextView;
import com.cydenex.SVPlayer.SVideoPlayer2;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.Utility;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Timer;

public class LiveVideoActivity extends Activity implements GestureDetector.OnGestureListener, ViewPager.OnPageChangeListener, View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener,SVideoPlayer2.SimpleOnGestureListener{
	int modelID = -1;
	TextView patrol_x1,patrol_y1,patrol_x2,patrol_y2,patrol_x3,patrol_y3,patrol_x4,patrol_y4,patrol_x5,patrol_y5;
	/**
	 * Coordinates from the last patrol reply, each masked to 0..255. parseReply fills them and
	 * copies them into the matching text views.
	 */
	int p_x1,p_y1,p_x2,p_y2,p_x3,p_y3,p_x4,p_y4,p_x5,p_y5;	
	Timer T = new Timer();	

	/**
	 * Sends the patrol point count to the service on the local host at UDP port 6037. On any reply
	 * it reads the settings back. Only the low 8 bits of the count are sent.
	 */
	private class SetPatrolXYTask extends AsyncTask<Integer, Void, byte[]> {

		@Override
		protected byte[] doInBackground(Integer... params) 
		{
			DatagramSocket sock = null;
			DatagramPacket p;
			byte[] rx;
			int numberPosition = params[0];				
			Log.e("jdoe","set numberPosition = "+numberPosition);							
				try
				{
					sock = new DatagramSocket();				
					sock.setSoTimeout(10000);      					
					// The list is a static field, so it is rebuilt from scratch here. Any other
					// packet built at the same time would share it.
					ByteArrayList.list = new ArrayList<Byte>();											
					// Header: two magic bytes, a two-byte length filled in below, version 1, then
					// the message type.
					ByteArrayList.list.add((byte)0xAB);
					ByteArrayList.list.add((byte)0xCD);					
					ByteArrayList.list.add((byte)0x00);
					ByteArrayList.list.add((byte)0x00);						
					ByteArrayList.list.add((byte)0x01);					
					ByteArrayList.list.add((byte)0x21);		

					// Each attribute is a type byte, a length byte and that many value bytes.
					ByteArrayList.list.add((byte)0x01);	  //attribute
					ByteArrayList.list.add((byte)0x01);	  //value length	
					ByteArrayList.list.add((byte)0x00);		

					ByteArrayList.list.add((byte)0x32);					
					ByteArrayList.list.add((byte)0x01);	  //value length				
					ByteArrayList.list.add((byte)0x01);		

					ByteArrayList.list.add((byte)0x33);					
					ByteArrayList.list.add((byte)0x01);	  //value length
					// The cast keeps only the low byte, so a count of 256 goes out as 0.
					ByteArrayList.list.add((byte)numberPosition);	//patrol points

					ByteArrayList.list.add((byte)0xFE);					
					ByteArrayList.list.add((byte)0x01);	  //value length	
					ByteArrayList.list.add((byte)0x00);			
																										
					int pkt_len = ByteArrayList.list.size();
					// Example: 18 bytes in total give 14 here. Byte 2 stays 0, so the packet must
					// stay under 260 bytes.
					ByteArrayList.list.set(3, (byte)(pkt_len-4));//byte 3 holds the length after the 4-byte header
					byte[] msg = ByteArrayList.getByteArray();
					
					try
					{					
						InetAddress addr = InetAddress.getByName("127.0.0.1");
						int serverPort = 6037;
						p = new DatagramPacket(msg, pkt_len, addr, serverPort);
						try 
						{                        
							sock.send(p);
							// The whole 1514-byte buffer is returned, so bytes past the received
							// length stay zero.
							rx = new byte[1514];
							p = new DatagramPacket(rx, rx.length);
							sock.receive(p); 					 
							sock.close();
							sock = null;		
							return rx;
						} 					 
						catch (InterruptedIOException iioe) 
						{
							// A receive that waits past 10 s lands here because
							// SocketTimeoutException is an InterruptedIOException. This catch must
							// stay ahead of the IOException one.
							Log.i("LiveVideoActivity", "sock.receive timeout!!!");							
							if (null != sock)
							{
								sock.close();
							}
							return null;
						} 
						catch (IOException ie)
						{
							Log.e("LiveVideoActivity", "IOException, ie = "+ie.toString());				                     
							if (null != sock)
							{
								sock.close();
							}			                     
							return null;
						}
					} 						 
					catch (UnknownHostException uhe) 
					{
						Log.e("LiveVideoActivity", "UnknownHostException, uhe = "+uhe.toString());
						return null;
					} 						 
				}
				catch (SocketException se)
				{
					Log.e("LiveVideoActivity", "SocketException = "+se.toString());
					return null;
				} 
				finally 
				{
					if (null != sock)
					{
						sock.close();
					}
				}			

		}
		@Override
		protected void onPostExecute(byte[] result)
		{
			if (result == null) 
			{	
				Log.e("jdoe"," SetPatrolXYTask rx = null ");
			}
			else
			{
				Log.e("jdoe"," SetPatrolXYTask rx = okok!! ");
				// The read-back starts only after the write got a reply, so the two tasks never
				// build packets at once.
				new GetPatrolXYTask().execute();
			}	       
		}		
	}
	/**
	 * Asks the local service for the patrol settings with message type 0x23 and shows the returned
	 * points.
	 */
	private class GetPatrolXYTask extends AsyncTask<String, Void, byte[]> 
	{		
		@Override
		protected byte[] doInBackground(String... param) 
		{
			DatagramSocket sock = null;
			DatagramPacket p;
			byte[] rx;					
				try
				{
					sock = new DatagramSocket();				
					sock.setSoTimeout(10000);   					
					ByteArrayList.list = new ArrayList<Byte>();											
					ByteArrayList.list.add((byte)0xAB);
					ByteArrayList.list.add((byte)0xCD);					
					ByteArrayList.list.add((byte)0x00);					
					ByteArrayList.list.add((byte)0x00);
					ByteArrayList.list.add((byte)0x01);					
					ByteArrayList.list.add((byte)0x23);		

					ByteArrayList.list.add((byte)0x01);	  //attribute
					ByteArrayList.list.add((byte)0x01);	  //value length
					ByteArrayList.list.add((byte)0x00);			

					ByteArrayList.list.add((byte)0x32);					
					ByteArrayList.list.add((byte)0x01);	  //value length						
					ByteArrayList.list.add((byte)0xA2);		

					ByteArrayList.list.add((byte)0xFE);					
					ByteArrayList.list.add((byte)0x01);	  //value length	
					ByteArrayList.list.add((byte)0x00);						
																										
					int pkt_len = ByteArrayList.list.size();
					ByteArrayList.list.set(3, (byte)(pkt_len-4));//byte 3 holds the length after the 4-byte header
					byte[] msg = ByteArrayList.getByteArray();
					
					try
					{					
						InetAddress addr = InetAddress.getByName("127.0.0.1");
						int serverPort = 6037;
						p = new DatagramPacket(msg, pkt_len, addr, serverPort);
						try 
						{                        
							sock.send(p);
							rx = new byte[1514];
							p = new DatagramPacket(rx, rx.length);
							sock.receive(p); 					 
							sock.close();
							sock = null;		
							return rx;
						} 					 
						catch (InterruptedIOException iioe) 
						{
							Log.i("LiveVideoActivity", "sock.receive timeout!!!");							
							if (null != sock)
							{
								sock.close();
							}
							return null;
						} 
						catch (IOException ie)
						{
							Log.e("LiveVideoActivity", "IOException, ie = "+ie.toString());				                     
							if (null != sock)
							{
								sock.close();
							}			                     
							return null;
						}
					} 						 
					catch (UnknownHostException uhe) 
					{
						Log.e("LiveVideoActivity", "UnknownHostException, uhe = "+uhe.toString());
						return null;
					} 						 
				}
				catch (SocketException se)
				{
					Log.e("LiveVideoActivity", "SocketException = "+se.toString());
					return null;
				} 
				finally 
				{
					if (null != sock)
					{
						sock.close();
					}
				}			

		}
		@Override
		protected void onPostExecute(byte[] result)
		{
			int failedReason;
			if (result == null) 
			{	
				Log.e("jdoe"," get xy rx = null ");
			}
			else
			{
				// This runs on the UI thread, which parseReply needs because it writes to text
				// views.
				failedReason = parseReply(result);
				if(failedReason == 0)
				{					
					Log.e("jdoe", "get xy f = 0 " );
				}
				else
				{
					Log.e("jdoe", "get xy f = " + failedReason);
				}
			}	       
		}
		/**
		 * Returns -1, -2 or -3 for a bad magic, version or reply type. Returns 0 when attribute 9
		 * is 0, and otherwise the value of attribute 10, or 1 if that is absent. A reply without
		 * attribute 9 counts as a failure.
		 */
		int parseReply(byte[] pkt) 
		{
			int data_len;

			int msg_len;
			byte  msg_type, msg_value;
			int failedReason = 1;
			byte responseCode = (byte) 0xff;
			// This local hides the modelID field, which parseReply never changes.
			byte modelID = 0;
			
			if(pkt[0] != (byte)0xAB || pkt[1] != (byte)0xCD)
			{
				Log.e("LiveVideoActivity", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				return -1;
			}
			if(1 != pkt[4])
			{
				Log.e("LiveVideoActivity", String.format("message format version %d incorrect", pkt[4]));
				return -2;
			}
			// The reply type expected is 36, not the 0x23 that was sent.
			if(36 != pkt[5])
			{
				Log.e("LiveVideoActivity", String.format("message type %d isn't GSS_MSG_MOTOR_GET_PATROL_SETTINGS_REP(%d)", pkt[5], 36));
				return -3;
			}
			
			data_len = pkt[2]<<8;
			data_len = data_len + pkt[3];

			// attributes are type, length, value
			for(int i = 6 ; i < data_len; i += msg_len)
			{
				msg_type = pkt[i];
				// Adds 2 for the type and length bytes, so i steps to the next attribute.
				msg_len = Utility.toUnsigned(pkt[i+1]) + 2;
				
				// This is only the first value byte. Multi-byte values are read straight from pkt
				// below.
				msg_value = pkt[i + 2];
				switch( msg_type )
				{
				case 1:
					break;
				case 10:
					failedReason = msg_value;
					break;
				case 40:
					modelID = msg_value;
					break;
					
				case 9:
					responseCode = msg_value;
					break;
				case 42:
					Log.e("jdoe", String.format("MOVING_SPEED = 0x%x", msg_value));
					break;
				case 44:
					Log.e("jdoe", String.format("PATROL_STAY_TIME = 0x%x", msg_value));
					break;
				case 45:
					// Value bytes are little-endian: y is the first byte and x the second.
					// Example: 0x10 0x20 0x00 0x00 gives 0x2010, so y is 16 and x is 32.
					int p1_y = getTolalValue(pkt[i+5],pkt[i+4],pkt[i+3],pkt[i+2]);	
					int p1_x = getTolalValue(pkt[i+5],pkt[i+4],pkt[i+3],pkt[i+2]);				
					p_y1 = ((p1_y) & 0x000000ff); 
					p_x1 = ((p1_x>>8) & 0x000000ff);
					Log.e("jdoe","p1_x = "+p_x1+" p1_y = "+p_y1);

					patrol_x1.setText(""+p_x1);
					patrol_y1.setText(""+p_y1);	
					break;
				case 46:
					int p2_y = getTolalValue(pkt[i+5],pkt[i+4],pkt[i+3],pkt[i+2]);	
					int p2_x = getTolalValue(pkt[i+5],pkt[i+4],pkt[i+3],pkt[i+2]);					
					p_y2 = ((p2_y) & 0x000000ff); 
					p_x2 = ((p2_x>>8) & 0x000000ff);	
					Log.e("jdoe","p2_x = "+p_x2+" p2_y = "+p_y2);

					patrol_x2.setText(""+p_x2);
					patrol_y2.setText(""+p_y2);						
					break;
				case 47:
					int p3_y = getTolalValue(pkt[i+5],pkt[i+4],pkt[i+3],pkt[i+2]);	
					int p3_x = getTolalValue(pkt[i+5],pkt[i+4],pkt[i+3],pkt[i+2]);				
					p_y3 = ((p3_y) & 0x000000ff); 
					p_x3 = ((p3_x>>8) & 0x000000ff);	
					Log.e("jdoe","p3_x = "+p_x3+" p3_y = "+p_y3);

					patrol_x3.setText(""+p_x3);
					patrol_y3.setText(""+p_y3);						
					break;
				case 48:
					int p4_y = getTolalValue(pkt[i+5],pkt[i+4],pkt[i+3],pkt[i+2]);	
					int p4_x = getTolalValue(pkt[i+5],pkt[i+4],pkt[i+3],pkt[i+2]);					
					p_y4 = ((p4_y) & 0x000000ff); 
					p_x4 = ((p4_x>>8) & 0x000000ff);	
					Log.e("jdoe","p4_x = "+p_x4+" p4_y = "+p_y4);

					patrol_x4.setText(""+p_x4);
					patrol_y4.setText(""+p_y4);	
					break;
				case 49:
					int p5_y = getTolalValue(pkt[i+5],pkt[i+4],pkt[i+3],pkt[i+2]);	
					int p5_x = getTolalValue(pkt[i+5],pkt[i+4],pkt[i+3],pkt[i+2]);					
					p_y5 = ((p5_y) & 0x000000ff); 
					p_x5 = ((p5_x>>8) & 0x000000ff);	
					Log.e("jdoe","p5_x = "+p_x5+" p5_y = "+p_y5);

					patrol_x5.setText(""+p_x5);
					patrol_y5.setText(""+p_y5);	
					break;			
				case 51:
					Log.e("jdoe", String.format("PATROL_PONITS = 0x%x", msg_value));
					break;																																	
				default:
					Log.e("jdoe", String.format("msg_value ?? = 0x%x", pkt[i]));
					break;
				}
			}
			Log.d("LiveVideoActivity", "Parse done!");
			
			if(0 != responseCode)
			{
				Log.e("LiveVideoActivity", String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
				return failedReason;
			}
			else
			{
				Log.i("LiveVideoActivity", String.format("Play success! modelID = %d", modelID));
				return 0;
			}


		}
		/**
		 * Masking each byte with 0xff stops sign extension. Without it, a byte of 0x80 would set
		 * all the upper bits.
		 */
		public int getTolalValue(byte msb3, byte msb2, byte msb, byte lsb) {
			  return ((msb3 & 0xff)<<24) | ((msb2 & 0xff)<<16) |((msb & 0xff)<<8)  |(lsb & 0xff); 
			}
	}
	
}
