/*
 * Adds no members to TRet_Abstract_Base.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Upload_Crash extends TRet_Abstract_Base {
}
