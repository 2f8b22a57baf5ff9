/*
 * Builds the gas-station list request in two forms: a point search whose coordinates, range and
 * paging are numbers, and a text search where every value is an optional string. Both write into
 * the same inherited mParams, and OnCreateHandler picks the reply handler by server version.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 加油站列表
 */
public class cmd_Gas_Query_List extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		// Null for every version but 20.
		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Gas_Query_List_V20();
			break;
		}

		return out;
	}

	/** Null values are left out of the request. */
	public String putParams(double latitude, double longitude, int range, String type, int pagesize, int pagenum, String citycode)
	{
		// String.valueOf(double) keeps a decimal point, so 39.0 is sent as "39.0", not "39".
		mParams.put("latitude", String.valueOf(latitude));
		mParams.put("longitude", String.valueOf(longitude));
		mParams.put("range", String.valueOf(range));
		if (type != null) mParams.put("type", type);
		// Paging ints are always sent; pagenum 0 goes out as "0" rather than being left out.
		mParams.put("pagesize", String.valueOf(pagesize));
		mParams.put("pagenum", String.valueOf(pagenum));
		if (citycode != null) mParams.put("citycode", citycode);
		return "";
	}

	/** Null values are left out of the request. */
	public String putParams(String keyword, String city, String adcode, String business, String type, String pagesize, String pagenum, String sort)
	{
		if (keyword != null) mParams.put("keyword", keyword);
		if (city != null) mParams.put("city", city);
		if (adcode != null) mParams.put("adcode", adcode);
		if (business != null) mParams.put("business", business);
		if (type != null) mParams.put("type", type);
		if (pagesize != null) mParams.put("pagesize", pagesize);
		if (pagenum != null) mParams.put("pagenum", pagenum);
		if (sort != null) mParams.put("sort", sort);
		return "";
	}

	@Override
	public String getCmdDesc()
	{
		return "加油站列表";
	}
}
