/*
 * Pairs a buffered vehicle entry with its screen pixel position, which is filled in when the layer
 * filters.
 */
package com.autonavi.cvc.app.aac.ui.view.maplayer;

import android.graphics.Point;

public class DrawData
{
	final VehicleLayer layer;
	//显示在屏幕上的坐标
	Point cpoint;
	//原始数据
	public VehicleData bufData;
	
	public DrawData (VehicleLayer obj)
	{
		layer = obj;
		cpoint = new Point();
	}
}
