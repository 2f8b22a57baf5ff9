/*
 * Runs one web-service request from start to finish. exec asks the subclass for a version-specific
 * handler and builds the URL from the server address, the handler's path and the common plus
 * per-command parameters. It sends that URL as a GET, or as a POST with a body from
 * _writeAllParams when mPostFormat is 2, and passes the reply bytes to _parse, which calls the
 * handler's OnParse. Codes are ints where 1 is success, and mLastErr is shared by exec,
 * _paramString and _str2Stream, which set it on failure. The cache helpers serialize a usable
 * reply into a file keyed by command, URL and sorted parameters.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.AsServer;
import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.as.AsExportPrarm;
import com.autonavi.cvc.lib.tservice.as.AsJni;
import com.autonavi.cvc.lib.tservice.type.TRet_Abstract_Base;
import com.autonavi.cvc.lib.utility.MD5;
import com.autonavi.cvc.lib.utility._Ptr;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * One web-service request. exec sends the handler's path with the common parameters and mParams
 * (GET, or POST when mPostFormat is 2) and hands the reply to the handler's OnParse.
 */
public abstract class cmd_Abstract_Base {
	/** Told how much of a POST body has been written. */
	public interface ICmdNotifier {
		void OnCmdSendProgress(cmd_Abstract_Base cmd, int sent, int total);
	}

	/**
	 * The value 2 makes exec POST the parameters in the body; any other value puts them into the
	 * query string.
	 */
	protected int mPostFormat = 0;
	/**
	 * Filled by the subclasses' putParams and never cleared, so a key stored by an earlier call
	 * stays in later requests.
	 */
	protected Map<String, Object> mParams = new HashMap<String, Object>();
	protected String mParamFrom = "android";
	protected boolean mParamCompress = false;
	protected String mParamLanguage = null;
	protected String mParamOut = "json";
	/**
	 * Language, device code and sign are overwritten at the start of every exec, so values set
	 * before the call are replaced.
	 */
	protected String mParamDeviceid = null;
	protected String mParamSign = null;
	/**
	 * Set to 1 by exec before sending; _paramString and _str2Stream lower it to an error code, and
	 * exec and _writeAllParams read it back.
	 */
	protected int mLastErr = 1;
	protected ICmdNotifier mNotifier = null;

	/**
	 * Returns the handler for the server's version, or null; exec answers null with 10009 and
	 * sends nothing.
	 */
	public abstract def_Abstract_Base OnCreateHandler(AsServer server);

	public abstract String getCmdDesc();

	/** Sends the request and parses the reply; never null. */
	public _CmdRet exec(AsServer server) {
		// A fresh result starts with cmdErr 10004 and no data, so an early return reports failure.
		_CmdRet ret = new _CmdRet();
		def_Abstract_Base handler = OnCreateHandler(server);
		if (handler == null) {
			ret.cmdErr = mLastErr = 10009;
			return ret;
		}
		mParamLanguage = AsExportPrarm.language;
		mParamDeviceid = AsJni.GetDeviceCode();
		mParamSign = AsJni.TServerGetSigniture(0);
		// Reset here, after the handler check, so a code from an earlier request is not taken for
		// a failure of this one.
		mLastErr = 1;
		_Ptr ptr = new _Ptr();
		int err;
		try {
			String url = server.getServerURL() + handler.mRequestPath;
			if (mPostFormat != 2) url += "?" + _paramString(mParams);
			HttpURLConnection conn = server._openConnection(url);
			try {
				if (mPostFormat == 2) {
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					// The Content-Type is chosen by subclass: XML for cmd_Abstract_Base_XMLParam,
					// octet-stream for cmd_$_Upload_Image_, and form encoding for everything else.
					conn.setRequestProperty("Content-Type", this instanceof cmd_Abstract_Base_XMLParam ? "text/xml; charset=utf-8"
							: this instanceof cmd_$_Upload_Image_ ? "application/octet-stream"
							: "application/x-www-form-urlencoded; charset=utf-8");
					OutputStream os = conn.getOutputStream();
					err = _writeAllParams(os, true);
					os.close();
					// A writer can return 1 while _str2Stream has recorded a write failure in
					// mLastErr, so that code is checked as well.
					if (!TErrCode.IsFail(err)) err = mLastErr;
					if (TErrCode.IsFail(err)) {
						ret.cmdErr = mLastErr = err;
						return ret;
					}
				}
				int status = conn.getResponseCode();
				// Cookies are taken before the status check, so a non-200 reply still passes its
				// cookies to the server object.
				server._takeCookies(conn);
				if (status != HttpURLConnection.HTTP_OK) {
					// Any status other than 200 gives 10006, and the body is not read.
					err = 10006;
				} else {
					err = _parse(handler, conn.getContentType(), _readAll(conn.getInputStream()), ptr);
				}
			} finally {
				// Runs on every path, including the early return after a failed POST body.
				conn.disconnect();
			}
		} catch (SocketTimeoutException e) {
			// These subclasses of IOException must be caught before the IOException catch: a
			// timeout gives 10005, a bad URL or unknown host gives 10014, and any other I/O
			// failure gives 10002.
			err = 10005;
		} catch (MalformedURLException e) {
			err = 10014;
		} catch (UnknownHostException e) {
			err = 10014;
		} catch (IOException e) {
			err = 10002;
		}
		// This is whatever OnParse stored, which can be a partly filled reply even when err is a
		// failure.
		ret.data = (TRet_Abstract_Base) ptr.p;
		ret.cmdErr = err;
		// getErrorCode gives the client code if that failed, otherwise the server's f_code, or
		// 10004 when there is no data.
		mLastErr = ret.getErrorCode();
		return ret;
	}

