/*
 * Supplies the history-backed auto-complete with place suggestions. onQueryServer sends the typed
 * text, with the current city code, to the suggestion service and returns its tip list. save
 * records chosen entries in the shared history.
 */
package com.autonavi.cvc.app.aac.ui.adapter;

import android.app.Application;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Mapapi_Suggestion;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Suggestion;

import java.util.List;

/** 带历史联想的自动完成输入控件适配器 */
public class PoiHistoryAdapter extends HistoryTextViewAdapter {

	Application mApp;

	public PoiHistoryAdapter(Application app, String historyDb) {
		super(app, historyDb);

		mApp = app;
	}

	protected void onInitQuery() {

	}

	protected List onQueryServer(CharSequence constraint) {

		cmd_Mapapi_Suggestion cmd = new cmd_Mapapi_Suggestion();
		cmd.putParams(AsEnv.Location.getCityCodeRight(), constraint.toString());
		TRet_Mapapi_Suggestion ret = (TRet_Mapapi_Suggestion) cmd.exec(
				AsEnv.TServer).data;
		// A null reply gives null, which the filter treats as no results.
		return ret == null ? null : ret.tip_list;
	}

	protected void onGetQueryResult(List queryList) {

	}

	// Save a history item
	public void save(String item) {
		// The history list moves a repeated item to the front and then writes itself to file.
		this.m_historydb.add(item);
	}
}
