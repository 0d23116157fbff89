package com.cydenex.mCamView2;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.cydenex.redux.client.BaseActivity;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveShareData;
import java.util.ArrayList;

// This file shows one part of a larger class: the screen that edits the "if / then / when"
// actions of a Z-Wave scene. This part sets up the screen's fields and handlers, handles the
// air-conditioner command messages, and wires the save and back buttons.
// Members used here but declared in other parts:
//   public void send_zwave_cmd(int cmd)
//   public void create_if_than_ui()
//   public AlertDialog update_button_image_and_show_diaLog(ZwaveSceneAllInfoData.CmdStatus cmd_data, Button btn, boolean isShowDialog)
public class ZwaveSceneIfThenWhen extends BaseActivity
{
    private AlertDialog roomThenDailog;
    CameraData cd;
    ZwaveParseData zData_get;
    ZwaveRoomInfoData zRoomData_get;
    String[] Admin_data=new String[2];
    Bundle bundle;
    int smart_show=0;
    CustomProgressDialog custom_dialog;

    public boolean is_save_change_finish=false;
    HorizontalScrollView scroll_if , scroll_then , scroll_when ;
    String scene_data_key ;

    Button update_btn,airbtn;

    Typeface font ;

    ZwaveSceneAllInfoData.CmdStatus cmd_data_for_airc;
    ZwaveSceneAllInfoData scene_single_data;
    ZwaveSceneAllInfoData scene_single_data_new;

    ZwaveShareData shareData = ZwaveShareData.instance();

