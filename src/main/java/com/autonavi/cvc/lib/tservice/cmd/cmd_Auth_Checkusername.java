/*
 * Prepares the request that checks a username: version 20 selects def_Auth_Checkusername_V20, and
 * otherwise exec returns 10009. A null username is left out.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 检查用户名
 */
public class cmd_Auth_Checkusername extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Auth_Checkusername_V20();
			break;
		}

		return out;
	}

	/** Null values are left out of the request. */
	public String putParams(String username)
	{
		if (username != null) mParams.put("username", username);
		return "";
	}

	@Override
	public String getCmdDesc()
	{
		return "检查用户名";
	}
}
