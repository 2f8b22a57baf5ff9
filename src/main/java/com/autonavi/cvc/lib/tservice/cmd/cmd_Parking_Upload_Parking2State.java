/*
 * Builds the XML request body that reports the state of one parking lot, and picks the version 2.0
 * response handler. putParams stores a TShare_ParkingState, and _writeAllParams renders it with
 * XmlHelper.genXML after the envelope and the common parameters.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TShare_ParkingState;
import com.autonavi.cvc.lib.utility._Ptr;

import java.io.OutputStream;

/**
* 
* @details 停车场 - 上传停车场状态 2.0
* @param server版本 2.0
*/
public class cmd_Parking_Upload_Parking2State extends
		cmd_Abstract_Base_XMLParam {
	/**
	 * Set by putParams. It alone supplies the <item> contents, including the id, since this
	 * command has no separate id field.
	 */
	TShare_ParkingState mState = null;
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server) {
		def_Parking_Upload_Parking2State_V20 ins = null;
		// Only server version 20 gets a handler; any other version returns null.
		switch (server.getServerVersion()) {
		case 20: {
			ins = new def_Parking_Upload_Parking2State_V20();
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
		      <id>S6345ad807c5bmhn_-11</id>                 停车场ID（必填）
		      <usable>0</usable>                            是否可用（必填）
		      <user_comment>有人调戏警察</user_comment> 用户备注（非必填）
		      <category>无警察</category>                   备注类别（非必填）
		   </item>   
		</parkings>
		*/
		_str2Stream(os, "<parkings><item>", ptr);
		// Unlike the list commands, the state's XML goes straight into the single <item> with no
		// inner wrapper.
		StringBuilder sb = new StringBuilder();
		XmlHelper.genXML(mState, sb);
		_str2Stream(os, sb.toString(), ptr);
		_str2Stream(os, "</item></parkings></autoclub>", ptr);
		return 1;
	}

	@Override
	public String getCmdDesc() {
		return "停车场状态提交";
	}
	public String putParams( TShare_ParkingState state) {
		mState = state;
		return "";
	}
}
