/*
 * Drives the side menu. It shows theme-dependent artwork, links to other screens, and lists the
 * subscribed sections, with "天 下" always first. Subscriptions are kept as fourteen "true"/"false"
 * strings joined by "#" in one preference. initData turns them into SubscribeBean rows, each with
 * a fixed title and uri. A row tap hands the uri and title to the host activity through
 * OnHeadlineSelectedListener. onResume rebuilds both the theme and the list, so changes saved
 * elsewhere show when the menu returns.
 */
package com.brinovia.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.brinovia.news.R;
import com.brinovia.news.adapter.LeftSubAdapter;
import com.brinovia.news.domain.SubscribeBean;
import com.brinovia.news.ui.OverPageActivity;
import com.brinovia.news.ui.SubscribeActivity;

import java.util.ArrayList;

public class LeftFragment extends Fragment{

	private Activity activity;
	private View leftView;
	private ImageView left_over_page, read_img;
	private RelativeLayout relativeLayout;
	private TextView subTextView;
	private ListView subListView;
	private LeftSubAdapter subAdapter;
	private ArrayList<SubscribeBean> subList;
	private SharedPreferences sharedPreferences;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		leftView = inflater.inflate(R.layout.left_fragment_menu, null);
		// initData must run first, because initView builds the adapter from subList.
		initData();
		initView();
		
