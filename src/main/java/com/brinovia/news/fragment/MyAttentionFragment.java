/*
 * Shows four image tiles that each open a different activity. The fragment registers itself as the
 * click listener for all four tiles, and onClick picks the target activity from the clicked view's
 * id. The inflater's context, captured in onCreateView, is used to build each intent.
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

import com.brinovia.news.R;
import com.brinovia.news.ui.MyExhibitionActivity;
import com.brinovia.news.ui.MyLifeStyleActivity;
import com.brinovia.news.ui.MyShoppingActivity;
import com.brinovia.news.ui.MyShowingActivity;

public class MyAttentionFragment extends Fragment implements View.OnClickListener {
	private View view;
	ImageView mShow;
	ImageView mExhibition;
	ImageView mShopping;
	ImageView mLifeInfo;
	private Context mContext;
	private Activity activity;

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
		// Kept for onClick, which builds intents from it after the view exists.
		mContext = inflater.getContext();
		view = inflater.inflate(R.layout.my_attention_fragment, null, false);
		initView();
		return view;
	}

	private void initView() {
		mShow = (ImageView) view.findViewById(R.id.img_show);
		mExhibition = (ImageView) view.findViewById(R.id.img_exhibition);
		mShopping = (ImageView) view.findViewById(R.id.img_shopping);
		mLifeInfo = (ImageView) view.findViewById(R.id.img_life_info);
		mLifeInfo.setOnClickListener(this);
		mShow.setOnClickListener(this);
		mExhibition.setOnClickListener(this);
		mShopping.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The same intent is given a target class in each case; an id not matched here starts
		// nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.img_life_info:
			intent.setClass(mContext, MyLifeStyleActivity.class);
			startActivity(intent);
			break;
		case R.id.img_show:
			intent.setClass(mContext, MyShowingActivity.class);
			startActivity(intent);
			break;
		case R.id.img_exhibition:
			intent.setClass(mContext, MyExhibitionActivity.class);
			startActivity(intent);
			break;
		case R.id.img_shopping:
			intent.setClass(mContext, MyShoppingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
