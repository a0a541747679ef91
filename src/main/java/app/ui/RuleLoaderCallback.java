package app.ui;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import app.util.SqlUtils;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.AlarmAdvancedSetting;
import com.telmelio.timers4meplus.activity.AlarmClockEdit;

import timeinput.TimeSetListener;

/**
 * Shared callback whose meaning depends on which interface method is invoked; each method casts
 * target to the type it expects, so a wrong target type fails with ClassCastException at call
 * time.
 *
 * Its other roles were library internals that work on private or unidentified library state: the
 * Facebook SDK's on-device model loader (loadRuleFile, building ModelManager tasks and Models), an
 * activity-result forwarder and a background-state listener. They are left out; the libraries run
 * their own copies.
 */
public final class RuleLoaderCallback implements Toolbar.OnMenuItemClickListener, InputConnectionCompat.OnCommitContentListener, TimeSetListener
{
    /**
     * Holds a different type per use: a View, an AlarmAdvancedSetting or an AlarmClockEdit.
     * AutoStartDialog and CloudTransferTask use it only to carry their activity.
     */
    public final Object target;

    public RuleLoaderCallback(Object target)
    {
        this.target = target;
    }

    /**
     * Turns IME-committed content into a ContentInfo and offers it to the view (target). Returns
     * true only when the view consumes it all, meaning nothing is left over.
     */
    @Override
    public final boolean onCommitContent(
            InputContentInfoCompat content,
            int inputFlags,
            Bundle flags)
    {
        // Flag 0x1 asks for read permission on the content URI; it is honoured only from API 25.
        boolean revokePending = Build.VERSION.SDK_INT >= 25;

        if (revokePending && (0x1 & inputFlags) != 0)
        {
            try
            {
                content.requestPermission();
            } catch (Exception e)
            {
                Log.w(
                        "InputConnectionCompat",
                        "Can't insert content from IME; requestPermission() failed",
                        e);

                return false;
            }

            Parcelable extra =
                (Parcelable) content.unwrap();

            // Copies the Bundle so the caller's extras are not modified.
            flags = (flags == null)
                ? new Bundle()
                : new Bundle(flags);

            flags.putParcelable(
                    "androidx.core.view.extra.INPUT_CONTENT_INFO",
                    extra);
        }

        ClipDescription description = content.getDescription();

        ClipData clip = new ClipData(description, new ClipData.Item(content.getContentUri()));
        // Source value 2 (SOURCE_INPUT_METHOD) is passed unchanged to the builder.
        int source = 2;
        ContentInfoCompat payload = new ContentInfoCompat.Builder(clip, source)
            .setLinkUri(content.getLinkUri())
            .setExtras(flags)
            .build();
        View view = (View) this.target;

        return ViewCompat.performReceiveContent(view, payload) == null;
    }

    @Override
    public final void onTimeSet(String hour, String minute, String second)
    {
        int REQUEST_TIME = AlarmAdvancedSetting.DISMISS_MODE;
        AlarmAdvancedSetting algo = (AlarmAdvancedSetting) target;

        int hours = Integer.parseInt(hour);
        int minutes = Integer.parseInt(minute);
        int seconds = Integer.parseInt(second);
        algo.earlyRing = (hours * 3600) + (minutes * 60) + seconds;

        StringBuilder buffer =
            SqlUtils.builderOf(hours).append(algo.getString(R.string.h)).append(" ")
            .append(minutes).append(algo.getString(R.string.m)).append(" ")
            .append(seconds).append(algo.getString(R.string.s));

        algo.earlyRingPref.setSummary(buffer.toString());
        algo.adapter.notifyDataSetChanged();
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        int selectedYear = AlarmClockEdit.selectedYear;
        AlarmClockEdit context =
            (AlarmClockEdit) target;

        switch (item.getItemId())
        {
            case R.id.reset:
                new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.delete_alarm_title))
                    .setMessage(context.getString(R.string.delete_alarm_confirm))
                    .setPositiveButton(
                            android.R.string.ok,
                            new DialogClickListener3(context, 0))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
                break;
        }
        return true;
    }
}
