/*
 * Renders ShoppingCommentBean reviews into shopping_goods_coment_item rows: nickname, comment
 * time, content, product name, order time, star rating, avatar and a grid of small images.
 * Recycled rows reuse a ViewHolder kept in the tag, and every field is set again on each bind.
 * When a comment's Hide value is "1", the nickname is masked down to its first and last
 * characters. On every bind a new ImageAdapters is built from that comment's small image URLs and
 * set on the row's NoRollingGridView.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.ShoppingCommentBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.views.NoRollingGridView;

import java.util.List;

public class ShoppingGoodsCommentAdapter extends BaseAdapter {

	private Context mContext;
	
	private LayoutInflater mLayoutInflater;

	private String TAG = "AttentionDataListAdapter";
	/**
	 * The list is kept by reference, and row count follows its size.
	 */
	private List<ShoppingCommentBean> commentList;

	ViewHolder viewHolder = null;
	/**
	 * Reassigned on every bind, so it only points to the image adapter of the row bound most
	 * recently.
	 */
	ImageAdapters imageAdapters;
	public ShoppingGoodsCommentAdapter(Context context,List<ShoppingCommentBean> commentList2){
		this.mContext = context;
		this.commentList = commentList2;
		
		mLayoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View viewRoot = convertView;
		if (viewRoot == null) {
			viewRoot = mLayoutInflater.inflate(R.layout.shopping_goods_coment_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.conment_nickname = (TextView) viewRoot.findViewById(R.id.conment_nickname);
			viewHolder.comment_time= (TextView) viewRoot.findViewById(R.id.comment_time);
			viewHolder.comment_content= (TextView) viewRoot.findViewById(R.id.comment_content);
			viewHolder.shop_infor_name= (TextView) viewRoot.findViewById(R.id.shop_infor_name);
			viewHolder.order_time= (TextView) viewRoot.findViewById(R.id.order_time);
			viewHolder.user_icon = (SmartImageView) viewRoot.findViewById(R.id.user_icon);
			viewHolder.rating = (RatingBar) viewRoot.findViewById(R.id.rating);
			viewHolder.grid_icon = (NoRollingGridView) viewRoot.findViewById(R.id.grid_icon);
			viewRoot.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) viewRoot.getTag();
		}
		// Masking needs Hide to be "1" and the nickname to be non-empty. The isEmpty check stops
		// substring from throwing on "".
		if("1".equals(commentList.get(position).getHide())
				&& !commentList.get(position).getNickname().isEmpty()){
			String nickname = commentList
					.get(position).getNickname();
			// Keeps the first and last chars with "***" between them: "Alice" becomes "A***e", and
			// a one-character name "Z" becomes "Z***Z".
			String first = nickname.substring(0, 1);
			String last = nickname.substring(nickname.length() - 1,
					nickname.length());
			Logger.d("aaa", first+"***"+last);
			viewHolder.conment_nickname.setText(first+ "***"
					+ last);
		}else{
			// Shown unmasked when Hide is anything other than "1", including null, or when the
			// nickname is empty.
			viewHolder.conment_nickname.setText(commentList
					.get(position).getNickname());
		}
		
		viewHolder.comment_time.setText(commentList
				.get(position).getCommentsTime());
		viewHolder.comment_content.setText(commentList
				.get(position).getC_Content());
		viewHolder.shop_infor_name.setText(commentList
				.get(position).getShopInforName());
		viewHolder.order_time.setText(commentList
				.get(position).getOrderTime());
		// LevelStar must be a numeric string: "4" gives 4.0 stars and "4.5" gives 4.5, while
		// non-numeric text throws NumberFormatException.
		viewHolder.rating.setRating(Float.parseFloat(commentList
				.get(position).getLevelStar()));
		
		viewHolder.user_icon
				.setImageUrl(commentList
						.get(position).getUserImagePath());
		
		// A fresh adapter per bind makes a recycled row's grid show this comment's images instead
		// of the previous item's.
		imageAdapters = new ImageAdapters(mContext,
				commentList.get(position)
						.getImgURLsSmall());
		viewHolder.grid_icon.setAdapter(imageAdapters);
		
		return viewRoot;
	}

	private class ViewHolder {
		TextView conment_nickname;
		TextView comment_time;
		TextView comment_content;
		TextView shop_infor_name;
		TextView order_time;
		SmartImageView user_icon;//评论人头像
		RatingBar rating;//商品评分
		NoRollingGridView grid_icon;//商品评论图片列表
	}

	
}
