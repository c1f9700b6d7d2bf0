/* Stand-in for ShareSDK's QQ platform (share target; only its name is used). */
package cn.sharesdk.tencent.qq;

/**
 * Unlike ShareSDK's, this is not a Platform subclass; only NAME exists.
 */
public class QQ {

	public static final String NAME = "QQ";
}
