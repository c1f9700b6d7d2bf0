/*
 * Shows a splash screen that plays a background animation while two worker threads fetch weather
 * data and traffic restriction text, then opens MainActivity. The threads and the animation
 * listener post to mHandler on the main thread: what 1 fills the weather views from the static
 * loadingDataInfo, what 3 shows the restriction text, and what 2 starts MainActivity. Message 2 is
 * sent 3000 ms after the animation ends, and the skip button clears isAnima so that message does
 * not open MainActivity a second time. Back presses are swallowed, so the skip button and the
 * timer are the only ways to leave.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.brinovia.news.R;
import com.brinovia.news.adapter.LoadingListAdapter;
import com.brinovia.news.domain.LoadingDataInfo;
import com.brinovia.news.domain.NewsBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.umeng.analytics.MobclickAgent;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 启动界面
 */
public class LoadingActivity extends Activity {
	/**
	 * Upper bound of Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday).
	 */
	public static final int WEEKDAYS = 7;

	private SharedPreferences sharedPreferences;
	private Matrix mMatrix;
	Bitmap backgroundBitmap;
	float timess;
	private Handler nHandler = new Handler();
	private Runnable mRunnable;
	private Animation animation;
	private LoadingListAdapter loadingListAdapter;
	/**
	 * Static so other classes can read it after this activity finishes; case 1 replaces it with
	 * the parsed list.
	 */
	public static List<NewsBean> loadingListBeans = new ArrayList<NewsBean>();
	/**
	 * Assigned on the getData worker thread just before message 1 is sent, then read by the
	 * handler on the main thread.
	 */
	public static LoadingDataInfo loadingDataInfo;
	private LinearLayout weatherData;
	private TextView tvLoadingTemp, tvLoadingAqi, tvLoadingWeather,
			tvLoadingQuality,tvLoadingTemp1;
	private TextView loading_date, loading_weekdate, Traffic_control,
			text_Traffic,skip;
	/**
	 * Indexed by DAY_OF_WEEK - 1, so index 0 is Sunday, matching Calendar.SUNDAY being 1.
	 */
	public static String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
			"星期六" };
	/**
	 * Holds the last DateToWeek result; case 1 calls DateToWeek before reading this field.
	 */
	private static String datetoweek = "";
	/**
	 * Cleared by the skip button; case 2 and the background image load only act while it is still
	 * true.
	 */
	private boolean isAnima = true;
	private SmartImageView imageView;

	/**
	 * Requires the whole string to be one or more ASCII digits: "42" passes, while "", "-5" and
	 * "12.5" fail.
	 */
	public boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]+");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_activity);
		sharedPreferences = getSharedPreferences("news_preferences", MODE_PRIVATE);
		// Views are looked up first because getBackImg animates imageView at once and the handler
		// cases write into these TextViews.
		initview();
		getData();
		getRestrictionData();
		getBackImg();
		
		String string = "";
		String[] stringArray = string.split("<");
		Logger.d("test", "============"+stringArray.length);
	}

	private void initview() {
		imageView = (SmartImageView) findViewById(R.id.im);
		weatherData = (LinearLayout) findViewById(R.id.weather_data);
		tvLoadingTemp1 = (TextView) findViewById(R.id.loading_temp1_tv);
		tvLoadingTemp = (TextView) findViewById(R.id.loading_temp_tv);
		tvLoadingAqi = (TextView) findViewById(R.id.loading_aqi_tv);
		tvLoadingWeather = (TextView) findViewById(R.id.loading_weather_tv);
		tvLoadingQuality = (TextView) findViewById(R.id.loading_quality_tv);
		Traffic_control = (TextView) findViewById(R.id.Traffic_control);
		text_Traffic = (TextView) findViewById(R.id.text_Traffic);
		loading_date = (TextView) findViewById(R.id.loading_date);
		loading_weekdate = (TextView) findViewById(R.id.weekdate);
		skip = (TextView) findViewById(R.id.skip);
		// Opens MainActivity immediately; clearing isAnima keeps the delayed message 2 from
		// opening it again.
		skip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LoadingActivity.this,
						MainActivity.class);
				startActivity(intent);
				isAnima = false;
				finish();
			}
		});
	}
	
	

	/**
	 * 从网上获取数据的方法
	 */
	private void getData() {
		// Runs the request off the main thread; only the handler touches views.
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("uid" ,Constants.uid));

				StringBuffer sb = HttpUtil.getDataFromServer("http://news.example/InsertToSqls/Weather.aspx",
						  nameValuePair );
				
				Logger.d("url", "===http://news.example/InsertToSqls/Weather.aspx"+ nameValuePair.toString());
				// On a null response nothing is posted, so case 1 never runs and the weather views
				// are never filled.
				if (sb != null) {
					Logger.d("TAG", "sb==" + sb.toString());
					loadingDataInfo = ResolveJson
							.loadingListParse(sb.toString());
					
					Message msg = mHandler.obtainMessage(1);
					mHandler.sendMessage(msg);
				} else {
					Logger.d("TAG", "sb==null");

				}
			};
		}.start();
	}

	/**
	 * 从网上获取交通管制数据的方法
	 */
	private void getRestrictionData() {
		new Thread() {
			public void run() {
				// The restriction request sends no parameters.
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

				StringBuffer sb = HttpUtil.getDataFromServer("http://news.example/InsertToSqls/XianXing.aspx",
						  nameValuePair );
				Logger.d("url", "===http://news.example/InsertToSqls/XianXing.aspx"+ nameValuePair.toString());
				if (sb != null) {
					String textMsg = ResolveJson
							.restrictionParse(sb.toString());
					// The parsed text travels in msg.obj; case 3 shows it only when it is
					// non-empty.
					Message msg = mHandler.obtainMessage(3, textMsg);
					mHandler.sendMessage(msg);

				} else {
					Logger.d("TAG", "sb==null");
				}
			};
		}.start();
	}

	/**
	 * 播放背景动画，结束后延时跳转主界面
	 */
	private void getBackImg() {
		// 动画效果
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.a2);
		imageView.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// Total splash time is the animation's own duration plus these 3 seconds.
				Message message = mHandler.obtainMessage(2);
				mHandler.sendMessageDelayed(message, 3000);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	/**
	 * Created on the main thread during field initialisation, so handleMessage runs on the UI
	 * thread and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (loadingDataInfo != null) {
					loadingListBeans = loadingDataInfo.getLoadingListBeans();
					// The weather panel is filled only when a background URL came back; otherwise
					// only the list beans are updated.
					if (loadingDataInfo.getBackimg() != null) {

						// Stores the URL and a flag in Constants so other screens can reuse the
						// loading data.
						Constants.LOADING_BG_URL = loadingDataInfo.getBackimg();
						Constants.IS_GET_LOADING_DATA = true;
						weatherData.setVisibility(View.VISIBLE);
						tvLoadingTemp1.setText(loadingDataInfo.getTemp1());
						tvLoadingTemp
								.setText(loadingDataInfo.getTemp() + "℃");
						tvLoadingAqi.setText(loadingDataInfo.getAqi());
						tvLoadingWeather.setText(loadingDataInfo.getWeather());
						// Non-numeric AQI shows 良. Digits map ≤50 to 优, 51–100 to 良, 101–151 to
						// 轻度污染, 152–201 to 中度污染, 202–301 to 重度污染, and anything higher to 严重污染. The
						// first matching branch wins: "151" gives 轻度污染 and "152" gives 中度污染.
						if (!isNumeric(loadingDataInfo.getAqi())) {
							tvLoadingQuality.setText("良");
						} else {
							int airint = Integer.valueOf(loadingDataInfo
									.getAqi());
							Logger.d("aaa", "==" + airint + "-=-=-="
									+ loadingDataInfo.getAqi());
							if (airint <= 50) {
								tvLoadingQuality.setText("优");
							} else if (airint > 50 && airint < 101) {
								tvLoadingQuality.setText("良");
							} else if (airint > 100 && airint <= 151) {
								tvLoadingQuality.setText("轻度污染");
							} else if (airint > 150 && airint <= 201) {
								tvLoadingQuality.setText("中度污染");
							} else if (airint > 200 && airint <= 301) {
								tvLoadingQuality.setText("重度污染");
							} else {
								tvLoadingQuality.setText("严重污染");
							}
						}
						// Loads the remote background only if the user has not skipped and the
						// view still exists, with bg_white as the fallback drawable.
						if(loadingDataInfo.getBackimg()!=null&&isAnima&&imageView!=null){
							
							imageView.setImageUrl(loadingDataInfo.getBackimg(),R.drawable.bg_white);
						}
						// DateToWeek writes the static datetoweek shown a few lines below.
						Calendar calendar = Calendar.getInstance();
						Date weekdate = calendar.getTime();
						DateToWeek(weekdate);

						// Time.month is zero-based, so March arrives as 2 and is shown as 3月.
						Time t = new Time();
						t.setToNow();
						int year = t.year;
						int month = t.month;
						int reallmonth = month + 1;
						int date = t.monthDay;
						loading_date.setText(reallmonth + "月" + date + "日");
						loading_weekdate.setText(datetoweek);

						
					}
					// The adapter is built only for a non-empty list.
					if(loadingListBeans!=null&&loadingListBeans.size()!=0){
						loadingListAdapter = new LoadingListAdapter(
								getApplicationContext(), loadingListBeans);
					}

				}
				break;

			case 2:
				// A false isAnima means the skip button already opened MainActivity.
				if (isAnima) {
					Intent intent = new Intent(LoadingActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();
				}
				break;
				
			case 3:
				// Non-empty text shows both traffic views.
				if(msg.obj!=null&&!"".equals(String.valueOf(msg.obj))){
					Traffic_control.setText(String
							.valueOf(msg.obj));
					text_Traffic.setVisibility(View.VISIBLE);
					Traffic_control.setVisibility(View.VISIBLE);
				}
				
				break;
				
			}
		}
	};

	/**
	 * Builds a 5000 ms MAnimation with reverse repeat mode.
	 */
	private Animation getAnimation() {
		MAnimation animation = new MAnimation();
		animation.setDuration(5000);
		animation.setRepeatMode(Animation.REVERSE);
		return animation;
	}

	/**
	 * Pans the image by editing the shared mMatrix on each frame. postTranslate accumulates, so
	 * each frame adds to the earlier shifts.
	 */
	public class MAnimation extends Animation {

		private float previousTime = 0;

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			// While time advances the image moves left by interpolatedTime*timess; when time drops
			// it moves right by interpolatedTime*3. For example, with timess 2, frames at 0.1 and
			// 0.2 shift left by 0.2 and 0.4, a total of 0.6 px.
			if (previousTime < interpolatedTime) {
				previousTime = interpolatedTime;
				mMatrix.postTranslate(-(interpolatedTime * timess), 0);
			} else {
				previousTime = interpolatedTime;
				mMatrix.postTranslate(interpolatedTime * 3, 0);
			}
			imageView.setImageMatrix(mMatrix);
			imageView.invalidate();
		}
	}

	/**
	 * Maps a date to its Chinese weekday name and also stores it in datetoweek. For example,
	 * Sunday gives index 1, which is WEEK[0] "星期日". An out-of-range index returns null and leaves
	 * the field unchanged.
	 */
	public static String DateToWeek(Date weekdate) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(weekdate);
		int dayIndex = calendar.get(Calendar.DAY_OF_WEEK);

		if (dayIndex < 1 || dayIndex > WEEKDAYS) {
			return null;
		} else {
			datetoweek = WEEK[dayIndex - 1];
		}
		return datetoweek;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here without reaching the default handling, so the splash cannot be
		// closed with it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Streams the body at imgUrl into filePath + fileName on a new thread. This happens only on
	 * HTTP 200, with a 5 s connect timeout, and any exception is printed.
	 */
	private void downLoadImg(final String imgUrl, final String filePath,
			final String fileName) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(imgUrl);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(5000);
					conn.setRequestMethod("GET");
					conn.setDoInput(true);
					if (conn.getResponseCode() == 200) {
						InputStream is = conn.getInputStream();
						FileOutputStream fos = new FileOutputStream(filePath
								+ fileName);
						byte[] buffer = new byte[1024];
						int len;
						// read returns -1 at end of stream; only len bytes are written because the
						// last chunk may be partial.
						while ((len = is.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
						}
						is.close();
						fos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Recycling frees the bitmap's pixel memory before the reference is dropped.
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}

		if (imageView != null) {
			imageView = null;
		}

		System.gc();
		Logger.d("log", "loading--onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The push and analytics libraries get resume calls here, paired with the pause calls in
		// onPause.
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
		Logger.d("st_log", "loading---onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
		Logger.d("st_log", "loading--onPause");
	};

}
