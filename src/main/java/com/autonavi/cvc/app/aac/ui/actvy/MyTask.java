/*
 * Fetches the weather city list through the cache-fetch base and stores it in ActvyCitySelect's
 * static list and adapter. It then starts MyTaskProv if province names are still missing; on
 * failure it shows the error and closes the picker.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.misc.CacheFetchTask;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Abstract_Base;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Weather_City;
import com.autonavi.cvc.lib.tservice.type.TRet_Abstract_Base;
import com.autonavi.cvc.lib.tservice.type.TRet_Weather_City;

class MyTask extends CacheFetchTask {
	final ActvyCitySelect activity;

	MyTask (ActvyCitySelect activity) {
		super ();
		this.activity = activity;
	}
	
	@Override
	public int getCacheFetch_ExpireValue() {
		// 3600*24*3 = 259,200, which is three days counted in seconds.
		return 3600*24*3;
	}

	@Override
	public void onCacheFetch_CmdExecFail(int ret, TRet_Abstract_Base stRet) {
		AsAAcBase.AsToast(AsAAcBase.getErrDesc(ret));
		activity.finish();			
	}
	
	@Override
	public void onCacheFetch_CmdExecOK(TRet_Abstract_Base stRet, boolean bIsCache) {
		TRet_Weather_City ret = (TRet_Weather_City) stRet;
		// The list is cleared and refilled rather than replaced, so the static list object stays
		// the same.
		activity.mCities.clear();
		activity.mCities.addAll(ret.cities);
		if (activity.myCityAdapter != null) {
			activity.myCityAdapter.setDataEx(ret.cities);
			activity.myCityAdapter.notifyDataSetChanged();
		}			
		// The province-name fetch starts only after the cities are grouped, because updataProv
		// looks groups up in the map that setDataEx just filled.
		if (activity.mAdmins.size() <= 0) {
			activity.startNewTask(activity.mTaskProv);
		}
	}
	
	@Override
	public cmd_Abstract_Base onCacheFetch_NewCmd() {
		return new cmd_Weather_City();
	}		

	
	@Override
	public void onCancel() {
		
	}
}
