/*
 * Stores integer HUD state codes by name in the private "hud_app" SharedPreferences, so values
 * survive restarts. The constants are the codes, and HUD_STATE is a key string that callers can
 * pass as name.
 */
package com.autonavi.cvc.hud.util;

import android.content.Context;
import android.content.SharedPreferences;

public class HudState {
	public static final String	HUD_STATE			= 		"hud_state";
	public static final int 	HUD_CLOSE			= 		1;
	public static final int		HUD_DISCONNECT 		= 		2;
	public static final int		HUD_AUTH_FAIL		=		3;
	public static final int		HUD_UPGRADE		=		4;
	public static final int     HUD_SERVICE_CLOSE  	=       5;
	public static final int		HUD_RUNNING		=		6; 
	public static final int 	HUD_FREE_STATE		=		0;
	
	private	SharedPreferences preferences = null;
	
	public HudState(Context context)
	{
		preferences = context.getSharedPreferences("hud_app", Context.MODE_PRIVATE);
	}
	
	public int readState(String name)
	{
		// A name that was never written reads as HUD_FREE_STATE (0).
		return preferences.getInt(name, HUD_FREE_STATE);
		
	}
	
	public void writeState(String name, int state)
	{
		preferences.edit().putInt(name, state).commit();		
	}
}
