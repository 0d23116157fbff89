package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cydenex.utility.ClearableTransparentEditText;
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
import org.robolectric.util.ReflectionHelpers;

import standin.CameraStandIn;

/**
 * Adding, editing and removing homes and cameras, and the app information, from the home list
 * through the app's own screens, with the camera stand-in answering on 127.0.0.1:6037/6038.
 */
@RunWith(RobolectricTestRunner.class)
public class HomesAndCamerasTest {
	static final String HUB = "001002003", PORCH = "001002004", GARAGE = "001002005";

	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		CameraStandIn.reset();
		ZwaveShareData.shareData_Instance = null;
		SplashScreen.run_splash = true;
		NewHomeListPage.skip_check_network = false;
		NewHomeListPage.openCamListDB(context);
	}

	@After
	public void tearDown() throws InterruptedException {
		NewHomeListPage.end_6038_thread = true;
		if (NewHomeListPage.listener_6038 != null)
			NewHomeListPage.listener_6038.join(3000);
	}

	void add(String camId, String homeId, String name) {
		CameraData cd = new CameraData();
		cd.camId = camId;
		cd.homeId = homeId;
		cd.name = name;
		cd.password = "123456";
		cd.save_account = "admin";
		cd.save_password = "";
		ZwaveShareData.instance().addCamera2DB(context, cd);
	}

	/** Runs the main looper until the condition holds (replies come on other threads). */
	static void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
		for (int i = 0; i < seconds * 20 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue("timed out", condition.call());
	}

	/** Opens the screen that the caller started for a result, as the system would. */
	static <T extends Activity> T open(Activity caller, Class<T> screen) {
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started.intent).setup().get();
	}

	/** Hands the result of a screen that has finished back to the one that opened it. */
	static void back(Activity caller, Activity screen) {
		assertTrue(screen.isFinishing());
		shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	static void type(Activity screen, int id, String text) {
		ClearableTransparentEditText field = (ClearableTransparentEditText) screen.findViewById(id);
		field.editText.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		field.setText(text);
	}

	/** Presses OK on the dialog shown last. */
	static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The messages what that wait on the main looper for handler. */
	static int queued(Handler handler, int what) {
		MessageQueue queue = Looper.getMainLooper().getQueue();
		int n = 0;
		synchronized (queue) {
			for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next"))
				if (m.getTarget() == handler && m.what == what)
					n++;
		}
		return n;
	}

	static String message(Dialog dialog) {
		TextView message = (TextView) dialog.findViewById(android.R.id.message);
		return message == null ? "" : message.getText().toString();
	}

	/** The camera IDs in the app's database. */
	static List<String> stored() {
		List<String> ids = new ArrayList<String>();
		for (CameraData cd : loaded())
			ids.add(cd.camId);
		return ids;
	}

	static List<CameraData> loaded() {
		NewHomeListPage.loadCamListFromDB2Array(RuntimeEnvironment.getApplication());
		return ZwaveShareData.instance().camDataArrayList;
	}

	/** Fills in name, ID and password on IdPasswordSettings(Custom) and presses OK. */
	static void enter(Activity screen, String name, String camId, String password) {
		type(screen, R.id.cameraName_editText, name);
		type(screen, R.id.camId_editText, camId);
		type(screen, R.id.password_editText, password);
		screen.findViewById(R.id.ok_idPasswd).performClick();
	}

	/** Opens the first home once the home list shows these rows. */
	NewHomeMainPage openHome(NewHomeListPage homes, String... rows) throws Exception {
		NewHomeListPageTest.rows(homes, Arrays.asList(rows));
		ListView list = (ListView) homes.findViewById(R.id.home_list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent opened = shadowOf(homes).getNextStartedActivity();
		return Robolectric.buildActivity(NewHomeMainPage.class, opened).setup().get();
	}

	static ListFragment cameras(NewHomeMainPage home) {
		home.findViewById(R.id.homemain_camera_btn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return (ListFragment) home.getFragmentManager().findFragmentById(R.id.homemain_fragment_place);
	}

	static List<String> names(ListFragment cameras) {
		ListView list = cameras.getListView();
		ListAdapter adapter = list.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.camName)).getText().toString());
		return names;
	}

	static View row(ListFragment cameras, String name) {
		ListView list = cameras.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.camName)).getText().toString()))
				return row;
		}
		throw new AssertionError(name + " not listed");
	}

	/** Names a new home "Home" and enters the hub as its control on the manual page. */
	static NewHomeNamePage addHome(NewHomeListPage homes) {
		homes.findViewById(R.id.home_add_home_btn).performClick();
		NewHomeNamePage name = open(homes, NewHomeNamePage.class);
		((ClearableTransparentEditText) name.findViewById(R.id.home_name_et)).setText("Home");
		name.findViewById(R.id.ok_bt).performClick();
		NewUseForItemlAddCamera how = open(name, NewUseForItemlAddCamera.class);
		how.findViewById(R.id.manual_button).performClick();
		IdPasswordSettings manual = open(how, IdPasswordSettings.class);
		assertEquals("Home", ((ClearableTransparentEditText) manual.findViewById(R.id.cameraName_editText)).getText());
		type(manual, R.id.camId_editText, HUB);
		type(manual, R.id.password_editText, "123456");
		manual.findViewById(R.id.ok_idPasswd).performClick();
		back(how, manual);
		back(name, how);
		return name;
	}

	@Test
	public void addsAHomeOnceItsControlIsOnlineWithZwave() throws Exception {
		NewHomeListPage homes = Robolectric.buildActivity(NewHomeListPage.class).setup().get();
		NewHomeNamePage name = addHome(homes);

		waitFor(name::isFinishing, 30);
		assertEquals(Activity.RESULT_OK, shadowOf(name).getResultCode());
		back(homes, name);
		List<String> expected = Arrays.asList("Home | Home | Online");
		assertEquals(expected, NewHomeListPageTest.rows(homes, expected));
		assertEquals(Arrays.asList(HUB), stored());
	}

	// A control that doesn't come online is not kept.
	@Test
	public void refusesAHomeWhoseControlStaysOffline() throws Exception {
		CameraStandIn.camera(HUB).online = false;
		NewHomeNamePage name = addHome(Robolectric.buildActivity(NewHomeListPage.class).setup().get());

		// Out of checks, the page reports it once and stops checking, though the screen has not
		// shown the report yet.
		for (int i = 0; i < 40 * 20 && name.checkCameraCount > 0; i++)
			Thread.sleep(50);
		Thread.sleep(100);
		assertEquals(1, queued(name.mHandler, 1));
		String problem = name.getString(R.string.this_control_have_problem);
		waitFor(() -> message(ShadowDialog.getLatestDialog()).equals(problem), 40);
		assertFalse(name.isFinishing());
		assertEquals(Arrays.asList(), stored());
	}

	@Test
	public void addsACameraToAHomeFromItsCameraList() throws Exception {
		add(HUB, HUB, "Home");
		NewHomeMainPage home = openHome(Robolectric.buildActivity(NewHomeListPage.class).setup().get(), "Home | Home | Online");
		ListFragment cameras = cameras(home);
		assertEquals(Arrays.asList("Home"), names(cameras));

		cameras.getView().findViewById(R.id.add_camera_half_screen).performClick();
		NewUseForItemlAddCamera how = open(home, NewUseForItemlAddCamera.class);
		how.findViewById(R.id.manual_button).performClick();
		IdPasswordSettings manual = open(how, IdPasswordSettings.class);
		ToggleButton saveAdmin = (ToggleButton) manual.findViewById(R.id.sava_admin_account_tb);
		assertTrue(saveAdmin.isChecked());
		assertEquals("On", saveAdmin.getText().toString());
		// Its label stands level with it, not above or below it where it could name another toggle.
		View label = manual.findViewById(R.id.sava_admin_account);
		int[] at = new int[2], toggleAt = new int[2];
		label.getLocationInWindow(at);
		saveAdmin.getLocationInWindow(toggleAt);
		int middle = at[1] + label.getHeight() / 2;
		assertTrue(label.isShown() && middle > toggleAt[1] && middle < toggleAt[1] + saveAdmin.getHeight());
		enter(manual, "Porch", PORCH, "123456");
		back(how, manual);
		back(home, how);

		assertEquals(Arrays.asList("Home", "Porch"), names(cameras));
		assertEquals("2", NewHomeMainPage.camera_txt.getText().toString());
		assertEquals(HUB, loaded().get(1).homeId);

		// Its event history, with the save-admin toggle left as it came: one admin login, then its event.
		home.findViewById(R.id.homemain_playback_btn).performClick();
		SeleteForePlaybackFunction menu = open(home, SeleteForePlaybackFunction.class);
		menu.findViewById(R.id.event_layout).performClick();
		EventLogInfoList logs = open(menu, EventLogInfoList.class);
		ListView list = (ListView) logs.findViewById(android.R.id.list);
		shadowOf(list).populateItems();
		assertEquals(Arrays.asList("Home", "Porch"), PlaybackTest.texts(list, R.id.camera_name));
		list.getChildAt(1).performClick();
		ZwaveLogEvent log = open(logs, ZwaveLogEvent.class);
		NewHomeMainPageTest.login("admin", "");
		ListView events = (ListView) log.findViewById(android.R.id.list);
		waitFor(() -> {
			shadowOf(events).populateItems();
			return events.getChildCount() == 1;
		}, 30);
		int logins = 0;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.findViewById(R.id.username_edit) != null)
				logins++;
		assertEquals(1, logins);
	}

	// With is_Custom_Add_Cam on, the home list's add-camera button opens the custom wizard.
	@Test
	public void addsACameraOfItsOwnThroughTheCustomWizard() throws Exception {
		NewHomeListPage homes = Robolectric.buildActivity(NewHomeListPage.class).setup().get();
		homes.findViewById(R.id.home_add_camera_btn).performClick();
		NewUseForItemlAddCameraCustom wizard = open(homes, NewUseForItemlAddCameraCustom.class);
		wizard.view1.findViewById(R.id.layout_model1).performClick();
		wizard.view2.findViewById(R.id.wired_layout).performClick();
		wizard.view3.findViewById(R.id.wired_connect).performClick();
		IdPasswordSettingsCustom manual = open(wizard, IdPasswordSettingsCustom.class);
		enter(manual, "Hall", HUB, "123456");

		waitFor(manual::isFinishing, 30);
		back(wizard, manual);
		back(homes, wizard);
		List<String> expected = Arrays.asList("Hall | Home | Online");
		assertEquals(expected, NewHomeListPageTest.rows(homes, expected));
		assertEquals(Arrays.asList(HUB), stored());
	}

	@Test
	public void removesACameraThenDeletesTheHome() throws Exception {
		add(HUB, HUB, "Home");
		add(PORCH, HUB, "Porch");
		add(GARAGE, GARAGE, "Garage");
		NewHomeListPage homes = Robolectric.buildActivity(NewHomeListPage.class).setup().get();
		NewHomeMainPage home = openHome(homes, "Home | Home | Online", "Garage | Camera | Online");
		ListFragment cameras = cameras(home);

		cameras.getView().findViewById(R.id.remove_camera_half_screen).performClick();
		row(cameras, "Porch").findViewById(R.id.ic_forward).performClick();
		confirm();
		assertEquals(Arrays.asList("Home"), names(cameras));
		assertEquals("1", NewHomeMainPage.camera_txt.getText().toString());
		assertEquals(Arrays.asList(HUB, GARAGE), stored());

		home.finish();
		ListView list = (ListView) homes.findViewById(R.id.home_list);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		confirm();
		List<String> expected = Arrays.asList("Garage | Camera | Online");
		assertEquals(expected, NewHomeListPageTest.rows(homes, expected));
		assertEquals(Arrays.asList(GARAGE), stored());
	}

	@Test
	public void renamesACameraOfAHome() throws Exception {
		add(HUB, HUB, "Home");
		add(PORCH, HUB, "Porch");
		ListFragment cameras = cameras(openHome(Robolectric.buildActivity(NewHomeListPage.class).setup().get(), "Home | Home | Online"));
		NewHomeMainPage home = (NewHomeMainPage) cameras.getActivity();

		row(cameras, "Porch").findViewById(R.id.camName).performClick();
		NewHomeCameraInfo info = open(home, NewHomeCameraInfo.class);
		assertEquals(PORCH, ((ClearableTransparentEditText) info.findViewById(R.id.camId_editText)).getText());
		// The camera's sound alarm pushed to the phone, from its push page.
		info.findViewById(R.id.push_bt).performClick();
		final PushNotification push = open(info, PushNotification.class);
		waitFor(() -> push.psi != null, 30);
		push.p_sound_tb.performClick();
		push.findViewById(R.id.push_update).performClick();
		waitFor(push::isFinishing, 30);
		back(info, push);
		type(info, R.id.cameraName_editText, "Front door");
		info.findViewById(R.id.update_btn).performClick();
		back(home, info);

		assertEquals(Arrays.asList("Home", "Front door"), names(cameras));
		assertEquals("Front door", loaded().get(1).name);
		// The new name goes to the push server with the camera's admin account and password.
		waitFor(() -> CameraStandIn.lastRequest(0xA6) != null, 40);
		String sent = new String(CameraStandIn.lastRequest(0xA6), "ISO-8859-1");
		assertTrue(sent.contains("\0\u00B0\0\u000BFront door\0"));
		assertTrue(sent.contains("\0\u000E\0\u0006admin\0\0\u000F\0\u0001\0"));
	}

	@Test
	public void renamesAHomeFromItsControlSettings() throws Exception {
		add(HUB, HUB, "Home");
		add(GARAGE, GARAGE, "Garage");
		NewHomeListPage homes = Robolectric.buildActivity(NewHomeListPage.class).setup().get();
		NewHomeMainPage home = openHome(homes, "Home | Home | Online", "Garage | Camera | Online");

		home.findViewById(R.id.homemain_settings_btn).performClick();
		NewHomeControlInfo info = open(home, NewHomeControlInfo.class);
		// Another home's name is refused, and nothing changes.
		type(info, R.id.home_name_et, "garage");
		info.findViewById(R.id.update_btn).performClick();
		assertEquals(info.getString(R.string.home_name_can_not_be_the_same), message(ShadowDialog.getLatestDialog()));
		assertEquals("Home", NewHomeMainPage.cd.name);

		type(info, R.id.home_name_et, "Cottage");
		info.findViewById(R.id.update_btn).performClick();
		waitFor(info::isFinishing, 5);
		back(home, info);
		assertEquals("Cottage", ((TextView) home.findViewById(R.id.homemain_name)).getText().toString());
		home.finish();
		List<String> expected = Arrays.asList("Cottage | Home | Online", "Garage | Camera | Online");
		assertEquals(expected, NewHomeListPageTest.rows(homes, expected));
		assertEquals("Cottage", loaded().get(0).name);
	}

	@Test
	public void showsTheAppVersionAndOpensItsGuides() throws Exception {
		NewHomeListPage homes = Robolectric.buildActivity(NewHomeListPage.class).setup().get();
		homes.findViewById(R.id.home_info_btn).performClick();
		Information info = open(homes, Information.class);
		assertEquals("1.2.1", ((TextView) info.findViewById(R.id.version_number)).getText().toString());

		info.findViewById(R.id.help_txt).performClick();
		Intent help = shadowOf(info).getNextStartedActivity();
		assertEquals(HelpforLorex.class.getName(), help.getComponent().getClassName());
		assertFalse(Robolectric.buildActivity(HelpforLorex.class, help).setup().get().isFinishing());
		info.findViewById(R.id.guide_of_alexa_setup_txt).performClick();
		Intent alexa = shadowOf(info).getNextStartedActivity();
		assertEquals(HelpforAlexa.class.getName(), alexa.getComponent().getClassName());
		assertFalse(Robolectric.buildActivity(HelpforAlexa.class, alexa).setup().get().isFinishing());
	}
}
