/*
 * Robolectric tests that drive the movie, cinema, map, street-view, trip and camera screens
 * against a local Backend started fresh for each test. Each test opens a screen and waits for its
 * asynchronous data to arrive. It then clicks a view and uses follow to open the activity that
 * click started, asserting on texts, row counts and visibility. Tests share only the backend
 * field, Constants.uid and the toast log, which setUp resets in that order before every test.
 * pickCity works as a go-between: it runs the city picker that a screen started for a result and
 * hands the result back to that screen.
 */
package com.brinovia.news;

import static com.brinovia.news.TestSupport.adapter;
import static com.brinovia.news.TestSupport.count;
import static com.brinovia.news.TestSupport.follow;
import static com.brinovia.news.TestSupport.open;
import static com.brinovia.news.TestSupport.rowView;
import static com.brinovia.news.TestSupport.text;
import static com.brinovia.news.TestSupport.waitFor;
import static com.brinovia.news.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RatingBar;

import backend.Backend;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.mapapi.map.MapView;
import com.brinovia.news.ui.CityListActivity;
import com.brinovia.news.ui.EzvizVideoActivity;
import com.brinovia.news.ui.MapActivity;
import com.brinovia.news.ui.MovieCinemaDetailActivity;
import com.brinovia.news.ui.MovieCinemaListActivity;
import com.brinovia.news.ui.MovieDetailsActivity;
import com.brinovia.news.ui.MovieIntroduceActivity;
import com.brinovia.news.ui.MovieListActivity;
import com.brinovia.news.ui.MovieListAllAvtivity;
import com.brinovia.news.ui.MyTravelActivity;
import com.brinovia.news.ui.MyTravelAttractionsActivity;
import com.brinovia.news.ui.MyTravelDetailActivity;
import com.brinovia.news.ui.MyTravelPlanActivity;
import com.brinovia.news.ui.MyTravelTripActivity;
import com.brinovia.news.ui.PanoramaActivity;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.views.PullToRefreshView;
import com.google.gson.JsonObject;
import com.videogo.widget.RealPlayView;

/** Movies and cinemas, a cinema on the map and in street view, trips, the cloud camera. */
@RunWith(RobolectricTestRunner.class)
public class MovieTest {
	/**
	 * Replaced in failedMovieRepliesAreReported after it stops the server, so tearDown always
	 * stops whichever instance is current.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		TestSupport.noDoubleClick();
		// registerLogInAndWatchTheCamera expects the stored camera account to carry uid "1", which
		// comes from this value.
		Constants.uid = "1";
		// Cleared so that assertions on the latest toast, as in cameraAccountRules, cannot see a
		// toast left over from an earlier test.
		ShadowToast.reset();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * Passes the position as both the row position and the item id, and passes the real row view
	 * so click handlers that read the view get one.
	 */
	private static void tapRow(AbsListView list, int position) {
		list.performItemClick(rowView(list, position), position, position);
	}

	private static MovieListActivity movieHome() {
		MovieListActivity home = open(MovieListActivity.class);
		// The hot-movie block becomes visible only after the movie data has loaded. When the
		// request fails it stays GONE, as failedMovieRepliesAreReported checks.
		waitFor(() -> home.findViewById(R.id.layout_hot_movie).getVisibility() == View.VISIBLE);
		return home;
	}

	private static MovieCinemaListActivity cinemas() {
		movieHome().findViewById(R.id.cinema_all).performClick();
		MovieCinemaListActivity list = follow(MovieCinemaListActivity.class);
		AbsListView grid = (AbsListView) list.findViewById(R.id.Tianxialistview);
		// Returns only once the cinema list has at least one row, so callers can read rows at
		// once.
		waitFor(() -> count(grid) > 0);
		return list;
	}

