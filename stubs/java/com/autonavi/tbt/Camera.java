package com.autonavi.tbt;

// Stand-in for the TBT navigation engine's speed camera record.
public class Camera {
	public int m_CameraType;
	public double m_Latitude;
	public double m_Longitude;
}
