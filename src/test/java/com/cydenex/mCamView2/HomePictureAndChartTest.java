package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenex.utility.ZwaveShareData;
import com.jjoe64.graphview.LineGraphView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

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
 * The home's picture cropped from NewHomeControlInfo, and the temperature chart opened from
 * NewHomeCameraInfo against the camera stand-in's records.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePictureAndChartTest {
	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		CameraStandIn.reset();
		ZwaveShareData.shareData_Instance = null;
		SplashScreen.run_splash = true;
		NewCameraMainPage.cropBitmap = null;
		NewCameraMainPage.cropBitmap_new = null;
	}

	/** The home's control as the home list keeps it. */
	CameraData home() {
		CameraData cd = new CameraData();
		cd.camId = "001002003";
		cd.homeId = "001002003";
		cd.name = "Home";
		cd.password = "123456";
		cd.save_account = "admin";
		cd.save_password = "";
		cd.model_id = CameraStandIn.camera(cd.camId).model;
		cd.function_bits = new byte[]{0x0f, 0x0b, 0x37, 0x07, 0, 0, 0};
		File dir = context.getFileStreamPath(cd.camId);
		dir.mkdir();
		cd.path = dir.toString();
		return cd;
	}

	static void idleUntil(LinearLayout graph) throws InterruptedException {
		for (int wait = 0; wait < 200 && graph.getChildCount() == 0; wait++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	NewHomeControlInfo controlInfo(CameraData cd) {
		cd.updateIcon = 0;
		cd.is_use_gallery = 1;
		ZwaveShareData.instance().cd_for_camList_item = cd;
		return Robolectric.buildActivity(NewHomeControlInfo.class).setup().get();
	}

	static IntentForResult next(Activity from, Class<?> expected) {
		IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(expected.getName(), next.intent.getComponent().getClassName());
		return next;
	}

	@Test
	public void homePictureIsCroppedFromTheGalleryToASquareAndShownRound() throws Exception {
		NewHomeControlInfo info = controlInfo(home());
		ImageView icon = (ImageView) info.findViewById(R.id.control_icon_imageView);
		icon.performClick();
		IntentForResult toCrop = next(info, NewHomeCropImage.class);
		assertEquals(20, toCrop.requestCode);
		NewHomeCropImage crop = Robolectric.buildActivity(NewHomeCropImage.class, toCrop.intent).setup().get();

		IntentForResult toGallery = shadowOf(crop).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, toGallery.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, toGallery.intent.getData());
		File picture = new File(context.getCacheDir(), "garden.png");
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
		shadowOf(crop).receiveResult(toGallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		crop.findViewById(R.id.crop_image_ok).performClick();

		assertTrue(crop.isFinishing());
		assertEquals(200, NewCameraMainPage.cropBitmap_new.getWidth());
		assertEquals(200, NewCameraMainPage.cropBitmap_new.getHeight());
		shadowOf(info).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		assertSame(NewCameraMainPage.cropBitmap_new, ((BitmapDrawable) icon.getDrawable()).getBitmap());
	}

	@Test
	public void leavingTheGalleryKeepsTheHomePictureAsItWas() {
		NewHomeControlInfo info = controlInfo(home());
		ImageView icon = (ImageView) info.findViewById(R.id.control_icon_imageView);
		Drawable before = icon.getDrawable();
		icon.performClick();
		IntentForResult toCrop = next(info, NewHomeCropImage.class);
		NewHomeCropImage crop = Robolectric.buildActivity(NewHomeCropImage.class, toCrop.intent).setup().get();

		shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertTrue(crop.isFinishing());
		assertNull(NewCameraMainPage.cropBitmap_new);
		shadowOf(info).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		assertSame(before, icon.getDrawable());
	}

	TemperatureChart chartFromCameraInfo(CameraData cd) {
		Bundle extras = new Bundle();
		extras.putSerializable("CameraData", cd);
		NewHomeCameraInfo info = Robolectric.buildActivity(NewHomeCameraInfo.class, new Intent().putExtras(extras)).setup().get();
		assertEquals(View.VISIBLE, info.findViewById(R.id.temperature_layout).getVisibility());
		info.findViewById(R.id.temperature_bt).performClick();
		Intent toChart = shadowOf(info).getNextStartedActivity();
		assertEquals(TemperatureChart.class.getName(), toChart.getComponent().getClassName());
		return Robolectric.buildActivity(TemperatureChart.class, toChart).setup().get();
	}

	@Test
	public void temperatureChartDrawsTheCamerasRecordsOfTheDayAndOfTheMonth() throws Exception {
		TemperatureChart chart = chartFromCameraInfo(home());
		LinearLayout graph = (LinearLayout) chart.findViewById(R.id.temperature_chart_graph);
		idleUntil(graph);

		assertTrue(graph.getChildAt(0) instanceof LineGraphView);
		// The stand-in's camera swings 2 degrees around its temperature over the day.
		int t = CameraStandIn.camera("001002003").intSetting(0xAA);
		TextView summary = (TextView) chart.findViewById(R.id.temperature_chart_summary);
		assertEquals(chart.getString(R.string.temperature_chart_day, (t + 2) + "\u00B0C", (t - 2) + "\u00B0C"),
				summary.getText().toString());

		chart.findViewById(R.id.temperature_chart_period).performClick();
		assertTrue(graph.getChildAt(0) instanceof LineGraphView);
		assertEquals(chart.getString(R.string.temperature_chart_month, (t + 2) + "\u00B0C", (t - 2) + "\u00B0C"),
				summary.getText().toString());
	}

	@Test
	public void temperatureChartOfAnOfflineCameraSaysItGotNoRecordsAndCloses() throws Exception {
		CameraStandIn.camera("001002003").online = false;
		TemperatureChart chart = chartFromCameraInfo(home());
		AlertDialog error = null;
		for (int wait = 0; wait < 200 && error == null; wait++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing())
				error = (AlertDialog) ShadowDialog.getLatestDialog();
		}
		assertEquals(0, ((LinearLayout) chart.findViewById(R.id.temperature_chart_graph)).getChildCount());
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(chart.isFinishing());
	}
}
