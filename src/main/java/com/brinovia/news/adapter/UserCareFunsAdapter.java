/*
 * Binds a list of CommentsChildBean entries to rows that show an avatar, a nickname, text and a
 * follow button, and sends a follow or unfollow request when that button is tapped. getView reuses
 * recycled rows through a ViewHolder stored as the view tag, then styles the button from the
 * entry's iscare code. A tap calls setCare, which posts the current user's uid, the target id and
 * a key on a background thread and only logs the reply. The static type field is shared by every
 * instance and decides whether the target id comes from getUserID or getCareID.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.CommentsChildBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserCareFunsAdapter extends BaseAdapter {

	private Context mContext;
	String reviewContent;
	public List<CommentsChildBean> mNewsListContent;
	private LayoutInflater mlayoutInflater;
	int groupPosition;
	/**
	 * Because this is static, setting it affects every instance. The click handler picks getUserID
	 * when it is "0" and getCareID for any other value, including the empty default.
	 */
	public static String type="";
	EditText mPopEdit;
	String CommentsID;

	public UserCareFunsAdapter(Context context,
			List<CommentsChildBean> mNewsListContent) {
		mContext = context;
		this.mNewsListContent = mNewsListContent;
		mlayoutInflater = LayoutInflater.from(mContext);
	}


	/**
	 * The row count follows the list size directly, so the list must not be null.
	 */
	public int getCount() {
		return mNewsListContent.size();
	}

	public Object getItem(int position) {
		return mNewsListContent.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh row is inflated and searched for its child views. A recycled row reuses the
		// ViewHolder kept in its tag.
		if (convertView == null) {
			convertView = mlayoutInflater
					.inflate(R.layout.user_care_funs_item, null);
			viewHolder = new ViewHolder();
			viewHolder.userIcon = (SmartImageView) convertView
					.findViewById(R.id.user_center_icon);
			viewHolder.nickName = (TextView) convertView
					.findViewById(R.id.user_comment_nickname);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.user_comment_reply_content);
			viewHolder.bt_care_friends = (TextView) convertView
					.findViewById(R.id.bt_care_friends);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// iscare "0" shows a red follow label on the red background. "1" and "2" show black labels
		// for followed and mutual follow. "-1" hides the button but keeps its space. Each visible
		// branch sets VISIBLE again because a recycled row may have been hidden.
		if ("0".equals(mNewsListContent.get(position).getIscare())) {
			
			viewHolder.bt_care_friends.setText("关注");
			viewHolder.bt_care_friends.setTextColor(Color.RED);
			viewHolder.bt_care_friends
					.setBackgroundResource(R.drawable.diy_tag_bg_hong);
			viewHolder.bt_care_friends.setVisibility(View.VISIBLE);
		} else if ("1".equals(mNewsListContent.get(position).getIscare())){

			viewHolder.bt_care_friends.setText("已关注");
			viewHolder.bt_care_friends
					.setBackgroundResource(R.drawable.game_tag_up);
			viewHolder.bt_care_friends.setVisibility(View.VISIBLE);
			viewHolder.bt_care_friends.setTextColor(Color.BLACK);
		} else if ("2".equals(mNewsListContent.get(position).getIscare())){
			
			viewHolder.bt_care_friends
			.setBackgroundResource(R.drawable.game_tag_up);
			viewHolder.bt_care_friends.setText("相互关注");
			viewHolder.bt_care_friends.setVisibility(View.VISIBLE);
			viewHolder.bt_care_friends.setTextColor(Color.BLACK);
		} else if ("-1".equals(mNewsListContent.get(position).getIscare())){

			viewHolder.bt_care_friends.setVisibility(View.INVISIBLE);
		}
		// The drawable resource is passed to SmartImageView along with the entry's image URL.
		viewHolder.userIcon.setImageUrl(mNewsListContent.get(position)
				.getImagePath(), R.drawable.before_login_icon);
		viewHolder.nickName.setText(mNewsListContent.get(position).getNickName());
		viewHolder.content.setText(mNewsListContent.get(position)
				.getC_Content());
		// Each bind sets a new listener, which replaces the one from the row's earlier use, so a
		// tap always acts on the current position.
		viewHolder.bt_care_friends.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// An entry that is followed ("1") or mutual ("2") sends key "0" to unfollow. Any
				// other state sends "1" to follow. For example, iscare "2" with type "0" calls
				// setCare("0", getUserID()).
				if ("1".equals(mNewsListContent.get(position).getIscare()) ||"2".equals(mNewsListContent.get(position).getIscare())) {
					if ("0".equals(type)) {
						setCare("0", mNewsListContent.get(position).getUserID());
					}else {
						setCare("0", mNewsListContent.get(position).getCareID());
					}
				} else {
					if ("0".equals(type)) {
						setCare("1", mNewsListContent.get(position).getUserID());
					}else {
						setCare("1", mNewsListContent.get(position).getCareID());
					}
				}

			}
		});
		return convertView;
	}
	/**
	 * This does nothing when NetworkUtil reports no network. Otherwise the request runs on a new
	 * thread so the UI thread is not blocked. Neither the list nor the button is updated here.
	 */
	private void setCare(final String key,final String uid) {
		if (NetworkUtil.isNetworkAvailable(mContext)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					final List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					// The uid is the acting user taken from Constants, and careid is the user
					// whose follow state changes.
					nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
					nameValuePair.add(new BasicNameValuePair("careid", uid));
					//1关注  0取消关注
					nameValuePair.add(new BasicNameValuePair("key", key));
					final StringBuffer sb = HttpUtil.getDataFromServer(
							"http://www.newsportal.example/InsertToSql/Care.aspx", nameValuePair);
					
					Logger.d("TAG", "sb==http://www.newsportal.example/InsertToSql/Care.aspx"+ nameValuePair.toString());
					// A null reply is skipped, so only a returned body gets logged.
					if (sb!=null) {
						Logger.d("TAG", "sb=="+sb.toString());
					}
					
				}
			}).start();
		}
		
	}

	/**
	 * Holds one row's child views so that a recycled row can be rebound without looking them up
	 * again.
	 */
	private class ViewHolder {
		SmartImageView userIcon;
		TextView nickName;
		TextView content;
		/** 关注 */
		TextView bt_care_friends;

	}

}
