package com.ixvanor.rttapi;

// Stand-in for the real-time traffic SDK's error when the traffic data cannot be read.
public class NetworkException extends Exception {
	public NetworkException(Throwable cause) {
		super(cause);
	}
}
