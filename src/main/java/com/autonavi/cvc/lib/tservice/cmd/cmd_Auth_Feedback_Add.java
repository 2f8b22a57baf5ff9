/*
 * Prepares the feedback request: version 20 selects def_Auth_Feedback_Add_V20, and otherwise exec
 * returns 10009. putParams stores the non-null arguments, which go into the URL query because this
 * command does not POST.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * 用户反馈
 */
public class cmd_Auth_Feedback_Add extends cmd_Abstract_Base
{
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Auth_Feedback_Add_V20();
			break;
		}

		return out;
	}

	/** Null values are left out of the request. */
	public String putParams(String type, String content, String email, String mobile, String channel, String version)
	{
		if (type != null) mParams.put("type", type);
		if (content != null) mParams.put("content", content);
		if (email != null) mParams.put("email", email);
		if (mobile != null) mParams.put("mobile", mobile);
		if (channel != null) mParams.put("channel", channel);
		if (version != null) mParams.put("version", version);
		return "";
	}

	@Override
	public String getCmdDesc()
	{
		return "用户反馈";
	}
}
