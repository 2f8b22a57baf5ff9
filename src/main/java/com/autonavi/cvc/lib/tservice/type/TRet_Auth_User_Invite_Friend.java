/*
 * Defines no members and carries only what the base type holds.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Auth_User_Invite_Friend extends TRet_Abstract_Base {
}
