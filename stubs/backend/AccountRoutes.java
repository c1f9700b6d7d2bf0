/* Part of the stand-in for the app's server (see Backend): accounts and the social parts. Log-in,
 * registration and third-party sign-in, password reset and profile edits work on the "users" kind
 * (seed.json); avatar uploads are kept in "avatars"; follows in "cares" (UserID follows CareID);
 * the feedback conversation in "feedback" (Watched "1" = an editor's reply, Unread "1" until the
 * user opens the conversation). A user's homepage lists his news comments (kind COMMENTS: ID,
 * NewsID, ParentID "" for a comment or the comment replied to, UserID, C_Content, CommentsTime, Zan,
 * UnZan) with their article ("news"), replies and likers (kind PRAISES: CommentsID, uid, key "0"). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static backend.Backend.obj;
import static backend.Backend.str;

final class AccountRoutes {
	/** 关注/粉丝、赞过的人每页 15 条 */
	private static final int USER_PAGE = 15;
	/** 主页每页 10 条评论 */
	private static final int HOME_PAGE = 10;
	/** 新闻评论与评论的赞：新闻区域的记录类型 */
	static final String COMMENTS = "newsComments", PRAISES = "newsPraises";
	private static final String DEFAULT_ICON = "http://www.news-portal.example/UserImage/default.png";

	static void register(Backend b) {
		b.route("/Login.aspx", AccountRoutes::login);
		b.route("/Android/AddUser.aspx", AccountRoutes::addUser);
		b.route("/updateuser.aspx", AccountRoutes::resetPassword);
		b.route("/Android/UpUserImage.aspx", AccountRoutes::saveProfile);
		b.route("/InsertToSql201/AddChatImg.aspx", AccountRoutes::uploadAvatar);
		b.route("/InsertToSql/Care.aspx", AccountRoutes::care);
		b.route("/InsertToSql/CareAndFuns.aspx", AccountRoutes::careList);
		b.route("/InsertToSql/MyHomepage.aspx", AccountRoutes::homepage);
		b.route("/InsertToSql/ComZan.aspx", AccountRoutes::likers);
		b.route("/InsertToSql203/AddBack.aspx", AccountRoutes::addFeedback);
		b.route("/InsertToSql203/Backlist.aspx", AccountRoutes::feedbackList);
		b.route("/InsertToSql203/GetBackCount.aspx", AccountRoutes::unreadFeedback);
	}

	/** unUidParse 的回复：Result 总是对象，失败时各字段为空 */
	private static String userReply(String status, JsonObject user) {
		JsonObject reply = obj("Status", status);
		reply.add("Result", StartRoutes.profile(user == null ? new JsonObject() : user));
		return reply.toString();
	}

	/** 手机号或邮箱登录：0 成功，1 密码错误，2 帐号不存在 */
	static String login(Map<String, String> p, Backend b) {
		JsonObject user = b.find("users", "UserName", p.get("UserName"));
		if (user == null) {
			return userReply("2", null);
		}
		return str(user, "Password").equals(p.get("Password")) ? userReply("0", user) : userReply("1", null);
	}

	/**
	 * 注册，或第三方平台登录（Password 为平台名）：帐号已存在时按密码登录；新帐号沿用 UserID 那个匿名用户，
	 * 没有则新建
	 */
	static String addUser(Map<String, String> p, Backend b) {
		String name = p.get("UserName");
		if (name == null || name.isEmpty()) {
			return userReply("2", null);
		}
		JsonObject user = b.find("users", "UserName", name);
		if (user != null) {
			return str(user, "Password").equals(p.get("Password")) ? userReply("0", user) : userReply("1", null);
		}
		user = b.find("users", "User_ID", p.get("UserID"));
		if (user == null || !str(user, "UserName").isEmpty()) {
			user = obj("User_ID", b.newId("users", "User_ID"), "Type", "android");
			b.records("users").add(user);
		}
		String nickname = p.get("Nickname");
		user.addProperty("UserName", name);
		user.addProperty("Password", p.get("Password"));
		user.addProperty("Nickname", nickname == null || nickname.isEmpty() ? name : nickname);
		user.addProperty("UserImagePath", p.get("UserImagePath") == null ? "" : p.get("UserImagePath"));
		user.addProperty("U_Content", "");
		user.addProperty("Phone", name.matches("1\\d{10}") ? name : "");
		return userReply("0", user);
	}

	/** 短信验证后重设密码：0 成功，2 用户不存在 */
	static String resetPassword(Map<String, String> p, Backend b) {
		JsonObject user = b.find("users", "Phone", p.get("username"));
		if (user == null) {
			user = b.find("users", "UserName", p.get("username"));
		}
		String password = p.get("password");
		if (user == null) {
			return obj("Result", "2").toString();
		}
		if (password == null || password.length() < 6) {
			return obj("Result", "1").toString();
		}
		user.addProperty("Password", password);
		return obj("Result", "0").toString();
	}

	/** 保存昵称、简介（和头像地址）；回复当前头像地址，没有头像时为默认头像 */
	static String saveProfile(Map<String, String> p, Backend b) {
		JsonObject user = b.find("users", "User_ID", p.get("UserID"));
		String nickname = p.get("Nickname");
		if (user == null || nickname == null || nickname.isEmpty()) {
			return obj("Result", "0").toString();
		}
		user.addProperty("Nickname", nickname);
		user.addProperty("U_Content", p.get("U_Content") == null ? "" : p.get("U_Content"));
		if (p.get("UserImagePath") != null && !p.get("UserImagePath").isEmpty()) {
			user.addProperty("UserImagePath", p.get("UserImagePath"));
		}
		String icon = str(user, "UserImagePath");
		return obj("Result", icon.isEmpty() ? DEFAULT_ICON : icon).toString();
	}

	/** multipart 上传的头像：取出文件内容存入 avatars，回复它的地址（单行） */
	static String uploadAvatar(Map<String, String> p, Backend b) {
		String name = p.get("ImageName"), body = p.get("body");
		if (name == null || name.isEmpty() || body == null) {
			return obj("Result", "").toString();
		}
		// --边界\r\n头部\r\n\r\n内容\r\n--边界--\r\n
		String boundary = body.substring(0, body.indexOf("\r\n"));
		int start = body.indexOf("\r\n\r\n") + 4, end = body.lastIndexOf("\r\n" + boundary);
		if (start < 4 || end < start) {
			return obj("Result", "").toString();
		}
		byte[] data = body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
		String url = "http://www.news-portal.example/UserImage/" + name;
		b.records("avatars").add(obj("URL", url, "Size", String.valueOf(data.length),
				"Data", Base64.getEncoder().encodeToString(data)));
		return obj("Result", url).toString();
	}

	static boolean follows(Backend b, String uid, String careId) {
		return follow(b, uid, careId) != null;
	}

	private static JsonObject follow(Backend b, String uid, String careId) {
		return b.find("cares", "UserID", uid, "CareID", careId);
	}

	/** me 对 other 的关系：-1 自己，0 未关注，1 已关注，2 相互关注 */
	static String relation(Backend b, String me, String other) {
		if (other.equals(me)) {
			return "-1";
		}
		if (!follows(b, me, other)) {
			return "0";
		}
		return follows(b, other, me) ? "2" : "1";
	}

	/** key 1 关注，0 取消关注 */
	static String care(Map<String, String> p, Backend b) {
		String uid = p.get("uid"), careId = p.get("careid"), key = p.get("key");
		if (uid == null || careId == null || careId.isEmpty() || careId.equals(uid)
				|| !("0".equals(key) || "1".equals(key))) {
			return obj("Status", "false").toString();
		}
		JsonObject o = follow(b, uid, careId);
		if ("1".equals(key) && o == null) {
			b.records("cares").add(obj("UserID", uid, "CareID", careId, "AddTime", Backend.now()));
		} else if ("0".equals(key) && o != null) {
			b.records("cares").remove(o);
		}
		return obj("Status", "true").toString();
	}

	/** uid 关注的人（key 1）或 uid 的粉丝（key 0），iscare 为查看者 userid 对列出的人的关系 */
	static String careList(Map<String, String> p, Backend b) {
		String uid = p.get("uid"), me = p.get("userid") == null ? "" : p.get("userid");
		boolean cares = "1".equals(p.get("key"));
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject o : b.records("cares")) {
			if (str(o, cares ? "UserID" : "CareID").equals(uid)) {
				list.add(o);
			}
		}
		JsonArray result = new JsonArray();
		for (JsonObject o : Backend.page(list, p.get("page"), USER_PAGE)) {
			String other = str(o, cares ? "CareID" : "UserID");
			JsonObject item = obj("CommentsID", "", "UserID", str(o, "UserID"), "CareID", str(o, "CareID"),
					"AddTime", str(o, "AddTime"), "iscare", relation(b, me, other));
			item.add("User", user(b, other));
			result.add(item);
		}
		return Backend.result(result).toString();
	}

	/** 列表里的用户：Nickname、UserImagePath、U_Content */
	static JsonObject user(Backend b, String uid) {
		JsonObject u = b.find("users", "User_ID", uid);
		return obj("Nickname", u == null ? "" : str(u, "Nickname"), "UserImagePath", u == null ? "" : str(u, "UserImagePath"),
				"U_Content", u == null ? "" : str(u, "U_Content"));
	}

	/** uid 的主页：关注数、粉丝数、查看者 userid 对他的关系，和他的评论（新的在前，按页） */
	static String homepage(Map<String, String> p, Backend b) {
		String uid = p.get("uid"), me = p.get("userid") == null ? "" : p.get("userid");
		int attention = 0, fans = 0;
		for (JsonObject o : b.records("cares")) {
			attention += str(o, "UserID").equals(uid) ? 1 : 0;
			fans += str(o, "CareID").equals(uid) ? 1 : 0;
		}
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject c : b.records(COMMENTS)) {
			if (str(c, "UserID").equals(uid) && str(c, "ParentID").isEmpty() && b.find("news", "NewsID", str(c, "NewsID")) != null) {
				mine.add(0, c);
			}
		}
		JsonArray repeats = new JsonArray();
		for (JsonObject c : Backend.page(mine, p.get("page"), HOME_PAGE)) {
			repeats.add(homeItem(b, c, me));
		}
		String iscare = relation(b, me, uid);
		JsonObject result = obj("subscribe", "0", "attention", String.valueOf(attention), "fans", String.valueOf(fans),
				"iscare", "-1".equals(iscare) ? "0" : iscare);
		result.add("Repeats", repeats);
		return Backend.result(result).toString();
	}

	/** 主页的一条评论：评论者、所评的新闻、回复和点赞的人 */
	private static JsonObject homeItem(Backend b, JsonObject c, String me) {
		String id = str(c, "ID");
		JsonArray replies = new JsonArray();
		for (JsonObject r : b.records(COMMENTS)) {
			if (str(r, "ParentID").equals(id)) {
				JsonObject o = obj("C_Content", str(r, "C_Content"), "CommentsTime", str(r, "CommentsTime"),
						"UserID", str(r, "UserID"), "CommentsID", str(r, "ID"));
				o.add("User", user(b, str(r, "UserID")));
				replies.add(o);
			}
		}
		JsonArray zanUsers = new JsonArray();
		String operation = "-1";
		for (JsonObject z : b.records(PRAISES)) {
			if (str(z, "CommentsID").equals(id)) {
				operation = str(z, "uid").equals(me) ? str(z, "key") : operation;
				if ("0".equals(str(z, "key"))) {
					zanUsers.add(zanUser(b, z));
				}
			}
		}
		JsonObject n = b.find("news", "NewsID", str(c, "NewsID"));
		JsonObject news = obj("Title", str(n, "Title"), "Operation", "-1", "IssueTime", str(n, "IssueTime"),
				"NewsID", str(n, "NewsID"), "Source", str(n, "Writer"), "URL", str(n, "URl"), "ID", str(n, "ID"),
				"Zan", str(n, "Zan"), "UnZan", str(n, "UnZan"), "ImgTitle", str(n, "ImgTitle"),
				"CommentsCount", str(n, "CommentsCount"), "News_Content", str(n, "News_Content"));
		news.add("ImgList", n.has("ImgList") ? n.get("ImgList").deepCopy() : new JsonArray());
		JsonObject item = obj("C_Content", str(c, "C_Content"), "UserID", str(c, "UserID"), "CommentsID", id,
				"CommentsTime", str(c, "CommentsTime"), "Zan", String.valueOf(zanUsers.size()),
				"RepeatCount", String.valueOf(replies.size()), "Operation", operation);
		item.add("User", user(b, str(c, "UserID")));
		item.add("News", news);
		item.add("Repeat", replies);
		item.add("ZanUser", zanUsers);
		return item;
	}

	private static JsonObject zanUser(Backend b, JsonObject z) {
		JsonObject o = obj("ID", str(z, "uid"), "CommentsID", str(z, "CommentsID"), "UserID", str(z, "uid"));
		o.add("User", user(b, str(z, "uid")));
		return o;
	}

	/** 赞过评论 comid 的人，按页 */
	static String likers(Map<String, String> p, Backend b) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject z : b.records(PRAISES)) {
			if (str(z, "CommentsID").equals(p.get("comid")) && "0".equals(str(z, "key"))) {
				list.add(z);
			}
		}
		JsonArray zanUsers = new JsonArray();
		for (JsonObject z : Backend.page(list, p.get("page"), USER_PAGE)) {
			zanUsers.add(zanUser(b, z));
		}
		JsonObject reply = new JsonObject();
		reply.add("ZanUser", zanUsers);
		return reply.toString();
	}

	static String addFeedback(Map<String, String> p, Backend b) {
		String content = p.get("content");
		if (content == null || content.trim().isEmpty()) {
			return obj("Result", "1").toString();
		}
		String time = p.get("time") == null || p.get("time").isEmpty() ? Backend.now() + ":00" : p.get("time");
		b.records("feedback").add(obj("ID", b.newId("feedback", "ID"), "UserID", p.get("uid"), "ImgURL", "",
				"FeedbackInfor", content, "FeedbackTime", time, "Back", "0", "Watched", "0", "IsIOS", "0", "Unread", "0"));
		return obj("Result", "0").toString();
	}

	/** 该用户的留言和编辑的回复，按时间；打开即算已读 */
	static String feedbackList(Map<String, String> p, Backend b) {
		JsonArray result = new JsonArray();
		for (JsonObject o : b.records("feedback")) {
			if (str(o, "UserID").equals(p.get("uid"))) {
				o.addProperty("Unread", "0");
				result.add(o);
			}
		}
		return Backend.result(result).toString();
	}

	static String unreadFeedback(Map<String, String> p, Backend b) {
		int count = 0;
		for (JsonObject o : b.records("feedback")) {
			if (str(o, "UserID").equals(p.get("uid")) && "1".equals(str(o, "Unread"))) {
				count++;
			}
		}
		return obj("Result", String.valueOf(count)).toString();
	}
}
