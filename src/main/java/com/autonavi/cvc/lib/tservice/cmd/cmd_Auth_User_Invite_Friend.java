/*
 * Builds an invite-friend request. putParams stores the mobile, email, description and source
 * values plus the phone's device ID, and OnCreateHandler returns the version-20 handler.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.autonavi.cvc.lib.tservice.AsServer;
import com.autonavi.cvc.lib.tservice.as.AsExportPrarm;

/**
 * No constructor here sets mPostFormat, so it keeps the value cmd_Abstract_Base gives it.
 */
public class cmd_Auth_User_Invite_Friend extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Auth_User_Invite_Friend_V20();

			break;
		}

		return out;
	}

	//邀请好友
	public String putParams(String mobile, String email, String description, String from)
	{
		String out = "";

		mParams.put("mobile", mobile);
		mParams.put("email", email);
		mParams.put("description", description);
		mParams.put("from", from);
		
        // The device ID comes from the telephony service via AsExportPrarm.context and is added
        // only when non-null.
        TelephonyManager tm = (TelephonyManager) AsExportPrarm.context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        if (deviceId != null) 
        {
            mParams.put("deviceid", deviceId);
        }

		return out;
	}

	@Override
	public String getCmdDesc()
	{
		return null;
	}
}
