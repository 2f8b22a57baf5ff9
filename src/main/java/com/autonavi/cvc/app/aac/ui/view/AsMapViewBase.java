/*
 * Base map view that keeps a floating bubble view pinned to a map point and routes taps by
 * selection state. Subclasses set m_naviLayer, m_bubbleview, m_moitorpoint and currShowBubbleType.
 * On each draw, the anchor is projected to pixels, CalculateDrawbubbleH turns the bubble type and
 * zoom level into a vertical offset, and the bubble is moved before the map draws. The bubble and
 * layer methods here are empty defaults that a subclass overrides.
 */
package com.autonavi.cvc.app.aac.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.autonavi.cvc.app.aac.ui.view.maplayer.NaviOverlay;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_List;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_List;
import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.vmap.VMapView;

public class AsMapViewBase extends VMapView implements IAsMapView{


	public static final int SEL_STATE_NULL		= 0;
	public static final int SEL_STATE_POINT		= 1;
	public static final int SEL_STATE_DISABLE 	= 2;
	

	

	
	/**
	 * NULL forwards taps to the navigation layer, POINT drops a bubble at the tapped spot, and
	 * DISABLE does neither.
	 */
	public int selMapPointState = SEL_STATE_NULL;

	VwMapBubbleView  m_bubbleview = null;
	
	/**
	 * Bubble type code. -1 means none and matches no case in CalculateDrawbubbleH, so drawbubbleH
	 * keeps its last value.
	 */
	int currShowBubbleType = -1;
	
	GeoPoint m_moitorpoint;
	
	int mImgLogoH = 0;
	/**
	 * Vertical shift in pixels added to the bubble's bottom edge, set to 6 - mImgLogoH.
	 */
	int drawbubbleH =0;
	NaviOverlay m_naviLayer = null; 
	
	public AsMapViewBase(Context context, AttributeSet attrs) {
		
		super(context, attrs);
	}
	
	public void CalculateDrawbubbleH()
	{
		switch(currShowBubbleType)
		{
		// For example, type 0 at level 16 gives mImgLogoH 26 and drawbubbleH -20, so the bubble's
		// bottom sits 20 pixels above the anchor.
		case 0:
            if(mapLevel <= 14)     //缩小为最小级别
            {
               mImgLogoH = 0;
            }
            else if(mapLevel < 18) //一般级别
            {
               mImgLogoH = 26;
            }
            else                 //放大为最大级别
            {
               mImgLogoH = 38;
            }
            drawbubbleH = 6 - mImgLogoH;
			break;
		case 1:
            // At level 12 or below mImgLogoH is not written, so it keeps whatever an earlier call
            // left.
            if(12 < mapLevel)     //一般级别
            {
               mImgLogoH = 38;
            }
            drawbubbleH = 6 - mImgLogoH;
			break;
		case 2:
            if(12 < mapLevel)     //一般级别
            {
               mImgLogoH = 38;
            }
            drawbubbleH = 6 - mImgLogoH;
			break;
		case 3:
            if(8 < mapLevel)     //一般级别
            {
               mImgLogoH = 34;
            }
            drawbubbleH = 6 - mImgLogoH;
			break;
		case 4:
            drawbubbleH = 0;
			break;
		default:
			break;
		}
	}
	
	protected void onDraw(Canvas canvas) {
		
		Point pt = new Point();
		
		if(m_moitorpoint != null) {
		
				getProjection().toPixels(m_moitorpoint, pt);
				
				CalculateDrawbubbleH();//计算出新的mImgLogoH、drawbubbleH值
				
				// An anchor more than 200 pixels past any edge moves the bubble far off-screen, to
				// around -1000, rather than hiding it.
				if(pt.x < -200 || pt.x > getRight() + 200 
						|| pt.y < -200 || pt.y > getBottom() + 200 ) {
					
					if(m_bubbleview != null) {
						m_bubbleview.offsetLeftAndRight(-1000 - m_bubbleview.getLeft() - m_bubbleview.getWidth() / 2);
						m_bubbleview.offsetTopAndBottom(-1000 - m_bubbleview.getBottom() + drawbubbleH);
					}
					
				} else {
					
					if(m_bubbleview != null) {
						
						int oldX = (m_bubbleview.getLeft() + m_bubbleview.getWidth()) >> 1;
						int oldY = (m_bubbleview.getTop() + m_bubbleview.getHeight()) >> 1;
						
						// The offsets are relative, so each delta is target minus current: the
						// bubble is centred on pt.x and its bottom is placed at pt.y +
						// drawbubbleH.
						m_bubbleview.offsetLeftAndRight(pt.x - m_bubbleview.getLeft() - m_bubbleview.getWidth() / 2);
						m_bubbleview.offsetTopAndBottom(pt.y - m_bubbleview.getBottom() + drawbubbleH);
						
						// The bubble is redrawn only when its position changed.
						if(oldX != (m_bubbleview.getLeft() + m_bubbleview.getWidth()) >> 1 
								|| oldY != (m_bubbleview.getTop() + m_bubbleview.getHeight()) >> 1 )
							m_bubbleview.postInvalidate();
					}
				}
		}
		
		super.onDraw(canvas);
	}
		
	public boolean onSingleTapUp(MotionEvent e) {
		
		if(selMapPointState == SEL_STATE_NULL) {
			
			m_naviLayer.onTapEvent(e, this);
		}
		else if(selMapPointState == SEL_STATE_POINT) {
			
			// fromPixels turns the tap into a map point for the subclass's showBubble override.
			showBubble(fromPixels((int) e.getX(), (int) e.getY()), true);
		}
		
		return super.onSingleTapUp(e);
	}
	
	public void MapLevelChange()
	{
		if(m_bubbleview != null) {
			
			switch(currShowBubbleType)
			{
			case 0:
	            // Levels 15 and 18 are where type 0's offset switches from 0 to 26 and from 26 to
	            // 38, so only those levels need a redraw.
	            if(15 == mapLevel || 18 == mapLevel)
	            {
	               postInvalidate();
	            }
				break;
			case 1:
	            if(12 < mapLevel && mapLevel < 18)     //一般级别
	            {
	               mImgLogoH = 38;
	            }
				break;
			default:
				break;
			}
		}
	}
	
	public void hiddenBubble() {}
	
	public void showBubble(GeoPoint geopoint, boolean bJustShow) {}
	
	public void showBubble(TRet_Gas_Query_List.Gas tpGasInfo) {}

	public void showBubble(TRet_Parking_Query_List.Parking tpParkingInfo, boolean bSave) {}
	
	public void showBubbleWithInfo(GeoPoint geopoint, String info, int type) {}
	
	public void setBubbleView(VwMapBubbleView bubbleview) {}
	
	public int getPoiSignState() {return -1;}
	
	public void setPoiSignState(boolean visible, int categoryId) {}

	public void centerWithCar() {}

	public void setListData(int id) {}

	public void onTouchNaviEvent(MotionEvent event) {
		
		m_naviLayer.onTouchEvent(event);
	}
	
}
