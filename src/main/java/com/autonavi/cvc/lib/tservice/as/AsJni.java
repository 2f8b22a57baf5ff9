/*
 * Native entry points backed by the AsAppCoreTserver library. The static block loads it when the
 * class is first initialised, before any method here runs.
 */
package com.autonavi.cvc.lib.tservice.as;

import android.content.Context;

public class AsJni
{
	//load native library  
    static {  
        System.loadLibrary("AsAppCoreTserver");  
    }
    
	public native static boolean Init(Context context);

	public native static byte[] DecryptData(byte[] input);

	public native static String GetDeviceCode(); //获取设备码

	public native static String TServerGetSigniture(int nIndex);

}
