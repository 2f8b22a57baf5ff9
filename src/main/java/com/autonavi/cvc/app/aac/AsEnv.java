/*
 * Holds application-wide state as public static fields, shared by all screens and services. Some
 * fields are created when the class loads, such as the server client TServer and the single image
 * loader Loader. Others stay null until code elsewhere assigns them. Because static initializers
 * run in textual order, Cars must stay declared before carList, which reads from it.
 */
package com.autonavi.cvc.app.aac;

import android.content.SharedPreferences;
import android.os.PowerManager;
import android.util.DisplayMetrics;

import com.autonavi.cvc.app.aac.account.AsArchive;
import com.autonavi.cvc.app.aac.account.AsCars;
import com.autonavi.cvc.app.aac.account.AsUser;
import com.autonavi.cvc.app.aac.account.AsUserFavorit;
import com.autonavi.cvc.app.aac.location.AsLocationManager;
import com.autonavi.cvc.app.aac.misc.AsBundle;
import com.autonavi.cvc.app.aac.misc.AsMapData;
import com.autonavi.cvc.app.aac.misc.AsProperties;
import com.autonavi.cvc.app.aac.navi.AsNavi;
import com.autonavi.cvc.app.aac.ui.actvy.ActvyMap;
import com.autonavi.cvc.lib.tservice.AsServer;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Cars;
import com.autonavi.cvc.lib.tservice.type.TRet_Config_Base;
import com.autonavi.cvc.lib.utility.AsBase;
import com.autonavi.minimap.util.ProjectHelper;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AsEnv {
	public static String Channel = "autonavi";
	public static String TAG = "As_";
	/**
	 * Computed once, when AsEnv is first loaded, not on each use.
	 */
	public static String DeviceDescription = AsBase.getDeviceDescription();
	public static String DeviceID = "";
	public static String Sign = "";
	public static boolean InUpdating = false;
	public static boolean InMain = false;
	public static boolean bFatalHooked = false;
	
	public static AsApp App = null;
	public static AsProperties Props = null;
	public static ActvyMap ActMap = null;
	public static DisplayMetrics Display;
	public static String city = null; //设备当前定位城市
	public static AsNavi NaviObj =new AsNavi();
	/**
	 * AsDataLoader reads this server's URL to resolve relative image paths.
	 */
	public static AsServer TServer = new AsServer();
	/**
	 * Being the one shared instance, its pending-URL map groups identical image requests across
	 * the whole app.
	 */
	public static AsDataLoader Loader = new AsDataLoader();
	public static ProjectHelper ProjectHelp = new ProjectHelper();
	public static SharedPreferences CfgR = null;
	public static SharedPreferences.Editor CfgW = null;
	public static PowerManager.WakeLock ScreenLock = null;


	public static TRet_Config_Base BaseCfgs = new TRet_Config_Base();
	
	/**
	 * SimpleDateFormat is not synchronized, so using this shared instance from several threads at
	 * once needs outside locking.
	 */
	public static SimpleDateFormat DateFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	// 临时数据传递
	public static AsBundle Tmp = new AsBundle();
	
	public static AsUser User = null;
	public static AsCars Cars =new AsCars();
	/**
	 * Holds whatever Cars.getCarsInfo() returned at class load and is not refreshed by this code.
	 */
	public static List<TRet_Archive_User_Cars.TCarInfo> carList =Cars.getCarsInfo();
	public static Integer car_id=-1;
	
	public static AsUserFavorit Favorit = new AsUserFavorit(); 
	// 按POI编号收藏兴趣点
	public static AsArchive Archive = new AsArchive();
	// 路线规划的起终点
	public static AsMapData MapData = new AsMapData();
	
	public static AsLocationManager Location = null;
	
	public static AsLoading Loading = null;
	
	//是否为双网通手机
	public static boolean isDualNetwork =false;
	
	//停车场类型
	public static Map parkingTypeMap = new HashMap();
}
