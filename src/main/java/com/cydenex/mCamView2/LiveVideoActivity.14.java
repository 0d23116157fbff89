package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.cydenex.SVPlayer.SVideoPlayer2;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.TemperatureData;
import com.cydenex.utility.Utility;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

public class LiveVideoActivity extends Activity implements GestureDetector.OnGestureListener, ViewPager.OnPageChangeListener, View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener {
    RelativeLayout temperature_chart_layout;
    
    String[] Admin_data = new String[2];
    
    boolean temperature_chart_firsttime;
    boolean get_temperature_data;
    boolean needResendTemperatureData;
    private CustomProgressDialog dialog;
    
    LinearLayout layout_day;
    LinearLayout layout_month;
    LinearLayout f_layout_day;
    LinearLayout f_layout_month;
    
    MsgDialog md;
    
    public static int settings_channel_number = 13;
    
    /**
     * Shared by both tasks for loopback requests to port 6037. Each task sets its own 10 s timeout
     * on it before use.
     */
    static DatagramSocket sock_6037 = null;
    
    RelativeLayout icon_feature_layout;
        
    View view;
    
    int modelID = -1;
    
    TemperatureData temp_data;
    
    int failreason_for_temperature = 0;
    String now_epoch_time; 
    String day_epoch_time;
    String day_header;
    
    String month_epoch_time;
    String month_header;
    
    CameraData cd;
    RelativeLayout temperaturelayout;
    boolean day_status;

    /**
     * Requests temperature records over UDP on loopback port 6037 and shows them as day and month
     * charts.
     */
    private class GetTemperatureInfoTask extends AsyncTask<String, Void, byte[]> {       
        @Override  
        protected byte[] doInBackground(String... args) {
            String camid = args[0];
            
            byte[] result_msg =  null;
            try{
            	// Bounds receive() to 10 s. A timeout arrives as InterruptedIOException, and the
            	// task then returns null.
            	sock_6037.setSoTimeout(10000);	            	
            	byte [] camid_array = EncodingUtils.getAsciiBytes(camid);
                //prepare to send request                                      
                
                int pkt_len = 25;
                
                byte[] sendMsg = new byte[pkt_len];
               
                sendMsg[0] = (byte)0xAB;//magic b'-85
                sendMsg[1] = (byte)0xCD; //b'205
                
                sendMsg[2] = (byte)0x00; // packet length
                // The length 0x0015 = 21 is the 25-byte packet minus the 4 bytes of magic and
                // length.
                sendMsg[3] = (byte)0x15;
                
                sendMsg[4] = (byte)0x01; // version
                sendMsg[5] = (byte)0x9E; // operation, GSS_MSG_GET_TEMPERATURE_RECORDS_REQ
                
                // sendMsg[ 6 ] start of TLV
                
                // sendMsg[6~8] : type, length, value : settings_channel_number
                sendMsg[6] = 1; // type
                sendMsg[7] = 1; // length
                sendMsg[8] = (byte)settings_channel_number; // value
                // sendMsg[9~20] : type, length, value : camera id
                sendMsg[9] = 2; // type    
                // Camera id TLV with 10 value bytes: the first 9 ASCII characters of camid plus a
                // zero at byte 20. camid needs at least 9 characters, or indexing camid_array
                // throws.
                sendMsg[10] = 10; //length  10
                
                sendMsg[11] = camid_array[0]; //value
                sendMsg[12] = camid_array[1];   
                sendMsg[13] = camid_array[2];
                sendMsg[14] = camid_array[3];
                sendMsg[15] = camid_array[4];
                sendMsg[16] = camid_array[5];
                sendMsg[17] = camid_array[6];
                sendMsg[18] = camid_array[7];
                sendMsg[19] = camid_array[8];
                sendMsg[20] = 0;
                
                // Type 0xE4 (228), length 1, value 0.
                sendMsg[21] = (byte)0xE4; //type =228
                sendMsg[22] = 1; //length
                sendMsg[23] = 0; // value
                
                // 0xFE closes the packet.
                sendMsg[24] = (byte)0xFE;

                try {
					InetAddress local = InetAddress.getByName("127.0.0.1");
					int serverPort = 6037;
					
					DatagramPacket p = new DatagramPacket(sendMsg, pkt_len, local, serverPort);
					
					try {
					    //send to 6037
					    sock_6037.send(p); 
					    
					    byte [] returnMsg = new byte[1514];
					    DatagramPacket receiveDatagramPacket = new DatagramPacket(returnMsg, returnMsg.length);
					    
					    sock_6037.receive(receiveDatagramPacket);					    
					    
					    // The whole 1514-byte buffer is returned, not just the received length.
					    // parseReply relies on the header length to stop reading.
					    result_msg = returnMsg;
					    
					} catch(InterruptedIOException iioe){
						Log.i("LiveVideoActivity", "5 sock.receive timeout!!!");
					} catch(IOException ie){
						Log.e("LiveVideoActivity", "IOException, ie = "+ie.toString());
					}
    		        			        		
    		    }catch(UnknownHostException uhe){
    		    	Log.e("LiveVideoActivity", "UnknownHostException, uhe = "+uhe.toString());
    		    }
    		} catch(NullPointerException n){
    			Log.e("LiveVideoActivity", "SocketException = "+n.toString());
    		}catch(SocketException se){
    			Log.e("LiveVideoActivity", "SocketException = "+se.toString());
    		}
            
            return result_msg;
           
        }  
     
