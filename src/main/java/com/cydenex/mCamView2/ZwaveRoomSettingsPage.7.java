package com.cydenex.mCamView2;
import android.animation.AnimatorSet;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.AbsListView;

import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.ZWaveDevicesUpdateListener;
import com.cydenex.utility.ZwaveParseData;
import java.util.List;

public class ZwaveRoomSettingsPage extends BaseListActivity implements AbsListView.OnScrollListener {
	
	ZwaveParseData old_zData_get;
	ZWaveDevicesUpdateListener devicesUpdateListener;

	CameraData cd;

 	int selete_room_id;

	List<Integer>set_add_remove_move_node_id_list;

	int[]send_room_cmd_data;
	int get_room_name_len;
	int[]req_type;
	int send_zwave_type;
	boolean get_all_node_status = false;
 	int set_cmd_node_id;
 	int set_cmd_class;

 	CustomProgressDialog custom_dialog;
	ListAdapter listAdapter = new ListAdapter();
	Handler updateHandler;

	String[] Admin_data = new String[2];
	int[] ADD_NODE_DATA = {0, 200, 0, 4, 0, 0, 0, 1};
	int[] REMOVE_NODE_DATA = {0, 201, 0, 4, 0, 0, 0, 1};
	int[] GET_TOTAL_NODES_DATA = {0, 205, 0, 4, 0, 0, 0, 0};
	int[] GET_NODES_INFO_DATA = {0, 206, 0, 4, 0, 0, 0, 1};
	int[] GET_ALL_NODES_INFO_DATA = {0, 207, 0, 4, 0, 0, 0, 0};
	int[] GET_SECOND_NODE_ALL_INFO = {0, 240, 0, 4, 0, 0, 0, 0};
	int[] REMOVE_ALL_NODES_DATA = {0, 208, 0, 4, 0, 0, 0, 0};
	int[] GET_BATTERY_STATUS_DATA = {0, 202, 0, 4, 17, 2, 128, 2};
	int[] GET_SUPPORTED_BINARY_SENSORS_DATA = {0, 202, 0, 4, 6, 2, 48, 1};
	int[] GET_METER_DATA = {0, 202, 0, 4, 19, 2, 50, 1};
	int[] REMOVE_NODE_BY_NODE_ID = {0, 210, 0, 4, 0, 0, 0, 0};
	int[] ROOM_REMOVE_DATA = {0, 213, 0, 4, 0, 0, 0, 0};
	int[] ROOM_ROOM_ADD_A_NODE_DATA = {0, 214, 0, 5, 0, 0, 0, 1, 50};
	int[] ROOM_REMOVE_A_NODE_DATA = {0, 215, 0, 5, 0, 0, 0, 1, 103};
	int[] ROOM_GET_INFO_DATA = {0, 217, 0, 4, 0, 0, 0, 1};
	int[] ROOM_GET_ALL_INFO_DATA = {0, 218, 0, 4, 0, 0, 0, 0};
	int[] ROOM_TOTAL_ROOMS_DATA = {0, 219, 0, 4, 0, 0, 0, 0};
	int[] ROOM_SET_PARAMETERS = {0, 220, 0, 14, 0, 0, 0, 1, 5, 134, 3, 50, 50, 54, 0, 0, 0, 0};
	int[] req_set_type = {1, 0, 0, 0, 0};
	int[] req_get_type = {0, 0, 0, 0, 0};
	AnimatorSet setAnim = new AnimatorSet();

	// Refreshes the list on device updates unless a row animation is running
	private void startUpdateHandler(){
		updateHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 5566:
                    	// A refresh during a row animation is skipped, not deferred. The list only
                    	// updates on the next 5566 message.
                    	if(setAnim.isRunning()==false){
                    		listAdapter.notifyDataSetChanged();	
                    	}
                    	break;
                    default:
                    	break;
                }
            }
        };
        
        devicesUpdateListener = new ZWaveDevicesUpdateListener(updateHandler,old_zData_get);

        final Handler handler = new Handler();
        // The listener starts after 500 ms, and only if it is still non-null by then.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
            	if(devicesUpdateListener!=null) devicesUpdateListener.start();
            }
        }, 500);
	}

/**
 * Picks a command template by cmd, fills in its fields, records cmd in send_zwave_type and sends
 * it with zwave_binery_on_off for cd.camId. get_all_node_status is cleared first and set only by
 * the cases that assign it. An unlisted cmd sends whatever send_room_cmd_data and req_type the
 * previous call left.
 */
