/*
 * Has no members beyond those it inherits.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Gas_Upload_Image extends TRet_Abstract_Base {
}
