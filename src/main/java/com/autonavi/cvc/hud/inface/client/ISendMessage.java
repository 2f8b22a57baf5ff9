package com.autonavi.cvc.hud.inface.client;

import com.autonavi.cvc.hud.navi.NaviInfo;

public interface ISendMessage {

	/**
	 * 发送界面上下一个路口的导航信息
	 * 
	 * @param ni
	 *            NaviInfo类，具体参数见NaviInfo
	 */
	public void sendNaviInfo(NaviInfo ni);

	/**
	 * 发送界面上下一个路口的放大图
	 * 
	 * @param type
	 *            路口转向类型
	 * @param buf
	 *            路口放大图数据
	 * @param color
	 *            路口放大图箭头数据
	 * @param width
	 *            图片宽
	 * @param height
	 *            图片长
	 */
	public void sendCross(int type, byte[] buf, byte[] color, int width,
			int height);

	/**
	 * 
	 * 显示路口放大图
	 */
	public void showCross();

	/**
	 * 
	 * 隐藏路口放大图
	 */
	public void hideCross();

	/**
	 * 发送导航播报信息
	 * 
	 * @param length
	 *            播报长度
	 * @param text
	 *            播报文本
	 */
	public void sendNaviPlay(int length, String text);

	/**
	 * 发送界面上车道信息
	 * 
	 * @param buf
	 *            车道放大图数据
	 * @param array
	 *            车道箭头数据
	 */
	public void sendLaneInfo(byte[] buf, byte[] array);

	/**
	 * 显示车道信息摘要
	 */
	public void showLaneInfo();

	/**
	 * 隐藏车道信息摘要
	 */
	public void hideLaneInfo();

	/**
	 * 报告当前偏航
	 * 
	 * @param distance
	 *            偏航距离
	 */
	public void offRoute(String distance);

	/**
	 * 到达途经点
	 * 
	 * @param no
	 *            经过的途经点数目
	 */
	public void arriveWay(int no);

	/**
	 * 发送路口标志牌信息,以jbp的pbbuf传递。
	 * 
	 * @param buf
	 *            A pbuffer object packed by jpb,which is a ice+16 byte buffer.
	 */
	public void sendRoadSign(byte[] buf);

	/**
	 * 显示路口标志牌
	 */
	public void showRoadSign();

	/**
	 * 隐藏路口标志牌
	 */
	public void hideRoadSign();

	/**
	 * 发送路况信息,以jbp的pbbuff传递。
	 * 
	 * @param buf
	 *            A pbuffer object packed by jpb,which is a ice+16 byte buffer.
	 */

	public void sendTrafficPanel(byte[] buf);

	/**
	 * 显示路况信息
	 */
	public void showTrafficPanel();

	/**
	 * 隐藏路况信息
	 */
	public void hideTrafficPanel();

}
