/* Part of the stand-in for the app's server (see Backend): the news channels. Articles are kind
 * "news" (newsType = channel, Top "1" = also in the channel's carousel; Zan/UnZan/CommentsCount kept
 * up to date); a user's vote on an article is kind "newsVotes" (newsid, uid, key "0" like / "1"
 * dislike) and gives the article's Operation for that uid. Comments and replies are kind
 * "newsComments" (ParentID "" for a comment, else the comment the thread hangs on), votes on them
 * "newsPraises" (CommentsID, uid, key); reports on a comment or a user are kind "reports". */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.obj;
import static backend.Backend.str;

final class NewsRoutes {
	/** 首页列表每页 10 条，文章评论每页 10 条，回复每页 15 条 */
	static final int NEWS_PAGE = 10, COMMENT_PAGE = 10, REPLY_PAGE = 15;
	static final String NEWS = "news", VOTES = "newsVotes", COMMENTS = AccountRoutes.COMMENTS,
			PRAISES = AccountRoutes.PRAISES;

	static void register(Backend b) {
		b.route("/Android/News.aspx", NewsRoutes::list);
		b.route("/Android/NewsTitList.aspx", NewsRoutes::carousel);
		b.route("/InsertToSql/NewsPraise.aspx", NewsRoutes::vote);
		b.route("/Android/Comments.aspx", NewsRoutes::comments);
		b.route("/AddComment.aspx", NewsRoutes::addComment);
		b.route("/InsertToSql/AddCommRepeat.aspx", NewsRoutes::addReply);
		b.route("/InsertToSql/RepeatInfor.aspx", NewsRoutes::replies);
		b.route("/Praise.aspx", NewsRoutes::praise);
		b.route("/InsertToSql/Report.aspx", NewsRoutes::report);
	}

