package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.TrackBox;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.cydenex.GSSc.NativeGSSc;
import com.syrerix.CalendarAdapter;
import com.syrerix.MFCalendarView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

import standin.CameraStandIn;

/** Playback from the home's playback menu against the camera stand-in and the libGSSc stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaybackTest.ShadowThreadSleep.class)
public class PlaybackTest {
	/**
	 * As on Android, a thread that waits with SystemClock.sleep only waits. The players and the
	 * downloader poll with it from their own threads, and Robolectric's version moves the paused
	 * clock on by every wait instead, so the screens' timers would fire early.
	 */
	@Implements(value = SystemClock.class, isInAndroidSdk = false)
	public static class ShadowThreadSleep extends ShadowPausedSystemClock {
		@Implementation
		protected static void sleep(long millis) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				ShadowPausedSystemClock.sleep(millis);
				return;
			}
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	NewHomeListPageTest homes = new NewHomeListPageTest();
	Thread engine;
	/** The screens opened, in order, and those that have been stopped. */
	List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();
	List<Activity> stopped = new ArrayList<Activity>();

	@Before
	public void setUp() throws Exception {
		homes.setUp();
		// As SplashScreen does: the native engine runs on its own thread; the screens wait for it.
		engine = new Thread() {
			public void run() {
				NativeGSSc.entryPoint();
			}
		};
		engine.start();
		until(() -> NativeGSSc.native_get_network_connection() == 1);
		// The cameras' folders, made when they were added.
		for (String id : new String[] {"001002003", "001002004", "001002005"})
			RuntimeEnvironment.getApplication().getFileStreamPath(id).mkdir();
	}

	@After
	public void tearDown() throws InterruptedException {
		while (!screens.isEmpty())
			back();
		NativeGSSc.endThread(0);
		engine.join(3000);
		homes.tearDown();
	}

	static void until(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 600 && !condition.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
		}
		assertTrue("timed out", condition.call());
	}

	ActivityController<? extends Activity> controller(Activity screen) {
		for (ActivityController<? extends Activity> c : screens)
			if (c.get() == screen)
				return c;
		throw new AssertionError(screen + " not open");
	}

	<T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(type, intent);
		screens.add(screen);
		return screen.setup().get();
	}

	/** The screen that from started, once it has started one; from is paused and stopped under it, as Android does. */
	<T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
		until(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		controller(from).pause();
		T screen = open(type, intent);
		controller(from).stop();
		stopped.add(from);
		return screen;
	}

	/** The user goes back from the screen in front (a screen stopped under another is only destroyed). */
	void back() {
		ActivityController<? extends Activity> c = screens.remove(screens.size() - 1);
		if (!stopped.remove(c.get())) {
			c.get().onBackPressed();
			c.pause().stop();
		}
		c.destroy();
	}

	/** Back to a screen, which comes to the front again. */
	void backTo(Activity screen) {
		while (screens.get(screens.size() - 1).get() != screen)
			back();
		stopped.remove(screen);
		controller(screen).restart().resume();
	}

	static List<String> texts(ListView list, int id) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(id);
			if (t != null)
				l.add(t.getText().toString().trim());
		}
		return l;
	}

	/** A text field of a request as the stand-in received it. */
	static String text(byte[] request, int tag) {
		for (int i = 6; i + 2 <= request.length; i += 2 + (request[i + 1] & 0xFF))
			if ((request[i] & 0xFF) == tag) {
				int n = 0;
				while (n < (request[i + 1] & 0xFF) && request[i + 2 + n] != 0)
					n++;
				return new String(request, i + 2, n);
			}
		return null;
	}

	static <V extends View> V find(View v, Class<V> type) {
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				V found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The home list, the home. */
	NewHomeMainPage home() throws Exception {
		NewHomeListPage page = open(NewHomeListPage.class, null);
		NewHomeListPageTest.rows(page, Arrays.asList("Home | Home | Online", "Garage | Camera | Online"));
		ListView list = (ListView) page.findViewById(R.id.home_list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		return next(page, NewHomeMainPage.class);
	}

	/** The home's playback menu. */
	SeleteForePlaybackFunction playbackMenu() throws Exception {
		NewHomeMainPage home = home();
		home.findViewById(R.id.homemain_playback_btn).performClick();
		return next(home, SeleteForePlaybackFunction.class);
	}

	/** The recordings of a source of the camera by day ("yyyy-MM-dd" to "HH:mm:ss", GMT as the camera lists them). */
	static List<String> clips(String camId, int source, String day) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		List<String> l = new ArrayList<String>();
		for (long t : CameraStandIn.camera(camId).records(source)) {
			String s = f.format(new Date(t * 1000));
			if (s.startsWith(day))
				l.add(s.substring(11));
		}
		return l;
	}

	static String dayOf(long epoch) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f.format(new Date(epoch * 1000));
	}

	/**
	 * From the source's camera list to the list of one day's recordings of the camera in row. The
	 * list puts the home's own camera before the home's cameras, which include it: Home, Home, Porch.
	 */
	SdCardPlayBack openDay(SeleteForePlaybackFunction menu, int source, int row, String day) throws Exception {
		menu.findViewById(new int[] {R.id.sd_card_layout, R.id.nas_layout, R.id.time_lapse}[source]).performClick();
		SdCardInfoList cameras = next(menu, SdCardInfoList.class);
		ListView list = cameras.getListView();
		shadowOf(list).populateItems();
		list.getChildAt(row).performClick();

		CalendarSdPlaybackZ calendar = next(cameras, CalendarSdPlaybackZ.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		MFCalendarView cv = (MFCalendarView) calendar.findViewById(R.id.calenderview);
		assertTrue(cv.calendaradapter.dbStringList.contains(day));
		GridView grid = find(cv, GridView.class);
		int position = CalendarAdapter.dayString.indexOf(day);
		grid.performItemClick(grid.getChildAt(position), position, position);
		return next(calendar, SdCardPlayBack.class);
	}

	/** The Garage, a camera of its own: its page, from the home list. */
	NewCameraMainPage openCameraPage(NewHomeListPage page) throws Exception {
		NewHomeListPageTest.rows(page, Arrays.asList("Home | Home | Online", "Garage | Camera | Online"));
		ListView list = (ListView) page.findViewById(R.id.home_list);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		return next(page, NewCameraMainPage.class);
	}

	/** The Garage's page, its SD tab, one day's recordings. */
	SdCardPlayBack openDayOnCameraPage(NewHomeListPage page, String day) throws Exception {
		final NewCameraMainPage main = openCameraPage(page);
		main.findViewById(R.id.sd_playback_btn).performClick();
		until(() -> main.getFragmentManager().findFragmentByTag("sdcard_playback_fragment") != null);
		final MFCalendarView cv = (MFCalendarView) main.getFragmentManager().findFragmentByTag("sdcard_playback_fragment")
				.getView().findViewById(R.id.calenderview);
		until(() -> cv.calendaradapter.dbStringList.contains(day));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		GridView grid = find(cv, GridView.class);
		int position = CalendarAdapter.dayString.indexOf(day);
		grid.performItemClick(grid.getChildAt(position), position, position);
		return next(main, SdCardPlayBack.class);
	}

	@Test
	public void deletedSdRecordingIsGoneFromTheNextListAndADownloadedOneIsLocal() throws Exception {
		String cam = "001002005";
		List<Long> records = CameraStandIn.camera(cam).records(0);
		final String day = dayOf(records.get(records.size() - 1));
		final List<String> before = clips(cam, 0, day);
		NewHomeListPage page = open(NewHomeListPage.class, null);
		final SdCardPlayBack clips = openDayOnCameraPage(page, day);
		until(() -> texts(clips.getListView(), R.id.time).equals(before));

		// The download's question answered cancel, then the same recording deleted.
		View popup = popup(clips);
		answer(popup, R.id.download_btn, DialogInterface.BUTTON_NEGATIVE);
		answer(popup, R.id.del_btn, DialogInterface.BUTTON_POSITIVE);
		final List<String> after = before.subList(1, before.size());
		until(() -> texts(clips.getListView(), R.id.time).equals(after));
		assertEquals(after, clips(cam, 0, day));

		backTo(page);
		final SdCardPlayBack again = openDayOnCameraPage(page, day);
		until(() -> texts(again.getListView(), R.id.time).equals(after));

		// The first one downloaded, it is among the camera's local recordings.
		final int downloaders = downloaders();
		answer(popup(again), R.id.download_btn, DialogInterface.BUTTON_POSITIVE);
		final AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
		until(() -> again.getString(R.string.download_status_finish).equals(
				((TextView) progress.findViewById(R.id.filename)).getText().toString()));
		// Once done, the download takes no more of the engine's frames.
		assertEquals(downloaders, downloaders());
		progress.findViewById(R.id.cancel_btn).performClick();
		backTo(page);
		NewCameraMainPage main = openCameraPage(page);
		main.findViewById(R.id.local_playback_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MFCalendarView cv = (MFCalendarView) main.getFragmentManager().findFragmentByTag("local_playback_fragment")
				.getView().findViewById(R.id.calenderview);
		String localDay = new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(day + " " + after.get(0)));
		assertEquals(Arrays.asList(localDay), cv.calendaradapter.dbStringList);
		GridView grid = find(cv, GridView.class);
		int position = CalendarAdapter.dayString.indexOf(localDay);
		grid.performItemClick(grid.getChildAt(position), position, position);
		LocalPlayBackFile local = next(main, LocalPlayBackFile.class);
		shadowOf(local.getListView()).populateItems();
		assertEquals(Arrays.asList(after.get(0)), texts(local.getListView(), R.id.time));
		final int readers = readers();
		playsLocally(local, "00:02");
		// Played to its end and closed, the player reads the recording no more.
		final LocalPlayVideoActivity player = (LocalPlayVideoActivity) screens.get(screens.size() - 1).get();
		until(() -> "00:02".equals(player.start_time_txt.getText().toString()));
		back();
		until(() -> readers() == readers);
	}

	/** The downloads that the engine's frames are handed to. */
	static int downloaders() {
		int n = 0;
		for (Object o : org.robolectric.util.ReflectionHelpers.<List<?>>getField(com.cydenex.SVPlayer.VideoCenter.getInstance(), "ObserverArray"))
			if (o instanceof com.cydenex.SVPlayer.RemoteDownloader)
				n++;
		return n;
	}

	/** The local players' threads that read recordings. */
	static int readers() {
		int n = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement e : stack)
				if ("readerTask".equals(e.getMethodName()))
					n++;
		return n;
	}

	/** In edit mode, the first recording chosen: its popup. */
	static View popup(SdCardPlayBack clips) {
		clips.findViewById(R.id.remove_bt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		clips.getListView().getChildAt(0).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The popup's button pressed, and its question answered with the dialog button which. */
	static void answer(View popup, int button, int which) {
		popup.findViewById(button).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void playsADaysRecordingFromTheSdCard() throws Exception {
		String cam = "001002004";
		List<Long> records = CameraStandIn.camera(cam).records(0);
		final String day = dayOf(records.get(records.size() - 1));
		final SdCardPlayBack clips = openDay(playbackMenu(), 0, 2, day);
		until(() -> texts(clips.getListView(), R.id.time).equals(clips(cam, 0, day)));
		thumbnails(cam, 0, day);

		plays(clips, 0, day.replace("-", "") + "/" + clips(cam, 0, day).get(0).replace(":", "") + ".crf");
	}

	/** The list's first recording, tapped, plays: the camera is asked for it and its picture comes. */
	void plays(SdCardPlayBack clips, int source, String name) throws Exception {
		clips.getListView().getChildAt(0).performClick();
		final SdCardPlayVideoActivitydb player = next(clips, SdCardPlayVideoActivitydb.class);
		until(() -> player.playbackPlayer.getVideoResolution() != null && player.playbackPlayer.videoKbs > 0);
		assertEquals("320 x 240", player.playbackPlayer.getVideoResolution().width + " x " + player.playbackPlayer.getVideoResolution().height);
		byte[] request = CameraStandIn.lastRequest(0x50);
		assertEquals(name, text(request, 0x69));
		assertEquals(source, request[request.length - 2]);
		backTo(clips);
	}

	/** The thumbnails of the listed recordings come from the camera. */
	static void thumbnails(String cam, int source, String day) throws Exception {
		for (String time : clips(cam, source, day)) {
			final File icon = new File(RuntimeEnvironment.getApplication().getFileStreamPath(cam),
					day.replace("-", "") + time.replace(":", "") + ".jpg");
			until(() -> icon.length() > 0);
		}
	}

	@Test
	public void playsNasAndTimeLapseRecordings() throws Exception {
		SeleteForePlaybackFunction menu = playbackMenu();
		final String porch = "001002004", home = "001002003";
		List<Long> nas = CameraStandIn.camera(porch).records(1);
		final String nasDay = dayOf(nas.get(nas.size() - 1));
		final SdCardPlayBack nasClips = openDay(menu, 1, 2, nasDay);
		until(() -> texts(nasClips.getListView(), R.id.time).equals(clips(porch, 1, nasDay)));
		thumbnails(porch, 1, nasDay);
		plays(nasClips, 1, nasDay.replace("-", "") + "/" + clips(porch, 1, nasDay).get(0).replace(":", "") + ".crf");

		backTo(menu);
		List<Long> lapse = CameraStandIn.camera(home).records(2);
		final String lapseDay = dayOf(lapse.get(lapse.size() - 1));
		final SdCardPlayBack lapseClips = openDay(menu, 2, 1, lapseDay);
		until(() -> texts(lapseClips.getListView(), R.id.time).equals(clips(home, 2, lapseDay)));
		thumbnails(home, 2, lapseDay);
	}

	@Test
	public void eventHistoryListsTheCamerasLogAndChoosesWhatIsLogged() throws Exception {
		SeleteForePlaybackFunction menu = playbackMenu();
		menu.findViewById(R.id.event_layout).performClick();
		EventLogInfoList cameras = next(menu, EventLogInfoList.class);
		final ListView list = (ListView) cameras.findViewById(android.R.id.list);
		shadowOf(list).populateItems();
		assertEquals(Arrays.asList("Home", "Porch"), texts(list, R.id.camera_name));
		list.getChildAt(0).performClick();
		final ZwaveLogEvent log = next(cameras, ZwaveLogEvent.class);
		final ListView events = (ListView) log.findViewById(android.R.id.list);
		until(() -> {
			shadowOf(events).populateItems();
			return events.getChildCount() == 4;
		});
		// Newest first: a viewer, a house mode change, the hub's scene run and its lamp switched on.
		List<String> named = texts(events, R.id.event_status_txt);
		assertEquals(CameraStandIn.hub().scenes().get(0).name(), named.get(2));
		assertEquals(CameraStandIn.hub().node(2).name(), named.get(3));

		// System events are logged no more: the camera keeps the choice.
		log.findViewById(R.id.menu_btn).performClick();
		final ZwaveLogMask mask = next(log, ZwaveLogMask.class);
		until(() -> mask.isInitFinish);
		assertTrue(mask.log_system_btn.isChecked());
		mask.log_system_btn.performClick();
		mask.update_btn.performClick();
		until(() -> mask.isFinishing());
		backTo(log);
		log.findViewById(R.id.menu_btn).performClick();
		final ZwaveLogMask again = next(log, ZwaveLogMask.class);
		until(() -> again.isInitFinish);
		assertFalse(again.log_system_btn.isChecked());
		assertTrue(again.log_record_btn.isChecked());

		// A camera without Z-Wave devices: its own log, one viewer.
		backTo(cameras);
		shadowOf(list).populateItems();
		list.getChildAt(1).performClick();
		final ListView porch = (ListView) next(cameras, ZwaveLogEvent.class).findViewById(android.R.id.list);
		until(() -> {
			shadowOf(porch).populateItems();
			return porch.getChildCount() == 1;
		});
	}

	/** The local recordings of the home: the camera, the day of the recording, its list of the day. */
	LocalPlayBackFileZ localDay(int start) throws Exception {
		SeleteForePlaybackFunction menu = playbackMenu();
		menu.findViewById(R.id.local_layout).performClick();
		LocalPlayBack cameras = next(menu, LocalPlayBack.class);
		ListView list = cameras.getListView();
		shadowOf(list).populateItems();
		assertEquals(Arrays.asList("Porch"), texts(list, R.id.local_name));
		list.getChildAt(0).performClick();

		CalendarLocalPlaybackZ calendar = next(cameras, CalendarLocalPlaybackZ.class);
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(start * 1000L));
		MFCalendarView cv = (MFCalendarView) calendar.findViewById(R.id.calenderview);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(day), cv.calendaradapter.dbStringList);
		GridView grid = find(cv, GridView.class);
		int position = CalendarAdapter.dayString.indexOf(day);
		grid.performItemClick(grid.getChildAt(position), position, position);

		LocalPlayBackFileZ clips = next(calendar, LocalPlayBackFileZ.class);
		shadowOf(clips.getListView()).populateItems();
		assertEquals(Arrays.asList(new SimpleDateFormat("HH:mm:ss").format(new Date(start * 1000L))), texts(clips.getListView(), R.id.time));
		return clips;
	}

	/** The list's first recording, tapped, plays: its length shown, its time running. */
	void playsLocally(ListActivity list, String length) throws Exception {
		list.getListView().getChildAt(0).findViewById(R.id.time).performClick();
		final LocalPlayVideoActivity player = next(list, LocalPlayVideoActivity.class);
		// The window gives the video view its surface when it first draws.
		TextureView video = (TextureView) player.findViewById(R.id.myCustomSurface);
		SurfaceTexture surface = new SurfaceTexture(0);
		video.setSurfaceTexture(surface);
		video.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 320, 240);
		assertEquals(length, player.end_time_txt.getText().toString());
		until(() -> "00:01".equals(player.start_time_txt.getText().toString()));
	}

	/** The home's camera list, the porch's picture: live view, with the surface its window gives the video view. */
	LiveVideoActivity liveView() throws Exception {
		NewHomeMainPage home = home();
		home.findViewById(R.id.homemain_camera_btn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		ListView cameras = ((ListFragment) home.getFragmentManager().findFragmentById(R.id.homemain_fragment_place)).getListView();
		cameras.getAdapter().getView(1, null, cameras).findViewById(R.id.camPic).performClick();
		ActivityController<LiveVideoActivity> live = Robolectric.buildActivity(LiveVideoActivity.class, shadowOf(home).getNextStartedActivity()).create();
		screens.add(live);
		((TextureView) live.get().findViewById(R.id.liveVideoView)).setSurfaceTexture(new SurfaceTexture(0));
		return live.start().postCreate(null).resume().visible().get();
	}

	@Test
	public void aRecordingMadeInLiveViewIsListedExportedToMp4AndPlays() throws Exception {
		final LiveVideoActivity live = liveView();
		until(() -> live.start_rendering);
		live.findViewById(R.id.recording_normal).performClick();
		final long end = System.currentTimeMillis() + 6000;
		until(() -> System.currentTimeMillis() >= end);
		live.findViewById(R.id.recording_normal).performClick();
		// The record command's operation (14) is 0 once the user stops.
		until(() -> "".equals(text(CameraStandIn.lastRequest(0x39), 0x14)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		back();
		String[] made = RuntimeEnvironment.getApplication().getFileStreamPath("001002004").list((dir, name) -> name.endsWith("_Recording.db"));
		assertEquals(1, made.length);
		int start = Integer.parseInt(made[0].substring(0, made[0].indexOf('_')));

		LocalPlayBackFileZ clips = localDay(start);
		clips.getListView().getChildAt(0).findViewById(R.id.convertbtn).performClick();
		final LocalConvertMP4 convert = next(clips, LocalConvertMP4.class);
		String length = ((TextView) convert.findViewById(R.id.end_time_text)).getText().toString();

		// The end of the range dragged to two seconds in.
		CrystalRangeSeekbar range = (CrystalRangeSeekbar) convert.findViewById(R.id.rangeSeekbar);
		float right = range.getWidth() - 1, twoSeconds = range.getWidth() * 2 / range.getSelectedMaxValue().floatValue();
		long t = SystemClock.uptimeMillis();
		range.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, 5, 0));
		range.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, twoSeconds, 5, 0));
		range.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, twoSeconds, 5, 0));
		assertEquals(2L, range.getSelectedMaxValue());

		convert.findViewById(R.id.convert_text).performClick();
		until(() -> convert.getString(R.string.convert_finish).equals(ShadowToast.getTextOfLatestToast()));
		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(start * 1000L));
		SimpleDateFormat time = new SimpleDateFormat("HHmmss");
		File mp4 = new File(android.os.Environment.getExternalStorageDirectory(), NewHomeListPage.app_name + "/001002004/" + date + "/"
				+ time.format(new Date(start * 1000L)) + "-" + time.format(new Date(start * 1000L + 2000)) + ".mp4");
		// The frames from the key frame at the start to the two seconds' end, in an H.264 track of the picture's size.
		IsoFile movie = new IsoFile(mp4.getPath());
		List<String> boxes = new ArrayList<String>();
		for (Box box : movie.getBoxes())
			boxes.add(box.getType());
		assertTrue(boxes.toString(), boxes.containsAll(Arrays.asList("ftyp", "moov", "mdat")));
		TrackBox track = movie.getMovieBox().getBoxes(TrackBox.class).get(0);
		assertEquals("avc1", track.getSampleTableBox().getSampleDescriptionBox().getSampleEntry().getType());
		assertEquals(21, track.getSampleTableBox().getSampleSizeBox().getSampleCount());
		assertEquals(320, (int) track.getTrackHeaderBox().getWidth());
		movie.close();

		backTo(clips);
		playsLocally(clips, length);
	}

	@Test
	public void aCameraWithoutTimeLapseRecordingsSaysSo() throws Exception {
		NewHomeListPage page = open(NewHomeListPage.class, null);
		NewCameraMainPage main = openCameraPage(page);
		main.findViewById(R.id.playback_bt).performClick();
		SeleteForePlaybackFunction menu = next(main, SeleteForePlaybackFunction.class);
		menu.findViewById(R.id.time_lapse).performClick();
		SdCardInfoList cameras = next(menu, SdCardInfoList.class);
		ListView list = cameras.getListView();
		shadowOf(list).populateItems();
		// Tapped while the engine has no connection yet (it has one a second later), the row
		// leaves the screen free and the camera is asked once the connection is there.
		NativeGSSc.endThread(0);
		engine.join(3000);
		engine = new Thread() {
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
				NativeGSSc.entryPoint();
			}
		};
		engine.start();
		list.getChildAt(0).performClick();
		assertEquals(0, NativeGSSc.native_get_network_connection());
		final String expected = "SD card " + cameras.getString(R.string.no_recorded_files);
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
				&& expected.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
		assertEquals(null, shadowOf(cameras).peekNextStartedActivity());
	}
}
