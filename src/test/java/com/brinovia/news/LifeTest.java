/*
 * Robolectric tests for life information, shows, exhibitions and shopping deals. They cover
 * listing, distance ordering, filtering by distance, district and category, opening details,
 * collecting, commenting, and the footprints that are recorded after login. Most screens are
 * reached through mine(). musicList opens the music column and returns its grid, and it passes the
 * list activity back through a one-element array because a method returns only one value. Requests
 * finish asynchronously, so every check on a list or detail screen waits with waitFor before
 * asserting. The last test builds AttentionDataListActivity from its own extras, which groups()
 * assembles from the backend's attentionTypes records.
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

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Backend;

import com.brinovia.news.domain.AttentionChildBean;
import com.brinovia.news.ui.AttentionColumnListActivity;
import com.brinovia.news.ui.AttentionDataListActivity;
import com.brinovia.news.ui.AttentionDetailsActivity;
import com.brinovia.news.ui.AttentionDetailsOtherActivity;
import com.brinovia.news.ui.AttentionMoreColumnActivity;
import com.brinovia.news.ui.DetailsAttentionActivity;
import com.brinovia.news.ui.DetailsExhibitionActivity;
import com.brinovia.news.ui.DetailsShoppingActivity;
import com.brinovia.news.ui.LoginActivity;
import com.brinovia.news.ui.MyExhibitionActivity;
import com.brinovia.news.ui.MyLifeStyleActivity;
import com.brinovia.news.ui.MyShoppingActivity;
import com.brinovia.news.ui.MyShowingActivity;

/** Life information, shows, exhibitions, shopping deals, their details, the grouped lists. */
@RunWith(RobolectricTestRunner.class)
public class LifeTest {
	/**
	 * Stopped early in the failure test so that the next filter request fails.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = TestSupport.start("7");
		// 删除模式是静态的（界面销毁时才复位）
		com.brinovia.news.ui.FootPrintActivity.isdelete = false;
		com.brinovia.news.ui.CollectionLifeInfoListActivity.isdelete = false;
		com.brinovia.news.ui.CollectionGuideListActivity.isdelete = false;
		// Seeds a users record with User_ID 7, the uid that the footprint, collection and comment
		// records in these tests carry.
		backend.records("users").add(Backend.obj("User_ID", "7", "Nickname", "小周", "UserImagePath", ""));
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** 点列表第 position 行 */
	private static void pick(AdapterView<?> list, int position) {
		// The row comes from getView with a null convertView, and position is passed as both the
		// position and the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void browseLifeInformationToAnItem() {
		Activity main = mine();
		main.findViewById(R.id.img_life_info).performClick();
		Activity columns = next(main, MyLifeStyleActivity.class);
		waitForText(columns, "中餐").performClick();

		Activity list = next(columns, com.brinovia.news.ui.AttentionColumnLifeListActivity.class);
		AdapterView<?> grid = list.findViewById(R.id.mlist);
		// The restaurant column has two items, and the nearer one is listed first.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		// 近的在前：东来顺 0.6km，全聚德 2.1km
		assertTrue(row(grid, 0).containsAll(List.of("东来顺饭庄", "王府井大街198号", "0.6km")));
		assertTrue(row(grid, 1).contains("全聚德烤鸭店"));
		pick(grid, 1);

		Activity details = next(list, com.brinovia.news.ui.AttentionDetailsAllActivity.class);
		waitFor(() -> shows(details, "前门大街30号"));
	}

	/** 我的 → 演出 → 音乐：近的在前 */
	private static AdapterView<?> musicList(Activity[] screens) {
		Activity main = mine();
		main.findViewById(R.id.img_show).performClick();
		Activity show = next(main, MyShowingActivity.class);
		show.findViewById(R.id.bt_music).performClick();
		Activity list = next(show, AttentionColumnListActivity.class);
		// screens[0] hands the list activity back so callers can use its filter buttons and start
		// its detail screen.
		screens[0] = list;
		AdapterView<?> grid = list.findViewById(R.id.mlist);
		// The music column has three shows, and the filter test narrows them from this count.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		return grid;
	}

