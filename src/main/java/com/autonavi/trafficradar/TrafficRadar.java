/*
 * Declares the traffic radar operations, all implemented in native code with no Java bodies. init
 * registers an IFrameForTrafficRadar to receive callbacks. receiveNetData and setNetRequestState
 * return HTTP results keyed by the connectId that netRequestHttp supplied.
 */
package com.autonavi.trafficradar;

public class TrafficRadar 
{
	public native boolean init(IFrameForTrafficRadar iFrame, String strDir, String strKey, String strMobile);
	public native void  destroy();
	public native void  setGPSInfor(int nFlag, double d1, double d2, double dSpeed,	double dDirection, 
				int nYear, int nMonth, int nDay, int nHour, int nMinute, int nSecond);
	/**
	 * nLength gives the valid byte count, which can be smaller than _pData.length.
	 */
	public native void  receiveNetData(int sessionID, byte[] _pData, int nLength);
	/**
	 * HttpRequestTraffic passes 1 after a completed exchange and 2 after an exception.
	 */
	public native void  setNetRequestState(int sessionID, int nState);
	public native void  openTrafficRadio();
	public native void  closeTrafficRadio();
	public native void  SetIsExtract(boolean bIsExtract);
	public native void  SetRequestFreq(int nFreq);
	public native void  SetPlayFreq(int nFreq);
	public native void  SetPlayTrafficFlag(boolean bPlayTrafficFlag);
	public native int   requestTrafficRadar(int nRequestType, double[] dCenter);
	public native int   playTrafficRadarAround(int nRequestType, double x1, double y1, int nRadius);
	public native int   playTrafficRadarManual(int nRequestType, double[] bRect);
	public native boolean PlayWholeRouteTraffic(int stY, int stM, int stD, short[] nRoutedata);
}
