/*
 * Runs one car's traffic-violation query. onPreExecute resolves the car's query city and cancels
 * when there is none. doInBackground makes sure conditions are loaded and fills a request from the
 * car's fields as they demand. It then either reports missing fields with code 10008 or runs the
 * query and stores the result in owner.mQueryRecords, and onPostExecute passes the outcome to
 * listeners.
 */
package com.autonavi.cvc.app.aac.account;

import android.os.AsyncTask;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Violation_Query2Violation;
import com.autonavi.cvc.lib.tservice.type.TQ_Violation_Query2Violation;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Cars;
import com.autonavi.cvc.lib.tservice.type.TRet_Violation_Query2Condition;
import com.autonavi.cvc.lib.tservice.type.TRet_Violation_Query2Violation;
import com.autonavi.cvc.lib.tservice.type.TRet_Violation_Support2City;

import java.util.ArrayList;
import java.util.List;

//! 执行违章查询
	class AsCars$ViolationTask extends AsyncTask<Object, Void, AsCars$InnerRet> {
		final AsCars owner;
		AsCars$TViolationDefs mDefData = null;
		TRet_Violation_Support2City.TCity mQueryCity = null;
		
		public AsCars$ViolationTask(AsCars sender, AsCars$TViolationDefs defData) {
			owner = sender;
			mDefData = defData;
		}
		
		@Override
		protected AsCars$InnerRet doInBackground(Object... params) {
			AsCars$InnerRet ret = new AsCars$InnerRet(owner);
			
			// May block on a network fetch of conditions. Any code other than 1, such as 10001
			// when no city is set, ends the query as done with that error.
			ret.errno = owner.fetchCheckCode(mDefData.car, false);
			if (ret.errno != 1) {
				mDefData.queryed = true;
				return ret;
			}
			
			cmd_Violation_Query2Violation cmd = new cmd_Violation_Query2Violation();
			TQ_Violation_Query2Violation cond = new TQ_Violation_Query2Violation();
			cond.f_city = mQueryCity.f_adcode;
			List miss = new ArrayList();

			// Each condition names one request field. An empty engine number, car type or VIN is
			// recorded as missing but still copied into the request.
			for (TRet_Violation_Query2Condition.TItem field : (List<TRet_Violation_Query2Condition.TItem>)mDefData.conds.conditions) {
				if (field.f_name.equals("car_card_num")) {
					cond.f_number = mDefData.car.f_card_no;
				} else if (field.f_name.equals("car_engine_num")) {
					if (mDefData.car.f_engine_no.equals("")) {
						miss.add(AsCars.ICarEvents.FIELD_ENGINENO);
					}
					cond.f_car_engine_num = mDefData.car.f_engine_no;
				} else if (field.f_name.equals("car_type")) {
					if (mDefData.car.f_car_type.equals("")) {
						miss.add(AsCars.ICarEvents.FIELD_CARTYPE);
					}
					cond.f_car_type = mDefData.car.f_car_type;
				} else if (field.f_name.equals("code")) {
					cond.f_code = mDefData.checkCode;
					cond.f_imageurl = mDefData.conds.getCheckCodeField().f_imageurl;
				} else if (field.f_name.equals("vin")) {
					if (mDefData.car.f_vin.equals("")) {
						miss.add(AsCars.ICarEvents.FIELD_VIN);
					}
					cond.f_vin = mDefData.car.f_vin;
				} else if (field.f_name.equals("car_frame_no")) {
					if (mDefData.car.f_vin.equals("")) {
						miss.add(AsCars.ICarEvents.FIELD_VIN);
					}
					cond.f_car_frame_no = mDefData.car.f_vin;
				}
			}
			
			if (miss.size() == 0) {
				// Even with every car field present, a required check code that has not been
				// entered blocks the request, and listeners are asked for FIELD_CHECKCODE only.
				if (mDefData.conds.getCheckCodeField() != null && mDefData.checkCode == null) {
					// 缺少查询字段
					ret.errno = 10008;
					ret.missing_fields = new Integer[] { AsCars.ICarEvents.FIELD_CHECKCODE };
				} else {
					cmd.putParams(cond);
					_CmdRet result = cmd.exec(AsEnv.TServer);
					mDefData.queryed = true;
					// Dropping the code and conditions makes the next run fetch fresh conditions,
					// since fetchCheckCode refetches whenever conds is null.
					mDefData.checkCode = null;
					mDefData.conds = null;
					TRet_Violation_Query2Violation data = (TRet_Violation_Query2Violation)result.data;
					if (result.IsDataUseable()) {
						owner.mQueryRecords.setData(mQueryCity.f_adcode, mDefData.car, data);
					} else if (data != null) {
						ret.errno = data.f_code;
						ret.msg = data.f_Message;
					}
				}
			} else {
				ret.errno = 10008;
				ret.missing_fields = (Integer[])miss.toArray(new Integer[miss.size()]);
			}
			
			return ret;
		}
		
		
		@Override
		protected void onPreExecute() {
			mQueryCity = owner.mQueryEntry.getCity(mDefData.car);
			// With no city the task is cancelled, so onPostExecute does not run. Clearing task
			// here lets IsViolationQuerying report false and lets a later startViolationQuery
			// retry.
			if (mQueryCity == null) {
				cancel(true);
				mDefData.task = null;
			}
		}
		
		@Override
		protected void onPostExecute(AsCars$InnerRet ret) {
			mDefData.task = null;
			TRet_Archive_User_Cars.TCarInfo car = null;
			// The current list entry with the same id is what gets reported; nothing is reported
			// if the car has left mCars in the meantime.
			for (TRet_Archive_User_Cars.TCarInfo it : (List<TRet_Archive_User_Cars.TCarInfo>)owner.mCars) {
				if (mDefData.car.f_id == it.f_id) {
					car = it;
					break;
				}
			}
			if (car == null) return;
			
			if (ret.errno == 10008) {
				for (AsCars.ICarEvents it : (List<AsCars.ICarEvents>)owner.allListeners()) {
					// Listeners are offered the missing fields in order until one returns true.
					if (it.onCar_ViolateFieldsNeeded(car, ret.missing_fields)) break;
				}
					
			} else {
				for (AsCars.ICarEvents it : (List<AsCars.ICarEvents>)owner.allListeners()) {
					it.onCar_ViolateQuery(car, ret.errno, ret.msg);
				}
			}
			
		}
	}
