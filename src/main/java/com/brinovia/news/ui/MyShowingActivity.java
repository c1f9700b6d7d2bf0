/*
 * Shows eight fixed category buttons and makes no server call. The button labels, read from the
 * layout in onCreate, become both the filter list and the selected type sent to the shared list
 * screen with typeid "1".
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinovia.news.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 演出：八个分类（音乐、歌剧、儿童、相声、话剧、京剧、演唱会、杂技），点一个进
 * AttentionColumnListActivity（typeid "1"），八个分类同时作为列表页的分类筛选
 */
public class MyShowingActivity extends Activity implements View.OnClickListener {
	/**
	 * Package-private so that MyExhibitionActivity can send the same list URL.
	 */
	static final String LIST_URL = "http://www.citynews.example/InsertToSql202/LifeInfoaspx.aspx";
	private static final int[] IDS = { R.id.bt_music, R.id.bt_opera, R.id.bt_children, R.id.bt_crosstalk,
			R.id.bt_drama, R.id.bt_beijing_opera, R.id.bt_concert, R.id.bt_acrobatics };
	private List<String> columns = new ArrayList<String>();
	private String[] location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_show_activity);
		location = MyLifeStyleActivity.getLocation(this);
		((TextView) findViewById(R.id.txt_title)).setText("演出");
		findViewById(R.id.sliding_left_imageview).setOnClickListener(this);
		for (int id : IDS) {
			TextView button = (TextView) findViewById(id);
			// Column names come from the button text, so the filter list matches what the user
			// sees, in IDS order.
			columns.add(button.getText().toString());
			button.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sliding_left_imageview) {
			finish();
			return;
		}
		Intent intent = new Intent(getApplicationContext(), AttentionColumnListActivity.class);
		intent.putExtra("listobj", (Serializable) columns);
		// v is one of the IDS buttons here, and its label becomes the selected type.
		intent.putExtra("type", ((TextView) v).getText().toString());
		intent.putExtra("la", location[0]);
		intent.putExtra("lo", location[1]);
		intent.putExtra("typeid", "1");
		intent.putExtra("url", LIST_URL);
		startActivity(intent);
	}
}
