/*
 * Builds a gas-station coordinate submission. putParams stores the station id and a list of
 * TShare_GasLatLon points, and _writeAllParams streams them as an XML body after the common
 * parameters.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TShare_GasLatLon;
import com.autonavi.cvc.lib.utility._Ptr;

import java.io.OutputStream;
import java.util.List;

public class cmd_Gas_Upload_Gas2LatLon extends cmd_Abstract_Base_XMLParam
{
	List f_item = null;
	String f_id = null;
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Gas_Upload_Gas2Latlon_V20();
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
		
		// _writeCommonParams does not take the counter, so its returned count is added into
		// iWritten here.
		iWritten.p = ((Integer) iWritten.p).intValue() + super._writeCommonParams(out);
		
		_str2Stream(out, "<gases><item>", iWritten);
		
		_str2Stream(out, String.format("<id>%s</id>", f_id), iWritten);
		
		_str2Stream(out, "<latlons>", iWritten);
		
		// f_item must be non-null and hold only TShare_GasLatLon, because each element is cast.
		// Every point gets its own builder and item element, so three points give three items
		// inside latlons, and an empty list gives an empty latlons element.
		for (Object obj : f_item)
		{
			StringBuilder builder1 = new StringBuilder();
			XmlHelper.genXML((TShare_GasLatLon)obj, builder1);
			
			_str2Stream(out, "<item>", iWritten);
			_str2Stream(out, builder1.toString(), iWritten);
			_str2Stream(out, "</item>", iWritten);
		}
		
		_str2Stream(out, "</latlons>", iWritten);
		_str2Stream(out, "</item></gases></autoclub>", iWritten);

		return 1;
	}

	//加油站经纬度提交
	public String putParams(String f_id, List f_item)
	{
		String out = "";
		
		this.f_item = f_item;
		this.f_id = f_id;

		return out;
	}

	public String getCmdDesc()
	{
		return "加油站经纬度提交";
	}
}
