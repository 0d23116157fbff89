package com.cydenex.mCamView2;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.cydenex.redux.client.BaseFragment;
import com.cydenex.utility.AirControllPanel;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MultiChannelPanel;
import com.cydenex.utility.ZwaveAllInfoData;

public class ZwaveInfoList extends BaseFragment implements AbsListView.OnScrollListener{
	
	private boolean isVisibleToUser;
	CameraData cd;

	ListView list;
	ListAdapter listAdapter = new ListAdapter();
	boolean colorPicker_power_on=false;
	CustomProgressDialog load_dialog;
	String[] Admin_data= new String[2];
	int[] send_cmd_data;
	int[] set_node_data1;
	int[] set_node_data2;
	int[] set_node_data3;
	int[] req_type={0,0,0,0,0};
	int muti_switch_value;
	int send_zwave_type;
	int set_cmd_node_id;
	SeekBar switch_seek_bar;
	boolean is_reSend_cmd = false;
	boolean is_wait_progress_btn = false;
	boolean button_parse_done ;
	int currentCmdDataPositon = 0;
	ZwaveAllInfoData currentZwaveAllInfoData = null;
	ImageView currentProgressBtn = null;
	Button currentListView = null;
	Long systime;
	ZwaveAllInfoData.CmdStatus cmd_data_for_muti_switch = null;
	int resend_cmd_times = 0;
	int resend_cmd_Max_times = 0;
	
	int resend_cmd_data_position = 0;
	ZwaveAllInfoData.CmdStatus resend_cmd_data = null;
	
	boolean thread_done = false;
	boolean do_parse = false;
	
	int support_door_lock = -1;
	int support_thermostat = -1;
	int thermostat_scale;
	
	ImageView muti_switch_porgressBtnButton = null;
	ToggleButton select_switch_change = null;
	boolean[] multi_status;
	
	boolean is_click_button = false;
	
	// rounds a curtain level to the nearest multiple of 10
	public int adjustSeekbarScaleForCurtains(int progress) {
		if(progress==0) return 0;
		// Truncating after adding 0.5 rounds half up. For example, 34 becomes 3.9, which truncates
		// to 3 and gives 30, while 35 becomes 4.0 and gives 40.
		return (10*(int)((float)progress/10f+0.5));
	}
	
