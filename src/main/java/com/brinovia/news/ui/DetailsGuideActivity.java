/*
 * Shows one guide entry taken by index from a static list that another screen fills, chosen by the
 * "type" extra. It fills text fields, several of them parsed as HTML, builds an image carousel
 * with dot indicators, and offers a collect toggle. The toggle sends a request on a background
 * thread; the handler then updates the icon, the entry's collection flag in that shared list, and
 * shows toasts. The source list must already be filled, and "position" must be a valid index,
 * before this screen starts.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.ImageDetailsAdapter;
import com.brinovia.news.adapter.MineCommentAdapter;
import com.brinovia.news.domain.CommonGuideBean;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.ChildViewPager;
import com.brinovia.news.views.CommonProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DetailsGuideActivity extends Activity implements View.OnClickListener{

	private Context mContext=this;
	String type="";
	String newId="";
	/**左侧的返回按钮*/
	private ImageView sliding_left_imageview;
	private CommonProgressDialog progressDialog = null;

	private TextView txt_title;
	private TextView txt_company;
	private TextView txt_who;
	private TextView txt_condition;
	private TextView txt_material;
	private TextView txt_prompt;
	private TextView txt_place;
	private TextView txt_process;
	private TextView txt_price;
	private TextView txt_time;
	private ImageView conllection;
	/** 相册viewpager*/
	ChildViewPager homeViewPager;
	/** 当前图片页 */
	private int currentItem = 0;
	/** 点的flag*/
	private ImageView[] imageViewPics;


	/** gallery indicator. */
	private ViewGroup group;
	/** gallery indicator. */
	private ImageView imageView;
	/**相册适配器*/
	ImageDetailsAdapter imageAdapter;
	MineCommentAdapter newsCommentsAdapter;
	
	String userID="";
	/**
	 * This is a reference to the static list of CollectionGuideListActivity or
	 * CommentGuideActivity, so setCollection calls made here change the entry that screen holds
	 * too.
	 */
	private List<CommonGuideBean> attentionBeans = null;
	/**
	 * Comes from the "position" extra, defaulting to 0; every access to attentionBeans assumes it
	 * is in range.
	 */
	private int position;
	
	private PopupWindow mPopupWindow;
	private EditText mPopEdit;
	private LinearLayout head_view_layout;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_guide_activity);
        
        type=getIntent().getStringExtra("type");
        newId = getIntent().getStringExtra("newId");
        position = getIntent().getIntExtra("position", 0);
		// Type "2" selects the collection list; any other value, including null, selects the
		// comment-guide list.
		if("2".equals(type)){
	        Logger.d("aaa", "111111111");
			attentionBeans = CollectionGuideListActivity.attentionBeans;
		}else{
	        Logger.d("aaa", "2222222");
			attentionBeans = CommentGuideActivity.attentionBeans;
		}

		// initView must run first, because showData writes into the views it looks up.
		initView();
        showData();
        
    }

	@SuppressWarnings("deprecation")
	private void showData() {

		// showpic takes a modulo by the image count, so it is only called for a non-null,
		// non-empty list; otherwise the carousel header is hidden.
		if(attentionBeans.get(position).getImageUrl()!=null&&attentionBeans.get(position).getImageUrl().size()>0){
			showpic();
			head_view_layout.setVisibility(View.VISIBLE);
		}else{
			head_view_layout.setVisibility(View.GONE);
		}
		 
		// Paragraph tags are removed literally for the company text, while the fields below go
		// through Html.fromHtml; "who" and the attention text are shown as given.
		txt_company.setText(attentionBeans.get(position).getCompany().replaceAll("<p>","").replaceAll("</p>",""));
		txt_who.setText(attentionBeans.get(position).getWho());
		
		
		
		txt_condition.setText(Html.fromHtml(attentionBeans.get(position).getCondition()));
		txt_material.setText(Html.fromHtml(attentionBeans.get(position).getMaterial()));
		txt_place.setText(Html.fromHtml(attentionBeans.get(position).getPlaces()));
		txt_process.setText(Html.fromHtml(attentionBeans.get(position).getProcess()));

		txt_time.setText(Html.fromHtml(attentionBeans.get(position).getOpenTime()));
		txt_price.setText(Html.fromHtml(attentionBeans.get(position).getPrice()));
		txt_prompt.setText(attentionBeans.get(position).getAttention());

		// Collection "0" means not collected and shows the white icon; any other value, including
		// null, shows the red one. The click handler uses the same test: "0" sends key 0 and
		// anything else sends key 1.
		if("0".equals(attentionBeans.get(position).getCollection())){
			conllection.setImageResource(R.drawable.story_back_white);
		}else{
			conllection.setImageResource(R.drawable.red_story_back);
		}
		conllection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(Constants.IS_LOGIN){
					if("0".equals(attentionBeans.get(position).getCollection())){
						initCollectionData(0);
					}else{
						initCollectionData(1);
					}
				}else{
					Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
					startActivity(intent);
				}
			}
		});
	}
    
	private void initView() {
		sliding_left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
		txt_title=(TextView) findViewById(R.id.text_title);
		txt_company = (TextView) findViewById(R.id.attention_details_company);
		txt_who = (TextView) findViewById(R.id.attention_details_who);
		txt_condition = (TextView) findViewById(R.id.attention_details_condition);
		txt_material = (TextView) findViewById(R.id.attention_details_material);
		txt_place = (TextView) findViewById(R.id.attention_details_place);
		txt_process = (TextView) findViewById(R.id.attention_details_process);
		txt_time = (TextView) findViewById(R.id.attention_details_time);
		txt_price = (TextView) findViewById(R.id.attention_details_price);
		txt_prompt = (TextView) findViewById(R.id.attention_details_prompt);
		conllection = (ImageView) findViewById(R.id.detail_collection);
		
		sliding_left_imageview.setOnClickListener(this);

		/** 初始化view. */
		group = (ViewGroup) findViewById(R.id.home_guide_img_layout);
		head_view_layout = (LinearLayout) findViewById(R.id.head_view_layout);
		homeViewPager = (ChildViewPager) findViewById(R.id.home_viewpager);

		homeViewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
			@Override
			public void onSingleTouch() {
				// The page index modulo the image count gives the image to open. Example: with 3
				// images, page 7 opens image 1.
				int positions = homeViewPager.getCurrentItem()
						% attentionBeans.get(position).getImageUrl().size();
				Intent intent = new Intent(getApplicationContext(),
						ViewImageActivity.class);
				intent.putStringArrayListExtra("extra_str", attentionBeans.get(position).getImageUrl());
				intent.putExtra("extra_image", positions);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if(attentionBeans.get(position).getImageUrl().size()>0){
					mContext.startActivity(intent);
				}

			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sliding_left_imageview:
			finish();
			break;
		
		}
	}
	
	/**
	 * Key 0 asks the server to add and key 1 to remove; it is copied into arg1 so the handler
	 * knows which set of reply codes applies. A null reply sends no message, so no feedback
	 * appears.
	 */
	private void initCollectionData(final int key) {
		new Thread() {
		@Override
		public void run() {
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("pdgid", attentionBeans.get(position).getID()));
			nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
			nameValuePair.add(new BasicNameValuePair("key", String.valueOf(key)));
			StringBuffer sb = HttpUtil.getDataFromServer("http://www.citylife.example/InsertToSql202/AddPDGColl.aspx",
			nameValuePair);
			Logger.d("test",
			"url==" + "http://www.citylife.example/InsertToSql202/AddPDGColl.aspx"
			+ nameValuePair.toString());
			if (sb != null) {
			Logger.d("aaa", sb.toString());
			String result = ResolveJson.uploadFocusCollectionResultParse(sb
			.toString());
			Message msg = handler.obtainMessage(3,result);
			msg.arg1=key;
			handler.sendMessage(msg);
			}
			}
			}.start();
		}
	
	/**
	 * Every message first dismisses the progress dialog, which does nothing when none is showing.
	 * For what 3 with arg1 0, replies "0" and "2" mark the entry collected (with different toasts)
	 * and anything else marks it not collected. With arg1 1, replies "0" and "3" mark it not
	 * collected and anything else keeps it collected.
	 */
	private Handler handler=new Handler(){  
        @Override  
        public void handleMessage(Message msg){
            stopProgressDialog();  
            switch (msg.what) {  
            case 2:  
                Toast.makeText(getApplicationContext(), "数据获取失败，请检查网络后重试", Toast.LENGTH_SHORT).show();  
                break;  
                case 3:
                	if(msg.arg1==0){
        				if("0".equals((String)msg.obj)){
                			conllection.setImageResource(R.drawable.red_story_back);
            				attentionBeans.get(position).setCollection("1");
        					Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
        				}else if("2".equals((String)msg.obj)){
                			conllection.setImageResource(R.drawable.red_story_back);
            				attentionBeans.get(position).setCollection("1");
        					Toast.makeText(getApplicationContext(), "已收藏", Toast.LENGTH_SHORT).show();
        				}else{
        					conllection.setImageResource(R.drawable.story_back_white);
            				attentionBeans.get(position).setCollection("0");
        				}
                	}else{
        				if("0".equals((String)msg.obj)){
        					conllection.setImageResource(R.drawable.story_back_white);
            				attentionBeans.get(position).setCollection("0");
    						Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT).show();
            			}else if("3".equals((String)msg.obj)){
            				conllection.setImageResource(R.drawable.story_back_white);
            				attentionBeans.get(position).setCollection("0");
            			}else{
                			conllection.setImageResource(R.drawable.red_story_back);
            				attentionBeans.get(position).setCollection("1");
            			}
        			}
	               break;
	            case 5:
				  Toast.makeText(getApplicationContext(), (String)msg.obj, Toast.LENGTH_SHORT).show();
					break;
	            case 6: Toast.makeText(getApplicationContext(), "网络不可用，请稍后重试！", Toast.LENGTH_SHORT).show();
	                break;
            default:  
                break;  
            }  
        }  
    };  
	/**
	 * The dialog is built lazily; stopProgressDialog sets it to null, so each start builds a new
	 * one.
	 */
	private void startProgressDialog() {  
        if (progressDialog == null) {  
            progressDialog = CommonProgressDialog.createDialog(this);  
        }  
        progressDialog.show();  
    }
	private void stopProgressDialog() {  
        if (progressDialog != null) {  
            progressDialog.dismiss();  
            progressDialog = null;  
        }  
    }
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/** 相册 */
	void showpic() {

		// Clearing the group first keeps repeated calls from stacking extra dots.
		group.removeAllViews();
		imageViewPics = new ImageView[attentionBeans.get(position).getImageUrl().size()];
		
		Display mDisplay = getWindowManager().getDefaultDisplay();
		int W = mDisplay.getWidth();
		// 根据分辨率设置控件大小
		int size = 0;
		// The first two branches give the same value, so any width below 800 px gives 20 px dots
		// and wider screens give 30 px.
		if (W < 500) {
			size = 20;
		} else if (W < 800) {
			size = 20;
		} else {
			size = 30;
		}
		
		for (int i = 0; i < attentionBeans.get(position).getImageUrl().size(); i++) {
			imageView = new ImageView(getApplicationContext());
			imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
			imageView.setPadding(10, 0, 30, 0);
			imageView.setTag(i);
			imageViewPics[i] = imageView;
			if (i == 0) {
				imageViewPics[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				imageViewPics[i].setBackgroundResource(R.drawable.page_indicator);
			}

			group.addView(imageViewPics[i]);
		}

		imageAdapter = new ImageDetailsAdapter(getApplicationContext(), attentionBeans.get(position).getImageUrl());
		homeViewPager.setAdapter(imageAdapter);
		homeViewPager.setOnPageChangeListener(new MyPageChangeListener());
		// Example: with 3 images, 5000 % 3 gives 2. The value is only stored in currentItem; the
		// pager's page is not set here.
		int item = 5000 % attentionBeans.get(position).getImageUrl().size();
		this.currentItem = item;
		
	}
	

	/**
	 * Pages map onto dots by modulo, so an adapter that reports more pages than images still
	 * lights the right dot.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private int oldPosition = 0;
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int position) {
			currentItem = position;
			oldPosition = position;
			// Example: with 4 dots, page 5001 gives dot 1, which gets the focused background while
			// every other dot is reset to the plain one.
			int indicatorIndex = position % imageViewPics.length;
			for (int i = 0; i < imageViewPics.length; i++) {
				imageViewPics[indicatorIndex]
						.setBackgroundResource(R.drawable.page_indicator_focused);
				if (indicatorIndex == i) {
				} else {
					imageViewPics[i]
							.setBackgroundResource(R.drawable.page_indicator);
				}
			}
		}
	}
}