	/** 城市列表里筛选并点选一个城市，把结果交回打开它的界面 */
	private static void pickCity(Activity from, String filter, String city) {
		// Precondition: the caller has just clicked the control that starts the city list for a
		// result, so this pending request is that launch.
		ShadowActivity shadow = shadowOf(from);
		ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
		assertEquals(CityListActivity.class.getName(), request.intent.getComponent().getClassName());
		CityListActivity cities = open(CityListActivity.class, request.intent);
		AbsListView list = (AbsListView) cities.findViewById(R.id.country_lvcountry);
		// Before filtering, the first row is the hot-cities header rather than a city.
		assertEquals("热门城市", adapter(list).getItem(0));
		((EditText) cities.findViewById(R.id.filter_edit)).setText(filter);
		// The filter must narrow the list to exactly one city; a looser filter fails here.
		assertEquals(1, count(list));
		assertEquals(city, adapter(list).getItem(0));
		tapRow(list, 0);
		assertTrue(cities.isFinishing());
		// Feeds the picker's result code and intent back to the opener, which triggers its result
		// handling and reloads data for the chosen city.
		shadow.receiveResult(request.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
	}

	@Test
	public void hotMovieToCinemaToShowtimesAndDetails() {
		// 熊猫快递刚上映，还没有评分
		backend.find("films", "movie_id", "104").addProperty("movie_score", "");
		// The score was blanked before the screen loaded, so every later screen reads the unrated
		// state for that film.
		MovieListActivity home = movieHome();
		assertEquals("长空之翼", text(home, R.id.movie_name1));
		assertEquals("IMAX", text(home, R.id.movie_type1));
		assertEquals("极地漂流", text(home, R.id.movie_name6));
		home.findViewById(R.id.movie_icon1).performClick();
		MovieIntroduceActivity movie = follow(MovieIntroduceActivity.class);
		AbsListView cinemas = (AbsListView) movie.findViewById(R.id.mlist);
		waitFor(() -> count(cinemas) > 0);
		// 北京放映长空之翼的两家影院，各自的场次
		assertEquals(2, count(cinemas));
		assertEquals("星光影城（王府井店）", text(rowView(cinemas, 0), R.id.cinema_name));
		// The showtimes of one cinema are joined with "|" in a single text view.
		assertEquals("10:00|13:20|19:30", text(rowView(cinemas, 0), R.id.cinema_time));
		assertEquals("时长：128", text(movie, R.id.movie_length));
		tapRow(cinemas, 0);
		MovieCinemaDetailActivity cinema = follow(MovieCinemaDetailActivity.class);
		waitFor(() -> !text(cinema, R.id.cinema_name).isEmpty());
		assertEquals("东城区王府井大街88号5层", text(cinema, R.id.cinema_address));
		// 六部片里老街故事今天没有场次，不出现在海报条上
		assertEquals(5, ((ViewGroup) cinema.findViewById(R.id.mRadioGroup_content)).getChildCount());
		AbsListView times = (AbsListView) cinema.findViewById(R.id.mlist);
		// Before any poster is clicked, the list shows three showtimes for the first poster.
		assertEquals(3, count(times));
		((ViewGroup) cinema.findViewById(R.id.mRadioGroup_content)).getChildAt(2).performClick();
		// Clicking the third poster (index 2) refills the same times list in place, so the row
		// view read earlier is reused.
		assertEquals("14:00", text(rowView(times, 0), R.id.movie_time));
		assertEquals("￥60", text(rowView(times, 0), R.id.movie_price));
		// check_details opens the film of the currently selected poster, here index 2.
		cinema.findViewById(R.id.check_details).performClick();
		MovieDetailsActivity details = follow(MovieDetailsActivity.class);
		assertEquals("机器之心", text(details, R.id.movie_name));
		assertEquals("8.1分", text(details, R.id.movie_score));
		assertEquals("3D", text(details, R.id.movie_type));
		((ViewGroup) cinema.findViewById(R.id.mRadioGroup_content)).getChildAt(3).performClick();
		cinema.findViewById(R.id.check_details).performClick();
		MovieDetailsActivity unrated = follow(MovieDetailsActivity.class);
		assertEquals("熊猫快递", text(unrated, R.id.movie_name));
		// An empty score shows as a zero rating instead of failing to load.
		assertEquals(0f, ((RatingBar) unrated.findViewById(R.id.rating)).getRating(), 0f);
	}

	@Test
	public void allMoviesAndHomeFollowTheChosenCity() {
		MovieListActivity home = movieHome();
		home.findViewById(R.id.movie_all).performClick();
		MovieListAllAvtivity all = follow(MovieListAllAvtivity.class);
		AbsListView list = (AbsListView) all.findViewById(R.id.mlist);
		waitFor(() -> count(list) > 0);
		// Beijing lists seven films in the all-movies list; after switching to Shanghai the count
		// drops to two.
		assertEquals(7, count(list));
		all.findViewById(R.id.bt_city_change).performClick();
		pickCity(all, "shang", "上海");
		waitFor(() -> count(list) == 2);
		assertEquals("上海", text(all, R.id.bt_city_change));
		assertEquals("机器之心", text(rowView(list, 0), R.id.movie_name));
		// 点全部里的一行，打开的是这一部片
		tapRow(list, 1);
		MovieIntroduceActivity movie = follow(MovieIntroduceActivity.class);
		waitFor(() -> !text(movie, R.id.movie_name).isEmpty());
		// The row name and the opened film's name must match, which shows the tapped position maps
		// to the right film.
		assertEquals(text(rowView(list, 1), R.id.movie_name), text(movie, R.id.movie_name));
		// 首页换城市：只有两部片，多余的格子隐藏
		home.findViewById(R.id.bt_city_change).performClick();
		pickCity(home, "上", "上海");
		waitFor(() -> "机器之心".equals(text(home, R.id.movie_name1)));
		// Each poster slot is hidden by its parent container. With two films, slot 2 stays visible
		// and slot 3 is GONE.
		assertEquals(View.VISIBLE, ((View) home.findViewById(R.id.movie_icon2).getParent()).getVisibility());
		assertEquals(View.GONE, ((View) home.findViewById(R.id.movie_icon3).getParent()).getVisibility());
	}

	@Test
	public void nearbyCinemasLoadMorePages() {
		// 北京再开 42 家影院：第 1 页 20 家，第 2 页随后自动加载，第 3 页上拉加载
		for (int i = 0; i < 42; i++) {
			// Distances from 5000 upward sort the new cinemas after the seeded ones, and each
			// cinema's name carries its index, so the last one is 社区影院41.
			JsonObject c = Backend.obj("uid", "x" + i, "name", "社区影院" + i, "city", "北京", "telephone", "",
					"address", "海淀区" + i + "号", "lat", "39.9", "lng", "116.3", "distance", String.valueOf(5000 + i),
					"rating", "3.0");
			// Copies the showtimes of the second seeded cinema so every added cinema has films to
			// show.
			c.add("shows", backend.records("cinemas").get(1).get("shows"));
			backend.records("cinemas").add(c);
		}
		MovieCinemaListActivity list = cinemas();
		AbsListView grid = (AbsListView) list.findViewById(R.id.Tianxialistview);
		// 42 added cinemas plus the 3 seeded ones make 45. Pages of 20 give 20, then 40 after the
		// automatic second load, so the list settles at 40 before the pull-up.
		waitFor(() -> count(grid) == 40);
		assertEquals("星光影城（王府井店）", text(rowView(grid, 0), R.id.cinema_name));
		assertEquals("可查看影讯，现可观6部影片", text(rowView(grid, 0), R.id.cinema_content));
		assertEquals("0.8km", text(rowView(grid, 0), R.id.cinema_distance));
		// Calls the footer-refresh handler directly instead of simulating a drag, which loads the
		// last 5 rows.
		list.onFooterRefresh((PullToRefreshView) list.findViewById(R.id.main_pull_refresh_view));
		waitFor(() -> count(grid) == 45);
		assertEquals("社区影院41", text(rowView(grid, 44), R.id.cinema_name));
		// Row 1 is the second-nearest seeded cinema, whose detail page shows 胡同电影院.
		tapRow(grid, 1);
		MovieCinemaDetailActivity cinema = follow(MovieCinemaDetailActivity.class);
		waitFor(() -> "胡同电影院".equals(text(cinema, R.id.cinema_name)));
	}

	@Test
	public void cinemaOnTheMapAndInStreetView() {
		AbsListView grid = (AbsListView) cinemas().findViewById(R.id.Tianxialistview);
		// The go-there button in row 0 opens the map centred on that cinema's coordinates, with
		// its name as the marker title.
		rowView(grid, 0).findViewById(R.id.go_there).performClick();
		MapActivity map = follow(MapActivity.class);
		assertEquals("星光影城（王府井店）", text(map, R.id.map_name));
		assertEquals("东城区王府井大街88号5层", text(map, R.id.map_address));
		MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		// The tiny delta makes this an exact match of the coordinates as parsed from the backend's
		// strings.
		assertEquals(39.914, mapView.getLat(), 1e-9);
		assertEquals(116.411, mapView.getLng(), 1e-9);
		assertEquals("星光影城（王府井店）", mapView.getTitle());
		// The list activity's rows still respond after the map opens, so row 2's street-view
		// button starts a second activity.
		rowView(grid, 2).findViewById(R.id.go_to_panorama).performClick();
		PanoramaActivity panorama = follow(PanoramaActivity.class);
		PanoramaView view = (PanoramaView) panorama.findViewById(R.id.panorama);
		assertEquals(116.470, view.getLng(), 1e-9);
		assertEquals(39.908, view.getLat(), 1e-9);
		// The road label joins the cinema name and address with a newline.
		assertEquals("朝阳国际影城\n朝阳区建国路99号", text(panorama, R.id.road));
	}

	@Test
	public void failedMovieRepliesAreReported() throws Exception {
		// 未知影院：影院页不显示内容
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieCinemaDetailActivity.class);
		intent.putExtra("cinemaId", "nope");
		intent.putExtra("location", "北京");
		MovieCinemaDetailActivity cinema = open(MovieCinemaDetailActivity.class, intent);
		// An unknown cinemaId leaves the page's scroll content hidden instead of showing empty
		// fields.
		waitFor(() -> cinema.findViewById(R.id.scrollView1).getVisibility() == View.GONE);
		// 连不上服务器
		int port = backend.port();
		// Stopping the server and then routing HTTP through its freed port makes the next request
		// fail to connect.
		backend.stop();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		MovieListActivity home = open(MovieListActivity.class);
		waitForToast("数据获取失败，请稍后重试");
		assertEquals(View.GONE, home.findViewById(R.id.layout_hot_movie).getVisibility());
		// Starts a new server so tearDown has a running instance to stop.
		backend = Backend.start();
	}

