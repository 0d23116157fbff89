package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ListFragment;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cydenex.redux.client.ZwaveEventListWithRedux;
import com.cydenex.utility.AirLearnPanel;
import com.cydenex.utility.AircEditCode;
import com.cydenex.utility.MultiChannelPanel;
import com.cydenex.utility.ZwaveShareData;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
 * The air conditioner's IR code and IR learning, from its device page (ZwaveEventList), against
 * the stand-in's home with an air conditioner (node 6) added to its hub.
 */
@RunWith(RobolectricTestRunner.class)
public class AirPanelsTest {
	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// a thermostat (generic 8) air conditioner (specific 6) reporting its temperature
		homeWithNode6("Air conditioner;04 08 06;05 31 05 01 01 19;03 40 03 01;03 44 03 00");
		ZwaveShareData.shareData_Instance = null;
		SplashScreen.run_splash = true;
	}

	/** The stand-in's home, from a copy of its home.properties with the hub's node 6 added. */
	static void homeWithNode6(String node) throws IOException {
		File home = File.createTempFile("home", ".properties");
		home.deleteOnExit();
		String data = new String(Files.readAllBytes(new File("stubs/java/standin/home.properties").toPath()), StandardCharsets.UTF_8);
		data += "\nhub.node.6=" + node + "\n";
		Files.write(home.toPath(), data.getBytes(StandardCharsets.UTF_8));
		System.setProperty("standin.home", home.getPath());
		CameraStandIn.reset();
	}

	@After
	public void tearDown() throws InterruptedException {
		System.clearProperty("standin.home");
		CameraStandIn.reset();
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

	/** The home's device list, then the air conditioner's page. */
	ZwaveEventList openAirConditioner() throws Exception {
		ZwaveEventList device = openNode6("Air conditioner");
		assertEquals(View.VISIBLE, device.findViewById(R.id.airc_layout).getVisibility());
		return device;
	}

	/** The home's device list, then the page of node 6, named name. */
	ZwaveEventList openNode6(String name) throws Exception {
		ZwaveScenePartsTest.hub(context);
		NewHomeListPage homes = Robolectric.buildActivity(NewHomeListPage.class).setup().get();
		ListView homeList = (ListView) homes.findViewById(R.id.home_list);
		for (int wait = 0; wait < 200 && homeList.getAdapter().getCount() == 0; wait++)
			idle(50);
		homeList.performItemClick(homeList.getAdapter().getView(0, null, homeList), 0, 0);
		NewHomeMainPage home = Robolectric.buildActivity(NewHomeMainPage.class, shadowOf(homes).getNextStartedActivity()).setup().get();
		// The home loads its lists behind a loading dialog that takes no tap; the device list
		// opened under it finds no device data yet (a NullPointerException in handleSettingData).
		for (int wait = 0; wait < 200 && ZwaveShareData.instance().progressBar.isShowing(); wait++)
			idle(50);
		home.findViewById(R.id.homemain_device_btn).performClick();
		ListAdapter devices = null;
		ListView list = null;
		int nodes = CameraStandIn.hub().nodes().size();
		for (int wait = 0; wait < 200 && (devices == null || devices.getCount() < nodes); wait++) {
			idle(50);
			ListFragment page = (ListFragment) home.getFragmentManager().findFragmentById(R.id.homemain_fragment_place);
			if (page != null && page.getView() != null) {
				list = page.getListView();
				devices = list.getAdapter();
			}
		}
		for (int i = 0; i < devices.getCount(); i++) {
			View row = devices.getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.zwave_name)).getText().toString())) {
				row.performClick();
				break;
			}
		}
		IntentForResult toDevice = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(ZwaveEventListWithRedux.class.getName(), toDevice.intent.getComponent().getClassName());
		assertEquals(6, toDevice.intent.getExtras().getInt("nodeID"));
		ZwaveEventList device = Robolectric.buildActivity(ZwaveEventListWithRedux.class, toDevice.intent).setup().get();
		idle(500);
		return device;
	}

	/**
	 * Runs the main looper one task at a time until the hub is sent a configuration set (class
	 * 0x70) of the parameter to the value bytes, so that the reply starts no next request first.
	 */
	static boolean hubGetsConfiguration(int parameter, int... value) throws InterruptedException {
		int[] bytes = new int[4 + value.length];
		bytes[0] = 0x70;
		bytes[1] = 4;
		bytes[2] = parameter;
		bytes[3] = value.length;
		System.arraycopy(value, 0, bytes, 4, value.length);
		return hubGets(bytes);
	}

	/** Runs the main looper one task at a time until the hub is sent a request holding the bytes. */
	static boolean hubGets(int... bytes) throws InterruptedException {
		for (int wait = 0; wait < 250; wait++) {
			Thread.sleep(20);
			byte[] req = CameraStandIn.lastRequest(0xFD);
			for (int i = 0; req != null && i + bytes.length <= req.length; i++) {
				boolean hit = true;
				for (int k = 0; hit && k < bytes.length; k++)
					hit = (req[i + k] & 0xFF) == bytes[k];
				if (hit)
					return true;
			}
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		return false;
	}

	@Test
	public void airConditionerGetsItsIrCodeAndLearnsAKey() throws Exception {
		ZwaveEventList device = openAirConditioner();

		device.findViewById(R.id.airc_edit_code).performClick();
		Dialog code = ShadowDialog.getLatestDialog();
		assertTrue(code instanceof AircEditCode);
		((EditText) code.findViewById(R.id.airc_code_edit)).setText("300");
		code.findViewById(R.id.air_apply).performClick();
		assertFalse(code.isShowing());
		// parameter 27, the IR code, in two bytes: 300 = 0x012C
		assertTrue(hubGetsConfiguration(0x1B, 1, 0x2C));

		device.findViewById(R.id.airc_learn_mode).performClick();
		Dialog learn = ShadowDialog.getLatestDialog();
		assertTrue(learn instanceof AirLearnPanel);
		// opening it sets the code to 0: the learnt keys
		assertTrue(hubGetsConfiguration(0x1B, 0));
		for (int i = 0; i < 3; i++)
			learn.findViewById(R.id.air_learn_up).performClick();
		learn.findViewById(R.id.air_apply).performClick();
		assertTrue(AirLearnPanel.alertDialog.isShowing());
		// parameter 25, the key to learn
		assertTrue(hubGetsConfiguration(0x19, 3));
		for (int wait = 0; wait < 200 && AirLearnPanel.alertDialog.isShowing(); wait++)
			idle(50);
		assertFalse(AirLearnPanel.alertDialog.isShowing());
	}

	// In the panel of a power strip of seven outlets (endpoints 1..7, all off), an outlet
	// switched on keeps its state when the list draws its row again, and apply sends it.
	@Test
	public void aPowerStripsPanelSendsTheOutletSwitchedOn() throws Exception {
		String strip = "Power strip;04 10 01";
		for (int outlet = 1; outlet <= 7; outlet++)
			strip += ";07 60 0d 0" + outlet + " 00 25 03 00";
		homeWithNode6(strip);
		ListView rows = openNode6("Power strip").getListView();
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.zwave_event_image).performClick();
		Dialog panel = ShadowDialog.getLatestDialog();
		assertTrue(panel instanceof MultiChannelPanel);
		idle(100);
		ListView outlets = (ListView) panel.findViewById(R.id.multisw_list);
		outlets.getChildAt(0).findViewById(R.id.enable_toggleButton).performClick();
		assertTrue(((ToggleButton) outlets.getAdapter().getView(0, null, outlets).findViewById(R.id.enable_toggleButton)).isChecked());
		panel.findViewById(R.id.multi_swapply).performClick();
		assertFalse(panel.isShowing());
		// node 6, endpoint 1 on
		assertTrue(hubGets(6, 7, 0x60, 0x0D, 0, 1, 0x25, 1, 0xFF));
	}

	@Test
	public void learningThatTheHubRefusesClosesThePanel() throws Exception {
		ZwaveEventList device = openAirConditioner();
		CameraStandIn.camera("001002003").online = false;

		device.findViewById(R.id.airc_learn_mode).performClick();
		Dialog learn = ShadowDialog.getLatestDialog();
		assertTrue(learn instanceof AirLearnPanel);
		for (int wait = 0; wait < 200 && learn.isShowing(); wait++)
			idle(50);
		assertFalse(learn.isShowing());
	}
}
