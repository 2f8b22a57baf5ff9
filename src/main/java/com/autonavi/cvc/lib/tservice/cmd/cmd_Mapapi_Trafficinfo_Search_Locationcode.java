/*
 * Builds the traffic request by location code: up to three optional strings go into mParams, and
 * the handler is chosen by server version.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 按位置码查询路况
 */
public class cmd_Mapapi_Trafficinfo_Search_Locationcode extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		// Versions other than 20 get a null handler.
		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Mapapi_Trafficinfo_Search_Locationcode_V20();
			break;
		}

		return out;
	}

	/** Null values are left out of the request. */
	public String putParams(String adcode, String name, String locationcode)
	{
		if (adcode != null) mParams.put("adcode", adcode);
		if (name != null) mParams.put("name", name);
		// An empty string is not null, so it is still sent.
		if (locationcode != null) mParams.put("locationcode", locationcode);
		return "";
	}

	@Override
	public String getCmdDesc()
	{
		return "按位置码查询路况";
	}
}
