/*
 * Submits one comment for a parking. putParams stores the id and the comment, and _writeAllParams
 * writes the common parameters, then the id and a single comments/item/comment element inside
 * autoclub/parkings/item.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.utility._Ptr;

import java.io.OutputStream;

public class cmd_Parking_Upload_Parking2Comment extends cmd_Abstract_Base_XMLParam
{
	String f_id      = null;
	String f_comment = null;

	@Override
	public def_Abstract_Base OnCreateHandler( AsServer server )
	{
		def_Parking_Upload_Parking2Comment_V20 handler = null;
		// Only server version 20 gets a handler; others return null.
		switch( server.getServerVersion( ) )
		{
				case 20:
					handler = new def_Parking_Upload_Parking2Comment_V20( );
					break;
				default:
					break;
		}
		return handler;
	}

	@Override
	protected int _writeAllParams( OutputStream stm, boolean bIsHTTP )
	{
		_Ptr ret = new _Ptr();
		ret.p = new Integer( 0 );

		_str2Stream( stm, "<?xml version=\"1.0\" encoding=\"utf-8\" ?><autoclub>", ret );
		// The value returned by _writeCommonParams is folded into the holder shared by the
		// _str2Stream calls.
		ret.p = ( (Integer) ret.p ).intValue( ) + super._writeCommonParams( stm );

		_str2Stream( stm, "<parkings><item>", ret );
		_str2Stream( stm, String.format( "<id>%s</id>", f_id ), ret );

		_str2Stream( stm, "<comments><item>", ret );
		// The comment is inserted verbatim via String.format, which is why putParams passes it
		// through XmlTranscoding first; the id is not transcoded.
		_str2Stream( stm, String.format( "<comment>%s</comment>", f_comment ), ret );
		_str2Stream( stm, "</item></comments>", ret );

		_str2Stream( stm, "</item></parkings></autoclub>", ret );
		return 1;
	}

	@Override
	public String getCmdDesc( )
	{
		return "停车场评论提交";
	}

	/**
	 * 给命令对象赋值
	 * 
	 * @param id
	 *            停车场id
	 * @param comment
	 *            评论内容，会做 XML 转义
	 * @return 错误描述, "" 表示正确
	 */
	public String putParams( String id, String comment )
	{
		this.f_comment = XmlHelper.XmlTranscoding( comment );
		this.f_id = id;

		return "";
	}
}
