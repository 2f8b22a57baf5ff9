/*
 * Draws a set of map markers and turns touches, trackball moves, key presses and taps into
 * per-item pressed, selected and focused states. Subclasses supply items through size and
 * createItem. populate must run before drawing or hit testing, because it builds the item list,
 * the draw order by descending y, the state array and the coordinate spans. Hits are tested in
 * reverse draw order against marker bounds widened to a minimum size, and the item whose bounds
 * centre lies closest to the touch wins. Focus changes move the focused bit, notify the listener
 * and register this overlay with the map's tip trigger.
 */
package com.autonavi.minimap.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.ArrayList;

public abstract class ItemizedOverlay extends Overlay implements TipTriggerRender
{
   /**
    * Bits of each itemStates entry; getDrawable passes the whole mask to the item or the default
    * marker to pick a state.
    */
   private static final int ITEM_STATE_PRESSED_MASK = 1 << 0;
   private static final int ITEM_STATE_SELECTED_MASK = 1 << 1;
   private static final int ITEM_STATE_FOCUSED_MASK = 1 << 2;
   /**
    * Tags for handleTouch that record in touchFlags whether the current gesture began on an item.
    */
   private static final int TOUCH_FLAG_FOCUS = 1 << 0;
   private static final int TOUCH_FLAG_TRACKBALL = 1 << 1;
   /**
    * Scratch objects reused by every projection and size expansion, so a Rect returned by
    * expandToMinSize stays valid only until the next call.
    */
   private final Rect tmpRect = new Rect();
   private final Point tmpPoint = new Point();
   private MapView mapView;
   private boolean focusable = true;
   /**
    * Item indices in drawing order; null until populate runs.
    */
   private int[] drawOrder = null;
   private ArrayList items = null;
   /**
    * Per-item bitmask of the three state bits, indexed like items.
    */
   private int[] itemStates;
   private boolean drawFocusedItem = true;
   /**
    * tapIndex and pressedIndex hold the item that currently carries the selected or pressed bit,
    * or -1 for none.
    */
   private int tapIndex;
   private int pressedIndex;
   /**
    * Result of the most recent findNearestIndex call.
    */
   private int nearestIndex = -1;
   private int touchFlags;
   private OverlayItem focusedItem = null;
   private final Drawable defaultMarker;
   private ItemizedOverlay$OnFocusChangeListener focusChangeListener;
   /**
    * Keeps the last focused index even after focus clears, since setFocusInternal stores it only
    * when the index is not -1; nextFocus and key taps start from it.
    */
   protected int mLastFocusedIndex = -1;
   private int latSpanE6;
   private int lonSpanE6;
   // Minimum size of an item's hit area in pixels
   private static final int hitSlop = ViewConfiguration.getTouchSlop() * 4;

   public ItemizedOverlay(Drawable defaultMarker, MapView mapView)
   {
      // Anchors the default marker at its bottom centre so it stands on the item's point.
      this.defaultMarker = boundCenterBottom(defaultMarker);
      this.mapView = mapView;
   }

   /**
    * Moves one state bit from item old to item n, where -1 means no item, and returns n so the
    * caller can store the new holder. When old equals n nothing is changed.
    */
   private int setStateBit(int old, int n, int mask)
   {
      if(old != n)
      {
         if(old != -1)
            this.itemStates[old] &= ~mask;

         if(n != -1)
            this.itemStates[n] |= mask;
      }

      return n;
   }

