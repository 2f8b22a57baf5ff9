/*
 * A mutable holder whose field p lets a callee hand back a value, as AsTask does with onPreTask.
 */
package com.autonavi.cvc.lib.utility;

/** 指向对象，相当于指向指针*/
public class _Ptr<T>{
	public T p = null;
}
