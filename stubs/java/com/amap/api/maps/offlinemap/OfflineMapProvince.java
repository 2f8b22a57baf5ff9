// Stand-in for the map SDK's OfflineMapProvince: a province and its cities' offline maps.
package com.amap.api.maps.offlinemap;

import java.util.ArrayList;

public class OfflineMapProvince {
	private String provinceName;
	private final ArrayList<OfflineMapCity> cityList = new ArrayList<OfflineMapCity>();
	private int completeCode, state;
	private String url = "";

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String name) {
		provinceName = name;
	}

	public ArrayList<OfflineMapCity> getCityList() {
		return cityList;
	}

	public long getSize() {
		long size = 0;
		for (OfflineMapCity c : cityList)
			size += c.getSize();
		return size;
	}

	public int getcompleteCode() {
		return completeCode;
	}

	public void setCompleteCode(int completeCode) {
		this.completeCode = completeCode;
	}

	/** 0 not downloaded, -2 downloading, 1 unzipping, 3 paused, 4 done. */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
