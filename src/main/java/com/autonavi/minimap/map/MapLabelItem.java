package com.autonavi.minimap.map;

/**
 * One label of the native label stream, as parsed by VMapView.getLabelItems.
 */
public class MapLabelItem
{
	public String name;
	public int fontSize;
	public int fontColor;
	public int borderColor;
	public int x;
	public int y;
	public int type;
	public int angle;
	public int iconID;
	public int pixel20X;
	public int pixel20Y;
	public int anchor;
	public int strWidth;
	public int strHeight;
	public int labelx;
	public int labely;
}
