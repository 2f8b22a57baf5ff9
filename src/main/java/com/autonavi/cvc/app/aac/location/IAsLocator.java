/*
 * Common contract for location sources, AsLocationManager and FixPointLocator, covering listener
 * registration, the current location, the fix count and an asynchronous refresh.
 */
package com.autonavi.cvc.app.aac.location;

public interface IAsLocator {
	public void addListener(ILocationEvents l);

	public AsLocation getLocation();

	public int getPositionCount();

	public boolean hasFixed();

	public boolean isPositioning();

	public boolean refreshPosition();

	public void removeListener(ILocationEvents l);
	
}
