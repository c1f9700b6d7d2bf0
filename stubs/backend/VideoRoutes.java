/* Part of the stand-in for the app's server (see Backend): the depth videos. Video lists by tab
 * (seed kind "videos"), their comments ("videoComments", newest first), and the likes and
 * collections users make ("videoZans", "videoCollections"), all kept so the next read shows them.
 * Every video's URL plays the one small clip shipped in media/clip.3gp (1 s of grey, H.263). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static backend.Backend.obj;
import static backend.Backend.str;

final class VideoRoutes {
	static final int PAGE_SIZE = 10;

	static void register(Backend b) {
		b.route("/InsertToSql201/Movies.aspx", VideoRoutes::movies);
		b.route("/InsertToSql201/Comments.aspx", VideoRoutes::comments);
		b.route("/InsertToSql201/AddMovieComm.aspx", VideoRoutes::addComment);
		b.route("/InsertToSql201/AddmovieZan.aspx", VideoRoutes::like);
		b.route("/InsertToSql201/AddMovieCollec.aspx", VideoRoutes::collect);
		b.file("3gp", VideoRoutes::clip);
	}

	/** 某部影片的视频文件；不是影片的地址为 404 */
	static byte[] clip(String path, Backend b) throws IOException {
		for (JsonObject v : b.records("videos")) {
			if (str(v, "URL").endsWith(path)) {
				return Files.readAllBytes(Paths.get(Backend.SEED_DIR, "media", "clip.3gp"));
			}
		}
		return null;
	}

	/** 某栏目（typeid 1..7）的视频，新的在前；Collection/Zan 为 "1" 表示该用户已收藏/已赞 */
	static String movies(Map<String, String> p, Backend b) {
		String uid = p.get("uid");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject v : b.records("videos")) {
			if (str(v, "typeid").equals(p.get("typeid"))) {
				list.add(v);
			}
		}
		list.sort((x, y) -> str(y, "IssueTime").compareTo(str(x, "IssueTime")));
		JsonArray result = new JsonArray();
		for (JsonObject v : Backend.page(list, p.get("page"), PAGE_SIZE)) {
			JsonObject item = v.deepCopy();
			item.remove("typeid");
			item.addProperty("Collection", b.find("videoCollections", "uid", uid, "movieid", str(v, "ID")) != null ? "1" : "0");
			item.addProperty("Zan", b.find("videoZans", "uid", uid, "movieid", str(v, "ID")) != null ? "1" : "0");
			result.add(item);
		}
		return Backend.result(result).toString();
	}

	/** 影片的评论，新的在前，每页 10 条；CommentsPage 为总页数。没有评论时 Status 为 "false"。 */
	static String comments(Map<String, String> p, Backend b) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : b.records("videoComments")) {
			if (str(c, "MoviesID").equals(p.get("movieid"))) {
				list.add(c);
			}
		}
		if (list.isEmpty()) {
			return obj("Status", "false").toString();
		}
		Collections.reverse(list);
		JsonArray repeats = new JsonArray();
		for (JsonObject c : Backend.page(list, p.get("page"), PAGE_SIZE)) {
			JsonObject item = obj("ID", str(c, "ID"), "Info", str(c, "Info"), "AddTime", str(c, "AddTime"),
					"UserID", str(c, "UserID"), "MoviesID", str(c, "MoviesID"));
			item.add("User", LifeRoutes.author(b, c));
			repeats.add(item);
		}
		JsonObject result = obj("CommentsPage", Backend.pages(list.size(), PAGE_SIZE),
				"CommentsCount", String.valueOf(list.size()));
		result.add("Repeats", repeats);
		JsonObject reply = obj("Status", "true");
		reply.add("Result", result);
		return reply.toString();
	}

	static String addComment(Map<String, String> p, Backend b) {
		String info = p.get("info");
		if (b.find("videos", "ID", p.get("movieid")) == null || info == null || info.isEmpty()) {
			return obj("Status", "false").toString();
		}
		b.records("videoComments").add(obj("ID", b.newId("videoComments", "ID"), "MoviesID", p.get("movieid"),
				"UserID", p.get("uid"), "Info", info,
				"AddTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
		return obj("Status", "true").toString();
	}

	/** 点赞：每人每片一次，已赞过为 "false" */
	static String like(Map<String, String> p, Backend b) {
		String uid = p.get("uid"), movieid = p.get("movieid");
		if (b.find("videos", "ID", movieid) == null || b.find("videoZans", "uid", uid, "movieid", movieid) != null) {
			return obj("Status", "false").toString();
		}
		b.records("videoZans").add(obj("uid", uid, "movieid", movieid));
		return obj("Status", "true").toString();
	}

	/** 收藏开关："0" 已收藏，"2" 已取消，"1" 失败（没有这部影片） */
	static String collect(Map<String, String> p, Backend b) {
		String uid = p.get("uid"), movieid = p.get("movieid");
		if (b.find("videos", "ID", movieid) == null) {
			return obj("Status", "1").toString();
		}
		JsonObject old = b.find("videoCollections", "uid", uid, "movieid", movieid);
		if (old != null) {
			b.records("videoCollections").remove(old);
			return obj("Status", "2").toString();
		}
		b.records("videoCollections").add(obj("uid", uid, "movieid", movieid));
		return obj("Status", "0").toString();
	}
}
