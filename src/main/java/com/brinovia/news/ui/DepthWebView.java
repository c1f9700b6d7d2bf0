/*
 * Shows a locally stored article page from a folder under the external-storage "news" directory,
 * named by the "path" intent extra, after checking that the resolved path stays inside that
 * directory. Links clicked in the page never load in the view; the second WebViewClient treats a
 * fixed set of addresses as commands to close, share, open comments or add the article to the
 * user's collection. Collection runs a blocking HTTP request on a new thread and reports back
 * through the handler, which shows toasts on the main thread. A double tap on the page hides the
 * back button, and the next tap shows it again.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Each instance shows one article: the intent must carry "path" and may carry "title", "content",
 * "wurl" and "image" for sharing and "id" for comments and collection. The activity is also the
 * page's touch listener for the double-tap logic.
 */
public class DepthWebView extends Activity implements View.OnTouchListener {
	/**带加载进度的WebView*/
	ProgressWebView webView;
	/**文件的路径*/
	String FILE_PATH = Environment.getExternalStorageDirectory() + "/data/";
	/**布局加载器*/
	private LayoutInflater mInflater;
	private View view;
	/**返回*/
	private ImageView bt_back;
	private boolean isClick;

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.depth_webview);
		mInflater = getLayoutInflater();

		// 获取本地页面所在目录
		FILE_PATH = getIntent().getStringExtra("path");
		webView = (ProgressWebView) findViewById(R.id.webView1);
		webView.setOnTouchListener(this);
		bt_back = (ImageView) findViewById(R.id.bt_back);
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) { // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
				view.loadUrl(url);
				return false;
			}


		}); // WebView复写WebViewClient，去请求url，而不是open系统自带的浏览器来响应url

		// Finishing here happens before anything is loaded, so a path such as "../other" never
		// reaches loadUrl; the return skips the rest of setup on a finishing activity.
		if (!isInsideNewsFolder(FILE_PATH)) {
			DepthWebView.this.finish();
			return;
		}
		// The raw extra is used here, the same string isInsideNewsFolder just checked, so the page
		// opened is news/<path>/index.html.
		webView.loadUrl("file:///"
			+ Environment.getExternalStorageDirectory() + "/news/"
			+ FILE_PATH + "/index.html");
		
		webView.getSettings().setJavaScriptEnabled(true);
		WebSettings webSettings = webView.getSettings();
		// 设置WebView属性，能够执行Javascript脚本
		webSettings.setJavaScriptEnabled(true);
		// 允许JavaScript自动打开窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        
		// DOM storage and the database API let the page's own scripts keep local data.
		webSettings.setDomStorageEnabled(true); 
		webSettings.setDatabaseEnabled(true);   
		//设置默认缩放方式尺寸是medium
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);  
        
		// 适应分辨率
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小

		// This client returns true for every URL, so the WebView itself never follows a link; only
		// the exact addresses below cause an app action, and any other link is ignored.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if ("http://www.citylife.example/down.html".equals(url)|| "http://www.citylife.example/gwg.html".equals(url)
						||"http://www.citylife.example/rw.html".equals(url)|| "http://www.citylife.example/ws.html".equals(url)||
						 "http://www.citylife.example/xs.html".equals(url)|| "http://www.citylife.example/jl.html".equals(url)) {
					webView.loadUrl("about:blank");
					DepthWebView.this.finish();
				} else if("http://www.citylife.example/gotoShare.html".equals(url)){
					// The share text and links come from the intent extras, not from the page.
					showShare(getIntent().getStringExtra("title"),getIntent().getStringExtra("content"),getIntent().getStringExtra("wurl"),getIntent().getStringExtra("image"));
				}else if("http://www.citylife.example/gotoBack.html".equals(url)){
					webView.loadUrl("about:blank");
					DepthWebView.this.finish();
				}else if("http://www.citylife.example/gotoComments.html".equals(url)){
					Intent intent = new Intent(getApplicationContext(),
							DepthCommentActivity.class);
					intent.putExtra("id", getIntent().getStringExtra("id")); 
					startActivity(intent);
				}else if("http://www.citylife.example/gotoCollection.html".equals(url)){
					// The request sends Constants.uid, so a logged-out user is sent to the login
					// screen and the tap is not repeated after logging in.
					if(Constants.IS_LOGIN){
						addNewsCollection(getIntent().getStringExtra("id"));//收藏
					}else{
						Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
						startActivity(intent);
					}
				}
				return true;

				
			}
		});
		
		
		
	}
	
	/**
	 * getCanonicalPath collapses ".." and symbolic links before the prefix test, and the trailing
	 * separator stops a sibling folder such as "news2" from matching. Example: path "../etc"
	 * resolves to <storage>/etc/index.html, which fails. An IOException counts as outside.
	 */
	private boolean isInsideNewsFolder(String path) {
		File base = new File(Environment.getExternalStorageDirectory(), "news");
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			String target = new File(base, path + "/index.html").getCanonicalPath();
			return target.startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking; it is paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.stopLoading();
	}

	// 重写back键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Blanking the page stops its scripts and media before the activity closes; the key
			// event is still passed to super afterwards.
			webView.loadUrl("about:blank");
			DepthWebView.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created as a field on the main thread, so handleMessage runs there and may touch views and
	 * show toasts. For what 6, the parsed reply "2" shows the success toast, "0" the cancelled
	 * toast, and any other value, including null, the failure toast.
	 */
	private Handler handler=new Handler(){  
    @Override  
    public void handleMessage(Message msg){
        switch (msg.what) {
        	case 6:
        		if ("2".equals((String)msg.obj)) {
					Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
        		}else if("0".equals((String)msg.obj)){
        			Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT).show();
        		}else{
        			Toast.makeText(getApplicationContext(), "收藏失败", Toast.LENGTH_SHORT).show();
        		}
				break;
        	case 4:
				Toast.makeText(getApplicationContext(), (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
        	case 5:
				Toast.makeText(getApplicationContext(), "网络不可用，请稍后重试！", Toast.LENGTH_SHORT).show();
				break;
        default:
            break;
        }
    }  
	};
    
	/**
	 * The HTTP call blocks, so it runs on its own thread, and results reach the UI only through
	 * handler. A null server reply is only logged, so the user sees no toast in that case.
	 */
	private void addNewsCollection(final String newsId) {
		new Thread() {
		@Override
		public void run() {
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("mid", newsId));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				StringBuffer sb = HttpUtil.getDataFromServer("http://www.citylife.example/Android/MagazineCollect.aspx",
				nameValuePair);
				Logger.d("url",
				"url==" + "http://www.citylife.example/Android/MagazineCollect.aspx"
				+ nameValuePair.toString());
				if (sb != null) {
					Logger.d("TAG", "sb==" + sb.toString());
					// 处理返回结果
					
					String result = ResolveJson.newsCollectionParse(sb.toString());

					Message msg = handler.obtainMessage(6,result);
					handler.sendMessage(msg);
				} else {
					Logger.d("TAG", "sb==" + "null");
				}
			}else {
			Message msg = handler.obtainMessage(5);
			handler.sendMessage(msg);
			}
		}
		}.start();
		}
	
	private void showShare(String title,String content,String webUrl,String imageUrl) {
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			//关闭sso授权
			oks.disableSSOWhenAuthorize();
			// 分享时Notification的图标和文字
			oks.setNotification(R.drawable.icon, getString(R.string.app_name));
			// 分享标题
			oks.setTitle(title+"【掌上资讯精读文章】");
			// 标题跳转链接
			oks.setTitleUrl(webUrl);
			// 分享文本
			oks.setText(content+",详情见网址"+webUrl+"【掌上资讯移动客户端】");
			// 分享图片地址与链接
			oks.setImageUrl(imageUrl);
			oks.setUrl(webUrl);
			// 分享评论
			oks.setComment(content+",详情见网址"+webUrl+"【掌上资讯移动客户端】");
			// 分享此内容的网站名称
			oks.setSite(getString(R.string.app_name));
			// 分享此内容的网站地址
			oks.setSiteUrl(webUrl);
			// 启动分享GUI
			oks.show(this);
	}
	
	/**
	 * Double-tap state: count is the number of presses in the current pair, firClick and secClick
	 * are their times in milliseconds, and iscli is true while the back button is hidden.
	 */
	private int count = 0;
	private long firClick = 0;
	private long secClick = 0;
	private boolean iscli = false;
	
	/**
	 * Only ACTION_DOWN is counted. Example: presses at 1000 and 1300 ms differ by 300 (less than
	 * 400), so the button is hidden and iscli is set; the next press takes the count == 1 path,
	 * shows the button and resets everything, so that press does not start a new pair.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//双击隐藏返回按钮，隐藏后再次点击显示
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			count++;
			if (count == 1)
			{
				firClick = System.currentTimeMillis();
				if(iscli){
					bt_back.setVisibility(View.VISIBLE);
					count=0;
					firClick = 0;
					secClick = 0;
					iscli=false;
				}
			} else if (count == 2)
			{
				secClick = System.currentTimeMillis();
				if (secClick - firClick < 400)
				{
					//双击事件
					bt_back.setVisibility(View.GONE);
					iscli = true;
				}
				count = 0;
				firClick = 0;
				secClick = 0;
			}
			
		}
		// Returning false lets the WebView still receive the touch for scrolling and links.
		return false;
	}
	
}
