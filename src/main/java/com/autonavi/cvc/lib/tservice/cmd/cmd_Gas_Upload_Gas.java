/*
 * Builds a combined station upload as one XML body. Either putParams overload stores the id, info,
 * coordinates, prices, state, star rating and comment, and _writeAllParams streams them in a fixed
 * order after the common parameters. The id and info are always written; the other sections are
 * written only when their value is set.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TShare_GasInfo;
import com.autonavi.cvc.lib.tservice.type.TShare_GasLatLon;
import com.autonavi.cvc.lib.tservice.type.TShare_GasPrice;
import com.autonavi.cvc.lib.tservice.type.TShare_GasState;
import com.autonavi.cvc.lib.utility._Ptr;

import java.io.OutputStream;
import java.util.List;

public class cmd_Gas_Upload_Gas extends cmd_Abstract_Base_XMLParam
{
	String id = "";
	TShare_GasInfo mInfo = null;
	List f_item = null;
	List mPrice = null;
	TShare_GasState.State mState = null;
	String f_comment = null;
	Integer f_star;
	String f_star_desc = null;
	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Gases_Upload_Gases_V20();
			break;
		}

		return out;
	}

	@Override
	protected int _writeAllParams(OutputStream out, boolean bAddPrefix)
	{
		_Ptr iWritten = new _Ptr();
		iWritten.p = new Integer(0);

		_str2Stream(out,
			"<?xml version=\"1.0\" encoding=\"utf-8\" ?><autoclub>",
			iWritten);
		
		// _writeCommonParams does not update the counter itself, so its returned count is added
		// into iWritten here.
		iWritten.p = ((Integer) iWritten.p).intValue() + super._writeCommonParams(out);
		
		_str2Stream(out, "<gases><item>", iWritten);
		
		_str2Stream(out, String.format("<id>%s</id>", id), iWritten);
		
		_str2Stream(out, "<info>", iWritten);
		StringBuilder builder = new StringBuilder();
		XmlHelper.genXML(mInfo, builder);
		_str2Stream(out, builder.toString(), iWritten);
		_str2Stream(out, "</info>", iWritten);
		
		// Coordinates and prices follow the same pattern. Each element is cast to its type,
		// rendered by XmlHelper.genXML into a fresh builder, and wrapped in its own item element.
		if (f_item != null)
		{
			_str2Stream(out, "<latlons>", iWritten);
			
			for (Object obj : f_item)
			{
				StringBuilder builder1 = new StringBuilder();
				XmlHelper.genXML((TShare_GasLatLon)obj, builder1);
				
				_str2Stream(out, "<item>", iWritten);
				_str2Stream(out, builder1.toString(), iWritten);
				_str2Stream(out, "</item>", iWritten);
			}
			
			_str2Stream(out, "</latlons>", iWritten);
		}
		
		if (mPrice != null)
		{
			_str2Stream(out, "<prices>", iWritten);
			
			for (Object obj : mPrice)
			{
				StringBuilder builder1 = new StringBuilder();
				XmlHelper.genXML((TShare_GasPrice)obj, builder1);
				
				_str2Stream(out, "<item>", iWritten);
				_str2Stream(out, builder1.toString(), iWritten);
				_str2Stream(out, "</item>", iWritten);
			}
			
			_str2Stream(out, "</prices>", iWritten);
		}
		
		// Unlike info, the state XML gets no wrapper element here.
		if (mState != null)
		{
			StringBuilder builder1 = new StringBuilder();
			XmlHelper.genXML(mState, builder1);
			
			_str2Stream(out, builder1.toString(), iWritten);
		}
		
		if (f_star != null)
		{
			// The star is formatted with %d, so an Integer of 4 gives <star>4</star>. star_desc is
			// written only inside this block, so a description without a star is left out.
			_str2Stream(out, String.format("<star>%d</star>", f_star), iWritten);
			if (f_star_desc != null)
			{
				_str2Stream(out, String.format("<star_desc>%s</star_desc>", f_star_desc), iWritten);
			}
		}
		
		// putParams must run first, since f_comment starts null. An empty comment skips the
		// comments section.
		if (!f_comment.equals(""))
		{
			_str2Stream(out, "<comments><item>", iWritten);
			
			_str2Stream(out, String.format("<comment>%s</comment>", f_comment), iWritten);
			_str2Stream(out, "</item></comments>", iWritten);
		}
		
		_str2Stream(out, "</item></gases></autoclub>", iWritten);

		return 1;
	}

	/**
	 * Stores every field except the star description, which keeps its earlier value. The comment
	 * goes through XmlHelper.XmlTranscoding; the id and other values are kept as given.
	 */
	public String putParams(String id, TShare_GasInfo info, List item,
			List price, TShare_GasState.State state, Integer star, String comment)
	{
		String out = "";
		
		this.id = id;
		mInfo = info;
		f_item = item;
		mPrice = price;
		mState = state;
		f_star = star;
		f_comment = XmlHelper.XmlTranscoding(comment);
		
		return out;
	}

	public String putParams(String id, TShare_GasInfo info, List item,
			List price, TShare_GasState.State state, Integer star, String comment, String star_desc)
	{
		String out = "";
		
		this.id = id;
		mInfo = info;
		f_item = item;
		mPrice = price;
		mState = state;
		f_star = star;
		f_comment = XmlHelper.XmlTranscoding(comment);
		// A null description leaves f_star_desc unchanged rather than clearing it.
		if (star_desc != null)
		{
			f_star_desc = XmlHelper.XmlTranscoding(star_desc);
		}
		
		return out;
	}

	public String getCmdDesc()
	{
		return "停车场综合上传";
	}
}
