/* Stand-in for ShareSDK OnekeyShare's OnekeyShareTheme (look of the share panel). */
package cn.sharesdk.onekeyshare;

/**
 * ShareSDK's OnekeyShareTheme also has CLASSIC; here SKYBLUE is the only value.
 */
public enum OnekeyShareTheme {
	SKYBLUE
}
