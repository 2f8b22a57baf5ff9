/*
 * Times the route-time progress indicator by resetting ActvyMap.progressTick, sleeping one second
 * per step and posting STOP to mHandler once the count reaches 4.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.os.Message;

class ActvyMapProgressTask
implements Runnable
{
	final ActvyMap outer;

	ActvyMapProgressTask(final ActvyMap map)
	{
		outer = map;
	}

	public void run()
	{

		outer.progressTick = 0;
		while (outer.progressTick < 5)
		{
			try
			{
				Thread.sleep(1 * 1000); // 转换为毫秒
				// Ticks 0 to 3 each sleep and then increment; the fifth sleep finds 4, posts STOP
				// and breaks, so STOP arrives about five seconds after the start.
				if (outer.progressTick == 4)
				{
					final Message message = new Message();
					message.what = ActvyMap.STOP;
					outer.mHandler.sendMessage(message);
					break;
				}
			}
			catch (final InterruptedException e)
			{
				// An interrupt only prints its trace; the tick still advances, so that step ends
				// early.
				e.printStackTrace();
			}
			outer.progressTick++;
		}
	}
}
