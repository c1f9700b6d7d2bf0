/* Stand-in for afinal's AjaxCallBack (callback of an HTTP request or download): subclasses override
 * the steps they need; com.brinovia.news.download.DownloadFile calls them on the main thread. */
package net.tsz.afinal.http;

/**
 * Every callback hook here has an empty body.
 */
public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	/** count 为总字节数，current 为已收到的字节数 */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
