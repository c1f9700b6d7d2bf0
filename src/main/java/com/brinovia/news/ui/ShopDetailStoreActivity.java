/*
 * Shows one product's detail page and lets the user pick a specification and quantity, then add it
 * to the cart or buy it. onCreate reads the "id" extra, binds the views and starts a worker thread
 * that fetches and parses the product into myStoreBeans. The thread then posts message 1 to
 * mHandler, which fills the title, prices, image pager with dot indicators, similar-product strip
 * and comment summary on the UI thread. Picking a specification happens in a popup grid that sets
 * selectionPos. The cart and buy-now actions post to the server on another thread and report back
 * through messages 3 or 4.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.DepthVideoTitleAdapter;
import com.brinovia.news.adapter.ImageDetailsAdapter;
import com.brinovia.news.adapter.ShoppingGoodsDetailComAdapter;
import com.brinovia.news.domain.MyStoreBean;
import com.brinovia.news.domain.MyStoreChildBean;
import com.brinovia.news.domain.ShoppingCommentBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.utils.BaseTools;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.ChildViewPager;
import com.brinovia.news.views.ColumnHorizontalScrollView;
import com.brinovia.news.views.CommonProgressDialog;
import com.brinovia.news.views.NoRollingGridView;
import com.brinovia.news.views.NoRollingListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShopDetailStoreActivity extends Activity implements OnClickListener{

	/**
	 * Held as a field so the anonymous listeners and adapters below can use the activity as their
	 * context.
	 */
	private Context mContext = this;

	/**
	 * Row of page-indicator dots under the image pager; showpic clears and rebuilds it.
	 */
	private ViewGroup group;

	private ChildViewPager homeViewPager;
	/**
	 * One indicator dot per image URL. onPageSelected indexes it with the page position modulo its
	 * length.
	 */
	private ImageView[] imageViewPics;
	private ImageView imageView;
	private LinearLayout head_view_layout;
	private ImageDetailsAdapter imageAdapter;

	private TextView name;
	private TextView price;
	private TextView oldprice;
	private TextView choose_goods;

	private TextView shopping_cart;
	private ImageView shopping_cart_list;

	// 自定义HorizontalScrollView
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	private LinearLayout mRadioGroup_content;

	private TextView pop_add;
	private TextView pop_reduce;
	private TextView pop_num;
	private TextView pop_price;
	private TextView pop_name;
	private TextView pop_emaining_count;
	private ImageView pop_exit;
	private ImageView pop_top;
	private SmartImageView pop_icon;
	private TextView buy_now;
	private TextView pop_shopping_cart;
	private NoRollingGridView grid_size;

	private RelativeLayout layout_comment;
	private TextView no_evaluation;
	private TextView all_counts;
	private TextView good_praise_percent;//好评度
	private NoRollingListView mlist;

	private LinearLayout ll_more_columns;
	private RelativeLayout rl_column;
	public ImageView shade_left;
	public ImageView shade_right;
	private LinearLayout layout_maybelike;
	private ScrollView scrollView1;

	private ImageView sliding_left_imageview;


	private ShoppingGoodsDetailComAdapter commentAdapter;
	private DepthVideoTitleAdapter gridAdapter;
	private View mShopPopupView;
	private PopupWindow mPopupWindow;

	private int position;
	/**
	 * Set to 5000 modulo the image count in showpic, then to each page the pager selects.
	 */
	private int currentItem = 0; // 当前图片的索引号
	private ArrayList<String> imageUrls = new ArrayList<String>(); 

	/**
	 * Specification entries for the current product, replaced by the parsed bean's list. The popup
	 * grid and selectionPos index into it.
	 */
	private List<MyStoreChildBean> shoplist = new ArrayList<MyStoreChildBean>();//商品属性
	private List<MyStoreChildBean> maybeLikeList = new ArrayList<MyStoreChildBean>();//相似产品
	private List<ShoppingCommentBean> commentList = new ArrayList<ShoppingCommentBean>();

	private MyStoreBean myStoreBeans = new MyStoreBean();
	private final int ADDORREDUCE = 1;
	private CommonProgressDialog progressDialog = null;
	/**
	 * mItemWidth is a third of mScreenWidth, so a 1080 px screen gives 360 px similar-product
	 * tiles.
	 */
	private int mScreenWidth = 0;
	private int mItemWidth = 0;
	private int columnSelectIndex = 0;

	/**
	 * -1 means no specification is chosen. All three add-to-cart paths stop with a toast while it
	 * is -1.
	 */
	private int selectionPos = -1;
	/**
	 * Written by the cart worker thread just before it sends message 3; the handler treats "0" as
	 * success.
	 */
	private String addShoppingCartResult = "";
	/**
	 * Set only by the buy-now button. Message 3 opens the cart list when it is true, and messages
	 * 3 and 4 clear it.
	 */
	private boolean buyNow = false;
	/**
	 * Quantity kept as text in step with pop_num; it starts at "1" and is sent as the cart
	 * "count".
	 */
	private String shopping_num="1";
	/**
	 * Product id from the launching intent, used for the detail request and passed to the comment
	 * list as "cargoid".
	 */
	private String cargoid="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_store_activity);
		mScreenWidth = BaseTools.getWindowsWidth(this);
		// Integer division, so 1080 gives 360 and 1081 also gives 360.
		mItemWidth = mScreenWidth / 3;
		cargoid = this.getIntent().getStringExtra("id");
		// Views must be bound before the request starts, because the handler writes to them once
		// the response arrives.
		initView();
		initListData(cargoid);
	}

	
	private void initView(){
		
		group = (ViewGroup) findViewById(R.id.home_guide_img_layout);
		head_view_layout = (LinearLayout) findViewById(R.id.head_view_layout);
		homeViewPager = (ChildViewPager)findViewById(R.id.home_viewpager);
		name = (TextView) findViewById(R.id.name);
		price = (TextView) findViewById(R.id.price);
		oldprice = (TextView) findViewById(R.id.oldprice);
		choose_goods = (TextView) findViewById(R.id.choose_goods);

		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);
		layout_maybelike = (LinearLayout) findViewById(R.id.layout_maybelike);

		shopping_cart_list = (ImageView) findViewById(R.id.shopping_cart_list);
		shopping_cart = (TextView) findViewById(R.id.shopping_cart);
		
		//PopupWindow
		mShopPopupView = LayoutInflater.from(mContext).inflate(R.layout.my_store_popup_view, null);
		pop_add = (TextView) mShopPopupView.findViewById(R.id.pop_add);
		pop_reduce = (TextView) mShopPopupView.findViewById(R.id.pop_reduce);
		pop_num = (TextView) mShopPopupView.findViewById(R.id.pop_num);
		pop_price = (TextView) mShopPopupView.findViewById(R.id.pop_price);
		pop_name = (TextView) mShopPopupView.findViewById(R.id.pop_name);
		pop_emaining_count = (TextView) mShopPopupView.findViewById(R.id.pop_emaining_count);
		// Stock count stays hidden until a specification is tapped in the grid.
		pop_emaining_count.setVisibility(View.GONE);
		pop_exit =  (ImageView) mShopPopupView.findViewById(R.id.pop_exit);
		pop_top =  (ImageView) mShopPopupView.findViewById(R.id.pop_top);
		pop_icon =  (SmartImageView) mShopPopupView.findViewById(R.id.pop_icon);
		grid_size =  (NoRollingGridView) mShopPopupView.findViewById(R.id.grid_size);
		buy_now =  (TextView) mShopPopupView.findViewById(R.id.buy_now);
		pop_shopping_cart =  (TextView) mShopPopupView.findViewById(R.id.pop_shopping_cart);
		
		layout_comment = (RelativeLayout) findViewById(R.id.layout_comment);//点这可以去全部评论
		no_evaluation =  (TextView) findViewById(R.id.no_evaluation);
		all_counts =  (TextView) findViewById(R.id.all_counts);
		mlist = (NoRollingListView) findViewById(R.id.mlist);
		good_praise_percent = (TextView) findViewById(R.id.good_praise_percent);
		sliding_left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);


		layout_comment.setOnClickListener(this);
		sliding_left_imageview.setOnClickListener(this);

		pop_add.setOnClickListener(this);
		pop_reduce.setOnClickListener(this);
		choose_goods.setOnClickListener(this);

		pop_exit.setOnClickListener(this);
		pop_top.setOnClickListener(this);
		buy_now.setOnClickListener(this);
		shopping_cart.setOnClickListener(this);
		shopping_cart_list.setOnClickListener(this);
		pop_shopping_cart.setOnClickListener(this);

		// Tapping a specification records its index and highlights it through the adapter. It also
		// updates the popup image, name, price and stock, and the spec label on the main page.
		grid_size.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectionPos = position;
				gridAdapter.setSelectIndex(selectionPos);
				// Forces the grid to redraw every cell so the old highlight is cleared and the new
				// one drawn.
				gridAdapter.notifyDataSetInvalidated();

				pop_icon.setImageUrl(shoplist.get(position).getImgURL());
				pop_name.setText("已选："+shoplist.get(position).getTitle());
				pop_price.setText("￥"+shoplist.get(position).getPrice());
				pop_emaining_count.setText("(库存"+shoplist.get(position).getRepertory()+"件)");
				choose_goods.setText("规格："+shoplist.get(position).getTitle());
				pop_emaining_count.setVisibility(View.VISIBLE);
			}
		});

	}


	/**
	 * Created on the main thread, so these messages run on the UI thread. Every message first
	 * dismisses the progress dialog; for cart requests that dialog is already null, so the call
	 * does nothing.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {

			stopProgressDialog();
			switch (msg.what) {
			case 1:

				// Guards against the parser returning no bean. In that case the page keeps its
				// layout defaults.
				if(myStoreBeans != null){
					name.setText(myStoreBeans.getTitle());
					price.setText("￥ "+ myStoreBeans.getPrice());		
					oldprice.setText("原价： ￥ "+ myStoreBeans.getOldPrice());
					oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

					// The lists are replaced wholesale by the bean's lists, which may be null;
					// each is null-checked before use.
					imageUrls = myStoreBeans.getImageUrls();
					shoplist = myStoreBeans.getShopList();//商品属性
					maybeLikeList = myStoreBeans.getMaybeLikeList();//相似产品
					if(imageUrls!=null && imageUrls.size()>0){
						showpic();
						head_view_layout.setVisibility(View.VISIBLE);
					}else{
						head_view_layout.setVisibility(View.GONE);
					}
					if(maybeLikeList!=null && maybeLikeList.size()>0){
						initTabColumn();
						layout_maybelike.setVisibility(View.VISIBLE);
					}else{
						layout_maybelike.setVisibility(View.GONE);
					}

					commentList = myStoreBeans.getCommentList();
					if(commentList!=null && commentList.size()>0){

						commentAdapter = new ShoppingGoodsDetailComAdapter(mContext, commentList); 
						mlist.setAdapter(commentAdapter);

						// Integer.valueOf throws NumberFormatException if either count is not
						// numeric text.
						int allCount = Integer.valueOf(myStoreBeans.getAllcount());
						int goodCount = Integer.valueOf(myStoreBeans.getHaocount());
						// Float division then truncation: 37 good out of 40 gives 0.925 * 100 =
						// 92.5, shown as 92%. With an all-count of 0 the division yields NaN or
						// Infinity, which the cast turns into 0 or Integer.MAX_VALUE.
						int percent = (int) (((float)goodCount/(float)allCount)*100);
						good_praise_percent.setText(percent+"%");

						no_evaluation.setVisibility(View.GONE);
						all_counts.setText("（"+myStoreBeans.getAllcount()+"人评论）");

					}else{
						layout_comment.setVisibility(View.GONE);
						no_evaluation.setVisibility(View.VISIBLE);
					}		
				}


				break;
			// No break, so a cart network failure clears buyNow and then shows the same failure
			// toast as case 2.
			case 4:// 加入购物车时网络失败
				buyNow = false;
			case 2:
				Toast.makeText(getApplicationContext(), "数据获取失败，请稍后重试", Toast.LENGTH_SHORT).show();

				break;	

			case 3:

				// Only the exact text "0" counts as success. Any other result, including null,
				// shows the failure toast.
				if(addShoppingCartResult !=null && "0".equals(addShoppingCartResult)){
					Toast.makeText(getApplicationContext(), "恭喜您，商品已成功添加至购物车", Toast.LENGTH_SHORT).show();
					if(buyNow){
						startActivity(new Intent(getApplicationContext(), ShoppingCartListActivity.class));
					}
				}else{
					Toast.makeText(getApplicationContext(), "添加购物车失败", Toast.LENGTH_SHORT).show();
				}
				buyNow = false;
				break;	

			}
		}
		
	};


	/**
	 * 获取商品详情
	 * @param id
	 */
	private void initListData(final String id) {
		// Shown before the thread starts; whichever message the thread sends dismisses it.
		startProgressDialog();
		new Thread() {

			@Override
			public void run() {

				List<NameValuePair> nameValuePair =  new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("id", id));

				// A null buffer is treated as a network failure and reported as message 2.
				StringBuffer sb = HttpUtil.getDataFromServer("http://www.shop-news.example/Shop/Shop.aspx", nameValuePair);
				Logger.d("test", "url==http://www.shop-news.example/Shop/Shop.aspx"+nameValuePair.toString());

				if(sb != null) {

					// The bean is assigned on the worker thread before message 1 is sent, so the
					// handler reads the parsed result.
					myStoreBeans = ResolveJson.myStoreDetailsParse(sb.toString());

					Message msg = Message.obtain();
					msg.what = 1;
					mHandler.sendMessage(msg);
				} else {

					Logger.d("aaa", "sb=null");
					mHandler.sendEmptyMessage(2);
				}
			}
		}.start();
	}


	/**
	 * 添加购物车
	 */
	private void addShoppingCartData(final String shopid,final String shopinforid,final String count) {

		// Unlike the detail request, no progress dialog is shown while the cart request runs.
		new Thread() {

			@Override
			public void run() {

				List<NameValuePair> nameValuePair =  new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("shopid", shopid));
				nameValuePair.add(new BasicNameValuePair("shopinforid", shopinforid));
				nameValuePair.add(new BasicNameValuePair("count", count));
				// Reads the global user id. The callers only get here after checking
				// Constants.IS_LOGIN.
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));

				StringBuffer sb = HttpUtil.getDataFromServer("http://www.shop-news.example/Shop/AddShopping_cart.aspx", nameValuePair);
				Logger.d("test", "url==http://www.shop-news.example/Shop/AddShopping_cart.aspx"+nameValuePair.toString());

				if(sb != null) {

					addShoppingCartResult = ResolveJson.addShoppingCartResultParse(sb.toString());

					mHandler.sendEmptyMessage(3);
				} else {

					Logger.d("aaa", "sb=null");
					mHandler.sendEmptyMessage(4);
				}
			}
		}.start();
	}



	@SuppressWarnings("deprecation")
	void showpic(){

		// Clearing first keeps dots from piling up if showpic runs again.
		group.removeAllViews();
		imageViewPics = new ImageView[imageUrls.size()];
		Display mDisplay = getWindowManager().getDefaultDisplay();
		int width = mDisplay.getWidth();
		// Dot size in pixels: 20 for any width below 800, since both inner branches give 20, and
		// 30 otherwise; 720 gives 20 and 1080 gives 30.
		int ssize=width<500?20:(width<800?20:30);
		for (int i = 0; i < imageUrls.size(); i++) {

			imageView = new ImageView(getApplicationContext());
			imageView.setLayoutParams(new LayoutParams(ssize,ssize));
			imageView.setPadding(10, 0, 30, 0);
			imageView.setTag(i);
			imageViewPics[i] = imageView;
			// The first dot starts focused to match the pager's first page.
			if (i == 0) {
				// 默认选中第一张图片
				imageViewPics[i]
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				imageViewPics[i]
						.setBackgroundResource(R.drawable.page_indicator);
			}
			group.addView(imageViewPics[i]);
		}

		imageAdapter = new ImageDetailsAdapter(getApplicationContext(),imageUrls);
		homeViewPager.setAdapter(imageAdapter);
		homeViewPager.setOnPageChangeListener(new MyPageChangeListener());
		// With 3 images, 5000 % 3 is 2. The value is only stored in currentItem; the pager itself
		// is not moved here.
		int item = 5000 % imageUrls.size();
		this.currentItem = item; 
	}

	/**
	 * Keeps the indicator dots in step with the page the pager shows.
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
			// Maps the page onto a dot, so page 7 with 3 images focuses dot 1. Each pass
			// re-focuses that dot and resets every other dot to plain.
			int index = position % imageViewPics.length;
			for (int i = 0; i < imageViewPics.length; i++) {
				imageViewPics[index]
						.setBackgroundResource(R.drawable.page_indicator_focused);
				if (index != i) {
					imageViewPics[i]
							.setBackgroundResource(R.drawable.page_indicator);
				}
			}
		}

	}


	/**
	 * 初始化Column栏目项
	 */
	private void initTabColumn() {
		// Tiles are rebuilt from maybeLikeList each time, so a repeated call does not duplicate
		// them.
		mRadioGroup_content.removeAllViews();
		int count = maybeLikeList.size();
		// Hands the custom scroll view the screen width, its content row and the shade and column
		// views before any tile is added.
		mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, ll_more_columns, rl_column);
		for (int i = 0; i < count; i++) {
			// Each tile is a third of the screen wide with 5 px on each side, so about three show
			// at once.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LayoutParams.MATCH_PARENT);
			params.leftMargin = 5;
			params.rightMargin = 5;

			View view = getLayoutInflater().inflate(R.layout.my_store_child_item, null);

			TextView title = (TextView) view.findViewById(R.id.title);
			TextView price = (TextView) view.findViewById(R.id.price);
			SmartImageView icon = (SmartImageView) view.findViewById(R.id.icon);

			title.setText(maybeLikeList.get(i).getTitle());
			price.setText("￥ "+ maybeLikeList.get(i).getPrice());
			icon.setImageUrl(maybeLikeList.get(i).getImgURL(),R.drawable.p1,R.drawable.p1);

			// Marks only the tapped tile as selected and opens a new detail page for that product.
			// Tiles were added at their list index, so child index i matches maybeLikeList index
			// i.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View localView = mRadioGroup_content.getChildAt(i);
						if (localView != v) {
							localView.setSelected(false);
						} else {
							localView.setSelected(true);

							Intent intent = new Intent();
							intent.setClass(mContext, ShopDetailStoreActivity.class);
							intent.putExtra("id", maybeLikeList.get(i).getID());
							// Needed by the platform because the activity is started from mContext
							// through a listener rather than from a task stack the caller
							// controls.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
							
						}
					}
				}
			});

			mRadioGroup_content.addView(view, i ,params);
		}
	}

	/** 
	 * 选择的Column里面的Tab
	 */
	private void selectTab(int tab_postion) {
		// Scrolls so the chosen tab is centred: left 720, width 360 and screen 1080 give 720 + 180
		// - 540 = 360. Each pass of the first loop computes the same offset from tab_postion.
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int k = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			int i2 = l + k / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
		}
		//判断是否选中
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			View checkView = mRadioGroup_content.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}
	}

	private void initPopupWindow(int id) {

		// A new window is built on each call around the shared popup view, full screen in both
		// directions.
		mPopupWindow = new PopupWindow(mShopPopupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A non-null background together with outside-touchable lets touches outside the content
		// dismiss the popup.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);

		// With no specification chosen, the popup shows the product's base price and image.
		// Otherwise it shows the chosen entry's, and the adapter gets selectionPos so the
		// highlight survives reopening.
		if(selectionPos == -1){
			pop_price.setText("￥ "+myStoreBeans.getPrice());
			pop_icon.setImageUrl(myStoreBeans.getImgURL());
			gridAdapter = new DepthVideoTitleAdapter(mContext, shoplist,selectionPos);
			grid_size.setAdapter(gridAdapter);	

		}else{
			pop_price.setText("￥ "+shoplist.get(selectionPos).getPrice());
			pop_icon.setImageUrl(shoplist.get(selectionPos).getImgURL());
			gridAdapter = new DepthVideoTitleAdapter(mContext, shoplist,selectionPos);
			grid_size.setAdapter(gridAdapter);
		} 

	}

	private void startProgressDialog() {
		// Reuses an existing dialog, or creates one if none exists or it was released by
		// stopProgressDialog.
		if (progressDialog == null) {
			progressDialog = CommonProgressDialog.createDialog(this);
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Cleared so a second stop is harmless and the next start builds a fresh dialog.
			progressDialog = null;
		}
	}




	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.sliding_left_imageview:

			this.finish();
			break;
		case R.id.choose_goods://修改规格
			// initPopupWindow builds a new window on every tap, so the check reads that new
			// window's state.
			initPopupWindow(0);
			if(mPopupWindow.isShowing()){
				mPopupWindow.dismiss();
			}else{
				mPopupWindow.showAtLocation(choose_goods, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.layout_comment://去评论列表
			
			Intent intent = new Intent(getApplicationContext(),ShoppingCommentActivity.class);
			intent.putExtra("cargoid", cargoid);
			startActivity(intent);
			break;
		case R.id.shopping_cart://加入购物车
			 //先判断是否登录了，没登陆先登录
			if(selectionPos == -1){
				Toast.makeText(mContext, "请选择商品属性", Toast.LENGTH_SHORT).show();
				return;
			}else if(Constants.IS_LOGIN){
				addShoppingCartData(myStoreBeans.getID(), shoplist.get(selectionPos).getID(), shopping_num);

			}else{		
				Intent mintent = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(mintent);
			}
			break;
		case R.id.shopping_cart_list:
			 //先判断是否登录了，没登陆先登录
			if(Constants.IS_LOGIN){
				Intent imtent = new Intent(getApplicationContext(), ShoppingCartListActivity.class);
				startActivity(imtent);
			}else{		
				Intent intent2 = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(intent2);
			}
			break;
			
		case R.id.pop_top://PopupWindow所显示的PopupView
			if(mPopupWindow.isShowing()){
				mPopupWindow.dismiss();
			}
			break;
		case R.id.pop_exit://退出关闭PopupWindow
			if(mPopupWindow.isShowing()){
				mPopupWindow.dismiss();
			}
			break;
		case R.id.pop_reduce://减少减购物数量
			// The lower bound is checked by text, so the quantity never drops below 1; "3" becomes
			// "2".
			if(!pop_num.getText().toString().equals("1")){
				shopping_num = (Integer.valueOf(pop_num.getText().toString())-1)+"";
				pop_num.setText(shopping_num);		
			}else{
				Toast.makeText(mContext, "购买数量不能低于1件", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.pop_add://添加购物数量
			// The upper bound is also checked by text: "749" becomes "750", and later taps only
			// show the limit toast.
			if(!pop_num.getText().toString().equals("750")){//如果不为最大数量则可以加
				shopping_num = (Integer.valueOf(pop_num.getText().toString())+1)+"";
				pop_num.setText(shopping_num);		
			}else{
				Toast.makeText(mContext, "不能超过最大产品数量", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.buy_now:
			
			 //先判断是否登录了，没登陆先登录
			if(selectionPos == -1){
				Toast.makeText(mContext, "请选择商品属性", Toast.LENGTH_SHORT).show();
				return;
			}else if(Constants.IS_LOGIN){
				// 立即购买：先加入购物车，成功后到购物车结算（下单要用购物车记录和总价）
				buyNow = true;
				// buyNow is set before the request so that message 3 can open the cart list after
				// a successful add.
				addShoppingCartData(myStoreBeans.getID(), shoplist.get(selectionPos).getID(), shopping_num);
			}else{		
				Intent mintent = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(mintent);
			}
			break;
		case R.id.pop_shopping_cart://加入购物车
			 //先判断是否登录了，没登陆先登录
			if(selectionPos == -1){
				Toast.makeText(mContext, "请选择商品属性", Toast.LENGTH_SHORT).show();
				return;
			}else if(Constants.IS_LOGIN){
				addShoppingCartData(myStoreBeans.getID(), shoplist.get(selectionPos).getID(), shopping_num);
			}else{		
				Intent mintent = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(mintent);
			}
			break;
		}
	}

}
