/*
 * Application subclass that loads native libraries and, in onCreate, fills the AsEnv globals in
 * the order later steps rely on. That order is the app context and folders, then the preference
 * reader and writer with properties, native init, location, the server object with its cookie
 * storage and address, the user manager, then device id, signature and wake lock. It then starts
 * optional services, records whether the device model counts as dual-network, and starts loading
 * and cache preload. The screen on/off receiver registered at creation is unregistered in
 * onTerminate, and onStart and onStop switch automatic positioning on and off.
 */
package com.autonavi.cvc.app.aac;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;

import com.autonavi.cvc.app.aac.account.AsUser;
import com.autonavi.cvc.app.aac.location.AsLocationManager;
import com.autonavi.cvc.app.aac.misc.AsCfgMgr;
import com.autonavi.cvc.app.aac.misc.AsProperties;
import com.autonavi.cvc.app.aac.misc.AsTCache;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice.AsServer;
import com.autonavi.cvc.lib.tservice.ICookieEvents;
import com.autonavi.cvc.lib.tservice.as.AsExportPrarm;
import com.autonavi.cvc.lib.tservice.as.AsJni;
import com.autonavi.cvc.lib.utility.AsBase;
import com.net.http.client.cookie.SessionCookies;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

public class AsApp extends Application {

	static {
		// Loaded in the static initializer, so a missing library fails when the class is
		// initialised, before onCreate runs.
		System.loadLibrary("Aisound");
		System.loadLibrary("tbt");
	}
	public static boolean isOpenCarLinked = false;
	public static int SCREEN_WIDTH = 480;//屏幕宽度

