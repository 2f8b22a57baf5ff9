/*
 * Holds integer identifiers for custom view attributes; the arrays in R$styleable list these
 * values, and a view reads each one by its index there. The twenty values run from 2130771968 to
 * 2130771987 without gaps, grouped by the view that uses them rather than by name.
 */
package com.autonavi.cvc.app.aac;

public final class R$attr {
   /**
    * animationDuration appears in both the Panel and Switcher arrays, so this one attribute serves
    * both views.
    */
   public static final int animationDuration = 2130771968;
   public static final int centered = 2130771987;
   public static final int closedHandle = 2130771975;
   public static final int content = 2130771971;
   public static final int decreaseButton = 2130771981;
   public static final int fillColor = 2130771984;
   public static final int handle = 2130771970;
   public static final int idleTimeout = 2130771980;
   public static final int increaseButton = 2130771982;
   public static final int linearFlying = 2130771972;
   public static final int openedHandle = 2130771974;
   public static final int position = 2130771969;
   public static final int radius = 2130771986;
   public static final int sidebuffer = 2130771983;
   public static final int strokeColor = 2130771985;
   public static final int transitionDrawable = 2130771976;
   public static final int transitionDrawableLength = 2130771977;
   public static final int transitionTextColorDown = 2130771979;
   public static final int transitionTextColorUp = 2130771978;
   public static final int weight = 2130771973;
}
