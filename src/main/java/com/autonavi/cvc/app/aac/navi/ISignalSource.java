/*
 * Base for position sources such as GPS or the route simulator. It keeps the pause flag, the
 * attached ISigEvents listener, the NaviSig owner that receives segment notices, and an output
 * flag, while subclasses supply the lifecycle and progress queries.
 */
package com.autonavi.cvc.app.aac.navi;

import com.autonavi.cvc.app.aac.misc.NaviSig;

public abstract class ISignalSource {

	boolean mPause = false;
	protected ISigEvents mSigCallback = null;
	protected NaviSig mNaviSig = null;
	/**
	 * Set by AsNavi through setSigOutput from its output mask.
	 */
	boolean mSigOutput = true;
	
	public static final int SIG_LV_NO = 0;	
	public static final int SIG_LV_LOW = 1;
	public static final int SIG_LV_POOR = 2;
	public static final int SIG_LV_GOOD = 3;
	public static final int SIG_LV_EXCELLENT = 4;

	public static final int SIG_GPS = 1;
	public static final int SIG_SIMULATE = 2;
	public ISignalSource(NaviSig s){
		mNaviSig = s;
	}
	
	/// 绑定导航信号
	public void AttachNavi(ISigEvents c) {
		mSigCallback = c;
	}

	/// 取消绑定
	public abstract void DetatchNavi();

	/// 暂停操作
	public abstract void Pause();

	/// 恢复
	public abstract void Resume();

	/// 开始
	public abstract void Start();

	/// 停止
	public abstract void Stop();
	
	@Override
	public boolean equals(Object another ){
		// Equality depends only on getSigID, so any two simulators compare equal; an argument that
		// is not an ISignalSource throws ClassCastException.
		return getSigID() == ((ISignalSource) another).getSigID();
	}

	/// 当前所在段
	public abstract int getNaviSeg();

	/// 当前路段剩余距离
	public abstract int getSegLeft();

	/// sig id;
	public abstract int getSigID();
	
	/// 打开信号输出
	public void setSigOutput(boolean on){
		mSigOutput = on;
	}
}
