/*
 * Prepares the request that adds or changes a car: version 20 selects
 * def_Archive_User_Cars_Modify_V20, and otherwise exec returns 10009. putParams copies the car's
 * fields into mParams.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Cars;

/**
 * 添加或修改爱车
 */
public class cmd_Archive_User_Cars_Update extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Archive_User_Cars_Modify_V20();
			break;
		}

		return out;
	}

	/** A car without id is added, else the car with that id is changed. */
	public String putParams(TRet_Archive_User_Cars.TCarInfo car)
	{
		// car must be non-null because its fields are read directly. A key left by an earlier call
		// on the same instance stays, so a now-null field still sends its old value.
		if (car.f_id != null) mParams.put("id", String.valueOf(car.f_id));
		if (car.f_adcode != null) mParams.put("adcode", car.f_adcode);
		if (car.f_car_type != null) mParams.put("car_type", car.f_car_type);
		if (car.f_card_no != null) mParams.put("card_no", car.f_card_no);
		if (car.f_engine_no != null) mParams.put("engine_no", car.f_engine_no);
		// modelid is the only field sent with no null check, on every call.
		mParams.put("modelid", String.valueOf(car.f_modelid));
		if (car.f_modelname != null) mParams.put("modelname", car.f_modelname);
		if (car.f_vin != null) mParams.put("vin", car.f_vin);
		return "";
	}

	@Override
	public String getCmdDesc()
	{
		return "添加或修改爱车";
	}
}
