/*
 * Looks up the restricted plate tail numbers for an area code. On success it replaces
 * AsCars.mRestricts with them and tells every listener through onCar_RestrictChange; a failed
 * lookup leaves the set and the listeners untouched.
 */
package com.autonavi.cvc.app.aac.account;

import android.os.AsyncTask;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Vehicle_Restrict;
import com.autonavi.cvc.lib.tservice.type.TRet_Vehicle_Restrict;

import java.util.List;

//! 查询限号
	class AsCars$RestrictTask extends AsyncTask<Integer, Void, _CmdRet> {
		final AsCars owner;
		String mAdcode;
		public AsCars$RestrictTask(AsCars sender, String adcode) {
			owner = sender;
			mAdcode = adcode;
		}
		@Override
		protected _CmdRet doInBackground(Integer... arg0) {
			cmd_Vehicle_Restrict cmd = new cmd_Vehicle_Restrict();
			cmd.putParams(mAdcode, null);

			return cmd.exec(AsEnv.TServer);
		}
		
		@Override
		protected void onPostExecute(_CmdRet result) {
			// Cleared whether or not the reply is usable, so refreshRestrictInfo can start another
			// lookup.
			owner.mRestrictTask = null;
			if (result.IsDataUseable()) {
				TRet_Vehicle_Restrict data = (TRet_Vehicle_Restrict)result.data;
				// The number string is handled as a bracketed, comma-separated list: "[1, 6]"
				// loses its brackets, splits into "1" and " 6", and trims to "1" and "6".
				String str = data.f_number.replace("[", "");
				str = str.replace("]", "");
				
				String[] ary = str.split(",");
				
				owner.mRestricts.clear();
				for (String number : ary) {
					owner.mRestricts.add(number.trim());
				}
				
				for (AsCars.ICarEvents it : (List<AsCars.ICarEvents>)owner.allListeners()) {
					it.onCar_RestrictChange();
				}
			}
		}
		
	}
