/*
 * Supplies the CacheFetchTask callbacks that load the car brand list for an ActvyCarBrand. It
 * builds the brand command, sets how long a cached result stays valid, and forwards the result.
 * Success goes to the activity's _loadData. Failure shows a warning toast and closes the activity.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.misc.CacheFetchTask;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Abstract_Base;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Config_Cars_Brand;
import com.autonavi.cvc.lib.tservice.type.TRet_Abstract_Base;

class BrandFetchTask extends CacheFetchTask {
	final ActvyCarBrand carBrand;

	BrandFetchTask(ActvyCarBrand carBrand) {
		this.carBrand = carBrand;
	}

	@Override
	public int getCacheFetch_ExpireValue() {
		// 86400 * 7 = 604800, i.e. seven days when counted in seconds.
		return 86400 * 7;
	}

	@Override
	public void onCacheFetch_CmdExecFail(int execResult, TRet_Abstract_Base result) {
		Toast.makeText(carBrand.getBaseContext(), AsEnv.App.getResources().getString(R.string.warn_brand),
				Toast.LENGTH_SHORT).show();
		// Without brand data the list would be empty, so the activity is closed after the warning.
		carBrand.finish();
	}

	@Override
	public void onCacheFetch_CmdExecOK(TRet_Abstract_Base result, boolean isFromCache) {
		carBrand._loadData(result);
	}

	@Override
	public cmd_Abstract_Base onCacheFetch_NewCmd() {
		cmd_Config_Cars_Brand aCommand = new cmd_Config_Cars_Brand();
		// Only the second parameter is supplied ("200"); the other two are null.
		aCommand.putParams(null, "200", null);
		return aCommand;
	}

	@Override
	public void onCancel() {

	}
}
