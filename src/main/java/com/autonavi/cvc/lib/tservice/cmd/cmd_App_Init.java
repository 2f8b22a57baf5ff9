/*
 * Prepares the app start-up request: OnCreateHandler maps server version 20 to def_App_Init_V20
 * and any other version to null, which makes exec fail with 10009. putParams stores only the
 * non-null arguments in mParams.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 应用启动初始化
 */
public class cmd_App_Init extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		switch(server.getServerVersion())
		{
		case 20:
			out = new def_App_Init_V20();
			break;
		}

		return out;
	}

	/** Null values are left out of the request. */
	public String putParams(String version, String channel, String md5, String platform)
	{
		if (version != null) mParams.put("version", version);
		if (channel != null) mParams.put("channel", channel);
		if (md5 != null) mParams.put("md5", md5);
		if (platform != null) mParams.put("platform", platform);
		return "";
	}

	@Override
	public String getCmdDesc()
	{
		return "应用启动初始化";
	}
}
