/*
 * Result that ViolationTask hands to onPostExecute: errno, message and missing-field codes.
 */
package com.autonavi.cvc.app.aac.account;

class AsCars$InnerRet {
		final AsCars owner;
		public int errno = 1;
		public String msg = "";
		public Integer[] missing_fields = null;
		public AsCars$InnerRet(AsCars sender) {
			owner = sender;
		}
	}
