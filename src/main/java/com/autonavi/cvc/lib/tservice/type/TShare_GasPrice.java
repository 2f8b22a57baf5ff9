/*
 * Holds one double price and an int price type.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;

public class TShare_GasPrice implements Serializable {
	public double f_price;
	public int f_price_type;
}
