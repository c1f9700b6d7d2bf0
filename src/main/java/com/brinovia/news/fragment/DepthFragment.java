/*
 * Hosts the grid of subscribed depth columns, which is read from a local database through
 * DeptDataBaseService. On the very first run, initView wipes that table and seeds thirteen default
 * columns, guarded by a preference flag. Each grid tap is routed to a different screen by the
 * column's typeid or HTML marker, and tid, typeid and title are passed as extras where the target
 * needs them. Other screens can set the static refresh flag so that the next onResume reloads the
 * grid from the database.
 */
package com.brinovia.news.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.adapter.DeptGridviewAdapter;
import com.brinovia.news.database.DeptDataBaseService;
import com.brinovia.news.domain.DepthChildBean;
import com.brinovia.news.ui.DepthArticleGridActivity;
import com.brinovia.news.ui.DepthInteractActivity;
import com.brinovia.news.ui.DepthItemActivity;
import com.brinovia.news.ui.DepthListActivity;
import com.brinovia.news.ui.DepthWebListActivity;
import com.brinovia.news.ui.DraggableActivity;
import com.brinovia.news.ui.RecordListActivity;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.views.SubGridView;

import java.util.ArrayList;

public class DepthFragment extends Fragment{

	private DeptGridviewAdapter adapter;
	private View view;
	private TextView addTextView, cleanTextView,refreshTextView;
	private ArrayList<DepthChildBean> mList;
	private SubGridView mGridView;
	private DeptDataBaseService deptService;
	private SharedPreferences sharedPreferences;
	/**
	 * Set in onAttach; initView and updateView use it as the Context for preferences, the database
	 * service and every Intent, so it must be set before onCreateView runs.
	 */
	Activity activity;
	private Context mContext;
	private ImageView guide;
	/**
	 * Public and static so it can be set without a reference to this fragment; onResume reads it
	 * and clears it after one reload.
	 */
	public static boolean refresh = false;
	private ScrollView depth_srcoll;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView looks up child views on this inflated view, so the assignment must come first.
		view = inflater.inflate(R.layout.depth_fragment, null, false);
		
