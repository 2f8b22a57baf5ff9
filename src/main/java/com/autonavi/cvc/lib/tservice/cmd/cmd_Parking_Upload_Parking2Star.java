/*
 * Builds the XML request body that uploads a score, with an optional label, for one parking lot,
 * and picks the version 2.0 response handler. One of the putParams overloads fills the fields,
 * then _writeAllParams streams them after the envelope and the common parameters.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.utility._Ptr;

import java.io.OutputStream;

/**
* 
* @details 停车场 - 上传停车场评分 2.0
* @param server版本 2.0
*/
public class cmd_Parking_Upload_Parking2Star extends
		cmd_Abstract_Base_XMLParam {
	String f_id = null;
	int f_star;
	/**
	 * The three-argument putParams stores this already XML-escaped, so it is written as is. When
	 * it is null, the <star_desc> element is left out.
	 */
	String f_star_desc = null;
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server) {
		def_Parking_Upload_Parking2Star_V20 ins = null;
		// Only server version 20 gets a handler; any other version returns null.
		switch (server.getServerVersion()) {
		case 20: {
			ins = new def_Parking_Upload_Parking2Star_V20();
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
		       <star>5</star>                 分值（必填）
               <star_desc>aaaa</star_desc>    评价标签（非必填）
		   </item>   
		</parkings>
		*/
		_str2Stream(os, "<parkings><item>", ptr);
		_str2Stream(os, String.format("<id>%s</id>", f_id), ptr);
		// %d writes the integer in decimal, so a star of 5 becomes <star>5</star>.
		_str2Stream(os, String.format("<star>%d</star>", f_star), ptr);
		if(f_star_desc != null){
			_str2Stream(os, String.format("<star_desc>%s</star_desc>", f_star_desc), ptr);
		}
		_str2Stream(os, "</item></parkings></autoclub>", ptr);
		return 1;
	}

	@Override
	public String getCmdDesc() {
		return "上传停车场评价";
	}
	/**
	 * Leaves f_star_desc unchanged, so a label set by an earlier three-argument call on the same
	 * object is still written.
	 */
	public String putParams( 
			java.lang.String id ,	int star) {
		f_id = id;
		f_star = star;
		return "";
	}
	public String putParams( 
			java.lang.String id ,	int star, java.lang.String star_desc) {
		f_id = id;
		f_star = star;
		if(star_desc != null)
		   f_star_desc = XmlHelper.XmlTranscoding(star_desc);
		return "";
	}
}
