/*
 * Click handler whose mode picks one of five jobs. Modes 0 to 3 move between bottom tabs:
 * AlarmList, AlarmClock, StopWatch and TimerLog. Each of these uses the BottomTabUserController's
 * lastClickTime, starts the target activity, sets a slide transition and finishes the current
 * activity. Any other mode toggles an alarm from an AlarmViewHolder and then refreshes its
 * adapter.
 */
package app.ui3;

import com.telmelio.timers4meplus.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.alarm.Alarm;
import app.alarm.AlarmUtils;
import app.alarm.AlarmViewHolder;

import com.telmelio.timers4meplus.activity.AlarmClock;
import com.telmelio.timers4meplus.activity.AlarmClockEdit;
import com.telmelio.timers4meplus.activity.AlarmList;
import com.telmelio.timers4meplus.activity.StopWatch;
import com.telmelio.timers4meplus.activity.TimerLog;
import com.telmelio.timers4meplus.view.BottomTabUserController;

public final class TabClickListener implements android.view.View.OnClickListener
{
	public final int mode;
    public final Object owner;
    /**
     * Holds the current Activity in modes 0 to 3 and the clicked Alarm in any other mode.
     */
    public final Object context;
    
    public TabClickListener(Object owner, int mode, Object context)
    {
        this.mode = mode;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onClick(View view)
    {
    	long currentTime = 0;
    	Context context = null;
    	BottomTabUserController controller = null;
    	long elapsed = 0;
    	
    	switch(mode)
    	{
    	case 0:
    	    // Tab switches closer than 800 ms to the previous one only show a toast.
	    	currentTime = System.currentTimeMillis();
	    	controller = (BottomTabUserController)owner;
	    	// Example: lastClickTime 10000 and a click at 10700 give elapsed 700, so only the
	    	// toast shows. lastClickTime stays at 10000, so a click at 10801 goes through. Exactly
	    	// 800 still counts as too soon.
	    	elapsed = currentTime - controller.lastClickTime;
			context = (Context) this.context;
	    	if(elapsed > 800L)
	    	{
				controller.lastClickTime = currentTime;
				// The context must be an Activity; the casts below come after startActivity and
				// throw ClassCastException if it is not.
				context.startActivity(new Intent(context, AlarmList.class));
				((Activity)context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				((Activity)context).finish();
	    	}
	    	else
	    	{
				Toast.makeText(context, context.getString(0x7f1002df), Toast.LENGTH_SHORT).show();
	    	}
	    	break;
	    	
    	case 1:
    	    currentTime = System.currentTimeMillis();
    	    controller = (BottomTabUserController)owner;
    	    elapsed = currentTime - controller.lastClickTime;
    		context = (Context) this.context;
    	    if(elapsed > 800L)
    	    {
    			controller.lastClickTime = currentTime;
    			context.startActivity(new Intent(context, AlarmClock.class));
    			// This compares exact classes, so a subclass of AlarmList gets the other
    			// animation.
    			if(context.getClass() == AlarmList.class)
    			{
    				((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    			}
    			else
    			{
    				((Activity)context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    			}
    			
    			((Activity)context).finish();
    	    }
    	    else
    	    {
    			Toast.makeText(context, context.getString(0x7f1002df), Toast.LENGTH_SHORT).show();
    	    }
    	    break;
    		
    	case 2:
    	    currentTime = System.currentTimeMillis();
    	    controller = (BottomTabUserController)owner;
    	    elapsed = currentTime - controller.lastClickTime;
    		context = (Context) this.context;
    	    if(elapsed > 800L)
    	    {
    			controller.lastClickTime = currentTime;
    			
    			context.startActivity(new Intent(context, StopWatch.class));
    			// Leaving TimerLog uses the slide-in-left pair; every other source uses the
    			// slide-in-right pair.
    			if(context.getClass() == TimerLog.class)
    			{
    				((Activity)context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    			}
    			else
    			{
    				((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    			}
    			((Activity)context).finish();
    	    }
    	    else
    	    {
    			Toast.makeText(context, context.getString(0x7f1002df), Toast.LENGTH_SHORT).show();
    	    }
    	    break;
    	    
    	case 3:
    	    currentTime = System.currentTimeMillis();
    	    controller = (BottomTabUserController)owner;
    	    elapsed = currentTime - controller.lastClickTime;
    		context = (Context) this.context;
    	    if(elapsed > 800L)
    	    {
    			controller.lastClickTime = currentTime;
    			
    			context.startActivity(new Intent(context, TimerLog.class));
    			
    				((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    			((Activity)context).finish();
    	    }
    	    else
    	    {
    			Toast.makeText(context, context.getString(0x7f1002df), Toast.LENGTH_SHORT).show();
    	    }
    	    break;
    		
    	
	    default:
    		// Any mode other than 0 to 3 lands here, so owner must be an AlarmViewHolder and
    		// context an Alarm.
    		AlarmViewHolder alarmviewholder = (AlarmViewHolder)owner;
    	    Alarm alarm = (Alarm)this.context;
	    	boolean flag = alarm.vibrate;
	    	
	    	// A set vibrate flag or a snoozed alarm leads to enableAlarm with false; only the
	    	// remaining case passes true and shows the next-ring toast.
	    	if (flag) 
	    	{
				AlarmUtils.enableAlarm(alarmviewholder.mAdapter.activity, alarm.id, false);
	    	} 
	    	else if (AlarmUtils.isSnoozed(alarmviewholder.mAdapter.preferences, alarm.id)) 
	    	{
				AlarmUtils.enableAlarm(alarmviewholder.mAdapter.activity, alarm.id, false);
	
	    	} 
	    	else 
	    	{
				AlarmUtils.enableAlarm(alarmviewholder.mAdapter.activity, alarm.id, true);	
				// The toast uses the alarm reloaded after enabling, and falls back to the clicked
				// copy when loadAlarm returns null.
				Alarm savedAlarm = AlarmUtils.loadAlarm(alarmviewholder.mAdapter.activity.getContentResolver(), alarm.id);
				if (savedAlarm != null) 
				{
				    AlarmClockEdit.showNextRingToast(alarmviewholder.mAdapter.activity, savedAlarm, alarmviewholder.mAdapter.preferences);
				} 
				else
				{
			    	AlarmClockEdit.showNextRingToast(alarmviewholder.mAdapter.activity, alarm, alarmviewholder.mAdapter.preferences);
				}
	    	}
			
	    	// Runs after all three branches, once the alarm's state has been written.
	    	alarmviewholder.mAdapter.refresh();
    	}
    }
}
