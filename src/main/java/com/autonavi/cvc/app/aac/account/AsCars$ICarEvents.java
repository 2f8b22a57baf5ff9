/*
 * Callback contract for AsCars listeners: begin and finish pairs for saving, deleting and
 * violation queries, plus load completion, restriction changes and missing-city notices. The
 * FIELD_ constants name car fields that a violation query can lack.
 */
package com.autonavi.cvc.app.aac.account;

import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Cars;

//! 查询车辆事件
	public interface AsCars$ICarEvents {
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
		 * Return true to stop later listeners from being asked.
		 */
		public boolean onCar_ViolateFieldsNeeded(TRet_Archive_User_Cars.TCarInfo car, Integer[] lack_fields);
		public void onCar_ViolateNoCityEntry(TRet_Archive_User_Cars.TCarInfo car);
	}
