/*
 * Builds the violation-condition request from an optional adcode and type, with a reply handler
 * chosen by server version.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 违章查询条件
 */
public class cmd_Violation_Query2Condition extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		// Only version 20 has a handler; others give null.
		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Violation_Query2Condition_V20();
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

	@Override
	public String getCmdDesc()
	{
		return "违章查询条件";
	}
}
