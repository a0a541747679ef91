/*
 * Dispatches View clicks to one of many unrelated handlers, chosen by the kind fixed at
 * construction. Kinds 0 and 1 open a new alarm and run the timer screen's buttons. Kinds 2 to 7
 * swap a settings screen for its parent, 8 and 9 go back, and 10 handles the ringing screen's
 * buttons. Kinds 11 to 17 serve date and number pickers, profile rows, the AM/PM toggle,
 * pull-to-refresh, an overlay and tabs. Kinds 20 and 21 forward to a Preference or ActionMode, 18
 * and 19 do nothing, and the rest collapse a Toolbar. In kinds 1, 10 and 11 the clicked view's id
 * picks the action, so one instance can serve several buttons.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;

import com.google.android.gms.internal.ads.OverlayController;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.AlarmClock;
import com.telmelio.timers4meplus.activity.AlarmClockEdit;
import com.telmelio.timers4meplus.activity.AlarmList;
import com.telmelio.timers4meplus.activity.Preferences;
import com.telmelio.timers4meplus.activity.SettingAlarmClock;
import com.telmelio.timers4meplus.activity.SettingGeneral;
import com.telmelio.timers4meplus.activity.SettingProfile;
import com.telmelio.timers4meplus.activity.SettingsDefaultAlarmClock;
import com.telmelio.timers4meplus.activity.SettingsDefaultTimer;
import com.telmelio.timers4meplus.activity.SettingsHeadset;
import com.telmelio.timers4meplus.activity.SettingsIconInStatusBar;
import com.telmelio.timers4meplus.activity.SettingsTimer;
import com.telmelio.timers4meplus.activity.TimerEditAdvanced;
import com.telmelio.timers4meplus.activity.TimerEditRingTone;
import com.telmelio.timers4meplus.activity.TriggerActivity;
import com.telmelio.timers4meplus.numberpicker.NumberPicker;
import com.telmelio.timers4meplus.timerpicker.TimePicker;
import com.telmelio.timers4meplus.view.PullToRefreshListView;
import com.viewpagerindicator.TabPageIndicator;

import java.util.Calendar;

import androidx.appcompat.view.ActionMode;
import app.alarm.TimerLogInfo;
import app.compat.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import app.dialog.ExportDataDialog;
import app.dialog.DateSetListener;
import app.profile.ProfileViewHolder;
import app.prefs.CommonUtils;
import app.timer.AlarmStatus;
import app.timer.ThemeColors;
import app.util.SqlUtils;
import webview.feature.ActivityWrapper;

public final class ClickActionListener implements View.OnClickListener {

    /**
     * Object the chosen handler acts on; each case casts it to its own type, so pairing a kind
     * with the wrong target fails with ClassCastException on the first click, not at construction.
     */
    public final Object target;
    /**
     * Selects the branch in onClick; a value with no case of its own, including any negative
     * value, falls to the Toolbar default.
     */
    public final int kind;

    public ClickActionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Nothing is kept between clicks: each call reads its state afresh from target and the
        // clicked view.
        switch (this.kind) {

        case 0: {
            final AlarmClock currentActivity = (AlarmClock) this.target;

            // Prefills the editor with the current wall-clock time in 24-hour form (HOUR_OF_DAY, 0
            // to 23), e.g. at 14:05 it passes hour 14 and minute 5.
            final Calendar now = Calendar.getInstance();
            final Intent menuIntent = new Intent(
                    currentActivity,
                    AlarmClockEdit.class);
            final Bundle menuBundle = new Bundle();
            menuBundle.putInt("hour", now.get(Calendar.HOUR_OF_DAY));
            menuBundle.putInt("minute",
                    now.get(Calendar.MINUTE));
            menuIntent.putExtras(menuBundle);

            // The receiving activity reads the action and the auto-show extra by exact string, so
            // both keys must stay in step with what it checks.
            menuIntent.setAction("com.telmelio.timers4me.AlarmClock.action.INSERT_ALARM");
            menuIntent.putExtra(
                    "com.telmelio.timers4me.AlarmClock.extra.AUTO_SHOW_TIME_DIALOG", true);

            currentActivity.startActivity(menuIntent);

            break;
        }

        case 1: {
            final AlarmList alarmListRef = (AlarmList) target;
            // alarmId is read once, before any status change, and is used for every listManager
            // and database call below.
            int alarmId = alarmListRef.currentTimer.alarmId;

            final int id = v.getId();

            // Any view id other than the two buttons leaves the timer untouched.
            switch (id) {
            case R.id.rightButton: {
                // Running or snoozed becomes paused. The stop button is hidden, and the right
                // button turns into a start button whose border matches the current theme.
                if (alarmListRef.currentTimer.alarmStatus == AlarmStatus.ACTIVE
                        || alarmListRef.currentTimer.alarmStatus == AlarmStatus.SNOOZE) {
                    alarmListRef.currentTimer.alarmStatus = AlarmStatus.PAUSE;
                    alarmListRef.leftButton.setVisibility(View.INVISIBLE);
                    alarmListRef.rightButton.setText(
                            R.string.str_timer_start);
                    if (ThemeColors.isDarkTheme) {
                        alarmListRef.rightButton
                        .setBackground(ContextCompat
                                .getDrawable(
                                        alarmListRef
                                        .getApplicationContext(),
                                        R.drawable.roundbtnwhiteborderdark));
                    } else {
                        alarmListRef.rightButton
                        .setBackground(ContextCompat
                                .getDrawable(
                                        alarmListRef
                                        .getApplicationContext(),
                                        R.drawable.roundbtnwhiteborder));
                    }
                    alarmListRef.remainingView
                    .setVisibility(View.INVISIBLE);

                    // Removing updateTask from uiHandler freezes the remaining-time display.
                    // isRunning is cleared alongside, so both describe the paused state.
                    alarmListRef.uiHandler
                    .removeCallbacks(alarmListRef.updateTask);
                    alarmListRef.isRunning = false;
                    // The manager pauses the stored timer first. Its views and the notification
                    // are then refreshed so they show the pause, and reloadList rebuilds the list
                    // last.
                    alarmListRef.listManager
                    .pauseTimer(alarmId);

                    // Notifications
                    alarmListRef.listManager
                    .refreshAlarmViews(alarmId);
                    alarmListRef.refreshNotification();

                    AlarmList.reloadList();
                } else if (alarmListRef.currentTimer.alarmStatus == AlarmStatus.PAUSE) {
                    // Paused becomes running again. Posting updateTask restarts the display
                    // updates that the pause removed.
                    alarmListRef.currentTimer.alarmStatus = AlarmStatus.ACTIVE;

                    alarmListRef.leftButton
                    .setVisibility(View.VISIBLE);
                    alarmListRef.rightButton.setText(
                            R.string.str_timer_pause);

                    alarmListRef.rightButton
                    .setBackground(ContextCompat
                            .getDrawable(
                                    alarmListRef
                                    .getApplicationContext(),
                                    R.drawable.roundbtnredborder));

                    alarmListRef.uiHandler
                    .post(alarmListRef.updateTask);
                    alarmListRef.isRunning = true;
                    // The resume path uses resumeTimer. The STOP branch below uses startTimer,
                    // after resetting the stored remaining time.
                    alarmListRef.listManager
                    .resumeTimer(alarmId);

                    // Notifications
                    alarmListRef.listManager
                    .refreshAlarmViews(alarmId);
                    alarmListRef.remainingView
                    .setVisibility(View.VISIBLE);
                    alarmListRef.statusHint = alarmListRef.getString(R.string.canClikToRestart);

                } else if (alarmListRef.currentTimer.alarmStatus == AlarmStatus.STOP) {
                    // Stopped becomes running from the full length. The timer is stopped with
                    // totalTime as its time, and its row is rewritten as STOP with remaintime
                    // equal to totalTime. Only then does startTimer run, so the stored row holds
                    // the full duration when the run starts; e.g. totalTime 300 is written as
                    // remaintime 300.
                    alarmListRef.currentTimer.alarmStatus = AlarmStatus.ACTIVE;

                    alarmListRef.leftButton
                    .setVisibility(View.VISIBLE);
                    alarmListRef.rightButton.setText(
                            R.string.str_timer_pause);

                    alarmListRef.remainingView
                    .setVisibility(View.VISIBLE);
                    alarmListRef.rightButton
                    .setBackground(ContextCompat
                            .getDrawable(
                                    alarmListRef
                                    .getApplicationContext(),
                                    R.drawable.roundbtnredborder));

                    AlarmList.app.stopTimer(
                            alarmId,
                            alarmListRef.currentTimer.totalTime);

                    // Store the stopped state with the remaining time in the database
                    final int remainTime = alarmListRef.currentTimer.totalTime;
                    // Seconds since the epoch, obtained by dividing milliseconds by 1000 with
                    // truncation, e.g. 12,345 ms gives 12.
                    final long lastUsedTime = System.currentTimeMillis() / 1000L;
                    final ContentValues values = new ContentValues();
                    // The status is stored as the enum ordinal, so reordering the AlarmStatus
                    // constants would change the meaning of rows already saved.
                    values.put("status", Integer.valueOf(AlarmStatus.STOP.ordinal()));
                    values.put("remaintime", Integer.valueOf(remainTime));
                    if (lastUsedTime != 0L) {
                        values.put("lastusedtime", Long.valueOf(lastUsedTime));
                    }
                    // Only the row for this alarm is updated. The where argument is built from
                    // "_id=" and alarmId, with no bind arguments.
                    AlarmList.app.database.db.update("AlarmInfos", values,
                            SqlUtils.concat("_id=", alarmId), null);

                    alarmListRef.uiHandler
                    .post(alarmListRef.updateTask);

                    alarmListRef.isRunning = true;
                    alarmListRef.listManager
                    .startTimer(alarmId);
                    // Notifications
                    alarmListRef.listManager
                    .refreshAlarmViews(alarmId);
                    alarmListRef.refreshNotification();
                    alarmListRef.statusHint = alarmListRef.getString(R.string.canClikToRestart);
                }
                break;
            }

            case R.id.leftButton: {
                // Stop is allowed only while running or snoozed; a paused or stopped timer ignores
                // the left button.
                if (alarmListRef.currentTimer.alarmStatus == AlarmStatus.ACTIVE
                        || alarmListRef.currentTimer.alarmStatus == AlarmStatus.SNOOZE) {
                    alarmListRef.currentTimer.alarmStatus = AlarmStatus.STOP;
                    alarmListRef.leftButton.setVisibility(View.INVISIBLE);
                    // The right button now shows the restart prompt, so the next right click takes
                    // the STOP branch above.
                    alarmListRef.rightButton.setText(
                            R.string.canClikToRestart);
                    if (ThemeColors.isDarkTheme) {
                        alarmListRef.rightButton
                        .setBackground(ContextCompat
                                .getDrawable(
                                        alarmListRef
                                        .getApplicationContext(),
                                        R.drawable.roundbtnwhiteborderdark));
                    } else {
                        alarmListRef.rightButton
                        .setBackground(ContextCompat
                                .getDrawable(
                                        alarmListRef
                                        .getApplicationContext(),
                                        R.drawable.roundbtnwhiteborder));
                    }
                    alarmListRef.remainingView
                    .setVisibility(View.INVISIBLE);

                    // elapsedSeconds is set to totalTime before the refresh, so the first
                    // refreshNotification already sees the reset value.
                    alarmListRef.elapsedSeconds = alarmListRef.currentTimer.totalTime;
                    alarmListRef.refreshNotification();

                    alarmListRef.uiHandler
                    .removeCallbacks(alarmListRef.updateTask);
                    alarmListRef.isRunning = false;
                    // The stored remaining time goes back to totalTime before stopTimer, so the
                    // saved state after a stop holds the full length.
                    alarmListRef.listManager
                    .setRemainTime(
                            alarmId,
                            alarmListRef.currentTimer.totalTime);

                    // Notifications
                    alarmListRef.refreshNotification();

                    alarmListRef.listManager.stopTimer(alarmId);
                    alarmListRef.listManager
                    .refreshAlarmViews(alarmId);

                    // Timer Log
                    final TimerLogInfo timerInfo = AlarmList
                            .toTimerRecord(alarmListRef.currentTimer);
                    AlarmList.app.database
                    .insertTimerLog(timerInfo);
                    AlarmList.reloadList();
                }
                break;
            }
            }
            break;
        }

        case 2: {
            final SettingAlarmClock currentActivity = (SettingAlarmClock) this.target;
            // Kinds 2 to 7 close a settings screen and open its parent: Preferences for every
            // screen except headset, which opens SettingGeneral. finish() only marks the activity
            // to close after this handler returns, so it can still start the next activity.
            currentActivity.finish();
            final Intent i = new Intent(
                    currentActivity, Preferences.class);
            currentActivity.startActivity(i);

            break;
        }

        case 3: {
            final SettingsDefaultAlarmClock currentActivity = (SettingsDefaultAlarmClock) this.target;
            currentActivity.finish();
            final Intent i = new Intent(
                    currentActivity, Preferences.class);
            currentActivity.startActivity(i);
            break;
        }

        case 4: {
            final SettingsDefaultTimer currentActivity = (SettingsDefaultTimer) this.target;
            currentActivity.finish();
            final Intent i = new Intent(
                    currentActivity, Preferences.class);
            currentActivity.startActivity(i);
            break;
        }

        case 5: {
            // The headset settings return to SettingGeneral rather than Preferences.
            final SettingsHeadset currentActivity = (SettingsHeadset) this.target;
            currentActivity.finish();
            final Intent i = new Intent(
                    currentActivity, SettingGeneral.class);
            currentActivity.startActivity(i);
            break;
        }

        case 6: {
            final SettingsIconInStatusBar currentActivity = (SettingsIconInStatusBar) this.target;
            currentActivity.finish();
            final Intent i = new Intent(
                    currentActivity, Preferences.class);
            currentActivity.startActivity(i);

            break;
        }

        case 7: {
            final SettingsTimer currentActivity = (SettingsTimer) this.target;
            currentActivity.finish();
            final Intent i = new Intent(
                    currentActivity, Preferences.class);
            currentActivity.startActivity(i);
            break;
        }

        case 8: {
            final TimerEditAdvanced currentActivity = (TimerEditAdvanced) this.target;
            // Kinds 8 and 9 hand the click to the activity's own back handling, so whatever the
            // activity does on back also runs for this button.
            currentActivity.onBackPressed();

            break;
        }

        case 9: {
            final TimerEditRingTone currentActivity = (TimerEditRingTone) this.target;
            currentActivity.onBackPressed();

            break;
        }

        case 10: {
            final TriggerActivity currentActivity = (TriggerActivity) this.target;
            // keyPressed is set before any button-specific step. Alarm effects are stopped only
            // when the screen was opened from a broadcast.
            currentActivity.keyPressed = true;
            if (currentActivity.fromBroadcast) {
                currentActivity.stopAlarmEffects();
            }

            final int id = v.getId();

            switch (id) {
            case R.id.dismiss: {
                // Dismiss and finish both set snoozeCount to -1, while the snooze button
                // decrements it instead.
                currentActivity.snoozeCount = -1;
                // Reminders whose id is in the throw-away list are cancelled and deleted once
                // dismissed; all others stay scheduled. The list mode is shared, so it is set to
                // the timer list again first.
                new CommonUtils(currentActivity.prefs, 1);
                // The id list is read under the mode just set, and containsId checks reminderId
                // against it. A matching alarm is cancelled first and then deleted.
                final int[] throwAwayIds = currentActivity.prefHelper
                        .loadThrowAwayIds();
                final boolean toThrow = currentActivity.prefHelper
                        .containsId(throwAwayIds,
                                currentActivity.reminderId);
                if (toThrow) {
                    currentActivity.alarmManager
                    .cancelAlarm(currentActivity.reminderId);
                    currentActivity.alarmManager
                    .deleteAlarm(currentActivity.reminderId);
                }

                // The posted notification is cancelled before handleDismiss runs.
                final NotificationManagerCompat nHelper = new NotificationManagerCompat(
                        currentActivity.self);
                nHelper.cancelNotification();
                currentActivity.handleDismiss();
                break;
            }

            case R.id.finish: {
                // Finish calls recordTimerStart and then closes the screen. Unlike dismiss, it
                // leaves the notification and the throw-away list alone.
                currentActivity.snoozeCount = -1;
                currentActivity.recordTimerStart();
                currentActivity.finish();
                break;
            }

            case R.id.snooze_btn: {
                // snoozeCount drops by one on each snooze. From a broadcast, a snoozeMinutes of 0
                // opens dialog -1 through showDialog; any other value calls snoozeFromKey. Outside
                // a broadcast the button only closes the screen.
                currentActivity.snoozeCount--;
                if (currentActivity.fromBroadcast) {
                    if (currentActivity.snoozeMinutes == 0) {
                        currentActivity.showDialog(-1);
                    } else {
                        currentActivity.snoozeFromKey();
                    }
                } else {
                    currentActivity.finish();
                }
                break;
            }
            }

            break;
        }

        case 11: {

            // Export-dialog date buttons open a DatePickerDialog on parentClass.log, preset to the
            // current bound. Calendar.MONTH is zero-based, which matches the month argument
            // DatePickerDialog expects.
            final int viewId = v.getId();
            final ExportDataDialog parentClass = (ExportDataDialog) this.target;
            final DatePickerDialog dateDialog;

            // A view id other than the two pick buttons opens no dialog.
            switch (viewId) {

            case R.id.pick_from: {
                // The from picker uses startDate and gives the listener this ClickActionListener
                // with flag 1. The until picker below uses endDate and flag 0.
                dateDialog = new DatePickerDialog(parentClass.log,
                        new DateSetListener(this, 1),
                        parentClass.startDate.get(Calendar.YEAR),
                        parentClass.startDate.get(Calendar.MONTH),
                        parentClass.startDate.get(Calendar.DAY_OF_MONTH));
                dateDialog.show();
                break;
            }

            case R.id.pick_until: {
                dateDialog = new DatePickerDialog(parentClass.log,
                        new DateSetListener(this, 0),
                        parentClass.endDate.get(Calendar.YEAR),
                        parentClass.endDate.get(Calendar.MONTH),
                        parentClass.endDate.get(Calendar.DAY_OF_MONTH));
                dateDialog.show();

                break;
            }
            }

            break;
        }

        case 12: {

            final NumberPicker np = (NumberPicker) this.target;
            // The keyboard is hidden and the text field loses focus before the value is stepped.
            np.hideKeyboard();
            np.inputText.clearFocus();
            // Only the increment id steps up; every other id, the decrement button included, steps
            // down.
            if (v.getId() == R.id.increment) {
                np.stepValue(true);
            } else {
                np.stepValue(false);
            }

            break;
        }

        case 13: {
            final ProfileViewHolder holder = (ProfileViewHolder) this.target;
            final ActivityWrapper wrapper = holder.adapter.clickCallback;
            // The row position is compared with the stored checked_profile, which is 0 when unset,
            // so clicking the profile already checked does nothing. For example, with profile 2
            // checked, tapping row 2 is ignored and tapping row 0 goes on.
            final int pos = holder.getAdapterPosition();
            Log.d("SSS", "Element " + pos + " clicked.");
            // The wrapper's target must be the SettingProfile activity that holds preferences and
            // animationView.
            final SettingProfile act = (SettingProfile) wrapper.target;

            final SharedPreferences prefs = act.preferences;
            final int oldProfileId = prefs.getInt(
                    "checked_profile", 0);
            if (pos != oldProfileId) {
                act.animationView.setVisibility(View.VISIBLE);
                // Both runnables are posted with the same 100 ms delay on animationView, so they
                // run in posting order, kind 0 before kind 1. Both run after this handler, and so
                // after exportBackup, has returned.
                act.animationView.postDelayed(new SettingProfileStartRunnable(
                        wrapper, 0), 100L);

                act.animationView.setVisibility(View.VISIBLE);
                act.animationView.postDelayed(new SettingProfileStartRunnable(
                        wrapper, 1), 100L);

                // The clicked profile is exported, replaced by the picked file and becomes the
                // current one (as a newly added profile does).
                act.exportBackup(pos);
            }
            break;
        }

        case 14: {

            // The AM/PM button takes focus first, so focus leaves any time field being typed in.
            // isAm then flips, the control is redrawn and the change is reported.
            v.requestFocus();

            final TimePicker mPicker = (TimePicker) this.target;
            mPicker.isAm = !mPicker.isAm;
            mPicker.updateAmPmControl();
            mPicker.onTimeChanged();
            break;
        }

        case 15: {
            final PullToRefreshListView refreshList = ((PullToRefreshListView) this.target);
            // While refreshState is 4, a click is ignored. Otherwise the list enters refresh first
            // and then notifies the listener, which may be unset.
            if (refreshList.refreshState != 4) {
                refreshList.beginRefresh();
                Log.d("PullToRefreshListView", "onRefresh"); //$NON-NLS-1$
                final PullToRefreshListView.OnRefreshListener listener = refreshList.onRefreshListener;
                if (listener != null) {
                    listener.onRefresh();
                }
            }
            break;
        }

        case 16: {
            final OverlayController controller = (OverlayController) this.target;
            // closeState is set to 2 before the activity is told to finish.
            controller.closeState = 2;
            controller.activity.finish();
            break;
        }

        case 17: {
            // TabView and its index are private to the library; the tabs sit in tab order in
            // their layout, so the clicked view's position there is its index.
            final int newPosition = ((android.view.ViewGroup) v.getParent()).indexOfChild(v);

            final TabPageIndicator indicator = (TabPageIndicator) this.target;

            // The child index is the page to select, e.g. the third tab in the layout is child 2,
            // so page 2 becomes current.
            indicator.setCurrentItem(newPosition);
            break;
        }

        case 18:
        case 19: {
            // Kind 18 was material's MaterialCalendar year/day toggle and kind 19 appcompat's
            // AlertController button handler. Both work on package-private library members
            // (MaterialCalendar.CalendarSelector, AlertController), so these library roles are
            // left out; the libraries run their own copies.
            break;
        }

        case 20: {
            ((Preference) this.target).performClick();
            break;
        }

        case 21: {
            ((ActionMode) this.target).finish();
            break;
        }

        default: {

            // Every kind without its own case treats target as a Toolbar.
            final Toolbar toolbar = (Toolbar) this.target;

            // Collapse the action view if it is being shown; with no expanded item there is
            // nothing to collapse.
            toolbar.collapseActionView();
            break;
        }
        }
    }
}
