/*
 * Builds the car-series request for one id plus optional paging strings, with a handler picked by
 * server version.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 汽车车系
 */
public class cmd_Config_Cars_Series extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		// Any version other than 20 gives null.
		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Config_Cars_Series_V20();
			break;
		}

		return out;
	}

	/** Null values are left out of the request. */
	public String putParams(int id, String pagesize, String pagenum)
	{
		// Sent on every call because an int cannot be null; id 0 becomes "0".
		mParams.put("id", String.valueOf(id));
		if (pagesize != null) mParams.put("pagesize", pagesize);
		if (pagenum != null) mParams.put("pagenum", pagenum);
		return "";
	}

	@Override
	public String getCmdDesc()
	{
		return "汽车车系";
	}
}
