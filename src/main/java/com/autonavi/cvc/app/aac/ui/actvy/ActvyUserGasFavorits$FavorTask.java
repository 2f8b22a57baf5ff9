/*
 * Background task that adds a favorite, or deletes it if it already exists, then reports the
 * outcome with a toast. setFavorit must be called before the task starts. It stores the entry and
 * sets the activity's shared isAdd flag. onExecTask reads that flag to choose delete or add, and
 * onPostTask reads it to choose the toast text. The tlImgPrice branch of the activity's onClick
 * resets isAdd to false, calls setFavorit and then starts this task.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;

/**
* 判断收藏是否添加/删除成功
*/
class ActvyUserGasFavorits$FavorTask implements ITaskDefine {
	final ActvyUserGasFavorits favorits;
		
	TRet_Archive_Favorites_Browse.Favor_Browse mFavor;

	ActvyUserGasFavorits$FavorTask(ActvyUserGasFavorits favorits) {
		super();
		this.favorits = favorits;
	}
		
	public void setFavorit(final TRet_Archive_Favorites_Browse.Favor_Browse f)
	{
		mFavor = f;
			
		//判断是收藏是否存在
		for(int i =0; i < favorits.favors.size(); ++i){
			TRet_Archive_Favorites_Browse.Favor_Browse browse = (TRet_Archive_Favorites_Browse.Favor_Browse)favorits.favors.get(i);
			// A uuid match counts only when the entry's f_type parses to 4; for other types isAdd
			// keeps its previous value. A non-numeric f_type makes parseInt throw as soon as
			// favors is non-empty.
			if (0 == (Integer.parseInt(f.f_type) - 4)) {
				if (browse.f_uuid.equals(f.f_uuid)) {
					favorits.isAdd = true;
					break;
				}
			}

		}
	}
		
	// 判断收藏是否添加成功
	@Override
	public Boolean onExecTask() {
		Boolean ret = true;
		if(favorits.isAdd){
			// The delete result is not inspected, so ret stays true and a delete is reported as a
			// success.
			AsEnv.Favorit.delFavorit(mFavor);
		}else{
			String res = AsEnv.Favorit.addFavorit(mFavor);
			// A null id from addFavorit marks the add as failed. Otherwise the returned id is
			// stored in the entry's f_id.
			if(res == null){
				ret = false;
			}
			else {
				mFavor.f_id = res;
			}
		}
		return ret;
	}
		
		
	/**
	 * Refreshes the list only on success. isAdd, still as setFavorit left it, picks the delete or
	 * add wording for both the success and the failure toasts.
	 */
	public void onPostTask(Boolean ret) {
		if(ret){
			favorits.mAdapter.notifyDataSetChanged();
			if(favorits.isAdd){
				Toast.makeText(favorits,
						AsEnv.App.getResources().getString(R.string.Favorit_Tip_DelSucc),
						Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(favorits,
						AsEnv.App.getResources().getString(R.string.Favorit_Tip_AddSucc),
						Toast.LENGTH_SHORT).show();
			}
				
		}else{
			if(favorits.isAdd){
				Toast.makeText(favorits,
						AsEnv.App.getResources().getString(R.string.Favorit_Tip_DelFail),
						Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(favorits,
						AsEnv.App.getResources().getString(R.string.Favorit_Tip_AddFail),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onPostTask(Object o) {
		onPostTask((Boolean) o);
	}
		
	@Override
	public boolean onPreTask(_Ptr userdata) {
		return false;
	}

	@Override
	public boolean isShowLoading() {
		return false;
	}

	@Override
	public void onCancel() {
	}
}
