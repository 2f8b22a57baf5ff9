/*
 * Map view that owns the navigation overlay and drives the shared info bubble. The constructor
 * installs a MapNaviOverlay whose signs are toggled by index through the set*State and
 * setShowLayerState methods, and each of those ends in postInvalidate. The showBubble overloads
 * each pick a bubble type code, store the anchor in m_moitorpoint, fill and reveal the bubble
 * view, and some also recenter the map. AsMapViewBase.onDraw then uses that type and anchor to
 * place the bubble on every frame. setBubbleView must be called first, because every show method
 * skips its bubble work while no bubble view is set.
 */
package com.autonavi.cvc.app.aac.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.misc.NaviLayerData;
import com.autonavi.cvc.app.aac.ui.view.maplayer.MapNaviOverlay;
import com.autonavi.cvc.app.aac.ui.view.maplayer.MapPOIListSign;
import com.autonavi.cvc.app.aac.ui.view.maplayer.WeatherSign;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Contribute;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_List;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Geo_Reverse;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Vehicle_Search;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_List;
import com.autonavi.cvc.lib.tservice.type.TShare_Poi;
import com.autonavi.minimap.map.GeoPoint;

public class AsMapView extends AsMapViewBase{

	public static final int SEL_STATE_NULL		= 0;
	public static final int SEL_STATE_POINT		= 1;
	public static final int SEL_STATE_DISABLE 	= 2;
	
	/**
	 * Id of the last layer shown through setShowLayerState. Hiding a layer does not reset it, so
	 * it keeps the last shown id, and it is 0 until anything is shown.
	 */
	int showLayerId = 0;
	
	// navi layer signs: 0 weather, 1 car, 2 POI list, 3 route
	public AsMapView(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		// The base class leaves m_naviLayer null and its tap and touch handlers dereference it, so
		// it must be created here. Adding it to the overlays makes the map draw it.
		m_naviLayer = new MapNaviOverlay(this);
		getOverlays().add(m_naviLayer);
		
		// Starting zoom level that CalculateDrawbubbleH and MapLevelChange compare against. For
		// example, at 12 a type 1 bubble does not get the 38-pixel logo offset, because 12 < 12 is
		// false.
		mapLevel = 12;
	}


	public void setBubbleView(VwMapBubbleView bubblelistview) {
		
		this.m_bubbleview = bubblelistview;
		// Starts hidden; the showBubble methods make it visible.
		this.m_bubbleview.setVisibility(View.INVISIBLE);
	}
	
	public boolean getWeatherSignState() {
		
		return m_naviLayer.getSign(0).getVisible();
	}
	
	public void setWeatherSignState(boolean visible, int weatherId) {
		
		m_naviLayer.setSignVisible(0, visible);
		
		((WeatherSign)m_naviLayer.getSign(0)).setMapLevel();
		
		postInvalidate();
	}
	
	public int getPoiSignState() {
		
		MapPOIListSign mapPoiListSign = (MapPOIListSign)m_naviLayer.getSign(2);
		// Returns the active category id only while the POI sign is visible, and -1 otherwise,
		// which is the same value the base class returns by default.
		if(mapPoiListSign.getVisible()) 
			return mapPoiListSign.getCategoryId();
		return -1;
	}

	public void setPoiSignState(boolean visible, int categoryId) {
		
		// The POI layer is reloaded only when showing, so hiding keeps its last category data in
		// place.
		if(visible) {
			
			m_naviLayer.updatePoiLayer(categoryId);
		}
		
		m_naviLayer.setSignVisible(2, visible);
		
		postInvalidate();
	}
	
	public boolean getQueryRouteState() {
		
		return m_naviLayer.getSign(3).getVisible();
	}

	public void setQueryRouteState(boolean visible) {
		
		m_naviLayer.setSignVisible(3, visible);
		postInvalidate();
	}
	
