// Stand-in for the map SDK's SupportMapFragment: a support-library fragment holding one map view.
package com.amap.api.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private AMap map;

	public AMap getMap() {
		if (map == null)
			map = new AMap();
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MapView view = new MapView(getActivity(), getMap());
		map.attach(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getMap().attach(null);
	}
}
