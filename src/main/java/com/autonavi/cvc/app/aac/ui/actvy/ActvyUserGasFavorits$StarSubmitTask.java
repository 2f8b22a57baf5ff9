/*
 * Uploads a station rating built from mId, type and desc, then reports any credits earned.
 * setSubmitBtn must run before the task starts, because it sets mId from the clicked row; setDesc
 * supplies desc. On success the task sets mExpandId and starts GasStarTask for the same id, so
 * fresh vote counts reach the open row.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.view.View;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Gas_Upload_Gas2Star;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Upload_Gas2Star;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;

class ActvyUserGasFavorits$StarSubmitTask implements ITaskDefine {
	final ActvyUserGasFavorits favorits;
	
	/**
	 * Uuid of the station being rated. It is sent with the upload and reused for the follow-up
	 * vote-count query.
	 */
	String mId;
	int type;
	String desc = null;//描述

	ActvyUserGasFavorits$StarSubmitTask(ActvyUserGasFavorits favorits) {
		super();
		this.favorits = favorits;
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
		cmd_Gas_Upload_Gas2Star run = new cmd_Gas_Upload_Gas2Star();
		run.putParams(mId, type,desc);

		return run.exec(AsEnv.TServer);
	}

	public void onPostTask(_CmdRet ret) {
		if (ret.IsDataUseable()) {
			TRet_Gas_Upload_Gas2Star data = (TRet_Gas_Upload_Gas2Star) ret.data;
			favorits.mExpandId = mId;
			favorits.startNewTask(new ActvyUserGasFavorits$GasStarTask(favorits, mId));	
			// Credits of 0 or -1 count as no reward and produce the no-quota toast. Any other
			// value is added to the local credit total and shown between the ActvySSNewYes and
			// ActvySSNewNo texts, e.g. 5.
			if (data.f_credits.intValue() != 0
					&& data.f_credits.intValue() != -1) {
				AsEnv.User.addCreditLocal(data.f_credits);
				AsAAcBase.AsToast(AsEnv.App.getResources().getString(
						R.string.ActvySSNewYes)
						+ data.f_credits
						+ AsEnv.App.getResources().getString(
								R.string.ActvySSNewNo));
			} else {
				// 成功无名额
				AsAAcBase.AsToast(AsEnv.App.getResources().getString(
						R.string.ActvySSNewErrNo));
			}
		} else {
			// 错误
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

	public void setSubmitBtn(View v) {
		// Five getParent() steps climb from the button to the row view, whose id getView set to
		// the position. The depth depends on the row layout.
		View convertView = (View) v.getParent().getParent().getParent().getParent().getParent();
		TRet_Archive_Favorites_Browse.Favor_Browse f = (TRet_Archive_Favorites_Browse.Favor_Browse) favorits.mAdapter
				.getItem(convertView.getId());
			
		mId = f.f_uuid;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
