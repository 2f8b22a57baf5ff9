/*
 * Draws one chosen route on the map and lets the user step through it with a control view and with
 * map taps. setRoute loads the route, start and end points, then builds a cached screen Path; draw
 * moves that Path when the map pans and paints the line, the segment markers and the start and end
 * icons. The selection index m_curseg_idx is shared by the buttons, onTap and setCurSegIdx. Index
 * 0 is the start, 1 to n are segments[idx-1], and n+1 is the end. Each change of the index moves
 * the map bubble and updates which buttons are enabled.
 */
package com.autonavi.cvc.app.aac.ui.view.maplayer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;
import android.widget.Button;

import com.autonavi.route.RoutePath;
import com.autonavi.route.RouteSegment;
import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.misc.NaviLayerData;
import com.autonavi.cvc.app.aac.ui.actvy.ActvyManeuverList;
import com.autonavi.cvc.app.aac.ui.view.AsMapView;
import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapView;
import com.autonavi.minimap.map.Projection;
import com.autonavi.minimap.map.vmap.VirtualEarthProjection;

public class RouteSign extends EntitySign implements View.OnClickListener
{
	GeoPoint mStartPoint = new GeoPoint();
	GeoPoint mEndPoint = new GeoPoint();
	Bitmap mStartBitmap;
	Bitmap mSegBitmap;
	Bitmap mEndBitmap;
	/**
	 * Index into the route's paths array, set by setRoute.
	 */
	int mpathid = -1;
	/**
	 * Selected stop, from 0 (start) to segments.length + 1 (end). With 3 segments the range is 0
	 * to 4.
	 */
	int m_curseg_idx = 0;
	Button bt1 = null;
	Button bt2 = null;
	Button bt3 = null;
	Button btClose = null;
	View m_controlview;
	boolean isSimulate = false;
	Path m_path = new Path();
	AsMapView m_mapview = null;
	RoutePath m_route = null;
	GeoPoint m_checkpoint = new GeoPoint();
	GeoPoint m_firstpoint = new GeoPoint();
    
	public RouteSign()
	{
		super();
		//设置画笔
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setPathEffect(new CornerPathEffect(10));
		
		//加载图片
		mStartBitmap = BitmapFactory.decodeResource(AsEnv.App.getResources(), 2130838283);
		mEndBitmap = BitmapFactory.decodeResource(AsEnv.App.getResources(), 2130838281);
		mSegBitmap = BitmapFactory.decodeResource(AsEnv.App.getResources(), 2130838282);
	}
	
	Bitmap mStartPosBitmap,mEndPosBitmap;
	public void setStartBitmap(int resourseId)
	{		
		mStartPosBitmap = BitmapFactory.decodeResource(AsEnv.App.getResources(),
				resourseId);
	}
	
	public void setEndBitmap(int resourseId)
	{
		mEndPosBitmap = BitmapFactory.decodeResource(AsEnv.App.getResources(),
				resourseId);
	}
	
	/**
	 * Must be called before setVisible or setSimulateState, because those read the four buttons
	 * found here through the android.R ids.
	 */
	public void setControlView(View view)
	{
		m_controlview = view;
		bt1 = (Button)m_controlview.findViewById(android.R.id.button1);
		bt2 = (Button)m_controlview.findViewById(android.R.id.button2);
		bt3 = (Button)m_controlview.findViewById(android.R.id.button3);
		btClose = (Button)m_controlview.findViewById(android.R.id.closeButton);
	}
	
