/*
 * Prepares a logout request with only the common parameters; versions other than 20 make exec
 * return 10009.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 注销
 */
public class cmd_Auth_Logout extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Auth_Logout_V20();
			break;
		}

		return out;
	}

	@Override
	public String getCmdDesc()
	{
		return "注销";
	}
}
