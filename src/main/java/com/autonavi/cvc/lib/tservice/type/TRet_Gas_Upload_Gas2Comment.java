/*
 * Declares no members beyond the base type.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Gas_Upload_Gas2Comment extends TRet_Abstract_Base {
}
