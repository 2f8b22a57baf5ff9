/*
 * Holds the inputs of a violation query as nullable strings; cmd_Violation_Query2Violation sends
 * each non-null one except f_imageurl.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;

public class TQ_Violation_Query2Violation implements Serializable {
	public String f_car_engine_num;
	public String f_car_frame_no;
	public String f_car_type;
	public String f_city;
	public String f_code;
	public String f_imageurl;
	public String f_number;
	public String f_vin;
}
