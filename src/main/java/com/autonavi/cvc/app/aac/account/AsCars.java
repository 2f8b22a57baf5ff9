/*
 * Keeps the user's car list and the state hung on it: per-car violation query data keyed by car
 * id, restricted plate tail numbers, and one slot for each kind of background task. Public methods
 * start load, save, delete, restriction or violation tasks only when the matching slot is empty.
 * Each task fills or clears these fields when it finishes and fans the result out to the
 * ICarEvents listeners from allListeners. A result code of 1 means success throughout.
 */
package com.autonavi.cvc.app.aac.account;

import android.app.Activity;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.AsNotifier;
import com.autonavi.cvc.app.aac.misc.AsTCache;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd._Cache;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Violation_Query2Condition;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Cars;
import com.autonavi.cvc.lib.tservice.type.TRet_Violation_Query2Condition;
import com.autonavi.cvc.lib.tservice.type.TRet_Violation_Query2Violation;
import com.autonavi.cvc.lib.tservice.type.TRet_Violation_Support2City;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AsCars extends AsNotifier  {
	boolean mLoaded = false;						// 是否已经载入过数据
	
	ViolationEntry mQueryEntry = null;				//!< 查询城市关系表
	ViolationRecords mQueryRecords = null;			//!< 查询记录
	public List mCars = new ArrayList();			//!< 车辆信息
	/**
	 * Keys are car f_id values and values are TViolationDefs. Entries are created lazily by
	 * needAutoQueryViolation, setViolateQueryCity and startViolationQuery.
	 */
	public Map mMapViolate = new HashMap();			//!< 车辆违章相关定义
	
	/**
	 * Each task field is non-null only while its task runs, and the task nulls it in
	 * onPostExecute; the Is... checks and the start methods rely on this.
	 */
	AsCars$ModifingTask mSaveTask = null;			//!< 车辆信息更新任务
	/**
	 * Holds single tail-number strings produced by RestrictTask, which IsRestrict compares against
	 * a plate's last character.
	 */
	Set mRestricts = new HashSet();					//!< 受限尾号
	AsCars$RestrictTask mRestrictTask = null;		//!< 查询受限任务
	AsCars$LoadingCarsTask mLoadTask = null;		//!< 载入车辆信息 
	AsCars$DeleteTask mDeleteTask = null;			//!< 删除车辆任务
	
	public AsCars() {
		super();
		mQueryEntry = new ViolationEntry();
		mQueryRecords = new ViolationRecords();
	}
	
	//! 是否正在删除信息
	public boolean IsDeleting() {
		return mDeleteTask != null;
	}
	
	//! 是否正在载入信息
	public boolean IsLoding() {
		return mLoadTask != null;
	}
	
	//! 是否受限车辆
	public boolean IsRestrict(TRet_Archive_User_Cars.TCarInfo car) {
		// Plates shorter than six characters after trimming count as unrestricted. Otherwise the
		// last character is looked up, so "AB12345" checks "5".
		if (car.f_card_no == null) return false;
		String num = car.f_card_no.trim();
		if (num.length() < 6) return false;
		
		return mRestricts.contains(num.substring(num.length() - 1));
	}
	
	//! 是否正在提交保存信息
	public boolean IsSaveing() {
		return mSaveTask != null;
	}
	
	//! 车辆指定的信息是否正在车辆违章查询中
	public boolean IsViolationQuerying(TRet_Archive_User_Cars.TCarInfo car) {
		AsCars$TViolationDefs viol = (AsCars$TViolationDefs)mMapViolate.get(car.f_id);
		if (viol == null) return false;
		
		return (viol.task != null);
	}
	
	//! 更新车辆信息
	public void _setInitCars(TRet_Archive_User_Cars userinfo) {
		if (userinfo != null) {
			mCars.clear();
			for (TRet_Archive_User_Cars.TCarInfo it : (List<TRet_Archive_User_Cars.TCarInfo>)userinfo.usercar) {
				mCars.add(it);
			}
			mLoaded = true;
			// Data handed in here is taken as already valid, so listeners always receive success
			// code 1.
			for (ICarEvents it : (List<ICarEvents>)allListeners()) {
				it.onCar_QueryComplete(1);
			}
		}
	}
	
	//! 填写验证码
	public void checkCodeInput() {
		for (AsCars$TViolationDefs viol : (Collection<AsCars$TViolationDefs>)mMapViolate.values()) {
			// Only cars still waiting for a query, whose conditions include a check-code field and
			// that have no code yet, prompt for input; lack_fields is passed as null.
			if (viol.queryed || viol.checkCode != null) continue;
			if (viol.conds == null || viol.conds.getCheckCodeField() == null) continue;
			if (!this.needAutoQueryViolation(viol.car)) continue;
			// 直到有监听者处理为止
			for (ICarEvents it : (List<ICarEvents>)allListeners()) {
				if (it.onCar_ViolateFieldsNeeded(viol.car, null)) {
					break;
				}
			}
		}
	}
	
	public void clearCars() {
		mCars.clear();
		// mLoaded and the stored violation records are left as they are.
		mMapViolate.clear();
	}
	
	//! 取车辆信息
	public TRet_Archive_User_Cars.TCarInfo copyCarInfo(int index) {
		// Returns a clone, so editing it leaves the list entry alone. Returns null for an
		// out-of-range index (any index when the list is empty) or when cloning fails.
		if (index < 0 || index > mCars.size() - 1) return null;
		
		TRet_Archive_User_Cars.TCarInfo car = (TRet_Archive_User_Cars.TCarInfo)mCars.get(index);
		
		TRet_Archive_User_Cars.TCarInfo retval = null;
		try {
			retval = (TRet_Archive_User_Cars.TCarInfo)car.clone();
		} catch (CloneNotSupportedException e) {
		
		}
		return retval;
	}
	
	//! 删除车辆信息
	public void delCar(TRet_Archive_User_Cars.TCarInfo car) {
		if (IsDeleting()) return;
		if (mDeleteTask != null) return;
		
		mDeleteTask = new AsCars$DeleteTask(this, car);
		mDeleteTask.execute();
	}
	
	//! 取得违章所用的验证码code
	public int fetchCheckCode(TRet_Archive_User_Cars.TCarInfo car, boolean refetch_code) {
		// Expects an entry for this car in mMapViolate, because viol is used once a city is found.
		// It runs synchronously, and ViolationTask calls it from doInBackground.
		AsCars$TViolationDefs viol = (AsCars$TViolationDefs)mMapViolate.get(car.f_id);
		TRet_Violation_Support2City.TCity city = (TRet_Violation_Support2City.TCity)mQueryEntry.getCity(car);
		if (city == null) {
			// 没有查询城市
			return 10001;
		}
		
		// Conditions for the city's adcode are fetched with "dynamic" only when forced or not yet
		// loaded. A failed fetch returns the server's error code and keeps the old conditions.
		if (refetch_code || viol.conds == null) {
			cmd_Violation_Query2Condition cmd = new cmd_Violation_Query2Condition();
			cmd.putParams(city.f_adcode, "dynamic");
			_CmdRet ret = cmd.exec(AsEnv.TServer);
			if (!ret.IsDataUseable()) {
				return ret.getErrorCode();
			}
			
			viol.conds = (TRet_Violation_Query2Condition)ret.data;	
		}
		
		return 1;
	}
	
	/**
	 * 取车辆信息
	 * @param position 车辆的索引位置
	 * @return 车辆信息
	 */
	public TRet_Archive_User_Cars.TCarInfo getCar(int position){
		if (position < 0 || position >= mCars.size()) return null;
		return (TRet_Archive_User_Cars.TCarInfo)mCars.get(position);
	}
	
	//! 取得所有的车辆信息
	public List getCarsInfo() {
		// Returns the live list itself, so callers' changes affect AsCars directly.
		return mCars;
	}
	
	//! 获取指定车辆的数组索引
	public int getIndex(TRet_Archive_User_Cars.TCarInfo car) {
		int count = 0;
		for (TRet_Archive_User_Cars.TCarInfo it : (List<TRet_Archive_User_Cars.TCarInfo>)mCars) {
			// Returns the first position, counting from 0, whose f_id equals the car's by ==, or
			// -1 when none does.
			if (it.f_id == car.f_id) {
				return count;
			}
			count++;
		}
		
		return -1;
	}
	
	//! 获取当前选定车辆索引
	public int getSelectedCarIndex() {
		// Reads the id stored by setSelectedCar. With nothing stored it returns position 0, while
		// a stored id that is absent from mCars gives -1.
		int saved_car_id = AsEnv.CfgR.getInt("sp.current.car", -1);
		if (saved_car_id == -1) { 
			return 0; 
		}
		
		int index = 0;
		for (TRet_Archive_User_Cars.TCarInfo it : (List<TRet_Archive_User_Cars.TCarInfo>)mCars) {
			if (saved_car_id == it.f_id) {
				return index;
			}
			index++;
		}
		
		return -1;
	}
	
	//! 取车辆对应的城市
	public TRet_Violation_Support2City.TCity getViolateQueryCity(TRet_Archive_User_Cars.TCarInfo car) {
		TRet_Violation_Support2City.TCity city = (TRet_Violation_Support2City.TCity)mQueryEntry.getCity(car);
		
		if (city == null) {
			// The current location's city code is tried first, then the car's own f_adcode; if
			// both are empty, no city is found and null is returned.
			String adcode = AsEnv.Location.getCityCode();
			if (adcode.equals("")) {
				adcode = car.f_adcode;
			}
			
			if (!adcode.equals("")) {
				// The city is matched in the cached list of supported cities. When found it is
				// saved through setViolateQueryCity, which also resets the car's queried flag and
				// conditions.
				_Cache cache = AsTCache.getCache(AsTCache.DEFCMD_Violation_Support2City, false, true);
				if (cache != null) {
					city = ((TRet_Violation_Support2City)cache.data).findMatchCity(adcode);
					if (city != null) {
						setViolateQueryCity(car, city);
					}
				}
			}
		}
		
		return city;
	}
	
	//! 取得车辆违章查询条件
	public TRet_Violation_Query2Condition getViolationConds(TRet_Archive_User_Cars.TCarInfo car) {
		if (car == null) return null;
		AsCars$TViolationDefs viol = (AsCars$TViolationDefs)mMapViolate.get(car.f_id);
		if (viol == null) return null;
		
		return viol.conds;
	}
	
	//! 取得车辆违章查询结果
	public TRet_Violation_Query2Violation getViolationResult(TRet_Archive_User_Cars.TCarInfo car) {
		if (car == null || car.f_id == -1) return null;
		TRet_Violation_Support2City.TCity city = (TRet_Violation_Support2City.TCity)mQueryEntry.getCity(car);
		
		if (city != null) {
			TRet_Violation_Query2Violation data = (TRet_Violation_Query2Violation)mQueryRecords.getData(city.f_adcode, car);
			if (data != null) {
				long time = data.f_TimeStamp;
				long now = System.currentTimeMillis() / 1000L;
				// Records older than 60*60*24*7 = 604800 seconds, one week, are erased and treated
				// as absent.
				if (now - time > 60*60*24*7) { 
					mQueryRecords.setData(city.f_adcode, car, null); 
					return null;
				}
			}
			return data;
		} else { 
			return null; 
		}
	}
	
	//! 是否已经进行过一次载入查询
	public boolean isOnceLoaded() {
		return mLoaded;
	}	
	
	//! 车辆是否查询过
	public boolean isViolationQueried(TRet_Archive_User_Cars.TCarInfo car) {
		AsCars$TViolationDefs viol = (AsCars$TViolationDefs)mMapViolate.get(car.f_id);
		if (viol == null) return false;
		
		return viol.queryed;
	}
	
	//! 判断车辆有没有需要自动查询违章
	public boolean needAutoQueryViolation(TRet_Archive_User_Cars.TCarInfo car) {
		if (car == null) return false;
		if (car.f_id == -1) return false;
		
		AsCars$TViolationDefs viol = (AsCars$TViolationDefs)mMapViolate.get(car.f_id);
		// Creates the car's TViolationDefs the first time the car is seen, so this check also
		// registers the car in mMapViolate.
		if (viol == null) {
			viol = new AsCars$TViolationDefs(this);
			viol.car = car;
			mMapViolate.put(car.f_id, viol);
		}
		
		TRet_Violation_Support2City.TCity city = (TRet_Violation_Support2City.TCity)mQueryEntry.getCity(car);
		if (city == null) return false;
		
		TRet_Violation_Query2Violation data = (TRet_Violation_Query2Violation)mQueryRecords.getData(city.f_adcode, car);
		if (data == null) return false;
		
		int seconds = (int)(System.currentTimeMillis() / 1000L - data.f_TimeStamp);
		
		// Returns false for records younger than 6*60*60 = 21600 seconds (six hours), as for cars
		// with no city or no stored record.
		if (seconds < 6 * 60 * 60) return false;

		viol.queryed = true;
		return !viol.queryed;
	}
	
	//! 刷新限号信息
	public void refreshRestrictInfo(String adcode) {
		// A request made while another lookup runs is dropped, even for a different adcode.
		if (mRestrictTask == null) {
			mRestrictTask = new AsCars$RestrictTask(this, adcode);
			mRestrictTask.execute();
		}
	}
	
	//! 重新查询车辆信息列表
	public void requeryCarInfos() {
		if (mLoadTask == null) {
			mLoadTask = new AsCars$LoadingCarsTask(this);
			mLoadTask.execute();
		}
	}
	
	//! 保存车辆信息到服务器
	public void saveCar(TRet_Archive_User_Cars.TCarInfo car, 
			TRet_Violation_Support2City.TCity queryCity,
			Activity activity) {
		// ModifingTask adds a car whose f_id is -1 as new and updates the existing entry
		// otherwise. Calls made while a save runs are ignored.
		if (IsSaveing()) return;
		if (mSaveTask != null) return;
		
		mSaveTask = new AsCars$ModifingTask(this, car, queryCity, activity);
		mSaveTask.execute();
	}
	
	//! 设置当前已选择车辆信息
	public void setSelectedCar(TRet_Archive_User_Cars.TCarInfo car) {
		if (car == null) return;
		AsEnv.CfgW.putInt("sp.current.car", car.f_id);
		AsEnv.CfgW.commit();
	}
	
	//! 设置车辆查询用的城市
	public void setViolateQueryCity(TRet_Archive_User_Cars.TCarInfo car, TRet_Violation_Support2City.TCity city) {
		if (car == null || car.f_id == -1) return;
		AsCars$TViolationDefs viol = (AsCars$TViolationDefs)mMapViolate.get(car.f_id);
		if (viol == null) {
			viol = new AsCars$TViolationDefs(this);
			viol.car = car;
			mMapViolate.put(car.f_id, viol);
		} 
		// Changing the city invalidates earlier state: queryed and conds are reset so the next
		// query fetches conditions for the new city.
		viol.queryed = false;
		viol.conds = null;
		mQueryEntry.setCity(car, city);
	}	
	
	//! 开始车辆违章查询
	public void startViolationQuery(TRet_Archive_User_Cars.TCarInfo car, String checkCode, boolean reset_query) {
		for (TRet_Archive_User_Cars.TCarInfo i : (List<TRet_Archive_User_Cars.TCarInfo>)mCars) {
			// A null car means every car in mCars; otherwise only the entry with the same id value
			// is handled.
			if (car != null) {
				if (car.f_id.intValue() != i.f_id.intValue()) continue;
			}
			AsCars$TViolationDefs viol = (AsCars$TViolationDefs)mMapViolate.get(i.f_id);
			if (viol == null) {
				viol = new AsCars$TViolationDefs(this);
				viol.car = i;
				mMapViolate.put(i.f_id, viol);
			}
			
			if (viol.task != null) continue;
			
			
			TRet_Violation_Support2City.TCity city = (TRet_Violation_Support2City.TCity)mQueryEntry.getCity(i);
			if (city == null) {
				for (ICarEvents it : (List<ICarEvents>)allListeners()) {
					it.onCar_ViolateNoCityEntry(i);
				}
				continue;
			}
			
			// Stored for ViolationTask, which puts the code into the request and clears it after
			// sending.
			viol.checkCode = checkCode;
			
			TRet_Violation_Query2Violation data = (TRet_Violation_Query2Violation)mQueryRecords.getData(city.f_adcode, i);
			
			// A stored record is reused unless reset_query is set. In that case no task runs, and
			// listeners get onCar_ViolateQuery with success code 1 at once.
			if (reset_query || data == null) {
				viol.task = new AsCars$ViolationTask(this, viol);
				viol.task.execute();
				
				for (ICarEvents it : (List<ICarEvents>)allListeners()) {
					it.onCar_ViolateStartQuery(i);
				}
			} else {
				viol.queryed = true;
				
				for (ICarEvents it : (List<ICarEvents>)allListeners()) {
					it.onCar_ViolateQuery(i, 1, "");
				}
			}
		}
	}

	//! 查询车辆事件
	public interface ICarEvents {
		/**
		 * Codes placed in the missing-field arrays passed to onCar_ViolateFieldsNeeded.
		 */
		final int FIELD_CHECKCODE = 1;
		final int FIELD_CARTYPE = 2;
		final int FIELD_ENGINENO = 3;
		final int FIELD_VIN = 4;
		
		public void onCar_QueryComplete(int errno);
		public void onCar_BeginSave(TRet_Archive_User_Cars.TCarInfo car);
		public void onCar_Saved(boolean is_new, int credits, TRet_Archive_User_Cars.TCarInfo car, int errno);
		public void onCar_BeginDelete(TRet_Archive_User_Cars.TCarInfo car);
		public void onCar_Deleted(TRet_Archive_User_Cars.TCarInfo car, int errno);
		public void onCar_RestrictChange();
		public void onCar_ViolateStartQuery(TRet_Archive_User_Cars.TCarInfo car);
		public void onCar_ViolateQuery(TRet_Archive_User_Cars.TCarInfo car, int errno, String msg);
		/**
		 * Returning true stops the remaining listeners from being asked. lack_fields is null when
		 * checkCodeInput is only prompting for a check code.
		 */
		public boolean onCar_ViolateFieldsNeeded(TRet_Archive_User_Cars.TCarInfo car, Integer[] lack_fields);
		public void onCar_ViolateNoCityEntry(TRet_Archive_User_Cars.TCarInfo car);
	}
}
