/*
 * Binds NewsBean items to video list rows showing the title, "来自：" plus the writer, the issue time
 * and a thumbnail, and attaches listeners to each row's thumbnail and share button. Tapping the
 * thumbnail opens DepthVideoDetailsActivity with the whole list and the tapped position. Tapping
 * share passes the item's title, link and image to showShare, which builds a OnekeyShare dialog.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brinovia.news.R;
import com.brinovia.news.domain.NewsBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.ui.DepthVideoDetailsActivity;
import com.brinovia.news.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragmentVideoAdapter extends BaseAdapter {

	private Context context;
	private List<NewsBean> newss;
	private LayoutInflater listContainer; 

	/**
	 * Holder reassigned on each bind; the click listener reads its view ids.
	 */
	private ViewHolder viewHolder;

	public FragmentVideoAdapter(Context context, List<NewsBean> news) {
		this.context = context;

		// A null list becomes an empty ArrayList, so getCount returns 0; otherwise the caller's
		// list is held by reference.
		if (news == null) {
			newss = new ArrayList<NewsBean>();
		} else {
			this.newss = news;
		}

		this.listContainer = LayoutInflater.from(context);
	}

	/**
	 * Appends in place; the list view picks up the new items only after notifyDataSetChanged.
	 */
	public void addNews(List<NewsBean> newNewss) {
		this.newss.addAll(newNewss);
	}

	public List<NewsBean> getNewss() {
		return this.newss;
	}

	@Override
	public int getCount() {
		return newss.size();
	}

	@Override
	public Object getItem(int position) {
		return newss.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.depth_video_list_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.vTitle = (TextView) convertView
					.findViewById(R.id.video_list_title);
			viewHolder.vSource = (TextView) convertView
					.findViewById(R.id.video_list_source);
			viewHolder.vTime = (TextView) convertView
					.findViewById(R.id.video_list_time);
			viewHolder.vIcon = (SmartImageView) convertView
					.findViewById(R.id.video_list_icon);
			viewHolder.share_bt = (ImageView) convertView
					.findViewById(R.id.share_bt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.vTitle.setText(newss.get(position).getTitle());
		viewHolder.vSource.setText("来自："+newss.get(position).getWriter());
		viewHolder.vTime.setText(newss.get(position).getIssueTime());
		viewHolder.vIcon.setImageUrl(newss.get(position).getImageUrl(),R.drawable.bg_shuffling);
		// Both listeners capture this bind's position, replacing those from the row's earlier use.
		viewHolder.vIcon.setOnClickListener(new lvButtonListener(position));
		viewHolder.share_bt.setOnClickListener(new lvButtonListener(position));
		return convertView;
	}

	class ViewHolder {
		public TextView vTitle;
		public TextView vSource;
		public TextView vTime;
		SmartImageView vIcon;
		ImageView share_bt;
	}

	class lvButtonListener implements View.OnClickListener {
		private int position;

		lvButtonListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			int vid = v.getId();
			// Compares against the ids held by the last-bound holder; every row inflates the same
			// layout, so the ids match whichever row was clicked.
			if (vid == viewHolder.vIcon.getId()) {
				Intent intent = new Intent(context,
						DepthVideoDetailsActivity.class);
				intent.putExtra("position", position);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("newsList", (Serializable)newss);
				context.startActivity(intent);
			} else if (vid == viewHolder.share_bt.getId()) {
				String url = newss.get(position).getHttpURL();
				String imageUrl;
				// Falls back to a fixed logo address when the item's image URL is null or empty.
				if(newss.get(position)
						.getImageUrl()==null||"".equals(newss.get(position)
								.getImageUrl())){
					imageUrl = "http://www.newsportal.example/share_logo.png";
				}else{
					imageUrl = newss.get(position)
							.getImageUrl();
				}
				showShare(newss.get(position)
						.getTitle(), url,imageUrl);
			}
		}

	}
	/**
	 * Initialises ShareSDK and then fills a OnekeyShare with the same title and link in every
	 * field. The text and the comment both read title + ",详情见网址" + url + "【示例新闻移动客户端】", so title
	 * "A" and url "u" give "A,详情见网址u【示例新闻移动客户端】".
	 */
	private void showShare(String title,String webUrl,String imageUrl) {
		Logger.d("url", "title==" + title);
		Logger.d("url", "webUrl==" + webUrl);
		Logger.d("url", "imageUrl==" + imageUrl);
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize(); 

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.icon,
				context.getString(R.string.app_name));
		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(webUrl);
		// text是分享文本
		oks.setText(title+",详情见网址"+webUrl+"【示例新闻移动客户端】");
		// imageUrl是图片的网络路径
		oks.setImageUrl(imageUrl);
		// url是分享的链接
		oks.setUrl(webUrl);
		// comment是我对这条分享的评论
		oks.setComment(title+",详情见网址"+webUrl+"【示例新闻移动客户端】");
		// site是分享此内容的网站名称
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(webUrl);

		// 启动分享GUI
		oks.show(context);
	}
}
