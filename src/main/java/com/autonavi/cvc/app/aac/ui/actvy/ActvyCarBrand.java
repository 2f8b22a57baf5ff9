/*
 * Lets the user pick a car brand from a list fetched by a BrandFetchTask, then hands off to series
 * selection. onCreate builds the adapter and starts the task, and the task calls back into
 * _loadData with the result. Tapping a brand opens ActvyCarSeries with request code 1. When that
 * returns OK, its result intent is passed straight back to this activity's caller. The brand to
 * preselect is read from AsEnv.Tmp under "arg_obj_brand" before loading.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.base.ui.actvy.ActvyListBase;
import com.autonavi.cvc.lib.tservice.type.TRet_Abstract_Base;
import com.autonavi.cvc.lib.tservice.type.TRet_Config_Cars_Brand;
import com.autonavi.cvc.lib.tservice.type.TShare_CarBrand;
import com.autonavi.cvc.lib.tservice.type.TShare_CarModel;
import com.autonavi.cvc.lib.tservice.type.TShare_CarSerie;
import com.autonavi.cvc.lib.utility.ITaskDefine;

import java.util.List;

public class ActvyCarBrand extends ActvyListBase {

	public interface ICarModelSelect {

		// 车辆选择完毕回调函数
		void onCarModelSelect(TShare_CarBrand brand, TShare_CarSerie serie,
				TShare_CarModel model);

	}

	public final static String ARG_AFTER_RUN = "arg_after_run";

	TShare_CarBrand mBrandInit = null;
	StyledListViewAdapter mAdapter;

	ITaskDefine mTask = new BrandFetchTask(this);

	/**
	 * Scans the fetched brand list for an entry whose f_id matches the given brand. It returns
	 * that entry's zero-based index, or -1 when the brand is null or no id matches.
	 */
	int _findIndex(TShare_CarBrand brand, TRet_Config_Cars_Brand brands) {
		int resultIndex = -1;
		int index = 0;

		if (brand != null) {
			for (TShare_CarBrand itr : (List<TShare_CarBrand>) brands.brands) {
				if (itr.f_id == brand.f_id) {
					resultIndex = index;
					break;
				}
				index++;
			}
		}

		return resultIndex;
	}

	/**
	 * Called by BrandFetchTask on success. The adapter has to be populated before the selection is
	 * set, because setSelection works against the rows the list view currently holds.
	 */
	void _loadData(TRet_Abstract_Base result) {
		TRet_Config_Cars_Brand brands = (TRet_Config_Cars_Brand) result;
		mAdapter.addData(brands.brands);
		mAdapter.notifyDataSetChanged();
		getListView().setSelection(_findIndex(mBrandInit, brands));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {

		// Request code 1 is the ActvyCarSeries launch in onListItemClick; the intent it returns
		// becomes this activity's own result.
		case 1:
			// 获取车型
			data.getSerializableExtra("arg_obj_model");
			setResult(RESULT_OK, data);
			finish();
			return;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Drawable divider = getResources().getDrawable(R.drawable.sel_list);
		getListView().setDivider(divider);
		getListView().setDividerHeight(2);
		// Must be read before the task starts, because _loadData uses it to choose the initial
		// selection.
		mBrandInit = (TShare_CarBrand) AsEnv.Tmp.getObject("arg_obj_brand");
		mAdapter = new StyledListViewAdapter(this);
		setListAdapter(mAdapter);
		startNewTask(mTask);
		SetActvyName("车辆品牌选择");
		title.setText("品牌选择");
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// 获取选择的品牌
		TShare_CarBrand brand = (TShare_CarBrand) mAdapter.getItem(position);

		// 传递选择的品牌
		Intent intent;
		// Header rows are TShare_CarBrand entries with f_id -1, but isEnabled rejects them, so
		// taps normally reach here only for real brands.
		if (brand != null) {
			intent = new Intent(this, ActvyCarSeries.class);
			intent.putExtra("arg_obj_brand", brand);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
