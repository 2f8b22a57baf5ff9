/*
 * Adds no members, so it carries only what TRet_Abstract_Base holds.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Auth_Checkusername extends TRet_Abstract_Base {
}
