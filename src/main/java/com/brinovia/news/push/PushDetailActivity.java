/*
 * Shows a news article opened from a JPush notification. onCreate reads the article id from the
 * notification's extra JSON, restores the saved text size and the current screen brightness into
 * the settings popup, then getData fetches the article on a background thread and reports back to
 * the handler. When the fetch succeeds and the content is not empty, getContentView builds the
 * header and the list. getDeatilsList, getContext and getSrc turn the article HTML into
 * DeatilsBean rows of type "1" (image URL), "2" (emphasized text) or "3" (plain text). Buttons
 * share the article, change text size or brightness, or return to MainActivity.
 */
package com.brinovia.news.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brinovia.news.R;
import com.brinovia.news.adapter.PushNewsDeatilsAdapter;
import com.brinovia.news.adapter.ReviewAdapter;
import com.brinovia.news.domain.DeatilsBean;
import com.brinovia.news.domain.PingLunHuiFu;
import com.brinovia.news.ui.MainActivity;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.RefresListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 新闻详情页面
 * 
 */
public class PushDetailActivity extends Activity implements View.OnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;

	/** 标题 */
	private TextView detailsTitle;
	/** 作者 */
	private TextView detailsWriter;
	/** 时间 */
	private TextView detailsTime;
	
	/**
	 * Body text size, loaded from the "textSize" preference. It is passed to every adapter built
	 * here, and the title uses one unit more.
	 */
	int textSize;

	/**
	 * getDeatilsList replaces this list on each call, and getSrc appends to whatever list it holds
	 * at that moment.
	 */
	private List<DeatilsBean> resultLists = new ArrayList<DeatilsBean>();
	private SharedPreferences sharedPreferences;

	/** 功能按钮的布局文件 */
	private LinearLayout mLinearLayout;

	/** 评论按钮,设置按钮,分享按钮 ,返回按钮*/
	private ImageView mReviewBtn, mSetBtn, mShareBtn, mReturnBtn;
	
	/** 字体大小按钮 */
	private RadioButton mSuperBtn, mBigBtn, mNormalBtn, mSmallBtn;

	/** 主布局文件 */
	private RelativeLayout mMainLayot;

	/** 弹出窗口 */
	private PopupWindow mPopupWindow;

	/** 调节屏幕亮度进度条 */
	private SeekBar mSeekBar;

	/** 显示新闻详情的布局 */
	private RefresListView mListView;

	/** 装载新闻详情的适配器 */
	private PushNewsDeatilsAdapter newsDeatilsAdapter;

	/**
	 * Parsed from the push extras in initViews and sent as the "newsid" request parameter.
	 */
	private String newsId;

	private EditText mEditText;

	/** 弹出窗口的view */
	private View mPopupView;
	
	/**调节字体大小view*/
	private View mSetPopupView;
	
	/**装载新闻评论的集合*/
	private ArrayList<PingLunHuiFu> mList;

	/**评论列表的适配器*/
	private ReviewAdapter mAdapter;

	/**
	 * Starts as an empty bean. The background thread in getData replaces it before posting message
	 * 1, and the UI code reads it only after that.
	 */
	private DeatilsBean deatilsBean = new DeatilsBean();
	private View headerView;
	
	private String uid;

	private ImageView mCollection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_details_layout);
		mContext = this;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initViews();
	}

	/**
	 * 初始化各个控件
	 */
	private void initViews() {
		mList = new ArrayList<PingLunHuiFu>();
		// 获取传递过来的值
		Bundle bundle = getIntent().getExtras();
		// The extra JSON string carries the article id, which ResolveJson.pushResultParse
		// extracts.
		String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
		newsId = ResolveJson.pushResultParse(json);
		sharedPreferences = getSharedPreferences("news_preferences",
				Context.MODE_PRIVATE);
		textSize = sharedPreferences
				.getInt("textSize", Constants.TEXT_SIZE_NORMAL);

		mPopupView = LayoutInflater.from(mContext).inflate(
				R.layout.review_popup_view, null);
		mSetPopupView = LayoutInflater.from(mContext).inflate(
				R.layout.set_popup_view, null);
		// Drawable alpha runs from 0 to 255, so 60 makes the settings popup background mostly
		// transparent.
		mSetPopupView.getBackground().setAlpha(60);
		mSeekBar = (SeekBar) mSetPopupView.findViewById(R.id.seekBar);
		// The system SCREEN_BRIGHTNESS setting also runs from 0 to 255, so seek bar progress maps
		// one to one onto it.
		mSeekBar.setMax(255);
		
		mSuperBtn = (RadioButton) mSetPopupView.findViewById(R.id.superBtn);
		mBigBtn = (RadioButton) mSetPopupView.findViewById(R.id.bigBtn);
		mNormalBtn = (RadioButton) mSetPopupView.findViewById(R.id.normalBtn);
		mSmallBtn = (RadioButton) mSetPopupView.findViewById(R.id.smallBtn);

		mSuperBtn.setOnClickListener(this);
		mBigBtn.setOnClickListener(this);
		mNormalBtn.setOnClickListener(this);
		mSmallBtn.setOnClickListener(this);
		
		// Checks the radio button that matches the stored size. A stored value matching none of
		// the four constants leaves all of them unchecked.
		if (textSize == Constants.TEXT_SIZE_SUPER) {
			mSuperBtn.setChecked(true);
		}else if(textSize ==Constants.TEXT_SIZE_BIG){
			mBigBtn.setChecked(true);
		}else if(textSize == Constants.TEXT_SIZE_NORMAL){
			mNormalBtn.setChecked(true);
		}else if(textSize == Constants.TEXT_SIZE_SMALL){
			mSmallBtn.setChecked(true);
		}

		// Reads the current system brightness, or 255 if the setting is absent, so the seek bar
		// opens at the present level.
		int normal = android.provider.Settings.System.getInt(
				getContentResolver(),
				android.provider.Settings.System.SCREEN_BRIGHTNESS, 255);
		mSeekBar.setProgress(normal);
		// The fetch starts only after textSize and the popups are ready, because the handler's
		// success path reads textSize.
		getData();
	}

	/**
	 * 显示新闻详情页面
	 */
	private void getContentView() {
		// Runs only from the handler after a successful fetch, so the toolbar buttons get their
		// listeners only once content exists.
		mMainLayot = (RelativeLayout) findViewById(R.id.mainLayout);

		mSetBtn = (ImageView) findViewById(R.id.setBtn);
		mShareBtn = (ImageView) findViewById(R.id.shareBtn);
		mReturnBtn = (ImageView) findViewById(R.id.returnBtn);

		mReturnBtn.setOnClickListener(this);
		mShareBtn.setOnClickListener(this);
		mSetBtn.setOnClickListener(this);
		mListView = (RefresListView) findViewById(R.id.deatilslistView);
		headerView = mInflater.inflate(R.layout.details_header_layout, null);

		detailsTitle = (TextView) headerView.findViewById(R.id.details_title);
		detailsTime = (TextView) headerView.findViewById(R.id.details_time);
		detailsWriter = (TextView) headerView.findViewById(R.id.details_writer);

		// The header is added before setAdapter. Older platform versions do not accept header
		// views added after an adapter is set.
		mListView.addHeaderView(headerView);
		newsDeatilsAdapter = new PushNewsDeatilsAdapter(getApplicationContext(),
				getDeatilsList(deatilsBean.getContent()),textSize);
		
		mListView.setAdapter(newsDeatilsAdapter);

		detailsTime.setText(deatilsBean.getTime());
		detailsTitle.setText(deatilsBean.getTitle());
		// The title is one unit larger than the body, e.g. a textSize of 16 gives a title of 17.
		detailsTitle.setTextSize(textSize + 1);
		detailsWriter.setText(deatilsBean.getWriter());
	}
	
	/**
	 * Created on the main thread, so handleMessage runs on the UI thread. Message 1 means a
	 * response was parsed, and message 2 means no response.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// An empty or null content counts as a load failure. The view is not built and a
				// toast is shown instead.
				if ("".equals(deatilsBean.getContent()) || null == deatilsBean.getContent()) {
					Toast.makeText(getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT)
							.show();
				} else {
					getContentView();
				}
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "网络连接失败",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	private void getData() {
		// The network request runs off the UI thread. Results reach the UI only through the
		// handler messages below.
		new Thread() {
			@Override
			public void run() {
				StringBuffer data = null;
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair
						.add(new BasicNameValuePair("newsid", newsId));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				data = HttpUtil.getDataFromServer("http://news.example/Android/NewsOne.aspx", nameValuePair);
				// A null result from HttpUtil is treated as a connection failure.
				if (data != null) {
					deatilsBean = ResolveJson.newsDetailsParse(data
							.toString());
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}

		}.start();
	}

	/**
	 * 初始化popupWindow
	 * 
	 * @param popupType
	 *            1:评论窗口 2：设置窗口
	 */
	private void initPopupWindow(int popupType) {
		
		// A new PopupWindow is created on every call, wrapping either the review view (1) or the
		// settings view (2).
		switch (popupType) {
		case 1:
			mPopupWindow = new PopupWindow(mPopupView,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			break;
		case 2:
			mPopupWindow = new PopupWindow(mSetPopupView,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			break;
		default:
			break;
		}
		
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(false);

		mPopupWindow.setAnimationStyle(R.style.PupopWindowAnimImageScale);
		// A non-null background drawable is set because older platform versions do not dismiss a
		// PopupWindow without one on back or outside touch.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		// This replaces the WRAP_CONTENT width given at construction, so the popup spans the full
		// width.
		mPopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reviewBtn:
			initPopupWindow(1);
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
				mPopupWindow.showAtLocation(mMainLayot, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.shareBtn:
			String url = deatilsBean.getURl();
			String imageUrl;
			if (deatilsBean.getImageTitle() != null&&!"".equals(deatilsBean.getImageTitle())) {
				imageUrl = deatilsBean.getImageTitle();
			} else {
				imageUrl = "http://news.example/bwjsh.png";
			}
			showShare(deatilsBean.getTitle(), url, imageUrl);
			break;
		case R.id.returnBtn:
			// CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity and removes activities
			// above it, instead of stacking a new instance.
			this.startActivity(new Intent(mContext,MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
			finish();
			break;
		case R.id.setBtn:
			initPopupWindow(2);
			// initPopupWindow has just built a fresh window, which is not yet showing, so this
			// click shows it.
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
				mPopupWindow.showAtLocation(mMainLayot, Gravity.BOTTOM, 0, 0);
				// Brightness is applied only when the user releases the thumb, not while dragging.
				mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {

								int tmpInt = mSeekBar.getProgress();
								// Brightness is clamped to a minimum of 80, e.g. a progress of 30
								// is written as 80.
								if (tmpInt < 80) {
									tmpInt = 80;
								}
								// Writing to Settings.System needs the WRITE_SETTINGS permission.
								// The value is then read back so the window uses what was actually
								// stored.
								Settings.System.putInt(
										getContentResolver(),
										Settings.System.SCREEN_BRIGHTNESS,
										tmpInt);
								// 获取屏幕的亮度
								tmpInt = Settings.System.getInt(
										getContentResolver(),
										Settings.System.SCREEN_BRIGHTNESS, -1);
								// 设置当前窗口的屏幕亮度值,0表示最暗,1表示最亮
								WindowManager.LayoutParams wl = getWindow()
										.getAttributes();
								// Converts 0–255 to the window's 0–1 scale, e.g. 128 gives about
								// 0.502. The -1 read default gives a negative value, which the
								// range check skips.
								float tmpFloat = tmpInt / 255.0F;
								if (tmpFloat > 0 && tmpFloat <= 1) {
									wl.screenBrightness = tmpFloat;
								}
								getWindow().setAttributes(wl);
							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onProgressChanged(SeekBar seekBar,
									int progress, boolean fromUser) {
							}
						});
			}
			break;
		case R.id.smallBtn:
			// Each size button stores the new size, then re-parses the content into a new adapter,
			// because the adapter takes textSize only when it is constructed.
			sharedPreferences.edit()
					.putInt("textSize", Constants.TEXT_SIZE_SMALL).commit();
			textSize = Constants.TEXT_SIZE_SMALL;
			newsDeatilsAdapter = new PushNewsDeatilsAdapter(getApplicationContext(),
					getDeatilsList(deatilsBean.getContent()),textSize);
			
			mListView.setAdapter(newsDeatilsAdapter);
			detailsTitle.setTextSize(textSize+1);
			break;
		case  R.id.normalBtn:
			sharedPreferences.edit()
			.putInt("textSize", Constants.TEXT_SIZE_NORMAL).commit();
			textSize = Constants.TEXT_SIZE_NORMAL;
			newsDeatilsAdapter = new PushNewsDeatilsAdapter(getApplicationContext(),
					getDeatilsList(deatilsBean.getContent()),textSize);
			
			mListView.setAdapter(newsDeatilsAdapter);
			detailsTitle.setTextSize(textSize+1);
			
			break;
		case R.id.bigBtn:
			sharedPreferences.edit()
			.putInt("textSize", Constants.TEXT_SIZE_BIG).commit();
			textSize = Constants.TEXT_SIZE_BIG;
			newsDeatilsAdapter = new PushNewsDeatilsAdapter(getApplicationContext(),
					getDeatilsList(deatilsBean.getContent()),textSize);
			
			mListView.setAdapter(newsDeatilsAdapter);
			detailsTitle.setTextSize(textSize+1);
			break;
		case R.id.superBtn:
			sharedPreferences.edit()
			.putInt("textSize", Constants.TEXT_SIZE_SUPER).commit();
			textSize = Constants.TEXT_SIZE_SUPER;
			newsDeatilsAdapter = new PushNewsDeatilsAdapter(getApplicationContext(),
					getDeatilsList(deatilsBean.getContent()),textSize);
			
			mListView.setAdapter(newsDeatilsAdapter);
			detailsTitle.setTextSize(textSize+1);
			break;
		}

	}

	/**
	 * getContext cuts the HTML into chunks of "text then one tag". Each chunk is split on "<", so
	 * part 0 is the text and part 1 is the tag body. Example: "Intro<strong>Bold</strong>" gives
	 * "Intro" as type "3" (opening tag) and "Bold" as type "2".
	 */
	private List<DeatilsBean> getDeatilsList(String html) {
		resultLists = new ArrayList<DeatilsBean>();

		List resultList = getContext(html);
		Iterator iterator = resultList.iterator();
		while (iterator.hasNext()) {
			String context = (String) iterator.next();
			String[] strarray = context.split("<");
			for (int i = 0; i < strarray.length; i++) {
				// Image tags are handled before the chunk's text, so for "caption<img src=...>"
				// the image row comes ahead of the caption row.
				if (strarray[i].startsWith("img")
						|| strarray[i].startsWith("IMG")) {
					getSrc(strarray[i]);
				}

				// Text is added only when it is not empty. A chunk with no "<", such as trailing
				// text after the last tag, splits into one part and adds no row.
				if (i != 0&&!"".equals(strarray[0])) {
					// The tag is always taken from part 1. Closing strong, h4, h5 and span tags in
					// either case mark emphasized text (type "2"), and any other tag gives plain
					// text (type "3").
					String fontStr = strarray[1];
					if (fontStr.contains("/strong")||fontStr.contains("/STRONG")) {
						DeatilsBean deatilsBean = new DeatilsBean();
						deatilsBean.setContent(strarray[0]);
						deatilsBean.setType("2");
						resultLists.add(deatilsBean);
					}else if(fontStr.contains("/h4")||fontStr.contains("/H4")){
						DeatilsBean deatilsBean = new DeatilsBean();
						deatilsBean.setContent(strarray[0]);
						deatilsBean.setType("2");
						resultLists.add(deatilsBean);
					}else if(fontStr.contains("/h5")||fontStr.contains("/H5")){
						DeatilsBean deatilsBean = new DeatilsBean();
						deatilsBean.setContent(strarray[0]);
						deatilsBean.setType("2");
						resultLists.add(deatilsBean);
					}else if(fontStr.contains("/span")||fontStr.contains("/SPAN")){
						DeatilsBean deatilsBean = new DeatilsBean();
						deatilsBean.setContent(strarray[0]);
						deatilsBean.setType("2");
						resultLists.add(deatilsBean);
					}else {
						DeatilsBean deatilsBean = new DeatilsBean();
						deatilsBean.setContent(strarray[0]);
						deatilsBean.setType("3");
						resultLists.add(deatilsBean);
					}
			}
		}
		
		}
		return resultLists;
	}

	private List getContext(String html) {
		List resultList = new ArrayList();
		// Lazily matches text up to the next tag, or up to the end of input, so each match holds
		// at most one tag. The end-of-input alternative also yields a final, possibly empty,
		// match.
		String str1 = "(.*?)(<[^>]+>|\\Z)";
		Pattern p1 = Pattern.compile(str1);
		Matcher matcher;
		matcher = p1.matcher(html);
		while (matcher.find()) {
			Logger.d("ssss", matcher.group());
			resultList.add(matcher.group());
		}
		return resultList;
	}

	private void getSrc(String html) {
		// Every http, ftp or https URL found in the tag adds its own type "1" row. A tag with two
		// URLs therefore yields two image rows.
		String str1 = "(http|ftp|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?";
		Matcher matcher;

		Pattern p1 = Pattern.compile(str1);
		matcher = p1.matcher(html);
		while (matcher.find()) {
			DeatilsBean deatilsBean = new DeatilsBean();
			deatilsBean.setContent(matcher.group());
			deatilsBean.setType("1");
			resultLists.add(deatilsBean);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens MainActivity and closes this page. Other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getAction();
			this.startActivity(new Intent(mContext,MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void showShare(String title,String webUrl,String imageUrl) {
		Logger.d("url", "title=="+title);
		Logger.d("url", "webUrl=="+webUrl);
		Logger.d("url", "imageUrl=="+imageUrl);

		// The SDK is initialized on every share, just before the share dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.icon, getString(R.string.app_name));
		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(webUrl);
		// text是分享文本
		oks.setText(title+",详情见网址"+webUrl+"【北晚京生活移动客户端】");
		// imageUrl是图片的网络路径
		oks.setImageUrl(imageUrl);
		// The article link is used as the title link, the shared URL and the site URL alike.
		oks.setUrl(webUrl);
		// comment是我对这条分享的评论
		oks.setComment(title+",详情见网址"+webUrl+"【北晚京生活移动客户端】");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(webUrl);

		// 启动分享GUI
		oks.show(this);
	}

}
