package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.ListFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cydenex.redux.client.ZwaveSceneIfThenWhenWithRedux;
import com.cydenex.redux.client.ZwaveSceneThenSeleteDeviceRoomCameraWithRedux;
import com.cydenex.utility.ZwaveShareData;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import standin.CameraStandIn;

/**
 * The scene editor, opened from the home's scene list, edits the stand-in hub's scene "Lights on"
 * (one action: the lamp, node 2, switched on) through its device buttons and saves it.
 */
@RunWith(RobolectricTestRunner.class)
public class ZwaveScenePartsTest {
	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		CameraStandIn.reset();
		ZwaveShareData.shareData_Instance = null;
		SplashScreen.run_splash = true;
	}

	@After
	public void tearDown() throws InterruptedException {
		NewHomeListPage.end_6038_thread = true;
		if (NewHomeListPage.listener_6038 != null)
			NewHomeListPage.listener_6038.join(3000);
	}

	static void idle(int ms) throws InterruptedException {
		for (int i = 0; i < ms / 50; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** The home's control, in the home list's database. */
	static CameraData hub(Context context) {
		NewHomeListPage.openCamListDB(context);
		CameraData cd = new CameraData();
		cd.camId = "001002003";
		cd.homeId = "001002003";
		cd.name = "Home";
		cd.password = "123456";
		cd.save_account = "admin";
		cd.save_password = "";
		cd.model_id = CameraStandIn.camera(cd.camId).model;
		cd.function_bits = new byte[]{0x0f, 0x0b, 0x37, 0x07, 0, 0, 0};
		cd.path = context.getFileStreamPath(cd.camId).toString();
		ZwaveShareData.instance().addCamera2DB(context, cd);
		return cd;
	}

	/** The home's scene list, then the first scene opened in the editor. */
	ZwaveSceneIfThenWhen openScene() throws Exception {
		hub(context);
		NewHomeListPage homes = Robolectric.buildActivity(NewHomeListPage.class).setup().get();
		ListView homeList = (ListView) homes.findViewById(R.id.home_list);
		for (int wait = 0; wait < 200 && homeList.getAdapter().getCount() == 0; wait++)
			idle(50);
		homeList.performItemClick(homeList.getAdapter().getView(0, null, homeList), 0, 0);
		Intent toHome = shadowOf(homes).getNextStartedActivity();
		NewHomeMainPage home = Robolectric.buildActivity(NewHomeMainPage.class, toHome).setup().get();
		idle(500);
		home.findViewById(R.id.homemain_scene_btn).performClick();
		ListAdapter scenes = null;
		ListView list = null;
		for (int wait = 0; wait < 200 && (scenes == null || scenes.getCount() == 0); wait++) {
			idle(50);
			ListFragment page = (ListFragment) home.getFragmentManager().findFragmentById(R.id.homemain_fragment_place);
			if (page != null && page.getView() != null) {
				list = page.getListView();
				scenes = list.getAdapter();
			}
		}
		assertEquals(CameraStandIn.hub().scenes().size(), scenes.getCount());
		scenes.getView(0, null, list).performClick();
		IntentForResult toEditor = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(ZwaveSceneIfThenWhenWithRedux.class.getName(), toEditor.intent.getComponent().getClassName());
		ZwaveSceneIfThenWhen editor = Robolectric.buildActivity(ZwaveSceneIfThenWhenWithRedux.class, toEditor.intent).setup().get();
		assertEquals("Lights on", ((TextView) editor.findViewById(R.id.scene_name)).getText().toString());
		return editor;
	}

	/** The button at place i of the IF (R.id.sv) or THEN (R.id.sv2) row. */
	static Button rowButton(ZwaveSceneIfThenWhen editor, int row, int i) {
		ViewGroup buttons = (ViewGroup) ((ViewGroup) editor.findViewById(row)).getChildAt(0);
		return (Button) ((ViewGroup) buttons.getChildAt(i)).getChildAt(0);
	}

	/** THEN's add button, then the named device chosen in the picker that it opens. */
	static void addDevice(ZwaveSceneIfThenWhen editor, String name) {
		rowButton(editor, R.id.sv2, 0).performClick();
		IntentForResult toPicker = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(ZwaveSceneThenSeleteDeviceRoomCameraWithRedux.class.getName(), toPicker.intent.getComponent().getClassName());
		assertEquals(14, toPicker.requestCode);
		ListActivity picker = Robolectric.buildActivity(ZwaveSceneThenSeleteDeviceRoomCameraWithRedux.class, toPicker.intent).setup().get();
		ListView devices = picker.getListView();
		int device = 0;
		while (!name.equals(devices.getAdapter().getItem(device)))
			device++;
		devices.performItemClick(devices.getAdapter().getView(device, null, devices), device, device);
		shadowOf(editor).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Adds the THEN action that the picker lists fromEnd rows above its last, after checking its name. */
	static void addAction(ZwaveSceneIfThenWhen editor, int fromEnd, int name) {
		rowButton(editor, R.id.sv2, 0).performClick();
		IntentForResult toPicker = shadowOf(editor).getNextStartedActivityForResult();
		ListActivity picker = Robolectric.buildActivity(ZwaveSceneThenSeleteDeviceRoomCameraWithRedux.class, toPicker.intent).setup().get();
		ListView choices = picker.getListView();
		int action = choices.getAdapter().getCount() - 1 - fromEnd;
		assertEquals(editor.getString(name), choices.getAdapter().getItem(action));
		choices.performItemClick(choices.getAdapter().getView(action, null, choices), action, action);
		shadowOf(editor).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	static void ok(Dialog dialog) {
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The data of the scene record (0x00E1) that the last 0xFD request carried, or null. */
	static byte[] savedScene() {
		byte[] req = CameraStandIn.lastRequest(0xFD);
		for (int i = 7; req != null && i + 6 < req.length; i++) {
			if (req[i] == 0 && req[i + 1] == (byte) 0xF9 && req[i + 4] == 0 && req[i + 5] == (byte) 0xE1) {
				int len = ((req[i + 2] & 0xFF) << 8) | (req[i + 3] & 0xFF);
				byte[] data = new byte[len];
				System.arraycopy(req, i + 4, data, 0, len);
				return data;
			}
		}
		return null;
	}

	@Test
	public void sceneActionIsAddedFromThePickerEditedFromItsButtonAndSavedToTheHub() throws Exception {
		ZwaveSceneIfThenWhen editor = openScene();
		addDevice(editor, "Lamp");

		// THEN, the scene's action, the lamp just added, the cross
		rowButton(editor, R.id.sv2, 2).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		RadioButton off = (RadioButton) dialog.findViewById(R.id.switch_off_radio);
		assertNotNull("no switch dialog", off);
		off.setChecked(true);
		ok(dialog);
		Button update = (Button) editor.findViewById(R.id.zwave_update);
		assertEquals(View.VISIBLE, update.getVisibility());

		update.performClick();
		byte[] scene = null;
		for (int wait = 0; wait < 100 && scene == null; wait++) {
			idle(50);
			scene = savedScene();
		}
		assertNotNull("no scene saved", scene);
		// id 1, no event, two actions of 32 bytes from 26; the second: the lamp (node 2), switch
		// binary (0x25), off
		assertEquals(1, scene[7]);
		assertEquals(0, scene[8]);
		assertEquals(2, scene[9]);
		assertEquals(2, scene[26 + 32 + 1]);
		assertEquals(0x25, scene[26 + 32 + 6]);
		assertEquals(0, scene[26 + 32 + 8]);
	}

	@Test
	public void patrolActionAsksForTheLiveViewWithItsPatrolPanelOpen() throws Exception {
		ZwaveSceneIfThenWhen editor = openScene();
		addAction(editor, 0, R.string.patrol);

		rowButton(editor, R.id.sv2, 2).performClick();
		Dialog positions = ShadowDialog.getLatestDialog();
		assertNotNull(positions.findViewById(R.id.potrol_postion1));
		((AlertDialog) positions).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		IntentForResult toLive = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(LiveVideoActivityZ.class.getName(), toLive.intent.getComponent().getClassName());
		assertEquals(1, toLive.intent.getExtras().getInt("OpenPatrolPanel"));
	}

	@Test
	public void sceneWithItsOnlyActionRemovedIsNotSaved() throws Exception {
		ZwaveSceneIfThenWhen editor = openScene();
		assertTrue(rowButton(editor, R.id.sv2, 1).performLongClick());
		ok(ShadowDialog.getLatestDialog());
		assertEquals(0, editor.scene_single_data_new.action_cmd_Status_list.size());

		editor.findViewById(R.id.zwave_update).performClick();
		idle(500);
		Dialog refused = ShadowDialog.getLatestDialog();
		assertTrue(refused.isShowing());
		assertEquals(editor.getString(R.string.set_scene_error),
				((TextView) refused.findViewById(android.R.id.message)).getText().toString());
		assertEquals(null, savedScene());
	}

	@Test
	public void aThermostatSetpointLeftEmptyIsRefusedWithTheRangeMessage() throws Exception {
		// a setpoint thermostat (generic 8, specific 4): its heating setpoint and temperature, 21.5 °C
		AirPanelsTest.homeWithNode6("Thermostat;04 08 04;06 43 03 01 22 00 d7;06 31 05 01 22 00 d7");
		try {
			ZwaveSceneIfThenWhen editor = openScene();
			addDevice(editor, "Thermostat");
			// THEN, the scene's action, the thermostat just added
			rowButton(editor, R.id.sv2, 2).performClick();
			Dialog setpoint = ShadowDialog.getLatestDialog();
			assertNotNull(setpoint.findViewById(R.id.temperature_edit));
			// OK with the field left empty
			ok(setpoint);
			Dialog refused = ShadowDialog.getLatestDialog();
			assertTrue(refused != setpoint && refused.isShowing());
			assertEquals(editor.getString(R.string.thermostat_valueRange),
					((TextView) refused.findViewById(R.id.alertTitle)).getText().toString());
		} finally {
			System.clearProperty("standin.home");
			CameraStandIn.reset();
		}
	}
}
