/*
 * Bundles what a category filter dialog needs: the list activity, the application object, a
 * category cursor, a helper, and a builder already given the filter title and an icon that depends
 * on the current theme. The builder is created here but never shown here; the multi-choice
 * listener of kind 0 reads this object's cursor and application database.
 */
package app.dialog;

import android.app.AlertDialog;
import android.database.Cursor;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.AlarmList;

import app.timer.ThemeColors;
import transition.Counter;

public final class AlarmListDialog extends AlertDialog {
    public final AlarmList activity;
    public final Timers4MePlus app;
    public final Cursor cursor;
    public final AlertDialog.Builder builder;
    public final Counter helper;

    public AlarmListDialog(AlarmList activity, Cursor cursor, Counter helper) {
        super(activity);
        this.activity = activity;
        this.app = (Timers4MePlus) this.activity.getApplicationContext();
        this.cursor = cursor;
        this.builder = new AlertDialog.Builder(activity);
        this.builder.setTitle(activity.getString(R.string.filter));
        if (ThemeColors.isDarkTheme) {
            this.builder.setIcon(activity.getResources().getDrawable(R.drawable.ic_menu_filter_dialog));
        } else {
            this.builder.setIcon(activity.getResources().getDrawable(R.drawable.ic_menu_filter));
        }
        this.helper = helper;
    }
}
