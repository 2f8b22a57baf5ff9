/*
 * Builds the weather city-list request, which takes no parameters; its handler depends on server
 * version, and versions other than 20 get null.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 天气城市列表
 */
public class cmd_Weather_City extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Weather_City_V20();
			break;
		}

		return out;
	}

	@Override
	public String getCmdDesc()
	{
		return "天气城市列表";
	}
}
