/*
 * Tracks the current position through an IAPS positioning service, or through a fixed simulated
 * coordinate read from properties, saves the last fix to config and notifies ILocationEvents
 * listeners through mHandler. refreshPosition starts the one-shot worker mRefreshLoc unless one is
 * already running. That worker posts the start, position-changed, city-changed and finish events,
 * then re-queues itself through mRePosition when auto positioning is on. setAutoPosition switches
 * GPS and that periodic schedule, and after turning it off it posts a delayed IAPS shutdown. A
 * separate thread fetches the supported city adcodes once and caches them in config for
 * isSupportCity.
 */
package com.autonavi.cvc.app.aac.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.autonavi.aps.api.APSFactory;
import com.autonavi.aps.api.IAPS;
import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.AsNotifier;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.ui.actvy.ActvyMap;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Archive_User_Location_Add;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Mapapi_Geo_Reverse;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Traffic_Status_Fonfig;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Geo_Reverse;
import com.autonavi.cvc.lib.tservice.type.TRet_Traffic_Status_Fonfig;
import com.autonavi.cvc.lib.utility.AsBase;
import com.autonavi.minimap.map.GeoPoint;

import java.util.List;

public class AsLocationManager extends AsNotifier implements IAsLocator {
	public static final String SAVED_LOCATION = "last_location";

	public AsLocationManager() {
	}

	/**
	 * Creates the IAPS instance first, because setAutoPosition and destory use mIAPS directly. It
	 * then restores the saved location, or builds the default. The provider is marked "loc_save"
	 * so a restored fix can be told apart from a live one, and a zero timestamp is replaced with
	 * the current time. The no-argument constructor leaves both mIAPS and mLocation unset.
	 */
	public AsLocationManager(Context ctxt) {
		_instance();

		mLocation = (AsLocation) AsBase.Str2Obj(AsEnv.CfgR.getString(
				SAVED_LOCATION, null));
		if (mLocation == null) {
			// default to Beijing
			mLocation = new AsLocation();
			mLocation.pos.lon = 116.397368;
			mLocation.pos.lat = 39.908716;
			mLocation.pos.radius = 20;
			mLocation.city = AsEnv.App.getResources().getString(
					R.string.wb_BeiJing);
			mLocation.cityCode = "110000";
		}
		if (mLocation != null) {
			mLocation.provider = "loc_save";
			if (mLocation.timestamp == 0) {
				mLocation.timestamp = System.currentTimeMillis();
			}
		}
	}

	public static final String EXTRA_CITYCODE = "extra_citycode";
	public static final String EXTRA_ADCODE = "extra_adcode";
	public static final String EXTRA_ADDRESS = "extra_address";

	IAPS mIAPS;
	/**
	 * In seconds and multiplied by 1000 for postDelayed, so 300 gives 300000 ms, which is five
	 * minutes between automatic refreshes.
	 */
	int mRefreshInterval = 300; // second
	/**
	 * Listeners get onLocation_PosChanged only when a new fix lies more than this distance, as
	 * returned by ProjectHelp.getDistance, from the previous one.
	 */
	int mMinDistance = 10;

	/**
	 * Counts successful fixes since construction; hasFixed is true once it is above zero.
	 */
	int mPosCount = 0;

	/**
	 * When set, index 0 is used as latitude and index 1 as longitude, and the worker uses this
	 * point instead of querying IAPS.
	 */
	double[] mSimPosition = AsEnv.Props.getLatLon("sim_mylocation", null);

	boolean mAutoPosition = false;

	/**
	 * Posted 20 minutes after auto positioning is turned off. setAutoPosition removes it again if
	 * positioning is re-enabled in the meantime.
	 */
	Runnable mDestoryLocationThread = new Runnable() {
		@Override
		public void run() {
			synchronized (AsLocationManager.this) {
				mIAPS.onDestroy();
			}
		}
	};

	Thread mSupportCitys = null;
	/**
	 * Joins every returned f_adcode with a trailing comma, for example "110000,310000,". It stores
	 * the result only when the data is usable and non-empty, so the "000000" default stays in
	 * place and refreshPosition tries again next time.
	 */
	Runnable mGetAllSuportCitys = new Runnable() {
		@Override
		public void run() {
			cmd_Traffic_Status_Fonfig cmd = new cmd_Traffic_Status_Fonfig();
			cmd.putParams("0", null, "1");
			_CmdRet ret = cmd.exec(AsEnv.TServer);
			TRet_Traffic_Status_Fonfig dat = (TRet_Traffic_Status_Fonfig) ret.data;
			if (ret.IsDataUseable() && dat.f_public.size() > 0) {
				String allCitys = "";
				for (int i = 0; i < dat.f_public.size(); i++) {
					allCitys += ((TRet_Traffic_Status_Fonfig.f_Public) dat.f_public
							.get(i)).f_adcode + ",";
				}
				AsEnv.CfgW.putString("AllSupportCitys", allCitys);
				AsEnv.CfgW.commit();
			}
		}
	};

