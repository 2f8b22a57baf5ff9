/*
 * Reply record that declares no fields of its own.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Archive_User_Location_Add extends TRet_Abstract_Base {
}
