/*
 * Shows the items selected in the shopping cart, taken from the static list
 * ShoppingCartListActivity.selectShoppingCartBeans, with a header giving their total quantity.
 * Each item's count string is parsed as an integer and summed, so a non-numeric count throws
 * NumberFormatException. The back image closes the screen.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.adapter.ShoppingGoodsListAdapter;

/**
 * 商品列表
 */
public class ShoppingGoodsListActivity extends Activity{
	
	
	private ImageView sliding_left_imageview;
	private ListView mList;
	private ShoppingGoodsListAdapter madapter;
	/**
	 * Running total of quantities; starts at 0 and is summed once in initView.
	 */
	private int count = 0;
	private TextView txt_total_count;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_goods_list_lctivity);
		initView();
	}
	
	private void initView(){
		sliding_left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
		mList = (ListView) findViewById(R.id.mlist);
		txt_total_count = (TextView) findViewById(R.id.txt_total_count);
		
		// Sums every selected item's count; an empty selection shows a total of 0.
		for (int i = 0; i < ShoppingCartListActivity.selectShoppingCartBeans.size(); i++) {
			count += Integer.valueOf(ShoppingCartListActivity.selectShoppingCartBeans.get(i).getCount());
		}
		
		txt_total_count.setText("共"+count+"件");
		
		madapter = new ShoppingGoodsListAdapter(getApplicationContext(), ShoppingCartListActivity.selectShoppingCartBeans);
		mList.setAdapter(madapter);
		
		
		
		sliding_left_imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

}
