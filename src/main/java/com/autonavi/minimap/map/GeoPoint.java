/*
 * Mutable serializable pair of integer coordinates, with public x and y set directly or through
 * the constructor.
 */
package com.autonavi.minimap.map;

import java.io.Serializable;

public class GeoPoint implements Serializable
{
   public int x;
   public int y;

   public GeoPoint()
   {
   }

   public GeoPoint(int x, int y)
   {
      this.x = x;
      this.y = y;
   }
}
