/*
 * Holds the shared constants for app-HUD broadcasts: intent action strings, extra keys and numeric
 * codes. A status broadcast with action HUD_MES_APP_CODE carries a category in the code extra
 * (100, 200, 300 or 400) and a value in code_type whose meaning depends on that category. For
 * example, code_type 0 means HUD_CLOSE under 100, APP_VERSIONS_HIGH under 200, BLUETOOTH_CLOSE
 * under 300 and AUTH_FAIL under 400.
 */
package com.autonavi.cvc.hud.broadcast;

public class HudBroadcast {
	/**
	 * 此处是hud广播
	 * **/
	public static final String NAVI_INFO="navi_info";
	/**
	 * Extra key under which a HUD_GPS_INFO broadcast carries its serialized GpsInfo, read by
	 * GPSBroadcastReceiver.
	 */
	public static final String GPS_INFO="gps_info";
	
	/**
	 * 
	 * app状态判断，app获取广播后，广播码为：HUD_MES_APP_CODE ，随后判断两个关键值：
	 * 
	 * code ,code_type 。截取的数值才是其状态意义
	 * **/
	public static final String APP_CODE="code";
	/**
	 * Extra key for the value inside the category; it is read together with APP_CODE.
	 */
	public static final String APP_CODE_TYPE="code_type";
	public static final String APP_CODE_MESSAGE="code_message";
	
	//hud返回app状态意义
	public static final int CODE_HUD_STATE = 100 ;
	public static final int CODE_BLUETOOTH_STATE =300 ;
	public static final int CODE_APP_VERSIONS_STATE =200 ;
	public static final int CODE_AUTH_STATE =400 ;
	
	public static final String HUD_INFO="hud_info";
	
	//hud状态意义
	public static final int HUD_CLOSE = 0;
	public static final int HUD_OPEN = 1;
	public static final int HUD_SERVICE_SUCC = 2;
	public static final int HUD_SERVICE_CLOSE =3;
	public static final int HUD_SERVICE_LINKED =4;
	
	//蓝牙状态意义
	public static final int BLUETOOTH_CLOSE =0 ;
	public static final int BLUETOOTH_NO_PAIR =1 ;
	public static final int BLUETOOTH_LINKING =2 ;
	public static final int BLUETOOTH_LINKING_FAIL =3 ;
	public static final int BLUETOOTH_CON =4 ;
	public static final int BLUETOOTH_DISCON =5 ;
	public static final int BLUETOOTH_USER_DISCON =6 ;
	
	//APP 版本状态意义
	public static final int APP_VERSIONS_HIGH =0 ;
	public static final int APP_VERSIONS_COMMON =1 ;
	public static final int APP_VERSIONS_LOW =2 ;
	
	public static final String APP_URL="app_url";
	public static final String APP_UPGRADE_LEVELS="upgrade_levels";
	public static final String APP_CURRENT_VERSION="current_version";
	public static final String APP_LATEST_VERSION="latest_version";
	
	
	//授权状态
	public static final int AUTH_FAIL = 0;
	public static final int AUTH_SUCC = 1;
	public static final int AUTH_DEVICE_USED = 2;
	public static final int AUTH_CODE_USED = 3;
	public static final int AUTH_NO_NET = 4;
	
	/****app与hud之间的广播****/
	//开启服务
	public static final String HUD_MES_SERVICE_OPEN = "com.autonavi.cvc.hud.HudStart";
	//关闭服务
	public static final String HUD_MES_SERVICE_CLOSE = "com.autonavi.cvc.hud.HudEnd";
	//启动App
	public static final String HUD_START_APP_INFO = "com.autonavi.cvc.hud.StartApp";

	//导航信息
	public static final String HUD_MES_NAVI_INFO = "com.autonavi.cvc.hud.NaviInfo";
	//导航开始
	public static final String HUD_MES_NAVI_START = "com.autonavi.cvc.hud.NaviStart";
	//导航结束
	public static final String HUD_MES_NAVI_END = "com.autonavi.cvc.hud.NaviEnd";
	//GPS信息
	public static final String HUD_GPS_INFO = "com.autonavi.cvc.hud.Gps";
	//蓝牙已连接
	public static final String HUD_MES_BLUETHOOTH_CON = "com.autonavi.cvc.hud.BlueStart";
	//蓝牙断开
	public static final String HUD_MES_BLUETHOOTH_DISCON = "com.autonavi.cvc.hud.BlueEnd";
	
	//hud状态码
	public static final String HUD_MES_APP_CODE = "com.autonavi.cvc.hud.code";


}
