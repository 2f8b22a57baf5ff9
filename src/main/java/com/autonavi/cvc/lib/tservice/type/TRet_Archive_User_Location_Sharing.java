/*
 * Holds a description string and a URL string on top of the inherited base fields.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Archive_User_Location_Sharing extends TRet_Abstract_Base {
	public String f_description;
	public String f_url;
}