        @Override  
        protected void onPostExecute(byte[] rxMsg) {
        	int failedReason;
        	Log.i("LiveVideoActivity", "into onPostExecute");
        	failedReason = parseReply(rxMsg);
        	Log.i("LiveVideoActivity", "failedReason : "+failedReason);
        	failreason_for_temperature = failedReason;
        	
        	try {
    			// The progress dialog may already be gone or its window detached. Those exceptions
    			// are logged and ignored.
    			if(null != dialog && dialog.isShowing()) {
    	            dialog.dismiss();
    	        }
    		} catch (NullPointerException e) {
    			Log.i("LiveVideoActivity","" + e.toString());
    		}catch (IllegalArgumentException e) {
    			Log.i("LiveVideoActivity","" + e.toString());
    		}catch (WindowManager.BadTokenException e) {
    			Log.i("LiveVideoActivity","" + e.toString());
    		}
			
        	int errId;
        	switch(failedReason) {
        	case 0:
            // Reason 10 is handled the same as success: the reply is parsed and the charts are
            // shown.
            case 10:
            	temp_data = new TemperatureData();			
    			temp_data.Parse(rxMsg);
    			Log.i("LiveVideoActivity","temp_data.day_v_null = "+temp_data.day_v_null);
    			
    			// day_v_null == 1 means too little day data. The dialog's OK closes the activity.
    			if(temp_data.day_v_null == 1){
    				MsgDialog md = new MsgDialog(LiveVideoActivity.this, R.string.error, R.string.insuffient_data_temperature, false, 
    						R.string.ok, new DialogInterface.OnClickListener(){
    							@Override
    							public void onClick(DialogInterface dialog, int id) {
    								finish();
    							}
    						});
    				try{
    					md.Show();
    				}catch(WindowManager.BadTokenException e){
    					Log.i("LiveVideoActivity", "BadTokenException"+e);
    				}												    								
    			}
    			else {		
    				showTemperature();
    			}
    			break;
         					   	
    		default:
    			// Any other result, including -1 for no reply, marks the data for resending. errId
    			// is only logged here.
    			needResendTemperatureData = true;
    		    switch(failedReason){
    		        case 4:
    		        	errId = R.string.settings_updated_failed;
    		        	break;
    		        case 5:
    		        	errId = R.string.get_settings_failed;
    		        	break;
    		        case 26:
    		        	errId = R.string.usernameerror;
    		        	break;
    		        default:
    		        	errId = R.string.getsettings_get_Other_settings_failed;
    		        	break;
    		    }
    		    Log.e("LiveVideoActivity", "Failed reason = "+failedReason+", errId = "+errId);
    			break;			    		    		
    			
    		}
        }  
     
