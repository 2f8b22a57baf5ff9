/*
 * Builds the reverse-geocoding request from a point, sending both coordinates, with a handler
 * picked by server version.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 逆地理编码
 */
public class cmd_Mapapi_Geo_Reverse extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Mapapi_Geo_Reverse_V20();
			break;
		}

		return out;
	}

	/**
	 * Longitude comes first here, unlike the gas and parking point searches; both are doubles, so
	 * swapped arguments still compile.
	 */
	public String putParams(double longitude, double latitude)
	{
		mParams.put("longitude", String.valueOf(longitude));
		mParams.put("latitude", String.valueOf(latitude));
		return "";
	}

	@Override
	public String getCmdDesc()
	{
		return "逆地理编码";
	}
}
