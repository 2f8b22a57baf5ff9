/*
 * Uploads basic parking information. putParams keeps a TRet_Parking_Query_List.Parking, and
 * _writeAllParams writes the common parameters followed by the XML that XmlHelper.genXML generates
 * for it inside autoclub/parkings/item.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_List;
import com.autonavi.cvc.lib.utility._Ptr;

import java.io.OutputStream;

public class cmd_Parking_Upload_Parking2Info extends cmd_Abstract_Base_XMLParam
{
	TRet_Parking_Query_List.Parking mInfo = null;

	@Override
	public def_Abstract_Base OnCreateHandler( AsServer server )
	{
		def_Parking_Upload_Parking2Info_V20 handler = null;
		// Only version 20 returns a handler; any other version gives null.
		switch( server.getServerVersion( ) )
		{
				case 20:
					handler = new def_Parking_Upload_Parking2Info_V20( );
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
		ret.p = ( (Integer) ret.p ).intValue( ) + super._writeCommonParams( stm );
		_str2Stream( stm, "<parkings><item>", ret );

		// genXML fills the builder first, then its whole content goes out in one _str2Stream call,
		// between the item open and close tags.
		StringBuilder str = new StringBuilder( );
		XmlHelper.genXML( mInfo, str );
		_str2Stream( stm, str.toString( ), ret );

		_str2Stream( stm, "</item></parkings></autoclub>", ret );
		return 1;
	}

	@Override
	public String getCmdDesc( )
	{
		return "停车场基本信息上传";
	}

	/**
	 * 给命令对象赋值
	 * 
	 * @param info
	 *            停车场的基本信息
	 * @return 错误描述, "" 表示正确
	 */
	public String putParams( TRet_Parking_Query_List.Parking info )
	{
		this.mInfo = info;

		return "";
	}
}
