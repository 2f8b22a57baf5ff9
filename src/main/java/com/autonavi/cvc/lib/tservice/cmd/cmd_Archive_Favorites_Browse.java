/*
 * Prepares the request that browses favorites: version 20 selects
 * def_Archive_Favorites_Browse_V20, and any other version leaves exec with 10009. putParams stores
 * the non-null filter and paging values.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 浏览收藏
 */
public class cmd_Archive_Favorites_Browse extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Archive_Favorites_Browse_V20();
			break;
		}

		return out;
	}

	/** Null values are left out of the request. */
	public String putParams(String type, String use, String uuid, String keyword, String pagesize, String pagenum, String sort)
	{
		if (type != null) mParams.put("type", type);
		if (use != null) mParams.put("use", use);
		if (uuid != null) mParams.put("uuid", uuid);
		if (keyword != null) mParams.put("keyword", keyword);
		// Paging values are passed as strings with no range check here.
		if (pagesize != null) mParams.put("pagesize", pagesize);
		if (pagenum != null) mParams.put("pagenum", pagenum);
		if (sort != null) mParams.put("sort", sort);
		return "";
	}

	@Override
	public String getCmdDesc()
	{
		return "浏览收藏";
	}
}
