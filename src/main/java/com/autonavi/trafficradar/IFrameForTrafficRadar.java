/*
 * Callbacks a traffic radar host implements: voice text, traffic panel display, traffic-info
 * requests, and HTTP requests tagged by connectId.
 */
package com.autonavi.trafficradar;

public interface IFrameForTrafficRadar
{
	public void playNaviSound(String content);
	public void showTrafficPanel(int side, byte[] bNearRoundPincode);
	public void hideTrafficPanel();
	public void requestTrafficInfor();
	public void netRequestHttp(int sessionId, int connectId, int type, String url, String head, byte[] data, int dataLength);
}
