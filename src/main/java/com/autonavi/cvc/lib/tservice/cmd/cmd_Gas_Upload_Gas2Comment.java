/*
 * Builds a gas-station comment submission as an XML body. putParams stores the station id and the
 * transcoded comment text, and _writeAllParams streams both inside autoclub, gases and comments
 * elements after the common parameters.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.utility._Ptr;

import java.io.OutputStream;

public class cmd_Gas_Upload_Gas2Comment extends cmd_Abstract_Base_XMLParam
{
	String f_comment = null;
	String f_id = null;
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Gas_Upload_Gas2Comment_V20();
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
		
		// _writeCommonParams returns its own count, which is added into iWritten because that call
		// is not handed the counter.
		iWritten.p = ((Integer) iWritten.p).intValue() + super._writeCommonParams(out);
		
		_str2Stream(out, "<gases><item>", iWritten);
		
		_str2Stream(out, String.format("<id>%s</id>", f_id), iWritten);
		
		_str2Stream(out, "<comments><item>", iWritten);
		
		// The comment was already passed through XmlHelper.XmlTranscoding in putParams and is
		// inserted as-is; the id is inserted without that step.
		_str2Stream(out, String.format("<comment>%s</comment>", f_comment), iWritten);
		_str2Stream(out, "</item></comments>", iWritten);
		
		_str2Stream(out, "</item></gases></autoclub>", iWritten);

		return 1;
	}

	//加油站评论提交
	public String putParams(String f_id, String f_comment)
	{
		String out = "";

		this.f_comment = XmlHelper.XmlTranscoding(f_comment);
		this.f_id = f_id;
		
		return out;
	}

	public String getCmdDesc()
	{
		return "加油站评论提交";
	}
}
