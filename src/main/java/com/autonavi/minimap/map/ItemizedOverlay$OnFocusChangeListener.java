/*
 * Callback that receives the overlay and its newly focused item, which is null when focus is
 * cleared.
 */
package com.autonavi.minimap.map;

public interface ItemizedOverlay$OnFocusChangeListener
{
   void onFocusChanged(ItemizedOverlay overlay, OverlayItem item);
}
