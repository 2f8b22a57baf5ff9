/*
 * Signal source that replays a route: Start launches a GenerateSig task that moves along mPath and
 * writes the current segment and remaining distance into the fields that getNaviSeg and getSegLeft
 * return.
 */
package com.autonavi.cvc.app.aac.navi;

import com.autonavi.a.f;
import com.autonavi.cvc.app.aac.misc.NaviSig;

public class SignalSimulator extends ISignalSource {
	int mSegidx = 0; // 当前路段
	double mDisleft = 0;
	f mPath = null;
	GenerateSig mGenTask = null;

	public SignalSimulator(NaviSig s) {
		super(s);
	}

	@Override
	public void AttachNavi(ISigEvents c) {
		super.AttachNavi(c);
	}

	/// @brief 取消绑定
	@Override
	public void DetatchNavi() {
	}

	@Override
	public void Pause() {
		mPause = true;
	}

	@Override
	public void Resume() {
		mPause = false;
	}

	/// 设置模拟路径
	public void SetPath(f path) {
		mPath = path;
	}
	/// 开始
	public void Start() {
		// A task is created only once per simulator, so Stop must follow Start, and a later Start
		// does not restart the run.
		if (mGenTask == null) {
			mGenTask = new GenerateSig(SignalSimulator.this);
			mGenTask.execute();
		}
	}
	
	/// 停止
	public void Stop() {
		mGenTask.cancel(true);
	}

	/// 所在路段
	@Override
	public int getNaviSeg() {
		return mSegidx;
	}

	/// 当前路段剩余距离
	@Override
	public int getSegLeft() {
		return (int) mDisleft;
	}

	@Override
	public int getSigID() {
		return ISignalSource.SIG_SIMULATE;
	}	
}
