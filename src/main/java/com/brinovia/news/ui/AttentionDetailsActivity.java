/*
 * Shows the details of one item, chosen by the "type" and "newId" intent extras, and lets a
 * logged-in user collect or uncollect it. onCreate binds the views, records a footprint when
 * logged in, then starts the detail request. Each request runs on its own worker thread, which
 * posts a numbered message to the handler. The handler updates the views on the main thread:
 * message 1 fills the screen, 2 reports failure, and 3 answers a collect action. The collection
 * flag on the single loaded item decides which action the icon sends next, and the handler keeps
 * that flag in step with the server's answer.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.domain.AttentionDataListBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.CommonProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AttentionDetailsActivity extends Activity implements
		View.OnClickListener {

	private ScrollView scrollView1;
	private TextView txt_title;
	private SmartImageView icon;
	private TextView txt_time, text_type;
	private TextView txt_theatre;
	private TextView txt_address;
	private TextView txt_phone;
	private TextView txt_price;
	private TextView txt_content, text_price;
	private ImageView sliding_left_imageview;
	private ImageView conllection;

	/**
	 * Replaced as a whole by the detail worker thread. The handler reads only item 0, and that
	 * item's collection flag ("0" or anything else) decides which action a click on the icon
	 * requests.
	 */
	private List<AttentionDataListBean> dataList = new ArrayList<AttentionDataListBean>();

	private int position, groupPosition;

	/**
	 * Both values come from intent extras in onCreate and are sent as typeid and as footid or id
	 * in every request. getStringExtra returns null when the extra is absent.
	 */
	String type = "";
	String newId = "";
	/**
	 * Created lazily by startProgressDialog and set back to null when dismissed, so each show
	 * after a dismissal builds a new dialog.
	 */
	private CommonProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_details_activity);
		type = getIntent().getStringExtra("type");
		newId = getIntent().getStringExtra("newId");
		initView();
		// The footprint is recorded only for a logged-in user, but the detail request below runs
		// either way.
		if (Constants.IS_LOGIN) {
			initData();
		}
		initDetailData();
	}

	// 初始化视图
	@SuppressWarnings("deprecation")
	private void initView() {
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		sliding_left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
		txt_title = (TextView) findViewById(R.id.txt_title);
		text_type = (TextView) findViewById(R.id.text_type);
		// The time label's text is replaced only when type is not "1"; for "1" the layout's own
		// text stays.
		if (!"1".equals(type)) {
			text_type.setText("活动时间：  ");
		}
		text_price = (TextView) findViewById(R.id.text_price);
		txt_time = (TextView) findViewById(R.id.attention_details_time);
		txt_theatre = (TextView) findViewById(R.id.attention_details_theatre);
		txt_address = (TextView) findViewById(R.id.attention_details_address);
		txt_phone = (TextView) findViewById(R.id.attention_details_phone);
		txt_price = (TextView) findViewById(R.id.attention_details_price);
		txt_content = (TextView) findViewById(R.id.attention_details_content);
		icon = (SmartImageView) findViewById(R.id.attention_details_icon);

		conllection = (ImageView) findViewById(R.id.detail_collection);

		// Only the back arrow is wired here; the collection icon gets its listener once the
		// details have loaded.
		sliding_left_imageview.setOnClickListener(this);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sliding_left_imageview:
			finish();
			break;
		default:
			break;
		}
	}

	// 记录足迹
	private void initData() {
		// Fire-and-forget: the response is ignored and nothing is posted to the handler.
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<>();
				nameValuePair.add(new BasicNameValuePair("typeid", type));
				nameValuePair.add(new BasicNameValuePair("footid", newId));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				HttpUtil.getDataFromServer(
						"http://www.portal.example/InsertToSql107/AddMyFoot.aspx", nameValuePair);
				Logger.d("test", "url==" + "http://www.portal.example/InsertToSql107/AddMyFoot.aspx"
						+ nameValuePair.toString());
			}
		}.start();
	}

	/**
	 * 收藏一条足迹信息 调用收藏
	 * 
	 * @param key 0 收藏，1 取消收藏
	 */
	private void initCollectionData(final int key) {
		// Sends the action as key. The parsed result goes to the handler as message 3, with key in
		// arg1 so the handler knows which action it answers. If there is no response, no message
		// is posted and the icon is left as it was.
		new Thread() {

			@SuppressWarnings("unchecked")
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<>();
				nameValuePair.add(new BasicNameValuePair("typeid", type));
				nameValuePair.add(new BasicNameValuePair("footid", newId));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				nameValuePair.add(new BasicNameValuePair("key", String
						.valueOf(key)));
				StringBuffer sb = HttpUtil.getDataFromServer(
						"http://www.portal.example/InsertToSql107/MyfootCollection.aspx", nameValuePair);
				Logger.d("test", "url==" + "http://www.portal.example/InsertToSql107/MyfootCollection.aspx"
						+ nameValuePair.toString());
				if (sb != null) {
					Logger.d("aaa", sb.toString());
					String result = ResolveJson
							.uploadFocusCollectionResultParse(sb.toString());

					Message msg = handler.obtainMessage(3, result);
					msg.arg1 = key;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	// 详情数据

	// 请求数据
	private void initDetailData() {
		// Shown before the thread starts; the handler dismisses it on whichever message it handles
		// first.
		startProgressDialog();
		new Thread() {

			@SuppressWarnings("unchecked")
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<>();
				nameValuePair.add(new BasicNameValuePair("typeid", type));
				nameValuePair.add(new BasicNameValuePair("id", newId));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				StringBuffer sb = HttpUtil.getDataFromServer(
						"http://www.portal.example/InsertToSqls/ShowOne.aspx?", nameValuePair);
				Logger.d("test", "url==" + "http://www.portal.example/InsertToSqls/ShowOne.aspx?"
						+ nameValuePair.toString());
				if (sb != null) {
					Logger.d("aaa", sb.toString());
					// Types "3" and "1" use one parser and every other type uses the other. Both
					// must yield AttentionDataListBean items.
					if ("3".equals(type)||"1".equals(type)) {
						dataList = ResolveJson
								.myShoppingDataListParse(sb.toString());
					}else {
						
						dataList = ResolveJson
							.myAttentionDataListParse(sb.toString());
						}
					
					
					// Message 1 is sent even if parsing gave an empty list; the handler then only
					// closes the dialog.
					handler.sendEmptyMessage(1);
				} else {
					Logger.d("aaa", "sb=null");
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	/**
	 * 使用Handler给个界面更新数据
	 */
	private Handler handler = new Handler() {
		// The handler is created with the activity on the main thread, so view updates are allowed
		// here. Every message first closes the progress dialog.
		public void handleMessage(android.os.Message msg) {
			stopProgressDialog();
			switch (msg.what) {
			case 1:
				// The screen is filled only when exactly one item came back; zero or several items
				// leave the layout untouched.
				if (dataList.size() == 1) {
					scrollView1.setVisibility(View.VISIBLE);
					txt_title.setText(dataList.get(0).getName());
					// Turns paragraphs and full-width commas into line breaks before rendering.
					// For example, "<p>A</p><p>B，C</p>" becomes "<p>A<br>B，C</p>", then
					// "<p>A<br>B<br>C</p>", and finally "A<br>B<br>C".
					txt_time.setText(Html.fromHtml(dataList.get(0).getTime().replaceAll("</p><p>", "<br>")
							.replaceAll("，", "<br>").replaceAll("<p>", "")
							.replaceAll("</p>", "")));
					txt_address.setText(dataList.get(0).getAddress());
					txt_phone.setText(dataList.get(0).getPhone());
					// For type "4" the price row gets a different label, and the theatre row shows
					// the item's name instead of its theatre field.
					if ("4".equals(type)) {
						text_price.setText("乘车路线：  ");
						txt_theatre.setText(dataList.get(0).getName());
					}else {
						
						txt_theatre.setText(dataList.get(0).getTheatre());
					}
					txt_price.setText(dataList.get(0).getPrice());
					txt_content.setText(Html.fromHtml(dataList.get(0).getA_Content()));
					icon.setImageUrl(dataList.get(0).getImgURL(),
							R.drawable.bg_shuffling, R.drawable.bg_shuffling, 1);
					// A flag of "0" shows the plain icon; any other value shows the red one.
					if ("0".equals(dataList.get(0).getCollection())) {
						conllection.setImageResource(R.drawable.story_back);
					} else {
						conllection.setImageResource(R.drawable.red_story_back);
					}
					conllection.setVisibility(View.VISIBLE);
					conllection.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// A user who is not logged in is sent to LoginActivity and no request
							// is made. Otherwise a flag of "0" requests key 0 and anything else
							// requests key 1.
							if (!Constants.IS_LOGIN) {
								Intent intent = new Intent(
										getApplicationContext(),
										LoginActivity.class);
								startActivity(intent);
							} else if ("0".equals(dataList.get(0)
									.getCollection())) {
								initCollectionData(0);
							} else {
								initCollectionData(1);
							}
						}
					});
				}

				break;
			case 2:
				Toast.makeText(getApplicationContext(), "数据获取失败，请检查网络后重试",
						Toast.LENGTH_SHORT).show();

				break;
			case 3:
				// arg1 holds the key that was sent. For key 0, results "0" and "2" both mark the
				// item collected, with different toasts, and any other result resets it to
				// uncollected. For key 1, "0" and "3" mark it uncollected, and anything else
				// restores the collected state.
				if (msg.arg1 == 0) {
					if ("0".equals((String) msg.obj)) {
						conllection.setImageResource(R.drawable.red_story_back);
						dataList.get(0).setCollection("1");
						Toast.makeText(getApplicationContext(), "收藏成功",
								Toast.LENGTH_SHORT).show();
					} else if ("2".equals((String) msg.obj)) {
						conllection.setImageResource(R.drawable.red_story_back);
						dataList.get(0).setCollection("1");
						Toast.makeText(getApplicationContext(), "已收藏",
								Toast.LENGTH_SHORT).show();
					} else {
						conllection.setImageResource(R.drawable.story_back);
						dataList.get(0).setCollection("0");
					}
				} else {
					if ("0".equals((String) msg.obj)) {
						conllection.setImageResource(R.drawable.story_back);
						dataList.get(0).setCollection("0");
						Toast.makeText(getApplicationContext(), "取消收藏",
								Toast.LENGTH_SHORT).show();
					} else if ("3".equals((String) msg.obj)) {
						conllection.setImageResource(R.drawable.story_back);
						dataList.get(0).setCollection("0");
					} else {
						conllection.setImageResource(R.drawable.red_story_back);
						dataList.get(0).setCollection("1");
					}
				}
				break;

			default:
				break;
			}
		};
	};

	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CommonProgressDialog.createDialog(this);
		}
		progressDialog.show();
	}

	/**
	 * 停止加载框
	 */
	private void stopProgressDialog() {
		// The null check makes repeated calls harmless, for example onDestroy after the handler
		// has already dismissed the dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics library sees when this screen is
		// active.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog before the activity is destroyed so it is not left on a closing
		// window.
		stopProgressDialog();
		super.onDestroy();
	}

}
