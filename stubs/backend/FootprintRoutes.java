/* Part of the stand-in for the app's server (see Backend): what a user keeps of life and city
 * services. Footprints and collected items (kinds "footprints", "lifeCollections", written by
 * LifeRoutes, items from "lifeItems"), service guides and their collections ("guides",
 * "guideCollections"), and the phone book ("phoneTypes", "phones"). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static backend.Backend.obj;
import static backend.Backend.str;

final class FootprintRoutes {
	static final int PAGE_SIZE = 10;

	static void register(Backend b) {
		b.route("/InsertToSql107/myfoot.aspx", (p, backend) -> kept(p, backend, "footprints"));
		b.route("/InsertToSql107/DelMyFoot.aspx", (p, backend) -> delete(p, backend, "footprints"));
		b.route("/InsertToSql107/FootCollection.aspx", (p, backend) -> kept(p, backend, "lifeCollections"));
		b.route("/InsertToSql107/DeLFootCollection.aspx", (p, backend) -> delete(p, backend, "lifeCollections"));
		b.route("/InsertToSql202/PDG.aspx", FootprintRoutes::guides);
		b.route("/InsertToSql202/AddPDGColl.aspx", FootprintRoutes::collectGuide);
		b.route("/InsertToSql202/MyPDGColl.aspx", FootprintRoutes::myGuides);
		b.route("/InsertToSql202/DelPDG.aspx", (p, backend) -> delete(p, backend, "guideCollections"));
		b.route("/InsertToSql201/LifePhoneType.aspx",
				(p, backend) -> Backend.result(backend.seed("phoneTypes")).toString());
		b.route("/InsertToSql201/PhoneList.aspx", FootprintRoutes::phones);
	}

	/** 用户的足迹或收藏（kind），新的在前：每项外层 ID 是记录号，myfoot 只有一个条目 */
	static String kept(Map<String, String> p, Backend b, String kind) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject o : b.records(kind)) {
			if (str(o, "uid").equals(p.get("uid"))) {
				list.add(o);
			}
		}
		Collections.reverse(list);
		JsonArray result = new JsonArray();
		for (JsonObject o : Backend.page(list, p.get("page"), PAGE_SIZE)) {
			JsonObject item = LifeRoutes.item(b, str(o, "typeid"), str(o, "footid"));
			if (item == null) {
				continue;
			}
			JsonObject foot = LifeRoutes.fields(item);
			foot.addProperty("Collection", "lifeCollections".equals(kind) ? "1" : "0");
			JsonObject entry = obj("TypeID", str(o, "typeid"), "ID", str(o, "ID"));
			entry.add("myfoot", Backend.array(foot));
			result.add(entry);
		}
		JsonObject reply = obj("Status", "true");
		reply.add("Result", result);
		return reply.toString();
	}

	/** 按逗号分隔的记录号删除；一个都没有删到为 "false" */
	static String delete(Map<String, String> p, Backend b, String kind) {
		List<String> ids = Arrays.asList(String.valueOf(p.get("id")).split(","));
		boolean removed = b.records(kind).removeIf(o -> ids.contains(str(o, "ID")));
		return obj("Result", removed ? "0" : "false").toString();
	}

	/** 一条指南在 myAttentionGuideListParse 所读的键下；Collection 为该用户是否收藏 */
	static JsonObject guide(Backend b, JsonObject g, String uid) {
		JsonObject o = g.deepCopy();
		JsonArray imgs = o.getAsJsonArray("Imgs");
		o.remove("Imgs");
		o.add("ImgList", imgs);
		o.addProperty("ImgNum", String.valueOf(imgs.size()));
		o.addProperty("ImgURL", imgs.get(0).getAsString());
		o.addProperty("Collection", b.find("guideCollections", "uid", uid, "pdgid", str(g, "ID")) != null ? "1" : "0");
		return o;
	}

	static String guides(Map<String, String> p, Backend b) {
		List<JsonObject> all = b.records("guides");
		JsonArray result = new JsonArray();
		for (JsonObject g : Backend.page(all, p.get("page"), PAGE_SIZE)) {
			result.add(guide(b, g, p.get("uid")));
		}
		JsonObject reply = obj("AllPage", Backend.pages(all.size(), PAGE_SIZE));
		reply.add("Result", result);
		return reply.toString();
	}

	/** 指南收藏开关，结果码同 MyfootCollection */
	static String collectGuide(Map<String, String> p, Backend b) {
		if (b.find("guides", "ID", p.get("pdgid")) == null) {
			return obj("Result", "1").toString();
		}
		return LifeRoutes.toggle(p.get("key"), b, "guideCollections", "uid", p.get("uid"), "pdgid", p.get("pdgid"));
	}

	/** 用户收藏的指南，新的在前：外层 ID 为收藏记录号，pdg 为指南 */
	static String myGuides(Map<String, String> p, Backend b) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject o : b.records("guideCollections")) {
			if (str(o, "uid").equals(p.get("uid")) && b.find("guides", "ID", str(o, "pdgid")) != null) {
				list.add(o);
			}
		}
		Collections.reverse(list);
		JsonArray result = new JsonArray();
		for (JsonObject o : Backend.page(list, p.get("page"), PAGE_SIZE)) {
			JsonObject entry = obj("ID", str(o, "ID"));
			entry.add("pdg", guide(b, b.find("guides", "ID", str(o, "pdgid")), p.get("uid")));
			result.add(entry);
		}
		JsonObject reply = obj("AllPage", Backend.pages(list.size(), PAGE_SIZE));
		reply.add("Result", result);
		return reply.toString();
	}

	/** 一类电话：参数 key（交通出行下的小类）或 type（其它页卡的标题） */
	static String phones(Map<String, String> p, Backend b) {
		String type = p.get("key") != null ? p.get("key") : p.get("type");
		JsonArray result = new JsonArray();
		for (JsonObject o : b.records("phones")) {
			if (str(o, "Type").equals(type)) {
				result.add(obj("Title", str(o, "Title"), "PhoneCode", str(o, "PhoneCode")));
			}
		}
		return Backend.result(result).toString();
	}
}
