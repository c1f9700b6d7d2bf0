/* Stand-in for a JPush SDK internal (obfuscated name kept, as cn.jpush.android.a.b uses it):
 * c(context, permission) tells whether the app holds that permission. */
package cn.jpush.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class a {

	public static boolean c(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
