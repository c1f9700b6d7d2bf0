/*
 * Gives a ViewPager pages built from a list of image URL strings, one SmartImageView per page.
 * Each page is added to the container in instantiateItem and removed in destroyItem, and its
 * height follows the screen width in Constants.SCREENWD. When ViewPager makes a page primary, that
 * page gets a click listener that opens NewsDetailsActivity with the path extra. It also gets a
 * touch listener that sets Constants.isContinue.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.brinovia.news.R;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.ui.NewsDetailsActivity;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.Logger;

import java.util.List;

public class ImageDetailsAdapter extends PagerAdapter {
	private Context context;
	List<String> ShufflingList;
	private View currentViewPage;

	public ImageDetailsAdapter(Context c, List<String> ShufflingList) {
		context = c;
		this.ShufflingList = ShufflingList;
	}

	@Override
	public int getCount() {
		return ShufflingList.size();
	}


	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		SmartImageView imageView = new SmartImageView(context);
		// A negative position is shifted up by the list size, and the modulo wraps larger ones;
		// with 4 URLs, -1 maps to 3 and 9 maps to 1.
		int i = position;
		if (position < 0)
			i = position + ShufflingList.size();
		imageView.setImageUrl(ShufflingList.get(i % ShufflingList.size())
				.toString(),R.drawable.bg_shuffling,R.drawable.bg_shuffling);
		// Width bands: 701–999 gives 300, over 1000 gives 450, under 450 gives 120, and 451–699
		// gives 220. Exactly 450, 700 or 1000 set no layout params.
		if (700 < Constants.SCREENWD && Constants.SCREENWD < 1000) {// 720像素
			imageView.setLayoutParams(new Gallery.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT, 300));
		} else if (1000 < Constants.SCREENWD) {// 1920像素
			imageView.setLayoutParams(new Gallery.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT, 450));
		} else if (Constants.SCREENWD < 450) {
			imageView.setLayoutParams(new Gallery.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT, 120));
		} else if (450 < Constants.SCREENWD && Constants.SCREENWD < 700) {
			imageView
					.setLayoutParams(new Gallery.LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							220));
		}
		imageView.setPadding(0, 0, 0, 0);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Color.alpha(1) extracts the top byte of 1, which is 0, giving a transparent background.
		imageView.setBackgroundColor(Color.alpha(1));

		container.addView(imageView);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		return imageView;

	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// ViewPager calls this for the current page, possibly many times, and each call installs
		// fresh listeners on that page.
		currentViewPage = (View) object;
		currentViewPage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The guard keeps an empty list from starting the detail screen.
				if (ShufflingList.size() != 0) {
					Intent intent = new Intent();
					intent.putExtra("path", "轮播图");
					intent.setClass(context, NewsDetailsActivity.class);
					context.startActivity(intent);

				}

			}

		});
		currentViewPage.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Logger.d("onTouch", "MotionEvent.ACTION_DOWN");
					Constants.isContinue = true;
					break;
				case MotionEvent.ACTION_UP:
					Logger.d("onTouch", "MotionEvent.ACTION_UP");
					Constants.isContinue = true;
					break;

				}
				// Not consuming the touch lets the click listener above still run.
				return false;
			}
		});
	}

}
