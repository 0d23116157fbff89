/*
 * Robolectric tests that go from the home list into its first home, then crop a picture for the
 * home, open the temperature chart and rename the home. setUp starts CameraStandIn, runs
 * NewHomeListPageTest's fixture, clears the static picture fields and then opens the first home.
 * Screens are opened and results handed back by hand with HomesAndCamerasTest's helpers, as the
 * system would. Replies arrive on other threads, so the tests sleep and idle the main looper while
 * they wait.
 */
package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jjoe64.graphview.LineGraphView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import standin.CameraStandIn;

/**
 * The home's picture cropped from NewHomeControlInfo and shown on the home list, and the
 * temperature chart opened from NewHomeCameraInfo against the camera stand-in's records; both
 * reached from the home list's first home.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePictureAndChartTest {
	Context context = RuntimeEnvironment.getApplication();
	/**
	 * Used only for its setUp and tearDown, which this class runs as its own fixture, so the two
	 * always run as a pair.
	 */
	NewHomeListPageTest homes = new NewHomeListPageTest();
	NewHomeListPage list;
	NewHomeMainPage home;

	@Before
	public void setUp() throws Exception {
		CameraStandIn.start();
		homes.setUp();
		// The pictures of an app just started.
		NewCameraMainPage.cropBitmap = null;
		NewCameraMainPage.cropBitmap_new = null;
		// The map is static, so a bitmap left by an earlier test would stay in it without this
		// clear.
		CameraListActivity.cam_bitmap_object_map.clear();
		list = Robolectric.buildActivity(NewHomeListPage.class).setup().get();
		// openHome first asserts that the list shows exactly these two rows, then clicks row 0, so
		// "Home" is the home every test works in.
		home = new HomesAndCamerasTest().openHome(list, "Home | Home | Online", "Garage | Camera | Online");
	}

	@After
	public void tearDown() throws InterruptedException {
		homes.tearDown();
	}

	/**
	 * Polls at most 200 times, each a 50 ms sleep plus 50 ms of looper time. Unlike waitFor it
	 * does not fail on timeout, so an empty graph shows up as a failed getChildAt(0) instanceof
	 * check afterwards.
	 */
	static void idleUntil(LinearLayout graph) throws InterruptedException {
		for (int wait = 0; wait < 200 && graph.getChildCount() == 0; wait++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/**
	 * Takes the next screen that from started for a result and checks its class. The caller keeps
	 * the request code and intent to feed the result back later.
	 */
	static IntentForResult next(Activity from, Class<?> expected) {
		IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(expected.getName(), next.intent.getComponent().getClassName());
		return next;
	}

	@Test
	public void homePictureCroppedFromTheGalleryIsShownRoundAndOnTheHomeListRow() throws Exception {
		home.findViewById(R.id.homemain_settings_btn).performClick();
		NewHomeControlInfo info = HomesAndCamerasTest.open(home, NewHomeControlInfo.class);
		info.findViewById(R.id.choose_gallery).performClick();
		ImageView icon = (ImageView) info.findViewById(R.id.control_icon_imageView);
		icon.performClick();
		IntentForResult toCrop = next(info, NewHomeCropImage.class);
		// The same IntentForResult is later passed to receiveResult on info, so request code 20 is
		// what routes the crop back.
		assertEquals(20, toCrop.requestCode);
		NewHomeCropImage crop = Robolectric.buildActivity(NewHomeCropImage.class, toCrop.intent).setup().get();

		// The crop screen starts the gallery pick on its own during setup.
		IntentForResult toGallery = shadowOf(crop).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, toGallery.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, toGallery.intent.getData());
		File picture = new File(context.getCacheDir(), "garden.png");
		// A 300 by 200 image, so the expected 200 by 200 crop is a square of its shorter side.
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
		// The gallery's answer is the picture as a file Uri.
		shadowOf(crop).receiveResult(toGallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		crop.findViewById(R.id.crop_image_ok).performClick();

		assertTrue(crop.isFinishing());
		assertEquals(200, NewCameraMainPage.cropBitmap_new.getWidth());
		assertEquals(200, NewCameraMainPage.cropBitmap_new.getHeight());
		// The crop's own result code and intent go back to info, and the icon must then hold the
		// very same bitmap object, not a copy.
		shadowOf(info).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		assertSame(NewCameraMainPage.cropBitmap_new, ((BitmapDrawable) icon.getDrawable()).getBitmap());

		// Saved, and back on the home list: the home's row shows the picture.
		info.findViewById(R.id.update_btn).performClick();
		// Saving finishes the screen only after work off the main thread, so this polls for up to
		// 5 seconds.
		HomesAndCamerasTest.waitFor(info::isFinishing, 5);
		HomesAndCamerasTest.back(home, info);
		home.findViewById(R.id.homemain_back_btn).performClick();
		ListView rows = (ListView) list.findViewById(R.id.home_list);
		// getView with a null convertView builds a fresh row from the adapter's current data.
		ImageView pic = (ImageView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.home_pic);
		// The row draws the saved picture, circled (Robolectric keeps what a bitmap was drawn from).
		assertTrue(shadowOf(((BitmapDrawable) pic.getDrawable()).getBitmap()).getDescription()
				.contains(shadowOf(NewCameraMainPage.cropBitmap_new).getDescription()));
	}

	@Test
	public void temperatureChartDrawsTheCamerasRecordsOfTheDayAndOfTheMonth() throws Exception {
		NewHomeCameraInfo info = SettingsScreensTest.cameraInfo(home, "Home");
		assertEquals(View.VISIBLE, info.findViewById(R.id.temperature_layout).getVisibility());
		info.findViewById(R.id.temperature_bt).performClick();
		Intent toChart = shadowOf(info).getNextStartedActivity();
		assertEquals(TemperatureChart.class.getName(), toChart.getComponent().getClassName());
		TemperatureChart chart = Robolectric.buildActivity(TemperatureChart.class, toChart).setup().get();
		LinearLayout graph = (LinearLayout) chart.findViewById(R.id.temperature_chart_graph);
		// The graph view is added only once the records arrive, so this polls before checking
		// child 0.
		idleUntil(graph);

		assertTrue(graph.getChildAt(0) instanceof LineGraphView);
		// The stand-in's camera swings 2 degrees around its temperature over the day.
		int t = CameraStandIn.camera("001002003").intSetting(0xAA);
		TextView summary = (TextView) chart.findViewById(R.id.temperature_chart_summary);
		assertEquals(chart.getString(R.string.temperature_chart_day, (t + 2) + "\u00B0C", (t - 2) + "\u00B0C"),
				summary.getText().toString());

		// Switches the same chart from day to month. The expected extremes stay t ± 2 because each
		// day swings the same way.
		chart.findViewById(R.id.temperature_chart_period).performClick();
		assertTrue(graph.getChildAt(0) instanceof LineGraphView);
		assertEquals(chart.getString(R.string.temperature_chart_month, (t + 2) + "\u00B0C", (t - 2) + "\u00B0C"),
				summary.getText().toString());

		// A camera put up ten days ago: the older hours have no sample, and the month's range is still its own.
		CameraStandIn.camera("001002003").temperatureHours = 240;
		info.findViewById(R.id.temperature_bt).performClick();
		// A new chart activity, so the graph and the summary are looked up again rather than
		// reused.
		chart = Robolectric.buildActivity(TemperatureChart.class, shadowOf(info).getNextStartedActivity()).setup().get();
		graph = (LinearLayout) chart.findViewById(R.id.temperature_chart_graph);
		idleUntil(graph);
		chart.findViewById(R.id.temperature_chart_period).performClick();
		// Even with only 240 hours of samples, the month summary must keep the same t ± 2 range.
		assertEquals(chart.getString(R.string.temperature_chart_month, (t + 2) + "\u00B0C", (t - 2) + "\u00B0C"),
				((TextView) chart.findViewById(R.id.temperature_chart_summary)).getText().toString());
	}

	@Test
	public void pictureChosenBeforeTheCropScreenTurnsIsStillCropped() throws Exception {
		home.findViewById(R.id.homemain_settings_btn).performClick();
		NewHomeControlInfo info = HomesAndCamerasTest.open(home, NewHomeControlInfo.class);
		info.findViewById(R.id.choose_gallery).performClick();
		info.findViewById(R.id.control_icon_imageView).performClick();
		IntentForResult toCrop = next(info, NewHomeCropImage.class);
		// The controller is kept so the screen can be recreated later, as on rotation.
		ActivityController<NewHomeCropImage> screen = Robolectric.buildActivity(NewHomeCropImage.class, toCrop.intent).setup();
		IntentForResult toGallery = shadowOf(screen.get()).getNextStartedActivityForResult();
		File picture = new File(context.getCacheDir(), "garden.png");
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
		// The picture reaches the first instance, before recreation.
		shadowOf(screen.get()).receiveResult(toGallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		// The user turns the phone, then presses OK.
		NewHomeCropImage crop = screen.recreate().get();
		crop.findViewById(R.id.crop_image_ok).performClick();
		// RESULT_OK and a 200-wide crop show that the chosen picture survived the recreated
		// screen.
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		assertEquals(200, NewCameraMainPage.cropBitmap_new.getWidth());
	}

	@Test
	public void homeNameEditedThenBackKeyAsksAndSavesOnYes() throws Exception {
		home.findViewById(R.id.homemain_settings_btn).performClick();
		NewHomeControlInfo info = HomesAndCamerasTest.open(home, NewHomeControlInfo.class);
		HomesAndCamerasTest.type(info, R.id.home_name_et, "Cottage");

		// With the name edited, back must not finish the screen; it asks first.
		info.onBackPressed();
		assertFalse(info.isFinishing());
		// Presses the positive button of the latest dialog, then idles the main looper.
		HomesAndCamerasTest.confirm();
		HomesAndCamerasTest.waitFor(info::isFinishing, 5);
		boolean saved = false;
		// loaded reloads the database into the shared list, so any camera named "Cottage" counts,
		// whatever its position.
		for (CameraData cd : HomesAndCamerasTest.loaded())
			saved |= "Cottage".equals(cd.name);
		assertTrue(saved);
	}
}
