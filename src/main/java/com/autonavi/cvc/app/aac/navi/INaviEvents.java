/*
 * Callbacks a navigation controller sends to its host for run start and end, segment maneuvers,
 * deviation, and reading or writing the route's start and target points.
 */
package com.autonavi.cvc.app.aac.navi;

import com.autonavi.a.h;
import com.autonavi.minimap.map.GeoPoint;

public interface INaviEvents {
	public static int Q_START = 1;
	public static int Q_TARGET = 2;
	// 导航开始
	public void OnNaviBegin(ISignalSource src);

	// 导航结束
	public void OnNaviEnd(ISignalSource src);

	// 新的路段
	public void OnNaviManeuver(ISignalSource src, h seg,int segdis);
	
	// 偏移
	public void OnNaviDeviation(ISignalSource src);
	
	// 查询路径的起点/终点
	public GeoPoint OnNaviQuery(ISignalSource src, int which);
	
	// 设置起点、终点
	public void OnNaviSet(ISignalSource src, GeoPoint pt, int which);
}
