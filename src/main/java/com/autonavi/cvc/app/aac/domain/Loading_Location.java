/*
 * Holds the startup state for the location phase: splash, speech, last-success and upgrade flags
 * plus a software update check result, all starting false or null. getInstance makes one shared
 * instance, but only while AsEnv.Location has no location, and it starts a position refresh if
 * none is running. If a location is already known and no instance was made yet, it returns null.
 * Callers set and read the flags through the setters and getters.
 */
package com.autonavi.cvc.app.aac.domain;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.lib.tservice.type.TRet_Software_Check_Update;

/**
* Description    : 定位启动的状态切换控制类
*/
public class Loading_Location {
	
	public static Loading_Location ungetInstance = null; // 静态变量
	
	public static synchronized Loading_Location getInstance() {  //保持单例模式
		
		// An instance made earlier is still returned after a location becomes known; the location
		// check only runs while no instance exists.
		if (Loading_Location.ungetInstance==null) {
			if (AsEnv.Location.getLocation() == null) {
				// Checking isPositioning keeps a second refresh from starting while one is already
				// running.
				if (!AsEnv.Location.isPositioning()){
					AsEnv.Location.refreshPosition();
				}
				ungetInstance = new Loading_Location();
			}else {
				ungetInstance = null;
			}
		}
		
		return Loading_Location.ungetInstance;
	}
	
	Boolean mSplashFinish=false;
	Boolean mTTSFinish=false;
	Boolean mLastSuccess=false;
	
	public void Loading(){
		
	}

	public Boolean getmSplashFinish() {
		return mSplashFinish;
	}

	public void setmSplashFinish(Boolean mSplashFinish) {
		this.mSplashFinish = mSplashFinish;
	}

	public Boolean getmTTSFinish() {
		return mTTSFinish;
	}

	public void setmTTSFinish(Boolean mTTSFinish) {
		this.mTTSFinish = mTTSFinish;
	}

	public Boolean getmLastSuccess() {
		return mLastSuccess;
	}

	public void setmLastSuccess(Boolean mLastSuccess) {
		this.mLastSuccess = mLastSuccess;
	}

	boolean mUpgradeFinish=false;
	
	public boolean ismUpgradeFinish() {
		return mUpgradeFinish;
	}

	public void setmUpgradeFinish(boolean mUpgradeFinish) {
		this.mUpgradeFinish = mUpgradeFinish;
	}

	TRet_Software_Check_Update mSoftCheck=null;
	public TRet_Software_Check_Update getmSoftCheck() {
		return mSoftCheck;
	}

	public void setmSoftCheck(TRet_Software_Check_Update mSoftCheck) {
		this.mSoftCheck = mSoftCheck;
	}
	
}
