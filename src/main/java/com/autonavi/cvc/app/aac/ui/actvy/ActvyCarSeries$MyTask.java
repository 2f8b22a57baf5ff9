/*
 * Supplies CacheFetchTask callbacks for the car-series screen. It builds a series-config command
 * keyed by the brand id, and on success passes the returned series list to the activity's adapter
 * and refreshes it. On failure it shows a communication error and closes the activity.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.misc.CacheFetchTask;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Abstract_Base;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Config_Cars_Series;
import com.autonavi.cvc.lib.tservice.type.TRet_Abstract_Base;
import com.autonavi.cvc.lib.tservice.type.TRet_Config_Cars_Series;

class ActvyCarSeries$MyTask extends CacheFetchTask{
	
	final ActvyCarSeries activity;

	ActvyCarSeries$MyTask(ActvyCarSeries actvy)
	{
		activity = actvy;
	}
	
	@Override
	public int getCacheFetch_ExpireValue()
	{
		return 604800;
	}
	
	@Override
	public void onCacheFetch_CmdExecFail(int tid,
			TRet_Abstract_Base ret)
	{
		Toast.makeText(activity.getBaseContext(),
				AsEnv.App.getResources()
				.getString(R.string.ERROR_comm),
			Toast.LENGTH_SHORT)
			.show();

		activity.finish();
	}

	@Override
	public void onCacheFetch_CmdExecOK(TRet_Abstract_Base ret,
			boolean fromcache)
	{
		// The cast relies on the result coming from the command built in onCacheFetch_NewCmd;
		// cached and fresh results are handled alike.
		TRet_Config_Cars_Series retseries = (TRet_Config_Cars_Series)ret;
		activity.mAdapter.setData(retseries.series);
		
		activity.mAdapter.notifyDataSetChanged();
	}

	@Override
	public cmd_Abstract_Base onCacheFetch_NewCmd()
	{		
		cmd_Config_Cars_Series cmd = new cmd_Config_Cars_Series();
		// mBrand must be non-null here; ActvyCarSeries.onCreate finishes before starting the task
		// when it is missing.
		cmd.putParams(activity.mBrand.f_id, null, null);
		
		return cmd;
	}

	@Override
	public void onCancel()
	{
	}
}
