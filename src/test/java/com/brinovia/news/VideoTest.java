package com.brinovia.news;

import static com.brinovia.news.TestSupport.login;
import static com.brinovia.news.TestSupport.waitFor;
import static com.brinovia.news.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Backend;

import com.brinovia.news.domain.DepthChildBean;
import com.brinovia.news.fragment.DepthVideoFragment;
import com.brinovia.news.ui.DepthVideoDetailsActivity;
import com.brinovia.news.ui.LoginActivity;
import com.brinovia.news.ui.MainActivity;

import talsarix.finalframe.FinalVideoActivity;

/** Watch a video; the FinalDBChen demo; the Vitamio demo player. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = TestSupport.start("7");
		// Gives lookups of User_ID "7" a user record to find.
		backend.records("users").add(Backend.obj("User_ID", "7", "Nickname", "小周", "UserImagePath", ""));
	}

	@After
	public void tearDown() {
		// Runs after failing tests too, so the next setUp starts a new backend.
		backend.stop();
	}

	/** 主界面深度页点“视频”，在热点栏目点第一条视频的缩略图，进入播放页 */
	private ActivityController<DepthVideoDetailsActivity> openFirstVideo() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.text2).performClick();
		GridView grid = main.findViewById(R.id.depth_gridview);
		// Keeps the last item whose typeid is "106", not the first. Items must be DepthChildBean
		// for the cast to work.
		int video = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if ("106".equals(((DepthChildBean) grid.getAdapter().getItem(i)).getTypeid())) {
				video = i;
			}
		}
		// A null view is passed; the listener gets the index as both position and id.
		grid.performItemClick(null, video, video);
		Intent tabs = shadowOf(main).getNextStartedActivity();
		assertEquals(DepthVideoFragment.class.getName(), tabs.getComponent().getClassName());

		Activity videos = Robolectric.buildActivity(DepthVideoFragment.class, tabs).setup().get();
		ListView list = videos.findViewById(R.id.fragment_news_listview);
		// getChildAt needs rows that are laid out, not only an adapter count, so both are awaited.
		waitFor(() -> list.getAdapter().getCount() > 1 && list.getChildCount() > 0);
		View row = list.getChildAt(0);
		assertEquals("城市夜景延时摄影", ((TextView) row.findViewById(R.id.video_list_title)).getText().toString());
		// The icon inside the row starts the details screen; the test clicks it directly.
		row.findViewById(R.id.video_list_icon).performClick();
		Intent details = shadowOf(videos).getNextStartedActivity();
		assertEquals(DepthVideoDetailsActivity.class.getName(), details.getComponent().getClassName());
		// Returned as a controller, so callers can reach either the activity or its lifecycle.
		return Robolectric.buildActivity(DepthVideoDetailsActivity.class, details).setup();
	}

	@Test
	public void watchAVideoThenLikeAndCommentOnIt() {
		login();
		DepthVideoDetailsActivity player = openFirstVideo().get();
		ShadowVideoView video = shadowOf((android.widget.VideoView) player.findViewById(R.id.videoview));
		assertEquals("http://video.newsportal.example/movies/1.3gp", video.getVideoPath());
		// No media is loaded, so the duration is set and onPrepared is fired by hand. 60000 ms
		// then shows as "01:00" in total_time.
		video.setDuration(60000);
		video.getOnPreparedListener().onPrepared(new MediaPlayer());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals("01:00", ((TextView) player.findViewById(R.id.total_time)).getText().toString());
		// The first click after preparing moves the state from START to PAUSE.
		player.findViewById(R.id.play_btn).performClick();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());

		TextView tab = player.findViewById(R.id.text_comment);
		// The comment count comes from the backend's seed data; the comment posted below raises it
		// from 2 to 3.
		waitFor(() -> "评论(2)".equals(tab.getText().toString()));

		player.findViewById(R.id.praiseBtn).performClick();
		waitForToast("点赞成功");
		assertNotNull(backend.find("videoZans", "uid", "7"));

		player.findViewById(R.id.right_comment).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.add_comment_edit)).setText("好看");
		popup.getContentView().findViewById(R.id.add_comment_sure).performClick();
		waitFor(() -> "评论(3)".equals(tab.getText().toString()));
		// The comment is read back by its author id from the stored records, not from the screen.
		assertEquals("好看", Backend.str(backend.find("videoComments", "UserID", "7"), "Info"));
	}

	/** 右半边上下滑调音量，左半边调亮度，横滑快进；全屏键转横屏 */
	@Test
	public void swipesSetVolumeBrightnessAndPositionAndTheSwitchGoesFullScreen() {
		DepthVideoDetailsActivity player = openFirstVideo().get();
		View view = player.findViewById(R.id.videoview);
		shadowOf((android.widget.VideoView) view).setDuration(60000);
		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		// Volume starts at 0, so the swipe up has to carry it all the way to the maximum.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		int width = player.getResources().getDisplayMetrics().widthPixels;
		// Upward swipe of 300 px, 10 px from the right edge.
		swipe(view, width - 10, 400, width - 10, 100);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Downward swipe on the left edge; the expected brightness is 1/255 (about 0.0039, within
		// 0.001), not 0.
		swipe(view, 10, 100, 10, 400);
		assertEquals(1 / 255f, player.getWindow().getAttributes().screenBrightness, 0.001f);
		// Sideways swipe of half the screen width. The expected 30000 is half of the 60000 ms
		// duration, with a tolerance of 1000 ms.
		swipe(view, 10, 200, 10 + width / 2, 200);
		assertEquals(30000, ((android.widget.VideoView) view).getCurrentPosition(), 1000);

		player.findViewById(R.id.switch_screen).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
	}

	private static void swipe(View view, float x1, float y1, float x2, float y2) {
		// One MOVE jumps straight to the end point, so the gesture code sees the whole distance in
		// one step. Event times are 0, 10 and 20 ms.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x2, y2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	/** 12 条评论：第一页 10 条，上拉到底再加载 2 条 */
	@Test
	public void moreCommentsLoadAtTheEndOfTheList() {
		for (int i = 0; i < 10; i++) {
			// Ten more comments on movie "1" from user "7", with minutes 0 to 9, give distinct
			// AddTimes. With the 2 already there, the tab should read 12.
			backend.records("videoComments").add(Backend.obj("ID", backend.newId("videoComments", "ID"), "MoviesID", "1",
					"UserID", "7", "Info", "第" + i + "条", "AddTime", "2015-07-09 10:0" + i + ":00"));
		}
		DepthVideoDetailsActivity player = openFirstVideo().get();
		TextView tab = player.findViewById(R.id.text_comment);
		waitFor(() -> "评论(12)".equals(tab.getText().toString()));
		tab.performClick();
		ListView comments = player.findViewById(R.id.mlist);
		waitFor(() -> comments.getChildCount() > 0);
		// The test counts two adapter rows that are not comments, so a first page of 10 makes
		// getCount 12.
		assertEquals(10, comments.getAdapter().getCount() - 2);
		// 一次次上拉，直到列表底部
		for (int i = 0; i < 20 && comments.getLastVisiblePosition() < comments.getAdapter().getCount() - 1; i++) {
			swipe(comments, 100, comments.getHeight() - 5, 100, 5);
		}
		// All 12 comments loaded means getCount reaches 14.
		waitFor(() -> comments.getAdapter().getCount() - 2 == 12);
	}

	@Test
	public void likeCollectAndCommentNeedALogin() {
		DepthVideoDetailsActivity player = openFirstVideo().get();
		// setUp leaves the user logged out. Each click must start LoginActivity, and since
		// getNextStartedActivity removes the intent, each pass checks only its own start.
		for (int id : new int[] { R.id.praiseBtn, R.id.collectionBtn, R.id.left_comment }) {
			player.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(),
					shadowOf(player).getNextStartedActivity().getComponent().getClassName());
		}
		assertTrue(backend.records("videoZans").isEmpty());
	}

	@Test
	public void collectingTwiceTakesTheVideoOutAgain() {
		login();
		DepthVideoDetailsActivity player = openFirstVideo().get();
		player.findViewById(R.id.collectionBtn).performClick();
		waitForToast("收藏成功");
		assertNotNull(backend.find("videoCollections", "movieid", "1"));
		// A second click on the same button removes the record the first click added.
		player.findViewById(R.id.collectionBtn).performClick();
		waitForToast("取消收藏");
		assertNull(backend.find("videoCollections", "movieid", "1"));
	}

	@Test
	public void anEmptyCommentIsNotSent() {
		login();
		DepthVideoDetailsActivity player = openFirstVideo().get();
		player.findViewById(R.id.right_comment).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The comment field is left empty. The toast is asserted without waiting, so it has to
		// appear synchronously, before any request.
		popup.getContentView().findViewById(R.id.add_comment_sure).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		// 3 is the number of seeded video comment records; it stays unchanged when nothing is
		// sent.
		assertEquals(3, backend.records("videoComments").size());
	}

	@Test
	public void theFinalDbDemoCreatesItsFiveTables() {
		// Building the demo's activity is what creates test.db.
		Robolectric.buildActivity(talsarix.finalframe.MainActivity.class).setup();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("test.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		for (int i = 1; i <= 5; i++) {
			// TestBean 的两列
			db.rawQuery("SELECT id, name FROM tab" + i, null).close();
		}
		db.close();
	}

	@Test
	public void theVitamioDemoPlaysItsPath() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinalVideoActivity.class)
				.putExtra("path", "http://video.newsportal.example/movies/2.3gp");
		FinalVideoActivity activity = Robolectric.buildActivity(FinalVideoActivity.class, intent).setup().get();
		waitFor(() -> activity.findViewById(io.vov.vitamio.R.id.menu_settings) != null);
		// The view under menu_settings is cast to android.widget.VideoView, so the demo's layout
		// must put one there.
		ShadowVideoView video = shadowOf((android.widget.VideoView) activity.findViewById(io.vov.vitamio.R.id.menu_settings));
		assertEquals("http://video.newsportal.example/movies/2.3gp", video.getVideoPath());
		// 播放器由 Android 的 VideoView 建好并就绪后交给监听器
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getVideoPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(video.getVideoPath());
		player.prepare();
		video.getOnPreparedListener().onPrepared(player);
		// Passes only if the demo's prepared listener starts the player it is handed.
		assertTrue(player.isPlaying());
	}

	@Test
	public void theVitamioDemoWithoutAPathSaysSoAndCloses() {
		FinalVideoActivity activity = Robolectric.buildActivity(FinalVideoActivity.class).setup().get();
		// Without a path extra, the demo shows a toast and finishes itself.
		waitFor(() -> activity.isFinishing());
		assertEquals("请指定播放地址!", ShadowToast.getTextOfLatestToast());
	}
}
