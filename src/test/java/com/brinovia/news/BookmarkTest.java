/*
 * Robolectric tests that drive real activities against a local Backend to check bookmarking,
 * sharing, keyword search and opening pushed notifications. setUp starts a fresh backend, marks
 * the user as logged in with uid 7 and empties the recorded shares, so every test starts from the
 * same state; tearDown stops the backend. Helpers open screens the way a user would. For example,
 * openArticle searches for a title and taps the first result, and TestSupport.next is then given
 * the activity class expected to open next. Assertions read both what the screens show and what
 * the backend stored.
 */
package com.brinovia.news;

import static com.brinovia.news.TestSupport.next;
import static com.brinovia.news.TestSupport.prefs;
import static com.brinovia.news.TestSupport.waitFor;
import static com.brinovia.news.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brinovia.news.push.PushDetailActivity;
import com.brinovia.news.ui.DepthPreviewActivity;
import com.brinovia.news.ui.DepthWebView;
import com.brinovia.news.ui.LoginActivity;
import com.brinovia.news.ui.MainActivity;
import com.brinovia.news.ui.MyCollectionActivity;
import com.brinovia.news.ui.NewsDetailsActivity;
import com.brinovia.news.ui.SearchAvtivity;
import com.brinovia.news.ui.SearchListActivity;
import com.brinovia.news.utils.Constants;
import com.google.gson.JsonObject;

