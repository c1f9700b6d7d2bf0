/*
 * Shows a list of catalog page images for one magazine issue and opens a web view for the tapped
 * row. onCreate reads an issue folder name and two string lists from the launching intent, then
 * builds one image path for each entry in the first list. Tapping row N passes the Nth entry of
 * the second list on as the next screen's path.
 */
package com.brinovia.news.magazine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.brinovia.news.R;
import com.brinovia.news.adapter.MagazineCatalogAdapter;
import com.brinovia.news.ui.DepthWebView;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.Util;

import java.util.ArrayList;

public class MagazineCatalogActivity extends Activity {
	private ListView mListView;
	private MagazineCatalogAdapter adapter;
	private ArrayList<String> list,arrlist,namelist;
	private MagazineCatalogActivity mContext;
	private String basePath = "",path = "";
	private String TAG = "MagazineCatalogActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.magazine_catalog_activity);		
		mContext = this;
		getWindow().setWindowAnimations(0);
		Util.cleanMemory(MagazineCatalogActivity.this);
		// The "arrlist" extra must be present, since its size is read right away, and only that
		// size is used.
		path = getIntent().getStringExtra("path");
		arrlist = getIntent().getStringArrayListExtra("arrlist");
		namelist = getIntent().getStringArrayListExtra("namelist");
		Logger.d(TAG, "size=1=1=1=1=1="+arrlist.size());
		basePath = "/sdcard/news/" + path;
		initView();
	}
	
	private void initView(){
		// Runs before the adapter is built because the adapter is handed the list that initData
		// fills.
		initData();
		mListView = (ListView)findViewById(R.id.magazine_catalog_listview);
		mListView.setDividerHeight(0);
		adapter = new MagazineCatalogAdapter(mContext, list);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(mContext, DepthWebView.class);
				// The row position indexes namelist, so namelist needs at least as many entries as
				// arrlist.
				intent.putExtra("path", namelist.get(arg2));
				mContext.startActivity(intent);
			}
		});
	}
	
	private void initData(){
		list = new ArrayList<String>();
		for(int i=0;i<arrlist.size();i++){
			// Images are numbered from 1. With path "issue1" and three entries this yields
			// /sdcard/news/issue1/cata/1.jpg through 3.jpg.
			list.add(basePath+"/cata/"+(i+1)+".jpg");
		}
	}
}
