/*
 * Abstract Thread for map motion: subclasses queue actions and zoom steps, animate between two
 * points, and report zooming state and scale.
 */
package com.autonavi.minimap.map;

public abstract class MapMotion extends Thread
{
   public abstract void addAction(int action, Object arg);

   public abstract void addZoomInAction();

   public abstract void addZoomOutAction();

   public abstract void doAnimateTo(int x1, int y1, int x2, int y2);

   public abstract boolean isZooming();

   public abstract void setFlag(boolean flag);

   public abstract float getScale();
}
