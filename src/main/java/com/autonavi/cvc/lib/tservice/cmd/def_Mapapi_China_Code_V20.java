/*
 * Parses the administrative division code reply, from JSON or XML, into a TRet_Mapapi_China_Code
 * with a total and a chinaCode list of China_Code entries (adcode, name, pinyin, short). Each
 * OnParse stores a new result in ret.p, runs the base parse and returns its code on failure. A
 * missing divisions container yields 10011 in both forms. In JSON a malformed entry also yields
 * 10011, while the XML loop adds one entry for each child node it visits.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_China_Code;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class def_Mapapi_China_Code_V20 extends def_Abstract_Base_V20{
	
	public def_Mapapi_China_Code_V20(){
		mRequestPath ="/ws/mapapi/china/code/";
	}
	
	@Override 
	public int OnParse(JSONObject node,_Ptr ret){
		TRet_Mapapi_China_Code _ret = new TRet_Mapapi_China_Code();
		ret.p = _ret;
		int err = super.OnParse(node, ret);
		if(TErrCode.IsFail(err)){
			return err;
		}
		
		try {
			_ret.f_total = node.getInt("total");
		} catch (JSONException e1) {
		}
		
		JSONArray items = null;
		try {
			// divisions must hold an item array; if either is missing, 10011 is returned before
			// any entry is built.
			JSONObject companies = node.getJSONObject("divisions");
			 items = companies.getJSONArray("item");
		} catch (JSONException e) {
			e.printStackTrace();
			return 10011;
		}
		
		// i is advanced only after a successful add, so the first bad entry returns 10011 and
		// leaves earlier entries in chinaCode.
		for(int i=0;i<items.length();){
			try {
				JSONObject item = items.getJSONObject(i);
				TRet_Mapapi_China_Code.China_Code c = new TRet_Mapapi_China_Code.China_Code();
				c.f_adcode = item.getString("adcode");
				c.f_name =item.getString("name");
				c.f_pinyin = item.getString("pinyin");
				c.f_short = item.getString("short");
				_ret.chinaCode.add(c);
				++i;
			} catch (JSONException e) {
				e.printStackTrace();
				return 10011;
			}
		}
		
		return 1;
	}
	
	@Override 
	public int OnParse(Document doc,_Ptr ret){
		TRet_Mapapi_China_Code _ret = new TRet_Mapapi_China_Code();
		ret.p = _ret;
		int err = super.OnParse(doc, ret);
		if(TErrCode.IsFail(err)){
			return err;
		}
		
		Element base = doc.getDocumentElement();
		_ret.f_total = XmlHelper.getTextContent(base, "total",0);
		
		Node divisions = XmlHelper.getFirstNode(base,"divisions");
		if(divisions==null){
			return 10011;
		}
		
		// Iteration starts at the first child of divisions and moves on through
		// XmlHelper.getNextSibling until it returns null. Each node visited yields one China_Code
		// whose fields are read by relative path.
		for(Node current=divisions.getFirstChild();current!=null;current=XmlHelper.getNextSibling(current)){
			TRet_Mapapi_China_Code.China_Code c = new TRet_Mapapi_China_Code.China_Code();
			c.f_adcode = XmlHelper.getTextContent(current, "adcode");
			c.f_name = XmlHelper.getTextContent(current, "name");
			c.f_pinyin = XmlHelper.getTextContent(current, "pinyin");
			c.f_short = XmlHelper.getTextContent(current, "short");
			_ret.chinaCode.add(c);
		}
		
		return 1;
	}
	
}
