/*
 * Handles clicks from several app dialogs with one listener, choosing the behaviour by an action
 * code fixed at construction. Each code casts the stored target to the screen or dialog it
 * expects, then deletes an alarm, clears an alarm's trigger, applies a snooze choice, resets a
 * settings dialog, exports timer logs to CSV, or switches the timer picker style. The export path
 * reads the date range and checkboxes from an ExportDataDialog, queries the timer log database,
 * and writes up to two CSV files into a folder chosen earlier and stored in preferences. The first
 * file holds ordinary timer rows and the second holds category 19 rows with their lap data, and
 * each can be offered for sharing once written.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.Toast;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.AlarmClock;
import com.telmelio.timers4meplus.activity.AlarmClockEdit;
import com.telmelio.timers4meplus.activity.AlarmList;
import com.telmelio.timers4meplus.activity.AlertActivity;
import com.telmelio.timers4meplus.activity.SettingProfile;
import com.telmelio.timers4meplus.activity.StopWatch;
import com.telmelio.timers4meplus.activity.TimerLog;
import com.telmelio.timers4meplus.activity.TriggerActivity;

import app.alarm.ActivityStack;
import app.alarm.AlarmDatabase;
import app.alarm.AlarmInfo;
import app.alarm.AlarmManagerHelper;
import app.alarm.AlarmUtils;
import app.alarm.Lap;
import app.alarm.TableColumns;
import au.com.bytecode.opencsv.CSVWriter;
import app.dialog.ExportDataDialog;
import app.dialog.TimerPickerFragment;
import app.timer.Category;
import app.timer.DateTimeFormats;
import app.timer.SnoozeOption;
import app.events.StatusBarHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The constructor stores an action code and a target; onClick switches on the code and casts the
 * target to the type that branch expects, so a mismatched pair fails with a ClassCastException at
 * click time.
 */
