/*
 * Deletes one car on the server as an AsyncTask. Listeners hear onCar_BeginDelete before the
 * request, and the delete command runs in the background with the car's f_id. On completion the
 * task clears AsCars.mDeleteTask, drops the car from mCars on success and reports the error code
 * to every listener.
 */
package com.autonavi.cvc.app.aac.account;

import android.os.AsyncTask;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Archive_User_Cars_Delete;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Cars;

import java.util.List;

//! 删除车辆信息
	class AsCars$DeleteTask extends AsyncTask<Object, Void, _CmdRet> {
		final AsCars owner;
		TRet_Archive_User_Cars.TCarInfo mOpData = null;
		public AsCars$DeleteTask(AsCars sender, TRet_Archive_User_Cars.TCarInfo opData) {
			owner = sender;
			mOpData = opData;
		}
		
		@Override
		protected _CmdRet doInBackground(Object... params) {
			cmd_Archive_User_Cars_Delete cmd = new cmd_Archive_User_Cars_Delete();
			cmd.putParams(mOpData.f_id);

			return cmd.exec(AsEnv.TServer);
		}
		
		@Override
		protected void onPreExecute() {
			for (AsCars.ICarEvents it : (List<AsCars.ICarEvents>)owner.allListeners()) {
				it.onCar_BeginDelete(mOpData);
			}
		}
		
		protected void onPostExecute(_CmdRet result) {
			// Cleared before anything else, whatever the outcome, so IsDeleting turns false and
			// delCar accepts a new request.
			owner.mDeleteTask = null;
			if (result.IsDataUseable()) {
				owner.mCars.remove(mOpData);
			}
			
			int errno = result.getErrorCode();
			for (AsCars.ICarEvents it : (List<AsCars.ICarEvents>)owner.allListeners()) {
				it.onCar_Deleted(mOpData, errno);
			}
		}
		
	}
