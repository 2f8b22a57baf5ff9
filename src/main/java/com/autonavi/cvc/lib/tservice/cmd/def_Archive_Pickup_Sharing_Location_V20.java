/*
 * Parses the reply that fetches a shared location, from JSON or XML, into a
 * TRet_Archive_Pickup_Sharing_Location describing its sender, position and description. The
 * request path embeds a shared object id. Each overload runs the base parser first and returns its
 * failure code. Otherwise it fills the location fields and returns 1.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Pickup_Sharing_Location;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class def_Archive_Pickup_Sharing_Location_V20 extends def_Abstract_Base_V20
{
	public def_Archive_Pickup_Sharing_Location_V20()
	{
		// The static cmd_Archive_Pickup_Sharing_Location.sharing_object_id is concatenated when
		// this object is constructed. Setting it afterwards does not change an existing instance's
		// path, so it must be set before construction.
		mRequestPath = "/ws/archive/pickup-sharing-location/"
				+ cmd_Archive_Pickup_Sharing_Location.sharing_object_id
				+ "/";
	}
	
	@Override
	public int OnParse(final JSONObject jsonObj, final _Ptr retInfo_Ret)
	{
		TRet_Archive_Pickup_Sharing_Location retInfo = new TRet_Archive_Pickup_Sharing_Location();
        retInfo_Ret.p = retInfo;

        int res = super.OnParse(jsonObj, retInfo_Ret);
        if (TErrCode.IsFail(res))
        {
            return res;
        }

        try
        {
        	// A missing location object, or any missing or mistyped key below it, stops the
        	// remaining assignments. Fields set earlier keep their values: for example, a missing
        	// position leaves both position and description at their defaults. The method still
        	// returns 1.
        	final JSONObject obj = jsonObj.getJSONObject("location");
        	
        	retInfo.f_sender = obj.getString("sender");
        	retInfo.f_uuid   = obj.getString("uuid");
        	retInfo.f_type   = obj.getInt("type");
        	retInfo.f_longitude   = obj.getDouble("longitude");
        	retInfo.f_latitude    = obj.getDouble("latitude");
        	retInfo.f_position    = obj.getString("position");
        	
        	retInfo.f_description = obj.getString("description");
        	
        }catch(JSONException e)
        {
        	e.printStackTrace();
        }
        
        return 1;
    }
	
	@Override
	public int OnParse(final Document doc, final _Ptr retInfo_Ret)
	{
		TRet_Archive_Pickup_Sharing_Location retInfo = new TRet_Archive_Pickup_Sharing_Location();
		retInfo_Ret.p = retInfo;
		
		int res = super.OnParse(doc, retInfo_Ret);
		if (TErrCode.IsFail(res))
		{
			return res;
		}
		
		Element rootElement = doc.getDocumentElement();
		// Paths under location are read from the root element. Absent values give XmlHelper's
		// defaults: 0 for type and 0.0 for the coordinates.
		retInfo.f_sender = XmlHelper.getTextContent(rootElement, "location/sender");
		retInfo.f_uuid = XmlHelper.getTextContent(rootElement, "location/uuid");
		retInfo.f_type = XmlHelper.getTextContent(rootElement, "location/type", 0);
		retInfo.f_longitude = XmlHelper.getTextContent(rootElement, "location/longitude", 0.0);
		retInfo.f_latitude = XmlHelper.getTextContent(rootElement, "location/latitude", 0.0);
		retInfo.f_position = XmlHelper.getTextContent(rootElement, "location/position");
		retInfo.f_description = XmlHelper.getTextContent(rootElement, "location/description");
		
		
		return 1;
	}
}
