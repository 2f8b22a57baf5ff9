/*
 * Bundles several reply records into one result; each nested record is created with the object, so
 * none starts null, and the three flags declared here start false.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_App_Init extends TRet_Abstract_Base {
	public TRet_Archive_User_Cars cars = new TRet_Archive_User_Cars();
	public TRet_Config_Base config_Base = new TRet_Config_Base();
	public boolean f_authentication;
	public boolean f_check_config;
	public boolean f_check_version;
	public TRet_Archive_Favorites_Browse favorites = new TRet_Archive_Favorites_Browse();
	public TRet_Auth_Myprofile myprofile = new TRet_Auth_Myprofile();
	public TRet_Software_Check_Update swCheck = new TRet_Software_Check_Update();
}
