/*
 * Lets the user pick subscription items in a grid and keeps each item's on/off state in the
 * "news_preferences" SharedPreferences under "subStr", as "true"/"false" values joined by '#'.
 * initData must run before initView, since the adapter is built on the list it fills, one bean per
 * stored value. Each tap toggles a bean and at once rewrites that position in the stored string.
 * The submit text closes the screen only when at least four items are on.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.SubGridviewAdapter;
import com.brinovia.news.domain.SubscribeBean;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.views.SubGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SubscribeActivity extends Activity {

	/**
	 * Activity reference used as the Context for toasts, the adapter and SharedPreferences.
	 */
	private SubscribeActivity mContext = this;
	
	private SharedPreferences sharedPreferences;
	private TextView submitTextView;
	private SubGridviewAdapter adapter;
	private SubGridView subGridview;
	private TextView textView;
	private ArrayList<SubscribeBean> mList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribe_activity);
		getWindow().setWindowAnimations(0);
		
		initData();
		initView();
	}

	private void initData() {
		
		mList = new ArrayList<SubscribeBean>();
		String[] str = getSharedPreference("subStr");
		for (int i = 0; i < str.length; i++) {
			SubscribeBean mBean = new SubscribeBean();
			// Only the exact value "true" selects an item; anything else, including "false",
			// leaves it off.
			if (!"".equals(str[i]) && "true".equals(str[i])) {
				mBean.setSelected(true);
			}else {
				mBean.setSelected(false);
			}
			mList.add(mBean);
		}
	}

	private void initView() {
		
		submitTextView = (TextView) findViewById(R.id.sub_submit);
		submitTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				int select = 0;
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).isSelected()) {
						select++;
					}
				}
				// E.g. three items selected shows the toast and the screen stays; four or more
				// finishes it.
				if(select < 4){
					Toast.makeText(mContext, "最少选择4个", Toast.LENGTH_SHORT).show();
				}else{
					finish();
				}
			}
		});
		
		// Requesting focus on the text view keeps the initial focus off the grid.
		textView = (TextView) findViewById(R.id.sub_textview);
		textView.setFocusable(true);
		textView.setFocusableInTouchMode(true);
		textView.requestFocus();
		textView.requestFocusFromTouch();
		
		subGridview = (SubGridView) findViewById(R.id.sub_gridview);
		// A fully transparent color as selector hides the grid's default press highlight.
		subGridview.setSelector(new ColorDrawable(0));
		adapter = new SubGridviewAdapter(mContext, mList);
		subGridview.setAdapter(adapter);
		subGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, 
					int position, long arg3) {
				
				Logger.println("===========" + position);
				if (mList.get(position).isSelected()) {
					mList.get(position).setSelected(false);
					
					// The stored array is read again on each tap; its positions match the grid
					// because the list was built from it, one bean per value.
					String[] str = getSharedPreference("subStr");
					str[position] = "false";
					setSharedPreference("subStr", str);
				}else {
					mList.get(position).setSelected(true);
					
					String[] str = getSharedPreference("subStr");
					str[position] = "true";
					setSharedPreference("subStr", str);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * 读取以#分隔保存的字符串数组
	 * 
	 * @param key
	 * @return String[]
	 * 
	 */
	public String[] getSharedPreference(String key) {
		String value = "#";
		
		sharedPreferences = mContext.getSharedPreferences("news_preferences", Context.MODE_PRIVATE);
		String values = sharedPreferences.getString(key, "");
		// String.split drops trailing empty strings, so the trailing '#' written by
		// setSharedPreference adds no element: "true#false#" splits into two values.
		return values.split(value);
	}

	/**
	 * 以#分隔保存字符串数组
	 * 
	 * @param key
	 * @param values
	 */
	public void setSharedPreference(String key, String[] values) {
		String regularEx = "#";
		String str = "";
		sharedPreferences = mContext.getSharedPreferences("news_preferences", Context.MODE_PRIVATE);
		// A null or empty array writes nothing, so the previous stored value remains; commit
		// writes synchronously.
		if (values != null && values.length > 0) {
			for (String value : values) {
				str += value;
				str += regularEx;
			}

			SharedPreferences.Editor et = sharedPreferences.edit();
			et.putString(key, str);
			et.commit();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
