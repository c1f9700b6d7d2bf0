/*
 * Shows a right-side menu screen with today's date, weather and air-quality figures, the signed-in
 * user's name and icon, an unread-feedback badge, and toggles for push, brightness and image
 * display. onCreate binds views, applies the stored theme and toggle states from the
 * "news_preferences" file, then fills the weather from data LoadingActivity already holds or from
 * a background request. Two worker threads post their results to mHandler, which updates the views
 * on the main thread. Each toggle click writes its new flag straight back to the same preferences
 * file, so setTheme reads the latest state on the next onResume. Share icons live in a separately
 * inflated layout shown in a popup, and each one opens the share sheet preset to one platform.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.brinovia.news.R;
import com.brinovia.news.Zxing.CaptureActivity;
import com.brinovia.news.domain.LoadingDataInfo;
import com.brinovia.news.smartimage.SmartImageView;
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
 * Serves as the single click listener for its own views and for the share icons in the popup
 * layout; onClick tells them apart by comparing references.
 */
public class RightActivity extends Activity implements View.OnClickListener {

	private Context mContext;
	private ImageButton mImageButton;
	private ImageView mSettingButton;
	private SmartImageView mIcon, icon_back;
	/**
	 * In-memory copies of the stored push, night and image flags. setTheme loads them with a
	 * default of true, and onClick flips them and commits them at once, so each field matches its
	 * stored value.
	 */
	private boolean pushFlag;
	private boolean nightFlag;
	private boolean imageFlag;
	private SharedPreferences sharedPreferences;
	private TextView mTemp;
	private TextView mWeatherIcon;
	private ImageView loginBtn, mLeave_Net;
	private String WEATHER_JSON_URL = "http://www.weather.com.cn/data/cityinfo/101010100.html";
	private String HOST = "http://m.weather.com.cn/img/";
	private ImageView scanImageView;
	private View share_about;
	private ImageView logo_share_sinaweibo, logo_share_qq, logo_share_qzone, logo_share_wechat, logo_share_wechatmoments,
			logo_share_renren, logo_share_shortmessage;
	private static final int SCANNIN_GREQUEST_CODE = 1;
	private PopupWindow mPopupWindow;
	private TextView showusername;
	private AsyncImageLoader mAsyncImageLoader;
	private ImageView pushImageView, imgImageView, nightImageView, themeImageView, searchImageView, FK_textView,
			share_textView;
	private ScheduledExecutorService scheduledExecutorService;
	private LoadingDataInfo loadingDataInfo;
	private ImageButton sinaCt, tengxunCt, qzoneCt, renrenCt;
	private TextView pmValue, unread_find_number, date, month, week;
	private LinearLayout mRelativelayout, part4, part5;
	private RelativeLayout partRelativelayout;
	/**
	 * Static date fields are shared by every instance. getTime and DateToWeek overwrite them, and
	 * setData reads them right after those calls, so the calls must come first.
	 */
	private static int reallyear = 0;
	private static int reallmonth = 0;
	private static int realldate = 0;
	private static String datetoweek = ""; // 星期几
	public static final int WEEKDAYS = 7;

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one: Sunday is 1 there, so index 0 holds Sunday.
	 */
	public static String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.right_fragment_menu);
		mContext = getApplicationContext();
		mAsyncImageLoader = new AsyncImageLoader(mContext);
		// initview must run before setData, because setData writes into the text views and layouts
		// that initview looks up.
		initview();
		setData();
		// 获取未读反馈数量
		getBackCountData();

	}

	private void setData() {
		// Reuses weather already parsed by LoadingActivity when the flag is set and the object
		// exists. Otherwise getData fetches it on a worker thread and the handler fills the same
		// views later; the two rows are made visible only on one of these paths.
		if (Constants.IS_GET_LOADING_DATA && LoadingActivity.loadingDataInfo != null) {
			loadingDataInfo = LoadingActivity.loadingDataInfo;
			pmValue.setText(loadingDataInfo.getAqi());
			mWeatherIcon.setText(loadingDataInfo.getWeather());
			// Joins temp1 and temp with a slash, e.g. temp1 "28" and temp "18" show as "28/18".
			mTemp.setText(loadingDataInfo.getTemp1() + "/" + loadingDataInfo.getTemp());
			part4.setVisibility(View.VISIBLE);
			part5.setVisibility(View.VISIBLE);
		} else {
			getData();
		}
		getTime();
		// 得到当前的日期
		final Calendar calendar = Calendar.getInstance();
		final Date weekdate = calendar.getTime();
		// The return value is ignored; the call is made for its side effect of setting datetoweek.
		// On a Wednesday DAY_OF_WEEK is 4, so week shows WEEK[3].
		DateToWeek(weekdate);
		date.setText(realldate + "");
		month.setText(reallmonth + "月");
		week.setText(datetoweek);

	}

	/**
	 * Binds every view and listener. setTheme is called midway because it needs mRelativelayout,
	 * partRelativelayout, icon_back and the three toggle views, all of which are found above it;
	 * calling it earlier would hit null views.
	 */
	public void initview() {
		mIcon = (SmartImageView) findViewById(R.id.user_icon);
		icon_back = (SmartImageView) findViewById(R.id.icon_back);
		mImageButton = (ImageButton) findViewById(R.id.imageButton1);
		mSettingButton = (ImageView) findViewById(R.id.settingBtn_right);
		mTemp = (TextView) findViewById(R.id.temp);
		mWeatherIcon = (TextView) findViewById(R.id.weathericon);
		partRelativelayout = (RelativeLayout) findViewById(R.id.part1);
		loginBtn = (ImageView) findViewById(R.id.user_icona);
		mRelativelayout = (LinearLayout) findViewById(R.id.part2);
		FK_textView = (ImageView) findViewById(R.id.FK_textView);
		share_textView = (ImageView) findViewById(R.id.share_textView);
		part4 = (LinearLayout) findViewById(R.id.part4);
		part5 = (LinearLayout) findViewById(R.id.part5);
		date = (TextView) findViewById(R.id.datetext);
		month = (TextView) findViewById(R.id.monthtext);
		week = (TextView) findViewById(R.id.weektext);
		pmValue = (TextView) findViewById(R.id.pm_value);
		// Tapping the weather block opens the weather detail screen.
		mRelativelayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), WeatherActivity.class);
				startActivity(intent);
			}
		});
		pushImageView = (ImageView) findViewById(R.id.push);
		imgImageView = (ImageView) findViewById(R.id.image);
		nightImageView = (ImageView) findViewById(R.id.night);

		// 主题
		setTheme();
		themeImageView = (ImageView) findViewById(R.id.theme);
		searchImageView = (ImageView) findViewById(R.id.search);
		scanImageView = (ImageView) findViewById(R.id.scan);

		showusername = (TextView) findViewById(R.id.showusername);
		unread_find_number = (TextView) findViewById(R.id.unread_find_number);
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
		share_textView.setOnClickListener(this);

		// 初始化分享
		share_about = LayoutInflater.from(mContext).inflate(R.layout.share_about_activity, null);
		// The share icons are looked up in share_about, not in the activity layout, because they
		// appear only inside the popup built from that view.
		logo_share_sinaweibo = (ImageView) share_about.findViewById(R.id.logo_share_sinaweibo);
		logo_share_qq = (ImageView) share_about.findViewById(R.id.logo_share_qq);
		logo_share_qzone = (ImageView) share_about.findViewById(R.id.logo_share_qzone);
		logo_share_wechat = (ImageView) share_about.findViewById(R.id.logo_share_wechat);
		logo_share_wechatmoments = (ImageView) share_about.findViewById(R.id.logo_share_wechatmoments);
		logo_share_renren = (ImageView) share_about.findViewById(R.id.logo_share_renren);
		logo_share_shortmessage = (ImageView) share_about.findViewById(R.id.logo_share_shortmessage);

		logo_share_sinaweibo.setOnClickListener(this);
		logo_share_qq.setOnClickListener(this);
		logo_share_qzone.setOnClickListener(this);
		logo_share_wechat.setOnClickListener(this);
		logo_share_wechatmoments.setOnClickListener(this);
		logo_share_renren.setOnClickListener(this);
		logo_share_shortmessage.setOnClickListener(this);

	}

	/**
	 * Theme values 2, 3 and 4 pick matching backgrounds and icons, and any other value, including
	 * the default 1, uses the first set. Only theme 2 sets partRelativelayout's background. For
	 * example, theme 3 with push off gives the part31 background, partc, push_down, and night3 and
	 * image3 if those flags are on.
	 */
	private void setTheme() {
		sharedPreferences = getSharedPreferences("news_preferences", MODE_PRIVATE);

		int value = sharedPreferences.getInt("theme", 1);
		pushFlag = sharedPreferences.getBoolean("push", true);
		nightFlag = sharedPreferences.getBoolean("night", true);
		imageFlag = sharedPreferences.getBoolean("image", true);

		if(value==2){
			mRelativelayout.setBackgroundResource(R.drawable.part21);
			partRelativelayout.setBackgroundResource(R.drawable.part2);
			icon_back.setBackgroundResource(R.drawable.partd);
		}else if(value==3){
			mRelativelayout.setBackgroundResource(R.drawable.part31);
			icon_back.setBackgroundResource(R.drawable.partc);
		}else if(value==4){
			mRelativelayout.setBackgroundResource(R.drawable.part41);
			icon_back.setBackgroundResource(R.drawable.partb);
		}else{
			mRelativelayout.setBackgroundResource(R.drawable.part11);
			icon_back.setBackgroundResource(R.drawable.parta);
		}
		
		// A flag that is off shows the *_down icon whatever the theme; a flag that is on shows
		// that theme's variant.
		if (!pushFlag) {
			pushImageView.setImageResource(R.drawable.push_down);
		} else {
			if (value == 2) {
				pushImageView.setImageResource(R.drawable.push2);
			} else if (value == 3) {
				pushImageView.setImageResource(R.drawable.push3);
			} else if (value == 4){
				pushImageView.setImageResource(R.drawable.push4);
			}else{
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
			} else if (value == 4){
				nightImageView.setImageResource(R.drawable.night4);
			}else{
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
			} else if (value == 4){
				imgImageView.setImageResource(R.drawable.image4);
			}else{
				imgImageView.setImageResource(R.drawable.image1);
			}
		}

		
	}

	@Override
	public void onResume() {
		// Re-runs setTheme so that theme or toggle changes made on other screens show when this
		// one returns to the front.
		setTheme();
		sharedPreferences = getSharedPreferences("news_preferences", MODE_PRIVATE);

		// The name and icon depend on Constants.IS_LOGIN. A stored icon URL is used if present,
		// otherwise Constants.icon, with the default avatar passed as both fallback images.
		if (Constants.IS_LOGIN) {
			showusername.setText(sharedPreferences.getString("nickName", ""));

			mIcon.setImageUrl(sharedPreferences.getString("icon", Constants.icon),
					R.drawable.before_login_icon, R.drawable.before_login_icon);
		} else {
			showusername.setText("未登录");
			mIcon.setImageResource(R.drawable.before_login_icon);
		}
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Hides the unread badge on return from another screen. Only the handler shows it again,
		// and getBackCountData runs only from onCreate, so the badge stays hidden for the rest of
		// this instance.
		unread_find_number.setVisibility(View.GONE);
	}

	/**
	 * 获取当前年月日
	 * 
	 */
	public void getTime() {
		Time t = new Time();
		t.setToNow();
		reallyear = t.year;
		// Time.month is zero-based, so March comes back as 2 and is stored as 3.
		reallmonth = t.month + 1;
		realldate = t.monthDay;

	}

	/**
	 * Returns null and leaves datetoweek unchanged when the day index is outside 1 to 7; otherwise
	 * it stores the weekday name in datetoweek and returns it.
	 */
	public static String DateToWeek(Date date) {
		Calendar cal = Calendar.getInstance(); // 获得一个日历
		cal.setTime(date); // 设置当前时间
		int i = cal.get(Calendar.DAY_OF_WEEK); // 获取是星期几
		if (i < 1 || i > WEEKDAYS) {
			return null;
		}
		datetoweek = WEEK[i - 1];
		return datetoweek;
	}

	@Override
	public void onClick(View v) {
		if (v == mImageButton) {
			// Closes this menu with the right_in/right_out transition.
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			finish();
		} else if (v == mSettingButton) {
			Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
			startActivity(intent);
		} else if (v == pushImageView) {// 消息推送
			// Turning push off shows push_down, commits false and stops JPush. Turning it on shows
			// the current theme's icon, commits true and resumes JPush. commit writes
			// synchronously, so the stored flag is updated before the push call.
			if (pushFlag) {
				pushImageView.setImageResource(R.drawable.push_down);
				pushFlag = false;
				sharedPreferences = getSharedPreferences("news_preferences", MODE_PRIVATE);
				sharedPreferences.edit().putBoolean("push", pushFlag).commit();
				Logger.println("pushFlag==" + pushFlag);
				JPushInterface.stopPush(getApplicationContext());
			} else {
				sharedPreferences = getSharedPreferences("news_preferences", MODE_PRIVATE);
				int value = sharedPreferences.getInt("theme", 1);

				if (value == 2) {
					pushImageView.setImageResource(R.drawable.push2);
				} else if (value == 3) {
					pushImageView.setImageResource(R.drawable.push3);
				} else if (value == 4){
					pushImageView.setImageResource(R.drawable.push4);
				}else{
					pushImageView.setImageResource(R.drawable.push1);
				}
				pushFlag = true;
				sharedPreferences = getSharedPreferences("news_preferences", MODE_PRIVATE);
				sharedPreferences.edit().putBoolean("push", pushFlag).commit();
				Logger.println("pushFlag==" + pushFlag);
				JPushInterface.resumePush(getApplicationContext());
			}
		} else if (v == nightImageView) {// 夜间模式
			// Turning the flag off shows night_down and sets the system brightness to 80. Turning
			// it on restores the theme icon and sets 255, the top of the 0 to 255 range.
			if (nightFlag) {
				nightImageView.setImageResource(R.drawable.night_down);
				nightFlag = false;
				sharedPreferences = getSharedPreferences("news_preferences", MODE_PRIVATE);
				sharedPreferences.edit().putBoolean("night", nightFlag).commit();
				saveScreenBrightness(80);

			} else {
				nightFlag = true;
				sharedPreferences = getSharedPreferences("news_preferences", MODE_PRIVATE);

				int value = sharedPreferences.getInt("theme", 1);

				if (value == 2) {
					nightImageView.setImageResource(R.drawable.night2);
				} else if (value == 3) {
					nightImageView.setImageResource(R.drawable.night3);
				} else if (value == 4){
					nightImageView.setImageResource(R.drawable.night4);
				}else{
					nightImageView.setImageResource(R.drawable.night1);
				}
				sharedPreferences = getSharedPreferences("news_preferences", MODE_PRIVATE);
				sharedPreferences.edit().putBoolean("night", nightFlag).commit();
				saveScreenBrightness(255);

			}
			Logger.println("nightFlag===" + nightFlag);
		} else if (v == imgImageView) {// 显示图片
			// Changes only the icon and the stored "image" flag.
			if (imageFlag) {
				imgImageView.setImageResource(R.drawable.image_down);
				imageFlag = false;
				sharedPreferences = getSharedPreferences("news_preferences", MODE_PRIVATE);
				sharedPreferences.edit().putBoolean("image", imageFlag).commit();

			} else {
				sharedPreferences = getSharedPreferences("news_preferences", MODE_PRIVATE);

				int value = sharedPreferences.getInt("theme", 1);

				if (value == 2) {
					imgImageView.setImageResource(R.drawable.image2);
				} else if (value == 3) {
					imgImageView.setImageResource(R.drawable.image3);
				} else if (value == 4){
					imgImageView.setImageResource(R.drawable.image4);
				}else{
					imgImageView.setImageResource(R.drawable.image1);
				}
				imageFlag = true;
				sharedPreferences = getSharedPreferences("news_preferences", MODE_PRIVATE);
				sharedPreferences.edit().putBoolean("image", imageFlag).commit();

			}
		} else if (v == mLeave_Net) {// 无网络状态
		} else if (v == themeImageView) {// 主题
			Intent intent = new Intent(getApplicationContext(), ThemeAvtivity.class);
			startActivity(intent);
		} else if (v == searchImageView) {// 搜索
			Intent intent = new Intent(getApplicationContext(), SearchAvtivity.class);
			startActivity(intent);
		} else if (v == scanImageView) {
			Intent intent = new Intent(getApplicationContext(), CaptureActivity.class);
			startActivity(intent);

		} else if (v == loginBtn) {
			// Logged-in users go to the user center, others to the login screen. The result is not
			// read here, so onResume refreshes the name and icon when this screen returns.
			if (Constants.IS_LOGIN) {
				Intent intent = new Intent(getApplicationContext(), UserCenterActivity.class);
				startActivityForResult(intent, 1000);
			} else {
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				startActivityForResult(intent, 1000);
			}
		} else if (v == FK_textView) {
			Intent intent = new Intent(getApplicationContext(), FeedBackActivity.class);
			startActivity(intent);
		} else if (v == share_textView) {
			// A new popup is built on each click and shown centered. Because it is focusable and
			// outside-touchable with a background set, tapping outside it closes it.
			initPopupWindow();
			if(mPopupWindow.isShowing()){
				mPopupWindow.dismiss();
			}else{
				mPopupWindow.showAtLocation(share_textView,Gravity.CENTER, 0, 0);
			}
		} else if (v == logo_share_sinaweibo) {
			// 新浪微博
			showShare(false, SinaWeibo.NAME);
		} else if (v == logo_share_qq) {
			// QQ
			showShare(false, QQ.NAME);
		} else if (v == logo_share_qzone) {
			// QQ空间
			showShare(false, QZone.NAME);
		} else if (v == logo_share_wechat) {
			// 微信
			showShare(false, Wechat.NAME);
		} else if (v == logo_share_wechatmoments) {
			// 朋友圈
			showShare(false, WechatMoments.NAME);
		} else if (v == logo_share_renren) {
			// 人人网
			showShare(false, Renren.NAME);
		} else if (v == logo_share_shortmessage) {
			// 短信息
			showShare(false, ShortMessage.NAME);
		}
	}

	// about 分享窗口
	private void initPopupWindow() {
		// -2 is LayoutParams.WRAP_CONTENT. The width is widened to MATCH_PARENT (-1) below so the
		// share bar spans the screen.
		mPopupWindow = new PopupWindow(share_about, -2, -2);
		mPopupWindow.setAnimationStyle(R.style.PupopWindow2);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// 设置背景，点击弹窗外可关闭
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setWidth(-1); // 充满整个屏幕宽度
		mPopupWindow.setHeight(-2);
	}

	// 设置屏幕亮度
	private void saveScreenBrightness(int value) {
		try {
			// Writes the system-wide brightness setting on its 0 to 255 scale. Any failure, such
			// as lacking permission to write system settings, is printed and ignored, and the icon
			// and flag stay changed.
			Settings.System.putInt(getContentResolver(), "screen_brightness", value);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取天气数据
	 */
	private void getData() {
		// Runs the request off the main thread and sends Constants.uid as the only parameter. A
		// null buffer posts no message, so the weather rows keep whatever state they had.
		new Thread() {
			@Override
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));

				StringBuffer sb = HttpUtil.getDataFromServer("http://news.example/InsertToSqls/Weather.aspx",
						nameValuePair);
				Logger.d("url", "===http://news.example/InsertToSqls/Weather.aspx" + nameValuePair.toString());
				if (sb != null) {
					Logger.d("TAG", "sb==" + sb.toString());
					// Written on this worker thread and read on the main thread by the handler
					// after REFRESH_TEXT arrives.
					loadingDataInfo = ResolveJson.loadingListParse(sb.toString());

					// The message is sent only after loadingDataInfo is assigned. The queue
					// hand-off makes that value visible when the handler runs.
					Message msg = mHandler.obtainMessage(REFRESH_TEXT);
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	// 获取未读反馈数量，进行标记
	private void getBackCountData() {
		System.out.println("==================================1==1===1");
		// Fetches the unread feedback count for Constants.uid on a worker thread. If the response
		// is null, nothing is posted and the badge is left alone.
		new Thread() {
			@Override
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));

				StringBuffer sb = HttpUtil.getDataFromServer("http://news.example/InsertToSql203/GetBackCount.aspx",
						nameValuePair);
				Logger.d("test", "http://news.example/InsertToSql203/GetBackCount.aspx" + nameValuePair.toString());
				if (sb != null) {
					Logger.d("test", sb.toString());
					int count = ResolveJson.feedBackCountParse(sb.toString());
					// The count travels as a String in obj under what 3, e.g. a parsed 5 arrives
					// as "5".
					Message msg = mHandler.obtainMessage(3, String.valueOf(count));
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	private final int REFRESH_TEXT = 1;
	private final int NET_ERROR = 2;
	/**
	 * Created in a field initializer on the main thread, so it is bound to the main looper and
	 * exists before onCreate starts either worker thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_TEXT:
				// Guards against a parse that yielded null, which would leave the weather rows
				// unchanged.
				if (loadingDataInfo != null) {
					pmValue.setText(loadingDataInfo.getAqi());
					mWeatherIcon.setText(loadingDataInfo.getWeather());
					mTemp.setText(loadingDataInfo.getTemp1() + "/" + loadingDataInfo.getTemp());
					part4.setVisibility(View.VISIBLE);
					part5.setVisibility(View.VISIBLE);
				}
				break;

		
			case NET_ERROR:
				// Expects msg.obj to be a String, which it shows as a short toast.
				Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;

			case 3:// 未读反馈数
				// A count of "0" leaves the badge untouched rather than hiding it, so it keeps its
				// layout or earlier state.
				if (!"0".equals((String) msg.obj)) {
					unread_find_number.setText((String) msg.obj);
					unread_find_number.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds a share for a fixed app-promotion title, text, image and download link, preset to the
	 * platform name passed in.
	 */
	private void showShare(boolean silent, String platform) {
		final OnekeyShare oks = new OnekeyShare();

		String title = "北晚京生活app";
		String webUrl = "http://news.example/aboutUS/downapp.html";
		String imageUrl = "http://news.example/bwjsh.png";

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 通知栏标题
		oks.setNotification(R.drawable.icon, getString(R.string.app_name));

		// 标题
		oks.setTitle(title);
		// 标题链接
		oks.setTitleUrl(webUrl);

		// 设置分享平台
		oks.setPlatform(platform);
		// Uses the library's SKYBLUE share-sheet theme.
		oks.setTheme(OnekeyShareTheme.SKYBLUE);
		// text是分享文本
		String text = "我正在使用北晚京生活手机版，随时随地就能获取热点新闻、生活资讯、精读文章，推荐你也试试:" + webUrl + "【北晚京生活移动客户端】";
		oks.setText(text);

		oks.setImageUrl(imageUrl);

		// 分享链接
		oks.setUrl(webUrl);
		// 评论
		oks.setComment(text);
		// 网站名称
		oks.setSite(getString(R.string.app_name));
		// 网站地址
		oks.setSiteUrl(webUrl);

		// 启动分享GUI
		oks.show(getApplicationContext());
	}

}
