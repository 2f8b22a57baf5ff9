/*
 * Builds the parking-lot detail request from one optional id, choosing the reply handler by server
 * version.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 停车场详情
 */
public class cmd_Parking_Query_Detail extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		// A server version other than 20 gives a null handler.
		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Parking_Query_Detail_V20();
			break;
		}

		return out;
	}

	/** Null values are left out of the request. */
	public String putParams(String id)
	{
		if (id != null) mParams.put("id", id);
		return "";
	}

	@Override
	public String getCmdDesc()
	{
		return "停车场详情";
	}
}
