/* Part of the stand-in for the app's server (see Backend): magazine articles (seed kind
 * "magazines"), their downloadable zip packages and preview pages built from the records, comments
 * and replies ("magazineComments", likes in "magazinePraises") and collections
 * ("magazineCollections"). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static backend.Backend.obj;
import static backend.Backend.str;

final class MagazineRoutes {
	/** 文章网格每页 6 条，评论每页 10 条，回复每页 15 条，收藏每页 10 条 */
	private static final int GRID_PAGE = 6, COMMENT_PAGE = 10, REPLY_PAGE = 15, COLLECT_PAGE = 10;
	private static final String[] COMMANDS = { "gotoBack", "gotoShare", "gotoComments", "gotoCollection" };

	static void register(Backend b) {
		b.route("/Android108/Magazine.aspx", MagazineRoutes::magazines);
		b.route("/Magazine/Preview.aspx", (p, backend) -> {
			JsonObject m = backend.find("magazines", "ID", p.get("id"));
			return m == null ? "" : page(m, "www.news-portal.example");
		});
		b.file("zip", MagazineRoutes::zip);
		b.route("/MagaCol/MagaComments.aspx", MagazineRoutes::comments);
		b.route("/MagaCol/AddComment.aspx", (p, backend) -> addComment(backend, p.get("newsid"), "", p));
		b.route("/MagaCol/AddCommRepeat.aspx", MagazineRoutes::addReply);
		b.route("/MagaCol/RepeatInfor.aspx", MagazineRoutes::replies);
		b.route("/MagaCol/Praise.aspx", MagazineRoutes::praise);
		b.route("/MagaCol/IsCollectionAd.aspx",
				(p, backend) -> collection(backend, p.get("uid"), p.get("newsID")) != null ? "1" : "0");
		b.route("/Android/MagazineCollect.aspx", MagazineRoutes::collect);
		b.route("/MagaCol/MyCollectionAd.aspx", MagazineRoutes::myCollection);
		b.route("/Android/DelMagaClt.aspx", MagazineRoutes::deleteCollections);
	}

	/** 某一栏目（newsType）的文章，按页；IsColl 表示 uid 是否已收藏 */
	static String magazines(Map<String, String> p, Backend b) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject m : b.records("magazines")) {
			if (str(m, "TypeID").equals(p.get("newsType"))) {
				list.add(m);
			}
		}
		JsonArray result = new JsonArray();
		for (JsonObject m : Backend.page(list, p.get("page"), GRID_PAGE)) {
			JsonObject o = info(m);
			o.addProperty("IsColl", collection(b, p.get("uid"), str(m, "ID")) != null ? "1" : "0");
			result.add(o);
		}
		return Backend.result(result).toString();
	}

	/** 文章的公开字段：预览页、压缩包和分享链接都由 Package 得出 */
	static JsonObject info(JsonObject m) {
		String id = str(m, "ID"), pkg = str(m, "Package");
		return obj("ID", id, "Title", str(m, "Title"), "M_Content", str(m, "M_Content"),
				"HtmlURL", "http://www.news-portal.example/Magazine/Preview.aspx?id=" + id,
				"ImgPath", "http://magazine.example/Magazine/" + pkg + "/cover.jpg",
				"HtmlImage", "http://magazine.example/Magazine/" + pkg + "/share.jpg",
				"Weixin", "http://www.news-portal.example/Magazine/Preview.aspx?id=" + id, "Package", pkg,
				"Size", String.format("%.1fK", zip(m).length / 1024.0), "DownZipUrl", "http://magazine.example/Magazine/zip/" + pkg + ".zip");
	}

	/** 文章页：标题、正文和命令链接（host 为预览页或离线页各自识别的主机） */
	static String page(JsonObject m, String host) {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + str(m, "Title")
				+ "</title></head><body><h1>" + str(m, "Title") + "</h1><img src=\"cover.png\"><p>" + str(m, "Body") + "</p>");
		for (String command : COMMANDS) {
			html.append("<a href=\"http://").append(host).append('/').append(command).append(".html\">").append(command).append("</a> ");
		}
		return html.append("</body></html>").toString();
	}

	/** /Magazine/zip/<Package>.zip：目录 <Package>/ 下的 index.html 与封面图 */
	static byte[] zip(String path, Backend b) throws IOException {
		String name = path.substring(path.lastIndexOf('/') + 1).replace(".zip", "");
		JsonObject m = b.find("magazines", "Package", name);
		return m == null ? null : zip(m);
	}

	static byte[] zip(JsonObject m) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(out)) {
				String dir = str(m, "Package") + "/";
				zip.putNextEntry(entry(dir + "index.html"));
				zip.write(page(m, "www.citylife.example").getBytes(StandardCharsets.UTF_8));
				zip.putNextEntry(entry(dir + "cover.png"));
				zip.write(Backend.png(str(m, "ID").hashCode()));
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** 固定时间的条目：每次生成的字节相同，断点续传才能接上 */
	private static ZipEntry entry(String name) {
		ZipEntry e = new ZipEntry(name);
		e.setTime(315532800000L);
		return e;
	}

	static JsonObject collection(Backend b, String uid, String magazineId) {
		return b.find("magazineCollections", "uid", uid, "MagazineID", magazineId);
	}

	/** 收藏或取消：Status "2" 已收藏，"0" 已取消 */
	static String collect(Map<String, String> p, Backend b) {
		JsonObject c = collection(b, p.get("uid"), p.get("mid"));
		if (c != null) {
			b.records("magazineCollections").remove(c);
			return obj("Status", "0").toString();
		}
		if (b.find("magazines", "ID", p.get("mid")) == null) {
			return obj("Status", "1").toString();
		}
		b.records("magazineCollections").add(obj("ID", b.newId("magazineCollections", "ID"), "uid", p.get("uid"),
				"MagazineID", p.get("mid")));
		return obj("Status", "2").toString();
	}

	/** 我收藏的文章：外层 ID 为收藏编号，Magazineinfo 为文章 */
	static String myCollection(Map<String, String> p, Backend b) {
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject c : b.records("magazineCollections")) {
			if (str(c, "uid").equals(p.get("uid"))) {
				mine.add(0, c);
			}
		}
		JsonArray result = new JsonArray();
		for (JsonObject c : Backend.page(mine, p.get("page"), COLLECT_PAGE)) {
			JsonObject m = b.find("magazines", "ID", str(c, "MagazineID"));
			if (m != null) {
				JsonObject o = obj("ID", str(c, "ID"));
				o.add("Magazineinfo", info(m));
				result.add(o);
			}
		}
		return Backend.result(result).toString();
	}

	/** id 为逗号分隔的收藏编号；Result 为删除条数，一条也没有为 "false" */
	static String deleteCollections(Map<String, String> p, Backend b) {
		List<String> ids = Arrays.asList(String.valueOf(p.get("id")).split(","));
		int before = b.records("magazineCollections").size();
		b.records("magazineCollections").removeIf(c -> ids.contains(str(c, "ID")));
		int removed = before - b.records("magazineCollections").size();
		return obj("Result", removed == 0 ? "false" : String.valueOf(removed)).toString();
	}

	/** 文章的评论（新的在前），每条带最早的两条回复与回复总数 */
	static String comments(Map<String, String> p, Backend b) {
		List<JsonObject> top = new ArrayList<JsonObject>();
		for (JsonObject c : b.records("magazineComments")) {
			if (str(c, "MagazineID").equals(p.get("newsID")) && str(c, "ParentID").isEmpty()) {
				top.add(0, c);
			}
		}
		JsonArray repeats = new JsonArray();
		for (JsonObject c : Backend.page(top, p.get("page"), COMMENT_PAGE)) {
			List<JsonObject> replies = replies(b, str(c, "ID"));
			JsonObject o = comment(c);
			o.addProperty("Zan", str(c, "Zan"));
			o.addProperty("UnZan", str(c, "UnZan"));
			JsonObject praise = b.find("magazinePraises", "CommentsID", str(c, "ID"), "uid", p.get("uid"));
			o.addProperty("Operation", praise == null ? "-1" : str(praise, "key"));
			o.addProperty("RepeatCount", String.valueOf(replies.size()));
			JsonArray repeat = new JsonArray();
			for (JsonObject r : replies.subList(0, Math.min(2, replies.size()))) {
				repeat.add(comment(r));
			}
			o.add("Repeat", repeat);
			repeats.add(o);
		}
		JsonObject result = obj("CommentsCount", String.valueOf(top.size()), "CommentsPage", p.get("page"));
		result.add("Repeats", repeats);
		return Backend.result(result).toString();
	}

	/** 一条评论的全部回复，按页 */
	static String replies(Map<String, String> p, Backend b) {
		JsonArray repeats = new JsonArray();
		for (JsonObject r : Backend.page(replies(b, p.get("commentsid")), p.get("page"), REPLY_PAGE)) {
			JsonObject o = comment(r);
			o.addProperty("RepeatCount", "0");
			repeats.add(o);
		}
		JsonObject result = new JsonObject();
		result.add("Repeats", repeats);
		return Backend.result(result).toString();
	}

	private static List<JsonObject> replies(Backend b, String commentId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : b.records("magazineComments")) {
			if (str(c, "ParentID").equals(commentId)) {
				list.add(c);
			}
		}
		return list;
	}

	private static JsonObject comment(JsonObject c) {
		JsonObject o = obj("C_Content", str(c, "C_Content"), "UserID", str(c, "UserID"), "CommentsID", str(c, "ID"),
				"CommentsTime", str(c, "CommentsTime"));
		o.add("User", obj("Nickname", str(c, "Nickname"), "UserImagePath", str(c, "UserImagePath")));
		return o;
	}

	/** 新评论（parentId 为空）或回复；昵称与头像取自 users 中的该用户 */
	static String addComment(Backend b, String magazineId, String parentId, Map<String, String> p) {
		String content = p.get("content");
		if (content == null || content.isEmpty() || b.find("magazines", "ID", magazineId) == null) {
			return obj("Status", "false").toString();
		}
		JsonObject user = b.find("users", "User_ID", p.get("uid"));
		b.records("magazineComments").add(obj("ID", b.newId("magazineComments", "ID"), "MagazineID", magazineId,
				"ParentID", parentId, "UserID", p.get("uid"), "Nickname", user == null ? "" : str(user, "Nickname"),
				"UserImagePath", user == null ? "" : str(user, "UserImagePath"), "C_Content", content,
				"CommentsTime", Backend.now(),
				"Zan", "0", "UnZan", "0"));
		return obj("Status", "true").toString();
	}

	/** 回复评论或回复：都挂在最上层的那条评论下 */
	static String addReply(Map<String, String> p, Backend b) {
		JsonObject target = b.find("magazineComments", "ID", p.get("commentid"));
		if (target == null) {
			return obj("Status", "false").toString();
		}
		String parent = str(target, "ParentID").isEmpty() ? str(target, "ID") : str(target, "ParentID");
		return addComment(b, str(target, "MagazineID"), parent, p);
	}

	/** key "0" 赞，"1" 踩；每人每条评论一次 */
	static String praise(Map<String, String> p, Backend b) {
		JsonObject c = b.find("magazineComments", "ID", p.get("commentsid"));
		String key = p.get("key");
		if (c == null || b.find("magazinePraises", "CommentsID", p.get("commentsid"), "uid", p.get("uid")) != null || !("0".equals(key) || "1".equals(key))) {
			return obj("Status", "false").toString();
		}
		String field = "0".equals(key) ? "Zan" : "UnZan";
		c.addProperty(field, String.valueOf(Integer.parseInt(str(c, field)) + 1));
		b.records("magazinePraises").add(obj("CommentsID", p.get("commentsid"), "uid", p.get("uid"), "key", key));
		return obj("Status", "true").toString();
	}
}
