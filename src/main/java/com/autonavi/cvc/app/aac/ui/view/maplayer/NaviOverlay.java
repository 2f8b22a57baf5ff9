/*
 * Serves as a map overlay that draws, and passes touch events to, an array of EntitySign objects
 * that subclasses fill, skipping any whose mVisible flag is false. Drawing runs from the last
 * index to the first, so index 0 draws last and appears on top. Touch handling runs in the
 * opposite order. getSign gives bounds-checked access by index.
 */
package com.autonavi.cvc.app.aac.ui.view.maplayer;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.autonavi.cvc.app.aac.ui.view.AsMapViewBase;
import com.autonavi.minimap.map.MapView;
import com.autonavi.minimap.map.Overlay;

public class NaviOverlay extends Overlay{

	/**
	 * 绘制车等Sign的方法。
	 * @param canvas 画布
	 * @param mapView 地图视图
	 * @param shadow true-MapView正在快速移动中，下列情况为true： 地图在拖拽或者快速滚动时，用户需要判断该参数以提高程序在不同过程中的效率。
	 *                        ， false-地图已经停止移动
	 */
	@Override
	public void draw(Canvas canvas,
			MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);

		// Walking down from the end means lower indices paint over higher ones, so order in
		// m_signs sets stacking.
		for(int i = m_signs.length - 1; i >=0; i--) {
			if(m_signs[i].mVisible) {
				m_signs[i].draw(canvas, mapView, shadow);
			}
		}

	}

	public EntitySign getSign(int index) {
		// Returns null for an index outside 0 to length minus one instead of throwing.
		if(index >= m_signs.length || index < 0) {
			return null;
		}
		return m_signs[index];
	}

	public boolean onTapEvent(MotionEvent event, MapView mapView) {
		m_mapview.hiddenBubble();
		return true;
	}

	public void onTouchEvent(MotionEvent event) {
		// Every slot in m_signs is read, so subclasses must fill the whole array before touch
		// events arrive.
		for(int i = 0; i < m_signs.length; i ++) {
			if(m_signs[i].mVisible) {
				m_signs[i].onTouchEvent(event);
			}
		}
	}

	public void setSignVisible(int IDX_GPS_POS, boolean b) {
		
	}

	public void setmShowLayerListence(NaviOverlayShowLayerListence mShowLayerListence) {
		this.mShowLayerListence = mShowLayerListence;
	}

	public void updatePoiLayer(int parking) {
		
	}
	/**
	 * Stored by setmShowLayerListence; set from outside this class.
	 */
	NaviOverlayShowLayerListence mShowLayerListence;
	EntitySign[] m_signs;
	AsMapViewBase m_mapview;

}//end of NaviOverlay
