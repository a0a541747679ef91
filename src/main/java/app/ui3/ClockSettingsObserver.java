/*
 * Reacts to content changes for one of two targets chosen by the constructor. For a DigitalClock,
 * it refreshes the format and then the time. For a HapticFeedbackController, it resets the
 * controller's private enabled flag from the system haptic feedback setting. The clock constructor
 * creates its Handler with no arguments, so it must run on a thread with a Looper; the controller
 * constructor passes no Handler.
 */
package app.ui3;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.codetroopers.betterpickers.HapticFeedbackController;
import com.telmelio.timers4meplus.view.DigitalClock;

import java.lang.reflect.Field;

public final class ClockSettingsObserver extends ContentObserver
{
	public final int mode;
	public final Object target;
	
	public ClockSettingsObserver(DigitalClock digitalClock)
    {
        super(new Handler());
        mode = 0;
        target = digitalClock;
    }

	public ClockSettingsObserver(HapticFeedbackController HapticFeedbackModel)
    {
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
        	digitalClock.updateFormat();
        	digitalClock.updateTime();
        	break;
        	
    	default:
    		HapticFeedbackController controller = (HapticFeedbackController) object;
            // The controller keeps its context and its on/off flag private.
            try {
                Field contextField = HapticFeedbackController.class.getDeclaredField("mContext");
                contextField.setAccessible(true);
                Field enabledField = HapticFeedbackController.class.getDeclaredField("mIsGloballyEnabled");
                enabledField.setAccessible(true);
                Context context = (Context) contextField.get(controller);
                // The setting counts as on only when it reads exactly 1; a missing setting
                // defaults to 0, so the flag becomes false.
                enabledField.setBoolean(controller, Settings.System.getInt(context.getContentResolver(), "haptic_feedback_enabled", 0) == 1);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            break;
    	}
    }
}
