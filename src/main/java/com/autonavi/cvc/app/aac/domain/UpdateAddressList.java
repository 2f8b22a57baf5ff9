/*
 * Requests route data between a start point and an end point and returns the parsed reply.
 * getUpdateAddresses builds a GET URL from the LogisticsURL resource and the four coordinates,
 * then opens it with NetUtils.getContent. It passes the reply stream, together with a list of tag
 * names, to NetUtils.parseXML. It returns null on a non-200 reply or on any exception.
 */
package com.autonavi.cvc.app.aac.domain;

import android.content.Context;
import android.util.Log;

import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.util.NetUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.xmlpull.v1.XmlPullParserException;

/* 
 * 1.xml格式解析
 * */
public class UpdateAddressList {
	public Context context;
	public List itemList = new ArrayList(); // 标签存放集合
	public NetUtils utils;
	public double fromX, fromY;

	public List updateAddressesList = new ArrayList();
	public String toX, toY;

	public UpdateAddressList(Context context, double fromX, double fromY, String toX, String toY) {
		this.context = context;
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
		utils = new NetUtils(context);
	}

	// 解析从fromX、fromY到toX、toY之间的路径
	public List getUpdateAddresses() {
		StringBuilder sBuilder = new StringBuilder();
		// The double values are appended in their decimal form; for example fromX 116.3 and fromY
		// 39.9 give "?fromX=116.3&fromY=39.9&toX=…&toY=…", and toX and toY are appended as given.
		sBuilder.append(context.getResources().getString(R.string.LogisticsURL)).append("?fromX=").append(fromX)
				.append("&fromY=").append(fromY).append("&toX=").append(toX).append("&toY=").append(toY);

		try {
			// 需要解析的标签
			itemList.add("result");
			// The six names are added to the itemList field on every call, so a second call passes
			// twelve names, each one twice.
			itemList.add("code");
			itemList.add("message");
			itemList.add("timestamp");
			itemList.add("distance");
			itemList.add("totaltime");

			HttpURLConnection urlConn = utils.getContent(sBuilder.toString());
			int responseCode = urlConn.getResponseCode();
			if (responseCode != 200) {
				return null;
			}

			InputStream urlInput = urlConn.getInputStream();
			// If no stream is returned, the previous updateAddressesList is kept, which is an
			// empty list before any successful parse.
			if (urlInput != null) {
				// 解析xml，并把结果存放到集合中
				updateAddressesList = utils.parseXML(itemList, urlInput);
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
		return updateAddressesList;
	}

}
