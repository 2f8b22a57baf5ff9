/*
 * Builds the gas-station rating-summary request, holding one optional id, and picks its handler by
 * server version.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 加油站评价统计
 */
public class cmd_Gas_Query_Star extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		// Versions other than 20 give null.
		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Gas_Query_Star_V20();
			break;
		}

		return out;
	}

	/** Null values are left out of the request. */
	public String putParams(String id)
	{
		// An empty id is not null and is still sent.
		if (id != null) mParams.put("id", id);
		return "";
	}

	@Override
	public String getCmdDesc()
	{
		return "加油站评价统计";
	}
}
