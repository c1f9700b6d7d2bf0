/*
 * Shows three text blocks (accommodation, dining and description) copied straight from the intent
 * extras of the same names, with no loading step. The back image closes the page.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovia.news.R;

public class MyTravelDetailActivity extends Activity {
	TextView detail_accommodation, detail_dinning, detail_description;
	ImageView sliding_left_imageview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_travel_detail_activity);
		initView();
	}

	private void initView() {
		detail_accommodation = (TextView) findViewById(R.id.detail_accommodation);
		detail_dinning = (TextView) findViewById(R.id.detail_dinning);
		detail_description = (TextView) findViewById(R.id.detail_description);
		// The extra keys here, including the spelling "dinning", must match the keys the starting
		// activity puts in the intent.
		detail_accommodation.setText(getIntent()
				.getStringExtra("accommodation"));
		detail_dinning.setText(getIntent().getStringExtra("dinning"));
		detail_description.setText(getIntent().getStringExtra("description"));
		sliding_left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
		sliding_left_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
