/*
 * Fetches route data between the current position and a home or company point through
 * UpdateAddressList on a pool thread. The result list replaces ActvyMap.arrayList, and a message
 * carrying the caller's what code goes to mHandler, either at once or 60 seconds later; the
 * handler then reads entries 4 and 5 of that list.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.os.Message;

import com.autonavi.cvc.app.aac.domain.UpdateAddressList;

class ActvyMapAddressUpdate
implements Runnable
{
	final ActvyMap outer;
	final double fromX;
	final double fromY;
	final String toX;
	final String toY;
	final int what;
	final boolean isDelayed;

	ActvyMapAddressUpdate(final ActvyMap map, final double fromX, final double fromY, final String toX,
			final String toY, final int what, final boolean isDelayed)
	{
		outer = map;
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
		this.what = what;
		this.isDelayed = isDelayed;
	}

	public void run()
	{
		final UpdateAddressList obj = new UpdateAddressList(outer, fromX, fromY, toX, toY);
		outer.arrayList = obj.getUpdateAddresses();

		// arg1 is 1 only when the list is non-empty and its entry 1 equals "1"; otherwise it is -1
		// and the handler skips the result.
		final int isTimeOver = outer.arrayList != null && outer.arrayList.size() != 0
				? outer.arrayList.get(1).equals("1") ? 1 : -1 : -1;

		final Message message = new Message();
		message.arg1 = isTimeOver;
		message.what = what;
		if (isDelayed)
		{
			// 1000 * 60 = 60000 ms, the spacing of the repeating refresh.
			outer.mHandler.sendMessageDelayed(message, 1000 * 60);
		}
		else
		{
			outer.mHandler.sendMessage(message);
		}
	}
}
