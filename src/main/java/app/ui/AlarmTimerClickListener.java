/*
 * Handles the OK button of two dialogs: with action 0 it saves the trigger timer picked in the
 * trigger dialog, otherwise it turns a date and time saved in preferences into a new countdown
 * ending then.
 */
package app.ui;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.AlarmList;

import java.util.Calendar;
import java.util.Date;

import app.alarm.AlarmInfo;
import app.events.StatusBarHelper;

public final class AlarmTimerClickListener implements DialogInterface.OnClickListener {
	public final int action;
	public final AlarmList alarmList;
	public final AlarmInfo alarmInfo;

	public AlarmTimerClickListener(AlarmList alarmList, AlarmInfo alarmInfo, int action) {
		this.action = action;
		this.alarmList = alarmList;
		this.alarmInfo = alarmInfo;
	}
	@Override
	public final void onClick(DialogInterface di, int which) {
		AlarmInfo info = this.alarmInfo;
		AlarmList alarmList = this.alarmList;
		switch (action) {
			case 0:
				// pendingId 0 means no row was picked, and the timer is saved unchanged; after use
				// it is reset to 0 so the next dialog starts empty.
				if (alarmList.pendingId != 0) {
					info.triggerMode = 1;
					alarmInfo.triggerTimerId = alarmList.pendingId;
					Cursor cursor = AlarmList.app.database.queryAlarm(alarmList.pendingId);
					String triggerLabel = AlarmList.formatRemaining(new AlarmInfo(alarmList.getApplicationContext(), cursor), alarmList);
					Toast toast = Toast.makeText(alarmList.getApplicationContext(), triggerLabel, Toast.LENGTH_SHORT);
					toast.show();
					alarmList.pendingId = 0;
				}
				AlarmList.app.database.updateAlarm(info);
				//刷新列表
				AlarmList.reloadList();
				break;
			default:
				boolean fullscreenTimer = AlarmList.isFullscreenTimer;
				String[] strArr = Timers4MePlus.databaseNames;
				// Month is stored 1-based, hence the -1 for Calendar, and seconds are zeroed so
				// the target falls on a whole minute.
				AlarmList.prefs = alarmList.getSharedPreferences("com.telmelio.timers4me", 0);
				int year = AlarmList.prefs.getInt("year", 0);
				int month = AlarmList.prefs.getInt("month", 0);
				int day = AlarmList.prefs.getInt("day", 0);
				int hours = AlarmList.prefs.getInt("hours", 0);
				int minutes = AlarmList.prefs.getInt("minutes", 0);
				//把设定的时间转成date对象
				Calendar instance = Calendar.getInstance();
				instance.setTimeInMillis(System.currentTimeMillis());
				instance.set(Calendar.YEAR, year);
				instance.set(Calendar.MONTH, month - 1);
				instance.set(Calendar.DAY_OF_MONTH, day);
				instance.set(Calendar.HOUR_OF_DAY, hours);
				instance.set(Calendar.MINUTE, minutes);
				instance.set(Calendar.SECOND, 0);
				Date date = instance.getTime();
				//把当前时间转成date对象
				Calendar instance2 = Calendar.getInstance();
				instance2.setTimeInMillis(System.currentTimeMillis());
				Date date2 = instance2.getTime();
				//计算当前时间与设定时间差的秒数
				int ceil = (int) Math.ceil((date.getTime() - date2.getTime()) / 1000.0d);
				//计算当前时间的timestamp
				int computeCurrentTimestamp = StatusBarHelper.millisToSeconds(System.currentTimeMillis());

				//校验是否在当前时间的前面
				if (ceil <= 0) {
					// A target at or before now reopens the editor instead of adding a timer.
					alarmList.showEditDialog(alarmInfo);
					Toast.makeText(alarmList, R.string.change_date_time_toast, Toast.LENGTH_SHORT).show();
				} else {
					// All values are in seconds: with now at 1000 and ceil 91, startTime is 1000
					// and both end times are 1091.
					alarmInfo.totalTime = ceil;
					alarmInfo.remainTime = ceil;
					alarmInfo.startTime = computeCurrentTimestamp;
					alarmInfo.lastUsedTime = alarmInfo.startTime;
					alarmInfo.predictEndTime = computeCurrentTimestamp + ceil;
					alarmInfo.planedEndTime = alarmInfo.predictEndTime;
					alarmList.listManager.addAlarm(info);

					AlarmList.reloadList();
					AlarmList.refreshNotification();
				}
				// The dialog is dismissed on both paths, including when the editor was reopened.
				di.dismiss();
				break;
		}
	}
}
