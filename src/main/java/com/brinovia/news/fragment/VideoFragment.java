/*
 * Shows a paged list of video items for the category passed in the arguments, fetching each page
 * from a server in the background. onActivityCreated sets up the list, footer and refresh button
 * and starts the first fetch, and scrolling near the end starts later fetches through
 * MyAsyncTaskGetNews. The scroll callback and the task's result handler share the page counter and
 * the isLoading flag. Each non-empty result advances page and clears the flag, and an empty one
 * either shows the refresh button or ends paging.
 */
package com.brinovia.news.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.brinovia.news.R;
import com.brinovia.news.adapter.FragmentVideoAdapter;
import com.brinovia.news.domain.NewsBean;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VideoFragment extends Fragment implements AbsListView.OnScrollListener{

	/**
	 * Static, so every VideoFragment instance shares this list; each non-null server response
	 * replaces it with the parsed page.
	 */
	public static List<NewsBean> mList=new ArrayList<NewsBean>();
	private Activity activity;
	private ListView listView;
	private int page=1;
	FragmentVideoAdapter adapter;
	/**
	 * Starts true so scrolling cannot start a fetch before the first page arrives; an empty later
	 * page leaves it true, which stops further paging.
	 */
	private boolean isLoading=true;
	private View footerView;
	private Button moreView;
	private ProgressBar progressView;
	private ImageView bt_refresh;
	private String newsTitle;
	private View view;

	public VideoFragment() {
	}

	// 当Fragment被重新创建时系统会调用Fragment的无参实现,一般都传一个数据
	public static VideoFragment newInstance(String newsTitle) {
		VideoFragment fragmentNews = new VideoFragment();
		Bundle bundle = new Bundle();
		bundle.putString("text", newsTitle);
		fragmentNews.setArguments(bundle);
		return fragmentNews;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_news, container, false);
		activity = getActivity();
		view=v;
		// Reads the value stored by newInstance; it is later sent as the typeid request parameter.
		newsTitle=getArguments().getString("text");
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		listView=(ListView)view.findViewById(R.id.fragment_news_listview);
		adapter=new FragmentVideoAdapter(getActivity(), null);
		listView.setAdapter(adapter);
		
		footerView=LayoutInflater.from(getActivity()).inflate(R.layout.listview_footer, null);
		moreView=(Button) footerView.findViewById(R.id.listview_foot_more);
		progressView=(ProgressBar)footerView.findViewById(R.id.listview_foot_progress);
		listView.addFooterView(footerView);
		listView.setOnScrollListener(this);
		bt_refresh=(ImageView)view.findViewById(R.id.bt_refresh);
		bt_refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Restarts from the first page; the results still go through adapter.addNews like
				// any other page.
				page=1;
				new MyAsyncTaskGetNews().execute(page);
			}
		});
		new MyAsyncTaskGetNews().execute(page);
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The total includes the footer row. For example, with firstVisibleItem 0,
		// visibleItemCount 9 and totalItemCount 10, 10 <= 10 holds, so the next page loads once
		// isLoading is false.
		if((totalItemCount<=firstVisibleItem+visibleItemCount+1)&&(isLoading==false)){
			isLoading=true;
			new MyAsyncTaskGetNews().execute(page);
		}
		
	}
	public class MyAsyncTaskGetNews extends AsyncTask<Integer, String, List<NewsBean>>{

		@Override
		protected List<NewsBean> doInBackground(Integer... params) {
			List<NameValuePair> nameValuePair=new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("page", String.valueOf(params[0])));
			nameValuePair.add(new BasicNameValuePair("typeid", newsTitle));   //新闻类别
			nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
			StringBuffer sBuffer = HttpUtil.getDataFromServer("http://news.example/InsertToSql201/Movies.aspx",nameValuePair);
			Logger.d("url", "==http://news.example/InsertToSql201/Movies.aspx---"+nameValuePair.toString());
			// A null response yields an empty list, so onPostExecute takes its no-data branch.
			if(sBuffer!=null){
				Logger.println("==="+sBuffer.toString());
				mList=ResolveJson.videoListParse(sBuffer.toString());
			}else{
				return new ArrayList<NewsBean>();
			}
			return mList;
		}
		
		@Override
		protected void onPostExecute(List<NewsBean> newss) {
			Logger.d("aaa", "=="+newss.size());
			if(newss!=null&&newss.size()>0){
				// On a successful load isLoading is still true, so the list replaces the refresh
				// button.
				if(isLoading){
					bt_refresh.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
				adapter.addNews(newss);
				adapter.notifyDataSetChanged();
				page++;
				isLoading=false;
			}else{
				// With no data on page 1 the refresh button is shown in place of the list; on
				// later pages the footer text changes and its progress bar is hidden.
				if(page==1){
					bt_refresh.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}else{
					moreView.setText("\u6700\u540e\u4e00\u9875");
					progressView.setVisibility(View.GONE);
				}
			}
		}
	}
	
}
