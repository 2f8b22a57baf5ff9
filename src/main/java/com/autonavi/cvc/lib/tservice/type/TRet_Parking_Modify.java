/*
 * Adds no members to TRet_Abstract_Base.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Parking_Modify extends TRet_Abstract_Base {
}
