package com.cydenex.mCamView2;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.redux.client.IZwaveSceneThenSeleteDeviceRoomCameraWithRedux;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveShareData;

import java.util.ArrayList;

/**
 * Picks what a scene's THEN does: set a Z-Wave device, switch a room, or a camera action. The
 * choice is added to shareData.scene_single_data_new, which ZwaveSceneIfThenWhen rebuilds from
 * when this returns RESULT_OK (request 14).
 */
public class ZwaveSceneThenSeleteDeviceRoomCamera extends BaseListActivity
{
	// camera_value of a camera action: 1 SD card, 2 NAS/cloud, 4 e-mail, 8 speaker, 16 push, 32 patrol
	private static final int[] CAMERA_ACTIONS = {1, 2, 4, 8, 16, 32};
	private static final int[] CAMERA_ACTION_NAMES = {R.string.schedule_sdCard, R.string.schedule_nas_cloud, R.string.email, R.string.speaker, R.string.zwave_push, R.string.patrol};

	public IZwaveSceneThenSeleteDeviceRoomCameraWithRedux iZwaveSceneThenSeleteDeviceRoomCameraWithRedux;

	ZwaveShareData shareData = ZwaveShareData.instance();
	ArrayList<ZwaveSceneAllInfoData.CmdStatus> choices = new ArrayList<ZwaveSceneAllInfoData.CmdStatus>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.scene_then);
		ZwaveSceneAllInfoData scene = shareData.scene_single_data_new;
		ArrayList<String> names = new ArrayList<String>();

		ZwaveSceneIfSeleteDeviceRoomCamera.addDevices(shareData, scene, choices, names);
		// A room is switched on, as the editor's room dialog writes it (binary switch set).
		for (ZwaveRoomInfoData room : shareData.roomData.ZwaveRoomAllInfoDataArray) {
			if (room.room_id > 0) {
				byte[] on = new byte[25];
				on[0] = (byte) 0xFF;
				choices.add(scene.new CmdStatus(room.room_id, 0, 0, 0, 0, 0, 3, 37, 1, on));
				names.add(room.room_name);
			}
		}
		ZwaveSceneIfSeleteDeviceRoomCamera.addCamera(this, scene, CAMERA_ACTIONS, CAMERA_ACTION_NAMES, choices, names);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		ZwaveSceneAllInfoData scene = shareData.scene_single_data_new;
		scene.action_cmd_Status_list.add(choices.get(position));
		scene.num_action++;
		setResult(RESULT_OK);
		finish();
	}
}
