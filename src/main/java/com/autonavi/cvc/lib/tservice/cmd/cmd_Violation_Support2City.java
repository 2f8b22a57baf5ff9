/*
 * Builds the request for cities that support violation queries; it takes no parameters and picks
 * its handler by server version, null for versions other than 20.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 违章查询支持城市
 */
public class cmd_Violation_Support2City extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Violation_Support2City_V20();
			break;
		}

		return out;
	}

	@Override
	public String getCmdDesc()
	{
		return "违章查询支持城市";
	}
}
