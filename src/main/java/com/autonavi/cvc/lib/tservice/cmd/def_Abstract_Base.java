package com.autonavi.cvc.lib.tservice.cmd;

/**
 * Reply parser of one request: its path under the server URL, and the OnParse forms of _ICmdParser.
 */
public abstract class def_Abstract_Base implements _ICmdParser {
	protected String mRequestPath = null;
}
