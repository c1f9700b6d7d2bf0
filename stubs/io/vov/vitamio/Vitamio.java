/* Stand-in for Vitamio's Vitamio (unpacks the native decoders): playing goes to Android's own
 * player, which needs nothing unpacked, so it is always ready. */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

	public static boolean isInitialized(Context context) {
		return true;
	}

	public static boolean initialize(Context context) {
		return true;
	}
}
