package com.cydenex.mCamView2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveShareData;
import java.util.ArrayList;
import java.util.List;

/**
 * Room settings screen: lists the Z-Wave nodes assigned to one room and lets the user pick the
 * room's camera and its temperature, humidity and luminance source nodes from spinners. Any
 * spinner change reveals set_room_btn.
 */
public class ZwaveRoomSettingsPage extends BaseListActivity implements AbsListView.OnScrollListener {

	int old_temp_position;
	int set_temp_node_value;
	int old_humi_position;
	int set_humi_node_value;
	int old_lumi_position;
	int set_lumi_node_value;
	int now_camera_position;
	int old_camera_position;
	List<Integer> luminance_value_list;
	List<Integer> temperature_value_list;
	List<Integer> humidity_value_list;
	List<String> remove_node_name_list;
	List<Integer> remove_node_id_list;
	InputMethodManager imm;
	String old_room_name;
	int room_node_id_count;
	ClearableEditText room_name;
	TextView room_name_for_title;
	CustomProgressDialog custom_dialog;
	ArrayList<ZwaveAllInfoData> data_array;
	ZwaveRoomInfoData temp_rd;
	ZwaveParseData zData_get;
	int zwave_count;
	int zwave_sensor_count;
	List<String> camID_list;
	List<String> camID;
	List<String> temperature_position_list;
	List<String> humidity_position_list;
	List<String> luminance_position_list;
	ArrayAdapter cam_name_adapter;
	ArrayAdapter temp_adapter;
	ArrayAdapter humi_adapter;
	ArrayAdapter lumi_adapter;
	Button set_room_btn;
	Spinner cam_name_spinner;
	Spinner temp_spinner;
	Spinner humi_spinner;
	Spinner lumi_spinner;
	LinearLayout footerProgressBarLayout;
	ObjectAnimator fadeInOutDevice;
	ObjectAnimator scaleYDevice;
	ObjectAnimator scaleXDevice;
	TextView temp_txt;
	TextView humi_txt;
	TextView lumi_txt;
	CameraData cd;
	int camera_array_count;
	int first_node_count;
	boolean is_first_temp;
	boolean is_first_hum;
	boolean is_first_lum;
	boolean is_first_cam;
	int now_position = 0;
	int now_temp_position;
	int now_humi_position;
	int now_lumi_position;
	ListAdapter listAdapter = new ListAdapter();
	int show_temperature_spinner = -1;
	int show_luminance_spinner = -1;
	int show_humidity_spinner = -1;
	ZwaveShareData shareData = ZwaveShareData.instance();
	boolean is_wait_progress_btn = false;
	ImageView currentProgressBtn = null;
	AnimatorSet setAnim = new AnimatorSet();
	boolean is_click_button = false;
	
