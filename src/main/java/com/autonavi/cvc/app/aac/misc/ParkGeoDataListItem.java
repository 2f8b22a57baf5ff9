/*
 * Serializable holder for one parking lot's point coordinates and type, with the parking record it
 * was built from.
 */
package com.autonavi.cvc.app.aac.misc;

import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_List;

import java.io.Serializable;

/**
 * 表示一个停车场点的几何信息
 * 
 */
public class ParkGeoDataListItem implements Serializable {
	
	private static final long serialVersionUID = 961772348329142667L;
	/**
	 * x
	 */
	public int point_x;
	/**
	 * y
	 */
	public int point_y;
	/**
	 * 类型
	 */
	public int type;

	/**
	 * 其原始的数据信息
	 */
	public TRet_Parking_Query_List.Parking orgData;
}
