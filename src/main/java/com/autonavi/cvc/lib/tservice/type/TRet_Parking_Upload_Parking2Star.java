/*
 * Adds nothing beyond the base type.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Parking_Upload_Parking2Star extends TRet_Abstract_Base {
}
