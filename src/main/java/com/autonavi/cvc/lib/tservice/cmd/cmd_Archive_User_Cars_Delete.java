/*
 * Prepares the request that deletes a car: version 20 selects def_Archive_User_Cars_Delete_V20,
 * and otherwise exec returns 10009. putParams sends the id as decimal text, for example 42 becomes
 * "42".
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 删除爱车
 */
public class cmd_Archive_User_Cars_Delete extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Archive_User_Cars_Delete_V20();
			break;
		}

		return out;
	}

	/** Null values are left out of the request. */
	public String putParams(Integer id)
	{
		if (id != null) mParams.put("id", String.valueOf(id));
		return "";
	}

	@Override
	public String getCmdDesc()
	{
		return "删除爱车";
	}
}
