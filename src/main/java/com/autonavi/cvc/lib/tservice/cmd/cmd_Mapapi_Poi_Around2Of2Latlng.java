package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * POI search around a coordinate. Every putParams overload adds to the shared mParams and never
 * clears it, so keys from earlier calls stay.
 */
public class cmd_Mapapi_Poi_Around2Of2Latlng extends cmd_Mapapi_Poi_
{
	@Override
	public def_Abstract_Base OnCreateHandler( AsServer server )
	{
		def_Mapapi_Poi_Around2Of2Latlng_V20 handler = null;
		switch( server.getServerVersion( ) )
		{
			// The handler is built from mParams as it stands at creation. Only server version 20
			// has one; other versions return null.
			case 20:
				handler = new def_Mapapi_Poi_Around2Of2Latlng_V20( super.mParams );
				break;

			default:
				break;
		}

		return handler;
	}

	@Override
	public String getCmdDesc( )
	{
		return "POI周边搜索";
	}

	/**
	 * 
	 * @param longitude
	 *            [必填] 参数,经度
	 * @param latitude
	 *            [必填] 参数,纬度
	 * @return 错误描述, "" 表示正确
	 * 
	 */
	public String putParams( double longitude, double latitude )
	{
		// Coordinates are stored with String.valueOf, e.g. 116.397 gives "116.397". Very small
		// values take exponent form, e.g. 0.00001 gives "1.0E-5".
		super.mParams.put( "longitude", String.valueOf( longitude ) );
		super.mParams.put( "latitude", String.valueOf( latitude ) );

		return "";
	}

	/**
	 * 
	 * @param longitude
	 *            [必填] 参数,经度
	 * @param latitude
	 *            [必填] 参数,纬度
	 * @param sort_rule
	 *            [可选] 排序规则
	 * @return 错误描述, "" 表示正确
	 * 
	 */
	public String putParams( double longitude, double latitude, Integer sort_rule )
	{

		// The coordinate-only overload is reused, then sort_rule is added on top.
		this.putParams( longitude, latitude );

		if( null != sort_rule )
		{
			// sort_rule is stored as an Integer, while range and the page values are stored as
			// strings, so mParams must accept both.
			super.mParams.put( "sort_rule", sort_rule );
		}

		return "";

	}

	/**
	 * 
	 * @param longitude
	 *            [必填] 参数,经度
	 * @param latitude
	 *            [必填] 参数,纬度
	 * @param city
	 *            城市域名简称
	 * @param is_offset
	 *            坐标是否已经是经过偏移后的坐标true/false [true：已经是偏移后的坐标]
	 * @param category
	 *            分类（例：餐饮）
	 * @param keyword
	 *            关键字
	 * @param range
	 *            范围
	 * @param pagesize
	 *            每页记录数
	 * @param pagenum
	 *            当前页数
	 * @return 错误描述, "" 表示正确
	 * 
	 */
	public String putParams( double longitude, double latitude, String city, Boolean is_offset, String category,
			String keyword, Integer range, Integer pagesize, Integer pagenum )
	{

		super.mParams.put( "longitude", String.valueOf( longitude ) );
		super.mParams.put( "latitude", String.valueOf( latitude ) );

		// Null and whitespace-only values are skipped. A kept value is stored untrimmed, so " bj "
		// stays " bj ".
		if( ( null != city ) && ( 0 != city.trim( ).length( ) ) )
		{
			super.mParams.put( "city", city );
		}

		if( null != is_offset )
		{
			// Stored as "true" or "false". A null flag leaves the key out.
			super.mParams.put( "is_offset", is_offset.toString( ) );
		}

		if( ( null != category ) && ( 0 != category.trim( ).length( ) ) )
		{
			super.mParams.put( "category", category );
		}

		if( ( null != keyword ) && ( 0 != keyword.trim( ).length( ) ) )
		{
			super.mParams.put( "keyword", keyword );
		}

		if( null != range )
		{
			// Integers are stored in decimal text, e.g. 500 gives "500". A null leaves the key
			// out.
			super.mParams.put( "range", String.valueOf( range ) );
		}

		if( null != pagesize )
		{
			super.mParams.put( "pagesize", String.valueOf( pagesize ) );
		}

		if( null != pagenum )
		{
			super.mParams.put( "pagenum", String.valueOf( pagenum ) );
		}

		return "";

	}

