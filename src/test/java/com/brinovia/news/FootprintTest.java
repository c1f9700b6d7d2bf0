/*
 * Robolectric tests for footprints, collected life items, service-guide collections and the phone
 * book. They run against a Backend whose records the tests seed through keep and later read back
 * to check deletions and collections. Screens are reached either through mine() and its collection
 * tab, via collectionRow, or by building MyLifeStyleActivity directly. Each delete flow follows
 * the same order: menu_delete enters delete mode, rows are tapped to select them, and bt_delete
 * sends the request. The check then covers both the toast and the backend records. setUp clears
 * the static isdelete flags because they keep their value between tests run in the same JVM.
 */
package com.brinovia.news;

import static com.brinovia.news.TestSupport.find;
import static com.brinovia.news.TestSupport.login;
import static com.brinovia.news.TestSupport.mine;
import static com.brinovia.news.TestSupport.next;
import static com.brinovia.news.TestSupport.row;
import static com.brinovia.news.TestSupport.shows;
import static com.brinovia.news.TestSupport.waitFor;
import static com.brinovia.news.TestSupport.waitForText;
import static com.brinovia.news.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import backend.Backend;

import com.brinovia.news.ui.AttentionDetailsOtherActivity;
import com.brinovia.news.ui.CollectionGuideListActivity;
import com.brinovia.news.ui.CollectionLifeInfoListActivity;
import com.brinovia.news.ui.CommentGuideActivity;
import com.brinovia.news.ui.CommonPhoneClassifyListActivity;
import com.brinovia.news.ui.CommonPhoneListActivity;
import com.brinovia.news.ui.DetailsExhibitionActivity;
import com.brinovia.news.ui.DetailsGuideActivity;
import com.brinovia.news.ui.FootPrintActivity;
import com.brinovia.news.ui.LoginActivity;
import com.brinovia.news.ui.MyLifeStyleActivity;

/** Footprints, collected life items, service guides, the phone book. */
@RunWith(RobolectricTestRunner.class)
public class FootprintTest {
	/**
	 * Some tests stop the backend partway through so that a screen built afterwards fails its
	 * request.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = TestSupport.start("7");
		// 删除模式是静态的（界面销毁时才复位）
		com.brinovia.news.ui.FootPrintActivity.isdelete = false;
		com.brinovia.news.ui.CollectionLifeInfoListActivity.isdelete = false;
		com.brinovia.news.ui.CollectionGuideListActivity.isdelete = false;
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** uid 7 在 kind（footprints / lifeCollections）里记下 typeid 类的条目 footid */
	private void keep(String kind, String typeid, String footid) {
		// backend.newId supplies a fresh ID for the kind, so calling keep several times adds
		// separate records. The time is the same fixed value for every record.
		backend.records(kind).add(Backend.obj("ID", backend.newId(kind, "ID"), "uid", "7", "typeid", typeid,
				"footid", footid, "time", "2016-01-01 10:00"));
	}

	/** 我的 → 收藏页卡上的一行 */
	private static Activity collectionRow(int id) {
		Activity main = mine();
		main.findViewById(R.id.mine_collection).performClick();
		// Idling the main looper lets the collection page finish showing before its rows are
		// searched.
		shadowOf(Looper.getMainLooper()).idle();
		// 新闻列表的行里也有 layout_1：只在“我的”页卡里找
		main.findViewById(R.id.vPagera).findViewById(id).performClick();
		return main;
	}

	/** 列表第 position 行里可点的 layout_more */
	private static void tap(AdapterView<?> list, int position) {
		// getView with a null convertView builds a new row for the position, with the adapter's
		// listeners attached. This reaches rows that are not laid out, and clicking layout_more
		// runs that row's handler.
		list.getAdapter().getView(position, null, list).findViewById(R.id.layout_more).performClick();
	}

	@Test
	public void reviewMyFootprintsThenDeleteOne() {
		login();
		keep("footprints", "1", "4");
		keep("footprints", "2", "21");
		Activity foot = next(collectionRow(R.id.layout_4), FootPrintActivity.class);
		AdapterView<?> grid = foot.findViewById(R.id.attention_data_list);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		// 新的在前
		assertTrue(row(grid, 0).contains("齐白石画展"));
		assertTrue(row(grid, 1).contains("茶馆"));
		tap(grid, 0);
		Activity details = next(foot, DetailsExhibitionActivity.class);
		waitFor(() -> shows(details, "中国美术馆"));

		// In delete mode, tapping row 1 (茶馆, footid 4) selects it, so the record left behind is
		// footid 21.
		foot.findViewById(R.id.menu_delete).performClick();
		tap(grid, 1);
		foot.findViewById(R.id.bt_delete).performClick();
		waitForToast("删除成功");
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals(1, backend.records("footprints").size());
		assertEquals("21", Backend.str(backend.records("footprints").get(0), "footid"));
	}