        int parseReply(byte[] pkt){
        	// This modelID hides the outer field, so the parsed value is only logged.
        	byte responseCode, failedReason, modelID;        	        	        	
        	int pkt_len = 0;
            int i;
            
            failedReason = -1;
            modelID = 0;
        	
        	// No reply (timeout or socket error) returns -1.
        	if(pkt == null)
        		return failedReason;
        	
        	if(pkt[0]  == (byte)0xAB && pkt[1] == (byte)0xCD){ //magic id        		
        		//version match?
        		if(1 != pkt[4]){ //version
        			Log.e("LiveVideoActivity", String.format("message format version %d incorrect", pkt[4]));
        			return -2;
        		}
        		
        		//message type match?
        		int rep_op = Utility.toUnsigned(pkt[5]);
        		// The reply operation is the request operation plus one: 0x9E (158) is sent and
        		// 159 is expected back.
        		if(159 != rep_op){ //operation
        			Log.e("LiveVideoActivity", String.format("message type %d isn't GSS_MSG_GET_TEMPERATURE_RECORDS_REP(%d)", pkt[5], 159));
        		    return -3;
        		}
        		
        		failedReason = 1;
        		responseCode = 1;
        		
        		//Parse message	        		
        		pkt_len = Utility.toUnsigned(pkt[2]) << 8;
        		pkt_len += Utility.toUnsigned(pkt[3]);
        		
        		// Each TLV is a type byte, a one-byte length and a value. Only the first value
        		// byte is read, and i advances by 2 + length. The header length is used as the end
        		// index, and the i + 2 < pkt.length check keeps pkt[i+2] inside the buffer.
        		for(i = 6; i < pkt_len && i + 2 < pkt.length;){
        			switch(pkt[i]){
        			    case 9: // response code
        			    	responseCode = pkt[i+2];        			    	
        			    	break;
        			    case 10: // failed reason
        			    	failedReason = pkt[i+2];
        			    	break;        			    	
        			    case 40: // model id
        			    	modelID = pkt[i+2];
        			    	break;
        			    default:
        			        break;
        			}
        			i += 2 + Utility.toUnsigned(pkt[i+1]);
        		}

        		Log.d("LiveVideoActivity", "Parse done!");
        		
        		// A response code of 0 overrides any failed reason with 0. A nonzero code with no
        		// type 10 TLV leaves the reason at 1. Values are signed bytes, so reasons above
        		// 127 come back negative.
        		if(0 == responseCode){        			
        			failedReason = 0;
        			Log.i("LiveVideoActivity", String.format("Play success! modelID = %d", modelID));  
        		}
        		else{
        			Log.e("LiveVideoActivity", String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
        		}
        		
        	}
        	else{
        		Log.e("LiveVideoActivity", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
        	}
        	
        	return failedReason;
        }
        
        public void showTemperature(){
        	needResendTemperatureData = false;			
		  
		    now_epoch_time = spilt_time(temp_data.now_epoch_time); 
		    
		    if(temp_data.day_v_null ==0){
				// With no missing hours, the day window starts 82800 s (23 h) before now.
				day_epoch_time = spilt_time(temp_data.now_epoch_time - 82800L); 
			    
			}else {
				// day_v_null is split into whole 24s and leftover hours. The start moves back
				// 82800 s per whole 24 and 3600 s per leftover hour. For 30: temp_a = 1, temp_b =
				// 21600, so the start is now - 104400.
				long temp_a = (long)Math.floor(temp_data.day_v_null/24);
				long temp_b = (temp_data.day_v_null%24)*3600;
				
				day_epoch_time = spilt_time(temp_data.now_epoch_time - 82800L*(temp_a) - temp_b); 
				Log.i("LiveVideoActivity"," day time "+day_epoch_time);
			}
			  
		    Log.i("LiveVideoActivity","temp_data.mom_v_null = "+temp_data.mom_v_null);
			if(temp_data.mom_v_null ==0){
				// With no missing hours, the month window starts 2592000 s (30 days) before now.
				month_epoch_time = spilt_time(temp_data.now_epoch_time - 2592000L); 
			    
			}else {
				// Same split as the day window. For 50: temp_a = 2, temp_b = 7200, so the start is
				// now - 172800.
				long temp_a = (long)Math.floor(temp_data.mom_v_null/24);
				long temp_b = (temp_data.mom_v_null%24)*3600;
				
				month_epoch_time = spilt_time(temp_data.now_epoch_time - 82800L*(temp_a) - temp_b); 
				
			}
			
			// Headers read "start~now", built from the spilt_time strings.
			day_header = day_epoch_time+"~"+now_epoch_time;
			
			month_header = month_epoch_time+"~"+now_epoch_time;

			final ImageView month_bt = (ImageView)view.findViewById(R.id.day_or_hour_live);//live_day_month
			month_bt.setSelected(true);
			
			//switch period
			month_bt.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {	
					
					// All four layouts are hidden first so that only the chosen one is left
					// visible.
					layout_day.setVisibility(View.INVISIBLE);
					layout_month.setVisibility(View.INVISIBLE);
					f_layout_day.setVisibility(View.INVISIBLE);
					f_layout_month.setVisibility(View.INVISIBLE);
					
					// day_status true means the day chart is showing, so a click switches to
					// month. temperature_scale_is_Celsius == 1 picks the Celsius layout, and
					// otherwise the f_ one.
					if(day_status ==true){//day					    					    									    
					    month_bt.setImageDrawable(getResources().getDrawable(R.drawable.live_day_month_right));						    				    
					    
					    if(cd.temperature_scale_is_Celsius ==1){
					    	layout_month.setVisibility(View.VISIBLE);
						} else {
							f_layout_month.setVisibility(View.VISIBLE);
						}
						
					    day_status=false;					    
					}else {	//month									    						
						month_bt.setImageDrawable(getResources().getDrawable(R.drawable.live_day_month_left));						
						
						if(cd.temperature_scale_is_Celsius ==1){
							layout_day.setVisibility(View.VISIBLE);
						} else {
							f_layout_day.setVisibility(View.VISIBLE);
						}
						day_status=true;
					}
				}
				
			});

			day_show_X_Y();
			day_graph_data();
			show_X_Y();
			
			// layout_day is not hidden here, so the Celsius day chart is the one that can stay
			// visible after drawing.
			f_layout_day.setVisibility(View.INVISIBLE);
			f_layout_month.setVisibility(View.INVISIBLE);
			layout_month.setVisibility(View.INVISIBLE);
			
			// One-shot flag: the chart replaces the temperature and icon layouts only once for
			// each request that set it.
			if(get_temperature_data){
				
				get_temperature_data = false;
				
				temperaturelayout.setVisibility(View.INVISIBLE);
				icon_feature_layout.setVisibility(View.INVISIBLE);
			
				temperature_chart_layout.setVisibility(View.VISIBLE);
    			
    			// failreason_for_temperature already holds this reply's reason, so a reason-10
    			// reply also resets the view to day.
    			if(temperature_chart_firsttime || failreason_for_temperature != 0){
    				
    				day_status = true;
    				
    				temperature_chart_firsttime = false;
    			}
    			
			}
        }
     
    } 
    
