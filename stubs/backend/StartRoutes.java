/* Part of the stand-in for the app's server (see Backend): the start path. Anonymous user
 * registration, and the weather / AQI / driving restriction / splash background computed from the
 * seed kinds "cities", "weatherDays" and "weatherIndex" for the requested (or first) city and date. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.Map;

import static backend.Backend.obj;
import static backend.Backend.str;

public class StartRoutes {
	private static final String[] WEEK = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	private static final String[] PROFILE = { "User_ID", "UserName", "Nickname", "UserImagePath", "U_Content", "Phone" };

	public static void register(Backend b) {
		b.route("/AddNUser.aspx", StartRoutes::addUser);
		b.route("/InsertToSqls/Weather.aspx", StartRoutes::weather);
		b.route("/InsertToSqls/XianXing.aspx",
				(p, backend) -> obj("xianxing", restriction(city(p, backend), date(p))).toString());
	}

	/** 匿名用户：新 uid，记入 users */
	static String addUser(Map<String, String> p, Backend b) {
		JsonObject user = obj("User_ID", b.newId("users", "User_ID"), "UserName", "", "Nickname", "",
				"UserImagePath", "", "U_Content", "", "Phone", "", "Password", "", "Type", p.get("Type"));
		b.records("users").add(user);
		JsonObject reply = obj("Status", "0");
		reply.add("Result", profile(user));
		return reply.toString();
	}

	/** unUidParse 读取的六个用户字段 */
	public static JsonObject profile(JsonObject user) {
		JsonObject o = new JsonObject();
		for (String key : PROFILE) {
			o.addProperty(key, str(user, key));
		}
		return o;
	}

	/** 参数 city 对应的城市，没有则为第一个城市 */
	static JsonObject city(Map<String, String> p, Backend b) {
		JsonObject city = b.find("cities", "name", p.get("city"));
		return city != null ? city : b.records("cities").get(0);
	}

	/** 参数 date（yyyy-MM-dd），没有则为今天 */
	static LocalDate date(Map<String, String> p) {
		String date = p.get("date");
		return date == null || date.isEmpty() ? LocalDate.now() : LocalDate.parse(date);
	}

	/** 尾号限行：工作日按星期取一组尾号，每 periodDays 天轮换一次；周末为 free；城市无规则为 "" */
	static String restriction(JsonObject city, LocalDate d) {
		JsonObject rule = city.getAsJsonObject("xianxing");
		if (rule == null) {
			return "";
		}
		int weekday = d.getDayOfWeek().getValue() - 1;
		if (weekday > 4) {
			return str(rule, "free");
		}
		JsonArray pairs = rule.getAsJsonArray("pairs");
		long period = Math.floorDiv(ChronoUnit.DAYS.between(LocalDate.parse(str(rule, "start")), d),
				Long.parseLong(str(rule, "periodDays")));
		return str(rule, "prefix") + pairs.get((int) Math.floorMod(weekday - period, pairs.size())).getAsString();
	}

	/** 天气：第 0 项实时温度，第 1 项 results[0]（pm25、四天预报、生活指数），第 2 项限行，第 3 项背景图 */
	static String weather(Map<String, String> p, Backend b) {
		JsonObject city = city(p, b);
		LocalDate date = date(p);
		JsonArray days = b.seed("weatherDays").getAsJsonArray();
		int shift = Integer.parseInt(str(city, "tempShift"));
		JsonArray forecast = new JsonArray();
		JsonObject today = null;
		int high = 0, now = 0;
		for (int i = 0; i < 4; i++) {
			LocalDate d = date.plusDays(i);
			JsonObject day = days.get((int) Math.floorMod(d.toEpochDay(), days.size())).getAsJsonObject();
			int h = Integer.parseInt(str(day, "high")) + shift, l = Integer.parseInt(str(day, "low")) + shift;
			String when = WEEK[d.getDayOfWeek().getValue() - 1];
			if (i == 0) {
				// 14 点最热，凌晨 2 点最冷
				double f = 1 - Math.min(Math.abs(LocalTime.now().getHour() - 14), 12) / 12.0;
				today = day;
				high = h;
				now = (int) Math.round(l + (h - l) * f);
				when += String.format(" %02d月%02d日 (实时：%d℃)", d.getMonthValue(), d.getDayOfMonth(), now);
			}
			forecast.add(obj("date", when, "weather", str(day, "weather"), "wind", str(day, "wind"),
					"temperature", h + " ~ " + l + "℃"));
		}
		JsonArray index = new JsonArray();
		for (JsonElement e : b.seed("weatherIndex").getAsJsonArray()) {
			JsonObject kind = e.getAsJsonObject();
			// 第一个匹配的级别：带 when 的按天气文字，其余按最高温度低于 below
			for (JsonElement l : kind.getAsJsonArray("levels")) {
				JsonObject level = l.getAsJsonObject();
				String w = str(level, "when");
				if (w.isEmpty() ? high < Integer.parseInt(str(level, "below")) : str(today, "weather").contains(w)) {
					index.add(obj("title", str(kind, "title"), "zs", str(level, "zs"), "tipt", str(kind, "tipt"),
							"des", str(level, "des")));
					break;
				}
			}
		}
		JsonObject results = obj("currentCity", str(city, "name"),
				"pm25", String.valueOf(Integer.parseInt(str(today, "pm25")) + Integer.parseInt(str(city, "pm25Shift"))));
		results.add("index", index);
		results.add("weather_data", forecast);
		JsonObject baidu = new JsonObject();
		baidu.add("results", Backend.array(results));
		JsonObject reply = new JsonObject();
		reply.add("result", Backend.array(obj("temperature", String.valueOf(now)), baidu,
				obj("xianxing", restriction(city, date)), obj("backimg", str(city, "backimg"))));
		return reply.toString();
	}
}
