/*
 * Builds the search-suggestion request from an optional city and keyword, with its handler chosen
 * by server version.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 搜索提示
 */
public class cmd_Mapapi_Suggestion extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		// Only version 20 yields a handler; other versions give null.
		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Mapapi_Suggestion_V20();
			break;
		}

		return out;
	}

	/** Null values are left out of the request. */
	public String putParams(String city, String keyword)
	{
		if (city != null) mParams.put("city", city);
		if (keyword != null) mParams.put("keyword", keyword);
		return "";
	}

	@Override
	public String getCmdDesc()
	{
		return "搜索提示";
	}
}