		return leftView;
	}
	
	public interface OnHeadlineSelectedListener {
        /**
         * The host activity receives the tapped section's uri as position, together with its
         * title.
         */
        public void onArticleSelected(int position,String title);
    }
	
	OnHeadlineSelectedListener mCallback;
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
		// Fails fast when the host does not implement the callback, so row taps can rely on
		// mCallback being non-null.
		try {
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
		
	}

	private void initData() {
		
		sharedPreferences = activity.getSharedPreferences("news_preferences", 
				activity.MODE_PRIVATE);

		// First run: of the fourteen flags, indices 0–5 are set to "true" and 6–13 to "false".
		// That subscribes the first six sections, from "北 京" through "舆 论".
		if(!sharedPreferences.getBoolean("is_first_sub", false)){//显示第一次订阅
			String[] mString = new String[14];
			for(int i = 0; i < mString.length; i++){
				mString[i] = "false";
				if(i < 6){
					mString[i] = "true";
				}
			}
			sharedPreferences.edit().putBoolean("is_first_sub", true).commit();
			setSharedPreference("subStr", mString);
		}

		// Each index 0–13 maps to one fixed section. Most uris run upward from the index, with
		// gaps: index 1 gives uri 4, index 11 gives 14, and index 12 gives 16.
		String[] mString = getSharedPreference("subStr");
		// A new list is built on every call, so onResume must hand it to the adapter again.
		subList = new ArrayList<SubscribeBean>();
		if(subList.size() == 0){
			SubscribeBean bean = new SubscribeBean();
			bean.setTitle("天 下");
			bean.setUri(18);//天下
			subList.add(bean);
		}else{
			SubscribeBean bean = new SubscribeBean();
			bean.setTitle("天 下");
			bean.setUri(18);//天下
			subList.add(0,bean);
		}
		if("true".equals(mString[0])){
			SubscribeBean bean = new SubscribeBean();
			bean.setTitle("北 京");
			bean.setUri(0);//北京
			subList.add(bean);
		}
		
		if("true".equals(mString[1])){
			SubscribeBean bean = new SubscribeBean();
			bean.setTitle("经 济");
			bean.setUri(4);//经济
			subList.add(bean);
		}
		
		if("true".equals(mString[2])){
			SubscribeBean bean = new SubscribeBean();
			bean.setTitle("财 富");
			bean.setUri(5);
			subList.add(bean);
		}
		
		if("true".equals(mString[3])){
			SubscribeBean bean = new SubscribeBean();
			bean.setTitle("教 育");
			bean.setUri(6);
			subList.add(bean);
		}
	
		if("true".equals(mString[4])){
			SubscribeBean bean = new SubscribeBean();
			bean.setTitle("科 技");
			bean.setUri(7);
			subList.add(bean);
		}
		
		if("true".equals(mString[5])){
			SubscribeBean bean = new SubscribeBean();
			bean.setTitle("舆 论");
			bean.setUri(8);
			subList.add(bean);
		}
		
		if("true".equals(mString[6])){
			SubscribeBean bean = new SubscribeBean();
			bean.setTitle("网 摘");
			bean.setUri(9);
			subList.add(bean);
		}
		
		if("true".equals(mString[7])){
			SubscribeBean bean = new SubscribeBean();
			bean.setTitle("国 内");
			bean.setUri(10);
			subList.add(bean);
		}
		
		if("true".equals(mString[8])){
			SubscribeBean bean = new SubscribeBean();
			bean.setTitle("国 际");
			bean.setUri(11);
			subList.add(bean);
		}
		
		if("true".equals(mString[9])){
			SubscribeBean bean = new SubscribeBean();
			bean.setTitle("文 娱");
			bean.setUri(12);
			subList.add(bean);
		}
		
		if("true".equals(mString[10])){
			SubscribeBean bean = new SubscribeBean();
			bean.setTitle("八 卦");
			bean.setUri(13);
			subList.add(bean);
		}
		
		if("true".equals(mString[11])){
			SubscribeBean bean = new SubscribeBean();
			bean.setTitle("体 坛");
			bean.setUri(14);
			subList.add(bean);
		}
		
		if("true".equals(mString[12])){
			SubscribeBean bean = new SubscribeBean();
			bean.setTitle("优 惠");
			bean.setUri(16);
			subList.add(bean);
		}
		
		if("true".equals(mString[13])){
			SubscribeBean bean = new SubscribeBean();
			bean.setTitle("提 醒");
			bean.setUri(17);
			subList.add(bean);
		}

	}

	private void setTheme(){
		
		sharedPreferences = activity.getSharedPreferences("news_preferences", 
				activity.MODE_PRIVATE);
		
		// Defaults to 1. The values 2, 3 and 4 pick left2–left4, and any other value falls back to
		// left1.
		int style = sharedPreferences.getInt("theme", 1);
		if(style == 2){
			relativeLayout.setBackgroundResource(R.drawable.left2);
		}else if(style == 3){
			relativeLayout.setBackgroundResource(R.drawable.left3);
		}else if(style == 4){
			relativeLayout.setBackgroundResource(R.drawable.left4);
		}else{
			relativeLayout.setBackgroundResource(R.drawable.left1);
		}
	}
	
	private void initView() {
		relativeLayout = (RelativeLayout) leftView.findViewById(R.id.left_relativeLayout);
		left_over_page =  (ImageView) leftView.findViewById(R.id.left_over_page);
		read_img = (ImageView) leftView.findViewById(R.id.read_img);
		// Called after relativeLayout is found, because setTheme sets its background.
		setTheme();
		read_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),MuPDFActivity.class);
				startActivity(intent);
			}
		});
		left_over_page.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), OverPageActivity.class));
			}
		});
		
		subTextView = (TextView) leftView.findViewById(R.id.left_sub);
		subTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SubscribeActivity.class));
			}
		});
		
		subListView = (ListView) leftView.findViewById(R.id.left_listview);
		subAdapter = new LeftSubAdapter(getActivity(), subList);
		subListView.setDividerHeight(0);
		subListView.setAdapter(subAdapter);
		
		subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				SubscribeBean mbean = (SubscribeBean) parent.getItemAtPosition(position);
				if(mbean != null){
					// The uri stored in the bean, not the row position, is what the host receives.
					mCallback.onArticleSelected(mbean.getUri(),mbean.getTitle());
				}
			}
		});
	}

	@Override
	public void onResume() {
		setTheme();
		// Re-reads the subscription flags so that edits saved while the menu was hidden appear in
		// the list.
		initData();
		subAdapter.list = subList;
		subAdapter.notifyDataSetChanged();
		super.onResume();
	}
	
	public String[] getSharedPreference(String key) {
		String regularEx = "#";
		String[] str = null;
		sharedPreferences = activity.getSharedPreferences("news_preferences", 
				activity.MODE_PRIVATE);
		String values = sharedPreferences.getString(key, "");
		// String.split drops trailing empty pieces, so "true#false#" reads back as two elements.
		str = values.split(regularEx);
		return str;
	}
	/**
	 * Each value is followed by "#", including the last one: {"true","false"} is stored as
	 * "true#false#". Null or empty arrays write nothing.
	 */
	public void setSharedPreference(String key, String[] values) {
		String regularEx = "#";
		String str = "";
		sharedPreferences = activity.getSharedPreferences("news_preferences", 
				activity.MODE_PRIVATE);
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
	
}
