/*
 * Bridges AsyncTask to an ITaskDefine notifier. onPreTask may veto the run, onExecTask runs on the
 * worker thread, and onPostTask or onCancel receives the outcome. On a veto, the task cancels and
 * at once passes to onPostExecute whatever the notifier put in mResult.p.
 */
package com.autonavi.cvc.lib.utility;

import android.os.AsyncTask;

/** 基础线程扩展 */
public class AsTask extends AsyncTask<String, Void, Object> {
	/** 返回值 */
	_Ptr mResult = new _Ptr();
	
	/** 通知者 */
	protected ITaskDefine mNotifier = null;
	
	/** 执行者 */
	protected ITaskDefine mExecute = null;
	
	/** 获取通知者 */
	public ITaskDefine getNotifier() {
		return mNotifier;
	}

	/** 设置通知者 */
	public void setNotifier(ITaskDefine mNotifier) {
		this.mNotifier = mNotifier;
	}
	
	/** 获取执行者 */
	public ITaskDefine getExecute() {
		return mExecute;
	}
	///// 线程
	/** 执行前 */
	@Override
	protected void onPreExecute() {
		if (mNotifier != null){
			// 放弃执行
			if (mNotifier.onPreTask(mResult)) {
				// onPostExecute is called directly so the notifier still gets its result when it
				// vetoes the run.
				cancel(true);
				onPostExecute(mResult.p);
			}
		}
	}
	/** 执行异步线程 */
	@Override
	protected Object doInBackground(String... params) {
		if (mNotifier != null) { 
			mExecute = mNotifier;
			return mExecute.onExecTask();
		}
		return null;
	}
	/** 执行后 */
	@Override
	protected void onPostExecute(Object result) {
		mExecute = null;
		if (mNotifier != null) {
			mNotifier.onPostTask(result);
		}
	}
	/** 放弃执行 */
	@Override
	protected void onCancelled() {
		if (mNotifier != null) {
			mNotifier.onCancel();
		}
		mNotifier = null;
	}
}
