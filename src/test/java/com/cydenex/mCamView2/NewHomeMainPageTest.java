package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class NewHomeMainPageTest {
	NewHomeListPageTest homes = new NewHomeListPageTest();

	@Before
	public void setUp() {
		homes.setUp();
	}

	@After
	public void tearDown() throws InterruptedException {
		homes.tearDown();
	}

	static void idleUntil(TextView view, String text) throws InterruptedException {
		for (int wait = 0; wait < 200 && !text.equals(view.getText().toString()); wait++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	@Test
	public void opensAHomeWithTheCountsOfItsControlAndItsCameraList() throws Exception {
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
}
