/*
 * Shows the signed-in user's nickname, bio and avatar from the "news_preferences" store and sends
 * edits to the server on worker threads. Save posts the text fields together with whatever
 * Constants.icon holds at that moment, then reports through handler with what 1 (success, close
 * screen) or 2 (failure toast), so UI work stays on the main thread. An avatar pick flows through
 * onActivityResult: a picked image is sent to cropping, and the cropped file is previewed and then
 * uploaded as multipart. The path the upload returns is written to both the "icon" preference and
 * Constants.icon. Logging out clears the login state and requests a fresh uid.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.smartimage.CornerSmartImageView;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.PictureActivityUtil;
import com.brinovia.news.utils.ResolveJson;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Description 用户资料设置界面
 */

public class UserManagementActivity extends Activity implements View.OnClickListener {
	private ImageButton returnBtn;
	private Button exitBtn;
	private CornerSmartImageView icon;// 图像
	private EditText nameEditText;// 用户呢称
	private EditText descEditText;// 个人简介
	private TextView userSave;
	/**
	 * Assigned in onCreate after initView and read by setData, save, the logout branch and
	 * uploadFile.
	 */
	private SharedPreferences sharedPreferences;
	private String userid;// 用户id
	private String url;// 头像url
	private String name;// 用户名称
	private String desc;// 用户介绍
	/**
	 * Set from the crop result on the main thread and read by the upload thread started right
	 * after.
	 */
	private String path;// 图片路径
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_management_layout);
		initView();
		// Must be assigned before setData, which reads every initial value from it.
		sharedPreferences = getSharedPreferences("news_preferences",
				Context.MODE_PRIVATE);
		setData();
	}

	private void setData() {
		// Falls back to an empty string when no uid is stored; this value is later sent as UserID
		// on save.
		userid = sharedPreferences.getString("uid", "");
		url = sharedPreferences.getString("icon", "");
		name = sharedPreferences.getString("nickName", "");
		desc = sharedPreferences.getString(
				"u_content", "这个人很懒什么都没留下");
		// The picture comes from Constants.icon, not from the stored "icon" value, and both
		// resource arguments are the same placeholder drawable.
		icon.setImageUrl(Constants.icon, R.drawable.before_login_icon,
				R.drawable.before_login_icon);
		nameEditText.setText(name);
		descEditText.setText(desc);

	}

	private void initView() {
		returnBtn = (ImageButton) findViewById(R.id.return_btn);
		exitBtn = (Button) findViewById(R.id.exit_btn);
		icon = (CornerSmartImageView) findViewById(R.id.user_icon);
		nameEditText = (EditText) findViewById(R.id.user_name);
		descEditText = (EditText) findViewById(R.id.user_desc);
		userSave = (TextView) findViewById(R.id.user_save);
		// All four views share this activity as listener, and onClick dispatches on the view id.
		userSave.setOnClickListener(this);
		exitBtn.setOnClickListener(this);
		returnBtn.setOnClickListener(this);
		icon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.user_save://完成保存用户信息
			save();
			break;
		case R.id.exit_btn:// 点击退出按钮
			// Also finishes the UserCenterActivity held in its static instance field, not just
			// this screen.
			UserCenterActivity.instance.finish();
			// Two separate edits, each committed synchronously, reset the login flag and set uid
			// to the same "-1" placed in Constants.uid.
			sharedPreferences.edit().putBoolean("is_login", false).commit();
			sharedPreferences.edit().putString("uid", "-1").commit();
			Constants.uid="-1";
			finish();
			Constants.IS_LOGIN = false;
			// Runs after finish(); its thread uses only the application context, so it still
			// completes once this activity is gone.
			getUid();
			break;
		case R.id.user_icon://点击图像
			// The chosen image comes back later through onActivityResult.
			PictureActivityUtil.doPickPhotoAction(this);
			break;
		default:
			break;
		}

	}

	private void save() {
		name = nameEditText.getText().toString();
		desc = descEditText.getText().toString();
		// Only a completely empty nickname is rejected; whitespace-only names and an empty bio are
		// sent.
		if ("".equals(name)) {
			Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
		} else {
			new Thread() {
				public void run() {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("UserID",
							userid));
					nameValuePair.add(new BasicNameValuePair("Nickname",
							name));
					nameValuePair.add(new BasicNameValuePair("U_Content",
							desc));
					// Carries the path stored by the last finished avatar upload, so an upload
					// still running is not included.
					nameValuePair.add(new BasicNameValuePair("UserImagePath", Constants.icon));
					StringBuffer sb = HttpUtil
							.getDataFromServer("http://www.news-portal.example/Android/UpUserImage.aspx", nameValuePair);
					if (null != sb) {
						String reurl = ResolveJson.uploadResultParse(sb
								.toString());
						// A parse result that "0" ends with, such as "0" itself, counts as
						// failure; anything else is success and also becomes Constants.icon.
						if (!"0".endsWith(reurl)) {
							sharedPreferences.edit()
									.putString("nickName", name).commit();
							sharedPreferences.edit()
									.putString("u_content", desc).commit();
							Constants.icon = reurl;
							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(2);
						}
					} else {
						handler.sendEmptyMessage(2);
					}
				}
			}.start();
		}
	}
	/**
	 * 处理保存用户信息的结果
	 */
	private Handler handler = new Handler() {
		// Runs on the main thread, so the toast and finish() are safe to call here even though the
		// messages come from the save thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				
				Toast.makeText(UserManagementActivity.this, "保存成功",
						Toast.LENGTH_SHORT).show();
				// Only success closes the screen; on failure the edited text stays in place for
				// another try.
				finish();
				break;
			case 2:
				Toast.makeText(UserManagementActivity.this, "保存失败",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 剪裁获取头像
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK, so cancelled picks and crops are ignored.
		if (resultCode == -1) {
			switch (requestCode) {
			// The first two request codes both forward the chosen image to cropping; the third
			// carries the cropped file.
			case 168:
				PictureActivityUtil.doCropPhoto(this,data);
				break;
			case 169:
				PictureActivityUtil.doCropPhoto(this,data);
				break;
			case 170:
				path = PictureActivityUtil.getCropPath(this, data);
				// BitmapFactory returns null if the file cannot be decoded, which leaves the view
				// without a picture.
				Bitmap bm = BitmapFactory.decodeFile(path);
				icon.setImageBitmap(bm);
				new Thread() {
					@Override
					public void run() {
						// The image name joins a fixed folder part, the current millisecond time
						// and a fixed suffix, so millis 1000 gives a name ending "100000030.jpg".
						uploadFile("http://www.news-portal.example/InsertToSql201/AddChatImg.aspx?ImageName=20150707/"+System.currentTimeMillis()+"00030.jpg",
								path);
					}
				}.start();

				break;
			default:
				break;
			}
		}
	}
	/**
	 * 上传头像至服务器	
	 * @param uri
	 * @param filePath
	 */
	private void uploadFile(String uri, String filePath) {
		try {
			String end = "\r\n";
			String twoHyphens = "--";
			String boundary = "******";
			URL url = new URL(uri);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
			// The boundary named here must match the markers written into the body below.
			httpURLConnection.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);
			DataOutputStream dos = new DataOutputStream(
					httpURLConnection.getOutputStream());
			// Opening boundary line, then the part header, then a blank line that ends the part
			// headers.
			dos.writeBytes(twoHyphens + boundary + end);
			dos.writeBytes("Content-Disposition: form-data; name=\"\"; filename=\""
					+ "image" + "\"" + end);
			dos.writeBytes(end);

			FileInputStream fis = new FileInputStream(filePath);

			byte buffer[] = new byte[8192];
			int count = 0;
			// Copies in 8 KB chunks and writes only count bytes each time, so a short last read is
			// not padded.
			while ((count = fis.read(buffer)) != -1) {
				dos.write(buffer, 0, count);
			}
			fis.close();
			Logger.println("file send to server............");

			dos.writeBytes(end);
			// The closing marker is the boundary wrapped in two hyphens on each side; without it
			// the multipart body is unterminated.
			dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
			dos.flush();
			// Sends the request and waits for the reply; only its first line is read.
			InputStream is = httpURLConnection.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			String result = br.readLine();
			System.out.println("==" + result);
			if (!"".equals(result)) {
				String reurl = ResolveJson.uploadResultParse(result);
				// The parsed path is stored in both places, so the next Save sends the new avatar.
				sharedPreferences.edit().putString("icon", reurl).commit();
				Constants.icon = reurl;
			}

			dos.close();
			is.close();

		} catch (Exception e) {
			// Any failure is only printed; the preview keeps the new image while the stored avatar
			// path stays unchanged.
			e.printStackTrace();
		}
	}

	/**
	 * 获取uid
	 */
	private void getUid() {
		// Posts Type=android and hands the response to ResolveJson.unUidParse with the application
		// context.
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("Type", "android"));
				StringBuffer sb = HttpUtil.getDataFromServer("http://www.news-portal.example/AddNUser.aspx",
						nameValuePair);
				if (sb != null) {
					Logger.d("TAG", "sb==" + sb.toString());
					ResolveJson.unUidParse(getApplicationContext(),
							sb.toString());
				} else {
					Logger.d("TAG", "sb==null");
				}
			}
		}.start();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Analytics sessions are bracketed by this pair of calls in onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
