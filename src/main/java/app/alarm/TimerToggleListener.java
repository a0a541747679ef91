/*
 * Toggles a timer on a row click: a stopped item is started, while an active, paused or snoozed
 * one is stopped and its run saved as a TimerLogInfo in the database. Afterwards, whatever the
 * status, the row is refreshed, the list reloaded, the notification refreshed and
 * adapter.lastTitle shown as a toast.
 */
package app.alarm;

import android.view.View;
import android.widget.Toast;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.AlarmList;

import app.timer.AlarmStatus;

import app.events.DebugLog;

public final class TimerToggleListener implements View.OnClickListener {
	public final TimerViewHolder holder;
	public final int position;
	/**
	 * Captured when the row is bound; its alarmStatus is read at click time to pick the action.
	 */
	public final AlarmInfo item;

	public TimerToggleListener(TimerViewHolder holder, AlarmInfo item, int position) {
		this.holder = holder;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		final int position = this.position;
			final AlarmInfo item = this.item;
			DebugLog.log("-TimerItem-ID:" + item.alarmId + " startTimer:" + item.startTime);
			final AlarmStatus status = item.alarmStatus;
			final TimerViewHolder holder = this.holder;
			if (status == AlarmStatus.STOP) {
				final TimerAdapter adapter = holder.adapter;
				// lastTitle is set before the toast at the end reads it; a status outside both
				// branches repeats the previous toast text.
				adapter.lastTitle = adapter.app.getString(R.string.timer_start);  // update Toast string
				adapter.helper.startTimer(position);
			} else if (status == AlarmStatus.ACTIVE || status == AlarmStatus.PAUSE || status == AlarmStatus.SNOOZE) {
				final TimerAdapter adapter = holder.adapter;
				adapter.lastTitle = adapter.app.getString(R.string.Timer_Stop);  // update Toast string
				adapter.helper.stopTimer(position, item.totalTime);
				adapter.helper.refreshEntry(position);
				adapter.helper.refreshEntry(position);

				// Only a stop writes a log record; starting writes none.
				TimerLogInfo timerLog = AlarmList.toTimerRecord(item);     
				adapter.app.database.insertTimerLog(timerLog);
				DebugLog.log("-----ItemAdapter------Dismiss:"+timerLog.dismissDuration+" snooze:"+timerLog.snoozeDuration+" pause:"+timerLog.pausedTime+" start:"+timerLog.startTimestamp+" end:"+timerLog.endTimestamp);
				
				AlarmList.refreshNotification();
			}
			holder.adapter.helper.refreshEntry(position);  // update UI
			AlarmList.reloadList();
			AlarmList.refreshNotification();
			final TimerAdapter adapter = holder.adapter;
			Toast.makeText(adapter.context, adapter.lastTitle, Toast.LENGTH_SHORT).show();
	}
}
