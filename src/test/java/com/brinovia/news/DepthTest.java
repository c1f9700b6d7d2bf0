/*
 * Robolectric tests drive the depth tab of MainActivity against a Backend that is started before
 * each test and stopped after it. They cover subscribing to channels, the six-channel minimum when
 * unsubscribing, web and plain article lists with paging and pull-to-refresh, the interact list,
 * the drag screen that pins and deletes channels, and the toasts shown when the server is down.
 * depthGrid builds MainActivity and keeps its controller in main, so backToMain can pause and
 * resume the same activity. Tests keep the grid reference from depthGrid and read its adapter
 * again after returning, because the fragment reloads the data under the same view. The helpers
 * find rows by their visible title rather than by a fixed position, so only the assertions that
 * check order depend on the order of the fixture data.
 */
package com.brinovia.news;

import static com.brinovia.news.TestSupport.next;
import static com.brinovia.news.TestSupport.prefs;
import static com.brinovia.news.TestSupport.waitFor;
import static com.brinovia.news.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.brinovia.news.database.DeptDataBaseService;
import com.brinovia.news.domain.DepthChildBean;
import com.brinovia.news.domain.NewsBean;
import com.brinovia.news.fragment.DepthFragment;
import com.brinovia.news.ui.DepthInteractActivity;
import com.brinovia.news.ui.DepthItemActivity;
import com.brinovia.news.ui.DepthListActivity;
import com.brinovia.news.ui.DepthWebListActivity;
import com.brinovia.news.ui.DetailsWebNewsActivity;
import com.brinovia.news.ui.DraggableActivity;
import com.brinovia.news.ui.MainActivity;
import com.brinovia.news.ui.NewsDetailsActivity;

/** Browse and customise the depth channels; read the depth article lists. */
@RunWith(RobolectricTestRunner.class)
public class DepthTest {
	/**
	 * Several tests stop the backend partway through so that the next request fails and the screen
	 * shows its network-error toast.
	 */
	private Backend backend;
	/**
	 * Set only by depthGrid; backToMain and the assertions that look up views on the main screen
	 * need depthGrid to have run first.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		backend = TestSupport.start("7");
		// DepthFragment.refresh is static, so a value left by an earlier test in the same JVM
		// would change whether the grid reloads; every test starts with it cleared.
		DepthFragment.refresh = false;
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** 主界面切到“深度”页，返回频道格子 */
	private AdapterView<?> depthGrid() {
		// setup() takes the activity through create, start and resume. The grid is looked up only
		// after the tab click, so it is the view of the fragment that click shows.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.text2).performClick();
		return main.get().findViewById(R.id.depth_gridview);
	}

	/** 回到主界面（深度页按 DepthFragment.refresh 重读 t_dept） */
	private void backToMain() {
		// The grid view stays the same object across the pause and resume, so a caller's earlier
		// reference sees the reloaded adapter.
		main.pause().resume();
	}

