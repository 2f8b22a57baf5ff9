package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;

/**
 * POI keyword search. All overloads end in the six-argument overload, which holds the only
 * parameter check.
 */
public class cmd_Mapapi_Poi_Search2With2Keyword extends cmd_Mapapi_Poi_
{

	/*****************************************************************************************************************
	 * 
	 * 根据版本的不同，动态创建相应的命令处理对象
	 * 
	 ****************************************************************************************************************/
	@Override
	public def_Abstract_Base OnCreateHandler( AsServer server )
	{
		def_Mapapi_Poi_Search2With2Keyword_V20 handler = null;
		switch( server.getServerVersion( ) )
		{
			case 20:
				handler = new def_Mapapi_Poi_Search2With2Keyword_V20( super.mParams );
				break;

			default:
				break;
		}

		return handler;
	}

	@Override
	public String getCmdDesc( )
	{
		return "网络请求命令--POI关键字搜索";
	}

	/**
	 * 给命令对象赋值
	 * 
	 * @param keyword
	 *            POI搜索关键字
	 * @return 错误描述, "" 表示正确
	 */
	public String putParams( String keyword )
	{
		// The unset optional values are passed as null, so only the keyword check applies and its
		// error text is returned.
		return this.putParams( keyword, null, null, null, null, null );
	}

	/**
	 * 给命令对象赋值
	 * 
	 * @param keyword
	 *            POI搜索关键字
	 * @param sort_rule
	 * 			    排序规则
	 * @return 错误描述, "" 表示正确
	 */
	public String putParams( String keyword, Integer sort_rule )
	{
		// The inner result is not passed on, so this overload returns "" even if the keyword was
		// rejected. sort_rule is still added.
		this.putParams( keyword );
		// 如果需要，把扩展的参数也添加到命令中
		if( null != sort_rule )
		{
			super.mParams.put( "sort_rule", sort_rule );
		}

		return "";
	}
	
	/**
	 * 给命令对象赋值
	 * 
	 * @param keyword
	 *            POI搜索关键字
	 * @param city
	 *            返回数据所属的城市区域
	 * @param sort_rule
	 * 			    排序规则
	 * @return 错误描述, "" 表示正确
	 */
	public String putParams( String keyword, Integer sort_rule, String city )
	{
		// The parameter order (keyword, sort_rule, city) differs from (keyword, city, pagesize),
		// and the argument types choose the overload. A bare null second argument in a
		// two-argument call cannot compile, because it matches both the Integer and String forms.
		this.putParams( keyword, city );
		// 如果需要，把扩展的参数也添加到命令中
		if( null != sort_rule )
		{
			super.mParams.put( "sort_rule", sort_rule );
		}

		return "";
	}

	/**
	 * 给命令对象赋值
	 * 
	 * @param keyword
	 *            POI搜索关键字
	 * @param city
	 *            返回数据所属的城市区域
	 * @return 错误描述, "" 表示正确
	 */
	public String putParams( String keyword, String city )
	{
		return this.putParams( keyword, city, null, null, null, null );
	}

	/**
	 * 给命令对象赋值
	 * 
	 * @param keyword
	 *            POI搜索关键字
	 * @param city
	 *            返回数据所属的城市区域
	 * @param pagesize
	 *            每页记录数
	 * @return 错误描述, "" 表示正确
	 */
	public String putParams( String keyword, String city, Integer pagesize )
	{
		// pagenum, data_type and category are passed as null, so those keys are left out.
		return this.putParams( keyword, city, pagesize, null, null, null );
	}

	/**
	 * 给命令对象赋值
	 * 
	 * @param keyword
	 *            POI搜索关键字
	 * @param city
	 *            返回数据所属的城市区域
	 * @param pagesize
	 *            每页记录数
	 * @param sort_rule
	 * 			    排序规则
	 * @return 错误描述, "" 表示正确
	 */
	public String putParams( String keyword, String city, Integer pagesize, Integer sort_rule )
	{
		this.putParams( keyword, city, pagesize );

		// 如果需要，把扩展的参数也添加到命令中
		if( null != sort_rule )
		{
			super.mParams.put( "sort_rule", sort_rule );
		}

		return "";
	}
	
	/**
	 * 给命令对象赋值
	 * 
	 * @param keyword
	 *            POI搜索关键字
	 * @param city
	 *            返回数据所属的城市区域
	 * @param pagesize
	 *            每页记录数
	 * @param pagenum
	 *            当前页数
	 * @param data_type
	 *            数据类型
	 * @param category
	 *            分类(例：餐饮)
	 * @return 错误描述, "" 表示正确
	 */
	public String putParams( String keyword, String city, Integer pagesize, Integer pagenum, String data_type,
			String category )
	{
		// ret stays "" unless a check fails. The do/while(false) lets break skip every later step
		// at the first failure.
		String ret = "";

		// 检测命令参数是否正确
		do
		{
			// 关键字为空
			if( ( null == keyword ) || ( 0 == keyword.trim( ).length( ) ) )
			{
				ret = "keyword missing";
				break;
			}

			// 添加至请求命令中
			super.mParams.put( "keyword", keyword );

			// 如果需要，把扩展的参数也添加到命令中
			if( ( null != city ) && ( 0 != city.trim( ).length( ) ) )
			{
				super.mParams.put( "city", city );
			}

			if( null != pagesize )
			{
				super.mParams.put( "pagesize", String.valueOf( pagesize ) );
			}

			if( null != pagenum )
			{
				super.mParams.put( "pagenum", String.valueOf( pagenum ) );
			}

			// data_type and category are skipped only on null, so empty strings are still sent.
			// City needs non-blank text.
			if( null != data_type )
			{
				super.mParams.put( "data_type", data_type );
			}

			if( null != category )
			{
				super.mParams.put( "category", category );
			}

		}
		while( false );

		return ret;
	}

	/**
	 * 给命令对象赋值
	 * 
	 * @param keyword
	 *            POI搜索关键字
	 * @param city
	 *            返回数据所属的城市区域
	 * @param pagesize
	 *            每页记录数
	 * @param pagenum
	 *            当前页数
	 * @param data_type
	 *            数据类型
	 * @param category
	 *            分类(例：餐饮)
	 * @param sort_rule
	 * 			    排序规则
	 * @return 错误描述, "" 表示正确
	 */
	public String putParams( String keyword, String city, Integer pagesize, Integer pagenum, String data_type,
			String category, Integer sort_rule )
	{
		// The inner result is not passed on, so this overload always returns "".
		this.putParams( keyword, city, pagesize, pagenum, data_type , category );

		// 如果需要，把扩展的参数也添加到命令中
		if( null != sort_rule )
		{
			super.mParams.put( "sort_rule", sort_rule );
		}

		return "";
	}


}
