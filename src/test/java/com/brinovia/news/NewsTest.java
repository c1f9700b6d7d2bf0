/*
 * Exercises the news main screen, its channel menu, the subscription grid, article details, the
 * picture viewer, likes, comments, reply threads and reports under Robolectric against a Backend
 * started through TestSupport.start with "1", with login set on. The helpers build on each other:
 * main builds MainActivity and waits for article rows, article taps a row and builds
 * NewsDetailsActivity from the captured intent and waits for its comments, and thread goes one
 * step further into the full reply list. Robolectric does not launch started activities, so
 * nextStarted pulls the intent from the activity's or the application's shadow and each test
 * builds the next screen from it. Private view fields and the static lists in WorldFragment are
 * read directly to check the displayed state.
 */
package com.brinovia.news;

import static com.brinovia.news.TestSupport.prefs;
import static com.brinovia.news.TestSupport.waitFor;
import static com.brinovia.news.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonObject;

import com.brinovia.news.domain.CommentsGroupBean;
import com.brinovia.news.domain.NewsBean;
import com.brinovia.news.domain.SubscribeBean;
import com.brinovia.news.fragment.WorldFragment;
import com.brinovia.news.ui.MainActivity;
import com.brinovia.news.ui.LoginActivity;
import com.brinovia.news.ui.NewsCommentsActivity;
import com.brinovia.news.ui.NewsDetailsActivity;
import com.brinovia.news.ui.ReportActivity;
import com.brinovia.news.ui.SubscribeActivity;
import com.brinovia.news.ui.UserCenterOthersActivity;
import com.brinovia.news.ui.ViewImageActivity;
import com.brinovia.news.utils.Constants;

