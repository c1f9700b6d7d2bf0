/*
 * Feeds one group of the collected-news timeline: each instance shows the NewsBean list stored in
 * collectionMap under the group's time key, and lets the user open or remove an item. The parent
 * adapter builds one instance per group and passes the group's position and its key. getCount and
 * getView both re-read the group's list into mList. In normal mode a tap opens the details screen.
 * In MyCollectionActivity's delete mode a tap asks for confirmation and sends the removal request
 * on a worker thread; the handler then drops the row from mList once the server answers.
 */
package com.brinovia.news.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.domain.NewsBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.ui.MyCollectionActivity;
import com.brinovia.news.ui.NewsDetailsActivity;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.NetworkUtil;
import com.brinovia.news.utils.ResolveJson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**二级列表适配器
 * 
 *
 */
public class CollectionChildAdapter extends BaseAdapter{
	private Context context;	// 上下文
	/**
	 * Position of this group in timeMap; getView only binds rows when the loop index equals it.
	 */
	private int index;
	
	private LayoutInflater layoutInflater;	// 布局加载器
	/**
	 * Time key this instance was created for; getCount shows rows only while it still equals
	 * timeMap.get(index).
	 */
	private String name;	// 当前分组的时间
	
	/**
	 * Holds the same list object stored in collectionMap, not a copy, so removing a row here also
	 * removes it from the shared map.
	 */
	private ArrayList<NewsBean> mList;	// 存储新闻对象的集合
	private Map<String,Object> collectionMap;	// 新闻分类时间集合
	private ArrayList<String> timeMap;		// 时间集合
	NewsBean mBean;		// 新闻对象
	/**
	 * Static hand-off to the details screen: set to the tapped group's list just before
	 * NewsDetailsActivity starts, and replaced on every later tap from any instance.
	 */
	public static ArrayList<NewsBean> allMList = new ArrayList<NewsBean>();
	
