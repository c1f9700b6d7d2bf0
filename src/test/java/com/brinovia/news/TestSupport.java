package com.brinovia.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import backend.Backend;

import com.brinovia.news.ui.MainActivity;
import com.brinovia.news.ui.RightActivity;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.Util;

/** Shared by the tests: waiting for the app's worker threads, following started screens, reading views. */
public final class TestSupport {

	/**
	 * Only static helpers; no instances.
	 */
	private TestSupport() {
	}

	/** 启动后端替身；用户 uid，未登录 */
	public static Backend start(String uid) throws IOException {
		Backend backend = Backend.start();
		// The Constants fields are static and outlive a single test, so each test starts logged
		// out with the given uid unless it calls login().
		noDoubleClick();
		Constants.IS_LOGIN = false;
		Constants.uid = uid;
		return backend;
	}

	/** Util.isFastDoubleClick swallows a second click within 500 ms, even one from the previous test */
	public static void noDoubleClick() {
		// The field is looked up by its name at run time, so renaming it in Util breaks this when
		// the test runs, not when it compiles.
		ReflectionHelpers.setStaticField(Util.class, "lastClickTime", 0L);
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		// Wall-clock deadline. fail throws, so the loop ends there, and the bound can be overrun
		// by one idle plus one check.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idle before the check, so the condition sees every callback posted so far, including
			// results that worker threads posted to the main thread.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in 10 s");
			}
			try {
				// The sleep gives worker threads time to finish and post. An interrupt is rethrown
				// unchecked, so the test fails instead of spinning.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static void waitForToast(String text) {
		// getTextOfLatestToast is null until a toast is shown, and equals(null) is false, so the
		// wait goes on. An older toast with the same text satisfies it at once.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("news_preferences", Context.MODE_PRIVATE);
	}

	/** 已登录（主界面从 prefs 读登录状态） */
	public static void login() {
		// commit writes synchronously, so the flag is stored before the next activity is built.
		// Both the stored flag and the static one are set, so code that reads either sees a
		// logged-in user.
		prefs().edit().putBoolean("is_login", true).commit();
		Constants.IS_LOGIN = true;
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup drives create, start, resume and visible, so the returned activity's views are
		// attached and clickable.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** from 刚打开的界面（也可能是用应用的 Context 打开的）：断言它的类后建好它 */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		// getNextStartedActivity removes the intent it returns, so each call moves on to the next
		// one. Screens started through the application Context are recorded on the application's
		// shadow, not the activity's, which is why that shadow is the fallback.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull("nothing started", intent);
		// The intent is matched by component class name, so it must be explicit.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return open(expected, intent);
	}

	/** 用应用的 Context 打开的下一个界面：断言它的类后建好它 */
	public static <T extends Activity> T follow(Class<T> expected) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return open(expected, intent);
	}

	/** 主界面的右按钮打开右菜单页 */
	public static ActivityController<RightActivity> rightActivity() {
		// Builds a fresh MainActivity. The controller is returned already set up, so callers can
		// still drive later lifecycle steps.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.sliding_right_imageview).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(RightActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(RightActivity.class, intent).setup();
	}

	/** 主界面“我的”页卡 */
	public static Activity mine() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.text3).performClick();
		// The tab switch may post work, so the looper is idled before the activity is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	public static String text(Activity a, int id) {
		// Throws ClassCastException if the id is not a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** 所有可见的文字 */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// Depth first, with a view's own text ahead of its children's. Groups are always walked,
		// and hidden descendants drop out through isShown.
		if (view instanceof TextView && view.isShown()) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	public static boolean shows(Activity a, String text) {
		// Matches whole texts only, across the entire window.
		return texts(a.getWindow().getDecorView()).contains(text);
	}

	/** 可见的、文字为 text 的 TextView */
	public static TextView find(View view, String text) {
		// Returns the first match in depth-first order, or null.
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView t = find(((ViewGroup) view).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** 等到 a 上出现文字为 text 的可见 TextView，返回它 */
	public static TextView waitForText(Activity a, String text) {
		waitFor(() -> find(a.getWindow().getDecorView(), text) != null);
		// Looks the view up again, so the result is whatever matches at this moment.
		return find(a.getWindow().getDecorView(), text);
	}

	/** 列表第 position 行显示（VISIBLE）的文字 */
	public static List<String> row(AdapterView<?> list, int position) {
		List<String> out = new ArrayList<String>();
		// With a null convertView the adapter builds a new, detached row. Detached views fail
		// isShown, which is why collect checks getVisibility instead.
		collect(list.getAdapter().getView(position, null, list), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** 列表的适配器（去掉头尾） */
	public static ListAdapter adapter(AbsListView list) {
		ListAdapter adapter = list.getAdapter();
		// Unwraps header and footer rows. For example, with one header and 3 data rows, the
		// wrapper counts 4 and this adapter counts 3.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** 列表的数据行数（不算头尾），还没有适配器时为 -1 */
	public static int count(AbsListView list) {
		// -1 keeps "no adapter yet" apart from an empty list (0), so a waitFor can tell the two
		// cases apart.
		return adapter(list) == null ? -1 : adapter(list).getCount();
	}

	/** 列表第 position 个数据行（由适配器建出，行内按钮的监听在这里装上） */
	public static View rowView(AbsListView list, int position) {
		// Each call builds a new view, so clicks on it reach the listeners set in that getView
		// call, not the row on screen.
		return adapter(list).getView(position, null, list);
	}
}
