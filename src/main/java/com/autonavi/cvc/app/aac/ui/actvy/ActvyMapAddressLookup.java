/*
 * Reverse-geocodes a long-pressed map point on a pool thread and hands the result to ActvyMap. It
 * writes the address text and a TShare_Poi into the activity's fields, then posts
 * LONG_PRESSED_RESULT with the point to mHandler, which draws the titled marker. A null or empty
 * outer result, or an AMapException, posts LONG_PRESSED_ERROR instead.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.location.Address;
import android.os.Message;

import com.amap.api.maps.model.LatLng;
import com.amap.api.search.core.AMapException;
import com.autonavi.cvc.lib.tservice.type.TShare_Poi;

import java.util.List;

class ActvyMapAddressLookup
implements Runnable
{
	final ActvyMap outer;
	final LatLng point;

	ActvyMapAddressLookup(final ActvyMap map, final LatLng latLng)
	{
		outer = map;
		point = latLng;
	}

	public void run()
	{
		try
		{
			final List<List<Address>> add = outer.coder.getFromLocation(point.latitude, point.longitude, 3, 3, 3, 500);
			if (add != null && add.size() > 0)
			{
				// Only the first address of the first list is used.
				final List<Address> adds = add.get(0);
				// An empty first list returns without posting anything, so the placeholder marker
				// keeps its loading title.
				if (adds == null || adds.size() <= 0)
				{ return; }

				final Address ad = adds.get(0);

				// The display name joins admin area, sub-locality and feature name with no
				// separator.
				outer.longPressedAddr = ad.getAdminArea() + ad.getSubLocality() + ad.getFeatureName();

				outer.t_poiPoi = new TShare_Poi();

				outer.t_poiPoi.f_name = outer.longPressedAddr;
				outer.t_poiPoi.f_address = "";
				outer.t_poiPoi.f_citycode = ad.getCountryCode();
				outer.t_poiPoi.f_cityname = ad.getCountryName();
				outer.t_poiPoi.f_data_type = "";
				outer.t_poiPoi.f_id = point.toString();
				outer.t_poiPoi.f_latitude = ad.getLatitude();
				outer.t_poiPoi.f_longitude = ad.getLongitude();

				// The fields are written before posting, so the handler reads the new address when
				// it runs.
				outer.mHandler.sendMessage(Message.obtain(outer.mHandler, ActvyMap.LONG_PRESSED_RESULT, point));
			}
			else
			{
				outer.mHandler.sendEmptyMessage(ActvyMap.LONG_PRESSED_ERROR);
			}
		}
		catch (final AMapException e)
		{
			final Message msg = new Message();
			msg.what = ActvyMap.LONG_PRESSED_ERROR;
			outer.mHandler.sendMessage(msg);
		}

	}
}
