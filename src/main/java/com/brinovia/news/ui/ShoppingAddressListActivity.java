/*
 * Shows the signed-in user's shopping addresses in a list and lets them pick a default address or
 * open one for editing. getAddressData and UpSelAddressData each run a request on a background
 * thread and post the outcome to mHandler as message 1, 2 or 3. mHandler fills the list, shows a
 * failure toast, or closes the screen once the default address has changed. The tx_edit toggle
 * switches what a tap does. Adding or editing happens in ShoppingAddAddressActivity under request
 * code 1000, and a matching result triggers a reload.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.ShoppingAddressAdapter;
import com.brinovia.news.domain.ShoppingAddressBean;
import com.brinovia.news.domain.ShoppingAddressInfo;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.CommonProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShoppingAddressListActivity extends Activity implements View.OnClickListener {
	private ImageView sliding_left_imageview;
	private CommonProgressDialog progressDialog = null;
	private ListView mList;
	/**
	 * Written by the loading thread before it sends message 1, and read by mHandler only when that
	 * message is handled.
	 */
	private ShoppingAddressInfo info;
	private ShoppingAddressAdapter madapter;
	/**
	 * Set only when message 1 arrives with a non-null info, so item taps index into the list most
	 * recently shown.
	 */
	private List<ShoppingAddressBean> shoppingAddressBeans;
	private TextView add_address, tx_edit;
	// true: tapping an item makes it the default address; false: tapping opens it for editing
	private boolean isEdit = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_address_list_activity);
		initView();
		getAddressData();

	}

	private void initView() {
		sliding_left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
		mList = (ListView) findViewById(R.id.mlist);
		add_address = (TextView) findViewById(R.id.add_address);
		tx_edit = (TextView) findViewById(R.id.tx_edit);
		sliding_left_imageview.setOnClickListener(this);
		add_address.setOnClickListener(this);
		tx_edit.setOnClickListener(this);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// In select mode a tap sends that item's ID to the server as the new default.
				// Otherwise the whole list and the tapped position go to the editor.
				if(isEdit){
					UpSelAddressData(shoppingAddressBeans.get(position).getID());
				}else{
					Intent intent = new Intent(getApplicationContext(),ShoppingAddAddressActivity.class);
					intent.putExtra("position", position);
					// The add button starts the same activity with none of these extras, so
					// position, list and type are what set an edit apart from an add.
					intent.putExtra("list",(Serializable)shoppingAddressBeans);
					intent.putExtra("type", "1");
					// Shares request code 1000 with the add button, so both paths end in the same
					// reload check in onActivityResult.
					startActivityForResult(intent, 1000);
				}
			}
		});

	}
	private void getAddressData(){
		startProgressDialog();
		// The network call runs off the main thread. The results reach the UI only through
		// mHandler, whose messages are handled on the thread that created it, the activity's main
		// thread.
		new Thread() {
			@Override
			public void run() {
				StringBuffer sb = null;
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("UserID", Constants.uid));
				sb = HttpUtil.getDataFromServer(
						"http://shop.example/Shop/MyUserAddress.aspx",
						nameValuePair);
				Logger.d("test", "url==http://shop.example/Shop/MyUserAddress.aspx"+ nameValuePair.toString());
				if (sb != null) {
					 // info is assigned before message 1 is sent, so the handler sees the parsed
					 // data.
					 info = ResolveJson.shoppingAddressListParse(sb.toString());
					Message msg = mHandler.obtainMessage(1);
					mHandler.sendMessage(msg);

				} else {
					Logger.d("aaa", "sb=null");
					// Message 2 carries its user-facing text in obj. The handler shows it as a
					// toast and hides the list.
					Message msg = mHandler.obtainMessage(
							2, "数据获取失败，请检查网络后重试");
					mHandler.sendMessage(msg);
				}

			}
		}.start();
	}
	private void UpSelAddressData(final String ID){
		startProgressDialog();
		new Thread() {
			@Override
			public void run() {
				StringBuffer sb = null;

				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("UserID", Constants.uid));
				nameValuePair.add(new BasicNameValuePair("ID", ID));

				sb = HttpUtil.getDataFromServer("http://shop.example/Shop/UpSelAddress.aspx",
						nameValuePair);
				Logger.d("test", "url==http://shop.example/Shop/UpSelAddress.aspx"+ nameValuePair.toString());
				if (sb != null) {
					// The parsed result is forwarded as message 3, where only the exact string
					// "true" counts as success.
					String result = ResolveJson.deleteShoppingCartResultParse(sb.toString());

					Message msg = mHandler.obtainMessage(3, result);
					mHandler.sendMessage(msg);

				} else {
					Logger.d("aaa", "sb=null");
					Message msg = mHandler.obtainMessage(
							2, "数据获取失败，请检查网络后重试");
					mHandler.sendMessage(msg);
				}

			}
		}.start();
	}
	private void startProgressDialog() {
		// The dialog is reused while it is showing. stopProgressDialog nulls it, so the next
		// request builds a new one.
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

	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {

			// Every message, whether success or failure, ends the pending request, so the dialog
			// is always dismissed first.
			stopProgressDialog();

				switch (msg.what) {
				case 1:
					// A null parse result leaves the current list and its visibility untouched.
					if(info != null){
						shoppingAddressBeans = info.getShoppingAddressBeans();
						madapter =new ShoppingAddressAdapter(getApplicationContext(), shoppingAddressBeans,isEdit);
						mList.setAdapter(madapter);
						mList.setVisibility(View.VISIBLE);
					}
					break;
				case 2:
					Toast.makeText(getApplicationContext(), String.valueOf(msg.obj),
							Toast.LENGTH_SHORT).show();
					mList.setVisibility(View.GONE);
					break;
					case 3:
						// String.valueOf turns a null obj into "null", so a missing result falls
						// through to the failure toast.
						if("true".equals(String.valueOf(msg.obj))){
							Constants.ADDRESS_CHANGE=true;
                            Intent intent = new Intent();
                            intent.putExtra("result","1");
                            // Result code 1001 with result "1" is the same pair this activity's
                            // own onActivityResult accepts from its child.
                            setResult(1001, intent);
							finish();
						}else{
							Toast.makeText(getApplicationContext(),"修改默认地址失败，请检查网络后重试" , Toast.LENGTH_SHORT).show();
						}
						break;
				}


		};
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sliding_left_imageview:
				finish();
				break;
			case R.id.add_address:
				Intent intent = new Intent(getApplicationContext(),ShoppingAddAddressActivity.class);
				startActivityForResult(intent, 1000);
				break;
			case R.id.tx_edit:
				if(isEdit){
					isEdit = false;
				}
				else{
					isEdit=true;
				}
				// Before the first successful load there is no adapter, so only the flag flips.
				// Case 1 later passes the current isEdit to the new adapter.
				if (madapter != null) {
					madapter.setEdit(isEdit);
					madapter.notifyDataSetChanged();
				}
				break;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case 1000:
				switch (resultCode){
					case 1001:
						String result_value = data.getStringExtra("result");
						// Reloads only on result code 1001 with "1". isEdit is reset to true so
						// the new adapter starts in select mode.
						if("1".equals(result_value)){
							isEdit = true;
							getAddressData();
						}
						break;
				}
				break;

		}
	}
}
