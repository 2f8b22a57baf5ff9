package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.utility._Ptr;

import java.io.OutputStream;

/**
 * A request whose POST body is an XML document written by the subclass's _writeAllParams; the
 * common parameters are its first elements.
 */
public abstract class cmd_Abstract_Base_XMLParam extends cmd_Abstract_Base {
	public cmd_Abstract_Base_XMLParam() {
		mPostFormat = 2;
	}

	/** Writes &lt;from&gt;..&lt;/from&gt; and the other common parameters; returns the byte count. */
	@Override
	protected int _writeCommonParams(OutputStream os) {
		_Ptr pos = new _Ptr();
		pos.p = new Integer(0);
		String[][] params = { { "from", mParamFrom }, { "compress", mParamCompress ? "1" : "0" }, { "language", mParamLanguage },
				{ "out", mParamOut }, { "deviceid", mParamDeviceid }, { "sign", mParamSign } };
		for (String[] p : params) {
			if (p[1] != null) _str2Stream(os, String.format("<%s>%s</%s>", p[0], XmlHelper.XmlTranscoding(p[1]), p[0]), pos);
		}
		return (Integer) pos.p;
	}
}
