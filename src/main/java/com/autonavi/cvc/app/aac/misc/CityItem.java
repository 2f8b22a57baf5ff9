/*
 * Serializable data holder for a city entry: id and name, hot and level values, coordinates,
 * weather data, a screen point, a map point and a bubble bitmap size.
 */
package com.autonavi.cvc.app.aac.misc;

import android.graphics.Point;

import com.autonavi.cvc.lib.tservice.type.TRet_Weather_Area_Filter;
import com.autonavi.minimap.map.GeoPoint;

import java.io.Serializable;

public class CityItem implements Serializable {
  /**
   * These subclasses mark Point and GeoPoint as Serializable, so the point fields can be part of
   * CityItem's serialized form.
   */
  public class CityPoint extends Point implements Serializable {
    private static final long serialVersionUID = 7659371995528837301L;

    public CityPoint() {
      super();
    }
  }

  public class CityGeoPoint extends GeoPoint implements Serializable {
    private static final long serialVersionUID = 2569654506418806936L;

    public CityGeoPoint() {
      super();
    }
  }

  private static final long serialVersionUID = 3459834482077942059L;

  public String id = "";
  public String city;
  public int hot;
  public int level;
  public double longitude;
  public double latitude;

  public TRet_Weather_Area_Filter.Weatherlist mWeatherList;
  /**
   * Package-private and created eagerly, so it is never null unless reassigned.
   */
  CityPoint point = new CityPoint();;
  public CityGeoPoint locPoint = new CityGeoPoint();;
  /**
   * Width and height of the bubble bitmap; both stay 0 until set.
   */
  public int mBubbleBitmapW = 0;
  public int mBubbleBitmapH = 0;

}
