/*
 * Builds the plate-number restriction request from an optional adcode and date string, with a
 * handler chosen by server version.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 尾号限行
 */
public class cmd_Vehicle_Restrict extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		// Null for versions other than 20.
		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Vehicle_Restrict_V20();
			break;
		}

		return out;
	}

	/** Null values are left out of the request. */
	public String putParams(String adcode, String date)
	{
		if (adcode != null) mParams.put("adcode", adcode);
		// The date goes out exactly as passed; no format is checked here.
		if (date != null) mParams.put("date", date);
		return "";
	}

	@Override
	public String getCmdDesc()
	{
		return "尾号限行";
	}
}
