/*
 * Builds the area-weather request in two forms: by adcode string, or by a point with range and a
 * numeric adcode. Both skip null strings, and the handler is picked by server version.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 区域天气
 */
public class cmd_Weather_Area_Filter extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		// Null for any version other than 20.
		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Weather_Area_Filter_V20();
			break;
		}

		return out;
	}

	/** Null values are left out of the request. */
	public String putParams(String adcode, String detail)
	{
		if (adcode != null) mParams.put("adcode", adcode);
		if (detail != null) mParams.put("detail", detail);
		return "";
	}

	/** Null values are left out of the request. */
	public String putParams(double longitude, double latitude, String range, int adcode, String detail)
	{
		mParams.put("longitude", String.valueOf(longitude));
		mParams.put("latitude", String.valueOf(latitude));
		if (range != null) mParams.put("range", range);
		// Here adcode is an int and always sent, so 0 goes out as "0" instead of being omitted.
		mParams.put("adcode", String.valueOf(adcode));
		if (detail != null) mParams.put("detail", detail);
		return "";
	}

	@Override
	public String getCmdDesc()
	{
		return "区域天气";
	}
}
