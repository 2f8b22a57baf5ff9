/*
 * Converts between an int and four big-endian bytes.
 */
package com.autonavi.cvc.lib.utility;

public class AsType {
	public static int bytes2int(byte[] value, int pos) {
		int i = 0;
		for (int ls = 0; ls < 4; ls++) {
			// Most significant byte first: {0,0,1,2} at pos 0 gives 258. The 0xff mask stops sign
			// extension.
			i += ((value[ls + pos] & 0xff) << (3 - ls) * 8);
		}
		return i;
	}
	
	public static byte[] int2bytes(int value) {
		byte[] bit = new byte[4];
		for (int ls = 0; ls < 4; ls++) {
			bit[3 - ls] = (byte) (value >>> (ls * 8));
		}
		return bit;
	}
}