	/**
	 * Each adapter item is cast to DepthChildBean, so this works for both the main grid and
	 * DraggableActivity's cells. The list follows adapter order, which lets indexOf give the
	 * position to click.
	 */
	private static List<String> titles(AdapterView<?> grid) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			titles.add(((DepthChildBean) grid.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	/** 列表中显示 text 的那一行 */
	private static View row(ViewGroup list, int textId, String text) {
		// The list is filled asynchronously, so the scan waits for at least one child. Only the
		// child views that are laid out are checked, so a row that is not currently laid out ends
		// in the AssertionError below.
		waitFor(() -> list.getChildCount() > 0);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = list.getChildAt(i).findViewById(textId);
			if (title != null && text.equals(title.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** 订阅页：左边选分组，右边点圆圈 */
	private void toggle(Activity items, String group, String channel) {
		ListView groups = items.findViewById(R.id.listView1);
		waitFor(() -> groups.getAdapter() != null);
		int at = 0;
		// The scan has no upper limit, so the group name must be present in the left-hand adapter.
		while (!group.equals(((DepthChildBean) groups.getAdapter().getItem(at)).getTypeName())) {
			at++;
		}
		// Passing a null view still runs the item-click listener. The listener fills listView2
		// with that group's channels, and row then waits for them.
		groups.performItemClick(null, at, at);
		ListView children = items.findViewById(R.id.listView2);
		// The same check control subscribes an unsubscribed channel and unsubscribes a subscribed
		// one, as the two tests that use toggle show.
		row(children, R.id.depht_child_title, channel).findViewById(R.id.depht_child_sub_check).performClick();
	}

	@Test
	public void subscribeAChannelAndTheGridShowsIt() {
		AdapterView<?> grid = depthGrid();
		// The fixture starts with 13 subscribed channels.
		assertEquals(13, grid.getAdapter().getCount());
		// 每个频道的图标按 tid 取 dept<tid>
		ImageView icon = grid.getChildAt(0).findViewById(R.id.dept_item_image);
		assertEquals(R.drawable.dept2, shadowOf(icon.getDrawable()).getCreatedFromResId());

		main.get().findViewById(R.id.depth_add).performClick();
		Activity items = next(main.get(), DepthItemActivity.class);
		toggle(items, "生活", "城事");
		items.findViewById(R.id.back_icon).performClick();
		// The back icon finishes DepthItemActivity, and the activity has already saved the
		// subscription to the database that the grid reads on resume.
		assertTrue(items.isFinishing());
		backToMain();
		// 13 channels plus the newly subscribed one gives 14.
		assertEquals(14, grid.getAdapter().getCount());
		assertTrue(titles(grid).contains("城事"));
	}

	@Test
	public void unsubscribingStopsAtSixChannels() {
		depthGrid();
		DeptDataBaseService db = new DeptDataBaseService(main.get());
		// Deleting entries 7 to 12 removes 6 of the 13 channels and leaves 7. The toggle that
		// follows brings that to 6, the minimum, so the second toggle must be refused.
		for (DepthChildBean bean : db.getAllDeptData().subList(7, 13)) {
			db.deleteDept(bean.getTid());
		}
		main.get().findViewById(R.id.depth_add).performClick();
		Activity items = next(main.get(), DepthItemActivity.class);
		toggle(items, "人文", "人文");
		assertEquals(6, db.getAllDeptData().size());
		// tid "3" is the channel titled 人文, which the first toggle removed.
		assertNull(db.findDeptById("3"));
		toggle(items, "人文", "文史");
		assertEquals("最少选择6个", ShadowToast.getTextOfLatestToast());
		// The refused toggle leaves tid "5" (文史) subscribed, so the count stays at 6.
		assertNotNull(db.findDeptById("5"));
	}

	@Test
	public void theCatalogueSaysSoWhenTheServerIsDown() {
		depthGrid();
		// The backend is stopped only after the main screen has loaded, so the first request to
		// fail is the catalogue request from DepthItemActivity.
		backend.stop();
		main.get().findViewById(R.id.depth_add).performClick();
		Activity items = next(main.get(), DepthItemActivity.class);
		waitForToast("数据获取失败，请检查网络后重试");
		// On failure no adapter is ever set on the group list.
		assertNull(((ListView) items.findViewById(R.id.listView1)).getAdapter());
	}

	/** 格子里标题为 title 的频道 */
	private void openChannel(AdapterView<?> grid, String title) {
		// The title must be in the grid; otherwise indexOf gives -1 and the click goes to a
		// missing child.
		int at = titles(grid).indexOf(title);
		grid.performItemClick(grid.getChildAt(at), at, at);
	}

	/** 列表中标题为 title 的新闻行（RefresListView 有一个表头） */
	private static void pick(ListView list, String title) {
		// The wait asks for more than two entries, so the header alone does not satisfy it. The
		// instanceof check skips any entry that is not a NewsBean, and the adapter position i,
		// including the header, is what gets clicked.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof NewsBean && title.equals(((NewsBean) item).getTitle())) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + title);
	}

	@Test
	public void readAWebArticleAndCollectItAndTheChannelKeepsTheNewestTitle() {
		// With the login flag set, the collect button sends the request instead of opening the
		// login screen.
		prefs().edit().putBoolean("is_login", true).commit();
		AdapterView<?> grid = depthGrid();
		openChannel(grid, "网事汇");
		Activity list = next(main.get(), DepthWebListActivity.class);
		assertEquals("深度·网事汇", ((TextView) list.findViewById(R.id.depth_list_title)).getText().toString());
		pick(list.findViewById(R.id.depth_listview), "一条寻狗启事引来全城接力");

		Activity article = next(list, DetailsWebNewsActivity.class);
		WebView page = article.findViewById(R.id.webv);
		// The detail screen loads the article URL, and that URL carries the article id 10702 that
		// the collection record is checked against below.
		assertEquals("http://www.news-portal.example/depth/10702.html", shadowOf(page).getLastLoadedUrl());
		article.findViewById(R.id.setBtn).performClick();
		// setBtn opens a popup window, and bigBtn in that popup changes the WebView's text size.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bigBtn)
				.performClick();
		assertEquals(WebSettings.TextSize.LARGER, page.getSettings().getTextSize());
		article.findViewById(R.id.collectionBtn).performClick();
		waitForToast("收藏成功");
		// The collection is stored on the backend under the news id of the opened article.
		assertNotNull(backend.find("newsCollections", "newsid", "10702"));

		// 列表最新一条的标题成了该频道在格子里的简介
		assertEquals("网友晒出的老照片，你还记得几张", new DeptDataBaseService(main.get()).findDeptById("53").getDesc());
	}

	/**
	 * One DOWN, ten evenly spaced MOVEs and one UP, all at x=100. For example, 400→50 moves in
	 * steps of 35 pixels (365, 330 … 50), with event times 10 to 100 and the UP at 200.
	 */
	private static void drag(View view, float fromY, float toY) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	/** 网事汇有 6 篇：第一页 5 篇，上拉到底加载第 2 页，下拉刷新回到第一页 */
	@Test
	public void aListLoadsMoreAtItsEndAndRefreshesWhenPulledDown() {
		openChannel(depthGrid(), "网事汇");
		Activity list = next(main.get(), DepthWebListActivity.class);
		ListView rows = list.findViewById(R.id.depth_listview);
		// mList is static on DepthWebListActivity. The test waits for the first page of 5 and for
		// laid-out rows, because the drag is handled by the list's own touch handling.
		waitFor(() -> DepthWebListActivity.mList.size() == 5 && rows.getChildCount() > 0);
		// Dragging up from 400 to 50 reaches the end of the list, which requests page 2. Page 2
		// holds the sixth article, so the list grows to 6.
		drag(rows, 400, 50);
		waitFor(() -> DepthWebListActivity.mList.size() == 6);
		assertEquals("一张地铁票根的故事", DepthWebListActivity.mList.get(5).getTitle());

		// 先滑回顶部，再下拉
		drag(rows, 10, 460);
		// The first downward drag scrolls back to the top and only the second one is a
		// pull-to-refresh.
		drag(rows, 10, 460);
		waitForToast("刷新成功");
		// Refreshing replaces the list with the first page, so the count drops from 6 back to 5.
		assertEquals(5, DepthWebListActivity.mList.size());
	}

	@Test
	public void theInteractListLeadsToAPlainListAndItsArticle() {
		AdapterView<?> grid = depthGrid();
		openChannel(grid, "互动");
		Activity interact = next(main.get(), DepthInteractActivity.class);
		ListView channels = interact.findViewById(R.id.mlist);
		View row = row(channels, R.id.commen_phone_title, "市民说");
		// The row's index among the laid-out children is passed as the position, with 0 as the id.
		channels.performItemClick(row, channels.indexOfChild(row), 0);

		Activity list = next(interact, DepthListActivity.class);
		assertEquals("市民说", ((TextView) list.findViewById(R.id.depth_list_title)).getText().toString());
		pick(list.findViewById(R.id.depth_listview), "读者来信：感谢那位好心的司机");
		// getNextStartedActivity returns the intent without launching NewsDetailsActivity, so its
		// extras can be checked directly.
		Intent details = shadowOf(list).getNextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("5", details.getStringExtra("listType"));
		// pageNum indexes the static DepthListActivity.mList, so it must point at the row that was
		// picked.
		assertEquals("读者来信：感谢那位好心的司机", DepthListActivity.mList.get(details.getIntExtra("pageNum", -1)).getTitle());
	}

	@Test
	public void theListsSayWhenTheServerIsDown() {
		AdapterView<?> grid = depthGrid();
		// The backend is stopped after the grid has loaded, so only the list screens' requests
		// fail.
		backend.stop();
		openChannel(grid, "网事汇");
		next(main.get(), DepthWebListActivity.class);
		waitForToast("数据获取失败，请检查网络后重试");
		// Resetting the toasts keeps the second wait from matching the toast left by the first
		// screen.
		ShadowToast.reset();
		openChannel(grid, "互动");
		next(main.get(), DepthInteractActivity.class);
		waitForToast("数据获取失败，请检查网络后重试");
	}

	@Test
	public void pinAndDeleteChannelsThenSaveTheOrder() {
		AdapterView<?> grid = depthGrid();
		main.get().findViewById(R.id.depth_clean).performClick();
		Activity drag = next(main.get(), DraggableActivity.class);
		AdapterView<?> cells = drag.findViewById(R.id.draggridview);
		drag.findViewById(R.id.dragg_top).performClick();
		// Pinning with no channel selected only shows a toast; it changes nothing.
		assertEquals("请先选择频道", ShadowToast.getTextOfLatestToast());

		int video = titles(cells).indexOf("视频");
		// Selecting 视频 and then pressing dragg_top moves it to the front. 闲事 is then selected and
		// deleted, and dragg_submit saves the order and finishes the screen.
		cells.performItemClick(cells.getChildAt(video), video, video);
		drag.findViewById(R.id.dragg_top).performClick();
		int gossip = titles(cells).indexOf("闲事");
		cells.performItemClick(cells.getChildAt(gossip), gossip, gossip);
		drag.findViewById(R.id.dragg_delete).performClick();
		drag.findViewById(R.id.dragg_submit).performClick();
		assertTrue(drag.isFinishing());

		backToMain();
		// 13 channels minus the deleted 闲事 leaves 12, with 视频 first.
		assertEquals(12, grid.getAdapter().getCount());
		assertEquals("视频", titles(grid).get(0));
		assertTrue(!titles(grid).contains("闲事"));
	}
}
