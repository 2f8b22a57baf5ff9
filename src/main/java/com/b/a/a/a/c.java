package com.b.a.a.a;

import com.net.http.client.cookie.SessionCookies;

/**
 * The cookie jar as the app restores it; AsServer always makes this class.
 */
public class c extends SessionCookies {
	private static final long serialVersionUID = 1L;
}