	@Test
	public void browseShowsThenCollectAndCommentOnOne() {
		login();
		Activity[] screens = new Activity[1];
		AdapterView<?> grid = musicList(screens);
		// Row 0 is the nearest show, at 1.8km.
		assertTrue(row(grid, 0).containsAll(List.of("新年音乐会", "西长安街2号", "1.8km")));
		pick(grid, 0);

		Activity details = next(screens[0], DetailsAttentionActivity.class);
		waitFor(() -> shows(details, "新年音乐会") && shows(details, "去年听过，非常棒！"));
		// 登录后看过的条目记入足迹
		waitFor(() -> backend.find("footprints", "footid", "1") != null);
		assertEquals("7", Backend.str(backend.find("footprints", "footid", "1"), "uid"));

		details.findViewById(R.id.detail_collection).performClick();
		waitForToast("收藏成功");
		// The collection stores the viewed item's id as footid under uid 7.
		assertEquals("1", Backend.str(backend.find("lifeCollections", "uid", "7"), "footid"));

		details.findViewById(R.id.reviewBtn).performClick();
		// reviewBtn opens the comment popup, which is the newest popup window on the application.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.add_comment_edit)).setText("一定去听");
		popup.getContentView().findViewById(R.id.add_comment_sure).performClick();
		waitForToast("评论成功");
		waitFor(() -> shows(details, "一定去听"));
		// The new comment is stored with the logged-in uid as UserID and shows in the details list
		// once the reply arrives.
		assertEquals("7", Backend.str(backend.find("lifeComments", "C_Content", "一定去听"), "UserID"));
	}

	@Test
	public void browseExhibitionsAndShoppingDeals() {
		// Each case lists, in order: the button on the mine page, the column screen, the column
		// label, the details screen, the item title, and a text that only the details screen
		// shows.
		Object[][] cases = { { R.id.img_exhibition, MyExhibitionActivity.class, "美术", DetailsExhibitionActivity.class,
				"齐白石画展", "中国美术馆" },
				{ R.id.img_shopping, MyShoppingActivity.class, "美食", DetailsShoppingActivity.class, "火锅五折", "簋街" } };
		for (Object[] c : cases) {
			Activity main = mine();
			main.findViewById((Integer) c[0]).performClick();
			@SuppressWarnings("unchecked")
			Activity columns = next(main, (Class<? extends Activity>) c[1]);
			waitForText(columns, (String) c[2]).performClick();
			Activity list = next(columns, AttentionColumnListActivity.class);
			AdapterView<?> grid = list.findViewById(R.id.mlist);
			waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
			assertTrue(row(grid, 0).contains(c[4]));
			// 换成两列的图格再点
			list.findViewById(R.id.change).performClick();
			// After switching to the two-column image grid, the item is opened through its
			// layout_more rather than an item click.
			grid.getAdapter().getView(0, null, grid).findViewById(R.id.layout_more).performClick();
			@SuppressWarnings("unchecked")
			Activity details = next(list, (Class<? extends Activity>) c[3]);
			waitFor(() -> shows(details, (String) c[4]) && shows(details, (String) c[5]));
		}
	}

	@Test
	public void listFiltersByDistrictAndDistance() {
		Activity[] screens = new Activity[1];
		AdapterView<?> grid = musicList(screens);
		Activity list = screens[0];
		AdapterView<?> panel = list.findViewById(R.id.attention_data_classification_list);
		// 45-60km：只剩怀柔的音乐节
		list.findViewById(R.id.rbt_distance).performClick();
		// Position 3 of the distance panel is the 45-60km band.
		pick(panel, 3);
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertTrue(row(grid, 0).contains("怀柔湖畔音乐节"));
		// 全部距离、西城
		list.findViewById(R.id.rbt_distance).performClick();
		pick(panel, 4);
		// 等全部距离的应答到了再选区：两次请求同时在途时，晚到的应答会盖过先到的
		waitFor(() -> grid.getAdapter().getCount() == 3);
		list.findViewById(R.id.rbt_theatre).performClick();
		// Position 1 of the district panel is 西城; the button label changes to the chosen district,
		// as the assertion shows.
		pick(panel, 1);
		waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals("西城", ((TextView) list.findViewById(R.id.rbt_theatre)).getText().toString());
		// 分类换成话剧
		list.findViewById(R.id.rbt_classify).performClick();
		// Position 4 of the category panel is 话剧, and no music show matches it, so the list
		// empties.
		pick(panel, 4);
		waitFor(() -> grid.getAdapter().getCount() == 0);
		list.findViewById(R.id.rbt_theatre).performClick();
		// With the category still 话剧, choosing the first district entry brings back 茶馆 as the only
		// row.
		pick(panel, 0);
		waitFor(() -> grid.getAdapter().getCount() == 1 && row(grid, 0).contains("茶馆"));
	}

