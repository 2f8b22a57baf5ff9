/*
 * Implements the traffic-radar callback interface for an ActvyDrivingRadio host. Voice text goes
 * to the activity's PostText, and each HTTP request runs on its own HttpRequestTraffic thread
 * against the static TrafficRadar. The panel and traffic-info callbacks do nothing.
 */
package com.autonavi.trafficradar;

import com.autonavi.cvc.app.aac.ui.actvy.ActvyDrivingRadio;

public class FrameForTrafficRadar implements IFrameForTrafficRadar
{
	public ActvyDrivingRadio actvyDrivingRadio;	//声明调用ActvyDrivingRadio对象
	/**
	 * Static, so each construction replaces the instance that every later request thread reports
	 * to.
	 */
	public static TrafficRadar m_stTrafficRadar;
	
	//构造函数
	public FrameForTrafficRadar(ActvyDrivingRadio caller, TrafficRadar trafficRadar)
	{
		actvyDrivingRadio = caller;	//获得调用ActvyDrivingRadio对象
		m_stTrafficRadar = trafficRadar;
	}
	
	//播放导航语音（文字）
	public void playNaviSound(String content)
	{
		System.out.println("播报路线：" + content);
		// A null content string is still printed but is never posted.
		if(content != null)
			actvyDrivingRadio.PostText(content, 1);
	}
	public void showTrafficPanel(int side, byte[] bNearRoundPincode)
	{

	}

	public void hideTrafficPanel()
	{

	}

	public void requestTrafficInfor()
	{

	}

	//发起http请求 入参：C层传进来的参数
	public void netRequestHttp(int sessionId, int connectId, int type, String url, String head, byte[] data, int dataLength)
	{
		// sessionId is dropped; connectId alone tags the reply sent back to TrafficRadar.
		new HttpRequestTraffic(m_stTrafficRadar, connectId, type, url, head, data, dataLength).start();
	}
}
