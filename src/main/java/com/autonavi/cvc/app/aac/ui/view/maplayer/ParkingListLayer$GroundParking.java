package com.autonavi.cvc.app.aac.ui.view.maplayer;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.autonavi.cvc.app.aac.misc.POIBufferQuery;

import java.util.List;

/**
 * Draws a ground lot. An unselected lot is a pin. A selected lot gets its outline filled, a moving
 * dashed border, connector lines to the centre, and entrance and exit markers.
 */
class ParkingListLayer$GroundParking implements ParkingListLayer$IDrawParking {

    Paint mGroundShadowPaint;
    Paint mGroundPaint;
    Paint mGroundLinePaint;
    Paint mDynamicPaint;
    final ParkingListLayer layer;

    public ParkingListLayer$GroundParking( ParkingListLayer layer2 ) {
        layer = layer2;
        mGroundShadowPaint = new Paint();
        mGroundShadowPaint.setStyle( android.graphics.Paint.Style.STROKE );
        mGroundShadowPaint.setColor( 0xffffffff );
        mGroundShadowPaint.setStrokeWidth( 5F );
        mGroundShadowPaint.setPathEffect( new DashPathEffect( (new float[] { 4F, 4F, 4F, 4F }), 1.0F ) );
        mGroundPaint = new Paint();
        mGroundPaint.setColor( 0x66c5b153 );
        mGroundPaint.setAntiAlias( true );
        mDynamicPaint = new Paint();
        mDynamicPaint.setStyle( android.graphics.Paint.Style.STROKE );
        mDynamicPaint.setColor( 0xffffffff );
        mDynamicPaint.setStrokeWidth( 5F );
        mGroundLinePaint = new Paint();
        mGroundLinePaint.setAntiAlias( true );
        mGroundLinePaint.setStyle( android.graphics.Paint.Style.STROKE );
        mGroundLinePaint.setColor( 0xffaa1111 );
        mGroundLinePaint.setStrokeWidth( 3F );
        mGroundLinePaint.setPathEffect( new DashPathEffect( (new float[] { 4F, 4F, 4F, 4F }), 1.0F ) );
    }

    @Override
    public void draw( Canvas canvas, Paint paint, ParkingListLayer$DecodeData decodeData, String id,
            ParkingListLayer$ParkGeoData data ) {
        // A selected lot without a projected outline requests detail unless isInquiryMap maps its
        // id to true. The selected pin shows in the meantime.
        if ( id.equals( layer.mCurId ) ) {
            if ( decodeData.bounds != null && decodeData.bounds.size() > 0 ) {
                Paint paint2 = mDynamicPaint;
                // The dash phase moves every frame, and invalidate requests another frame, so the
                // border keeps moving while this lot stays selected.
                paint2.setPathEffect( new DashPathEffect( (new float[] { 4F, 4F, 4F, 4F }),
                        (float) layer.mPhrase++ ) );
                layer.mMapview.invalidate();
                Path path = null;
                List list = decodeData.bounds;
                int i = list.size();
                int j = 0;
                int k = 0;
                // 找到第一个区域断点
                do {
                    // Skips to the first separator (type 4). k ends there, or at the list size if
                    // there is none.
                    if ( k >= i || ( (ParkingListLayer$ParkPoint) list.get( k ) ).type == 4 ) {
                        break;
                    }
                    k++;
                } while ( true );
                boolean isInException = false;
                int l = k;
                // An outline runs separator, edges (type 0), separator: the first separator opens
                // a path and the next closes and fills it. Any other type stops the scan, and l
                // steps back so it points at that entry after the increment. A type 0 seen before
                // any separator throws on the null path, and the exception is ignored.
                for ( ; !isInException && l < i; l++ ) {
                    ParkingListLayer$ParkPoint poi = (ParkingListLayer$ParkPoint) list.get( l );
                    int type = poi.type;
                    switch ( type ) {
                        case 0:
                            try {
                                path.lineTo( (float) poi.x, (float) poi.y );
                            } catch ( Exception e ) {
                            }
                            break;

                        case 4:
                            if ( path != null ) {
                                path.close();
                                canvas.drawPath( path, mGroundPaint );
                                canvas.drawPath( path, mDynamicPaint );
                                path = null;
                            } else {
                                Path newPath = new Path();
                                newPath.moveTo( (float) poi.x, (float) poi.y );
                                path = newPath;
                            }
                            break;

                        default:
                            isInException = true;
                            l -= 1;
                            break;

                    }
                }

                // If the list starts with a separator, markers come from where the scan stopped up
                // to the end. Otherwise they come from the start up to the first separator.
                // Example: types [4,0,0,4,1,2] give k = 0 and l = 4, so entries 4 and 5 get
                // markers.
                if ( k == 0 ) {
                    j = l;
                } else {
                    i = k;
                }
                // Connector lines are drawn before the pin so the pin covers them. Markers are
                // drawn after, so they sit on top of both.
                for ( k = j; k < i; k++ ) {
                    ParkingListLayer$ParkPoint poi = (ParkingListLayer$ParkPoint) list.get( k );
                    switch ( poi.type ) {
                        default:
                            break;

                        case 1:
                        case 2:
                        case 5:
                            canvas.drawLine( (float) poi.x, (float) poi.y, (float) decodeData.centerPoint.x,
                                    (float) decodeData.centerPoint.y, paint2 );
                            break;


                    }
                }

                canvas
                        .drawBitmap(
                                layer.mParkingGroundBitmapSel,
                                decodeData.centerPoint.x - layer.mParkingGroundBitmapSel.getWidth() / 2,
                                decodeData.centerPoint.y - layer.mParkingGroundBitmapSel.getHeight(), paint );

                for ( ; j < i; j++ ) {
                    ParkingListLayer$ParkPoint poi = (ParkingListLayer$ParkPoint) list.get( j );
                    switch ( poi.type ) {
                        default:
                            break;

                        case 1:
                            canvas.drawBitmap( layer.mInBitmap, poi.x - layer.mInXOffset,
                                    poi.y - layer.mInBitmap.getHeight(), null );
                            break;

                        case 2:
                            canvas.drawBitmap( layer.mOutBitmap, poi.x - layer.mOutXOffset,
                                    poi.y - layer.mOutBitmap.getHeight(), null );
                            break;

                        case 5:
                            canvas.drawBitmap( layer.mInoutBitmap, poi.x - layer.mInoutXOffset,
                                    poi.y - layer.mInoutBitmap.getHeight(), null );
                            break;

                    }
                }

            } else {
                if ( !POIBufferQuery.isInquiryMap.containsKey( layer.mCurId ) ) {
                    layer.mBuffManager.queryPOIDetail( data, layer.mCurId );
                } else if ( !( (Boolean) POIBufferQuery.isInquiryMap.get( layer.mCurId ) ).booleanValue() ) {
                    layer.mBuffManager.queryPOIDetail( data, layer.mCurId );
                }
                canvas.drawBitmap( layer.mParkingGroundBitmapSel,
                        decodeData.centerPoint.x - layer.mParkingGroundBitmapSel.getWidth() / 2,
                        decodeData.centerPoint.y - layer.mParkingGroundBitmapSel.getHeight(), paint );
            }
        } else {
            canvas.drawBitmap( layer.mParkingGroundBitmap,
                    decodeData.centerPoint.x - layer.mParkingGroundBitmap.getWidth() / 2,
                    decodeData.centerPoint.y - layer.mParkingGroundBitmap.getHeight(), paint );
        }
    }
}
