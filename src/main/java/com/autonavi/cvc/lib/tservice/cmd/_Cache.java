package com.autonavi.cvc.lib.tservice.cmd;

import java.io.Serializable;

/**
 * One cache file: the reply data, when it was written and for how many seconds it stays fresh.
 */
public class _Cache implements Serializable {
	private static final long serialVersionUID = 1L;

	public Object data = null;
	public int expire_seconds = 0;
	public long time = 0;

	public boolean isExpired() {
		return System.currentTimeMillis() > time + expire_seconds * 1000L;
	}
}