    // Receives the air-conditioner settings and rebuilds its mode, fan and setpoint actions
    private Handler airHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Missing keys read as 0, so a message without "newAirStatus" yields only the mode
            // action, with a parameter of 0.
            int newSetTemperature = msg.getData().getInt("newSetTemperature", 0);
            int newAirStatus = msg.getData().getInt("newAirStatus", 0);
            int newFanPower = msg.getData().getInt("newFanPower", 0);
            // This replaces only this screen's reference. shareData.scene_single_data keeps the
            // object stored in onCreate.
            scene_single_data = (ZwaveSceneAllInfoData) msg.getData().getSerializable("zSceneData");
            scene_single_data.fanPower = newFanPower;
            scene_single_data.airStatus = newAirStatus;
            scene_single_data.temperature_str_Thermostat = Integer.toString(newSetTemperature);
            int mode_cmd_found = 0;
            int fan_cmd_found = 0;
            int temp_cmd_found = 0;
            // Existing mode, fan and setpoint actions are removed before the new ones are
            // appended, so each air-conditioner setting is held once per list. Fan and setpoint
            // entries are removed only while more than one action remains.
            for (int i = 0; i < scene_single_data_new.action_cmd_Status_list.size(); i++)
            {
                Log.e("scene_dev", "scene_single_data_new.action_cmd_Status_list.size =" + scene_single_data_new.action_cmd_Status_list.size());
                if (scene_single_data_new.action_cmd_Status_list.get(i).cmd_class == 64)
                {
                    scene_single_data_new.action_cmd_Status_list.remove(i);
                }
                if (scene_single_data_new.action_cmd_Status_list.size() > 1)
                {
                    if (scene_single_data_new.action_cmd_Status_list.get(i).cmd_class == 68)
                    {
                        scene_single_data_new.action_cmd_Status_list.remove(i);
                    }
                    if (scene_single_data_new.action_cmd_Status_list.get(i).cmd_class == 67)
                    {
                        scene_single_data_new.action_cmd_Status_list.remove(i);
                    }
                }
            }
            Log.e("scene_dev", "scene_single_data_new.action_cmd_Status_list.size = " + scene_single_data_new.action_cmd_Status_list.size());
            // The class values 64, 68 and 67 pair with the labels in the comments below. The
            // device identity in every new action is copied from cmd_data_for_airc, so that field
            // must be set before a message arrives.
            if (mode_cmd_found == 0)
            {
                // thermostat mode
                ZwaveSceneAllInfoData.CmdStatus scene_cmd_data1 = scene_single_data.createCmdStatusObj();
                scene_cmd_data1.generic = cmd_data_for_airc.generic;
                scene_cmd_data1.specific = cmd_data_for_airc.specific;
                scene_cmd_data1.node_id = cmd_data_for_airc.node_id;
                scene_cmd_data1.node_name = cmd_data_for_airc.node_name;
                // In each block cmdLen is two more than the number of parameter bytes filled. Here
                // that is 3 for one byte; the setpoint block uses 5 for three bytes.
                scene_cmd_data1.cmdLen = 3;
                scene_cmd_data1.cmd_class = 64;
                scene_cmd_data1.cmd = cmd_data_for_airc.cmd;
                scene_cmd_data1.support_thermostat = 1;
                scene_cmd_data1.parameters = new byte[25];
                // The cast keeps only the low 8 bits: 200 is stored as -56 and 300 as 44.
                scene_cmd_data1.parameters[0] = (byte) newAirStatus;
                scene_single_data_new.action_cmd_Status_list.add(scene_cmd_data1);
                update_button_image_and_show_diaLog(scene_cmd_data1, airbtn, false);
            }
            // An air status of 0 adds only the mode action. Fan and setpoint actions are built
            // only for a non-zero status.
            if (newAirStatus != 0)
            {
                if (fan_cmd_found == 0)
                {
                    // thermostat fan mode
                    ZwaveSceneAllInfoData.CmdStatus scene_cmd_data2 = scene_single_data.createCmdStatusObj();
                    scene_cmd_data2.generic = cmd_data_for_airc.generic;
                    scene_cmd_data2.specific = cmd_data_for_airc.specific;
                    scene_cmd_data2.node_id = cmd_data_for_airc.node_id;
                    scene_cmd_data2.node_name = cmd_data_for_airc.node_name;
                    scene_cmd_data2.cmdLen = 3;
                    scene_cmd_data2.cmd_class = 68;
                    scene_cmd_data2.cmd = cmd_data_for_airc.cmd;
                    scene_cmd_data2.support_thermostat = 1;
                    scene_cmd_data2.parameters = new byte[25];
                    scene_cmd_data2.parameters[0] = (byte) newFanPower;
                    scene_single_data_new.action_cmd_Status_list.add(scene_cmd_data2);
                    update_button_image_and_show_diaLog(scene_cmd_data2, airbtn, false);
                }
                if (temp_cmd_found == 0)
                {
                    // thermostat setpoint
                    ZwaveSceneAllInfoData.CmdStatus scene_cmd_data3 = scene_single_data.createCmdStatusObj();
                    scene_cmd_data3.generic = cmd_data_for_airc.generic;
                    scene_cmd_data3.specific = cmd_data_for_airc.specific;
                    scene_cmd_data3.node_id = cmd_data_for_airc.node_id;
                    scene_cmd_data3.node_name = cmd_data_for_airc.node_name;
                    scene_cmd_data3.cmdLen = 5;
                    scene_cmd_data3.cmd_class = 67;
                    scene_cmd_data3.cmd = cmd_data_for_airc.cmd;
                    scene_cmd_data3.support_thermostat = 1;
                    scene_cmd_data3.parameters = new byte[25];
                    scene_cmd_data3.parameters[0] = 2;
                    scene_cmd_data3.parameters[1] = 1;
                    // The same 8-bit truncation applies: a setpoint of 25 is stored as 25, and 256
                    // would be stored as 0.
                    scene_cmd_data3.parameters[2] = (byte) newSetTemperature;
                    scene_single_data_new.action_cmd_Status_list.add(scene_cmd_data3);
                    update_button_image_and_show_diaLog(scene_cmd_data3, airbtn, false);
                }
            }
            Log.e("scene_dev", "222 scene_single_data_new.action_cmd_Status_list.size = " + scene_single_data_new.action_cmd_Status_list.size());
        }
    };

    private Handler roomHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // roomThenDailog must already exist when this message arrives, or the dismiss throws.
            roomThenDailog.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // The font is loaded before super.onCreate, so only the asset manager may be used at this
        // point.
        font=Typeface.createFromAsset( getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf"   );
        super.onCreate(savedInstanceState);

        NewHomeListPage.skip_check_network = true;

        ControlProcess.getInstance()
				.addActivity(this);
        bundle=getIntent().getExtras();
        cd=NewHomeMainPage.cd;
        Admin_data[0]=cd.save_account;
        Admin_data[1]=cd.save_password;
        zData_get = shareData.deviceData;
        zRoomData_get = shareData.roomData;
        scene_data_key = bundle.getString("sData_key");
        try
        {
            // The scene is looked up in ZwaveScenePage's map first. If the entry is absent, or
            // that map is null and throws, NewSingleAddFragment's map is used. The result is also
            // stored in shareData so other parts work on the same object.
            if(ZwaveScenePage.scene_now_map.get(scene_data_key) == null)
            {
                shareData.scene_single_data = scene_single_data = NewSingleAddFragment.scene_now_map.get(scene_data_key);
            }
            else
            {
                shareData.scene_single_data = scene_single_data = ZwaveScenePage.scene_now_map.get(scene_data_key);
            }
        }
        catch (NullPointerException e)
        {
            shareData.scene_single_data = scene_single_data = NewSingleAddFragment.scene_now_map.get(scene_data_key);
        }
        setContentView(R.layout.zwave_scene_if_than_when);
        update_btn =(Button)findViewById(R.id.zwave_update);
        update_btn.setSelected(true);

        if (!SplashScreen.disable_chash_handle) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        Typeface mFont   =   Typeface.createFromAsset( getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf"   );
        ViewGroup root = (ViewGroup)findViewById(R.id.relayout);
        shareData.setFont(root,mFont);


        CustomProgressDialog customProgressDialog = CustomProgressDialog.customProgressDialog;
        custom_dialog = CustomProgressDialog.createDialog(ZwaveSceneIfThenWhen.this);


        scroll_if = (HorizontalScrollView)findViewById(R.id.sv);
        scroll_then = (HorizontalScrollView)findViewById(R.id.sv2);
        scroll_when = (HorizontalScrollView)findViewById(R.id.sv3);   scroll_if.setHorizontalScrollBarEnabled(false);
        scroll_then.setHorizontalScrollBarEnabled(false);
        scroll_when.setHorizontalScrollBarEnabled(false);

        // This is a working copy. The lists are new ArrayLists, so adding and removing actions
        // leaves the original lists untouched until a save. The CmdStatus elements themselves are
        // shared, since the ArrayList copy constructor is shallow.
        shareData.scene_single_data_new = scene_single_data_new = new ZwaveSceneAllInfoData();

        scene_single_data_new.sceneID = scene_single_data.sceneID;
        scene_single_data_new.sceneName = scene_single_data.sceneName;
        scene_single_data_new.num_event = scene_single_data.num_event;
        scene_single_data_new.num_action = scene_single_data.num_action;
        scene_single_data_new.num_cmds = scene_single_data.num_cmds;
        scene_single_data_new.event_cmd_Status_list = new ArrayList<ZwaveSceneAllInfoData.CmdStatus>(scene_single_data.event_cmd_Status_list);
        scene_single_data_new.action_cmd_Status_list = new ArrayList<ZwaveSceneAllInfoData.CmdStatus>(scene_single_data.action_cmd_Status_list);
        scene_single_data_new.schedule_method = scene_single_data.schedule_method;
        scene_single_data_new.start_time = scene_single_data.start_time;
        scene_single_data_new.end_time = scene_single_data.end_time;
        scene_single_data_new.time_weekday_flag = scene_single_data.time_weekday_flag;
        scene_single_data_new.houseMode = scene_single_data.houseMode;

        scene_single_data_new.fanPower = scene_single_data.fanPower;
        scene_single_data_new.airStatus = scene_single_data.airStatus;
        scene_single_data_new.temperature_str = scene_single_data.temperature_str;
        scene_single_data_new.temperature_str_Thermostat = scene_single_data.temperature_str_Thermostat;

        // smart_show becomes 1 if any event supports a wall controller. It is never reset to 0
        // here.
        for(int kk=0;kk<scene_single_data.event_cmd_Status_list.size();kk++)
        {
            if(scene_single_data.event_cmd_Status_list.get(kk).support_wall_controller==1)
            {
                smart_show=1;
            }
        }
        // The counter adds one for each later action with the same node_id as a class-96 action.
        // It is reset only after a bump, so counts can carry over between outer iterations. This
        // loop never raises num_action above 12.
        int aircon_as_new=0;
        for(int zz=0;zz<scene_single_data_new.action_cmd_Status_list.size();zz++)
        {
            if(scene_single_data_new.action_cmd_Status_list.get(zz).cmd_class==96)
            {
                if(aircon_as_new<2)
                {
                    for(int rr=zz+1;rr<scene_single_data_new.action_cmd_Status_list.size();rr++)
                    {
                        if(scene_single_data_new.action_cmd_Status_list.get(zz).node_id==scene_single_data_new.action_cmd_Status_list.get(rr).node_id)
                        {
                            aircon_as_new++;
                        }
                    }
                }
            }
            if(aircon_as_new==1)
            {
                if(scene_single_data_new.num_action<12)
                {
                    scene_single_data_new.num_action++;
                    aircon_as_new=0;
                }
            }
        }
        create_if_than_ui();

        TextView scene_name = (TextView) findViewById(R.id.scene_name);
        scene_name.setText(scene_single_data.sceneName);
        scene_name.setTypeface(font);

        Button cancel_btn = (Button) findViewById(R.id.zwave_back);
        cancel_btn.setSelected(true);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
        	 //放原本cd
        	bundle = new Bundle();
        	// The account fields are restored to the values captured in onCreate only for an
        	// admin. Otherwise they are blanked before cd is returned.
        	if (Admin_data[0] != null)
        	{
       		 if (1==cd.save_admin)
       		 {
       			 cd .save_account=Admin_data[0];
       			cd .save_password =Admin_data[1];
       		 }
       		 else
       		 {
       			cd .save_account ="";
       			cd .save_password ="";
       		 }
        	}

            // The device and room data captured at start are put back into the shared holder
            // before this screen returns.
            shareData.roomData = zRoomData_get;
            shareData.deviceData = zData_get;
        	 bundle.putSerializable("CameraData", cd);
        	 Intent zw_intent = new Intent();
        	 zw_intent.putExtras(bundle);
        	 // The result with CameraData is set before any dialog. Choosing "no" calls
        	 // setResult(RESULT_OK) again, which drops those extras.
        	 setResult(RESULT_OK, zw_intent);


        	 // A visible update button marks unsaved changes. It starts hidden and is hidden again
        	 // after each save attempt.
        	 if(update_btn.getVisibility() == View.VISIBLE)
        	 {
        		  new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
      					.setMessage(R.string.do_you_want_save)
      					.setPositiveButton(R.string.yes,
      							new DialogInterface.OnClickListener() {
      								public void onClick(DialogInterface dialog,
      										int whichButton)
      								{
                          // A scene with no actions is refused and nothing is sent.
                          if(scene_single_data_new.action_cmd_Status_list.size()>0)
                          {
          								// This flag is set only on the back-button path, not by
          								// the update button.
          								is_save_change_finish=true;

          								try
          								{
          									// Failures while showing the progress dialog, such as
          									// a window that is no longer valid, are logged and the
          									// save still proceeds.
          									if(custom_dialog!=null&&!custom_dialog.isShowing()){custom_dialog.show();}
          								}
          								catch( NullPointerException e )
          								{
          									Log.i("ZwaveSceneIfThenWhen" ,e.toString());
          								}
          								catch( IllegalArgumentException e )
          								{
          									Log.i("ZwaveSceneIfThenWhen" ,e.toString());
          								}
          								catch ( WindowManager.BadTokenException e )
          								{
          									Log.i("ZwaveSceneIfThenWhen" ,e.toString());
          								}

                          // The lists are assigned, not copied, so after a save the original and
                          // the working copy share the same lists.
                          scene_single_data.event_cmd_Status_list = scene_single_data_new.event_cmd_Status_list;
          									scene_single_data.action_cmd_Status_list = scene_single_data_new.action_cmd_Status_list;

          									scene_single_data.num_event = scene_single_data_new.num_event;
          									scene_single_data.num_action = scene_single_data_new.num_action;
          									scene_single_data.num_cmds = scene_single_data_new.num_cmds;
          									scene_single_data.schedule_method = scene_single_data_new.schedule_method;
          									scene_single_data.time_weekday_flag = scene_single_data_new.time_weekday_flag;
          									scene_single_data.houseMode = scene_single_data_new.houseMode;

          									send_zwave_cmd(23);
                          }
                          else
                          {
                              new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
                                .setMessage(R.string.set_scene_error)
                                .setCancelable(false)
                                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                  public void onClick(DialogInterface dialog, int id)
                                {


                                    dialog.cancel();
                                    }
                                })
                                .create().show();
                          }
      								}
					        })
				          .setNegativeButton(R.string.no,
						          new DialogInterface.OnClickListener() {
							          public void onClick(
									          DialogInterface dialog,
									          int whichButton) {

								        setResult(RESULT_OK);
								        finish();
							              }
      					})
      					.setCancelable(false)
      					.create().show();
        	 }
        	 else
        	 {
        		 setResult(RESULT_OK);
        		      finish();
        	 }

         }
         });

        // Hidden until another part reveals it, which makes the back button skip the save prompt.
        update_btn.setVisibility(View.INVISIBLE);
        update_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

              try
              {
          	    if( custom_dialog != null && !custom_dialog.isShowing())
                   {
          	         custom_dialog.show();
                   }
              }
              catch( NullPointerException e )
              {
                Log.i("ZwaveSceneIfThenWhen" ,e.toString());
              }
              catch( IllegalArgumentException e )
              {
                Log.i("ZwaveSceneIfThenWhen" ,e.toString());
              }
              catch ( WindowManager.BadTokenException e )
              {
                Log.i("ZwaveSceneIfThenWhen" ,e.toString());
              }


              // The progress dialog is shown before the check, so the empty-list branch must
              // dismiss it before showing the error.
              if(scene_single_data_new.action_cmd_Status_list.size()>0)
              {
                  scene_single_data.event_cmd_Status_list = scene_single_data_new.event_cmd_Status_list;
                  scene_single_data.action_cmd_Status_list = scene_single_data_new.action_cmd_Status_list;

                  scene_single_data.num_event = scene_single_data_new.num_event;
                  scene_single_data.num_action = scene_single_data_new.num_action;
                  scene_single_data.num_cmds = scene_single_data_new.num_cmds;
                  scene_single_data.schedule_method = scene_single_data_new.schedule_method;
                  scene_single_data.time_weekday_flag = scene_single_data_new.time_weekday_flag;
                  scene_single_data.houseMode = scene_single_data_new.houseMode;

                  send_zwave_cmd(23);
        		      update_btn.setVisibility(View.INVISIBLE);
              }
              else
              {
        		      try
        		      {
        			    if( custom_dialog != null && custom_dialog.isShowing())
        			    {
        				       custom_dialog.dismiss();
        			    }
        		      }
        		      catch( NullPointerException e )
        		      {
        		  	    Log.i("ZwaveSceneIfThenWhen" ,e.toString());
          		    }
        		      catch( IllegalArgumentException e )
        		      {
        			    Log.i("ZwaveSceneIfThenWhen" ,e.toString());
        		      }
        		      catch ( WindowManager.BadTokenException e )
        		      {
        			    Log.i("ZwaveSceneIfThenWhen" ,e.toString());
        		      }

        		      new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
                  .setMessage(R.string.set_scene_error)
                  .setCancelable(false)
                  .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int id)
                    {
                          dialog.cancel();
                    	}
                  })
                  .create().show();
        		      update_btn.setVisibility(View.INVISIBLE);
              }

            }

         });

    }
}
