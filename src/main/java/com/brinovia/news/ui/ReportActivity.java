/*
 * Lets a signed-in user report a comment or a user by tapping one of four reason buttons, and
 * sends that button's label as the report content. onCreate reads the target id and type from the
 * intent and wires all five buttons to onClick. onClick then closes the page, starts a report on a
 * worker thread, or sends a signed-out user to LoginActivity. The worker thread hands its result
 * to handler, which toasts on the main thread and closes the page only on success.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 举报页面：选一个举报理由提交。extras：commentId（评论 id，或被举报用户的 uid），
 * type（"1" 评论，"2" 用户；没有时按评论处理）
 */
public class ReportActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "ReportActivity";
	private static final String REPORT_URL = "http://news.example/InsertToSql/Report.aspx";
	private String commentId;
	private String type;
	/** 前四个是举报理由，最后一个是取消 */
	private TextView[] reasons = new TextView[5];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_report_comment);
		commentId = getIntent().getStringExtra("commentId");
		type = getIntent().getStringExtra("type");
		// A missing type defaults to "1", so an intent that carries only commentId is sent as a
		// comment report.
		if (type == null) {
			type = "1";
		}
		// The order must match reasons: the fifth id is the cancel button, which onClick
		// recognises by its id rather than by index.
		int[] ids = { R.id.report_mbt_a, R.id.report_mbt_b, R.id.report_mbt_c, R.id.report_mbt_d,
				R.id.report_mbt_e };
		for (int i = 0; i < ids.length; i++) {
			reasons[i] = (TextView) findViewById(ids[i]);
			reasons[i].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.report_mbt_e) {
			finish();
		} else if (Constants.IS_LOGIN) {
			// The reason is the tapped button's own label text, so editing a label in the layout
			// changes what the server receives.
			report(((TextView) v).getText().toString());
		} else {
			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
		}
	}

	private void report(final String content) {
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				nameValuePair.add(new BasicNameValuePair("commentid", commentId));
				nameValuePair.add(new BasicNameValuePair("type", type));
				nameValuePair.add(new BasicNameValuePair("content", content));
				StringBuffer sb = HttpUtil.getDataFromServer(REPORT_URL, nameValuePair);
				Logger.d(TAG, "url==" + REPORT_URL + nameValuePair.toString());
				// A null response and any parsed result other than the exact string "true" both go
				// to message 2, which leaves the page open for another try.
				if (sb != null && "true".equals(ResolveJson.publishCommentResultParse(sb.toString()))) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "举报成功，我们会尽快处理", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "举报失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
