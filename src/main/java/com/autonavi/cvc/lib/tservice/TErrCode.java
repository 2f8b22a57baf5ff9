package com.autonavi.cvc.lib.tservice;

/**
 * 1 is success, for parse results and for the server's code alike.
 */
public class TErrCode {
	public static boolean IsFail(int code) {
		return code != 1;
	}
}
