package com.cydenex.mCamView2;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydenex.redux.client.BaseActivity;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveSceneAllInfoData.CmdStatus;
import com.cydenex.utility.ZwaveShareData;
import java.util.ArrayList;

public class ZwaveSceneIfThenWhen extends BaseActivity {

	CameraData cd;
	Typeface font;
	
	int smart_show=0;
	ArrayList<Button> logi_buttonList;
	int SCENE_IF_THEN_ITEM_MAX_SIZE = 12;
	
	String time_info;
	ZwaveSceneAllInfoData scene_single_data_new;
	LinearLayout if_linearLayout, then_linearLayout;
	RelativeLayout when_relativLayout;
	//zwave scene
	int zwave_sum, zwave_sum2, zwave_sum_height;
	ZwaveShareData shareData = ZwaveShareData.instance();
	int is_add_logic_btn=0;
	
	HorizontalScrollView scroll_if;
	HorizontalScrollView scroll_then;
	HorizontalScrollView scroll_when;
	ZwaveParseData zData_get;
	
	//set up if ,then , when ui
	public void create_if_than_ui() {
		
		DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm); 

        int vWidth = dm.widthPixels;  
        int vHeight = dm.heightPixels;
        
        int if_count = scene_single_data_new.num_event;
        int then_count = scene_single_data_new.num_action;
        TextView when_textView=null;
        TextView node_name_TextView = null;
        
        String scene_time_string[] = new String[2];
		int scene_event_cmd_index = 0;
		int scene_action_cmd_index = 0;
		
		CmdStatus cmd_data = null;
		ArrayList<CmdStatus> scene_event_cmd_list = scene_single_data_new.event_cmd_Status_list;
		ArrayList<CmdStatus> scene_action_cmd_list = scene_single_data_new.action_cmd_Status_list;
		
		//smart_show follows the wall controller support of the last event
		for(int k=0;k<scene_single_data_new.event_cmd_Status_list.size();k++){
			if(scene_event_cmd_list.get(k).support_wall_controller == 1){
				smart_show = 1;
			}
			else{
				smart_show = 0;
			}
		}
		
			zwave_sum = 50;
			zwave_sum2 = 50;
			zwave_sum_height = 50;
			LinearLayout.LayoutParams ifLinearLayoutParams =
	               		new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if_linearLayout=new LinearLayout(this);
			if_linearLayout.setGravity(Gravity.CENTER);
			then_linearLayout = new LinearLayout(this);
			then_linearLayout.setGravity(Gravity.CENTER);
			when_relativLayout = new RelativeLayout(this);
			
