/*
 * Callbacks for map gestures, raw user touches, level changes, tip text being shown and cleared,
 * and size changes.
 */
package com.autonavi.minimap.map;

import android.view.MotionEvent;

public interface MapListener
{
   boolean onSingleTapUp(MotionEvent event);

   void onShowPress(MotionEvent event);

   void onLongPress(MotionEvent event);

   void onUserMapTouchEvent(MotionEvent event);

   void onMapLevelChange(boolean flag);

   void onMapTipInfo(String info);

   void onMapTipClear();

   void onMapSizeChange();
}