	@Test
	public void tripPlanDayStopAndDayDetail() {
		MyTravelActivity travel = open(MyTravelActivity.class);
		AbsListView days = (AbsListView) travel.findViewById(R.id.mlist);
		waitFor(() -> count(days) > 0);
		assertEquals("千年古都，长城与故宫所在。", text(travel, R.id.travel_abstract));
		// The default city offers two day-length options.
		assertEquals(2, count(days));
		assertEquals("一日游", text(rowView(days, 0), R.id.text_days));
		tapRow(days, 0);
		MyTravelPlanActivity plans = follow(MyTravelPlanActivity.class);
		AbsListView planList = (AbsListView) plans.findViewById(R.id.travel_plan_listview);
		assertEquals(2, count(planList));
		// The second plan's row holds its own button that opens the trip for that plan.
		View plan2 = rowView(planList, 1);
		assertEquals("方案2", text(plan2, R.id.plan_num));
		plan2.findViewById(R.id.plan_to_detail).performClick();
		MyTravelTripActivity trip = follow(MyTravelTripActivity.class);
		assertTrue(text(trip, R.id.trip_content).contains("八达岭长城"));
		AbsListView tripDays = (AbsListView) trip.findViewById(R.id.mlist);
		View day1 = rowView(tripDays, 0);
		assertEquals("第1天", text(day1, R.id.trip_day));
		// Each day row holds a nested list of stops, which is read from the row view.
		AbsListView stops = (AbsListView) day1.findViewById(R.id.mlist);
		assertEquals("八达岭长城", text(rowView(stops, 0), R.id.travel_name));
		tapRow(stops, 0);
		MyTravelAttractionsActivity spot = follow(MyTravelAttractionsActivity.class);
		assertEquals("八达岭长城", text(spot, R.id.txt_title));
		waitFor(() -> !text(spot, R.id.price_attractions).isEmpty());
		// Peak and off-peak prices are joined with a newline.
		assertEquals("旺季40元\n淡季35元", text(spot, R.id.price_attractions));
		assertEquals("06:30-19:00", text(spot, R.id.open_time));
		// The introduction button on the day row opens that day's meals and lodging.
		day1.findViewById(R.id.view_introduction).performClick();
		MyTravelDetailActivity detail = follow(MyTravelDetailActivity.class);
		assertEquals("午餐：长城脚下农家菜", text(detail, R.id.detail_dinning));
		assertEquals("住宿：奥林匹克公园附近", text(detail, R.id.detail_accommodation));
	}

