package com.brinovia.news.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 网络请求工具，须在子线程中调用
 */
public class HttpUtil {

	private static final String TAG = "HttpUtil";
	private static final String CHARSET = "UTF-8";

	/**
	 * 以 POST 方式提交表单参数（UTF-8 编码），返回服务器的应答内容
	 * 
	 * @param url 请求地址
	 * @param params 表单参数
	 * @return 应答内容，失败时为 null
	 */
	public static StringBuffer getDataFromServer(String url,
			List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=" + CHARSET);
			byte[] body = encodeParams(params).getBytes(CHARSET);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				Logger.d(TAG, "response code " + code + " for " + url);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			in.close();
			return new StringBuffer(bos.toString(CHARSET));
		} catch (Exception e) {
			Logger.d(TAG, "request failed: " + url + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 拼接表单：name=value&...，值为 null 的参数只写参数名
	 */
	private static String encodeParams(List<NameValuePair> params)
			throws Exception {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (NameValuePair pair : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(pair.getName(), CHARSET));
				if (pair.getValue() != null) {
					sb.append('=').append(URLEncoder.encode(pair.getValue(), CHARSET));
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 地址中的中文等非 ASCII 字符按 UTF-8 转成 %XX
	 */
	private static String encodeUrl(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c < 0x80) {
				sb.append(c);
			} else {
				int end = i + 1;
				if (Character.isHighSurrogate(c) && end < url.length()) {
					end++;
				}
				sb.append(URLEncoder.encode(url.substring(i, end), CHARSET));
				i = end - 1;
			}
		}
		return sb.toString();
	}
}
