/*
 * Builds a gas-station basic-info upload. putParams stores the station id and a TShare_GasInfo,
 * and _writeAllParams streams them as an XML body after the common parameters.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TShare_GasInfo;
import com.autonavi.cvc.lib.utility._Ptr;

import java.io.OutputStream;

public class cmd_Gas_Upload_Gas2Info extends cmd_Abstract_Base_XMLParam
{
	TShare_GasInfo mInfo = null;
	String id;
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Gas_Upload_Gas2Info_V20();
			break;
		}

		return out;
	}

	@Override
	protected int _writeAllParams(OutputStream out, boolean bAddPrefix)
	{
		_Ptr iWritten = new _Ptr();
		iWritten.p = new Integer(0);

		_str2Stream(out,
				"<?xml version=\"1.0\" encoding=\"utf-8\" ?><autoclub>",
				iWritten);
		
		// The count returned by _writeCommonParams is added into iWritten, since that call is not
		// handed the counter.
		iWritten.p = ((Integer) iWritten.p).intValue() + super._writeCommonParams(out);
		
		_str2Stream(out, "<gases><item>", iWritten);
		_str2Stream(out, String.format("<id>%s</id>", id), iWritten);
		_str2Stream(out, "<info>", iWritten);
		StringBuilder builder = new StringBuilder();
		// The info object is rendered by XmlHelper.genXML into a builder and wrapped in an info
		// element. For id "12", the body holds
		// <gases><item><id>12</id><info>…</info></item></gases>.
		XmlHelper.genXML(mInfo, builder);
		_str2Stream(out, builder.toString(), iWritten);
		_str2Stream(out, "</info>", iWritten);
		_str2Stream(out, "</item></gases></autoclub>", iWritten);

		return 1;
	}

	//加油站基本信息上传
	public String putParams(String id, TShare_GasInfo info)
	{
		String out = "";
		
		this.id = id;
		mInfo = info;

		return out;
	}

	public String getCmdDesc()
	{
		return "加油站基本信息上传";
	}
}
