/*
 * Fetches province names through the cache-fetch base and passes the result to
 * ActvyCitySelect.updataData. On failure it shows a network error toast and closes the picker.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.misc.CacheFetchTask;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Abstract_Base;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Violation_Number2Prefix;
import com.autonavi.cvc.lib.tservice.type.TRet_Abstract_Base;

class MyTaskProv extends CacheFetchTask {
	final ActvyCitySelect activity;

	MyTaskProv (ActvyCitySelect activity) {
		super ();
		this.activity = activity;
	}
	
	@Override
	public int getCacheFetch_ExpireValue() {
		// 3600*24*30 = 2,592,000, which is thirty days counted in seconds.
		return 3600*24*30;
	}

	@Override
	public void onCacheFetch_CmdExecFail(int ret, TRet_Abstract_Base stRet) {
		Toast.makeText(activity.getBaseContext(),
				AsEnv.App.getResources().getString(R.string.str_network_error_unknow), Toast.LENGTH_SHORT).show();
		activity.finish();			
	}
	
	@Override
	public void onCacheFetch_CmdExecOK(TRet_Abstract_Base stRet, boolean bIsCache) {
		// updataData casts this result to TRet_Violation_China2Admin, so the command below must
		// yield that type.
		activity.updataData(stRet);		
	}
	
	@Override
	public cmd_Abstract_Base onCacheFetch_NewCmd() {
		return new cmd_Violation_Number2Prefix();
	}		
	
	@Override
	public void onCancel() {
		
	}
}
