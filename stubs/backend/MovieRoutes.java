/* Part of the stand-in for the app's server (see Backend): the movie area. The Baidu movie and travel APIs
 * (api.map.baidu.com /telematics/v3/..., which these machines cannot reach) answered from the seed kinds
 * "films" (movie fields), "cinemas" (city, position and "shows": per film the show times, language, type and
 * price), "travelCities" (itineraries whose stops are attraction ids) and "attractions"; and the cloud-camera
 * account endpoints, which keep the accounts in "ezvizUsers". */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.Backend.obj;
import static backend.Backend.str;

final class MovieRoutes {
	private static final String[] CINEMA = { "uid", "name", "telephone", "address", "distance", "rating" };
	private static final String FAILED = obj("status", "Failed", "message", "请求失败！").toString();

	static void register(Backend b) {
		b.route("/telematics/v3/movie", MovieRoutes::movie);
		b.route("/telematics/v3/travel_city", MovieRoutes::travelCity);
		b.route("/telematics/v3/travel_attractions", MovieRoutes::attraction);
		b.route("/InsertToSql201/EzvizRegiest.aspx", MovieRoutes::ezvizRegister);
		b.route("/InsertToSql201/EzvizLogin.aspx", MovieRoutes::ezvizLogin);
	}

	/** 百度影讯接口，按 qt 分派；location 为城市名 */
	static String movie(Map<String, String> p, Backend b) {
		// This stub never checks ak, so any key or none is answered, unlike the Baidu service,
		// which returns an error unless ak is a valid key.
		String qt = String.valueOf(p.get("qt"));
		List<JsonObject> cinemas = new ArrayList<JsonObject>();
		for (JsonObject c : b.records("cinemas")) {
			if (str(c, "city").equals(p.get("location"))) {
				cinemas.add(c);
			}
		}
		JsonArray result = new JsonArray();
		if ("hot_movie".equals(qt)) {
			// 该城市有影院放映的电影，按 films 的顺序
			JsonArray movies = new JsonArray();
			for (JsonObject film : b.records("films")) {
				for (JsonObject c : cinemas) {
					if (show(c, str(film, "movie_id")) != null) {
						movies.add(film);
						break;
					}
				}
			}
			JsonObject o = new JsonObject();
			o.add("movie", movies);
			return reply(o);
		} else if ("nearby_cinema".equals(qt)) {
			// 第 pn 页（从 1 起），每页 rn 家，每家带它放映的电影
			int rn = Integer.parseInt(p.get("rn")), from = (Integer.parseInt(p.get("pn")) - 1) * rn;
			for (JsonObject c : cinemas.subList(Math.min(from, cinemas.size()), Math.min(from + rn, cinemas.size()))) {
				JsonObject o = cinema(c);
				JsonArray movies = new JsonArray();
				for (JsonElement s : c.getAsJsonArray("shows")) {
					movies.add(b.find("films", "movie_id", str(s.getAsJsonObject(), "movie_id")));
				}
				o.add("movies", movies);
				result.add(o);
			}
			return reply(result);
		} else if ("search_movie".equals(qt)) {
			// 放映这部电影（wd 为片名）的影院和它们的场次
			JsonObject film = b.find("films", "movie_name", p.get("wd"));
			for (JsonObject c : cinemas) {
				JsonObject s = film == null ? null : show(c, str(film, "movie_id"));
				if (s != null) {
					JsonObject o = cinema(c);
					o.add("time_table", times(s));
					result.add(o);
				}
			}
			return reply(result);
		} else if ("search_cinema".equals(qt)) {
			// 一家影院（wd 为 uid）放映的电影及各自的场次
			JsonObject c = b.find("cinemas", "uid", p.get("wd"));
			if (c == null) {
				return FAILED;
			}
			JsonObject o = cinema(c);
			JsonArray movies = new JsonArray();
			for (JsonElement e : c.getAsJsonArray("shows")) {
				JsonObject film = b.find("films", "movie_id", str(e.getAsJsonObject(), "movie_id")).deepCopy();
				film.add("time_table", times(e.getAsJsonObject()));
				movies.add(film);
			}
			o.add("movies", movies);
			result.add(o);
			return reply(result);
		}
		return FAILED;
	}