	/**
	 * Created on the thread that builds the adapter, so the Toast and list updates posted from the
	 * delete worker run on that thread instead of the worker. What 4 carries the removed position
	 * in arg1; what 5 only carries a message text.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			
			//取消收藏成功
			case 4:
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
				// Removal by index uses the position captured when the row was bound;
				// notifyDataSetChanged then re-runs getCount, so the list shrinks by one.
				mList.remove(msg.arg1);
				notifyDataSetChanged();
				break;
				
			//取消失败或网络不可用
			case 5:
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;

			}

		};

	};
	
	/**
	 * 构造方法
	 * @param context		上下文
	 * @param timeMap			时间集合
	 * @param collectionMap		新闻集合	
	 * @param i		分组位置
	 * @param name	分组时间
	 */
	public CollectionChildAdapter(Context context,ArrayList<String> timeMap,Map<String,Object> collectionMap,int i,String name) {
		this.context = context;
		this.index = i;
		this.name=name;
		this.collectionMap = collectionMap;
		this.layoutInflater = LayoutInflater.from(context);
		this.timeMap = timeMap;
	}
	
	
	@Override
	public int getCount() {
		// Example: for group 2 with key K, rows appear only if timeMap.get(2) is still K; if
		// timeMap changed underneath, the group shows empty instead of another day's news.
		if (name.equals(timeMap.get(index))) {
			// Refreshes mList on each count so the handler and click listeners act on the current
			// group list. Precondition: the map must hold a list for this key, or size() fails on
			// null.
			mList = (ArrayList<NewsBean>) collectionMap.get(name);	
			return mList.size();
		}else {
			return 0;
		}	
}
	
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.collection_child_item, null);
		}
		final RelativeLayout linearLayout = (RelativeLayout)convertView.findViewById(R.id.child_linearLayout);
		TextView titleTextView = (TextView) convertView.findViewById(R.id.child_item_title); 
		SmartImageView imageView= (SmartImageView) convertView.findViewById(R.id.child_item_img);
		TextView fromTextView = (TextView) convertView.findViewById(R.id.child_item_from);
		TextView timeTextView = (TextView) convertView.findViewById(R.id.child_item_time);
		ImageView flagimageView = (ImageView) convertView.findViewById(R.id.flag_img);
		ImageView bt_select = (ImageView) convertView.findViewById(R.id.bt_select);
		// Only the pass where i equals index does any work, so this binds exactly one row when
		// index is within timeMap and nothing otherwise.
		for (int i = 0; i < timeMap.size(); i++) {
			if (index == i) {
				mList = (ArrayList<NewsBean>) collectionMap.get(timeMap.get(index));
				mBean = mList.get(position);
				titleTextView.setText(mBean.getTitle());
				imageView.setImageUrl(mBean.getImageUrl(), Integer.valueOf(R.drawable.p1),Integer.valueOf(R.drawable.p1));
				fromTextView.setText(mBean.getWriter());
				timeTextView.setText(mBean.getIssueTime());
				// Delete mode is a static flag on MyCollectionActivity, and rows pick up a change
				// only when they are rebound.
				if (MyCollectionActivity.isdelete) {
					bt_select.setVisibility(View.VISIBLE);
				}else {
					bt_select.setVisibility(View.GONE);
				}
				// Category "2" clears the tag image, and "4", "3" and "1" set the promote,
				// exclusive and project tags; any other value leaves whatever background a
				// recycled row already had.
				if(!"".equals(mBean.getCategory())&&"2".equals(mBean.getCategory())){
					flagimageView.setBackgroundResource(0);
				}
				if(!"".equals(mBean.getCategory())&&"4".equals(mBean.getCategory())){
					flagimageView.setBackgroundResource(R.drawable.tag_promote);
				}
				if(!"".equals(mBean.getCategory())&&"3".equals(mBean.getCategory())){
					flagimageView.setBackgroundResource(R.drawable.tag_exclusive);
				}
				if(!"".equals(mBean.getCategory())&&"1".equals(mBean.getCategory())){
					flagimageView.setBackgroundResource(R.drawable.tag_project);
				}

				// A new listener is set on each bind, so a recycled row always reacts with the
				// position it currently shows.
				linearLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (!MyCollectionActivity.isdelete) {
							// The details screen reads the list from allMList, and pageNum tells
							// it which entry was tapped; listType "3" is passed through unchanged.
							allMList = mList;
							Intent intent = new Intent(context, NewsDetailsActivity.class);
							intent.putExtra("pageNum", position);
							intent.putExtra("title", mList.get(position).getTitle());
							intent.putExtra("newsID", mList.get(position).getNewsID());
							intent.putExtra("listType", "3");
							// Needed because context may not be an Activity, and starting an
							// activity from such a context requires a new task.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);	
							
						}else {
							showClearCacheDialog(position,mList.get(position).getNewsID());
						}
					}
				});	
			}
		}
		return convertView;
	
	}

    /**
     * 提示框
     * @param position  	列表位置
     * @param newsID		新闻ID
     */
	private void showClearCacheDialog(final int position,final String newsID) {
        // Confirmation dialog; only the positive button triggers the server removal, and the
        // negative one just closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("删除");
        builder.setMessage("是否删除文章");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteNewsCollection(position,newsID);
                dialog.dismiss();

            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.show();
    }  
	
	/**
	 * 从服务器取消文章收藏
	 * @param position		文章位置
	 * @param newsId	收藏文章ID
	 */
	private void deleteNewsCollection(final int position,final String newsId){
		// Network work runs off the calling thread; results come back only through handler
		// messages.
		new Thread() {

			public void run() {

				if (NetworkUtil.isNetworkAvailable(context)) {
					StringBuffer sb = null;
					String result;
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					// The request sends the news id and the logged-in user id from Constants.uid
					// as form pairs.
					nameValuePair.add(new BasicNameValuePair("newsid", newsId));
					nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));

					sb = HttpUtil.getDataFromServer("http://www.news-portal.example/Android/DelCollection.aspx",nameValuePair);
					Logger.d("url","url==http://www.news-portal.example/Android/DelCollection.aspx"+nameValuePair.toString());

					if (sb != null) {
						Logger.d("TAG", "sb==" + sb.toString());

						// Parsed result "0" removes the row; "2" and any other value only show a
						// Toast with the reason.
						result = ResolveJson.newsCollectionParse(sb.toString());
						
						// 取消成功
						if ("0".equals(result)) {
							Message msg = handler.obtainMessage(4,"取消成功");
							msg.arg1 = position;
							handler.sendMessage(msg);	
							
						// 不存在
						}else if ("2".equals(result)) {
							Message msg = handler.obtainMessage(5,"不存在");
							handler.sendMessage(msg);
							
							// 取消失败
						}else {
							Message msg = handler.obtainMessage(5,"取消失败");
							handler.sendMessage(msg);
						}
					}else {
						// A null response is only logged; no message is sent, so the user sees no
						// feedback and the row stays.
						Logger.d("TAG", "sb==null");
	
					}
				} else {
					// 网络不可用
					Message msg = handler.obtainMessage(5,"网络不可用，请检查重试");
					handler.sendMessage(msg);
				}
			}

		}.start();

	}
		
	

}