   /**
    * Requests the supported setting types for a camera, sending Admin_data as TLV types 14 and 15.
    */
   private class GetOtherSettingsSupportinfoTask extends AsyncTask<String, Void, byte[]> {       
        @Override  
        protected byte[] doInBackground(String... args) {
            String camid = args[0];
            
            byte[] result_msg =  null;
            try{
                sock_6037.setSoTimeout(10000);
                
                // ByteArrayList.list is static. Replacing it here makes each request start from an
                // empty list.
                ByteArrayList.list = new ArrayList<Byte>();
                    
                ByteArrayList.list.add((byte)0xAB);//magic b'-85
                ByteArrayList.list.add((byte)0xCD); //b'205
                ByteArrayList.list.add((byte)0x0); // packet length
                ByteArrayList.list.add((byte)0x0);
                ByteArrayList.list.add((byte)1); // version
                ByteArrayList.list.add((byte)88); // operation, GSS_MSG_GET_ALL_SUPPORTED_TYPES_REQ
                    
                // start of TLV
                ByteArrayList.list.add((byte)1); // type
                ByteArrayList.list.add((byte)1); // length
                ByteArrayList.list.add((byte)settings_channel_number); // value
                
                ByteArrayList.add(2,camid);
                ByteArrayList.add(14,Admin_data[0]);
                ByteArrayList.add(15,Admin_data[1]);
                    
                ByteArrayList.list.add((byte)0xfe);
                
                int pkt_len = ByteArrayList.list.size();                                                
                // Only the low length byte is written and byte 2 stays 0. The packet must
                // therefore stay at or below 259 bytes, or the byte cast wraps.
                ByteArrayList.list.set(3, (byte)(pkt_len-4));
                
                byte[] sendMsg = ByteArrayList.getByteArray();
 
                try {                      
        		    InetAddress local = InetAddress.getByName("127.0.0.1");  
        		    int serverPort = 6037;    
        		    DatagramPacket p = new DatagramPacket(sendMsg, pkt_len, local, serverPort);
        		    try {
        		        //send to 6037
        		        sock_6037.send(p); 
        		        
        		        byte [] returnMsg = new byte[1514];
        		        DatagramPacket receiveDatagramPacket = new DatagramPacket(returnMsg, returnMsg.length);
        		        
        		        sock_6037.receive(receiveDatagramPacket);
        		        
        				result_msg = returnMsg;
        			} catch(InterruptedIOException iioe){
        				Log.i("LiveVideoActivity", "4 sock.receive timeout!!!");
        			} catch(IOException ie){
        				Log.e("LiveVideoActivity", "IOException, ie = "+ie.toString()); 
                    }
        		        			        		
        		}catch(UnknownHostException uhe){
        		    Log.e("LiveVideoActivity", "UnknownHostException, uhe = "+uhe.toString());
        		}

            } catch(SocketException se){
                Log.e("LiveVideoActivity", "SocketException = "+se.toString());
            }
            
            return result_msg;
           
        }
     
