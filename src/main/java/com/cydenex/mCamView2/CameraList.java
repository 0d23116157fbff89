package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.LocalData;
import com.cydenex.utility.Snapshot;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.apache.http.util.EncodingUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class CameraList extends ListFragment implements AdapterView.OnItemClickListener {
    static final String _TAG = "CameraList";
    /**
     * Cameras of the home held in NewHomeMainPage.cd, drawn by the adapter; after each add, edit
     * or delete it is replaced with a fresh getCameraListForHome result rather than edited in
     * place.
     */
    ArrayList<CameraData> cameraDataArrayList;
    ListView cameraListView = null;
    /**
     * Camera of the row tapped last; onActivityResult cases 1, 2 and 4 to 9 and
     * GetPushSettingstatusTask read it, so a row tap must set it before those screens return.
     */
    CameraData selectedCD = null;

    /**
     * Status bar height in pixels, -1 until the first row tap measures it; because the field is
     * static, it is measured once per process.
     */
    public static int statusBarHeight = -1;
    /**
     * Set to 1 when live video is opened from a row picture, and set back to 0 when that screen
     * returns with result code 1.
     */
    public static int playvideo = 0;

	public static Handler dialog_handler = new Handler(Looper.getMainLooper());
    /**
     * Root view inflated in onCreateView; onStart, onActivityResult and the add paths get a
     * Context through it, so it must be set before any of them runs.
     */
    public static View v;
    private static final int DIALOG_YES_NO_MESSAGE = 1;
    /**
     * Cancelled in onDestroy, which ends the timer's thread together with the fragment.
     */
    Timer UI_T = new Timer();
    
    
    /**
     * Set to 1 each time live video returns with result code 1.
     */
    int return_volume = -1;
    int support_sd_card = -1;    
    
    Handler handler = null;
    
    /**
     * Account and password of the camera to push; the SendChangeCameraNameToPushServer constructor
     * fills it and that task's doInBackground reads it.
     */
    String[] Admin_data = new String[2]; 
    
    Handler mHandler = null;

    /**
     * False until the JSON listing has been handled once. While it is false and
     * NewHomeListPage.used_http is set, get_FW fetches the JSON listing; after that, get_FW
     * fetches the plain text listing.
     */
    boolean auto_upgrade_http_parse_ok = false;

/**
 * Downloads the firmware upgrade listings on the calling thread and fills the static lists. In
 * HTTP mode, before the JSON listing has been handled, it reads that listing into
 * auto_upgrade_list_http, sets auto_upgrade_http_parse_ok and calls itself once more to read the
 * text listing. Otherwise it reads only the text listing, into the ftp_* fields and
 * auto_upgrade_list. A failed download leaves all of these unchanged and makes no second call. It
 * blocks on network I/O, so onCreateView runs it on its own thread.
 */
public void get_FW(){
	String stringText = "";
	boolean parse_string = true;
	BufferedReader bufferReader = null;

    try {
    	URL textUrl = null;
    	
    	// The host is read from the updates.host system property, with a default, and placed into
    	// either URL, so both fetches can be pointed at another host.
    	String updates_host = System.getProperty("updates.host", "updates.example");
    	if(!auto_upgrade_http_parse_ok && NewHomeListPage.used_http) {
    		textUrl = new URL(Auto_upgrade_url.replace("updates.example", updates_host));
    	} else { 		
    		textUrl = new URL("http://" + updates_host + "/camfw.info");
    	}
    	
        // Any I/O failure here or while reading goes to the catch blocks, which clear parse_string
        // so nothing is parsed.
        bufferReader = new BufferedReader(new InputStreamReader(textUrl.openStream()));

        String     line;
        String     stringText1 = "";
        // readLine strips line ends and the kept lines are joined with no separator, so fields in
        // the text listing must be split by '|' rather than by new lines. Empty lines are tested
        // first because substring(0,1) would throw on them, and lines starting with '#' are
        // dropped.
        while((line = bufferReader.readLine()) != null)
        {
            // lines starting with '#' are comments
            if((line.length() != 0) && !line.substring(0,1).equals("#"))  
            {
            	stringText1 += line;
            }
        }
        bufferReader.close();       
        stringText = stringText1;
        Log.i(_TAG, "stringText == " + stringText1);
    } catch (MalformedURLException e) {
    	parse_string = false;
         e.printStackTrace();     
         Log.i(_TAG, " e stringText ==" + e.toString());
    } catch (IOException e) {
    	parse_string = false;
         e.printStackTrace();
         Log.i(_TAG, " e stringText ==" + e.toString());
    } finally {
        // On success the reader is already closed; closing it again here covers the failure path,
        // and any error from this second close is ignored.
        if (bufferReader != null) {
            try { bufferReader.close(); } catch (IOException e) { }
        }
    }

    if(parse_string) {
    	
    	if(!auto_upgrade_http_parse_ok && NewHomeListPage.used_http) {
    		// The old list is replaced by a new one, so a product that fails to parse is simply
    		// missing from it.
    		auto_upgrade_list_http = new LinkedList<auto_upgrade_v>();
    		
    		org.json.simple.parser.JSONParser parser1 = new org.json.simple.parser.JSONParser();
    		try {
    			// The listing must be one JSON object with a "products" array. A parse error or a
    			// missing array ends this pass with no products, but auto_upgrade_http_parse_ok is
    			// still set below.
    			JSONObject obj = (JSONObject) parser1.parse(stringText);
    			String s = (String) obj.get("cydenex");
    		    
  	    		Iterator<?> info = ((JSONArray) obj.get("products")).iterator(); 
    		    
    		    while(info.hasNext()) 
    		    { 
    		    	auto_upgrade_v av_http = new auto_upgrade_v();
    		    	JSONObject product = (JSONObject) info.next();
    		    	// A NullPointerException from one product, for example a missing model or
    		    	// version, drops only that product, and the loop goes on with the next one.
    		    	try {

    		    	String model = (String) product.get("model");
    		    	
    		    	// Each of the four listed model names maps to a short code; any other model
    		    	// leaves av_http.model null, but the product is still kept.
    		    	if(model.equals("LNC104")) {
    		    		av_http.model = "L1";
    		    	} else if(model.equals("LNC204")) {
    		    		av_http.model = "L2";    		    		
    		    	} else if(model.equals("LNC226")) {
    		    		av_http.model = "L3";    		    		
    		    	}  else if(model.equals("LNC234")) {
    		    		av_http.model = "L4";    		    		
    		    	}
    		    	
    		    	Log.i(_TAG, " http ~~~~~~model = " + model);
    		    	
        		    // version is read through toString, so a JSON number and a numeric string give
        		    // the same result; for example 312 and "312" both give 312.
        		    av_http.version = (Integer.valueOf(product.get("version").toString())).intValue();
        		    av_http.http_url = (String) product.get("url");    		    
        		    av_http.md5 = (String) product.get("md5");   		    
        		    av_http.type = (String) product.get("type");    		    
        		    av_http.source = new ArrayList<Integer>();
        		    
        		    // "source" may be a list or a single value ("*" means any)
        		    Object source_value = product.get("source");    		    
        		    // An array such as ["3","5"] becomes [3, 5]; each element is cast to String,
        		    // so the elements must be strings in the JSON.
        		    if (source_value instanceof JSONArray){
        		    
	        		    Iterator<?> info_source =  ((JSONArray) product.get("source")).iterator();
	        		    while(info_source.hasNext()) 
	        		    { 
	        		    	av_http.source.add(Integer.valueOf((String) info_source.next()));        		    	
	        		    	
	        		    }
        		    } else {
        		    	String source = product.get("source").toString();
        		    	// A single "*" is stored as 0; any other single value, such as 7, is
        		    	// stored as that number.
        		    	if(source.equals("*")) {
            		    	av_http.source.add(0);	   
        		    	} else {
        		    	av_http.source.add(Integer.valueOf(product.get("source").toString()));	        		    
        		    	}
        		    }
        		    av_http.devices = new ArrayList<String>();
        		    
        		    // "devices" may be missing, a list or a single value
        		    Object devices = product.get("devices");        		    
        		    // If the "devices" key is missing, the list stays empty; a single value is
        		    // stored as its string form.
        		    if(devices != null) {
            		    if(devices instanceof JSONArray) {
                		    Iterator<?> info_devices =  ((JSONArray) product.get("devices")).iterator();
                		    while(info_devices.hasNext()) 
                		    { 
                		    	av_http.devices.add((String) info_devices.next()); 
                		    }        	   
            		    } else {
            		    	av_http.devices.add(product.get("devices").toString()); 
            		    }
        		    } 		    
    		    	auto_upgrade_list_http.add(av_http);
    		    	} catch (NullPointerException e) {
    		    		e.printStackTrace();
    		    	}
    		    }
       
    		} catch (ParseException e) {
    			e.printStackTrace();    			
    		} catch (NullPointerException e) {
    			e.printStackTrace();   
    		}    		

    		Log.i(_TAG, " http ~~~~~~stringText = " + stringText);    		
        	// Set even when parsing failed, so the call below takes the text branch and cannot
        	// recurse a second time.
        	auto_upgrade_http_parse_ok = true;
        	get_FW();
        	 
    	} else {
    		// Splits on runs of '|', CR and LF, so an empty field between two separators
    		// disappears and the later tokens move up. For example,
    		// "tag|srv|user|pw|L2|1.0|fw.bin|2|cfg.bin" gives nine tokens.
    		String[] upgrade_array = stringText.split("[\\|\r\n]+");    	    			    		 

	   		int upgrade_file_len = upgrade_array.length;
    	
    	   	// At least four tokens are needed. The first four are the tag, server, user name and
    	   	// password, and records start at index 4.
    	   	if(upgrade_array != null && upgrade_file_len > 3) {
            	auto_upgrade_list = new LinkedList<auto_upgrade_v>();
            	ftp_tag = upgrade_array[0];
            	ftp_server= upgrade_array[1];
            	ftp_username= upgrade_array[2];
            	ftp_password = upgrade_array[3];      
            	
          		auto_upgrade_v av = new auto_upgrade_v();

        	   	// Walks the tokens: a two-character token starts a record, the next four tokens
        	   	// fill it, and then i skips past them. In the example above, i = 4 finds "L2",
        	   	// sets firmware version 1.0, firmware file fw.bin, config version 2 and config
        	   	// file cfg.bin, and the next pass starts at i = 9.
        	   	for(int i=4; i < upgrade_file_len; i++) {

        	    	if(upgrade_array[i].length()==2) {

        	    		// Only a token starting with 'L' creates a new record; any other
        	    		// two-character token fills the av object that is current at that point.
        	    		if(upgrade_array[i].substring(0,1).equals("L")) {
        	   		    	av = new auto_upgrade_v();
        	   		    	av.clientModelID = upgrade_array[i];
 
        	   		    	// L1 to L4 each get a fixed model number from this table; any other L
        	   		    	// code keeps the default of 0.
        	   		    	if(av.clientModelID.equals("L1")) {     		    	
        	   		    		av.auto_upgrade_model = 23;
        	   		    	} else if(av.clientModelID.equals("L2")) {   	   		    	
        	   		    		av.auto_upgrade_model = 111;
        	   		    	} else if(av.clientModelID.equals("L3")) {   	   		    	
        	   		    		av.auto_upgrade_model = 121;
        	   		    	} else if(av.clientModelID.equals("L4")) {   	   		    	
        	   		    		av.auto_upgrade_model = 110;
        	   		    	}
        	    		}

        	    		av.FW_version = upgrade_array[i+1];       	   		    	
        	    		av.FW_filename = upgrade_array[i+2];
        	    		av.Config_version = upgrade_array[i+3];       	   		    	
        	    		av.Config_filename = upgrade_array[i+4];
        	   		    	        	    		
        	    		auto_upgrade_list.add(av);    		    	

        	   		    i = i+4;
        	    	}
        	    }    	  	    
        	   	Log.i(_TAG, " file Finished");    	          	   	
    	   		}   		
    		Log.i(_TAG, " ftp ~~~~~~stringText = " + stringText);    		
    	}
    }
}	    

	/**
	 * Adds no menu items; returning true only accepts the menu.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Handles results by request code: 0 comes from adding a camera, 1 from camera info and 2 from
	 * live video, while 4 to 9 each save the returned camera under their own conditions. Each save
	 * calls updateCamera2DB keyed by selectedCD's camId, which is the id before the edit, and then
	 * refreshes the adapter.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// The camera is added to the shared list only if addCamera2DB succeeds, but the online
		// status request and the camera count update run in both cases.
		case 0: { // add camera
			getActivity();
			if (Activity.RESULT_OK == resultCode) {
				Bundle bundle = data.getExtras();
				CameraData cd = (CameraData) bundle.getSerializable("CameraData");
				if(NewHomeListPage.Debug_remote_logger)
				Log2Remote.Send("CameraListEnumerations.ADD_CAMERA result " + bundle);
				if(cd != null) {
				// The new camera is tied to the home that is open in NewHomeMainPage, and
				// support_zwave starts at -1.
				cd.homeId = NewHomeMainPage.cd.homeId; 
				cd.support_zwave = -1;
				if(shareData.addCamera2DB(CameraList.v.getContext(), cd)) { 
					shareData.camDataArrayList.add(cd);
					// The adapter reads cameraDataArrayList, not camDataArrayList, so the home
					// list is reloaded from shareData before the refresh.
					cameraDataArrayList = shareData.getCameraListForHome(cd.homeId);
					eadapter.notifyDataSetChanged();
				}
				sendCheckOneCamIDsOnlineStatusRequst(cd.camId);       
				NewHomeMainPage.camera_txt.setText(cameraDataArrayList.size() + "" );    		    
				} else {
					// When the result holds no camera, import_camera_list is cleared and a toast
					// reports the problem.
					if(import_camera_list) {
						import_camera_list = false;	
					}
						Log.e(_TAG, "onActivityResult, CameraData is NULL!");
						Toast.makeText(CameraList.v.getContext(),"onActivityResult, CameraData is NULL!",Toast.LENGTH_SHORT).show();	
				}
			}
			break;
		}

		case 1: { // edit camera
			getActivity();
			if (Activity.RESULT_OK == resultCode) {
				Bundle bundle = data.getExtras();
				CameraData cd = (CameraData) bundle.getSerializable("CameraData");
				
				// Needs both the returned camera and the tapped one. If updateCamera2DB returns
				// false, the already-exists error dialog is shown instead of a refresh.
				if(cd != null && selectedCD != null) {

					if(shareData.updateCamera2DB(selectedCD.camId, cd)) {
					// The path is the app's private file directory named after the new camId.
					selectedCD.path = getActivity().getFileStreamPath(cd.camId).toString();
					cameraDataArrayList = shareData.getCameraListForHome(cd.homeId);									
					eadapter.notifyDataSetChanged();	
							if(NewHomeListPage.Debug_only) 
							Log.i(_TAG, "selectedCD.save_account ===" + cd.save_account);    		    
					} else {               
                        AlertDialogiOSLike ab = new AlertDialogiOSLike(getActivity());
                        ab.setMessage(R.string.addcam_camid_already_exists);
                        ab.setCancelable(false);
                        ab.setPositiveButton(R.string.ok, null);
                        AlertDialog alert = ab.create();
                        alert.setTitle(R.string.error);
                        alert.show();                			

					}
				} else {    		  
					Log.e(_TAG, "onActivityResult - EDIT_CAMERA, CameraData is NULL!");
					Toast.makeText(CameraList.v.getContext(),"onActivityResult - EDIT_CAMERA, CameraData is NULL!",Toast.LENGTH_SHORT).show();	
					// Only a null cd leaves the case here; if cd is set but selectedCD is null,
					// the code still goes on to the push check below.
					if (cd == null) break;
				}
				
				boolean isReName = false;
				String camID = cd.camId;
				// nodeID_map holds, for each camera id, lists keyed by string. Any non-empty list
				// sets isReName, which causes a push-server update, as does push_event > 0.
				Map<String, LinkedList> map = shareData.nodeID_map.get("" + camID);
				
				if(map != null) {
				for ( Map.Entry<String, LinkedList> entry : map.entrySet() ){
				    String k = entry.getKey();
				if ( map.get(k) != null && map.get(k).size() > 0 ){
					isReName = true;    			    			
	               }
				}			
				}	
								
				if(isReName || cd.push_event > 0) { 
				// Runs in the background; the task's constructor also copies this camera's account
				// and password into Admin_data.
				new SendChangeCameraNameToPushServer(cd).execute(cd.camId);			
				}
			}
			break;
		}
		case 2: { // back from live video
			// Live video signals success with result code 1 rather than RESULT_OK.
			if (1 == resultCode) {
			return_volume = 1;
			playvideo = 0;
				Bundle bundle = data.getExtras();				
				CameraData cd = (CameraData) bundle.getSerializable("CameraData");
		        // Asks for the camera's online status again and sets camColor to 1 before saving.
		        sendCheckOneCamIDsOnlineStatusRequst(cd.camId);
		        cd.camColor = 1;
		        bundle.getString("change_default");
				
		        // This first save is skipped when the password equals the literal on this line;
		        // the save keyed by selectedCD further down still runs.
		        if(!cd.password.equals("lorex")) {
				if(shareData.updateCamera2DB(cd.camId, cd)) {						
						cd.path = getActivity().getFileStreamPath(cd.camId).toString();	
					
					// Replaces the in-memory entry that has the same camId, so the shared list
					// matches the database.
					for(int m=0;m<shareData.camDataArrayList.size();m++) {
					if(shareData.camDataArrayList.get(m).camId.equals(cd.camId)) {
					shareData.camDataArrayList.set(m, cd);							
					}
					}
				}
		        }
				
				// When updateIcon is 1, the raw RGB565 frame in the camera's directory is
				// converted to camIcon.png, scaled to 388 by 291 at quality 100. Width, height and
				// byte count come from the result bundle, and a count of zero or less skips the
				// conversion.
				if(1 == cd.updateIcon) {
					String pic = cd.path + "/pic.rgb565";
					int rgb565_pic_size = Integer.valueOf(bundle.getInt("rgb565_pic_size"));
					int src_width = (Integer) bundle.getSerializable("width");
					int src_height = (Integer) bundle.getSerializable("height");
					
					if(rgb565_pic_size > 0) {
					Snapshot.RGB565ToImage(pic, src_width, src_height, rgb565_pic_size, cd.path+"/camIcon.png", 388, 291, Bitmap.CompressFormat.PNG, 100);					
					} else {
		        		Log.e(_TAG, "rgb565_pic_size < 0 !");						
					}					
				}

				// Saves again, keyed by selectedCD's id, so selectedCD must still be the camera
				// whose live video was opened.
				if(shareData.updateCamera2DB(selectedCD.camId, cd)) {	
					int m_count = shareData.camDataArrayList.size();	
					for(int m=0 ;m < m_count;m++) {	
						if(cd.camId.equals(shareData.camDataArrayList.get(m).camId)) {
					shareData.camDataArrayList.set(m, cd);					
						}
					}
				}
				eadapter.notifyDataSetChanged();			
			}
			break;
		}

		case 4: {
			getActivity();
			if (Activity.RESULT_OK == resultCode) {
				Bundle bundle = data.getExtras();				
				
				CameraData cd = (CameraData) bundle.getSerializable("CameraData");
				// Saves only when save_admin is 1; unlike cases 5, 6 and 9, this case also
				// replaces the matching entry in camDataArrayList.
				if (cd != null && 1 == cd.save_admin) {  
				if(cd != null && selectedCD != null) {
				if(shareData.updateCamera2DB(selectedCD.camId, cd)) {	
					selectedCD.path = getActivity().getFileStreamPath(cd.camId).toString();				
					int m_count = shareData.camDataArrayList.size();
					for(int m=0;m<m_count;m++) {	
						if(cd.camId.equals(shareData.camDataArrayList.get(m).camId)) {
						shareData.camDataArrayList.set(m, cd);					
						}
					}						
					eadapter.notifyDataSetChanged();	
						if(NewHomeListPage.Debug_only)
						Log.i(_TAG, "selectedCD.save_account ===" + selectedCD.save_account);    		    					
					}

				} else {    		  
					Log.e(_TAG, "onActivityResult - EDIT_CAMERA, CameraData is NULL!");		
				}
			}					
			}
			break;	
		}
		case 5: {
			getActivity();
			if (Activity.RESULT_OK == resultCode) {
				Bundle bundle = data.getExtras();
				CameraData cd = (CameraData) bundle.getSerializable("CameraData");
				
				// Same condition as case 4, but the shared in-memory list is left as it is.
				if (cd != null && 1 == cd.save_admin) {   
				if(cd != null && selectedCD != null) {
					if(shareData.updateCamera2DB(selectedCD.camId, cd)) {				
					selectedCD.path = getActivity().getFileStreamPath(cd.camId).toString();				
					eadapter.notifyDataSetChanged();		
						if(NewHomeListPage.Debug_only)
						Log.i(_TAG, "selectedCD.save_account ===" + selectedCD.save_account);    		    				
					}
				} else {    		  
					Log.e(_TAG, "onActivityResult - EDIT_CAMERA, CameraData is NULL!");
				}	
				}
			}
			break;
		}		
		case 6: {
			getActivity();
			if (Activity.RESULT_OK == resultCode) {
				Bundle bundle = data.getExtras();              
				CameraData cd = (CameraData) bundle.getSerializable("CameraData");

				if (cd != null && 1 == cd.save_admin) {   
				if(cd != null && selectedCD != null) {
					            					
					if(shareData.updateCamera2DB(selectedCD.camId, cd)) {	
					selectedCD.path = getActivity().getFileStreamPath(cd.camId).toString();				
					eadapter.notifyDataSetChanged();	
						if(NewHomeListPage.Debug_only) 
						Log.i(_TAG, "selectedCD.save_account ===" + selectedCD.save_account);    		    					
					}

				} else {    		  
					Log.e(_TAG, "onActivityResult - EDIT_CAMERA, CameraData is NULL!");
				}
				}
			}								
			break;
		}	
		case 7: {
			getActivity();
			if (Activity.RESULT_OK == resultCode) {
				Bundle bundle = data.getExtras();              
				CameraData cd = (CameraData) bundle.getSerializable("CameraData");
				int set_gmail_acc = bundle.getInt("set_gmail_account"); 
				
				// Saves unless set_gmail_account is 1; getInt returns 0 for a missing key, so a
				// result without that key is saved.
				if(set_gmail_acc != 1) {
					if(NewHomeListPage.Debug_only)
					Log.i(_TAG,"set_gmail_acc = " + set_gmail_acc);				
					
				if(cd != null && selectedCD != null) {	
					if(shareData.updateCamera2DB(selectedCD.camId, cd)) {	
				    selectedCD.path = getActivity().getFileStreamPath(cd.camId).toString();				
				    eadapter.notifyDataSetChanged();

				    int m_count = shareData.camDataArrayList.size();
					for(int m=0;m<m_count;m++) {    
				if(cd.camId.equals(shareData.camDataArrayList.get(m).camId)) {    					
					shareData.camDataArrayList.set(m, cd);    			    			
					}    		    					
					}    					
				}
					Log.i(_TAG, "selectedCD.PUSH_EVENT ===" + cd.push_event + "selectedCD.PUSH status =" + cd.push_resend_status);
					
				} else {    		  
					Log.e(_TAG, "onActivityResult - EDIT_CAMERA, CameraData is NULL!");
				}                	
				}
			}								
			break;
		}		
		case 8: {
			getActivity();
			if (Activity.RESULT_OK == resultCode) {
				Bundle bundle = data.getExtras();              
				CameraData cd = (CameraData) bundle.getSerializable("CameraData");

				// Saves with no condition other than both cameras being present.
				if(cd != null && selectedCD != null) {	
					if(shareData.updateCamera2DB(selectedCD.camId, cd)) {	
			        selectedCD.path = getActivity().getFileStreamPath(cd.camId).toString();				
			        eadapter.notifyDataSetChanged();
			    					}
			        Log.i(_TAG, "selectedCD.PUSH_EVENT ===" + selectedCD.push_event);			 
			} else {    		  
				Log.e(_TAG, "onActivityResult - EDIT_CAMERA, CameraData is NULL!");
			}  
			}				
			break;	
		}			
		case 9: {
			getActivity();
			if (Activity.RESULT_OK == resultCode) {
				Bundle bundle = data.getExtras();              
				CameraData cd = (CameraData) bundle.getSerializable("CameraData");
				
				if (cd != null && 1 == cd.save_admin) {   
					if(cd != null && selectedCD != null) {					            					
						if(shareData.updateCamera2DB(selectedCD.camId, cd)) {	
				selectedCD.path = getActivity().getFileStreamPath(cd.camId).toString();				
				eadapter.notifyDataSetChanged();	
				if(NewHomeListPage.Debug_only) 
				Log.i(_TAG, "selectedCD.save_account ===" + selectedCD.save_account);    		    					
						}
					} else {    		  
						Log.e(_TAG, "onActivityResult - EDIT_CAMERA, CameraData is NULL!");
				}
				}
			}								
			break;	
		}

		}
	}

	/**
	 * Adds a fixed set of ten cameras, one for each index of the three parallel arrays; only
	 * camID.length limits the loop, so the other two arrays must be at least as long. For each
	 * camera it creates a directory under the app's files, gives it an admin account with an empty
	 * admin password, adds it to camDataArrayList when the database insert succeeds, and sends an
	 * online status request.
	 */
	private void addCamera() {
		String[] camName = {"長排展台-IC711w",
				"小展台外-IC717z",
				"小展台內-IC717z",
				"長排展台-IC717z",
				"體驗區吧檯-IC717z",
				"體驗區沙發-IC717z",
				"壁掛外-IC727w",
				"長排展台-IC727w",
				"壁掛內-IC737w",	
				"長排展台-IC737w",				
				};
		 
		String[] camID = {"006176158",
				"006116219",
				"006116220",
				"006116221",
				"006116222",
				"006116213",	
				"006117075",	
				"006117076",	
				"005054241",	
				"005054247"};

		String[] camPW = {"<camera-password>",  
				"<camera-password>",  
				"<camera-password>", 		
				"<camera-password>",		
				"<camera-password>", 
				"<camera-password>", 
				"<camera-password>", 	
				"<camera-password>",	
				"<camera-password>", 	
				"<camera-password>"};	

		for (int cam = 0; cam < camID.length; cam++) {
			CameraData cd = new CameraData();
			cd.camId = camID[cam];
			cd.name = camName[cam];
			cd.password = camPW[cam];
			cd.streamingType = 0; // sub or main stream.
			cd.updateIcon = 1;
			cd.registerId = NewHomeListPage.registrationId;
			cd.save_admin = 1;	
			cd.save_account = "admin";
			cd.save_password = "";
			// getFileStreamPath gives a path inside the app's private files directory; mkdir
			// creates that directory if it is missing, and its result is not checked.
			File dir = getActivity().getFileStreamPath(cd.camId);
			cd.path = dir.toString(); // full path of the dir.
			dir.mkdir();
			if(shareData.addCamera2DB(CameraList.v.getContext(), cd)) {
				shareData.camDataArrayList.add(cd);
			}
			sendCheckOneCamIDsOnlineStatusRequst(cd.camId);
		}
	}	

static int static_int_var = 0;
/**
 * Records from the text listing; each text parse with enough tokens replaces the whole list.
 */
public static List<auto_upgrade_v> auto_upgrade_list;
/**
 * Records from the JSON listing.
 */
public static List<auto_upgrade_v> auto_upgrade_list_http;

/**
 * get_FW replaces the host part of this address with the value of the updates.host system
 * property.
 */
private static String Auto_upgrade_url = "http://updates.example/versions.json";
private static String Auto_upgrade_url_fermax = "http://www.vendor.example/AutoUpgrade/HttpversionsVendor.json";

/**
 * One upgrade entry. The JSON listing fills http_url, md5, type, version, model, source and
 * devices; the text listing fills clientModelID, the firmware and config versions and file names,
 * and auto_upgrade_model.
 */
public class auto_upgrade_v {	
	public String http_url;
	public String md5; 		    
	public String type; 
	public String clientModelID;
	public String Config_version;
	public String Config_filename;
	public String FW_version;	
	public String FW_filename;
	public int version;	
	public int auto_upgrade_model;
	public int use_http;
	public String model;
	public List<Integer> source;
	public List<String> devices;
}

/**
 * Taken from the first four tokens of the text listing; as long as ftp_tag is null, each
 * onCreateView fetches the listings again.
 */
public static String ftp_tag; 
public static String ftp_server;
public static String ftp_username;
public static String ftp_password;

	/**
	 * Asks the local service on UDP port 6037 for the push settings of one camera, sending the
	 * push registration id and the device id, and waits up to 20 seconds for a reply of at most
	 * 1514 bytes. It runs after a camera is deleted. The camera id comes from args[0] and the
	 * registration id from selectedCD, with NewHomeListPage.registrationId used when that is null
	 * or empty.
	 */
	private class GetPushSettingstatusTask extends AsyncTask<String, Void, byte[]> {
		GetPushSettingstatusTask() {}
		@Override
		protected byte[] doInBackground(String... args) {
			DatagramSocket sock = null;
			String camid, push_register, deviced_ID; 		
			
			camid = args[0];
	        push_register = selectedCD.registerId;

			if(push_register == null || push_register.equalsIgnoreCase("")) {
				push_register = NewHomeListPage.registrationId;
			}
			deviced_ID = NewHomeListPage.deviceId;   
			
			if(NewHomeListPage.Debug_only) {
			Log.i(_TAG, "push_register=======" + push_register );	
			Log.i(_TAG, "push_deviced =====" + deviced_ID);	
			}
			
			final int port = 6037, TIMEOUT_SEC = 20; // if no response after TIMEOUT_SEC.
			try {
				sock = new DatagramSocket();
				sock.setSoTimeout(TIMEOUT_SEC * 1000); // 20sec.
				// The camera id must have at least nine ASCII characters, because exactly the
				// first nine are copied into msg[8] through msg[16].
				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
				byte[] push_register_id_array = EncodingUtils.getAsciiBytes(push_register);
				byte[] push_deviced_id_array = EncodingUtils.getAsciiBytes(deviced_ID);
				// The 29 fixed bytes are: 20 bytes before the registration id; the id's zero
				// terminator; the event field's key, length and two data bytes; the device key and
				// length; the device id's terminator; and the 0xFE end marker. For example, ids of
				// 10 and 16 bytes give a msg_len of 55.
				int msg_len = 29 + push_register_id_array.length + push_deviced_id_array.length;
				byte[] msg = new byte[msg_len];

				msg[0] = (byte) 0xAB;
				msg[1] = (byte) 0xCD;
				msg[2] = (byte) 0x00;
				// This is a single byte, 51 in the example above; a msg_len above 259 keeps only
				// its low eight bits.
				msg[3] = (byte) (msg_len - 4); // minus 'magic id and sequence'
				msg[4] = 0x01; // message version
				msg[5] = (byte) 0x89; // GSS_MSG_GET_PUSH_EVENT_PNS_KEY
				msg[6] = 0x02; // key 0x02
				// 10 counts the nine id bytes plus the zero at msg[17].
				msg[7] = (byte) 10; // length, AABBCCDD is set to CameraID
				msg[8] = camid_array[0];
				msg[9] = camid_array[1];
				msg[10] = camid_array[2];
				msg[11] = camid_array[3];
				msg[12] = camid_array[4];
				msg[13] = camid_array[5];
				msg[14] = camid_array[6];
				msg[15] = camid_array[7];
				msg[16] = camid_array[8];

				msg[17] = (byte) 0x00;//sequence
				msg[18] = (byte) 0xa5;// PARAM_PUSH_PNS_ID
				// The length includes the zero written after the id.
				msg[19] = (byte) (push_register_id_array.length + 1);
				for (int i = 0; i < push_register_id_array.length; i++) {
					msg[20 + i] = push_register_id_array[i];
				}

				msg[20 + push_register_id_array.length] = (byte) (0x00);

				msg[20 + push_register_id_array.length + 1] = (byte) 0xa6;// PARAM_PUSH_EVENT
				msg[20 + push_register_id_array.length + 2] = (byte) (2);// two bytes for PARAM_PUSH_EVENT

				// Both event data bytes are zero in this request.
				msg[20 + push_register_id_array.length + 3] = (byte) 0x00;
				msg[20 + push_register_id_array.length + 4] = (byte) 0x00;

				msg[20 + push_register_id_array.length + 5] = (byte) 0xd2;// PARAM_PUSH_INFORMATION_DEVICE_ID
				msg[20 + push_register_id_array.length + 6] = (byte) (push_deviced_id_array.length + 1);
				for (int i = 0; i < push_deviced_id_array.length; i++) {
					msg[20 + push_register_id_array.length + 7 + i] = push_deviced_id_array[i];
				}

				msg[20 + push_register_id_array.length + 7 + push_deviced_id_array.length] = (byte) (0x00);

				// 0xFE ends the packet, as it does in the other messages built here.
				msg[20 + push_register_id_array.length + 8 + push_deviced_id_array.length] = (byte) (0xFE);

				try {
					InetAddress address = InetAddress.getByName("127.0.0.1");
					DatagramPacket pkt = new DatagramPacket(msg, msg.length, address, port);

					try {
						sock.send(pkt);
						// A reply longer than 1514 bytes is cut to that size.
						byte[] rxed_msg = new byte[1514];
						DatagramPacket pkt_rxed = new DatagramPacket(rxed_msg, rxed_msg.length);
						sock.receive(pkt_rxed);
						sock.close();
						sock = null; // won't close again in 'finally' block if this point is successfully reached!
						return rxed_msg;
					}
					catch (InterruptedIOException err_info) {
						// A receive timeout arrives here, because SocketTimeoutException is a
						// subclass of InterruptedIOException, and the task then returns null.
						Log.i(_TAG, "sock.receive timeout!!!");
					}
					catch (IOException err_info) {
						Log.e(_TAG, "IOException, ie = " + err_info.toString());
					}
				}
				catch (UnknownHostException err_info) {
					Log.e(_TAG, "UnknownHostException, uhe = " + err_info.toString());
				}
			}
			catch (SocketException err_info) {
				Log.e(_TAG, "SocketException = " + err_info.toString());
			}
			finally {
				if (sock != null) sock.close();
			}
			return null;
		}
	}

	/**
	 * The cached views of one row plus the CameraData it shows, stored as the row's tag; the click
	 * listener reads cd from it to learn which camera was tapped.
	 */
	static class ViewHolder {
		TextView camName;
		TextView streamingType;
		CameraData cd;
		ImageView camPic;
		ImageView zwave_icon;
		Button forward_arrow;
	}

    /**
     * Shared store of cameras and the database behind them, reached through its singleton.
     */
    ZwaveShareData shareData = ZwaveShareData.instance();
	/**
	 * Builds the list rows from cameraDataArrayList, reusing inflated rows and scaling each
	 * camera's saved icon to the size of the default image.
	 */
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		/**
		 * Default camera image; its size is also the size every saved icon is scaled to.
		 */
		private Bitmap mIcon1;

		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);

			// Icons bound to the rows.
			BitmapFactory.Options myOptions = new BitmapFactory.Options();
			myOptions.inDither = false;
			myOptions.inPurgeable = true;
			mIcon1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_cam_img, myOptions);
		}

		/**
		 * The number of items in the list is determined by the number of
		 * cameras in our list.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			if (cameraDataArrayList == null) {
				return 0;
			}
			return cameraDataArrayList.size();
		}

		/**
		 * Since the data comes from an array, just returning the index is
		 * sufficient to get at the data. If we were using a more complex data
		 * structure, we would return whatever object represents one row in the
		 * list.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position) {
			return position;
		}

		/**
		 * Use the array index as a unique id.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
        public View getView(int position, View convertView, ViewGroup parent) {            
        	// A recycled convertView keeps the holder and listener it got when it was inflated;
        	// only the name, the arrow's look and the picture are set again below.
        	ViewHolder holder;
            if (convertView == null) {
            	
	                convertView = mInflater.inflate(R.layout.camera_list_layout, null);
	                
	                Typeface mFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf"); 
	                ViewGroup root = (ViewGroup) convertView.findViewById(R.id.cameraListLayout);	                
	                shareData.setFont(root, mFont);
	                
	                convertView.setClickable(true);
	                holder = new ViewHolder();
	                holder.camName = (TextView) convertView.findViewById(R.id.camName);              
	                holder.camName.setSelected(true);
	                holder.camPic = (ImageView) convertView.findViewById(R.id.camPic);
	                holder.camPic.setBackgroundResource(R.color.transparent); 
	                holder.forward_arrow = (Button) convertView.findViewById(R.id.ic_forward);
	                
	                // The position passed here is not stored; the listener finds the camera
	                // through the row's tag, so a recycled row still reports the camera it
	                // currently shows.
	                OnItemClickListener oitc = new OnItemClickListener(position);

	                holder.camName.setOnClickListener(oitc);
	                holder.camPic.setOnClickListener(oitc);
	                holder.forward_arrow.setOnClickListener(oitc);
	                
	                convertView.setOnClickListener(oitc);

	                convertView.setTag(holder);         
	                
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final CameraData cd = cameraDataArrayList.get(position);
            holder.camName.setText(cd.name);
            
            // In delete mode the forward arrow becomes a delete button; the click handler reads
            // the same delete_status to choose between asking to delete and opening camera info.
            if(delete_status) {
            	holder.forward_arrow.setVisibility(View.VISIBLE);
                holder.forward_arrow.setBackgroundResource(R.drawable.new_home_delete_cube);
                holder.forward_arrow.setText(R.string.d_delete);
            } else {  
               	holder.forward_arrow.setVisibility(View.VISIBLE);
               	holder.forward_arrow.setBackgroundResource(R.drawable.ic_forward_arrow);
               	holder.forward_arrow.setText("");
            }    
            
            // Looks for camIcon.jpg in the camera's directory; if the file is missing, the default
            // image is shown.
            String strIcon = cd.path + "/camIcon.jpg";
            File fPath = new File(strIcon);
            
            if ( fPath.exists()) {
                BitmapFactory.Options myOptions = new BitmapFactory.Options();
                myOptions.inDither = false;
                myOptions.inPurgeable = true;

                // Icons are scaled to the default image's size without filtering; any exception
                // while scaling falls back to the default image.
                Bitmap bm = BitmapFactory.decodeFile(strIcon, myOptions);
                if (bm != null) {
                    int imgWidth = mIcon1.getWidth();
                    int imgHeight = mIcon1.getHeight();
                    try{
                    	Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, imgWidth, imgHeight, false);
                    	holder.camPic.setImageBitmap(resizedBitmap);
                    } catch (Exception ex){
                    	
                    	holder.camPic.setImageBitmap(mIcon1);
                    	Log.e(_TAG, ex.toString());
                    }

                } else {
                    // When the first decode returns null, the file is decoded once more with the
                    // same options, with the same fallback to the default image on any exception.
                    int imgWidth = mIcon1.getWidth();
                    int imgHeight = mIcon1.getHeight();
                    Bitmap bitmap = BitmapFactory.decodeFile(strIcon, myOptions);
                    try{
                    	Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, imgWidth, imgHeight, false);
                    	holder.camPic.setImageBitmap(resizedBitmap);
                    } catch (Exception ex){
                    	
                    	holder.camPic.setImageBitmap(mIcon1);
                    	Log.e(_TAG, ex.toString());
                    }
                }
            } else {
                holder.camPic.setImageBitmap(mIcon1);
            }

            // Keeps the holder pointing at the camera now shown, which the click handler depends
            // on.
            holder.cd = cd;

            return convertView;
        }

        /**
         * Handles taps on a row and on its name, picture and arrow views; the id of the tapped
         * view decides the action.
         */
        private class OnItemClickListener implements View.OnClickListener {
            OnItemClickListener(int position) {
            }

            public void onClick(View v) {
            	Log.i(_TAG, "Dana: onClick");
            	
            	// Taps are ignored while MessageReceivedActivity.goPushViedo is true.
            	if(!MessageReceivedActivity.goPushViedo) {
            	end_6038_thread = true;
                
                // Measured only on the first tap, while the field still holds -1.
                if (statusBarHeight < 0 ){
                    Rect rect = new Rect();
                    Window win = getActivity().getWindow();

                    // the top of the visible display frame is the height of the status bar.
                    win.getDecorView().getWindowVisibleDisplayFrame(rect);
                    statusBarHeight = rect.top;
                }

                ViewHolder holder;
                CameraListLayout cll;
                
                int id = v.getId();
                Log.i(_TAG, "id = " + id);

                // Child views must sit directly inside the CameraListLayout row, because getParent
                // is how the row is found and the row's tag holds the ViewHolder.
                if (R.id.cameraListLayout == id) {
                	Log.i(_TAG, "Rx CameraListLayout click");
                	cll = (CameraListLayout) v;
                } else {
                	// click on a child view of the row.
                    cll = (CameraListLayout) v.getParent();
                }
                
                holder = (ViewHolder) cll.getTag();
                
                selectedCD = holder.cd;                  
                // Also stored on shareData, so other screens can read the selected camera.
                shareData.cd_for_camList_item = selectedCD;
                             
								final Intent intent;
								final Bundle bundle;
								
				// Taps on the row, the name, the Z-Wave icon or the streaming type label all fall
				// through to opening camera info with request code 1, whose result goes to case 1.
				switch (id) {
					case R.id.cameraListLayout:
					
					case R.id.zwave_icon_camlist:
					case R.id.camName:
					case R.id.streamingType:												
					
					intent = new Intent();
					bundle = new Bundle();

					bundle.putSerializable("CameraData", selectedCD);
					intent.putExtras(bundle);					
					intent.setClass(getActivity(), NewHomeCameraInfo.class);
					startActivityForResult(intent, 1); 
					
					break;		
					case R.id.ic_forward:{												
						
									// In delete mode the arrow asks for confirmation; otherwise it
									// opens camera info, the same as a row tap.
									if(delete_status){
										
                                        AlertDialogiOSLike ab = new AlertDialogiOSLike(getActivity());
                                        ab.setMessage(R.string.delcam_are_you_sure_you_want_to_delete_qm);
                                        ab.setCancelable(false);
                                        ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
												try {
													// On OK, the camera is removed from the database and
													// the shared list, the home list is reloaded and the
													// count is updated. A push settings request is also
													// sent when device_push_status and the camera's
													// registerId are both set. Any exception is only
													// logged.
													shareData.deleteCameraFromDB(selectedCD.camId);
													shareData.camDataArrayList.remove(selectedCD);
													cameraDataArrayList = shareData.getCameraListForHome(NewHomeMainPage.cd.homeId);
													eadapter.notifyDataSetChanged();	
													
													if(NewHomeListPage.device_push_status != null) {
														if(selectedCD.registerId != null) {
														new GetPushSettingstatusTask().execute(selectedCD.camId);
														}
													}					
													
													if(NewHomeListPage.Debug_only)
													Log.i(_TAG,"unregister camID = " + selectedCD.camId);										
													NewHomeMainPage.camera_txt.setText(cameraDataArrayList.size() + "" );    		    
												} catch (Exception e) { 
													Log.e(_TAG, e.toString());
												}   		 				    															
											}
                                        });
                                        ab.setNegativeButton(R.string.no, null);
                                        AlertDialog alert = ab.create();
                                        alert.setTitle(
                                                selectedCD.name + " / " + selectedCD.camId);
                                        alert.show();										
                                        
                                        Log.i(_TAG,"delete camera " + selectedCD.camId);												
										
										// Delete mode ends as soon as the dialog is shown, before
										// the user answers, so pressing No also leaves delete
										// mode.
										eadapter.notifyDataSetChanged();									
										delete_status = false;	
									} else {
										
										Intent intent1 = new Intent();
										Bundle bundle1 = new Bundle();
										bundle1.putSerializable("CameraData", selectedCD);													
										intent1.putExtras(bundle1);										
										intent1.setClass(getActivity(), NewHomeCameraInfo.class);
										startActivityForResult(intent1, 1);
									}
						}	
						break;							
						case R.id.camPic:

							// Opens live video with request code 2; its result is handled in
							// onActivityResult case 2, which sets playvideo back to 0.
							playvideo = 1;
							Intent intent1 = new Intent();
							Bundle bundle1 = new Bundle();
							bundle1.putSerializable("CameraData", selectedCD);													
							intent1.putExtras(bundle1);
							intent1.setClass(getActivity(),LiveVideoActivity.class);
							startActivityForResult(intent1,2);
			                
						break;		
				}

				
				   if(NewHomeListPage.Debug_only)           
                   Log.i(_TAG, String.format("ID=%s", holder.cd.camId));
				}
            	}
        }

    }
	/**
	 * Static, so every instance refreshes the adapter made by the most recent onStart.
	 */
	static EfficientAdapter eadapter = null;
	static boolean end_6038_thread = false;
	
	/**
	 * Sends, from a new thread, a one-way UDP request to the local service on port 6037 asking for
	 * one camera's online status, and returns 0 right away; no reply is read. An id that is null
	 * or shorter than nine characters is dropped. A longer id is logged and sent with only its
	 * first nine bytes.
	 */
	public static int sendCheckOneCamIDsOnlineStatusRequst(final String camid)
	{				
		Thread t = new Thread() {
			public void run() {
				if (camid == null || 9 != camid.length()) {
					Log.e(_TAG, "sendCheckOneCamIDsOnlineStatusRequst - camid is either null or len isn't 9");
				}
				if (camid == null || camid.length() < 9) {
					return;
				}
				final int PORT = 6037; 
				DatagramSocket sock = null;
				try {
					sock = new DatagramSocket();
					// 22 bytes in all: 11 header and key bytes, nine id bytes, a zero and the 0xFE
					// end marker; msg[3] holds 22 minus the 4 leading bytes.
					byte[] msg = new byte[22];
					msg[0] = (byte) 0xAB; 
					msg[1] = (byte) 0xCD; 
					msg[2] = (byte) 0x00; 
					msg[3] = (byte) 18; // minus 'magic id and sequence'
					msg[4] = 0x01;  // message version
					msg[5] = 0x13; // query CamID online status
					msg[6] = 0x01; // key 0x01
					msg[7] = 1;
					msg[8] = 1;
					msg[9] = 2;
					msg[10] = 10; // length, AABBCCDD is set to CameraID
					// getBytes uses the platform's default charset; nine ASCII digits give nine
					// bytes.
					System.arraycopy(camid.getBytes(), 0, msg, 11, 9);
					msg[20] = (byte) 0x00; 
					msg[21] =(byte) 0xFE; 
					
					try {
						InetAddress address = InetAddress.getByName("127.0.0.1");
						DatagramPacket pkt = new DatagramPacket(msg, msg.length, address, PORT);

						try {
							sock.send(pkt);
							sock.close();
							// Setting sock to null stops the finally block from closing it a
							// second time.
							sock = null;
							if (NewHomeListPage.Debug_only) {
								Log.i(_TAG, String.format("Get CamID %s online status request sent!", camid));
							}
						}
						catch (IOException ie) {
							Log.e(_TAG, "IOException, ie = " + ie.toString());
						}
					} catch (UnknownHostException uhe) {
						Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
					}
				} catch (SocketException se) {
					Log.e(_TAG, "SocketException = " + se.toString());
				}
				finally {
					if (sock != null) sock.close();
				}
			}
		};
		t.start();
		return 0;
	}

	static final int HNDMSG_PLAY_LIVE_VIDEO = 1;
	static final int HNDMSG_GET_VIDEO_SETTINGS = 2;
	
    /**
     * Switched by both delete buttons; getView and the arrow's click handler read it.
     */
    boolean delete_status = false;
    LinearLayout camera_half_screen_layout;
    RelativeLayout title_layout;

    /**
     * Builds the confirmation dialog for deleting all cameras under DIALOG_YES_NO_MESSAGE and
     * returns null for any other id. OK removes every camera from the database, calls
     * actionOnCameraDataByCamID with null and 2, and refreshes the adapter; errors are only
     * logged.
     */
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog1;
        switch (id) {
        case DIALOG_YES_NO_MESSAGE:
            dialog1 = new AlertDialogiOSLike(v.getContext()).setIcon(R.drawable.alert_dialog_icon)
                    .setTitle(R.string.delcam_are_you_sure_you_want_to_delete_all_cameras_qm)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                // This loop only logs the ids before they are deleted.
                                for (int i = 0; i < shareData.camDataArrayList.size(); i++) {
                                    if(NewHomeListPage.Debug_only)
                                    Log.i(_TAG, "delete all camID == " + shareData.camDataArrayList.get(i).camId.toString());
                                }
                                shareData.deleteAllCamerasFromDB();
                                shareData.actionOnCameraDataByCamID(null, 2);
                                eadapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                Log.e(_TAG, e.toString());
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .create();
            break;
        default:
            dialog1 = null;
            break;
        }
        return dialog1;
    }	
    static int FUNCTION_BITS_SIZE = 7;

    public static boolean import_camera_list = false;
    /**
     * Preferences private to the hosting activity, set in onCreateView together with sp_editor.
     */
    static SharedPreferences sp = null;
    static SharedPreferences.Editor sp_editor = null;
    static String[] warranty_array;
    
	public static int view_forward;
	
    int push_resend_status;
    
    static final String DATABASE_FILE_NAME = "NewHomeListPage.db";
    
    int from_home = 0;
	/**
	 * Inflates the layout into the static v, wires up the buttons, loads the cameras of the
	 * current home, starts the firmware listing fetch and sends the local network query. The
	 * adapter is attached later, in onStart, which depends on v being set here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle svaeInstanceState) {
        ControlProcess.getInstance().addActivity(this.getActivity());

                SplashScreen.run_splash = false; 
               
                v = inflater.inflate(R.layout.camera_list_tab_wave, container, false);

                
                // A crash handler is installed for the whole process unless
                // SplashScreen.disable_chash_handle is set.
                if(!SplashScreen.disable_chash_handle)
                Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity()));                
               
                Typeface mFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf"); 
                ViewGroup root = (ViewGroup) v.findViewById(R.id.relayout);
                shareData.setFont(root, mFont);
            
                view_forward = 1;
                
                sp = getActivity().getPreferences(Context.MODE_PRIVATE);
                sp_editor = sp.edit();
 
		title_layout = ((RelativeLayout) CameraList.v.findViewById(R.id.buttonlayout));
		camera_half_screen_layout = ((LinearLayout) CameraList.v.findViewById(R.id.camera_half_screen_layout));	
		
        // Without the camera title, the title bar is hidden and the half-screen layout is shown;
        // it has its own add and delete buttons, wired the same way below.
        if(!NewHomeMainPage.show_camera_title) {        	
        	title_layout.setVisibility(View.GONE);
        	camera_half_screen_layout.setVisibility(View.VISIBLE);
        }

	   new Thread() {
		public void run() {	
			// The fetch repeats each time the view is created, until a text listing has set
			// ftp_tag.
			if(ftp_tag == null) {
			get_FW();
			}
		}
    }.start();
	 
    ImageView back_button = (ImageView) v.findViewById(R.id.back_button);
    back_button.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Clearing the flag keeps the title hidden on the next onCreateView; the fragment then
			// leaves as if Back had been pressed.
			NewHomeMainPage.show_camera_title = false;
			getActivity().onBackPressed();
		}	    	
    });
    
    Button add_camera = (Button) v.findViewById(R.id.add_bt);
    add_camera.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
        	NewHomeNamePage.addControll = false;
  
            Bundle bundle = new Bundle();	    
    	    Intent intent = new Intent();
    	    // Request code 0 sends the result to the add-camera case; from_home is passed under
    	    // the key "Home".
    	    bundle.putInt("Home", from_home);   	    
    	    intent.putExtras(bundle);
    	    intent.setClass(getActivity(), NewUseForItemlAddCamera.class);	
    	    startActivityForResult(intent, 0);
        }
    });
    
    Button delete_camera = (Button) v.findViewById(R.id.remove_bt);
    delete_camera.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            // Switches delete mode on or off; the refresh redraws the arrows as delete buttons or
            // back as arrows.
            if(delete_status) {
            	delete_status = false;
            } else {   
            	delete_status = true;
            }
            eadapter.notifyDataSetChanged();
        }
    });
    
    Button add_camera_for_half_screen = (Button)v.findViewById(R.id.add_camera_half_screen);
    add_camera_for_half_screen.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
        	NewHomeNamePage.addControll = false;
     
               Bundle bundle = new Bundle();	    
       	    Intent intent = new Intent();
       	    bundle.putInt("Home", from_home);   	    
       	    intent.putExtras(bundle);
       	    intent.setClass(getActivity(), NewUseForItemlAddCamera.class);	
       	    startActivityForResult(intent, 0);
           }
    });

    Button delete_camera_for_half_screen = (Button) v.findViewById(R.id.remove_camera_half_screen);
    delete_camera_for_half_screen.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            if(delete_status) {
            	delete_status = false;
            } else {   
            	delete_status = true;
            }
            eadapter.notifyDataSetChanged();
        }
    });    
 
    // The list is loaded before onStart creates the adapter, so the first draw already shows the
    // cameras.
    cameraDataArrayList = shareData.getCameraListForHome(NewHomeMainPage.cd.homeId);    

    new LocalSearchinfoTask().execute();        

		return v;
	}
	   	  
	public void onStart() {
		super.onStart();
		this.cameraListView = this.getListView();
        // A new adapter is made on every start and stored in the static eadapter, which the
        // buttons and result handlers refresh.
        eadapter = new EfficientAdapter(CameraList.v.getContext());
        this.cameraListView.setAdapter(eadapter);					
	}	

	public void onDestroy() {
		UI_T.cancel();
		super.onDestroy();
	}
	
	LocalData ld;

	/**
	 * Only logs; rows handle their own taps through the listener set in getView.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    Log.d(_TAG, "onItemClick");
	}	

	/**
	 * Sends a 10-byte query to the local service on UDP port 6037 and waits up to 10 seconds. A
	 * reply is parsed into ld on the UI thread; a timeout or an error leaves ld unchanged.
	 */
	private class LocalSearchinfoTask extends AsyncTask<String, Void, byte[]> {
		LocalSearchinfoTask() {}

		@Override
		protected byte[] doInBackground(String... args) {
			DatagramSocket sock = null;
			final int TIMEOUT_MS = 10000, PORT = 6037;

			try {
				sock = new DatagramSocket();
				sock.setSoTimeout(TIMEOUT_MS);
				byte[] msg = new byte[10];
				msg[0] = (byte) 0xAB; msg[1] = (byte) 0xCD; // Sig
				msg[2] = (byte) 0x00; msg[3] = (byte) 0x06; // PktLen
				msg[4] = (byte) 0x01; // Version
				msg[5] = (byte) 0x0F; // GSS_MSG_QUERY_P2P_NETWORK_SETTING
				msg[6] = (byte) 0x01; // Action: (get or  set)
				msg[7] = (byte) 0x01; msg[8] = (byte) 0x00; msg[9] = (byte) 0xFE; // StdKey

				try {
					InetAddress address = InetAddress.getByName("127.0.0.1");
					DatagramPacket pkt = new DatagramPacket(msg, msg.length, address, PORT);

					try {
						sock.send(pkt);
						byte[] rxed_msg = new byte[3000];
						// Receives at most 1514 bytes into the 3000-byte buffer; the rest of the
						// buffer stays zero.
						DatagramPacket pkt_rxed = new DatagramPacket(rxed_msg, 1514);

						try {
							sock.receive(pkt_rxed);
							sock.close();
							sock = null; // won't close again in 'finally' block if this point is successfully reached!
							return rxed_msg;
						}
						catch (InterruptedIOException err_info) {
							// A timeout ends here and the task returns null; other I/O errors are
							// caught by the outer block.
							Log.i(_TAG, "sock.receive timeout!!!");
						}
					}
					catch (IOException err_info) {
						Log.e(_TAG, "IOException, ie = " + err_info.toString());
					}
				}
				catch (UnknownHostException err_info) {
					Log.e(_TAG, "UnknownHostException, uhe = " + err_info.toString());
				}
			}
			catch (SocketException err_info) {
				Log.e(_TAG, "SocketException = " + err_info.toString());
			}
			finally {
				if (sock != null) sock.close();
			}
			return null;
		}


		@Override
		protected void onPostExecute(byte[] rxed_msg) {
			// onPostExecute runs on the UI thread, so ld is written only there.
			if (rxed_msg != null) {
				ld = new LocalData();
				ld.Parse(rxed_msg);
			}
		}
	}	
	 
	/**
	 * Sends one camera's name, push event setting, admin account and push identifiers to the local
	 * service on UDP port 6037, then waits up to 35 seconds for a reply. The push identifiers are
	 * read from NewHomeListPage when the task is constructed; the camera id comes from args[0].
	 */
	private class SendChangeCameraNameToPushServer extends AsyncTask<String, Void, byte[]> {
		String push_register = NewHomeListPage.registrationId;
	   	String deviced_ID = NewHomeListPage.deviceId;
	   	
	    String igetui_app_key = NewHomeListPage.app_key;  	
	    String igetui_master_secret = NewHomeListPage.master_secret;  	
	    String igetui_client_id = NewHomeListPage.client_id;
	    
	    CameraData cd = null;
		public SendChangeCameraNameToPushServer(CameraData cd) {
			this.cd = cd;
			// Admin_data belongs to the fragment, not to the task, so a task constructed later
			// replaces the values an earlier task will send.
			Admin_data[0] = cd.save_account;
			Admin_data[1] = cd.save_password;
		}
		@Override
		protected byte[] doInBackground(String... args) {
			DatagramSocket sock = null;
			String camid;
			
			// When support_igetui is set and no client id is known, the camera's registerId is
			// used instead.
			if(NewHomeListPage.support_igetui) {
				if(igetui_client_id == null) {
					igetui_client_id = cd.registerId;
				}
			}
						
			camid = args[0];
	        
			if(NewHomeListPage.Debug_only) {
			Log.i(_TAG, "push_register =====" + push_register );
			Log.i(_TAG, "push_deviced =====" + deviced_ID);
			}
             
			final int port = 6037; 
			final int TIMEOUT_SEC = 35; // if no response after TIMEOUT_SEC.
			try {
				sock = new DatagramSocket();
				sock.setSoTimeout(TIMEOUT_SEC * 1000); // 35sec.

	            // ByteArrayList.list is static and shared by every packet builder; it is reset
	            // here, so two packets must not be built at the same time.
	            ByteArrayList.list = new ArrayList<Byte>();  
	            ByteArrayList.list.add((byte) 0xAB);
	            ByteArrayList.list.add((byte) 0xCD);
	            // Placeholder length bytes, filled in once the packet is complete.
	            ByteArrayList.list.add((byte) 0x00);//PktLen  
	            ByteArrayList.list.add((byte) 0x00);
	            ByteArrayList.list.add((byte) 0x02);//version
	            ByteArrayList.add2(166);

	            ByteArrayList.add2(2,camid);
	            
	            ByteArrayList.add2(14,Admin_data[0]);
	            ByteArrayList.add2(15,Admin_data[1]);

	            // Depending on NewHomeListPage.support_igetui, either the three identifiers or the
	            // single registration id are sent.
	            if(NewHomeListPage.support_igetui) {
		            ByteArrayList.add(211, igetui_app_key);	                
		            ByteArrayList.add(212, igetui_client_id);	  
		            ByteArrayList.add(213, igetui_master_secret);	 	    
	            } else {	            	
		            ByteArrayList.add2(0xa5,push_register);	 	    
	            }
	            
	            ByteArrayList.add2(0xd2,deviced_ID);
	            
	            ByteArrayList.add2(0xa6, cd.push_event); 
	            
	            ByteArrayList.add2(176, cd.name);
                ByteArrayList.add2(0xd6, '\0', 1);

	            // 0xFE ends the packet, as in the other messages here.
	            ByteArrayList.list.add((byte)0xFE);
	            
	            int len = ByteArrayList.list.size();
	            
	            // packet length excludes the 4 header bytes
	            int new_len = len-4;
	            // Stored big-endian in bytes 2 and 3; for a 120-byte packet, new_len is 116, which
	            // gives 0x00 and 0x74.
	            byte new_len_ff = (byte) (new_len>>8);
	            byte new_len_00 = (byte) (0x00+new_len);
	            ByteArrayList.list.set(2, new_len_ff);
	            ByteArrayList.list.set(3, new_len_00);	
				byte[] msg = ByteArrayList.getByteArray();
							
				if(NewHomeListPage.Debug_only) {
					Log.i(_TAG,"info camid  ="+ camid );
					Log.i(_TAG,"info push_register  ="+ push_register);
					Log.i(_TAG,"info deviced_ID Len ="+ deviced_ID);
					Log.i(_TAG,"info push_trigger  =" + cd.push_event);
					}
				try {
					InetAddress address = InetAddress.getByName("127.0.0.1");
					// Sends len bytes, the full size of the list.
					DatagramPacket pkt = new DatagramPacket(msg, len, address, port);

					try {
						// A timeout during receive is caught without logging, and the task then
						// returns null.
						sock.send(pkt);
						byte[] rxed_msg = new byte[1514];
						DatagramPacket pkt_rxed = new DatagramPacket(rxed_msg, rxed_msg.length);
						sock.receive(pkt_rxed);
						sock.close();
						sock = null; // won't close again in 'finally' block if this point is successfully reached!
						return rxed_msg;
					}
					catch (InterruptedIOException err_info) {
					}
					catch (IOException err_info) {
						Log.e(_TAG, "IOException, ie = " + err_info.toString());
					}
				}
				catch (UnknownHostException err_info) {
					Log.e(_TAG, "UnknownHostException, uhe = " + err_info.toString());
				}
			}
			catch (SocketException err_info) {
				Log.e(_TAG, "SocketException = " + err_info.toString());
			}
			finally {
				if (sock != null) sock.close();
			}
			return null;
		}
		
		/**
		 * Checks a reply's header, then walks its key, length and data entries. It returns 0 when
		 * the response code is 0 and otherwise the failure reason, which is 1 if none was sent. It
		 * returns -1 for a wrong magic pair, -2 for a version other than 1 and -3 for a type other
		 * than 0x88. An 0xE2 entry also stores its value in push_resend_status and on cd.
		 */
		int parseReply(byte[] pkt) {
			int responseCode = 0x01, failedReason = 0x01;
			int parse_err = -1, ver_err = -2, type_err = -3;
			if (0xAB == Utility.toUnsigned(pkt[0]) && 0xCD == Utility.toUnsigned(pkt[1])) {
				if (1 != pkt[4]) {
					Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
					return ver_err;
				}

				int current_index = 5;
				if (0x88 != Utility.toUnsigned(pkt[current_index])) { // GSS_MSG_REGISTER_TOKEN_WITH_CAMID
					Log.e(_TAG, String.format("message type %d isn't GSS_MSG_REGISTER_TOKEN_WITH_CAMID(%d)",
						pkt[5], 0x88));
					return type_err;
				}
				current_index = 6;

				// Bytes 2 and 3 hold the length, big-endian; the loop compares it against the
				// absolute index, which starts at 6.
				int pkt_len = ((Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3])), model_id = 0;
				int data_len = 0;
				// For example, the entry 09 01 00 at index 6 sets responseCode to 0 and moves the
				// index to 9.
				while (current_index < pkt_len) {
					data_len = Utility.toUnsigned(pkt[current_index + 1]);
					// pkt holds signed bytes, so any key above 0x7F needs a (byte) cast to match,
					// as 0xE2 has.
					switch (pkt[current_index]) {
						case 0x01: {
							break;
						}
						case 0x09: {
							// Only the first data byte of each entry is read.
							responseCode = pkt[current_index + 2];
							break;
						}
						case 0x0a: {
							failedReason = pkt[current_index + 2];
							break;
						}
						case 0x28: {
							model_id = pkt[current_index + 2];
							break;
						}
						case (byte)0xE2: {
							int pns_setting_is_ok =  pkt[current_index + 2];
							push_resend_status = pns_setting_is_ok;
							cd.push_resend_status = push_resend_status;
							if(NewHomeListPage.Debug_only)
							Log.i(_TAG, "push is OK ?" + pns_setting_is_ok);
							
							break;
						}
						default: {
							Log.e(_TAG, String.format("unknown variable 0x%x", pkt[current_index]));
							break;
						}
					}
					current_index += (2 + data_len); // one byte for key_ID, one byte for data_len, then data_len bytes data.
				}
				Log.d(_TAG, "Parse done!");
				// A response code of 0 overrides any failure reason seen, so the result is 0.
				if (0x00 == responseCode) {
					Log.i(_TAG, String.format("Play success! modelID = %d", model_id));
					failedReason = 0x00;
				}
				else Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
				return failedReason;
			}
			else Log.e(_TAG,
				String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
			return parse_err;
		}
	}
}
