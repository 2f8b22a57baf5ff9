/*
 * Prepares a profile request with only the common parameters; version 20 selects
 * def_Auth_Myprofile_V20, and otherwise exec returns 10009.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 获取用户资料
 */
public class cmd_Auth_Myprofile extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Auth_Myprofile_V20();
			break;
		}

		return out;
	}

	@Override
	public String getCmdDesc()
	{
		return "获取用户资料";
	}
}
