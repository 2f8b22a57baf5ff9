/*
 * Caches violation query results per city and car in a map that is serialized to one file in the
 * public cache folder. The constructor loads the map, getData reads from memory, and setData
 * changes one entry and then rewrites the whole file.
 */
package com.autonavi.cvc.app.aac.account;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.AsFolders;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Cars;
import com.autonavi.cvc.lib.tservice.type.TRet_Violation_Query2Violation;
import com.autonavi.cvc.lib.utility.AsBase;
import com.autonavi.cvc.lib.utility.MD5;

import java.util.HashMap;
import java.util.Map;

class ViolationRecords {
	
	/**
	 * The constructor overwrites this value, so the path in use is built from the class's
	 * canonical name.
	 */
	String mFilePath = AsFolders.getPublicCacheFolder() + "/" + MD5.getMD5(toString()); 

	Map mCacheData =  null; //缓存集合...城市_车辆id=>Query2Violation
	
	public ViolationRecords() {
		String sObjectName = (this.getClass()).getCanonicalName();
		String sFolder = AsFolders.getPublicCacheFolder();
		mFilePath = String.format("%s/%s", sFolder,MD5.getMD5(sObjectName));  
		
		mCacheData = (Map) AsBase.File2Obj(mFilePath, AsEnv.App);   
		// When File2Obj yields null, the cache starts empty.
		if(mCacheData==null) mCacheData = new HashMap();
	}
	
	//获取指定城市,以及指定车辆对应的违章记录缓存...
	public TRet_Violation_Query2Violation getData(String sCity,TRet_Archive_User_Cars.TCarInfo car) {
		// The key joins city and car id with an underscore, for example city "010" and f_id 7 give
		// "010_7".
		String sKey = String.format("%s_%d", sCity,car.f_id);
		// Returns null when nothing is cached for that city and car.
		return (TRet_Violation_Query2Violation) mCacheData.get(sKey);
	}
	
	//设置指定城市,指定车辆对应的违章记录..
	public void setData(String sCity,TRet_Archive_User_Cars.TCarInfo car,TRet_Violation_Query2Violation data) {
		String sKey = String.format("%s_%d", sCity,car.f_id);
		// Passing null data deletes the entry; in both cases the full map is written back to the
		// file.
		if(data==null) {
			mCacheData.remove(sKey); 
		}else {
			mCacheData.put(sKey, data);
		}
		AsBase.Obj2File(mCacheData, mFilePath,AsEnv.App); 
	}
}
