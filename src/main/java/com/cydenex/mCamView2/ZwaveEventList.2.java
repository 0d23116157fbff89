package com.cydenex.mCamView2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MultiChannelPanel;
import com.cydenex.utility.ZwaveAllInfoData;

/**
 * Each Handler is built with no Looper, so it binds to the thread that constructs this activity,
 * and every callback runs on that thread.
 */
public class ZwaveEventList extends BaseListActivity implements AbsListView.OnScrollListener
{
	// ***************[Variable area]***************
	CameraData cd;
	public ZwaveAllInfoData z_Data;
	CustomProgressDialog custom_dialog;
	ListAdapter listAdapter = new ListAdapter();

	int[] req_type = new int[] { 0, 0, 0, 0 ,0};// 存放0:控制器 1.當前 2.最後 3.全部
	int[] req_set_type = new int[] { 1, 0, 0, 0, 0 };// 存放0:控制器 1.當前 2.最後
	// 3.全部
	int send_zwave_type;
	/**
	 * This holds 13 slots, so any index written to progress_bt_position has to fit within them.
	 */
	ImageView[] progressButton_array = new ImageView[13];
	ImageView currentProgressBtn;
	Message msg = null;
	boolean thread_done = false;
	boolean button_parse_done = false;
	boolean do_parse = false;
	/** 紀錄當前要等回復才清空有顯示progressbtn的位置 */
	public int progress_bt_position;
	boolean is_wait_progress_btn = false;
	Long systime;
	int[] set_node_data;
	int set_cmd_node_id;

	// ************[MuliSwitch隱藏功能變數]*************
	Button muti_switch_porgressBtnButton = null;

	// ************[能源插座頻道選取變數]*************
	MultiChannelPanel multiControlDialog = null;

	// ************[Handler中Callback的事件]**********************
	// *******************************************************
	// ***** 收到Update資訊的消息
	// ***** 1.sendData => 執行send_zwave_cmd(32,args1);
	// ***** 3.allSwitchOFF => 執行send_zwave_cmd(30,args1);
	// ***** 4.allSwitchON => 執行send_zwave_cmd(31,args1);
	//
	// ************[能源插座Learn事件]**********************
	// ***** 收到Learn資訊的消息
	// ***** 1.learnCmd => 執行send_air_cmd(999);
	// ***** 2.powerCmd => 執行send_air_cmd(1000);
	// *******************************************************
	private Handler msgHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Every message first marks the activity as waiting. Cases 0 and 5, and the fallback
			// branch of case 2, clear it again.
			super.handleMessage(msg); // 每次進來先把progreebtn屬性改為無限制
			is_wait_progress_btn = true;
			Button_parse b = new Button_parse();

			switch (msg.what)
			{
			case 1:
				send_zwave_cmd(32, msg.arg1, msg.arg2);
				break;

			
			case 3:
				
				send_zwave_cmd(30, msg.arg1, 0);
				break;

			case 4:
				
				send_zwave_cmd(31, msg.arg1, 0);
				break;

			case 0:
			case 5:
				
				// 8 is View.GONE. progress_bt_position must stay within 0..12 to index the 13-slot
				// array.
				progressButton_array[progress_bt_position].setVisibility(8);
				is_wait_progress_btn = false;
				thread_done = false;
				do_parse = false;
				button_parse_done = false;
				break;
			case 2:
				// An arg1 of -1 means there is no target. arg2 == 1 sends 30 and arg2 == 0 sends
				// 31; anything else just ends the wait.
				if (msg.arg2 == 1 && msg.arg1 != -1)
					send_zwave_cmd(30, msg.arg1, 0);
				else if (msg.arg2 == 0 && msg.arg1 != -1)
					send_zwave_cmd(31, msg.arg1, 0);
				else
				{
					progressButton_array[progress_bt_position].setVisibility(8);
					is_wait_progress_btn = false;
					thread_done = false;
					do_parse = false;
					button_parse_done = false;
					
				}
				break;
			case 6:
				Bundle multiColorBundle = msg.getData();
				set_node_data = multiColorBundle.getIntArray("multiLevel");
				for (int i = 0; i < msg.arg1; i++)
				{
					// Each node record is 13 ints with the node id at offset 4, and arg1 is the
					// record count; for example, record 2 lands at index 4 + 2*13 = 30. The bundle
					// array must hold at least 13*(arg1-1)+5 ints.
					set_node_data[4 + (i * 13)] = set_cmd_node_id;
				}
				// This assigns the array reference rather than copying it, so req_type and
				// req_set_type now share one array, and later writes through either name show up
				// in both.
				req_type = req_set_type;
				send_zwave_type = 33;
				new zwave_binery_on_off().execute(cd.camId);
				break;
			case 7:
				Bundle multiRenameName = msg.getData();
				set_node_data = multiRenameName.getIntArray("renameMultiName");
				req_type = req_set_type;
				send_zwave_type = 34;
				// A failure to show the dialog is only logged, and the command below is still
				// sent.
				try{
				if (custom_dialog != null && custom_dialog.isShowing()==false)
					custom_dialog.show();
				}
				catch (NullPointerException e)
				{
					Log.i("mCamView-ZwaveEventList", e.toString());
				}
				catch (IllegalArgumentException e)
				{
					Log.i("mCamView-ZwaveEventList", e.toString());
				}
				catch(WindowManager.BadTokenException e)
				{
					Log.i("mCamView-ZwaveEventList", e.toString());
				}
				new zwave_binery_on_off().execute(cd.camId);
				break;
			}