	public void setShowLayerState(boolean visible, int id) {
		
		// Only a show records the id. For example, hiding map_type_gas after showing
		// map_type_hotel hides the shared POI sign 2, yet showLayerId stays at map_type_hotel.
		if(visible) showLayerId = id;
		
		switch(id) {
		// The four POI layer ids all share sign 2, and the view id itself is passed to
		// updatePoiLayer as the category.
		case R.id.map_type_parking: 
		case R.id.map_type_gas:
		case R.id.map_type_restaurant:
		case R.id.map_type_hotel:
			if(visible) m_naviLayer.updatePoiLayer(id);
			m_naviLayer.setSignVisible(2, visible);
		
			break;
		case R.id.map_type_navi:
			m_naviLayer.setSignVisible(3, visible);
			break;
		case R.id.map_type_weather:
			m_naviLayer.setSignVisible(0, visible);
			((WeatherSign)m_naviLayer.getSign(0)).setMapLevel();
			break;
		}
		
		// Ids outside the switch change nothing but still trigger a redraw.
		postInvalidate();
	}
	
	public int getShowLayerId() {
		
		return showLayerId;
	}
	
	public MapPOIListSign getMapPoiListSign () {
		
		return ((MapPOIListSign)m_naviLayer.getSign(2));
	}
	
	public MapNaviOverlay getNaviOverlay () {
		
		return ((MapNaviOverlay)m_naviLayer);
	}
	