	/**
	 * Rebuilds the whole screen for the room at now_position from data_get. Spinners start
	 * disabled and are enabled only if a matched node reports support for that sensor type.
	 */
	public void create_UI(ZwaveParseData data_get){

		imm.hideSoftInputFromWindow(room_name.getWindowToken(), 0);
		room_node_id_count = temp_rd.ZwaveRoomAllInfoDataArray.get(now_position).room_node_id.length;
		zwave_count = data_get.ZwaveAllInfoDataArray.size();

		old_room_name = temp_rd.ZwaveRoomAllInfoDataArray.get(now_position).room_name;
		room_name_for_title.setText(old_room_name);
		get_camID_position();
		
		temperature_position_list   = new ArrayList<String>();
		humidity_position_list      = new ArrayList<String>();
		luminance_position_list     = new ArrayList<String>();
		temperature_value_list  = new ArrayList<Integer>();
		humidity_value_list     = new ArrayList<Integer>();
		luminance_value_list    = new ArrayList<Integer>();
		
		show_temperature_spinner = 0;
		show_luminance_spinner = 0;
		show_humidity_spinner = 0;
		temp_spinner.setEnabled(false);
		humi_spinner.setEnabled(false);
		lumi_spinner.setEnabled(false);
		temp_txt.setTextColor(getResources().getColor(R.color.white));
		humi_txt.setTextColor(getResources().getColor(R.color.white));
		lumi_txt.setTextColor(getResources().getColor(R.color.white));
		
		data_array             = new ArrayList<ZwaveAllInfoData>();
		remove_node_name_list = new ArrayList<String>();
		remove_node_id_list    = new ArrayList<Integer>();
		
		// For each node id of the room, in the room's order, scans all known nodes. A node id
		// listed twice in the room is added twice.
		for(int c = 0; c < room_node_id_count; c++){
			for(int a = 0; a < zwave_count; a++){
				Log.i("ZwaveRoomSettingsPage","position = " + a + "node id  = " + data_get.ZwaveAllInfoDataArray.get(a).node_id 
					 + " room node id = "   + temp_rd.ZwaveRoomAllInfoDataArray.get(now_position).room_node_id[c]);
				
				if(data_get.ZwaveAllInfoDataArray.get(a).node_id == temp_rd.ZwaveRoomAllInfoDataArray.get(now_position).room_node_id[c]){
					data_array.add(data_get.ZwaveAllInfoDataArray.get(a));
					remove_node_name_list.add(data_get.ZwaveAllInfoDataArray.get(a).node_name); 
					remove_node_id_list.add(data_get.ZwaveAllInfoDataArray.get(a).node_id);
					zwave_sensor_count = data_get.ZwaveAllInfoDataArray.get(a).cmd_Status_list.size();
					// Each status entry lands in at most one sensor list. Temperature wins over
					// luminance, and luminance over humidity, so an entry flagged for several
					// types counts only as temperature.
					for(int sensor = 0 ; sensor < zwave_sensor_count ; sensor++){
						show_temperature_spinner = data_get.ZwaveAllInfoDataArray.get(a).cmd_Status_list.get(sensor).support_temperature;
						show_luminance_spinner = data_get.ZwaveAllInfoDataArray.get(a).cmd_Status_list.get(sensor).support_luminance;
						show_humidity_spinner = data_get.ZwaveAllInfoDataArray.get(a).cmd_Status_list.get(sensor).support_humidity; 
		
						String node_name = data_get.ZwaveAllInfoDataArray.get(a).node_name;
						// The spinner adapters show these names, so a null name is stored as an
						// empty string.
						if(node_name == null){
							node_name = "";
						}

						if(1 == show_temperature_spinner){
							temperature_position_list.add(node_name);
							temperature_value_list.add(data_get.ZwaveAllInfoDataArray.get(a).node_id);
							temp_spinner.setEnabled(true);
						}else if(1 == show_luminance_spinner){
							luminance_position_list.add(node_name);
							luminance_value_list.add(data_get.ZwaveAllInfoDataArray.get(a).node_id);
							lumi_spinner.setEnabled(true);
						}else if(1 == show_humidity_spinner){
							humidity_position_list.add(node_name);
							humidity_value_list.add(data_get.ZwaveAllInfoDataArray.get(a).node_id);
							humi_spinner.setEnabled(true);
						}
					}
				}
			}
		}
		
		if(1 == camID_list.size()){
			cam_name_spinner.setEnabled(false);
		}
		
		// With exactly one choice there is nothing to pick, so the spinner stays disabled and
		// points at entry 0.
		if(1 == temperature_position_list.size()){
			temp_spinner.setEnabled(false);
			old_temp_position = 0;
		}
		if(1 == luminance_position_list.size()){
			lumi_spinner.setEnabled(false);
			old_lumi_position = 0;
		}
		if(1 == humidity_position_list.size()){
			humi_spinner.setEnabled(false);
			old_humi_position = 0;
		}
		
		// From here the count is the number of nodes actually matched, not the number of ids
		// stored for the room.
		room_node_id_count = remove_node_id_list.size();
		// The shared parse data is replaced by the room's filtered node list, which the list
		// adapter then shows.
		zData_get.ZwaveAllInfoDataArray = data_array;

		if(zData_get.ZwaveAllInfoDataArray != null){
			listAdapter.count = zData_get.ZwaveAllInfoDataArray.size();
		}else{
			listAdapter.count = 0;
		}

		// The progress dialog may belong to a window that is already gone. Dismiss failures are
		// logged and ignored so the screen still gets built.
		try{
			if((custom_dialog != null)&&(custom_dialog.isShowing())){
				custom_dialog.dismiss();
			}
		}catch(NullPointerException e){
			Log.i("ZwaveRoomSettingsPage", e.toString());
		}catch(java.lang.IllegalArgumentException e){
			Log.i("ZwaveRoomSettingsPage", e.toString());
		}catch(WindowManager.BadTokenException e){
			Log.i("ZwaveRoomSettingsPage", e.toString());
		}
		
		// These loops run after get_camID_position, which fills camID. If no id matches,
		// old_camera_position keeps the value that method chose. The match here is case-sensitive,
		// while get_camID_position ignores case.
		if(temp_rd.ZwaveRoomAllInfoDataArray.get(now_position).cam_id.equals("000000000")){
			for(int n_position = 0; n_position < camID_list.size() ; n_position++){
				if(cd.camId.equals(camID.get(n_position))){
					old_camera_position = n_position;
					break;
				}
			}
		}else{
			for(int n_position = 0; n_position < camID_list.size() ; n_position++){
				if(temp_rd.ZwaveRoomAllInfoDataArray.get(now_position).cam_id.equals(camID.get(n_position))){
					old_camera_position = n_position;
					break;
				}
			}
		}
		
		// No break, so the last matching index wins. With no match, both the old position and the
		// node value keep what they held before this call.
		for(int t_position = 0; t_position < temperature_value_list.size() ; t_position++){
			if(temp_rd.ZwaveRoomAllInfoDataArray.get(now_position).temp_node_id == temperature_value_list.get(t_position)){
				old_temp_position = t_position;
				set_temp_node_value = temp_rd.ZwaveRoomAllInfoDataArray.get(now_position).temp_node_id;
			}
		}

		for(int h_position = 0; h_position < humidity_value_list.size() ; h_position++){
			if(temp_rd.ZwaveRoomAllInfoDataArray.get(now_position).humi_node_id == humidity_value_list.get(h_position)){
				old_humi_position = h_position;
				set_humi_node_value = temp_rd.ZwaveRoomAllInfoDataArray.get(now_position).humi_node_id;
			}
		}

		for(int l_position = 0; l_position < luminance_value_list.size() ; l_position++){
			if(temp_rd.ZwaveRoomAllInfoDataArray.get(now_position).lux_node_id == luminance_value_list.get(l_position)){
				old_lumi_position = l_position;
				set_lumi_node_value = temp_rd.ZwaveRoomAllInfoDataArray.get(now_position).lux_node_id;
			}
		}

		cam_name_adapter = new ArrayAdapter(ZwaveRoomSettingsPage.this, android.R.layout.simple_spinner_item, camID_list);
		temp_adapter = new ArrayAdapter(ZwaveRoomSettingsPage.this, android.R.layout.simple_spinner_item, temperature_position_list);
		humi_adapter = new ArrayAdapter(ZwaveRoomSettingsPage.this, android.R.layout.simple_spinner_item, humidity_position_list);
		lumi_adapter = new ArrayAdapter(ZwaveRoomSettingsPage.this, android.R.layout.simple_spinner_item, luminance_position_list);

		cam_name_adapter.setDropDownViewResource(R.layout.spinner_layout);
		temp_adapter.setDropDownViewResource(R.layout.spinner_layout);
		humi_adapter.setDropDownViewResource(R.layout.spinner_layout);
		lumi_adapter.setDropDownViewResource(R.layout.spinner_layout);
		
		cam_name_spinner.setAdapter(cam_name_adapter);
		temp_spinner.setAdapter(temp_adapter);
		humi_spinner.setAdapter(humi_adapter);
		lumi_spinner.setAdapter(lumi_adapter);
		
		cam_name_spinner.setSelection(old_camera_position);
		// The first onItemSelected comes from the selection made here, not from the user. The
		// is_first_* flag swallows it, so set_room_btn appears only on a later change. The same
		// pattern is used for each spinner below.
		cam_name_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(is_first_cam){
					set_room_btn.setVisibility(ImageView.VISIBLE);
				}
				is_first_cam = true;
				now_camera_position = position;
			}
			
