/*
 * A time picker dialog that sets its own button text and retitles itself as the hour, a text
 * resource, the minute and a second text resource whenever the picked time changes.
 */
package com.autonavi.cvc.app.aac.ui.view.maplayer;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import com.autonavi.cvc.app.aac.AsEnv;

public class VwTimePickerDialog extends TimePickerDialog
{
    public VwTimePickerDialog( Context context , OnTimeSetListener listener, int hour, int minute, boolean is24HourView) {
        super( context , listener , hour , minute , is24HourView);
        // Passing the dialog itself as the listener sends the button's click to the dialog's own
        // handler.
        setButton(AsEnv.App.getResources().getString(2131165266), this);
    } 

    @Override  
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) { 
        super.onTimeChanged(view, hourOfDay, minute);
        this.setTitle(hourOfDay + AsEnv.App.getResources().getString(2131165441) + 
        		minute+ AsEnv.App.getResources().getString(2131165442));
	}      
}