public void send_zwave_cmd(int cmd,int node_id, int room_id,int camID_0,int camID_1,int camID_2,int temp_id,int humi_id,int lumi_id,int muti_cmd){
	// The stored admin credentials are copied into cd before every send.
	cd.save_account = Admin_data[0];
	cd.save_password = Admin_data[1];

	get_all_node_status = false;
	switch(cmd){
		case 0://ADD
				// Cases that assign a template and then write into it change the shared field
				// array itself, so an index written here keeps its value into the next call.
				send_room_cmd_data = ADD_NODE_DATA;
				req_type = req_set_type;
				break;
		case 1://REMOVE_NODE_DATA
				send_room_cmd_data = REMOVE_NODE_DATA;
				req_type = req_set_type;
				get_all_node_status = true;
				break;
		// Sets neither send_room_cmd_data nor its fields, so the array from the previous call or
		// caller is sent.
		case 2:
				req_type = req_set_type;
				get_all_node_status = true;
				break;
		case 3://GET_TOTAL_NODES_DATA
				send_room_cmd_data = GET_TOTAL_NODES_DATA;
				req_type = req_get_type;
				break;
		case 4://GET_NODES_INFO_DATA
				send_room_cmd_data = GET_NODES_INFO_DATA;
				req_type = req_get_type;
				break;
		case 5://GET_ALL_NODES_INFO_DATA
				send_room_cmd_data = GET_ALL_NODES_INFO_DATA;
				req_type = req_get_type;
				get_all_node_status = true;
				break;
		case 6://REMOVE_ALL_NODES_DATA
				send_room_cmd_data = REMOVE_ALL_NODES_DATA;
				req_type = req_set_type;
				get_all_node_status = true;
				break;
		case 7://GET_BATTERY_STATUS_DATA
				send_room_cmd_data = GET_BATTERY_STATUS_DATA;
				req_type = req_get_type;
				send_room_cmd_data[6] = set_cmd_class;
				break;
		case 8://GET_SUPPORTED_BINARY_SENSORS_DATA
				send_room_cmd_data = GET_SUPPORTED_BINARY_SENSORS_DATA;
				req_type = req_get_type;
				send_room_cmd_data[6] = set_cmd_class;
				break;
		case 9: //GET_METER_DATA
				send_room_cmd_data = GET_METER_DATA;
				req_type = req_get_type;
				send_room_cmd_data[6] = set_cmd_class;
				// Unlike cases 7 and 8, this one also writes the node id into index 4.
				send_room_cmd_data[4] = set_cmd_node_id;
				send_room_cmd_data[6] = set_cmd_class;
				break;
		case 12://REMOVE_NODE_BY_NODE_ID
				send_room_cmd_data = REMOVE_NODE_BY_NODE_ID;
				// The node id goes into index 7, the slot other commands use for a room id.
				send_room_cmd_data[7] = set_cmd_node_id;
				req_type = req_set_type;
				get_all_node_status = true;
				break;
		// Writes room_id into the array already in send_room_cmd_data, so that array must be set
		// before this call.
		case 13:
				// Each dialog failure is only logged, so the command is still sent.
				try {
					if(custom_dialog!=null && custom_dialog.isShowing()==false) custom_dialog.show();
				} catch( NullPointerException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString() );
				} catch( IllegalArgumentException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString() );
				} catch (WindowManager.BadTokenException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString() );
				}
				send_room_cmd_data[7] = room_id;
				req_type = req_set_type;
				get_all_node_status = true;
				break;
		case 14://ROOM_REMOVE_DATA
				try {
					if(custom_dialog!=null && custom_dialog.isShowing()==false) custom_dialog.show();
				} catch( NullPointerException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString() );
				} catch( IllegalArgumentException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString() );
				} catch (WindowManager.BadTokenException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString() );
				}
				send_room_cmd_data = ROOM_REMOVE_DATA;
				// Takes the room from selete_room_id, not from the room_id argument.
				send_room_cmd_data[7] = selete_room_id;
				req_type = req_set_type;
				get_all_node_status = true;
				break;
		case 15://ROOM_ROOM_ADD_A_NODE
				// Batches muti_cmd records of 9 ints each. For example, muti_cmd = 3 gives 27 ints
				// with records at 0, 9 and 18. Fields not written stay 0, and the list must hold
				// at least muti_cmd node ids.
				if(1<muti_cmd){
					int send_room_cmd_data_length = ROOM_ROOM_ADD_A_NODE_DATA.length*muti_cmd;
					send_room_cmd_data = new int[send_room_cmd_data_length];
					for(int m_p=0;m_p<muti_cmd;m_p++){
						send_room_cmd_data[m_p*9+1] = 214;
						send_room_cmd_data[m_p*9+3] = 5;
						send_room_cmd_data[m_p*9+7] = room_id;
						send_room_cmd_data[m_p*9+8] = set_add_remove_move_node_id_list.get(m_p);
					}
				}
				else{
					// A muti_cmd of 1 or less uses the template with the first list entry, so the
					// list must not be empty.
					send_room_cmd_data = ROOM_ROOM_ADD_A_NODE_DATA;
					send_room_cmd_data[7] = room_id;
					send_room_cmd_data[8] = set_add_remove_move_node_id_list.get(0);
				}

				req_type = req_set_type;
				get_all_node_status = true;
				break;
		case 16://ROOM_REMOVE_A_NODE
				if(1<muti_cmd){
					int send_room_cmd_data_length = ROOM_REMOVE_A_NODE_DATA.length*muti_cmd;
					send_room_cmd_data = new int[send_room_cmd_data_length];
					for(int m_p=0;m_p<muti_cmd;m_p++){
						send_room_cmd_data[m_p*9+1] = 215;
						send_room_cmd_data[m_p*9+3] = 5;
						send_room_cmd_data[m_p*9+7] = room_id;
						send_room_cmd_data[m_p*9+8] = set_add_remove_move_node_id_list.get(m_p);
					}
				}
				else{
					send_room_cmd_data = ROOM_REMOVE_A_NODE_DATA;
					send_room_cmd_data[7] = room_id;
					send_room_cmd_data[8] = set_add_remove_move_node_id_list.get(0);

					// The list is read again here only for the log line.
					Log.i("ZwaveRoomSettingsPage","set_add_remove_move_node_id_list.get(0) = "+set_add_remove_move_node_id_list.get(0));
				}
				req_type = req_set_type;
				get_all_node_status = true;
				break;
		case 17:
				try {
					if(custom_dialog!=null && custom_dialog.isShowing()==false) custom_dialog.show();
				} catch( NullPointerException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString() );
				} catch( IllegalArgumentException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString() );
				} catch (WindowManager.BadTokenException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString() );
				}
				send_room_cmd_data[7] = room_id;
				req_type = req_set_type;
				get_all_node_status = true;
				break;
		case 18://GET_INFO
				send_room_cmd_data = ROOM_GET_INFO_DATA;
				send_room_cmd_data[7] = room_id;
				req_type = req_get_type;
				get_all_node_status = true;
				break;
		case 19://GET_ALL_INFO
				send_room_cmd_data = ROOM_GET_ALL_INFO_DATA;
				req_type = req_get_type;
				break;
		case 20://GET_TOTAL_ROOMS
				send_room_cmd_data = ROOM_TOTAL_ROOMS_DATA;
				req_type = req_get_type;
				break;
		case 21://SET_PARAMETERS
				try {
					if(custom_dialog!=null && custom_dialog.isShowing()==false) custom_dialog.show();
				} catch( NullPointerException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString() );
				} catch( IllegalArgumentException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString() );
				} catch (WindowManager.BadTokenException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString() );
				}
				// Writes an 18-int record at offset get_room_name_len + 8 into the array already
				// in send_room_cmd_data. For example, get_room_name_len = 5 fills indices 13 to
				// 30, so the array needs at least 31 elements.
				if(1==muti_cmd) {
					send_room_cmd_data[get_room_name_len + 8 + 0] = 0;
					send_room_cmd_data[get_room_name_len + 8 + 1] = 220;
					send_room_cmd_data[get_room_name_len + 8 + 2] = 0;
					send_room_cmd_data[get_room_name_len + 8 + 3] = 14;
					send_room_cmd_data[get_room_name_len + 8 + 4] = 0;
					send_room_cmd_data[get_room_name_len + 8 + 5] = 0;
					send_room_cmd_data[get_room_name_len + 8 + 6] = 0;
					send_room_cmd_data[get_room_name_len + 8 + 7] = room_id;
					send_room_cmd_data[get_room_name_len + 8 + 8] = camID_0;
					send_room_cmd_data[get_room_name_len + 8 + 9] = camID_1;
					send_room_cmd_data[get_room_name_len + 8 + 10] = camID_2;
					send_room_cmd_data[get_room_name_len + 8 + 11] = temp_id;
					send_room_cmd_data[get_room_name_len + 8 + 12] = humi_id;
					send_room_cmd_data[get_room_name_len + 8 + 13] = lumi_id;
					send_room_cmd_data[get_room_name_len + 8 + 14] = 0;
					send_room_cmd_data[get_room_name_len + 8 + 15] = 0;
					send_room_cmd_data[get_room_name_len + 8 + 16] = 0;
					send_room_cmd_data[get_room_name_len + 8 + 17] = 0;
				}
				else{
					// Any muti_cmd other than 1 sends the bare 18-int template without the offset.
					send_room_cmd_data = ROOM_SET_PARAMETERS;
					send_room_cmd_data[7] = room_id;
					send_room_cmd_data[8] = camID_0;
					send_room_cmd_data[9] = camID_1;
					send_room_cmd_data[10] = camID_2;
					send_room_cmd_data[11] = temp_id;
					send_room_cmd_data[12] = humi_id;
					send_room_cmd_data[13] = lumi_id;
				}
				req_type = req_set_type;
				break;
		case 51: //GET_SECOND_NODE_ALL_INFO
				send_room_cmd_data = GET_SECOND_NODE_ALL_INFO;
				req_type = req_get_type;
				get_all_node_status = true;
				break;
		default:
				break;
	}
	send_zwave_type = cmd;
	new zwave_binery_on_off().execute(cd.camId);
}
}
