/*
 * Builds a menu of nine rows, hides five of them, and wires each row to open an activity. The four
 * visible rows and the guide row check Constants.IS_LOGIN on every click and open LoginActivity
 * instead of their target when it is false. The remaining rows open their target directly.
 * mContext comes from the inflater in onCreateView and is used for every intent.
 */
package com.brinovia.news.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinovia.news.R;
import com.brinovia.news.ui.CollectionGuideListActivity;
import com.brinovia.news.ui.CollectionLifeInfoListActivity;
import com.brinovia.news.ui.EzvizVideoActivity;
import com.brinovia.news.ui.FootPrintActivity;
import com.brinovia.news.ui.LoginActivity;
import com.brinovia.news.ui.MovieListActivity;
import com.brinovia.news.ui.MyCollectionActivity;
import com.brinovia.news.ui.MyTravelActivity;
import com.brinovia.news.ui.ReadingArticles;
import com.brinovia.news.ui.StoreListActivity;
import com.brinovia.news.utils.Constants;

public class MyCollectionFragment extends Fragment {

	private View view;
	private Activity activity;
	private ImageView btn_my_collection, btn_my_footprint;
	RelativeLayout shzx, xwrd, jdwz, jshzj, myTravel, movie, video, myStore,
			bszn;

	private Context mContext;

	/**
	 * 在碎片创建时调用
	 */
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
		// Captured before initView, because every click handler below builds its intent from it.
		mContext = inflater.getContext();
		view = inflater.inflate(R.layout.collection_fragment, null, false);
		initView();
		return view;
	}

	private void initView() {
		shzx = (RelativeLayout) view.findViewById(R.id.layout_1);
		xwrd = (RelativeLayout) view.findViewById(R.id.layout_2);
		jdwz = (RelativeLayout) view.findViewById(R.id.layout_3);
		jshzj = (RelativeLayout) view.findViewById(R.id.layout_4);
		myTravel = (RelativeLayout) view.findViewById(R.id.layout_5);
		movie = (RelativeLayout) view.findViewById(R.id.layout_6);
		video = (RelativeLayout) view.findViewById(R.id.layout_7);
		myStore = (RelativeLayout) view.findViewById(R.id.layout_8);
		bszn = (RelativeLayout) view.findViewById(R.id.layout_9);
		
		// Runs before the listeners are attached; the hidden rows still get listeners, but these
		// only fire if a row is made visible again.
		setViewGone();
		
		shzx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The login flag is read at click time, not at setup, so signing in elsewhere
				// takes effect without recreating this fragment.
				if (Constants.IS_LOGIN) {
					Intent intent = new Intent(mContext,
							CollectionLifeInfoListActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		xwrd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Constants.IS_LOGIN) {
					Intent intent = new Intent(mContext,
							MyCollectionActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}

			}
		});
		jdwz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Constants.IS_LOGIN) {
					Intent intent2 = new Intent(mContext, ReadingArticles.class);
					startActivity(intent2);
				} else {
					Intent intent2 = new Intent(mContext, LoginActivity.class);
					startActivity(intent2);
				}
			}
		});
		jshzj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Constants.IS_LOGIN) {
					Intent intent2 = new Intent(mContext, FootPrintActivity.class);
					startActivity(intent2);
				} else {
					Intent intent2 = new Intent(mContext, LoginActivity.class);
					startActivity(intent2);
				}
			}
		});
		
		bszn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Constants.IS_LOGIN) {
					Intent intent2 = new Intent(mContext, CollectionGuideListActivity.class);
					// The guide list receives its category as a "type" string extra.
					intent2.putExtra("type","办事指南");
					startActivity(intent2);
				} else {
					Intent intent2 = new Intent(mContext, LoginActivity.class);
					startActivity(intent2);
				}
			}
		});
		
		// This row and the three after it open their screens without checking the login flag.
		myTravel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(mContext, MyTravelActivity.class);
				startActivity(intent2);
			}
		});
		
		movie.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(mContext, MovieListActivity.class);
				startActivity(intent2);
			}
		});
		
		video.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(mContext, EzvizVideoActivity.class);
				startActivity(intent2);
			}
		});
		
		myStore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(mContext, StoreListActivity.class);
				startActivity(intent2);
			}
		});
	}

	private void setViewGone() {
		myTravel.setVisibility(View.GONE);
		movie.setVisibility(View.GONE);
		video.setVisibility(View.GONE);
		myStore.setVisibility(View.GONE);
		bszn.setVisibility(View.GONE);
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
