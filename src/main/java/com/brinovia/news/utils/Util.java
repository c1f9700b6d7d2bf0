package com.brinovia.news.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * 常用工具方法
 */
public class Util {

	private static final String TAG = "Util";

	/** 百度电影接口 */
	private static final String MOVIE_API = "http://api.map.baidu.com/telematics/v3/movie";

	/** 上次点击的时间 */
	private static long lastClickTime;

	/**
	 * 是否为快速连续点击（两次点击间隔不足 500 毫秒）
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 全角字符转半角（全角空格转成普通空格）
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/**
	 * 当前应用的版本号（versionCode），取不到时为 0
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 是否为邮箱地址
	 */
	public static boolean isEmail(String email) {
		return email
				.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	}

	/**
	 * 是否为手机号（1 开头的 11 位数字）
	 */
	public static boolean isMobileNum(String mobiles) {
		return mobiles.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 是否全为数字
	 */
	public static boolean isNumeric(String str) {
		return str.matches("[0-9]*");
	}

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtil.isNetworkAvailable(context);
	}

	/**
	 * 结束后台进程，为大图腾出内存
	 */
	public static void cleanMemory(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> list = am.getRunningAppProcesses();
		if (list != null) {
			for (RunningAppProcessInfo info : list) {
				// 只结束后台进程，前台、可见和服务进程保留
				if (info.importance > RunningAppProcessInfo.IMPORTANCE_SERVICE
						&& info.pkgList != null) {
					for (String pkg : info.pkgList) {
						if (!pkg.equals(context.getPackageName())) {
							am.killBackgroundProcesses(pkg);
						}
					}
				}
			}
		}
		System.gc();
	}

	/**
	 * 删除文件或整个目录
	 */
	public static void delete(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		file.delete();
	}

	/**
	 * 解压 zip 文件到指定目录
	 * 
	 * @param zipFile zip 文件路径
	 * @param outDir 解压到的目录
	 */
	public static void unzip(String zipFile, String outDir)
			throws ZipException, IOException {
		File dir = new File(outDir);
		String dirPath = dir.getCanonicalPath() + File.separator;
		ZipFile zip = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			byte[] buf = new byte[8192];
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(dir, entry.getName());
				// 条目路径不能跳出解压目录
				if (!out.getCanonicalPath().startsWith(dirPath)) {
					throw new ZipException("bad entry: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream os = new FileOutputStream(out);
				int len;
				while ((len = in.read(buf)) != -1) {
					os.write(buf, 0, len);
				}
				os.close();
				in.close();
			}
		} finally {
			zip.close();
		}
		Logger.d(TAG, "unzip " + zipFile + " to " + outDir);
	}

	/**
	 * 影片详情（上映该片的影院及场次）的地址
	 */
	public static String getMovieUrl(String movieName, String location,
			String key) {
		return MOVIE_API + "?qt=search_movie&wd=" + movieName + "&location="
				+ location + "&ak=" + key + "&output=json";
	}

	/**
	 * 影院详情（该影院放映的影片及场次）的地址
	 */
	public static String getCinemaMivieUrl(String cinemaId, String location,
			String key) {
		return MOVIE_API + "?qt=search_cinema&wd=" + cinemaId + "&location="
				+ location + "&ak=" + key + "&output=json";
	}
}
