/* Stand-in for the ShareSDK framework's Platform (sign-in service): no network; showUser answers
 * its listener at once with the user that PlatformDb derives from the platform's name, and from
 * then on the platform counts as authorised (isValid) for as long as the process lives. */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;

public abstract class Platform {

	/** showUser 回调里的操作码 */
	private static final int ACTION_USER_INFOR = 8;
	/** 已授权的平台名 */
	private static final HashSet<String> authorized = new HashSet<String>();

	private PlatformActionListener listener;

	public Platform(Context context) {
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return new PlatformDb(getName());
	}

	public boolean isValid() {
		return authorized.contains(getName());
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** 没有客户端可用，SSO 与网页授权相同 */
	public void SSOSetting(boolean disabled) {
	}

	/** 取用户资料；account 为 null 表示当前授权的用户 */
	public void showUser(String account) {
		// Answers synchronously on the caller's thread, never with onError or onCancel; ShareSDK
		// fetches the profile over the network and answers later.
		authorized.add(getName());
		PlatformDb db = getDb();
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.getUserId());
		res.put("nickname", db.getUserName());
		res.put("icon", db.getUserIcon());
		if (listener != null) {
			listener.onComplete(this, ACTION_USER_INFOR, res);
		}
	}
}
