// Stand-in for the real-time traffic SDK's answer: the traffic sentences of one road.
package com.ixvanor.rttapi;

import java.util.List;

public class TrafficInfo {
	private List<String> trafficList;

	public TrafficInfo(List<String> trafficList) {
		this.trafficList = trafficList;
	}

	public List<String> getTrafficList() {
		return trafficList;
	}
}
