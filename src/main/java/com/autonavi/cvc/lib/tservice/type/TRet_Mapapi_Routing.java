/*
 * Holds a RoutePath array, which has no initialiser and is null until assigned.
 */
package com.autonavi.cvc.lib.tservice.type;

import com.autonavi.route.RoutePath;

public class TRet_Mapapi_Routing extends TRet_Abstract_Base {
	public RoutePath[] paths;
}
