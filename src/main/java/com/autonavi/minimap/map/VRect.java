/*
 * Mutable int rectangle; setBounds assigns all four edges as given, without ordering or checking
 * them.
 */
package com.autonavi.minimap.map;

public class VRect
{
	public int left;
	public int top;
	public int right;
	public int bottom;

	public void setBounds(int left, int top, int right, int bottom)
	{
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
