/*
 * HTTP and parsing helpers for the app. createPostConnection sends a form POST and decodes a gzip
 * response into text. getContent returns an unconnected HttpURLConnection set up for a multipart
 * upload, carrying the user agent and cookie held by AsEnv.TServer. parseXML pulls the text of
 * chosen tags out of an XML stream. checkConnectivity needs the instance's Context and stores its
 * result in the static temp.
 */
package com.autonavi.cvc.app.aac.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Xml;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.lib.tservice.AsServer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NetUtils {
	/**
	 * Generated once per class load, so every connection from getContent shares one boundary, and
	 * the multipart bodies written to them must use this value as the separator.
	 */
	public static String BOUNDARY = UUID.randomUUID().toString(); // 边界标识
																	// 随机生成
	private Context context;

	public NetUtils(Context c) {
		this.context = c;
	}

	/**
	 * Reads the whole stream in the platform default charset and adds "\n" after each line, the
	 * last one included. An IOException stops the reading and returns what was collected so far.
	 * Closing the stream is left to the caller.
	 */
	public static String Stream2String(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is),
				1024 * 16);
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	public static InputStream String2InputStream(String str) {

		// getBytes() with no argument uses the platform default charset, the same one
		// Stream2String reads with.
		ByteArrayInputStream stream = new ByteArrayInputStream(str.getBytes());

		return stream;

	}
	/**

	 * post form请求；响应为 gzip 压缩，parseLine 为 true 时按行拼接，否则按 GB18030 解码

	 *

	 * @return 响应内容，请求失败时为 null

	 */

	public static String createPostConnection(Context context, String path,

	List<NameValuePair> params, boolean parseLine) {

	HttpPost post = new HttpPost(path);

	String html = "";

	try {

	// The request parameters are form-encoded as UTF-8, while the response is decoded by the rules
	// below.
	HttpEntity entitysend = new UrlEncodedFormEntity(params, "UTF-8");

	post.setEntity(entitysend);

	HttpClient client = new DefaultHttpClient();

	HttpResponse res = client.execute(post);

	// Any status other than 200 returns null without the body being read.
	if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

	// The body is read as gzip, so a body that isn't gzip makes this throw an IOException, which
	// the catch below turns into null.
	GZIPInputStream gzis = new GZIPInputStream(res.getEntity()

	.getContent());

	if (parseLine == true) {

	BufferedReader reader = new BufferedReader(

	new InputStreamReader(gzis));

	String inputLine;

	html = "";

	// readLine strips the line breaks and they are not added back, so the lines join directly,
	// decoded in the platform default charset.
	while ((inputLine = reader.readLine()) != null) {

	html += inputLine;

	}

	} else {

	ByteArrayBuffer bab = new ByteArrayBuffer(4096);

	byte[] buffer = new byte[4096];

	int read;

	while ((read = gzis.read(buffer)) != -1) {

	bab.append(buffer, 0, read);

	}

	// Decoding only after all the bytes are collected keeps multi-byte GB18030 characters whole
	// when they span two 4096-byte reads.
	html = new String(bab.toByteArray(), "GB18030");

	}

	} else {

	html = null;

	}

	} catch (UnsupportedEncodingException e) {

	e.printStackTrace();

	html = null;

	} catch (IllegalStateException e) {

	e.printStackTrace();

	} catch (IOException e) {

	e.printStackTrace();

	html = null;

	}

	return html;

	}
	/**
	 * The connection is returned unconnected, so the caller writes the multipart body using
	 * BOUNDARY and then reads the response. Connect and read each time out after 20 seconds.
	 */
	public static HttpURLConnection  getContent(String pathUrl) throws IOException {
		HttpURLConnection conn = null;
		URL url = new URL(pathUrl);
		conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);

		conn.addRequestProperty("Accept-Charset", "utf-8");
		conn.setUseCaches(false); // post方式不能使用缓存
		// 设置请求属性
		conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
		conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="
				+ BOUNDARY);

		conn.addRequestProperty("User-Agent",AsEnv.TServer.getmAgent());

		conn.setDoOutput(true);
		// When a cookie is stored, it is passed with the connection to AsServer.CookieMgr.
		if (AsEnv.TServer.getCookie() != null) {
			AsServer.CookieMgr.a(conn, AsEnv.TServer.getCookie());
		}
		return conn;

	}

	/**
	 * Normalises a number through an int, so "0110" becomes "110". Input that is not a number, or
	 * is outside the int range, returns "".
	 */
	public static String parseIntToString(String districtCode) {

		String string = "";

		try {

			string += Integer.parseInt(districtCode);

		} catch (NumberFormatException e) {

		}

		return string;

	}

	/**
	 * Collects, in document order, the text of each element whose name is in lables, and repeated
	 * tags each add an entry. The stream is closed only when parsing reaches the end of the
	 * document.
	 */
	public static List parseXML(List<String> lables, InputStream xml)
			throws IOException, XmlPullParserException {

		XmlPullParser pullParser = Xml.newPullParser();

		pullParser.setInput(xml, "UTF-8"); // 为Pull解释器设置要解析的XML数据

		int evenType = pullParser.getEventType();

		List respList = new ArrayList();
		System.out.print("respList<----"+respList+"------>");
		while (evenType != XmlPullParser.END_DOCUMENT) {

			switch (evenType) {

			case XmlPullParser.START_DOCUMENT:

				break;

			case XmlPullParser.START_TAG:

				if (lables.contains(pullParser.getName())) {

					// nextText throws if the element holds child elements. It leaves the parser on
					// the matching END_TAG, so next() carries on after this element.
					respList.add(pullParser.nextText());

				}

				break;

			}
			// 进入下一个元素并触发相应事件

			evenType = pullParser.next();

		}

		xml.close();

		return respList;

	}

	/**
	 * Static, so it keeps the result of the latest checkConnectivity call across all instances.
	 */
	public static int temp = 0;
	/**
	 * 检查网络是否可用
	 * @return -1： 请检查网络连接
	 */
	public int checkConnectivity() {
		System.out.println("context:"+context);
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);// 获取系统的连接服务
		NetworkInfo info = connectivity.getActiveNetworkInfo();

		// Returns 1 if there is an active, connected network, and -1 if there is none or it is not
		// connected.
		if (info != null && info.isConnected()) {

			temp = 1;
		} else {

			temp = -1;
		}
		return temp;
	}
}
