// Stand-in for the search SDK's PoiPagedResult: matching places, nearest to the device first, in pages.
package com.amap.api.search.poisearch;

import android.content.Context;
import android.location.Location;

import com.amap.api.search.core.AMapException;
import com.amap.api.search.core.PlaceData;

import java.util.ArrayList;
import java.util.List;

public class PoiPagedResult {
	private final int pageSize;
	private ArrayList<PoiItem> items;
	private AMapException error;

	public PoiPagedResult(Context context, PoiSearch.Query query) {
		this(context, query, 10);
	}

	PoiPagedResult(Context context, PoiSearch.Query query, int pageSize) {
		this.pageSize = pageSize > 0 ? pageSize : 10;
		try {
			items = search(context, query);
		} catch (AMapException e) {
			error = e;
			items = new ArrayList<PoiItem>();
		}
	}

	/**
	 * Matching runs on the device by substring and prefix tests over the bundled place data, not
	 * through a query to the search service as in the library, so every page comes from this one
	 * list built in the constructor.
	 */
	private static ArrayList<PoiItem> search(Context context, PoiSearch.Query q) throws AMapException {
		Location fix = PlaceData.lastFix(context);
		List<PlaceData.Place> places = fix == null ? PlaceData.all() : PlaceData.nearest(fix.getLatitude(), fix.getLongitude());
		ArrayList<PoiItem> out = new ArrayList<PoiItem>();
		String city = strip(q.getCity());
		for (PlaceData.Place p : places) {
			if (city.length() > 0 && !(strip(p.city).equals(city) || p.cityCode.equals(city) || p.adCode.startsWith(city)))
				continue;
			String k = q.getContent();
			if (k.length() > 0 && !(p.name.contains(k) || p.type.contains(k) || (p.district + p.address).contains(k)))
				continue;
			String c = q.getCategory();
			if (c.length() > 0 && !(p.typeCode.startsWith(c) || p.type.contains(c)))
				continue;
			int d = fix == null ? -1 : (int) PlaceData.distance(fix.getLatitude(), fix.getLongitude(), p.lat, p.lon);
			out.add(new PoiItem(p, d));
		}
		return out;
	}

	private static String strip(String city) {
		return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
	}

	/** The first page. */
	public ArrayList<PoiItem> getPois() {
		if (error != null)
			throw new IllegalStateException(error.getErrorMessage(), error);
		return new ArrayList<PoiItem>(items.subList(0, Math.min(pageSize, items.size())));
	}

	/** Page n, counted from 1. */
	public List<PoiItem> getPage(int n) throws AMapException {
		if (error != null)
			throw error;
		if (n < 1 || n > getPageCount())
			return new ArrayList<PoiItem>();
		return new ArrayList<PoiItem>(items.subList((n - 1) * pageSize, Math.min(n * pageSize, items.size())));
	}

	public int getPageCount() {
		return (items.size() + pageSize - 1) / pageSize;
	}

	/** 1000 when the search ran. */
	public int getPageCode() {
		return error == null ? 1000 : 1001;
	}
}
