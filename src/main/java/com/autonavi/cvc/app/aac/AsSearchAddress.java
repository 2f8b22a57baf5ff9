/*
 * Keeps the address search history in app config as one string of ';'-terminated entries, newest
 * first and capped at 10. A repeated keyword moves to the front instead of being stored twice.
 */
package com.autonavi.cvc.app.aac;

import java.util.ArrayList;

/**
@ClassName: AsSearchAddress 
@Description: 地址搜索历史记录
 */
public class AsSearchAddress {
	public static final String SEARCH_ADDRESS = "search_address";

	public ArrayList getSearchHistory() {
		ArrayList searchHistory = new ArrayList();
		int noPos = 0;
		String history;
		history = AsEnv.CfgR.getString(SEARCH_ADDRESS, "");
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

	public void setSearchHistory(String keyword) {
		ArrayList searchHistory = new ArrayList();
		int noPos = 0;
		String history;
		String history_2 = "";
		history = AsEnv.CfgR.getString(SEARCH_ADDRESS, "");
		searchHistory.add(keyword);
		while (true) {
			int i = history.indexOf(";", noPos);
			if (i < 0)
				break;
			String temp = history.substring(noPos, i);
			// A stored copy of the new keyword is skipped. For example, stored "a;b;" plus the
			// keyword "b" is written back as "b;a;".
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
		AsEnv.CfgW.putString(SEARCH_ADDRESS, history_2);
		AsEnv.CfgW.commit();
	}
}
