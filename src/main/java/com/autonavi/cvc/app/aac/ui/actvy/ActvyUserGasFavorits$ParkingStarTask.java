/*
 * Queries the yes and no vote counts for a parking entry by id. It writes them into the star part
 * of the matching entry in mParkingDetailMap and then refreshes the list. Counts for an id that
 * has no entry in that map are dropped, and failures are toasted only while the activity is
 * active.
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

class ActvyUserGasFavorits$ParkingStarTask implements ITaskDefine {
	final ActvyUserGasFavorits favorits;

	String mId;

	public ActvyUserGasFavorits$ParkingStarTask(ActvyUserGasFavorits favorits, String id) {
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
		cmd_Parking_Query_Star run = new cmd_Parking_Query_Star();
		run.putParams(mId);

		// Runs on the task runner, and the returned _CmdRet arrives at onPostTask through the
		// Object overload.
		return run.exec(AsEnv.TServer);
	}

	public void onPostTask(_CmdRet ret) {
		if (ret.IsDataUseable()) {
			TRet_Parking_Query_Star data = (TRet_Parking_Query_Star) ret.data;
			// Updata 收缩栏目，赞成多少人等
			TRet_Parking_Query_Detail detail = (TRet_Parking_Query_Detail) favorits.mParkingDetailMap
					.get(mId);
			if (detail != null) {
				// Parking details keep the counts in their star member, whereas gas details hold
				// f_yes and f_no directly.
				detail.star.f_yes = data.f_yes;
				detail.star.f_no = data.f_no;

				favorits.mAdapter.notifyDataSetChanged();
			}

		} else {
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
