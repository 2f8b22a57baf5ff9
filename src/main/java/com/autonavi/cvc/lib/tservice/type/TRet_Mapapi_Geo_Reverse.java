/*
 * Holds a reverse-geocode style result made of a description plus crossing, POI and road lists.
 * buildAddress turns it into one string: the comma parts of f_desc, then the nearest road, then
 * the nearest POI with a fixed suffix. Poi_list can format share text, and it checks the POI
 * favourites that AsEnv.Favorit holds. All three lists start empty.
 */
package com.autonavi.cvc.lib.tservice.type;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.account.AsUserFavorit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRet_Mapapi_Geo_Reverse extends TRet_Abstract_Base {
	public List<Cross_list> cross_list = new ArrayList<Cross_list>();
	public String f_adcode;
	public String f_citycode;
	public String f_desc;
	public List<Poi_list> poi_list = new ArrayList<Poi_list>();
	public List<Road_list> road_list = new ArrayList<Road_list>();

	/// the region parts of f_desc, then the nearest road and "near" the nearest POI
	public String buildAddress() {
		// Parts are appended with no separator between them.
		StringBuilder sb = new StringBuilder();
		// Starting from an empty string means the first non-empty part is never treated as a
		// repeat.
		String last = "";
		if (f_desc != null) {
			// For example, "A, B, B,C" becomes "ABC": the parts are trimmed, and the second B
			// matches the one before it.
			for (String s : f_desc.split(",")) {
				s = s.trim();
				// Only a part equal to the one just before it is skipped, so "A,,A" still yields
				// "AA".
				if (s.length() > 0 && !s.equals(last)) sb.append(s);
				// last is updated even for an empty part, which is why a gap breaks the duplicate
				// check.
				last = s;
			}
		}
		Road_list road = null;
		for (Road_list r : road_list) {
			// A strict less-than keeps the earlier road on ties, and an empty list leaves road
			// null.
			if (road == null || r.f_distance < road.f_distance) road = r;
		}
		// A nearest road with a null name contributes nothing, and no second-nearest road is
		// tried.
		if (road != null && road.f_name != null) sb.append(road.f_name);
		Poi_list poi = null;
		for (Poi_list p : poi_list) {
			// The same rule applies here: smallest f_distance, first one wins on ties.
			if (poi == null || p.f_distance < poi.f_distance) poi = p;
		}
		if (poi != null && poi.f_name != null) sb.append(poi.f_name).append("附近");
		return sb.toString();
	}

	/**
	 * This class is separate from the same-named Poi_list in the other search types; numeric
	 * fields default to 0.0.
	 */
	public static class Poi_list implements Serializable {
		public String f_address;
		public String f_cityname;
		public double f_distance;
		public String f_id;
		public double f_latitude;
		public double f_longitude;
		public String f_name;
		public String f_poiid;
		public String f_tel;
		public String f_type;
		public String f_typecode;
		public double f_weight;

		public String getShareText() {
			// A null name starts the text as empty.
			StringBuilder sb = new StringBuilder(f_name == null ? "" : f_name);
			// The trim is used only for the blank test, so the value itself is appended untrimmed.
			if (f_address != null && f_address.trim().length() > 0) sb.append("，地址：").append(f_address);
			if (f_tel != null && f_tel.trim().length() > 0) sb.append("，电话：").append(f_tel);
			return sb.toString();
		}

		/// "Y" when the user's favourites hold this POI (type 1, uuid = poiid), else "N"
		public TRet_Archive_Favorites_Browse_Exist get_favorite_exist() {
			// A new object is built on every call, and it starts as "N".
			TRet_Archive_Favorites_Browse_Exist ret = new TRet_Archive_Favorites_Browse_Exist();
			ret.f_favor = "N";
			// The loop has no break, so every favourite is checked even after a match.
			for (TRet_Archive_Favorites_Browse.Favor_Browse favor : AsEnv.Favorit.getFavorits(AsUserFavorit.FAVORIT_POI)) {
				// A null f_poiid never matches, so the result stays "N".
				if (f_poiid != null && f_poiid.equals(favor.f_uuid)) ret.f_favor = "Y";
			}
			return ret;
		}
	}

	public static class Cross_list implements Serializable {
		public String f_crossid;
		public String f_direction;
		public double f_distance;
		public double f_latitude;
		public String f_level;
		public double f_longitude;
		public String f_name;
		public String f_width;
	}

	public static class Road_list implements Serializable {
		public String f_direction;
		public double f_distance;
		public double f_latitude;
		public String f_level;
		public double f_longitude;
		public String f_name;
		public String f_roadid;
		public double f_width;
	}
}
