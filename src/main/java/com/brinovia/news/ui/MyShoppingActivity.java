/*
 * Changes only the layout, the title and typeid "3", which MyExhibitionActivity reads through
 * these overrides; all loading and click handling is inherited.
 */
package com.brinovia.news.ui;

import com.brinovia.news.R;

/**
 * 购物：和展览（MyExhibitionActivity）一样列出栏目，点一个进 AttentionColumnListActivity（typeid "3"）
 */
public class MyShoppingActivity extends MyExhibitionActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.my_shopping_activity;
	}

	@Override
	protected String getTitleText() {
		return "购物";
	}

	@Override
	protected String getTypeid() {
		return "3";
	}
}
