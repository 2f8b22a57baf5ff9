/*
 * Callback contract for GPS state: gpsOpen hands over a GpsInfo when GPS is on, and gpsClose
 * reports that it is off.
 */
package com.autonavi.cvc.hud.inface.client;

import com.autonavi.cvc.hud.cradle.GpsInfo;

public interface IGpsMessage {

	/**
	 * 导航启动时，地图判断当前gps是否开启，如果开启，调用此方法
	 * @param gi
	 * 					GPSInfo类，具体参数见GPSInfo
	 */
	 public void gpsOpen(GpsInfo gi);
	/**
	 * APP在打开地图之前，需要判断当前gps是否开启，如果为关闭状态，APP提示用户开启，否则不能正常使用APP
	 */
	 public void gpsClose();

}
