/*
 * Passes map moves to a MapView, either directly or as handler messages. Code 0 carries a centre,
 * 1 a zoom and 2 an angle, all queued to a MapControllerHandler built around this controller.
 * Several methods take input but do nothing, or return a fixed value.
 */
package com.autonavi.minimap.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.autonavi.minimap.map.vmap.VirtualEarthProjection;

import unnamed.MapControllerHandler;

public class MapController
{
   private Handler handler = new MapControllerHandler(this);
   private MapView mapView;

   public MapController(MapView mapView)
   {
      this.mapView = mapView;
   }

   public static MapView getMapView(MapController controller)
   {
      return controller.mapView;
   }

   public void animateTo(GeoPoint point)
   {
      // Moves the centre at once without animation, then requests a redraw, which postInvalidate
      // allows from any thread.
      this.mapView.setMapCenter(point.x, point.y);
      this.mapView.postInvalidate();
   }

   public void animateTo(GeoPoint geopoint, Message message)
   {
      // The message argument is not used; the centre change is queued through the handler, like
      // setCenter.
      this.setCenter(geopoint);
      this.mapView.postInvalidate();
   }

   public void animateTo(GeoPoint geopoint, Runnable runnable)
   {
   }

   public boolean onKey(View v, int key, KeyEvent ke)
   {
      return false;
   }

   public void scrollBy(int x, int y)
   {
   }

   /**
    * sendMessage only queues the message. When this runs on the handler's thread, the returned
    * mapAngle is read before the new angle is applied.
    */
   public int setAngle(int angle)
   {
      Message msg = this.handler.obtainMessage(2);
      msg.arg1 = angle;
      this.handler.sendMessage(msg);
      return this.mapView.mapAngle;
   }

   public void setCenter(GeoPoint geopoint)
   {
      Message message = this.handler.obtainMessage(0);
      message.obj = geopoint;
      this.handler.sendMessage(message);
   }

   /**
    * Converts E6 degrees (y as latitude, x as longitude) to pixel coordinates at level 20 and
    * centres on that pixel point. Example: y 39900000 becomes 39.9 degrees.
    */
   public void setCenterE6(GeoPoint point)
   {
      double lat = (double)point.y / 1000000.0D;
      double lon = (double)point.x / 1000000.0D;
      Point pixelPoint = VirtualEarthProjection.LatLongToPixels(lat, lon, 20);
      this.setCenter(new GeoPoint(pixelPoint.x, pixelPoint.y));
   }

   /**
    * As with setAngle, the returned zoom level is read before the queued message is handled.
    */
   public int setZoom(int zoom)
   {
      Message msg = this.handler.obtainMessage(1);
      msg.arg1 = zoom;
      this.handler.sendMessage(msg);
      return this.mapView.getZoomLevel();
   }

   public void stopAnimation(boolean jumpToFinish)
   {
   }

   public void stopPanning()
   {
   }

   public boolean zoomIn()
   {
      return true;
   }

   public boolean zoomInFixing(int xPixel, int yPixel)
   {
      return true;
   }

   public boolean zoomOut()
   {
      return true;
   }

   public boolean zoomOutFixing(int xPixel, int yPixel)
   {
      return true;
   }

   public void zoomToSpan(int latSpanE6, int lonSpanE6)
   {
   }
}
