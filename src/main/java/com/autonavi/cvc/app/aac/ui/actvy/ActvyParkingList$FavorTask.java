/*
 * Adds or removes one parking entry as a user favourite on a background task and reports the
 * outcome with a toast. setFavorit must run before each start: it stores the parking and decides
 * add or remove by whether the owner's mFavors map already holds its id. onExecTask then either
 * builds a new favourite record or looks up the stored one, and calls the shared favourites
 * service. onPostTask picks one of four messages from the result and that add-or-remove choice.
 * The owner keeps a single instance and reconfigures it for every favourite tap.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_List;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;

class ActvyParkingList$FavorTask implements ITaskDefine {
	TRet_Parking_Query_List.Parking park;
	Boolean isAdd;
	final ActvyParkingList owner;

	ActvyParkingList$FavorTask(ActvyParkingList owner) {
		this.owner = owner;
	}

	public void setFavorit(TRet_Parking_Query_List.Parking park) {
		this.park = park;
		// The direction is fixed here, so a later change to mFavors does not switch an already
		// configured task between adding and removing.
		isAdd = !owner.mFavors.containsKey(park.f_id);
	}

	@Override
	public boolean onPreTask(_Ptr ptr) {
		return false;
	}

	@Override
	public Boolean onExecTask() {
		// Ret stays true when removing an id that has left mFavors since setFavorit ran, so that
		// case reports success without calling the service.
		Boolean Ret = true;
		if (isAdd) { // 收藏
			TRet_Archive_Favorites_Browse.Favor_Browse fav = new TRet_Archive_Favorites_Browse.Favor_Browse();
			fav.f_uuid = park.f_id;
			fav.f_address = park.f_info.f_address;
			fav.f_latitude = park.f_info.f_latitude;
			fav.f_longitude = park.f_info.f_longitude;
			fav.f_name = park.f_info.f_name;
			fav.f_details.f_price = park.f_info.f_price;
			fav.f_type = "3"; // 3停车场4加油站
			// A null id from the service counts as failure; otherwise the id it returns is stored
			// on the record.
			String f_id = AsEnv.Favorit.addFavorit(fav);
			if (f_id == null)
				Ret = false;
			else {
				fav.f_id = f_id;

				// The guard leaves any entry already stored under this uuid in place, such as one
				// put by the owner's onAfterAddFavorit listener.
				if (!owner.mFavors.containsKey(fav.f_uuid)) {
					owner.mFavors.put(fav.f_uuid, fav);
				}
			}
		} else { // 取消收藏
			if (owner.mFavors.containsKey(park.f_id)) {
				// Removal does not touch mFavors here; the owner's onAfterDelFavorit listener is
				// the code that drops ids from that map.
				Ret = AsEnv.Favorit
						.delFavorit((TRet_Archive_Favorites_Browse.Favor_Browse) owner.mFavors
								.get(park.f_id));
			}
		}

		return Ret;
	}

	public void onPostTask(Boolean d) {
		if (d) {
			if (isAdd) {
				Toast.makeText(
						owner,
						AsEnv.App
								.getResources().getString(R.string.favor_changfavor_success),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						owner,
						AsEnv.App
								.getResources().getString(R.string.favor_changfavor_cancel_success),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			if (isAdd) {
				Toast.makeText(
						owner,
						AsEnv.App
								.getResources().getString(R.string.favor_changfavor_fail),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						owner,
						AsEnv.App
								.getResources().getString(R.string.favor_changfavor_cancel_fail),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onPostTask(Object o) {
		// The task framework passes the onExecTask result as an Object; this casts it back to the
		// Boolean overload.
		onPostTask((Boolean) o);
	}

	@Override
	public boolean isShowLoading() {
		return false;
	}

	@Override
	public void onCancel() {

	}
}
