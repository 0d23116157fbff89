package com.cydenex.mCamView2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydenex.GSSc.NativeGSSc;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CameraStandIn;

/**
 * Starts the program as a user would; not a test (run by the "start" profile only): the camera/hub
 * stand-in, then SplashScreen, the main looper run past the splash, the help pages paged through on
 * a first run, and the screen shown with its visible texts printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		CameraStandIn.start();
		Activity screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Intent next = waitForNext();
		while (next != null) {
			screen = launch(next);
			next = null;
			if (screen instanceof HelpforLorex) {
				print(screen);
				for (int page = 0; page < 10 && next == null; page++) {
					screen.findViewById(R.id.next_btn).performClick();
					idle(100);
					next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				}
			}
		}
		idle(2000);
		print(screen);
		NativeGSSc.endThread(0);
	}

	static void idle(int ms) throws InterruptedException {
		for (int i = 0; i < ms / 50; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** The splash moves on from its own thread once it has waited. */
	static Intent waitForNext() throws InterruptedException {
		Intent next = null;
		for (int i = 0; i < 200 && next == null; i++) {
			idle(50);
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return next;
	}

	@SuppressWarnings("unchecked")
	static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void print(Activity screen) {
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	static void print(View view) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		}
	}
}
