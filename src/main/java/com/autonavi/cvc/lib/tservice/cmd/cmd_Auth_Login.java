/*
 * Builds a login request: putParams stores the username, password and optional profile flag in
 * mParams, and OnCreateHandler picks the response handler by server version.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

public class cmd_Auth_Login extends cmd_Abstract_Base
{
	public cmd_Auth_Login()
	{
		super();
		mPostFormat = 2;
	}

	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		// Only server version 20 gets a handler; any other version returns null.
		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Auth_Login_V20();

			break;
		}

		return out;
	}

	//登陆
	public String putParams(String name, String password, Boolean include_profile)
	{
		String out = "";

		mParams.put("username", name);
		mParams.put("password", password);
		
		// A null flag leaves the include_profile key out.
		if ( include_profile != null ) {
			mParams.put("include_profile", include_profile.toString());
		}

		return out;
	}

	@Override
	public String getCmdDesc()
	{
		return null;
	}
}
