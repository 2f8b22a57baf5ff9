package com.autonavi.cvc.lib.tservice;

import com.autonavi.cvc.lib.tservice.type.TRet_Abstract_Base;

/**
 * Result of cmd_Abstract_Base.exec: the parsed reply and the client-side code (1 when the reply
 * was received and parsed).
 */
public class _CmdRet {
	public TRet_Abstract_Base data = null;
	public int cmdErr = 10004;

	/** The client code when it failed, else the server's code. */
	public int getErrorCode() {
		if (TErrCode.IsFail(cmdErr)) return cmdErr;
		if (data == null) return 10004;
		return data.f_code;
	}

	public boolean IsDataUseable() {
		return data != null && !TErrCode.IsFail(getErrorCode());
	}
}
