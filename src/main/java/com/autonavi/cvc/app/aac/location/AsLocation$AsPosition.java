package com.autonavi.cvc.app.aac.location;

import java.io.Serializable;

/**
 * Holds a position: longitude, latitude, radius and direction. clone uses Object.clone, so the
 * copy gets the same values in every field.
 */
public class AsLocation$AsPosition implements Serializable, Cloneable {
	public double lon;
	public double lat;
	public float radius;

	public float direction;
	
	private static final long serialVersionUID = 1L;

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
