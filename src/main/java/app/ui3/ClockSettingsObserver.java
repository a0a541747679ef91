package app.ui3;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.telmelio.timers4meplus.view.DigitalClock;

public final class ClockSettingsObserver extends ContentObserver
{
	public final int mode;
	public final Object target;
	
	public ClockSettingsObserver(DigitalClock digitalClock)
    {
        // new Handler() binds to the constructing thread's looper, so that thread must have one.
        // onChange runs there.
        super(new Handler());
        mode = 0;
        target = digitalClock;
    }

	public ClockSettingsObserver(Z0.a_2 HapticFeedbackModel)
    {
        // With no handler, onChange runs on whichever thread delivers the notification.
        super(null);
        mode = 1;
        target = HapticFeedbackModel;
    }
	
    @Override
    public final void onChange(boolean selfChange)
    {
    	Object object = target;
    	switch(mode)
    	{
    	case 0:
    		DigitalClock digitalClock = (DigitalClock) object;
        	// The format is updated before the time so the time renders in the new format.
        	digitalClock.updateFormat();
        	digitalClock.updateTime();
        	break;
        	
    	default:
    		Z0.a_2 controller = (Z0.a_2) object;
            // A missing setting reads as 0. Only exactly 1 counts as enabled.
            controller.d = Settings.System.getInt(controller.a.getContentResolver(), "haptic_feedback_enabled", 0) == 1;
            break;
    	}
    }
}
