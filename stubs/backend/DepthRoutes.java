/* Part of the stand-in for the app's server (see Backend): the depth channels. The catalogue of
 * channel groups (seed kind "depthGroups") and channels ("depthChannels", each in one group by
 * "group"; "interact" "1" puts it on the 深度互动 list). The channels' articles (seed kind
 * "depthNews", field newsType = the channel's SubscribeTypeID) join the news area's kind "news", so
 * that likes, comments and bookmarks find them; /Android/News.aspx (the news area's) answers a depth
 * newsType through articles(). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import static backend.Backend.obj;
import static backend.Backend.str;

final class DepthRoutes {
	static final int PAGE_SIZE = 5;
	/** depthItemParse / depthInteractParse 读取的栏目字段 */
	private static final String[] ITEM = { "SubscribeID", "SubscribeTypeID", "SubscribeType", "SubscribeName",
			"SubscribeCount", "ImagePath", "S_Content", "ISHtml" };

	static void register(Backend b) {
		b.route("/InsertToSql/SubscribeType.aspx", DepthRoutes::catalogue);
		b.route("/InsertToSql202/Subscribe.aspx", DepthRoutes::interact);
		for (JsonObject article : b.records("depthNews")) {
			b.records("news").add(article.deepCopy());
		}
	}

	/** 栏目在应用里的样子 */
	static JsonObject channel(JsonObject c) {
		JsonObject o = new JsonObject();
		for (String key : ITEM) {
			o.addProperty(key, str(c, key));
		}
		return o;
	}

	/** 全部分组，每组带它的栏目（订阅与否由应用对照本地 t_dept） */
	static String catalogue(Map<String, String> p, Backend b) {
		JsonArray groups = new JsonArray();
		for (JsonObject g : b.records("depthGroups")) {
			JsonArray items = new JsonArray();
			for (JsonObject c : b.records("depthChannels")) {
				if (str(c, "group").equals(str(g, "SubscribeTypeID"))) {
					items.add(channel(c));
				}
			}
			JsonObject group = obj("SubscribeTypeID", str(g, "SubscribeTypeID"), "SubscribeTypeName",
					str(g, "SubscribeTypeName"));
			group.add("ResultInfor", items);
			groups.add(group);
		}
		return Backend.result(groups).toString();
	}

	/** 深度互动：标了 interact 的栏目 */
	static String interact(Map<String, String> p, Backend b) {
		JsonArray items = new JsonArray();
		for (JsonObject c : b.records("depthChannels")) {
			if ("1".equals(str(c, "interact"))) {
				items.add(channel(c));
			}
		}
		return Backend.result(items).toString();
	}

	/** /Android/News.aspx 的深度频道（newsType 为某个深度频道的 SubscribeTypeID）：该频道的文章，
	 *  按发布时间新的在前，每页 5 条，NewsPage 为末页页码；不是深度频道时为 null（由新闻区自己回答） */
	static String articles(Map<String, String> p, Backend b) {
		String type = p.get("newsType");
		if (b.find("depthChannels", "SubscribeTypeID", type) == null) {
			return null;
		}
		List<JsonObject> list = NewsRoutes.channel(b, type, false);
		JsonArray news = new JsonArray();
		Backend.page(list, p.get("page"), PAGE_SIZE).forEach(news::add);
		JsonObject result = obj("NewsPage", Backend.pages(list.size(), PAGE_SIZE));
		result.add("News", news);
		return Backend.result(result).toString();
	}
}
