package com.net.http.client.cookie;

import com.web.http.client.cookie.CookieStore;

/**
 * The cookie jar as the app saves it (ICookieEvents).
 */
public class SessionCookies extends CookieStore {
	private static final long serialVersionUID = 1L;
}
