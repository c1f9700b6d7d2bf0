/* Stand-in for xUtils' HttpUtils (HTTP client): callers only create one and call nothing on it,
 * so it holds nothing. */
package com.lidroid.xutils;

public class HttpUtils {
}
