/*
 * Turns numeric strings into short display text: seconds into minutes, metres into whole
 * kilometres, and a route name cut at its first space.
 */
package com.autonavi.cvc.app.aac.util;

import java.text.DecimalFormat;

public class StringUtil
{
	
	/**
	 * Divides seconds by 60. For example "1800" gives 30 and returns "30", "6000" gives 100 and
	 * returns ">99", and "300" goes to the decimal path and returns "5.0". The values 10 and 99
	 * also take the decimal path.
	 */
	public static String TimeUtils(String time)
	{
		String restTime;
		int realtime = Integer.parseInt(time) / 60;
		if (realtime > 10 && realtime < 99)
		{
			restTime = "" + realtime;

		}
		else
		{
			if (realtime > 99)
			{
				restTime = ">99";
			}
			else
			{
				double realtime2 = Double.parseDouble(time);
				DecimalFormat df = new DecimalFormat("###.0");
				if ((double) realtime2/60 > 10)
				{
					restTime = df.format((double) realtime2/60);
				}
				else
				{
					restTime = "" + df.format((double) realtime2/60);
				}
			}
		}
		return restTime;
	}
	
	
	
	/**
	 * Truncates metres to whole kilometres, so "2500" returns "2". Values under 1000 return "1",
	 * null returns "0", and text that is not a number throws NumberFormatException.
	 */
	public static String getDistance(String time)
	{
		String restTime;
		if (time == null)
		{
			restTime = "0";
		}
		else
		{
			int realtime = Integer.parseInt(time.trim());
			if (realtime >= 1000)
			{
				restTime = "" + realtime / 1000;
			}
			else
			{
				restTime = "1";
			}
		}
		return restTime;
	}
	
	public static String routeNameTool(String routename)
	{
		String newRouteName = routename;
		// routename must not be null. With no space, the whole name is returned.
		int indexofspace = routename.indexOf(" ");
		if (indexofspace >= 0)
		{
			newRouteName = routename.substring(0, indexofspace);
		}
		else
		{
			newRouteName = routename;
		}
		return newRouteName;
	}
	
	/**
	 * Works like getDistance but in minutes: "150" returns "2", values under 60 return "1", and
	 * null returns "0".
	 */
	public static String timeTool(String time)
	{
		String restTime;
		if (time == null)
		{
			restTime = "0";
		}
		else
		{
			int realtime = Integer.parseInt(time.trim());
			if (realtime >= 60)
			{
				restTime = "" + realtime / 60;
			}
			else
			{
				restTime = "1";
			}
		}
		return restTime;
	}
	
}
