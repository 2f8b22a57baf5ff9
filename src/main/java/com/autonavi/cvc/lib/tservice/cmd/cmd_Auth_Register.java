/*
 * Builds a user registration request. putParams checks the username and password lengths, then
 * copies each non-null profile field into mParams and adds the phone's device ID from the
 * telephony service. OnCreateHandler supplies the version-20 handler.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.autonavi.cvc.lib.tservice.AsServer;
import com.autonavi.cvc.lib.tservice.as.AsExportPrarm;

public class cmd_Auth_Register extends cmd_Abstract_Base
{
	public static final int GENDER_MALE = 1,//--男
							GENDER_FEMALE = 2;//--女
	
	public cmd_Auth_Register()
	{
		super();
		mPostFormat = 2;
	}

	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Auth_Register_V20();

			break;
		}

		return out;
	}

	//用户注册
	public String putParams(String pac, String username, String password,
			                String realname, String gender, String address, String birthday,
			                String mobile, String email, String adcode, String channel)
	{
		String out = "";

		// The username is trimmed only for this check, so "  ab " counts as 2 characters and is
		// rejected, while the untrimmed value is what gets stored.
		if(username == null || username.trim().length() < 3)
		{
			out = "用户名不能少于3个字符";
		}
		else if(password == null || password.length() < 6)
		{
			out = "密码不能少于6个字符";
		}
		else
		{
			mParams.put("username", username);
			mParams.put("password", password);

			if(pac != null)
			{
				mParams.put("pac", pac);
			}
			if(realname != null)
			{
				mParams.put("realname", realname);
			}
			if(gender != null)
			{
				mParams.put("gender", gender);
			}
			if(address != null)
			{
				mParams.put("address", address);
			}
			if(birthday != null)
			{
				mParams.put("birthday", birthday);
			}
			if(mobile != null)
			{
				mParams.put("mobile", mobile);
			}
			if(email != null)
			{
				mParams.put("email", email);
			}
			if (adcode != null)
			{
				mParams.put("adcode", adcode);
			}
			if (channel != null)
			{
				mParams.put("channel", channel);
			}
			
			// The device ID is read through the static AsExportPrarm.context, which must be set
			// before this call. A null ID adds no key.
			TelephonyManager tm = (TelephonyManager) AsExportPrarm.context.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = tm.getDeviceId();
			if (deviceId != null)
			{
				mParams.put("deviceid", deviceId);
			}
		}

		return out;
	}

	@Override
	public String getCmdDesc()
	{
		return null;
	}
}
