/*
 * Reports whether this app's package owns the top activity of the most recent running task.
 * appStackTop gets its own package name from getPackageInfo and returns false when that lookup
 * fails.
 */
package com.autonavi.cvc.hud.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

import java.util.List;

/** 
 * HUD 程序运行状态访问类
 */
public class AppState
{
	Context con = null;
	
	public AppState(Context con)
	{
		this.con = con;
	}
	
	public boolean appStackTop()
	{
		PackageInfo pf = getPackageInfo();
	   	if (pf == null)
	   		return false;
		
		ActivityManager manager=(ActivityManager)con.getSystemService(Context.ACTIVITY_SERVICE);  
      	// Asks for one task only, and the top activity of that first entry is the one checked.
      	List<ActivityManager.RunningTaskInfo> taskInfo = manager.getRunningTasks(1);
      	ComponentName cn  = taskInfo.get(0).topActivity;
      		
      	// The match is a substring test, so a top package name such as "a.b.app.sub" also counts
      	// when this package is "a.b.app".
      	String packageName = cn.getPackageName();
      	Log.v("----------->HUD栈顶","--------->" + packageName);
      		
      	/*栈顶的包是否是HUD*/ 
      	if (packageName != null && packageName.indexOf(pf.packageName) >= 0)
      	{
     		return true;
      	}
      	return false;
    }
	
	/*程序的信息*/
	public PackageInfo getPackageInfo()
	{
	  	PackageInfo pi=null;
	  	PackageManager pm=con.getPackageManager();
	  	try
	  	{
	  		pi=pm.getPackageInfo(con.getPackageName(), PackageManager.GET_CONFIGURATIONS);
	  	}
	  	catch (NameNotFoundException e)
	  	{
	  		e.printStackTrace();
	  	}
	  	return pi;
	}
}
