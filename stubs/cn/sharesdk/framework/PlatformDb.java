/* Stand-in for the ShareSDK framework's PlatformDb (the signed-in user of a platform): the user id,
 * name and icon are derived from the platform's name. */
package cn.sharesdk.framework;

public class PlatformDb {

	private final String platformName;

	public PlatformDb(String platformName) {
		this.platformName = platformName;
	}

	/**
	 * ShareSDK returns the stored signed-in user's data; here it is fixed per platform name.
	 */
	public String getUserId() {
		return platformName.toLowerCase() + "_user";
	}

	public String getUserName() {
		return platformName + "用户";
	}

	public String getUserIcon() {
		return "http://" + platformName.toLowerCase() + ".example/avatar.png";
	}
}
