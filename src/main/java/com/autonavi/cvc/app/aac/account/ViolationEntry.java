/*
 * Remembers, for each car, the city chosen for violation queries, keyed by the car's f_id and kept
 * as a serialized map in the public cache folder. The constructor loads the map from that file,
 * getCity reads from memory, and setCity updates the map and rewrites the whole file each time.
 */
package com.autonavi.cvc.app.aac.account;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.AsFolders;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Cars;
import com.autonavi.cvc.lib.tservice.type.TRet_Violation_Support2City;
import com.autonavi.cvc.lib.utility.AsBase;
import com.autonavi.cvc.lib.utility.MD5;

import java.util.HashMap;
import java.util.Map;

//本地存储,根据车辆,缓存"当前被选中的城市"对象 
class ViolationEntry {
	
	public Map mMapCar2City = null;
	String mFilePath = null;
	
	public ViolationEntry() {
		String sObjectName = (this.getClass()).getCanonicalName();
		String sFolder = AsFolders.getPublicCacheFolder();
		// The file name is the MD5 of the class's canonical name, so every instance shares the
		// same file.
		mFilePath = String.format("%s/%s", sFolder,MD5.getMD5(sObjectName));  
		
		mMapCar2City = (Map) AsBase.File2Obj(mFilePath, AsEnv.App); 
		// When File2Obj yields null, the cache starts empty.
		if(mMapCar2City==null) {
			mMapCar2City = new HashMap();
		}
	}
	
	//获取与指定车辆对应的城市...
	public TRet_Violation_Support2City.TCity getCity(
			TRet_Archive_User_Cars.TCarInfo car) {
		// A car with f_id -1 never has a stored city.
		if(car.f_id==-1) return null;
		
		Object obj = mMapCar2City.get(car.f_id);
		return obj != null ? ((TRet_Violation_Support2City.TCity) obj) : null;
	}

	//为指定车辆设置对应的城市...
	public void setCity(TRet_Archive_User_Cars.TCarInfo car,
			TRet_Violation_Support2City.TCity city) {		
		// Cars with f_id -1 are not stored; other cars replace any earlier city and the whole map
		// is saved again.
		if(car.f_id==-1) return;
		
		mMapCar2City.put(car.f_id, city);
		AsBase.Obj2File(mMapCar2City,mFilePath,AsEnv.App); 
	}
}
