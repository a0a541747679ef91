/*
 * Routes a system back gesture to one screen, chosen by an integer action code fixed at
 * construction. onBackInvoked casts the stored target to the type that code expects and calls that
 * target's save, finish or back-press method. Codes 0 to 12 each name one activity class, 13 runs
 * a Kotlin no-argument function, 14 forwards to an OnBackPressedDispatcher, and any other code
 * runs the target as a Runnable. The action and target must agree. A mismatched pair fails with a
 * ClassCastException only when the gesture fires, not when the callback is built.
 */
package app.ui;

import android.app.Activity;
import android.util.Log;
import android.window.OnBackInvokedCallback;

import androidx.activity.OnBackPressedDispatcher;

import com.telmelio.timers4meplus.activity.AlarmAdvancedSetting;
import com.telmelio.timers4meplus.activity.AlarmClockEdit;
import com.telmelio.timers4meplus.activity.AlarmRepeatSetting;
import com.telmelio.timers4meplus.activity.AlarmRingSetting;
import com.telmelio.timers4meplus.activity.CategoryLabelActivity;
import com.telmelio.timers4meplus.activity.SettingAlarmClock;
import com.telmelio.timers4meplus.activity.SettingsDefaultAlarmClock;
import com.telmelio.timers4meplus.activity.SettingsDefaultTimer;
import com.telmelio.timers4meplus.activity.SettingsDefinedRepeatActivity;
import com.telmelio.timers4meplus.activity.SettingsHeadset;
import com.telmelio.timers4meplus.activity.SettingsTimer;
import com.telmelio.timers4meplus.activity.TimerEditAdvanced;
import com.telmelio.timers4meplus.activity.TimerEditRingTone;

import kotlin.jvm.internal.Intrinsics;

/**
 * Instances are immutable. One class serves every screen, with the action selecting the behaviour,
 * so the code that registers the callback must pass a target of the matching type.
 */
public final class BackInvokedCallback implements OnBackInvokedCallback {

    /**
     * Selects the branch in onBackInvoked. Values 0 to 14 have their own branches, and every other
     * value, including negative ones, treats the target as a Runnable.
     */
    public final int action;

    /**
     * Receiver of the back action. Its runtime type must match the action code; for example,
     * action 2 needs an AlarmRepeatSetting and action 13 a Function0.
     */
    public final Object target;

    public BackInvokedCallback(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    /**
     * Each branch returns right after its single call on the target, so exactly one target method
     * runs per gesture.
     */
    public final void onBackInvoked() {
        switch (this.action) {
            case 0:
                AlarmAdvancedSetting alarmAdvancedSetting = (AlarmAdvancedSetting) this.target;
                int advancedIndex = AlarmAdvancedSetting.DISMISS_MODE;
                // getClass() throws a NullPointerException if the target is null, before anything
                // is logged or written.
                alarmAdvancedSetting.getClass();
                Log.d("AlarmAdvancedSetting", "OnBackInvokedCallback: setResultValue + finish");
                // The result must be set before finish(), because finish() is what delivers it to
                // the calling activity.
                alarmAdvancedSetting.setResultValue();
                alarmAdvancedSetting.finish();
                return;
            case 1:
                AlarmClockEdit alarmClockEdit = (AlarmClockEdit) this.target;
                int selectedYear = AlarmClockEdit.selectedYear;
                alarmClockEdit.finishEditing();
                return;
            case 2:
                AlarmRepeatSetting alarmRepeatSetting = (AlarmRepeatSetting) this.target;
                int alarmId = AlarmRepeatSetting.alarmId;
                alarmRepeatSetting.saveAndFinish();
                return;
            case 3:
                AlarmRingSetting alarmRingSetting = (AlarmRingSetting) this.target;
                int defaultId = AlarmRingSetting.DEFAULT_ID;
                // Cases 3 and 4 call only saveResult and never call finish() themselves, unlike
                // most other branches.
                alarmRingSetting.saveResult();
                return;
            case 4:
                CategoryLabelActivity categoryLabelActivity = (CategoryLabelActivity) this.target;
                int defaultValue = CategoryLabelActivity.defaultValue;
                categoryLabelActivity.saveResult();
                return;
            case 5:
                SettingAlarmClock settingAlarmClock = (SettingAlarmClock) this.target;
                int settingDefault = SettingAlarmClock.DEFAULT_VALUE;
                settingAlarmClock.finish();
                return;
            case 6:
                SettingsDefaultAlarmClock settingsDefaultAlarmClock = (SettingsDefaultAlarmClock) this.target;
                int alarmUnset = SettingsDefaultAlarmClock.UNSET_VALUE;
                settingsDefaultAlarmClock.finish();
                return;
            case 7:
                SettingsDefaultTimer settingsDefaultTimer = (SettingsDefaultTimer) this.target;
                int timerUnset = SettingsDefaultTimer.UNSET_VALUE;
                settingsDefaultTimer.finish();
                return;
            case 8:
                SettingsDefinedRepeatActivity settingsDefinedRepeatActivity = (SettingsDefinedRepeatActivity) this.target;
                int defaultYear = SettingsDefinedRepeatActivity.defaultYear;
                settingsDefinedRepeatActivity.saveAndFinish();
                return;
            case 9:
                SettingsHeadset settingsHeadset = (SettingsHeadset) this.target;
                int initialMode = SettingsHeadset.initialMode;
                settingsHeadset.finish();
                return;
            case 10:
                SettingsTimer settingsTimer = (SettingsTimer) this.target;
                int timerIndex = SettingsTimer.defaultIndex;
                settingsTimer.finish();
                return;
            case 11:
                TimerEditAdvanced timerEditAdvanced = (TimerEditAdvanced) this.target;
                int advancedTimerIndex = TimerEditAdvanced.defaultIndex;
                // Cases 11 and 12 go through the activity's own onBackPressed, so any back
                // handling that method adds runs here too.
                timerEditAdvanced.onBackPressed();
                return;
            case 12:
                TimerEditRingTone timerEditRingTone = (TimerEditRingTone) this.target;
                int defaultFlag = TimerEditRingTone.DEFAULT_FLAG;
                timerEditRingTone.onBackPressed();
                return;
            case 13:
                kotlin.jvm.functions.Function0 callback = (kotlin.jvm.functions.Function0) this.target;
                // Throws if the function is null, naming the captured parameter in the message.
                Intrinsics.checkNotNullParameter(callback, "$onBackInvoked");
                callback.invoke();
                return;
            case 14:
                OnBackPressedDispatcher holder = (OnBackPressedDispatcher) this.target;
                // Hands the gesture to the dispatcher, which passes it on to its registered back
                // callbacks.
                holder.onBackPressed();
                return;
            // Any unlisted action code lands here and requires the target to be a Runnable.
            default:
                ((Runnable) this.target).run();
                return;
        }
    }
}
