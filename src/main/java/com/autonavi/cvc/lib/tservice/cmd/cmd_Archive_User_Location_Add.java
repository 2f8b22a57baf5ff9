/*
 * Prepares the request that uploads the user's position: version 20 selects
 * def_Archive_User_Location_Add_V20, and otherwise exec returns 10009. putParams stores the
 * non-null position values.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 上传用户位置
 */
public class cmd_Archive_User_Location_Add extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Archive_User_Location_Add_V20();
			break;
		}

		return out;
	}

	/** Null values are left out of the request. */
	public String putParams(String longitude, String latitude, String adcode, String cityname, String address, String speed, String direction)
	{
		// Speed and direction are passed as the caller's strings, with no unit or range check
		// here.
		if (longitude != null) mParams.put("longitude", longitude);
		if (latitude != null) mParams.put("latitude", latitude);
		if (adcode != null) mParams.put("adcode", adcode);
		if (cityname != null) mParams.put("cityname", cityname);
		if (address != null) mParams.put("address", address);
		if (speed != null) mParams.put("speed", speed);
		if (direction != null) mParams.put("direction", direction);
		return "";
	}

	@Override
	public String getCmdDesc()
	{
		return "上传用户位置";
	}
}
