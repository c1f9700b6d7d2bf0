/*
 * Exercises the cover page, weather, skins, the push/night/image switches, QR scanning, settings
 * and app sharing under Robolectric, with a Backend started before each test. setUp resets the
 * static Constants flags that the main and loading screens read, so no test inherits another's
 * values. rightMenu rebuilds MainActivity into the shared main controller and slides out its right
 * menu, and open clicks a view and returns the activity it started, built through
 * TestSupport.next. Tests set or remove the preference keys they depend on before building a
 * screen, and check results through shadows: last loaded URLs, toasts, dialogs, popups and the
 * resource ids drawables came from.
 */
package com.brinovia.news;

import static com.brinovia.news.TestSupport.next;
import static com.brinovia.news.TestSupport.prefs;
import static com.brinovia.news.TestSupport.text;
import static com.brinovia.news.TestSupport.waitFor;
import static com.brinovia.news.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import com.brinovia.news.Zxing.CaptureActivity;
import com.brinovia.news.Zxing.camera.CameraManager;
import com.brinovia.news.ui.LoadingActivity;
import com.brinovia.news.ui.MainActivity;
import com.brinovia.news.ui.OverPageActivity;
import com.brinovia.news.ui.SettingActivity;
import com.brinovia.news.ui.StatementActivity;
import com.brinovia.news.ui.ThemeAvtivity;
import com.brinovia.news.ui.WeatherActivity;
import com.brinovia.news.utils.Constants;
import com.google.gson.JsonElement;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** The cover page, weather, skins, switches, scan, settings and sharing the app. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * A test that stops the backend early sets this to null, which is why tearDown checks before
	 * stopping.
	 */
	private Backend backend;
	/**
	 * Kept as a controller so a test can pause and resume the same MainActivity; each rightMenu
	 * call replaces it.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		backend = TestSupport.start("1");
		// Constants fields are static and keep their values between tests, so both are reset
		// before every test.
		Constants.IS_GET_LOADING_DATA = false;
		Constants.LOADING_BG_URL = "http://news.example/bwjsh.png";
	}

	@After
	public void tearDown() {
		if (backend != null) {
			backend.stop();
		}
	}

	/** 主界面，从右边缘滑出右菜单，返回右菜单的视图 */
	private View rightMenu() {
		// A new MainActivity is built on each call, so a second call shows a menu that reads the
		// preferences afresh.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().showSecondaryMenu();
		return main.get().findViewById(R.id.rightMenu);
	}

	/** 点击后应开启的页面，建好返回 */
	private <T extends Activity> T open(Activity from, View button, Class<T> screen) {
		button.performClick();
		return next(from, screen);
	}

	private static int resId(Drawable d) {
		// Robolectric records which resource a drawable was inflated from, so skin and switch
		// icons can be compared by id.
		return shadowOf(d).getCreatedFromResId();
	}

	@Test
	public void coverPageFromTheLeftMenuReturnsToTheMainScreen() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		View left = main.get().findViewById(R.id.leftMenu);
		OverPageActivity cover = open(main.get(), left.findViewById(R.id.left_over_page), OverPageActivity.class);
		// Opened from the left menu, the cover page has no skip button.
		assertEquals(View.GONE, cover.findViewById(R.id.skip).getVisibility());
		// 动画结束后 5 秒回到主界面（已有的那个）
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Intent back = shadowOf(cover).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(cover.isFinishing());
	}

	@Test
	public void tappingTheCoverClosesItWithoutOpeningTheMainScreen() {
		Activity cover = Robolectric.buildActivity(OverPageActivity.class).setup().get();
		// Tapping the picture finishes the page at once, and the later timer must not start the
		// main screen.
		cover.findViewById(R.id.im).performClick();
		assertTrue(cover.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertNull(shadowOf(cover).getNextStartedActivity());
	}

	@Test
	public void weatherFromTheRightMenuShowsTodayThreeDaysAndUnfoldingCards() {
		View menu = rightMenu();
		// part4 becomes visible only once weather data has arrived, so the temperature is read
		// after that.
		waitFor(() -> menu.findViewById(R.id.part4).getVisibility() == View.VISIBLE);
		assertTrue(text(menu, R.id.temp).contains("℃/"));

		WeatherActivity weather = open(main.get(), menu.findViewById(R.id.part2), WeatherActivity.class);
		waitFor(() -> text(weather, R.id.week_day_1).length() > 0);
		assertTrue(text(weather, R.id.loading_temp_tv).endsWith("℃"));
		// Traffic control reads either 尾号限行 followed by the plates or 不限行.
		assertTrue(text(weather, R.id.Traffic_control).matches("尾号限行 .*|不限行"));
		assertTrue(weather.findViewById(R.id.Traffic_control).isShown());
		assertTrue(text(weather, R.id.week_temperature_3).endsWith("℃"));
		assertEquals("穿衣", text(weather, R.id.weather_title_1));
		assertEquals("紫外线强度", text(weather, R.id.weather_title_6));
		assertEquals(View.VISIBLE, weather.findViewById(R.id.weather_uv).getVisibility());

		// 点开穿衣指数，再点收起；点旅游指数换到第二行
		View dress = weather.findViewById(R.id.weather_dress);
		TextView des1 = weather.findViewById(R.id.weather_des_1);
		dress.performClick();
		assertEquals(View.VISIBLE, des1.getVisibility());
		// The unfolded text must equal one seeded level description for 穿衣; the bars on both sides
		// keep it from matching part of a longer description.
		assertTrue(levelTexts("穿衣").contains("|" + des1.getText() + "|"));
		dress.performClick();
		assertEquals(View.GONE, des1.getVisibility());
		weather.findViewById(R.id.weather_travel).performClick();
		assertEquals(View.VISIBLE, weather.findViewById(R.id.weather_des_2).getVisibility());
	}

	/** 种子里某一指数各级别的说明，以 | 分隔 */
	private String levelTexts(String title) {
		// Joins the "des" of every level of every seeded index titled title into one string, e.g.
		// "|a|b|"; with no match it is just "|".
		StringBuilder sb = new StringBuilder("|");
		for (JsonElement e : backend.seed("weatherIndex").getAsJsonArray()) {
			if (title.equals(Backend.str(e.getAsJsonObject(), "title"))) {
				for (JsonElement l : e.getAsJsonObject().getAsJsonArray("levels")) {
					sb.append(Backend.str(l.getAsJsonObject(), "des")).append('|');
				}
			}
		}
		return sb.toString();
	}

	@Test
	public void theRightMenuFetchesTheWeatherWhenTheSplashHadNone() {
		// 首次运行不经过闪屏页，看过天气页后 IS_GET_LOADING_DATA 已为 true
		Constants.IS_GET_LOADING_DATA = true;
		LoadingActivity.loadingDataInfo = null;
		View menu = rightMenu();
		waitFor(() -> menu.findViewById(R.id.part5).getVisibility() == View.VISIBLE);
		assertTrue(text(menu, R.id.pm_value).matches("\\d+"));
	}

	@Test
	public void weatherWithoutAReplyHidesThePageAndSaysSo() {
		backend.stop();
		// Nulling the field keeps tearDown from stopping the backend a second time. Resetting
		// toasts keeps an earlier toast out of waitForToast.
		backend = null;
		ShadowToast.reset();
		Activity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		waitForToast("数据获取失败，请检查网络后重试");
		assertEquals(View.GONE, weather.findViewById(R.id.bg_layout).getVisibility());
	}

	@Test
	public void aNewSkinIsAppliedAndBothMenusTakeItOnResume() {
		// Skin 1 is in use at the start, so its submit button reads 使用中.
		prefs().edit().putInt("theme", 1).commit();
		View menu = rightMenu();
		ThemeAvtivity theme = open(main.get(), menu.findViewById(R.id.theme), ThemeAvtivity.class);
		assertEquals("使用中", text(theme, R.id.theme_submit));
		// Picking the second skin only previews it until theme_submit saves 2.
		theme.findViewById(R.id.theme_title2).performClick();
		assertEquals("仲夏夜  预览效果", text(theme, R.id.theme_title_text));
		assertEquals("使用", text(theme, R.id.theme_submit));
		theme.findViewById(R.id.theme_submit).performClick();
		assertEquals("使用中", text(theme, R.id.theme_submit));
		assertEquals(2, prefs().getInt("theme", 1));
		// 预览另一套但不使用，返回后仍是仲夏夜
		theme.findViewById(R.id.theme_title4).performClick();
		theme.findViewById(R.id.theme_imageview).performClick();
		assertTrue(theme.isFinishing());
		assertEquals(2, prefs().getInt("theme", 1));

		// Pausing and resuming makes both menus reload their drawables; skin 2 uses the drawables
		// ending in 2.
		main.pause().resume();
		assertEquals(R.drawable.part21, resId(menu.findViewById(R.id.part2).getBackground()));
		assertEquals(R.drawable.push2, resId(((ImageView) menu.findViewById(R.id.push)).getDrawable()));
		View left = main.get().findViewById(R.id.leftMenu);
		assertEquals(R.drawable.left2, resId(left.findViewById(R.id.left_relativeLayout).getBackground()));
	}

	@Test
	public void pushNightAndImageSwitchesAreKeptAndActedOn() {
		// Skin 3 is set and the switch keys removed, so the icons start from their defaults and
		// the push icon is push3.
		prefs().edit().putInt("theme", 3).remove("push").remove("night").remove("image").commit();
		View menu = rightMenu();
		ImageView push = menu.findViewById(R.id.push);
		// Each tap flips the saved push flag, stops or resumes JPush, and swaps the icon between
		// push_down and the skin's own push drawable.
		push.performClick();
		assertFalse(prefs().getBoolean("push", true));
		assertTrue(JPushInterface.isPushStopped(main.get()));
		assertEquals(R.drawable.push_down, resId(push.getDrawable()));
		push.performClick();
		assertTrue(prefs().getBoolean("push", false));
		assertFalse(JPushInterface.isPushStopped(main.get()));
		assertEquals(R.drawable.push3, resId(push.getDrawable()));

		// The night switch writes the system screen brightness: 80 when turned on, 255 when turned
		// off.
		menu.findViewById(R.id.night).performClick();
		assertFalse(prefs().getBoolean("night", true));
		assertEquals(80, Settings.System.getInt(main.get().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
		menu.findViewById(R.id.night).performClick();
		assertEquals(255, Settings.System.getInt(main.get().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));

		menu.findViewById(R.id.image).performClick();
		assertFalse(prefs().getBoolean("image", true));
		// 重新打开主界面：开关图标和推送状态按保存的值
		prefs().edit().putBoolean("push", false).commit();
		View again = rightMenu();
		assertEquals(R.drawable.image_down, resId(((ImageView) again.findViewById(R.id.image)).getDrawable()));
		assertEquals(R.drawable.push_down, resId(((ImageView) again.findViewById(R.id.push)).getDrawable()));
		assertTrue(JPushInterface.isPushStopped(main.get()));
		prefs().edit().remove("push").commit();
	}

	/** zxing 生成的二维码图片，白底黑块 */
	private static Bitmap qr(String text) throws Exception {
		// Encodes text as a 200×200 QR matrix with a UTF-8 hint so Chinese text survives.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		int[] pixels = new int[m.getWidth() * m.getHeight()];
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				// Pixels are stored row by row, so module (x=3, y=2) of the 200-wide matrix lands
				// at index 2*200+3 = 403.
				pixels[y * m.getWidth() + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
	}

	@Test
	public void scanningALinkShowsItAndOpensItInTheBrowser() throws Exception {
		View menu = rightMenu();
		CaptureActivity scanner = open(main.get(), menu.findViewById(R.id.scan), CaptureActivity.class);
		// Opening the scanner starts the camera preview. A frame with a readable code stops it and
		// shows the decoded text in showscan_textview.
		assertTrue(CameraManager.get().isPreviewing());
		String url = "http://news.example/aboutUS/downapp.html";
		CameraManager.get().feedFrame(qr(url));
		waitFor(() -> scanner.findViewById(R.id.showscan_textview) != null);
		assertEquals(url, text(scanner, R.id.showscan_textview));
		assertFalse(CameraManager.get().isPreviewing());

		scanner.findViewById(R.id.showscan_textview).performClick();
		// Tapping the text starts ACTION_VIEW with the URL as data.
		Intent browse = shadowOf(scanner).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals(url, browse.getDataString());
	}

	@Test
	public void aFrameWithoutACodeKeepsScanningAndPlainTextIsNotALink() throws Exception {
		Activity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		int[] white = new int[100 * 100];
		Arrays.fill(white, Color.WHITE);
		// The blank white frame holds no code, so scanning goes on until the second frame is
		// decoded. Its plain text is not a link, so tapping it starts nothing.
		CameraManager.get().feedFrame(Bitmap.createBitmap(white, 100, 100, Bitmap.Config.ARGB_8888));
		CameraManager.get().feedFrame(qr("北京晚报"));
		waitFor(() -> scanner.findViewById(R.id.showscan_textview) != null);
		assertEquals("北京晚报", text(scanner, R.id.showscan_textview));
		scanner.findViewById(R.id.showscan_textview).performClick();
		assertNull(shadowOf(scanner).getNextStartedActivity());
		scanner.findViewById(R.id.scan_back_btn).performClick();
		assertTrue(scanner.isFinishing());
	}

	@Test
	public void settingsClearTheCacheAfterAskingAndOpenTheStatements() throws Exception {
		View menu = rightMenu();
		// A 300 KB file in the cache directory makes the shown cache size at least 300 KB.
		File cached = new File(main.get().getCacheDir(), "menu-test.bin");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[300 * 1024]);
		}
		SettingActivity settings = open(main.get(), menu.findViewById(R.id.settingBtn_right), SettingActivity.class);
		waitFor(() -> text(settings, R.id.cacheSize).endsWith("KB"));
		assertTrue(Float.parseFloat(text(settings, R.id.cacheSize).replace("KB", "")) >= 300);
		assertEquals("V1.0", text(settings, R.id.EditionNumbner));

		settings.findViewById(R.id.clear_linearlayout).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// The confirmation dialog repeats the size shown on the settings screen. Confirming
		// deletes the file and resets the size to 0.0KB.
		assertEquals("缓存大小：" + text(settings, R.id.cacheSize), ((TextView) ask.findViewById(R.id.dailog_cache_size)).getText());
		ShadowToast.reset();
		ask.findViewById(R.id.dailog_sure_button).performClick();
		waitForToast("缓存已清除");
		assertFalse(ask.isShowing());
		assertFalse(cached.exists());
		assertEquals("0.0KB", text(settings, R.id.cacheSize));

		// 关于我们：网页；新手导航：随包的页面
		StatementActivity about = open(settings, settings.findViewById(R.id.GY_textView), StatementActivity.class);
		assertEquals("关于我们", text(about, R.id.statement_title));
		assertTrue(shadowOf((WebView) about.findViewById(R.id.wv_statement)).getLastLoadedUrl().endsWith("/aboutUS/banquan.html"));
		StatementActivity guide = open(settings, settings.findViewById(R.id.DH_textView), StatementActivity.class);
		assertEquals("新手导航", text(guide, R.id.statement_title));
		assertEquals("file:///android_asset/xsbz.html", shadowOf((WebView) guide.findViewById(R.id.wv_statement)).getLastLoadedUrl());
		assertNotNull(guide.getAssets().open("xsbz.html"));
		assertNotNull(guide.getAssets().open("agreement.html"));
		// The remaining three entries each start a screen whose "type" extra is 3, 4 and 5 in this
		// order.
		int[] ids = { R.id.SM_textView, R.id.introduce_textView, R.id.join_textView };
		String[] types = { "3", "4", "5" };
		for (int i = 0; i < ids.length; i++) {
			settings.findViewById(ids[i]).performClick();
			assertEquals(types[i], shadowOf(settings).getNextStartedActivity().getStringExtra("type"));
		}
	}

	@Test
	public void cancellingKeepsTheCacheAndTheUpdateCheckSaysItIsCurrent() throws Exception {
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		File cached = new File(settings.getCacheDir(), "menu-test.bin");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[10]);
		}
		settings.findViewById(R.id.clear_linearlayout).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// Cancelling closes the dialog and leaves the cached file in place.
		ask.findViewById(R.id.dailog_canl_button).performClick();
		assertFalse(ask.isShowing());
		assertTrue(cached.exists());

		ShadowToast.reset();
		// The update check shows its toast synchronously, so it is read right after the click.
		settings.findViewById(R.id.updateLinearLayout).performClick();
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharingTheAppSendsTheDownloadPageToThePickedPlatform() {
		Activity menu = TestSupport.rightActivity().get();
		menu.findViewById(R.id.share_textView).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// OnekeyShare.SHARES keeps every share in order; counting from before ignores shares made
		// earlier, and the new one is at that index.
		int before = OnekeyShare.SHARES.size();
		popup.getContentView().findViewById(R.id.logo_share_wechat).performClick();
		assertEquals(before + 1, OnekeyShare.SHARES.size());
		HashMap<String, Object> shared = OnekeyShare.SHARES.get(before);
		assertEquals(Wechat.NAME, shared.get("platform"));
		assertEquals("http://news.example/aboutUS/downapp.html", shared.get("url"));
		// Both the url and the shared text point at the app's download page.
		assertTrue(((String) shared.get("text")).contains("/aboutUS/downapp.html"));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		// 右菜单页面带动画关闭
		menu.findViewById(R.id.imageButton1).performClick();
		assertTrue(menu.isFinishing());
	}
}
