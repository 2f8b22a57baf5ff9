/*
 * Stores and parses two recent-item lists in app config: plain search keywords under
 * SEARCH_HISTORY and route records under ROUTE_HISTORY. Each list is one string of entries ended
 * by ';', newest first and at most 10, and a repeated entry moves to the front. A route record
 * joins the names as "start->pass->end", followed by six comma-separated coordinates, with "none"
 * in place of a missing pass point. The static getters parse those pieces back out.
 */
package com.autonavi.cvc.app.aac;

import com.amap.api.search.core.LatLonPoint;

import java.util.ArrayList;

/**
@ClassName: AsSearchHistory 
@Description: 用户查询点 
 */
public class AsSearchHistory {
	public static final String SEARCH_HISTORY = "search_history";
	
	/**
	@Title: getEndName
	@Description: 获取终点名称
	@param str
	@return
	 */
	public static String getEndName(String str){
		// Expects the name part "start->pass->end" and returns the text after the second arrow.
		// For example, "A->none->B" gives "B".
		int a = str.indexOf("->", 0);
		int b = str.indexOf("->", a + 2);		
		String s = str.substring(b+2, str.length());
		return s ;
	}
	
	/**
	@Title: getEndPoint
	@Description: 获取终点坐标位置 
	@param str
	@return
	 */
	public static LatLonPoint getEndPoint(String str){
		// Expects the six coordinates "sLat,sLon,pLat,pLon,eLat,eLon" and reads the fifth and
		// sixth fields. For example, "1,2,none,none,5,6" gives (5, 6).
		int a = str.indexOf(",", 0);
		int b = str.indexOf(",", a + 1);
		int c = str.indexOf(",", b + 1);
		int d = str.indexOf(",", c + 1);
		int e = str.indexOf(",", d + 1);	
		String sx = str.substring(d+1, e);
		String sy = str.substring(e+1, str.length());
		return new LatLonPoint(Double.parseDouble(sx), Double.parseDouble(sy));
	}
	
	/**
	@Title: getPassName
	@Description: 获取途径点名称
	@param str
	@return
	 */
	public static String getPassName(String str){
		// Returns the middle name. A middle name of "none" becomes an empty string.
		int a = str.indexOf("->", 0);
		int b = str.indexOf("->", a + 2);	
		String s = str.substring(a+2, b);
		if (s == "none"||(s.equals("none"))) {
			s="";
		}
		return s ;
	}
	
	/**
	@Title: getPassPoint
	@Description: 获取途径点坐标位置 
	@param str
	@return
	 */
	public static LatLonPoint getPassPoint(String str){
		// Reads the third and fourth fields. If either is "none" the result is null, as with
		// "1,2,none,none,5,6".
		int a = str.indexOf(",", 0);
		int b = str.indexOf(",", a + 1);
		int c = str.indexOf(",", b + 1);
		int d = str.indexOf(",", c + 1);
		String sx = str.substring(b+1, c);
		String sy = str.substring(c+1,d);
		if (sx == "none"||(sx.equals("none"))||sy == "none"||(sy.equals("none"))) {
			return null;
		}
		return new LatLonPoint(Double.parseDouble(sx), Double.parseDouble(sy));
	}
	
	/**
	@Title: getRouteHistoryName
	@Description: 获取历史记录
	@param str
	@return
	 */
	public static String getRouteHistoryName(String str) {
		// Drops the placeholder middle segment, so "A->none->B" becomes "A->B". A name such as
		// "A->C->B" is returned unchanged.
		int a = str.indexOf("->", 0);
		String s1 = str.substring(0, a);
		int b = str.indexOf("->", a + 2);
		String s2 = str.substring(a+2, b);
		String s3 = str.substring(b+2,str.length());
		if (s2 != "none"&&(!(s2.equals("none")))) {
			return str;
		} else {
			return (s1+"->"+s3);
		}
	}
	
	/**
	@Title: getStartName
	@Description: 获取起点名称
	@param str
	@return
	 */
	public static String getStartName(String str) {
		int a = str.indexOf("->", 0);
		return str.substring(0, a);
	}
	
