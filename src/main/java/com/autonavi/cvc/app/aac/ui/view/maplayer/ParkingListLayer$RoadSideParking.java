package com.autonavi.cvc.app.aac.ui.view.maplayer;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.autonavi.cvc.app.aac.misc.POIBufferQuery;

import java.util.List;

/**
 * Draws a roadside lot. A selected lot gets its edge drawn as three stacked strokes that blink,
 * and markers for its entrances.
 */
class ParkingListLayer$RoadSideParking implements ParkingListLayer$IDrawParking{

    Paint mRoadSidePaint;
    Paint mGroundPaint;
    Paint mDynamicPaint;
    long mLastUpdateTime;
    final ParkingListLayer layer;

    public ParkingListLayer$RoadSideParking( ParkingListLayer parkinglayer ) {
        layer = parkinglayer;
        mLastUpdateTime = 0l;
        mRoadSidePaint = new Paint();
        mRoadSidePaint.setAntiAlias( true );
        mRoadSidePaint.setColor( 0xffb2d4fb );
        mRoadSidePaint.setStyle( android.graphics.Paint.Style.STROKE );
        mRoadSidePaint.setPathEffect( new DashPathEffect( new float[] { 2, 2 }, 1.0f ) );
        mRoadSidePaint.setStrokeWidth( 24 );

        mGroundPaint = new Paint();
        mGroundPaint.setColor( 0xffe2cf71 );
        mGroundPaint.setStrokeWidth( 20f );
        mGroundPaint.setAntiAlias( true );

        mDynamicPaint = new Paint();
        mDynamicPaint.setAntiAlias( true );
        mDynamicPaint.setStyle( android.graphics.Paint.Style.STROKE );
        mDynamicPaint.setStrokeWidth( 24 );
        mDynamicPaint.setPathEffect( new DashPathEffect( new float[] { 3, 40 }, 1.0f ) );
        mDynamicPaint.setColor( 0xffffffff );

    }

    @Override
    public void draw( Canvas canvas, Paint paint, ParkingListLayer$DecodeData dData, String id,
            ParkingListLayer$ParkGeoData data ) {
        if ( id.equals( layer.mCurId ) ) {

            if ( dData.bounds != null ) {
                Paint paintTmp = null;

                List pointList = dData.bounds;
                paintTmp = mDynamicPaint;
                // This is reset every frame, because the odd-phase branch below changes the colour
                // and width of this shared paint.
                paintTmp.setColor( 0xffffffff );
                paintTmp.setStrokeWidth( 24 );

                // The phase moves at most once a second. A redraw is scheduled a second later, so
                // the blink continues without any input.
                if ( System.currentTimeMillis() - mLastUpdateTime > 1000 ) {
                    layer.mPhrase++;
                    layer.mMapview.postInvalidateDelayed( 1000 );
                    mLastUpdateTime = System.currentTimeMillis();
                }

                // On odd phases the top stroke is fill-coloured at 20 px; on even phases it is
                // white dashes at 24 px. The alternation makes the edge blink.
                if ( layer.mPhrase % 2 == 1 ) {
                    paintTmp.setColor( 0xffd7c467 );
                    paintTmp.setStrokeWidth( 20f );
                }

                ParkingListLayer$ParkPoint lastPoint = null;
                int p_Size = pointList.size();
                for ( int i = 0; i < p_Size; i++ ) {
                    ParkingListLayer$ParkPoint p_geo = (ParkingListLayer$ParkPoint) pointList.get( i );
                    // A separator with no open point starts a run. A type 0 point draws from the
                    // previous point and moves on. The next separator draws the last piece and
                    // ends the run. A type 0 point with no previous point throws on lastPoint and
                    // is skipped.
                    switch ( p_geo.type ) {
                        case 0: // 路边边线
                        {

                            try {
                                // Drawn bottom to top: the wide dashed base, then the solid fill,
                                // then the blinking stroke.
                                canvas.drawLine( lastPoint.x, lastPoint.y, p_geo.x, p_geo.y, mRoadSidePaint );
                                canvas.drawLine( lastPoint.x, lastPoint.y, p_geo.x, p_geo.y, mGroundPaint );
                                canvas.drawLine( lastPoint.x, lastPoint.y, p_geo.x, p_geo.y, paintTmp );
                            } catch ( Exception e ) {
                            } 
                            lastPoint = p_geo; // 存储上一个点用于连线
                            break;
                        }
                        case 4: // 顶点异常
                        {
                            if ( lastPoint != null ) {

                                canvas.drawLine( lastPoint.x, lastPoint.y, p_geo.x, p_geo.y, mRoadSidePaint );
                                canvas.drawLine( lastPoint.x, lastPoint.y, p_geo.x, p_geo.y, mGroundPaint );
                                canvas.drawLine( lastPoint.x, lastPoint.y, p_geo.x, p_geo.y, paintTmp );

                                lastPoint = null; // 清空最后一个点
                            } else {
                                lastPoint = p_geo; // 开始新的线段
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }

                canvas.drawBitmap( layer.mParkingRoadsideBitmapSel,
                        dData.centerPoint.x - ( layer.mParkingRoadsideBitmapSel.getWidth() / 2 ), dData.centerPoint.y
                                - ( layer.mParkingRoadsideBitmapSel.getHeight() ), paint );

                // Roadside lots get markers only for entrances (type 1).
                for ( int i = 0; i < p_Size; i++ ) {
                    ParkingListLayer$ParkPoint p_geo = (ParkingListLayer$ParkPoint) pointList.get( i );
                    switch ( p_geo.type ) {
                        case 1:// 入口
                        {
                            canvas.drawBitmap( layer.mInBitmap, p_geo.x - layer.mInXOffset, p_geo.y - layer.mInBitmap.getHeight(),
                                    null );
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            }
            // 没有详细数据
            else {
                // Without a projected outline, detail is requested unless isInquiryMap maps the id
                // to true. The selected pin shows in the meantime.
                if ( !POIBufferQuery.isInquiryMap.containsKey( layer.mCurId ) ) {
                    layer.mBuffManager.queryPOIDetail( data, layer.mCurId );
                } else {
                    if ( !(Boolean) POIBufferQuery.isInquiryMap.get( layer.mCurId ) ) {
                        layer.mBuffManager.queryPOIDetail( data, layer.mCurId );
                    }
                }
                canvas.drawBitmap( layer.mParkingRoadsideBitmapSel,
                        dData.centerPoint.x - ( layer.mParkingRoadsideBitmapSel.getWidth() / 2 ), dData.centerPoint.y
                                - ( layer.mParkingRoadsideBitmapSel.getHeight() ), paint );
            }
        } else {
            canvas.drawBitmap( layer.mParkingRoadsideBitmap,
                    dData.centerPoint.x - ( layer.mParkingRoadsideBitmap.getWidth() / 2 ), dData.centerPoint.y
                            - ( layer.mParkingRoadsideBitmap.getHeight() ), paint );
        }
    }
}
