/*
 * Fetches weather data for the user from a server on a background thread and fills a weather
 * screen with it. onCreate binds every view in initview and then calls getData, which shows a
 * progress dialog, posts the user id to the server and parses the reply into the static
 * loadingDataInfo and the two bean lists. The thread then posts message 1 (data parsed) or 2 (no
 * response) to mHandler, which closes the dialog on the main thread. On success it fills today's
 * summary, a three-day forecast and up to six expandable index rows, whose detail panels are
 * toggled through the shared clickNum field.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.domain.LoadingDataInfo;
import com.brinovia.news.domain.WeatherBean;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.CommonProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WeatherActivity extends Activity {

	/**
	 * Forecast cells for the next three days, filled from entries 1 to 3 of weeksListBeans.
	 */
	private TextView week_day_1, week_day_2, week_day_3, week_wind_1,
			week_wind_2, week_wind_3, week_weather_1, week_weather_2,
			week_weather_3, week_temperature_1, week_temperature_2,
			week_temperature_3;
	/**
	 * Title, value and detail views for the index rows; rows 1 to 6 map to entries 0 to 5 of
	 * weatherListBeans. The three detail views are shared, two rows per view.
	 */
	private TextView weather_title_1, weather_title_2, weather_title_3,
			weather_title_4, weather_title_5, weather_title_6;
	private TextView weather_zs_1, weather_zs_2, weather_zs_3, weather_zs_4,
			weather_zs_5, weather_zs_6;
	private TextView weather_des_1, weather_des_2, weather_des_3;
	/**
	 * Clickable index rows; the cold, sport and uv rows are shown or hidden depending on how many
	 * index entries arrived.
	 */
	private RelativeLayout weather_dress, weather_clean_car, weather_travel,
			weather_cold, weather_sport, weather_uv;
	private LinearLayout weatherData;

	/**
	 * Both lists are replaced by the worker thread before it sends message 1, so the handler reads
	 * the parsed data rather than these empty starting lists.
	 */
	private List<WeatherBean> weeksListBeans = new ArrayList<WeatherBean>();
	private List<WeatherBean> weatherListBeans = new ArrayList<WeatherBean>();
	private TextView tvLoadingTemp1;
	private TextView tvLoadingTemp;
	private TextView tvLoadingAqi;
	private TextView tvLoadingWeather;
	private TextView tvLoadingQuality;
	private TextView Traffic_control;
	private TextView loading_date;
	private TextView loading_weekdate;
	ImageView bt_back;
	/**
	 * Records which index row's detail panel is open: "0" means none, "1" to "6" match the dress,
	 * clean car, travel, cold, sport and uv rows in that order.
	 */
	private String clickNum = "0";
	private CommonProgressDialog mProgressDialog;

	public static final int WEEKDAYS = 7;

	/**
	 * Written by DateToWeek and read by the handler for the weekday label, so DateToWeek must run
	 * before that label is set.
	 */
	private static String datetoweek = "";

	/**
	 * Weekday names ordered to match Calendar.DAY_OF_WEEK, where 1 is Sunday, so value w maps to
	 * WEEK[w - 1].
	 */
	public static String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四",
			"星期五", "星期六" };

	/**
	 * Static and assigned on the worker thread; the handler reads it only after message 1, which
	 * is sent after the assignment.
	 */
	public static LoadingDataInfo loadingDataInfo;
	LinearLayout bg_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_activity);

		initview();

		getData();
	}

	@Override
	protected void onDestroy() {
		// Closes a still-showing progress dialog before the activity goes away, for example when
		// the user leaves before the request finishes.
		dissmissDialog();
		super.onDestroy();
	}

	/**
	 * Binds every view field once; it must run before getData, because the handler writes into
	 * these fields.
	 */
	private void initview() {

		weatherData = (LinearLayout) findViewById(R.id.weather_data);
		tvLoadingTemp1 = (TextView) findViewById(R.id.loading_temp1_tv);
		tvLoadingTemp = (TextView) findViewById(R.id.loading_temp_tv);
		tvLoadingAqi = (TextView) findViewById(R.id.loading_aqi_tv);
		tvLoadingWeather = (TextView) findViewById(R.id.loading_weather_tv);
		tvLoadingQuality = (TextView) findViewById(R.id.loading_quality_tv);
		Traffic_control = (TextView) findViewById(R.id.Traffic_control);
		loading_date = (TextView) findViewById(R.id.loading_date);
		loading_weekdate = (TextView) findViewById(R.id.weekdate);
		
		bt_back=(ImageView) findViewById(R.id.bt_back);
		bg_layout=(LinearLayout) findViewById(R.id.bg_layout);

		
		bt_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		week_day_1 = (TextView) findViewById(R.id.week_day_1);
		week_day_2 = (TextView) findViewById(R.id.week_day_2);
		week_day_3 = (TextView) findViewById(R.id.week_day_3);

		week_wind_1 = (TextView) findViewById(R.id.week_wind_1);
		week_wind_2 = (TextView) findViewById(R.id.week_wind_2);
		week_wind_3 = (TextView) findViewById(R.id.week_wind_3);

		week_weather_1 = (TextView) findViewById(R.id.week_weather_1);
		week_weather_2 = (TextView) findViewById(R.id.week_weather_2);
		week_weather_3 = (TextView) findViewById(R.id.week_weather_3);

		week_temperature_1 = (TextView) findViewById(R.id.week_temperature_1);
		week_temperature_2 = (TextView) findViewById(R.id.week_temperature_2);
		week_temperature_3 = (TextView) findViewById(R.id.week_temperature_3);

		weather_title_1 = (TextView) findViewById(R.id.weather_title_1);
		weather_title_2 = (TextView) findViewById(R.id.weather_title_2);
		weather_title_3 = (TextView) findViewById(R.id.weather_title_3);
		weather_title_4 = (TextView) findViewById(R.id.weather_title_4);
		weather_title_5 = (TextView) findViewById(R.id.weather_title_5);
		weather_title_6 = (TextView) findViewById(R.id.weather_title_6);

		weather_zs_1 = (TextView) findViewById(R.id.weather_zs_1);
		weather_zs_2 = (TextView) findViewById(R.id.weather_zs_2);
		weather_zs_3 = (TextView) findViewById(R.id.weather_zs_3);
		weather_zs_4 = (TextView) findViewById(R.id.weather_zs_4);
		weather_zs_5 = (TextView) findViewById(R.id.weather_zs_5);
		weather_zs_6 = (TextView) findViewById(R.id.weather_zs_6);

		weather_des_1 = (TextView) findViewById(R.id.weather_des_1);
		weather_des_2 = (TextView) findViewById(R.id.weather_des_2);
		weather_des_3 = (TextView) findViewById(R.id.weather_des_3);

		weather_dress = (RelativeLayout) findViewById(R.id.weather_dress);
		weather_clean_car = (RelativeLayout) findViewById(R.id.weather_clean_car);
		weather_travel = (RelativeLayout) findViewById(R.id.weather_travel);
		weather_cold = (RelativeLayout) findViewById(R.id.weather_cold);
		weather_sport = (RelativeLayout) findViewById(R.id.weather_sport);
		weather_uv = (RelativeLayout) findViewById(R.id.weather_uv);

	}

	/**
	 * Shows the progress dialog, then does the network call on a new thread so the UI thread is
	 * not blocked; results come back only through mHandler messages.
	 */
	private void getData() {

		startProgressDialog();
		
		new Thread(){
			
			@Override
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				StringBuffer sb = HttpUtil.getDataFromServer("http://www.news-portal.example/InsertToSqls/Weather.aspx", nameValuePair);
				Logger.d("url", "===http://www.news-portal.example/InsertToSqls/Weather.aspx"
						+ nameValuePair.toString());
				// A null buffer is treated as a failed request and sent as message 2; any non-null
				// reply is parsed and reported as message 1.
				if(sb != null){
					Logger.d("TAG", "sb==" + sb.toString());

					loadingDataInfo = ResolveJson
							.weatherListParse(sb.toString());

					// The lists are taken from the parsed result before the message is sent, so
					// the handler sees them already filled.
					weeksListBeans = loadingDataInfo.getWeeksListBeans();
					weatherListBeans = loadingDataInfo
							.getWeatherListBeans();

					Message msg = mHandler.obtainMessage(1);
					mHandler.sendMessage(msg);
				}else {
					Logger.d("TAG", "sb==null");
					Message msg = mHandler.obtainMessage(2);
					mHandler.sendMessage(msg);
				}
			}
		}.start();
		

	}
	
	/**
	 * Returns the weekday name for the date and also caches it in datetoweek; e.g. a Monday gives
	 * DAY_OF_WEEK 2, so WEEK[1] is returned. Null is returned only for a value outside 1..7.
	 */
	public static String DateToWeek(Date weekdate) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(weekdate);
		int w = cal.get(Calendar.DAY_OF_WEEK);
		if ((w >= 1) && w <= WEEKDAYS) {
			datetoweek = WEEK[w - 1];
			return datetoweek;
		}
		return null;
	}
	

	/**
	 * Runs on the main thread, so every view update for the fetched data happens here; the dialog
	 * is dismissed first for both outcomes.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			dissmissDialog();
			switch (msg.what) {
			case 1:
				
				bg_layout.setVisibility(View.VISIBLE);
				// Today's summary is filled only when the parsed data has a background image;
				// otherwise weatherData keeps its layout visibility, and the forecast and index
				// sections below are still processed.
				if (loadingDataInfo.getBackimg() != null) {
		
					Constants.IS_GET_LOADING_DATA = true;
					weatherData.setVisibility(View.VISIBLE);
					tvLoadingTemp1.setText(loadingDataInfo.getTemp1());
					tvLoadingTemp.setText(loadingDataInfo.getTemp() + "℃");
					tvLoadingAqi.setText(loadingDataInfo.getAqi());
					tvLoadingWeather.setText(loadingDataInfo.getWeather());
					Traffic_control.setText(loadingDataInfo.getRestrictions());
					// The AQI text is parsed as an integer and mapped to a grade label by range;
					// e.g. 75 is above 50 and below 101, so the second label is shown, while 320
					// falls through to the last label.
					int api = Integer.valueOf(loadingDataInfo.getAqi());
					Logger.d("aaa", "==" + api +"-=-=-=" + loadingDataInfo.getAqi());
					if (api <= 50) {
						tvLoadingQuality.setText("优");
					} else if (api > 50 && api < 101) {
						tvLoadingQuality.setText("良");
					} else if (api > 100 && api <= 151) {
						tvLoadingQuality.setText("轻度污染");
					} else if (api > 150 && api <= 201) {
						tvLoadingQuality.setText("中度污染");
					} else if (api > 200 && api <= 301) {
						tvLoadingQuality.setText("重度污染");
					} else {
						tvLoadingQuality.setText("严重污染");
					}

					Calendar calendar = Calendar.getInstance();
					Date weekdate = calendar.getTime();
					// Called only for its side effect of setting datetoweek, which is shown below
					// as the weekday.
					DateToWeek(weekdate);

					// 获取手机当前时间
					Time t = new Time();
					t.setToNow(); // 取得系统时间。
					int year = t.year;
					// Time.month counts from 0, so 1 is added; e.g. March reads as 2 and is shown
					// as 3.
					int month = t.month + 1;
					int date = t.monthDay;

					loading_date.setText(month + "月" + date + "日");
					loading_weekdate.setText(datetoweek);
				}

				// Entry 0 is skipped and entries 1 to 3 fill the three forecast columns, so a
				// non-empty list is read up to index 3.
				if (weeksListBeans != null && weeksListBeans.size() != 0) {
					week_day_1.setText(weeksListBeans.get(1).getDate());
					week_day_2.setText(weeksListBeans.get(2).getDate());
					week_day_3.setText(weeksListBeans.get(3).getDate());

					week_weather_1.setText(weeksListBeans.get(1).getWeather());
					week_weather_2.setText(weeksListBeans.get(2).getWeather());
					Logger.d("aaa", "==" + weeksListBeans.get(1).getWeather());
					Logger.d("aaa", "==" + weeksListBeans.get(2).getWeather());
					Logger.d("aaa", "==" + weeksListBeans.get(3).getWeather());
					week_weather_3.setText(weeksListBeans.get(3).getWeather());

					week_wind_1.setText(weeksListBeans.get(1).getWind());
					week_wind_2.setText(weeksListBeans.get(2).getWind());
					week_wind_3.setText(weeksListBeans.get(3).getWind());
					Logger.d("aaa", "==" + weeksListBeans.get(1).getWind());
					Logger.d("aaa", "==" + weeksListBeans.get(2).getWind());
					Logger.d("aaa", "==" + weeksListBeans.get(3).getWind());

					Logger.d("aaa",
							"==" + weeksListBeans.get(1).getTemperature());
					Logger.d("aaa",
							"==" + weeksListBeans.get(2).getTemperature());
					Logger.d("aaa",
							"==" + weeksListBeans.get(3).getTemperature());

					week_temperature_1.setText(weeksListBeans.get(1)
							.getTemperature());
					week_temperature_2.setText(weeksListBeans.get(2)
							.getTemperature());
					week_temperature_3.setText(weeksListBeans.get(3)
							.getTemperature());
				}

				// With no index entries the handler returns early, so no row click listeners are
				// registered.
				if (weatherListBeans == null || weatherListBeans.size() == 0) {
					return;
				} else {
					weather_title_1.setText(weatherListBeans.get(0).getTitle());
					weather_title_2.setText(weatherListBeans.get(1).getTitle());
					weather_title_3.setText(weatherListBeans.get(2).getTitle());

					weather_zs_1.setText(weatherListBeans.get(0).getZs());
					weather_zs_2.setText(weatherListBeans.get(1).getZs());
					weather_zs_3.setText(weatherListBeans.get(2).getZs());

					// Optional rows are revealed by list size: more than 5 entries shows uv, more
					// than 4 shows sport, more than 3 shows cold. E.g. with 5 entries, cold and
					// sport are shown and uv keeps its layout visibility.
					if (weatherListBeans.size() > 5) {
						weather_zs_6.setText(weatherListBeans.get(5).getZs());
						weather_title_6.setText(weatherListBeans.get(5)
								.getTitle());
						weather_uv.setVisibility(View.VISIBLE);
					}

					if (weatherListBeans.size() > 4) {
						weather_title_5.setText(weatherListBeans.get(4)
								.getTitle());
						weather_zs_5.setText(weatherListBeans.get(4).getZs());
						weather_sport.setVisibility(View.VISIBLE);
					}

					if (weatherListBeans.size() > 3) {
						weather_title_4.setText(weatherListBeans.get(3)
								.getTitle());
						weather_zs_4.setText(weatherListBeans.get(3).getZs());
						weather_cold.setVisibility(View.VISIBLE);
					}

					// With 4 or fewer entries the sport and uv rows are hidden outright, so the
					// size checks above cannot leave them showing.
					if (weatherListBeans.size() <= 4) {
						weather_sport.setVisibility(View.GONE);
						weather_uv.setVisibility(View.GONE);
					}

					// Rows 1 and 2 share weather_des_1 and differ only in background and text.
					// Tapping the same row twice hides the panel and resets clickNum to "0";
					// tapping the other row while one is open keeps the panel shown with new text.
					// E.g. clickNum "1", tap clean car: the panel stays visible and clickNum
					// becomes "2".
					weather_dress.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							weather_des_2.setVisibility(View.GONE);
							weather_des_3.setVisibility(View.GONE);

							weather_des_1
									.setBackgroundResource(R.drawable.drop_down_bg);
							weather_des_1.setText(weatherListBeans.get(0)
									.getDes());
							if ("1".equals(clickNum)) {
								weather_des_1.setVisibility(View.GONE);
								clickNum = "0";
							} else {
								weather_des_1.setVisibility(View.VISIBLE);
								clickNum = "1";
							}
						}
					});

					weather_clean_car.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							// The toggle is decided before the text is set, unlike the dress row;
							// the result is the same because only visibility depends on clickNum.
							if ("2".equals(clickNum)) {
								weather_des_1.setVisibility(View.GONE);
								clickNum = "0";
							} else {
								weather_des_1.setVisibility(View.VISIBLE);
								clickNum = "2";
							}

							weather_des_2.setVisibility(View.GONE);
							weather_des_3.setVisibility(View.GONE);
							weather_des_1
									.setBackgroundResource(R.drawable.drop_down_bg_rt);
							weather_des_1.setText(weatherListBeans.get(1)
									.getDes());

						}
					});

					// Rows 3 and 4 share weather_des_2, following the same toggle scheme with
					// clickNum "3" and "4".
					weather_travel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							weather_des_1.setVisibility(View.GONE);
							weather_des_3.setVisibility(View.GONE);
							weather_des_2
									.setBackgroundResource(R.drawable.drop_down_bg);
							weather_des_2.setText(weatherListBeans.get(2)
									.getDes());

							if ("3".equals(clickNum)) {
								weather_des_2.setVisibility(View.GONE);
								clickNum = "0";
							} else {
								weather_des_2.setVisibility(View.VISIBLE);
								clickNum = "3";
							}

						}
					});

					weather_cold.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							weather_des_1.setVisibility(View.GONE);
							weather_des_3.setVisibility(View.GONE);
							weather_des_2
									.setBackgroundResource(R.drawable.drop_down_bg_rt);
							weather_des_2.setText(weatherListBeans.get(3)
									.getDes());

							if ("4".equals(clickNum)) {
								weather_des_2.setVisibility(View.GONE);
								clickNum = "0";
							} else {
								weather_des_2.setVisibility(View.VISIBLE);
								clickNum = "4";
							}
						}
					});

					// Rows 5 and 6 share weather_des_3. The panel is first made visible and then
					// hidden again if this row was already open, so a second tap still closes it.
					weather_sport.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							weather_des_1.setVisibility(View.GONE);
							weather_des_2.setVisibility(View.GONE);
							weather_des_3.setVisibility(View.VISIBLE);
							weather_des_3
									.setBackgroundResource(R.drawable.drop_down_bg);
							weather_des_3.setText(weatherListBeans.get(4)
									.getDes());

							if ("5".equals(clickNum)) {
								weather_des_3.setVisibility(View.GONE);
								clickNum = "0";
							} else {
								weather_des_3.setVisibility(View.VISIBLE);
								clickNum = "5";
							}

						}
					});

					weather_uv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							weather_des_1.setVisibility(View.GONE);
							weather_des_2.setVisibility(View.GONE);
							weather_des_3.setVisibility(View.VISIBLE);
							weather_des_3
									.setBackgroundResource(R.drawable.drop_down_bg_rt);
							weather_des_3.setText(weatherListBeans.get(5)
									.getDes());

							if ("6".equals(clickNum)) {
								weather_des_3.setVisibility(View.GONE);
								clickNum = "0";
							} else {
								weather_des_3.setVisibility(View.VISIBLE);
								clickNum = "6";
							}

						}
					});

				}

				break;
			// No response: the background layout is hidden and a network-failure toast is shown.
			case 2:
				bg_layout.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "数据获取失败，请检查网络后重试",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reuses the existing dialog and shows it only if it is not already showing, so repeated calls
	 * do not stack dialogs.
	 */
	public void startProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = CommonProgressDialog.createDialog(this);
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * Clears the reference after dismissing, so the next startProgressDialog builds a new dialog;
	 * calling it when nothing is showing does nothing.
	 */
	public void dissmissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

}
