/* Stand-in for the Umeng update SDK's UmengUpdateAgent (the update-check service, which these machines
 * cannot reach). forceUpdate asks the service whether a newer version exists; here no service answers, so the
 * listener always hears STATUS_NO. It counts the checks it was asked for, so a caller (a test) can read them. */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static final int STATUS_YES = 0;
	public static final int STATUS_NO = 1;

	public interface UpdateListener {
		void onUpdateReturned(int status);
	}

	/** how many update checks were asked for */
	public static int checks = 0;
	private static UpdateListener listener;

	public static void setUpdateListener(UpdateListener updateListener) {
		listener = updateListener;
	}

	public static void forceUpdate(Context context) {
		checks++;
		// Called before forceUpdate returns; Umeng answers later, once its server replies.
		if (listener != null) {
			listener.onUpdateReturned(STATUS_NO);
		}
	}
}