	@Test
	public void reviewCollectedLifeItemsThenDeleteThem() {
		login();
		keep("lifeCollections", "4", "44");
		Activity kept = next(collectionRow(R.id.layout_1), CollectionLifeInfoListActivity.class);
		AdapterView<?> list = kept.findViewById(R.id.Tianxiagridview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// The single seeded record (typeid 4, footid 44) shows the item's name and address.
		assertTrue(row(list, 0).containsAll(List.of("家家乐保洁", "朝阳路88号")));
		tap(list, 0);
		Activity details = next(kept, AttentionDetailsOtherActivity.class);
		waitFor(() -> shows(details, "家家乐保洁"));

		kept.findViewById(R.id.menu_delete).performClick();
		// 底栏的“全选”（行里也有 bt_select）
		kept.findViewById(R.id.delete_layout).findViewById(R.id.bt_select).performClick();
		kept.findViewById(R.id.bt_delete).performClick();
		waitForToast("删除成功");
		// The prompt layout becomes visible once the list is empty.
		waitFor(() -> kept.findViewById(R.id.prompt_layout).getVisibility() == View.VISIBLE);
		assertTrue(backend.records("lifeCollections").isEmpty());
	}

	@Test
	public void footprintsAndCollectionsNeedALogin() {
		// Without login(), both the life-collection row and the footprint row open LoginActivity;
		// next fails if any other screen starts.
		for (int id : new int[] { R.id.layout_1, R.id.layout_4 }) {
			next(collectionRow(id), LoginActivity.class);
		}
	}

	@Test
	public void emptyFootprintsShowThePromptAndAFailedReplyIsReported() {
		login();
		Activity foot = next(collectionRow(R.id.layout_4), FootPrintActivity.class);
		// The prompt shows while the backend is still up and there are no footprints to list.
		waitFor(() -> foot.findViewById(R.id.prompt_layout).getVisibility() == View.VISIBLE);
		backend.stop();
		// The first screen has already loaded, so a second FootPrintActivity is built to make a
		// new request that meets the stopped backend.
		Robolectric.buildActivity(FootPrintActivity.class).setup();
		waitForToast("数据获取失败，请检查网络后重试");
	}

	@Test
	public void readAServiceGuideCollectItThenFindItAmongMyGuides() {
		login();
		Activity life = Robolectric.buildActivity(MyLifeStyleActivity.class).setup().get();
		waitForText(life, "办事指南").performClick();
		Activity guides = next(life, CommentGuideActivity.class);
		AdapterView<?> list = guides.findViewById(R.id.mlist);
		// The guide list has five entries, and row 1 is 护照办理.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		assertTrue(row(list, 1).contains("护照办理"));
		tap(list, 1);
		Activity guide = next(guides, DetailsGuideActivity.class);
		assertTrue(shows(guide, "护照办理"));
		guide.findViewById(R.id.detail_collection).performClick();
		waitForToast("收藏成功");
		// The stored pdgid is the id of the guide that was opened.
		assertEquals("2", Backend.str(backend.find("guideCollections", "uid", "7"), "pdgid"));

		// 我的收藏里“办事指南”一行（界面上隐藏）
		Activity mine = next(collectionRow(R.id.layout_9), CollectionGuideListActivity.class);
		AdapterView<?> kept = mine.findViewById(R.id.Tianxiagridview);
		waitFor(() -> kept.getAdapter() != null && kept.getAdapter().getCount() == 1);
		assertTrue(row(kept, 0).contains("护照办理"));
		mine.findViewById(R.id.menu_delete).performClick();
		tap(kept, 0);
		mine.findViewById(R.id.bt_delete).performClick();
		waitForToast("删除成功");
		assertTrue(backend.records("guideCollections").isEmpty());
	}

	@Test
	public void collectingAGuideNeedsALogin() {
		Activity life = Robolectric.buildActivity(MyLifeStyleActivity.class).setup().get();
		waitForText(life, "办事指南").performClick();
		Activity guides = next(life, CommentGuideActivity.class);
		AdapterView<?> list = guides.findViewById(R.id.mlist);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		tap(list, 0);
		Activity guide = next(guides, DetailsGuideActivity.class);
		guide.findViewById(R.id.detail_collection).performClick();
		// Without a login, collecting opens LoginActivity and no guide collection is stored.
		next(guide, LoginActivity.class);
		assertTrue(backend.records("guideCollections").isEmpty());
	}

	@Test
	public void lookUpALocalNumberAndDialIt() {
		Activity life = Robolectric.buildActivity(MyLifeStyleActivity.class).setup().get();
		waitForText(life, "常用电话").performClick();
		Activity book = next(life, CommonPhoneClassifyListActivity.class);
		// 交通出行：小类
		ListView categories = (ListView) waitForText(book, "出租车").getRootView()
				.findViewById(R.id.fragment_news_listview);
		// The first category's layout_3 opens the list of numbers for that category.
		categories.getAdapter().getView(0, null, categories).findViewById(R.id.layout_3).performClick();
		Activity phones = next(book, CommonPhoneListActivity.class);
		ListView numbers = phones.findViewById(R.id.Tianxialistview);
		waitFor(() -> numbers.getAdapter() != null && numbers.getAdapter().getCount() >= 2);
		// Header rows come before the data, so the first number sits at the header count.
		int first = numbers.getHeaderViewsCount();
		assertTrue(row(numbers, first).containsAll(List.of("出租车调度中心", "96106")));
		numbers.getAdapter().getView(first, null, numbers).findViewById(R.id.phone_call).performClick();
		// The dial intent is read from the application shadow without being started, which shows
		// that it only pre-fills the number.
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:96106", dial.getDataString());

		// 其它页卡直接列出号码
		find(book.getWindow().getDecorView(), "公共服务").performClick();
		waitForText(book, "急救中心");
	}
}
