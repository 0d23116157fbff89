package com.cydenex.mCamView2;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.cydenex.redux.client.BaseFragment;
import com.cydenex.redux.client.ZwaveSceneIfThenWhenWithRedux;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveSceneAllInfoData.CmdStatus;
import com.cydenex.utility.ZwaveSceneParseData;
import com.cydenex.utility.ZwaveShareData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// Fragment listing the Z-Wave scenes. Its list adapter builds each row's icons, labels,
// trigger and alarm buttons, and click handlers.
public class ZwaveScenePage extends BaseFragment implements AbsListView.OnScrollListener {
	CameraData cd;
	ZwaveSceneAllInfoData scene_data_for_multichannel;
	Typeface font;
    public static View main_view;
    public ZwaveSceneParseData sData_get;
	int vWidth;			// Phone Screen Width
	int vHeight;		// Phone Screen Height
	int selete_scene_id;
	int selete_position = -1;
	ListAdapter listAdapter = new ListAdapter();
	static boolean is_change_settings = false;
	boolean use_new_ui = true;
	char num_event = 0;
    Handler handler;
    int disable_status = 0;
    Map<String, ImageView> trigger_image_map;
    Map<String, TextView> trigger_text_map;
    Map<String, Bitmap> image_bitmap_map = new HashMap<String, Bitmap>();
    Map<String, String> scene_alarm_map;
    boolean isThreadKeepWorking;
    boolean isPeriodUpdate = false;
    boolean isWaitedForThread;
    ZwaveShareData shareData = ZwaveShareData.instance();
    boolean remove_status = false;
    AnimationDrawable load_AnimationDrawable = null;
    boolean is_wait_progress_btn = false;

        
	/**
	 * Builds every scene row from sData_get.ZwaveSceneAllInfoData, using the first event for the
	 * left icon and the first action for the right icon.
	 */
	class ListAdapter extends BaseAdapter {
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
		    // A new row is inflated on each call and convertView is ignored, so no state from a
		    // previous row carries over. Listeners capture this call's position.
		    View view = View.inflate(main_view.getContext(), R.layout.zwave_scene_item_ui, null);
		    Typeface mFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		    ViewGroup root = (ViewGroup)view.findViewById(R.id.relayout);
		    shareData.setFont(root, mFont);
		    
		    final ZwaveSceneAllInfoData scene_data = sData_get.ZwaveSceneAllInfoData.get(position);
		    // This is overwritten on every getView call, so it holds the scene of the last row
		    // built, which need not be the row the user touches.
		    scene_data_for_multichannel = scene_data;
		    
		    ImageView secen_info_icon = (ImageView)view.findViewById(R.id.zwave_scene_info_icon);
		    
		    ArrayList<CmdStatus> num_event = scene_data.event_cmd_Status_list;
		    ArrayList<CmdStatus> num_action = scene_data.action_cmd_Status_list;

		    ImageView scene_info_icon_left  = (ImageView) view.findViewById(R.id.zwave_scene_info_icon_left);
		    ImageView scene_info_icon_right = (ImageView) view.findViewById(R.id.zwave_scene_info_icon_right);
		    TextView scene_info_icon_left_txt = (TextView) view.findViewById(R.id.zwave_scene_info_icon_left_txt);
		    TextView scene_info_icon_right_txt = (TextView) view.findViewById(R.id.zwave_scene_info_icon_right_txt);
		    
