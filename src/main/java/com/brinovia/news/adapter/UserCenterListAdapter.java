/*
 * Binds a shared list of comment entries (NewsBean) to rows of a personal-centre list. Each row
 * shows user and news icons, a praise count with the first praiser's name, and up to two replies
 * plus a "more" link. Row taps open detail or news screens. Reply taps build a bottom popup
 * through initPopupWindow, which stores the target comment id, title text and row index in fields.
 * Publishing runs reviewComment on a worker thread, which reports through handler; on success the
 * handler appends a local reply and refreshes the list. The praise tap updates the bean at once
 * and fires setPraiseType on its own thread without waiting for a result.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.domain.CommentsChildBean;
import com.brinovia.news.domain.NewsBean;
import com.brinovia.news.smartimage.CornerSmartImageView;
import com.brinovia.news.ui.LoginActivity;
import com.brinovia.news.ui.NewsDetailsActivity;
import com.brinovia.news.ui.UserCenterOthersActivity;
import com.brinovia.news.ui.UserCommentDetailsActivity;
import com.brinovia.news.utils.AsyncImageLoader;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.NetworkUtil;
import com.brinovia.news.utils.ResolveJson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 *@Introduction:个人中心列表适配器
 *
 */
public class UserCenterListAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Static, so the constructor overwrites it and every instance (and any other class reading it)
	 * sees the most recently passed list. Listeners and the handler change its beans in place and
	 * index it by row position.
	 */
	public static List<NewsBean> mNewsListContent;
	private ListView mListView;
	private LayoutInflater mlayoutInflater;

	/**
	 * Row index of the current popup target, set by initPopupWindow and read by handler after a
	 * successful reply to update that row.
	 */
	private int pageNum;
	
	private AsyncImageLoader mAsyncImageLoader;
	/**
	 * The popup, its root view and its edit field are rebuilt on every initPopupWindow call, so
	 * these always refer to the most recently opened popup.
	 */
	private View mAddCommentPop;
	private PopupWindow mPopupWindow;
	/**
	 * Read both when publishing and by the handler on success, so the locally added reply uses the
	 * same text that was sent.
	 */
	private EditText mPopEdit;
	/**
	 * Id of the comment the reply is posted to, and the title text built from the target's
	 * nickname; the title is also prefixed to the sent text when reviewType is 0.
	 */
	private String CommentsID,reviewContent;
	
	/**
	 * Message codes that the reviewComment worker thread posts to handler.
	 */
	private static final int REVIEW_SUCCESS = 3;
	private static final int REVIEW_FAIL = 4;
	private static final int NET_ERRO = 5;
	/**
	 * Both endpoints are called through HttpUtil.getDataFromServer with name-value pairs.
	 */
	private static final String PRAISE_SEVER_URL = "http://www.news.example/Praise.aspx";
	private static final String ADDCOMMENT_SEVER_URL = "http://www.news.example/InsertToSql/AddCommRepeat.aspx";
	/**
	 * Set by each click listener before the popup opens; it is read when Publish is pressed and
	 * again when the success message is handled.
	 */
	private int reviewType = 1; //回复方式：0、二级回复，1、一级回复
	
	/**
	 * Set to the row author's id when the reply-count button is tapped and cleared after a
	 * successful reply; the praiser click handler uses its own local of the same name.
	 */
	private String uid = "";
	
	public UserCenterListAdapter(Context context,List<NewsBean> mNewsListContent,ListView listView){
		this.mContext = context;
		this.mNewsListContent = mNewsListContent;
		this.mListView = listView;
		mlayoutInflater = LayoutInflater.from(mContext);
		mAsyncImageLoader = new AsyncImageLoader(mContext);
	}
	
	
	@Override
	public int getCount() {
		return mNewsListContent.size();
	}

	@Override
	public Object getItem(int position) {
		return mNewsListContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row index.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){

		ViewHolder viewHolder;
		// View-holder pattern: a row view is inflated and looked up once, then reused through its
		// tag when the list recycles it.
		if(convertView == null){
			convertView = mlayoutInflater.inflate(R.layout.user_center_list_item, null);
			viewHolder = new ViewHolder();
			
			viewHolder.userIcon = (CornerSmartImageView) convertView.findViewById(R.id.user_center_icon);
			viewHolder.newsIcon = (CornerSmartImageView) convertView.findViewById(R.id.user_news_icon);
			viewHolder.mNickName = (TextView) convertView.findViewById(R.id.user_comment_nickname);
			viewHolder.mComments = (TextView) convertView.findViewById(R.id.user_comment_reply_content);
			viewHolder.mNewsTitle = (TextView) convertView.findViewById(R.id.user_item_new_content);
			viewHolder.mCommentsTime = (TextView) convertView.findViewById(R.id.user_item_time);
			viewHolder.mZanNum = (TextView) convertView.findViewById(R.id.user_item_zan);
			viewHolder.mComentNum = (TextView) convertView.findViewById(R.id.user_item_bt_reply);
			viewHolder.mZanContent = (TextView) convertView.findViewById(R.id.user_item_zan_content);
			viewHolder.mContentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
			viewHolder.newsContentLayout = (LinearLayout) convertView.findViewById(R.id.news_content_layout);
			viewHolder.zan_layout = (LinearLayout) convertView.findViewById(R.id.zan_layout);
			viewHolder.mReply_a = (TextView) convertView.findViewById(R.id.reply_a);
			viewHolder.mReply_b = (TextView) convertView.findViewById(R.id.reply_b);
			viewHolder.mReply_more = (TextView) convertView.findViewById(R.id.reply_more);
			viewHolder.mTextMore = (TextView) convertView.findViewById(R.id.text_more);
			viewHolder.layout_item = (RelativeLayout) convertView.findViewById(R.id.layout_item);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
    	// Every field is rebound on each call because a recycled view still carries the previous
    	// row's content and visibility.
    	viewHolder.userIcon.setImageUrl(mNewsListContent.get(position).getUserImagePath());
    	
    	// Only the first image is shown; a null or empty array hides the icon so a recycled row
    	// does not keep an old picture.
    	if(mNewsListContent.get(position).getNewsImageUrl() != null && mNewsListContent.get(position).getNewsImageUrl().length > 0){  // 判断新闻图片个数
    		viewHolder.newsIcon.setVisibility(View.VISIBLE);
    		viewHolder.newsIcon.setImageUrl(mNewsListContent.get(position).getNewsImageUrl()[0],R.drawable.p1);
    	}else{
    		viewHolder.newsIcon.setVisibility(View.GONE);
    	}
    	viewHolder.mNickName.setText(mNewsListContent.get(position).getNickName());
    	viewHolder.mComments.setText(mNewsListContent.get(position).getC_Content());
    	viewHolder.mNewsTitle.setText(mNewsListContent.get(position).getTitle());
    	viewHolder.mCommentsTime.setText(mNewsListContent.get(position).getCommentsTime());
    	// The count shown here is the size of the praiser list; after a praise tap the listener
    	// writes getComment_Zan into this same view instead.
    	viewHolder.mZanNum.setText("   "+mNewsListContent.get(position).getZanUserListBeans().size());
    	viewHolder.mComentNum.setText("   "+mNewsListContent.get(position).getComment_Count());
    	
		// "0" marks a row this user has praised and shows the pressed icon. The praise listener
		// allows a new praise only when the value is "-1" and sets it to "0" afterwards.
		if("0".equals(mNewsListContent.get(position).getComOperation())){   // 判断用户是否已经赞过
			Drawable myImage = mContext.getResources().getDrawable(R.drawable.ic_digg_blue_indicator_pressed);
			viewHolder.mZanNum.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);
    		
    	}else{
    		Drawable myImage = mContext.getResources().getDrawable(R.drawable.ic_digg_blue_indicator_normal);
    		viewHolder.mZanNum.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);
    	}
		
		// 判断赞与回复列表个数 -----------------------
    	if(mNewsListContent.get(position).getZanUserListBeans().size() > 0){
    		viewHolder.zan_layout.setVisibility(View.VISIBLE);
    		viewHolder.mZanContent.setText(mNewsListContent.get(position).getZanUserListBeans().get(0).getNickName());
    	}else{
    		viewHolder.zan_layout.setVisibility(View.GONE);
    	}
    	
    	// The shared container is shown when there is at least one praiser or one reply.
    	if(mNewsListContent.get(position).getZanUserListBeans().size()>0 || mNewsListContent.get(position).getRepeatListBeans().size()>0 ){
    		viewHolder.mContentLayout.setVisibility(View.VISIBLE);
    	}else{
    		viewHolder.mContentLayout.setVisibility(View.GONE);
    	}
			
		// Comment_Count is parsed again in each branch, and a non-numeric value throws
		// NumberFormatException. With a count of 5, replies 0 and 1 are shown and the more link
		// reads 5 - 2 = 3 more. getString reads the reply list by index, so that list must hold at
		// least as many entries as the branch displays.
		if(Integer.valueOf(mNewsListContent.get(position).getComment_Count()) <= 0){ //没有回复  隐藏三个回复栏
			viewHolder.mReply_a.setVisibility(View.GONE);
			viewHolder.mReply_b.setVisibility(View.GONE);
			viewHolder.mReply_more.setVisibility(View.GONE);
		}else if(Integer.valueOf(mNewsListContent.get(position).getComment_Count()) == 1){ // 一条回复  隐藏b,more
			viewHolder.mReply_a.setText(getString(position,0));
			viewHolder.mReply_a.setVisibility(View.VISIBLE);
			viewHolder.mReply_b.setVisibility(View.GONE);
			viewHolder.mReply_more.setVisibility(View.GONE);
		}else if(Integer.valueOf(mNewsListContent.get(position).getComment_Count()) == 2){ //有两条回复  隐藏more
			viewHolder.mReply_a.setText(getString(position,0));
			viewHolder.mReply_b.setText(getString(position,1));
			viewHolder.mReply_a.setVisibility(View.VISIBLE);
			viewHolder.mReply_b.setVisibility(View.VISIBLE);
			viewHolder.mReply_more.setVisibility(View.GONE);
		}else{  // n条回复
			viewHolder.mReply_a.setText(getString(position,0));
			viewHolder.mReply_b.setText(getString(position,1));
			viewHolder.mReply_more.setText("查看更多" + (Integer.valueOf(mNewsListContent.get(position).getComment_Count()) - 2) + "条回复");
			viewHolder.mReply_a.setVisibility(View.VISIBLE);
			viewHolder.mReply_b.setVisibility(View.VISIBLE);
			viewHolder.mReply_more.setVisibility(View.VISIBLE);
		}
		
		// The more link and the whole item open the comment details screen with the row index and
		// comment id. They also set reviewType to 0 even though no popup opens.
		viewHolder.mReply_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reviewType = 0;
				Intent intent = new Intent(mContext,UserCommentDetailsActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("type", "1");
				intent.putExtra("comid", mNewsListContent.get(position).getCommentsID());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		
		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reviewType = 0;
				Intent intent = new Intent(mContext,UserCommentDetailsActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("type", "1");
				intent.putExtra("comid", mNewsListContent.get(position).getCommentsID());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		
		// Opens the news article; the row index travels as "pageNum" together with listType "6".
		viewHolder.newsContentLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,NewsDetailsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("pageNum", position);
				intent.putExtra("title", mNewsListContent.get(position).getTitle());
				intent.putExtra("newsID", mNewsListContent.get(position).getNewsID());
				intent.putExtra("listType", "6");
				mContext.startActivity(intent);
			}
		});
		
		// Login is required; otherwise the login screen opens. initPopupWindow always creates a
		// new, unshown PopupWindow, so isShowing is false here and the popup is shown, aimed at
		// the first reply (type 2).
		viewHolder.mReply_a.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Constants.IS_LOGIN){
					reviewType = 0;
					initPopupWindow(position,2);
					if(mPopupWindow.isShowing()){
						mPopupWindow.dismiss();
					}else{
						mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
					}
				}else{
					Intent intenta = new Intent(mContext,LoginActivity.class);
					mContext.startActivity(intenta);
				}	
			}
		});
		
		// Same flow as the first reply, but type 3 targets the second reply in the row's reply
		// list.
		viewHolder.mReply_b.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Constants.IS_LOGIN){
					reviewType = 0;
					initPopupWindow(position,3);
					if(mPopupWindow.isShowing()){
						mPopupWindow.dismiss();
					}else{
						mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
					}
				}else{
					Intent intenta = new Intent(mContext,LoginActivity.class);
					mContext.startActivity(intenta);
				}
				
			}
		});
		
		// A top-level reply (reviewType 1) to the row's own comment; the text is sent without a
		// prefix.
		viewHolder.mComentNum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Constants.IS_LOGIN){
					reviewType = 1;
					uid =  mNewsListContent.get(position).getUserID();
					initPopupWindow(position,1);
					if(mPopupWindow.isShowing()){
						mPopupWindow.dismiss();
					}else{
						mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
					}
				}else{
					Intent intenta = new Intent(mContext,LoginActivity.class);
					mContext.startActivity(intenta);
				}
				
			}
		});
		
		//***********************赞******************************
    	viewHolder.mZanNum.setOnClickListener(new lvButtonListener(position,viewHolder.mZanNum,viewHolder.mZanContent,viewHolder.mContentLayout,viewHolder.zan_layout));
    	
    	// Opens the first praiser's user centre, skipping the current user's own id as well as
    	// entries without an id.
    	viewHolder.mZanContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String uid = mNewsListContent.get(position).getZanUserListBeans().get(0).getUserID();
				String nickname = mNewsListContent.get(position).getZanUserListBeans().get(0).getNickName();
				String icon = mNewsListContent.get(position).getZanUserListBeans().get(0).getImagePath();
				String content = mNewsListContent.get(position).getZanUserListBeans().get(0).getC_Content();
	            
	            	// 本地刚点赞加入的用户没有uid，不跳转
	            	if(uid != null && !uid.equals(Constants.uid)){
	                	Intent intent = new Intent(mContext, UserCenterOthersActivity.class);
	                	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                	intent.putExtra("uid", uid);
	                	intent.putExtra("nickname", nickname);
	            		intent.putExtra("icon", icon);
	            		intent.putExtra("content", content);
	                	mContext.startActivity(intent);
	                }
			}
		});
		
		return convertView;
	
	}
	/**
	 * Caches a row's child views so getView avoids repeated findViewById calls on recycled rows.
	 */
	private class ViewHolder{
		
		CornerSmartImageView userIcon;
		CornerSmartImageView newsIcon;
		TextView mNickName;
		TextView mComments;
		TextView mNewsTitle;
		TextView mCommentsTime;
		TextView mZanNum;
		TextView mComentNum;
		TextView mZanContent;
		LinearLayout mContentLayout;
		LinearLayout newsContentLayout;
		LinearLayout zan_layout;
		TextView mReply_a;
		TextView mReply_b;
		TextView mReply_more;
		TextView mTextMore;
		RelativeLayout layout_item;
	}
	
	class lvItemListener implements AdapterView.OnItemClickListener {
		int groupPosition;
		lvItemListener(int pos) { 
            groupPosition = pos; 
       }
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		}
	}
	
	
	/**
	 * Builds a new popup for reply type 1 (the row's comment), 2 (first reply) or 3 (second
	 * reply). It stores pageNum, CommentsID and reviewContent for the publish click and for the
	 * handler.
	 */
	private void initPopupWindow(int position,int type){
		pageNum = position;
		mAddCommentPop = mlayoutInflater.inflate(R.layout.review_popup_view, null);
		mPopupWindow = new PopupWindow(mAddCommentPop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setAnimationStyle(R.style.PupopWindow);
		mPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		// The second setSoftInputMode call sets the mode that stays in effect.
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A non-null background, together with outside touchability, lets a touch outside the
		// popup dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		ImageView mExitPop = (ImageView) mAddCommentPop.findViewById(R.id.add_comment_exit);
		TextView reviewTitle = (TextView) mAddCommentPop.findViewById(R.id.reviewTitle);
		ImageView mPublishPop = (ImageView) mAddCommentPop.findViewById(R.id.add_comment_sure);
		mPopEdit = (EditText) mAddCommentPop.findViewById(R.id.add_comment_edit);
		
		// Makes the inflated root's background fully transparent; this changes that drawable's
		// alpha.
		mAddCommentPop.getBackground().setAlpha(0);
		
		if(type == 1){
			reviewContent = "回复：" + mNewsListContent.get(position).getNickName();
			CommentsID = mNewsListContent.get(position).getCommentsID();
			Logger.d("ddd","reviewContent=="+reviewContent);
			reviewTitle.setText(reviewContent);
		}else if(type == 2){
			reviewContent = "回复：" + mNewsListContent.get(position).getRepeatListBeans().get(0).getNickName();
			CommentsID = mNewsListContent.get(position).getRepeatListBeans().get(0).getCommentsID();
			Logger.d("ddd","reviewContent=="+reviewContent);
			reviewTitle.setText(reviewContent);
		}else if(type == 3){
			reviewContent = "回复：" + mNewsListContent.get(position).getRepeatListBeans().get(1).getNickName();
			CommentsID = mNewsListContent.get(position).getRepeatListBeans().get(1).getCommentsID();
			Logger.d("ddd","reviewContent=="+reviewContent);
			reviewTitle.setText(reviewContent);
		}
		
		
		
		mExitPop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mPopupWindow.isShowing()){
					mPopupWindow.dismiss();
				}
			}
		});
		
		// reviewType is read when Publish is pressed, not when the popup was built. A row or
		// more-link tap in between sets it to 0, so the text is then sent with the "reply to"
		// prefix.
		mPublishPop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(reviewType == 1){
					reviewComment(CommentsID,mPopEdit.getText().toString());
				}else{
					reviewComment(CommentsID,reviewContent+":"+mPopEdit.getText().toString());
				}
			}
		});
	
	}
	
	class lvButtonListener implements View.OnClickListener {
         private int position;
         private TextView textView;
         private TextView mZan;
         LinearLayout linearLayout;
         LinearLayout textmore;
         
         lvButtonListener(int pos,TextView tv,TextView zan,LinearLayout ll,LinearLayout more) { 
             position = pos;
             textView = tv; 
             mZan = zan;
             linearLayout = ll;
             textmore = more;
        }
         
         @Override 
         public void onClick(View v) {
             // Only the praise count view is handled; any other id does nothing.
             switch(v.getId())
             { 
             case R.id.user_item_zan:
            	 // The bean is updated before any server response, and the request result is never
            	 // checked. The count is incremented from getComment_Zan, for example "4" becomes
            	 // "5", and parseInt throws on a non-numeric value.
            	 if("-1".equals(mNewsListContent.get(position).getComOperation())){
            		 setPraiseType(0,position,"0");
    	            	 mNewsListContent.get(position).setComment_Zan(String.valueOf(Integer.parseInt(mNewsListContent.get(position).getComment_Zan())+1));
    	            	 mNewsListContent.get(position).setComOperation("0");
    	            	 textView.setText("   "+mNewsListContent.get(position).getComment_Zan());
    	            	
    	            	 // For the first praiser, this reveals the views that getView hid because
    	            	 // the list was empty.
    	            	 if(mNewsListContent.get(position).getZanUserListBeans().size() == 0){
    	            		 mZan.setText(Constants.nickName);
    	            		 mZan.setVisibility(View.VISIBLE);
    	            		 linearLayout.setVisibility(View.VISIBLE);
    	            		 textmore.setVisibility(View.VISIBLE);
    	            	 }
    	            	 
    	            	 // The local praiser bean has a nickname and icon but no user id, so the
    	            	 // praiser click handler will not navigate for it.
    	            	 CommentsChildBean zanUserBean = new CommentsChildBean();
    	            	 zanUserBean.setNickName(Constants.nickName);
    	            	 zanUserBean.setImagePath(Constants.icon);
    	            	 
    	            	 mNewsListContent.get(position).getZanUserListBeans().add(zanUserBean);
    	            	 Drawable myImage = mContext.getResources().getDrawable(R.drawable.ic_digg_blue_indicator_pressed);
    	            	 textView.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);
				}else{
					Toast.makeText(mContext, "您已赞过了", Toast.LENGTH_SHORT).show();
				}
                 break; 

             }
                   
         } 
    } 

    /**
     * Sends key, comment id and the current uid to the praise endpoint on a new thread. The
     * response is only logged, and the type argument is not read.
     */
    private void setPraiseType(int type,int position,String key) {

	     new Thread(){
	
	         public void run() {
	        	 List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	            
	        	 nameValuePair.add(new BasicNameValuePair("key", key));
	        	 nameValuePair.add(new BasicNameValuePair("commentsid", mNewsListContent.get(position).getCommentsID()));
	        	 nameValuePair.add(new BasicNameValuePair("uid",Constants.uid));

	             StringBuffer sb = HttpUtil.getDataFromServer(PRAISE_SEVER_URL, nameValuePair);
	             Logger.d("url","url=="+PRAISE_SEVER_URL+"===="+sb);
	            
	         }
	
	     }.start();
    }
    /**
     * Created with the default constructor, so it runs on the looper of the thread that builds the
     * adapter. That keeps the popup, toast and notifyDataSetChanged work off the worker thread.
     */
    private Handler handler = new Handler(){
		  public void handleMessage(Message msg){
		        switch(msg.what){
		                
		          // After dismissing the popup and showing a toast, the handler bumps the row's
		          // reply count; for example "2" becomes "3", so the next getView shows the more
		          // link with 1. It then appends a local reply built with the same text rule used
		          // for publishing.
		          case REVIEW_SUCCESS:
		        	        if(mPopupWindow.isShowing()){
								mPopupWindow.dismiss();
							}
                    		Toast.makeText(mContext, (String)msg.obj, Toast.LENGTH_SHORT).show();
                    		
                    	 	mNewsListContent.get(pageNum).setComment_Count(String.valueOf(Integer.parseInt(mNewsListContent.get(pageNum).getComment_Count())+1));
 	        	        	
	        	        	CommentsChildBean commentsChildBean = new CommentsChildBean();
	        	        	if(reviewType == 1){
	        	        		commentsChildBean.setC_Content(mPopEdit.getText().toString());
	        	        	}else{
	        	        		commentsChildBean.setC_Content(reviewContent+":"+mPopEdit.getText().toString());
	        	        	}
 	        	        	// The nickname and comment id come from the row's own comment, not
 	        	        	// from the current user.
 	        	        	commentsChildBean.setNickName(mNewsListContent.get(pageNum).getNickName());
	        	        	commentsChildBean.setCommentsID(mNewsListContent.get(pageNum).getCommentsID());
	        	        	mNewsListContent.get(pageNum).getRepeatListBeans().add(commentsChildBean);
	        	        	// Clears the input and the stored uid so the next popup starts empty,
	        	        	// then rebinds every visible row.
	        	        	mPopEdit.setText("");
	        	        	uid = "";
	        	        	notifyDataSetChanged();
		                  break;
		          case REVIEW_FAIL:
		        	  Toast.makeText(mContext, (String)msg.obj, Toast.LENGTH_SHORT).show();
		              break;
		          case NET_ERRO:
		        	  Toast.makeText(mContext, "网络不太给力，请稍后重试", Toast.LENGTH_SHORT).show();
		              break;

		        }
		    }
    };
    /**
     * Checks the network on a worker thread and then posts the reply. A parsed result of "true"
     * sends REVIEW_SUCCESS, while any other result or a null response sends REVIEW_FAIL, and no
     * network sends NET_ERRO. All UI work stays in handler.
     */
    private void reviewComment(final String commentid,final String content) {
	    //提交数据  
	     new Thread(){
	
	         public void run() {
	
	        	 if(NetworkUtil.isNetworkAvailable(mContext)){
		             List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		            
		             nameValuePair.add(new BasicNameValuePair("commentid", commentid));
		             nameValuePair.add(new BasicNameValuePair("content", content));
		             nameValuePair.add(new BasicNameValuePair("uid",Constants.uid));

		             StringBuffer sb = HttpUtil.getDataFromServer(ADDCOMMENT_SEVER_URL, nameValuePair);
		             Logger.d("ddd","URL"+ADDCOMMENT_SEVER_URL+"=="+commentid+"--"+content+"--"+Constants.uid);
		             if(sb != null){
		            	 Logger.d("ddd","sb=="+sb.toString());
		                 String result=ResolveJson.publishCommentResultParse(sb.toString());
		                
		                 if("true".equals(result)){
		                	 Message msg = handler.obtainMessage(REVIEW_SUCCESS, "回复成功");
		                	 handler.sendMessage(msg);
		                	 
		                 }else{
		                	 Message msg = handler.obtainMessage(REVIEW_FAIL, "回复失败");
		                	 handler.sendMessage(msg);
		                 }
		             }else{
		            	 Logger.d("ddd","sb==null");
		            	 Message msg = handler.obtainMessage(REVIEW_FAIL, "回复失败");
	                	 handler.sendMessage(msg);
		             } 
	        	 }else {
	        		 Message msg = handler.obtainMessage(NET_ERRO);
	            	 handler.sendMessage(msg);
		         }
	            
	         }
	
	     }.start();
    }

    /**
     * Builds the reply line as HTML, with a colored nickname followed by the content, from entry
     * position of row groupPosition's reply list. It is called only with index 0 or 1.
     */
    private Spanned getString(int groupPosition,int position){
    	return Html.fromHtml("<font  color=#36648B>"+mNewsListContent.get(groupPosition).getRepeatListBeans().get(position).getNickName()+"</font> "
    			+ "<font  style='word-break:break-all'>  "+ mNewsListContent.get(groupPosition).getRepeatListBeans().get(position).getC_Content() + "     </font >");
    }
}
