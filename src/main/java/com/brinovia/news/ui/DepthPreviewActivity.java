/*
 * Shows a web page whose address arrives in the launching intent, and turns the page's navigation
 * to a fixed set of site addresses into native actions: closing, sharing, opening comments or
 * bookmarking the article. The article's id, title, content, share link and image also come from
 * intent extras, and each action reads them again when it needs them. Bookmarking runs on a worker
 * thread and reports back through the handler, which shows the outcome as a toast on the main
 * thread. A double tap on the page hides the back button, and the next single tap shows it again.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brinovia.news.R;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.NetworkUtil;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DepthPreviewActivity extends Activity implements View.OnTouchListener {
	ProgressWebView webView;
	private ImageView bt_back;
	private View view;
	private LayoutInflater mInflater;
	private boolean isClick;
	/**
	 * Main-thread receiver for worker results: what 5 means no network, what 6 carries the parsed
	 * bookmark result, and what 4 shows the string in obj as it is.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 4:
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(getApplicationContext(), "网络不可用，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				break;
			case 6:
				// A parsed result of "2" is shown as added and "0" as removed; any other value,
				// null included, is shown as a failure.
				if ("2".equals((String) msg.obj)) {
					Toast.makeText(getApplicationContext(), "收藏成功",
							Toast.LENGTH_SHORT).show();
				} else if("0".equals((String) msg.obj)) {
					Toast.makeText(getApplicationContext(), "取消收藏",
							Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(), "收藏失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.depth_preview_activity);
		mInflater = getLayoutInflater();
		initView();
	}

	private void initView() {
		bt_back = (ImageView) findViewById(R.id.bt_back);
		bt_back.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		webView = (ProgressWebView) findViewById(R.id.webv);
		webView.setOnTouchListener(this);
		WebSettings webSettings = webView.getSettings();
		// 支持javaScript
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setUseWideViewPort(true);
		// 设置布局样式为自己适应屏幕
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 支持文件读取
		webSettings.setAllowFileAccess(true);
		// 是否显示放大缩小界面
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setLoadWithOverviewMode(true);
		// Picks the initial zoom from screen density. 240 and the extra-high and TV densities get
		// FAR, 120 gets CLOSE, and 160 or any other value gets MEDIUM.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mDensity = dm.densityDpi;
		Log.d("densityLog", "densityDpi = " + mDensity);
		if (mDensity == 240) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == 160) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == 120) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == DisplayMetrics.DENSITY_TV) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}
		// This replaces the SINGLE_COLUMN layout set above, so only narrow columns take effect.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.loadUrl(getIntent().getStringExtra("url"));
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.d("aaa", "url==" + url);
				if ("http://www.news-portal.example/down.html".equals(url)) {
					webView.loadUrl("about:blank");
					finish();
				} else if ("http://www.news-portal.example/gwg.html".equals(url)) {
					webView.loadUrl("about:blank");
					finish();
				} else if ("http://www.news-portal.example/rw.html".equals(url)) {
					webView.loadUrl("about:blank");
					finish();
				} else if ("http://www.news-portal.example/ws.html".equals(url)) {
					webView.loadUrl("about:blank");
					finish();
				} else if ("http://www.news-portal.example/xs.html".equals(url)) {
					webView.loadUrl("about:blank");
					finish();
				} else if ("http://www.news-portal.example/jl.html".equals(url)) {
					webView.loadUrl("about:blank");
					finish();
				} else if ("http://www.news-portal.example/gotoShare.html"
						.equals(url)) {
					// The share data comes from the intent extras, not from the page.
					showShare(getIntent().getStringExtra("title"), getIntent()
							.getStringExtra("content"), getIntent()
							.getStringExtra("wurl"), getIntent()
							.getStringExtra("image"));
				} else if ("http://www.news-portal.example/gotoBack.html"
						.equals(url)) {
					webView.loadUrl("about:blank");
					finish();
				} else if ("http://www.news-portal.example/gotoComments.html"
						.equals(url)) {
					Intent intent = new Intent(getApplicationContext(),
							DepthCommentActivity.class);
					intent.putExtra("id", getIntent().getStringExtra("id"));
					startActivity(intent);
				} else if ("http://www.news-portal.example/gotoCollection.html"
						.equals(url)) {
					// Only logged-in users can bookmark. Others are sent to the login screen and
					// must tap again after they return.
					if (Constants.IS_LOGIN) {
						addNewsCollection(getIntent().getStringExtra("id"));
					} else {
						Intent intent = new Intent(getApplicationContext(),
								LoginActivity.class);
						startActivity(intent);
					}
				}
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.stopLoading();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key blanks the page and finishes, and the event is still passed to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			webView.loadUrl("about:blank");
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPause so the analytics SDK records time spent on this page.
		MobclickAgent.onResume(this);
	}

	/**
	 * 页面统计 log
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Sends a bookmark request for newsId with the global user id on a new thread. With no network
	 * it sends what 5. A reply is parsed and sent as what 6. A null reply is only logged, so the
	 * user sees nothing.
	 */
	private void addNewsCollection(final String newsId) {
		new Thread() {
			@Override
			public void run() {
				boolean isNetworkAvaliable = NetworkUtil
						.isNetworkAvailable(getApplicationContext());
				if (isNetworkAvaliable) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("mid", newsId));
					nameValuePair
							.add(new BasicNameValuePair("uid", Constants.uid));
					StringBuffer sb = HttpUtil.getDataFromServer(
							"http://www.news-portal.example/Android/MagazineCollect.aspx",
							nameValuePair);
					Logger.d("url",
							"url==http://www.news-portal.example/Android/MagazineCollect.aspx"
									+ nameValuePair.toString());
					if (sb != null) {
						Logger.d("TAG", "sb==" + sb.toString());
						String result = ResolveJson.newsCollectionParse(sb
								.toString());
						Message msg = handler.obtainMessage(6, result);
						handler.sendMessage(msg);
					} else {
						Logger.d("TAG", "sb==null");
					}
				} else {
					Message msg = handler.obtainMessage(5);
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	/**
	 * Builds a one-key share dialog. Fixed suffixes are added to the title and text, and the web
	 * link is used as the title link, inside the body, as the url and as the site url. The SDK is
	 * initialised on every call before the dialog is built.
	 */
	private void showShare(final String title, final String content,
			final String webUrl, final String imageUrl) {
		Logger.d("aaa", "title==" + title);
		Logger.d("aaa", "content==" + content);
		Logger.d("aaa", "webUrl==" + webUrl);
		Logger.d("aaa", "imageUrl==" + imageUrl);
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.icon,
				DepthPreviewActivity.this.getString(R.string.app_name));
		// 标题
		oks.setTitle(title + "【晨光资讯精读文章】");
		// titleUrl是标题的网络链接
		oks.setTitleUrl(webUrl);

		oks.setText(content + ",详情见网址" + webUrl + "【晨光资讯移动客户端】");
		oks.setImageUrl(imageUrl);
		// 分享的链接
		oks.setUrl(webUrl);
		// comment是我对这条分享的评论
		oks.setComment(content + ",详情见网址" + webUrl + "【晨光资讯移动客户端】");
		// site是分享此内容的网站名称
		oks.setSite(DepthPreviewActivity.this.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(webUrl);

		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * Tap counter for double-tap detection; it goes back to 0 after each pair of taps.
	 */
	private int count = 0;// 点击次数
	private long firClick = 0;// 第一次点击时间
	private long secClick = 0;// 第二次点击时间
	/**
	 * True while the back button is hidden by a double tap.
	 */
	private boolean iscli = false;

	/**
	 * 两次点击的间隔少于400毫秒视为双击
	 */
	private final int MIN_CLICK_DELAY_TIME = 400;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN counts. Example: taps at 1000 ms and 1300 ms are 300 ms apart, which is
		// below 400, so the back button hides. The next single tap, with iscli set, shows it again
		// and resets the counters. Taps 500 ms apart leave the button unchanged and start a new
		// count.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			count++;
			if (count == 1) {
				firClick = System.currentTimeMillis();
				if (iscli) {
					bt_back.setVisibility(View.VISIBLE);
					count = 0;
					firClick = 0;
					secClick = 0;
					iscli = false;
				}
			} else if (count == 2) {
				secClick = System.currentTimeMillis();
				if (secClick - firClick < MIN_CLICK_DELAY_TIME) {

					bt_back.setVisibility(View.GONE);
					iscli = true;
				}
				count = 0;
				firClick = 0;
				secClick = 0;
			}
		}
		}
		// Returning false leaves the event to the WebView, so scrolling and zooming still work.
		return false;
	}

}
