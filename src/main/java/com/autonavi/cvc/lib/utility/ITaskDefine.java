package com.autonavi.cvc.lib.utility;

/** 线程接口定义 */
public interface ITaskDefine<T> {
	/** 执行前 */
	boolean onPreTask(_Ptr<T> result);
	/** 放弃线程 */
	void onCancel();
	/** 异步 */
	T onExecTask();
	/** 执行后 */
	void onPostTask(T param);
	/** 线程执行时是否显示标志 */
	public boolean isShowLoading();
}
