/*
 * Collects material id to stat id pairs and renders them as {"material":[{"id":..,"stat_id":..}]}.
 * A repeated id replaces the earlier stat id, and an empty map gives {"material":[]}.
 */
package cn.garmevio.pMix.stat;

import java.util.HashMap;
import java.util.Map;

public class MaterialStats {

	Map<String, String> params = new HashMap<>();

	public void put(String id, String statId) {
		params.put(id, statId);
	}

	@Override
	public String toString() {
		String s = "{\"material\":[";
		for (Map.Entry<String, String> entry : params.entrySet()) {
			s += ("{\"id\":\"" + entry.getKey() + "\",\"stat_id\":\"" + entry.getValue() + "\"},");
		}

		if (s.endsWith(",")) {
			s = s.substring(0, s.length() - 1);
		}
		s += "]}";
		return s;
	}
}