   /**
    * Among all hit items, picks the one whose marker bounds centre is closest to the touch, or -1
    * when nothing is hit. Only a strictly smaller distance replaces the current best, so a tie
    * keeps the earlier hit, which is the one drawn on top.
    */
   private int findNearestIndex(int x, int y, MapView mapView)
   {
      int nearest = -1;
      int min = 2147483647;

      for(Object hit : this.hitItems(x, y, mapView))
      {
         int i = ((Integer)hit).intValue();
         OverlayItem overlayItem = (OverlayItem)this.items.get(i);
         mapView.getProjection().toPixels(overlayItem.getPoint(), this.tmpPoint);
         // Touch offset from the item's anchor; subtracting it from the bounds centre gives the
         // gap between touch and centre. Example: touch (105,190), anchor (100,200) and bounds
         // centre (0,-15) give a gap of (-5,-5) and a distance of 50.
         int dx = x - this.tmpPoint.x;
         int dy = y - this.tmpPoint.y;
         Rect bounds = this.expandToMinSize(this.getDrawable(overlayItem, i).getBounds());
         dx = bounds.centerX() - dx;
         dy = bounds.centerY() - dy;
         int dist = dx * dx + dy * dy;
         if(dist < min)
         {
            min = dist;
            nearest = i;
         }
      }

      this.nearestIndex = nearest;
      return this.nearestIndex;
   }

   /**
    * Grows bounds narrower or shorter than hitSlop to at least hitSlop in each dimension around
    * the same centre; larger bounds are returned as they are. Example with hitSlop 32:
    * (-5,-10,5,0) becomes (-16,-21,16,11).
    */
   private Rect expandToMinSize(Rect bounds)
   {
      int w = bounds.width();
      int h = bounds.height();
      Rect result;
      if(w < hitSlop || h < hitSlop)
      {
         int left = bounds.centerX();
         int top = bounds.centerY();
         w = Math.max(hitSlop, w);
         left -= w / 2;
         h = Math.max(hitSlop, h);
         top -= h / 2;
         this.tmpRect.set(left, top, left + w, top + h);
         result = this.tmpRect;
      }
      else
      {
         result = bounds;
      }

      return result;
   }

   /**
    * Walks drawOrder backwards so the topmost drawn item comes first in the result. A focused item
    * is skipped when drawFocusedItem is false, matching draw, which then leaves it out. The touch
    * is made relative to each item's anchor before hitTest.
    */
   private ArrayList hitItems(int x, int y, MapView mapView)
   {
      ArrayList items = this.items;
      int[] order = this.drawOrder;
      int size = order.length;
      ArrayList hitList = new ArrayList(size);

      for(int i = size - 1; i >= 0; --i)
      {
         int index = order[i];
         int state = this.itemStates[index];
         if(this.drawFocusedItem || (state & ITEM_STATE_FOCUSED_MASK) == 0)
         {
            OverlayItem item = (OverlayItem)items.get(index);
            mapView.getProjection().toPixels(item.getPoint(), this.tmpPoint);
            int hitX = x - this.tmpPoint.x;
            int hitY = y - this.tmpPoint.y;
            if(this.hitTest(item, this.getDrawable(item, index), hitX, hitY))
               hitList.add(Integer.valueOf(index));
         }
      }

      return hitList;
   }

   /**
    * Index -1 clears focus; any other index focuses that item as a touch-originated change.
    */
   private void setFocusIndex(int index)
   {
      this.setFocusInternal(index, index == -1?null:this.getItem(index), true);
   }

   private void setFocusInternal(int i, OverlayItem item, boolean fromTouch)
   {
      // Computed before focusedItem is replaced: the listener fires only when the item really
      // changes, a listener is set and the change comes from touch.
      boolean fireEvent = this.focusedItem != item && this.focusChangeListener != null && fromTouch;
      this.setStateBit(this.mLastFocusedIndex, i, ITEM_STATE_FOCUSED_MASK);
      // Passing -1 clears the focus bit but leaves mLastFocusedIndex at the old value.
      if(i != -1)
      {
         this.mLastFocusedIndex = i;
      }

      this.focusedItem = item;
      if(fireEvent)
         this.focusChangeListener.onFocusChanged(this, item);

      // With a focused item this overlay becomes the tip renderer; otherwise the trigger receives
      // null.
      if(item != null)
         this.mapView.getTipTrigger().setRender(this, this);
      else
         this.mapView.getTipTrigger().setRender(null, this);

   }

