/*
 * Builds the XML request body that uploads a list of latitude/longitude entries for one parking
 * lot, and picks the version 2.0 response handler. putParams stores the id and the list.
 * _writeAllParams later streams the envelope, the common parameters, and then one <item> per
 * entry, so putParams must run first.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TShare_ParkingLatLon;
import com.autonavi.cvc.lib.utility._Ptr;

import java.io.OutputStream;
import java.util.List;

/**
* 
* @details 停车场 - 停车场 - 上传停车场经纬度 2.0
* @param server版本 2.0
*/
public class cmd_Parking_Upload_Parking2LatLon extends
		cmd_Abstract_Base_XMLParam {
	/**
	 * Each element is cast to TShare_ParkingLatLon when written, so a list of another type fails
	 * during the write.
	 */
	List f_item = null;
	String f_id = null;
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server) {
		def_Parking_Upload_Parking2Latlon_V20 ins = null;
		// Only server version 20 gets a handler; any other version returns null.
		switch (server.getServerVersion()) {
		case 20: {
			ins = new def_Parking_Upload_Parking2Latlon_V20();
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
		      <latlons>
		         <item> 经纬度
		         </item>
		      </latlons>
		   </item>   
		</parkings>
		*/
		_str2Stream(os, "<parkings><item>", ptr);
		_str2Stream(os, String.format("<id>%s</id>", f_id), ptr);
		_str2Stream(os, "<latlons>", ptr);
		// Each entry is rendered by XmlHelper.genXML into its own buffer and wrapped in <item>. An
		// empty list yields an empty <latlons></latlons> pair.
		for (Object i : f_item) {
			StringBuilder sb = new StringBuilder();
			TShare_ParkingLatLon tmp = (TShare_ParkingLatLon) i;
			XmlHelper.genXML(tmp, sb);
			_str2Stream(os, "<item>", ptr);
			_str2Stream(os, sb.toString(), ptr);
			_str2Stream(os, "</item>", ptr);
		}
		_str2Stream(os, "</latlons>", ptr);
		_str2Stream(os, "</item></parkings></autoclub>", ptr);
		return 1;
	}

	@Override
	public String getCmdDesc() {
		return "停车场经纬度提交";
	}
	public String putParams( 
			java.lang.String id ,	List item) {
		f_item = item;
		f_id = id;
		return "";
	}
}