			multiControlDialog = null;
			// Messages 0 and 5 end the wait, so the spinner and Button_parse are restarted only
			// for the other messages.
			if (muti_switch_porgressBtnButton != null && msg.what != 5&&msg.what != 0)
			{
				muti_switch_porgressBtnButton.setVisibility(View.VISIBLE);
				systime = System.currentTimeMillis();
				is_wait_progress_btn = true;
				b.start();
			}

		}
	};
	private Handler airEditHandler = new Handler()
	{
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			// A missing size reads as 0; any size other than 1 or 2 sends nothing but still shows
			// the dialog.
			int size = msg.getData().getInt("size", 0);
			if (size == 1) {
				int sendIntCmd1 = msg.getData().getInt("sendIntCmd1", 0);
				Log.e("devlog ", "EvenList sendIntCmd1 = " + sendIntCmd1);
				send_air_cmd(777, z_Data.node_id, sendIntCmd1, 0);
			}
			else if( size == 2) {
				int sendIntCmd1 = msg.getData().getInt("sendIntCmd1", 0);
				int sendIntCmd2 = msg.getData().getInt("sendIntCmd2", 0);
				Log.e("devlog ", "EvenList sendIntCmd1 = " + sendIntCmd1);
				Log.e("devlog ", "EvenList sendIntCmd2 = " + sendIntCmd2);
				send_air_cmd(888, z_Data.node_id, sendIntCmd1, sendIntCmd2);
			}
			try{
				if (custom_dialog != null&&custom_dialog.isShowing()==false)
					custom_dialog.show();
			}
			catch (NullPointerException e)
			{
				Log.i("mCamView-ZwaveEventList", e.toString());
			}
			catch (IllegalArgumentException e)
			{
				Log.i("mCamView-ZwaveEventList", e.toString());
			}
			catch(WindowManager.BadTokenException e)
			{
				Log.i("mCamView-ZwaveEventList", e.toString());
			}
		}
	};
	private Handler airLearnHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
            case 1:
			    send_air_cmd(999, z_Data.node_id, 0, 0);
				Log.e("devlog", "cmd 999 > Learn 0 模式開啟!!!");
				try{
					if (custom_dialog != null&&custom_dialog.isShowing()==false)
						custom_dialog.show();
				}
				catch (NullPointerException e)
				{
					Log.i("mCamView-ZwaveEventList", e.toString());
				}
				catch (IllegalArgumentException e)
				{
					Log.i("mCamView-ZwaveEventList", e.toString());
				}
				catch(WindowManager.BadTokenException e)
				{
					Log.i("mCamView-ZwaveEventList", e.toString());
				}
            	break;
			case 2:
				int sendIntCmd1 = msg.getData().getInt("sendIntCmd1", 0);
				send_air_cmd(1000, z_Data.node_id, sendIntCmd1, 0);
				Log.e("devlog", "sendIntCmd1 = " + sendIntCmd1);
			}
		}
	};
	private Handler airHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			int newSetTemperature = msg.getData().getInt("newSetTemperature", 0);
			int newAirStatus = msg.getData().getInt("newAirStatus", 0);
			int newFanPower = msg.getData().getInt("newFanPower", 0);
			// The bundle must carry zwaveData, because its node_id is read for every send below.
			ZwaveAllInfoData zwaveData = (ZwaveAllInfoData) msg.getData().getSerializable("zwaveData");
			if((newAirStatus != 0)) {
				setFadeOutAnim(currentProgressBtn);
			}
			else {
				setFadeInAnim(currentProgressBtn);
			}
			// The four commands go out in this order, with 999 last.
			send_air_cmd(111, zwaveData.node_id, newSetTemperature);
			send_air_cmd(222, zwaveData.node_id, newAirStatus);
			send_air_cmd(333, zwaveData.node_id, newFanPower);
			send_air_cmd(999, zwaveData.node_id, 0);

			if (muti_switch_porgressBtnButton != null)
			{
				muti_switch_porgressBtnButton.setVisibility(View.VISIBLE);
				systime = System.currentTimeMillis();
				is_wait_progress_btn = true;
				Button_parse b = new Button_parse();
				b.start();
			}
		}
	};
	private Handler avLearnHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			// A missing key is passed on as -1 without being checked.
			int sendChannel = msg.getData().getInt("sendChannel", -1);
			int sendStatus = msg.getData().getInt("sendStatus", -1);
			
			send_air_cmd(2000, z_Data.node_id, sendChannel, sendStatus);
		}
	};

	// Refreshes the list and closes the progress dialog
	private Handler msgParseHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Only what == 0 is handled, and every other message is ignored here.
			switch (msg.what)
			{

			case 0:
				listAdapter.notifyDataSetChanged();
				try{
					if (custom_dialog != null&&custom_dialog.isShowing())
						custom_dialog.dismiss();
				}
				catch (NullPointerException e)
				{
					Log.i("mCamView-ZwaveEventList", e.toString());
				}
				catch (IllegalArgumentException e)
				{
					Log.i("mCamView-ZwaveEventList", e.toString());
				}
				catch(WindowManager.BadTokenException e)
				{
					Log.i("mCamView-ZwaveEventList", e.toString());
				}
				break;

			}

		}
	};
}
