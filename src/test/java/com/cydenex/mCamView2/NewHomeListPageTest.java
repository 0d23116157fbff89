/*
 * Tests the home list against three rows written to the camera table: Home and Porch under homeId
 * 001002003, and Garage as its own home. setUp resets CameraStandIn and ZwaveShareData before
 * writing the rows, and tearDown stops the home list's 6038 listener. rows polls the list until it
 * reads as expected, and the test checks online states, rebuilding the page and deleting a home.
 */
package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class NewHomeListPageTest {

	@Before
	public void setUp() {
		CameraStandIn.reset();
		ZwaveShareData.shareData_Instance = null;
		// The app came up through the splash.
		SplashScreen.run_splash = true;
		NewHomeListPage.skip_check_network = false;
		Context context = RuntimeEnvironment.getApplication();
		add(context, "001002003", "001002003", "Home");
		add(context, "001002004", "001002003", "Porch");
		add(context, "001002005", "001002005", "Garage");
	}

	@After
	public void tearDown() throws InterruptedException {
		// The flag is set before the join, which waits at most 3 s; no listener is joined if none
		// was started.
		NewHomeListPage.end_6038_thread = true;
		if (NewHomeListPage.listener_6038 != null)
			NewHomeListPage.listener_6038.join(3000);
	}

	static void add(Context context, String camId, String homeId, String name) {
		NewHomeListPage.openCamListDB(context);
		CameraData cd = new CameraData();
		cd.camId = camId;
		cd.homeId = homeId;
		cd.name = name;
		cd.password = "123456";
		cd.save_account = "admin";
		cd.save_password = "";
		ZwaveShareData.instance().addCamera2DB(context, cd);
	}

	/** The rows of the home list as "name | kind | state", once they read as expected (or after 10 s). */
	static List<String> rows(NewHomeListPage page, List<String> expected) throws InterruptedException {
		ListView list = (ListView) page.findViewById(R.id.home_list);
		List<String> rows = new ArrayList<String>();
		// Each round sleeps 50 ms and idles the looper 50 ms, up to 200 rounds, and then rereads
		// every row; the last reading is returned even when it differs, so the caller's
		// assertEquals shows the real rows. An empty expected list returns at once without reading
		// anything.
		for (int wait = 0; wait < 200 && !rows.equals(expected); wait++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			rows.clear();
			ListAdapter adapter = list.getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				// A null convertView makes the adapter build a new row each time, so no recycled
				// row text is read.
				View row = adapter.getView(i, null, list);
				rows.add(text(row, R.id.home_name) + " | " + text(row, R.id.home_kind) + " | " + text(row, R.id.home_state));
			}
		}
		return rows;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheHomesOfItsDatabaseWithTheOnlineStateTheCamerasReport() throws Exception {
		// Garage is made offline before the page is built, so its first state reads Offline.
		CameraStandIn.camera("001002005").online = false;
		ActivityController<NewHomeListPage> controller = Robolectric.buildActivity(NewHomeListPage.class).setup();

		List<String> expected = Arrays.asList("Home | Home | Online", "Garage | Camera | Offline");
		assertEquals(expected, rows(controller.get(), expected));

		// Turned, the page is made anew and still hears the cameras: the Garage comes online and
		// deleting the Home asks again.
		NewHomeListPage page = controller.recreate().get();
		assertEquals(expected, rows(page, expected));
		// Garage comes back online before the delete, and the last expected list requires it to
		// read Online.
		CameraStandIn.camera("001002005").online = true;
		ListView list = (ListView) page.findViewById(R.id.home_list);
		// A long press on position 0, the Home row, brings up the delete dialog; its positive
		// button confirms.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		expected = Arrays.asList("Garage | Camera | Online");
		assertEquals(expected, rows(page, expected));
	}
}
