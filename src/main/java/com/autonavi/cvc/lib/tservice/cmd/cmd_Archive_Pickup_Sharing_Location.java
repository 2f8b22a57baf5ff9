package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 获取分享的位置
 */
public class cmd_Archive_Pickup_Sharing_Location extends cmd_Abstract_Base
{
	/** The shared record to fetch; the handler puts it into its path. */
	public static String sharing_object_id = null;

	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Archive_Pickup_Sharing_Location_V20();
			break;
		}

		return out;
	}

	@Override
	public String getCmdDesc()
	{
		return "获取分享的位置";
	}
}
