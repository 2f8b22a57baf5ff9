/*
 * Looks up, adds and removes POI favourites in the shared store AsEnv.Favorit, matching records by
 * comparing f_uuid with the POI id. Both favorAdd overloads copy their POI's fields into one new
 * record through _add. favorCancel first finds the record with getFavorByPOIId, so an id that is
 * not in the list returns false without reaching the store. getFavorExist relies on the same
 * lookup.
 */
package com.autonavi.cvc.app.aac.account;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse_Exist;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Geo_Reverse;
import com.autonavi.cvc.lib.tservice.type.TShare_Poi;

/**
 * 按POI编号查询、收藏、取消收藏兴趣点, 数据在用户收藏夹 AsEnv.Favorit 中 (类型为兴趣点, f_uuid 为POI编号).
 * 收藏和取消是同步的服务器请求.
 */
public class AsArchive {

	/** 该POI的收藏记录, 没有时为null */
	public TRet_Archive_Favorites_Browse.Favor_Browse getFavorByPOIId(String id) {
		// A null id can match no record, so it returns before the scan.
		if (id == null)
			return null;
		// Linear scan in list order; if several records share an id, the first one wins.
		for (TRet_Archive_Favorites_Browse.Favor_Browse favor : AsEnv.Favorit.getFavorits(0)) {
			if (id.equals(favor.f_uuid))
				return favor;
		}
		return null;
	}

	/** f_favor 为 "Y" 已收藏, "N" 未收藏 */
	public TRet_Archive_Favorites_Browse_Exist getFavorExist(String id) {
		TRet_Archive_Favorites_Browse_Exist ret = new TRet_Archive_Favorites_Browse_Exist();
		// The answer is worked out from the same lookup, so it only reflects what getFavorits(0)
		// returns at this moment.
		ret.f_favor = getFavorByPOIId(id) != null ? "Y" : "N";
		return ret;
	}

	public boolean favorAdd(String id, TShare_Poi poi) {
		return _add(id, poi.f_name, poi.f_address, poi.f_cityname, poi.f_latitude,
				poi.f_longitude, poi.f_phone);
	}

	public boolean favorAdd(String id, TRet_Mapapi_Geo_Reverse.Poi_list poi) {
		return _add(id, poi.f_name, poi.f_address, poi.f_cityname, poi.f_latitude,
				poi.f_longitude, poi.f_tel);
	}

	boolean _add(String id, String name, String address, String cityname,
			double lat, double lon, String tel) {
		TRet_Archive_Favorites_Browse.Favor_Browse favor = new TRet_Archive_Favorites_Browse.Favor_Browse();
		favor.f_uuid = id;
		// The type is stored as the decimal text of the POI type constant.
		favor.f_type = "" + AsUserFavorit.FAVORIT_POI;
		favor.f_name = name;
		favor.f_address = address;
		favor.f_cityname = cityname;
		favor.f_latitude = lat;
		favor.f_longitude = lon;
		// The one phone number is written into both telephone fields.
		favor.f_telephone = tel;
		favor.f_tele = tel;
		return AsEnv.Favorit.addFavorit(favor) != null;
	}

	public boolean favorCancel(String id) {
		TRet_Archive_Favorites_Browse.Favor_Browse favor = getFavorByPOIId(id);
		// Short-circuits: with no matching record, delFavorit is never called and the result is
		// false.
		return favor != null && AsEnv.Favorit.delFavorit(favor);
	}
}
