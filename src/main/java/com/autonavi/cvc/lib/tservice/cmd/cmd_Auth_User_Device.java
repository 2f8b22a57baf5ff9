/*
 * Builds the device-registration request: a handler chosen by server version, and up to three
 * string parameters placed in mParams.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 登记设备
 */
public class cmd_Auth_User_Device extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		// Version 20 is the only case; other versions return null.
		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Auth_User_Device_V20();
			break;
		}

		return out;
	}

	/** Null values are left out of the request. */
	public String putParams(String devicecode, String channel, String platform)
	{
		if (devicecode != null) mParams.put("devicecode", devicecode);
		if (channel != null) mParams.put("channel", channel);
		if (platform != null) mParams.put("platform", platform);
		// The result is an empty string on every path.
		return "";
	}

	@Override
	public String getCmdDesc()
	{
		return "登记设备";
	}
}
