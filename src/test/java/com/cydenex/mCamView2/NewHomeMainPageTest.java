package com.cydenex.mCamView2;

import static com.cydenex.mCamView2.CameraSettingsPagesTest.next;
import static com.cydenex.mCamView2.CameraSettingsPagesTest.press;
import static com.cydenex.mCamView2.CameraSettingsPagesTest.until;
import static com.cydenex.mCamView2.SettingsScreensTest.returnResult;
import static com.cydenex.mCamView2.ZwaveJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.utility.OtherSettingsscheduleingData;
import com.cydenex.utility.ZwaveShareData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.CameraStandIn;
import standin.Hub;

@RunWith(RobolectricTestRunner.class)
public class NewHomeMainPageTest {
	NewHomeListPageTest homes = new NewHomeListPageTest();

	List<Throwable> crashes = new ArrayList<Throwable>();
	NewHomeListPage list;

	@Before
	public void setUp() {
		CameraStandIn.reset();
		ZwaveShareData.shareData_Instance = null;
		// A new process: the schedule page has read nothing yet.
		ScheduleingListPage.ossd = null;
		OtherSettingsscheduleingData.schedule_list = null;
		// An exception that no thread catches (it would end the app on a phone) is kept.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
	}

	@After
	public void tearDown() throws InterruptedException {
		LiveViewTest.closeAll();
		homes.tearDown();
		Thread.setDefaultUncaughtExceptionHandler(null);
		NativeGSSc.endThread(0);
		for (int i = 0; i < 60 && SplashScreen.NativeGSSc_is_running; i++)
			Thread.sleep(50);
	}

	/**
	 * From the launcher: the splash (which starts the engine), the help pages, the home list; there
	 * a home is added by Add home (its hub online) and opened.
	 */
	NewHomeMainPage addAndOpenHome() throws Exception {
		Robolectric.buildActivity(SplashScreen.class).setup();
		Intent next = Start.waitForNext();
		if (HelpforLorex.class.getName().equals(next.getComponent().getClassName())) {
			android.app.Activity help = Start.launch(next);
			for (int page = 0; page < 10 && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null; page++)
				help.findViewById(R.id.next_btn).performClick();
		}
		list = (NewHomeListPage) Start.launch(next);
		NewHomeNamePage name = HomesAndCamerasTest.addHome(list);
		HomesAndCamerasTest.waitFor(name::isFinishing, 30);
		HomesAndCamerasTest.back(list, name);
		// The screens of Add home were opened by hand above; what the host still lists of them goes.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;
		return new HomesAndCamerasTest().openHome(list, "Home | Home | Online");
	}

