/*
 * Presents one map sign over two category layers, with the same id lookup, delegation and
 * control-view handling as the four-layer version. setCategoryId changes the map level only when
 * the current level lets it. setParkListData and setGasListData make the sign visible and then
 * load results into slot 0 or slot 1. setCurrIdNull clears the current id of whichever of those
 * two layers is chosen.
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
import com.autonavi.cvc.app.aac.ui.view.AsMapShowView;
import com.autonavi.cvc.app.aac.ui.view.IPOILayer;
import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapView;

import java.util.List;

public class MapShowPOIListSign extends EntitySign implements OnClickListener {

	/**
	 * Both slots must stay filled, because each lookup reads every slot before the match;
	 * setCurrIdNull and the data setters address slots 0 and 1 directly.
	 */
	private MapShowPOIListSignLayerInfo[] layerInfo = new MapShowPOIListSignLayerInfo[2];

	int mCategoryId = 0;

	AsMapShowView mMapview = null;

	View mControlView = null;

	/**
	 * Slot 0 must hold the ParkingListLayer and slot 1 the GasStationListLayer, because other
	 * methods cast them by position.
	 */
	public MapShowPOIListSign(AsMapShowView mapview) {
		mMapview = mapview;
		layerInfo[0] = new MapShowPOIListSignLayerInfo(this, AsEnv.App
				.getResources().getString(2131165539), "180200 +150900",
				2131034525, new ParkingListLayer(mMapview));
		layerInfo[1] = new MapShowPOIListSignLayerInfo(this, AsEnv.App
				.getResources().getString(2131165540),
				"010100", 2131034526,
				new GasStationListLayer(mMapview));
	}

	/**
	 * Wires only button1 to onClick and sets the other three buttons GONE; does nothing when no
	 * control view has been set.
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
		// Nothing is drawn while the map moves, and the chosen layer draws only if its own visible
		// flag is set.
		if (shadow)
			return;
		MapShowPOIListSignLayerInfo layer = getLayerInfo(mCategoryId);
		if (layer != null && ((EntitySign)layer.layerObj).getVisible()) {
			((EntitySign)layer.layerObj).draw(canvas, mapView, shadow, paint);
		}
	}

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
	 * Returns null for an id not in the table, which the draw, tap, touch and visibility paths
	 * check for.
	 */
	MapShowPOIListSignLayerInfo getLayerInfo(int id) {
		for (int i = 0; i < layerInfo.length; i++) {
			if (layerInfo[i].id == id) {
				return layerInfo[i];
			}
		}
		return null;
	}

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

			// The list goes through AsEnv.Tmp under "poi_data" before the activity starts, and
			// needs mCategoryId to match an entry.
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
	 * Returns true in every case, so a tap counts as handled even when no layer acted on it.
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
	 * Only zooms in. For id 2131034526 at level 10 the level becomes 14, and at level 17 it stays
	 * 17. For id 2131034525 at level 12 it becomes 16, and at level 16 it is left unchanged.
	 */
	public void setCategoryId(int id) {
		mCategoryId = id;
		mVisible = true;
		if (mMapview.mapLevel <= 16) {
			if (mCategoryId == 2131034526) {
				mMapview.setMapLevel(14); // 放大到14级
			}
		}
		if (mMapview.mapLevel < 16) {
			if (mCategoryId == 2131034525) {
				mMapview.setMapLevel(16);
			}
		}
	}
	
	public void setControlView(View view) {
		mControlView = view;
	}

	/**
	 * Clears the current id only in the layer that matches the chosen category; other ids leave
	 * both layers untouched.
	 */
	public void setCurrIdNull() {
		if(mCategoryId==2131034525)
		{
			((ParkingListLayer)layerInfo[0].layerObj).mCurId = null;
		}else if(mCategoryId==2131034526)
		{
			((GasStationListLayer)layerInfo[1].layerObj).mCurId = null;
		}
	}
	/**
	 * Calls setVisible(true) before loading data, which shows the chosen layer and rebinds the
	 * control view, even when the chosen category is not the gas layer.
	 */
	public void setGasListData(List resultList) {
		setVisible(true);
		((GasStationListLayer) layerInfo[1].layerObj).setData(resultList);
	}

	public void setParkListData(List resultList) {
		setVisible(true);
		((ParkingListLayer) layerInfo[0].layerObj).setData(resultList);
	}

	public void setSelected(int currIdx) {
	}

	/**
	 * Sets this sign's own flag, then the chosen layer's; showing rebinds the buttons, and hiding
	 * sets the control view INVISIBLE.
	 */
	public void setVisible(boolean v) {
		super.setVisible(v);
		MapShowPOIListSignLayerInfo layerinfo = getLayerInfo(mCategoryId);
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
