/* Stand-in for ShareSDK's Wechat platform (share target; only its name is used). */
package cn.sharesdk.wechat.friends;

/**
 * Unlike ShareSDK's, this is not a Platform subclass; only NAME exists.
 */
public class Wechat {

	public static final String NAME = "Wechat";
}
