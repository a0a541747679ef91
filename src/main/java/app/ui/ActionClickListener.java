/*
 * One dialog click listener serves two unrelated dialogs, picked by the kind fixed at
 * construction. owner, payload and extra are untyped and are cast in onClick to what that kind
 * expects. Kind 0 reads an hour and minute picker, stores the total as the alarm's early ring
 * offset, writes the alarm back through the content resolver and reschedules the next alert. Any
 * other kind enqueues a download of a picture URL into the public Pictures folder.
 */
package app.ui;

import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import app.alarm.Alarm;
import app.alarm.AlarmColumns;
import app.alarm.AlarmUtils;

import com.codetroopers.betterpickers.customtimepicker.CustomTimePicker;
import com.google.android.gms.internal.ads.Rb;
import com.telmelio.timers4meplus.activity.AlarmClock;

public final class ActionClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public final int kind;
    public final Object owner;
    public final Object payload;
    public final Object extra;

    /**
     * The argument order differs from the field order: the fourth argument is kind and the first
     * is owner. Nothing is checked here, so a wrong type only fails as a ClassCastException when
     * the button is clicked.
     */
    public ActionClickListener(Object obj, Object obj1, Object obj2, int i)
    {
        kind = i;
        owner = obj;
        payload = obj1;
        extra = obj2;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        switch (kind)
        {
        case 0:
        {
            // Saves the custom early ring time, in seconds
            CustomTimePicker picker = (CustomTimePicker)payload;
            int hours = picker.getHours();
            // Example: 1 hour 30 minutes gives 30 * 60 + 1 * 3600 = 5400 seconds. The long
            // literals keep both products in long arithmetic.
            long seconds = picker.getMinutes() * 60L + hours * 3600L;
            Alarm alarm = (Alarm)extra;
            alarm.extraTwo = seconds;
            ContentValues values = AlarmUtils.toContentValues(alarm);
            Context context = (AlarmClock)owner;
            // The row is found by appending the alarm id to the alarms content URI.
            // updateNextAlert has to follow the update so that the pending alert uses the new
            // offset.
            context.getContentResolver().update(ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, alarm.id), values, null, null);
            AlarmUtils.updateNextAlert(context);
            return;
        }
        default:
        {
            Rb storeHelper = (Rb)owner;
            DownloadManager downloadmanager = (DownloadManager)storeHelper.m.getSystemService("download");
            try
            {
                String s = (String)payload;
                String s1 = (String)extra;
                // payload is the URL to fetch and extra is the file name under Pictures.
                // setDestinationInExternalPublicDir throws IllegalStateException when that
                // directory can't be used, and the catch below reports it through q.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(s));
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, s1);
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(1);
                downloadmanager.enqueue(request);
            }
            catch (IllegalStateException illegalstateexception)
            {
                storeHelper.q("Could not store picture.");
            }
            return;
        }
        }
    }
}
