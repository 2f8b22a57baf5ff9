/*
 * Parser contract with four OnParse overloads, taking a stream, a string, a JSON object or a DOM
 * document. Each returns an int and receives a _Ptr named strErr.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.utility._Ptr;

import java.io.InputStream;

import org.json.JSONObject;
import org.w3c.dom.Document;

public interface _ICmdParser {
	public int OnParse(InputStream is, _Ptr strErr);
	
	public int OnParse(String xmlUTF8, _Ptr strErr);
	
	public int OnParse(JSONObject jsonObj, _Ptr strErr);
	
	public int OnParse(Document doc, _Ptr strErr);
}
