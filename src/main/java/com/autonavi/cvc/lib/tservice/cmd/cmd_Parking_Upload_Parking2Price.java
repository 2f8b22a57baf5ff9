/*
 * Builds the XML request body that uploads a list of prices for one parking lot, and picks the
 * version 2.0 response handler. putParams stores the id and the list. _writeAllParams then streams
 * the envelope, the common parameters, and one <item> per price, so putParams must run first.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TShare_ParkingPrice;
import com.autonavi.cvc.lib.utility._Ptr;

import java.io.OutputStream;
import java.util.List;

/**
* 
* @details 停车场 - 停车场 - 上传停车场价格 2.0
* @param server版本 2.0
*/
public class cmd_Parking_Upload_Parking2Price extends
		cmd_Abstract_Base_XMLParam {
	/**
	 * Each element is cast to TShare_ParkingPrice when written, so a list of another type fails
	 * during the write.
	 */
	List mPrice = null;
	String f_id = null;
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server) {
		def_Parking_Upload_Parking2Price_V20 ins = null;
		// Only server version 20 gets a handler; any other version returns null.
		switch (server.getServerVersion()) {
		case 20: {
			ins = new def_Parking_Upload_Parking2Price_V20();
			break;
		}
		}

		return ins;
	}

	@Override
	protected int _writeAllParams(OutputStream os, boolean build) {
		_Ptr ptr = new _Ptr();
		ptr.p = new Integer(0);
		_str2Stream(os,
				"<?xml version=\"1.0\" encoding=\"utf-8\" ?><autoclub>", ptr);
		ptr.p = (Integer) ptr.p + super._writeCommonParams(os);
		/*
		<parkings>

		   <item> 停车场
		      <id>S6345ad807c5bmhn_-11</id>  停车场ID（必填）
		      <prices>
		         <item>
		         </item>
		      </prices>
		   </item>   
		</parkings>
		*/
		_str2Stream(os, "<parkings><item>", ptr);
		_str2Stream(os, String.format("<id>%s</id>", f_id), ptr);
		_str2Stream(os, "<prices>", ptr);
		// Each price is rendered by XmlHelper.genXML into a fresh buffer and wrapped in <item>. An
		// empty list writes an empty <prices></prices> pair.
		for (Object i : mPrice) {
			StringBuilder sb = new StringBuilder();
			TShare_ParkingPrice tmp = (TShare_ParkingPrice) i;
			XmlHelper.genXML(tmp, sb);
			_str2Stream(os, "<item>", ptr);
			_str2Stream(os, sb.toString(), ptr);
			_str2Stream(os, "</item>", ptr);
		}
		_str2Stream(os, "</prices>", ptr);
		_str2Stream(os, "</item></parkings></autoclub>", ptr);
		return 1;
	}

	@Override
	public String getCmdDesc() {
		return "上传停车场价格";
	}
	public String putParams( 
			java.lang.String id ,	List price) {
		mPrice = price;
		f_id = id;
		return "";
	}
}
