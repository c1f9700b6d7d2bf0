/* Stand-in for MuPDF's MuPDFActivity (document renderer): a plain screen that shows which file it
 * was asked to open (the Intent's data), or that none was given. */
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

public class MuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		TextView text = new TextView(this);
		text.setText(uri != null ? "打开文件：" + uri : "没有指定要打开的文件");
		setContentView(text);
	}
}
