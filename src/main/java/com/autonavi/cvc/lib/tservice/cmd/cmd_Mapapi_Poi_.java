package com.autonavi.cvc.lib.tservice.cmd;

/**
 * The POI searches: keyword, around a point and by id. Their replies share def_Mapapi_Poi__V20.
 */
public abstract class cmd_Mapapi_Poi_ extends cmd_Abstract_Base {
}
