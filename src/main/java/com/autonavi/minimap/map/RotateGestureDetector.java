package com.autonavi.minimap.map;

/**
 * Placeholder for a two-finger rotate detector; VMapView creates one but feeds it no events.
 */
public class RotateGestureDetector
{
}