/** The news list and its channels, one article, its pictures, likes, comments and reports. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	/**
	 * Stopped in tearDown; listWithoutServerSaysTheNetworkIsDown stops it early, before building
	 * the screen.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = TestSupport.start("1");
		// Login is set both in the static flag and in the is_login preference; tests that need a
		// logged-out user flip only Constants.IS_LOGIN.
		Constants.IS_LOGIN = true;
		prefs().edit().putBoolean("is_login", true).commit();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private static Intent nextStarted(Activity activity) {
		// Some starts are recorded on the activity's shadow and others on the application's, so
		// both are checked and null means neither has one.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** 主界面，等新闻列表出来 */
	private static Activity main() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits until the adapter is set and holds at least one NewsBean; before that, titles
		// would read a null adapter or find no rows.
		waitFor(() -> newsList(main).getAdapter() != null && titles(main).size() > 0);
		return main;
	}

	private static ListView newsList(Activity main) {
		return main.findViewById(R.id.Tianxialistview);
	}

	/** 列表里的新闻标题（不含头尾） */
	private static ArrayList<String> titles(Activity main) {
		ArrayList<String> titles = new ArrayList<String>();
		ListView list = newsList(main);
		// Rows are kept by type, not by position, so index 0 of the result is the first article no
		// matter how many header or footer rows surround it.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof NewsBean) {
				titles.add(((NewsBean) list.getAdapter().getItem(i)).getTitle());
			}
		}
		return titles;
	}

	private static void touch(View view, int action, float x, float y) {
		// Down time and event time are the same; calling onTouchEvent directly skips dispatch, so
		// a parent view cannot intercept the event.
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.onTouchEvent(event);
		// MotionEvent.obtain takes from a pool, so each event is returned with recycle after use.
		event.recycle();
	}

	@Test
	public void newsListShowsTheChannelPageByPageAndARowOpensTheArticle() {
		// 一条没有配图的推广
		JsonObject promoted = backend.find("news", "NewsID", "20005");
		// Category "4" is set before the list loads so this article's row is built as a promotion,
		// whose promote image must then be GONE.
		promoted.addProperty("Category", "4");
		Activity main = main();
		ListView list = newsList(main);
		assertEquals(10, titles(main).size());
		assertEquals("地铁新线今日开通试运营 沿线居民出行时间缩短一半", titles(main).get(0));
		View promotedRow = TestSupport.rowView(list, titles(main).indexOf(Backend.str(promoted, "Title")));
		assertEquals(View.GONE, promotedRow.findViewById(R.id.img_promote).getVisibility());
		// 轮播：天下频道置顶的三篇
		waitFor(() -> WorldFragment.shufflingPicBeans.size() == 3 && list.getHeaderViewsCount() == 2);
		// Once the carousel is ready the list has two header views, and the carousel title starts
		// on the first pinned article.
		assertEquals("地铁新线今日开通试运营 沿线居民出行时间缩短一半",
				((TextView) main.findViewById(R.id.shuffing_title)).getText().toString());

		// 滚到底：加载第 2 页（最后一页）
		list.setSelection(list.getAdapter().getCount() - 1);
		// Idling the main looper runs the layout that setSelection needs; the scroll listener is
		// then called directly with IDLE, and that is the event that asks for page 2.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// ListView has no getter for its scroll listener, so the field is read by reflection.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Button more = main.findViewById(R.id.listview_foot_more);
		waitFor(() -> "最后一页".equals(more.getText().toString()));
		// Page 1 gives 10 articles and page 2, the last, adds 2, for 12.
		assertEquals(12, titles(main).size());

		// 点第 3 条新闻
		list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
		// The click used the header count plus 2 as its position, so it targets the third article;
		// listType "0" marks a list tap, and pageNum 2 is the number of pages loaded.
		Intent details = nextStarted(main);
		assertEquals(NewsDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("0", details.getStringExtra("listType"));
		assertEquals(titles(main).get(2), details.getStringExtra("title"));
		assertEquals(2, details.getIntExtra("pageNum", -1));

		// 点轮播图
		View carousel = main.findViewById(R.id.home_viewpager);
		// A down and an up at the same point act as a tap on the carousel, which opens a detail
		// with listType "1".
		touch(carousel, MotionEvent.ACTION_DOWN, 50, 50);
		touch(carousel, MotionEvent.ACTION_UP, 50, 50);
		Intent top = nextStarted(main);
		assertEquals(NewsDetailsActivity.class.getName(), top.getComponent().getClassName());
		assertEquals("1", top.getStringExtra("listType"));
	}

	@Test
	public void leftMenuRowSwitchesTheListToThatChannel() {
		Activity main = main();
		ListView channels = main.findViewById(R.id.left_listview);
		// 第一次：天下 + 北京、经济、财富、教育、科技、舆论
		assertEquals(7, channels.getAdapter().getCount());
		// Menu position 2 is the third channel, counting the fixed first entry; its tab shows the
		// name with a space between the two characters.
		channels.performItemClick(null, 2, 0);
		TextView tab = main.findViewById(R.id.text1);
		assertEquals("经 济", tab.getText().toString());
		// Waits for one of that channel's articles to appear, then checks that the list holds only
		// that channel's two articles.
		waitFor(() -> titles(main).contains("小微企业贷款利率继续下降"));
		assertEquals(2, titles(main).size());
		assertEquals("上半年居民消费稳步回升", titles(main).get(0));
	}

	@Test
	public void pullToRefreshReloadsTheFirstPage() {
		Activity main = main();
		ListView list = newsList(main);
		// 轮播翻到第三张，刷新前有一篇撤下了轮播
		waitFor(() -> WorldFragment.shufflingPicBeans.size() == 3 && list.getHeaderViewsCount() == 2);
		((ViewPager) main.findViewById(R.id.home_viewpager)).setCurrentItem(2);
		// The carousel is on its third item when article 20001 stops being pinned, so after
		// refresh there are only two items and index 2 no longer exists.
		backend.find("news", "NewsID", "20001").addProperty("Top", "0");
		// A downward drag from y 10 to y 600 on the list is the pull-to-refresh gesture.
		touch(list, MotionEvent.ACTION_DOWN, 100, 10);
		touch(list, MotionEvent.ACTION_MOVE, 100, 600);
		touch(list, MotionEvent.ACTION_UP, 100, 600);
		waitForToast("刷新成功");
		assertEquals(10, titles(main).size());
		waitFor(() -> WorldFragment.shufflingPicBeans.size() == 2);
		// The carousel title must show item 0 of the new list, not a leftover from the third item
		// shown before the refresh.
		assertEquals(WorldFragment.shufflingPicBeans.get(0).getTitle(),
				((TextView) main.findViewById(R.id.shuffing_title)).getText().toString());
	}

	@Test
	public void listWithoutServerSaysTheNetworkIsDown() {
		backend.stop();
		// The backend is stopped before the screen is built, so the very first load fails.
		Robolectric.buildActivity(MainActivity.class).setup();
		waitForToast("网络不可用，请检查网络设置！");
	}

	@Test
	public void chosenChannelsShowInTheLeftMenuOnReturn() {
		// The controller is kept so the same activity can be paused and resumed after the
		// subscription screen closes.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.left_sub).performClick();
		Intent intent = nextStarted(main);
		assertEquals(SubscribeActivity.class.getName(), intent.getComponent().getClassName());
		SubscribeActivity subscribe = Robolectric.buildActivity(SubscribeActivity.class, intent).setup().get();
		// 选上"网摘"（第 7 格）
		((GridView) subscribe.findViewById(R.id.sub_gridview)).performItemClick(null, 6, 0);
		// Fourteen channel flags joined by '#'; six were on before, and tapping cell 6 turns on
		// the seventh.
		assertEquals("true#true#true#true#true#true#true#false#false#false#false#false#false#false#",
				prefs().getString("subStr", ""));
		subscribe.findViewById(R.id.sub_submit).performClick();
		assertTrue(subscribe.isFinishing());

		// Resuming rebuilds the left menu from the stored flags: seven chosen channels plus the
		// fixed first entry give eight rows, the new channel at index 7.
		controller.pause().resume();
		ListView channels = main.findViewById(R.id.left_listview);
		assertEquals(8, channels.getAdapter().getCount());
		assertEquals("网 摘", ((SubscribeBean) channels.getAdapter().getItem(7)).getTitle());
	}

	@Test
	public void subscribeNeedsAtLeastFourChannels() {
		// Four channels are on, so tapping cell 0 leaves three, one below the minimum.
		prefs().edit().putBoolean("is_first_sub", true)
				.putString("subStr", "true#true#true#true#false#false#false#false#false#false#false#false#false#false#").commit();
		SubscribeActivity subscribe = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
		((GridView) subscribe.findViewById(R.id.sub_gridview)).performItemClick(null, 0, 0);
		subscribe.findViewById(R.id.sub_submit).performClick();
		assertEquals("最少选择4个", ShadowToast.getTextOfLatestToast());
		// A refused submit must leave the screen open.
		assertFalse(subscribe.isFinishing());
	}

	/** 从首页点第 pos 条新闻，打开详情并等评论加载（该文章须有评论） */
	private static NewsDetailsActivity article(int pos) {
		Activity main = main();
		ListView list = newsList(main);
		// Adds the header count so that pos counts articles only.
		list.performItemClick(null, list.getHeaderViewsCount() + pos, 0);
		NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, nextStarted(main)).setup().get();
		// Waits for the comment adapter, so every caller can read comments at once.
		waitFor(() -> comments(details).getExpandableListAdapter() != null);
		return details;
	}

	private static ExpandableListView comments(Activity details) {
		// comment_list is a private field of the detail screen, read by reflection.
		return ReflectionHelpers.getField(details, "comment_list");
	}

	private static String text(Activity activity, String field) {
		// Reads a private TextView field of the activity by name.
		return ((TextView) ReflectionHelpers.getField(activity, field)).getText().toString();
	}

	/** 详情正文的行：文字行的内容，图片行为 "img"（空白行略去） */
	private static ArrayList<String> body(NewsDetailsActivity details) {
		ListView body = details.findViewById(R.id.deatilslistView);
		ArrayList<String> rows = new ArrayList<String>();
		// Unwrapping the header adapter makes position 0 the first body row, not a header.
		ListAdapter adapter = ((HeaderViewListAdapter) body.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes getView build a new row, so the current settings (such as
			// text size) apply to it.
			View row = adapter.getView(i, null, body);
			if (row.findViewById(R.id.txt).getVisibility() == View.VISIBLE
					&& ((TextView) row.findViewById(R.id.txt)).getText().toString().trim().isEmpty()) {
				continue;
			}
			// A row counts as a picture when its image view is visible, whatever its text holds.
			rows.add(row.findViewById(R.id.img).getVisibility() == View.VISIBLE ? "img"
					: ((TextView) row.findViewById(R.id.txt)).getText().toString().trim());
		}
		return rows;
	}

	private static void swipe(NewsDetailsActivity details, float fromX, float toX) {
		long down = SystemClock.uptimeMillis();
		// Down at fromX and up at toX 200 ms later on the same y; from 500 to 100 is a 400-pixel
		// leftward swipe.
		MotionEvent a = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 300, 0);
		MotionEvent b = MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, toX, 300, 0);
		// Both events go straight to the activity's own touch handler with the body list as the
		// view.
		details.onTouch(details.findViewById(R.id.deatilslistView), a);
		details.onTouch(details.findViewById(R.id.deatilslistView), b);
	}

	@Test
	public void articleShowsItsBodyAndCommentsAndSwipesToTheNext() {
		NewsDetailsActivity details = article(0);
		assertEquals("地铁新线今日开通试运营 沿线居民出行时间缩短一半", text(details, "detailsTitle"));
		assertEquals("新华社", text(details, "detailsWriter"));
		// The body alternates text and pictures, and blank rows are left out by body.
		assertEquals(Arrays.asList("今天上午，地铁新线正式开通试运营，全线共设车站十六座。", "img",
				"运营方介绍，试运营期间早晚高峰行车间隔为四分钟，沿线居民进城时间将由一个半小时缩短至四十分钟左右。", "img"), body(details));
		// 第一次打开有引导图
		assertEquals(View.VISIBLE, details.findViewById(R.id.guide).getVisibility());
		// 评论预览：两条评论，第一条下两条回复和"查看更多1条回复"
		ExpandableListView comments = comments(details);
		assertEquals(2, comments.getExpandableListAdapter().getGroupCount());
		// Group 1 has the two previewed replies plus the "more" row as child 2, which thread later
		// taps.
		assertEquals(3, comments.getExpandableListAdapter().getChildrenCount(1));
		View more = comments.getExpandableListAdapter().getChildView(1, 2, true, null, comments);
		assertEquals("查看更多1条回复", ((TextView) more.findViewById(R.id.reply_item_more_reply)).getText().toString());

		// 向左滑：下一篇
		swipe(details, 500, 100);
		// The next article is whatever WorldFragment.newsBeansList holds at index 1, not a fixed
		// title.
		assertEquals(WorldFragment.newsBeansList.get(1).getTitle(), text(details, "detailsTitle"));
	}

	@Test
	public void readingSettingsChangeTextSizeAndBrightness() {
		NewsDetailsActivity details = article(0);
		details.findViewById(R.id.setBtn).performClick();
		// The settings popup is found through the application shadow's latest popup.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// bigBtn stores the size in the textSize preference, and body rows built afterwards use
		// it.
		popup.getContentView().findViewById(R.id.bigBtn).performClick();
		assertEquals(Constants.TEXT_SIZE_BIG, prefs().getInt("textSize", 0));
		ListView body = details.findViewById(R.id.deatilslistView);
		ListAdapter adapter = ((HeaderViewListAdapter) body.getAdapter()).getWrappedAdapter();
		TextView row = adapter.getView(0, null, body).findViewById(R.id.txt);
		assertEquals(Constants.TEXT_SIZE_BIG, row.getTextSize(), 0.01f);
		// 亮度最低 80
		SeekBar brightness = popup.getContentView().findViewById(R.id.seekBar);
		// Progress 30 is below the floor, so the brightness written to system settings is raised
		// to 80.
		brightness.setProgress(30);
		((SeekBar.OnSeekBarChangeListener) ReflectionHelpers.getField(brightness, "mOnSeekBarChangeListener"))
				.onStopTrackingTouch(brightness);
		assertEquals(80, Settings.System.getInt(details.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
	}

	@Test
	public void inlinePictureOpensFullScreenAndATapCloses() {
		NewsDetailsActivity details = article(0);
		ListView body = details.findViewById(R.id.deatilslistView);
		ListAdapter adapter = ((HeaderViewListAdapter) body.getAdapter()).getWrappedAdapter();
		// 第二张图
		adapter.getView(3, null, body).findViewById(R.id.img).performClick();
		// Adapter position 3 is the article's second picture (text, picture, text, picture); the
		// viewer gets every picture URL and starts on the tapped one.
		Intent intent = nextStarted(details);
		assertEquals(ViewImageActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(Arrays.asList("http://www.news-portal.example/news/20001_1.jpg", "http://www.news-portal.example/news/20001_2.jpg"),
				intent.getStringArrayListExtra("extra_str"));
		ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
		// The counter is one-based ("2/2") while the pager index is zero-based (1).
		assertEquals("2/2", ((TextView) viewer.findViewById(R.id.text)).getText().toString());
		ViewPager pager = viewer.findViewById(R.id.viewpager);
		assertEquals(1, pager.getCurrentItem());
		// Tapping the image in the pager's first child closes the viewer.
		pager.getChildAt(0).findViewById(R.id.imageView).performClick();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void likeCountsOncePerUser() {
		NewsDetailsActivity details = article(0);
		TextView praise = details.findViewById(R.id.details_footer_praise);
		String before = praise.getText().toString();
		praise.performClick();
		waitFor(() -> !before.equals(praise.getText().toString()));
		// The count rises by exactly one, and the backend's stored Zan matches the shown value.
		assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(praise.getText().toString()));
		JsonObject news = backend.find("news", "NewsID", "20001");
		assertEquals(praise.getText().toString(), Backend.str(news, "Zan"));
		// One vote record belongs to this user for this article.
		assertEquals(1, backend.records("newsVotes").size());

		// 投过以后踩不再生效，重新打开时显示为已赞
		TextView stepOn = details.findViewById(R.id.details_footer_step_on);
		// After a like, a dislike changes neither the shown count nor the vote records.
		String unZan = stepOn.getText().toString();
		stepOn.performClick();
		assertEquals(unZan, stepOn.getText().toString());
		assertEquals(1, backend.records("newsVotes").size());
		// Opening the article again re-reads the vote; the static isPraise then holds "0".
		article(0);
		assertEquals("0", NewsDetailsActivity.isPraise);
	}

	/** 打开回复/评论弹窗后输入并发表 */
	private static void publish(String content) {
		// Uses whichever popup was shown last, so the review button or the row tap must come right
		// before this call.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		((EditText) popup.getContentView().findViewById(R.id.add_comment_edit)).setText(content);
		popup.getContentView().findViewById(R.id.add_comment_sure).performClick();
	}

	@Test
	public void commentAndReplyOnAnArticleShowInItsCommentList() {
		NewsDetailsActivity details = article(0);
		details.findViewById(R.id.reviewBtn).performClick();
		publish("新线的站台很宽敞");
		waitForToast("评论成功");
		// The new comment lifts the group count from 2 to 3 and is placed at group 0.
		waitFor(() -> comments(details).getExpandableListAdapter().getGroupCount() == 3);
		CommentsGroupBean mine = (CommentsGroupBean) comments(details).getExpandableListAdapter().getGroup(0);
		assertEquals("新线的站台很宽敞", mine.getC_Content());
		assertEquals("林小北", mine.getNickName());

		// 点"希望晚上的末班车再晚一点"(城市漫步)回复
		TestSupport.noDoubleClick();
		// Because the new comment is now group 0, the earlier group 0 comment is now group 1; its
		// flat position comes from its packed group position.
		comments(details).performItemClick(null, comments(details).getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 0);
		assertEquals("回复：城市漫步", ((TextView) ReflectionHelpers.getField(details, "reviewTitle")).getText().toString());
		publish("同意");
		waitForToast("回复成功");
		JsonObject reply = backend.records("newsComments").get(backend.records("newsComments").size() - 1);
		// The stored text carries the reply prefix with the target's name, and ParentID points at
		// the comment being replied to.
		assertEquals("回复：城市漫步:同意", Backend.str(reply, "C_Content"));
		assertEquals("5", Backend.str(reply, "ParentID"));
		// The article's stored comment count includes both the comment and the reply posted here.
		assertEquals("7", Backend.str(backend.find("news", "NewsID", "20001"), "CommentsCount"));
	}

	@Test
	public void commentingNeedsLoginAndText() {
		NewsDetailsActivity details = article(0);
		details.findViewById(R.id.reviewBtn).performClick();
		// Empty text is rejected locally with a toast and no request.
		publish("");
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

		// Only the static flag is cleared, which is enough for the review button to go to the
		// login screen.
		Constants.IS_LOGIN = false;
		details.findViewById(R.id.reviewBtn).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(details).getComponent().getClassName());
	}

	/** 从文章评论预览的"查看更多"进入全部回复 */
	private static NewsCommentsActivity thread() {
		NewsDetailsActivity details = article(0);
		ExpandableListView comments = comments(details);
		TestSupport.noDoubleClick();
		// Child 2 of group 1 is the "more" row, which opens the whole reply thread.
		comments.performItemClick(null, comments.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 2)), 0);
		Intent intent = nextStarted(details);
		assertEquals(NewsCommentsActivity.class.getName(), intent.getComponent().getClassName());
		NewsCommentsActivity thread = Robolectric.buildActivity(NewsCommentsActivity.class, intent).setup().get();
		// Waits until the list is wrapped by a header adapter and at least one reply has loaded.
		waitFor(() -> ((ListView) thread.findViewById(R.id.comment_list)).getAdapter() instanceof HeaderViewListAdapter
				&& replies(thread).size() > 0);
		return thread;
	}

	private static ArrayList<String> replies(NewsCommentsActivity thread) {
		ListView list = thread.findViewById(R.id.comment_list);
		ArrayList<String> replies = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The header and footer rows are skipped by type, so only replies are returned.
			if (list.getAdapter().getItem(i) instanceof CommentsGroupBean) {
				replies.add(((CommentsGroupBean) list.getAdapter().getItem(i)).getC_Content());
			}
		}
		return replies;
	}

	@Test
	public void replyThreadShowsAllRepliesAndTakesANewOneAndALike() {
		NewsCommentsActivity thread = thread();
		assertEquals("终于通车了，上班能多睡半小时", text(thread, "content"));
		assertEquals(Arrays.asList("回复：林小北:听说下周会补充标识", "回复：晚报读者:换乘站的指示牌还不太清楚", "回复：晚报读者:同感，早高峰不用挤公交了"),
				replies(thread));

		// 点第一条回复（城市漫步）回复他
		ListView list = thread.findViewById(R.id.comment_list);
		// The header count as the position is the first reply row.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		publish("谢谢提醒");
		waitForToast("回复成功");
		waitFor(() -> replies(thread).size() == 4);
		// A new reply is added at the top of the list.
		assertEquals("回复：城市漫步:谢谢提醒", replies(thread).get(0));
		// 点列表头部的这条评论（晚报读者）回复她
		int top = list.getHeaderViewsCount() - 1;
		// The last header row is the comment itself; its view is passed so that a reply to the
		// commenter is set up.
		list.performItemClick(list.getAdapter().getView(top, null, list), top, 0);
		publish("指示牌已经换了");
		waitFor(() -> replies(thread).size() == 5);
		assertEquals("回复：晚报读者:指示牌已经换了", replies(thread).get(0));

		// 给这条评论点赞
		TextView praise = (TextView) ReflectionHelpers.getField(thread, "commentPraise");
		praise.performClick();
		// The like count shows 3 at once, before the server replies; the wait then checks that a
		// fourth praise record was stored.
		assertEquals("3", praise.getText().toString());
		waitFor(() -> backend.records("newsPraises").size() == 4);
	}

	@Test
	public void reportACommentFromItsMorePopup() {
		NewsCommentsActivity thread = thread();
		((View) ReflectionHelpers.getField(thread, "moreImg")).performClick();
		// moreImg, read by reflection, opens a popup whose report item starts the report screen
		// for this comment.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.comment_item_report).performClick();
		Intent intent = nextStarted(thread);
		assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
		TextView reason = report.findViewById(R.id.report_mbt_a);
		// Choosing a reason submits the report at once and closes the screen.
		reason.performClick();
		waitForToast("举报成功，我们会尽快处理");
		assertTrue(report.isFinishing());
		JsonObject stored = backend.records("reports").get(0);
		assertEquals("1", Backend.str(stored, "commentid"));
		// A comment report is stored with type "1" and the comment's id.
		assertEquals("1", Backend.str(stored, "type"));
		assertEquals(reason.getText().toString(), Backend.str(stored, "content"));
	}

	@Test
	public void reportAUserFromHisPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCenterOthersActivity.class);
		intent.putExtra("uid", "2").putExtra("nickname", "晚报读者").putExtra("icon", "").putExtra("content", "");
		Activity user = Robolectric.buildActivity(UserCenterOthersActivity.class, intent).setup().get();
		user.findViewById(R.id.btn_management_user).performClick();
		Intent next = nextStarted(user);
		assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
		// A user report carries type "2".
		assertEquals("2", next.getStringExtra("type"));
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class, next).setup().get();

		// 没登录先去登录，登录后才提交
		Constants.IS_LOGIN = false;
		report.findViewById(R.id.report_mbt_b).performClick();
		// While logged out, the first tap goes to login and sends nothing.
		assertEquals(LoginActivity.class.getName(), nextStarted(report).getComponent().getClassName());
		Constants.IS_LOGIN = true;
		report.findViewById(R.id.report_mbt_b).performClick();
		waitFor(() -> backend.records("reports").size() == 1);
		// For a user report, commentid holds the reported user's uid "2".
		assertEquals("2", Backend.str(backend.records("reports").get(0), "commentid"));
		assertEquals("2", Backend.str(backend.records("reports").get(0), "type"));
	}
}
