package com.autonavi.tbt;

// Stand-in for the TBT navigation engine's guidance record (distances in metres, time in seconds).
public class DGNaviInfo {
	public int m_CameraSpeed;
	public int m_CarDirection;
	public int m_Icon;
	public double m_Latitude;
	public double m_Longitude;
	public String m_NextRoadName;
	public int m_RouteRemainDis;
	public int m_RouteRemainTime;
	public int m_SegRemainDis;
}
