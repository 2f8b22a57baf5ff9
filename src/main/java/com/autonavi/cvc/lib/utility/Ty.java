/*
 * set2array returns null whatever set it is given.
 */
package com.autonavi.cvc.lib.utility;

import java.util.Set;

class Ty {
	public Object[] set2array(Set set) {
		return null;
	}
}
