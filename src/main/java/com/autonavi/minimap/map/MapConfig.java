package com.autonavi.minimap.map;

public class MapConfig
{
   /**
    * Mutable static, shared by the whole process.
    */
   public static boolean debug = false;
}
