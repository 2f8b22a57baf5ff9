package com.autonavi.cvc.lib.tservice;

import com.net.http.client.cookie.SessionCookies;

/**
 * Keeps the session cookies of an AsServer between runs.
 */
public interface ICookieEvents {
	SessionCookies OnLoadCookie(AsServer sender);

	void OnSaveCookie(AsServer sender, SessionCookies cookie);
}