   private void drawItem(Canvas canvas, MapView mapView, boolean shadow, int index)
   {
      OverlayItem item = this.getItem(index);
      Drawable marker = this.getDrawable(item, index);
      mapView.getProjection().toPixels(item.getPoint(), this.tmpPoint);
      this.drawAt(canvas, marker, this.tmpPoint.x, this.tmpPoint.y, shadow);
   }

   /**
    * Shared by touch and trackball input, where tag names the gesture source in touchFlags.
    * Returns true only while the gesture started on an item and the tag is not the trackball one.
    */
   private boolean handleTouch(boolean trackball, int tag, MotionEvent event, MapView mapView, int x, int y)
   {
      // MotionEvent actions: 0 is down, 1 is up and 2 is move.
      int action = event.getAction();
      boolean isDown = action == 0;
      boolean isDownOrMove = isDown || action == 2;
      int i = this.findNearestIndex(x, y, mapView);
      boolean hit = i != -1;

      // Trackball input selects the item under the pointer, while touch input clears the
      // selection.
      if(trackball)
      {
         this.setTapIndex(i);
      }
      else
      {
         this.setTapIndex(-1);
      }

      // Only a down event decides whether the gesture is tracked, so a drag that starts off every
      // item never presses one later.
      if(isDown)
      {
         if(hit)
            this.touchFlags |= tag;
         else
            this.touchFlags &= ~tag;
      }

      boolean active = (this.touchFlags & tag) != 0;
      if(active)
      {
         if(isDownOrMove)
         {
            // During down and move, the pressed bit follows whichever item is nearest now, or
            // none.
            this.setPressedIndex(i);
         }
         else if(action == 1)
         {
            // On up the pressed bit and the tracking flag are cleared. The tap goes to the item
            // under the finger at release; if the finger moved off, onTap receives -1 and clears
            // focus.
            this.setPressedIndex(-1);
            this.touchFlags &= ~tag;
            if(tag != TOUCH_FLAG_TRACKBALL)
            {
               this.onTap(i);
            }
         }
      }

      return active && tag != TOUCH_FLAG_TRACKBALL;
   }

   private void setTapIndex(int index)
   {
      this.tapIndex = this.setStateBit(this.tapIndex, index, ITEM_STATE_SELECTED_MASK);
   }

   /**
    * Centres the drawable's bounds on the origin; null passes through. Example: a 20 by 30
    * drawable gets (-10,-15,10,15).
    */
   protected static Drawable boundCenter(Drawable drawable)
   {
      if(drawable != null)
      {
         int width = drawable.getIntrinsicWidth();
         int dx = width / 2;
         int height = drawable.getIntrinsicHeight();
         int dy = height / 2;
         drawable.setBounds(-dx, -dy, width - dx, height - dy);
      }

      return drawable;
   }

   /**
    * Puts the bottom centre on the anchor, with the bottom edge at y 1. Example: a 20 by 30
    * drawable gets (-10,-29,10,1).
    */
   protected static Drawable boundCenterBottom(Drawable drawable)
   {
      if(drawable != null)
      {
         int w = drawable.getIntrinsicWidth();
         int dx = w / 2;
         drawable.setBounds(-dx, 1 - drawable.getIntrinsicHeight(), w - dx, 1);
      }

      return drawable;
   }

   protected int dipToPixel(Context context, int dip)
   {
      // Unit 1 is TypedValue.COMPLEX_UNIT_DIP. The cast truncates toward zero, so 1.5 px becomes
      // 1.
      float pixel = TypedValue.applyDimension(1, (float)dip, context.getResources().getDisplayMetrics());
      return (int)pixel;
   }

