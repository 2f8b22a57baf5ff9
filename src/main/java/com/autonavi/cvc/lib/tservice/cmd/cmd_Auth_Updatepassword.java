/*
 * Builds a change-password request from the old and new passwords, with the handler picked by
 * server version.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

public class cmd_Auth_Updatepassword extends cmd_Abstract_Base
{
	public cmd_Auth_Updatepassword()
	{
		super();
		mPostFormat = 2;
	}

	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		// Versions other than 20 return a null handler.
		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Auth_Updatepassword_V20();

			break;
		}

		return out;
	}

	//修改密码
	public String putParams(String oldpassword, String newpassword)
	{
		String out = "";

		// Both passwords are stored as given, with no null or length checks.
		mParams.put("oldpassword", oldpassword);
		mParams.put("newpassword", newpassword);

		return out;
	}

	@Override
	public String getCmdDesc()
	{
		return null;
	}
}
