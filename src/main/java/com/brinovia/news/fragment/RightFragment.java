/*
 * Builds the right-hand sliding menu panel. It shows today's date and weekday, weather and
 * air-quality figures, the login state, and three toggles for the push, night and image settings.
 * Weather data comes either from a static object filled earlier by LoadingActivity or from a
 * worker thread that fetches and parses it and then posts REFRESH_TEXT to mHandler, so the views
 * change on the main thread. The theme number and toggle states live in the "news_preferences"
 * SharedPreferences: setTheme reads them to pick drawables and onClick writes them back. onAttach
 * must run before onCreateView, because setTheme uses the stored activity.
 */
package com.brinovia.news.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.brinovia.news.R;
import com.brinovia.news.Zxing.CaptureActivity;
import com.brinovia.news.domain.LoadingDataInfo;
import com.brinovia.news.domain.WeatherAll;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.ui.FeedBackActivity;
import com.brinovia.news.ui.LoadingActivity;
import com.brinovia.news.ui.LoginActivity;
import com.brinovia.news.ui.MainActivity;
import com.brinovia.news.ui.SearchAvtivity;
import com.brinovia.news.ui.SettingActivity;
import com.brinovia.news.ui.ThemeAvtivity;
import com.brinovia.news.ui.UserCenterActivity;
import com.brinovia.news.ui.WeatherActivity;
import com.brinovia.news.utils.AsyncImageLoader;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The fragment is its own click listener, and onClick tells the clicked view apart by comparing it
 * by identity with the view fields found in initview.
 */
