/*
 * Submits a gas-station state. putParams keeps a TShare_GasState, and _writeAllParams writes the
 * common parameters, then wraps the XML that XmlHelper.genXML builds from that state inside
 * autoclub/gases/item.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TShare_GasState;
import com.autonavi.cvc.lib.utility._Ptr;

import java.io.OutputStream;

/**
 * 加油站状态提交
 */
public class cmd_Gas_Upload_Gas2State extends cmd_Abstract_Base_XMLParam
{
	/**
	 * 加油站状态
	 */
	TShare_GasState	mState	= null;

	@Override
	public def_Abstract_Base OnCreateHandler( AsServer server )
	{
		def_Gas_Upload_Gas2State_V20 handler = null;
		// Version 20 is the only server version mapped to a handler; every other version returns
		// null.
		switch( server.getServerVersion() )
		{
				case 20:
					handler = new def_Gas_Upload_Gas2State_V20( );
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
		_str2Stream( stm, "<gases><item>", ret );

		// genXML appends into this builder, and the whole fragment is then written in one
		// _str2Stream call between the item tags.
		StringBuilder strXML = new StringBuilder( );

		XmlHelper.genXML( mState, strXML );
		_str2Stream( stm, strXML.toString( ), ret );

		_str2Stream( stm, "</item></gases></autoclub>", ret );

		return 1;
	}

	@Override
	public String getCmdDesc( )
	{
		return "加油站状态提交";
	}

	/**
	 * 给命令对象赋值
	 * 
	 * @param state
	 *            加油站状态
	 * @return 错误描述, "" 表示正确
	 */
	public String putParams( TShare_GasState state )
	{
		this.mState = state;

		return "";
	}
}
