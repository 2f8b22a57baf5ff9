/*
 * Queries the yes and no vote counts for one gas station and writes them into that station's
 * cached details. StarSubmitTask starts this task after a rating upload succeeds. onPostTask
 * updates the entry in mGasDetailMap under the same id and refreshes the list so the open row
 * redraws.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Gas_Query_Star;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_Detail;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_Star;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;

/**
 * 查询加油站评论任务
 */
class ActvyUserGasFavorits$GasStarTask implements ITaskDefine {
	final ActvyUserGasFavorits favorits;

	String mId;

	public ActvyUserGasFavorits$GasStarTask(ActvyUserGasFavorits favorits, String id) {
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
		cmd_Gas_Query_Star run = new cmd_Gas_Query_Star();
		run.putParams(mId);

		// The result is a _CmdRet that onPostTask checks with IsDataUseable before casting its
		// data.
		return run.exec(AsEnv.TServer);
	}

	public void onPostTask(_CmdRet ret) {
		if (ret.IsDataUseable()) {
			TRet_Gas_Query_Star data = (TRet_Gas_Query_Star) ret.data;
			// Updata 收缩栏目，赞成多少人等
			TRet_Gas_Query_Detail detail = (TRet_Gas_Query_Detail) favorits.mGasDetailMap.get(mId);
			// Without cached details for the id the new counts are dropped, because there is no
			// entry to write them into.
			if (detail != null) {
				detail.f_yes = data.f_yes;
				detail.f_no = data.f_no;
				favorits.mAdapter.notifyDataSetChanged();
			}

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