/** Bookmarks, share, search, the pushed alert. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {
	private Backend backend;
	private Application app;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		TestSupport.noDoubleClick();
		app = RuntimeEnvironment.getApplication();
		login(true);
		// The bookmarks seeded in deleteModeRemovesABookmarkAfterAsking carry uid 7, and they are
		// expected to appear for this user.
		Constants.uid = "7";
		// SHARES is a static list, so entries from earlier tests would stay in it unless it is
		// emptied before shares are counted.
		OnekeyShare.SHARES.clear();
		// Delivery is switched back on because
		// unknownPushedArticleFailsBackLeavesAndStoppedPushDeliversNothing calls stopPush.
		JPushInterface.resumePush(app);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private void login(boolean in) {
		// Both the static flag and the stored preference are set, so a screen that reads either
		// one sees the same login state.
		Constants.IS_LOGIN = in;
		// 文章页的首次引导图已看过
		prefs().edit().putBoolean("is_login", in).putBoolean("is_guide_show_3", true).commit();
	}

	private JsonObject news(int i) {
		return backend.records("news").get(i);
	}

	private static String str(JsonObject o, String key) {
		return Backend.str(o, key);
	}

	/** 视图树中文字为 text 的 TextView */
	private static TextView text(View view, String text) {
		// Depth-first search that returns the first match in child order, or null when there is
		// none.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = text(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** 屏幕上（布局之后）文字为 text 的 TextView */
	private static TextView shown(Activity a, String text) {
		// Runs pending main-looper work first, so text set by posted callbacks is in place before
		// the search.
		shadowOf(Looper.getMainLooper()).idle();
		return text(a.getWindow().getDecorView(), text);
	}

	/** 收藏页里标题为 title 的那一行 */
	private static View row(Activity a, String title) {
		View v = shown(a, title);
		// Walks up from the title's TextView to the enclosing child_linearLayout, which is the
		// view the tests click.
		while (v.getId() != R.id.child_linearLayout) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** 搜索结果页（关键词 keyword），等结果出来 */
	private Activity searchList(String keyword) {
		Activity list = Robolectric.buildActivity(SearchListActivity.class,
				new Intent(app, SearchListActivity.class).putExtra("keyword", keyword)).setup().get();
		ListView rows = list.findViewById(R.id.search_listview);
		// The adapter is set only once results arrive, so a non-null adapter marks the end of
		// loading.
		waitFor(() -> rows.getAdapter() != null);
		return list;
	}

	/** 搜索 news 的标题，点第一条进入详情 */
	private Activity openArticle(JsonObject news) {
		Activity list = searchList(str(news, "Title"));
		// Position 0 is expected to be the article whose exact title was searched for.
		shadowOf((ListView) list.findViewById(R.id.search_listview)).performItemClick(0);
		return next(list, NewsDetailsActivity.class);
	}

	private List<JsonObject> bookmarks() {
		return backend.records("newsCollections");
	}

	// ---- bookmarks ----

	@Test
	public void bookmarkAnArticleThenReadItFromMyCollection() {
		JsonObject news = news(0);
		Activity details = openArticle(news);
		details.findViewById(R.id.collectionBtn).performClick();
		// Waiting for the toast makes sure the server call has finished before the backend records
		// are counted.
		waitForToast("收藏成功");
		assertEquals(1, bookmarks().size());
		assertEquals(str(news, "NewsID"), str(bookmarks().get(0), "newsid"));

		// 我的 -> 收藏 -> 新闻热点
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.text3).performClick();
		main.findViewById(R.id.mine_collection).performClick();
		main.findViewById(R.id.layout_2).performClick();
		Activity mine = next(main, MyCollectionActivity.class);
		waitFor(() -> shown(mine, str(news, "Title")) != null);
		// Once a bookmark is listed, the empty-list prompt must be hidden.
		assertEquals(View.GONE, mine.findViewById(R.id.prompt_layout).getVisibility());

		// 点一条收藏打开文章
		row(mine, str(news, "Title")).performClick();
		Activity again = next(mine, NewsDetailsActivity.class);
		assertNotNull(shown(again, str(news, "Title")));
	}

	@Test
	public void bookmarkingIsLoginGatedAndSavedOnce() {
		Activity details = openArticle(news(0));
		details.findViewById(R.id.collectionBtn).performClick();
		waitForToast("收藏成功");
		// A second tap on the same article answers 已收藏 and must not store a second record, so the
		// count stays at 1.
		details.findViewById(R.id.collectionBtn).performClick();
		waitForToast("已收藏");
		assertEquals(1, bookmarks().size());

		// Logging out without rebuilding the activity checks that the login gate is read at the
		// moment of the click.
		login(false);
		details.findViewById(R.id.collectionBtn).performClick();
		next(details, LoginActivity.class);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.text3).performClick();
		main.findViewById(R.id.mine_collection).performClick();
		main.findViewById(R.id.layout_2).performClick();
		next(main, LoginActivity.class);
	}

	@Test
	public void deleteModeRemovesABookmarkAfterAsking() {
		// Two bookmarks are seeded straight into the backend for uid 7: one to delete and one that
		// must remain.
		bookmarks().add(Backend.obj("uid", "7", "newsid", str(news(0), "NewsID"), "t", "2015-07-06"));
		bookmarks().add(Backend.obj("uid", "7", "newsid", str(news(1), "NewsID"), "t", "2015-07-07"));
		Activity mine = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		waitFor(() -> shown(mine, str(news(1), "Title")) != null);
		assertNotNull(shown(mine, str(news(0), "Title")));

		mine.findViewById(R.id.menu_delete).performClick();
		// isdelete is a static flag on MyCollectionActivity, so the test reads it directly.
		assertTrue(MyCollectionActivity.isdelete);
		waitFor(() -> shown(mine, str(news(0), "Title")) != null);
		row(mine, str(news(0), "Title")).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除文章", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("取消成功");
		assertEquals(1, bookmarks().size());
		assertEquals(str(news(1), "NewsID"), str(bookmarks().get(0), "newsid"));
		waitFor(() -> shown(mine, str(news(0), "Title")) == null);
		// In delete mode a row tap only asks about deleting; it must not open the article.
		assertNull(shadowOf(mine).getNextStartedActivity());

		// 返回键先退出删除模式
		mine.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(MyCollectionActivity.isdelete);
		assertFalse(mine.isFinishing());
	}

	@Test
	public void emptyOrFailedCollectionShowsThePrompt() {
		Activity mine = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		waitFor(() -> mine.findViewById(R.id.prompt_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, mine.findViewById(R.id.collection_item_lines).getVisibility());

		// With the backend stopped the load fails, and the same prompt is expected as for an empty
		// list.
		backend.stop();
		Activity offline = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		waitFor(() -> offline.findViewById(R.id.prompt_layout).getVisibility() == View.VISIBLE);
	}

	// ---- share ----

	@Test
	public void shareAnArticleKeepsTitleLinkAndImage() {
		JsonObject news = news(0);
		Activity details = openArticle(news);
		details.findViewById(R.id.shareBtn).performClick();
		assertEquals(1, OnekeyShare.SHARES.size());
		HashMap<String, Object> share = OnekeyShare.SHARES.get(0);
		assertEquals(str(news, "Title"), share.get("title"));
		// The shared link is built from the record's ID field, not from NewsID.
		assertTrue(((String) share.get("url")).endsWith("viewnews-" + str(news, "ID") + ".html"));
		assertTrue(((String) share.get("text")).startsWith(str(news, "Title") + ",详情见网址"));
		assertNotNull(share.get("imageUrl"));
	}

	/** 精读文章页里的 gotoShare 链接（在线预览与已下载两种页面） */
	@Test
	public void inPageShareLinksShareTheArticle() {
		// The same extras feed both pages. Each page is then handed a gotoShare link on a
		// different host, and both must record an equal share.
		Intent extras = new Intent().putExtra("url", "http://www.news-portal.example/mag/1.html").putExtra("path", "mag1")
				.putExtra("wurl", "http://www.news-portal.example/mag/1.html").putExtra("id", "1").putExtra("title", "城市记忆")
				.putExtra("content", "老城区的故事").putExtra("image", "http://www.news-portal.example/mag/1.jpg");
		Activity preview = Robolectric.buildActivity(DepthPreviewActivity.class,
				new Intent(extras).setClass(app, DepthPreviewActivity.class)).setup().get();
		WebView page = preview.findViewById(R.id.webv);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.news-portal.example/gotoShare.html");
		Activity local = Robolectric.buildActivity(DepthWebView.class, new Intent(extras).setClass(app, DepthWebView.class))
				.setup().get();
		page = local.findViewById(R.id.webView1);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.citylife.example/gotoShare.html");

		assertEquals(2, OnekeyShare.SHARES.size());
		for (HashMap<String, Object> share : OnekeyShare.SHARES) {
			// Only the start of the title and the text is fixed; the tests assert nothing about
			// the rest.
			assertTrue(((String) share.get("title")).startsWith("城市记忆【"));
			assertEquals("http://www.news-portal.example/mag/1.html", share.get("url"));
			assertEquals("http://www.news-portal.example/mag/1.jpg", share.get("imageUrl"));
			assertTrue(((String) share.get("text")).startsWith("老城区的故事,详情见网址"));
		}
	}

	// ---- search ----

	@Test
	public void searchAKeywordFromTheCloudAndOpenAResult() {
		Activity search = Robolectric.buildActivity(SearchAvtivity.class).setup().get();
		ViewGroup cloud = search.findViewById(R.id.frameLayout1);
		// Once loaded, the cloud holds exactly ten keyword views.
		waitFor(() -> cloud.getChildCount() == 10);
		String keyword = ((TextView) cloud.getChildAt(0)).getText().toString();
		assertNotNull(backend.find("keywords", "Keyword", keyword));

		cloud.getChildAt(0).performClick();
		Intent intent = shadowOf(search).peekNextStartedActivity();
		assertEquals(keyword, intent.getStringExtra("keyword"));

		// 输入标题搜索，点结果打开文章
		JsonObject news = news(0);
		((TextView) search.findViewById(R.id.search_key)).setText(str(news, "Title"));
		// Takes away the intent started by the keyword tap, so that next() finds the one started
		// by the submit button.
		shadowOf(search).getNextStartedActivity();
		search.findViewById(R.id.search_submit).performClick();
		Activity list = next(search, SearchListActivity.class);
		ListView rows = list.findViewById(R.id.search_listview);
		waitFor(() -> rows.getAdapter() != null);
		// mNewsListContent is static on SearchListActivity, which lets the test read the first
		// result without looking at the row views.
		assertEquals(str(news, "NewsID"), SearchListActivity.mNewsListContent.get(0).getNewsID());
		shadowOf(rows).performItemClick(0);
		Activity details = next(list, NewsDetailsActivity.class);
		assertNotNull(shown(details, str(news, "Title")));
	}

	@Test
	public void emptySearchIsRefusedAndNoMatchShowsNothing() {
		Activity search = Robolectric.buildActivity(SearchAvtivity.class).setup().get();
		search.findViewById(R.id.search_submit).performClick();
		assertEquals("请输入搜索内容。", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());

		Activity list = Robolectric.buildActivity(SearchListActivity.class,
				new Intent(app, SearchListActivity.class).putExtra("keyword", "没有这样的新闻zzz")).setup().get();
		// For a query with no matches the static list ends up empty and no adapter is set at all.
		waitFor(() -> SearchListActivity.mNewsListContent.isEmpty());
		assertNull(((ListView) list.findViewById(R.id.search_listview)).getAdapter());
	}

	@Test
	public void refreshButtonAndShakeReshuffleTheCloud() throws Exception {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadowSensors = shadowOf(sensors);
		// An accelerometer is added to the shadow sensor manager before the screen starts, so the
		// activity can find one to listen to.
		shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ActivityController<SearchAvtivity> screen = Robolectric.buildActivity(SearchAvtivity.class).setup();
		Activity search = screen.get();
		ViewGroup cloud = search.findViewById(R.id.frameLayout1);
		waitFor(() -> cloud.getChildCount() == 10);

		View first = cloud.getChildAt(0);
		search.findViewById(R.id.search_refresh).performClick();
		assertEquals(10, cloud.getChildCount());
		// Refresh replaces the views, so the first child is compared by identity, not by its text.
		assertFalse(first == cloud.getChildAt(0));

		first = cloud.getChildAt(0);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// A reading at rest, a 150 ms pause, then a reading of 100 on the x axis: this is the
		// shake the test expects to reshuffle the cloud.
		shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 0 }).build());
		Thread.sleep(150);
		shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 100, 0, 0 }).build());
		assertEquals(10, cloud.getChildCount());
		assertFalse(first == cloud.getChildAt(0));
		// 离开后不再听传感器
		screen.destroy();
		// Destroying the screen must unregister every sensor listener it added.
		assertTrue(shadowSensors.getListeners().isEmpty());
	}

	@Test
	public void noKeywordsLeaveTheCloudBlankAndFailedOnesFallBackToTheBuiltInList() {
		// 服务器上一个关键词也没有：换一批什么也不放
		backend.records("keywords").clear();
		Activity blank = Robolectric.buildActivity(SearchAvtivity.class).setup().get();
		blank.findViewById(R.id.search_refresh).performClick();
		// Refreshing with no keywords on the server places no views at all.
		assertEquals(0, ((ViewGroup) blank.findViewById(R.id.frameLayout1)).getChildCount());

		backend.stop();
		Activity search = Robolectric.buildActivity(SearchAvtivity.class).setup().get();
		ViewGroup cloud = search.findViewById(R.id.frameLayout1);
		// With the server down, the ten keywords must come from the built-in
		// SearchAvtivity.keywords list.
		waitFor(() -> cloud.getChildCount() == 10);
		assertTrue(java.util.Arrays.asList(SearchAvtivity.keywords)
				.contains(((TextView) cloud.getChildAt(0)).getText().toString()));
	}

	// ---- pushed alert ----

	/** 推送 newsid 的通知被点开后启动的页面 */
	private Activity openPush(String newsid) {
		// Cleared so that an older started activity can't be mistaken for the one this
		// notification opens.
		shadowOf(app).clearNextStartedActivities();
		// The notification extras are a JSON object with a single newsid field.
		JPushInterface.openNotification(app, "{\"newsid\":\"" + newsid + "\"}");
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(app).getNextStartedActivity();
		// No started activity means push delivery is stopped; callers get null and assert on it.
		if (intent == null) {
			return null;
		}
		assertEquals(PushDetailActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(PushDetailActivity.class, intent).setup().get();
	}

	@Test
	public void openAPushedAlertReadItShareItAndReturn() {
		JsonObject news = news(0);
		Activity push = openPush(str(news, "NewsID"));
		waitFor(() -> shown(push, str(news, "Title")) != null);
		assertNotNull(shown(push, str(news, "Writer")));

		push.findViewById(R.id.shareBtn).performClick();
		assertEquals(str(news, "Title"), OnekeyShare.SHARES.get(0).get("title"));
		// The pushed screen shares the record's URl field as the link.
		assertEquals(str(news, "URl"), OnekeyShare.SHARES.get(0).get("url"));

		push.findViewById(R.id.returnBtn).performClick();
		next(push, MainActivity.class);
		assertTrue(push.isFinishing());
	}

	@Test
	public void unknownPushedArticleFailsBackLeavesAndStoppedPushDeliversNothing() {
		Activity push = openPush("no-such-news");
		waitForToast("数据加载失败");
		// A volume key must not close the screen; only back does, and it goes to MainActivity.
		push.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(push.isFinishing());
		push.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		next(push, MainActivity.class);

		JPushInterface.stopPush(app);
		// After stopPush, opening a notification starts nothing, so openPush returns null.
		assertNull(openPush(str(news(0), "NewsID")));
	}
}
