package com.brinovia.news.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.smartimage.SmartImageView;

import java.util.ArrayList;

/**
 * 全屏看图：左右滑动翻看一组图片，上面显示"第几张/共几张"，点图片关闭。
 * extras：extra_str（图片地址 ArrayList<String>），extra_image（先显示第几张）
 */
public class ViewImageActivity extends Activity {
	private ViewPager mViewPager;
	private TextView indicator;
	private ArrayList<String> urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_image);
		urls = getIntent().getStringArrayListExtra("extra_str");
		int position = getIntent().getIntExtra("extra_image", 0);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		indicator = (TextView) findViewById(R.id.text);
		mViewPager.setAdapter(new ImagePagerAdapter());
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indicator.setText((position + 1) + "/" + urls.size());
			}
		});
		mViewPager.setCurrentItem(position);
		indicator.setText((position + 1) + "/" + urls.size());
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = LayoutInflater.from(ViewImageActivity.this).inflate(R.layout.image_detail_fragment,
					container, false);
			SmartImageView imageView = (SmartImageView) page.findViewById(R.id.imageView);
			imageView.setImageUrl(urls.get(position));
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
