/*
 * Prepares the request that adds a favorite: server version 20 selects
 * def_Archive_Favorites_Add_V20, and any other version gives no handler, so exec returns 10009.
 * putParams stores the non-null fields in mParams.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 添加收藏
 */
public class cmd_Archive_Favorites_Add extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Archive_Favorites_Add_V20();
			break;
		}

		return out;
	}

	/** Null values are left out of the request. */
	public String putParams(String uuid, String type, String use, String longitude, String latitude, String name, String address, String telephone, String description, String cityname)
	{
		// Values are stored as given; coordinates, for example, stay the caller's strings, and URL
		// encoding happens only in _paramString.
		if (uuid != null) mParams.put("uuid", uuid);
		if (type != null) mParams.put("type", type);
		if (use != null) mParams.put("use", use);
		if (longitude != null) mParams.put("longitude", longitude);
		if (latitude != null) mParams.put("latitude", latitude);
		if (name != null) mParams.put("name", name);
		if (address != null) mParams.put("address", address);
		if (telephone != null) mParams.put("telephone", telephone);
		if (description != null) mParams.put("description", description);
		if (cityname != null) mParams.put("cityname", cityname);
		return "";
	}

	@Override
	public String getCmdDesc()
	{
		return "添加收藏";
	}
}
