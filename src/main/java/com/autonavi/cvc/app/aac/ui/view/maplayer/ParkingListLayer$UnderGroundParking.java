package com.autonavi.cvc.app.aac.ui.view.maplayer;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.autonavi.cvc.app.aac.misc.POIBufferQuery;

import java.util.List;

/**
 * Draws an underground lot. There is no outline: a selected lot gets animated dashed lines from
 * each entrance, exit or combined point to the centre, with the pin and markers drawn on top.
 */
class ParkingListLayer$UnderGroundParking implements ParkingListLayer$IDrawParking{
    Paint mUnderGroundPaint;
    Paint mDynamicPaint;
    final ParkingListLayer layer;

    public ParkingListLayer$UnderGroundParking( ParkingListLayer parkinglayer ) {
        layer = parkinglayer;
        mUnderGroundPaint = new Paint();
        mUnderGroundPaint.setAntiAlias( true );
        mUnderGroundPaint.setStyle( android.graphics.Paint.Style.STROKE );
        mUnderGroundPaint.setStrokeWidth( 4 );
        mUnderGroundPaint.setColor( 0x66c5b153 );
        mUnderGroundPaint.setShadowLayer( 5f, 4f, 4f, 0x00334433 );
        mUnderGroundPaint.setPathEffect( new DashPathEffect( new float[] { 10, 10, 10, 10 }, 1.0f ) );
        mDynamicPaint = new Paint();
        mDynamicPaint.setAntiAlias( true );
        mDynamicPaint.setStyle( android.graphics.Paint.Style.STROKE );
        mDynamicPaint.setStrokeWidth( 4 );
        mDynamicPaint.setColor( 0x66c5b153 );
        mDynamicPaint.setShadowLayer( 5f, 4f, 4f, 0x00334433 );
    }

    @Override
    public void draw( Canvas canvas, Paint paint, ParkingListLayer$DecodeData dData, String id,
            ParkingListLayer$ParkGeoData data ) {
        if ( id.equals( layer.mCurId ) ) {

            if ( dData.bounds != null ) {
                Paint paintTmp = mDynamicPaint;
                List pointList = dData.bounds;
                // The dash phase moves by one each frame, and invalidate requests the next frame,
                // so the lines animate while the lot stays selected.
                paintTmp.setPathEffect( new DashPathEffect( new float[] { 10, 10, 10, 10 }, layer.mPhrase++ ) );
                layer.mMapview.invalidate();
                int p_Size = pointList.size();
                for ( int i = 0; i < p_Size; i++ ) {
                    ParkingListLayer$ParkPoint p_geo = (ParkingListLayer$ParkPoint) pointList.get( i );

                    switch ( p_geo.type ) {
                        case 1:// 入口
                        {
                            canvas.drawLine( p_geo.x, p_geo.y, dData.centerPoint.x, dData.centerPoint.y, paintTmp );
                            break;
                        }
                        case 2:// 出口
                        {
                            canvas.drawLine( p_geo.x, p_geo.y, dData.centerPoint.x, dData.centerPoint.y, paintTmp );
                            break;
                        }
                        case 5:// 出入口
                        {
                            canvas.drawLine( p_geo.x, p_geo.y, dData.centerPoint.x, dData.centerPoint.y, paintTmp );
                            break;
                        }
                        default:
                            break;
                    }
                }

                // The pin is drawn after the lines and before the markers, so the markers stay on
                // top.
                canvas.drawBitmap( layer.mParkingUnderGroundBitmapSel,
                        dData.centerPoint.x - ( layer.mParkingUnderGroundBitmapSel.getWidth() / 2 ), dData.centerPoint.y
                                - ( layer.mParkingUnderGroundBitmapSel.getHeight() ), null );
                for ( int i = 0; i < p_Size; i++ ) {
                    ParkingListLayer$ParkPoint p_geo = (ParkingListLayer$ParkPoint) pointList.get( i );

                    switch ( p_geo.type ) {
                        case 1:// 入口
                        {
                            canvas.drawBitmap( layer.mInBitmap, p_geo.x - layer.mInXOffset, p_geo.y - layer.mInBitmap.getHeight(),
                                    null );
                            break;
                        }
                        case 2:// 出口
                        {
                            canvas.drawBitmap( layer.mOutBitmap, p_geo.x - layer.mOutXOffset, p_geo.y - layer.mOutBitmap.getHeight(),
                                    null );
                            break;
                        }
                        case 5:// 出入口
                        {
                            canvas.drawBitmap( layer.mInoutBitmap, p_geo.x - layer.mInoutXOffset, p_geo.y
                                    - layer.mInoutBitmap.getHeight(), null );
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
                // Detail is requested unless isInquiryMap maps the id to true. The selected pin
                // shows until the outline arrives.
                if ( !POIBufferQuery.isInquiryMap.containsKey( layer.mCurId ) ) {
                    layer.mBuffManager.queryPOIDetail( data, layer.mCurId );
                } else {
                    if ( !(Boolean) POIBufferQuery.isInquiryMap.get( layer.mCurId ) ) {
                        layer.mBuffManager.queryPOIDetail( data, layer.mCurId );
                    }
                }
                canvas.drawBitmap( layer.mParkingUnderGroundBitmapSel,
                        dData.centerPoint.x - ( layer.mParkingUnderGroundBitmapSel.getWidth() / 2 ), dData.centerPoint.y
                                - ( layer.mParkingUnderGroundBitmapSel.getHeight() ), null );
            }
        } else {
            canvas.drawBitmap( layer.mParkingUnderGroundBitmap,
                    dData.centerPoint.x - ( layer.mParkingUnderGroundBitmap.getWidth() / 2 ), dData.centerPoint.y
                            - ( layer.mParkingUnderGroundBitmap.getHeight() ), null );
        }
    }

}
