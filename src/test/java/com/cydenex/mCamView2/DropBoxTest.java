package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrerix.CalendarAdapter;
import com.syrerix.MFCalendarView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowDialog;

import standin.CameraStandIn;
import standin.dropbox.DropboxStandIn;

/** The Dropbox screens against the Dropbox stand-in, from an account stored as DropBoxStart stores it. */
@RunWith(RobolectricTestRunner.class)
public class DropBoxTest {
	static final String CAMERA = "/IPCamRecordFiles/Recording/N@000000001-001002004";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	DropboxStandIn dropbox;

	@Before
	public void setUp() throws Exception {
		dropbox = DropboxStandIn.start(folder.getRoot());
		clip("20240105/083000.crf");
		clip("20240105/123045.crf");
		clip("20240106/101010.crf");
	}

	@After
	public void tearDown() {
		dropbox.stop();
	}

	void clip(String name) throws Exception {
		File f = new File(folder.getRoot(), CAMERA + "/" + name);
		f.getParentFile().mkdirs();
		java.nio.file.Files.write(f.toPath(), name.getBytes("UTF-8"));
	}

	static DropBoxSQLiteOpenHelper accounts() {
		String[] types = {"TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT"};
		return new DropBoxSQLiteOpenHelper(RuntimeEnvironment.getApplication(), DropBoxStart.DROPBOXDATABASE_FILE_NAME, null, 3,
				DropBoxStart.dropboxtables, new String[][]{DropBoxStart.accountEntryFieldsInDB}, new String[][]{types});
	}

	static void store(String user, String token) {
		DropBoxSQLiteOpenHelper db = accounts();
		db.insertOrThrow(DropBoxStart.dropboxtables[0], DropBoxStart.accountEntryFieldsInDB,
				new String[]{user, null, null, token, "dbid:1", "2 GB"});
		db.close();
	}

	/** Runs the main looper until the condition holds (the Dropbox calls answer on OkHttp's threads). */
	static void until(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400 && !condition.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
		}
		assertTrue("timed out", condition.call());
	}

	static List<String> texts(ListView list, int id) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(id);
			if (t != null) l.add(t.getText().toString());
		}
		return l;
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void clickPositive() {
		Dialog d = ShadowDialog.getLatestDialog();
		((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	DropBoxFileList openDay(String day) throws Exception {
		DropBoxStart start = Robolectric.buildActivity(DropBoxStart.class).setup().get();
		final ListView accounts = (ListView) start.findViewById(R.id.drop_list);
		until(() -> texts(accounts, R.id.userName).equals(Arrays.asList("Me")));
		accounts.getChildAt(0).performClick();

		final DropBoxFolderList cameras = next(start, DropBoxFolderList.class);
		until(() -> texts(cameras.getListView(), R.id.camera_name).equals(Arrays.asList("001002004")));
		cameras.getListView().getChildAt(0).performClick();

		final CalendarDropBoxPlayback calendar = next(cameras, CalendarDropBoxPlayback.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		MFCalendarView cv = (MFCalendarView) calendar.findViewById(R.id.calenderview);
		assertEquals(Arrays.asList("2024-01-05", "2024-01-06"), cv.calendaradapter.dbStringList);
		GridView grid = find(cv, GridView.class);
		int day_position = CalendarAdapter.dayString.indexOf(day);
		grid.performItemClick(grid.getChildAt(day_position), day_position, day_position);

		return next(calendar, DropBoxFileList.class);
	}

	static <V extends View> V find(View v, Class<V> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				V found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) return found;
			}
		return null;
	}

	/**
	 * DropBoxLogin as its WebView would go: the sign-in page it loads, whose redirect back to
	 * localhost it is handed; its result goes back to the screen that opened it.
	 */
	void signIn(Activity from) throws Exception {
		Intent loginIntent = shadowOf(from).peekNextStartedActivityForResult().intent;
		DropBoxLogin login = next(from, DropBoxLogin.class);
		WebView web = (WebView) login.findViewById(R.id.dropbox_webview);
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(page, page.startsWith(dropbox.url() + "/oauth2/authorize?client_id=YOUR_APP_KEY&"));
		HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
		c.setInstanceFollowRedirects(false);
		shadowOf(web).getWebViewClient().onPageStarted(web, c.getHeaderField("Location"), null);
		assertTrue(login.isFinishing());
		shadowOf(from).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
	}

	@Test
	public void listsACamerasClipsByDateAndDeletesOne() throws Exception {
		store("Me", dropbox.signIn());

		final DropBoxFileList files = openDay("2024-01-05");
		until(() -> texts(files.getListView(), R.id.time).equals(Arrays.asList("08:30:00", "12:30:45")));

		files.findViewById(R.id.remove).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		files.getListView().getChildAt(1).findViewById(R.id.time).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.del_btn).performClick();
		clickPositive();
		until(() -> texts(files.getListView(), R.id.time).equals(Arrays.asList("08:30:00")));
		assertFalse(new File(folder.getRoot(), CAMERA + "/20240105/123045.crf").exists());

		final DropBoxFileList again = openDay("2024-01-05");
		until(() -> texts(again.getListView(), R.id.time).equals(Arrays.asList("08:30:00")));
	}

	@Test
	public void expiredAccountSignsInAgainAndReplacesTheStoredOne() throws Exception {
		store("Old", "");
		DropBoxStart start = Robolectric.buildActivity(DropBoxStart.class).setup().get();
		final ListView accounts = (ListView) start.findViewById(R.id.drop_list);
		until(() -> texts(accounts, R.id.userName).equals(Arrays.asList("Old")));
		accounts.getChildAt(0).performClick();

		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertEquals(start.getString(R.string.dropbox_account_expired), message.getText().toString());
		assertEquals(null, shadowOf(start).getNextStartedActivity());
		clickPositive();

		signIn(start);

		until(() -> texts(accounts, R.id.userName).equals(Arrays.asList("Stand-in User")));
		DropBoxSQLiteOpenHelper db = accounts();
		Cursor rows = db.select(DropBoxStart.dropboxtables[0], new String[]{"f_UserName", "f_Access_token", "f_Quota"},
				null, null, null, null, null);
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals("Stand-in User", rows.getString(0));
		assertNotEquals("", rows.getString(1));
		assertEquals("2 GB", rows.getString(2));
		db.close();
	}

	@Test
	public void cloudRecordingSignInSendsTheTokenToTheCamera() throws Exception {
		CameraStandIn.reset();
		CameraData cd = new CameraData();
		cd.camId = "001002003";
		cd.save_account = "admin";
		cd.save_password = "";
		cd.function_bits = new byte[]{0x0f, 0x0b, 0x37, 0x07, 0, 0, 0};
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherSettingsscheduleNasCloud.class);
		intent.putExtra("CameraData", cd);
		final OtherSettingsscheduleNasCloud page = Robolectric.buildActivity(OtherSettingsscheduleNasCloud.class, intent).setup().get();
		until(() -> page.is_init_finish);

		page.findViewById(R.id.log_in_or_out_button).performClick();
		signIn(page);
		until(() -> !"".equals(CameraStandIn.camera("001002003").textSetting(0xF0)));

		HttpURLConnection c = (HttpURLConnection) new URL(dropbox.url() + "/2/users/get_space_usage").openConnection();
		c.setRequestMethod("POST");
		c.setRequestProperty("Authorization", "Bearer " + CameraStandIn.camera("001002003").textSetting(0xF0));
		assertEquals(200, c.getResponseCode());
	}
}
