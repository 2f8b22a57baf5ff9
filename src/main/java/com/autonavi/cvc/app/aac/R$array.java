/*
 * Two array resource identifiers; sa_oil_type holds the lower value.
 */
package com.autonavi.cvc.app.aac;

public final class R$array {
   public static final int car_type = 2131230721;
   public static final int sa_oil_type = 2131230720;
}