	int _parse(def_Abstract_Base handler, String type, byte[] body, _Ptr ptr) {
		// An empty body is 10004, the same as no reply at all.
		if (body.length == 0) return 10004;
		type = type == null ? "" : type.toLowerCase();
		// first is the index of the first non-whitespace byte; for an all-whitespace body it
		// equals the length, so only the content type can choose a parser.
		int first = 0;
		while (first < body.length && Character.isWhitespace(body[first])) first++;
		try {
			// The JSON test runs first. For example, type "text/plain" with body "  {..." goes to
			// JSON, and type "application/json" with a body starting '<' still goes to JSON.
			if (type.contains("json") || (first < body.length && body[first] == '{')) {
				return handler.OnParse(new JSONObject(new String(body, "UTF-8")), ptr);
			}
			if (type.contains("xml") || (first < body.length && body[first] == '<')) {
				DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
				Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
				return handler.OnParse(doc, ptr);
			}
			// A body that matches neither test reaches OnParse as a raw byte stream.
			return handler.OnParse(new ByteArrayInputStream(body), ptr);
		} catch (RuntimeException e) {
			// A failure reply carries no payload: a parser that reads it anyway keeps the server's code.
			TRet_Abstract_Base data = (TRet_Abstract_Base) ptr.p;
			// Returning 1 makes exec report the server's f_code through getErrorCode instead of
			// 10011.
			if (data != null && TErrCode.IsFail(data.f_code)) return 1;
			e.printStackTrace();
			return 10011;
		} catch (Exception e) {
			e.printStackTrace();
			return 10011;
		}
	}