	/** 频道的文章，新的在前；carousel 时只要轮播的 */
	static List<JsonObject> channel(Backend b, String type, boolean carousel) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject n : b.records(NEWS)) {
			if (str(n, "newsType").equals(type) && (!carousel || "1".equals(str(n, "Top")))) {
				list.add(n);
			}
		}
		list.sort((x, y) -> str(y, "IssueTime").compareTo(str(x, "IssueTime")));
		return list;
	}

	/** 文章在 uid 眼里的样子：Operation 为他的投票，没投过为 -1 */
	static JsonObject article(Backend b, JsonObject n, String uid) {
		JsonObject o = n.deepCopy();
		o.addProperty("Operation", "-1");
		for (JsonObject v : b.records(VOTES)) {
			if (str(v, "newsid").equals(str(n, "NewsID")) && str(v, "uid").equals(uid)) {
				o.addProperty("Operation", str(v, "key"));
			}
		}
		return o;
	}

	/** 首页频道列表（深度频道交给 DepthRoutes）：NewsPage 为末页页码，过了末页 News 为空 */
	static String list(Map<String, String> p, Backend b) {
		String depth = DepthRoutes.articles(p, b);
		if (depth != null) {
			return depth;
		}
		List<JsonObject> all = channel(b, p.get("newsType"), false);
		JsonArray news = new JsonArray();
		for (JsonObject n : Backend.page(all, p.get("page"), NEWS_PAGE)) {
			news.add(article(b, n, p.get("uid")));
		}
		JsonObject result = obj("NewsPage", Backend.pages(all.size(), NEWS_PAGE));
		result.add("News", news);
		return Backend.result(result).toString();
	}

	/** 轮播：频道里 Top 为 1 的文章，图片列表叫 AhrefList */
	static String carousel(Map<String, String> p, Backend b) {
		JsonArray items = new JsonArray();
		for (JsonObject n : channel(b, p.get("newsType"), true)) {
			JsonObject o = article(b, n, p.get("uid"));
			o.add("AhrefList", o.remove("ImgList"));
			items.add(o);
		}
		return Backend.result(items).toString();
	}

	/** 文章的赞(key 0)或踩(key 1)：每人一次 */
	static String vote(Map<String, String> p, Backend b) {
		String newsid = p.get("newsid"), uid = p.get("uid"), key = p.get("key");
		JsonObject n = b.find(NEWS, "NewsID", newsid);
		if (n == null || !("0".equals(key) || "1".equals(key)) || !"-1".equals(str(article(b, n, uid), "Operation"))) {
			return obj("Status", "false").toString();
		}
		b.records(VOTES).add(obj("newsid", newsid, "uid", uid, "key", key));
		String count = "0".equals(key) ? "Zan" : "UnZan";
		n.addProperty(count, String.valueOf(Integer.parseInt(str(n, count)) + 1));
		return obj("Status", "true").toString();
	}

	/** 评论或回复的赞数/踩数和 uid 的态度 */
	static JsonObject comment(Backend b, JsonObject c, String uid) {
		int zan = 0, unZan = 0;
		String operation = "-1";
		for (JsonObject z : b.records(PRAISES)) {
			if (str(z, "CommentsID").equals(str(c, "ID"))) {
				zan += "0".equals(str(z, "key")) ? 1 : 0;
				unZan += "1".equals(str(z, "key")) ? 1 : 0;
				operation = str(z, "uid").equals(uid) ? str(z, "key") : operation;
			}
		}
		JsonObject o = obj("C_Content", str(c, "C_Content"), "UserID", str(c, "UserID"), "CommentsID", str(c, "ID"),
				"CommentsTime", str(c, "CommentsTime"), "Zan", String.valueOf(zan), "UnZan", String.valueOf(unZan),
				"Operation", operation, "RepeatCount", String.valueOf(thread(b, str(c, "ID")).size()));
		o.add("User", AccountRoutes.user(b, str(c, "UserID")));
		return o;
	}

	/** 挂在评论 id 下的回复，新的在前 */
	static List<JsonObject> thread(Backend b, String id) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject r : b.records(COMMENTS)) {
			if (!id.isEmpty() && str(r, "ParentID").equals(id)) {
				list.add(0, r);
			}
		}
		return list;
	}

	/** 文章的评论，新的在前，每条带它的全部回复 */
	static String comments(Map<String, String> p, Backend b) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject c : b.records(COMMENTS)) {
			if (str(c, "NewsID").equals(p.get("newsID")) && str(c, "ParentID").isEmpty()) {
				all.add(0, c);
			}
		}
		JsonArray repeats = new JsonArray();
		for (JsonObject c : Backend.page(all, p.get("page"), COMMENT_PAGE)) {
			JsonObject o = comment(b, c, p.get("uid"));
			JsonArray replies = new JsonArray();
			for (JsonObject r : thread(b, str(c, "ID"))) {
				replies.add(comment(b, r, p.get("uid")));
			}
			o.add("Repeat", replies);
			repeats.add(o);
		}
		JsonObject result = obj("CommentsCount", String.valueOf(all.size()), "CommentsPage",
				String.valueOf(Backend.pageNo(p.get("page"))));
		result.add("Repeats", repeats);
		return Backend.result(result).toString();
	}

	/** 存一条评论或回复，文章的评论数加一 */
	static String post(Backend b, String newsid, String parent, Map<String, String> p) {
		JsonObject n = b.find(NEWS, "NewsID", newsid);
		String content = p.get("content");
		if (n == null || content == null || content.trim().isEmpty()) {
			return obj("Status", "false").toString();
		}
		b.records(COMMENTS).add(obj("ID", b.newId(COMMENTS, "ID"), "NewsID", newsid, "ParentID", parent, "UserID", p.get("uid"),
				"C_Content", content, "CommentsTime", Backend.now(), "Zan", "0", "UnZan", "0"));
		n.addProperty("CommentsCount", String.valueOf(Integer.parseInt(str(n, "CommentsCount")) + 1));
		return obj("Status", "true").toString();
	}

	static String addComment(Map<String, String> p, Backend b) {
		return post(b, p.get("newsid"), "", p);
	}

	/** 回复评论；回复一条回复时挂在同一条评论下 */
	static String addReply(Map<String, String> p, Backend b) {
		JsonObject c = b.find(COMMENTS, "ID", p.get("commentid"));
		if (c == null) {
			return obj("Status", "false").toString();
		}
		String root = str(c, "ParentID").isEmpty() ? str(c, "ID") : str(c, "ParentID");
		return post(b, str(c, "NewsID"), root, p);
	}

	/** 一条评论的全部回复，按页 */
	static String replies(Map<String, String> p, Backend b) {
		JsonArray repeats = new JsonArray();
		for (JsonObject r : Backend.page(thread(b, p.getOrDefault("commentsid", "")), p.get("page"), REPLY_PAGE)) {
			repeats.add(comment(b, r, ""));
		}
		JsonObject result = new JsonObject();
		result.add("Repeats", repeats);
		return Backend.result(result).toString();
	}

	/** 评论的赞或踩：每人一次（应用不看应答） */
	static String praise(Map<String, String> p, Backend b) {
		String id = p.get("commentsid"), uid = p.get("uid"), key = p.get("key");
		JsonObject c = b.find(COMMENTS, "ID", id);
		if (c == null || !("0".equals(key) || "1".equals(key)) || !"-1".equals(str(comment(b, c, uid), "Operation"))) {
			return obj("Status", "false").toString();
		}
		b.records(PRAISES).add(obj("CommentsID", id, "uid", uid, "key", key));
		return obj("Status", "true").toString();
	}

	/** 举报：type 1 评论、2 用户，content 为理由 */
	static String report(Map<String, String> p, Backend b) {
		String id = p.get("commentid"), content = p.get("content");
		if (id == null || id.isEmpty() || content == null || content.isEmpty()) {
			return obj("Status", "false").toString();
		}
		b.records("reports").add(obj("uid", p.get("uid"), "commentid", id, "type", p.get("type"), "content", content,
				"time", Backend.now()));
		return obj("Status", "true").toString();
	}
}
