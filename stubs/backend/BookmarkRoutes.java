/* Part of the stand-in for the app's server (see Backend): bookmarked news, search, the keyword
 * cloud and the one pushed article. Articles are the news area's kind "news" (seen through
 * NewsRoutes.article for the asking uid); bookmarks are kept in kind "newsCollections" (uid, newsid,
 * t = the day it was saved); keywords are kind "keywords". */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.Backend.obj;
import static backend.Backend.str;

final class BookmarkRoutes {
	/** collectionListParse 读取的新闻字段（ImgUrl 另算） */
	private static final String[] ITEM = { "NewsID", "Title", "IssueTime", "Category", "Writer", "News_Content", "Zan",
			"UnZan", "Operation", "ID", "URl" };

	/** newsDetailsParse 读取的字段（另有 NewsType_ID） */
	private static final String[] ONE = { "ID", "URl", "News_Content", "Writer", "IssueTime", "ImgTitle", "Title" };

	static void register(Backend b) {
		b.route("/Android/AddCollection.aspx", BookmarkRoutes::add);
		b.route("/Android/MyCollection.aspx", BookmarkRoutes::mine);
		b.route("/Android/DelCollection.aspx", BookmarkRoutes::delete);
		b.route("/InsertToSql/Keyword.aspx", (p, backend) -> result(backend.records("keywords")));
		b.route("/Android/Search.aspx", BookmarkRoutes::search);
		b.route("/Android/NewsOne.aspx", BookmarkRoutes::one);
	}

	/** 收藏：0 成功，2 已收藏，1 没有这篇新闻 */
	static String add(Map<String, String> p, Backend b) {
		String uid = p.get("uid"), newsid = p.get("newsid");
		String status = "0";
		if (b.find("news", "NewsID", newsid) == null) {
			status = "1";
		} else if (b.find("newsCollections", "uid", uid, "newsid", newsid) != null) {
			status = "2";
		} else {
			b.records("newsCollections").add(obj("uid", uid, "newsid", newsid, "t", LocalDate.now().toString()));
		}
		return obj("Status", status).toString();
	}

	/** 取消收藏：0 成功，2 不存在 */
	static String delete(Map<String, String> p, Backend b) {
		JsonObject o = b.find("newsCollections", "uid", p.get("uid"), "newsid", p.get("newsid"));
		b.records("newsCollections").remove(o);
		return obj("Status", o == null ? "2" : "0").toString();
	}

	/** 我的收藏：按收藏日期分组，新的在前 */
	static String mine(Map<String, String> p, Backend b) {
		Map<String, JsonArray> days = new LinkedHashMap<String, JsonArray>();
		List<JsonObject> marks = b.records("newsCollections");
		for (int i = marks.size() - 1; i >= 0; i--) {
			JsonObject mark = marks.get(i);
			JsonObject news = b.find("news", "NewsID", str(mark, "newsid"));
			if (!str(mark, "uid").equals(p.get("uid")) || news == null) {
				continue;
			}
			news = NewsRoutes.article(b, news, p.get("uid"));
			JsonObject item = new JsonObject();
			for (String key : ITEM) {
				item.addProperty(key, str(news, key));
			}
			JsonArray images = news.getAsJsonArray("ImgList");
			item.addProperty("ImgUrl", images != null && images.size() > 0 ? images.get(0).getAsString() : str(news, "ImgTitle"));
			days.computeIfAbsent(str(mark, "t"), t -> new JsonArray()).add(item);
		}
		JsonArray groups = new JsonArray();
		for (Map.Entry<String, JsonArray> e : days.entrySet()) {
			JsonObject group = obj("t", e.getKey());
			group.add("contents", e.getValue());
			groups.add(group);
		}
		return Backend.result(groups).toString();
	}

	/** 搜索：标题或正文含关键词（不分大小写）的新闻，新的在前 */
	static String search(Map<String, String> p, Backend b) {
		String keyword = p.getOrDefault("news", "").toLowerCase(Locale.ROOT);
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject news : b.records("news")) {
			if ((str(news, "Title") + "\n" + str(news, "News_Content")).toLowerCase(Locale.ROOT).contains(keyword)) {
				found.add(NewsRoutes.article(b, news, p.get("uid")));
			}
		}
		found.sort((x, y) -> str(y, "IssueTime").compareTo(str(x, "IssueTime")));
		return result(found);
	}

	/** 推送的一篇新闻（NewsType_ID 为频道）；没有则 Result 为空对象 */
	static String one(Map<String, String> p, Backend b) {
		JsonObject news = b.find("news", "NewsID", p.get("newsid"));
		JsonObject result = new JsonObject();
		if (news != null) {
			result = obj("NewsType_ID", str(news, "newsType"));
			for (String key : ONE) {
				result.addProperty(key, str(news, key));
			}
		}
		return Backend.result(result).toString();
	}

	static String result(List<JsonObject> items) {
		JsonArray array = new JsonArray();
		items.forEach(array::add);
		return Backend.result(array).toString();
	}
}
