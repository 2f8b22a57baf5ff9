package com.autonavi.cvc.hud.cradle;

import java.io.Serializable;

/**
 * 车载支架发来的GPS信息, 随广播以Serializable传递.
 */
public class GpsInfo implements Serializable {
	// 定位状态, 'A' 有效
	public char m_ValidChar = 'V';
	// 经度
	public double m_Longitude = 0;
	// 纬度
	public double m_Latitude = 0;
	// 速度
	public double m_Speed = 0;
	// 方向
	public double m_Track = 0;
	// 北京时间
	public int m_BJYear = 0;
	public int m_BJMonth = 0;
	public int m_BJDay = 0;
	public int m_BJHour = 0;
	public int m_BJMinute = 0;
	public int m_BJSecond = 0;
}