	/**
	 * 
	 * @param longitude
	 *            [必填] 参数,经度
	 * @param latitude
	 *            [必填] 参数,纬度
	 * @param city
	 *            城市域名简称
	 * @param is_offset
	 *            坐标是否已经是经过偏移后的坐标true/false [true：已经是偏移后的坐标]
	 * @param category
	 *            分类（例：餐饮）
	 * @param keyword
	 *            关键字
	 * @param range
	 *            范围
	 * @param pagesize
	 *            每页记录数
	 * @param pagenum
	 *            当前页数
	 * @param sort_rule
	 *            排序规则
	 * @return 错误描述, "" 表示正确
	 * 
	 */
	public String putParams( double longitude, double latitude, String city, Boolean is_offset, String category,
			String keyword, Integer range, Integer pagesize, Integer pagenum, Integer sort_rule )
	{

		// Delegates to the nine-argument overload so that key handling matches, then adds
		// sort_rule.
		this.putParams( longitude, latitude, city, is_offset, category, keyword, range, pagesize, pagenum );

		if( null != sort_rule )
		{
			super.mParams.put( "sort_rule", sort_rule );
		}

		return "";

	}

	/**
	 * 
	 * @param longitude
	 *            [必填] 参数,经度
	 * @param latitude
	 *            [必填] 参数,纬度
	 * @param city
	 *            城市域名简称
	 * @param is_offset
	 *            坐标是否已经是经过偏移后的坐标true/false [true：已经是偏移后的坐标]
	 * @param category
	 *            分类（例：餐饮）
	 * @param keyword
	 *            关键字
	 * @param range
	 *            范围
	 * @param pagesize
	 *            每页记录数
	 * @param pagenum
	 *            当前页数
	 * @param data_type
	 *            数据类型
	 * @return 错误描述, "" 表示正确
	 * 
	 */
	public String putParams( double longitude, double latitude, String city, Boolean is_offset, String category,
			String keyword, Integer range, Integer pagesize, Integer pagenum, String data_type )
	{

		// This overload repeats the nine-argument logic instead of delegating, so a change to key
		// handling must be made in both places.
		super.mParams.put( "longitude", String.valueOf( longitude ) );
		super.mParams.put( "latitude", String.valueOf( latitude ) );

		if( ( null != city ) && ( 0 != city.trim( ).length( ) ) )
		{
			super.mParams.put( "city", city );
		}
		if( null != is_offset )
		{
			super.mParams.put( "is_offset", is_offset.toString( ) );
		}
		if( ( null != category ) && ( 0 != category.trim( ).length( ) ) )
		{
			super.mParams.put( "category", category );
		}
		if( ( null != keyword ) && ( 0 != keyword.trim( ).length( ) ) )
		{
			super.mParams.put( "keyword", keyword );
		}
		if( null != range )
		{
			super.mParams.put( "range", String.valueOf( range ) );
		}
		if( null != pagesize )
		{
			super.mParams.put( "pagesize", String.valueOf( pagesize ) );
		}
		if( null != pagenum )
		{
			super.mParams.put( "pagenum", String.valueOf( pagenum ) );
		}
		// data_type is skipped only on null. An empty string is still sent, unlike city, category
		// and keyword.
		if( null != data_type )
		{
			super.mParams.put( "data_type", data_type );
		}

		return "";

	}

	/**
	 * 
	 * @param longitude
	 *            [必填] 参数,经度
	 * @param latitude
	 *            [必填] 参数,纬度
	 * @param city
	 *            城市域名简称
	 * @param is_offset
	 *            坐标是否已经是经过偏移后的坐标true/false [true：已经是偏移后的坐标]
	 * @param category
	 *            分类（例：餐饮）
	 * @param keyword
	 *            关键字
	 * @param range
	 *            范围
	 * @param pagesize
	 *            每页记录数
	 * @param pagenum
	 *            当前页数
	 * @param data_type
	 *            数据类型
	 * @param sort_rule
	 *            排序规则
	 * @return 错误描述, "" 表示正确
	 * 
	 */
	public String putParams( double longitude, double latitude, String city, Boolean is_offset, String category,
			String keyword, Integer range, Integer pagesize, Integer pagenum, String data_type, Integer sort_rule )
	{

		// Delegates to the data_type overload, then adds sort_rule.
		this.putParams( longitude, latitude, city, is_offset, category, keyword, range, pagesize, pagenum, data_type );

		if( null != sort_rule )
		{
			super.mParams.put( "sort_rule", sort_rule );
		}
		return "";

	}
}
