/*
 * Refreshes timer rows when a message with what == 1 arrives and the activity reports a running
 * timer. It queries the AlarmInfos table for rows with status 0, 1 or 2, ordered by a clause built
 * from the saved remaining-time sort preference. Each row becomes an AlarmInfo whose alarmId is
 * looked up in the timer adapter's list, and the adapter is told that row changed with a
 * "refreshPartial" payload. When the query returns no rows the whole adapter is refreshed instead.
 * It returns false, so the Handler's own handleMessage still runs.
 */
package app.ui;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.alarm.AlarmDatabase;
import app.alarm.AlarmInfo;
import app.alarm.TableColumns;
import app.alarm.TimerAdapter;
import app.events.StatusBarHelper;

import com.telmelio.timers4meplus.activity.AlarmList;

import java.util.ArrayList;

public final class AlarmRefreshCallback implements Handler.Callback {
    @Override
    public final boolean handleMessage(Message msg) {
        AlarmInfo alarmInfo;
        int position;
        boolean flag = AlarmList.isFullscreenTimer;
        int what = msg.what;
        if (what == 1) {
            Log.d("AlarmList", "Handler msg.what=1, isTimerListRefresh=" + AlarmList.hasRunningTimer);
            if (AlarmList.hasRunningTimer) {
                // The preference defaults to 0 when unset; StatusBarHelper turns it into the
                // orderBy text passed as the last query argument.
                int sortMode = AlarmList.prefs.getInt("is_remain_time_sort", 0);
                AlarmDatabase alarmDatabase = AlarmList.app.database;
                String sortOrder = StatusBarHelper.getPredictEndTimeOrder(sortMode);
                alarmDatabase.getClass();
                Cursor cursor = null;
                try {
                    cursor = alarmDatabase.db.query("AlarmInfos", TableColumns.TIMER_COLUMNS, "status=0 OR status=1 OR status=2", null, null, null, sortOrder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cursor.getCount() > 0) {
                    try {
                        if (cursor.moveToFirst()) {
                            // Visits each row once, building an AlarmInfo from the cursor's
                            // current row before moveToNext at the end of the body.
                            for (int row = 0; row < cursor.getCount(); row++) {
                                alarmInfo = new AlarmInfo(AlarmList.app, cursor);
                                TimerAdapter timerAdapter = AlarmList.timerAdapter;
                                int alarmId = alarmInfo.alarmId;
                                int index = 0;
                                // Linear search for the matching alarmId; when none matches, index
                                // falls back to 0. Example: timers with ids 7 and 9 and alarmId 9
                                // give 1; alarmId 4 gives 0.
                                while (true) {
                                    ArrayList arrayList = timerAdapter.timers;
                                    if (index >= arrayList.size()) {
                                        index = 0;
                                        break;
                                    } else if (((AlarmInfo) arrayList.get(index)).alarmId == alarmId) {
                                        break;
                                    } else {
                                        index++;
                                    }
                                }
                                position = index;
                                TimerAdapter timerAdapter2 = AlarmList.timerAdapter;
                                // Marks one item changed with a payload, which RecyclerView hands
                                // to the adapter's bind call for that row.
                                timerAdapter2.notifyItemRangeChanged(position, 1, "refreshPartial");
                                Log.d("AlarmList", "激活闹钟--" + position);
                                cursor.moveToNext();
                            }
                        }
                    } finally {
                        // Closed in finally, so the cursor is released even if building an
                        // AlarmInfo throws.
                        cursor.close();
                    }
                } else {
                    AlarmList.timerAdapter.notifyDataSetChanged();
                }
            }
        }
        return false;
    }
}
