/*
 * Handles a tap in a timer's action menu: it closes the menu dialog, maps the tapped row to a
 * TimerAction through the actions list and switches on that action's ordinal. Branches either
 * change the timer directly through alarmList.listManager and AlarmList.app.database, write single
 * alarm columns, or open further dialogs and activities whose own listeners finish the work. Each
 * branch yields a sort code, after which the method either saves manual sorting or reloads the
 * list and notification, and then shows alarmList.toastMessage for most actions.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.codetroopers.betterpickers.customnumberpicker.CustomNumberPicker;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.AlarmList;
import com.telmelio.timers4meplus.activity.AlarmListSortByManual;
import com.telmelio.timers4meplus.activity.SelectedRingtone;
import com.telmelio.timers4meplus.nfc.NFCWriteTagActivity;

import java.util.ArrayList;

import app.alarm.AlarmDatabase;
import app.alarm.AlarmInfo;
import app.alarm.DialogClickListener;
import app.alarm.TimerAdapter;
import app.alarm.TimerLogInfo;
import app.dialog.ColorLabelDialog;
import app.timer.AlarmStatus;
import app.timer.CountMode;
import app.timer.TimerAction;
import app.util.SqlUtils;
import app.events.StatusBarHelper;

public final class AlarmMenuItemClickListener implements AdapterView.OnItemClickListener {
	public final AlarmList alarmList;
	public final ArrayList actions;
	public final AlarmInfo alarmInfo;
	/**
	 * position is used both as the index given to listManager and as the _id value in the database
	 * writes for this timer.
	 */
	public final int position;

	public AlarmMenuItemClickListener(AlarmList alarmList, ArrayList actions, AlarmInfo alarmInfo, int position) {
		this.alarmList = alarmList;
		this.actions = actions;
		this.alarmInfo = alarmInfo;
		this.position = position;
	}

	@Override
	public final void onItemClick(final AdapterView parent, View view, int index, long id) {
		final AlarmList alarmList = this.alarmList;
		this.alarmList.dialog.cancel();
		// The actions list must hold TimerAction values in the same order as the menu rows, since
		// index is used directly and the element is cast.
		TimerAction action = (TimerAction) actions.get(index);
		// 26 表示切换为手动排序
		int sortMode = switch (action.ordinal()) {
			// Start: a stopped timer starts fresh and a paused one resumes; for any other status
			// the branch only redraws the row.
			case 0 -> {
				alarmList.toastMessage = alarmList.getString(R.string.start);
				if(alarmInfo.alarmStatus == AlarmStatus.STOP)
					//计划时间走时
					alarmList.listManager.startTimer(position);
				else if(alarmInfo.alarmStatus == AlarmStatus.PAUSE)
					//暂停就恢复
					alarmList.listManager.resumeTimer(position);
				alarmList.listManager.refreshAlarmViews(position);
				yield 0;
			}
			case 1 -> {
				alarmList.toastMessage = alarmList.getString(R.string.pause);
				//更新列表UI
				alarmList.listManager.pauseTimer(position);
				alarmList.listManager.refreshAlarmViews(position);
				//刷新通知栏
				AlarmList.refreshNotification();
				yield 0;
			}
			case 2 -> {
				alarmList.toastMessage = alarmList.getString(R.string.stop);
				//设定时间暂停为剩余时间
				alarmList.listManager.stopTimer(position, alarmInfo.totalTime);
				//告知Listener，这个时钟已经停止走时了
				alarmList.listManager.refreshEntry(position);
				//更新列表UI
				alarmList.listManager.refreshAlarmViews(position);
				//添加倒计时日志
				TimerLogInfo timerRecord1 = AlarmList.toTimerRecord(alarmInfo);
				AlarmList.app.database.insertTimerLog(timerRecord1);
				//刷新通知栏
				AlarmList.refreshNotification();
				yield 0;
			}
			case 3 -> {
				// A log entry is written only when the timer was not already stopped, so
				// restarting from STOP adds no second log for the same run.
				if (alarmInfo.alarmStatus != AlarmStatus.STOP) {
					//添加倒计时日志
					TimerLogInfo timerRecord2 = AlarmList.toTimerRecord(alarmInfo);
					AlarmList.app.database.insertTimerLog(timerRecord2);
				}
				//停止声音
				Timers4MePlus.stopTimer(position, alarmInfo.totalTime);
				//数据再来一次
				AlarmDatabase database = AlarmList.app.database;
				long now = System.currentTimeMillis() / 1000L;
				// The row is reset to STOP with its whole totalTime left, and lastusedtime is set
				// in whole seconds, before startTimer runs on it.
				ContentValues values = new ContentValues();
				values.put("status", Integer.valueOf(AlarmStatus.STOP.ordinal()));
				values.put("remaintime", Integer.valueOf(alarmInfo.totalTime));
				if (now != 0L) {
					values.put("lastusedtime", Long.valueOf(now));
				}
				database.db.update("AlarmInfos", values, SqlUtils.concat("_id=", position), null);
				//告知Listener，这个时钟已经停止走时了
				alarmList.listManager.refreshEntry(position);
				//更新列表UI
				alarmList.listManager.refreshAlarmViews(position);
				//重新计时
				alarmList.listManager.startTimer(position);
				//更新列表UI
				alarmList.listManager.refreshAlarmViews(position);
				alarmList.toastMessage = alarmList.getString(R.string.restart);
				yield 0;
			}
			case 4 -> {
				alarmList.toastMessage = alarmList.getString(R.string.vibrate) + " " + alarmList.getString(R.string.on);
				AlarmList.app.database.updateAlarmColumns(position, new String[]{"vibrate"}, new String[]{"1"});
				yield 0;
			}
			case 5 -> {
				alarmList.toastMessage = alarmList.getString(R.string.vibrate) + " " + alarmList.getString(R.string.off);
				AlarmList.app.database.updateAlarmColumns(position, new String[]{"vibrate"}, new String[]{"0"});
				yield 0;
			}
			case 6 -> {
				alarmList.toastMessage = alarmList.getString(R.string.volume) + " " + alarmList.getString(R.string.on);
				// Turning sound on from a volume of zero or less uses 100, so volume 0 becomes 100
				// while 40 stays 40; a "Silent" ringtone is also switched to "Default".
				int tmpVolume = alarmInfo.volume;
				if (alarmInfo.volume <= 0) {
					tmpVolume = 100;
				}
				AlarmList.app.database.updateAlarmIntColumns(position, new String[]{"volume"}, new int[]{tmpVolume});
				if (alarmInfo.ringtoneUri.equals("Silent")) {
					AlarmList.app.database.updateAlarmColumns(position, new String[]{"ringtoneuri"}, new String[]{"Default"});
				}
				yield 0;
			}
			case 7 -> {
				alarmList.toastMessage = alarmList.getString(R.string.volume) + " " + alarmList.getString(R.string.off);
				AlarmList.app.database.updateAlarmIntColumns(position, new String[]{"volume"}, new int[]{0});
				yield 0;
			}
			case 10 -> {
				AlarmInfo tmp = this.alarmInfo;
				// The picker is read from the static ColorLabelDialog.colorPicker after the dialog
				// is built, and its old centre colour is set to its current colour before showing.
				Dialog colorLabelDialog = new ColorLabelDialog(tmp, alarmList);
				ColorPicker em = ColorLabelDialog.colorPicker;
				em.setOldCenterColor(em.getColor());
				colorLabelDialog.show();
				alarmList.listManager.refreshAlarmViews(this.alarmInfo.alarmId);
				yield 0;
			}
			case 11 -> {
				// Deletion happens only through AlarmActionListener on the OK button, given this
				// position and code 0; cancel just closes the prompt.
				new AlertDialog.Builder(alarmList).
					setMessage(R.string.alert_delete_selected).
					setPositiveButton(R.string.btn_ok, new AlarmActionListener(this.position, 0, alarmList)).
					setNegativeButton(R.string.btn_cancel, null).show();
				yield 0;
			}
			case 13 -> {
				alarmList.toastMessage = alarmList.getString(R.string.edit);
				alarmList.dialog.cancel();
				alarmList.openTimerEditor(position);
				yield 0;
			}
			case 14 -> {
				// The extras tell the ringtone screen which timer it serves; its answer comes back
				// to alarmList under request code 3333.
				Intent selectRingtoneIntent = new Intent(alarmList, SelectedRingtone.class);
				selectRingtoneIntent.putExtra("timerId", alarmInfo.alarmId);
				selectRingtoneIntent.putExtra("flag", "timer");
				alarmList.startActivityForResult(selectRingtoneIntent, 3333);
				alarmList.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
				yield 0;
			}
			case 18 -> {
				alarmList.toastMessage = alarmList.getString(R.string.trigger);
				// Lists timers, in this sort order and category filter, as choices for the timer
				// that will trigger this one.
				Cursor rawQuery = AlarmList.app.database.queryAlarmsWhere(StatusBarHelper.getEventSortOrder(5, Boolean.FALSE), AlarmList.app.buildCategoryFilter());
				try {
					// labels is sized from the row count, and a row that fails moveToNext leaves
					// its slot null.
					alarmList.labels = new String[rawQuery.getCount()];
					for (int i = 0; i < rawQuery.getCount(); i++) {
						if (rawQuery.moveToNext()) {
							AlarmInfo info1 = new AlarmInfo();
							info1.loadFromCursor(alarmList, rawQuery, false);
							alarmList.timers.add(i, info1);
							// With triggerMode 1 the row whose alarmId equals triggerTimerId is
							// preselected, and if none matches selectedIndex keeps its earlier
							// value; otherwise -1 leaves no row checked.
							if (alarmInfo.triggerMode == 1) {
								if (info1.alarmId == alarmInfo.triggerTimerId) {
									alarmList.selectedIndex = i;
								}
							} else {
								alarmList.selectedIndex = -1;
							}
							String remaining = AlarmList.formatRemaining(info1, alarmList);
							alarmList.labels[i] = remaining;
						}
					}

				} catch (Throwable th) {
					try {
						rawQuery.close();
					} catch (Throwable th2) {
						th.addSuppressed(th2);
					}
					throw th;
				}
				rawQuery.close();
				AlertDialog.Builder builder = new AlertDialog.Builder(alarmList);
				builder.setTitle(R.string.alarm_list_trigger_timer);
				// Row taps go to AlarmListDialogClickListener code 1, and OK to
				// AlarmTimerClickListener action 0, which applies alarmList.pendingId; the
				// delete-trigger button appears only when a trigger is set.
				builder.setSingleChoiceItems(alarmList.labels, alarmList.selectedIndex, new AlarmListDialogClickListener(alarmList, 1));
				builder.setPositiveButton(R.string.btn_ok, new AlarmTimerClickListener(alarmList, alarmInfo,0));
				if (alarmInfo.triggerMode == 1) {
					builder.setNeutralButton(R.string.alarm_list_delete_trigger, new DialogClickListener3(alarmInfo, 1));
				}
				builder.setNegativeButton(R.string.btn_cancel, new AlarmListDialogClickListener(alarmList, 2));
				builder.create().show();
				yield 0;
			}
			case 22 -> {
				alarmList.toastMessage = alarmList.getString(R.string.repeat);
				View dialogView = alarmList.getLayoutInflater().inflate(R.layout.custom_number_picker_dialog, (ViewGroup) alarmList.getWindow().findViewById(R.id.number_picker_layout));
				// DialogClickListener with code 2 reads the repeat count from this picker when OK
				// is pressed.
				com.codetroopers.betterpickers.customnumberpicker.CustomNumberPicker customNumberPicker = (CustomNumberPicker) dialogView.findViewById(R.id.number_picker);
				AlertDialog.Builder cdt = new AlertDialog.Builder(alarmList).setView(dialogView).
					setPositiveButton(alarmList.getString(R.string.ok), new DialogClickListener(alarmList, customNumberPicker, alarmInfo,2)).
					setNegativeButton(alarmList.getString(R.string.cancel), null);
				cdt.show();
				yield 0;
			}
			case 23 -> {
				// position -1 marks a pinned timer: any other value is written as -1 and a pinned
				// timer back to 0, so each tap toggles.
				int b;
				if (alarmInfo.position != -1) {
					alarmList.toastMessage = alarmList.getString(R.string.pin_to_top);
					b = -1;
				} else {
					alarmList.toastMessage = alarmList.getString(R.string.cancel);
					b = 0;
				}
				AlarmList.app.database.updateAlarmColumns(position, new String[]{"position"}, new String[]{String.valueOf(b)});
				yield 0;
			}
			case 24 -> {
				alarmList.toastMessage = alarmList.getString(R.string.duplicate);
				// 判断计列中是否循环
				if (alarmInfo.repeatTimes > 1) {
					alarmInfo.taskTimer = 1;
					alarmInfo.currentBound = 1;
				}
				// The id is cleared to -1 before the insert and then replaced with the id of the
				// row just inserted.
				alarmInfo.alarmId = -1;
				//往数据库添加新闹钟
				AlarmList.app.database.insertAlarm(alarmInfo);
				//把id更新到列表
				alarmInfo.alarmId = AlarmList.app.database.getLastAlarmId();
				//加入更新列表
				alarmList.listManager.syncRounds(alarmInfo, alarmInfo.repeatTimes, AlarmList.prefs);
				AlarmList.use24HourFormat = AlarmList.prefs.getBoolean("time_format", true);
				// 通过全局常量实现将显示模式的状态传递给显示适配器
				CountMode countMode = CountMode.valueOf(AlarmList.prefs.getInt("display_mode", 0));
				// The adapter is rebuilt from current preferences: time_format (default true) goes
				// to expanded, display_mode (default 0) to timeMode and fonts (default 1) to
				// fontStyle.
				AlarmList.timerAdapter = new TimerAdapter(alarmList);
				int fontStyle = AlarmList.prefs.getInt("fonts", 1);
				TimerAdapter adapter = AlarmList.timerAdapter;
				adapter.fontStyle = fontStyle;
				adapter.expanded = AlarmList.use24HourFormat;
				adapter.timeMode = countMode;
				AlarmList.reloadList();
				// The adapter is attached in portrait (1), and in landscape (2) unless
				// isFullscreenTimer and hasTimers are both true; landscape with fullscreen on but
				// no timers still attaches it, any other orientation does not.
				if (alarmList.getResources().getConfiguration().orientation != 1 && (alarmList.getResources().getConfiguration().orientation != 2 || AlarmList.isFullscreenTimer) && (alarmList.getResources().getConfiguration().orientation != 2 || AlarmList.hasTimers)) {
				} else {
					alarmList.recyclerView.setAdapter(AlarmList.timerAdapter);
				}
				yield 0;
			}
			case 25 -> {
				// Opens manual sorting and closes this list; yielding 26 makes the code below
				// store the manual sort setting.
				alarmList.startActivity(new Intent(alarmList, AlarmListSortByManual.class));
				alarmList.finish();
				yield 26;
			}
			case 26 -> {
				Intent NFCWriteTagIntent = new Intent(alarmList, NFCWriteTagActivity.class);
				NFCWriteTagIntent.putExtra("AlarmInfoId", String.valueOf(alarmInfo.alarmId));
				alarmList.startActivity(NFCWriteTagIntent);
				yield 0;
			}
			default -> 0;
		};
		// Only the manual-sort branch yields 26; every other action, including ones that merely
		// opened a dialog, reloads the list and notification.
		if (sortMode == 26) {
			//变为手动排序，保存开关状态
			AlarmList.prefsEditor.putInt("Sort_by_manual", sortMode);
			AlarmList.prefsEditor.commit();
		} else {
			AlarmList.reloadList();
			AlarmList.refreshNotification();
		}
		// Branches that set no message leave toastMessage unchanged, so an action not excluded
		// here shows the previous text again.
		if (action != TimerAction.DELETE && action != TimerAction.RENAME && action != TimerAction.RESETRINGTONE && action != TimerAction.SETICON && action != TimerAction.TIME && action != TimerAction.MANUALSORT && action != TimerAction.NFC) {
			Toast.makeText(alarmList, alarmList.toastMessage, Toast.LENGTH_SHORT).show();
		}
	}
}