		initView();
		return view;
	}
	
	/**
	 * Relies on initView having already created the adapter; it only swaps in the fresh rows and
	 * redraws.
	 */
	private void updateView() {
		deptService = new DeptDataBaseService(activity);
		mList = deptService.getAllDeptData(); 
		// getAllDeptData returns a new list, so the adapter's field has to be pointed at it before
		// notifyDataSetChanged has anything new to show.
		adapter.list = mList;
		adapter.notifyDataSetChanged();	
	}
	
	private void initView() {
		deptService = new DeptDataBaseService(activity);
		
		sharedPreferences = activity.getSharedPreferences(
				"news_preferences", activity.MODE_PRIVATE);

		// Seeds the table only when the flag is missing; after the commit below, later launches
		// skip straight to reading whatever rows the database holds.
		if(!sharedPreferences.getBoolean("is_second_sub_depth", false)){//显示第一次

			// Clears any existing rows so the seeded set is exactly these thirteen beans.
			deptService.deleteAllDept();
			DepthChildBean mBean1 = new DepthChildBean("","2","周末跟我go","休闲生活","102",true,"1008","0");
			DepthChildBean mBean2 = new DepthChildBean("","3","人文","生活记录","103",true,"1001","0");
			DepthChildBean mBean3 = new DepthChildBean("","4","闲事","说长道短","104",true,"1258","0");
			DepthChildBean mBean4 = new DepthChildBean("","5","文史","古往今来","105",true,"1101","0");
			DepthChildBean mBean5 = new DepthChildBean("","52","视频","方寸影像","106",true,"14521","0");
			DepthChildBean mBean6 = new DepthChildBean("","53","网事汇","网事乱炖","107",true,"1218","1");
			DepthChildBean mBean7 = new DepthChildBean("","61","家","家庭生活","115",true,"25","0");
			DepthChildBean mBean8 = new DepthChildBean("","62","墨缘","书画赏析","116",true,"13","0");
			DepthChildBean mBean9 = new DepthChildBean("","64","书乡","佳作推荐","118",true,"96","0");
			DepthChildBean mBean10 = new DepthChildBean("","65","艺评","艺术评论","119",true,"87","0");
			DepthChildBean mBean11 = new DepthChildBean("","66","艺趣","艺术情商","120",true,"36","0");
			DepthChildBean mBean12 = new DepthChildBean("","67","知道","百科知识","121",true,"15","0");
			DepthChildBean mBean13 = new DepthChildBean("","81","互动","公众号互动","154",true,"1452","0");
			deptService.addDeptBean(mBean1);
			deptService.addDeptBean(mBean2);
			deptService.addDeptBean(mBean3);
			deptService.addDeptBean(mBean4);
			deptService.addDeptBean(mBean5);
			deptService.addDeptBean(mBean6);
			deptService.addDeptBean(mBean7);
			deptService.addDeptBean(mBean8);
			deptService.addDeptBean(mBean9);
			deptService.addDeptBean(mBean10);
			deptService.addDeptBean(mBean11);
			deptService.addDeptBean(mBean12);
			deptService.addDeptBean(mBean13);

			sharedPreferences.edit().putBoolean("is_second_sub_depth", true).commit();
		}

		// Read after the optional seeding, so on a first run the grid already shows the defaults.
		mList = deptService.getAllDeptData(); 
		
		depth_srcoll = (ScrollView) view.findViewById(R.id.depth_srcoll);
		addTextView =(TextView) view.findViewById(R.id.depth_add);
		addTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.println("===addTextView===");
				startActivity(new Intent(activity, DepthItemActivity.class));
			}
		});
		
		cleanTextView = (TextView) view.findViewById(R.id.depth_clean);
		cleanTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,DraggableActivity.class);
				startActivity(intent);
			}
		});
		
		refreshTextView = (TextView) view.findViewById(R.id.depth_refresh);
		refreshTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.println("===refreshTextView===");
			}
		});
		
		mGridView = (SubGridView) view.findViewById(R.id.depth_gridview);
		// A transparent selector hides the grid's pressed and selected highlight.
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new DeptGridviewAdapter(activity,mList);
		mGridView.setAdapter(adapter);
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Checks run in order and the first match wins: typeid 101 goes to
				// RecordListActivity, 106 to DepthVideoFragment, an ISHtml of "1" to
				// DepthWebListActivity, the listed typeids to DepthArticleGridActivity, 154 to
				// DepthInteractActivity, and anything else to DepthListActivity.
				DepthChildBean mbean = (DepthChildBean) parent.getItemAtPosition(position);
				if(mbean != null){
					Logger.d("aaa","11======="+mbean.getISHtml());
					if("101".equals(mbean.getTypeid())){ //记录列表
						startActivity(new Intent(activity, RecordListActivity.class));
					}else if("106".equals(mbean.getTypeid())){ //视频
						Intent intent = new Intent(activity, DepthVideoFragment.class);
						startActivity(intent);
					}else if("1".equals(mbean.getISHtml())){ 
						Logger.d("aaa","1111111111111111111");
						Intent intent = new Intent(activity, DepthWebListActivity.class);
						intent.putExtra("tid", mbean.getTid());
						intent.putExtra("typeid", mbean.getTypeid());
						intent.putExtra("title", mbean.getTitle());
						startActivity(intent);
					}else if("102".equals(mbean.getTypeid()) || "103".equals(mbean.getTypeid()) 
							|| "104".equals(mbean.getTypeid()) || "105".equals(mbean.getTypeid())
							|| "115".equals(mbean.getTypeid()) || "116".equals(mbean.getTypeid())
							|| "118".equals(mbean.getTypeid()) || "119".equals(mbean.getTypeid())
							|| "120".equals(mbean.getTypeid()) || "200".equals(mbean.getTypeid())
							|| "121".equals(mbean.getTypeid())){
						Logger.d("aaa","1111111111111111111");
						Intent intent = new Intent(activity, DepthArticleGridActivity.class);
						intent.putExtra("tid", mbean.getTid());
						intent.putExtra("typeid", mbean.getTypeid());
						intent.putExtra("title", mbean.getTitle());
						startActivity(intent);
					}else if("154".equals(mbean.getTypeid())){
						startActivity(new Intent(activity, DepthInteractActivity.class));
					}else{
						Intent intent = new Intent(activity, DepthListActivity.class);
						intent.putExtra("tid", mbean.getTid());
						intent.putExtra("typeid", mbean.getTypeid());
						intent.putExtra("title", mbean.getTitle());
						startActivity(intent);
					}
				}
			}
		});
		
		mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {		
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Returning false leaves the long press unconsumed, so normal click handling still
				// applies.
				return false;
			}
		});
		
		guide = (ImageView) view.findViewById(R.id.guide);
		// The flag is committed before the guide is shown, so the overlay appears on one launch
		// only, even if it is never tapped.
		if(!sharedPreferences.getBoolean("is_guide_show_2", false)){//显示第一次
			sharedPreferences.edit().putBoolean("is_guide_show_2", true).commit();
			guide.setVisibility(View.VISIBLE);
			guide.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					guide.setVisibility(View.GONE);
				}
			});
			
		}
	}
	
	@Override
	public void onResume() {
		// onResume runs after onCreateView, so the adapter that updateView uses already exists
		// here.
		if(refresh){
			updateView();
			refresh = false;
		}
		super.onResume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Logger.i("offlingment","onStart");
	}
}