final public class DialogClickListener3 implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;
    public DialogClickListener3(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Starts true and is changed only by case 6, where it becomes the stored picker style.
        boolean z = true;
        switch (this.action) {
            case 0:
                AlarmClockEdit alarmClockEdit = (AlarmClockEdit) this.target;
                // Removes the alarm first, then drops the preference entry keyed by the alarm id
                // as a decimal string, for example id 7 removes key "7".
                AlarmUtils.deleteAlarm(alarmClockEdit, alarmClockEdit.alarmId);
                String num = Integer.toString(alarmClockEdit.alarmId);
                SharedPreferences.Editor edit = alarmClockEdit.prefs.edit();
                edit.remove(num);
                // commit writes synchronously, so the key is gone before the next screen starts
                // and the activity stack is finished.
                edit.commit();
                alarmClockEdit.startActivity(new Intent(alarmClockEdit, AlarmClock.class));
                // Every activity held by ActivityStack is finished after AlarmClock is launched,
                // so the user lands on a fresh alarm screen.
                ActivityStack.finishAll();
                return;
            case 1:
                boolean z2 = AlarmList.isFullscreenTimer;
                AlarmInfo alarmInfo = (AlarmInfo) this.target;
                // Zeroing both trigger fields detaches the alarm from any timer; the change is
                // saved and the list is rebuilt so the row shows it at once.
                alarmInfo.triggerMode = 0;
                alarmInfo.triggerTimerId = 0;
                AlarmList.app.database.updateAlarm(alarmInfo);
                AlarmList.reloadList();
                return;
            case 2:
                boolean z3 = AlertActivity.isIdle;
                AlertActivity alertActivity = (AlertActivity) this.target;
                // Item indexes are zero-based while snooze options start at one, so the first item
                // (i = 0) asks for option 1.
                alertActivity.snoozeMinutes = SnoozeOption.getSnoozeTime(i + 1);
                alertActivity.dismissDialog(-1);
                // snoozeMinutes is assigned and the dialog dismissed before snooze() is called.
                alertActivity.snooze();
                return;
            case 3:
                int i2 = SettingProfile.DEFAULT_VALUE;
                // Uses only the dialog and the fixed value 0; the target is not read in this case.
                SettingProfile.setDialogShowing(dialogInterface, 0);
                return;
            case 4:
                boolean z4 = TriggerActivity.sActive;
                TriggerActivity triggerActivity = (TriggerActivity) this.target;
                // Same index shift as case 2, but here the choice is only stored and the dialog
                // dismissed; no snooze call follows.
                triggerActivity.snoozeMinutes = SnoozeOption.getSnoozeTime(i + 1);
                triggerActivity.dismissDialog(-1);
                return;
            case 5:
                ExportDataDialog exportDataDialog = (ExportDataDialog) this.target;
                Calendar startDate = exportDataDialog.startDate;
                Date time = startDate.getTime();
                Calendar endDate = exportDataDialog.endDate;
                Date time2 = endDate.getTime();
                // This box controls the timer export below, and otherBox controls the separate lap
                // export, so either, both or neither file may be written.
                boolean isChecked = exportDataDialog.showIconBox.isChecked();
                SharedPreferences sharedPreferences = exportDataDialog.prefs;
                int i3 = exportDataDialog.timerIndex;
                Timers4MePlus timers4MePlus = exportDataDialog.app;
                TimerLog timerLog = exportDataDialog.log;
                if (isChecked) {
                    try {
                        // The log is read for the dialog's start and end dates and the selected
                        // timer index; any exception in this block lands in the catch below, which
                        // shows the no-data message.
                        Cursor cursor = timers4MePlus.database.queryTimerLogs(time, time2, i3);
                        if (cursor == null || cursor.getCount() <= 0) {
                            Toast.makeText(timerLog, timerLog.getString(R.string.output_no_data), Toast.LENGTH_LONG).show();
                        } else {
                            String string2 = sharedPreferences.getString("export_location_uri", null);
                            // Returning here also skips the lap export further down, even when
                            // otherBox is checked.
                            if (string2 == null) {
                                Toast.makeText(timerLog, "Export path not set", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            AlarmManagerHelper alarmManagerHelper = AlarmManagerHelper.fromUri(timerLog, Uri.parse(string2));
                            if (alarmManagerHelper.canWrite()) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(timerLog.getResources().getString(R.string.alarm));
                                sb.append("&&");
                                sb.append(timerLog.getResources().getString(R.string.timer));
                                // The file name is built by formatDateRange from the two dates and
                                // a label made of the alarm and timer strings joined by "&&", with
                                // ".csv" appended.
                                AlarmManagerHelper exportFile = alarmManagerHelper.createFile("text/csv", ExportDataDialog.formatDateRange(startDate, endDate, sb.toString()) + ".csv");
                                if (exportFile == null) {
                                    Toast.makeText(timerLog, timerLog.getString(R.string.output_error), Toast.LENGTH_LONG).show();
                                    // This return likewise skips the lap export.
                                    return;
                                }
                                Uri exportUri = (Uri) exportFile.uri;
                                try (OutputStream openOutputStream = timerLog.getContentResolver().openOutputStream(exportUri)) {
                                    // The writer uses the default charset of OutputStreamWriter;
                                    // the stream is closed by the try block even if writing fails.
                                    CSVWriter csvWriter = new CSVWriter(new OutputStreamWriter(openOutputStream));
                                    DateFormat dateFormat = AlarmDatabase.dateFormat;
                                    // The header has seven columns in the same order that strArr2
                                    // fills below.
                                    csvWriter.writeNext(new String[]{timerLog.getString(R.string.output_label), timerLog.getString(R.string.output_set_duration), timerLog.getString(R.string.output_start_time), timerLog.getString(R.string.output_end_time), timerLog.getString(R.string.output_real_duration), timerLog.getString(R.string.output_snooze_time), timerLog.getString(R.string.output_category)});
                                    // The user's date format choice is read from a named
                                    // preferences file, defaulting to 0, and passed to every
                                    // formatDateTime call.
                                    int i4 = timerLog.getSharedPreferences("com.telmelio.timers4me", 0).getInt("date_format", 0);
                                    if (cursor.moveToFirst()) {
                                        do {
                                            String formatDuration;
                                            int i5 = cursor.getInt(3);
                                            int i6 = cursor.getInt(11);
                                            // Positive values are formatted directly; zero and
                                            // negative values are negated and prefixed with "-",
                                            // so -90 is written as "-" plus formatDuration(90),
                                            // and 0 as "-" plus formatDuration(0).
                                            if (i6 > 0) {
                                                formatDuration = DateTimeFormats.formatDuration(i6);
                                            } else {
                                                StringBuilder sb2 = new StringBuilder();
                                                sb2.append("-");
                                                sb2.append(DateTimeFormats.formatDuration(-i6));
                                                formatDuration = sb2.toString();
                                            }
                                            // A row whose date text cannot be parsed throws
                                            // ParseException, which the IOException catch does not
                                            // take, so it reaches the outer catch and the no-data
                                            // toast instead of the error toast.
                                            Date parse = dateFormat.parse(cursor.getString(7));
                                            Date parse2 = dateFormat.parse(cursor.getString(9));
                                            String[] strArr2 = new String[7];
                                            strArr2[0] = cursor.getString(4);
                                            strArr2[1] = DateTimeFormats.formatSecondsDhms(cursor.getInt(10), timerLog);
                                            strArr2[2] = DateTimeFormats.formatDateTime(true, parse, i4);
                                            strArr2[3] = DateTimeFormats.formatDateTime(true, parse2, i4);
                                            // Real duration is the seconds between start and end
                                            // minus columns 10 and 11; for example a 300 second
                                            // span with 240 and 30 gives formatDuration(30).
                                            strArr2[4] = DateTimeFormats.formatDuration((parse2.getTime() - parse.getTime()) / 1000L - cursor.getInt(10) - cursor.getInt(11));
                                            strArr2[5] = formatDuration;
                                            strArr2[6] = Category.getCategoryByValue(cursor.getInt(3)).getLocalCategoryName(timerLog);
                                            // category 19 entries go to the laps export below
                                            if (i5 != 19) {
                                                csvWriter.writeNext(strArr2);
                                            }
                                        } while (cursor.moveToNext());
                                    }
                                    // Shared once, after close, so the mail gets the whole file.
                                    csvWriter.close();
                                    // Success and sharing happen only after the whole cursor is
                                    // walked and the writer closed.
                                    Toast.makeText(timerLog, timerLog.getString(R.string.output_success), Toast.LENGTH_LONG).show();
                                    if (exportDataDialog.autoStartBox.isChecked()) {
                                        exportDataDialog.shareExport(exportUri);
                                    }
                                } catch (IOException e) {
                                    Toast.makeText(timerLog, timerLog.getString(R.string.output_error), Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(timerLog, "Can't access the folder or it's not writable", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The cursor is closed only on paths that reach this point; the early
                        // returns above leave it open.
                        if (cursor != null) {
                            cursor.close();
                        }
                    } catch (Exception e) {
                        // Any failure here, including database or parse errors, is reported to the
                        // user as no data.
                        e.printStackTrace();
                        Toast.makeText(timerLog, timerLog.getString(R.string.output_no_data), Toast.LENGTH_LONG).show();
                    }
                }
                if (exportDataDialog.otherBox.isChecked()) {
                    AlarmDatabase alarmDatabase = exportDataDialog.app.database;
                    // Rows are ordered by the timer's sort clause, then by newest end time.
                    String sortOrder = StatusBarHelper.getTimerSortClause(i3);
                    SQLiteDatabase sQLiteDatabase = alarmDatabase.db;
                    String[] strArr3 = TableColumns.TIMER_LOG_COLUMNS;
                    DateFormat dateFormat = AlarmDatabase.dateFormat;
                    StringBuilder sb3 = new StringBuilder();
                    // The filter keeps rows whose endtime text lies strictly between the formatted
                    // start and end dates and whose category is 19, comparing the stored strings.
                    sb3.append("endtime>'");
                    sb3.append(dateFormat.format(time));
                    sb3.append("' AND endtime<'");
                    sb3.append(dateFormat.format(exportDataDialog.endDate.getTime()));
                    sb3.append("' AND category=19");
                    try (Cursor cursor = sQLiteDatabase.query("TimerLog", strArr3, sb3.toString(), null, null, null, sortOrder.concat(" , endtime desc"), null)) {
                        // moveToFirst here positions the cursor, so the do-while below starts on
                        // the first row without another move.
                        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                            String string3 = sharedPreferences.getString("export_location_uri", null);
                            if (string3 == null) {
                                Toast.makeText(timerLog, "Export path not set", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            AlarmManagerHelper folder = AlarmManagerHelper.fromUri(timerLog, Uri.parse(string3));
                            if (folder.canWrite()) {
                                // The lap file is named from the same date range but with the
                                // stopwatch label, so it does not clash with the timer file.
                                AlarmManagerHelper lapsFile = folder.createFile("text/csv", ExportDataDialog.formatDateRange(startDate, endDate, timerLog.getResources().getString(R.string.stopwatch)) + ".csv");
                                if (lapsFile == null) {
                                    Toast.makeText(timerLog, timerLog.getString(R.string.output_error), Toast.LENGTH_LONG).show();
                                } else {
                                    try (OutputStream openOutputStream2 = timerLog.getContentResolver().openOutputStream((Uri) lapsFile.uri)) {
                                        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openOutputStream2);
                                        CSVWriter csvWriter2 = new CSVWriter(outputStreamWriter);
                                        // Six columns: label, start, end, total time, then the lap
                                        // label twice, once for the column 11 count and once for
                                        // the joined lap details.
                                        csvWriter2.writeNext(new String[]{timerLog.getString(R.string.output_label), timerLog.getString(R.string.output_start_time), timerLog.getString(R.string.output_end_time), "total time", timerLog.getString(R.string.lap), timerLog.getString(R.string.lap)});
                                        int i7 = timerLog.getSharedPreferences("com.telmelio.timers4me", 0).getInt("date_format", 0);
                                        do {
                                            // Holds the joined lap text for the current row and is
                                            // reset for every row.
                                            String str = "";
                                            int i9 = cursor.getInt(3);
                                            int columnIndex = cursor.getColumnIndex("other2");
                                            // rows are written only when they carry lap data
                                            if (columnIndex != -1) {
                                                String string4 = cursor.getString(columnIndex);
                                                if (string4 != null) {
                                                    List list;
                                                    try {
                                                        // The stored text is turned into UTF-8 bytes for
                                                        // parseLapData; any parse failure is logged and
                                                        // leaves list null, so the row is still written with
                                                        // an empty lap cell.
                                                        list = ExportDataDialog.parseLapData(timerLog, new ByteArrayInputStream(string4.getBytes(StandardCharsets.UTF_8)));
                                                    } catch (Exception e2222) {
                                                        e2222.printStackTrace();
                                                        list = null;
                                                    }
                                                    if (list != null) {
                                                        for (int i10 = 0; i10 < list.size(); i10++) {
                                                            // Laps with id 0 are skipped; each other lap adds a
                                                            // newline, then id, name, formatted lap time and
                                                            // formatted gap time separated by tabs, so the cell
                                                            // begins with a line break.
                                                            if (((Lap) list.get(i10)).id != 0) {
                                                                StringBuilder sb4 = new StringBuilder();
                                                                sb4.append(str);
                                                                sb4.append("\n");
                                                                sb4.append(((Lap) list.get(i10)).id);
                                                                sb4.append("\t");
                                                                sb4.append(((Lap) list.get(i10)).lapName);
                                                                sb4.append("\t");
                                                                sb4.append(StopWatch.formatFullTime(((Lap) list.get(i10)).lapTime));
                                                                sb4.append("\t");
                                                                sb4.append(StopWatch.formatFullTime(((Lap) list.get(i10)).gapTime));
                                                                str = sb4.toString();
                                                            }
                                                        }
                                                    }
                                                    String[] strArr4 = new String[6];
                                                    strArr4[0] = cursor.getString(4);
                                                    strArr4[1] = DateTimeFormats.formatDateTime(true, dateFormat.parse(cursor.getString(7)), i7);
                                                    strArr4[2] = DateTimeFormats.formatDateTime(true, dateFormat.parse(cursor.getString(9)), i7);
                                                    int i8 = cursor.getInt(10);
                                                    // Column 10 is treated here as hundredths of a
                                                    // second, unlike the timer export; for example
                                                    // 372512 gives hours 1, minutes 3725 % 3600 / 60 =
                                                    // 2, seconds 3725 % 60 = 5 and hundredths 12, each
                                                    // part passed through padTwoDigits.
                                                    int i11 = i8 / 360000;
                                                    strArr4[3] = ExportDataDialog.padTwoDigits(i11) + ":" + ExportDataDialog.padTwoDigits(i8 / 100 % 3600 / 60) + ":" + ExportDataDialog.padTwoDigits(i8 / 100 % 60) + "." + ExportDataDialog.padTwoDigits(i8 % 100);
                                                    // The column 11 value is written as a plain integer,
                                                    // not formatted as a time.
                                                    strArr4[4] = String.valueOf(cursor.getInt(11));
                                                    strArr4[5] = str;
                                                    if (i9 == 19) {
                                                        csvWriter2.writeNext(strArr4);
                                                    }
                                                }
                                            }
                                        } while (cursor.moveToNext());
                                        // Closing flushes the CSV into the stream before the
                                        // success toast and any share.
                                        csvWriter2.close();
                                        Toast.makeText(timerLog, timerLog.getString(R.string.output_success), Toast.LENGTH_LONG).show();
                                        if (exportDataDialog.autoStartBox.isChecked()) {
                                            exportDataDialog.shareExport((Uri) lapsFile.uri);
                                        }
                                        cursor.close();
                                    } catch (IOException | ParseException e5) {
                                        Toast.makeText(timerLog, timerLog.getString(R.string.output_error), Toast.LENGTH_LONG).show();
                                        e5.printStackTrace();
                                    }
                                }
                            } else {
                                // Nothing follows this branch, so the return only ends the click
                                // early.
                                Toast.makeText(timerLog, "Can't access the folder or it's not writable", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            // Shown when no category 19 rows fall in the range, even if the timer
                            // export above succeeded.
                            Toast.makeText(timerLog, timerLog.getString(R.string.output_no_data), Toast.LENGTH_LONG).show();
                        }
                    }
                }
                return;
            case 6:
                TimerPickerFragment timerPickerFragment = (TimerPickerFragment) this.target;
                // The first item (i = 0) stores true and any other item stores false.
                if (i != 0) {
                    z = false;
                }
                // apply saves in the background; the new picker below reads the same preferences.
                timerPickerFragment.prefs.edit().putBoolean("switch_timer_picker_style", z).apply();
                dialogInterface.dismiss();
                // When the fragment manager has saved its state, the picker is just closed.
                // Otherwise it is closed and a fresh TimerPickerFragment is shown with the new
                // style.
                if (timerPickerFragment.getParentFragmentManager().isStateSaved()) {
                    timerPickerFragment.dismissAllowingStateLoss();
                    return;
                }
                timerPickerFragment.dismiss();
                new TimerPickerFragment().show(timerPickerFragment.getParentFragmentManager(), "TimerAddDialog");
                return;
            // Any action code outside 0 to 6 returns without touching the dialog or the target.
            default:
                // Every action value outside 0 to 6 was the Facebook login DeviceAuthDialog's
                // "cancel the confirmation" button: it rebuilds the dialog's content view and
                // restarts the login. initializeContentView is protected and the pending request
                // private in the SDK, so that library role is left out; the SDK runs its own copy.
                return;
        }
    }
}
