/*
 * Serializable pairing of a description string with one place record.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;

public class TUtil_Traffic_Report implements Serializable {
	public String f_desc;
	public TShare_Poi share_poi;
}
