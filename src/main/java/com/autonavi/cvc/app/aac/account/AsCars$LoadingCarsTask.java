/*
 * Fetches the user's car list from the server in the background. On the UI thread it replaces
 * AsCars.mCars with that list, marks the owner loaded and reports the result code to all
 * listeners.
 */
package com.autonavi.cvc.app.aac.account;

import android.os.AsyncTask;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Archive_User_Cars;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Cars;

import java.util.List;

//! 查询车辆信息
	class AsCars$LoadingCarsTask extends AsyncTask<Integer, Void, _CmdRet> {
		final AsCars owner;
		public AsCars$LoadingCarsTask(AsCars sender) {
			owner = sender;
		}
		@Override
		protected _CmdRet doInBackground(Integer... arg0) {
			cmd_Archive_User_Cars cmd = new cmd_Archive_User_Cars();

			return cmd.exec(AsEnv.TServer);
		}
		
		@Override
		protected void onPostExecute(_CmdRet result) {
			// Clearing the slot lets requeryCarInfos start another load.
			owner.mLoadTask = null;
			if (result.IsDataUseable()) {
				TRet_Archive_User_Cars data = (TRet_Archive_User_Cars)result.data;
				// A usable result replaces the old list wholesale. On failure mCars and mLoaded
				// keep their previous values, but listeners are still notified with the error
				// code.
				owner.mCars.clear();
				for (TRet_Archive_User_Cars.TCarInfo item : (List<TRet_Archive_User_Cars.TCarInfo>)data.usercar) {
					owner.mCars.add(item);
				}
				
				owner.mLoaded = true;
			}
			
			int errno = result.getErrorCode();
			for (AsCars.ICarEvents it : (List<AsCars.ICarEvents>)owner.allListeners()) {
				it.onCar_QueryComplete(errno);
			}
		}
	}
