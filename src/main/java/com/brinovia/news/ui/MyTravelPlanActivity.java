/*
 * Lists the plan entries for the group index passed in the "position" extra (default 0). The data
 * is not passed through the intent. It is read from the static MyTravelActivity.planList and
 * travelFatherBean, so those must be filled before this activity starts.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brinovia.news.R;
import com.brinovia.news.adapter.MyTravelPlanAdapter;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.views.RefresListView;

/**
 * 旅游计划页面
 * 
 */
public class MyTravelPlanActivity extends Activity {
	private RefresListView travel_plan_listview;
	private ImageView sliding_left_imageview;
	private MyTravelPlanAdapter mAdapter;
	/**
	 * Indexes MyTravelActivity.planList. An index out of that list's range makes initView throw.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_travel_plan_activity);
		position = getIntent().getIntExtra("position",0);
		initView();
	}

	private void initView() {
		travel_plan_listview= (RefresListView) findViewById(R.id.travel_plan_listview);
		// Logs the size of the selected group and then each of its entries, as a debugging trace
		// of what the adapter will show.
		Logger.d("ssss", "=="+MyTravelActivity.planList.get(position).size());
		for(int i = 0;i<MyTravelActivity.planList.get(position).size();i++){
			Logger.d("ssss", "=1="+String.valueOf(MyTravelActivity.planList.get(position).get(i)));
		}
		// The adapter gets the full list and the index, not the selected sublist, and picks its
		// rows itself.
		mAdapter = new MyTravelPlanAdapter(getApplicationContext(), position,
				MyTravelActivity.planList, MyTravelActivity.travelFatherBean);
		travel_plan_listview.setAdapter(mAdapter);
		sliding_left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
		sliding_left_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
