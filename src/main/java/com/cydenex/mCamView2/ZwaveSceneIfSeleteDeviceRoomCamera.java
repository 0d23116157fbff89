package com.cydenex.mCamView2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.redux.client.IZwaveSceneIfSeleteDeviceRoomCameraWithRedux;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveShareData;

import java.util.ArrayList;

/**
 * Picks what a scene's IF waits for: a Z-Wave device, a room's sensor reading or a camera event.
 * The choice is added to shareData.scene_single_data_new, which ZwaveSceneIfThenWhen rebuilds
 * from when this returns RESULT_OK (request 14).
 */
public class ZwaveSceneIfSeleteDeviceRoomCamera extends BaseListActivity
{
	// camera_value of a camera event: 1 motion, 4 sound, 8 PIR, 16 temperature
	private static final int[] CAMERA_EVENTS = {1, 4, 8, 16};
	private static final int[] CAMERA_EVENT_NAMES = {R.string.motion, R.string.sound_sensor, R.string.pir, R.string.temperature};
	// command class of a sensor reading (sensor multilevel)
	private static final int SENSOR_MULTILEVEL = 49;

	public IZwaveSceneIfSeleteDeviceRoomCameraWithRedux iIZwaveSceneIfSeleteDeviceRoomCameraWithRedux;

	ZwaveShareData shareData = ZwaveShareData.instance();
	ArrayList<ZwaveSceneAllInfoData.CmdStatus> choices = new ArrayList<ZwaveSceneAllInfoData.CmdStatus>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.scene_if);
		ZwaveSceneAllInfoData scene = shareData.scene_single_data_new;
		ArrayList<String> names = new ArrayList<String>();

		addDevices(shareData, scene, choices, names);
		// A room triggers on the reading of its temperature, humidity or luminance sensor.
		for (ZwaveRoomInfoData room : shareData.roomData.ZwaveRoomAllInfoDataArray) {
			ZwaveAllInfoData.CmdStatus cmd = findSensorCmd(room.temp_node_id);
			if (cmd == null) cmd = findSensorCmd(room.humi_node_id);
			if (cmd == null) cmd = findSensorCmd(room.lux_node_id);
			if (room.room_id > 0 && cmd != null) {
				choices.add(scene.new CmdStatus(room.room_id, 0, 0, 0, 0, 0, cmd.cmdLen, cmd.cmd_class, cmd.cmd, cmd.parameters.clone()));
				names.add(room.room_name);
			}
		}
		addCamera(this, scene, CAMERA_EVENTS, CAMERA_EVENT_NAMES, choices, names);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	/** Each device with a command, by its first command; also the THEN picker's. */
	static void addDevices(ZwaveShareData shareData, ZwaveSceneAllInfoData scene,
			ArrayList<ZwaveSceneAllInfoData.CmdStatus> choices, ArrayList<String> names)
	{
		for (ZwaveAllInfoData device : shareData.deviceData.ZwaveAllInfoDataArray) {
			if (device.cmd_Status_list.size() > 0) {
				ZwaveAllInfoData.CmdStatus cmd = device.cmd_Status_list.get(0);
				choices.add(scene.new CmdStatus(-1, device.node_id, 0, 0, 0, 0, cmd.cmdLen, cmd.cmd_class, cmd.cmd, cmd.parameters.clone()));
				names.add(device.node_name);
			}
		}
	}

	/** The camera is node 1; camera_value names its event or action. Also the THEN picker's. */
	static void addCamera(Context context, ZwaveSceneAllInfoData scene, int[] values, int[] nameIds,
			ArrayList<ZwaveSceneAllInfoData.CmdStatus> choices, ArrayList<String> names)
	{
		for (int i = 0; i < values.length; i++) {
			ZwaveSceneAllInfoData.CmdStatus camera = scene.new CmdStatus();
			camera.node_id = 1;
			camera.camera_value = values[i];
			camera.parameters = new byte[24];
			choices.add(camera);
			names.add(context.getString(nameIds[i]));
		}
	}

	private ZwaveAllInfoData.CmdStatus findSensorCmd(int node_id)
	{
		for (ZwaveAllInfoData device : shareData.deviceData.ZwaveAllInfoDataArray) {
			if (device.node_id == node_id) {
				for (ZwaveAllInfoData.CmdStatus cmd : device.cmd_Status_list) {
					if (cmd.cmd_class == SENSOR_MULTILEVEL) return cmd;
				}
			}
		}
		return null;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		ZwaveSceneAllInfoData scene = shareData.scene_single_data_new;
		scene.event_cmd_Status_list.add(choices.get(position));
		scene.num_event++;
		setResult(RESULT_OK);
		finish();
	}
}
