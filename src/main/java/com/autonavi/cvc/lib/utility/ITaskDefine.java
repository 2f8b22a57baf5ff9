package com.autonavi.cvc.lib.utility;

/** 线程接口定义 */
public interface ITaskDefine {
	/** 执行前 */
	boolean onPreTask(_Ptr result);
	/** 放弃线程 */
	void onCancel();
	/** 异步 */
	Object onExecTask();
	/** 执行后 */
	void onPostTask(Object param);
	/** 线程执行时是否显示标志 */
	public boolean isShowLoading();
}
