/*
 * Plain holder for one text description of the traffic around a location.
 */
package com.autonavi.cvc.app.aac.domain;

/** 周边路况的一条描述 */
public class TrafficRound {
	private String description;

	public TrafficRound() {
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