	/**
	@Title: getStartPoint
	@Description: 获取起点坐标位置
	@param str
	@return
	 */
	public static LatLonPoint getStartPoint(String str) {
		// Reads the first two fields. For example, "1,2,none,none,5,6" gives (1, 2).
		int a = str.indexOf(",", 0);
		String sx = str.substring(0, a);
		int b = str.indexOf(",", a + 1);
		String sy =str.substring(a+1, b);
		return new LatLonPoint(Double.parseDouble(sx), Double.parseDouble(sy));
	}

	public ArrayList getRouteHistory() {
		ArrayList searchRouteHistory = new ArrayList();
		int noPos = 0;
		String history;
		history = AsEnv.CfgR.getString(ROUTE_HISTORY, "");
		while (true) {
			// Only text ended by ';' counts, so anything after the last ';' is ignored. An empty
			// store gives an empty list.
			int i = history.indexOf(";", noPos);
			if (i < 0)
				break;
			String keyword = history.substring(noPos, i);
			searchRouteHistory.add(keyword);
			noPos = i + 1;
		}
		return searchRouteHistory;
	}
	
	public static final String ROUTE_HISTORY = "route_history";

	public ArrayList getSearchHistory() {
		ArrayList searchHistory = new ArrayList();
		int noPos = 0;
		String history;
		history = AsEnv.CfgR.getString(SEARCH_HISTORY, "");
		while (true) {
			int i = history.indexOf(";", noPos);
			if (i < 0)
				break;
			String keyword = history.substring(noPos, i);
			searchHistory.add(keyword);
			noPos = i + 1;
		}
		return searchHistory;
	}

	public void setRouteHistory(String startName, String passName, String endName,LatLonPoint startpoint,LatLonPoint passpoint,LatLonPoint endpoint) {
		ArrayList searchRouteHistory = new ArrayList();
		int noPos = 0;
		String history;
		String history_2 = "";
		String keyword;
		// Without a pass point, both the name and the coordinates are written as "none", so
		// getPassPoint and getRouteHistoryName can recognise the missing point.
		if ((passpoint==null)||(passpoint.equals(""))) {
			keyword = startName+"->none->"+endName+","+startpoint.getLatitude()+","+startpoint.getLongitude()+",none,none,"+endpoint.getLatitude()+","+endpoint.getLongitude();
		}else {
			keyword = startName+"->"+passName+"->"+endName+","+startpoint.getLatitude()+","+startpoint.getLongitude()+","+passpoint.getLatitude()+","+passpoint.getLongitude()+","+endpoint.getLatitude()+","+endpoint.getLongitude();
		}
		history = AsEnv.CfgR.getString(ROUTE_HISTORY, "");
		// The new record goes first, and stored copies equal to it are skipped below, which moves
		// it to the front.
		searchRouteHistory.add(keyword);
		while (true) {
			int i = history.indexOf(";", noPos);
			if (i < 0)
				break;
			String temp = history.substring(noPos, i);
			if (keyword.equals(temp)) {

			} else {
				searchRouteHistory.add(history.substring(noPos, i));
			}
			noPos = i + 1;
		}
		// Keeps only the 10 newest entries. For example, a list of 12 entries writes just the
		// first 10.
		for (int j = 0; (j < searchRouteHistory.size()) && (j < 10); j++) {
			String s = (String) searchRouteHistory.get(j);
			history_2 += s + ";";
		}
		AsEnv.CfgW.putString(ROUTE_HISTORY, history_2);
		AsEnv.CfgW.commit();
	}

	public void setSearchHistory(String keyword) {
		// A null keyword, an empty string or a single space is not recorded.
		if (!((keyword == null) || keyword.equals("") || keyword.equals(" "))) {
			ArrayList searchHistory = new ArrayList();
			int noPos = 0;
			String history;
			String history_2 = "";
			history = AsEnv.CfgR.getString(SEARCH_HISTORY, "");
			searchHistory.add(keyword);
			while (true) {
				int i = history.indexOf(";", noPos);
				if (i < 0)
					break;
				String temp = history.substring(noPos, i);
				if (keyword.equals(temp)) {

				} else {
					searchHistory.add(history.substring(noPos, i));
				}
				noPos = i + 1;
			}
			for (int j = 0; (j < searchHistory.size()) && (j < 10); j++) {
				String s = (String) searchHistory.get(j);
				history_2 += s + ";";
			}
			AsEnv.CfgW.putString(SEARCH_HISTORY, history_2);
			AsEnv.CfgW.commit();
		}
	}
}
