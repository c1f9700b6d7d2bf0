/* Stand-in for ShareSDK's OnekeyShare (share service): no network; show() keeps what was shared in
 * SHARES (oldest first; each entry maps the setter's name, e.g. "title", "url", "platform", to
 * its value) and tells the user with a toast. */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnekeyShare {

	/** 已分享的内容 */
	public static final List<HashMap<String, Object>> SHARES = new ArrayList<HashMap<String, Object>>();

	private final HashMap<String, Object> params = new HashMap<String, Object>();

	public void disableSSOWhenAuthorize() {
		params.put("disableSSO", true);
	}

	public void setNotification(int icon, String title) {
		params.put("notificationIcon", icon);
		params.put("notificationTitle", title);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setPlatform(String platform) {
		params.put("platform", platform);
	}

	public void setTheme(OnekeyShareTheme theme) {
		params.put("theme", theme);
	}

	/**
	 * ShareSDK opens a platform-choice panel and shares over the network; here the toast reports
	 * success whatever was set.
	 */
	public void show(Context context) {
		SHARES.add(new HashMap<String, Object>(params));
		Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
	}
}
