/*
 * Robolectric tests for magazine articles: browsing the article grid, downloading and unpacking
 * article packages, reading them offline or in an online preview, commenting, collecting,
 * deleting, the e-paper entry points and the image magazine. setUp starts the backend through
 * TestSupport.start with user id 501, which is the uid that stored comments and collections are
 * checked against. Helpers chain screens as a user would. openGrid goes from the main screen's
 * depth tab into the first channel, and openComments goes on through an article preview into its
 * comment page. Each step asserts which activity was started before building it, so a wrong
 * navigation fails right at that step.
 */
package com.brinovia.news;

import static com.brinovia.news.TestSupport.login;
import static com.brinovia.news.TestSupport.waitFor;
import static com.brinovia.news.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonObject;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.brinovia.news.download.DownloadMovieItem;
import com.brinovia.news.magazine.MagazineActivity;
import com.brinovia.news.magazine.MagazineCatalogActivity;
import com.brinovia.news.ui.DepthArticleGridActivity;
import com.brinovia.news.ui.DepthCommentActivity;
import com.brinovia.news.ui.DepthCommentsDetailActivity;
import com.brinovia.news.ui.DepthPreviewActivity;
import com.brinovia.news.ui.DepthWebView;
import com.brinovia.news.ui.LoginActivity;
import com.brinovia.news.ui.MainActivity;
import com.brinovia.news.ui.ReadingArticles;
import com.brinovia.news.ui.RecordListActivity;
import com.brinovia.news.views.PullToRefreshView;
import net.tsz.afinal.FinalDBChen;

