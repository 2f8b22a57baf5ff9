/*
 * Holds a car brand with int id, name, picture and f_pyheader.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;

public class TShare_CarBrand implements Serializable {
	public int f_id;
	public String f_name;
	/**
	 * Uses the shared TShare_Picture and is created with the brand.
	 */
	public TShare_Picture f_picture = new TShare_Picture();
	public String f_pyheader;
}
