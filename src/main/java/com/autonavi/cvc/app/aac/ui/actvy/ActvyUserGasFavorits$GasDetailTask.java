/*
 * Fetches one gas station's details by id on the task runner and passes them to the activity. On
 * usable data it calls showPrice and then showExpand. Both store the result in mGasDetailMap under
 * f_id, but each draws only when the id matches mShowPriceId or mExpandId.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Gas_Query_Detail;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_Detail;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;

class ActvyUserGasFavorits$GasDetailTask implements ITaskDefine {
	final ActvyUserGasFavorits favorits;
	String mId;

	public ActvyUserGasFavorits$GasDetailTask(ActvyUserGasFavorits favorits, String id) {
		super();
		this.favorits = favorits;
		mId = id;
	}

	@Override
	public boolean isShowLoading() {
		return true;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public _CmdRet onExecTask() {
		// Runs on the task runner, off the UI callbacks. The returned result reaches onPostTask
		// through the Object overload.
		cmd_Gas_Query_Detail run = new cmd_Gas_Query_Detail();
		run.putParams(mId);

		return run.exec(AsEnv.TServer);
	}

	public void onPostTask(_CmdRet ret) {
		if (ret.IsDataUseable()) {
			TRet_Gas_Query_Detail data = (TRet_Gas_Query_Detail) ret.data;
			favorits.showPrice(data);				
			favorits.showExpand(data);
		} else {
			// A failure is toasted only while the activity is still active.
			if (favorits.IsActive() == false)
				return;
			AsAAcBase.AsToast(AsAAcBase.getErrDesc(ret.getErrorCode()));
		}
	}

	@Override
	public void onPostTask(Object o) {
		onPostTask((_CmdRet) o);
	}

	@Override
	public boolean onPreTask(_Ptr userdata) {
		return false;
	}
}
