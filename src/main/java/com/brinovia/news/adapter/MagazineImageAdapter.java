/*
 * Pages through a list of image file paths, inflating one magazine_image page for each position
 * and decoding its file at reduced size. Each decoded bitmap is added to the static list bList
 * when its page is created and taken out again when the page is destroyed, so bList tracks the
 * bitmaps of pages currently alive. Tapping an image toggles a popup that is built from
 * magazine_pop on the first tap and reused after that.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.brinovia.news.R;
import com.brinovia.news.ui.RecordListActivity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MagazineImageAdapter extends PagerAdapter{
	private Context context;
	private LayoutInflater mlayoutInflater;
	private List<String> game_pic;
	private HashMap<String, SoftReference<Bitmap>> imageCache;
	public static List<Bitmap> bList;
	private View view;
	private View currentViewPage;
	/**
	 * Overwritten by every instantiateItem call, so it refers to the image of the page created
	 * most recently.
	 */
	ImageView imageView;
	private PopupWindow popupWindow;
	public MagazineImageAdapter(Context c, List<String> game_pic2) {
		this.context = c;
		this.game_pic = game_pic2;
		mlayoutInflater = LayoutInflater.from(context);
		// bList is static, so each new adapter replaces the list every other class sees. Each
		// bitmap decoded by instantiateItem is added, and destroyItem removes it again.
		bList = new ArrayList<Bitmap>();
		imageCache = new HashMap<String, SoftReference<Bitmap>>();
	}

	@Override
	public int getCount() {
		return game_pic.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are keyed by the view itself, because instantiateItem returns the inflated page
		// view as its key.
		return arg0 == arg1;
	}
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ImageView pageImage = (ImageView) ((View) object).findViewById(R.id.magazine_imageview);
		// Takes the page's bitmap back out of bList; the instanceof check skips pages whose image
		// holds no bitmap drawable, such as a page whose file failed to decode.
		if (pageImage != null && pageImage.getDrawable() instanceof BitmapDrawable) {
			bList.remove(((BitmapDrawable) pageImage.getDrawable()).getBitmap());
		}
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mlayoutInflater.inflate(R.layout.magazine_image, null);
		ScrollView sview = (ScrollView) view.findViewById(R.id.scrollView);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) sview.getLayoutParams();
		// Sets the scroll view's height to the static screen height kept by RecordListActivity, so
		// a tall image scrolls inside a full-screen page; the cast needs the scroll view's parent
		// to be a LinearLayout.
		lp.height=RecordListActivity.screenHight;
		sview.setLayoutParams(lp);
		imageView = (ImageView) view.findViewById(R.id.magazine_imageview);
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inSampleSize 2 decodes at half the width and half the height, a quarter of the pixels,
		// so a 2000x3000 file becomes a 1000x1500 bitmap. decodeFile returns null when the path
		// can't be decoded, which leaves the page blank.
		options.inSampleSize = 2;
		Bitmap bm = BitmapFactory.decodeFile(game_pic.get(position),options);
		imageView.setImageBitmap(bm );
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0){
				// The popup is created on the first tap and reused afterwards, and a tap while it
				// is showing dismisses it. showAtLocation uses the imageView field only to reach
				// its window, and places the popup at the bottom centre.
				initPopupWindow();   
                if (popupWindow.isShowing()) {   
                    popupWindow.dismiss();   
                } else {   
                    popupWindow.showAtLocation(imageView,   
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);   
                }  
				
			}
		});
		bList.add(bm);
		container.addView(view);
		return view;
	}

	
	public void initPopupWindow(){   
        // The null check builds the popup only once, so later taps reuse it instead of replacing
        // one that may be showing. It spans the full width and is 400 pixels high.
        if (popupWindow == null) { 
            view = mlayoutInflater.inflate(R.layout.magazine_pop, null);  
            popupWindow = new PopupWindow(view,   
                    ViewGroup.LayoutParams.MATCH_PARENT, 400);   
            popupWindow.setFocusable(true);   
            popupWindow.setOutsideTouchable(true);   
            // A background is set so that, with outside touch enabled, a touch outside the popup
            // dismisses it; on older platform versions PopupWindow does not react to outside
            // touches without one.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());   
        }   
    }   
}
