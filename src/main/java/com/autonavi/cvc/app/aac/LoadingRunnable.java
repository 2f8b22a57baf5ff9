/*
 * Body of the AsLoading worker thread. It loads TTS, fetches init data from the server, applies
 * that data to the global AsEnv state and reports the end through doFinish.
 */
package com.autonavi.cvc.app.aac;

import com.autonavi.cvc.lib.tservice.type.TRet_App_Init;

import java.util.List;

class LoadingRunnable  implements Runnable{
	final AsLoading loading;

	LoadingRunnable(AsLoading loading) {
		this.loading = loading;
	}
	
	public void run() {
		// 加载语音
		loading.TTsLoad();

		// 初始化软件
		TRet_App_Init _aInit = loading.checkInit(); // 程序启动时默认调用的检测
		if (null == _aInit)
		{
			loading.doFinish(true);
		} else {
			// An upgrade is offered only when version checking is off and the server sent swCheck.
			// Otherwise the public temp folder is emptied.
			if (!_aInit.f_check_version && null != _aInit.swCheck) {
				loading.mUpgradeFinish = true;
				loading.mSoftCheck = _aInit.swCheck;
				for (AsLoading.ILoadingEvents lis : (List<AsLoading.ILoadingEvents>) loading.allListeners()) {
					lis.onLoading_NeedUpgrade(_aInit.swCheck);
				}
			} else {
				// 清理临时文件夹
				AsFolders.clearFolder(AsFolders.getPublicTempFolder());
			}
			if (_aInit.f_authentication) {
				AsEnv.User._setProfile(_aInit.myprofile.profile);
				AsEnv.Favorit._setInitFavorits(_aInit.favorites);
				AsEnv.Cars._setInitCars(_aInit.cars);
			}
			if (!_aInit.f_check_config) {
				loading.config.setBaceConfig(_aInit.config_Base);
				AsEnv.BaseCfgs = loading.config.getBaceConfig();
			}

			loading.doFinish(true);
		}

		// Resets the splash flag and the worker reference, so a later start() runs the whole
		// sequence again on a new thread.
		loading.mSplashFinish = false;
		loading.mWorkerThread = null;
	}
}
