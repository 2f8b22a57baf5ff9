/*
 * Presents one map sign that fronts four category layers held in a fixed table, and forwards
 * drawing, taps and touches to the entry whose id equals mCategoryId. setCategoryId picks that
 * entry and may change the map level. setVisible passes visibility down to the chosen entry's
 * layer, and either wires or hides the control view given through setControlView. The control
 * view's button1 stores the chosen layer's POI list in AsEnv.Tmp under "poi_data" and opens
 * ActvyPOIList with the layer title as an extra. Lookups by id scan the table in order, and the
 * first match wins.
 */
package com.autonavi.cvc.app.aac.ui.view.maplayer;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.ui.actvy.ActvyPOIList;
import com.autonavi.cvc.app.aac.ui.view.AsMapViewBase;
import com.autonavi.cvc.app.aac.ui.view.IPOILayer;
import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapView;

public class MapPOIListSign extends EntitySign implements OnClickListener {

	/**
	 * Each lookup reads every slot before the match, so all four slots must stay filled, as the
	 * constructor does; the fixed size means adding a layer needs a bigger array too.
	 */
	private MapPOIListSignLayerInfo[] layerInfo = new MapPOIListSignLayerInfo[4];

	/**
	 * Selects the entry that drawing, taps, touches and the list button act on; the starting value
	 * 0 matches none of the ids built in the constructor, so those calls find no layer until
	 * setCategoryId runs.
	 */
	int mCategoryId = 0;

	AsMapViewBase mMapview = null;

	/**
	 * Read only by setCategoryId: for id 2131034525 it picks map level 18 when true and 16 when
	 * false.
	 */
	public boolean isShowBound = false;

	View mControlView = null;

	/**
	 * Fills the slots in a fixed order; setCurrId relies on slot 0 holding the ParkingListLayer,
	 * and getLayerTitle and getCategory return the name and category string given here.
	 */
	public MapPOIListSign(AsMapViewBase mapview) {
		mMapview = mapview;
		layerInfo[0] = new MapPOIListSignLayerInfo(this, AsEnv.App
				.getResources().getString(2131165539), "180200 +150900",
				2131034525, new ParkingListLayer(mMapview));
		layerInfo[1] = new MapPOIListSignLayerInfo(this, AsEnv.App
				.getResources().getString(2131165540),
				"010100", 2131034526,
				new GasStationListLayer(mMapview));
		layerInfo[2] = new MapPOIListSignLayerInfo(this, AsEnv.App
				.getResources().getString(2131165512),
				"200300", 2131034524,
				new CollectionLayer(mapview));
		layerInfo[3] = new MapPOIListSignLayerInfo(this, AsEnv.App
				.getResources().getString(2131165541),
				"100000", 2131034527, new VehicleLayer(mapview));
	}

	/**
	 * Only button1 gets a listener; button2, button3 and closeButton are set GONE, and the view
	 * itself is made VISIBLE. Returns at once when no control view has been set.
	 */
	private void bindControlView() {
		if (mControlView == null)
			return;
		Button button1 = (Button) mControlView.findViewById(android.R.id.button1);
		button1.setOnClickListener(this);
		Button button2 = (Button) mControlView.findViewById(android.R.id.button2);
		button2.setVisibility(View.GONE);
		Button button3 = (Button) mControlView.findViewById(android.R.id.button3);
		button3.setVisibility(View.GONE);
		Button numButton = (Button) mControlView.findViewById(android.R.id.closeButton);
		numButton.setVisibility(View.GONE);
		mControlView.setVisibility(View.VISIBLE);
	}

	/**
	 * 绘制
	 * 
	 * @param canvas
	 *            画布
	 * @param mapView
	 *            地图控件
	 * @param shadow
	 *            当前是否正在快速移动
	 * @param paint
	 *            绘制参数
	 */
	protected void draw(Canvas canvas, MapView mapView, boolean shadow,
			Paint paint) {
		// Skips drawing while the map moves; the child layer draws only when both this sign is
		// drawn and the layer's own visible flag is set.
		if (shadow)
			return;
		MapPOIListSignLayerInfo layer = getLayerInfo(mCategoryId);
		if (layer != null && ((EntitySign)layer.layerObj).getVisible()) {
			((EntitySign)layer.layerObj).draw(canvas, mapView, shadow, paint);
		}
	}

	/**
	 * Returns the category string of the entry with the given id, or an empty string when none
	 * matches; for example id 2131034526 gives "010100".
	 */
	public String getCategory(int id)
	{
		for (int i=0; i<layerInfo.length; i++) {
			if(layerInfo[i].id == id)
			{
				return layerInfo[i].category;
			}
		}
		return "";
	}

