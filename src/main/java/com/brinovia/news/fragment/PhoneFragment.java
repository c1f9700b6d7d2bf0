/*
 * Loads a phone-number list for the category string passed through newInstance and shows it in a
 * ListView. onActivityCreated picks the adapter mode from the category and starts the first fetch.
 * MyAsyncTaskGetNews fetches and parses the list off the main thread. Its onPostExecute appends
 * the results to the adapter and advances page. The refresh button, shown when the first page
 * comes back empty, resets page to 1 and fetches again. isLoading and page are shared between the
 * scroll callback, the refresh button and the task.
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
import com.brinovia.news.adapter.FragmentPhoneAdapter;
import com.brinovia.news.domain.CommenPhoneBean;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PhoneFragment extends Fragment implements AbsListView.OnScrollListener {

	private View view;
	private ListView listView;
	private ImageView bt_refresh;
	private ProgressBar progressView;
	private Button moreView;
	private Activity activity;
	private View footerView;
	FragmentPhoneAdapter adapter;
	private String type;
	
	private boolean isLoading = true; // 是否正在加载数据
	private int page = 1;
	private List<CommenPhoneBean> columnBeans = null;
	/**
	 * The category travels in the arguments bundle, so onCreateView can read it back after the
	 * fragment is recreated.
	 */
	public static PhoneFragment newInstance(String type) {
		PhoneFragment fragmentNews = new PhoneFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		fragmentNews.setArguments(bundle);
		return fragmentNews;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater
				.inflate(R.layout.fragment_news, container, false);
		activity = getActivity();
		view = rootView;
		type = getArguments().getString("type");
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		listView = (ListView) view.findViewById(R.id.fragment_news_listview);
		// Adapter mode 1 is used only for the "交通出行" category; every other category uses mode 2.
		// The same check in doInBackground picks the matching endpoint and parser.
		if ("交通出行".equals(type)) {
			adapter = new FragmentPhoneAdapter(getActivity(), null,1);
		} else {
			adapter = new FragmentPhoneAdapter(getActivity(), null,2);
		}
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		bt_refresh = (ImageView) view.findViewById(R.id.bt_refresh);
		bt_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resetting page to 1 makes an empty result show the refresh button again, instead
				// of the last-page text.
				page = 1;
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
		// This fires when the last visible row is within one of the end of the list. It only sets
		// isLoading; no request is started from here.
		if (totalItemCount <= firstVisibleItem + visibleItemCount + 1) {
			if (!isLoading) {
				isLoading = true;
			}
		}
	}
	
	/** 
	  * 异步任务 * * */
	public class MyAsyncTaskGetNews extends AsyncTask<Integer, String, List<CommenPhoneBean>> {
		@Override
		protected List<CommenPhoneBean> doInBackground(Integer... pages) {
			columnBeans = null;
			// This category sends no parameters and is parsed as a child-category list; other
			// categories send their name as "type" and are parsed as a phone list.
			if ("交通出行".equals(type)) {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				StringBuffer sb = HttpUtil.getDataFromServer("http://portal.example/InsertToSql201/LifePhoneType.aspx", nameValuePair);
				Logger.d("test", "url==http://portal.example/InsertToSql201/LifePhoneType.aspx"+nameValuePair.toString());
				if (sb != null) {
					Logger.d("aaa", sb.toString());
					columnBeans = ResolveJson.commenPhoneChildClassifyListParse(sb.toString());
				}
				
			} else {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("type", type));
				StringBuffer sb = HttpUtil.getDataFromServer("http://portal.example/InsertToSql201/PhoneList.aspx", nameValuePair);
				if (sb != null) {
					Logger.println("===" + sb.toString());
					columnBeans = ResolveJson.commenPhoneListParse(sb.toString());
				}
			}
			
			// columnBeans is cleared above, so if the server gives no response, null is
			// returned.
			return columnBeans;
		}

		@Override
		protected void onPostExecute(List<CommenPhoneBean> newss) {
			Logger.d("aaa", "==" + (newss == null ? 0 : newss.size()));
			// A null or empty result has two outcomes. On page 1 the list is replaced by the
			// refresh button; on later pages, the footer text and progress bar are updated only if
			// they exist.
			if (newss == null || newss.size() <= 0) {
				if (page == 1) {
					bt_refresh.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					if (moreView != null) {
						moreView.setText("最后一页");
					}
					if (progressView != null) {
						progressView.setVisibility(View.GONE);
					}
				}
			} else {
				// isLoading starts true, so the first successful load swaps the refresh button for
				// the list. After that, isLoading is false until onScroll sets it again.
				if (isLoading) {
					bt_refresh.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				} 
				adapter.addNews(newss);
				adapter.notifyDataSetChanged();
				// Results are appended, not replaced. For example, a first load of 20 items leaves
				// 20 rows, page 2 and isLoading false.
				page++;
				isLoading = false;
			}
		}
	}


}