		    if(use_new_ui){
		    	scene_info_icon_left.setVisibility(View.VISIBLE);
		    	scene_info_icon_right.setVisibility(View.VISIBLE);

			    if(num_event.size() > 0)
			    {
			    	secen_info_icon.setBackgroundResource(R.drawable.zwave_scene_admin_cube);
			    	
	                CmdStatus first_event = num_event.get(0);
	                // A room id with node id 0 marks a room-level entry. Any other entry falls
	                // through to the camera_value check and then scene_icon_select.
	                if(first_event.room_id > 0 && first_event.node_id == 0)
	                {
	                    String value_str = first_event.live_str;
	                    if(1 == first_event.support_temperature)
	                    {
	                    	double temperature_value = 0;
    	                    try {
    	                    	// If live_str does not parse as an integer (for example "21.5"),
    	                    	// temperature_value stays 0. That 0 only reaches the screen when a
    	                    	// scale conversion below replaces value_str.
    	                    	temperature_value = Integer.parseInt(value_str);
    	                    }
    	                    catch (NumberFormatException e) {
    	                    }
    	                    
    	                    if(1 == cd.temperature_scale_is_Celsius)
    	                    {
    	                    	scene_info_icon_left.setBackgroundResource(R.drawable.zwave_scene_list_room_temp_c);
    	                    	scene_info_icon_left.setTag(R.drawable.zwave_scene_list_room_temp_c);
    	                    	// Only a scale string of degree sign plus F, in either case, is
    	                    	// converted. Any other scale leaves live_str shown as is.
    	                    	if(first_event.scale_str.equalsIgnoreCase("\u00b0F")) //f to c
    	                    	{
    	                    		// The int cast truncates toward zero. For example, 77°F gives
    	                    		// (77-32)*5/9 = 25, 33°F gives 0.55 and shows 0, and 20°F
    	                    		// gives -6.67 and shows -6.
    	                    		int c_temperature = (int)((temperature_value-32) * 5 / (double)9);
    	                    		value_str = "" + c_temperature;
    	                    	}
    	                    }
    	                    else
    	                    {
    	                    	scene_info_icon_left.setBackgroundResource(R.drawable.zwave_scene_list_room_f);
    	                    	scene_info_icon_left.setTag(R.drawable.zwave_scene_list_room_f);
    	                    	if(first_event.scale_str.equalsIgnoreCase("\u00b0C")) //c to f
    	                    	{
    	                    		// The int cast truncates rather than rounds. For example, 25°C
    	                    		// gives 77 and 21°C gives 69.8, which shows as 69.
    	                    		int f_temperature = (int)((temperature_value * 1.8) + 32);
    	                    		value_str = "" + f_temperature;
    	                    	}
    	                    }
    	                    
    	                    scene_info_icon_left_txt.setTextColor(getResources().getColor(R.color.white));
    	                    scene_info_icon_left_txt.setText(value_str);
	                    }
	                    else if(1 == first_event.support_wall_controller)
	                    {
	                    	scene_info_icon_left.setBackgroundResource(R.drawable.zwave_wall_controller);
	                    	scene_info_icon_left.setTag(R.drawable.zwave_wall_controller);
	                    	int temp =  first_event.cmd_on_off_status;
	            	        scene_info_icon_left_txt.setText("" + temp);
	                    }
	                    else if(1 == first_event.support_setpoint_thermostat)
	                    {
	                    	double temperature_value = 0;
    	                    try {
    	                    	temperature_value = Integer.parseInt(first_event.live_str);
    	                    }
    	                    catch (NumberFormatException e) {
    	                    }
    	                    
    	                    if(1 == cd.temperature_scale_is_Celsius)
    	                    {
    	                    	scene_info_icon_left.setBackgroundResource(R.drawable.thermostat_c_scene);
    	                    	scene_info_icon_left.setTag(R.drawable.thermostat_c_scene);
    	                    	if(first_event.scale_str.equalsIgnoreCase("\u00b0F")) //f to c
    	                    	{
    	                    		int c_temperature = (int)((temperature_value-32) * 5 / (double)9);
    	                    		value_str = "" + c_temperature;
    	                    	}
    	                    }
    	                    else
    	                    {
    	                    	scene_info_icon_left.setBackgroundResource(R.drawable.thermostat_f_scene);
    	                    	scene_info_icon_left.setTag(R.drawable.thermostat_f_scene);
    	                    	if(first_event.scale_str.equalsIgnoreCase("\u00b0C")) //c to f
    	                    	{
    	                    		int f_temperature = (int)((temperature_value * 1.8) + 32);
    	                    		value_str = "" +f_temperature;
    	                    	}
    	                    }
    	                    
    	                    scene_info_icon_left_txt.setTextColor(getResources().getColor(R.color.white));
    	                    scene_info_icon_left_txt.setText(value_str);
	                    }
	                    else if(1 == first_event.support_luminance)
	                    {
	                    	scene_info_icon_left.setBackgroundResource(R.drawable.zwave_scene_list_room_lux);
	                    	scene_info_icon_left.setTag(R.drawable.zwave_scene_list_room_lux);
	                    	scene_info_icon_left_txt.setTextColor(getResources().getColor(R.color.white));
	                    } 
	                    else if(1 == first_event.support_humidity)
	                    {
	                    	scene_info_icon_left.setBackgroundResource(R.drawable.zwave_scene_list_room_hum);
	                    	scene_info_icon_left.setTag(R.drawable.zwave_scene_list_room_hum);
	                    	scene_info_icon_left_txt.setTextColor(getResources().getColor(R.color.white));
	                    }
	            	   
	            	    else if(1 == first_event.support_scene_control)
		                    {
		                    	scene_info_icon_left.setBackgroundResource(R.drawable.sceneremote_scene);
		                    	int temperature_value = Integer.parseInt(value_str);
		                    	scene_info_icon_left.setPadding(50, 15, 0, 0);
		                    	scene_info_icon_left_txt.setText("" + temperature_value);
		                    	scene_info_icon_left_txt.setTextColor(getResources().getColor(android.R.color.white));
		                    }
	                    String logic_str = "";
	                    // Both -1 and 255 mean greater-than, so the check matches whether compare
	                    // holds a signed or unsigned byte. A value of 1 means less-than, and any
	                    // other value shows no symbol.
	                    if(-1 == first_event.compare || 255 == first_event.compare)
	                    {
	                    	logic_str = getString(R.string.big_than);
	                    }
	                    else if(1 == first_event.compare)
	                    {
	                    	logic_str = getString(R.string.small_than);
	                    }
	                    
	                    // This replaces any text the branches above set. The label is always the
	                    // comparison symbol followed by value_str.
	                    scene_info_icon_left_txt.setText(logic_str + value_str);
	                    
	                    // The length counts the symbol too. For example, ">" plus "25" is 3
	                    // characters and gets the larger size, while ">" plus "100" is 4 and gets
	                    // the smaller one.
	                    int str_len = (logic_str + value_str).length();
	                    // Screens at least 1920 tall or 1080 wide use sizes 29 and 21. Smaller
	                    // screens use 26 and 23.
	                    if(1920 <= vHeight || 1080 <= vWidth)
	                    {
	                    	if(3 >= str_len)
	    	                {
	    	                	scene_info_icon_left_txt.setTextSize(29);
	    	                }
	    	                else
	    	                {
	    	                	scene_info_icon_left_txt.setTextSize(21);
	    	                }
	                    }
	                    else
	                    {
	                    	if(3 >= str_len)
	    	                {
	    	                	scene_info_icon_left_txt.setTextSize(26);
	    	                }
	    	                else
	    	                {
	    	                	scene_info_icon_left_txt.setTextSize(23);
	    	                }
	                    }
	          	        
	                    scene_info_icon_left_txt.setPadding(0,0,0,15);
	                    // The gravity constants are separate bits, so adding them works the same
	                    // as combining them with a bitwise OR.
	                    scene_info_icon_left_txt.setGravity(Gravity.LEFT + Gravity.TOP);
	                }
	                else if(first_event.camera_value > 0)
	                {
	                	// Only the exact values 1, 4, 8 and 16 set an icon. A combined value such
	                	// as 5 leaves the left icon with its layout background.
	                	int trigger_value = first_event.camera_value;
	                    if(1 == trigger_value)
	                    {
	                    	scene_info_icon_left.setBackgroundResource(R.drawable.zwave_scene_list_trigger);
	                    	scene_info_icon_left.setTag(R.drawable.zwave_scene_list_trigger);
	                    }
	                    else if(4 == trigger_value)
	                    {
	                    	scene_info_icon_left.setBackgroundResource(R.drawable.zwave_scene_list_sound);
	                    	scene_info_icon_left.setTag(R.drawable.zwave_scene_list_sound);
	                    }
	                    else if(8 == trigger_value)
	                    {
	                    	scene_info_icon_left.setBackgroundResource(R.drawable.zwave_scene_list_camera_pir);
	                    	scene_info_icon_left.setTag(R.drawable.zwave_scene_list_camera_pir);
	                    }
	                    else if(16 == trigger_value)
	                    {
	                    	scene_info_icon_left.setBackgroundResource(R.drawable.zwave_scene_list_temp);
	                    	scene_info_icon_left.setTag(R.drawable.zwave_scene_list_temp);
	                    }
	                }
	                else
	                {
	                	scene_icon_select(first_event, scene_info_icon_left, scene_info_icon_left_txt);
	                }
	            }
			    
			    // This runs after the event block and sets the cube icon and visibility again. The
			    // event side and action side are filled independently.
			    if(num_action.size() > 0)
			    {
			    	secen_info_icon.setBackgroundResource(R.drawable.zwave_scene_admin_cube);
			    	
			    	scene_info_icon_left.setVisibility(View.VISIBLE);
			    	scene_info_icon_right.setVisibility(View.VISIBLE);
	                CmdStatus first_action = num_action.get(0);
	                if(first_action.room_id > 0 && first_action.node_id == 0)
	                {
	                    // A first parameter of 0 shows the closed icon. Any other value shows the
	                    // open icon.
	                    if(first_action.parameters[0] == 0)
	                    {
		                    scene_info_icon_right.setBackgroundResource(R.drawable.zwave_scene_list_room_close);
		                    scene_info_icon_right.setTag(R.drawable.zwave_scene_list_room_close);
	                    }
	                    else
	                    {
	                    	scene_info_icon_right.setBackgroundResource(R.drawable.zwave_scene_list_room_open);
	                    	scene_info_icon_right.setTag(R.drawable.zwave_scene_list_room_open);
	                    }
	             	} 
	                else if(first_action.camera_value > 0)
	                {
	                	// As with events, only the single values 1, 2, 4, 8, 16 and 32 set an
	                	// icon. Any other positive value leaves the right icon untouched.
	                	int trigger_value = first_action.camera_value;
	                    if(1 == trigger_value)
	                    {
	                    	scene_info_icon_right.setBackgroundResource(R.drawable.zwave_scene_list_camera_sd);
	                    	scene_info_icon_right.setTag(R.drawable.zwave_scene_list_camera_sd);
	                    }
	                    else if(2 == trigger_value)
	                    {
	                    	scene_info_icon_right.setBackgroundResource(R.drawable.zwave_scene_list_camera_nas);
	                    	scene_info_icon_right.setTag(R.drawable.zwave_scene_list_camera_nas);
	                    }
	                    else if(4 == trigger_value)
	                    {
	                    	scene_info_icon_right.setBackgroundResource(R.drawable.zwave_scene_list_email);
	                    	scene_info_icon_right.setTag(R.drawable.zwave_scene_list_email);
	                    }
	                    else if(8 == trigger_value)
	                    {
	                    	scene_info_icon_right.setBackgroundResource(R.drawable.zwave_scene_list_camera_alarm);
	                    	scene_info_icon_right.setTag(R.drawable.zwave_scene_list_camera_alarm);
	                    }
	                    else if(16 == trigger_value)
	                    {
	                    	scene_info_icon_right.setBackgroundResource(R.drawable.zwave_scene_list_camera_push);
	                    	scene_info_icon_right.setTag(R.drawable.zwave_scene_list_camera_push);
	                    }
	                    else if(32 == trigger_value)
	                    {
	                    	scene_info_icon_right.setBackgroundResource(R.drawable.zwave_scene_list_camera_partol);
	                    	scene_info_icon_right.setTag(R.drawable.zwave_scene_list_camera_partol);
	                    }
	                
	                }
	                else 
	                {
	                	scene_icon_select(first_action, scene_info_icon_right, scene_info_icon_right_txt);
	                }
			    }
		    }
		    
