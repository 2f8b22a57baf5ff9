/*
 * Adds no members; it exposes only the inherited base-type state.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Auth_Register extends TRet_Abstract_Base {
}
