/*
 * Renders one magazine page as a fragment: a background image plus an optional nested pager of
 * child images. newInstance stores the page index in the arguments, onCreate reads it back, and
 * onCreateView uses it to look up the page in the static list held by MagazineActivity. That list
 * must already be filled before the view is created.
 */
package com.brinovia.news.magazine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinovia.news.R;
import com.brinovia.news.adapter.MagazineImageAdapter;
import com.brinovia.news.ui.MainActivity;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.views.MagazineChildViewPager;

public class MagazineFragment extends Fragment {
	private static final String IMAGE_DATA_EXTRA = "resId";
	private int mImageNum;
	private MagazineChildViewPager mPager;
	private MagazineImageAdapter imageAdapter;
	RelativeLayout relativeLayout;
	ImageView view_bg;
	String TAG = "MagazineFragment";

	public static MagazineFragment newInstance(int imageNum) {
		final MagazineFragment f = new MagazineFragment();
		final Bundle args = new Bundle();
		args.putInt(IMAGE_DATA_EXTRA, imageNum);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fragments built through newInstance always carry the index. Without arguments it falls
		// back to -1.
		mImageNum = getArguments() != null ? getArguments().getInt(
				IMAGE_DATA_EXTRA) : -1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.magazine_fragment, container,
				false);
		relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
		mPager = ((MagazineChildViewPager) v.findViewById(R.id.viewpager));
		view_bg = (ImageView) v.findViewById(R.id.view_bg);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 decodes at half width and half height, so a 2000x1500 image loads as
		// 1000x750, a quarter of the pixels.
		options.inSampleSize = 2;
		Bitmap bm = BitmapFactory.decodeFile(MagazineActivity.list.get(
				mImageNum).getImage(), options);
		Logger.d(TAG, "==========" + MagazineActivity.list.get(mImageNum).getImage());
		view_bg.setImageBitmap(bm);
		// The nested pager gets an adapter only when the page has at least one child image,
		// otherwise it stays empty.
		if (MagazineActivity.list.get(mImageNum).getChildImg() != null && MagazineActivity.list.get(mImageNum).getChildImg().size() > 0) {
			imageAdapter = new MagazineImageAdapter(getActivity(),
					MagazineActivity.list.get(mImageNum).getChildImg());
			mPager.setAdapter(imageAdapter);
		}
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (MainActivity.class.isInstance(getActivity())) {
		}
	}
}
