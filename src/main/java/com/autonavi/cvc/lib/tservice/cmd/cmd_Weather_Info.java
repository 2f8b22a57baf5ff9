/*
 * Builds the city-weather request from one optional adcode, with a handler chosen by server
 * version.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 城市天气
 */
public class cmd_Weather_Info extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		// Only version 20 yields a handler; any other returns null.
		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Weather_Info_V20();
			break;
		}

		return out;
	}

	/** Null values are left out of the request. */
	public String putParams(String adcode)
	{
		if (adcode != null) mParams.put("adcode", adcode);
		return "";
	}

	@Override
	public String getCmdDesc()
	{
		return "城市天气";
	}
}