		    if(num_event.size() > 0 || num_action.size() > 0)
		    {
		    	infolist_list_image(position, secen_info_icon, scene_info_icon_left, scene_info_icon_right, 1);
		    }
		    else
		    {
		    	infolist_list_image(position, secen_info_icon, scene_info_icon_left, scene_info_icon_right, 0);
		    }
		    
		    TextView scene_name = (TextView) view.findViewById(R.id.zwave_scene_name);
		    scene_name.setTypeface(font);
		    infolist_list_name(position, scene_name);
		    
		    ImageView scene_triggered_image_view = (ImageView) view.findViewById(R.id.scene_triggered_image_view);

		    final Button scene_triggered_btn_view = (Button) view.findViewById(R.id.scene_triggered_btn);
		    scene_triggered_btn_view.setTypeface(font);
		    
		    infolist_trigger_status(position, scene_triggered_image_view, scene_triggered_btn_view);
		    // Keys are the position as a string. Each rebuild of a row replaces the entry, so the
		    // maps point at the most recently inflated views for that position.
		    trigger_image_map.put(""+position, scene_triggered_image_view);
		    trigger_text_map.put(""+position, scene_triggered_btn_view);
		    
		    final Button scene_action_btn = (Button) view.findViewById(R.id.scene_action_button);
		    scene_action_btn.setTypeface(font);
		    final Button alarm_status_btn = (Button) view.findViewById(R.id.scene_alarm_button);
		    