   protected int spToPixel(Context context, int sp)
   {
      // Unit 2 is COMPLEX_UNIT_SP, which also scales with the font size setting; truncated the
      // same way.
      float pixel = TypedValue.applyDimension(2, (float)sp, context.getResources().getDisplayMetrics());
      return (int)pixel;
   }

   @Override
   public void doTipRender(Canvas canvas, MapView mapView, boolean shadow)
   {
   }

   /**
    * Callout outline with the arrow tip at the origin and a rounded box of tipWidth by tipHeight
    * sitting arrowHeight above it. Example with 100, 40, 10 and 8: box from (-50,-48) to (50,-8),
    * arrow from (-5,-8) to (0,0) to (5,-8).
    */
   protected Path getTipPath(int tipWidth, int tipHeight, int arrowWidth, int arrowHeight, int radius)
   {
      Path tipPath = new Path();
      tipPath.addRoundRect(new RectF(-(tipWidth / 2), (float)(-tipHeight - arrowHeight), (float)(tipWidth / 2), (float)(-arrowHeight)), (float)radius, (float)radius, Path.Direction.CW);
      tipPath.moveTo((float)(-(arrowWidth / 2)), (float)(-arrowHeight));
      tipPath.lineTo(0.0F, 0.0F);
      tipPath.lineTo((float)(arrowWidth / 2), (float)(-arrowHeight));
      tipPath.close();
      return tipPath;
   }

   private void setPressedIndex(int index)
   {
      this.pressedIndex = this.setStateBit(this.pressedIndex, index, ITEM_STATE_PRESSED_MASK);
   }

   /**
    * Only drops the focused item reference; state bits, mLastFocusedIndex, listener and tip
    * trigger are left as they are.
    */
   public void clearFocus()
   {
      this.focusedItem = null;
   }

   /**
    * Called once per index by populate to build the item list.
    */
   protected abstract OverlayItem createItem(int i);

   @Override
   public void draw(Canvas canvas, MapView mapView, boolean shadow)
   {
      int size = this.size();
      int state = 0;
      int focused = -1;

      // Items are painted in drawOrder, so those with larger y go first and later ones overlap
      // them. The focused item is held back and painted last, on top.
      for(int drawn = 0; drawn < size; ++drawn)
      {
         state = this.getIndexToDraw(drawn);
         if((this.itemStates[state] & ITEM_STATE_FOCUSED_MASK) == 0)
         {
            this.drawItem(canvas, mapView, shadow, state);
         }
         else
         {
            focused = state;
         }
      }

      if(this.drawFocusedItem && focused >= 0)
      {
         this.drawItem(canvas, mapView, shadow, focused);
      }

   }

   /**
    * Returns the point of item 0 in list order, not the first one drawn, or null when there are no
    * items. populate must have run, because drawOrder starts as null.
    */
   public GeoPoint getCenter()
   {
      GeoPoint result;
      if(this.drawOrder.length > 0)
      {
         result = this.getItem(0).getPoint();
      }
      else
      {
         result = null;
      }

      return result;
   }

   /**
    * Uses the item's own marker for its state if it has one. Otherwise the shared default marker
    * gets this item's state applied, so its state reflects the last item it was fetched for.
    */
   protected Drawable getDrawable(OverlayItem item, int index)
   {
      int stateSpec = this.itemStates[index];
      Drawable marker = item.getMarker(stateSpec);
      if(marker == null)
      {
         marker = this.defaultMarker;
         if(marker != null)
         {
            OverlayItem.setState(marker, stateSpec);
         }
      }

      return marker;
   }

   public OverlayItem getFocus()
   {
      return this.focusedItem;
   }

   /**
    * Maps a drawing position to an item index; draw goes through this, so an override changes the
    * painting order.
    */
   protected int getIndexToDraw(int drawingOrder)
   {
      return this.drawOrder[drawingOrder];
   }

   public final OverlayItem getItem(int i)
   {
      return (OverlayItem)this.items.get(i);
   }

