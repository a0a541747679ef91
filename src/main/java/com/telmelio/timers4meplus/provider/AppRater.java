/*
 * Counts app launches and remembers the first launch time in the "apprater" preferences, and shows
 * a rating dialog once both the launch and day thresholds are met. app_launched is the entry
 * point. It returns at once if "dontshowagain" is set, bumps the counter, records the first launch
 * time when missing, may call showRateDialog, then commits. showRateDialog gets that same editor,
 * so its "Rate it!" and "Never" buttons can set and commit the stop flag. "Later" leaves the flag
 * unset, so the dialog returns on the next launch that still meets both thresholds.
 */
package com.telmelio.timers4meplus.provider;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.telmelio.timers4meplus.R;

public class AppRater {
    private static final String APP_TITLE = "Timers4Me & Stopwatch";
    private static final String APP_PNAME = "com.telmelio.timers4me";

    private static final int DAYS_UNTIL_PROMPT = 7; //Min number of days
    private static final int LAUNCHES_UNTIL_PROMPT = 30; //Min number of launches
    private static final int STORE = 2;

    /**
     * Returns the store link built from APP_PNAME that the "Rate it!" button opens with
     * ACTION_VIEW.
     */
    private static String getRatingLink() {
        return  getAmazonStoreLink();
    }

    private static String getAmazonStoreLink() {
        return "http://www.amazon.com/gp/mas/dl/android?p="+ APP_PNAME;
    }

    private static String getGoogleMarketLink() {
        return "market://details?id="+ APP_PNAME;
    }

    public static void app_launched(Context mContext) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
        // Once the flag is set, launches are no longer counted and no dialog can appear again.
        if (prefs.getBoolean("dontshowagain", false)) { return ; }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch has been recorded yet, so the current time is saved
        // only on the first counted launch.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which still fits in int arithmetic. For
            // example, the 30th launch on day 3 shows nothing, and every later launch checks again
            // until a week has passed.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(mContext, editor);
            }
        }

        // builder.show() does not block, so the launch count and first-launch time are saved
        // before the user picks a button.
        editor.commit();
    }

    /**
     * With a null editor the buttons only open the link or dismiss the dialog, and nothing stops
     * future prompts.
     */
    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        String message = "If you enjoy using Timers4Me & Stopwatch, please take a moment to give us a good rating & +1 :). " +
                "Increasing this app's popularity will certainly help in motivating us to provide more features! " +
                "Thank you for your support!";
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Support " + APP_TITLE);
        builder.setMessage(message);
        builder.setIcon(R.drawable.ic_clock);
        builder.setPositiveButton("Rate it!",new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                String ratingLink = getRatingLink();
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ratingLink)));
                // The editor already holds the launch count, and committing it again here also
                // writes the stop flag.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }

        });
        // "Later" writes nothing, so the counters stay past their thresholds and the prompt shows
        // on the next launch.
        builder.setNeutralButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("Never", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }
}