		    // In remove mode the alarm button is hidden and the edit button becomes a delete
		    // button.
		    if(remove_status)
		    {
		    	alarm_status_btn.setVisibility(View.INVISIBLE);
		    }
		    else
		    {
		    	alarm_status_btn.setVisibility(View.VISIBLE);
		    }
		    
		    final Button edit_btn = (Button) view.findViewById(R.id.zwave_scene_edit_button);
		    edit_btn.setTextColor(getResources().getColor(R.color.white));
		    if(remove_status)
		    {
		    	edit_btn.setBackgroundResource(R.drawable.new_home_delete_cube);
		    	edit_btn.setText(R.string.d_delete);
		    }
		    else
		    {
		    	edit_btn.setBackgroundResource(R.drawable.new_home_scene_edit);
		    	edit_btn.setText("");
		    }
		    
		    // Registering here is what lets showContextMenu below open a menu for this button.
		    registerForContextMenu( edit_btn );
	    	
		    if(null != scene_alarm_map)
		    {
		    	// Only the presence of the scene id string is checked, never the stored value. If
		    	// the map is null, the button keeps its layout background.
		    	if(null != scene_alarm_map.get(""+scene_data.sceneID))
			    {
			    	alarm_status_btn.setBackgroundResource(R.drawable.new_home_scene_alarm_on);
		    	}
		    	else
		    	{
		    		alarm_status_btn.setBackgroundResource(R.drawable.new_home_scene_alarm_off);
		    	}
		    }
		    
