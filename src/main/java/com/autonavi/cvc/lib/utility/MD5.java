/*
 * Returns the lowercase hex MD5 of a string, using one shared MessageDigest created on first use;
 * it returns "" if MD5 is unavailable.
 */
package com.autonavi.cvc.lib.utility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    static MessageDigest mMd5Dig = null;
    public static String getMD5(String s){
        if(mMd5Dig==null) {
            try {
                mMd5Dig = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                return "";
            }
        }
        // getBytes uses the platform default charset, and digest() resets the digest for the next
        // call.
        mMd5Dig.update(s.getBytes());
        byte[] byteData = mMd5Dig.digest();
        return getString(byteData);
    }
    private static String getString(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < b.length; i ++) {
            // Each byte becomes two hex digits, so the result is 32 characters long.
            sb.append(String.format("%02x", b[i]));
        }
        return sb.toString();
    }

}
