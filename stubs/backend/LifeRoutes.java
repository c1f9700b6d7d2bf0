/* Part of the stand-in for the app's server (see Backend): life and city services. Column catalogues
 * (seed kinds "lifeStyleColumns", "attentionTypes", "homeMaking"), the items of shows, exhibitions,
 * shopping deals and life services ("lifeItems": TypeID 1..4, Type = column name, La/Lo = place),
 * one item in detail, the comments on items ("lifeComments"), and what a user collects or visits
 * ("lifeCollections", "footprints"), all kept so the next read shows them. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Backend.obj;
import static backend.Backend.str;

final class LifeRoutes {
	static final int PAGE_SIZE = 5;

	static void register(Backend b) {
		b.route("/InsertToSql202/LifeStyle.aspx", LifeRoutes::lifeStyle);
		b.route("/InsertToSql202/ShowType.aspx", LifeRoutes::showType);
		b.route("/InsertToSqls/HomeMaking.aspx", LifeRoutes::homeMaking);
		b.route("/InsertToSql202/LifeInfoaspx.aspx", LifeRoutes::lifeInfo);
		b.route("/InsertToSql202/ShowOne.aspx", (p, backend) -> showOne(p, backend, false));
		b.route("/InsertToSqls/ShowOne.aspx", (p, backend) -> showOne(p, backend, true));
		b.route("/InsertToSql/Attention.aspx", (p, backend) -> attentionList(p, backend, "1"));
		b.route("/InsertToSql/Show.aspx", (p, backend) -> attentionList(p, backend, "2"));
		b.route("/InsertToSql/Shopping.aspx", (p, backend) -> attentionList(p, backend, "3"));
		b.route("/InsertToSql107/AddMyFoot.aspx", LifeRoutes::addFoot);
		b.route("/InsertToSql107/MyfootCollection.aspx", LifeRoutes::collect);
		b.route("/InsertToSql108/Comments.aspx", LifeRoutes::comments);
		b.route("/InsertToSql108/AddComment.aspx", LifeRoutes::addComment);
	}

	/** 生活资讯的栏目和小类 */
	static String lifeStyle(Map<String, String> p, Backend b) {
		return Backend.result(b.seed("lifeStyleColumns")).toString();
	}

	/** 演出(1)、展览(2)、购物(3)某一类的栏目名 */
	static String showType(Map<String, String> p, Backend b) {
		JsonArray result = new JsonArray();
		for (JsonObject t : b.records("attentionTypes")) {
			if (str(t, "Type").equals(p.get("typeid"))) {
				result.add(obj("ID", str(t, "ID"), "Name", str(t, "TypeName")));
			}
		}
		return Backend.result(result).toString();
	}

	static String homeMaking(Map<String, String> p, Backend b) {
		return Backend.result(b.seed("homeMaking")).toString();
	}

	/** 评论者：users 里有他时取他现在的昵称和头像，否则取评论记下的 */
	static JsonObject author(Backend b, JsonObject c) {
		JsonObject user = b.find("users", "User_ID", str(c, "UserID"));
		JsonObject from = user != null ? user : c;
		return obj("Nickname", str(from, "Nickname"), "UserImagePath", str(from, "UserImagePath"));
	}

	/** typeid 类的条目 id；typeid 为空时只按 id 找 */
	static JsonObject item(Backend b, String typeid, String id) {
		for (JsonObject o : b.records("lifeItems")) {
			if (str(o, "ID").equals(id) && (typeid == null || typeid.isEmpty() || str(o, "TypeID").equals(typeid))) {
				return o;
			}
		}
		return null;
	}

	/** 一个条目在各解析方法所读的键下的字段（列表和详情共用；不含 Title，足迹列表会把 Title 换成 Name） */
	static JsonObject fields(JsonObject o) {
		String img = o.getAsJsonArray("Imgs").get(0).getAsString();
		String content = str(o, "Content");
		return obj("ID", str(o, "ID"), "TypeID", str(o, "TypeID"), "Name", str(o, "Name"),
				"Company", str(o, "Name"), "Type", str(o, "Type"), "TypeName", str(o, "Type"), "TypeMu", str(o, "Type"),
				"Time", str(o, "Time"), "Theatre", str(o, "Theatre"), "HDAddress", str(o, "Theatre"),
				"Address", str(o, "Address"), "City", str(o, "City"), "Phone", str(o, "Phone"),
				"Price", str(o, "Price"), "Traffic", str(o, "Price"), "Ticket", str(o, "Price"),
				"A_Content", content, "S_Content", content, "R_Content", content,
				"SmallImgURL", img, "ImgURL", img);
	}

	/** 两点间的距离（公里）；坐标缺失时为 0 */
	static double distance(String la, String lo, JsonObject o) {
		try {
			double lat1 = Math.toRadians(Double.parseDouble(la)), lat2 = Math.toRadians(Double.parseDouble(str(o, "La")));
			double dLon = Math.toRadians(Double.parseDouble(str(o, "Lo")) - Double.parseDouble(lo));
			double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
					+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
			return 6371 * 2 * Math.asin(Math.sqrt(a));
		} catch (NumberFormatException | NullPointerException e) {
			return 0;
		}
	}

	/** 某栏目（type）的条目，按城区 city（空为全部）和距离 distance1..distance 公里筛选，近的在前 */
	static String lifeInfo(Map<String, String> p, Backend b) {
		String city = p.get("city") == null ? "" : p.get("city");
		double max = parse(p.get("distance"), 100), min = parse(p.get("distance1"), 0);
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject o : b.records("lifeItems")) {
			double d = distance(p.get("la"), p.get("lo"), o);
			if (str(o, "Type").equals(p.get("type")) && (city.isEmpty() || city.equals(str(o, "City"))) && d >= min
					&& d <= max) {
				JsonObject item = fields(o);
				item.addProperty("Title", str(o, "Name"));
				item.addProperty("Distance", String.format("%.1fkm", d));
				item.addProperty("Collection", "0");
				list.add(item);
			}
		}
		list.sort((x, y) -> Double.compare(parse(str(x, "Distance").replace("km", ""), 0),
				parse(str(y, "Distance").replace("km", ""), 0)));
		JsonArray result = new JsonArray();
		for (JsonObject o : Backend.page(list, p.get("page"), PAGE_SIZE)) {
			result.add(o);
		}
		JsonObject reply = obj("AllPage", Backend.pages(list.size(), PAGE_SIZE));
		reply.add("Result", result);
		return reply.toString();
	}

	static double parse(String s, double dflt) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException | NullPointerException e) {
			return dflt;
		}
	}

	/** 一个条目的详情（恰好一项）；Collection 为该用户是否收藏。旧接口（InsertToSqls）另带 AllPage */
	static String showOne(Map<String, String> p, Backend b, boolean old) {
		JsonObject o = item(b, p.get("typeid"), p.get("id"));
		JsonArray result = new JsonArray();
		if (o != null) {
			JsonObject item = fields(o);
			item.addProperty("Title", str(o, "Name"));
			item.addProperty("Collection", b.find("lifeCollections", "uid", p.get("uid"), "typeid", str(o, "TypeID"), "footid", str(o, "ID")) != null ? "1" : "0");
			item.addProperty("Recommend", str(o, "Content"));
			item.addProperty("Prompt", "请提前到场");
			item.addProperty("Linkman", str(o, "Theatre"));
			item.addProperty("HttpURL", "http://news.example/life/" + str(o, "ID") + ".html");
			item.addProperty("URL", "http://news.example/life/" + str(o, "ID") + ".html");
			item.add("ImgList", o.getAsJsonArray("Imgs").deepCopy());
			result.add(item);
		}
		JsonObject reply = old ? obj("AllPage", "1") : new JsonObject();
		reply.add("Result", result);
		return reply.toString();
	}

	/** 关注分组列表：typeid 为栏目编号（加 page），或为组号加剧院 theatre / 城区 city；另附该组的剧院和城区 */
	static String attentionList(Map<String, String> p, Backend b, String group) {
		String theatre = p.get("theatre"), city = p.get("city");
		JsonObject type = b.find("attentionTypes", "ID", p.get("typeid"));
		JsonArray result = new JsonArray();
		Set<String> theatres = new LinkedHashSet<String>(), cities = new LinkedHashSet<String>();
		for (JsonObject o : b.records("lifeItems")) {
			if (!str(o, "TypeID").equals(group)) {
				continue;
			}
			theatres.add(str(o, "Theatre"));
			cities.add(str(o, "City"));
			boolean hit = theatre != null ? theatre.equals(str(o, "Theatre"))
					: city != null ? city.equals(str(o, "City"))
					: type != null && str(type, "TypeName").equals(str(o, "Type"));
			if (hit) {
				JsonObject item = fields(o);
				item.addProperty("Smallurl", str(item, "SmallImgURL"));
				item.addProperty("Imageurl", str(item, "ImgURL"));
				result.add(item);
			}
		}
		JsonObject reply = Backend.result(result);
		JsonArray juyuan = new JsonArray(), chengqu = new JsonArray();
		theatres.forEach(juyuan::add);
		cities.forEach(chengqu::add);
		reply.add("juyuan", juyuan);
		reply.add("chengqu", chengqu);
		return reply.toString();
	}

	/** 足迹：同一用户再看同一条目只更新时间 */
	static String addFoot(Map<String, String> p, Backend b) {
		if (item(b, p.get("typeid"), p.get("footid")) == null) {
			return obj("Result", "false").toString();
		}
		JsonObject old = b.find("footprints", "uid", p.get("uid"), "typeid", p.get("typeid"), "footid", p.get("footid"));
		if (old != null) {
			b.records("footprints").remove(old);
		}
		b.records("footprints").add(obj("ID", b.newId("footprints", "ID"), "uid", p.get("uid"), "typeid",
				p.get("typeid"), "footid", p.get("footid"), "time", Backend.now()));
		return obj("Result", "0").toString();
	}

	/** 收藏条目；没有该条目为 "1" */
	static String collect(Map<String, String> p, Backend b) {
		if (item(b, p.get("typeid"), p.get("footid")) == null) {
			return obj("Result", "1").toString();
		}
		return toggle(p.get("key"), b, "lifeCollections", "uid", p.get("uid"), "typeid", p.get("typeid"), "footid",
				p.get("footid"));
	}

	/** 收藏开关（条目和指南共用）：key 0 收藏（"0" 成功，"2" 已收藏），key 1 取消（"0" 成功，"3" 已取消） */
	static String toggle(String key, Backend b, String kind, String... keyValues) {
		JsonObject old = b.find(kind, keyValues);
		if ("0".equals(key)) {
			if (old != null) {
				return obj("Result", "2").toString();
			}
			JsonObject mark = obj(keyValues);
			mark.addProperty("ID", b.newId(kind, "ID"));
			mark.addProperty("time", Backend.now());
			b.records(kind).add(mark);
			return obj("Result", "0").toString();
		}
		if (old == null) {
			return obj("Result", "3").toString();
		}
		b.records(kind).remove(old);
		return obj("Result", "0").toString();
	}

	/** 条目的评论，新的在前，每页 PAGE_SIZE 条 */
	static String comments(Map<String, String> p, Backend b) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : b.records("lifeComments")) {
			if (str(c, "newsid").equals(p.get("newsId")) && str(c, "typeid").equals(p.get("typeid"))) {
				list.add(c);
			}
		}
		Collections.reverse(list);
		JsonArray repeats = new JsonArray();
		for (JsonObject c : Backend.page(list, p.get("page"), PAGE_SIZE)) {
			JsonObject item = obj("C_Content", str(c, "C_Content"), "UserID", str(c, "UserID"), "CommentsID",
					str(c, "ID"), "CommentsTime", str(c, "CommentsTime"), "Zan", "0", "UnZan", "0", "Operation", "-1",
					"RepeatCount", "0");
			item.add("User", author(b, c));
			repeats.add(item);
		}
		JsonObject inner = obj("CommentsCount", String.valueOf(list.size()), "CommentsPage",
				Backend.pages(list.size(), PAGE_SIZE));
		inner.add("Repeats", repeats);
		return Backend.result(inner).toString();
	}

	static String addComment(Map<String, String> p, Backend b) {
		String content = p.get("content");
		if (item(b, p.get("typeid"), p.get("newsid")) == null || content == null || content.isEmpty()) {
			return obj("Status", "false").toString();
		}
		b.records("lifeComments").add(obj("ID", b.newId("lifeComments", "ID"), "typeid", p.get("typeid"), "newsid",
				p.get("newsid"), "UserID", p.get("uid"), "C_Content", content, "CommentsTime", Backend.now()));
		return obj("Status", "true").toString();
	}
}
