/*
 * Presents a caller-chosen fixed coordinate through the same locator and listener interface.
 * setPos stores the point, and refreshPosition runs mTask on a worker thread. mTask
 * reverse-geocodes the point, trying up to three times with 100 ms pauses, and posts the start,
 * city-changed, position-changed and finish events to mHandler.
 */
package com.autonavi.cvc.app.aac.location;

import android.os.Handler;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.AsNotifier;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Mapapi_Geo_Reverse;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Geo_Reverse;

import java.util.List;

public class FixPointLocator extends AsNotifier implements IAsLocator {

	AsLocation mLoc = null;
	double mLon = 0;
	double mLat = 0;
	Handler mHandler = new Handler();

	/**
	 * Replaces mLoc only when the coordinates actually change. Setting the same point again keeps
	 * the geocoded address and city code from the last refresh.
	 */
	public void setPos(double lon, double lat) {

		if (mLon != lon || mLat != lat) {
			mLon = lon;
			mLat = lat;
			mLoc = new AsLocation();
			mLoc.pos.lon = lon;
			mLoc.pos.lat = lat;
		}
	}

	Thread mWork = null;
	Runnable mTask = new Runnable() {

		@Override
		public void run() {

			mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (ILocationEvents i : (List<ILocationEvents>) allListeners()) {
						i.onLocation_StartPosition();
					}
				}
			});

			// up to three reverse geocoding attempts
			for (int i = 0; i < 3; i++) {

				cmd_Mapapi_Geo_Reverse data = new cmd_Mapapi_Geo_Reverse();
				data.putParams(mLon, mLat);
				_CmdRet ret = data.exec(AsEnv.TServer);
				if (ret.IsDataUseable()) {
					TRet_Mapapi_Geo_Reverse dat = (TRet_Mapapi_Geo_Reverse) ret.data;
					final AsLocation location_new = new AsLocation();
					location_new.pos.lon = mLon;
					location_new.pos.lat = mLat;
					location_new.pos.direction = 0;
					location_new.pos.radius = 0;
					location_new.timestamp = System.currentTimeMillis();
					location_new.cityCode = dat.f_adcode;
					location_new.address = dat.buildAddress();
					// Compares the new adcode with the one held by mLoc. After setPos that is a
					// fresh AsLocation, so the comparison is against its initial cityCode.
					if (!location_new.cityCode.equals(mLoc.cityCode)) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								for (ILocationEvents i : (List<ILocationEvents>) allListeners()) {
									i.onLocation_CityChanged(
											location_new.city,
											location_new.cityCode);
								}
							}
						});
					}

					mHandler.post(new Runnable() {
						@Override
						public void run() {
							for (ILocationEvents i : (List<ILocationEvents>) allListeners()) {
								i.onLocation_PosChanged(mLoc, AsAAcBase
										.coord_Earth2Map(mLon, mLat),
										getPositionCount());
							}
						}
					});

					// mLoc is replaced only after both events have been posted, and break ends the
					// retry loop at the first usable answer.
					mLoc = location_new;
					break;

				} else {
					try {
						Thread.sleep(100);
					} catch (Exception e) {
					}
				}

			}

			// This is true whenever mLoc exists, including after three failed attempts if setPos
			// had already created it.
			final boolean ok_copy = mLoc != null;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (ILocationEvents i : (List<ILocationEvents>) allListeners()) {
						i.onLocation_FinishPosition(ok_copy);
					}
				}
			});

			// Clearing the thread reference lets refreshPosition start another run and makes
			// isPositioning return false.
			mWork = null;

		}
	};

	@Override
	public void addListener(ILocationEvents l) {
		super.addListener(l);

	}

	@Override
	public AsLocation getLocation() {
		return mLoc;
	}

	@Override
	public int getPositionCount() {
		return hasFixed() ? 0 : 1;
	}

	@Override
	public boolean hasFixed() {
		return mLoc != null;
	}

	@Override
	public boolean isPositioning() {
		return mWork != null;
	}

	@Override
	public boolean refreshPosition() {
		boolean result = false;
		// Starts a worker only when none is running and returns whether one was started.
		if (mWork == null) {
			mWork = new Thread(mTask);
			result = true;
			mWork.start();
		}

		return result;
	}

	@Override
	public void removeListener(ILocationEvents l) {
		super.removeListener(l);
	}
}
