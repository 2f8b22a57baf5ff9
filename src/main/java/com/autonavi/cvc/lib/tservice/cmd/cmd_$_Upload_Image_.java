/*
 * Base for commands that upload an image file in one binary body. The body is a 120-byte
 * zero-padded header of colon-separated common fields, then the ID written by the subclass, then
 * the type as int bytes, then the raw file, then an 8-byte extension field. putParams must succeed
 * before writing.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.utility.AsPath;
import com.autonavi.cvc.lib.utility.AsType;
import com.autonavi.cvc.lib.utility._Ptr;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public abstract class cmd_$_Upload_Image_ extends cmd_Abstract_Base {

	int mType = 0;
	String mPicPath = null;

	public cmd_$_Upload_Image_() {
		mPostFormat = 2;
	}

	/**
	 * Returns "" on success, or a non-empty message when the file is missing; in that case mType
	 * is still updated while mPicPath keeps its earlier value.
	 */
	protected String putParams(String picPath, int type) {
		mType = type;
		File pic = new File(picPath);
		if (!pic.exists()) return "文件不存在";
		mPicPath = picPath;
		return "";
	}

	@Override
	protected int _writeAllParams(OutputStream os, boolean bMulti) {
		final _Ptr pos;
		pos = new _Ptr();
		pos.p = new Integer(0);
		FileInputStream is = null;

		File pic = new File(mPicPath);
		// This is the total passed to the progress callback, e.g. a 10000-byte file with a 16-byte
		// ID gives 120+4+16+4+10000+4 = 10148.
		int offset = (int) (120 + 4 // 所有参数占用的字节数
				+ getIDLength() + 4 + pic.length() + 4);

		pos.p = (Integer) pos.p + _writeCommonParams(os); // 前120 字节依次为header ,
												// {from,compress,language,out,deviceid,sign,}

		pos.p = (Integer) pos.p + onWriteID(os);

		try {
			os.write(AsType.int2bytes(mType));
		} catch (IOException e1) {
			e1.printStackTrace();
			return 10004;
		}

		try {
			is = new FileInputStream(mPicPath);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return 10004;
		}
		byte[] buffer = new byte[8192];
		int len = 0;
		try {
			// pos counts the header field bytes, the value onWriteID returns and the file bytes
			// copied so far; the type bytes and the header padding are not added.
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
				pos.p = (Integer) pos.p + len;
				os.flush();
				if (mNotifier != null)
					mNotifier.OnCmdSendProgress(this, (Integer) pos.p,
							offset);
			}
		} catch (IOException e) {
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}

		String extension = String.format("%s:", AsPath.getExtension(mPicPath));
		try {
			os.write(extension.getBytes("utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return 10004;
		}
		// Pads the extension field with zeros to 8 characters, e.g. "jpg:" gets 4 zero bytes,
		// while an extension of 7 or more characters gets none.
		for (int i = 0; i < 8 - extension.length(); i++) {
			try {
				os.write(0);
			} catch (IOException e) {
				e.printStackTrace();
				return 10004;
			}
		}
		return 1;
	}

	@Override
	protected int _writeCommonParams(OutputStream os) { // 写入头部 0 -120
		final _Ptr pos;
		pos = new _Ptr();
		pos.p = new Integer(0);
		try {
			_str2Stream(os, mParamFrom, pos);
			_str2Stream(os, ":", pos);
			_str2Stream(os, mParamCompress ? "1" : "0", pos);
			_str2Stream(os, ":", pos);
			if (mParamLanguage != null) _str2Stream(os, mParamLanguage, pos);
			_str2Stream(os, ":", pos);
			if (mParamOut != null) _str2Stream(os, mParamOut, pos);
			_str2Stream(os, ":", pos);
			if (mParamDeviceid != null) _str2Stream(os, mParamDeviceid, pos);
			_str2Stream(os, ":", pos);
			if (mParamSign != null) _str2Stream(os, mParamSign, pos);
			_str2Stream(os, ":", pos);
		} catch (Exception e) {
			e.printStackTrace();
			mLastErr = 10017;
			return mLastErr;
		}
		// Fills the header up to 120 bytes; the count returned covers only the field bytes written
		// before this padding.
		for (int i = (Integer) pos.p; i < 120; i++) {
			try {
				os.write(0);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return (Integer) pos.p;
	}

	protected abstract int getIDLength();

	protected abstract int onWriteID(OutputStream os);

}
