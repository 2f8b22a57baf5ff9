/*
 * Shows vehicle POIs on the map once the zoom level is above 10. The first draw with an empty
 * buffer starts a VehicleTask, whose result _loadData turns into mBufData sorted by map x. On
 * later draws, if the zoom level or center has changed, filterData selects the entries inside the
 * viewport into mDrawData and caches their pixel positions, and only those entries are drawn and
 * tapped. getPOIList exposes the same filtered set.
 */
package com.autonavi.cvc.app.aac.ui.view.maplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.ui.view.AsMapView;
import com.autonavi.cvc.app.aac.ui.view.IPOILayer;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice.type.TRet_Abstract_Base;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Vehicle_Search;
import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapView;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class VehicleLayer extends EntitySign implements IPOILayer
{
	//当前显示的数据
	List mDrawData = new ArrayList();
	//自动刷新周边数据
	boolean bRequery = true;
	int mMaplevel = -1;
	List mBufData = new ArrayList();
	VehicleTask mTask = new VehicleTask(this);
	AsMapView mMapview;
	int mIdx = 0;
	
	Bitmap mBitmap;
	int mHalfWidth;
	
	GeoPoint mCurCenter;	
	
	public VehicleLayer(MapView mapview)
	{
		super();
		mMapview = (AsMapView)mapview;
		mBitmap = BitmapFactory.decodeResource(AsEnv.App.getResources(), 2130837966);
		mHalfWidth = mBitmap.getWidth()>>1;
		
	}
	
	//过滤出显示的数据 -- 二分查找
	private void filterData()
	{
		mDrawData.clear();
		//添加一定冗余，让图标能显示完全
		GeoPoint startpt = mMapview.fromPixels(mMapview.getLeft()-20,mMapview.getTop()-20);
		GeoPoint endpt = mMapview.fromPixels(mMapview.getRight() + 20,mMapview.getBottom() + 20);
		int i = 0,j = mBufData.size() - 1,k = 0;
		while (i < j)
		{
			k = (i+j)>>1;
			if (startpt.x < ((VehicleData)mBufData.get(k)).point.x)
			{
				j = k - 1;
			}
			else if (startpt.x > ((VehicleData)mBufData.get(k)).point.x)
			{
				i = k + 1;
			}
			else
			{
				i = k;
				break;
			}
		}
		// Starts the scan at the smaller of i and k so that it never begins after the last probed
		// position.
		i = k>i?i:k;
		
		for (j = i;j < mBufData.size();j ++)
		{
			VehicleData pt = (VehicleData)mBufData.get(j);
			if (pt.point.x > endpt.x)
				break;
			// The bounds are strict, so a point exactly on the padded edge is not drawn.
			if (pt.point.x > startpt.x
					&& pt.point.y > startpt.y && pt.point.x < endpt.x
					&& pt.point.y < endpt.y)
			{
				DrawData data = new DrawData(this);
				data.bufData = (VehicleData)mBufData.get(j);
				mMapview.toPixels(pt.point, data.cpoint);
				mDrawData.add(data);
			}
		}
	}

	//拼装数据
	void _loadData(TRet_Abstract_Base result)
	{
		TRet_Mapapi_Vehicle_Search vsResult = (TRet_Mapapi_Vehicle_Search)result;
		List poi_list = vsResult.poi_list;
		// An empty result leaves the earlier buffer in place rather than clearing it.
		if (poi_list.size() > 0)
		{
			mBufData.clear();
			//初始化参数
			for (int i = 0;i < poi_list.size();i ++)
			{
				TRet_Mapapi_Vehicle_Search.Poi_list poi = (TRet_Mapapi_Vehicle_Search.Poi_list)poi_list.get(i);
				VehicleData pt = new VehicleData(this);
				pt.point = AsAAcBase.coord_Earth2Map(poi.f_longitude, poi.f_latitude);
				pt.poi = poi;
				mBufData.add(pt);
			}

			//排序(按照x坐标升序）--使用快速排序
			Stack stStack = new Stack();
			stStack.push(0);
			stStack.push(mBufData.size() - 1);
			while (!stStack.isEmpty())
			{
				int high = (Integer)stStack.pop();
				int low = (Integer)stStack.pop();
				VehicleData key = (VehicleData)mBufData.get(low);
				int i = low,j = high;
				while (i < j)
				{
					while (i < j && ((VehicleData)mBufData.get(j)).point.x >= key.point.x)
						j --;
					mBufData.set(i, mBufData.get(j));
					while (i<j && ((VehicleData)mBufData.get(i)).point.x <= key.point.x)
						i ++;
					mBufData.set(j, mBufData.get(i));
				}
				mBufData.set(i, key);
				
				if (low < i - 1)
				{
					stStack.push(low);
					stStack.push(i-1);
				}
				if (i + 1 < high)
				{
					stStack.push(i+1);
					stStack.push(high);
				}
			}
		}
	}
	
	/***************************************重载父类方法*************************************/
	
	@Override protected void draw(Canvas canvas, MapView mapView,
			boolean shadow, Paint _paint)
	{
		// Nothing is drawn at zoom level 10 or below. On the frame that starts the fetch, no icons
		// are drawn either.
		if (mMapview.mapLevel > 10)
		{
			if (bRequery && mBufData.size() <= 0)
			{
				((ActvyBase)mapView.getContext()).startNewTask(mTask);
				bRequery = false;
			}
			else
			{
				if (mMaplevel != mMapview.mapLevel || mCurCenter == null || mCurCenter.x != mMapview.centerX || mCurCenter.y != mMapview.centerY)
				{
					filterData();
					mMaplevel = mMapview.mapLevel;
					mCurCenter = mMapview.getMapCenter();
				}
				
				for (int i = 0;i < mDrawData.size();i ++)
				{
					DrawData pt = (DrawData)mDrawData.get(i);
					// Subtracting half the width and the full height puts the bitmap's bottom
					// center on the vehicle's point.
					canvas.drawBitmap(mBitmap, pt.cpoint.x - mHalfWidth, pt.cpoint.y - mBitmap.getHeight(), _paint);
				}
			}
		}
	}
	
	@Override public void setVisible(boolean isVisible)
	{
		if (isVisible)
		{
			bRequery = true;
		}
		super.setVisible(isVisible);

	}
	
	/**
	 * Matches taps against the drawn entries only, with a tolerance of 20 screen pixels converted
	 * to map units. The first match pans the map there and shows its bubble. The method returns
	 * false in every case.
	 */
	@Override public boolean onTap(GeoPoint point,MapView mapView)
	{
		//查找点击位置附近的poi
		GeoPoint geo2 = mapView.getProjection().fromPixels(0, 0);
		GeoPoint geo3 = mapView.getProjection().fromPixels(20, 20);
		int cx = Math.abs((int)(geo3.x - geo2.x));
		int cy = Math.abs((int)(geo3.y - geo2.y));
		
		int m = mDrawData.size();
		for (int i = 0;i < m;i ++)
		{
			VehicleData pt = ((DrawData)mDrawData.get(i)).bufData;
			if (Math.abs(pt.point.x - point.x) <= cx
				&& Math.abs(pt.point.y - point.y) <= cy )
			{
				mMapview.animateTo(point);
				mMapview.showBubble(((DrawData)mDrawData.get(i)).bufData.poi);
				break;
			}
		}
		return false;
	}
	/***************************************重载父类方法*************************************/

	
	
	/*****************************************实现POI接口*************************************/
	@Override public Object getPOIList()
	{
		//返回所有显示的POI
		List ls = new ArrayList();
		for (int i = 0;i < mDrawData.size();i ++)
			ls.add(((DrawData)mDrawData.get(i)).bufData.poi);
		return ls;
	}

	@Override public int getIndex()
	{
		return mIdx;
	}

	@Override public void setIndex(int index)
	{
		mIdx = index;
	}
	/*****************************************实现POI接口*************************************/
}
