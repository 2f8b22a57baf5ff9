/*
 * Location record that groups a position with its provider, city, city code, city code type,
 * address and timestamp. clone uses Object.clone, so the copy shares the same pos object instead
 * of holding its own copy.
 */
package com.autonavi.cvc.app.aac.location;

import java.io.Serializable;

// 位置
public class AsLocation implements Serializable, Cloneable {

	public AsLocation$AsPosition pos = new AsLocation$AsPosition(); // 坐标
	public String provider = "unknown"; // 信息提供者
	public String city = ""; // 城市
	public String cityCode = ""; // 城市CODE
	public String cityCodeRight="";//citycode合规类型
	public String address = ""; // 地址

	private static final long serialVersionUID = 1L;
	public long timestamp = 0;

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
