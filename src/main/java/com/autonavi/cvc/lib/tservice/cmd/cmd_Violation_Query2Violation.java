/*
 * Builds the violation query by copying the set fields of a query record into mParams, with the
 * reply handler picked by server version.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;
import com.autonavi.cvc.lib.tservice.type.TQ_Violation_Query2Violation;

/**
 * 违章查询
 */
public class cmd_Violation_Query2Violation extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		// Null for any version other than 20.
		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Violation_Query2Violation_V20();
			break;
		}

		return out;
	}

	/** Sends the query fields that are set. */
	public String putParams(TQ_Violation_Query2Violation q)
	{
		// Seven fields are sent; the record's f_imageurl is not among them. Each pair is parameter
		// name, then value.
		String[][] fields = { { "city", q.f_city }, { "number", q.f_number }, { "car_engine_num", q.f_car_engine_num },
				{ "car_type", q.f_car_type }, { "car_frame_no", q.f_car_frame_no }, { "vin", q.f_vin }, { "code", q.f_code } };
		for (String[] f : fields)
		{
			if (f[1] != null) mParams.put(f[0], f[1]);
		}
		return "";
	}

	@Override
	public String getCmdDesc()
	{
		return "违章查询";
	}
}
