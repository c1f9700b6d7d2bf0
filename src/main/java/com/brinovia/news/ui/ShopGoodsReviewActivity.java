/*
 * Lets a user rate one purchased item from an order, write a review, attach photos from the camera
 * or gallery, and post it, optionally anonymously. The item arrives as a serialized
 * ShoppingCartBean, together with OrderID and its index in
 * ShoppingOrderDetailActivity.shoppingCartBeans. Picked photos build up in photos, which
 * PhotoAdapter shows in the grid followed by an add cell that opens photoPopup. submit encodes the
 * rating, text, anonymity flag and photos on the main thread, then posts them from a worker thread
 * whose result comes back through mHandler. On success mHandler writes the star into the shared
 * list at position and flags the order data as changed before closing.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.domain.ShoppingCartBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.CommonProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 评价一件商品：打分、写评价（最多 200 字）、最多 3 张照片（拍照或相册）、可匿名。
 * extras：bean（ShoppingCartBean），OrderID，position（在 ShoppingOrderDetailActivity.shoppingCartBeans 中的位置）
 */
public class ShopGoodsReviewActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "ShopGoodsReviewActivity";
	private static final String REVIEW_URL = "http://www.shop.example/Shop/AddShopComment.aspx";
	/**
	 * MAX_WORDS only feeds the counter label; nothing in this class cuts or rejects longer text.
	 */
	private static final int MAX_WORDS = 200;
	/**
	 * MAX_PHOTOS caps the grid size in PhotoAdapter.getCount, which is how the add cell
	 * disappears.
	 */
	private static final int MAX_PHOTOS = 3;
	/**
	 * These request codes let onActivityResult tell camera results from gallery picks.
	 */
	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;
	private ShoppingCartBean bean;
	private String OrderID;
	private int position;
	private RatingBar rating_lev;
	private EditText edit_content;
	private TextView text_words_limit;
	private GridView noScrollgridview;
	private CheckBox hide_name;
	private PopupWindow photoPopup;
	private List<Bitmap> photos = new ArrayList<Bitmap>();
	private PhotoAdapter photoAdapter;
	private CommonProgressDialog progressDialog = null;
	/**
	 * star is set in submit and read again in mHandler, so the value written into the shared list
	 * is the one that was posted.
	 */
	private String star;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_goods_review_activity);
		bean = (ShoppingCartBean) getIntent().getSerializableExtra("bean");
		OrderID = getIntent().getStringExtra("OrderID");
		// position defaults to 0 when the extra is missing, so mHandler would then update the
		// first item of the shared list.
		position = getIntent().getIntExtra("position", 0);
		initView();
	}

	private void initView() {
		findViewById(R.id.left_view).setOnClickListener(this);
		((TextView) findViewById(R.id.title_view)).setText(R.string.shop_goods_review);
		((SmartImageView) findViewById(R.id.bt_icon)).setImageUrl(bean.getShop_ImgURL());
		((TextView) findViewById(R.id.bt_name)).setText(bean.getShop_Name());
		rating_lev = (RatingBar) findViewById(R.id.rating_lev);
		// A step of 1 keeps ratings whole, so the int cast in submit loses nothing: 3.0 stars is
		// posted as "3".
		rating_lev.setStepSize(1.0f);
		edit_content = (EditText) findViewById(R.id.edit_content);
		text_words_limit = (TextView) findViewById(R.id.text_words_limit);
		text_words_limit.setText("0/" + MAX_WORDS);
		edit_content.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// The counter counts characters, not words: typing "好评" shows "2/200".
				text_words_limit.setText(s.length() + "/" + MAX_WORDS);
			}
		});
		hide_name = (CheckBox) findViewById(R.id.hide_name);
		findViewById(R.id.submit_evaluation).setOnClickListener(this);
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		photoAdapter = new PhotoAdapter();
		noScrollgridview.setAdapter(photoAdapter);
		// 最后一格是"添加照片"
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the trailing add cell opens the popup; tapping a photo does nothing. With 2
				// photos, positions 0 and 1 are photos and position 2 opens the popup.
				if (position == photos.size()) {
					photoPopup.showAtLocation(noScrollgridview, Gravity.BOTTOM, 0, 0);
				}
			}
		});
		View popupView = LayoutInflater.from(this).inflate(R.layout.item_popupwindows, null);
		photoPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		photoPopup.setFocusable(true);
		photoPopup.setBackgroundDrawable(new BitmapDrawable());
		// The full-screen root also dismisses the popup, so tapping around the menu acts like
		// cancel.
		popupView.findViewById(R.id.parent).setOnClickListener(this);
		popupView.findViewById(R.id.item_popupwindows_camera).setOnClickListener(this);
		popupView.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(this);
		popupView.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_view:
			finish();
			break;
		case R.id.item_popupwindows_camera:
			photoPopup.dismiss();
			// No output location is given, so the result comes back inside the returned intent and
			// is read under TAKE_PHOTO.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
			break;
		case R.id.item_popupwindows_Photo:
			photoPopup.dismiss();
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_PHOTO);
			break;
		case R.id.parent:
		case R.id.item_popupwindows_cancel:
			photoPopup.dismiss();
			break;
		case R.id.submit_evaluation:
			// Checks run in order: rating first, then text that is not blank after trimming. Text
			// made only of spaces counts as empty, but submit posts the untrimmed text.
			if (rating_lev.getRating() == 0) {
				Toast.makeText(getApplicationContext(), "请给商品评分", Toast.LENGTH_SHORT).show();
			} else if ("".equals(edit_content.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), "请填写评价内容", Toast.LENGTH_SHORT).show();
			} else {
				submit();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results without an intent are ignored, and photos stays unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == TAKE_PHOTO) {
			// 没有指定保存位置时，相机把缩略图放在 "data" 里
			bitmap = (Bitmap) data.getExtras().get("data");
		} else if (requestCode == PICK_PHOTO) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize 4 decodes at a quarter of the width and height: a 4000x3000 image
				// becomes 1000x750, one sixteenth of the pixels.
				options.inSampleSize = 4;
				bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()), null,
						options);
			} catch (FileNotFoundException e) {
				// If the stream can't be opened, bitmap stays null and no photo is added.
				e.printStackTrace();
			}
		}
		if (bitmap != null) {
			photos.add(bitmap);
			photoAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 提交评价。照片压成 JPEG 后 Base64，多张用逗号隔开
	 */
	private void submit() {
		star = String.valueOf((int) rating_lev.getRating());
		final String content = edit_content.getText().toString();
		// "1" marks the review as anonymous and "0" as named, taken from the checkbox at submit
		// time.
		final String hide = hide_name.isChecked() ? "1" : "0";
		StringBuilder images = new StringBuilder();
		for (Bitmap photo : photos) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Each photo is re-encoded as JPEG at quality 70 in memory before Base64, whatever its
			// source.
			photo.compress(Bitmap.CompressFormat.JPEG, 70, out);
			// A comma goes before every image except the first: two photos give "A,B" and none
			// give an empty Img. NO_WRAP keeps line breaks out of each part, and standard Base64
			// never contains a comma.
			images.append(images.length() == 0 ? "" : ",").append(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
		}
		final String img = images.toString();
		// The dialog is shown before the thread starts, and mHandler dismisses it on every
		// message.
		startProgressDialog();
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("UserID", Constants.uid));
				nameValuePair.add(new BasicNameValuePair("OrderID", OrderID));
				nameValuePair.add(new BasicNameValuePair("ID", bean.getID()));
				nameValuePair.add(new BasicNameValuePair("ShopID", bean.getShopID()));
				nameValuePair.add(new BasicNameValuePair("ShopInfoID", bean.getShopInforID()));
				nameValuePair.add(new BasicNameValuePair("Star", star));
				nameValuePair.add(new BasicNameValuePair("Content", content));
				nameValuePair.add(new BasicNameValuePair("Hide", hide));
				nameValuePair.add(new BasicNameValuePair("Img", img));
				StringBuffer sb = HttpUtil.getDataFromServer(REVIEW_URL, nameValuePair);
				Logger.d(TAG, "url==" + REVIEW_URL + " ID=" + bean.getID() + " Star=" + star);
				// A null response goes to what 2. Otherwise the parsed result becomes msg.obj for
				// what 1, where only the string "true" counts as success.
				if (sb != null) {
					Logger.d(TAG, sb.toString());
					mHandler.sendMessage(mHandler.obtainMessage(1,
							ResolveJson.deleteShoppingCartResultParse(sb.toString())));
				} else {
					mHandler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog is dismissed before the switch, so it closes for every outcome, including
			// unknown message codes.
			stopProgressDialog();
			switch (msg.what) {
			case 1:
				if ("true".equals(String.valueOf(msg.obj))) {
					Toast.makeText(getApplicationContext(), "评价成功", Toast.LENGTH_SHORT).show();
					// 评价页（ShopServiceReviewActivity）回到前台时这一行显示"已评价"
					ShoppingOrderDetailActivity.shoppingCartBeans.get(position).setStar(star);
					// Raises the shared change flag before finishing, along with the star written
					// into the shared list.
					Constants.SHOP_CART_CHANGE = true;
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "评价失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "数据获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 已选的照片，加上最后一格"添加照片"（满 3 张后不再显示）
	 */
	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Up to 2 photos, the count is size plus one, leaving room for the add cell: 1 photo
			// gives 2 cells. With 3 photos the count is 3 and the add cell is gone.
			return photos.size() < MAX_PHOTOS ? photos.size() + 1 : MAX_PHOTOS;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ShopGoodsReviewActivity.this).inflate(
						R.layout.item_published_grida, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			// Because getCount never exceeds photos.size() + 1, this position is the add cell and
			// every smaller one indexes a real photo.
			if (position == photos.size()) {
				image.setImageResource(R.drawable.icon_addpic_unfocused);
			} else {
				image.setImageBitmap(photos.get(position));
			}
			return convertView;
		}
	}

	private void startProgressDialog() {
		// The dialog is created lazily because stopProgressDialog nulls the field, so each submit
		// builds a fresh one.
		if (progressDialog == null) {
			progressDialog = CommonProgressDialog.createDialog(this);
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
