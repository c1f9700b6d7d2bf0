/* Stand-in for a JPush SDK internal (obfuscated name kept, as cn.jpush.android.a.b uses it): the
 * SDK's logger. Its callers pass nothing, so each level writes an empty line under the JPush tag. */
package cn.jpush.android.util;

import android.util.Log;

public class x {

	private static final String TAG = "JPush";

	public static void b() {
		Log.d(TAG, "");
	}

	public static void c() {
		Log.v(TAG, "");
	}

	public static void e() {
		Log.e(TAG, "");
	}

	public static void i() {
		Log.i(TAG, "");
	}
}
