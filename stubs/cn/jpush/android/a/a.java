/* Stand-in for a JPush SDK internal (obfuscated name kept, as cn.jpush.android.a.b uses it): one
 * cell-tower record (base station, network, system, country code, kind) that turns into JSON. */
package cn.jpush.android.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class a {

	private int baseStationId;
	private int countryCode;
	private int systemId;
	private int networkId;
	private String kind;

	public void a(int baseStationId) {
		this.baseStationId = baseStationId;
	}

	public void b(int countryCode) {
		this.countryCode = countryCode;
	}

	public void c(int systemId) {
		this.systemId = systemId;
	}

	public void d(int networkId) {
		this.networkId = networkId;
	}

	public void a(String kind) {
		this.kind = kind;
	}

	/** 本条记录的 JSON */
	public JSONObject a() {
		JSONObject json = new JSONObject();
		try {
			json.put("base_station_id", baseStationId);
			json.put("network_id", networkId);
			json.put("system_id", systemId);
			json.put("country_code", countryCode);
			json.put("kind", kind);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public JSONArray b() {
		return new JSONArray().put(a());
	}

	@Override
	public String toString() {
		return a().toString();
	}
}
