/*
 * Prepares the request for a password recovery code: version 20 selects
 * def_Auth_Recover_Pwd_Apply_V20, and otherwise exec returns 10009. putParams stores the non-null
 * account, flag and username.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 申请找回密码验证码
 */
public class cmd_Auth_Recover_Pwd_Apply extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Auth_Recover_Pwd_Apply_V20();
			break;
		}

		return out;
	}

	/** Null values are left out of the request. */
	public String putParams(String account, String flag, String username)
	{
		if (account != null) mParams.put("account", account);
		if (flag != null) mParams.put("flag", flag);
		if (username != null) mParams.put("username", username);
		return "";
	}

	@Override
	public String getCmdDesc()
	{
		return "申请找回密码验证码";
	}
}
