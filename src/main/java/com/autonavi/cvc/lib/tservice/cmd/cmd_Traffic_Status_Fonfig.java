/*
 * Builds the traffic-config request in two overloads, one with and one without detail, each
 * skipping null strings, with the handler picked by server version.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 路况配置
 */
public class cmd_Traffic_Status_Fonfig extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		// Any version but 20 leaves the result null.
		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Traffic_Status_Fonfig_V20();
			break;
		}

		return out;
	}

	/** Null values are left out of the request. */
	public String putParams(String adcode, String type)
	{
		if (adcode != null) mParams.put("adcode", adcode);
		if (type != null) mParams.put("type", type);
		return "";
	}

	/** Null values are left out of the request. */
	public String putParams(String adcode, String type, String detail)
	{
		// Same as the two-argument form, plus an optional detail.
		if (adcode != null) mParams.put("adcode", adcode);
		if (type != null) mParams.put("type", type);
		if (detail != null) mParams.put("detail", detail);
		return "";
	}

	@Override
	public String getCmdDesc()
	{
		return "路况配置";
	}
}
