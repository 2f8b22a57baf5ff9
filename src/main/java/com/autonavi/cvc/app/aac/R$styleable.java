/*
 * Pairs arrays of attribute IDs with index constants so that a custom view can read its XML
 * attributes. The view passes an array such as Panel to obtainStyledAttributes and reads each
 * value from the returned TypedArray at the matching index. Each index is the position of that
 * attribute's ID in its array, and each array is sorted in ascending order.
 */
package com.autonavi.cvc.app.aac;

public final class R$styleable {
   public static final int CircleFlowIndicator_centered = 3;
   public static final int CircleFlowIndicator_fillColor = 0;
   public static final int CircleFlowIndicator_radius = 2;
   public static final int CircleFlowIndicator_strokeColor = 1;
   /**
    * For example, CircleFlowIndicator_fillColor is 0 because element 0 of this array, 2130771984,
    * is the R$attr.fillColor ID.
    */
   public static final int[] CircleFlowIndicator = new int[]{2130771984, 2130771985, 2130771986, 2130771987};
   public static final int Panel_animationDuration = 0;
   public static final int Panel_closedHandle = 7;
   public static final int Panel_content = 3;
   public static final int Panel_handle = 2;
   public static final int Panel_linearFlying = 4;
   public static final int Panel_openedHandle = 6;
   public static final int Panel_position = 1;
   public static final int Panel_weight = 5;
   /**
    * The eight Panel IDs run from 2130771968 to 2130771975, so each Panel_ index equals the ID
    * minus 2130771968.
    */
   public static final int[] Panel = new int[]{2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975};
   public static final int SmoothButton_transitionDrawable = 0;
   public static final int SmoothButton_transitionDrawableLength = 1;
   public static final int SmoothButton_transitionTextColorDown = 3;
   public static final int SmoothButton_transitionTextColorUp = 2;
   public static final int[] SmoothButton = new int[]{2130771976, 2130771977, 2130771978, 2130771979};
   public static final int Switcher_animationDuration = 0;
   public static final int Switcher_decreaseButton = 2;
   public static final int Switcher_idleTimeout = 1;
   public static final int Switcher_increaseButton = 3;
   /**
    * Switcher reuses ID 2130771968 at index 0, the same ID as Panel_animationDuration, so both
    * views read one shared attribute.
    */
   public static final int[] Switcher = new int[]{2130771968, 2130771980, 2130771981, 2130771982};
   public static final int ViewFlow_sidebuffer = 0;
   /**
    * ViewFlow has a single entry, so 0 is its only valid index.
    */
   public static final int[] ViewFlow = new int[]{2130771983};
}
