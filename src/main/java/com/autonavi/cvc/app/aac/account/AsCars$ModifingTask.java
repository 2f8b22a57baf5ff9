/*
 * Adds or updates one car on the server. Listeners get onCar_BeginSave first, and the update
 * command runs in the background. On completion the task clears AsCars.mSaveTask and folds the
 * server reply into mCars, appending a new car or copying fields onto the matching entry. It then
 * binds the chosen violation query city when one was given, and always reports onCar_Saved with
 * the credits and error code.
 */
package com.autonavi.cvc.app.aac.account;

import android.app.Activity;
import android.os.AsyncTask;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.ui.actvy.ActvyCarsInfor;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Archive_User_Cars_Update;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Cars;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Cars_Update;
import com.autonavi.cvc.lib.tservice.type.TRet_Violation_Support2City;
import com.autonavi.cvc.lib.utility.AsBase;

import java.util.List;

//! 更新车辆信息
	class AsCars$ModifingTask extends AsyncTask<Object, Void, _CmdRet> {
		final AsCars owner;
		TRet_Archive_User_Cars.TCarInfo mOpData = null;
		TRet_Violation_Support2City.TCity mQueryCity = null;
		Activity context;
		public AsCars$ModifingTask(AsCars sender, TRet_Archive_User_Cars.TCarInfo opData,
				TRet_Violation_Support2City.TCity queryCity,
				Activity activity) {
			owner = sender;
			mOpData = opData;
			mQueryCity = queryCity;
			context = activity;
		}
		
		@Override
		protected _CmdRet doInBackground(Object... params) {
			cmd_Archive_User_Cars_Update cmd = new cmd_Archive_User_Cars_Update();
			cmd.putParams(mOpData);

			return cmd.exec(AsEnv.TServer);
		}
		
		@Override
		protected void onPreExecute() {
			for (AsCars.ICarEvents it : (List<AsCars.ICarEvents>)owner.allListeners()) {
				it.onCar_BeginSave(mOpData);
			}
		}
		
		protected void onPostExecute(_CmdRet result) {
			int credits = 0;
			owner.mSaveTask = null;
			// Must be read before the id from the reply overwrites f_id below; an id of -1 marks a
			// car not yet stored on the server.
			boolean is_Add = (mOpData.f_id == -1);
			if (result.IsDataUseable()) {
				TRet_Archive_User_Cars_Update data = (TRet_Archive_User_Cars_Update)result.data;
				credits = data.f_credits;
				AsEnv.car_id=data.f_id;
				if (is_Add) {
					mOpData.f_id = data.f_id;
					// The edited instance itself goes into the list, so later changes through the
					// caller's reference show up in mCars too.
					owner.mCars.add(mOpData);
					if(ActvyCarsInfor.adapter!=null){
						ActvyCarsInfor.adapter.addData(mOpData);
					}
				} else { 
					for (TRet_Archive_User_Cars.TCarInfo item : (List<TRet_Archive_User_Cars.TCarInfo>)owner.mCars) {
						if (item.f_id == mOpData.f_id) {
							AsBase.CopyFields(mOpData, item);
						}
					}
				}
				
				// Done only after a successful save, so a new car already carries its server id
				// when its city is bound.
				if (mQueryCity != null) {
					owner.mQueryEntry.setCity(mOpData, mQueryCity);
				}
			}
			
			int errno = result.getErrorCode();
			for (AsCars.ICarEvents it : (List<AsCars.ICarEvents>)owner.allListeners()) {
				it.onCar_Saved(is_Add, credits, mOpData, errno);
			}
			
		}
	}
