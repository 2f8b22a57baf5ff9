/*
 * Runs app start-up for the splash stage. start() launches a LoadingRunnable worker, which loads
 * TTS and calls checkInit, plus a one-time UserDeviceRunnable thread. checkInit puts the saved
 * cookie back on AsEnv.TServer, sends the init command through execInit and clears the cookie when
 * the server returns no profile. doFinish records the outcome, stretches a successful start to two
 * seconds from construction and tells each ILoadingEvents listener. The state flags are plain
 * fields written by the worker thread and read through the getters.
 */
package com.autonavi.cvc.app.aac;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.autonavi.cvc.app.aac.location.AsLocation;
import com.autonavi.cvc.app.aac.location.ILocationEvents;
import com.autonavi.cvc.lib.init.TTS_load;
import com.autonavi.cvc.lib.tservice.cmd.cmd_App_Init;
import com.autonavi.cvc.lib.tservice.type.TRet_App_Init;
import com.autonavi.cvc.lib.tservice.type.TRet_Software_Check_Update;
import com.autonavi.cvc.lib.utility.AsBase;
import com.autonavi.minimap.map.GeoPoint;
import com.b.a.a.a.c;

import java.util.List;

/**
 * 
 @ClassName: AsLoading
 @Description: 系统初始化
 */
public class AsLoading extends AsNotifier implements ILocationEvents {
	/** 系统基础设置文件 */
	AsBaseConfig config = new AsBaseConfig();
	/**
	 * Set by doFinish once loading ends. LoadingRunnable resets it to false after its run.
	 */
	Boolean mSplashFinish = false;
	Boolean mTTSFinish = false;
	Boolean mLastSuccess = false;

	/** 软件升级检查结果 */
	TRet_Software_Check_Update mSoftCheck = null;

	boolean mUpgradeFinish = false;

	/**
	 * Non-null while a loading run is in progress. LoadingRunnable clears it at the end so that
	 * start() can launch another run.
	 */
	Thread mWorkerThread = null;
	Thread mUserDeviceThread = null;
	Runnable mUserDevice = new UserDeviceRunnable(this);
	long mStartTime = 0;
	Runnable mLoads = new LoadingRunnable(this);

	public AsLoading() {
		mStartTime = System.currentTimeMillis();
	}

	/**
	@Title: TTsLoad
	@Description: 加载TTS
	 */
	public void TTsLoad() {
		TTS_load tload = new TTS_load();
		tload.setApplication(AsEnv.App);
		String path = AsFolders.getRootFolder();
		tload.loadTTS(path);
		mTTSFinish = true;
	}

	/**
	@Title: checkInit
	@Description: 检测服务器数据并返回应用程序 初始化数据
	@return 应用程序 初始化数据
	 */
	public TRet_App_Init checkInit() {
		// 读取用户身份信息
		String _strCookie = AsEnv.CfgR.getString("sp.user.cookie", null);
		// The cookie is stored as a serialized string and rebuilt here before it is attached to
		// the server client.
		c _cKie = (c) AsBase.Str2Obj(_strCookie);

		AsEnv.TServer.setCookie(_cKie);

		TRet_App_Init ret = execInit();
		// 证明是有网络的,但是返回的身份信息为空，清空
		if (!"".equals(AsBase.getNetworkType(AsEnv.App))
				&& (ret == null || ret.myprofile == null)) {
			AsEnv.TServer.clearCookie();
		}
		return ret;
	}

	void doFinish(boolean success) {
		mLastSuccess = success;
		if (success) {
			long _substraction = System.currentTimeMillis() - mStartTime;
			// Example: if 700 ms have passed since construction, the thread sleeps about 1300 ms,
			// so the splash shows for two seconds. A failed load skips the wait.
			if (_substraction < 2000) {
				try {
					Thread.sleep(2000 - System.currentTimeMillis()
							+ mStartTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		synchronized (mSplashFinish) {
			if (!mSplashFinish) {
				mSplashFinish = true;
			}
		}
		// allListeners returns a copy, so a listener can unregister inside its callback without
		// disturbing this loop.
		for (ILoadingEvents l : (List<ILoadingEvents>) allListeners()) {
			l.onLoading_SplashFinish(success);
		}
	}

	public TRet_App_Init execInit() {
		String md5 = null;
		// Refreshes AsEnv.BaseCfgs from storage. When nothing is stored, md5 stays null.
		AsEnv.BaseCfgs = config.getBaceConfig();
		if (AsEnv.BaseCfgs != null) { // 读取基础配置中的MD5值
			md5 = AsEnv.BaseCfgs.f_md5;
		}
		cmd_App_Init cmd = new cmd_App_Init();
		cmd.putParams(getVersionName(), AsEnv.Channel, md5, "android");
		TRet_App_Init data = (TRet_App_Init) cmd.exec(AsEnv.TServer).data;
		return data;
	}

	/**
	@Title: getLastSuccess
	@Description: 获得载入是否成功
	@return
	 */
	public boolean getLastSuccess() {
		return mLastSuccess;
	}

	public TRet_Software_Check_Update getSoftwareCheck() {
		return mSoftCheck;
	}

	public synchronized boolean getSplashFinish() {
		return mSplashFinish;
	}

	/**
	@Title: getTTSFinish
	@Description: 获取TTS载入状态
	@return
	 */
	public boolean getTTSFinish() {
		return mTTSFinish;
	}

	public boolean getUpgradeFinish() {
		return mUpgradeFinish;
	}

	/**
	@Title: getVersionName
	@Description: 获取本地版本号
	@return 版本号
	 */
	public String getVersionName() {
		PackageManager packageManager = AsEnv.App.getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(
					AsEnv.App.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = packInfo.versionName;
		return version;
	}

	@Override
	public void onLocation_CityChanged(String prevCity, String currCity) {

	}

	@Override
	public void onLocation_FinishPosition(boolean success) {
		// Unregisters first, so a later position result does not call doFinish again.
		AsEnv.Location.removeListener(this);
		doFinish(success);
	}

	@Override
	public void onLocation_PosChanged(AsLocation al, GeoPoint point,
			int distance) {

	}

	@Override
	public void onLocation_StartPosition() {

	}

	/**
	@Title: setTTSFinish
	@Description: 设置TTS载入状态
	@param b
	 */
	public void setTTSFinish(boolean b) {
		mTTSFinish = b;
	}

	/**
	 * The first call starts the loading worker. A call made while the worker still runs interrupts
	 * it instead, which cuts short the splash sleep in doFinish. The device thread starts only
	 * once per instance, because its field is never cleared.
	 */
	public void start() {
		if (mWorkerThread == null) {
			mWorkerThread = new Thread(mLoads);
			mWorkerThread.start();
		} else {
			mWorkerThread.interrupt();
		}
		if (null == mUserDeviceThread) {
			mUserDeviceThread = new Thread(mUserDevice);
			mUserDeviceThread.start();
		}
	}

	/**
	 * Callbacks for listeners registered on AsLoading. doFinish and LoadingRunnable cast every
	 * listener to this type, so only implementers should be added.
	 */
	public interface ILoadingEvents {

		/**
		@Title: onLoading_NeedUpgrade
		@Description: 软件升级
		@param data
		 */
		void onLoading_NeedUpgrade(TRet_Software_Check_Update data);

		/**
		@Title: onLoading_SplashFinish
		@Description: 加载完成
		@param success
		 */
		void onLoading_SplashFinish(boolean success);

		/**
		@Title: onLoading_TTSFinish
		@Description: 加载语音完成
		 */
		void onLoading_TTSFinish();

	}
}
