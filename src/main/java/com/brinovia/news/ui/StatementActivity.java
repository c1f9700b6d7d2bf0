/*
 * Shows one fixed document in a WebView, chosen by the "type" string extra: codes "1" and "6" load
 * bundled asset pages, "2" to "5" load pages from the site, and each branch sets the matching
 * title. The back image closes the screen.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovia.news.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 使用协议、版权声明、法律声明
 */
public class StatementActivity extends Activity {

	private TextView  statementTitle;
	private WebView webView;
	private ImageView backImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statement_activity);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		
		statementTitle = (TextView) findViewById(R.id.statement_title);
		webView = (WebView) findViewById(R.id.wv_statement);
		backImageView = (ImageView) findViewById(R.id.statement_imageview);
		// Comparing against the literal first means a null extra matches no branch; any unmatched
		// value leaves the title and page as the layout defines them.
		if("1".equals(getIntent().getStringExtra("type"))){ //使用协议
			statementTitle.setText("使用协议");
			webView.loadUrl("file:///android_asset/agreement.html");
		}else if("2".equals(getIntent().getStringExtra("type"))){ //版权声明
			webView.loadUrl("http://www.citypaper.example/aboutUS/banquan.html");
			statementTitle.setText("关于我们");
		}else if("3".equals(getIntent().getStringExtra("type"))){ //法律声明
			webView.loadUrl("http://www.citypaper.example/falv/flsm.html");
			statementTitle.setText("法律声明");
		}else if("4".equals(getIntent().getStringExtra("type"))){ //北晚介绍
			webView.loadUrl("http://www.citypaper.example/BJinfor.htm");
			statementTitle.setText("北晚介绍");
		}else if("5".equals(getIntent().getStringExtra("type"))){ //加入我们
			webView.loadUrl("http://www.citypaper.example/JoinUS.htm");
			statementTitle.setText("加入我们");
		}else if ("6".equals(getIntent().getStringExtra("type"))) {
			statementTitle.setText("新手导航");
			webView.loadUrl("file:///android_asset/xsbz.html");
		}
		
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The Umeng session call is paired with the one in onPause so the time this screen is
		// shown gets counted.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
