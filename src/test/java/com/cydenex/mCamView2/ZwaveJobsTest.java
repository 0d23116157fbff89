/*
 * Drives the Z-Wave pages of a home's dashboard and checks two things each time: what
 * CameraStandIn.hub() holds (rooms(), scenes(), node values, house mode) and what the lists show.
 * open swaps a drawer page in, and waitFor pumps the main looper while sleeping, because the
 * pages' answers arrive from other threads. Screens started for result are caught with started,
 * which stores their request in a one-slot array. result later answers that request, and it
 * requires the screen to have finished. Dialogs are found with dialog(), which skips dialogs of
 * other applications, and ok() presses their positive button and then runs the looper.
 */
package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cydenex.redux.client.ZwaveEventListWithRedux;
import com.cydenex.redux.client.ZwaveRoomSettingsPageWithRedux;
import com.cydenex.redux.client.ZwaveSceneIfSeleteDeviceRoomCameraWithRedux;
import com.cydenex.redux.client.ZwaveSceneIfThenWhenWithRedux;
import com.cydenex.redux.client.ZwaveSceneThenSeleteDeviceRoomCameraWithRedux;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.ZwaveShareData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.CameraStandIn;
import standin.Hub;

/**
 * The Z-Wave jobs from the home's dashboard (home list → NewHomeMainPage → its device, room and
 * scene pages and the house mode), against the hub of the camera stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ZwaveJobsTest {
	/**
	 * Used for its setUp and tearDown, which prepare and undo the home list state.
	 */
	NewHomeListPageTest homes = new NewHomeListPageTest();
	NewHomeMainPage home;

	@Before
	public void setUp() throws Exception {
		// Spinners report a selection as on a device: on layout, not from setSelection.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// Order matters: the home list state is prepared, the list page is built showing two rows,
		// and its first row, Home, is tapped. The dashboard is then built from the intent that the
		// tap started.
		homes.setUp();
		NewHomeListPage page = Robolectric.buildActivity(NewHomeListPage.class).setup().get();
		NewHomeListPageTest.rows(page, Arrays.asList("Home | Home | Online", "Garage | Camera | Online"));
		ListView list = (ListView) page.findViewById(R.id.home_list);
		// getView builds a new view for row 0, and the click passes position 0 and id 0.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		home = Robolectric.buildActivity(NewHomeMainPage.class, shadowOf(page).getNextStartedActivity()).setup().get();
		// Tests start only after the dashboard's shared progress bar is hidden.
		waitFor(() -> !ZwaveShareData.instance().progressBar.isShowing());
	}

	@After
	public void tearDown() throws InterruptedException {
		// Clears the standin.home property a test may have set and resets CameraStandIn, then
		// undoes the home list state, and last drops the spinner switch set in setUp.
		System.clearProperty("standin.home");
		CameraStandIn.reset();
		homes.tearDown();
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/**
	 * Runs the main looper until the condition holds (the pages' tasks answer from 6037); a list
	 * read while its count and rows are being replaced counts as not yet.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 200 rounds. Each runs 50 ms of main looper time and then sleeps 50 ms of real
		// time so other threads can answer, which gives about 10 s of real waiting before the
		// AssertionError.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				// An IndexOutOfBoundsException from the condition counts as not yet; any other
				// exception ends the wait and fails the test.
				if (condition.call())
					return;
			} catch (IndexOutOfBoundsException e) {
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Opens a page of the dashboard's drawer. */
	Fragment open(int button) throws Exception {
		home.findViewById(button).performClick();
		// Returns whatever fragment sits in homemain_fragment_place once there is one.
		waitFor(() -> home.getFragmentManager().findFragmentById(R.id.homemain_fragment_place) != null);
		return home.getFragmentManager().findFragmentById(R.id.homemain_fragment_place);
	}

	static List<String> texts(ListView list, int id) {
		List<String> r = new ArrayList<>();
		// Footer rows are left out by subtracting their count from the adapter's count, e.g. 5
		// items with 1 footer give 4 texts. Each row view is built with getView, so the text comes
		// from the adapter's current data rather than from the views on screen.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
			r.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		return r;
	}

	static List<String> rooms() {
		List<String> r = new ArrayList<>();
		for (Hub.Room room : CameraStandIn.hub().rooms())
			r.add(room.name() + room.nodes());
		return r;
	}

	static List<String> scenes() {
		List<String> r = new ArrayList<>();
		for (Hub.Scene s : CameraStandIn.hub().scenes())
			r.add(s.name() + (s.disabled() ? " off" : ""));
		return r;
	}

	static int icon(ListView list, int row, int id) {
		// The id of the drawable resource that the view's background was created from, for
		// comparison with R.drawable values.
		return shadowOf(list.getAdapter().getView(row, null, list).findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * The dialog shown last by this test's app: a screen an earlier test left (PlaybackTest's SD card
	 * list) may still time out its listener and show its own dialog here.
	 */
	static Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Walks back from the newest shown dialog until one belongs to this test's application, so
		// at least one such dialog must have been shown.
		int i = shown.size() - 1;
		while (shown.get(i).getContext().getApplicationContext() != RuntimeEnvironment.getApplication())
			i--;
		return shown.get(i);
	}

	/** Presses OK on the dialog shown last; its handler runs from the main looper. */
	static void ok() {
		((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper so that work posted by the button happens before the caller goes
		// on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(ClearableEditText field, String text) {
		// An ACTION_DOWN at (1, 1) is dispatched to the inner editText before the text is set on
		// the field.
		field.editText.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		field.setText(text);
	}

	static View byText(View root, String text) {
		// Depth-first search in child order; the first view whose text matches exactly is
		// returned, and null if none does.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = byText(((ViewGroup) root).getChildAt(i), text);
			if (v != null)
				return v;
		}
		return null;
	}

	/** Opens the screen once the caller has started it (the started list is the app's). */
	static <T extends Activity> T started(Activity caller, Class<T> screen, ShadowActivity.IntentForResult[] request) throws Exception {
		waitFor(() -> {
			// Drains the caller's list of activities started for result, dropping those for other
			// screens, until one names the wanted class. The array carries that request out of the
			// lambda so that result can answer it later.
			for (ShadowActivity.IntentForResult n; (n = shadowOf(caller).getNextStartedActivityForResult()) != null; )
				if (screen.getName().equals(n.intent.getComponent().getClassName())) {
					request[0] = n;
					return true;
				}
			return false;
		});
		// The screen is built with the request's intent, so it sees the extras its caller set.
		return Robolectric.buildActivity(screen, request[0].intent).setup().get();
	}

	static void result(Activity caller, ShadowActivity.IntentForResult request, Activity screen) {
		// The screen must be finishing, so its result code and intent are final; they are
		// delivered together with the request's intent.
		assertTrue(screen.isFinishing());
		shadowOf(caller).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	ZwaveEventListWithRedux openDevice(ZwaveInfoList devices, int row, ShadowActivity.IntentForResult[] request) throws Exception {
		ListView list = devices.getListView();
		// The tap on a newly built row view starts the device page through the dashboard activity,
		// which is why started watches home.
		list.getAdapter().getView(row, null, list).performClick();
		ZwaveEventListWithRedux page = started(home, ZwaveEventListWithRedux.class, request);
		// The page fetches its node again behind a loading dialog that takes no tap; a tap before
		// it closes has its result overwritten by that fetch's older reading.
		waitFor(() -> page.getListView().getAdapter().getCount() > 1 && !((ZwaveEventList) page).custom_dialog.isShowing());
		return page;
	}

	@Test
	public void aDevicePageSwitchesDimsAndRenamesTheDeviceThatTheListThenShows() throws Exception {
		ZwaveInfoList devices = (ZwaveInfoList) open(R.id.homemain_device_btn);
		waitFor(() -> texts(devices.getListView(), R.id.zwave_name).size() == 4);
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];

		ZwaveEventListWithRedux lamp = openDevice(devices, 0, request);
		ListView rows = lamp.getListView();
		assertEquals(R.drawable.zwave_info_icon_switch_power_plug_off, icon(rows, 0, R.id.zwave_event_image));
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.zwave_event_image).performClick();
		// Node 2 is the first row's device. Its 0x25 value turns to 0xFF, and the row icon then
		// changes to the on drawable.
		waitFor(() -> CameraStandIn.hub().node(2).value(0x25) == 0xFF);
		waitFor(() -> icon(rows, 0, R.id.zwave_event_image) == R.drawable.zwave_info_icon_switch_power_plug_on);
		type((ClearableEditText) lamp.findViewById(R.id.device_name_et), "Porchlight");
		lamp.findViewById(R.id.zwave_rename_button).performClick();
		// Renaming finishes the page, and the hub holds the new name before the result is handed
		// back.
		waitFor(() -> lamp.isFinishing());
		assertEquals("Porchlight", CameraStandIn.hub().node(2).name());
		result(home, request[0], lamp);
		// Once the result is back, the list shows the new name first, together with the on icon.
		assertEquals(Arrays.asList("Porchlight", "Dimmer", "Door", "Multisensor"), texts(devices.getListView(), R.id.zwave_name));
		assertEquals(R.drawable.zwave_info_icon_switch_power_plug_on, icon(devices.getListView(), 0, R.id.zwave_info_icon));

		// The same array is reused, and started overwrites request[0] with the dimmer page's
		// request.
		ZwaveEventListWithRedux dimmer = openDevice(devices, 1, request);
		ListView dimmerRows = dimmer.getListView();
		dimmerRows.getAdapter().getView(0, null, dimmerRows).findViewById(R.id.zwave_event_image).performClick();
		((SeekBar) dialog().findViewById(R.id.switch_muti_level_seekbar)).setProgress(50);
		ok();
		waitFor(() -> CameraStandIn.hub().node(3).value(0x26) == 50);
		waitFor(() -> "50%".equals(((TextView) dimmerRows.getAdapter().getView(0, null, dimmerRows).findViewById(R.id.zwave_event_image)).getText().toString()));
	}

	@Test
	public void aColourLightWithNoSwitchEntryIsTurnedOnInTheListAndOffInItsRoom() throws Exception {
		// A colour bulb in the living room, off: its 0x26 report is its colour on/off, so its rows
		// hold no switch entry.
		AirPanelsTest.homeWithNode6("Colour light;04 11 02;03 26 03 00;05 33 03 02 ff\nhub.room.1=Living room;2 3 5 6;001002004;5 5 5");
		// Runs the @Before again, so the dashboard is rebuilt on the hub that homeWithNode6 set
		// up; the earlier dashboard is left as it was.
		setUp();	// the home opened again, on that hub
		ZwaveInfoList devices = (ZwaveInfoList) open(R.id.homemain_device_btn);
		waitFor(() -> texts(devices.getListView(), R.id.zwave_name).size() == 5);
		ListView list = devices.getListView();
		// The new bulb is row 4, the last of five, and its icon opens a dialog with an on/off
		// toggle.
		list.getAdapter().getView(4, null, list).findViewById(R.id.zwave_info_icon).performClick();
		ToggleButton on = (ToggleButton) dialog().findViewById(R.id.color_select_switch_change_bt);
		assertFalse(on.isChecked());
		on.setChecked(true);
		ok();
		// Turning the bulb on makes the hub hold 99 under 0x26 for node 6; turning it off later
		// gives 0.
		waitFor(() -> CameraStandIn.hub().node(6).value(0x26) == 99);

		ZwaveRoomPage rooms = (ZwaveRoomPage) open(R.id.homemain_room_btn);
		waitFor(() -> texts(rooms.getListView(), R.id.zwave_room_name).size() == 2);
		rooms.getListView().getAdapter().getView(0, null, rooms.getListView()).performClick();
		ZwaveRoomSettingsPageWithRedux living = started(home, ZwaveRoomSettingsPageWithRedux.class, new ShadowActivity.IntentForResult[1]);
		ListView rows = living.getListView();
		// Without its footers, the living room lists four devices, and the bulb is the last one,
		// row 3.
		waitFor(() -> rows.getAdapter().getCount() - rows.getFooterViewsCount() == 4);
		rows.getAdapter().getView(3, null, rows).findViewById(R.id.zwave_info_icon).performClick();
		on = (ToggleButton) dialog().findViewById(R.id.color_select_switch_change_bt);
		// The toggle starts checked here, so the room page reflects the state set from the device
		// list.
		assertTrue(on.isChecked());
		on.setChecked(false);
		ok();
		waitFor(() -> CameraStandIn.hub().node(6).value(0x26) == 0);
	}

	@Test
	public void theDeviceListIncludesANamedDeviceAndExcludesIt() throws Exception {
		ZwaveInfoList devices = (ZwaveInfoList) open(R.id.homemain_device_btn);
		waitFor(() -> texts(devices.getListView(), R.id.zwave_name).size() == 4);

		// add_device_half_screen starts inclusion after one OK; the name dialog appears only once
		// the hub has included the waiting device.
		devices.getView().findViewById(R.id.add_device_half_screen).performClick();
		ok();
		// The hub includes the device waiting to be added; the list asks for its name.
		waitFor(() -> dialog().findViewById(R.id.node_name) != null);
		((TextView) dialog().findViewById(R.id.node_name)).setText("Plug");
		ok();
		waitFor(() -> texts(devices.getListView(), R.id.zwave_name).size() == 5);
		// The new node is fifth in the hub's list, index 4, and the dashboard's device count reads
		// 5.
		assertEquals("Plug", CameraStandIn.hub().nodes().get(4).name());
		assertEquals(Arrays.asList("Lamp", "Dimmer", "Door", "Multisensor", "Plug"), texts(devices.getListView(), R.id.zwave_name));
		assertEquals("5", NewHomeMainPage.device_txt.getText().toString());

		// Removing also takes one OK, after which both the list and the hub are back to four
		// nodes.
		devices.getView().findViewById(R.id.remove_device_half_screen).performClick();
		ok();
		waitFor(() -> texts(devices.getListView(), R.id.zwave_name).size() == 4);
		assertEquals(4, CameraStandIn.hub().nodes().size());
		assertEquals("4", NewHomeMainPage.device_txt.getText().toString());
	}

	@Test
	public void roomsAreCreatedRenamedGivenADeviceAndDeletedAndShowTheirSensorChart() throws Exception {
		ZwaveRoomPage page = (ZwaveRoomPage) open(R.id.homemain_room_btn);
		ListView list = page.getListView();
		waitFor(() -> texts(list, R.id.zwave_room_name).size() == 2);
		// The dashboard's room count, checked after each add and each delete.
		TextView count = (TextView) home.findViewById(R.id.homemain_room_txt);

		page.getView().findViewById(R.id.add_room_half_screen).performClick();
		((TextView) dialog().findViewById(R.id.node_name)).setText("Kitchen");
		ok();
		waitFor(() -> texts(list, R.id.zwave_room_name).size() == 3);
		// The list shows Unassigned last, while rooms() lists the hub's unassigned room first.
		assertEquals(Arrays.asList("Living room", "Kitchen", "Unassigned"), texts(list, R.id.zwave_room_name));
		assertEquals("3", count.getText().toString());

		// The living room's page: its lamp moves to the kitchen, and it is renamed.
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		list.getAdapter().getView(0, null, list).performClick();
		ZwaveRoomSettingsPageWithRedux living = started(home, ZwaveRoomSettingsPageWithRedux.class, request);
		waitFor(() -> living.getListView().getAdapter().getCount() - living.getListView().getFooterViewsCount() == 3);
		// Moving devices takes two dialogs: first a checkbox list of the room's devices, then a
		// list of rooms to move them to, where child 1 is Kitchen.
		living.findViewById(R.id.room_edit_bt).performClick();
		dialog().findViewById(R.id.room_move_bt).performClick();
		ViewGroup devices = (ViewGroup) dialog().findViewById(R.id.scroll_layout);
		assertEquals("Lamp", ((CheckBox) devices.getChildAt(0)).getText().toString());
		((CheckBox) devices.getChildAt(0)).setChecked(true);
		ok();
		ViewGroup choices = (ViewGroup) dialog().findViewById(R.id.scroll_layout);
		assertEquals("Kitchen", ((TextView) choices.getChildAt(1)).getText().toString());
		choices.getChildAt(1).performClick();
		waitFor(() -> living.getListView().getAdapter().getCount() - living.getListView().getFooterViewsCount() == 2);
		// The lamp, node 2, now sits in Kitchen, and the living room keeps nodes 3 and 5.
		assertEquals(Arrays.asList("unassigned[4]", "Living room[3, 5]", "Kitchen[2]"), rooms());
		// The hub turns the save down: the page says so, and the room keeps its name.
		CameraStandIn.camera("001002003").online = false;
		type((ClearableEditText) living.findViewById(R.id.room_name_et), "Lounge");
		living.findViewById(R.id.zwave_ok_settings).performClick();
		waitFor(() -> byText(dialog().getWindow().getDecorView(), getString(R.string.sd_wait_timeout)) != null);
		assertEquals("Living room", CameraStandIn.hub().rooms().get(1).name());
		ok();
		CameraStandIn.camera("001002003").online = true;
		// The name is typed again before the second save.
		type((ClearableEditText) living.findViewById(R.id.room_name_et), "Lounge");
		living.findViewById(R.id.zwave_ok_settings).performClick();
		waitFor(() -> "Lounge".equals(((TextView) living.findViewById(R.id.room_name)).getText().toString()));
		assertEquals("Lounge", CameraStandIn.hub().rooms().get(1).name());
		living.findViewById(R.id.zwave_back).performClick();
		result(home, request[0], living);
		// The room list changes only after the room page's result is handed back, so the wait is
		// on the list.
		waitFor(() -> texts(list, R.id.zwave_room_name).get(0).equals("Lounge"));
		assertEquals(Arrays.asList("Lounge", "Kitchen", "Unassigned"), texts(list, R.id.zwave_room_name));

		// remove_room_half_screen puts the list in delete mode, where row 1, Kitchen, is deleted
		// through its delete icon and an OK.
		page.getView().findViewById(R.id.remove_room_half_screen).performClick();
		list.getAdapter().getView(1, null, list).findViewById(R.id.delete_img).performClick();
		ok();
		waitFor(() -> texts(list, R.id.zwave_room_name).size() == 2);
		// Kitchen's node 2 goes back to the unassigned room when Kitchen is deleted.
		assertEquals(Arrays.asList("unassigned[2, 4]", "Lounge[3, 5]"), rooms());
		assertEquals(Arrays.asList("Lounge", "Unassigned"), texts(list, R.id.zwave_room_name));
		assertEquals("2", count.getText().toString());

		// The temperature view of row 0 opens RoomSensorChart, which is titled with the room's
		// name and holds at least one chart view.
		list.getAdapter().getView(0, null, list).findViewById(R.id.room_temp).performClick();
		RoomSensorChart chart = started(home, RoomSensorChart.class, request);
		assertEquals("Lounge", ((TextView) chart.findViewById(R.id.textView1)).getText().toString());
		assertTrue(((LinearLayout) chart.findViewById(R.id.chart_layout)).getChildCount() > 0);
	}

	/** Adds what the IF or THEN picker offers at the choice to the scene being edited. */
	static void pick(Activity editor, int row, Class<? extends ListActivity> picker, int choice) throws Exception {
		((ViewGroup) ((ViewGroup) ((ViewGroup) editor.findViewById(row)).getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
		// The tap above goes to the first child, three levels down, inside the row; the picker is
		// started from the editor. Choosing an item must finish the picker, since result asserts
		// that it is finishing.
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		ListActivity p = started(editor, picker, request);
		ListView choices = p.getListView();
		// The item click passes choice as both position and id.
		choices.performItemClick(choices.getAdapter().getView(choice, null, choices), choice, choice);
		result(editor, request[0], p);
	}

	@Test
	public void aSceneMadeWithIfThenWhenRunsIsDisabledAndDeleted() throws Exception {
		ZwaveScenePage page = (ZwaveScenePage) open(R.id.homemain_scene_btn);
		ListView list = page.getListView();
		// The home starts with a single scene, Lights on.
		waitFor(() -> texts(list, R.id.zwave_scene_name).size() == 1);

		page.getView().findViewById(R.id.add_scene_half_screen).performClick();
		((TextView) dialog().findViewById(R.id.node_name)).setText("Night");
		ok();
		// The new scene opens in the editor.
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		// The editor opens right after naming, and the hub already lists Night before anything is
		// set.
		ZwaveSceneIfThenWhenWithRedux editor = started(home, ZwaveSceneIfThenWhenWithRedux.class, request);
		assertEquals(Arrays.asList("Lights on", "Night"), scenes());

		// IF choice 2 gives the door and THEN choice 0 the lamp; each name then appears in its own
		// row of the editor.
		pick(editor, R.id.sv, ZwaveSceneIfSeleteDeviceRoomCameraWithRedux.class, 2);
		// The trigger's button, above its name: the door open for 300 s.
		((ViewGroup) byText(editor.findViewById(R.id.sv), "Door").getParent()).getChildAt(0).performClick();
		((EditText) dialog().findViewById(R.id.trigger_after_edit_text)).setText("300");
		// OK keeps the 300 typed into the trigger's dialog.
		ok();
		pick(editor, R.id.sv2, ZwaveSceneThenSeleteDeviceRoomCameraWithRedux.class, 0);
		// The action's button, above its name.
		((ViewGroup) byText(editor.findViewById(R.id.sv2), "Lamp").getParent()).getChildAt(0).performClick();
		// The lamp's action is set to switch on.
		dialog().findViewById(R.id.switch_on_radio).performClick();
		ok();
		byText(editor.findViewById(R.id.sv3), getString(R.string.scene_when)).performClick();
		ShadowActivity.IntentForResult[] whenRequest = new ShadowActivity.IntentForResult[1];
		// The WHEN chooser is started from the editor, not from the dashboard, and tapping
		// zwave_always finishes it.
		ZwaveSceneWhenSeletetime when = started(editor, ZwaveSceneWhenSeletetime.class, whenRequest);
		when.findViewById(R.id.zwave_always).performClick();
		result(editor, whenRequest[0], when);
		editor.findViewById(R.id.zwave_update).performClick();
		// The save is done once the dialog shown during saving has closed.
		waitFor(() -> !dialog().isShowing());
		editor.findViewById(R.id.zwave_back).performClick();
		result(home, request[0], editor);
		waitFor(() -> texts(list, R.id.zwave_scene_name).size() == 2);
		assertEquals("2", ((TextView) home.findViewById(R.id.homemain_scene_txt)).getText().toString());

		// Opened again, the scene shows what the hub kept.
		list.getAdapter().getView(1, null, list).performClick();
		ZwaveSceneIfThenWhenWithRedux again = started(home, ZwaveSceneIfThenWhenWithRedux.class, request);
		assertTrue(byText(again.findViewById(R.id.sv), "Door") != null);
		assertTrue(byText(again.findViewById(R.id.sv2), "Lamp") != null);
		// Reopened, the editor shows the trigger, the action and the always setting kept by the
		// hub, and the trigger's dialog still holds 300.
		assertTrue(byText(again.findViewById(R.id.sv3), getString(R.string.scene_when_always)) != null);
		((ViewGroup) byText(again.findViewById(R.id.sv), "Door").getParent()).getChildAt(0).performClick();
		assertEquals("300", ((EditText) dialog().findViewById(R.id.trigger_after_edit_text)).getText().toString());
		((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Cancel leaves the scene unchanged; the looper runs so that the dialog's handler runs
		// before back is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		again.findViewById(R.id.zwave_back).performClick();
		result(home, request[0], again);

		list.getAdapter().getView(1, null, list).findViewById(R.id.scene_action_button).performClick();
		// Running the scene turns the lamp, node 2, on: its 0x25 value becomes 0xFF.
		waitFor(() -> CameraStandIn.hub().node(2).value(0x25) == 0xFF);
		// The scene's buttons take no tap while one is still turning.
		waitFor(() -> !page.is_wait_progress_btn);

		// The triggered button toggles the scene. The first tap disables it, shown as " off" in
		// scenes() and as the disabled text on the button; the second tap enables it again.
		list.getAdapter().getView(1, null, list).findViewById(R.id.scene_triggered_btn).performClick();
		waitFor(() -> scenes().equals(Arrays.asList("Lights on", "Night off")));
		waitFor(() -> getString(R.string.disabled).equals(
				((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.scene_triggered_btn)).getText().toString()));
		waitFor(() -> !page.is_wait_progress_btn);
		list.getAdapter().getView(1, null, list).findViewById(R.id.scene_triggered_btn).performClick();
		waitFor(() -> scenes().equals(Arrays.asList("Lights on", "Night")));
		waitFor(() -> !page.is_wait_progress_btn);

		page.getView().findViewById(R.id.remove_scene_half_screen).performClick();
		// In delete mode, tapping the scene's zwave_scene_edit_button and then OK removes the
		// scene from both the list and the hub.
		list.getAdapter().getView(1, null, list).findViewById(R.id.zwave_scene_edit_button).performClick();
		ok();
		waitFor(() -> texts(list, R.id.zwave_scene_name).size() == 1);
		assertEquals(Arrays.asList("Lights on"), scenes());
		assertEquals("1", ((TextView) home.findViewById(R.id.homemain_scene_txt)).getText().toString());
	}

	String getString(int id) {
		// Strings are taken from the dashboard's resources.
		return home.getString(id);
	}

	@Test
	public void theDashboardSetsTheHouseModeChosenOnItsScreen() throws Exception {
		Button mode = (Button) home.findViewById(R.id.homemain_house_mode_btn);
		// The dashboard starts in home mode.
		assertEquals(getString(R.string.show_house_mode_home), mode.getText().toString());
		mode.performClick();
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		HouseModeActivity choose = started(home, HouseModeActivity.class, request);
		choose.findViewById(R.id.choose_away_mode_btn).performClick();
		// Choosing away finishes the chooser. The hub's houseMode then reads 4, and once the
		// result is back, the button shows the away text.
		waitFor(() -> choose.isFinishing());
		assertEquals(4, CameraStandIn.hub().houseMode);
		result(home, request[0], choose);
		assertEquals(getString(R.string.show_house_mode_away), mode.getText().toString());
	}
}
