/* Stand-in for ShareSDK's ShortMessage platform (share by SMS; only its name is used). */
package cn.sharesdk.system.text;

/**
 * Unlike ShareSDK's, this is not a Platform subclass; only NAME exists.
 */
public class ShortMessage {

	public static final String NAME = "ShortMessage";
}
