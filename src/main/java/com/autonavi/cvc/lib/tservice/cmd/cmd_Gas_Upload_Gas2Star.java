/*
 * Builds a gas-station rating upload. putParams stores the station id, a star value and an
 * optional tag string, and _writeAllParams later writes them as one XML document under
 * autoclub/gases/item. The fields must be set before the write, because the write reads them
 * directly.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.utility._Ptr;

import java.io.OutputStream;

/**
 * 上传加油站评价
 */
public class cmd_Gas_Upload_Gas2Star extends cmd_Abstract_Base_XMLParam
{
	/**
	 * 加油站 id
	 */
	String	f_id		= null;
	/**
	 * 星级,1~5
	 */
	int		f_star;

	/**
	 * 评价备注
	 */
	String f_star_desc   = null;

	@Override
	public def_Abstract_Base OnCreateHandler( AsServer server )
	{
		def_Gas_Upload_Gas2Star_V20 handler = null;
		// Only server version 20 gets a handler; any other version returns null.
		switch( server.getServerVersion() )
		{
				case 20:
					handler = new def_Gas_Upload_Gas2Star_V20( );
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
		// The value returned by _writeCommonParams is added into the same holder that every
		// _str2Stream call shares.
		ret.p = ( (Integer) ret.p ).intValue( ) + super._writeCommonParams( stm );
		_str2Stream( stm, "<gases><item>", ret );
		_str2Stream( stm, String.format( "<id>%s</id>", f_id ), ret );
		_str2Stream( stm, String.format( "<star>%d</star>", f_star ), ret );
		// The star_desc element is written only when a description was given, so the two-argument
		// putParams yields no star_desc.
		if( f_star_desc != null )
			_str2Stream( stm, String.format( "<star_desc>%s</star_desc>", f_star_desc ), ret );
		_str2Stream( stm, "</item></gases></autoclub>", ret );

		return 1;
	}

	@Override
	public String getCmdDesc( )
	{
		return "上传加油站评价";
	}

	/**
	 * 给命令对象赋值
	 * 
	 * @param id
	 *            加油站id
	 * @param star
	 *            1~5
	 * @return 错误描述, "" 表示正确
	 */
	public String putParams( String id, int star )
	{
		this.f_id = id;
		this.f_star = star;

		return "";
	}
	
	/**
	 * 给命令对象赋值
	 * 
	 * @param id
	 *            加油站id
	 * @param star
	 *            1~5
	 * @param star_desc
	 *            评价标签，多个标签间用逗号分隔
	 * @return 错误描述, "" 表示正确
	 */
	public String putParams( String id, int star, String star_desc )
	{
		this.f_id = id;
		this.f_star = star;
		if (star_desc != null)
		{
			this.f_star_desc = XmlHelper.XmlTranscoding(star_desc);
		}

		return "";
	}
}
