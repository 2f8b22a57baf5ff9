/*
 * Fetches one parking's detail by id on a background task, with the loading indicator shown. A
 * successful result goes to owner.showExpand, which caches it in mParkingDetailMap; when the task
 * was created from a price tap (isClick true) it also opens the price dialog through showPrice. A
 * failed request shows an error toast only while the activity is active.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.view.View;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Parking_Query_Detail;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_Detail;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;

/**
 * 加载停车场详情任务
 * 
 */
class ActvyParkingList$ParkingDetailTask implements ITaskDefine {
	final ActvyParkingList owner;
	String mId;
	boolean misClick;

	public ActvyParkingList$ParkingDetailTask(ActvyParkingList owner, String id,
			boolean isClick) {
		this.owner = owner;
		mId = id;
		misClick = isClick;
	}

	@Override
	public boolean onPreTask(_Ptr obj) {
		// The list's empty view (lofMna) is hidden so it does not appear while the request runs.
		owner.findViewById(R.id.lofMna).setVisibility(View.GONE);
		return false;
	}

	@Override
	public _CmdRet onExecTask() {
		cmd_Parking_Query_Detail cmd = new cmd_Parking_Query_Detail();
		cmd.putParams(mId);
		return cmd.exec(AsEnv.TServer);
	}

	public void onPostTask(_CmdRet result) {
		if (result.IsDataUseable()) {
			TRet_Parking_Query_Detail parkd = (TRet_Parking_Query_Detail) result.data;
			// showExpand refreshes the list only when this id equals mExpandId; price taps set
			// mExpandId to null, so their results are cached without expanding a row.
			owner.showExpand(parkd, 100);

			if (misClick) {
				owner.showPrice(parkd);
			}

		} else {
			if (owner.IsActive()) {
				// An error toast is skipped once the activity is no longer active.
				AsAAcBase.AsToast(AsAAcBase.getErrDesc(result.getErrorCode()));
			}
		}

	}

	@Override
	public void onPostTask(Object o) {
		onPostTask((_CmdRet) o);
	}

	@Override
	public boolean isShowLoading() {
		return true;
	}

	@Override
	public void onCancel() {

	}
}
