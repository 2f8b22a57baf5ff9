/*
 * Extends the inherited image upload with a parking id: putParams encodes it as UTF-8 and passes
 * the path and type on, and onWriteID writes the count and bytes, which must add up to
 * getIDLength. Call putParams first, or only a zero-length prefix goes out.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;
import com.autonavi.cvc.lib.utility.AsType;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 停车场图片上传. The ID field is the id's UTF-8 byte count as a 4-byte int, then those bytes.
 */
public class cmd_Parking_Upload_Image extends cmd_$_Upload_Image_
{
	byte[] mId = new byte[0];

	@Override
	public def_Abstract_Base OnCreateHandler(AsServer server)
	{
		def_Abstract_Base out = null;

		switch(server.getServerVersion())
		{
		case 20:
			out = new def_Parking_Upload_Image_V20();
			break;
		}

		return out;
	}

	public String putParams(String id, String picPath, int type)
	{
		try
		{
			mId = (id == null ? "" : id).getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
		}
		return putParams(picPath, type);
	}

	@Override
	protected int getIDLength()
	{
		// Each CJK character takes 3 UTF-8 bytes, so a two-character id gives 4 + 6 = 10.
		return 4 + mId.length;
	}

	@Override
	protected int onWriteID(OutputStream os)
	{
		try
		{
			os.write(AsType.int2bytes(mId.length));
			os.write(mId);
		}
		catch (IOException e)
		{
			// The error code is recorded and 0 returned in place of the length.
			mLastErr = 10017;
			return 0;
		}
		return getIDLength();
	}

	@Override
	public String getCmdDesc()
	{
		return "停车场图片上传";
	}
}
