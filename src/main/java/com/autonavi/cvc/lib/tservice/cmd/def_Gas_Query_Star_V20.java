/*
 * Parses the reply of /ws/gas/query/star into a TRet_Gas_Query_Star, which holds the yes and no
 * counts as strings, from JSON or an XML DOM. After a successful base parse both paths return 1,
 * even when the star values are absent.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_Star;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class def_Gas_Query_Star_V20 extends def_Abstract_Base_V20
{
	
	public def_Gas_Query_Star_V20()
	{
		this.mRequestPath = "/ws/gas/query/star";
	}
	
	@Override
	public int OnParse(JSONObject jsonResult, _Ptr retObj)
	{
		TRet_Gas_Query_Star star = new TRet_Gas_Query_Star( );
		retObj.p = star;
		
		int result = super.OnParse( jsonResult, retObj );
		if(TErrCode.IsFail(result)) return result;
		
		try
		{
			// If gas/star or its yes key is missing, the exception is printed and the fields not
			// yet read keep their defaults.
			JSONObject j_start = jsonResult.getJSONObject("gas").getJSONObject("star");
			star.f_yes = j_start.getString("yes");
			star.f_no = j_start.getString("no");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		return 1;
	}

	@Override
	public int OnParse(Document xmlDoc, _Ptr retObj)
	{
		TRet_Gas_Query_Star star = new TRet_Gas_Query_Star( );
		retObj.p = star;
		
		int result = super.OnParse( xmlDoc, retObj );
		if(TErrCode.IsFail(result)) return result;
		
		Element e = xmlDoc.getDocumentElement( );
		star.f_yes = XmlHelper.getTextContent( e, "gases/star/yes" );
		star.f_no = XmlHelper.getTextContent( e, "gases/star/no" );
		
		return 1;  
	}
	
}
