/*
 * Holds four strings: address, coordinates as text, and name.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;

public class TShare_GasInfo implements Serializable {
	public String f_address;
	public String f_latitude;
	public String f_longitude;
	public String f_name;
}
