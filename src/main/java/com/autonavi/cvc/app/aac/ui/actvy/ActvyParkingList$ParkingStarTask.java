/*
 * Requests the yes and no star counts for one parking on a background task and writes them into
 * the cached detail in the owner's mParkingDetailMap, then refreshes the current adapter.
 * StarSubmitTask starts it after a successful rating submission.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Parking_Query_Star;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_Detail;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_Star;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;

/**
 * 请求星级任务
 * 
 */
class ActvyParkingList$ParkingStarTask implements ITaskDefine {
	final ActvyParkingList owner;
	String mId;

	public ActvyParkingList$ParkingStarTask(ActvyParkingList owner, String id) {
		this.owner = owner;
		mId = id;
	}

	@Override
	public boolean onPreTask(_Ptr obj) {
		return false;
	}

	@Override
	public _CmdRet onExecTask() {
		cmd_Parking_Query_Star cmd = new cmd_Parking_Query_Star();
		cmd.putParams(mId);
		return cmd.exec(AsEnv.TServer);
	}

	public void onPostTask(_CmdRet result) {
		if (result.IsDataUseable()) {
			TRet_Parking_Query_Star ret = (TRet_Parking_Query_Star) result.data;

			TRet_Parking_Query_Detail park = (TRet_Parking_Query_Detail) owner.mParkingDetailMap
					.get(mId);
			// If the detail for this id is not cached, the returned counts are dropped and nothing
			// is refreshed.
			if (park != null) {
				park.star.f_yes = ret.f_yes;
				park.star.f_no = ret.f_no;
				owner.mCurrAdapter.notifyDataSetChanged();
			}

		} else if (owner.IsActive()) {
			AsAAcBase.AsToast(AsAAcBase.getErrDesc(result.getErrorCode()));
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
