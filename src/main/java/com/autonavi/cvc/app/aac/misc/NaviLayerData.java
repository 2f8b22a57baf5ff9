/*
 * Mutable holder for a route result and its start and end points. It uses plain getters and
 * setters with no checks, and any field may be null until set.
 */
package com.autonavi.cvc.app.aac.misc;

import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Routing;
import com.autonavi.cvc.lib.tservice.type.TShare_Poi;

public class NaviLayerData {
  // 起终点
  TShare_Poi m_start_poi;
  TShare_Poi m_end_poi;

  // 路线结果
  TRet_Mapapi_Routing m_route;

  public TShare_Poi getEndPoi() {
    return m_end_poi;
  }

  public TRet_Mapapi_Routing getRoute() {
    return m_route;
  }

  public TShare_Poi getStartPoi() {
    return m_start_poi;
  }

  public void setEndPoi(TShare_Poi m_end_poi) {
    this.m_end_poi = m_end_poi;
  }

  public void setRoute(TRet_Mapapi_Routing m_route) {
    this.m_route = m_route;
  }

  public void setStartPoi(TShare_Poi m_start_poi) {
    this.m_start_poi = m_start_poi;
  }
}
