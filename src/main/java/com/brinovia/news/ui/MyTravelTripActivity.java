/*
 * Shows one trip's description and the list of its stops for the index given in the "gfposition"
 * extra (default 0). Both come from the static MyTravelActivity.travelFatherBean, so that list
 * must already hold the entry before this activity opens.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.adapter.MyTravelTripAdapter;
import com.brinovia.news.views.NoRollingListView;

/**
 * 旅游详情点击行程列表某一条路程进入路程详情页面
 * 
 */
public class MyTravelTripActivity extends Activity {
	private int gfposition, fposition;
	private NoRollingListView mList;
	private MyTravelTripAdapter mAdapter;
	private ImageView sliding_left_imageview;
	private TextView trip_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_travel_trip_activity);
		gfposition = getIntent().getIntExtra("gfposition", 0);
		initView();
	}

	private void initView() {
		mList = (NoRollingListView) findViewById(R.id.mlist);
		trip_content = (TextView) findViewById(R.id.trip_content);
		trip_content.setFocusable(true);
		trip_content.setFocusableInTouchMode(true);
		trip_content.requestFocus();
		// An empty description shows the placeholder "暂无". Any other text is prefixed with spaces
		// so the paragraph starts indented.
		if ("".equals(MyTravelActivity.travelFatherBean.get(gfposition).getDescription())) {
			trip_content.setText("暂无");
		} else {
			trip_content
					.setText("          "
							+ MyTravelActivity.travelFatherBean.get(
									gfposition).getDescription());
		}
		// The adapter receives only the index and looks up its rows from that.
		mAdapter = new MyTravelTripAdapter(getApplicationContext(), gfposition);
		mList.setAdapter(mAdapter);
		sliding_left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
		sliding_left_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
