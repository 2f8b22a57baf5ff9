/*
 * Prepares the request that shares a location: version 20 selects
 * def_Archive_User_Location_Sharing_V20, and any other version gives exec 10009. putParams stores
 * the non-null arguments, which are sent in the query.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 位置分享
 */
public class cmd_Archive_User_Location_Sharing extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Archive_User_Location_Sharing_V20();
			break;
		}

		return out;
	}

	/** Null values are left out of the request. */
	public String putParams(String uuid, String type, String longitude, String latitude, String description)
	{
		if (uuid != null) mParams.put("uuid", uuid);
		if (type != null) mParams.put("type", type);
		if (longitude != null) mParams.put("longitude", longitude);
		if (latitude != null) mParams.put("latitude", latitude);
		if (description != null) mParams.put("description", description);
		return "";
	}

	@Override
	public String getCmdDesc()
	{
		return "位置分享";
	}
}