	Handler mHandler = new Handler();
	Thread mLocationThread = null;

	/**
	 * Runs on its own thread. Every listener callback is posted to mHandler, so listeners run on
	 * the thread whose looper the handler was created on, not on this worker.
	 */
	Runnable mRefreshLoc = new Runnable() {
		@Override
		public void run() {
			Location loc;

			synchronized (this) {

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						for (ILocationEvents i : (List<ILocationEvents>) allListeners()) {
							i.onLocation_StartPosition();
						}
					}
				});

				// If getCurrentLocation throws, temp_loc stays null, loc becomes null and the run
				// ends with onLocation_FinishPosition(false).
				if (null == mSimPosition) {
					com.autonavi.aps.api.Location temp_loc = null;
					try {
						temp_loc = _instance().getCurrentLocation(null);
					} catch (Exception e) {
						e.printStackTrace();
					}
					loc = transToAndroidLocation(temp_loc);
				} else {
					// The simulated path waits 3 seconds, builds the fix and reverse-geocodes it
					// into the sim_* fields. Those fields keep their previous values when the
					// lookup fails.
					try {
						Thread.sleep(3000);
					} catch (Exception e) {
					}
					loc = new Location("sim_position");

					loc.setLongitude(mSimPosition[1]);
					loc.setLatitude(mSimPosition[0]);
					loc.setAccuracy(0);
					loc.setTime(System.currentTimeMillis());

					cmd_Mapapi_Geo_Reverse data = new cmd_Mapapi_Geo_Reverse();
					data.putParams(mSimPosition[1], mSimPosition[0]);
					_CmdRet ret = data.exec(AsEnv.TServer);
					if (ret.IsDataUseable()) {
						TRet_Mapapi_Geo_Reverse dat = (TRet_Mapapi_Geo_Reverse) ret.data;
						sim_address = dat.buildAddress();
						sim_adcode = dat.f_adcode;
						sim_citycode = dat.f_citycode;
						// The city is taken as the first comma-separated part of f_desc that
						// contains 市.
						String[] str = dat.f_desc.split(",");
						if (str.length > 0) {
							for (int i = 0; i < str.length; i++) {
								if (str[i].contains("市")) {
									sim_city = str[i];
									break;
								}
							}
						}
					}

				}

			}

			if (null != loc) {
				mPosCount++;

				final AsLocation ll = new AsLocation();
				ll.timestamp = System.currentTimeMillis();
				ll.pos.lon = loc.getLongitude();
				ll.pos.lat = loc.getLatitude();
				ll.pos.direction = loc.getBearing();
				ll.pos.radius = loc.getAccuracy();
				ll.timestamp = System.currentTimeMillis();

				// Fixes from transToAndroidLocation carry an extras Bundle. The simulated Location
				// has none, so getExtras returns null and the else branch copies the sim_* values.
				Bundle bd = loc.getExtras();
				if (bd != null) {
					String[] addrs = bd.getStringArray("address");
					if (addrs != null) {
						for (String s : addrs) {
							ll.address += s;
						}
						if (addrs.length > 0)
							ll.city = addrs[0];
					}
					// When no "address" array was joined, the address falls back to EXTRA_ADDRESS
					// split on spaces. The city then becomes the first part that contains 市.
					if (ll.address.equals("")) {
						ll.address = bd.getString(EXTRA_ADDRESS);
						addrs = ll.address.split(" ");
					}
					if (addrs.length > 0) {
						for (int i = 0; i < addrs.length; i++) {
							if (addrs[i].contains("市")) {
								ll.city = addrs[i];
								break;
							}
						}
					}

					// cityCode receives the adcode and cityCodeRight receives the citycode. The
					// city-change check and getCityadCode both work on the adcode.
					ll.cityCode = bd.getString(EXTRA_ADCODE);
					ll.cityCodeRight = bd.getString(EXTRA_CITYCODE);
				} else {
					ll.address = sim_address;
					ll.cityCode = sim_adcode;
					ll.city = sim_city;
					ll.cityCodeRight = sim_citycode;
				}

				// Starts one above the threshold, for example 11 when mMinDistance is 10, so a
				// position change is reported whenever there is no previous location.
				int dist = mMinDistance + 1;
				if (mLocation != null) {
					dist = AsEnv.ProjectHelp.getDistance(ll.pos.lat, ll.pos.lon,
							mLocation.pos.lat, mLocation.pos.lon);
				}

				// The previous location is kept for the city comparison below. The new one is
				// saved so that the next construction restores it.
				AsLocation prevLocation = mLocation;
				mLocation = ll;
				// save location
				AsEnv.CfgW.putString(SAVED_LOCATION, AsBase.Obj2Str(mLocation));
				AsEnv.CfgW.commit();

				if (dist > mMinDistance) {
					// This runnable reads mLocation and getGeoLocation when it runs on the handler
					// thread, not at the moment it is posted.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							for (ILocationEvents i : (List<ILocationEvents>) allListeners()) {
								i.onLocation_PosChanged(mLocation,
										getGeoLocation(), mPosCount);
							}
						}
					});
				}

				// A city change is detected by comparing adcodes, not city names.
				if (prevLocation == null
						|| !ll.cityCode.equals(prevLocation.cityCode)) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							for (ILocationEvents i : (List<ILocationEvents>) allListeners()) {
								i.onLocation_CityChanged(ll.city, ll.cityCode);
							}
						}
					});
				}
			}

			// Posted after every run, whether or not a fix was obtained, so each start event is
			// paired with a finish event.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (ILocationEvents i : (List<ILocationEvents>) allListeners()) {
						i.onLocation_FinishPosition(null != loc);
					}
				}
			});
			if (loc != null) {
				// Only the first successful fix reports its coordinates to the server. isFirstPos
				// is cleared before the call, so a failed report is not retried.
				if (isFirstPos) {
					isFirstPos = false;
					try {
						cmd_Archive_User_Location_Add cmd = new cmd_Archive_User_Location_Add();
						cmd.putParams(String.valueOf(loc.getLongitude()),
								String.valueOf(loc.getLatitude()), null, null,
								null, null, null);
						cmd.exec(AsEnv.TServer);
					} catch (Exception e) {
					}
				}
			}

			// Auto positioning chains refreshes: each finished run schedules the next one
			// mRefreshInterval seconds later.
			if (mAutoPosition) {
				mHandler.postDelayed(mRePosition, mRefreshInterval * 1000);
			}

			// Clearing the thread reference lets refreshPosition start a new run and makes
			// isPositioning return false.
			mLocationThread = null;

		}
	};

	Runnable mRePosition = new Runnable() {
		@Override
		public void run() {
			refreshPosition();
		}
	};

	/**
	 * Maps cenx to longitude, ceny to latitude and radius to accuracy. It stores citycode, adcode
	 * and desc in extras under the EXTRA_ keys that mRefreshLoc reads back. A null input gives
	 * null.
	 */
	final Location transToAndroidLocation(com.autonavi.aps.api.Location loc) {
		if (null == loc) {
			return null;
		}
		Location androidLoc = null;

		androidLoc = new Location("");
		androidLoc.setLatitude(loc.getCeny());
		androidLoc.setLongitude(loc.getCenx());
		androidLoc.setAccuracy((float) loc.getRadius());

		Bundle bundle1 = new Bundle();

		bundle1.putString(EXTRA_CITYCODE, loc.getCitycode());
		bundle1.putString(EXTRA_ADCODE, loc.getAdcode());
		bundle1.putString(EXTRA_ADDRESS, loc.getDesc());

		androidLoc.setExtras(bundle1);

		return androidLoc;
	}

	boolean isFirstPos = true;
	/**
	 * The latest reverse-geocoding results for the simulated position. They are used in place of
	 * extras when the Location has no Bundle.
	 */
	String sim_address = "";
	String sim_adcode = "";
	String sim_citycode = "";
	String sim_city = "";

	AsLocation mLocation;

	/**
	 * Starts fetching the supported cities while the config still holds the "000000" default. A
	 * worker is started only when none is running, and any pending automatic refresh is removed so
	 * only one chain of runs exists. Returns true when a new run was started.
	 */
	@Override
	public boolean refreshPosition() {
		if (AsEnv.CfgR.getString("AllSupportCitys", "000000").equals("000000")) {
			setAllSuportCitys();
		}

		boolean result = false;
		if (null == mLocationThread) {
			mHandler.removeCallbacks(mRePosition);
			result = true;
			mLocationThread = new Thread(mRefreshLoc);
			mLocationThread.start();
		}

		return result;
	}

	@Override
	public void addListener(ILocationEvents l) {
		super.addListener(l);
	}

	public void destory() {
		mIAPS.setOpenGps(false);
	}

	public String getAddress() {
		return mLocation == null ? null : mLocation.address;
	}

	public String getCityCode() {
		return mLocation == null ? null : mLocation.cityCode;
	}

	public String getCityCodeRight() {
		return mLocation == null ? null : mLocation.cityCodeRight;
	}

	/**
	 * Turns the district adcode into a city-level code. Prefixes 110, 310, 120 and 500 keep three
	 * digits, so "110105" becomes "110000"; any other code keeps four, so "440106" becomes
	 * "440100". An empty code returns an empty string, and any other code must be at least four
	 * characters long.
	 */
	public String getCityadCode() {
		if (mLocation == null) {
			return null;
		} else {
			if (mLocation.cityCode.equals("")) {
				return "";
			}
			String adcode = mLocation.cityCode.substring(0, 3);
			if (adcode.equals("110") || adcode.equals("310")
					|| adcode.equals("120") || adcode.equals("500")) {// municipalities keep a three-digit prefix
				return mLocation.cityCode.substring(0, 3) + "000";

			} else {
				return mLocation.cityCode.substring(0, 4) + "00";
			}
		}
	}

	public String getCityName() {
		return mLocation == null ? null : mLocation.city;
	}

	/**
	 * Converts the current earth coordinates to map coordinates. mLocation must not be null here.
	 */
	public GeoPoint getGeoLocation() {
		return AsAAcBase.coord_Earth2Map(mLocation.pos.lon, mLocation.pos.lat);
	}

	@Override
	public AsLocation getLocation() {
		return mLocation;
	}

	public GeoPoint getMapCenter() {
		ActvyMap map = AsEnv.ActMap;
		return getGeoLocation();
	}

	@Override
	public int getPositionCount() {
		return mPosCount;
	}

	public String getProvider() {
		return mLocation == null ? null : mLocation.provider;
	}

	@Override
	public boolean hasFixed() {
		return getPositionCount() > 0;
	}

	@Override
	public boolean isPositioning() {
		return null != mLocationThread;
	}

	/**
	 * Uses a built-in list of five adcodes while none have been fetched. A location with cityCode
	 * "440305" yields "440300", which matches that list.
	 */
	public boolean isSupportCity() {
		String allCitys = AsEnv.CfgR.getString("AllSupportCitys", "000000");
		if (allCitys.equals("000000")) {
			allCitys = "110000,310000,440100,440300,330100";
		}
		String[] adcodes = allCitys.split(",");
		String nowCity = getCityadCode();
		boolean result = false;
		if (adcodes.length > 0) {
			for (int i = 0; i < adcodes.length; i++) {
				if (adcodes[i].equals(nowCity)) {
					result = true;
				}
			}
		}

		return result;
	}

	@Override
	public void removeListener(ILocationEvents l) {
		super.removeListener(l);
	}

	/**
	 * Creates the IAPS instance lazily with GPS off. Later calls return the same instance.
	 */
	IAPS _instance() {
		if (mIAPS == null) {
			mIAPS = APSFactory.getInstance(AsEnv.App.getApplicationContext());
			mIAPS.setProductName("aac"); // 此处参数请使用您的应用包名 String packageName
			mIAPS.setLicence("YOUR_APS_LICENCE");
			mIAPS.setOpenGps(false);
		}
		return mIAPS;
	}

	public void setAllSuportCitys() {
		mSupportCitys = new Thread(mGetAllSuportCitys);
		mSupportCitys.start();
	}

	/**
	 * Turning positioning on cancels a pending shutdown and enables GPS. It schedules the first
	 * refresh only when switching from off to on, because mAutoPosition still holds the old value
	 * here. Turning it off cancels the scheduled refresh and re-posts the shutdown for 1000 * 60 *
	 * 20 = 1200000 ms, which is 20 minutes.
	 */
	public void setAutoPosition(boolean auto) {
		{
			if (auto) {
				mHandler.removeCallbacks(mDestoryLocationThread);
				mIAPS.setOpenGps(true);
				if (!mAutoPosition) {
					mHandler.postDelayed(mRePosition, mRefreshInterval
							* 1000);
				}

			} else {
				mHandler.removeCallbacks(mRePosition);
				mHandler.removeCallbacks(mDestoryLocationThread);
				mHandler.postDelayed(mDestoryLocationThread, 1000 * 60 * 20);
			}
		}

		mAutoPosition = auto;
	}
}
