/*
 * Holds app-wide state as one shared object reached through instance(): Z-Wave room, device and
 * scene data, summary counters and their TextViews, and an in-memory list of CameraData. Camera
 * records go into the camList SQLite table through dbHelper. The add, update and delete methods
 * keep that table and camDataArrayList in step, and deleting a home also removes its cameras,
 * playback records, node map entry and files. It also has bitmap helpers (greyscale, rounded and
 * oval masks, PNG saving) and a recursive font setter. Callers must assign dbHelper, homeListObj,
 * nodeID_map and the TextViews before calling the methods that use them.
 */
package com.cydenex.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.CameraListActivity;
import com.cydenex.mCamView2.LocalPlayBack;
import com.cydenex.mCamView2.MySQLiteOpenHelper;
import com.cydenex.mCamView2.NewHomeListPage;
import com.cydenex.mCamView2.NewHomeMainPage;
import com.cydenex.mCamView2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ZwaveShareData implements Serializable{
	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call, so all screens read and write one set of fields.
	 */
	public static ZwaveShareData instance(){
		if(null == shareData_Instance){
			shareData_Instance = new ZwaveShareData();
		}
		return shareData_Instance;
	}
	
	public ZwaveRoomInfoData roomData;
	public ZwaveParseData deviceData;
	public ZwaveSceneParseData sceneData;
	public NewHomeListPage homeListObj;
	
	public TextView room_txt;
	public TextView device_txt;
	public TextView camera_txt;
	public TextView scene_txt;
	
	public ZwaveSceneAllInfoData scene_single_data;
	public ZwaveSceneAllInfoData scene_single_data_new;
	public CustomProgressDialog progressBar;
	public String connectCamID;
	public Map<String, String>home_info_image_path_map;
	public CameraData cd_for_camList_item;
	public CameraListActivity cameraListActivity_obj;
	public static boolean isLocalPlayMode=true;
	/**
	 * Scratch slot overwritten by the home lookup loops, so after a call it holds the last camera
	 * examined rather than a matched one.
	 */
	CameraData cameraData;
	public ZwaveParseData zData_for_live_use;
	/**
	 * LinkedHashMap keeps homes in insertion order when iterated.
	 */
	public Map<String, CameraData> home_info_map = new LinkedHashMap<String, CameraData>();
	public Map<String, String []> node_info_map = new HashMap<String, String []>(); 
	public Map<String, String []> room_info_map = new HashMap<String, String []>();
	
	/**
	 * Keyed by home id; deleteCameraListAndHome removes the home's entry, so this must be assigned
	 * before that call.
	 */
	public Map<String,Map> nodeID_map;
	public int totalNodeCount=0;
	public int totalRoomCount=0;
	public int totalSceneCount=0;
	public int houseMode=0;
	
	public HashMap<String, String> firstLocoalCamList = new  HashMap<String, String>();
	public static ZwaveShareData shareData_Instance=null;
	
	String _TAG="ZwaveShareData";
	public boolean isRefreshCalendar = false;
	public ZwaveHistoryRecordsData mHistoryRecordData = null;
	public String [] mRoomSensorArray = null;
	/**
	 * In-memory camera cache searched by the lookup methods and kept in step with the camList
	 * table by the update and delete methods.
	 */
	public ArrayList<CameraData> camDataArrayList = new ArrayList<CameraData>();
	public void setHistoryRecordData(ZwaveHistoryRecordsData zData){
		mHistoryRecordData =zData;
	}
	public ZwaveHistoryRecordsData getHistoryRecordData(){
		return mHistoryRecordData;
	}
	public void setRoomSensorArray(String [] nodeArray){
		mRoomSensorArray = nodeArray;
	}
	public String [] getRoomSensorArray(){
		return mRoomSensorArray;
	}
	/**
	 * When the pushed camera is the one selected on the camera list screen, copies its privacy
	 * flag and refreshes the privacy button; otherwise it only refreshes that camera's icon.
	 * Nothing happens if no list screen is registered, and a null such as a missing camId is
	 * caught and logged.
	 */
	public void updatePrivacyBtnState(CameraData push_cd){
		try{
			if( (cameraListActivity_obj != null) && 
				(cameraListActivity_obj.selectedCD != null) &&
				(push_cd.camId.equalsIgnoreCase(cameraListActivity_obj.selectedCD.camId))){
				Log.i(_TAG, "update privacy CamID = "+cameraListActivity_obj.selectedCD.camId);
				cameraListActivity_obj.selectedCD.isPrivacy = push_cd.isPrivacy;
				cameraListActivity_obj.updatePrivacyBtnFromPush();
			}
			else if(cameraListActivity_obj != null){
				cameraListActivity_obj.updateCameraIconFromPush(push_cd.camId);
			}
		}catch(NullPointerException e){
			Log.i(_TAG, e.toString());
		}	
	}
	/**
	 * Returns a new ARGB_8888 bitmap and leaves the input unchanged. Converted pixels get full
	 * alpha and luma weights 0.3/0.59/0.11: red 200, green 100, blue 50 gives 60 + 59 + 5.5 =
	 * 124.5, truncated to 124 in all three channels.
	 */
	public Bitmap convertGreyImg(Bitmap img) {  
			int width = img.getWidth();
			int height = img.getHeight();
			
			int[] pixels = new int[width * height]; 
			
			img.getPixels(pixels, 0, width, 0, 0, width, height);
			int alpha = 0xFF << 24;  
			for(int i = 0; i < height; i++)  
			{  
			    for(int j = 0; j < width; j++) 
			    {  
			        int grey = pixels[width * i + j];  
			          
			        int red = ((grey  & 0x00FF0000 ) >> 16);  
			        int green = ((grey & 0x0000FF00) >> 8);  
			        int blue = (grey & 0x000000FF);    
			        // The shift is signed, so an alpha of 128 or more gives a negative value here,
			        // which is what the test below depends on.
			        int a = ((grey & 0xFF000000) >> 24);
			        // only non-black pixels with the alpha high bit set are converted
			        if((red==0&&green==0&&blue==0)||a>=0)
			        	continue;
			        grey = (int)((float) red * 0.3 + (float)green * 0.59 + (float)blue * 0.11);  
			        grey = alpha | (grey << 16) | (grey << 8) | grey;  
			        pixels[width * i + j] = grey;  
			    }  
			}
			
			Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
			result.setPixels(pixels, 0, width, 0, 0, width, height);
			result.setHasAlpha(true);
			return result;
			}
	/**
	 * Draws a rounded rectangle with a 36-pixel corner radius as a mask. SRC_IN then keeps source
	 * pixels only where the mask is opaque, so the corners become transparent.
	 */
	public Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Only the alpha of this colour matters for the mask.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 36;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
	

	/**
	 * Uses the same masking as getRoundedCornerBitmap but with an oval inscribed in the bitmap
	 * bounds, so a non-square image yields an ellipse rather than a circle.
	 */
	public Bitmap getCircleBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xffff0000;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawOval(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
	
	
	/**
	 * Writes the bitmap as PNG; PNG is lossless, so the quality value has no effect. The stream is
	 * closed in finally. Any error, such as a missing directory, is only printed and never reaches
	 * the caller.
	 */
	public void saveBitmap(String file_Path, Bitmap bm) {
	      
	      File file = new File(file_Path);
	      try{
		       OutputStream outStream = new FileOutputStream(file);
		       try {
		       bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
		       outStream.flush();
		       } finally {
		       outStream.close();
		       }
	      } catch (Exception e) { 
	         e.printStackTrace(); 
	      } 
	}

	/**
	 * Works like the other overload but writes the static crop bitmap held by NewHomeMainPage,
	 * which must be non-null.
	 */
	public void saveBitmap(String file_Path) {
	      
	      File file = new File(file_Path);
	      try{
	       OutputStream outStream = new FileOutputStream(file);
	       try {
	       NewHomeMainPage.cropBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
	       outStream.flush();
	       } finally {
	       outStream.close();
	       }
	      } catch (Exception e) { 
	         e.printStackTrace(); 
	      } 
	}

	/**
	 * Returns a new list of cached cameras whose homeId matches, ignoring case; the cache itself
	 * is not changed.
	 */
	public ArrayList<CameraData> getCameraListForHome(String homeID){
		ArrayList<CameraData> camData_list = new ArrayList<CameraData>();
		int length = camDataArrayList.size();
		for(int count = 0; count< length; count++){
			cameraData = camDataArrayList.get(count);
			if(cameraData.homeId.equalsIgnoreCase(homeID)){
				camData_list.add(cameraData);
			}
		}
		return camData_list;
	}
	
	/**
	 * Applies the same filter as getCameraListForHome and also logs the home and camera id of each
	 * camera it examines.
	 */
	public ArrayList<CameraData> getCameraListForEventHistory(String homeID){
		ArrayList<CameraData> camData_list = new ArrayList<CameraData>();
		int length = camDataArrayList.size();
		for(int count = 0; count< length; count++){
			cameraData = camDataArrayList.get(count);
			Log.e("alex", "homeId = "+cameraData.homeId+"  camId = "+cameraData.camId);
			if(cameraData.homeId.equalsIgnoreCase(homeID) ){
				camData_list.add(cameraData);
			}
		}
		return camData_list;
	}
	
	/**
	 * Order matters here: removeAllCamUnderHome reads camDataArrayList, so it must run before the
	 * list is replaced at the end.
	 */
	public void deleteCameraListAndHome(String homeID){
		int length = camDataArrayList.size();
		for(int count = 0; count< length; count++){
			cameraData = camDataArrayList.get(count);
			if(cameraData.homeId.equalsIgnoreCase(homeID)){
				// The entry whose camId equals the home id is skipped here and deleted by the call
				// right after the loop.
				if(!cameraData.camId.equalsIgnoreCase(homeID))
					deleteCameraFromDB(cameraData.camId);
			}
		}
		deleteCameraFromDB(homeID);
		// Playback records are removed under the home id here, and under each camera id in
		// removeAllCamUnderHome.
		LocalPlayBack.deleteAllFromDB(homeID);
		nodeID_map.remove(homeID);
		removeAllCamUnderHome(homeID);
		// The home's stream file, named by its id in the app files directory, is passed to
		// Directory.remove only when it exists.
		File f = homeListObj.getFileStreamPath(homeID);
		if (f.exists()) {
			Directory.remove(f);
		}
		// Replaces the whole cache, so cameras of other homes are dropped from memory too; their
		// database rows are untouched.
		camDataArrayList=new ArrayList<CameraData>();
		
	}
	/**
	 * For each cached camera of the home, deletes its table row, its playback records and its file
	 * under a fixed app data path. A row already deleted by the caller just makes
	 * deleteCameraFromDB return false.
	 */
	public void removeAllCamUnderHome(String Home){
		ArrayList<CameraData> cam_array_list =getCameraListForHome( Home	);
		if(cam_array_list.size()>0){
			
			for(Iterator<CameraData> cam_it = cam_array_list.iterator();cam_it.hasNext();  ){
				CameraData cd=cam_it.next();
					deleteCameraFromDB(cd.camId);
					LocalPlayBack.deleteAllFromDB(cd.camId);
					 File f = new File("/data/data/com.cydenex.mCamViewzwave/files/" +cd.camId);
					 if (f.exists()) {
							f.delete();
					 }else
						 Log.e("asaCatchLog", "Directory not found");
			}
		}
	}
	/**
	 * number selects the counter: 0 camera, 1 device, 2 room, 3 scene. Any other value changes
	 * nothing, and the chosen TextView must already be assigned.
	 */
	public void updateNumberForDeviceRoomScene(int number,int count){
		switch (number) {
		case 0:
			camera_txt.setText((count+""));
			break;
		case 1:	
			device_txt.setText((count+""));	
			break;
		case 2:	
			room_txt.setText((count+""));	
			break;
		case 3:	
			scene_txt.setText((count+""));		
			break;
		}
	}
	
	/**
	 * Length of the function_bits array; matches the seven f_function_bits columns.
	 */
	int FUNCTION_BITS_SIZE = 7;
	/**
	 * Every database call below passes tables[0] as its table.
	 */
	public final String[] tables = {
			"camList"
	};

	// column names of the camera table, in the order of the inserted values
	public final String[] camEntryFieldsInDB = {
			"f_HomeId", "f_camId", "f_camName", 
			"f_password", "f_streamingType", "f_updateIcon","f_saveAdmin","f_savaAccount","f_savaPassword","f_registrationId","f_push_trigger",
			"f_support_sdCard", "f_support_speaker", "f_speaker_volume", 
			"f_function_bits_0", "f_function_bits_1",
			"f_function_bits_2", "f_function_bits_3",
			"f_function_bits_4", "f_function_bits_5", "f_function_bits_6",
			"f_temperature_scale",
			"f_lorex_mute_status",
			"f_jss_live_alarm_status",
			"f_modelId",
			"f_is_use_gallery",
			"f_home_alarm_status",
			"f_privacy_mode"
	};
	
	/**
	 * Same columns as camEntryFieldsInDB without f_privacy_mode, 27 in all.
	 */
	public final String[] camEntryFieldsInDBZ = {
			"f_HomeId", "f_camId", "f_camName",
			"f_password", "f_streamingType", "f_updateIcon","f_saveAdmin","f_savaAccount","f_savaPassword","f_registrationId","f_push_trigger",
			"f_support_sdCard", "f_support_speaker", "f_speaker_volume",
			"f_function_bits_0", "f_function_bits_1",
			"f_function_bits_2", "f_function_bits_3",
			"f_function_bits_4", "f_function_bits_5", "f_function_bits_6",
			"f_temperature_scale",
			"f_lorex_mute_status",
			"f_jss_live_alarm_status",
			"f_modelId",
			"f_is_use_gallery",
			"f_home_alarm_status",
	};

	/**
	 * Further column lists: v1 has the same 28 columns as camEntryFieldsInDB, v2 starts at f_camId
	 * and ends at f_speaker_volume (13 columns), and v3 starts at f_camId and ends at
	 * f_push_trigger (10 columns).
	 */
	public String[][] v1_fieldNames = {
			{
				"f_HomeId", "f_camId", "f_camName", 
				"f_password", "f_streamingType", "f_updateIcon","f_saveAdmin","f_savaAccount","f_savaPassword","f_registrationId","f_push_trigger",
				"f_support_sdCard", "f_support_speaker", "f_speaker_volume", 
				"f_function_bits_0", "f_function_bits_1",
				"f_function_bits_2", "f_function_bits_3",
				"f_function_bits_4", "f_function_bits_5", "f_function_bits_6",
				"f_temperature_scale",
				"f_lorex_mute_status",
				"f_jss_live_alarm_status",
				"f_modelId",
				"f_is_use_gallery",
				"f_home_alarm_status",
				"f_privacy_mode"
			}
	}
	;
	public String[][] v2_fieldNames = {
			{
				"f_camId", "f_camName", 
				"f_password", "f_streamingType", "f_updateIcon","f_saveAdmin","f_savaAccount","f_savaPassword","f_registrationId","f_push_trigger",
				"f_support_sdCard", "f_support_speaker", "f_speaker_volume"
			}
	}
	;
	public String[][] v3_fieldNames = {
			{
				"f_camId", "f_camName", 
				"f_password", "f_streamingType", "f_updateIcon","f_saveAdmin","f_savaAccount","f_savaPassword","f_registrationId","f_push_trigger",
			}
	}
	;
	/**
	 * Must be assigned before any database method runs, since each one dereferences it directly.
	 */
	public MySQLiteOpenHelper dbHelper = null;
	/**
	 * action 0 returns the matching cached camera, 1 removes it, and 2 clears the whole cache
	 * without looking at camid; any other value logs and returns the match. Ids compare ignoring
	 * case and the first match wins. A miss returns null, except for action 1, which throws.
	 */
	public CameraData actionOnCameraDataByCamID(String camid, int action)
			throws Exception {
		CameraData data;
		if(2 == action){
			camDataArrayList.clear();
			return null;
		}
		for(Iterator<CameraData>it = camDataArrayList.iterator();it.hasNext();  ){
			data= it.next();
			if (data.camId.equalsIgnoreCase(camid)) {
				switch (action) {
				case 0:
					return data;

				case 1:
					// Removing from the list during iteration works here only because the method
					// returns at once; continuing the loop would throw
					// ConcurrentModificationException.
					camDataArrayList.remove(data);
					return null;

				default:
					Log.e("Qoo", "Unknown operation " + action
							+ ". in actionOnCameraDataByCamID");
					return data;
				}
			}
		}
		if (1 == action)
			throw new Exception("camera data not found. nothing to delete");
		return null;
	}

	/**
	 * Rewrites every column of the row whose f_camId equals oldCamId, so newCD may carry a new
	 * camera id. Returns false only when the update throws; zero updated rows still returns true.
	 */
	public boolean updateCamera2DB(String oldCamId, CameraData newCD) {
		boolean result = false;

		{
			String[] camInfo;
				// Values follow camEntryFieldsInDB index by index, so adding a column means
				// changing both arrays together. newCD.function_bits must hold at least seven
				// entries.
				camInfo = new String[] {
				newCD.homeId,
				newCD.camId, 
				newCD.name,
				newCD.password,
				Integer.toString(newCD.streamingType),
				Integer.toString(newCD.updateIcon),
				Integer.toString(newCD.save_admin),
				newCD.save_account,
				newCD.save_password,
				newCD.registerId,
				Integer.toString(newCD.push_event),
				Integer.toString(	newCD.support_sdCard),
				Integer.toString(	newCD.support_speaker),
				Integer.toString(	newCD.speaker_volume),
				Integer.toString(	newCD.function_bits[0]),
				Integer.toString(	newCD.function_bits[1]),
				Integer.toString(	newCD.function_bits[2]),
				Integer.toString(	newCD.function_bits[3]),
				Integer.toString(	newCD.function_bits[4]),
				Integer.toString(	newCD.function_bits[5]),
				Integer.toString(	newCD.function_bits[6]),
				Integer.toString(	newCD.temperature_scale_is_Celsius),
				Integer.toString(	newCD.mute_status),
				Integer.toString(	newCD.live_on_off_status),
				Integer.toString(	newCD.model_id),
				Integer.toString(	newCD.is_use_gallery),
				Integer.toString(	newCD.home_alarm_status),
				Integer.toString(	newCD.isPrivacy)
			};


			String[] andClauseValue = { oldCamId };
			long rowid;
			int update;
			try {
				update = dbHelper.update(tables[0], camEntryFieldsInDB, camInfo,
					"f_camId=?", andClauseValue);
			} catch (SQLException sex) {
				Log.e(_TAG, "Exception, " + sex.toString());
				return result;
			}
			
			rowid = (long)update;

			// update returns a row count, so this branch is taken only for a negative count.
			if (0 > rowid) {
				Log.e(_TAG, "addCamera2DB, insert failed");
				result =  false;
			} else {
				CameraData cd = null;
				try {
					// Looked up by the old id, because the cached entry still carries it until
					// camId is overwritten below.
					cd = actionOnCameraDataByCamID(oldCamId, 0);
				} catch (Exception ex) {
					Log.e(_TAG, ex.toString());
				}

				// keep the in-memory camera data in sync with the database
				if (null != cd) {
					
					cd.homeId = newCD.homeId;
					cd.name= newCD.name;
					cd.camId= newCD.camId;
					cd.password = newCD.password;
					cd.streamingType = newCD.streamingType;
					
					cd.updateIcon = newCD.updateIcon;
					cd.save_admin = newCD.save_admin ;
					cd.save_account = newCD.save_account ;
					cd.save_password = newCD.save_password ;
					cd.registerId = newCD.registerId ;
					// support SDcard
					cd.support_sdCard= newCD.support_sdCard;
					// support speaker
					cd.support_speaker= newCD.support_speaker;
					// support_zwave is copied to memory only; it has no column in the update.
					cd.support_zwave = newCD.support_zwave;
					
				
					// A null or empty registration id falls back to NewHomeListPage.registrationId
					// in memory only; the database keeps the value written above.
					if(cd.registerId != null){
						if(cd.registerId.equals(""))cd.registerId = NewHomeListPage.registrationId;
					}
					else cd.registerId = NewHomeListPage.registrationId;
					
					cd.push_event =newCD.push_event;
					 
					 cd.speaker_volume=newCD.speaker_volume;
					 
					// function_bits
					if(newCD.function_bits[0] != 0){
						cd.function_bits[0]= newCD.function_bits[0];
						cd.function_bits[1]= newCD.function_bits[1];
						cd.function_bits[2]= newCD.function_bits[2];
						cd.function_bits[3]= newCD.function_bits[3];
						cd.function_bits[4]= newCD.function_bits[4];
						cd.function_bits[5]= newCD.function_bits[5];
						cd.function_bits[6]= newCD.function_bits[6];
					}

					
					cd.temperature_scale_is_Celsius= newCD.temperature_scale_is_Celsius;
					
					cd.mute_status= newCD.mute_status;
					
					cd.live_on_off_status= newCD.live_on_off_status;
					
					cd.model_id= newCD.model_id;
					
					cd.is_use_gallery= newCD.is_use_gallery;
					
					cd.home_alarm_status=newCD.home_alarm_status;
					
					cd.isPrivacy = newCD.isPrivacy;
				} else {
					Log.e(_TAG,
							"updateCamera2DB, findCameraDataByCamID failed! cd = null");
				}
				// Success does not depend on the cache lookup; a missing cached entry is only
				// logged.
				result = true;
			}
		}

		return result;
	}



	/**
	 * Inserts a new camList row from cd and returns true on success. The code treats a SQL error
	 * as a duplicate camera id: it shows a dialog naming the camera that already uses that id and
	 * returns false. A negative row id shows a toast and returns false. cd is not added to
	 * camDataArrayList here.
	 */
	public boolean addCamera2DB(Context con,CameraData cd) {
		// A camera without function data gets seven zero bytes, so the indexes below are valid.
		if (null == cd.function_bits)
			cd.function_bits = new byte[FUNCTION_BITS_SIZE];

		String[] camInfo;
		
		camInfo = new String[28];
			camInfo [0]= cd.homeId;
			camInfo [1]= cd.camId;
			camInfo [2]= cd.name;
			camInfo [3]= cd.password;
			camInfo [4]= Integer.toString(cd.streamingType);
			camInfo [5]= Integer.toString(cd.updateIcon);
			camInfo [6]= Integer.toString(cd.save_admin);
			camInfo [7]= cd.save_account;
			camInfo [8]= cd.save_password;
			camInfo [9]= cd.registerId;
			camInfo [10]= Integer.toString(cd.push_event);
			camInfo [11]=  Integer.toString(cd.support_sdCard);
			camInfo [12]=  Integer.toString(cd.support_speaker);
			camInfo [13]=  Integer.toString(cd.speaker_volume);
			camInfo [14]= Integer.toString(cd.function_bits[0]);
			camInfo [15]= Integer.toString(cd.function_bits[1]);
			camInfo [16]= Integer.toString(cd.function_bits[2]);
			camInfo [17]= Integer.toString(cd.function_bits[3]);
			camInfo [18]= Integer.toString(cd.function_bits[4]);
			camInfo [19]= Integer.toString(cd.function_bits[5]);
			camInfo [20]= Integer.toString(cd.function_bits[6]);
			camInfo [21]= Integer.toString(cd.temperature_scale_is_Celsius);
			camInfo [22]= Integer.toString(cd.mute_status);
			camInfo [23]= Integer.toString(cd.live_on_off_status);
			camInfo [24]= Integer.toString(cd.model_id);
			camInfo [25]= Integer.toString(cd.is_use_gallery);
			camInfo [26]= Integer.toString(cd.home_alarm_status);
			camInfo [27]= Integer.toString(cd.isPrivacy);

			String [] columns= {"*"};
			// All rows are read before the insert so existing names are available if it fails. The
			// finally block closes the cursor on every path, including the early returns.
			Cursor cursor2 = dbHelper.select(tables[0], columns, null, null, null, null, null);
			String dbcamid;
			String c2dm_registerid = cd.registerId;

			if(c2dm_registerid != null){
				cd.registerId = c2dm_registerid;
				Log.i(_TAG, "add_ c2dm_registerid =="+c2dm_registerid);
			}

			String add_camid_already_exists_name=null;
			long rowid;
			try {
				rowid = dbHelper.insertOrThrow(tables[0], camEntryFieldsInDB,camInfo);

				if (0 <= rowid) {
					return true;
				}
			} catch (SQLException sex) {
				Log.e(_TAG, "Exception, " + sex.toString());

				dbcamid=cd.camId;

				// look up the name of the camera that already uses this id
				while(cursor2.moveToNext()) {
					// Columns 1 and 2 of select * are read as camera id and name, which relies on
					// the table's column order.
					String select_camID = cursor2.getString(1);
					String select_camName = cursor2.getString(2);
					if(dbcamid.equals(select_camID))
					{
						add_camid_already_exists_name = select_camName;
					}
					if(NewHomeListPage.Debug_only)Log.i(_TAG, "select_camID =="+select_camID);
				}

				AlertDialog.Builder ab = new AlertDialog.Builder(con);
				ab.setMessage(con.getText(R.string.addcam_camid_already_exists)+"("+add_camid_already_exists_name+")");
				ab.setCancelable(false);
				ab.setPositiveButton(R.string.ok, null);

				AlertDialog alert = ab.create();
				// The alert is built every time but shown only when camId differs from homeId; for
				// a home entry the failure is silent apart from the log.
				if (!cd.camId.equals(cd.homeId))
					alert.show();
				return false;
			} finally {
				if (cursor2 != null)
					cursor2.close();
			}

			Log.e(_TAG, "addCamera2DB, insert failed");
			Toast.makeText(con, R.string.addcam_add_camera_failed,
					Toast.LENGTH_SHORT).show();
			return false;
	}
	
	/**
	 * Deletes the rows whose f_camId equals camId and returns true when at least one row was
	 * removed. A SQL error leaves deleted at -1 and returns false; zero rows logs and returns
	 * false. camDataArrayList is not touched.
	 */
	public boolean deleteCameraFromDB(String camId) {
		boolean result = false;

		String[] val={camId};
		int deleted = -1; // row affected
		{
			try {
				deleted = dbHelper.delete(tables[0], "f_camId=?", val);
			} catch (SQLException sex) {
				Log.e(_TAG, sex.toString());
			}
			if (1 <= deleted) {
				homeListObj.getFileStreamPath(camId);
				result = true;
			} else if (deleted < 0) {

				result = false;
			} else {
				Log.e(_TAG, "What? No row has been deleted!");
				result = false;
			}
		}

		return result;
	}
	
	/**
	 * The where clause "1" is always true, so every camList row is deleted. homeListObj serves as
	 * the toast context and must be set. camDataArrayList is not cleared.
	 */
	public boolean deleteAllCamerasFromDB() {
		boolean result = false;

		int deleted = -1; // row affected
		{
			try {
				deleted = dbHelper.delete(tables[0], "1", null);
			} catch (SQLException sex) {
				Log.e(_TAG, sex.toString());
			}
			if (1 <= deleted) {
				result = true;
				Toast.makeText(homeListObj,
						R.string.delcam_delete_camera_success,
						Toast.LENGTH_SHORT).show();
			} else if (deleted < 0) {
				Toast.makeText(homeListObj,
						R.string.delcam_delete_camera_failed,
						Toast.LENGTH_SHORT).show();
				result = false;
			} else {
				Log.e(_TAG, "What? No row has been deleted!");
				Toast.makeText(homeListObj,
						"What? No row has been deleted!",
						Toast.LENGTH_SHORT).show();
				result = false;
			}
		}

		return result;
	}
	/**
	 * Walks the view tree depth-first and applies the font to each TextView; EditText and Button
	 * extend TextView, so the cast holds. TextViews are not descended into, and other non-group
	 * views are skipped.
	 */
	public void setFont(ViewGroup group, Typeface font) {

		int count = group.getChildCount();
		View v;
		for (int i = 0; i < count; i++) {
			v = group.getChildAt(i);
			if (v instanceof TextView || v instanceof EditText
					|| v instanceof Button) {
				((TextView) v).setTypeface(font);
			} else if (v instanceof ViewGroup)
				setFont((ViewGroup) v, font);
		}
	}
}