	private static JsonObject show(JsonObject cinema, String movieId) {
		for (JsonElement e : cinema.getAsJsonArray("shows")) {
			if (movieId.equals(str(e.getAsJsonObject(), "movie_id"))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject cinema(JsonObject c) {
		JsonObject o = new JsonObject();
		for (String key : CINEMA) {
			o.addProperty(key, str(c, key));
		}
		o.add("location", obj("lng", str(c, "lng"), "lat", str(c, "lat")));
		return o;
	}

	/** 今天的场次 */
	private static JsonArray times(JsonObject show) {
		JsonArray table = new JsonArray();
		for (JsonElement t : show.getAsJsonArray("times")) {
			table.add(obj("time", t.getAsString(), "date", LocalDate.now().toString(), "lan", str(show, "lan"),
					"type", str(show, "type"), "price", str(show, "price")));
		}
		return table;
	}

	private static String reply(JsonElement result) {
		JsonObject o = obj("status", "Success");
		o.add("result", result);
		return o.toString();
	}

	/** 城市旅游：简介和各个方案，方案每天的景点带详情地址 */
	static String travelCity(Map<String, String> p, Backend b) {
		// Here too ak is only copied into each stop's detail URL and never checked, unlike the
		// Baidu service, which rejects a request without a valid key.
		JsonObject city = b.find("travelCities", "cityname", p.get("location"));
		if (city == null) {
			return FAILED;
		}
		JsonObject result = obj("cityname", str(city, "cityname"), "abstract", str(city, "abstract"),
				"description", str(city, "description"));
		JsonArray plans = new JsonArray();
		for (JsonElement e : city.getAsJsonArray("itineraries")) {
			JsonObject plan = e.getAsJsonObject();
			JsonArray days = new JsonArray();
			for (JsonElement d : plan.getAsJsonArray("days")) {
				JsonObject day = d.getAsJsonObject();
				JsonArray path = new JsonArray();
				for (JsonElement id : day.getAsJsonArray("path")) {
					JsonObject spot = b.find("attractions", "id", id.getAsString());
					path.add(obj("name", str(spot, "name"), "detail", "http://api.map.baidu.com/telematics/v3/travel_attractions?id="
							+ id.getAsString() + "&ak=" + p.get("ak") + "&output=json"));
				}
				JsonObject o = obj("description", str(day, "description"), "dinning", str(day, "dinning"),
						"accommodation", str(day, "accommodation"));
				o.add("path", path);
				days.add(o);
			}
			JsonObject o = obj("name", str(plan, "name"), "description", str(plan, "description"));
			o.add("itineraries", days);
			plans.add(o);
		}
		result.add("itineraries", plans);
		return reply(result);
	}

	/** 景点详情（id） */
	static String attraction(Map<String, String> p, Backend b) {
		JsonObject spot = b.find("attractions", "id", p.get("id"));
		if (spot == null) {
			return FAILED;
		}
		JsonObject result = obj("name", str(spot, "name"), "abstract", str(spot, "abstract"),
				"description", str(spot, "description"));
		result.add("ticket_info", obj("price", str(spot, "price"), "open_time", str(spot, "open_time")));
		return reply(result);
	}

	/** 萤石云帐号注册：手机号未注册过才记下 */
	static String ezvizRegister(Map<String, String> p, Backend b) {
		if (b.find("ezvizUsers", "phone", p.get("phone")) != null) {
			return obj("Status", "false").toString();
		}
		b.records("ezvizUsers").add(obj("phone", p.get("phone"), "password", p.get("password"), "uid", p.get("uid"),
				"accessToken", ""));
		return obj("Status", "true").toString();
	}

	/** 萤石云登录：手机号和密码对上时发一个新的 accessToken 并记在帐号上 */
	static String ezvizLogin(Map<String, String> p, Backend b) {
		JsonObject user = b.find("ezvizUsers", "phone", p.get("phone"));
		JsonObject result;
		if (user == null || !str(user, "password").equals(p.get("password"))) {
			result = obj("code", "10014", "msg", "手机号或密码错误");
		} else {
			user.addProperty("accessToken", "at." + UUID.randomUUID().toString().replace("-", ""));
			result = obj("code", "200", "msg", "操作成功");
			result.add("data", obj("accessToken", str(user, "accessToken")));
		}
		JsonObject o = new JsonObject();
		o.add("result", result);
		return o.toString();
	}
}
