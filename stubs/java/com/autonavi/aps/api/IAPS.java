// Stand-in for the APS SDK's IAPS interface.
package com.autonavi.aps.api;

public interface IAPS {
	void setProductName(String name);

	void setLicence(String licence);

	void setOpenGps(boolean open);

	/** The device's current position, or null when it has none; a given GPS fix is used as it is. */
	Location getCurrentLocation(android.location.Location gps) throws Exception;

	void onDestroy();
}
