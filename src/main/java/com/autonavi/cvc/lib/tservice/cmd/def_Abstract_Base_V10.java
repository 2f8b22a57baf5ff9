/*
 * Parses the common header fields of a version 1.0 server response into a TRet_Abstract_Base held
 * in ptr.p. Only the XML overload reads data. JSON and plain-string input return 10009 without
 * touching the result, and the stream overload fills placeholder values.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Abstract_Base;
import com.autonavi.cvc.lib.utility._Ptr;

import java.io.InputStream;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
* 
* @details 所有的基类
* @param server版本 1.0
*/
class def_Abstract_Base_V10 extends def_Abstract_Base {
	@Override
	public int OnParse(Document xmlDoc, _Ptr ptr){
		int nRet = 1;
		Element node = xmlDoc.getDocumentElement();
		// A null result object gives 10004; otherwise 1 is returned.
		if (ptr.p == null) {
			nRet=10004;
		}else {
			TRet_Abstract_Base p = (TRet_Abstract_Base)ptr.p;

			 // Tags are capitalized here, unlike the lowercase tags read by the 2.0 parser.
			 p.f_Result=XmlHelper.getTextContent(node,"Result");
			 p.f_Message=XmlHelper.getTextContent(node,"Message");
			 p.f_Authenticate=XmlHelper.getTextContent(node,"Authenticate",false);
			 p.f_TimeStamp=XmlHelper.getTextContent(node,"TimeStamp",0);
		}
		return nRet;
	}
	@Override
	public int OnParse(JSONObject jsonDoc, _Ptr ptr){
		return 10009;
	}
	@Override
	public  int OnParse(InputStream input, _Ptr ptr) {
		// The stream is never read; a non-null result is marked as an error and stamped with the
		// current time.
		int nRet = 1;
		if (ptr.p == null) {
			nRet=10004;
		}else {
			TRet_Abstract_Base p = (TRet_Abstract_Base)ptr.p;
			p.f_Result="error";
			p.f_Message = "binary data: fake simulater flag";
			p.f_Authenticate=true;
			p.f_TimeStamp=System.currentTimeMillis();
		}
		return nRet;
	}
	@Override
	public int OnParse(String data, _Ptr ptr) {
		return 10009;
	}
}
