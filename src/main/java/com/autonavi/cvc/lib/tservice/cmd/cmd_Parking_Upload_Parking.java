/*
 * Uploads a parking record in one request. putParams stores the basic info plus an optional
 * coordinate list, price list, state, star rating, comment and rating tags, and _writeAllParams
 * emits them in a fixed order inside autoclub/parkings/item. The info block is always written;
 * each optional part is written only when its field is set, and the star description only together
 * with a star. The comment and tag strings pass through XmlHelper.XmlTranscoding when stored,
 * because the writer inserts them with String.format as raw element text.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_List;
import com.autonavi.cvc.lib.tservice.type.TShare_ParkingLatLon;
import com.autonavi.cvc.lib.tservice.type.TShare_ParkingPrice;
import com.autonavi.cvc.lib.tservice.type.TShare_ParkingState;
import com.autonavi.cvc.lib.utility._Ptr;

import java.io.OutputStream;
import java.util.List;

public class cmd_Parking_Upload_Parking extends cmd_Abstract_Base_XMLParam
{
	TRet_Parking_Query_List.Parking	mInfo		= null;
	List							mLatLon	= null;
	List							mPrice	= null;
	TShare_ParkingState.State		mState	= null;
	/**
	 * Boxed so that null can mean no rating was given; the star element is skipped in that case.
	 */
	Integer							mStar		= null;
	String							mComment	= null;

	/**
	 * 评价备注
	 */
	String f_star_desc                          = null;

	@Override
	public def_Abstract_Base OnCreateHandler( AsServer server )
	{
		def_Parking_Upload_Parking_V20 handler = null;
		// Version 20 is the only version mapped to a handler; other versions return null.
		switch( server.getServerVersion( ) )
		{
				case 20:
					handler = new def_Parking_Upload_Parking_V20( );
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
		StringBuilder str = new StringBuilder( );
		XmlHelper.genXML( mInfo, str );
		_str2Stream( stm, str.toString( ), ret );

		// A null list skips the latlons wrapper entirely, while an empty list still writes an
		// empty latlons element.
		if( mLatLon != null )
		{
			_str2Stream( stm, "<latlons>", ret );
			for( Object item : mLatLon )
			{
				str = new StringBuilder( );
				XmlHelper.genXML( (TShare_ParkingLatLon)item, str );
				_str2Stream( stm, "<item>", ret );
				_str2Stream( stm, str.toString( ), ret );
				_str2Stream( stm, "</item>", ret );
			}
			_str2Stream( stm, "</latlons>", ret );
		}

		if( mPrice != null )
		{
			_str2Stream( stm, "<prices>", ret );
			// Elements are cast to TShare_ParkingPrice, so the list must hold only that type.
			for( Object item : mPrice )
			{
				str = new StringBuilder( );
				XmlHelper.genXML( (TShare_ParkingPrice)item, str );
				_str2Stream( stm, "<item>", ret );
				_str2Stream( stm, str.toString( ), ret );
				_str2Stream( stm, "</item>", ret );
			}
			_str2Stream( stm, "</prices>", ret );
		}

		if( mState != null )
		{
			str = new StringBuilder( );
			XmlHelper.genXML( mState, str );
			_str2Stream( stm, str.toString( ), ret );
		}

		// star_desc is nested under the star check, so tags given without a star are dropped.
		if( mStar != null )
		{
			_str2Stream( stm, String.format( "<star>%d</star>", mStar ), ret );
			if( f_star_desc != null )
				_str2Stream( stm, String.format( "<star_desc>%s</star_desc>", f_star_desc ), ret );
		}

		// A comment equal to "" writes no comments block; any other value is wrapped as a single
		// comment item.
		if( !mComment.equals( "" ) )
		{
			_str2Stream( stm, "<comments><item>", ret );
			_str2Stream( stm, String.format( "<comment>%s</comment>", mComment ), ret );
			_str2Stream( stm, "</item></comments>", ret );
		}

		_str2Stream( stm, "</item></parkings></autoclub>", ret );
		return 1;
	}

	@Override
	public String getCmdDesc( )
	{
		return "停车场综合上传";
	}

	/**
	 * 给命令对象赋值
	 * 
	 * @param info
	 *            基本信息
	 * @param latlon
	 *            坐标。可以为空或者传多个
	 * @param price
	 *            价格。可以为空或者传多个。
	 * @param state
	 *            状态。可以为空。
	 * @param star
	 *            星级。可以为空
	 * @param comment
	 *            “评论”字符串，为空字符串时不提交评论
	 * @return 错误描述, "" 表示正确
	 */
	public String putParams( TRet_Parking_Query_List.Parking info, List latlon, List price,
			TShare_ParkingState.State state, Integer star, String comment )
	{
		this.mInfo = info;
		this.mLatLon = latlon;
		this.mPrice = price;
		this.mState = state;
		this.mStar = star;
		this.mComment = XmlHelper.XmlTranscoding( comment );

		return "";
	}

	/**
	 * 给命令对象赋值
	 * 
	 * @param info
	 *            基本信息
	 * @param latlon
	 *            坐标。可以为空或者传多个
	 * @param price
	 *            价格。可以为空或者传多个。
	 * @param state
	 *            状态。可以为空。
	 * @param star
	 *            星级。可以为空
	 * @param comment
	 *            “评论”字符串，为空字符串时不提交评论
	 * @param starDesc
	 *            评价标签，多个标签间用逗号分隔
	 * @return 错误描述, "" 表示正确
	 */
	public String putParams( TRet_Parking_Query_List.Parking info, List latlon, List price,
			TShare_ParkingState.State state, Integer star, String comment, String starDesc )
	{
		this.mInfo = info;
		this.mLatLon = latlon;
		this.mPrice = price;
		this.mState = state;
		this.mStar = star;
		this.mComment = XmlHelper.XmlTranscoding( comment );
		// Unlike the six-argument overload, this one sets f_star_desc, and only when starDesc is
		// not null; otherwise an earlier value stays.
		if( starDesc != null )
			this.f_star_desc = XmlHelper.XmlTranscoding( starDesc );

		return "";
	}
}
