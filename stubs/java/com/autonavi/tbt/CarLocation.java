package com.autonavi.tbt;

// Stand-in for the TBT navigation engine's car position record (direction in degrees from north, speed in km/h).
public class CarLocation {
	public int m_CarDir;
	public double m_Latitude;
	public double m_Longitude;
	public int m_Speed;
}
