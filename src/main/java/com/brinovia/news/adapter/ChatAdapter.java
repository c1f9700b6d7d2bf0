/*
 * Binds feedback messages to chat bubbles and decides for each row whether to show a timestamp.
 * getView picks a left or right layout from the watched flag. It turns the message time into a
 * relative label with getDiffTime, then compares it with the previous row through isClose or
 * isClosea so that repeated stamps are hidden. refreshList scrolls the supplied ListView to the
 * newest message.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.FeedBackBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatAdapter extends BaseAdapter {
	private List<FeedBackBean> feedBackBean;
	private Context mContext;
	private LayoutInflater mInflater;
	private ListView mlist;
	private List<String> timeList = new ArrayList<String>();

	public ChatAdapter(Context context, List<FeedBackBean> feedBackBean,ListView list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.feedBackBean = feedBackBean;
		this.mlist = list;
	}

	@Override
	public int getCount() {
		return feedBackBean.size();
	}

	@Override
	public Object getItem(int position) {
		return feedBackBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void refreshList(){
		// Selects index getCount() - 1, the last message in the list.
		mlist.setSelection(getCount() - 1);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is not reused: every call inflates a new row, because the layout depends on
		// the message's watched flag.
		View view;
		if ("1".equals(feedBackBean.get(position).getWatched())) {
			view = mInflater.inflate(R.layout.feedback_chat_left, null);
		} else {
			view = mInflater.inflate(R.layout.feedback_chat_right, null);
		}
		TextView msgView = (TextView) view.findViewById(R.id.formclient_row_msg);
		TextView time = (TextView) view.findViewById(R.id.time);
		
		msgView.setText(feedBackBean.get(position).getFeedbackInfor());
		
		time.setText(getDiffTime(feedBackBean.get(position).getFeedbackTime()));
		if("".equals(feedBackBean.get(position).getFeedbackTime()) || feedBackBean.get(position).getFeedbackTime()==null){
			//若时间取不到，默认不显示
			time.setVisibility(View.GONE);
		}else{
			if(position == 0){
				//第一条聊天记录置顶显示时间
				if("-1".equals(getDiffTime(feedBackBean.get(position).getFeedbackTime()))){
					time.setText(feedBackBean.get(position).getFeedbackTime());
				}else{
					time.setText(getDiffTime(feedBackBean.get(position).getFeedbackTime()));
				}
				time.setVisibility(View.VISIBLE);
			}else if("-1".equals(getDiffTime(feedBackBean.get(position).getFeedbackTime())) && "-1".equals(getDiffTime(feedBackBean.get(position-1).getFeedbackTime()))
					){
				//两条记录都在3天以前,并且相隔不到1小时则不显示日期
				if(isClosea(feedBackBean.get(position).getFeedbackTime(),feedBackBean.get(position-1).getFeedbackTime())){
					time.setVisibility(View.GONE);
				}else{
					time.setText(feedBackBean.get(position).getFeedbackTime());
					time.setVisibility(View.VISIBLE);
				}
			}else{
				// Labels are compared as plain strings. Two messages that are both 5 minutes old
				// both read 5分钟前, so the second one hides its stamp.
				if(isClose(getDiffTime(feedBackBean.get(position).getFeedbackTime()),getDiffTime(feedBackBean.get(position-1).getFeedbackTime()))){
					//与上一条的相对时间相同则不显示时间
					time.setVisibility(View.GONE);
				}else{
					time.setText(getDiffTime(feedBackBean.get(position).getFeedbackTime()));
					time.setVisibility(View.VISIBLE);
				}
			}
		}

		return view;
	}
	/**
	 * 将会话记录时间格式返回
	 * 
	 * @param chatTime
	 *            String
	 */
	private String getDiffTime(String chatTime) {
		// Stays "" when chatTime is null or not in yyyy-MM-dd HH:mm:ss form, because the catch
		// swallows the exception.
		String timeText = "";
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date curDate = new Date(System.currentTimeMillis());//获取当前时间 
			Date d2 = df.parse(chatTime); 
			long diff = curDate.getTime() - d2.getTime();
			// Whole hours elapsed, truncated. A message 90 minutes old gives 1 and the label 1小时前,
			// and 30 hours gives 1天前. More than 72 hours gives the sentinel -1, which getView
			// replaces with the raw timestamp.
			long times = (((diff / 60000) / 60));
			if (times == 0) {
				if((diff / 60000) == 0){
					timeText = "刚刚";
				}else{
					timeText = (diff / 60000) + "分钟前";
				}
			} else if (24 < times && times < 48) {
				timeText = "1天前";
			} else if (48 < times && times < 72) {
				timeText = "2天前";
			}else if (times > 72) {
				timeText = "-1";
			} else {
				timeText = times + "小时前";
			}
		} catch (Exception e) {

		}
		return timeText;
	}

	/**
	 * 判断时间间隔
	 * 
	 * @param t1 ,t2
	 */
	private boolean isClose(String t1, String t2) {
		
		return t1.equals(t2);

	}	
	private boolean isClosea(String t1, String t2) {
		boolean close =false;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date d1 = df.parse(t1); 
			Date d2 = df.parse(t2); 
			// The hour count is truncated toward zero, so two times less than 60 minutes apart in
			// either order give 0 and count as close. For example, 10:05 and 10:58 differ by 53
			// minutes. A parse failure leaves close false, so the stamp is shown.
			long diff = d2.getTime() - d1.getTime();
			
			long times = (((diff / 60000) / 60));
			
			if(times == 0){
				close = true;
			}else{
				close = false;
			}
		} catch (Exception e) {

		}
		
		return close ;

	}
}