        @Override  
        protected void onPostExecute(byte[] rxMsg) {
        	int failedReason;
        	
        	// A null reply (timeout or socket error) shows nothing to the user.
        	if(rxMsg != null){               
        		failedReason = parseReply(rxMsg);
        	
        		if(failedReason != 0){
        			        			 	
        			int errId;
        			switch(failedReason){                    
                        case 4:
                            errId = R.string.settings_updated_failed;
                            break;
                        case 5:
                            errId = R.string.get_settings_failed;
                            break;
                        case 26:
                            errId = R.string.usernameerror;
                            break;
                        default:
                            errId = R.string.getsettings_get_Other_settings_failed;
                            break;
                    }
                    Log.e("LiveVideoActivity", "Faield reason = "+failedReason+". errId = "+errId);
                    
                    // Reason 26 gets a dialog whose OK opens dialog 8. Other reasons get a dialog
                    // with no action, and reason 0 shows nothing.
                    if(failedReason == 26){
                        MsgDialog md = new MsgDialog(LiveVideoActivity.this, R.string.error, errId, false,
                            R.string.ok, new DialogInterface.OnClickListener(){      
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                     showDialog(8);
                                }
                              });
                        try{
                            md.Show();
                        }catch(WindowManager.BadTokenException e){
                            Log.i("LiveVideoActivity", "BadTokenException"+e);
                        }  
                    }else {
                    	MsgDialog md = new MsgDialog(LiveVideoActivity.this, R.string.error, errId, false,
        					R.string.ok, new DialogInterface.OnClickListener(){
        						@Override
        						public void onClick(DialogInterface dialog, int id) {}
        					  });
        			try{
        		    	md.Show();
        		    }catch(WindowManager.BadTokenException e){
        		    	Log.i("LiveVideoActivity", "BadTokenException"+e);
        		    }                   	
                    }
                }                
        	}
        
        }
     
        int parseReply(byte[] pkt){
            byte responseCode, failedReason, modelID;
            int pkt_len = 0;
            int i;
            
            failedReason = -1;
            modelID = 0;
            
            // pkt must not be null here. onPostExecute only calls this after its own null check.
            if(pkt[0]  == (byte)0xAB && pkt[1] == (byte)0xCD){ //magic id
                //version match?
                if(1 != pkt[4]){ //version
                    Log.e("LiveVideoActivity", String.format("message format version %d incorrect", pkt[4]));
                    return -2;
                }
                
                //message type match?
                int rep_op = Utility.toUnsigned(pkt[5]);
                // The reply operation is the request operation 88 plus one.
                if(89 != rep_op){ //operation
                    Log.e("LiveVideoActivity", String.format("message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)", pkt[5], 89));
                    return -3;
                }
                
                failedReason = 1;
                responseCode = 1;
                
                //Parse message                 
                pkt_len = Utility.toUnsigned(pkt[2]) << 8;
                pkt_len += Utility.toUnsigned(pkt[3]);
                
                // Same TLV walk as the temperature reply: 2 + length bytes per item, and only the
                // first value byte is read.
                for(i = 6; i < pkt_len && i + 2 < pkt.length;){
                    switch(pkt[i]){
                        case 9: // response code
                            responseCode = pkt[i+2];                                
                            break;
                        case 10: // failed reason
                            failedReason = pkt[i+2];
                            break;                              
                        case 40: // model id
                            modelID = pkt[i+2];
                            break;
                        default:
                            break;
                    }
                    i += 2 + Utility.toUnsigned(pkt[i+1]);
                }

                Log.d("LiveVideoActivity", "Parse done!");
                
                if(0 == responseCode){                 
                    failedReason = 0;
                    Log.i("LiveVideoActivity", String.format("Play success! modelID = %d", modelID));  
                }
                else{
                    Log.e("LiveVideoActivity", String.format("admin responseCode = %d, failedReason = %d", responseCode, failedReason));
                }
                
            }
            else{
                Log.e("LiveVideoActivity", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
            }
            
            return failedReason;
        }
     
     }    

}