	/** Answers the admin login that the home asks for. */
	static void login(String account, String password) throws Exception {
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.username_edit) != null);
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.username_edit)).setText(account);
		((EditText) login.findViewById(R.id.password_edit)).setText(password);
		press((AlertDialog) login, DialogInterface.BUTTON_POSITIVE);
	}

	static ListView page(NewHomeMainPage home, int button) throws Exception {
		home.findViewById(button).performClick();
		until(() -> home.getFragmentManager().findFragmentById(R.id.homemain_fragment_place) != null);
		return ((ListFragment) home.getFragmentManager().findFragmentById(R.id.homemain_fragment_place)).getListView();
	}

	static void idleUntil(TextView view, String text) throws InterruptedException {
		for (int wait = 0; wait < 200 && !text.equals(view.getText().toString()); wait++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	@Test
	public void opensAHomeWithTheCountsOfItsControlAndItsCameraList() throws Exception {
		homes.setUp();
		NewHomeListPage page = Robolectric.buildActivity(NewHomeListPage.class).setup().get();
		NewHomeListPageTest.rows(page, Arrays.asList("Home | Home | Online", "Garage | Camera | Online"));
		ListView list = (ListView) page.findViewById(R.id.home_list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

		Intent opened = shadowOf(page).getNextStartedActivity();
		assertEquals(NewHomeMainPage.class.getName(), opened.getComponent().getClassName());
		NewHomeMainPage home = Robolectric.buildActivity(NewHomeMainPage.class, opened).setup().get();
		assertEquals("Home", ((TextView) home.findViewById(R.id.homemain_name)).getText().toString());
		assertEquals("2", NewHomeMainPage.camera_txt.getText().toString());
		idleUntil(NewHomeMainPage.device_txt, String.valueOf(CameraStandIn.hub().nodes().size()));
		assertEquals(String.valueOf(CameraStandIn.hub().nodes().size()), NewHomeMainPage.device_txt.getText().toString());
		assertEquals(String.valueOf(CameraStandIn.hub().rooms().size()),
				((TextView) home.findViewById(R.id.homemain_room_txt)).getText().toString());

		home.findViewById(R.id.homemain_camera_btn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		ListFragment cameras = (ListFragment) home.getFragmentManager().findFragmentById(R.id.homemain_fragment_place);
		ListAdapter adapter = cameras.getListView().getAdapter();
		assertEquals(2, adapter.getCount());
		// Screens opened after the camera list has shown stay open (ControlProcess).
		assertFalse(Robolectric.buildActivity(NewHomeNamePage.class).setup().get().isFinishing());
	}

	// A home whose control went offline lists no rooms; its room page still takes the drawer's taps.
	@Test
	public void theRoomPageOfAHomeWhoseControlWentOfflineShowsNoRooms() throws Exception {
		homes.setUp();
		NewHomeListPage page = Robolectric.buildActivity(NewHomeListPage.class).setup().get();
		NewHomeListPageTest.rows(page, Arrays.asList("Home | Home | Online", "Garage | Camera | Online"));
		CameraStandIn.camera("001002003").online = false;
		ListView list = (ListView) page.findViewById(R.id.home_list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		NewHomeMainPage home = Robolectric.buildActivity(NewHomeMainPage.class, shadowOf(page).getNextStartedActivity()).setup().get();
		until(() -> !ZwaveShareData.instance().progressBar.isShowing());

		ListView rooms = page(home, R.id.homemain_room_btn);
		// A second tap gives the page the whole screen.
		page(home, R.id.homemain_room_btn);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, rooms.getAdapter().getCount() - rooms.getFooterViewsCount());
		assertEquals(Arrays.asList(), crashes);
	}

	// A home added by Add home has no admin login; the hub refuses until it is given.
	@Test
	public void asksANewHomeForTheAdminLoginOnceAndShowsTheHubsDevicesRoomsAndScenes() throws Exception {
		NewHomeMainPage home = addAndOpenHome();
		login("admin", "wrong");
		press(CameraSettingsPagesTest.dialog(home, R.string.usernameerror), DialogInterface.BUTTON_POSITIVE);
		login("admin", "");

		Hub hub = CameraStandIn.hub();
		String nodes = String.valueOf(hub.nodes().size());
		until(() -> nodes.equals(NewHomeMainPage.device_txt.getText().toString()));
		assertEquals(String.valueOf(hub.rooms().size()), ((TextView) home.findViewById(R.id.homemain_room_txt)).getText().toString());
		assertEquals(String.valueOf(hub.scenes().size()), ((TextView) home.findViewById(R.id.homemain_scene_txt)).getText().toString());
		List<String> devices = new ArrayList<String>(), scenes = new ArrayList<String>();
		hub.nodes().forEach(n -> devices.add(n.name()));
		hub.scenes().forEach(c -> scenes.add(c.name()));
		assertEquals(devices, texts(page(home, R.id.homemain_device_btn), R.id.zwave_name));
		assertEquals(Arrays.asList("Living room", "Unassigned"), texts(page(home, R.id.homemain_room_btn), R.id.zwave_room_name));
		assertEquals(scenes, texts(page(home, R.id.homemain_scene_btn), R.id.zwave_scene_name));

		// A later open goes on with the login given: it was asked for twice, both in the first open.
		home.onBackPressed();
		home.findViewById(R.id.homemain_back_btn).performClick();
		HomesAndCamerasTest.back(list, home);
		new HomesAndCamerasTest().openHome(list, "Home | Home | Online");
		until(() -> nodes.equals(NewHomeMainPage.device_txt.getText().toString()));
		int asked = 0;
		for (Dialog d : ShadowDialog.getShownDialogs())
			asked += d.findViewById(R.id.username_edit) == null ? 0 : 1;
		assertEquals(2, asked);
		assertEquals(Arrays.asList(), crashes);
	}

	// The camera list in half the screen shows its own Add camera, not the title row's Add;
	// a second tap gives it the whole screen, where the title row shows instead.
	@Test
	public void theCameraListShowsEitherItsHalfScreenButtonsOrItsTitleRow() throws Exception {
		NewHomeMainPage home = addAndOpenHome();
		login("admin", "");
		until(() -> !ZwaveShareData.instance().progressBar.isShowing());
		View half = HomesAndCamerasTest.cameras(home).getView();
		assertTrue(half.findViewById(R.id.add_camera_half_screen).isShown());
		assertFalse(half.findViewById(R.id.add_bt).isShown());
		View full = HomesAndCamerasTest.cameras(home).getView();
		assertTrue(full.findViewById(R.id.add_bt).isShown());
		assertFalse(full.findViewById(R.id.add_camera_half_screen).isShown());
	}

	/** The schedule list that the camera page's schedule tab shows, once it has the camera's schedules. */
	static ScheduleingListPage schedules(NewCameraMainPage main, final int count) throws Exception {
		until(() -> {
			android.app.Fragment f = main.getFragmentManager().findFragmentById(R.id.fragment_place);
			return f instanceof ScheduleingListPage && ScheduleingListPage.ossd != null
					&& OtherSettingsscheduleingData.schedule_list != null && ((ScheduleingListPage) f).listAdapter.count == count;
		});
		return (ScheduleingListPage) main.getFragmentManager().findFragmentById(R.id.fragment_place);
	}

	/**
	 * A home's camera page, opened through the camera strip (CameraListActivity), with a schedule
	 * named "Night" added on its schedule tab: the page has started the schedule's editor.
	 */
	NewCameraMainPage nightScheduleAddedOnTheCameraPage() throws Exception {
		NewHomeMainPage home = addAndOpenHome();
		login("admin", "");
		until(() -> !ZwaveShareData.instance().progressBar.isShowing());
		home.findViewById(R.id.homemain_camera_btn).performLongClick();
		CameraListActivity strip = next(home, CameraListActivity.class);
		((LinearLayout) strip.findViewById(R.id.cam_strip)).getChildAt(0).performClick();
		NewCameraMainPage main = next(strip, NewCameraMainPage.class);
		main.findViewById(R.id.schedule_btn).performClick();
		schedules(main, 0);

		main.findViewById(R.id.add_schedule_btn).performClick();
		AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) name.findViewById(R.id.node_name)).setText("Night");
		press(name, DialogInterface.BUTTON_POSITIVE);
		// The page goes back (onBackPressed) to close the list; Robolectric's Activity only
		// finishes there, where a device first pops the fragment back stack.
		main.getFragmentManager().popBackStackImmediate();
		until(() -> shadowOf(main).peekNextStartedActivity() != null);
		return main;
	}

	// A home's camera opens its camera page through the camera strip (CameraListActivity).
	@Test
	public void scheduleAddedOnTheCameraPageOfAHomesCameraIsDisabledAndDeleted() throws Exception {
		NewCameraMainPage main = nightScheduleAddedOnTheCameraPage();
		ScheduleingEventSelete editor = next(main, ScheduleingEventSelete.class);
		editor.findViewById(R.id.schedule_event_day_rb).performClick();
		ZwaveSceneEveryDay day = next(editor, ZwaveSceneEveryDay.class);
		assertEquals("Done", ((TextView) day.findViewById(R.id.every_day_cencel)).getText().toString());
		day.findViewById(R.id.every_day_cencel).performClick();
		returnResult(editor, day);
		editor.findViewById(R.id.schedule_event_save).performClick();
		until(editor::isFinishing);
		returnResult(main, editor);

		ScheduleingListPage list = schedules(main, 1);
		ListView rows = list.getListView();
		list.listAdapter.getView(0, null, rows).findViewById(R.id.schedule_enable_disable_tb).performClick();
		until(() -> sentScheduleStatus() == 153);

		list.listAdapter.getView(0, null, rows).findViewById(R.id.schedule_remove_button).performClick();
		press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		until(() -> scheduleCount() == 0);
	}

	// The strip's picture of a camera added by ID opens that camera's live view, not the one opened last.
	@Test
	public void theStripsPictureOfACameraAddedByIdOpensItsLiveViewAndItsPlaybackItsCameraPage() throws Exception {
		NewHomeMainPage home = addAndOpenHome();
		login("admin", "");
		until(() -> !ZwaveShareData.instance().progressBar.isShowing());
		HomesAndCamerasTest.cameras(home).getView().findViewById(R.id.add_camera_half_screen).performClick();
		NewUseForItemlAddCamera how = HomesAndCamerasTest.open(home, NewUseForItemlAddCamera.class);
		how.findViewById(R.id.manual_button).performClick();
		IdPasswordSettings manual = HomesAndCamerasTest.open(how, IdPasswordSettings.class);
		HomesAndCamerasTest.enter(manual, "Porch", HomesAndCamerasTest.PORCH, "123456");
		HomesAndCamerasTest.back(how, manual);
		HomesAndCamerasTest.back(home, how);
		// The screens of the add path were opened by hand above; what the host still lists of them goes.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;

		home.findViewById(R.id.homemain_camera_btn).performLongClick();
		CameraListActivity strip = next(home, CameraListActivity.class);
		strip.cells.get(HomesAndCamerasTest.PORCH).camPic.performClick();
		LiveVideoActivity live = LiveViewTest.live(LiveViewTest.started(strip, LiveVideoActivity.class));
		assertEquals("Porch", LiveViewTest.text(live.findViewById(R.id.camname)));
		LiveViewTest.waitForPicture(live);
		assertEquals(HomesAndCamerasTest.PORCH, new String(LiveViewTest.tlv(CameraStandIn.lastRequest(0x03), 0x02)).trim());

		live.findViewById(R.id.goto_sd_playback).performClick();
		until(() -> shadowOf(live).peekNextStartedActivity() != null);
		NewCameraMainPage main = next(live, NewCameraMainPage.class);
		assertEquals("Porch", LiveViewTest.text(main.findViewById(R.id.home_txt)));
	}

	/** The schedules in the last schedule table sent to the control: their count, and the first one's status. */
	static int scheduleCount() {
		byte[] f9 = scheduleTable();
		return f9 == null ? -1 : java.nio.ByteBuffer.wrap(f9, 4, 4).getInt();
	}

	static int sentScheduleStatus() {
		byte[] f9 = scheduleTable();
		return f9 == null || f9.length < 8 + 32 ? -1 : f9[8 + 4] & 0xFF;
	}

	static byte[] scheduleTable() {
		byte[] p = CameraStandIn.lastRequest(0xFD);
		if (p == null)
			return null;
		byte[] table = null;
		boolean set = false;
		for (int i = 7; i + 4 <= p.length; ) {
			int tag = (p[i] & 0xFF) << 8 | (p[i + 1] & 0xFF), len = (p[i + 2] & 0xFF) << 8 | (p[i + 3] & 0xFF);
			set |= tag == 0x100;
			if (tag == 0xF9)
				table = java.util.Arrays.copyOfRange(p, i + 4, i + 4 + len);
			i += 4 + len;
		}
		return set ? table : null;
	}

	// A schedule deleted while its camera is offline leaves no row behind that the list
	// still counts; drawing the rows again must not run past the schedules left.
	@Test
	public void aScheduleDeletedWhileTheCameraIsOfflineLeavesNoRowToDraw() throws Exception {
		NewCameraMainPage main = nightScheduleAddedOnTheCameraPage();
		ScheduleingEventSelete editor = next(main, ScheduleingEventSelete.class);
		editor.findViewById(R.id.schedule_event_save).performClick();
		until(editor::isFinishing);
		returnResult(main, editor);
		ScheduleingListPage list = schedules(main, 1);
		ListView rows = list.getListView();

		CameraStandIn.camera(list.cd.camId).online = false;
		list.listAdapter.getView(0, null, rows).findViewById(R.id.schedule_remove_button).performClick();
		press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		press(CameraSettingsPagesTest.dialog(main, R.string.lvideo_camera_offline), DialogInterface.BUTTON_POSITIVE);
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			rows.getAdapter().getView(i, null, rows);
		assertEquals(0, rows.getAdapter().getCount());
	}
}