public class RightFragment extends Fragment implements View.OnClickListener {
	private Context mContext;
	private SmartImageView mIcon, icon_back;
	private ImageButton mImageButton, qzoneCt, renrenCt, sinaCt, tengxunCt;
	private ImageView mSettingButton, loginBtn, FK_textView, pushImageView,
			imgImageView, nightImageView, themeImageView, searchImageView,
			scanImageView;
	private AsyncImageLoader mAsyncImageLoader;
	private Activity activity;
	/**
	 * These are in-memory copies of the stored push, night and image flags. setTheme reloads them,
	 * and each toggle in onClick flips one and writes it back, so the field and the preference
	 * stay equal.
	 */
	private boolean pushFlag, nightFlag, imageFlag;
	private SharedPreferences sharedPreferences;
	private RelativeLayout partRelativelayout;
	private ImageView mLeave_Net;
	private LinearLayout part4, part5, mRelativelayout, relativeLayout;
	private TextView date, month, week, mWeatherIcon, pmValue, mTemp,
			showusername;
	public static final int WEEKDAYS = 7;
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (value 1) maps to index 0.
	 */
	public static String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
			"星期六" };
	/**
	 * Static and shared by every instance; getTime and DateToWeek fill these, and setData reads
	 * them right after.
	 */
	private static String datetoweek = "";
	private static int realldate = 0, reallyear = 0, reallmonth = 0;
	private ScheduledExecutorService scheduledExecutorService;

	private View _RootView;
	private String WEATHER_JSON_URL = "http://www.weather.com.cn/data/cityinfo/101010100.html";

	private String HOST = "http://m.weather.com.cn/img/";

	LoadingDataInfo loadingDataInfo;
	private static final int SCANNIN_GREQUEST_CODE = 1;

	@Override
	public void onAttach(Activity activity) {

		// Stored for setTheme and onClick, which need an Activity to open preferences, reach the
		// window and start other screens.
		this.activity = activity;
		super.onAttach(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The application context feeds AsyncImageLoader and the toast shown in mHandler.
		mContext = getActivity().getApplicationContext();
		// Inflated with a null parent, so layout parameters from the container are not applied to
		// the root.
		_RootView = inflater.inflate(R.layout.right_fragment_menu, null);

		mAsyncImageLoader = new AsyncImageLoader(mContext);
		// initview must come before setData, because setData writes into the views that initview
		// looks up.
		initview();
		setData();
		relativeLayout = (LinearLayout) _RootView
				.findViewById(R.id.right_linearLayout);
		// A touch whose x, in pixels relative to the panel, is below 120 closes the menu; for
		// example x=80 closes it and x=200 does not. Returning false lets the event still reach
		// child views.
		relativeLayout.setOnTouchListener(new View.OnTouchListener() {
			float x;

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {

				x = event.getX();
				if (x < 120) {
					MainActivity.slidingMenu.showContent();
				}
				return false;
			}
		});
		return _RootView;
	}

	private void setData() {
		// Reuses the data LoadingActivity already loaded when the flag is set and the object
		// exists; otherwise getData fetches it in the background. part4 and part5 are made visible
		// only once data is at hand.
		if (Constants.IS_GET_LOADING_DATA && LoadingActivity.loadingDataInfo != null) {
			loadingDataInfo = LoadingActivity.loadingDataInfo;

			pmValue.setText(loadingDataInfo.getAqi());
			mWeatherIcon.setText(loadingDataInfo.getWeather());
			// Temperature reads as "temp1/temp", so values 5 and -3 show "5/-3".
			mTemp.setText(loadingDataInfo.getTemp1() + "/"
					+ loadingDataInfo.getTemp());
			part4.setVisibility(View.VISIBLE);
			part5.setVisibility(View.VISIBLE);
			Logger.d("aaa", "1111111111111111");
		} else {
			getData();
			Logger.d("aaa", "22222222222");
		}
		// getTime and DateToWeek set the static fields read just below, so they must run before
		// the setText calls. DateToWeek's return value is ignored; only its side effect on
		// datetoweek is used.
		getTime();
		Calendar calendar = Calendar.getInstance();
		Date weekdate = calendar.getTime();
		DateToWeek(weekdate);
		// Adding "" turns the int into text; setText(int) would instead treat the number as a
		// string resource id.
		date.setText(realldate + "");
		// The month is already 1-based here, so March shows "3月".
		month.setText(reallmonth + "月");
		week.setText(datetoweek);

	}

	public void initview() {
		mIcon = (SmartImageView) _RootView.findViewById(R.id.user_icon);
		icon_back = (SmartImageView) _RootView.findViewById(R.id.icon_back);
		mImageButton = (ImageButton) _RootView.findViewById(R.id.imageButton1);
		mSettingButton = (ImageView) _RootView.findViewById(R.id.settingBtn_right);
		mTemp = (TextView) _RootView.findViewById(R.id.temp);
		mWeatherIcon = (TextView) _RootView.findViewById(R.id.weathericon);
		partRelativelayout = (RelativeLayout) _RootView
				.findViewById(R.id.part1);
		loginBtn = (ImageView) _RootView.findViewById(R.id.user_icona);
		mRelativelayout = (LinearLayout) _RootView.findViewById(R.id.part2);
		part4 = (LinearLayout) _RootView.findViewById(R.id.part4);
		part5 = (LinearLayout) _RootView.findViewById(R.id.part5);
		date = (TextView) _RootView.findViewById(R.id.datetext);
		month = (TextView) _RootView.findViewById(R.id.monthtext);
		week = (TextView) _RootView.findViewById(R.id.weektext);
		pmValue = (TextView) _RootView.findViewById(R.id.pm_value);
		mRelativelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 跳转到天气界面
				Intent intent = new Intent(getActivity(), WeatherActivity.class);
				startActivity(intent);
			}
		});
		pushImageView = (ImageView) _RootView.findViewById(R.id.push);
		imgImageView = (ImageView) _RootView.findViewById(R.id.image);
		nightImageView = (ImageView) _RootView.findViewById(R.id.night);

		// setTheme runs once the views it touches are found: part1, part2, icon_back and the three
		// toggle images.
		setTheme();

		themeImageView = (ImageView) _RootView.findViewById(R.id.theme);
		searchImageView = (ImageView) _RootView.findViewById(R.id.search);
		scanImageView = (ImageView) _RootView.findViewById(R.id.scan);
		showusername = (TextView) _RootView.findViewById(R.id.showusername);
		FK_textView = (ImageView) _RootView.findViewById(R.id.FK_textView);

		loginBtn.setOnClickListener(this);
		mImageButton.setOnClickListener(this);
		mSettingButton.setOnClickListener(this);
		pushImageView.setOnClickListener(this);
		nightImageView.setOnClickListener(this);
		imgImageView.setOnClickListener(this);
		themeImageView.setOnClickListener(this);
		searchImageView.setOnClickListener(this);
		scanImageView.setOnClickListener(this);
		FK_textView.setOnClickListener(this);

	}

	/**
	 * Reads the theme number (default 1) and the three flags (default true). Themes 2, 3 and 4
	 * each get their own drawables, and any other value falls back to set 1. Only theme 2 also
	 * changes the part1 background. A flag that is false shows the matching "_down" image whatever
	 * the theme is.
	 */
	private void setTheme() {
		sharedPreferences = activity.getSharedPreferences("news_preferences",
				Context.MODE_PRIVATE);
		int value = sharedPreferences.getInt("theme", 1);
		pushFlag = sharedPreferences.getBoolean("push", true);
		nightFlag = sharedPreferences.getBoolean("night", true);
		imageFlag = sharedPreferences.getBoolean("image", true);
		if (value == 2) {
			mRelativelayout.setBackgroundResource(R.drawable.part21);
			partRelativelayout.setBackgroundResource(R.drawable.part2);
			icon_back.setBackgroundResource(R.drawable.partd);
		} else if (value == 3) {
			mRelativelayout.setBackgroundResource(R.drawable.part31);
			icon_back.setBackgroundResource(R.drawable.partc);
		} else if (value == 4) {
			mRelativelayout.setBackgroundResource(R.drawable.part41);
			icon_back.setBackgroundResource(R.drawable.partb);
		} else {
			mRelativelayout.setBackgroundResource(R.drawable.part11);
			icon_back.setBackgroundResource(R.drawable.parta);
		}

		// For example, theme 3 with push on shows push3, and push off shows push_down for any
		// theme.
		if (!pushFlag) {
			pushImageView.setImageResource(R.drawable.push_down);
		} else {
			if (value == 2) {
				pushImageView.setImageResource(R.drawable.push2);
			} else if (value == 3) {
				pushImageView.setImageResource(R.drawable.push3);
			} else if (value == 4) {
				pushImageView.setImageResource(R.drawable.push4);
			} else {
				pushImageView.setImageResource(R.drawable.push1);
			}
		}

		if (!nightFlag) {
			nightImageView.setImageResource(R.drawable.night_down);
		} else {
			if (value == 2) {
				nightImageView.setImageResource(R.drawable.night2);
			} else if (value == 3) {
				nightImageView.setImageResource(R.drawable.night3);
			} else if (value == 4) {
				nightImageView.setImageResource(R.drawable.night4);
			} else {
				nightImageView.setImageResource(R.drawable.night1);
			}
		}

		if (!imageFlag) {
			imgImageView.setImageResource(R.drawable.image_down);
		} else {
			if (value == 2) {
				imgImageView.setImageResource(R.drawable.image2);
			} else if (value == 3) {
				imgImageView.setImageResource(R.drawable.image3);
			} else if (value == 4) {
				imgImageView.setImageResource(R.drawable.image4);
			} else {
				imgImageView.setImageResource(R.drawable.image1);
			}
		}

	}

	/**
	 * Calls setTheme again so a theme chosen on another screen shows on return. If logged in, it
	 * shows the stored nickname and loads the stored icon URL, falling back to Constants.icon.
	 * Otherwise it shows the not-logged-in text and the default icon.
	 */
	@Override
	public void onResume() {
		setTheme();
		sharedPreferences = activity.getSharedPreferences("news_preferences",
				Context.MODE_PRIVATE);
		if (Constants.IS_LOGIN) {
			showusername.setText(sharedPreferences.getString("nickName", ""));
			// before_login_icon is passed for both of the extra resource arguments.
			mIcon.setImageUrl(sharedPreferences.getString("icon",
					Constants.icon), R.drawable.before_login_icon,
					R.drawable.before_login_icon);
		} else {
			showusername.setText("未登录");
			mIcon.setImageResource(R.drawable.before_login_icon);
		}
		super.onResume();
	}

	// 获取实时日期
	public void getTime() {
		// In android.text.format.Time the month field is 0-based, hence the +1; monthDay is
		// already 1-based.
		Time t = new Time();
		t.setToNow();
		reallyear = t.year;
		reallmonth = t.month + 1;
		realldate = t.monthDay;
	}

	// 获取实时星期几
	public static String DateToWeek(Date weekdate) {

		Calendar calendar = Calendar.getInstance();

		calendar.setTime(weekdate);

		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

		// Guards the array index; on a value outside 1..7 it returns null and leaves datetoweek
		// unchanged.
		if (dayOfWeek < 1 || dayOfWeek > WEEKDAYS) {

			return null;

		}

		// Assigns the static field and returns it in one step; a DAY_OF_WEEK of 4 gives WEEK[3].
		return datetoweek = WEEK[dayOfWeek - 1];

	}

	@Override
	public void onClick(View v) {
		if (v == mImageButton) {
			MainActivity.slidingMenu.showContent();
		} else if (v == mSettingButton) {
			Intent intent2 = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent2);
		} else if (v == pushImageView) {
			// Turning push off shows push_down, stores false and stops JPush. Turning it on shows
			// the icon for the current theme, stores true and resumes JPush.
			if (pushFlag) {
				pushImageView.setImageResource(R.drawable.push_down);
				pushFlag = false;
				sharedPreferences = activity.getSharedPreferences(
						"news_preferences", Context.MODE_PRIVATE);
				// commit() writes synchronously, so the value is on disk before JPush is told.
				sharedPreferences.edit().putBoolean("push", pushFlag).commit();
				Logger.println("pushFlag==" + pushFlag);
				JPushInterface.stopPush(activity.getApplicationContext());
			} else {
				sharedPreferences = activity.getSharedPreferences(
						"news_preferences", Context.MODE_PRIVATE);
				int value = sharedPreferences.getInt("theme", 1);
				if (value == 2) {
					pushImageView.setImageResource(R.drawable.push2);
				} else if (value == 3) {
					pushImageView.setImageResource(R.drawable.push3);
				} else if (value == 4) {
					pushImageView.setImageResource(R.drawable.push4);
				} else {
					pushImageView.setImageResource(R.drawable.push1);
				}
				pushFlag = true;
				sharedPreferences = activity.getSharedPreferences(
						"news_preferences", Context.MODE_PRIVATE);
				sharedPreferences.edit().putBoolean("push", pushFlag).commit();
				Logger.println("pushFlag==" + pushFlag);
				JPushInterface.resumePush(activity.getApplicationContext());
			}
		} else if (v == nightImageView) {
			// Besides storing the flag, this writes the system-wide brightness setting on its
			// 0-255 scale: 80 when the flag goes false and 255 when it goes true. If the write
			// fails, saveScreenBrightness catches the exception.
			if (nightFlag) {
				nightImageView.setImageResource(R.drawable.night_down);
				nightFlag = false;
				sharedPreferences = activity.getSharedPreferences(
						"news_preferences", Context.MODE_PRIVATE);
				sharedPreferences.edit().putBoolean("night", nightFlag).commit();
				saveScreenBrightness(80);

			} else {
				nightFlag = true;

				sharedPreferences = activity.getSharedPreferences(
						"news_preferences", Context.MODE_PRIVATE);
				int value = sharedPreferences.getInt("theme", 1);
				if (value == 2) {
					nightImageView.setImageResource(R.drawable.night2);
				} else if (value == 3) {
					nightImageView.setImageResource(R.drawable.night3);
				} else if (value == 4) {
					nightImageView.setImageResource(R.drawable.night4);
				} else {
					nightImageView.setImageResource(R.drawable.night1);
				}

				sharedPreferences = activity.getSharedPreferences(
						"news_preferences", Context.MODE_PRIVATE);
				sharedPreferences.edit().putBoolean("night", nightFlag).commit();
				saveScreenBrightness(255);

			}
			Logger.println("nightFlag===" + nightFlag);
		} else if (v == imgImageView) {
			// The image toggle only swaps its icon and stores the flag; nothing else in this class
			// reads it.
			if (imageFlag) {
				imgImageView.setImageResource(R.drawable.image_down);
				imageFlag = false;
				sharedPreferences = activity.getSharedPreferences(
						"news_preferences", Context.MODE_PRIVATE);
				sharedPreferences.edit().putBoolean("image", imageFlag)
						.commit();
			} else {
				sharedPreferences = activity.getSharedPreferences(
						"news_preferences", Context.MODE_PRIVATE);
				int value = sharedPreferences.getInt("theme", 1);
				if (value == 2) {
					imgImageView.setImageResource(R.drawable.image2);
				} else if (value == 3) {
					imgImageView.setImageResource(R.drawable.image3);
				} else if (value == 4) {
					imgImageView.setImageResource(R.drawable.image4);
				} else {
					imgImageView.setImageResource(R.drawable.image1);
				}

				imageFlag = true;
				sharedPreferences = activity.getSharedPreferences(
						"news_preferences", Context.MODE_PRIVATE);
				sharedPreferences.edit().putBoolean("image", imageFlag)
						.commit();
			}
		} else if (v == mLeave_Net) {

		} else if (v == themeImageView) {

			Intent intent = new Intent(activity, ThemeAvtivity.class);
			startActivity(intent);
		} else if (v == searchImageView) {
			Intent intent = new Intent(activity, SearchAvtivity.class);
			startActivity(intent);
		} else if (v == scanImageView) {
			Intent intent = new Intent(activity, CaptureActivity.class);
			startActivity(intent);

		} else if (v == FK_textView) {
			startActivity(new Intent(activity, FeedBackActivity.class));
		} else if (v == loginBtn) {
			// Logged-in users go to the user center and others to login; both use request code
			// 1000.
			if (Constants.IS_LOGIN) {
				Intent loginIntent = new Intent(getActivity(),
						UserCenterActivity.class);
				startActivityForResult(loginIntent, 1000);
			} else {
				Intent loginIntent = new Intent(getActivity(),
						LoginActivity.class);
				startActivityForResult(loginIntent, 1000);
			}
		}
	}

	/**
	 * Gson maps the JSON onto WeatherAll by field names.
	 */
	private WeatherAll parseJsonByGson(String jsonStr) {
		Gson gson = new Gson();
		WeatherAll wa = gson.fromJson(jsonStr, WeatherAll.class);
		return wa;
	}

	/**
	 * Returns 0 if the setting can't be read.
	 */
	private int getScreenMode() {
		int screenMode = 0;
		try {
			screenMode = Settings.System.getInt(activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Exception localException) {

		}
		return screenMode;
	}

	/**
	 * Returns 255 if the setting can't be read.
	 */
	private int getScreenBrightness() {
		int screenBrightness = 255;
		try {
			screenBrightness = Settings.System.getInt(
					activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception localException) {

		}
		return screenBrightness;
	}

	/**
	 * Failures are printed, not thrown, so the caller gets no sign that the write failed.
	 */
	private void setScreenMode(int paramInt) {
		try {
			Settings.System.putInt(activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE, paramInt);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Changes the system setting, not just this window, and prints any failure instead of throwing
	 * it.
	 */
	private void saveScreenBrightness(int paramInt) {
		try {
			Settings.System.putInt(activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, paramInt);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Affects only this activity's window, scaling 0-255 to 0.0-1.0; for example 80 gives about
	 * 0.31.
	 */
	private void setScreenBrightness(int paramInt) {
		Window localWindow = activity.getWindow();
		WindowManager.LayoutParams localLayoutParams = localWindow
				.getAttributes();
		float f = paramInt / 255.0F;
		localLayoutParams.screenBrightness = f;
		localWindow.setAttributes(localLayoutParams);
	}

	/**
	 * Message codes that mHandler switches on.
	 */
	private final int REFRESH_TEXT = 1;
	private final int NET_ERROR = 2;

	/**
	 * The HTTP call blocks, so it runs on a new thread and sends the account's uid as a form
	 * field. REFRESH_TEXT is posted only when a response arrives. On a null response nothing is
	 * posted, and part4 and part5 keep their layout visibility.
	 */
	private void getData() {
		new Thread() {
			@Override
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				StringBuffer sb = HttpUtil
						.getDataFromServer(
								"http://news.example/InsertToSqls/Weather.aspx",
								nameValuePair);
				Logger.d("url",
						"===http://news.example/InsertToSqls/Weather.aspx"
								+ nameValuePair.toString());
				if (sb != null) {
					Logger.d("TAG", "sb==" + sb.toString());
					// loadingDataInfo is written here on the worker thread and read by mHandler on
					// the main thread after the message is delivered.
					loadingDataInfo = ResolveJson
							.loadingListParse(sb.toString());
					Message msg = mHandler.obtainMessage(REFRESH_TEXT);
					mHandler.sendMessage(msg);
				}
			};
		}.start();
	}

	/**
	 * Created without a Looper argument, so it binds to the thread that builds the fragment. That
	 * lets handleMessage update views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_TEXT:
				// The parse result may be null, in which case the views are left as they are.
				if (loadingDataInfo != null) {
					pmValue.setText(loadingDataInfo.getAqi());
					mWeatherIcon.setText(loadingDataInfo.getWeather());
					mTemp.setText(loadingDataInfo.getTemp1() + "/"
							+ loadingDataInfo.getTemp());
					part4.setVisibility(View.VISIBLE);
					part5.setVisibility(View.VISIBLE);
				}

				break;
			case NET_ERROR:
				// Expects msg.obj to hold the message text as a String.
				Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
	};

}
