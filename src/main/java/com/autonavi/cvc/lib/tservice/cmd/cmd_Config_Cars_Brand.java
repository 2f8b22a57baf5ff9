/*
 * Builds the car-brand request, with an optional keyword and paging values passed as strings, and
 * a handler picked by server version.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 汽车品牌
 */
public class cmd_Config_Cars_Brand extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		// Returns null for any server version other than 20.
		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Config_Cars_Brand_V20();
			break;
		}

		return out;
	}

	/** Null values are left out of the request. */
	public String putParams(String keyword, String pagesize, String pagenum)
	{
		if (keyword != null) mParams.put("keyword", keyword);
		// Paging is sent as the given text, so callers format the numbers themselves.
		if (pagesize != null) mParams.put("pagesize", pagesize);
		if (pagenum != null) mParams.put("pagenum", pagenum);
		return "";
	}

	@Override
	public String getCmdDesc()
	{
		return "汽车品牌";
	}
}
