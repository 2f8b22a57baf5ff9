/*
 * Parses the common header fields of a version 2.0 server response, from XML or JSON, into a
 * TRet_Abstract_Base held in ptr.p. Both parsers return 10004 when ptr.p is null and 1 otherwise.
 * The stream overload writes placeholder error values, and plain strings return 10009.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Abstract_Base;
import com.autonavi.cvc.lib.utility._Ptr;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
* 
* @details 所有的基类
* @param server版本 2.0
*/
class def_Abstract_Base_V20 extends def_Abstract_Base {
	@Override
	public int OnParse(Document xmlDoc, _Ptr ptr){
		int nRet = 1;
		Element node = xmlDoc.getDocumentElement();
		if (ptr.p == null) {
			nRet=10004;
		}else {
			TRet_Abstract_Base p = (TRet_Abstract_Base)ptr.p;

			p.f_version=XmlHelper.getTextContent(node,"version");
			// The typed third argument selects the int, long or boolean overload of
			// getTextContent; the (int) and L forms keep each field on the matching overload.
			p.f_credits=XmlHelper.getTextContent(node,"credits",(int)-1);

			p.f_medal=XmlHelper.getTextContent(node,"medal");
			p.f_Result=XmlHelper.getTextContent(node,"result");
			p.f_code=XmlHelper.getTextContent(node,"code",(int)0);
			p.f_Message=XmlHelper.getTextContent(node,"message");
			p.f_TimeStamp=XmlHelper.getTextContent(node,"timestamp",0L);
			p.f_Authenticate=XmlHelper.getTextContent(node,"authenticate",false);
		}
		return nRet;
	}
	@Override
	public int OnParse(JSONObject jsonDoc, _Ptr ptr){
		int nRet = 1;
		if (ptr.p == null) {
			nRet=10004;
		}else{
			TRet_Abstract_Base param = (TRet_Abstract_Base)ptr.p;
			JSONObject nodes = jsonDoc;
			// Each key is read in its own try, so a missing or mistyped key leaves only that field
			// unchanged while the remaining keys are still read.
			try{
				param.f_code = nodes.getInt("code");
			}catch(JSONException e){ }
			try{
				param.f_Result = nodes.getString("result");
			}catch(JSONException e){ }
			try{
				param.f_medal = nodes.getString("medal");
			}catch(JSONException e){ }
			try{
				param.f_credits = nodes.getInt("credits");
			}catch(JSONException e){ }
			try{
				param.f_Message = nodes.getString("message");
			}catch(JSONException e){ }
			try{
				param.f_TimeStamp = nodes.getLong("timestamp");
			}catch(JSONException e){ }
			try{
				param.f_version = nodes.getString("version");
			}catch(JSONException e){ }

			// No authenticate key is read from JSON; the flag is set true whenever a result object
			// exists.
			param.f_Authenticate=true;
		}
		return nRet;
	}
	@Override
	public  int OnParse(InputStream input, _Ptr ptr) {
		int nRet = 1;
		// The stream is not read; a non-null result is marked as an error and stamped with
		// System.currentTimeMillis().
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
