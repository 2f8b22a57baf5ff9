/*
 * Builds a password-recovery update request whose only parameter is the new password, with the
 * handler chosen by server version.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

public class cmd_Auth_Recover_Pwd_Update extends cmd_Abstract_Base
{
	public cmd_Auth_Recover_Pwd_Update()
	{
		super();
		mPostFormat = 2;
	}

	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		// Any server version other than 20 yields a null handler.
		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Auth_Recover_Pwd_Update_V20();

			break;
		}

		return out;
	}

	public String putParams(String newpassword)
	{
		String out = "";

		// A null password leaves mParams without the key.
		if (newpassword != null)
		{
			mParams.put("newpassword", newpassword);
		}
		
		return out;
	}

	@Override
	public String getCmdDesc()
	{
		return null;
	}
}
