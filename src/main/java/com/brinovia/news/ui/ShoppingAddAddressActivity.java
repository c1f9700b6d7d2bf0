/*
 * Form for adding a delivery address or, when the intent extra type is "1", for editing or
 * deleting the address at a given position in a serialized address list. On submit, the name,
 * region, address and phone must be non-empty, and then addAddressData posts all fields on a
 * background thread. Delete goes through a confirmation dialog to DeleteOrderData. Both background
 * threads report to mHandler, which dismisses the progress dialog. On success it sets
 * Constants.ADDRESS_CHANGE, returns result code 1001 with "result" set to "1" and finishes; on
 * failure it shows a toast.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.domain.ShoppingAddressBean;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.CommonProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 添加/编辑收货地址页面
 * 
 * 
 */
public class ShoppingAddAddressActivity extends Activity implements
		View.OnClickListener {

	private TextView txt_title;
	private EditText edit_name;
	private EditText edit_province;
	private EditText edit_city;
	private EditText edit_county;
	private EditText edit_address;
	private EditText edit_phone;
	private EditText edit_email;
	private Button bt_submit;
	private CommonProgressDialog progressDialog = null;
	/**
	 * "1" selects edit mode; any other value, including null, means a new address is being added.
	 */
	private String type;
	private ImageView sliding_left_imageview;
	private TextView address_delete;
	/**
	 * Filled only in edit mode and null otherwise, so looking up an ID or deleting depends on edit
	 * mode.
	 */
	private List<ShoppingAddressBean> shoppingAddressBeans;
	/**
	 * Index of the edited entry in shoppingAddressBeans; it defaults to 0 when the extra is
	 * missing.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_shipping_address_activity);
		type = getIntent().getStringExtra("type");

		initView();
		if ("1".equals(type)) {
			txt_title.setText("修改收货地址");
			position = getIntent().getIntExtra("position", 0);
			// At position 0 the delete link stays hidden; at position 2, for example, it is shown.
			if (position != 0) {
				address_delete.setVisibility(View.VISIBLE);
			}
			// The extra is cast without a check, so the caller must pass a serializable List of
			// ShoppingAddressBean.
			shoppingAddressBeans = (List<ShoppingAddressBean>) getIntent()
					.getSerializableExtra("list");
			setTextData();
		}

	}

	/**
	 * Copies name, region, street address, phone and email from the selected entry into the form.
	 */
	private void setTextData() {
		edit_name.setText(shoppingAddressBeans.get(position).getName());
		edit_province.setText(shoppingAddressBeans.get(position).getProvince());
		edit_address.setText(shoppingAddressBeans.get(position).getAddress());
		edit_phone.setText(shoppingAddressBeans.get(position).getPhone());
		edit_email.setText(shoppingAddressBeans.get(position).getEmail());
	}

	private void initView() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_province = (EditText) findViewById(R.id.edit_province);
		edit_address = (EditText) findViewById(R.id.edit_address);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_email = (EditText) findViewById(R.id.edit_email);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		sliding_left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
		address_delete = (TextView) findViewById(R.id.address_delete);
		bt_submit.setOnClickListener(this);
		sliding_left_imageview.setOnClickListener(this);
		address_delete.setOnClickListener(this);
	}

	/**
	 * Each argument becomes a form pair, together with the UserID taken from Constants.uid.
	 */
	private void addAddressData(final String Name, final String Province,
			final String City, final String County, final String Address,
			final String Phone, final String Email) {
		startProgressDialog();
		new Thread() {

			public void run() {

				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("Name", Name));
				nameValuePair.add(new BasicNameValuePair("UserID",
						Constants.uid));
				nameValuePair
						.add(new BasicNameValuePair("Province", Province));
				nameValuePair.add(new BasicNameValuePair("City", City));
				nameValuePair.add(new BasicNameValuePair("County", County));
				nameValuePair.add(new BasicNameValuePair("Address", Address));
				nameValuePair.add(new BasicNameValuePair("Phone", Phone));
				nameValuePair.add(new BasicNameValuePair("Email", Email));
				// Every request sends Edit and IsSel as the fixed value "0".
				nameValuePair.add(new BasicNameValuePair("Edit", "0"));
				// In edit mode the existing entry's ID is sent, while a new address sends "-1".
				if ("1".equals(type)) {
					nameValuePair.add(new BasicNameValuePair("ID",
							shoppingAddressBeans.get(position).getID()));
				} else {
					nameValuePair.add(new BasicNameValuePair("ID", "-1"));

				}
				nameValuePair.add(new BasicNameValuePair("IsSel", "0"));

				StringBuffer sb = HttpUtil.getDataFromServer(
						"http://www.shop.example/Shop/AddUserAddress.aspx",
						nameValuePair);
				Logger.d("test", "url=="
						+ "http://www.shop.example/Shop/AddUserAddress.aspx"
						+ nameValuePair.toString());
				if (sb != null) {

					String result = ResolveJson
							.addShopAddressResultParse(sb.toString());
					// Only the result "0" counts as saved; any other value, including null,
					// becomes a what 2 toast.
					if (result != null && "0".equals(result)) {
						Message msg = mHandler.obtainMessage(1, "添加成功");
						mHandler.sendMessage(msg);
					} else {
						Message msg = mHandler.obtainMessage(2, "添加失败，请稍候重试");
						mHandler.sendMessage(msg);
					}
				} else {
					Logger.d("aaa", "sb=null");
					Message msg = mHandler.obtainMessage(2, "数据获取失败，请检查网络后重试");
					mHandler.sendMessage(msg);
				}
			};
		}.start();
	}

	/**
	 * Message codes are 1 for saved, 2 for a toast whose text is in obj, and 3 for a delete result
	 * string in obj, where "0" means it succeeded.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			stopProgressDialog();
			switch (msg.what) {
			case 1:
				Constants.ADDRESS_CHANGE = true;
				Intent intent = new Intent();
				intent.putExtra("result", "1");
				// Result code 1001, along with the extra, tells the calling screen the address
				// list has changed.
				setResult(1001, intent);
				finish();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), String.valueOf(msg.obj),
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				if ("0".equals(String.valueOf(msg.obj))) {
					Constants.ADDRESS_CHANGE = true;
					Intent intent1 = new Intent();
					intent1.putExtra("result", "1");
					setResult(1001, intent1);
					finish();
				} else {

					Toast.makeText(getApplicationContext(), "删除失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}

		}
	};

	private void startProgressDialog() {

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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sliding_left_imageview:
			finish();
			break;
		case R.id.address_delete:

			showDeleteDialog(position);
			break;
		case R.id.bt_submit:
			// Fields are checked in order, and the first empty one shows a toast and returns;
			// email may be left empty.
			if ("".equals(edit_name.getText().toString())) {
				Toast.makeText(getApplicationContext(), "收货人不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}

			else if ("".equals(edit_province.getText().toString())) {
				Toast.makeText(getApplicationContext(), "地区不能为空",
						Toast.LENGTH_SHORT).show();
				return;

			}

			else if ("".equals(edit_address.getText().toString())) {
				Toast.makeText(getApplicationContext(), "地址不能为空",
						Toast.LENGTH_SHORT).show();
				return;

			}

			else if ("".equals(edit_phone.getText().toString())) {
				Toast.makeText(getApplicationContext(), "电话不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				// City and county are passed as fixed strings instead of being read from the form.
				addAddressData(edit_name.getText().toString(),
						edit_province.getText().toString(), "北京", "北京",
						edit_address.getText().toString(), edit_phone.getText()
								.toString(), edit_email.getText().toString());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The parameter shadows the position field; the confirm listener captures it to choose the
	 * entry to delete.
	 */
	private void showDeleteDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确认要删除该商品吗？");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deletion goes by the entry's server ID, not by its index.
				DeleteOrderData(shoppingAddressBeans.get(position).getID());

			}
		});

		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.show();
	}

	/**
	 * Sends only the address ID and reports through mHandler, using what 3 when the server replies
	 * and what 2 when there is no response.
	 */
	private void DeleteOrderData(final String ID) {
		startProgressDialog();
		new Thread() {

			public void run() {

				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("ID", ID));

				StringBuffer sb = HttpUtil.getDataFromServer(
						"http://www.shop.example/Shop/DelMyAddress.aspx",
						nameValuePair);
				Logger.d("test", "url=="
						+ "http://www.shop.example/Shop/DelMyAddress.aspx"
						+ nameValuePair.toString());
				if (sb != null) {
					Logger.d("test", "url==" + sb.toString());

					// The reply is parsed with the cart-add parser, and mHandler compares the
					// result with "0".
					String result = ResolveJson.addShoppingCartResultParse(sb
							.toString());
					Message msg = mHandler.obtainMessage(3, result);
					mHandler.sendMessage(msg);
				} else {
					Logger.d("aaa", "sb=null");
					// When there is no response, the failure goes through what 2 with its own
					// text, so the toast still says the delete failed.
					Message msg = mHandler.obtainMessage(2, "删除失败，请稍后重试");
					mHandler.sendMessage(msg);
				}
			};
		}.start();
	}

}
