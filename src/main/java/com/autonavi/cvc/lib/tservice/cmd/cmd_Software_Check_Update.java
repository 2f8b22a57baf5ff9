/*
 * Builds the update-check request from an optional channel and version string, with a handler
 * picked by server version.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 检查软件更新
 */
public class cmd_Software_Check_Update extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		// Only version 20 maps to a handler; the rest return null.
		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Software_Check_Update_V20();
			break;
		}

		return out;
	}

	/** Null values are left out of the request. */
	public String putParams(String channel, String version)
	{
		if (channel != null) mParams.put("channel", channel);
		if (version != null) mParams.put("version", version);
		return "";
	}

	@Override
	public String getCmdDesc()
	{
		return "检查软件更新";
	}
}
