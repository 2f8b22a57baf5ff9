package com.web.http.client.cookie;

import java.io.Serializable;
import java.net.HttpCookie;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The client library's cookie jar: the cookies the web service set, by name. SessionCookies and
 * com.b.a.a.a.c are the same jar under the names the app saves and restores it by.
 */
public class CookieStore implements Serializable {
	private static final long serialVersionUID = 1L;

	final LinkedHashMap<String, String> mCookies = new LinkedHashMap<String, String>();

	public synchronized void clear() {
		mCookies.clear();
	}

	public synchronized int size() {
		return mCookies.size();
	}

	/** Takes one Set-Cookie header; an expired cookie is removed. Returns whether the jar changed. */
	public synchronized boolean addSetCookie(String header) {
		boolean changed = false;
		for (HttpCookie hc : HttpCookie.parse(header)) {
			if (hc.hasExpired()) {
				changed |= mCookies.remove(hc.getName()) != null;
			} else if (!hc.getValue().equals(mCookies.get(hc.getName()))) {
				mCookies.put(hc.getName(), hc.getValue());
				changed = true;
			}
		}
		return changed;
	}

	/** The value of a Cookie request header, "" when empty. */
	public synchronized String getHeader() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : mCookies.entrySet()) {
			if (sb.length() > 0) sb.append("; ");
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}
}
