/*
 * Serializable picture record of three strings and three ints, without logic.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;

public class TShare_Picture implements Serializable {
	public String f_last_update;
	public int f_size;
	public String f_thumb;
	public int f_thumbbytes;
	public int f_type;
	public String f_url;
}
