/* Stand-in for the ShareSDK framework's ShareSDK (share and sign-in services): nothing to set up. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
