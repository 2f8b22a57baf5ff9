/*
 * Fetches a parking space list over HTTP and parses the XML reply into Query entries. getQueryList
 * first checks connectivity through NetUtils, then builds the request URL and opens it with
 * NetUtils.getContent. It pulls the total and one Query per item element into the queryList field.
 * The method returns null on a non-200 reply or on any exception.
 */
package com.autonavi.cvc.app.aac.domain;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.util.NetUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/* 
 * 1.车位信息
 * 联机读取
 * 2.检查网络状态
 * */
public class QueryList{
	public Context context;
	public String url;
	public String id;
	public String parking_id;
	public int total;
	public NetUtils utils;
	/**
	 * Results are added to this field and it is never cleared, so each call appends to the entries
	 * from earlier calls.
	 */
	public ArrayList queryList = new ArrayList();
	String type_id;

	public QueryList(Context context, String url, String id, String parking_id, String type_id) {
		this.context = context;
		this.url = url;
		this.id = id;
		this.parking_id = parking_id;
		this.type_id=type_id;
		utils = new NetUtils(context);
	}

	public ArrayList getQueryList() {
		if (utils.checkConnectivity() > 0) {
			StringBuilder sBuilder = new StringBuilder();
			// type_id is used as the name of the second query parameter; for example url "a.do",
			// id "5", type_id "pid" and parking_id "9" give the base resource URL followed by
			// "a.do?id=5&pid=9".
			sBuilder.append(context.getResources().getString(R.string.StaticResourcesURL)).append(url).append("?").append(
					"id").append("=").append(id).append("&").append(type_id).append("=").append(parking_id);
			try {
				HttpURLConnection urlConn = utils.getContent(sBuilder.toString());
				int responseCode = urlConn.getResponseCode();
				if (responseCode != 200) {
					return null;
				}
				InputStream urlInput = urlConn.getInputStream();
				if (urlInput != null) {
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(urlInput, "UTF-8");
					int actionType = parser.getEventType();
					Query information = null;
					while (actionType != XmlPullParser.END_DOCUMENT) {
						switch (actionType) {
						case XmlPullParser.START_TAG:
							String element = parser.getName();
							// nextText must hold an integer; text such as "abc" throws
							// NumberFormatException, which is caught below and makes the method
							// return null.
							if (element.equals("total")) {
								setTotal(new Integer(parser.nextText()));
							} else if (element.equals("item")) {
								information = new Query();
							}
							// information is only non-null between an item start tag and its end
							// tag, so name and state tags outside an item are ignored.
							if (information != null) {
								if ("name".equals(element)) {
									information.setName(parser.nextText());
								}

								if ("state".equals(element)) {
									information.setState(parser.nextText());
								}
								// Every start tag inside an item, including the item tag itself,
								// sets the tag back to 0.
								information.setTag(0);
							}
							break;
						case XmlPullParser.END_TAG:
							if ("item".equals(parser.getName())) {
								// An entry is added only when its closing item tag is reached.
								queryList.add(information);
								information = null;
							}
							break;
						}
						actionType = parser.next();
					}
					urlInput.close();
				}
			} catch (ConnectTimeoutException cte) {
				cte.printStackTrace();
				Log.d("ceshi","ConnectTimeoutException");
				return null;
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
				Log.d("ceshi","NumberFormatException");
				return null;
			} catch (IOException ioe) {
				ioe.printStackTrace();
				Log.d("ceshi","IOException");
				return null;
			} catch (XmlPullParserException xppe) {
				xppe.printStackTrace();
				Log.d("ceshi","XmlPullParserException");
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("ceshi","Exception");
				return null;
			}
		} else {
			// Looper.prepare lets a thread without a looper show the toast, and it throws if the
			// thread already has one. Looper.loop then runs that thread's message loop and does
			// not return until the loop quits.
			Looper.prepare();
			Toast.makeText(context, context.getResources().getString(R.string.Network_is_abnormal), Toast.LENGTH_SHORT).show();
			Looper.loop();
		}
		return queryList;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