/** Magazine articles offline and online, their comments and collections, the e-paper. */
@RunWith(RobolectricTestRunner.class)
public class MagazineTest {
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = TestSupport.start("501");
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** 从主界面“深度”页打开一个文章栏目，等第一页文章格子出来 */
	private DepthArticleGridActivity openGrid() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.text2).performClick();
		AdapterView<?> grid = main.findViewById(R.id.depth_gridview);
		// The grid fills asynchronously. Waiting for a non-empty adapter avoids clicking before
		// any channel exists.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		// 第一个频道“周末跟我go”，typeid 102
		grid.performItemClick(null, 0, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(DepthArticleGridActivity.class.getName(), next.getComponent().getClassName());
		DepthArticleGridActivity gridScreen = Robolectric.buildActivity(DepthArticleGridActivity.class, next).setup().get();
		LinearLayout rows = gridScreen.findViewById(R.id.download_listview_lin);
		waitFor(() -> rows.getChildCount() > 0);
		return gridScreen;
	}

	/** 列表本身的行数（不算头部和脚部） */
	private static int replyCount(ListView list) {
		// Unwraps the HeaderViewListAdapter so the pull-to-refresh header and the footer are not
		// counted. It returns -1 while no adapter is set.
		return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** 第 row 行第 column 个格子 */
	private static View cell(Activity grid, int row, int column) {
		LinearLayout rows = grid.findViewById(R.id.download_listview_lin);
		// Rows are the children of download_listview_lin and cells are the children of each row,
		// so both indices start at 0.
		return ((ViewGroup) rows.getChildAt(row)).getChildAt(column);
	}

	/** 未下载的格子点“预览”，在线页里的链接进入评论页 */
	private DepthCommentActivity openComments() {
		DepthArticleGridActivity grid = openGrid();
		cell(grid, 0, 0).findViewById(R.id.record_preview_text).performClick();
		Intent preview = shadowOf(grid).getNextStartedActivity();
		assertEquals(DepthPreviewActivity.class.getName(), preview.getComponent().getClassName());
		DepthPreviewActivity page = Robolectric.buildActivity(DepthPreviewActivity.class, preview).setup().get();
		WebView web = page.findViewById(R.id.webv);
		// The preview loads the online page for the article's id, which is 3 here.
		assertEquals("http://www.news-portal.example/Magazine/Preview.aspx?id=3", shadowOf(web).getLastLoadedUrl());
		// Calling the WebViewClient directly acts like tapping the gotoComments link inside the
		// page.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.news-portal.example/gotoComments.html");
		Intent comments = shadowOf(page).getNextStartedActivity();
		assertEquals("3", comments.getStringExtra("id"));
		DepthCommentActivity screen = Robolectric.buildActivity(DepthCommentActivity.class, comments).setup().get();
		ExpandableListView list = screen.findViewById(R.id.comment_list);
		waitFor(() -> list.getExpandableListAdapter() != null);
		return screen;
	}

	@Test
	public void commentOnAndCollectAnArticle() {
		login();
		DepthCommentActivity screen = openComments();
		ExpandableListView list = screen.findViewById(R.id.comment_list);
		// The backend starts with one top-level comment on article 3.
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());

		postComment(screen, "红叶什么时候最好看？");
		// A new comment appears as a new group, so the count goes from 1 to 2.
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
		JsonObject stored = backend.find("magazineComments", "C_Content", "红叶什么时候最好看？");
		assertEquals("3", Backend.str(stored, "MagazineID"));
		// The UserID comes from the login as 501.
		assertEquals("501", Backend.str(stored, "UserID"));

		screen.findViewById(R.id.collectionBtn).performClick();
		waitForToast("收藏成功");
		assertTrue(backend.records("magazineCollections").stream()
				.anyMatch(c -> "501".equals(Backend.str(c, "uid")) && "3".equals(Backend.str(c, "MagazineID"))));
	}

	@Test
	public void commentThreadShowsAllRepliesAndTakesALikeAndAReply() {
		login();
		DepthCommentActivity screen = openComments();
		ExpandableListView list = screen.findViewById(R.id.comment_list);
		// 三条回复：前两条与“查看更多”
		assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
		// Flat position 0 is group 0 and positions 1 to 3 are its children, so position 3 is the
		// third child, 查看更多, which opens the thread.
		list.performItemClick(null, 3, 0);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(DepthCommentsDetailActivity.class.getName(), detail.getComponent().getClassName());
		DepthCommentsDetailActivity thread = Robolectric.buildActivity(DepthCommentsDetailActivity.class, detail).setup().get();
		ListView replies = thread.findViewById(R.id.comment_list);
		// Three rows in the wrapped adapter; replyCount leaves out the header and the footer.
		waitFor(() -> replyCount(replies) == 3);

		TextView praise = thread.findViewById(R.id.details_comment_praise);
		praise.performClick();
		// The count on screen changes at once, from 3 to 4. The stored Zan field follows once the
		// server call has finished, hence the wait.
		assertEquals("4", praise.getText().toString());
		waitFor(() -> "4".equals(Backend.str(backend.find("magazineComments", "ID", "1"), "Zan")));

		// 第一条回复（位置 0 为下拉刷新头，1 为评论本身）：回复的回复也挂在这条评论下
		replies.performItemClick(null, 2, 0);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.add_comment_edit)).setText("谢谢");
		popup.findViewById(R.id.add_comment_sure).performClick();
		waitForToast("回复成功");
		waitFor(() -> replyCount(replies) == 4);
		// The stored text is prefixed with 回复： and the name being replied to, and its ParentID
		// points at comment 1.
		assertEquals("1", Backend.str(backend.find("magazineComments", "C_Content", "回复：小林:谢谢"), "ParentID"));
	}

	@Test
	public void commentPagesGoOnAfterAFailedPageAndAfterPosting() throws Exception {
		// 再加 11 条：共 12 条，第一页 10 条
		for (int i = 0; i < 11; i++) {
			backend.records("magazineComments").add(Backend.obj("ID", String.valueOf(100 + i), "MagazineID", "3", "ParentID", "",
					"C_Content", "第" + i + "条"));
		}
		login();
		DepthCommentActivity screen = openComments();
		ExpandableListView list = screen.findViewById(R.id.comment_list);
		// Twelve comments exist but only the first page of 10 is shown.
		assertEquals(10, list.getExpandableListAdapter().getGroupCount());
		// 没有网络，再连不上服务器：都有提示，之后仍能翻到第二页
		ConnectivityManager manager = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = manager.getActiveNetworkInfo();
		ShadowConnectivityManager network = shadowOf(manager);
		// Removing the active network makes the screen's own network check fail before any request
		// is made.
		network.setActiveNetworkInfo(null);
		loadMore(list);
		waitForToast("网络不可用，请稍后重试！");
		network.setActiveNetworkInfo(connected);
		// Pointing the HTTP proxy at a port that was bound and then closed makes the connection
		// itself fail while the network still looks available. The saved port is put back
		// afterwards.
		String port = System.getProperty("http.proxyPort");
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		loadMore(list);
		waitForToast("网络不可用，请检查网络设置！");
		System.setProperty("http.proxyPort", port);
		loadMore(list);
		// Neither failure moved the page on, so this load still brings page two: 10 + 2 = 12.
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 12);

		// 发表后列表回到第一页，再翻是第二页
		postComment(screen, "还有红叶吗？");
		// Posting reloads from page one, which shows 10 of the 13 comments now stored. The next
		// load adds the other 3.
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 10);
		loadMore(list);
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 13);
	}

	/** 点“说点什么”，在弹出框里写下 text 发表，等“评论成功” */
	private static void postComment(Activity screen, String text) {
		screen.findViewById(R.id.reviewBtn).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.add_comment_edit)).setText(text);
		popup.findViewById(R.id.add_comment_sure).performClick();
		waitForToast("评论成功");
	}

	/** 滚到列表底部的“更多”脚部 */
	private static void loadMore(ExpandableListView list) {
		// Selecting the last position brings the footer on screen, and idling lets the layout
		// settle.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The scroll listener is a private field of AbsListView, so it is read by reflection and
		// given the idle state the test relies on to load the next page.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void collectedArticlesOpenAndDeleteFromMyCollection() {
		login();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.text3).performClick();
		main.findViewById(R.id.mine_collection).performClick();
		// Idles so the collection menu opened by the previous click is laid out before layout_3 is
		// clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.layout_3).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ReadingArticles.class.getName(), next.getComponent().getClassName());
		ReadingArticles reading = Robolectric.buildActivity(ReadingArticles.class, next).setup().get();
		GridView rows = reading.findViewById(R.id.Tianxiagridview);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		// 新收藏的在前
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("城郊骑行路线", ((TextView) first.findViewById(R.id.attention_title)).getText().toString());
		first.findViewById(R.id.layout_more).performClick();
		Intent preview = shadowOf(reading).getNextStartedActivity();
		assertEquals(DepthPreviewActivity.class.getName(), preview.getComponent().getClassName());
		// This row opens the online preview for article id 4.
		assertEquals("4", preview.getStringExtra("id"));

		reading.findViewById(R.id.menu_delete).performClick();
		View bar = reading.findViewById(R.id.delete_layout);
		assertTrue(bar.isShown());
		// 全选（行里的勾选框也叫 bt_select，所以在底栏里找）
		bar.findViewById(R.id.bt_select).performClick();
		bar.findViewById(R.id.bt_delete).performClick();
		waitForToast("删除成功");
		// After select-all and delete, no collection of user 501 may remain in the backend.
		assertTrue(backend.records("magazineCollections").stream().noneMatch(c -> "501".equals(Backend.str(c, "uid"))));
		waitFor(() -> reading.findViewById(R.id.prompt_layout).isShown());
	}

	@Test
	public void ePaperOpensFromTheShortcutThePopupAndTheLeftMenu() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View shortcut = main.findViewById(R.id.imageView2);
		shortcut.performClick();
		assertEquals(MuPDFActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The shortcut hides after use and shows again after switching to another tab and back.
		assertEquals(View.GONE, shortcut.getVisibility());
		// 离开新闻页再回来，入口重新出现
		main.findViewById(R.id.text2).performClick();
		main.findViewById(R.id.text1).performClick();
		assertEquals(View.VISIBLE, shortcut.getVisibility());

		main.findViewById(R.id.imageView1).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.bt_reading_original).performClick();
		assertEquals(MuPDFActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.read_img).performClick();
		Intent reader = shadowOf(main).getNextStartedActivity();
		assertEquals(MuPDFActivity.class.getName(), reader.getComponent().getClassName());
		Activity pdf = Robolectric.buildActivity(MuPDFActivity.class, reader).setup().get();
		TextView shown = (TextView) ((ViewGroup) pdf.findViewById(android.R.id.content)).getChildAt(0);
		// When opened from the left menu, the reader gets no file and shows this text as the first
		// child of its content view.
		assertEquals("没有指定要打开的文件", shown.getText().toString());
	}

	@Test
	public void imageMagazineFlipsPagesAndItsCatalogOpensAnArticle() {
		Intent pages = new Intent(RuntimeEnvironment.getApplication(), MagazineActivity.class);
		// Opens at page index 16 of the 94 pages.
		pages.putExtra(MagazineActivity.EXTRA_IMAGE, 16);
		MagazineActivity magazine = Robolectric.buildActivity(MagazineActivity.class, pages).setup().get();
		ViewPager pager = magazine.findViewById(R.id.magazine_viewpager);
		assertEquals(94, pager.getAdapter().getCount());
		assertEquals(16, pager.getCurrentItem());
		pager.setCurrentItem(17);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(17, pager.getCurrentItem());

		Intent catalog = new Intent(RuntimeEnvironment.getApplication(), MagazineCatalogActivity.class);
		catalog.putExtra("path", "mag3");
		catalog.putStringArrayListExtra("arrlist", new ArrayList<String>(Arrays.asList("香山", "骑行")));
		catalog.putStringArrayListExtra("namelist", new ArrayList<String>(Arrays.asList("mag3", "mag4")));
		MagazineCatalogActivity screen = Robolectric.buildActivity(MagazineCatalogActivity.class, catalog).setup().get();
		ListView list = screen.findViewById(R.id.magazine_catalog_listview);
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 picks the second catalog entry, whose path mag4 comes from namelist at the
		// same index.
		list.performItemClick(null, 1, 1);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(DepthWebView.class.getName(), open.getComponent().getClassName());
		assertEquals("mag4", open.getStringExtra("path"));
	}

	/** 下载第 row 行第 column 个格子，等它变成“打开” */
	private static View download(Activity grid, int row, int column) {
		View cell = cell(grid, row, column);
		Button button = cell.findViewById(R.id.stop_download_bt);
		button.performClick();
		// The button reads 打开 once the package has been downloaded and unpacked.
		waitFor(() -> "打开".equals(button.getText().toString()));
		return cell;
	}

	@Test
	public void partlyDownloadedPackageResumesAndACompleteOneIsOnlyUnpacked() throws Exception {
		File news = new File(Environment.getExternalStorageDirectory(), "news");
		news.mkdirs();
		byte[] zip;
		// The package bytes are fetched from the test backend first, so a partial copy can be laid
		// down before the grid opens.
		try (InputStream in = new URL("http://magazine.example/Magazine/zip/mag3.zip").openStream()) {
			zip = in.readAllBytes();
		}
		// Only the first half of mag3.zip is written, so the grid finds an incomplete package;
		// mag4.zip is written whole.
		Files.write(new File(news, "mag3.zip").toPath(), Arrays.copyOf(zip, zip.length / 2));
		try (InputStream in = new URL("http://magazine.example/Magazine/zip/mag4.zip").openStream()) {
			Files.write(new File(news, "mag4.zip").toPath(), in.readAllBytes());
		}
		DepthArticleGridActivity grid = openGrid();
		// 续传：带 Range 取后半段，拼起来的包能解开
		download(grid, 0, 0);
		assertTrue(new File(news, "mag3/index.html").exists());
		// 已下完：服务器答 416，当作完成，直接解包
		cell(grid, 0, 1).findViewById(R.id.stop_download_bt).performClick();
		waitFor(() -> new File(news, "mag4/index.html").exists());
		// 并记为已完成（6）
		List<DownloadMovieItem> stored = new FinalDBChen(grid, grid.getDatabasePath("download.db").getAbsolutePath())
				.findItemsByWhereAndWhereValue("downloadUrl", "http://magazine.example/Magazine/zip/mag4.zip",
						DownloadMovieItem.class, "downloadtask", null);
		// downloadState is not accessible from the test, so it is read by reflection.
		assertEquals(6, (int) ReflectionHelpers.getField(stored.get(0), "downloadState"));
	}

	@Test
	public void gridPagesToTheEndAndFailuresAreReported() {
		DepthArticleGridActivity grid = openGrid();
		// 第二页只剩一篇，第三页没有了
		PullToRefreshView pull = grid.findViewById(R.id.pull_refresh_view);
		LinearLayout rows = grid.findViewById(R.id.download_listview_lin);
		grid.onFooterRefresh(pull);
		// Page one fills three rows of two cells, six articles. Page two adds one more article,
		// which needs a fourth row.
		waitFor(() -> rows.getChildCount() == 4);
		grid.onFooterRefresh(pull);
		waitForToast("没有更多数据了");

		// 服务器上已没有这篇文章的包
		backend.records("magazines").removeIf(m -> "5".equals(Backend.str(m, "ID")));
		Button button = cell(grid, 1, 0).findViewById(R.id.stop_download_bt);
		button.performClick();
		waitFor(() -> "重试".equals(button.getText().toString()));
		// A missing package turns the button to 重试 and shows this toast.
		assertEquals("下载失败!网络超时或内存卡空间不足", ShadowToast.getTextOfLatestToast());

		backend.stop();
		// With the backend stopped, asking for another page reports that the fetch failed.
		grid.onFooterRefresh(pull);
		waitForToast("数据获取失败，请检查网络后重试");
	}

	@Test
	public void downloadedArticleIsDeletedAfterConfirming() {
		DepthArticleGridActivity grid = openGrid();
		View cell = download(grid, 0, 0);
		// After the download this label reads 删除, so clicking it asks for confirmation first.
		cell.findViewById(R.id.record_preview_text).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!new File(Environment.getExternalStorageDirectory(), "news/mag3").exists());
		// Once the unpacked folder is deleted, the cell goes back to its not-downloaded labels.
		assertEquals("下载", ((Button) cell(grid, 0, 0).findViewById(R.id.stop_download_bt)).getText().toString());
		assertEquals("预览", ((TextView) cell(grid, 0, 0).findViewById(R.id.record_preview_text)).getText().toString());
	}

	@Test
	public void commentingAndCollectingNeedALoginAndText() {
		// 未登录：收藏链接和发表评论都去登录页，什么也不提交
		DepthCommentActivity screen = openComments();
		screen.findViewById(R.id.collectionBtn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.reviewBtn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The backend starts with two collections, and the count is unchanged because nothing was
		// submitted.
		assertEquals(2, backend.records("magazineCollections").size());

		// 登录后：空评论不提交；收藏两次即取消
		login();
		screen.findViewById(R.id.reviewBtn).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.add_comment_sure).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		// Four comments are seeded at the start; the empty post must add none.
		assertEquals(4, backend.records("magazineComments").size());
		screen.findViewById(R.id.collectionBtn).performClick();
		waitForToast("收藏成功");
		screen.findViewById(R.id.collectionBtn).performClick();
		waitForToast("取消收藏");
		// The second tap removes the collection again, so the count is back to 2.
		assertEquals(2, backend.records("magazineCollections").size());
	}

	@Test
	public void downloadedArticleOpensOffline() throws Exception {
		DepthArticleGridActivity grid = openGrid();
		// 第一页 6 篇，三行
		assertEquals(3, ((LinearLayout) grid.findViewById(R.id.download_listview_lin)).getChildCount());
		View cell = cell(grid, 0, 0);
		Button button = cell.findViewById(R.id.stop_download_bt);
		button.performClick();
		waitFor(() -> "打开".equals(button.getText().toString()));
		assertEquals("删除", ((TextView) cell.findViewById(R.id.record_preview_text)).getText().toString());
		File news = new File(Environment.getExternalStorageDirectory(), "news");
		assertTrue(new File(news, "mag3/index.html").exists());
		// The zip is removed once it has been unpacked.
		assertTrue(!new File(news, "mag3.zip").exists());

		button.performClick();
		Intent open = shadowOf(grid).getNextStartedActivity();
		assertEquals(DepthWebView.class.getName(), open.getComponent().getClassName());
		DepthWebView page = Robolectric.buildActivity(DepthWebView.class, open).setup().get();
		WebView web = page.findViewById(R.id.webView1);
		// The offline page loads the unpacked index.html from external storage as a file URL.
		assertEquals("file:///" + news + "/mag3/index.html", shadowOf(web).getLastLoadedUrl());
		// 页里的链接：评论、收藏（未登录去登录页）、返回
		String html = new String(Files.readAllBytes(new File(news, "mag3/index.html").toPath()), StandardCharsets.UTF_8);
		assertTrue(html.contains("周末去爬香山") && html.contains("href=\"http://www.citylife.example/gotoComments.html\""));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.citylife.example/gotoComments.html");
		assertEquals("3", shadowOf(page).getNextStartedActivity().getStringExtra("id"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.citylife.example/gotoCollection.html");
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.citylife.example/gotoBack.html");
		// The gotoBack link finishes the reader.
		assertTrue(page.isFinishing());
		// 返回箭头也关掉阅读页
		DepthWebView again = Robolectric.buildActivity(DepthWebView.class, open).setup().get();
		again.findViewById(R.id.bt_back).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void recordListShowsTheRecordArticles() {
		RecordListActivity records = Robolectric.buildActivity(RecordListActivity.class).setup().get();
		LinearLayout rows = records.findViewById(R.id.download_listview_lin);
		// The records fill one row; cell column 1 is the second article in it.
		waitFor(() -> rows.getChildCount() == 1);
		cell(records, 0, 1).findViewById(R.id.record_preview_text).performClick();
		Intent preview = shadowOf(records).getNextStartedActivity();
		assertEquals(DepthPreviewActivity.class.getName(), preview.getComponent().getClassName());
		// The preview receives its page address for id 2 in the url extra.
		assertEquals("http://www.news-portal.example/Magazine/Preview.aspx?id=2", preview.getStringExtra("url"));
	}
}