	public void notifyAdapterOnDataChange(){

		listAdapter.notifyDataSetChanged();

	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.i("ZwaveDebug", "setUserVisibleHint: isVisibleToUser = " + isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
	}

	public void send_air_cmd(int taget,int node_id,int setvale){
		// These templates are built fresh on every call, so writing the node id into index 4 and
		// the value into the last slot never alters an earlier prepared command.
		int [] SET_THERMOSTAT_DATA={0,0xCA,0,0x07,0x65,0x05,0x43,0x01,0x01,0x01,0x15};
		int [] SET_AIR_STATUS_DATA={0,0xCA,0,0x05,0x65,0x03,0x40,0x01,0x01};
		int [] SET_FAN_POWER_DATA={0,0xCA,0,0x05,0x65,0x03,0x44,0x01,0x02};
		
		switch(taget){
		// Cases 111, 222 and 333 only prepare a command. Nothing is sent until case 999, so all
		// three must have been prepared before it is used.
		case 111:
			set_node_data1 = SET_THERMOSTAT_DATA;
			req_type[0] = 1;
			set_node_data1[4] = node_id;
			set_node_data1[10] = setvale;
			Log.e("zwave_air"," 111 setValue= "+setvale);
			break;
		case 222:
			set_node_data3 = SET_AIR_STATUS_DATA;
			req_type[0] = 1;
			set_node_data3[4] = node_id;
			set_node_data3[8] = setvale;
			Log.e("zwave_air"," 222 setValue= "+setvale);
			break;
		case 333:
			set_node_data2 = SET_FAN_POWER_DATA;
			req_type[0] = 1;
			set_node_data2[4] = node_id;
			set_node_data2[8] = setvale;
			Log.e("zwave_air"," 333 setValue= "+setvale);
			break;
			
		case 999:
			// joins the three prepared commands into one and sends it
			int size = set_node_data1.length + set_node_data2.length + set_node_data3.length;
			send_cmd_data = new int[size];
			req_type[0] = 1;
			// With those sizes, indexes 0 to 10 come from the thermostat command, 11 to 19 from
			// the fan command and 20 to 28 from the air-status command.
			for(int i=0;i<size;i++){
				
				if(i<set_node_data1.length){
					send_cmd_data[i] = set_node_data1[i];
				}else if(i<set_node_data1.length+set_node_data2.length){
					send_cmd_data[i] = set_node_data2[i-set_node_data1.length];
				}else{
					send_cmd_data[i] = set_node_data3[i- (set_node_data1.length+set_node_data2.length)];
				}
			}
			send_zwave_type = taget;

			// Without a stored admin value, nothing is sent here. The keyboard and dialog 4 are
			// shown instead, and is_reSend_cmd marks the command for sending later.
			if(Admin_data[0] == null || Admin_data[0].equals("")){
				
				InputMethodManager imm =(InputMethodManager)
						getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				
				is_reSend_cmd = true;
				// With systime at 0, the 35-second check in Button_parse35s already counts as
				// expired.
				systime = (long) 0;
				onCreateDialog(4).show();
			}else{
				// Show the dialog only if it is not already visible, so it is never shown twice.
				if(!load_dialog.isShowing())
					load_dialog.show();
				new zwave_binery_on_off().execute(cd.camId);
			}

			break;	
			
		}
	}

	/**
	 * This thread never sets systime itself. If systime is null, it has no timeout and waits only
	 * for do_parse and button_parse_done.
	 */
	public class Button_parse35s extends Thread{
		@Override
		public void run() {				
			thread_done = false;
			
			while(!thread_done)
			{
				
				try {
					sleep(0);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				
				if(systime !=null){
					// gives up after 35 seconds
					if(systime !=null && (35*1000L < (System.currentTimeMillis() - systime))){
						try{
							// Message 1 reports a timeout and message 0 a parsed result. Both
							// paths clear the resend state before the loop ends.
							handler_button.sendEmptyMessage(1);
							thread_done = true;
							systime = null;
							resend_cmd_data = null;
							resend_cmd_times = resend_cmd_Max_times =resend_cmd_data_position = 0;
					
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
				if(do_parse==true){
					Log.i("ZwaveInfoList","Parse success Thread to Handler");
					if(button_parse_done)
					{
						try{
							resend_cmd_data = null;
							resend_cmd_times = resend_cmd_Max_times =resend_cmd_data_position = 0;
							handler_button.sendEmptyMessage(0);
							thread_done = true;
							
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}

		}

	}
	
	/**
	 * Unlike Button_parse35s, this thread starts its own 20-second clock.
	 */
	public class Button_parse extends Thread{
		@Override
		public void run() {				
			thread_done = false;
			systime = System.currentTimeMillis();
			while(!thread_done)
			{
				
				try {
					sleep(0);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				
				try
				{
					// gives up after 20 seconds
					if(systime !=null && (20*1000L < (System.currentTimeMillis() - systime))){
						handler_button.sendEmptyMessage(1);
						thread_done = true;
						systime = null;
						resend_cmd_data = null;
						resend_cmd_times = resend_cmd_Max_times =resend_cmd_data_position = 0;				
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
				
				if(do_parse==true){
					Log.i("ZwaveInfoList","Parse success Thread to Handler");
					if(button_parse_done)
					{
						try{
							// When another resend is issued, do_parse is cleared and the loop
							// keeps waiting. systime is not reset, so all resends share the one
							// 20-second window.
							if(reSendCmd(false) == true)
							{
								do_parse = false;
							}
							else{
								resend_cmd_data = null;
								resend_cmd_times = resend_cmd_Max_times =resend_cmd_data_position = 0;
								handler_button.sendEmptyMessage(0);
								thread_done = true;
							}
							
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}

		}

	}
	
	public class SwitchButtonClickListener implements View.OnClickListener{
		ZwaveAllInfoData.CmdStatus cmd_data;
		Button btn;
		ZwaveAllInfoData z_Data;
		ImageView progress_btn;
		int cmd_data_position;
		
		
		public SwitchButtonClickListener()
		{
			
		}
		
		public SwitchButtonClickListener( ZwaveAllInfoData.CmdStatus cmd, Button btn1,ZwaveAllInfoData z_data, ImageView progress_btn1,int position)
		{
			cmd_data = cmd;
			btn = btn1;
			z_Data = z_data;
			progress_btn = progress_btn1;
			cmd_data_position = position;
		}

		@Override
		public void onClick(View v) {

			// Clicks are ignored while an earlier command still shows its progress indicator.
			if (is_wait_progress_btn) {
				Log.e("zwave_click","click is_wait_progress_btn = "+is_wait_progress_btn);
			}else{
				is_click_button = true;

				currentZwaveAllInfoData = z_Data;
				currentProgressBtn = progress_btn;
				currentListView = btn;

				currentCmdDataPositon = resend_cmd_data_position = cmd_data_position;

				// Only curtain commands are kept for resending.
				if( 1 == cmd_data.support_curtain){
					resend_cmd_data = cmd_data;
				}else{
					resend_cmd_data = null;
				}

				if(1 == cmd_data.support_garage){
					// A status above zero sends 12 and anything else sends 11, so the button
					// toggles the current state.
					if(cmd_data.cmd_on_off_status > 0)
					{
						send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class,0, 0, 0);
					}
					else{

						send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class,0, 0, 0);
					}
				}
				if(1 == cmd_data.support_thermostat){
					muti_switch_porgressBtnButton = progress_btn;

					AirControllPanel multiControlDialog = new AirControllPanel(getActivity(), R.style.CustomProgressDialog);
					multiControlDialog.setData(z_Data);

					multiControlDialog.setHandler(airHandler);
					multiControlDialog.show();
				}else if(1 == cmd_data.support_setpoint_thermostat){
					muti_switch_porgressBtnButton = progress_btn;
					cmd_data_for_muti_switch = cmd_data;

					// scale_str must be non-null here. Only an exact "°C" selects scale 0, and
					// every other value selects 1.
					if(cmd_data.scale_str.equals("°C")){
						thermostat_scale = 0;
					}else{
						thermostat_scale = 1;
					}

					onCreateDialog(15).show();

				}else if(1 == cmd_data.support_buzzer && 1 == cmd_data.support_alarm && 1 == cmd_data.support_multilevel_switch && 1 == cmd_data.support_access_control){


					cmd_data_for_muti_switch = cmd_data;

					if(cmd_data.cmd_on_off_status > 0)
					{
						is_click_button = true;

						send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class,0, 0, 0);

						Button_parse a = new Button_parse();
						a.start();


					}else{
						muti_switch_porgressBtnButton = progress_btn;
						muti_switch_value = 99;
						is_click_button = true;

						send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class,0, 0, 0);

						Button_parse a = new Button_parse();
						a.start();


					}
				}else {

					if(1 == cmd_data.support_buzzer && 1 == cmd_data.support_alarm && 1 == cmd_data.support_multilevel_switch){
						cmd_data_for_muti_switch = cmd_data;

						if(cmd_data.cmd_on_off_status > 0)
						{
							is_click_button = true;
							send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class,0, 0, 0);

							Button_parse a = new Button_parse();
							a.start();
						}
						else{
							muti_switch_porgressBtnButton = progress_btn;
							onCreateDialog(15).show();
							// Returning here skips the progress indicator and the resend limit
							// below, because the dialog sends the command instead.
							return;
						}
					}

					if(1 == cmd_data.support_buzzer && 1 == cmd_data.support_alarm && 2 == cmd_data.support_access_control){

						cmd_data_for_muti_switch = cmd_data;

						if(cmd_data.cmd_on_off_status > 0)
						{
							is_click_button = true;
							send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class,0, 0, 0);

							Button_parse a = new Button_parse();
							a.start();
						}
						else{
							muti_switch_porgressBtnButton = progress_btn;
							onCreateDialog(15).show();
							return;
						}
					}

					// The checks from here are separate ifs, so one command that matches several
					// of them can open a dialog and also send a command.
					if(1 == cmd_data.support_colorful)
					{

						muti_switch_porgressBtnButton = progress_btn;
						cmd_data_for_muti_switch = cmd_data;

						if(select_switch_change !=null){
							if(colorPicker_power_on == true){
								select_switch_change.setChecked(true);
							}
							else{
								select_switch_change.setChecked(false);
							}
						}

						onCreateDialog(16).show();
					}
					if( 1 == cmd_data.support_curtain || (1 == cmd_data.support_switch && 1 == cmd_data.support_multilevel_switch)){
						muti_switch_porgressBtnButton = progress_btn;
						cmd_data_for_muti_switch = cmd_data;

						muti_switch_value = cmd_data_for_muti_switch.cmd_on_off_status;
						// The seek bar is preset to the device's current level before dialog 14
						// opens.
						if(switch_seek_bar !=null) switch_seek_bar.setProgress(muti_switch_value);

						onCreateDialog(14).show();
					}else if(1 == cmd_data.support_alarm && 1 == cmd_data.isControllble && 1 != cmd_data.support_multilevel_switch && 2 != cmd_data.support_access_control){
						if(cmd_data.cmd_on_off_status > 0)
						{
							send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class,0, 0, 0);

						}
						else{

							send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class,0, 0, 0);
						}

						Button_parse a = new Button_parse();
						a.start();
					}
					else if((1 == cmd_data.support_switch && z_Data.alarm_switch) )
					{


						if(cmd_data.cmd_on_off_status > 0)
						{
							send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class,0, 0, 0);

						}
						else{

							send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class,0, 0, 0);
						}

						Button_parse a = new Button_parse();
						a.start();

					}
					else if((1 == cmd_data.support_switch && 1 != cmd_data.support_multichannal_switch) )
					{
						if(cmd_data.cmd_on_off_status > 0)
						{
							send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class,0, 0, 0);

						}
						else{

							send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class,0, 0, 0);
						}

						Button_parse a = new Button_parse();
						a.start();

					}else if( 1 == cmd_data.support_door_lock && 1 == cmd_data.isControllble)
					{
						if(cmd_data.cmd_on_off_status > 0)
						{
							Log.i("zwave_lock","Set Door unLock");
							send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class,0, 0, 0);
						}
						else{
							Log.i("zwave_lock","Set Door Lock");
							send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class,0, 0, 0);
						}
						Button_parse a = new Button_parse();
						a.start();

					}

					// no wait indicator for these command classes and for color devices
					if(38 == cmd_data.cmd_class
							|| 96 == cmd_data.cmd_class
							|| 1 == cmd_data.support_colorful)
					{


					}else{
						progress_btn.setVisibility(android.view.View.VISIBLE);
						is_wait_progress_btn = true;
					}



					if( 1 == cmd_data.support_curtain){
						// Curtains get up to 10 resend attempts and every other device gets 5.
						resend_cmd_Max_times = 10;
					}else{
						resend_cmd_Max_times = 5;
					}

					if(cmd_data.support_multichannal_switch > 0 && cmd_data.support_switch > 0){
						muti_switch_porgressBtnButton = progress_btn;
						cmd_data_for_muti_switch = cmd_data;
						set_cmd_node_id = currentZwaveAllInfoData.node_id;
						// opens the multi-channel dialog
						is_click_button = false;
						muti_switch_porgressBtnButton.setVisibility(android.view.View.GONE);
						Log.e("zwave_click", "isMulti:" + z_Data.isMulti);
						MultiChannelPanel multiControlDialog = new MultiChannelPanel(getActivity(), R.style.CustomProgressDialog);
						multiControlDialog.setCancelable(false);   //disabled on back
						// The on/off panel is used when the count in isMulti is at least the count
						// in isMultiLevel. Otherwise the level panel is used.
						if(currentZwaveAllInfoData.isMulti >= currentZwaveAllInfoData.isMultiLevel)
						{
							multiControlDialog.setonoff(currentZwaveAllInfoData.multi_status,
									currentZwaveAllInfoData.isMulti, false,currentZwaveAllInfoData.multi_channel_name);
						}
						else{
							multiControlDialog.setLevel(currentZwaveAllInfoData.multi_level_status,
									currentZwaveAllInfoData.isMultiLevel, false,currentZwaveAllInfoData.multi_channel_name);
						}

						multiControlDialog.setHandler(msgHandler);
						multiControlDialog.show();
					}
				}
			}
		}
	
	}

}
