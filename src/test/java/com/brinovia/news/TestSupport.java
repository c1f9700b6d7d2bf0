package com.brinovia.news;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

import android.os.Looper;

import com.brinovia.news.utils.Util;

/** Shared by the tests: lets the app's worker threads finish while the main looper runs what they post. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Util.isFastDoubleClick swallows a second click within 500 ms, even one from the previous test */
	public static void noDoubleClick() {
		ReflectionHelpers.setStaticField(Util.class, "lastClickTime", 0L);
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