	@Test
	public void commentAndCollectNeedALoginAndNoFootprintIsKept() {
		Activity[] screens = new Activity[1];
		pick(musicList(screens), 0);
		Activity details = next(screens[0], DetailsAttentionActivity.class);
		waitFor(() -> shows(details, "新年音乐会"));
		details.findViewById(R.id.detail_collection).performClick();
		// Without a login, both collect and comment start LoginActivity. getNextStartedActivity
		// removes each intent, so the second check sees only the comment's intent.
		assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
		details.findViewById(R.id.reviewBtn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
		// With no login, opening the details stores neither a footprint nor a collection.
		assertTrue(backend.records("footprints").isEmpty());
		assertTrue(backend.records("lifeCollections").isEmpty());
	}

	@Test
	public void emptyCommentIsRefusedAndAFailedReplyIsReported() {
		login();
		Activity[] screens = new Activity[1];
		pick(musicList(screens), 0);
		Activity details = next(screens[0], DetailsAttentionActivity.class);
		waitFor(() -> shows(details, "新年音乐会"));
		details.findViewById(R.id.reviewBtn).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// An empty comment is refused with a toast before any request is sent, so this works while
		// the backend is still up.
		popup.getContentView().findViewById(R.id.add_comment_sure).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

		backend.stop();
		// Picking a filter after the backend stops sends a new list request, and that request
		// fails with the network toast.
		screens[0].findViewById(R.id.rbt_distance).performClick();
		pick((AdapterView<?>) screens[0].findViewById(R.id.attention_data_classification_list), 0);
		waitForToast("数据获取失败，请检查网络后重试");
	}

	@Test
	public void moreColumnsLeadToHomeServices() {
		Activity columns = Robolectric.buildActivity(MyLifeStyleActivity.class).setup().get();
		columns.findViewById(R.id.load_more).performClick();
		Activity more = next(columns, AttentionMoreColumnActivity.class);
		AdapterView<?> groups = more.findViewById(R.id.mlist);
		waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
		// Row 0 holds the 家政 group, and its nested attention_gridView lists the group's columns.
		// Clicking the first column opens its list.
		View group = groups.getAdapter().getView(0, null, groups);
		assertEquals("家政", ((TextView) group.findViewById(R.id.column_title)).getText().toString());
		AdapterView<?> chips = group.findViewById(R.id.attention_gridView);
		chips.getAdapter().getView(0, null, chips).findViewById(R.id.column_namea).performClick();

		Activity list = next(more, AttentionColumnListActivity.class);
		assertEquals("保洁", ((TextView) list.findViewById(R.id.txt_title)).getText().toString());
		AdapterView<?> grid = list.findViewById(R.id.mlist);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		// 生活资讯的解析：行里的时间一栏是小类
		assertTrue(row(grid, 0).containsAll(List.of("家家乐保洁", "保洁")));
		pick(grid, 0);
		Activity details = next(list, AttentionDetailsOtherActivity.class);
		waitFor(() -> shows(details, "家家乐保洁") && shows(details, "朝阳路88号"));
	}

	/** 分组的关注栏目（演出、展览、购物），同 attentionListParse 给 AttentionDataListActivity 的 listobj */
	private ArrayList<List<AttentionChildBean>> groups() {
		ArrayList<List<AttentionChildBean>> groups = new ArrayList<List<AttentionChildBean>>();
		for (String group : new String[] { "1", "2", "3" }) {
			List<AttentionChildBean> children = new ArrayList<AttentionChildBean>();
			// Each group collects the attentionTypes whose Type matches the group, in record
			// order, giving the list of lists that AttentionDataListActivity reads from listobj.
			for (com.google.gson.JsonObject t : backend.records("attentionTypes")) {
				if (Backend.str(t, "Type").equals(group)) {
					AttentionChildBean child = new AttentionChildBean();
					child.setId(Backend.str(t, "ID"));
					child.setTypeName(Backend.str(t, "TypeName"));
					children.add(child);
				}
			}
			groups.add(children);
		}
		return groups;
	}

	@Test
	public void browseTheGroupedListsFilterThemAndOpenAnItem() {
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttentionDataListActivity.class);
		intent.putExtra("listobj", groups());
		intent.putExtra("groupPosition", 0);
		intent.putExtra("position", 0);
		Activity list = Robolectric.buildActivity(AttentionDataListActivity.class, intent).setup().get();
		AdapterView<?> rows = list.findViewById(R.id.attention_data_list);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
		assertTrue(row(rows, 0).containsAll(List.of("新年音乐会", "国家大剧院")));

		// 按剧院筛选：首都剧场只有茶馆
		AdapterView<?> panel = list.findViewById(R.id.attention_data_classification_list);
		list.findViewById(R.id.rbt_theatre).performClick();
		int theatre = -1;
		// The whole panel is scanned and the last row containing 首都剧场 is kept; if no row matches,
		// theatre stays -1.
		for (int i = 0; i < panel.getAdapter().getCount(); i++) {
			if (row(panel, i).contains("首都剧场")) {
				theatre = i;
			}
		}
		pick(panel, theatre);
		waitFor(() -> rows.getAdapter().getCount() == 1 && row(rows, 0).contains("茶馆"));

		pick(rows, 0);
		Activity details = next(list, AttentionDetailsActivity.class);
		waitFor(() -> shows(details, "茶馆") && shows(details, "王府井大街22号"));
		// Opening the item after login records a footprint whose footid is the item's id and whose
		// typeid is 1.
		waitFor(() -> backend.find("footprints", "footid", "4") != null);
		assertEquals("1", Backend.str(backend.find("footprints", "footid", "4"), "typeid"));
	}
}