	String readChannel() {
		String line = null;
		try {
			InputStream is = getAssets().open("mark.dat");
			BufferedReader bReader = new BufferedReader(new InputStreamReader(
					is));
			line = bReader.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns the first line of the asset, or "defaultchannel" when the asset is missing,
		// empty or unreadable.
		return line == null ? "defaultchannel" : line;

	}

	@Override
	public void onCreate() {
		super.onCreate();	
		initLockScreenReceiver();	
		
		init_Tservice_Jar();		
		
		// _InitApp must run first because it sets AsEnv.App, which the helpers read. _InitCfg must
		// come before _InitTServer, whose cookie listener and server address read CfgR and Props.
		_InitApp();
		_InitCfg();
		_InitJNI();		
		_InitLocation();
		_InitTServer();
		_InitUser();
		_InitVariables();

		_StartServices();
		AsEnv.isDualNetwork = _JudgeIsDualNetwork();
		AsEnv.Loading = new AsLoading();
		AsEnv.Loading.start();
		AsTCache.startLoadCache();
	}
	
	public void onStart() {		
	
		AsEnv.Location.setAutoPosition(true);
	}
	
	public void onStop() {		
		AsEnv.Location.setAutoPosition(false);
		// Positioning is switched off before the location manager is destroyed.
		AsEnv.Location.destory();
	}

	
	@Override
	public void onTerminate() {
		// Removes the receiver registered in initLockScreenReceiver.
		this.unregisterReceiver(ActvyBase.getKeyguardListener());
		super.onTerminate();
	};
	
	
	 private void initLockScreenReceiver() {
	        IntentFilter filter = new IntentFilter();
	        filter.addAction("android.intent.action.SCREEN_OFF");
	        filter.addAction("android.intent.action.SCREEN_ON");
	        registerReceiver(ActvyBase.getKeyguardListener(), filter);
	    }


	public String T(int resid) {
		// Converts the resource text to a plain String, which drops any styling.
		return (String) getText(resid).toString();
	}

	/**
	 * 初始化Application数据
	 */
	void _InitApp() {
		// 这应该是第一个运行的代码
		AsEnv.App = this;
		AsFolders.initFolders();
		AsEnv.Display = getResources().getDisplayMetrics();
		AsFolders.initFolders();
		// The public temp folder is emptied on every launch.
		AsFolders.clearFolder(AsFolders.getPublicTempFolder());
	}

	/**
	 * 初始化配置系统
	 */
	void _InitCfg() {
		AsEnv.CfgR = AsCfgMgr.getCfgRead(this);
		AsEnv.CfgW = AsEnv.CfgR.edit();
		AsEnv.Props = new AsProperties();
		// The flag makes the defaults get written only once: an empty cookie, NeverShow true and
		// OpenCalling false. commit writes them synchronously.
		if (!AsEnv.CfgR.getBoolean("sp.mark.initialized", false)) {
			// 首次运行时写入默认配置
			AsEnv.CfgW.putBoolean("sp.mark.initialized", true);
			AsEnv.CfgW.putString("sp.user.cookie", "");
			AsEnv.CfgW.putBoolean("NeverShow", true);
			AsEnv.CfgW.putBoolean("OpenCalling", false);
			AsEnv.CfgW.commit();
		}
		// Clearing the cache at startup happens only when the property is set; the default is
		// false.
		if (AsEnv.Props.getBoolean("clear_cache_onstart", false))
			AsFolders.clearFolder(AsFolders.getPublicCacheFolder());
	}

	/**
	 * 初始化JNI
	 */
	void _InitJNI() {
		AsJni.Init(this);
	}

	/**
	 * 初始化Location
	 */
	void _InitLocation() {
		AsEnv.Location = new AsLocationManager(this);
		AsEnv.Location.refreshPosition();
	}

	/**
	 * 初始化TServer
	 */
	void _InitTServer() {
		AsEnv.TServer.setCookieListener(new ICookieEvents() {
			@Override
			public SessionCookies OnLoadCookie(AsServer sender) {
				// Rebuilds the session from the string stored under sp.user.cookie, or from null
				// when that key is absent; OnSaveCookie writes it back in the same serialized
				// form.
				return (SessionCookies) AsBase.Str2Obj(AsEnv.CfgR.getString(
						"sp.user.cookie", null));
			}

			@Override
			public void OnSaveCookie(AsServer sender, SessionCookies cookie) {
				AsEnv.CfgW.putString("sp.user.cookie",
						AsBase.Obj2Str(cookie));
				AsEnv.CfgW.commit();
			}

		});

		// The address comes from the properties, with the built-in default used when none is set.
		AsEnv.TServer.setServerURL(AsEnv.Props.getString("tserver_addr",
				"http://tserver.example"));

		AsEnv.TServer.setServerVersion(20);
		// The agent string carries the app version, for example "AAC2.0/" followed by versionName.
		AsEnv.TServer.setmAgent("AAC2.0/"+getVersionName());
		AsEnv.DeviceID = AsJni.GetDeviceCode();
		try {
			AsEnv.Sign = AsJni.TServerGetSigniture(0);
		} catch (Exception ex) {
			// A failure here is only logged, so Sign keeps whatever value it had before.
			ex.printStackTrace();
		}
	}

	/**
	 * 初始化用户管理器
	 */
	void _InitUser() {
		AsEnv.User = new AsUser(AsEnv.TServer);
		AsEnv.User.initUserFolders();
	}

	/**
	 * 初始化应用变量
	 */
	void _InitVariables() {
		AsEnv.DeviceID = AsJni.GetDeviceCode();
		try {
			AsEnv.Sign = AsJni.TServerGetSigniture(0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The wake lock is created here but not acquired; ON_AFTER_RELEASE keeps the screen on
		// briefly after release.
		AsEnv.ScreenLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE, "screen lock");
	}

	/**
	 * 启动服务
	 */
	void _StartServices() {
		// The call service starts only when the OpenCalling preference is true, and first run sets
		// it to false.
		if (AsEnv.CfgR.getBoolean("OpenCalling", false)) {
			AsAAcBase.startCallService(this);
		}

	}

	void _callDebugTestCode() {
	}

	/**
	 * 获取App versionName
	 * 
	 * @return
	 */
	public String getVersionName() {

		PackageManager mPackageManager = getPackageManager();
		PackageInfo mPackageInfo = null;
		try {
			mPackageInfo = mPackageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return mPackageInfo.versionName;
	}

	/**
	 * 初始化Tservice_JAR
	 */
	public void init_Tservice_Jar() {
		AsExportPrarm.setContext(this);
		// Context and language are set before the native init call.
		AsExportPrarm.setLanguage("zh_cn");
		AsJni.Init(this);
	}


	private boolean _JudgeIsDualNetwork() {
		boolean result = true;
		// Scans Build's fields by reflection for MODEL; a field that cannot be read is skipped,
		// and the result is true only when the model starts with "XT8".
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				if (field.getName().equals("MODEL")) {
					String module = String.valueOf(field.get(null));
					if(module!=null && module.startsWith("XT8"))
						return result;
				}				
			} catch (Exception e) {
				continue;
			}
		}		
		return false;
	}	
	
}