	/**
	 * Reads the stream to its end in 8 KB chunks and closes it even on failure; the whole body is
	 * held in memory.
	 */
	static byte[] _readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		try {
			while ((n = is.read(buf)) != -1) bo.write(buf, 0, n);
		} finally {
			is.close();
		}
		return bo.toByteArray();
	}

	/** The common parameters, then params, as name=value pairs joined by '&'. */
	String _paramString(Map<String, Object> params) {
		// Insertion order puts the six common keys first in fixed order, for example
		// from=android&compress=0&out=json. A key also in params keeps its first position but
		// takes the new value.
		LinkedHashMap<String, Object> all = new LinkedHashMap<String, Object>();
		all.put("from", mParamFrom);
		all.put("compress", mParamCompress ? "1" : "0");
		all.put("language", mParamLanguage);
		all.put("out", mParamOut);
		all.put("deviceid", mParamDeviceid);
		all.put("sign", mParamSign);
		if (params != null) all.putAll(params);
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, Object> e : all.entrySet()) {
				// A null value drops the pair; an unset language, for example, sends no language=
				// at all.
				if (e.getValue() == null) continue;
				if (sb.length() > 0) sb.append('&');
				// URLEncoder uses form encoding, so "a b&c" becomes "a+b%26c".
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			mLastErr = 10015;
		}
		return sb.toString();
	}

	/** The POST body: by default the form-encoded parameters. Returns 1, or an error code. */
	protected int _writeAllParams(OutputStream os, boolean bMulti) {
		// count.p must hold an Integer before _str2Stream, which unboxes it to add the byte count.
		_Ptr pos = new _Ptr();
		pos.p = new Integer(0);
		_str2Stream(os, _paramString(mParams), pos);
		// Returns mLastErr, so an encoding failure in _paramString or a write failure in
		// _str2Stream reaches exec's check.
		return mLastErr;
	}

	/** Writes the common parameters as form fields; returns the number of bytes written. */
	protected int _writeCommonParams(OutputStream os) {
		_Ptr pos = new _Ptr();
		pos.p = new Integer(0);
		_str2Stream(os, _paramString(null), pos);
		return (Integer) pos.p;
	}

	/** Writes s as UTF-8 and adds its byte count to (Integer) count.p. */
	protected int _str2Stream(OutputStream os, String s, _Ptr count) {
		try {
			// The count is in UTF-8 bytes, not characters: "é" adds 2.
			byte[] b = s.getBytes("UTF-8");
			os.write(b);
			count.p = (Integer) count.p + b.length;
			return b.length;
		} catch (IOException e) {
			// On a write failure the code is recorded, 0 is returned and the count stays
			// unchanged.
			mLastErr = 10013;
			return 0;
		}
	}

	// -----------------------------------------------------------------------------------------
	// cache files

	/** The cache file of this command and its parameters in folder; null without a folder. */
	public File getCacheFile(AsServer server, boolean bGzip, String folder) {
		def_Abstract_Base handler = OnCreateHandler(server);
		// The handler is needed only for its path; without it, or without a folder, there is no
		// cache file.
		if (folder == null || handler == null) return null;
		// TreeMap sorts the keys so the key does not depend on HashMap order; the common
		// parameters are not part of it.
		String key = getClass().getName() + "|" + server.getServerURL() + handler.mRequestPath + "|" + new TreeMap<String, Object>(mParams);
		synchronized (MD5.class) {
			// The suffix decides compression: ".gz" files are gzipped by toCacheFile and unzipped
			// by fromCacheFile.
			return new File(folder, MD5.getMD5(key) + (bGzip ? ".gz" : ".cache"));
		}
	}

	/** The cache written by toCacheFile, or null when it can't be read. */
	public _Cache fromCacheFile(File file) {
		ObjectInputStream in = null;
		try {
			InputStream is = new FileInputStream(file);
			in = new ObjectInputStream(file.getName().endsWith(".gz") ? new GZIPInputStream(is) : is);
			return (_Cache) in.readObject();
		} catch (Exception e) {
			// Any failure, such as a missing file, a different class or a corrupt stream, reads as
			// no cache.
			return null;
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
			}
		}
	}

	public boolean toCacheFile(File file, TRet_Abstract_Base data, int expireSeconds) {
		// getCacheFile gives null without a folder or handler, and that ends here as false.
		if (file == null) return false;
		_Cache cache = new _Cache();
		cache.data = data;
		cache.expire_seconds = expireSeconds;
		// Milliseconds; _Cache.isExpired compares the current time with time plus expire_seconds
		// times 1000.
		cache.time = System.currentTimeMillis();
		ObjectOutputStream out = null;
		try {
			file.getParentFile().mkdirs();
			OutputStream os = new FileOutputStream(file);
			out = new ObjectOutputStream(file.getName().endsWith(".gz") ? new GZIPOutputStream(os) : os);
			// The reply must be Serializable; NotSerializableException is an IOException, so it
			// returns false.
			out.writeObject(cache);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (out != null) out.close();
			} catch (IOException e) {
			}
		}
	}

	/** Runs the command on its own thread and, on success, writes its cache file. */
	public void asyncRefreshCache(final AsServer server, final int expireSeconds, final boolean bGzip, final String folder) {
		// Each call starts a new thread that returns nothing to the caller; exec on that thread
		// writes this instance's fields.
		new Thread(new Runnable() {
			public void run() {
				_CmdRet ret = exec(server);
				// Only a usable reply (data present and code 1) is written, so a failed refresh
				// leaves an existing file as it was.
				if (ret.IsDataUseable()) toCacheFile(getCacheFile(server, bGzip, folder), ret.data, expireSeconds);
			}
		}).start();
	}
}
