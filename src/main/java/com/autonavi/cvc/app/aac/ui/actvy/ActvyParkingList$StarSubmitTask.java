/*
 * Submits a star rating for one parking, sending mId, type and the optional desc to the service on
 * a background task. setSubmitBtn resolves mId from the clicked view, and type and desc must be
 * set before the task starts. On success it stores the id as mExpandId, starts ParkingStarTask to
 * refresh the counts, and credits the user locally when the server reports credits.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.view.View;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Parking_Upload_Parking2Star;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_List;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Upload_Parking2Star;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;

/**
 * 提交星级任务
 * 
 */
class ActvyParkingList$StarSubmitTask implements ITaskDefine {
	String mId;
	/**
	 * No method here sets type; it goes to the command unchanged.
	 */
	int type;
	final ActvyParkingList owner;
	String desc = null;

	ActvyParkingList$StarSubmitTask(ActvyParkingList owner) {
		this.owner = owner;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public boolean onPreTask(_Ptr ptr) {
		return false;
	}

	@Override
	public _CmdRet onExecTask() {
		cmd_Parking_Upload_Parking2Star cmd = new cmd_Parking_Upload_Parking2Star();
		cmd.putParams(mId, type, desc);
		return cmd.exec(AsEnv.TServer);
	}

	public void onPostTask(_CmdRet result) {
		if (result.IsDataUseable()) {
			TRet_Parking_Upload_Parking2Star ret = (TRet_Parking_Upload_Parking2Star) result.data;
			// mExpandId is set to this id so that detail refreshes for this parking update the
			// list.
			owner.mExpandId = mId;

			owner.startNewTask(new ActvyParkingList$ParkingStarTask(owner, mId));
			// An f_credits value of 0 or -1 shows the coin_over message; any other value is added
			// locally and announced. Example: 5 calls addCreditLocal(5) and shows credit_first,
			// then 5, then credit_second.
			if (ret.f_credits != 0 && ret.f_credits != -1) {
				AsEnv.User.addCreditLocal(ret.f_credits);
				AsAAcBase.AsToast(AsEnv.App
						.getResources().getString(R.string.credit_first) + ret.f_credits
						+ AsEnv.App
								.getResources().getString(R.string.credit_second));
			} else {
				AsAAcBase.AsToast(AsEnv.App
						.getResources().getString(R.string.coin_over));
			}

		} else {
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

	public void setSubmitBtn(View itemView) {
		// Climbs five parents from the clicked view to the row view, whose id is its list position
		// as set in the adapter's getView; changing the row layout's nesting breaks this lookup.
		View expand = (View) itemView.getParent().getParent().getParent()
				.getParent().getParent();
		mId = ((TRet_Parking_Query_List.Parking) owner.mCurrAdapter.getItem(expand.getId())).f_id;
	}
}
