/*
 * Builds the profile-update request: OnCreateHandler picks the reply handler for the server's
 * version, and putParams copies the set fields of a profile record into the inherited mParams.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;
import com.autonavi.cvc.lib.tservice.type.TRet_Auth_Myprofile;

/**
 * 修改用户资料
 */
public class cmd_Auth_Updateprofile extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		// Only version 20 has a handler; any other version returns null.
		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Auth_Updateprofile_V20();
			break;
		}

		return out;
	}

	/** Sends the editable fields that are set; include_profile asks for the saved profile back. */
	public String putParams(TRet_Auth_Myprofile.TItem profile, boolean include_profile)
	{
		String[][] fields = { { "name", profile.f_name }, { "realname", profile.f_realname }, { "gender", profile.f_gender },
				{ "birthday", profile.f_birthday }, { "address", profile.f_address }, { "adcode", profile.f_adcode },
				{ "city", profile.f_city }, { "email", profile.f_email }, { "mobile", profile.f_mobile },
				{ "car_phone", profile.f_car_phone }, { "description", profile.f_description } };
		for (String[] f : fields)
		{
			// Each pair is parameter name, then value; a null value is skipped, but an empty
			// string is not null and is sent.
			if (f[1] != null) mParams.put(f[0], f[1]);
		}
		// Always sent, as "true" or "false".
		mParams.put("include_profile", String.valueOf(include_profile));
		return "";
	}

	@Override
	public String getCmdDesc()
	{
		return "修改用户资料";
	}
}
