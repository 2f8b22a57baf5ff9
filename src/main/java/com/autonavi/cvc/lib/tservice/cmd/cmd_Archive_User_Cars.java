/*
 * Prepares a request that carries only the common parameters; version 20 selects
 * def_Archive_User_Cars_V20, and any other version makes exec return 10009.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 用户爱车列表
 */
public class cmd_Archive_User_Cars extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Archive_User_Cars_V20();
			break;
		}

		return out;
	}

	@Override
	public String getCmdDesc()
	{
		return "用户爱车列表";
	}
}
