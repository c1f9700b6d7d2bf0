/*
 * Binds a list of CommentsChildBean entries to rows showing an avatar, a nickname, the comment
 * text and the reply time. getView inflates a row only when no recycled view is supplied and
 * caches the row's child views in a ViewHolder stored as its tag. Only the first row shows the
 * comment icon. The adapter keeps the list reference the caller passed, so later changes to that
 * list appear once the adapter is refreshed.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.CommentsChildBean;
import com.brinovia.news.smartimage.CornerSmartImageView;
import com.brinovia.news.utils.AsyncImageLoader;

import java.util.List;

public class UserCommentDetailListAdapter extends BaseAdapter {
	
	private Context mContext;

	private LayoutInflater mlayoutInflater; 
	
	private PopupWindow mPopupWindow;
	private ListView mListView;
	private View mAddCommentPop;
	public List<CommentsChildBean> userCommentListBeans;
	EditText mPopEdit;
	
	String reviewContent;
	private AsyncImageLoader mAsyncImageLoader;
	String CommentsID;
	int pageNum;
	private int reviewType = 1;
	
	
	public UserCommentDetailListAdapter(Context context, List<CommentsChildBean> userCommentListBeans){
		mContext = context;
		this.userCommentListBeans = userCommentListBeans;
		mlayoutInflater = LayoutInflater.from(mContext);
		mAsyncImageLoader = new AsyncImageLoader( context );
	}
	
	@Override
	public int getCount() {
		// The count follows the list directly, so the list must not be null.
		return userCommentListBeans.size() ;
	}

	@Override
	public Object getItem(int position) {
		return userCommentListBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh row is inflated and searched for its views. A recycled row reuses the
		// ViewHolder from its tag.
		if(convertView == null){
			convertView = mlayoutInflater.inflate(R.layout.user_comment_detail_item, null);
			viewHolder = new ViewHolder();
			viewHolder.userIcon = (CornerSmartImageView) convertView.findViewById(R.id.user_center_icon);
			viewHolder.mNickName = (TextView) convertView.findViewById(R.id.user_comment_nickname);
			viewHolder.mComments = (TextView) convertView.findViewById(R.id.user_comment_reply_content);
			viewHolder.mCommentsTime = (TextView) convertView.findViewById(R.id.user_item_time);
			viewHolder.mContentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
			viewHolder.newsContentLayout = (LinearLayout) convertView.findViewById(R.id.news_content_layout);
			viewHolder.zan_layout = (LinearLayout) convertView.findViewById(R.id.zan_layout);
			viewHolder.ic_comment = (ImageView) convertView.findViewById(R.id.ic_comment);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Visibility is set in both branches because rows are recycled. Without the else branch, a
		// view first used at position 0 would keep its icon when reused further down. INVISIBLE
		// keeps the icon's space, so row contents stay aligned.
		if (position==0) {
			viewHolder.ic_comment.setVisibility(View.VISIBLE);
		}else {
			viewHolder.ic_comment.setVisibility(View.INVISIBLE);
		}
		// Avatar, nickname, text and time are set on every call, so a recycled row never shows
		// data from its earlier position.
		viewHolder.userIcon.setImageUrl(userCommentListBeans.get(position).getImagePath());
		viewHolder.mNickName.setText(userCommentListBeans.get(position).getNickName());
		viewHolder.mComments.setText(userCommentListBeans.get(position).getC_Content());
		viewHolder.mCommentsTime.setText(userCommentListBeans.get(position).getReplyTime());
		
		return convertView;
	}
	

	/**
	 * Holds the child views of one row, looked up once when that row is inflated.
	 */
	private class ViewHolder{
		CornerSmartImageView userIcon;
		TextView mNickName;
		TextView mComments;
		TextView mCommentsTime;
		LinearLayout zan_layout;
		LinearLayout mContentLayout;
		LinearLayout newsContentLayout;
		ImageView ic_comment;
	}

	
	class lvItemListener implements AdapterView.OnItemClickListener{
		
		int groupPosition;
		
		lvItemListener(int pos){
			groupPosition = pos;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			
		}
	}

}
