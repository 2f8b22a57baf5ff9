// Stand-in for the map SDK's OfflineMapCity: one city's offline map and its download state.
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {
	private String city, adcode = "", url = "";
	private long size;
	private int completeCode, state;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAdcode() {
		return adcode;
	}

	public void setAdcode(String adcode) {
		this.adcode = adcode;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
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