		    // A disabled scene shows "disabled" on the trigger button and hides and disables the
		    // action and alarm buttons. The else branch turns them all back on.
		    if(1 == scene_data.disable)
		    {
		    	scene_name.setTextColor(Color.GRAY);
		    	scene_triggered_btn_view.setBackgroundResource(R.drawable.new_home_scene_off);
		    	scene_triggered_btn_view.setText(getString(R.string.disabled));
		    	scene_triggered_btn_view.setGravity(Gravity.CENTER);
		    	scene_action_btn.setVisibility(View.INVISIBLE);
		    	scene_action_btn.setText(" ");
		    	scene_action_btn.setTextColor(Color.WHITE);
		    	scene_action_btn.setEnabled(false);
		    	alarm_status_btn.setBackgroundResource(R.drawable.new_home_scene_alarm_off);
		    	alarm_status_btn.setEnabled(false);
		    	alarm_status_btn.setVisibility(View.INVISIBLE);
		    }
		    else
		    {
		    	secen_info_icon.setEnabled(true);
		    	scene_name.setTextColor(Color.WHITE);
		    	scene_triggered_btn_view.setVisibility(View.VISIBLE);
		    	scene_action_btn.setVisibility(View.VISIBLE);
		    	scene_action_btn.setText(getResources().getString(R.string.scene_action)); 
		    	scene_action_btn.setEnabled(true);
		    	alarm_status_btn.setEnabled(true);
		    	scene_triggered_btn_view.setGravity(Gravity.CENTER_VERTICAL + Gravity.LEFT);
		    }
		    
		    // The status is read once, when the row is built. The trigger click below picks its
		    // loading animation from this value, not from whatever the list holds at click time.
		    final int scene_status =  sData_get.ZwaveSceneAllInfoData.get(position).scene_status;