			FrameLayout.LayoutParams whenLayoutParams = new FrameLayout.LayoutParams
					(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			when_relativLayout = new RelativeLayout(this);
			if(scene_single_data_new.schedule_method > 0){
				
				scene_time_string = show_schedule_info(scene_single_data_new.schedule_method, scene_single_data_new.start_time, scene_single_data_new.end_time);
				
				when_relativLayout.setGravity(Gravity.LEFT);
				whenLayoutParams.gravity = Gravity.LEFT;
			}else{
				when_relativLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				whenLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			}
			if_linearLayout.setLayoutParams(ifLinearLayoutParams);
			then_linearLayout.setLayoutParams(ifLinearLayoutParams);
			// A HorizontalScrollView takes only one child. A second call to this method on the
			// same views throws IllegalStateException. scroll_if, scroll_then and scroll_when must
			// already be set.
			scroll_if.addView(if_linearLayout);
			scroll_then.addView(then_linearLayout);
			when_relativLayout.setLayoutParams(whenLayoutParams);
			scroll_when.addView(when_relativLayout);
			Button when_btn=null;
			//if use schedule, then show start time and end time
			if(scene_single_data_new.schedule_method > 0){
				for (int time_count = 0; time_count < 2 ; time_count++) {		
					when_btn = new Button(this);
					when_btn.setGravity(Gravity.CENTER);
					when_btn.setWidth(LayoutParams.WRAP_CONTENT);
					when_btn.setHeight(LayoutParams.WRAP_CONTENT);
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams
							(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					
					LinearLayout linear_matt = new LinearLayout(this);
					RelativeLayout.LayoutParams param_matt = new RelativeLayout.LayoutParams
							(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					
					linear_matt.setGravity(Gravity.CENTER_HORIZONTAL);
					linear_matt.setOrientation(LinearLayout.VERTICAL);
					TextView text_when = new TextView(this);
					text_when.setTextColor(getResources().getColor(R.color.white));
					if (time_count == 0) {
						when_btn.setBackgroundResource(R.drawable.new_home_scene_when);
						String txt_value = getResources().getString(R.string.scene_when);
						// Label size depends on the localized text length: under 3 characters
						// gives 52, under 5 gives 40, and anything longer gives 24.
						if (3 > txt_value.length()) {
							when_btn.setTextSize(52);
						}else if (5 > txt_value.length()) {
							when_btn.setTextSize(40);
						}else{
							when_btn.setTextSize(24);
						}
						when_btn.setText(txt_value);
						when_btn.setTextColor(getResources().getColor(R.color.white));
						when_btn.setTypeface(font, Typeface.BOLD);
					} 
					else {
						//day schedule
						if (scene_single_data_new.schedule_method == 1) {
							when_btn.setBackgroundResource(R.drawable.zwave_scene_when_day_seleted);
							text_when.setText(getResources().getString(R.string.schedule_schedule_every_day));
						} 
						//week schedule
						else if (scene_single_data_new.schedule_method == 2) {
							when_btn.setBackgroundResource(R.drawable.zwave_scene_when_week_seleted);
							text_when.setText(getResources().getString(R.string.schedule_schedule_every_week));
						}
						//fixed time schedule
						else if (scene_single_data_new.schedule_method == 4) {
							when_btn.setBackgroundResource(R.drawable.zwave_scene_when_fixed_seleted);
							text_when.setText(getResources().getString(R.string.schedule_schedule_fixed_time));
						}
						//always schedule
						else if (scene_single_data_new.schedule_method == 8) {
							when_btn.setBackgroundResource(R.drawable.zwave_scene_when_always_seleted);
							text_when.setText(getResources().getString(R.string.scene_when_always));
						}
						//house mode schedule
						else if (scene_single_data_new.schedule_method == 16) {
							
							// A house mode other than 1, 2 or 4 leaves this button without an
							// image or caption.
							if(scene_single_data_new.houseMode == 1){
								when_btn.setBackgroundResource(R.drawable.when_modehome_s);
								text_when.setText(getResources().getString(R.string.show_house_mode_history_home));
							}
							else if(scene_single_data_new.houseMode == 2){
								when_btn.setBackgroundResource(R.drawable.when_modesleep_s);
								text_when.setText(getResources().getString(R.string.show_house_mode_history_sleep));
							}
							else if(scene_single_data_new.houseMode == 4){
								when_btn.setBackgroundResource(R.drawable.when_modeaway_s);
								text_when.setText(getResources().getString(R.string.show_house_mode_history_away));
							}
						}
					}
					
					param_matt.addRule(RelativeLayout.CENTER_HORIZONTAL);
					
					//set text
					text_when.setLayoutParams(params1);
					
					removeRule(param_matt, RelativeLayout.CENTER_HORIZONTAL);
					
					when_btn.setOnClickListener(new WhenButtonClickListener(when_btn, time_count));
					
					params1.addRule(RelativeLayout.CENTER_VERTICAL);

					//the "when" button goes straight into the layout, the schedule button goes with its caption
					if (1 != time_count) {
						params1.leftMargin = params1.leftMargin + zwave_sum;
						when_btn.setLayoutParams(params1);
						
						Log.i("ZwaveSceneIfThenWhen", "zwave_sum = "+zwave_sum);
						
						when_relativLayout.addView(when_btn);
					} 
					else {
						when_btn.setLayoutParams(params1);
						
						
						param_matt.leftMargin = param_matt.leftMargin + zwave_sum;
						param_matt.addRule(RelativeLayout.CENTER_VERTICAL);
						linear_matt.setLayoutParams(param_matt);
						
						linear_matt.addView(when_btn);
						linear_matt.addView(text_when);
						when_relativLayout.addView(linear_matt);
					}
					// The background must be a BitmapDrawable, or this cast throws
					// ClassCastException. Each "when" button moves the next item right by its
					// bitmap width plus 20. For example, bitmaps 120 and 140 px wide put the items
					// at 50, 190 and 350.
					int width = ((BitmapDrawable) when_btn.getBackground()).getBitmap().getWidth();
				
					zwave_sum = zwave_sum + width +20;

				}
				
				when_textView = new TextView(this);
				when_textView.setGravity(Gravity.CENTER_HORIZONTAL);
				when_textView.setTextColor(getResources().getColor(R.color.white));
				// Start and end times are shown only when a start time exists and is not "0".
				// time_info is then built as "start-end", for example "08:00-18:00".
				if (scene_time_string[0] != null && !scene_time_string[0].equals("0")) {
					when_textView.setText(getResources().getString(R.string.admin_date_startime)
							+ " : " + scene_time_string[0] + "    \n"
							+ getResources().getString(R.string.admin_date_endtime) + " : "
							+ scene_time_string[1] + "    ");
					time_info = scene_time_string[0] + "-" + scene_time_string[1];
					date_convert_epoch_time(time_info, scene_single_data_new.schedule_method, scene_single_data_new.time_weekday_flag);
				}
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				
				// The start/end time text sits after both "when" buttons, at the zwave_sum built
				// up in the loop above.
				params1.leftMargin = params1.leftMargin + zwave_sum;
				params1.addRule(RelativeLayout.CENTER_VERTICAL);
				when_textView.setLayoutParams(params1);
				
				Log.i("ZwaveSceneIfThenWhen", "zwave_sum = "+zwave_sum);
				
				when_relativLayout.addView(when_textView);
			} 
			//else show when
			else {
				
				when_btn = new Button(this);
				when_btn.setGravity(Gravity.CENTER);
				when_btn.setWidth(LayoutParams.WRAP_CONTENT);
				when_btn.setHeight(LayoutParams.WRAP_CONTENT);
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				when_btn.setBackgroundResource(R.drawable.new_home_scene_when);
				String txt_value = getResources().getString(R.string.scene_when);
				if (3 > txt_value.length()) {
					when_btn.setTextSize(52);
				}else if (5 > txt_value.length()) {
					when_btn.setTextSize(40);
				}else{
					when_btn.setTextSize(24);
				}
				when_btn.setText(txt_value);
				when_btn.setTextColor(getResources().getColor(R.color.white));
				when_btn.setTypeface(font, Typeface.BOLD);
				
				params1.leftMargin = params1.leftMargin + zwave_sum;
				params1.addRule(RelativeLayout.CENTER_VERTICAL);
				when_btn.setLayoutParams(params1);
				
				Log.i("Qoo", "zwave_sum = "+zwave_sum);
				when_relativLayout.addView(when_btn);
				when_btn.setOnClickListener(new WhenButtonClickListener(when_btn, 0));
			}
			
			//get if event size
			int length = ((scene_event_cmd_list.size() * 2) + 1);
			
			LinearLayout test;
			LinearLayout.LayoutParams test_linear;
			Button if_btn;
			boolean isShowNameTextView;
			boolean isDiscardView;
			logi_buttonList = new ArrayList<Button>();
			for (int i = 0; i < length; i++) {
				if_btn = new Button(this);
				if_btn.setGravity(Gravity.CENTER);
				if_btn.setWidth(LayoutParams.WRAP_CONTENT);
				if_btn.setHeight(LayoutParams.WRAP_CONTENT);
				// Ids restart at 0 in each row, so they are unique only within the "if" row or
				// within the "then" row.
				if_btn.setId(i);
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				
				RelativeLayout.LayoutParams params_textView = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				
				isDiscardView = false;
				
				isShowNameTextView = false;
				
				test = new LinearLayout(this);
				test_linear = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				
				if (i == 0) {
					test_linear.leftMargin=50;
				}else{
					test_linear.leftMargin=20;
				}
				//if there is only "if" button then this part will show
				if (if_count == 0) {
					if_btn.setBackgroundResource(R.drawable.new_home_scene_if);
					String txt_value = getResources().getString(R.string.scene_if);
					if (3 > txt_value.length()) {
						if_btn.setTextSize(52);
					}else if (5 > txt_value.length()) {
						if_btn.setTextSize(40);
					}else{
						if_btn.setTextSize(24);
					}
					if_btn.setText(txt_value);
					if_btn.setTextColor(getResources().getColor(R.color.white));
					if_btn.setTypeface(font, Typeface.BOLD);

					
					int width = ((BitmapDrawable) if_btn.getBackground()).getBitmap().getWidth();
					// When there are no events, the lone "if" button is centred by its bitmap
					// width. On a 1080 px wide screen with a 200 px bitmap, the left margin is 540
					// - 100 = 440. This replaces the 50 px margin set just above.
					test_linear.leftMargin = (vWidth/2) - (width/2);
				
				}
				test.setOrientation(LinearLayout.VERTICAL);
				test.setGravity(Gravity.CENTER);
				test.setLayoutParams(test_linear);
		
				//set if button layout 
				if (i % 2 == 0) {
					//first item
					if (i == 0) {
						// An index of -1 with no command marks the header button rather than an
						// event. The 1 selects the "if" side, and 2 is used for the "then" side.
						if_btn.setOnClickListener(new DeviceButtonClickListener(if_btn, -1, 1, null,0));
						
						if_btn.setBackgroundResource(R.drawable.new_home_scene_if);
						String txt_value = getResources().getString(R.string.scene_if);
						if (3 > txt_value.length()) {
							if_btn.setTextSize(52);
						}else if (5 > txt_value.length()) {
							if_btn.setTextSize(40);
						}else{
							if_btn.setTextSize(24);
						}
						if_btn.setText(txt_value);
						if_btn.setTextColor(getResources().getColor(R.color.white));
						if_btn.setTypeface(font, Typeface.BOLD);
						
						//event 6
						if (6 == scene_single_data_new.num_event) {
							if_btn.setEnabled(false);
						}
					} 
					//last item
					else if (length == (i+1)) {
						
						if_btn.setOnClickListener(new DeviceButtonClickListener(if_btn, -1, 1, null,0));
						if_btn.setBackgroundResource(R.drawable.zwave_scene_cross);
						
						// The trailing cross is left out when the event count equals
						// SCENE_IF_THEN_ITEM_MAX_SIZE.
						if(SCENE_IF_THEN_ITEM_MAX_SIZE == scene_single_data_new.num_event){
							isDiscardView=true;
						}
					} 
					//choose "and or" layout
					else {
						// Every logic button after the first copies the and/or value read at i ==
						// 2 into the event just before it. The first event's operator therefore
						// decides the operator for the whole row. cmd_data is always set here,
						// because an odd index (an event) comes right before each logic slot.
						if(2 == i){
							is_add_logic_btn = cmd_data.and_or;
						}else{
							cmd_data.and_or = is_add_logic_btn;
						}
						
						if_btn.setOnClickListener(new LogicButtonClickListener(if_btn, cmd_data));
						logi_buttonList.add(if_btn);
						if (is_add_logic_btn == 0) {
							if_btn.setBackgroundResource(R.drawable.zwave_scene_or);
						} else {
							if_btn.setBackgroundResource(R.drawable.zwave_scene_and);
						}
					}
					
				} 
				//add if layout
				else {
					isShowNameTextView = true;
					node_name_TextView = new TextView(this);
					node_name_TextView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
					node_name_TextView.setTextColor(getResources().getColor(R.color.white));
					cmd_data = scene_event_cmd_list.get(scene_event_cmd_index);
					
					//room trigger item
					int btn_type = 0;
					// A room is an item with a room id and node id 0. Camera items are tested
					// next. Everything else is handled as a Z-Wave node.
					if(cmd_data.room_id>0 &&cmd_data.node_id==0){
						btn_type = 0;  //0 -> room			1 -> camera			2->z-wave
						
						String value_str = cmd_data.live_str;
						
						if(1 == cmd_data.support_temperature){
							double temperature_value = 0;
							if(value_str!=null){
								temperature_value = Integer.parseInt(value_str);
							}
							if(1 == cd.temperature_scale_is_Celsius){
								if_btn.setBackgroundResource(R.drawable.zwave_scene_room_temp_c_s);
								if(cmd_data.scale_str.equalsIgnoreCase("°F")){
									// The live value is converted to the camera's scale and
									// clamped at 0. For example, 77 °F gives (77-32)*5/9 = 25 °C,
									// and 25 °C gives 1.8*25+32 = 77 °F. Integer.parseInt needs
									// live_str to be whole-number text, or it throws
									// NumberFormatException. A null live_str shows as 0 only when
									// a conversion runs.
									int temp_value = (int)((temperature_value-32)*5/9);
									if(temp_value<0){
										temp_value = 0;
									}
									value_str= temp_value+"";
								}
							}
							else{
								if_btn.setBackgroundResource(R.drawable.zwave_scene_room_temp_f_s);
								if(cmd_data.scale_str.equalsIgnoreCase("°C")){
									int temp_value = (int)((1.8*temperature_value)+32);
									if(temp_value<0){
										temp_value = 0;
									}
									value_str= temp_value+"";
								}
							}
							if_btn.setTextColor(getResources().getColor(R.color.white));
						}
						else if(1 == cmd_data.support_luminance){
							if_btn.setBackgroundResource(R.drawable.zwave_scene_room_lux_s);
							if_btn.setTextColor(getResources().getColor(R.color.white));
						}
						else if(1 == cmd_data.support_humidity){
							if_btn.setBackgroundResource(R.drawable.zwave_scene_room_hum_s);
							if_btn.setTextColor(getResources().getColor(R.color.white));
						}
						else{
							if_btn.setBackgroundResource(R.drawable.zwave_room_trigger_scene_list_s);
						}
						
						String logic_str="";
						// Both -1 and 255 mean "greater than", since 255 is -1 read as an unsigned
						// byte. A value of 1 means "less than". Any other value leaves the prefix
						// empty, so only the number is shown.
						if(-1 == cmd_data.compare||255 == cmd_data.compare){
							logic_str = getString(R.string.big_than);
						}
						else if(1 == cmd_data.compare){
							logic_str = getString(R.string.small_than);
						}
						
						if_btn.setText(logic_str+value_str);

						int str_len = (logic_str+value_str).length();
						// The text is made larger on screens at least 1920 px high or 1080 px
						// wide. Labels of 3 characters or fewer, such as ">25", get the larger
						// size.
						if(1920 <=vHeight || 1080 <=vWidth){
							if(3 >= str_len){
								if_btn.setTextSize(29);
							}else{
								if_btn.setTextSize(21);
							}
						}else{
							if(3 >= str_len){
								if_btn.setTextSize(26);
							}else{
								if_btn.setTextSize(23);
							}
						}
						
						if_btn.setPadding(40, 15, 0, 0);
						if_btn.setGravity(Gravity.TOP | Gravity.LEFT);
						
						// room_info_map is keyed by the room id as a string. The first array
						// element is the room's name. A missing room leaves the label empty.
						String [] get_room_name = shareData.room_info_map.get(""+cmd_data.room_id);
						if(get_room_name!=null){
							node_name_TextView.setText(get_room_name[0]);
						}
						
					}
					//camera trigger item
					else if (cmd_data.camera_value>0) {	//cmd_data.camera_value : type of the event. 1 -> motion, 4 -> sound
						btn_type = 1;  //0 -> room			1 -> camera			2->z-wave
						int trigger_value = cmd_data.camera_value;
						if (1 == trigger_value) {
							if_btn.setBackgroundResource(R.drawable.motion_scene_bt);
							node_name_TextView.setText(getResources().getString(R.string.motion));
						}else if (4 == trigger_value) {
							if_btn.setBackgroundResource(R.drawable.sound_scene_bt);
							node_name_TextView.setText(getResources().getString(R.string.sound_sensor));
						}else if (8 == trigger_value) {
							if_btn.setBackgroundResource(R.drawable.pir_scene_bt);
							node_name_TextView.setText(getResources().getString(R.string.pir));
						}else if (16 == trigger_value) {
							if_btn.setBackgroundResource(R.drawable.temp_scene_bt);
							node_name_TextView.setText(getResources().getString(R.string.temperature));
						}
					}
					//zwave trigger item
					else {
						btn_type = 2;  //0 -> room			1 -> camera			2->z-wave
						update_button_image_and_show_diaLog(cmd_data, if_btn,false);
						//multi channel command class
						if(cmd_data.cmd_class==96){
							//show the channel's own name when the camera supports it
							if(Utility.byteToBit(cd.function_bits[3]).get(0)){
								for(int node=0;node<zData_get.ZwaveAllInfoDataArray.size();node++){
									if(zData_get.ZwaveAllInfoDataArray.get(node).node_id==cmd_data.node_id){
										// The stored channel name is used only when it is
										// non-empty and differs from the bare channel number.
										// Otherwise the label falls back to "name#channel".
										if(zData_get.ZwaveAllInfoDataArray.get(node).multi_channel_name.get((int)cmd_data.parameters[0]) != null &&
												!zData_get.ZwaveAllInfoDataArray.get(node).multi_channel_name.get((int)cmd_data.parameters[0]).equals("") &&
												!zData_get.ZwaveAllInfoDataArray.get(node).multi_channel_name.get((int)cmd_data.parameters[0]).equals(String.valueOf(cmd_data.parameters[0]))){
											node_name_TextView.setText(cmd_data.node_name + "#" + (int)cmd_data.parameters[0] + "("+zData_get.ZwaveAllInfoDataArray.get(node).multi_channel_name.get((int)(cmd_data.parameters[0]))+")");
											break;
										}
										else{
											node_name_TextView.setText(cmd_data.node_name + "#" + (int)cmd_data.parameters[0]);
											break;
										}
									}
								}
							}else{
								node_name_TextView.setText(cmd_data.node_name + "#" + (int)cmd_data.parameters[0]);
							}
						}
						else{
							node_name_TextView.setText(cmd_data.node_name);
						}
					}
					
					//set button layout 
					if_btn.setOnClickListener(new DeviceButtonClickListener(if_btn, scene_event_cmd_index, 1, cmd_data,btn_type));
					if_btn.setOnLongClickListener(new DeviceButtonClickListener(if_btn, scene_event_cmd_index, 1, cmd_data,btn_type));
					
					scene_event_cmd_index++;
					
				}
				
				// A discarded slot was still configured but is never added to the row.
				if(!isDiscardView){
					if_btn.setLayoutParams(params2);
					test.addView(if_btn);
					if(isShowNameTextView){
						node_name_TextView.setLayoutParams(params_textView);
						test.addView(node_name_TextView);
					}
					if_linearLayout.addView(test);
				}
			}
		// The offsets are reset so the "then" row starts at the same 50 px left margin as the "if"
		// row.
		zwave_sum = 50;
		zwave_sum2 = 50;
		
		//then part
			length = (scene_action_cmd_list.size() + 2);
			Log.i("ZwaveSceneIfThenWhen", "then size = "+scene_single_data_new.num_action);
			
			for (int i = 0; i < length; i++){
				Button then_btn = new Button(this);
				then_btn.setGravity(Gravity.CENTER);
				then_btn.setWidth(LayoutParams.WRAP_CONTENT);
				then_btn.setHeight(LayoutParams.WRAP_CONTENT);
				then_btn.setId(i);
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				
				RelativeLayout.LayoutParams params_textView = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				
				test = new LinearLayout(this);
				test_linear = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				
				isDiscardView = false;
				
				isShowNameTextView = false;
				
				if (i == 0) {
					test_linear.leftMargin=50;
				}else{
					test_linear.leftMargin=20;
				}
				
				// if "then" count is 0, only show "then" button
				if (then_count == 0) {
					then_btn.setBackgroundResource(R.drawable.new_home_scene_then);
					String txt_value = getResources().getString(R.string.scene_then);
					if (3 > txt_value.length()) {
						then_btn.setTextSize(52);
					}else if (5 > txt_value.length()) {
						then_btn.setTextSize(40);
					}else{
						then_btn.setTextSize(24);
					}
					then_btn.setText(txt_value);
					then_btn.setTextColor(getResources().getColor(R.color.white));
					then_btn.setTypeface(font, Typeface.BOLD);
					
					int width = ((BitmapDrawable) then_btn.getBackground()).getBitmap().getWidth();
					// The lone "then" button is centred the same way when there are no actions.
					test_linear.leftMargin = (vWidth/2) - (width/2);
				}
				test.setOrientation(LinearLayout.VERTICAL);
				test.setGravity(Gravity.CENTER);
				test.setLayoutParams(test_linear);
			
				if (i == 0) {
					//the first button is "then"
					then_btn.setOnClickListener(new DeviceButtonClickListener(then_btn, -1, 2, null,0));
					then_btn.setBackgroundResource(R.drawable.new_home_scene_then);
					String txt_value = getResources().getString(R.string.scene_then);
					if (3 > txt_value.length()) {
						then_btn.setTextSize(52);
					}else if (5 > txt_value.length()) {
						then_btn.setTextSize(40);
					}else{
						then_btn.setTextSize(24);
					}
					then_btn.setText(txt_value);
					then_btn.setTextColor(getResources().getColor(R.color.white));
					then_btn.setTypeface(font, Typeface.BOLD);

					//of "then" size, when action is 12, then disable "then" button.
					if (12 <= scene_single_data_new.num_action) {
						then_btn.setEnabled(false);
					}
				} else if (length == (i+1)) {//the last button is cross
					then_btn.setOnClickListener(new DeviceButtonClickListener(then_btn, -1, 2, null,0));
					then_btn.setBackgroundResource(R.drawable.zwave_scene_cross);


					// The cross is dropped when there are no actions or the maximum has been
					// reached. This uses num_action, not the list size.
					if(scene_single_data_new.num_action == 0 || SCENE_IF_THEN_ITEM_MAX_SIZE <= scene_single_data_new.num_action){
						isDiscardView=true;
					}
				}
				// add then layout
				else {
					isShowNameTextView = true;
					node_name_TextView = new TextView(this);
					node_name_TextView.setGravity(Gravity.BOTTOM);
					node_name_TextView.setTextColor(getResources().getColor(R.color.white));
					CmdStatus cmd_data1 = scene_action_cmd_list.get(i - 1);
					
					if(cmd_data1.support_thermostat == 1){
						boolean remove = false;
						int isFirst = 0;
						for (int multi = 0; multi < scene_single_data_new.action_cmd_Status_list.size(); multi++) {
							if(cmd_data1.node_id==scene_single_data_new.action_cmd_Status_list.get(multi).node_id){
								if(68 == cmd_data1.cmd_class || 67 == cmd_data1.cmd_class){
									remove = true;
								}
								isFirst++;
							}
						}
						if(remove && 3 == isFirst){
							// This action is skipped when it is a thermostat command of class 67
							// or 68 and its node appears exactly three times in the action list.
							// "continue" also skips scene_action_cmd_index++. So the index handed
							// to the listeners counts only shown actions, while get(i - 1) counts
							// list positions.
							continue;
						}
					}
					
					if (cmd_data1.support_multichannal_switch == 1 && (scene_single_data_new.action_cmd_Status_list.size()>1)) {
						boolean remove = false;
						int isFirst = 0;
						for (int multi = 0; multi < scene_single_data_new.action_cmd_Status_list.size(); multi++) {
							if(cmd_data1.node_id==scene_single_data_new.action_cmd_Status_list.get(multi).node_id){
								if(cmd_data1.parameters[4]!=0){
									remove = true;
								}
								isFirst++;
							}
						}
						if(remove && isFirst>1){
							// This multi-channel action is skipped when its parameters[4] is
							// non-zero and its node has more than one entry in the list. As with
							// the thermostat case, scene_action_cmd_index does not advance.
							continue;
						}
					}

					//room trigger item
					int btn_type = 0;
					if(cmd_data1.room_id>0 &&cmd_data1.node_id==0){
						btn_type = 0;  //0 -> room			1 -> camera			2->z-wave
						
						String [] get_room_name = shareData.room_info_map.get(""+cmd_data1.room_id);
						if(get_room_name!=null){
							node_name_TextView.setText(get_room_name[0]);
						}
						
						// A first parameter of 0 shows the room action as closing. Any other value
						// shows it as opening.
						if(0 == cmd_data1.parameters[0]){
							then_btn.setBackgroundResource(R.drawable.zwave_scene_room_close_s);
						}
						else{
							then_btn.setBackgroundResource(R.drawable.zwave_scene_room_open_s);
						}
					}
					//camera action item
					else if(cmd_data1.camera_value>0){
						btn_type = 1;  //0 -> room			1 -> camera			2->z-wave
						int trigger_value = cmd_data1.camera_value;
						if (1 == trigger_value) {
							then_btn.setBackgroundResource(R.drawable.zwave_camera_sd_enable_scene_list);
							node_name_TextView.setText(getResources().getString(R.string.schedule_sdCard));
						}else if (2 == trigger_value) {
							then_btn.setBackgroundResource(R.drawable.zwave_camera_nas_enable_scene_list);
							node_name_TextView.setText(getResources().getString(R.string.schedule_nas_cloud));
						}else if (4 == trigger_value) {
							then_btn.setBackgroundResource(R.drawable.zwave_camera_email_enable_scene_list);
							node_name_TextView.setText(getResources().getString(R.string.email));
						}else if (8 == trigger_value) {
							then_btn.setBackgroundResource(R.drawable.zwave_camera_alarm_enable_scene_list);
							node_name_TextView.setText(getResources().getString(R.string.speaker));
						}else if (16 == trigger_value) {
							then_btn.setBackgroundResource(R.drawable.zwave_camera_push_enable_scene_list);
							node_name_TextView.setText(getResources().getString(R.string.zwave_push));
						}else if (32 == trigger_value) {
							
							// A patrol action shows cmdLen+1 in the bottom-right corner. For
							// example, a cmdLen of 2 shows "3".
							SpannableString s1 = new SpannableString(String.format("%d",cmd_data1.cmdLen+1));
							SpannableString s2 = new SpannableString("");
							then_btn.setPadding(0, 0, 5, 10);
							then_btn.setTextColor(getResources().getColor(R.color.white));
							then_btn.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
							s1.setSpan(new RelativeSizeSpan(1f), 0, s1.length(), 0);
					        s2.setSpan(new RelativeSizeSpan(0.5f), 0, s2.length(), 0); 
					        then_btn.setText(TextUtils.concat(s1+" ", Html.fromHtml("<font face=\"arial\">" + s2)));
							
							then_btn.setBackgroundResource(R.drawable.zwave_camera_patrol_enable_scene_list);
							node_name_TextView.setText(getResources().getString(R.string.patrol));
						}
					}
					else{
						btn_type = 2;  //0 -> room			1 -> camera			2->z-wave
						update_button_image_and_show_diaLog(cmd_data1, then_btn,false);
						node_name_TextView.setText(cmd_data1.node_name);
					}
					
					then_btn.setOnClickListener(new DeviceButtonClickListener(then_btn, scene_action_cmd_index, 2, cmd_data1,btn_type));
					then_btn.setOnLongClickListener(new DeviceButtonClickListener(then_btn, scene_action_cmd_index, 2, cmd_data1,btn_type));
					
					scene_action_cmd_index++;
				}
				if(!isDiscardView){
					then_btn.setLayoutParams(params2);
					test.addView(then_btn);
					if(isShowNameTextView){
						node_name_TextView.setLayoutParams(params_textView);
						test.addView(node_name_TextView);
					}
					then_linearLayout.addView(test);
				}
			}
	}
	
}
