/*
 * Sends a parking price correction. putParams stores a parking id and a list of price entries, and
 * _writeAllParams writes the id followed by a prices element holding one item per entry. The list
 * is raw-typed, and each element is cast to TShare_ParkingPrice as it is written.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TShare_ParkingPrice;
import com.autonavi.cvc.lib.utility._Ptr;

import java.io.OutputStream;
import java.util.List;

public class cmd_Parking_Modify extends cmd_Abstract_Base_XMLParam
{
	String	f_id	= null;
	List	mPrice	= null;

	@Override
	public def_Abstract_Base OnCreateHandler( AsServer server )
	{
		def_Parking_Modify_V20 handler = null;
		// Only version 20 yields a handler; other versions give null.
		switch( server.getServerVersion( ) )
		{
				case 20:
					handler = new def_Parking_Modify_V20( );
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
		_str2Stream( stm, String.format( "<id>%s</id>", f_id ), ret );

		_str2Stream( stm, "<prices>", ret );
		// Each price gets a fresh builder, so genXML output from earlier entries is not repeated;
		// two prices produce two item elements.
		for( Object item : mPrice )
		{
			StringBuilder str = new StringBuilder( );
			XmlHelper.genXML( (TShare_ParkingPrice)item, str );
			_str2Stream( stm, "<item>", ret );
			_str2Stream( stm, str.toString( ), ret );
			_str2Stream( stm, "</item>", ret );
		}
		_str2Stream( stm, "</prices>", ret );

		_str2Stream( stm, "</item></parkings></autoclub>", ret );
		return 1;
	}

	@Override
	public String getCmdDesc( )
	{
		return "停车场价格纠错";
	}

	/**
	 * 给命令对象赋值
	 * 
	 * @param id
	 *            停车场id
	 * @param price
	 *            停车场价格，可以多个，但不可缺少
	 * @return 错误描述, "" 表示正确
	 */
	public String putParams( String id, List price )
	{
		this.mPrice = price;
		this.f_id = id;

		return "";
	}
}
