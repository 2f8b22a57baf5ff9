/*
 * Integer result codes kept as constants, with zero as the no-error value.
 */
package com.autonavi.minimap.map;

public class ERROR_CODE
{
   public static final int ERROR_NONE = 0;
   public static final int CONN_CREATE_FALSE = 1001;
   public static final int CONN_ERROR = 1002;
}
