/*
 * Launches the app at WelcomActivity against a freshly started Backend, then follows whatever
 * screens the app opens by itself, printing the final activity's class and its visible texts and
 * drawing it into a 480×800 PNG. Each of the 15 loop rounds sleeps for real time and then advances
 * the paused main looper by one simulated second, so both background threads and posted or delayed
 * main-thread work can progress. The backend is stopped only after the screenshot is written.
 */
package com.brinovia.news;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import com.brinovia.news.ui.WelcomActivity;

/**
 * The start command (README): starts the backend stand-in, launches the launcher screen with the proxy set,
 * lets the app's own threads and timers run, then prints the screen it reached and saves a screenshot.
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Backend backend = Backend.start();
		Activity activity = Robolectric.buildActivity(WelcomActivity.class).setup().get();
		for (int second = 0; second < 15; second++) {
			// idleFor moves only the main looper's clock, so this real sleep is what gives the
			// app's own threads time to finish their work.
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// At most one started activity is followed per round, and the reference is replaced,
			// so later rounds watch the new screen.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				// The intent is passed along so its extras reach the built activity.
				activity = (Activity) Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			}
		}
		System.out.println("Screen: " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		// An exact measure and layout pin the view tree to the bitmap's 480×800 size before
		// drawing.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream throws if target
		// does not exist.
		try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screenshot.png");
		backend.stop();
	}

	private static void printTexts(View view) {
		// isShown also checks ancestors, so one hidden view prunes its whole subtree; texts print
		// in depth-first, pre-order.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
