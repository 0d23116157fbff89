/*
 * Robolectric tests of the app's Dropbox playback. setUp starts DropboxStandIn on a temporary
 * folder and writes three clips, as SQLite recording databases, under one camera's folder. openDay
 * uses PlaybackTest's helpers to go from the playback choice through sign-in, the account list,
 * the camera list and the calendar to one day's clips. signIn completes the web sign-in by
 * fetching the authorize page without following its redirect and handing the Location to the login
 * WebView's client. The tests then play, download, cancel, delete, cover lost clips, and cover the
 * cloud-recording sign-in of a scene.
 */
package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.TextureView;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenex.utility.PlaybackDownloadDBHelper;
import com.syrerix.CalendarAdapter;
import com.syrerix.MFCalendarView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextureView;

import standin.CameraStandIn;
import standin.dropbox.DropboxStandIn;

/**
 * Dropbox playback from the home's playback choice against the Dropbox stand-in, whose folder
 * holds a camera's clips (recording databases, as the camera uploads them), and the libGSSc
 * stand-in, which plays them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlaybackTest.ShadowThreadSleep.class, DropBoxTest.ShadowDrawnTextureView.class})
public class DropBoxTest {
	/**
	 * As on a phone, where the window draws a video view as soon as it is shown, long before a
	 * clip arrives: the view has its surface.
	 */
	@Implements(TextureView.class)
	public static class ShadowDrawnTextureView extends ShadowTextureView {
		/**
		 * Created on first request and kept, so every later call returns the same surface.
		 */
		SurfaceTexture surface;

		@Implementation
		protected SurfaceTexture getSurfaceTexture() {
			if (surface == null)
				surface = new SurfaceTexture(0);
			return surface;
		}
	}

	// Clips are written under this path in the folder root, and tests delete files from it
	// directly to act as changes made elsewhere.
	static final String CAMERA = "/IPCamRecordFiles/Recording/N@000000001-001002004";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	// The PlaybackTest instance is set up only inside openDay or a test, so its engine exists only
	// in tests that opened the app.
	DropboxStandIn dropbox;
	PlaybackTest playback = new PlaybackTest();
	/** The days of the camera's clips, as its calendar marks them. */
	List<String> days = new ArrayList<String>(Arrays.asList("2024-01-05", "2024-01-06"));

	@Before
	public void setUp() throws Exception {
		dropbox = DropboxStandIn.start(folder.getRoot());
		// The folder name is the clip's day and the file name its start time; two clips share the
		// first day.
		clip("20240105/083000.crf");
		clip("20240105/123045.crf");
		clip("20240106/101010.crf");
	}

	@After
	public void tearDown() throws Exception {
		// Only tests that set up playback have an engine to stop.
		if (playback.engine != null)
			playback.tearDown();
		// The server is stopped last, after playback, and stopping it again does no harm in tests
		// that already stopped it.
		dropbox.stop();
	}

	/** A clip of one second in the camera's Dropbox folder: its frames in a recording database. */
	void clip(String name) throws Exception {
		// CAMERA begins with a slash, yet File(parent, child) still resolves it inside the
		// temporary folder.
		File f = new File(folder.getRoot(), CAMERA + "/" + name);
		f.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
		db.execSQL("CREATE TABLE Recording (ID INTEGER PRIMARY KEY AUTOINCREMENT, IsVideo INTEGER NOT NULL, PtsTimeMs INTEGER NOT NULL, "
				+ "Data Blob NOT NULL, isKeyFrame INTEGER NOT NULL, DataLen INTEGER NOT NULL, FrameNo INTEGER)");
		// Eleven frames, numbered 0 to 10, have timestamps from 0 to 1000 ms in steps of 100. Only
		// frames 0 and 10 are keyframes, since i % 10 is 0 for them alone.
		for (int i = 0; i <= 10; i++) {
			byte[] frame = standin.H264.frame(i);
			db.execSQL("INSERT INTO Recording (IsVideo, PtsTimeMs, Data, isKeyFrame, DataLen, FrameNo) VALUES (1, ?, ?, ?, ?, ?)",
					new Object[] {i * 100, frame, i % 10 == 0 ? 1 : 0, frame.length, i});
		}
		db.close();
	}

	static void until(Callable<Boolean> condition) throws Exception {
		PlaybackTest.until(condition);
	}

	static List<String> texts(ListView list, int id) {
		return PlaybackTest.texts(list, id);
	}

	static void clickPositive() {
		// Takes whatever dialog is latest, so callers must have just caused the one they mean to
		// confirm.
		Dialog d = ShadowDialog.getLatestDialog();
		((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs what the button posted before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** From the playback choice: Dropbox, signed in on the service, the camera, the day's clips. */
	DropBoxFileList openDay(String day) throws Exception {
		// Runs only when a test needs playback, which opens the home and the playback choice.
		playback.setUp();
		SeleteForePlaybackFunction menu = playback.playbackMenu();
		menu.findViewById(R.id.dropbox_layout).performClick();
		DropBoxStart start = playback.next(menu, DropBoxStart.class);
		// This button starts DropBoxLogin for a result, which signIn completes.
		start.findViewById(R.id.c_button).performClick();
		signIn(start);
		final ListView accounts = (ListView) start.findViewById(R.id.drop_list);
		// The single account row shows the user name that DropboxStandIn returns.
		until(() -> texts(accounts, R.id.userName).equals(Arrays.asList("Stand-in User")));
		accounts.getChildAt(0).performClick();

		final DropBoxFolderList cameras = playback.next(start, DropBoxFolderList.class);
		// The camera list shows the camera's id as read from the folder name.
		until(() -> texts(cameras.getListView(), R.id.camera_name).equals(Arrays.asList("001002004")));
		cameras.getListView().getChildAt(0).performClick();

		final CalendarDropBoxPlayback calendar = playback.next(cameras, CalendarDropBoxPlayback.class);
		// One second of looper time lets the calendar load and mark the clip days.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		MFCalendarView cv = (MFCalendarView) calendar.findViewById(R.id.calenderview);
		assertEquals(days, cv.calendaradapter.dbStringList);
		GridView grid = PlaybackTest.find(cv, GridView.class);
		// The index of the day's string in the calendar's day list is its cell in the grid.
		int day_position = CalendarAdapter.dayString.indexOf(day);
		grid.performItemClick(grid.getChildAt(day_position), day_position, day_position);

		return playback.next(calendar, DropBoxFileList.class);
	}

	/**
	 * DropBoxLogin as its WebView would go: the sign-in page it loads, whose redirect back to
	 * localhost it is handed; its result goes back to the screen that opened it.
	 */
	void signIn(Activity from) throws Exception {
		// peek keeps the started intent for the request code and the result below; the next line
		// then removes it, so later next calls see only what follows.
		Intent loginIntent = shadowOf(from).peekNextStartedActivityForResult().intent;
		assertEquals(DropBoxLogin.class.getName(), loginIntent.getComponent().getClassName());
		shadowOf(from).getNextStartedActivity();
		DropBoxLogin login = Robolectric.buildActivity(DropBoxLogin.class, loginIntent).setup().get();
		WebView web = (WebView) login.findViewById(R.id.dropbox_webview);
		String page = shadowOf(web).getLastLoadedUrl();
		// The sign-in page must be DropboxStandIn's authorize address carrying the app's client
		// id.
		assertTrue(page, page.startsWith(dropbox.url() + "/oauth2/authorize?client_id=YOUR_APP_KEY&"));
		HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
		// The redirect is not followed, so its Location, which carries the code and state, can be
		// handed to the WebView client as the browser would show it.
		c.setInstanceFollowRedirects(false);
		shadowOf(web).getWebViewClient().onPageStarted(web, c.getHeaderField("Location"), null);
		assertTrue(login.isFinishing());
		// The login result goes back to the screen that opened it, which then lists the account.
		shadowOf(from).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
	}

	@Test
	public void playsAClipToItsEndAndDownloadsIt() throws Exception {
		final DropBoxFileList files = openDay("2024-01-05");
		// The day's two clips appear by start time, in order.
		until(() -> texts(files.getListView(), R.id.time).equals(Arrays.asList("08:30:00", "12:30:45")));

		// Held in landscape as the clip opens: portrait until its picture is drawn, then free to turn.
		RuntimeEnvironment.setQualifiers("+land");
		files.getListView().getChildAt(0).findViewById(R.id.time).performClick();
		final DropBoxPlayVideoActivity player = playback.next(files, DropBoxPlayVideoActivity.class);
		// The player holds portrait while no picture has been drawn, even with the device turned.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
		until(() -> player.dropboxPlayer.getVideoResolution() != null && player.dropboxPlayer.videoKbs > 0);
		// The size comes from the recorded frames: 320 by 240.
		assertEquals("320 x 240", player.dropboxPlayer.getVideoResolution().width + " x " + player.dropboxPlayer.getVideoResolution().height);
		// Once the picture is drawn the orientation is left free again.
		until(() -> player.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		RuntimeEnvironment.setQualifiers("+port");
		playback.controller(player).configurationChange();
		// fileIsFinish is set when the last frame of the one-second clip has played.
		until(() -> player.fileIsFinish);
		playback.backTo(files);

		// remove switches the list to picking clips, so tapping a row opens the popup with the
		// download button.
		files.findViewById(R.id.remove).performClick();
		files.getListView().getChildAt(0).findViewById(R.id.time).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.download_btn).performClick();
		final AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
		// The progress dialog's file name line shows the finish string once the clip is saved.
		until(() -> files.getString(R.string.download_status_finish).equals(((TextView) progress.findViewById(R.id.filename)).getText().toString()));
		// The app's process ends with the test: the downloader's shared database closes.
		PlaybackDownloadDBHelper.getDatabase(files, "Recording", null).close();
		// The app keeps a download with the recordings of the home's camera, named by its start.
		long start = new SimpleDateFormat("yyyyMMdd/HHmmss").parse("20240105/083000").getTime() / 1000;
		assertTrue(new File(RuntimeEnvironment.getApplication().getFileStreamPath(NewHomeMainPage.cd.camId), start + "_Recording.db").length() > 0);
	}

	@Test
	public void aClipThatCantBeFetchedEndsItsPlayWithTheDialog() throws Exception {
		final DropBoxFileList files = openDay("2024-01-05");
		until(() -> texts(files.getListView(), R.id.time).equals(Arrays.asList("08:30:00", "12:30:45")));

		// A clip deleted from Dropbox elsewhere after the day's clips were listed.
		new File(folder.getRoot(), CAMERA + "/20240105/123045.crf").delete();
		// Row 1 is the second clip, whose file has just been removed, so fetching it fails.
		files.getListView().getChildAt(1).findViewById(R.id.time).performClick();
		final DropBoxPlayVideoActivity gone = playback.next(files, DropBoxPlayVideoActivity.class);
		until(() -> ShadowDialog.getLatestDialog().isShowing()
				&& HomesAndCamerasTest.message(ShadowDialog.getLatestDialog()).equals(gone.getString(R.string.download_status_failed)));
		// The progress dialog is gone by the time the failure dialog shows.
		assertFalse(gone.custom_dialog.isShowing());
		clickPositive();
		assertTrue(gone.isFinishing());
		playback.backTo(files);

		// The connection to Dropbox is lost after the day's clips were listed.
		dropbox.stop();
		// With the server stopped, any fetch fails the same way.
		files.getListView().getChildAt(0).findViewById(R.id.time).performClick();
		final DropBoxPlayVideoActivity player = playback.next(files, DropBoxPlayVideoActivity.class);
		until(() -> ShadowDialog.getLatestDialog().isShowing()
				&& HomesAndCamerasTest.message(ShadowDialog.getLatestDialog()).equals(player.getString(R.string.download_status_failed)));
		assertFalse(player.custom_dialog.isShowing());
		clickPositive();
		assertTrue(player.isFinishing());
	}

	@Test
	public void aDownloadOfTwoClipsCancelledAfterTheFirstFetchesNoMore() throws Exception {
		final DropBoxFileList files = openDay("2024-01-05");
		until(() -> texts(files.getListView(), R.id.time).equals(Arrays.asList("08:30:00", "12:30:45")));
		// remove, and an idle for its posts, come before rows can be picked.
		files.findViewById(R.id.remove).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		files.getListView().getChildAt(0).findViewById(R.id.time).performClick();
		// Both clips are picked, so one download fetches them in turn.
		files.getListView().getChildAt(1).findViewById(R.id.time).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.download_btn).performClick();
		final AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd/HHmmss");
		File local = RuntimeEnvironment.getApplication().getFileStreamPath(NewHomeMainPage.cd.camId);
		final File first = new File(local, f.parse("20240105/083000").getTime() / 1000 + "_Recording.db");
		final File second = new File(local, f.parse("20240105/123045").getTime() / 1000 + "_Recording.db");
		// The fetched copy is kept here until its frames have been moved into the local database.
		final File fetched = new File(android.os.Environment.getExternalStorageDirectory(), "dropbox_temp.crf");
		// The first clip kept and its fetched copy gone, the next is due half a second later: the user cancels.
		until(() -> first.length() > 0 && !fetched.exists());
		Thread.sleep(200);
		progress.findViewById(R.id.cancel_btn).performClick();
		final long end = System.currentTimeMillis() + 5000;
		// The wait ends either when the second file appears or after five seconds, and the assert
		// below tells which.
		until(() -> second.exists() || System.currentTimeMillis() >= end);
		// Closing the shared database ends the downloader's hold on it before the file check.
		PlaybackDownloadDBHelper.getDatabase(files, "Recording", null).close();
		assertFalse(second.exists());
	}

	@Test
	public void listsACamerasClipsByDateAndDeletesOne() throws Exception {
		// Clips on forty days more, from late November on: more days than a camera's row of forty holds.
		SimpleDateFormat folder_name = new SimpleDateFormat("yyyyMMdd"), shown = new SimpleDateFormat("yyyy-MM-dd");
		Calendar day = new GregorianCalendar(2023, Calendar.NOVEMBER, 22);
		// Each earlier day is inserted at index i, so the days stay in ascending order ahead of
		// the two clip days.
		for (int i = 0; i < 40; i++) {
			clip(folder_name.format(day.getTime()) + "/120000.crf");
			days.add(i, shown.format(day.getTime()));
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		final DropBoxFileList files = openDay("2024-01-05");
		until(() -> texts(files.getListView(), R.id.time).equals(Arrays.asList("08:30:00", "12:30:45")));

		files.findViewById(R.id.remove).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Row 1 is the later clip; the popup's delete button and its confirmation remove it from
		// the server.
		files.getListView().getChildAt(1).findViewById(R.id.time).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.del_btn).performClick();
		clickPositive();
		until(() -> texts(files.getListView(), R.id.time).equals(Arrays.asList("08:30:00")));
		// The deletion reaches the file in the folder, not only the list.
		assertFalse(new File(folder.getRoot(), CAMERA + "/20240105/123045.crf").exists());
	}

	@Test
	public void cloudRecordingActionOfASceneSignsInAndSendsTheTokenToTheCamera() throws Exception {
		ZwaveScenePartsTest scenes = new ZwaveScenePartsTest();
		// The scene tests set up their own app state, which includes the control id used below.
		scenes.setUp();
		ZwaveSceneIfThenWhen editor = scenes.openScene();
		// Adds the cloud-recording action; its row's button at index 2 asks for a confirmation
		// that opens the cloud page.
		ZwaveScenePartsTest.addAction(editor, 4, R.string.schedule_nas_cloud);
		ZwaveScenePartsTest.rowButton(editor, R.id.sv2, 2).performClick();
		clickPositive();

		Intent toCloud = shadowOf(editor).getNextStartedActivity();
		assertEquals(OtherSettingsscheduleNasCloud.class.getName(), toCloud.getComponent().getClassName());
		final OtherSettingsscheduleNasCloud page = Robolectric.buildActivity(OtherSettingsscheduleNasCloud.class, toCloud).setup().get();
		until(() -> page.is_init_finish);
		page.findViewById(R.id.log_in_or_out_button).performClick();
		// The cloud page starts the same login, so signIn completes it and returns to this page.
		signIn(page);
		// The token lands on the control under 0xF0 once the page has sent it.
		until(() -> !"".equals(CameraStandIn.camera("001002003").textSetting(0xF0)));

		HttpURLConnection c = (HttpURLConnection) new URL(dropbox.url() + "/2/users/get_space_usage").openConnection();
		c.setRequestMethod("POST");
		// DropboxStandIn answers 200 only to a token it issued, which proves the control got a
		// usable one.
		c.setRequestProperty("Authorization", "Bearer " + CameraStandIn.camera("001002003").textSetting(0xF0));
		assertEquals(200, c.getResponseCode());
		// Runs only when every check above has passed.
		scenes.tearDown();
	}

	@Test
	public void signsInWhenTheRedirectListsTheCodeFirst() throws Exception {
		playback.setUp();
		SeleteForePlaybackFunction menu = playback.playbackMenu();
		menu.findViewById(R.id.dropbox_layout).performClick();
		DropBoxStart start = playback.next(menu, DropBoxStart.class);
		start.findViewById(R.id.c_button).performClick();

		// As Dropbox itself redirects: the code before the state.
		Intent loginIntent = shadowOf(start).getNextStartedActivity();
		DropBoxLogin login = Robolectric.buildActivity(DropBoxLogin.class, loginIntent).setup().get();
		WebView web = (WebView) login.findViewById(R.id.dropbox_webview);
		HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		c.setInstanceFollowRedirects(false);
		Uri redirect = Uri.parse(c.getHeaderField("Location"));
		// The query is rebuilt with the code ahead of the state; the login must read each
		// parameter by name, not by position.
		String codeFirst = "http://localhost?code=" + redirect.getQueryParameter("code") + "&state=" + redirect.getQueryParameter("state");
		shadowOf(web).getWebViewClient().onPageStarted(web, codeFirst, null);
		assertTrue(login.isFinishing());
		shadowOf(start).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		final ListView accounts = (ListView) start.findViewById(R.id.drop_list);
		// Listing the account shows that sign-in completed with the parameters in this order.
		until(() -> texts(accounts, R.id.userName).equals(Arrays.asList("Stand-in User")));
	}
}
