/*
 * Fields shared by reply records; f_credits can be null, while int f_code defaults to 0.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;

public class TRet_Abstract_Base implements Serializable {
	public String f_version;
	public Integer f_credits;
	public String f_medal;
	public String f_Result;
	public int f_code;
	public String f_Message;
	public long f_TimeStamp;
	public boolean f_Authenticate;
}
