/*
 * Coordinates a navigation session: it holds the candidate routes and the chosen one, forwards a
 * signal source's segment notices to an INaviEvents handler, and can swap the live source for a
 * SignalSimulator driving the active route. OnSig is the callback sources use, and a negative
 * segment index means the run finished. startSimulate saves the current source and the start and
 * target points, and stopSimulate restores all three, so the two calls come in pairs.
 */
package com.autonavi.cvc.app.aac.navi;

import com.autonavi.a.f;
import com.autonavi.a.h;
import com.autonavi.cvc.app.aac.misc.NaviSig;
import com.autonavi.minimap.map.GeoPoint;

public class AsNavi implements NaviSig{
	private f mRoutes[] = null;// 导航路径
	private int mActivePath = 0;// 选定的路径
	GeoPoint mStart = null;// 起点
	GeoPoint mTarget = null;// 终点
	ISigEvents mSigCallback = null;// 信号事件定制器
	GeoPoint mBkStart = new GeoPoint();
	GeoPoint mBkTarget = new GeoPoint();
	ISignalSource mBkSig = null;// 模拟导航前的信号源
	
	/**
	 * Starts with every bit set, so RefreshOutputStatus turns output off for any source until
	 * GrantSigOutput clears bits.
	 */
	private int mLocOutputMask = -1;
	
	private INaviEvents mNaviEvts = null;// 默认事件处理
	private ISignalSource mSigSrc = null; //　可以在GPS与模拟信号间切换
	
	public void DisableSigOutput(int msk){
		mLocOutputMask |= ~msk;
		RefreshOutputStatus();
	}
	
	public void GrantSigOutput(int msk){
		mLocOutputMask &= msk;
		RefreshOutputStatus();
	}
	
	public boolean HasRoute(){
		return mRoutes != null && mRoutes.length > 0 ;
	}
	
	@Override
	public void OnSig(GeoPoint pt, int naviSeg, int disSrc){
		if(naviSeg < 0){
			if(mSigSrc.getSigID() == ISignalSource.SIG_SIMULATE)
				stopSimulate();
			else
				mNaviEvts.OnNaviEnd(mSigSrc);
		}
		else{
			f path = getActivePath();
			if (path != null) {
				// naviSeg indexes the active path's segment array directly, so it must be below
				// path.a().length.
				h seg = path.a()[naviSeg];
				mNaviEvts.OnNaviManeuver(mSigSrc, seg, disSrc);
			}
		}
	}

	public void Pause() {
		mSigSrc.Pause();
	}
	
	void RefreshOutputStatus(){
		if(mSigSrc != null){
			// Output is on only when none of the source's ID bits remain in the mask; with mask 1,
			// SIG_SIMULATE (2) is on and SIG_GPS (1) is off.
			boolean output = (mSigSrc.getSigID() & mLocOutputMask) == 0;
			mSigSrc.setSigOutput(output);
		}
	}

	public void Resume() {
		mSigSrc.Resume();		
	}

	/// 获取选中的路径
	public f getActivePath() {
		return mRoutes == null ? null : mRoutes[mActivePath];
	}

	/// 当前路段剩余距离
	public int getCurrentLeft() {
		return mSigSrc.getSegLeft();
	}

	public h getCurrentSeg() {
		f path = getActivePath();
		return  path != null ?  path.a()[mSigSrc.getNaviSeg()] : null;
	}

	/// 信号源
	public ISignalSource getSigSource() {
		return mSigSrc;
	}

	public GeoPoint getStart() {
		return mStart;
	}

	public GeoPoint getTarget() {
		return mTarget;
	}

	public void setNaviEvents(INaviEvents evts) {
		mNaviEvts = evts;
	}

	public void setPath(f paths[], int activePath, GeoPoint s, GeoPoint t) {
		mRoutes = paths;
		mActivePath = activePath;
		mStart = s;
		mTarget = t;
	}

	public void setSigSource(ISignalSource src, ISigEvents listener) {
		if (mSigSrc != null) {
			mSigSrc.DetatchNavi();
		}
		mSigSrc = src;
		RefreshOutputStatus();
		mSigCallback = listener;
		mSigSrc.AttachNavi(listener);
	}

	/// 开始模拟导航
	public void startSimulate() {
		if (HasRoute()) {
			// The x and y values are copied into the backup points, so later changes to the
			// returned objects do not alter what stopSimulate restores.
			GeoPoint s = mNaviEvts.OnNaviQuery(mSigSrc, INaviEvents.Q_START);
			mBkStart.x = s.x;
			mBkStart.y = s.y;
			
			GeoPoint t = mNaviEvts.OnNaviQuery(mSigSrc, INaviEvents.Q_TARGET);
			mBkTarget.x = t.x;
			mBkTarget.y = t.y;
			
			mBkSig = mSigSrc;
			SignalSimulator sim = new SignalSimulator(AsNavi.this);
			setSigSource(sim, mSigCallback);
			// The path is set before Start because the background task reads mPath as soon as it
			// runs.
			sim.SetPath(getActivePath());
			mNaviEvts.OnNaviBegin(mSigSrc);
			sim.Start();
			
		}
	}

	/// 停止模拟导航
	public void stopSimulate() {
		// Does nothing unless the simulator is the current source, so a call while another source
		// is active changes no state.
		if (mSigSrc.getSigID() == ISignalSource.SIG_SIMULATE) {
			mSigSrc.Stop();
			mNaviEvts.OnNaviEnd(mSigSrc);
			setSigSource(mBkSig, mSigCallback);
			mNaviEvts.OnNaviSet(mSigSrc, mBkStart, INaviEvents.Q_START);
			mNaviEvts.OnNaviSet(mSigSrc, mBkTarget, INaviEvents.Q_TARGET);
		}
	}
}