	@Override public void setVisible(boolean isVisible)
	{
		super.setVisible(isVisible);
		if (isVisible)
		{
			bindControlView();
		}
		else
		{
			// This branch reads m_controlview with no null check, so setControlView has to have
			// run first.
			m_controlview.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * In simulation mode only the close button is shown. Otherwise the three navigation buttons
	 * are shown and the close button is hidden. Listeners are attached again on each call.
	 */
	private void bindControlView()
	{
		if (m_controlview != null)
		{
			if (isSimulate)
			{
				bt1.setVisibility(View.INVISIBLE);
				bt2.setVisibility(View.INVISIBLE);
				bt3.setVisibility(View.INVISIBLE);
				btClose.setVisibility(View.VISIBLE);
				btClose.setOnClickListener(this);
			}
			else
			{
				bt1.setVisibility(View.VISIBLE);
				bt2.setVisibility(View.VISIBLE);
				bt3.setVisibility(View.VISIBLE);
				btClose.setVisibility(View.INVISIBLE);
				
				bt1.setOnClickListener(this);
				bt2.setOnClickListener(this);
				bt3.setOnClickListener(this);
			}
			m_controlview.setVisibility(View.VISIBLE);
		}
	}
	
	public void setSimulateState(boolean isSimulate)
	{
		this.isSimulate = isSimulate;
		bindControlView();
	}
	
	/**
	 * Keeps the buttons in range: previous is off at the start (0), and next is off once the index
	 * reaches the end.
	 */
	private void updateControlState()
	{
		if (m_controlview != null)
		{
			if (m_curseg_idx == 0)
			{
				m_controlview.findViewById(android.R.id.button2).setEnabled(false);
			}
			else
			{
				m_controlview.findViewById(android.R.id.button2).setEnabled(true);		
			}
			
			// With 3 segments the end index is 4, so next is disabled for any index of 4 or more.
			if (m_curseg_idx >= (m_route.getSegments().length + 1))
			{
				m_controlview.findViewById(android.R.id.button3).setEnabled(false);
			}
			else
			{
				m_controlview.findViewById(android.R.id.button3).setEnabled(true);
			}			
		}
	}
	
	/**
	 * The order matters here. m_route and m_mapview must be set before setCurSegIdx, which reads
	 * the segments and calls showBubble. A segidx of -1 is treated as the start.
	 */
	public void setRoute(NaviLayerData layerData, AsMapView mapview, int pathid, int segidx)
	{
		if (layerData != null)
		{
			bindControlView();
			mpathid = pathid;
			m_route = layerData.getRoute().paths[mpathid];
			mStartPoint = AsAAcBase.coord_Earth2Map(layerData.getStartPoi().f_longitude,layerData.getStartPoi().f_latitude);
			mEndPoint = AsAAcBase.coord_Earth2Map(layerData.getEndPoi().f_longitude ,layerData.getEndPoi().f_latitude);
			m_mapview = mapview;
			m_curseg_idx = segidx;
			if (m_curseg_idx == -1)
				m_curseg_idx = 0;
			setCurSegIdx(m_curseg_idx);
			reCalculatePath();	
		}
	} 
	
	/**
	 * Picks the bubble title and position for the index. Index 0 uses the start text and point,
	 * segments.length + 1 uses the end text and point, and any other index uses segments[idx-1]'s
	 * description and its first coordinate pair.
	 */
	public void setCurSegIdx(int idx)
	{
		this.m_curseg_idx = idx;
		
		GeoPoint subptpos = null;
		String title = "";
		if (m_curseg_idx == 0)
		{
			title = AsEnv.App.getResources().getString(2131165635);
			subptpos = new GeoPoint(mStartPoint.x,mStartPoint.y);
		}
		else if (m_curseg_idx == (m_route.getSegments().length + 1))
		{
			title = AsEnv.App.getResources().getString(2131165636);
			subptpos = new GeoPoint(mEndPoint.x,mEndPoint.y);
		}
		else
		{
			RouteSegment segment = m_route.getSegments()[m_curseg_idx -1];
			title = segment.getDescription();
			int[] pts = segment.getCoords();
			// If either value of the first pair is not nine decimal digits long, the pair is
			// converted with LatLongToPixels at level 20 and written back into the segment's own
			// array. Later reads see the converted values.
			if (String.valueOf(pts[1]).length() != 9 || String.valueOf(pts[0]).length() != 9)
			{
				Point pt = VirtualEarthProjection.LatLongToPixels((float)pts[1]/230400.0f, (float)pts[0]/230400.0f, 20);
				pts[1] = pt.y;
				pts[0] = pt.x;  	
			}
			
			subptpos = new GeoPoint(pts[0],pts[1]);
		}
		m_mapview.showBubble(subptpos, title, m_curseg_idx);
		
		updateControlState();
	}
	
	/**
	 * Rebuilds m_path in screen pixels, but only while the layer is visible and has a route. The
	 * path goes from the start, through every coordinate pair of every segment in order, to the
	 * end. It also records the start's map point (m_firstpoint) and its pixel position
	 * (m_checkpoint), which draw uses to detect panning.
	 */
	public void reCalculatePath()
	{
		if (m_route != null && mVisible)
		{
			m_path.rewind();
			RouteSegment[] segs = m_route.getSegments();
			Point pt_new = new Point();
			GeoPoint geo_new = new GeoPoint();
			Projection prj = m_mapview.getProjection();
			
			//计算出起点的屏幕坐标
			m_firstpoint.x = mStartPoint.x;
			m_firstpoint.y = mStartPoint.y;
			prj.toPixels(mStartPoint, pt_new);
			m_checkpoint.x = pt_new.x;
			m_checkpoint.y = pt_new.y;
			m_path.moveTo(pt_new.x, pt_new.y);	
			
			for (int i = 0; i < segs.length; i++)
			{
				int[] pts = segs[i].getCoords();
				
				for (int j = 0;j < (pts.length/2);j ++)
				{
					// Applies the same nine-digit test and in-place conversion as setCurSegIdx,
					// for every pair. This is done before projecting, so all points share one
					// coordinate form.
					if (String.valueOf(pts[j*2+1]).length() != 9 || String.valueOf(pts[j*2]).length() != 9)
					{
						Point pt_new2 = VirtualEarthProjection.LatLongToPixels((float)pts[j*2+1]/230400.0f, (float)pts[j*2]/230400.0f, 20);
						pts[j*2+1] = pt_new2.y;
						pts[j*2]   = pt_new2.x;  					
					}
				}

				for (int j = 0;j < (pts.length/2);j ++)
				{
					geo_new.x = pts[j*2];
					geo_new.y = pts[j*2+1];
					prj.toPixels(geo_new, pt_new);
					m_path.lineTo(pt_new.x, pt_new.y);
				}
			}
			
			//计算出终点
			prj.toPixels(mEndPoint, pt_new);
			m_path.lineTo(pt_new.x, pt_new.y);
		}
	}
	
	@Override
	public void draw(Canvas canvas, MapView mapView,boolean shadow,Paint _paint)
	{
		if (!shadow && m_mapview != null)
		{
			Point startPos = new Point();
			Projection prj = m_mapview.getProjection();
			//计算偏移量，主要用来处理屏幕拖动的情况
			prj.toPixels(m_firstpoint, startPos);
			// The path is stored in pixels. When the start point's pixel position changes, the
			// whole path is translated by the difference instead of rebuilt. For example, a start
			// that moved from (100,200) to (130,190) shifts the path by (30,-10). offset only
			// translates, so scale changes need reCalculatePath.
			if (m_checkpoint.x != startPos.x || m_checkpoint.y != startPos.y)
			{
				int offset_x = startPos.x - m_checkpoint.x;
				int offset_y = startPos.y - m_checkpoint.y;
				m_path.offset(offset_x, offset_y);
				m_checkpoint.x = startPos.x;
				m_checkpoint.y = startPos.y;
			}
			//绘制路径
			mPaint.setStrokeWidth(8);
			mPaint.setColor(Color.argb(255, 0, 51, 34));
			canvas.drawPath(m_path, mPaint);
			mPaint.setStrokeWidth(6);
			mPaint.setColor(Color.argb(255, 0, 108, 215));
			canvas.drawPath(m_path, mPaint);
			
			//绘制分段
			RouteSegment[] segs = m_route.getSegments();
			for (int i = 0; i < segs.length; i++)
			{
				// Each segment marker sits at the segment's first coordinate pair and is drawn 18
				// px up and left of that point.
				Point pt_new = VirtualEarthProjection.LatLongToPixels((float)segs[i].getCoords()[0]/230400.0f, (float)segs[i].getCoords()[1]/230400.0f, 20);
				prj.toPixels(new GeoPoint(pt_new.x,pt_new.y), startPos);
				canvas.drawBitmap(mSegBitmap, startPos.x - 18, startPos.y - 18, mPaint);		
			}
			
			//绘制起点终点
			prj.toPixels(mStartPoint, startPos);
			canvas.drawBitmap(mStartBitmap,
					startPos.x - 20,
					startPos.y - 53, mPaint);
			
			prj.toPixels(mEndPoint, startPos);
			canvas.drawBitmap(mEndBitmap,
					startPos.x - 20,
					startPos.y - 40, mPaint);
		}
	}

	/**
	 * Button1 opens the maneuver list activity, and buttons 2 and 3 step the selection back or
	 * forward. The range is kept by updateControlState disabling those buttons at the ends.
	 */
	@Override public void onClick(View v)
	{
		switch (v.getId())
		{
			case android.R.id.button1:
			{
				Intent intent = new Intent(m_mapview.getContext(), ActvyManeuverList.class);
				m_mapview.getContext().startActivity(intent);
				break;
			}
			case android.R.id.button2:
			{
				m_curseg_idx--;
				setCurSegIdx(m_curseg_idx);
				break;
			}
			case android.R.id.button3:
			{
				m_curseg_idx++;
				setCurSegIdx(m_curseg_idx);
				break;
			}
		}
	}
	
	/**
	 * Handles taps only when the route is set, the layer is visible and simulation mode is off.
	 * The start is checked first, then the end, then each segment in order.
	 */
	public boolean onTap(GeoPoint point,MapView mapView)
	{
		boolean ret = false;

		if (m_route != null
			&& this.getVisible() == true && isSimulate == false)
		{
			RouteSegment[] segs = m_route.getSegments();
			GeoPoint geo2 = m_mapview.getProjection().fromPixels(0, 0);
			GeoPoint geo3 = m_mapview.getProjection().fromPixels(10, 10);
			// The tolerance is the map distance covered by 10 screen pixels on each axis, measured
			// between fromPixels(0,0) and fromPixels(10,10).
			int cx = Math.abs((int)(geo3.x - geo2.x));
			int cy = Math.abs((int)(geo3.y - geo2.y));
			
			if (Math.abs(mStartPoint.x - point.x) <= cx
					&& Math.abs(mStartPoint.y - point.y) <= cy )
			{
				setCurSegIdx(0);
				ret = true;
			}
			else if (Math.abs(mEndPoint.x - point.x) <= cx
					&& Math.abs(mEndPoint.y - point.y) <= cy )
			{
				setCurSegIdx(segs.length + 1);
				ret = true;
			}
			else
			{
				for (int i = 0; i < segs.length; i++)
				{
					if (Math.abs(segs[i].getCoords()[0] - point.x) <= cx
							&& Math.abs(segs[i].getCoords()[1] - point.y) <= cy )
					{
						setCurSegIdx(i + 1);
						break;
					}
				}
				// In this branch the tap is reported as handled even when no segment was within
				// tolerance.
				ret = true;
			}
		}
		return ret;
	}
}
