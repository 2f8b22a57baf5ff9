package com.autonavi.tbt.navi;

// Stand-in for the TBT navigation engine's GPS fix record (speed in km/h, Beijing time).
public class NmeaData {
	public double m_Longitude;
	public double m_Latitude;
	public double m_Altitude;
	public double m_Speed;
	public double m_Track;
	public double m_MagVariation;
	public double m_Pdop;
	public double m_Hdop;
	public double m_Vdop;
	public int m_NumSats;
	public int m_FixedMode;
	public int m_BJYear;
	public int m_BJMonth;
	public int m_BJDay;
	public int m_BJHour;
	public int m_BJMinute;
	public int m_BJSecond;
	public char m_ValidChar;
	public int m_LastFixQuality;
	public boolean m_HasCoordEverBeenValid;
}
