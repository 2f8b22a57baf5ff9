/*
 * A map from string keys to any object, used to hand data between screens; every method locks the
 * instance, so threads share one consistent map.
 */
package com.autonavi.cvc.app.aac.misc;

import java.util.HashMap;

/** 界面之间临时传递数据 */
public class AsBundle {
	final HashMap<String, Object> mMap = new HashMap<String, Object>();

	public synchronized Object getObject(String key) {
		return mMap.get(key);
	}

	public synchronized void putObject(String key, Object value) {
		mMap.put(key, value);
	}

	public synchronized void putBoolean(String key, boolean value) {
		mMap.put(key, value);
	}

	public synchronized String getString(String key) {
		Object o = mMap.get(key);
		// The typed getters return null both for a missing key and for a value of another type, so
		// callers cannot tell these two cases apart.
		return o instanceof String ? (String) o : null;
	}

	public synchronized void putString(String key, String value) {
		mMap.put(key, value);
	}

	public synchronized Runnable getRunnable(String key) {
		Object o = mMap.get(key);
		return o instanceof Runnable ? (Runnable) o : null;
	}

	public synchronized void putRunnable(String key, Runnable value) {
		mMap.put(key, value);
	}

	public synchronized void remove(String key) {
		mMap.remove(key);
	}

	public synchronized boolean containsKey(String key) {
		return mMap.containsKey(key);
	}
}
