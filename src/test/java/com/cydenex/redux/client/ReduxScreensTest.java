package com.cydenex.redux.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.MyApplication;
import com.cydenex.mCamView2.NewHomeMainPage;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.ZwaveScenePage;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveShareData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReduxScreensTest {

	private final ZwaveShareData shareData = ZwaveShareData.instance();
	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void setUp() {
		CameraData cd = new CameraData();
		cd.camId = "TESTCAM0001";
		cd.save_account = "admin";
		cd.save_password = "";
		NewHomeMainPage.cd = cd;
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void tearDown() {
		background.shutdownNow();
	}

	/**
	 * A 207+205+218 reply (protocol.md 1.5, 10.2, 10.5): one binary switch, the count record and the
	 * room that holds the switch.
	 */
	static byte[] deviceListReply(int nodeId, String name) {
		byte[] node = new byte[36 + 28];
		node[1] = (byte) 0xCF;
		node[3] = 32 + 28;
		node[7] = (byte) nodeId;
		node[10] = 1;                       // inactive hours + 1
		node[11] = 4;                       // basic: routing slave
		node[12] = 0x10;                    // generic: binary switch
		node[13] = 0x01;
		node[14] = (byte) nodeId;
		System.arraycopy(name.getBytes(), 0, node, 15, name.length());
		node[35] = 1;
		node[36] = 3;                       // cmdLen
		node[37] = 0x25;                    // switch binary
		node[38] = 3;                       // report
		node[39] = (byte) 0xFF;             // on
		byte[] count = new byte[32];
		count[1] = (byte) 0xCD;
		count[3] = 0x1C;
		count[7] = 1;
		count[15] = 1;
		byte[] room = new byte[44 + 1];
		room[1] = (byte) 0xDA;
		room[3] = 40 + 1;
		room[7] = 1;
		System.arraycopy("unassigned".getBytes(), 0, room, 8, 10);
		room[32] = 1;                       // room id
		room[43] = 1;                       // one node
		room[44] = (byte) nodeId;
		byte[] data = new byte[node.length + count.length + room.length];
		System.arraycopy(node, 0, data, 0, node.length);
		System.arraycopy(count, 0, data, node.length, count.length);
		System.arraycopy(room, 0, data, node.length + count.length, room.length);
		int end = 26 + data.length;
		// A filler TLV before FE keeps the length's low byte under 0x80.
		byte[] pkt = new byte[0x110];
		byte[] prefix = {(byte) 0xAB, (byte) 0xCD, 1, 0x10, 1, (byte) 0xFE, 1, 1, 0, 9, 1, 0, 0x0A, 1, 0,
				0x28, 1, 0x10, 0x66, 4, 0, (byte) end, 0, 0, (byte) 0xF9, (byte) data.length};
		System.arraycopy(prefix, 0, pkt, 0, 26);
		System.arraycopy(data, 0, pkt, 26, data.length);
		pkt[end + 1] = (byte) (pkt.length - 1 - end - 2);
		pkt[pkt.length - 1] = (byte) 0xFE;
		return pkt;
	}

	@Test
	public void deviceListShowsWhatTheStoreParsedFromTheCameraReply() {
		// What the home list and the home page set before the device list opens.
		shareData.nodeID_map = new HashMap<String, Map>();
		shareData.deviceData = new ZwaveParseData();
		shareData.deviceData.ZwaveAllInfoDataArray = new ArrayList<>();
		shareData.roomData = new ZwaveRoomInfoData();
		ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
		shareData.progressBar = CustomProgressDialog.createDialog(host.get());
		ZwaveInfoListWithRedux devices = new ZwaveInfoListWithRedux();
		host.get().getFragmentManager().beginTransaction().add(android.R.id.content, devices).commitNow();
		ZwaveScenePageWithRedux scenes = new ZwaveScenePageWithRedux();
		MyApplication.getObjectGraph().inject(scenes);
		assertSame(scenes.store, devices.store);
		assertNotNull(devices.actions);

		devices.gotPacketFromCamera(deviceListReply(7, "Hall lamp"));
		background.runAll();
		shadowOf(Looper.getMainLooper()).idleFor(700, TimeUnit.MILLISECONDS);

		assertEquals(1, devices.store.getState().zWaveState.devicesContainer.getNumberOfDevices());
		ListView list = devices.getListView();
		assertEquals(1 + list.getFooterViewsCount(), list.getAdapter().getCount());
		TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.zwave_name);
		assertEquals("Hall lamp", name.getText().toString());
		host.pause().stop().destroy();
	}

	@Test
	public void sceneEditorAddsTheDevicePickedForItsIf() {
		ZwaveParseData devices = new ZwaveParseData();
		devices.Parse(deviceListReply(9, "Porch"));
		shareData.deviceData = devices;
		shareData.roomData = new ZwaveRoomInfoData();
		ZwaveSceneAllInfoData scene = new ZwaveSceneAllInfoData();
		scene.sceneID = 1;
		scene.sceneName = "Night";
		ZwaveScenePage.scene_now_map = new HashMap<String, ZwaveSceneAllInfoData>();
		ZwaveScenePage.scene_now_map.put("key", scene);
		Intent edit = new Intent().putExtra("sData_key", "key");
		ZwaveSceneIfThenWhenWithRedux editor = Robolectric.buildActivity(ZwaveSceneIfThenWhenWithRedux.class, edit).setup().get();

		LinearLayout ifRow = (LinearLayout) ((ViewGroup) editor.findViewById(R.id.sv)).getChildAt(0);
		((ViewGroup) ifRow.getChildAt(0)).getChildAt(0).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(14, pick.requestCode);
		ZwaveSceneIfSeleteDeviceRoomCameraWithRedux picker =
				Robolectric.buildActivity(ZwaveSceneIfSeleteDeviceRoomCameraWithRedux.class, pick.intent).setup().get();
		assertSame(editor.store, picker.store);
		ListView choices = picker.getListView();
		choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
		assertTrue(picker.isFinishing());
		shadowOf(editor).receiveResult(pick.intent, shadowOf(picker).getResultCode(), null);

		assertEquals(1, shareData.scene_single_data_new.num_event);
		assertEquals(9, shareData.scene_single_data_new.event_cmd_Status_list.get(0).node_id);
		ifRow = (LinearLayout) ((ViewGroup) editor.findViewById(R.id.sv)).getChildAt(0);
		ViewGroup added = (ViewGroup) ifRow.getChildAt(1);
		assertEquals("Porch", ((TextView) added.getChildAt(1)).getText().toString());
	}
}
