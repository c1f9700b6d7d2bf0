/*
 * Shows a street panorama at a cinema's coordinates, with its name and address on two lines
 * beneath. The Lat and Lng extras must be numeric strings, because onCreate parses them with
 * Double.parseDouble before setting the panorama.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.brinovia.news.R;
import com.brinovia.news.utils.Logger;

/**
 * 影院街景：显示影院所在位置的全景，下面是影院名和地址。
 * extras：Lat、Lng、address、name（都是 String）
 */
public class PanoramaActivity extends Activity {
	private static final String TAG = "PanoramaActivity";
	private PanoramaView mPanoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_panorama_main);
		String lat = getIntent().getStringExtra("Lat");
		String lng = getIntent().getStringExtra("Lng");
		Logger.d(TAG, "==" + lng + "," + lat);
		((TextView) findViewById(R.id.road)).setText(getIntent().getStringExtra("name") + "\n"
				+ getIntent().getStringExtra("address"));
		mPanoView = (PanoramaView) findViewById(R.id.panorama);
		// Longitude is passed before latitude here, the reverse of the order in which the extras
		// are read.
		mPanoView.setPanorama(Double.parseDouble(lng), Double.parseDouble(lat));
		((ImageView) findViewById(R.id.sliding_left_imageview)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