   public final int getLastFocusedIndex()
   {
      return this.mLastFocusedIndex;
   }

   public int getLatSpanE6()
   {
      return this.latSpanE6;
   }

   public int getLonSpanE6()
   {
      return this.lonSpanE6;
   }

   /**
    * hitX and hitY are relative to the item's anchor, like the marker bounds, which are widened to
    * the hitSlop minimum. A null drawable never hits.
    */
   protected boolean hitTest(OverlayItem item, Drawable drawable, int hitX, int hitY)
   {
      boolean result = false;
      if(drawable != null)
      {
         Rect bounds = this.expandToMinSize(drawable.getBounds());
         if(bounds.contains(hitX, hitY))
            result = true;
      }

      return result;
   }

   /**
    * Steps by item index from mLastFocusedIndex, not by draw order, and returns the neighbour
    * without changing focus; returns null past either end. When mLastFocusedIndex is -1, forward
    * yields item 0.
    */
   public OverlayItem nextFocus(boolean forward)
   {
      int i;
      if(forward)
      {
         i = this.mLastFocusedIndex + 1;
      }
      else
      {
         i = this.mLastFocusedIndex - 1;
      }

      OverlayItem oi = null;
      if(i >= 0 && i < this.drawOrder.length)
      {
         oi = this.getItem(i);
      }

      return oi;
   }

   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event, MapView mapView)
   {
      boolean result = true;
      switch(keyCode)
      {
      // Key codes 23 and 66 are DPAD_CENTER and ENTER. With a focused item they tap it; without
      // one, control falls through to default and the superclass handles the key.
      case 23:
      case 66:
         if(this.getFocus() != null)
         {
            result = this.onTap(this.mLastFocusedIndex);
            break;
         }
      default:
         result = super.onKeyUp(keyCode, event, mapView);
      }

      return result;
   }

   /**
    * Writes the pixel position of the nearest hit item into snapPoint. Returns false and leaves
    * snapPoint untouched when nothing is hit.
    */
   public boolean onSnapToItem(int x, int y, Point snapPoint, MapView mapView)
   {
      int i = this.findNearestIndex(x, y, mapView);
      boolean snapped;
      if(i == -1)
      {
         snapped = false;
      }
      else
      {
         OverlayItem itemPos = (OverlayItem)this.items.get(i);
         mapView.getProjection().toPixels(itemPos.getPoint(), snapPoint);
         snapped = true;
      }

      return snapped;
   }

   /**
    * Returns false with no state change when the overlay is not focusable; otherwise the index
    * gets both focus and the selected bit.
    */
   protected boolean onTap(int index)
   {
      boolean result = true;
      if(!this.focusable)
      {
         result = false;
      }
      else
      {
         this.setFocusIndex(index);
         this.setTapIndex(index);
      }

      return result;
   }

   @Override
   public boolean onTap(GeoPoint p, MapView mapView)
   {
      boolean result = false;
      // Projects the geographic tap to screen pixels so it goes through the same nearest-item
      // search as touches.
      mapView.getProjection().toPixels(p, this.tmpPoint);
      int i = this.findNearestIndex(this.tmpPoint.x, this.tmpPoint.y, mapView);
      if(i != -1)
      {
         result = this.onTap(i);
      }

      // Runs even on a miss or when onTap declined, so a tap on empty map clears focus and
      // selection.
      this.setFocusIndex(i);
      this.setTapIndex(i);
      return result;
   }

   @Override
   public boolean onTouchEvent(MotionEvent event, MapView mapView)
   {
      boolean isUp = false;
      // bShowOverlay is inherited. When it is false, or there are no items, the event is not
      // consumed.
      if(bShowOverlay)
      {
         if(this.size() == 0)
         {
            isUp = false;
         }
         else
         {
            int x = (int)event.getX();
            int y = (int)event.getY();
            isUp = this.handleTouch(false, TOUCH_FLAG_FOCUS, event, mapView, x, y);
         }
      }

      return isUp;
   }

   @Override
   public boolean onTrackballEvent(MotionEvent event, MapView mapView)
   {
      // Trackball input hit-tests the centre of the map view.
      return this.handleTouch(true, TOUCH_FLAG_FOCUS, event, mapView, mapView.getWidth() / 2, mapView.getHeight() / 2);
   }

   /**
    * Takes a snapshot of the subclass's items, so it must run again after the item set changes.
    */
   protected final void populate()
   {
      int size = this.size();
      ArrayList items = new ArrayList(size);
      // Bounds start at the extremes of E6 latitude and longitude, with y read as latitude and x
      // as longitude. With no items they never move, giving spans of -180000000 and -360000000.
      int minLatList = 90000000;
      int maxLatList = -90000000;
      int minLonList = 180000000;
      int maxLonList = -180000000;

      for(int i = 0; i < size; ++i)
      {
         OverlayItem itemi = this.createItem(i);
         items.add(itemi);
         GeoPoint p = itemi.getPoint();
         minLatList = Math.min(minLatList, p.y);
         maxLatList = Math.max(maxLatList, p.y);
         minLonList = Math.min(minLonList, p.x);
         maxLonList = Math.max(maxLonList, p.x);
      }

      this.latSpanE6 = maxLatList - minLatList;
      this.lonSpanE6 = maxLonList - minLonList;
      int[] order = new int[size];

      // Insertion sort of item indices into drawing order by descending y
      for(int target = 0; target < size; ++target)
      {
         // e holds the index still to be placed. Each slot whose item has a smaller y than the
         // target takes e and passes its old value on, shifting the tail right by one. The slot at
         // target is always written, and equal y values keep index order. Example: y values 5, 9
         // and 7 give the order 1, 2, 0.
         int e = target;

         for(int j = 0; j <= target; ++j)
         {
            int index = order[j];
            OverlayItem item2 = (OverlayItem)items.get(index);
            if(j == target || item2.getPoint().y < ((OverlayItem)items.get(target)).getPoint().y)
            {
               order[j] = e;
               e = index;
            }
         }
      }

      this.drawOrder = order;
      this.items = items;
      // States start at zero and the pressed and selected holders at -1; focusedItem and
      // mLastFocusedIndex are not reset here.
      this.itemStates = new int[size];
      this.tapIndex = -1;
      this.pressedIndex = -1;
      this.touchFlags = 0;
   }

   public void setDrawFocusedItem(boolean enable)
   {
      this.drawFocusedItem = enable;
   }

   /**
    * Finds the item by reference identity; an item not in the list leaves focus unchanged. null
    * clears focusedItem and may notify the listener, but it passes mLastFocusedIndex as both old
    * and new index, so the state bits stay as they were.
    */
   public void setFocus(OverlayItem item)
   {
      if(item != null)
      {
         int i = 0;

         for(Object element : this.items)
         {
            OverlayItem candidate = (OverlayItem)element;
            if(candidate == item)
            {
               this.setFocusInternal(i, candidate, true);
               return;
            }

            ++i;
         }
      }
      else
      {
         this.setFocusInternal(this.mLastFocusedIndex, null, true);
      }

   }

   public void setFocusable(boolean focusable)
   {
      this.focusable = focusable;
   }

   /**
    * Sets where nextFocus and key taps start, without touching any state bits.
    */
   protected void setLastFocusedIndex(int mLastFocusedIndex)
   {
      this.mLastFocusedIndex = mLastFocusedIndex;
   }

   public void setOnFocusChangeListener(ItemizedOverlay$OnFocusChangeListener l)
   {
      this.focusChangeListener = l;
   }

   /**
    * Item count that populate and onTouchEvent rely on; createItem must be able to build every
    * index below it.
    */
   public abstract int size();
}
