package com.autonavi.cvc.lib.tservice;

import com.b.a.a.a.c;
import com.net.http.client.cookie.SessionCookies;
import com.web.http.client.cookie.CookieStore;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * The web service the commands run against: its URL and version, the user agent, and the session
 * cookie jar, which is restored and saved through ICookieEvents.
 */
public class AsServer {
	/** Puts a cookie jar on a connection as its Cookie header. */
	public static class CookieHeader {
		public void a(URLConnection conn, CookieStore cookie) {
			if (cookie == null) return;
			String header = cookie.getHeader();
			if (header.length() > 0) conn.setRequestProperty("Cookie", header);
		}
	}

	public static final CookieHeader CookieMgr = new CookieHeader();

	String mServerURL = null;
	int mServerVersion = 20;
	String mAgent = null;
	CookieStore mCookie = null;
	ICookieEvents mCookieListener = null;

	public AsServer() {
	}

	public String getServerURL() {
		return mServerURL;
	}

	public void setServerURL(String url) {
		mServerURL = url;
	}

	public int getServerVersion() {
		return mServerVersion;
	}

	public void setServerVersion(int version) {
		mServerVersion = version;
	}

	public String getmAgent() {
		return mAgent;
	}

	public void setmAgent(String agent) {
		mAgent = agent;
	}

	public CookieStore getCookie() {
		return mCookie;
	}

	public void setCookie(CookieStore cookie) {
		mCookie = cookie;
	}

	/** Empties the jar and saves it, so the session is not restored on the next start. */
	public void clearCookie() {
		if (mCookie != null) mCookie.clear();
		_saveCookie();
	}

	public boolean IsLogined() {
		CookieStore cookie = mCookie;
		return cookie != null && cookie.size() > 0;
	}

	/** Sets the listener and restores the jar it saved. */
	public void setCookieListener(ICookieEvents listener) {
		mCookieListener = listener;
		if (listener != null) {
			SessionCookies saved = listener.OnLoadCookie(this);
			if (saved != null) mCookie = saved;
		}
	}

	/** Opens a connection to url with the user agent and the session cookies. */
	public HttpURLConnection _openConnection(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(30000);
		conn.setUseCaches(false);
		if (mAgent != null) conn.setRequestProperty("User-Agent", mAgent);
		CookieMgr.a(conn, mCookie);
		return conn;
	}

	/** Takes the Set-Cookie headers of a reply into the jar and saves it when it changed. */
	public void _takeCookies(HttpURLConnection conn) {
		boolean changed = false;
		String key;
		for (int i = 1; (key = conn.getHeaderFieldKey(i)) != null || conn.getHeaderField(i) != null; i++) {
			if (key == null || !key.equalsIgnoreCase("Set-Cookie")) continue;
			synchronized (this) {
				if (mCookie == null) mCookie = new c();
			}
			changed |= mCookie.addSetCookie(conn.getHeaderField(i));
		}
		if (changed) _saveCookie();
	}

	void _saveCookie() {
		if (mCookieListener != null) mCookieListener.OnSaveCookie(this, (SessionCookies) mCookie);
	}
}
