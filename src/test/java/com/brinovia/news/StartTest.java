/*
 * Checks both startup paths from WelcomActivity, each against its own Backend started in setUp and
 * stopped in tearDown. With empty prefs, the app registers anonymously, writing uid and
 * version_code asynchronously, and the guide's start button opens MainActivity. With a
 * version_code preset to Integer.MAX_VALUE and uid "7", WelcomActivity starts LoadingActivity at
 * once; that screen fills weather and traffic text asynchronously and, after clock time passes,
 * starts MainActivity and finishes.
 */
package com.brinovia.news;

import static com.brinovia.news.TestSupport.prefs;
import static com.brinovia.news.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.Backend;

import com.brinovia.news.ui.LoadingActivity;
import com.brinovia.news.ui.MainActivity;
import com.brinovia.news.ui.WelcomActivity;
import com.brinovia.news.utils.Constants;

/** The first run goes through the guide, a later run through the splash, both to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		// Called before any performClick in the tests.
		TestSupport.noDoubleClick();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void firstRunShowsTheGuideAndRegistersAnAnonymousUser() {
		Activity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
		// 匿名注册：uid 存入 prefs
		waitFor(() -> !"".equals(prefs().getString("uid", "")));
		// Constants.uid must hold the same value as the stored one.
		assertEquals(prefs().getString("uid", ""), Constants.uid);
		assertTrue(prefs().getInt("version_code", 0) > 0);

		welcome.findViewById(R.id.t4_start).performClick();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertTrue(main.findViewById(R.id.vPager).isShown());
	}

	@Test
	public void laterRunShowsTheSplashWithWeatherThenTheMainScreen() {
		// commit() writes synchronously, so these values are in place before WelcomActivity reads
		// them during setup.
		prefs().edit().putInt("version_code", Integer.MAX_VALUE).putString("uid", "7").commit();
		Activity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
		// Unlike the first run, the stored uid is copied into Constants during setup, with no wait
		// needed.
		assertEquals("7", Constants.uid);
		// No click is needed here; WelcomActivity starts LoadingActivity by itself.
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());

		ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, next).setup();
		TextView temp = loading.get().findViewById(R.id.loading_temp_tv);
		// The temperature text ends in ℃ only after the weather data has loaded.
		waitFor(() -> temp.getText().toString().endsWith("℃"));
		assertTrue(Constants.IS_GET_LOADING_DATA);
		// 限行文字到了就显示出来
		TextView traffic = loading.get().findViewById(R.id.Traffic_control);
		waitFor(traffic::isShown);
		// Either form is accepted, because the result depends on what the backend returns.
		assertTrue(traffic.getText().toString().matches("尾号限行 .*|不限行"));
		assertTrue(loading.get().findViewById(R.id.text_Traffic).isShown());
		// 动画结束后 3 秒进入主界面
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Intent main = shadowOf(loading.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(loading.get().isFinishing());
	}
}