	public int getCategoryId() {
		return mCategoryId;
	}

	/**
	 * Shared lookup used by the other methods; returns null for an unknown id, which draw, onTap,
	 * onTouchEvent and setVisible check before use.
	 */
	MapPOIListSignLayerInfo getLayerInfo(int id) {
		for (int i = 0; i < layerInfo.length; i++) {
			if (layerInfo[i].id == id) {
				return layerInfo[i];
			}
		}
		return null;
	}

	/**
	 * Same scan as getCategory, but returns the name read from resources in the constructor, or an
	 * empty string when no id matches.
	 */
	public String getLayerTitle(int id)
	{
		for (int i = 0; i < layerInfo.length; i++) {
			if (layerInfo[i].id == id) {
				return layerInfo[i].name;
			}
		}
		return "";
	}

	// 操作小气泡的按钮处理事件
	public void onClick(View view) {
		switch (view.getId()) {
		case android.R.id.button1:// 跳转POI列表
			Intent wrapIntent = new Intent(mMapview.getContext(),
					ActvyPOIList.class);

			// The POI list travels through AsEnv.Tmp rather than the intent, so it is stored
			// before startActivity; this step needs mCategoryId to match an entry, since
			// getLayerInfo otherwise returns null.
			AsEnv.Tmp.putObject("poi_data", getLayerInfo(mCategoryId).layerObj.getPOIList());
			wrapIntent.putExtra("actvy_title", getLayerTitle(mCategoryId));
			mMapview.getContext().startActivity(wrapIntent);
			break;
		case android.R.id.button2:// 移到前面一个
			setSelected(--mCurrIdx);
			break;

		case android.R.id.button3:// 移到后边一个
			setSelected(++mCurrIdx);
			break;
		default:
			break;
		}
	}

	/**
	 * Reports the tap as handled in every case, even when no entry matched or its layer is hidden;
	 * the layer is cast to IPOILayer to reach its onTap.
	 */
	public boolean onTap(GeoPoint p, MapView mapView) {
		if (getLayerInfo(mCategoryId) != null) {
			EntitySign layer = (EntitySign) getLayerInfo(mCategoryId).layerObj;
			if (layer != null && layer.getVisible()) {
				((IPOILayer) layer).onTap(p, mapView);
			}
		}
		return true;
	}

	/*
	 * 地图点击事件
	 * 
	 * @param event : 触发事件
	 */
	public void onTouchEvent(MotionEvent event) {
		if (getLayerInfo(mCategoryId) != null) {
			EntitySign layer = (EntitySign) getLayerInfo(mCategoryId).layerObj;
			if (layer != null && layer.getVisible()) {
				layer.onTouchEvent(event);
			}
		}
	}

	int mCurrIdx = 0;

	/**
	 * Marks this sign visible without calling setVisible, so the child layer and the control view
	 * keep their state. Map level follows the id: 2131034526 gives 14, 2131034525 gives 18 or 16
	 * by isShowBound, 2131034527 gives 12, and any other id leaves the level alone.
	 */
	public void setCategoryId(int id) {
		mCategoryId = id;
		mVisible = true;
		if (mCategoryId==2131034526){
			mMapview.setMapLevel(14); // 放大到14级
		}
		if (mCategoryId == 2131034525) {
			if (isShowBound) {
				mMapview.setMapLevel(18);
			} else {
				mMapview.setMapLevel(16);
			}
		}
		if (mCategoryId == 2131034527) {
			mMapview.setMapLevel(12);
		}
	}
	
	public void setControlView(View view) {
		mControlView = view;
	}

	/**
	 * Acts only while id 2131034525 is chosen, and then writes the id into the layer in slot 0.
	 */
	public void setCurrId(String id) {
		if(mCategoryId==2131034525)
		{
			((ParkingListLayer)layerInfo[0].layerObj).mCurId = id;
		}
	}

	public void setSelected(int currIdx) {
	}

	/**
	 * Sets this sign's own flag first, then the chosen layer's; showing rebinds the buttons each
	 * time, and hiding makes the control view INVISIBLE rather than GONE.
	 */
	public void setVisible(boolean v) {
		super.setVisible(v);
		MapPOIListSignLayerInfo layerinfo = getLayerInfo(mCategoryId);
		if (layerinfo != null)
		{
			((EntitySign) layerinfo.layerObj).setVisible(v);
		}
		if (v) {
			// 为控件绑定事件
			bindControlView();
		}else{
			mControlView.setVisibility(View.INVISIBLE);
		}
	}
}
