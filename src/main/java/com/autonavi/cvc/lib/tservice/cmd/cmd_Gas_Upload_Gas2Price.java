/*
 * Builds a gas-station price submission. putParams stores the station id and a list of
 * TShare_GasPrice values, and _writeAllParams streams them as an XML body after the common
 * parameters.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TShare_GasPrice;
import com.autonavi.cvc.lib.utility._Ptr;

import java.io.OutputStream;
import java.util.List;

public class cmd_Gas_Upload_Gas2Price extends cmd_Abstract_Base_XMLParam
{
	List mPrice = null;
	String f_id = null;
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Gas_Upload_Gas2Price_V20();
			break;
		}

		return out;
	}

	@Override
	protected int _writeAllParams(OutputStream out, boolean bAddPrefix)
	{
		// iWritten is the shared counter given to every _str2Stream call. The count from
		// _writeCommonParams is added in by hand.
		_Ptr iWritten = new _Ptr();
		iWritten.p = new Integer(0);

		_str2Stream(out,
				"<?xml version=\"1.0\" encoding=\"utf-8\" ?><autoclub>",
				iWritten);
		
		iWritten.p = ((Integer) iWritten.p).intValue() + super._writeCommonParams(out);
		
		_str2Stream(out, "<gases><item>", iWritten);
		
		_str2Stream(out, String.format("<id>%s</id>", f_id), iWritten);
		
		_str2Stream(out, "<prices>", iWritten);
		
		// mPrice must be non-null and hold only TShare_GasPrice, because each element is cast. Two
		// prices give <prices><item>…</item><item>…</item></prices>, and the method returns 1
		// whatever was written.
		for (Object obj : mPrice)
		{
			StringBuilder builder = new StringBuilder();
			XmlHelper.genXML((TShare_GasPrice)obj, builder);
			
			_str2Stream(out, "<item>", iWritten);
			_str2Stream(out, builder.toString(), iWritten);
			_str2Stream(out, "</item>", iWritten);
		}
		
		_str2Stream(out, "</prices>", iWritten);
		_str2Stream(out, "</item></gases></autoclub>", iWritten);

		return 1;
	}

	//加油站价格提交
	public String putParams(String f_id, List mPrice)
	{
		String out = "";

		this.mPrice = mPrice;
		this.f_id = f_id;
		
		return out;
	}

	public String getCmdDesc()
	{
		return "上传加油站价格";
	}
}
