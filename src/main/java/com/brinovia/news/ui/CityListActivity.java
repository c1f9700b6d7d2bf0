/*
 * Builds a city picker from two parallel lists: rows holds the text the ArrayAdapter shows, and
 * rowCities holds the selectable city name, or null for a header row. showCities rebuilds both
 * lists and the letters index on every filter change, then rebuilds the side bar from letters, so
 * bar letters and row positions always come from the same pass. A click on a non-header row
 * returns the city with result code 1001. A touch on the side bar maps the finger's height to a
 * letter and scrolls to that letter's header row.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinovia.news.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：热门城市在前，其余按拼音首字母分组；右侧字母条跳到该字母，
 * 输入框按城市名或拼音筛选。选中后以 1001 返回 result（城市名）
 */
public class CityListActivity extends Activity {
	private ImageView sliding_left_imageview;
	private EditText filter_edit;
	private ListView country_lvcountry;
	private TextView dialog;
	private LinearLayout sidrbar;
	/** 所有城市，"城市名|拼音"，按拼音排好 */
	private String[] allCities;
	/** 列表上显示的行，和 rowCities 一一对应；rowCities 为 null 的行是分组标题 */
	private List<String> rows = new ArrayList<String>();
	private List<String> rowCities = new ArrayList<String>();
	private List<String> letters = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list_activity);
		// Each entry must contain a "|" followed by a non-empty pinyin, since showCities splits on
		// it and takes the first pinyin character.
		allCities = getResources().getStringArray(R.array.province);
		initView();
		// An empty filter gives the full grouped list on first display.
		showCities("");
	}

	private void initView() {
		sliding_left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
		filter_edit = (EditText) findViewById(R.id.filter_edit);
		country_lvcountry = (ListView) findViewById(R.id.country_lvcountry);
		dialog = (TextView) findViewById(R.id.dialog);
		sidrbar = (LinearLayout) findViewById(R.id.sidrbar);
		sliding_left_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		country_lvcountry.setAdapter(adapter);
		country_lvcountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The hot-city header and the letter headers map to null, so clicking them does
				// nothing.
				String city = rowCities.get(position);
				if (city != null) {
					Intent intent = new Intent();
					intent.putExtra("result", city);
					setResult(1001, intent);
					finish();
				}
			}
		});
		filter_edit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// The filter is trimmed and lowercased; the pinyin test is a case-sensitive
				// startsWith against that lowercased text.
				showCities(s.toString().trim().toLowerCase());
			}
		});
		// 字母条：手指所在的字母就是要跳到的分组，字母同时在屏幕中间放大显示
		sidrbar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The finger's height as a fraction of the bar picks an equal slice per letter,
				// e.g. y=150 on a 600 px bar with 20 letters gives index 5. Moving outside the bar
				// gives an index out of range, which hides the dialog.
				int index = (int) (event.getY() / v.getHeight() * letters.size());
				// While a filter is active, letters is empty, so any touch only hides the dialog.
				if (event.getAction() == MotionEvent.ACTION_UP || index < 0 || index >= letters.size()) {
					dialog.setVisibility(View.GONE);
					return true;
				}
				dialog.setText(letters.get(index));
				dialog.setVisibility(View.VISIBLE);
				// Letter headers are found by their row text; indexOf returns the first row with
				// that text.
				int position = rows.indexOf(letters.get(index));
				if (position != -1) {
					country_lvcountry.setSelection(position);
				}
				return true;
			}
		});
	}

	/**
	 * 重建列表。filter 为空时显示热门城市和全部分组，否则只显示名字含 filter 或拼音以 filter 开头的城市
	 */
	private void showCities(String filter) {
		rows.clear();
		rowCities.clear();
		// Hot cities appear only when unfiltered; with a filter, a city matches only if it is also
		// in allCities.
		if ("".equals(filter)) {
			addRow("热门城市", null);
			for (String hot : getResources().getStringArray(R.array.hot)) {
				addRow(hot, hot);
			}
		}
		// Cleared on every call but refilled only in the unfiltered branch, so a filtered list has
		// an empty side bar.
		letters.clear();
		for (String item : allCities) {
			String name = item.split("\\|")[0];
			String pinyin = item.split("\\|")[1];
			if ("".equals(filter)) {
				// Because allCities is sorted by pinyin, each first letter forms one run. Its
				// header is therefore added once, right before the first city of that run; e.g.
				// pinyin "beijing" gives header "B".
				String letter = pinyin.substring(0, 1).toUpperCase();
				if (!letters.contains(letter)) {
					letters.add(letter);
					addRow(letter, null);
				}
				addRow(name, name);
			} else if (name.contains(filter) || pinyin.startsWith(filter)) {
				addRow(name, name);
			}
		}
		adapter.notifyDataSetChanged();
		buildSideBar();
	}

	private void addRow(String text, String city) {
		rows.add(text);
		rowCities.add(city);
	}

	private void buildSideBar() {
		sidrbar.removeAllViews();
		for (String letter : letters) {
			TextView textView = new TextView(this);
			textView.setText(letter);
			textView.setGravity(Gravity.CENTER);
			// Zero height with weight 1 splits the bar height equally among the letters, matching
			// the slice arithmetic in the touch listener.
			sidrbar.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		}
	}
}
