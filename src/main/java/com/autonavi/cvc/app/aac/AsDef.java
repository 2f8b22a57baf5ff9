/*
 * Gathers shared constant keys, read and written elsewhere to store and look up settings and app
 * state. Every value is a plain string except HELPSHOWTIME, which is the only numeric one. Code
 * refers to these by field name, but stored data is matched by the literal value. Renaming a field
 * is therefore harmless. Editing a value cuts it off from anything saved under the old one.
 */
package com.autonavi.cvc.app.aac;

public class AsDef {
	
	/**
	 * 当前使用的车辆名称
	 */
	public static final String D_SP_CURRENT_CAR = "sp.current.car";
	
	public static final String FILENAME_OBJ_VIOLATIONQUERY = "obj_violationquery";
	
	public static final String ANDROID = "android";
	/**
	 * 是否登陆
	 */
	public static final String D_SP_USER_AUTOLOGIN = "sp.user.autologin";
	/**
	 * cookie
	 */
	public static final String D_SP_USER_COOKIE = "sp.user.cookie";
	/**
	 * 用户名
	 */
	public static final String D_SP_USER_USERNAME = "sp.user.username";
	/**
	 * 查询路况城市编码
	 */
	public static final String D_SP_SEARCH_CITYCODE = "sp.search.citycode";
	
	/**
	 * Evaluates to 600000 and is boxed as an Integer, so comparing it with == against another
	 * Integer tests identity, not value.
	 */
	public static final Integer HELPSHOWTIME = 10 * 60 * 1000;
	//路线检查判断
	public static final String LAST_MD5 = "last_md5";
	//记忆人声播报者
	public static final String BROADCASTSPEAKROLE = "BroadcastSpeakRole";
	// 标记是否已完成首次启动的初始化
	public static final String SP_MARK_INITIALIZED ="sp.mark.initialized";
	// 判断是不是第一次进入主页面
	public static final String STATUE_IS_FIRST_RUN_MAIN = "FirstRunMain";
	// 是否不在显示帮助
	public static final String STATUE_IS_NEVER_SHOW = "NeverShow";
	// 是否已经自动注册用户并上传了Sign
	public static final String STATUE_IS_REGISTER_USERDEVICE = "FirstRegisterUserDevice";
	// 存储行驶中接电话的标识
	public static final String STATUE_IS_OPEN_CALLING = "OpenCalling";
	// 行驶中接电话的状态真实内容[是否自动回复]
	public static final String STATUE_IS_AUTO_REPLY = "AutoReply";
	// 存储消息接收的标识
	public static final String STATUE_SMS_RECEIVE = "SmsReceive";
	// 存储是否打开消息提醒的标识
	public static final String STATUE_IS_OPEN_SECRETARY = "OpenSecretary";
	// 存储是否开启RTTStudio的标识
	public static final String STATUE_IS_OPEN_IXVANOR = "OpenIxvaNor";
	//存储是否启动了hud接收的标识
	public static final String HudFirst = "hudfirsh";
	// 路线状态导航完成或未完成的存储
	public static final String RouteStatues = "routestatues";
	
	// 定义自动发送消息内容字符串
	public static final String AUTOSENDSMSCONTENT = "AutoSendSmsContent";
	// 定义自动发送消息延迟字符串
	public static final String AUTOSENDSMSDELAYTIME = "AutoSendSmsDelayTime";
	
	// 已选择的道路名称和城市名字
	public static final String SELECTED_ROADS_NAME = "SelectedRoadsName";
	/**
	 * Paired with SELECTED_ROADS_NAME; the two are meant to be saved and read together.
	 */
	public static final String SELECTED_ROADS_CITY = "SelectedRoadsCity";
	
	//存储是否已订购交通广播服务
	public static final String STATUE_TRAFFICRADIO_ORDERED = "status_trafficradio_ordered";
	
	//存储所有支持城市列表
	public static final String STATUE_ALL_SUPPORT_CITYS = "AllSupportCitys";
	
	
}
