// Stand-in for the search SDK's checked exception.
package com.amap.api.search.core;

public class AMapException extends Exception {
	public AMapException(String message) {
		super(message);
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