			@Override
			public void onNothingSelected(AdapterView parent) {
			}
		});

		temp_spinner.setSelection(old_temp_position);
		temp_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(is_first_temp){
					set_room_btn.setVisibility(ImageView.VISIBLE);
				}
				is_first_temp = true;
				now_temp_position = position;
				// The position indexes temperature_value_list, which was built in the same order
				// as the adapter's name list.
				set_temp_node_value = temperature_value_list.get(position);
			}
			
			@Override
			public void onNothingSelected(AdapterView parent) {

			}
		});

		humi_spinner.setSelection(old_humi_position);
		humi_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(is_first_hum){
					set_room_btn.setVisibility(ImageView.VISIBLE);
				}
				is_first_hum = true;
				now_humi_position = position;
				set_humi_node_value = humidity_value_list.get(position);
			}
			
			@Override
			public void onNothingSelected(AdapterView parent) {
			}
		});

		lumi_spinner.setSelection(old_lumi_position);
		lumi_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(is_first_lum){
					set_room_btn.setVisibility(ImageView.VISIBLE);
				}
				is_first_lum = true;
				now_lumi_position = position;
				set_lumi_node_value = luminance_value_list.get(position);
			}
			
			@Override
			public void onNothingSelected(AdapterView parent) {
			}
		});
		
		first_node_count = listAdapter.count;
		footerProgressBarLayout.setVisibility(View.GONE);
		listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Builds parallel lists of camera names (camID_list) and ids (camID) for this home. The
	 * current camera cd is appended last. It also picks the initial camera position.
	 */
	public void get_camID_position(){
		ArrayList<CameraData> home_cam_list = shareData.getCameraListForHome(cd.camId);
		home_cam_list.add(cd);

		camera_array_count = home_cam_list.size();
		camID_list = new ArrayList<String>();
		camID = new ArrayList<String>();
		String cam_name = temp_rd.ZwaveRoomAllInfoDataArray.get(now_position).cam_id;
		int setCameraIndex = -1;
		int controller_index = 0;
		for(int a = 0; a < camera_array_count ; a++){

			if(cd.camId.equals(home_cam_list.get(a).camId)){
				controller_index = a;
			}
			// The room's camera id is matched ignoring case. If it is the literal "000000000" or
			// matches nothing, the selection falls back to the index of cd's own camera.
			if(cam_name.equalsIgnoreCase(home_cam_list.get(a).camId)){
				setCameraIndex = a;
			}
			camID_list.add(home_cam_list.get(a).name);
			camID.add(home_cam_list.get(a).camId);
		}		
		if(cam_name.equals("000000000") || (-1 == setCameraIndex)){
			old_camera_position =  controller_index;
		} else {
			old_camera_position = setCameraIndex;
		}
	}
	/**
	 * Starts an endless pulse on i: alpha 0 to 0.5 and scale 0.5 to 1.4, all on a 900 ms cycle.
	 * The alpha and scaleY animators run in the shared setAnim. scaleX runs alone and drives the
	 * stop check.
	 */
	private void setFadeOutAnim(ImageView i) {
		i.setVisibility(View.VISIBLE);
		fadeInOutDevice = ObjectAnimator.ofFloat(i,"alpha", 0.0f,0.5f);		
		fadeInOutDevice.setInterpolator(new LinearInterpolator());
		fadeInOutDevice.setRepeatCount(ObjectAnimator.INFINITE);
		fadeInOutDevice.setRepeatMode(ObjectAnimator.RESTART);
		
		scaleYDevice = ObjectAnimator.ofFloat(i, "scaleY", 0.5f,1.4f);
		scaleYDevice.setInterpolator(new LinearInterpolator());
		scaleYDevice.setRepeatCount(ObjectAnimator.INFINITE);
		scaleYDevice.setRepeatMode(ObjectAnimator.RESTART);
		
		scaleXDevice = ObjectAnimator.ofFloat(i, "scaleX", 0.5f, 1.4f);
		scaleXDevice.setInterpolator(new LinearInterpolator());
		scaleXDevice.setDuration(900);
		scaleXDevice.setRepeatCount(ObjectAnimator.INFINITE);
		scaleXDevice.setRepeatMode(ObjectAnimator.RESTART);
		
		// The set's duration overrides its children's, so fade and scaleY run at the same 900 ms
		// cycle as scaleX and the three stay in step.
		setAnim.setDuration(900);			
		setAnim.play(fadeInOutDevice).with(scaleYDevice);

		// scaleXDevice was just recreated, so listeners are cleared here before the new one is
		// attached after start.
		if(scaleXDevice != null) {
			scaleXDevice.removeAllListeners();
		}
		
		setAnim.start();
		scaleXDevice.start();

		scaleXDevice.addListener(new Animator.AnimatorListener(){

			@Override
			public void onAnimationCancel(Animator animation) {
				Log.e("AnimTrace", "scaleXDevice - onCancel");				
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				Log.e("AnimTrace", "scaleXDevice - onEnd");
				currentProgressBtn.setVisibility(View.GONE);
				scaleXDevice.removeAllListeners();
				
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				Log.v("AnimTrace", "scaleXDevice - onRepeat");

				Log.v("AnimTrace", "setAnim = " + setAnim.isRunning());
				Log.v("AnimTrace", "is_wait_progress_btn = " + is_wait_progress_btn);
				if(!is_wait_progress_btn && !is_click_button){
					Log.v("AnimTrace", "into is_wait_progress_btn - onRepeat");					
					setAnim.cancel();
				}
			}

			@Override
			public void onAnimationStart(Animator animation) {
				Log.e("AnimTrace", "scaleXDevice - onStart");				
			}
		});
	}

	/**
	 * Reverse pulse of setFadeOutAnim: alpha 0.8 to 0 and scale 1.4 to 0.5, on the same 900 ms
	 * cycle, with the same stop rule checked on each scaleX repeat.
	 */
	private void setFadeInAnim(ImageView i) {
		i.setVisibility(View.VISIBLE);
		fadeInOutDevice = ObjectAnimator.ofFloat(i,"alpha", 0.8f,0.0f);		
		fadeInOutDevice.setInterpolator(new LinearInterpolator());
		fadeInOutDevice.setRepeatCount(ObjectAnimator.INFINITE);
		fadeInOutDevice.setRepeatMode(ObjectAnimator.RESTART);
		
		scaleYDevice = ObjectAnimator.ofFloat(i, "scaleY", 1.4f,0.5f);
		scaleYDevice.setInterpolator(new LinearInterpolator());
		scaleYDevice.setRepeatCount(ObjectAnimator.INFINITE);
		scaleYDevice.setRepeatMode(ObjectAnimator.RESTART);
		
		scaleXDevice = ObjectAnimator.ofFloat(i, "scaleX", 1.4f,0.5f);
		scaleXDevice.setInterpolator(new LinearInterpolator());
		scaleXDevice.setDuration(900);
		scaleXDevice.setRepeatCount(ObjectAnimator.INFINITE);
		scaleXDevice.setRepeatMode(ObjectAnimator.RESTART);
		
		setAnim.setDuration(900);			
		setAnim.play(fadeInOutDevice).with(scaleYDevice);

		if(scaleXDevice != null) {
			scaleXDevice.removeAllListeners();
		}
		
		setAnim.start();
		scaleXDevice.start();

		scaleXDevice.addListener(new Animator.AnimatorListener(){

			@Override
			public void onAnimationCancel(Animator animation) {
				Log.e("AnimTrace", "scaleXDevice - onCancel");				
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				Log.e("AnimTrace", "scaleXDevice - onEnd");
				currentProgressBtn.setVisibility(View.GONE);
				scaleXDevice.removeAllListeners();
				
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				Log.e("AnimTrace", "scaleXDevice - onRepeat");

				Log.e("AnimTrace", "setAnim = " + setAnim.isRunning());
				Log.e("AnimTrace", "is_wait_progress_btn = " + is_wait_progress_btn);
				
				if(!is_wait_progress_btn && !is_click_button){
					Log.e("AnimTrace", "into is_wait_progress_btn - onRepeat");					
					setAnim.cancel();
				}
				
			}

			@Override
			public void onAnimationStart(Animator animation) {
				Log.e("AnimTrace", "scaleXDevice - onStart");				
			}

		});

	}
	
}
