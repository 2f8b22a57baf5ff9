/*
 * Runs a job through the ITaskDefine callbacks behind a modal progress dialog. onPreTask opens the
 * dialog with the text of mMsgRes, onExecTask calls doAsTask, and onPostTask or onCancel close the
 * dialog through dismiss before any subclass hook runs.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.ProgressDialog;
import android.content.Context;

import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;

/** 带进度框的任务: doAsTask 在后台执行, 结果为真时 onTaskSuc, 否则 onTaskFail, 最后 onTaskFinish */
public abstract class AsTaskBase implements ITaskDefine<Boolean> {
	final Context mContext;
	final int mMsgRes;
	ProgressDialog mDialog;

	public AsTaskBase(Context context, int msgRes) {
		mContext = context;
		mMsgRes = msgRes;
	}

	protected abstract Boolean doAsTask();

	protected void onTaskSuc() {
	}

	protected void onTaskFail() {
	}

	protected void onTaskFinish(boolean ret) {
	}

	public boolean onPreTask(_Ptr<Boolean> result) {
		mDialog = ActvyBase.showProgress(mContext, null, mContext.getString(mMsgRes), true, false);
		mDialog.show();
		return false;
	}

	public Boolean onExecTask() {
		return doAsTask();
	}

	public void onPostTask(Boolean ret) {
		dismiss();
		// A null result counts as failure, so the hooks always receive a plain boolean.
		boolean ok = ret != null && ret;
		if (ok)
			onTaskSuc();
		else
			onTaskFail();
		onTaskFinish(ok);
	}

	public void onCancel() {
		dismiss();
	}

	public boolean isShowLoading() {
		return false;
	}

	void dismiss() {
		if (mDialog != null)
			mDialog.dismiss();
		// Clearing the reference makes a second dismiss call do nothing.
		mDialog = null;
	}
}
