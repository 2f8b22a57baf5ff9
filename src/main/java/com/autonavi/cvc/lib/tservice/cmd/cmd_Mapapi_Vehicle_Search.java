/*
 * Builds the car-service search request with optional region, keyword and paging strings, and
 * picks the reply handler by server version.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 汽车服务搜索
 */
public class cmd_Mapapi_Vehicle_Search extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		// Null is returned for any version other than 20.
		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Mapapi_Vehicle_Search_V20();
			break;
		}

		return out;
	}

	/** Null values are left out of the request. */
	public String putParams(String adcode, String keyword, String pagesize, String pagenum)
	{
		if (adcode != null) mParams.put("adcode", adcode);
		if (keyword != null) mParams.put("keyword", keyword);
		// Paging values are passed as text, so callers format the numbers.
		if (pagesize != null) mParams.put("pagesize", pagesize);
		if (pagenum != null) mParams.put("pagenum", pagenum);
		return "";
	}

	@Override
	public String getCmdDesc()
	{
		return "汽车服务搜索";
	}
}
