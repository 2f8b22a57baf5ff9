/*
 * Posts the given key-value pairs to a URL through NetUtils.createPostConnection and parses the
 * XML reply. The parser stores the status and timestamp in fields and builds one TrafficRound for
 * each items element, reading the description found inside it. Each failure returns null instead
 * of a partial list. On success it returns the trafficArrayList field.
 */
package com.autonavi.cvc.app.aac.domain;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.autonavi.cvc.app.aac.util.NetUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/* 1.道路信息
 * 2.解析xml格式
 */

public class TrafficRoundList {
	public Context context;
	public List valuePairs;
	public String url;
	public String description, timestamp;
	public int status;
	public NetUtils utils;
	/**
	 * The list is never cleared, so repeated calls add new entries after the old ones.
	 */
	public ArrayList trafficArrayList = new ArrayList();

	public TrafficRoundList(Context context, String url, List valuePairs) {
		this.context = context;
		this.url = url;
		this.valuePairs = valuePairs;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public ArrayList getTrafficRoundList() {
		try {
			// A null reply body ends the method early with null.
			String content = utils.createPostConnection(context, url, valuePairs, false);
			if (content == null)
				return null;
			// The reply string is turned back into a stream because the pull parser reads its
			// input from a stream.
			InputStream inStream = utils.String2InputStream(content);
			if (inStream != null) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(inStream, "UTF-8");
				int eventType = parser.getEventType();
				TrafficRound currentTrafficRound = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						String element = parser.getName();
						if (element.equals("status")) {
							// The status text must be an integer; anything else throws
							// NumberFormatException and the method returns null.
							setStatus(new Integer(parser.nextText()));
						} else if (element.equals("timestamp")) {
							setTimestamp(parser.nextText());
						} else if (element.equals("items")) {
							currentTrafficRound = new TrafficRound();
						}
						// Descriptions count only inside an items element; outside one,
						// currentTrafficRound is null and the tag is skipped.
						if (currentTrafficRound != null) {
							if ("description".equals(element))
								currentTrafficRound.setDescription(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						if ("items".equals(parser.getName())) {
							// One entry is added for each closing items tag.
							trafficArrayList.add(currentTrafficRound);
							currentTrafficRound = null;
						}
						break;
					}
					eventType = parser.next();
				}
			}
			inStream.close();
		} catch (NullPointerException e) {
			e.printStackTrace();
			Log.d("ceshi", "NullPointerException");
			return null;
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			Log.d("ceshi", "ConnectTimeoutException");
			return null;
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			Log.d("ceshi", "NumberFormatException");
			return null;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			Log.d("ceshi", "IOException");
			return null;
		} catch (XmlPullParserException xppe) {
			xppe.printStackTrace();
			Log.d("ceshi", "XmlPullParserException");
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("ceshi", "Exception");
			return null;
		}
		return trafficArrayList;
	}

}
