/*
 * Shows one cinema on a map with its name and address below it, and hands navigation off to
 * whatever installed app handles geo URIs. onCreate stores the four string extras in fields
 * because the map centering and the navigation button's click listener both read them later. Lat
 * and Lng must be numeric strings, since they are parsed with Double.parseDouble before the map is
 * centered.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.MapView;
import com.brinovia.news.R;
import com.brinovia.news.utils.Logger;

/**
 * 影院地图：在地图上标出影院，下面是影院名和地址；"导航"交给手机上的地图应用。
 * extras：Lat、Lng、address、name（都是 String）
 */
public class MapActivity extends Activity {
	private static final String TAG = "MapActivity";
	private MapView mMapView;
	private String lat, lng, address, name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geocoder_activity);
		lat = getIntent().getStringExtra("Lat");
		lng = getIntent().getStringExtra("Lng");
		address = getIntent().getStringExtra("address");
		name = getIntent().getStringExtra("name");
		Logger.d(TAG, name + "==" + lat + "," + lng);
		((TextView) findViewById(R.id.txt_title)).setText(name);
		((TextView) findViewById(R.id.map_name)).setText(name);
		((TextView) findViewById(R.id.map_address)).setText(address);
		mMapView = (MapView) findViewById(R.id.bmapView);
		// The arguments go in the order latitude, longitude, then the cinema name.
		mMapView.setCenter(Double.parseDouble(lat), Double.parseDouble(lng), name);
		((ImageView) findViewById(R.id.sliding_left_imageview)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.map_geoButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The geo URI carries the raw coordinate strings and the address, which Uri.encode
				// percent-encodes so spaces or Chinese characters don't break the query; e.g. lat
				// "39.9", lng "116.4" and address "A B" give geo:39.9,116.4?q=A%20B.
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("geo:" + lat + "," + lng + "?q=" + Uri.encode(address)));
				// resolveActivity returns null when no installed app can handle the intent, so the
				// check replaces the ActivityNotFoundException that startActivity would throw with
				// a toast.
				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), "没有找到可以导航的地图应用", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