	public void hiddenBubble() {
		
		// m_moitorpoint is not cleared here, so onDraw keeps repositioning the hidden view.
		currShowBubbleType = -1;
		m_bubbleview.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * AsMapViewBase.onSingleTapUp calls this with bJustShow true in point-selection mode. It
	 * neither recenters the map nor posts a redraw.
	 */
	public void showBubble(GeoPoint geopoint, boolean bJustShow) {
		
		// Type 4 makes CalculateDrawbubbleH set drawbubbleH to 0, so the bubble's bottom sits
		// exactly on the anchor point.
		currShowBubbleType = 4;
		if(m_bubbleview != null) {
			
			m_moitorpoint = geopoint;
			m_bubbleview.setPriceLayoutShow(false);
			m_bubbleview.updateByPoint(m_moitorpoint, bJustShow);
			m_bubbleview.setVisibility(View.VISIBLE);
			m_bubbleview.startAnimation(m_bubbleview.getMyAnimation());
		}
	}
	
	public void showBubble(TRet_Mapapi_Geo_Reverse.Poi_list addr) {
		
		currShowBubbleType = 4;
		if(m_bubbleview != null) {
			
			// Longitude and latitude go through AsAAcBase.coord_Earth2Map to give the anchor that
			// onDraw projects to pixels.
			GeoPoint geopoint = AsAAcBase.coord_Earth2Map(addr.f_longitude, addr.f_latitude);
			
			m_moitorpoint = geopoint;
			m_bubbleview.setPriceLayoutShow(false);
			m_bubbleview.updateByPoi(addr);
			m_bubbleview.setVisibility(View.VISIBLE);
			m_bubbleview.startAnimation(m_bubbleview.getMyAnimation());
			
			// Centering puts the anchor mid-screen. The vehicle, favorite, parking and gas
			// overloads leave the map where it is.
			setMapCenter(m_moitorpoint.x, m_moitorpoint.y);
			
			postInvalidate();
		}
	}
	
	public void showBubble(TShare_Poi tpoiInfo, int nType) {
		
		currShowBubbleType = 4;
		if(m_bubbleview != null) {
			
			GeoPoint geopoint = AsAAcBase.coord_Earth2Map(tpoiInfo.f_longitude, tpoiInfo.f_latitude);
			
			m_moitorpoint = geopoint;
			m_bubbleview.setPriceLayoutShow(false);
			m_bubbleview.updateByPoi(tpoiInfo, nType);
			m_bubbleview.setVisibility(View.VISIBLE);
			m_bubbleview.startAnimation(m_bubbleview.getMyAnimation());
			
			setMapCenter(m_moitorpoint.x, m_moitorpoint.y);
			
			postInvalidate();
		}
	}
	
	public void showBubble(TRet_Mapapi_Vehicle_Search.Poi_list tpoiInfo) {
		
		// Type 2 gives drawbubbleH = 6 - 38 = -32 once mapLevel exceeds 12, which lifts the
		// bubble's bottom 32 pixels above the anchor.
		currShowBubbleType = 2;
		if(m_bubbleview != null) {
			
			GeoPoint geopoint = AsAAcBase.coord_Earth2Map(tpoiInfo.f_longitude, tpoiInfo.f_latitude);
			
			m_moitorpoint = geopoint;
			m_bubbleview.setPriceLayoutShow(false);
			m_bubbleview.updateByPoi(tpoiInfo);
			m_bubbleview.setVisibility(View.VISIBLE);
			m_bubbleview.startAnimation(m_bubbleview.getMyAnimation());
			
			postInvalidate();
		}
	}
	
	public void showBubble(TRet_Archive_Favorites_Browse.Favor_Browse tpoiInfo, boolean addNew) {
		
		// A blank f_type skips the whole method and leaves the type and bubble unchanged. A
		// non-blank, non-numeric value makes Integer.parseInt throw NumberFormatException.
		if(!tpoiInfo.f_type.trim().equals("")) {
		
			if(!addNew) {
				
				// For example, f_type "3" gives type 0 and "4" gives type 1, the codes the parking
				// and gas overloads use; any other number gives 4.
				switch(Integer.parseInt(tpoiInfo.f_type)) {
				
				case 1: currShowBubbleType = 4; break;
				case 3: currShowBubbleType = 0; break;
				case 4: currShowBubbleType = 1; break;
				default: currShowBubbleType = 4; break;
				}
			}
			else {
				
				// A newly added favorite always uses type 3, whose offset becomes 6 - 34 = -28
				// above map level 8.
				currShowBubbleType = 3;
			}
			
			if(m_bubbleview != null) {
				
				GeoPoint geopoint = AsAAcBase.coord_Earth2Map(tpoiInfo.f_longitude, tpoiInfo.f_latitude);
				
				m_moitorpoint = geopoint;
				m_bubbleview.setPriceLayoutShow(false);
				m_bubbleview.updateByPoi(tpoiInfo);
				m_bubbleview.setVisibility(View.VISIBLE);
				m_bubbleview.startAnimation(m_bubbleview.getMyAnimation());	
				
				postInvalidate();
			}
		}
	}
	
	public void showBubble(TRet_Archive_User_Contribute.Contributes tpoiInfo) {
		
		currShowBubbleType = 4;
		if(m_bubbleview != null) {
			
			GeoPoint geopoint = AsAAcBase.coord_Earth2Map(tpoiInfo.f_longitude, tpoiInfo.f_latitude);
			
			m_moitorpoint = geopoint;
			m_bubbleview.setPriceLayoutShow(false);
			m_bubbleview.updateByPoi(tpoiInfo);
			m_bubbleview.setVisibility(View.VISIBLE);
			m_bubbleview.startAnimation(m_bubbleview.getMyAnimation());
			
			setMapCenter(m_moitorpoint.x, m_moitorpoint.y);
			
			postInvalidate();
		}
	}
	
	public void showBubble(TRet_Parking_Query_List.Parking tpoiInfo, boolean addNew) {
		
		currShowBubbleType = 0;
		if(m_bubbleview != null) {
			
			// Parking coordinates sit in the nested f_info record.
			GeoPoint geopoint = AsAAcBase.coord_Earth2Map(tpoiInfo.f_info.f_longitude, tpoiInfo.f_info.f_latitude);
			m_moitorpoint = geopoint;
			// Parking and gas are the only overloads that show the price layout.
			m_bubbleview.setPriceLayoutShow(true);
			m_bubbleview.updateByPoi(tpoiInfo, addNew);
			m_bubbleview.setVisibility(View.VISIBLE);
			m_bubbleview.startAnimation(m_bubbleview.getMyAnimation());	
			
			postInvalidate();
		}
	}
	
	public void showBubble(TRet_Gas_Query_List.Gas tpoiInfo) {
		
		currShowBubbleType = 1;
		if(m_bubbleview != null) {
			
			GeoPoint geopoint = AsAAcBase.coord_Earth2Map(tpoiInfo.f_longitude, tpoiInfo.f_latitude);
			m_moitorpoint = geopoint;
			m_bubbleview.setPriceLayoutShow(true);
			m_bubbleview.updateByPoi(tpoiInfo);
			m_bubbleview.setVisibility(View.VISIBLE);
			m_bubbleview.startAnimation(m_bubbleview.getMyAnimation());
			
			postInvalidate();
		}
	}
	
	public void showBubbleAnimate(TShare_Poi tavoriteInfo) {
		
		currShowBubbleType = 4;
		if(m_bubbleview != null) {
			
			GeoPoint geopoint = AsAAcBase.coord_Earth2Map(tavoriteInfo.f_longitude, tavoriteInfo.f_latitude);
			
			m_moitorpoint = geopoint;
			m_bubbleview.setPriceLayoutShow(false);
			m_bubbleview.updateByPoi(tavoriteInfo, 0);
			m_bubbleview.setVisibility(View.VISIBLE);
			m_bubbleview.startAnimation(m_bubbleview.getMyAnimation());
			
			// Moves the map with animateTo instead of setMapCenter, and posts no redraw of its
			// own.
			animateTo(geopoint);
		}
	}
	
	/**
	 * Updates only the bubble's content from the keywords; visibility, anchor and map position
	 * stay as they are.
	 */
	public void showBubbleWithKeywords(String keywords) {
		
		currShowBubbleType = 4;
		if(m_bubbleview != null) {
			
			m_bubbleview.setPriceLayoutShow(false);
			m_bubbleview.updateByKeywords(keywords);
		}
	}
	
	public void showBubble(GeoPoint geopoint, String addr, int type) {
		
		currShowBubbleType = 4;
		
		if(m_bubbleview != null) {
			
			m_moitorpoint = geopoint;
			m_bubbleview.setPriceLayoutShow(false);
			m_bubbleview.updateByNaviInfo(addr, type);
			m_bubbleview.setVisibility(View.VISIBLE);
			m_bubbleview.startAnimation(m_bubbleview.getMyAnimation());

			setMapCenter(m_moitorpoint.x, m_moitorpoint.y);
			
			postInvalidate();
		}
	}
	
	public void showBubbleWithInfo(GeoPoint geopoint, String info, int type) {
		
		// Only types 0 and 1 keep their own bubble codes. Any other type, for example 5, falls
		// back to 4, which has no offset.
		if(type == 0) currShowBubbleType = 0;
		else if(type == 1) currShowBubbleType = 1;
		else currShowBubbleType = 4;
			 
		if(m_bubbleview != null) {
			
			m_moitorpoint = geopoint;
			m_bubbleview.setPriceLayoutShow(false);
			m_bubbleview.updateByInfo(info);
			m_bubbleview.setVisibility(View.VISIBLE);
			m_bubbleview.startAnimation(m_bubbleview.getMyAnimation());

			setMapCenter(m_moitorpoint.x, m_moitorpoint.y);
			
			postInvalidate();
		}
	}
	
	public void centerWithCar() {
		
        // A null position from sign 1 leaves the map unmoved.
        GeoPoint geopoint = m_naviLayer.getSign(1).getPos();
        if(geopoint != null) {

    		super.animateTo(geopoint);
        }
	}

	public void onTouchNaviEvent(MotionEvent event) {
		
		m_naviLayer.onTouchEvent(event);
	}

	public void setNaviRoute(NaviLayerData data, int index, int type) {

		((MapNaviOverlay)m_naviLayer).setNaviRoute(data, index, type);
	}
}