	@Test
	public void tripCityWithoutPlansIsReported() {
		MyTravelActivity travel = open(MyTravelActivity.class);
		AbsListView days = (AbsListView) travel.findViewById(R.id.mlist);
		waitFor(() -> count(days) == 2);
		travel.findViewById(R.id.my_address).performClick();
		pickCity(travel, "guangz", "广州");
		// A city with no trip data shows the generic failure toast.
		waitForToast("数据获取失败，请稍后重试");
		travel.findViewById(R.id.my_address).performClick();
		pickCity(travel, "shangh", "上海");
		waitFor(() -> "上海".equals(text(travel, R.id.travel_city)));
		// The same days list refills for the new city, dropping from two rows to one.
		assertEquals(1, count(days));
	}

	@Test
	public void registerLogInAndWatchTheCamera() {
		EzvizVideoActivity camera = open(EzvizVideoActivity.class);
		((EditText) camera.findViewById(R.id.editText1)).setText("13700000001");
		((EditText) camera.findViewById(R.id.editText2)).setText("secret1");
		camera.findViewById(R.id.button1).performClick();
		waitForToast("注册成功，请登录");
		// Registering writes the account to the backend with the entered password and the current
		// uid.
		JsonObject account = backend.find("ezvizUsers", "phone", "13700000001");
		assertEquals("secret1", Backend.str(account, "password"));
		assertEquals("1", Backend.str(account, "uid"));
		camera.findViewById(R.id.button2).performClick();
		// The video view exists only after a login succeeds, so its presence marks the login
		// reply.
		waitFor(() -> camera.findViewById(R.id.videoview) != null);
		RealPlayView video = (RealPlayView) camera.findViewById(R.id.videoview);
		assertTrue(video.isPlaying());
		// The player uses the access token stored for this account, whose "at." prefix is also
		// checked.
		assertEquals(Backend.str(account, "accessToken"), video.getAccessToken());
		assertTrue(video.getAccessToken().startsWith("at."));
		// The play button toggles playback off and relabels itself 播放.
		camera.findViewById(R.id.play_btn).performClick();
		assertFalse(video.isPlaying());
		assertEquals("播放", text(camera, R.id.play_btn));
	}

