/*
 * Binds NewsBean items to rows of the news list, choosing per item among a promotion image, a
 * three-image strip, a single thumbnail or no picture, then filling in title, writer, issue time
 * and comment count. The layout choice rests on two values of the bean: its category string and
 * the length of its image URL array. Category "4" takes the promotion path and sets the promote
 * tag; other categories show the strip only for exactly three URLs and pick a flag icon by
 * category. Rows reuse views through a ViewHolder, so each branch resets the visibility of the
 * image views it depends on.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.NewsBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.utils.AsyncImageLoader;

import java.util.List;

public class NewsListViewAdapter extends BaseAdapter {

	private List<NewsBean> mNewsListContent;

	private LayoutInflater mLayoutInflater;

	private Context mContext;

	private ListView mListView;

	private AsyncImageLoader mAsyncImageLoader;//URL加载类

	/**
	 * The list must be non-null, because getCount and getView read it without a null check; images
	 * load through each SmartImageView's setImageUrl.
	 */
	public NewsListViewAdapter(Context mContext,List<NewsBean> mNewsListcontent,ListView mListView) {
		mAsyncImageLoader = new AsyncImageLoader(mContext);
		this.mContext = mContext;
		this.mNewsListContent = mNewsListcontent;
		this.mListView = mListView;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mNewsListContent.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike the detail adapters, this returns the bean itself.
		return mNewsListContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its child views are looked up once; later binds reuse them
		// from the tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.listview_item_newslist, null);
			viewHolder = new ViewHolder();
			viewHolder.mImageView = (SmartImageView) convertView.findViewById(R.id.NewsImg2);
			viewHolder.maImageViewa = (SmartImageView) convertView.findViewById(R.id.NewsImg_a);
			viewHolder.maImageViewb = (SmartImageView) convertView.findViewById(R.id.NewsImg_b);
			viewHolder.maImageViewc = (SmartImageView) convertView.findViewById(R.id.NewsImg_c);
			viewHolder.mTitleText = (TextView) convertView.findViewById(R.id.NewsTitle2);
			viewHolder.mWriterText = (TextView) convertView.findViewById(R.id.NewsWriter2);
			viewHolder.mIssuetimeText = (TextView) convertView.findViewById(R.id.NewsTime2);
			viewHolder.mComments = (TextView) convertView.findViewById(R.id.NewsComment2);
			viewHolder.mFlagImg = (ImageView) convertView.findViewById(R.id.flag_img);
			viewHolder.img_promote = (SmartImageView) convertView.findViewById(R.id.img_promote);
			viewHolder.layout_multiple_images =(LinearLayout) convertView.findViewById(R.id.layout_multiple_images);
			viewHolder.layout_content =(LinearLayout) convertView.findViewById(R.id.layout_content);
			viewHolder.layout_1=(RelativeLayout) convertView.findViewById(R.id.layout_1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		/**
		 * 由SmartImageView封装异步加载
		 */
		if ("4".equals(mNewsListContent.get(position).getCategory())) {
			viewHolder.layout_multiple_images.setVisibility(View.GONE);
			viewHolder.mImageView.setVisibility(View.GONE);
			if (mNewsListContent.get(position).getNewsImageUrl() != null && mNewsListContent.get(position).getNewsImageUrl().length > 0) {
				viewHolder.img_promote.setVisibility(View.VISIBLE);
				viewHolder.img_promote.setImageUrl(mNewsListContent.get(position).getNewsImageUrl()[0]);
			} else {
				viewHolder.img_promote.setVisibility(View.GONE);
			}
			viewHolder.mFlagImg.setBackgroundResource(R.drawable.tag_promote);//促销（推广）标签
		}else{
			// Made visible first and then overridden by the URL-count branches below, so its final
			// state depends only on the URLs.
			viewHolder.mImageView.setVisibility(View.VISIBLE);

			viewHolder.img_promote.setVisibility(View.GONE);
			if (mNewsListContent.get(position).getNewsImageUrl() != null) {

				// Exactly three URLs fill the strip of three views; with two or four URLs the last
				// branch shows just the first URL as a single thumbnail.
				if (mNewsListContent.get(position).getNewsImageUrl().length == 3) {
					viewHolder.layout_multiple_images.setVisibility(View.VISIBLE);
					viewHolder.mImageView.setVisibility(View.GONE);
					viewHolder.maImageViewa.setImageUrl(mNewsListContent.get(position).getNewsImageUrl()[0],R.drawable.p1,R.drawable.p1);
					viewHolder.maImageViewb.setImageUrl(mNewsListContent.get(position).getNewsImageUrl()[1],R.drawable.p1,R.drawable.p1);
					viewHolder.maImageViewc.setImageUrl(mNewsListContent.get(position).getNewsImageUrl()[2],R.drawable.p1,R.drawable.p1);
				}else if (mNewsListContent.get(position).getNewsImageUrl().length==0) {
					viewHolder.layout_multiple_images.setVisibility(View.GONE);
					viewHolder.mImageView.setVisibility(View.GONE);	
				}else {
					viewHolder.layout_multiple_images.setVisibility(View.GONE);
					viewHolder.mImageView.setVisibility(View.VISIBLE);
					viewHolder.mImageView.setImageUrl(mNewsListContent.get(position).getNewsImageUrl()[0],R.drawable.p1,R.drawable.p1);
				}

			}
			else {
				viewHolder.mImageView.setVisibility(View.GONE);	
				viewHolder.layout_multiple_images.setVisibility(View.GONE);
			}

			// Category "2" or any unknown value falls to the last branch, which clears the flag
			// background with resource 0 so a recycled row does not keep an old tag.
			if ("1".equals(mNewsListContent.get(position).getCategory())) {
				viewHolder.mFlagImg.setBackgroundResource(R.drawable.tag_project);//项目标志
			}else if ("3".equals(mNewsListContent.get(position).getCategory())){
				viewHolder.mFlagImg.setBackgroundResource(R.drawable.tag_exclusive);//专享标签
			}else {
				viewHolder.mFlagImg.setBackgroundResource(0);//不显示  
			}

		}

		// These four fields are set on every bind regardless of category, so recycled rows never
		// keep stale text.
		viewHolder.mTitleText.setText(mNewsListContent.get(position).getTitle());
		viewHolder.mWriterText.setText(mNewsListContent.get(position).getWriter());
		viewHolder.mIssuetimeText.setText(mNewsListContent.get(position).getIssueTime());
		// The comment count is appended to the label, so a count of 12 shows as 评论12.
		viewHolder.mComments.setText("评论" + mNewsListContent.get(position).getCommentsCount());

		return convertView;
	}

	/**
	 * Holds every child view of listview_item_newslist so that findViewById runs only when a row
	 * is first inflated.
	 */
	private class ViewHolder {
		SmartImageView mImageView;
		SmartImageView maImageViewa;
		SmartImageView maImageViewb;
		SmartImageView maImageViewc;
		TextView mTitleText;
		TextView mWriterText;
		TextView mIssuetimeText;
		TextView mComments;
		ImageView mFlagImg;
		SmartImageView img_promote;
		LinearLayout layout_multiple_images;
		LinearLayout layout_content;
		RelativeLayout layout_1;
	}

}
