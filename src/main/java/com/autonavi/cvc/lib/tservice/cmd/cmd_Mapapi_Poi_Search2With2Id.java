package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class cmd_Mapapi_Poi_Search2With2Id extends cmd_Mapapi_Poi_
{
	@Override
	public def_Abstract_Base OnCreateHandler( AsServer server )
	{
		def_Mapapi_Poi_Search2With2Id_V20 handler = null;
		switch( server.getServerVersion( ) )
		{
			case 20:
				handler = new def_Mapapi_Poi_Search2With2Id_V20( super.mParams );
				break;

			default:
				break;
		}

		return handler;
	}

	@Override
	public String getCmdDesc( )
	{
		return "POI搜索 —— ID搜索";
	}

	/**
	 * 
	 * @param id
	 *            POI的ID
	 * @param data_type
	 *            数据类型
	 * @param city
	 *            城市域名简称，以 UTF-8 编码后提交
	 * @return 错误描述, "" 表示正确
	 * 
	 */
	public String putParams( String id, String data_type, String city )
	{
		// Each key is added only when non-null. There is no blank check here, so "" is sent as an
		// empty value.
		if( null != id )
		{
			mParams.put( "id", id );
		}
		if( null != data_type )
		{
			mParams.put( "data_type", data_type );
		}
		if( null != city )
		{
			try
			{
				// city is URL-encoded as UTF-8 before storing. ASCII letters such as "bj" are
				// unchanged, Chinese characters become %XX sequences, and spaces become '+'.
				mParams.put( "city", URLEncoder.encode( city, "UTF-8" ) );
			}
			catch( UnsupportedEncodingException e )
			{
				// Java always supports UTF-8, so this branch is not reached in practice. If it
				// were, city would be left unset.
				e.printStackTrace( );
			}
		}
		return "";
	}

	/**
	 * 
	 * @param id
	 *            POI的ID
	 * @param data_type
	 *            数据类型
	 * @param city
	 *            城市域名简称，以 UTF-8 编码后提交
	 * @param sort_rule
	 *            排序规则
	 * @return 错误描述, "" 表示正确
	 * 
	 */
	public String putParams( String id, String data_type, String city, Integer sort_rule )
	{
		// The inner result is not passed on, so this overload always returns "".
		this.putParams( id, data_type, city );
		if( null != sort_rule )
		{
			super.mParams.put( "sort_rule", sort_rule );
		}

		return "";
	}
}
