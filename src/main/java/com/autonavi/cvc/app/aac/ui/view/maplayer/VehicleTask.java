/*
 * A cache-backed fetch of vehicle search results for the current city. It builds the search
 * command, keeps cached results for a period of 604800 (86400 × 7), and passes successful data to
 * the owning layer's _loadData. On failure it shows a short toast.
 */
package com.autonavi.cvc.app.aac.ui.view.maplayer;

import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.misc.CacheFetchTask;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Abstract_Base;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Mapapi_Vehicle_Search;
import com.autonavi.cvc.lib.tservice.type.TRet_Abstract_Base;

class VehicleTask extends CacheFetchTask
{
	final VehicleLayer layer;
	
	VehicleTask (VehicleLayer obj)
	{
		super();
		layer = obj;
	}

	@Override public int getCacheFetch_ExpireValue()
	{
		return 86400 * 7;
	}

	@Override public void onCacheFetch_CmdExecFail(int _opErrorCode,
			TRet_Abstract_Base _opRetData)
	{
		Toast.makeText(layer.mMapview.getContext(),
				AsEnv.App.getResources().getString(2131165637),
				Toast.LENGTH_SHORT).show();
	}

	@Override public void onCacheFetch_CmdExecOK(TRet_Abstract_Base _opRetData,
			boolean _isLatestData)
	{
		//得到的数据拼装显示
		layer._loadData(_opRetData);
	}

	@Override public cmd_Abstract_Base onCacheFetch_NewCmd()
	{
		cmd_Mapapi_Vehicle_Search pcmd = new cmd_Mapapi_Vehicle_Search();
		pcmd.putParams(AsEnv.Location.getCityCode(), null, "300", null);  
		return pcmd;
	}
	
	@Override	public void onCancel()
	{
		
	}
}
