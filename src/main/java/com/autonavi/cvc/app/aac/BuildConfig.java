package com.autonavi.cvc.app.aac;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
