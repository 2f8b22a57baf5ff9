/*
 * Listener on a row's price text that shows that station's price dialog, fetching the details
 * first if they are not cached.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.view.View;
import android.widget.Toast;

import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_Detail;

class ActvyUserGasFavorits$GasFavoritsAdapter$1 implements View.OnClickListener {
	final ActvyUserGasFavorits$GasFavoritsAdapter adapter;
	final int position;

	ActvyUserGasFavorits$GasFavoritsAdapter$1(ActvyUserGasFavorits$GasFavoritsAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		String id = ((TRet_Archive_Favorites_Browse.Favor_Browse) adapter.favorits.mAdapter
			.getItem(position)).f_uuid;
		
		// Setting mShowPriceId makes showPrice open the dialog for this id. Clearing mExpandId
		// makes showExpand skip its list refresh for the same result.
		adapter.favorits.mShowPriceId = id;
		adapter.favorits.mExpandId = null;
		adapter.favorits.Favor_price = (TRet_Archive_Favorites_Browse.Favor_Browse) adapter.getItem(position);
		// A missing key starts a detail fetch whose result reaches showPrice. A cached entry opens
		// the dialog at once.
		if (!adapter.favorits.mGasDetailMap.containsKey(id)) {
			Toast.makeText(adapter.context, "正在查询，请稍等...", Toast.LENGTH_SHORT)
					.show();
			adapter.favorits.startNewTask(new ActvyUserGasFavorits$GasDetailTask(adapter.favorits, id)); // 查看油价的任务

		} else {
			if (adapter.favorits.mGasDetailMap.get(id) != null){
				//需要查找相应的油类型的价格,有相应的判断。
				adapter.favorits.showPrice((TRet_Gas_Query_Detail) adapter.favorits.mGasDetailMap
						.get(id));
			}
			else {
				Toast.makeText(adapter.context, "信息不存在", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