	@Test
	public void cameraAccountRules() throws Exception {
		EzvizVideoActivity camera = open(EzvizVideoActivity.class);
		EditText phone = (EditText) camera.findViewById(R.id.editText1);
		EditText password = (EditText) camera.findViewById(R.id.editText2);
		phone.setText("1390000");
		password.setText("camera123");
		camera.findViewById(R.id.button2).performClick();
		// No wait is needed: the phone check fails on the spot, so the toast is already there
		// before any request.
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		phone.setText("13900000007");
		password.setText("12345");
		camera.findViewById(R.id.button1).performClick();
		// A five-character password is rejected on the spot.
		assertEquals("请输入6位以上的密码", ShadowToast.getTextOfLatestToast());
		password.setText("camera123");
		camera.findViewById(R.id.button1).performClick();
		// The number is already registered, so the server rejects the second sign-up.
		waitForToast("注册失败，该手机号可能已注册");
		password.setText("wrong-password");
		camera.findViewById(R.id.button2).performClick();
		waitForToast("登录失败，请检查手机号和密码");
		assertEquals(null, camera.findViewById(R.id.videoview));
		// Neither failed attempt added an account, so only the seeded record remains.
		assertEquals(1, backend.records("ezvizUsers").size());
		// 登录未回复就离开：不再开始播放
		password.setText("camera123");
		camera.findViewById(R.id.button2).performClick();
		camera.onBackPressed();
		// Waits until the login reply has set the accessToken field, then lets posted main-thread
		// work run. Even with a token set, no player view may appear after the user has left.
		waitFor(() -> !"".equals(ReflectionHelpers.getField(camera, "accessToken")));
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, camera.findViewById(R.id.videoview));
	}
}
