/* Stand-in for ShareSDK's WechatMoments platform (share target; only its name is used). */
package cn.sharesdk.wechat.moments;

/**
 * Unlike ShareSDK's, this is not a Platform subclass; only NAME exists.
 */
public class WechatMoments {

	public static final String NAME = "WechatMoments";
}