		    view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                	// The detail screen is started with request code 11. The result handling for
                	// that code must match it.
                	isThreadKeepWorking = false;
                	// The key joins camId, sceneID and sceneName with no separator. For example,
                	// "A1", 12 and "Night" give "A112Night".
                	String key = cd.camId + "" + sData_get.ZwaveSceneAllInfoData.get(position).sceneID + sData_get.ZwaveSceneAllInfoData.get(position).sceneName;
                    Intent zwave_intent = new Intent();
                    Bundle zwave_bundle = new Bundle();
                    zwave_bundle.putInt("position", position);
                    zwave_bundle.putString("sData_key", key);
                    zwave_bundle.putSerializable("CameraData", cd);
                    zwave_intent.putExtras(zwave_bundle);
                    zwave_intent.setClass(main_view.getContext(), ZwaveSceneIfThenWhenWithRedux.class);
            	    startActivityForResult(zwave_intent, 11);
                }
            });
		    
		    scene_action_btn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // This one flag is shared by every row's action, trigger and alarm buttons, so
                    // a pending press on any row ignores taps on all of them until its delayed
                    // runnable clears the flag after 2000 ms or 1000 ms.
                    if(!is_wait_progress_btn)
                    {
                    	is_wait_progress_btn = true;
                    	scene_action_btn.setBackgroundResource(R.drawable.new_home_scene_action_on_loading_anim);
    		    		// This cast requires the drawable just set to be an animation list.
    		    		// load_AnimationDrawable is one shared field, and the delayed runnable
    		    		// stops whatever it holds at that time.
    		    		load_AnimationDrawable = (AnimationDrawable) scene_action_btn.getBackground();
                		load_AnimationDrawable.start();
                    	selete_scene_id = sData_get.ZwaveSceneAllInfoData.get(position).sceneID;
                    	send_zwave_cmd(27, selete_scene_id);
                    	
                    	handler=new Handler();
                        handler.postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                /* fire this when the handler's timer goes off -
                                * update ui, listviews, etc */
                            	is_wait_progress_btn = false;
                            	load_AnimationDrawable.stop();
                            	scene_action_btn.setBackgroundResource(R.drawable.new_home_scene_action_on);
                            }
                        }, 2000);
                    }
                }
            });
		    
		    scene_triggered_btn_view.setOnClickListener(new View.OnClickListener(){
	            @Override
	            public void onClick(View v)
	            {
	            	if(false == is_wait_progress_btn)
	        	    {
	        	    	is_wait_progress_btn = true;
	        	    	isWaitedForThread = true;
						// Drops this scene's cached bitmap, keyed by camId plus sceneID, whenever
						// the scene is toggled.
						image_bitmap_map.remove(cd.camId + scene_data.sceneID);
	        	    	// The disable field is flipped locally before command 29 is sent, so the
	        	    	// redraw after 1000 ms already shows the new state. Both branches send the
	        	    	// same command and differ only in disable and disable_status.
	        	    	if(1 == scene_data.disable)
		            	{
		            		scene_data.disable = 0;
		            		disable_status = 0;
		            		send_zwave_cmd(29, scene_data.sceneID);
		            		scene_triggered_btn_view.setBackgroundResource(R.drawable.new_home_scene_off_loading_anim);
		            		load_AnimationDrawable = (AnimationDrawable) scene_triggered_btn_view.getBackground();
		            		load_AnimationDrawable.start();
		            	}
		            	else
		            	{
		            		scene_data.disable = 1;
		            		disable_status = 1;
		            		send_zwave_cmd(29, scene_data.sceneID);
		            		
		            		if(1 == scene_status) // triggered
		            		{
		            			scene_triggered_btn_view.setBackgroundResource(R.drawable.new_home_scene_triggered_loading_anim);
		            		}
		            		else
		            		{
		            			scene_triggered_btn_view.setBackgroundResource(R.drawable.new_home_scene_running_loading_anim);
		            		}
		            		
		            		load_AnimationDrawable = (AnimationDrawable) scene_triggered_btn_view.getBackground();
		            		load_AnimationDrawable.start();
		            	}
		            	handler=new Handler();
		                handler.postDelayed(new Runnable()
		                {
		                    public void run()
		                    {
		                    	is_wait_progress_btn = false;
		                        /* fire this when the handler's timer goes off -
		                        * update ui, listviews, etc */
		                    	load_AnimationDrawable.stop();
		                    	// Rebuilds every row, so the trigger button picks up the new
		                    	// disable value and replaces the loading animation.
		                    	listAdapter.notifyDataSetChanged();
		                    }
		                }, 1000);
	            	}
	            }
		    });
		    final String scene_id = ""+scene_data.sceneID;
		    final String key = scene_id;
		    alarm_status_btn.setOnClickListener(new View.OnClickListener(){
	            @Override
	            public void onClick(View v)
	            {
	            	// This is set before the busy check, so a tap that is ignored still marks
	            	// settings as changed.
	            	is_change_settings = true;
	            	
	            	if(false == is_wait_progress_btn)
		    	    {
		            	// An entry keyed by the scene id means the alarm is on. The map is toggled
		            	// locally first, then the task is started, and after 2000 ms the icon is
		            	// redrawn from the map and the settings are written to file.
		            	if(null != scene_alarm_map.get(key))
		            	{
		            		scene_alarm_map.remove(key);
		            		alarm_status_btn.setBackgroundResource(R.drawable.new_home_scene_alarm_on_loading_anim);
		            		load_AnimationDrawable = (AnimationDrawable) alarm_status_btn.getBackground();
		            		load_AnimationDrawable.start();
		            	}
		            	else
		            	{
		            		scene_alarm_map.put(key, key);
		            		alarm_status_btn.setBackgroundResource(R.drawable.new_home_scene_alarm_off_loading_anim);
		            		load_AnimationDrawable = (AnimationDrawable) alarm_status_btn.getBackground();
		            		load_AnimationDrawable.start();
		            	}
		            	
		            	is_wait_progress_btn = true;
		       	 		new SetZwaveScenePushSettingstatusTask().execute(new String[]{cd.camId});
		            	handler=new Handler();
		                handler.postDelayed(new Runnable()
		                {
		                    public void run()
		                    {
		                    	is_wait_progress_btn = false;
		                    	if(null != scene_alarm_map.get(key))
				            	{
		                    		alarm_status_btn.setBackgroundResource(R.drawable.new_home_scene_alarm_on);
				            	}
				            	else
				            	{
				            		alarm_status_btn.setBackgroundResource(R.drawable.new_home_scene_alarm_off);
				            	}
		                    	load_AnimationDrawable.stop();
		                    	writeSettingsToFile();
		                    }
		                }, 2000);
		    	    }
	            }
		    });
		    
		    edit_btn.setOnLongClickListener(new View.OnLongClickListener() 
		    {
		    	@Override
	            public boolean onLongClick(View arg0) 
				{
					// A long press does exactly what a tap does.
					edit_btn.performClick();
					return true;
				}
	
		    });
		    		    
		    edit_btn.setOnClickListener(new View.OnClickListener(){
	            @Override
	            public void onClick(View v)
	            {
	            	// The dialog's OK handler reads this field when pressed, not the captured
	            	// position, so it deletes the scene at the most recently tapped edit button's
	            	// position.
	            	selete_position = position;
	            	if(remove_status)
	            	{
	            		// Edit mode is left before the dialog opens, so the row returns to its
	            		// normal look whether OK or Cancel is chosen.
	            		remove_status = false;
	            		isPeriodUpdate = false;
	            		isWaitedForThread = true;
	            		
	            		AlertDialogiOSLike ab = new AlertDialogiOSLike(main_view.getContext());
		            	ab.setMessage(R.string.remove_the_scene);
						ab.setCancelable(true);
			    		// OK Button
						ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			            {
							public void onClick(DialogInterface dialog, int id)
			                {
				            	try
				            	{
				            		int delete_sceneID = sData_get.ZwaveSceneAllInfoData.get(selete_position).sceneID;
				            		Log.i("mCamView-ZwaveSenePage", "remove scene id " + delete_sceneID);
							        send_zwave_cmd(21, delete_sceneID);
				            	}
					        	catch(ArrayIndexOutOfBoundsException AIOOBE)
					        	{
					        		onCreateDialog(7).show();
					        	}
			                }
			            });
		            	
						ab.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
			    		{
			                public void onClick(DialogInterface dialog, int whichButton)
			                {
			                }
			            });
						
						AlertDialog alert = ab.create();
						alert.setTitle("");
						alert.show();
	            	}
	            	else
	            	{
	            		edit_btn.showContextMenu();
	            	}
	            	// This redraws right after the dialog or menu is shown, so every row already
	            	// reflects the cleared remove_status.
	            	listAdapter.notifyDataSetChanged();
	            }
		    });
		    
		    return view;
		}
	}
}
