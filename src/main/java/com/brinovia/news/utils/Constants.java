package com.brinovia.news.utils;

/**
 * 全局常量与运行时共享的状态
 */
public class Constants {

	/** 是否已登录（LoginActivity 置 true，UserManagementActivity 注销时置 false） */
	public static boolean IS_LOGIN = false;

	/** 用户id，""表示还未注册匿名用户，"-1"表示匿名 */
	public static String uid = "";
	public static String userName = "";
	public static String nickName = "";
	/** 用户头像地址 */
	public static String icon = "";
	public static String phone = "";
	/** 用户签名 */
	public static String u_content = "";

	/** 启动页是否已取得天气等数据 */
	public static boolean IS_GET_LOADING_DATA = false;
	/** 启动页背景图地址，""表示还没有 */
	public static String LOADING_BG_URL = "";

	/** 新闻列表总页数（服务器返回的 NewsPage） */
	public static int NewsPage = 0;
	/** 关注列表总页数（服务器返回的 AllPage） */
	public static int attentionPage = 0;
	/** 评论数 */
	public static String CommentCount = "";

	/** 购物车、收货地址有改动时置 true，列表页据此刷新 */
	public static boolean SHOP_CART_CHANGE = false;
	public static boolean ADDRESS_CHANGE = false;

	/** 正文字号（sp），存于 prefs 的 textSize */
	public static final int TEXT_SIZE_SMALL = 14;
	public static final int TEXT_SIZE_NORMAL = 16;
	public static final int TEXT_SIZE_BIG = 18;
	public static final int TEXT_SIZE_SUPER = 20;

	/** 屏幕宽度（像素），主界面启动时写入 */
	public static int SCREENWD = 0;

	/** 轮播图是否继续自动滚动 */
	public static boolean isContinue = true;

	/** 百度 API 的 ak（电影、影院接口） */
	public static final String key = "YOUR_BAIDU_AK";
}
