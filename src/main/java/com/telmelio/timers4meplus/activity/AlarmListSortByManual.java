/*
 * Shows every alarm in a drag-and-sort list so the user can rearrange them by hand. onCreate
 * copies each cursor row into parallel arrays and then turns them into AlarmItem objects for an
 * AlarmItemAdapter. Drops on the list go to a ManualSortHolder created in the constructor, and the
 * two buttons go to AlarmSortClickListener with modes 0 and 1. Going back opens AlarmList.
 */
package com.telmelio.timers4meplus.activity;

import app.insets.WindowInsetsListener;
import app.timer.Category;
import app.timer.ThemeColors;
import app.ui.AlarmItem;
import app.ui.AlarmItemAdapter;
import app.ui.AlarmSortClickListener;
import app.ui.ManualSortHolder;
import app.events.StatusBarHelper;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import androidx.core.view.ViewCompat;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

public class AlarmListSortByManual
extends ListActivity {
    /**
     * Number of rows copied so far; it indexes the parallel arrays and bounds the loop that builds
     * the items.
     */
    public int count;
    /**
     * Per-row scratch values, overwritten for each cursor row before being copied into the arrays.
     */
    public int id;
    public String iconUri;
    public int category;
    public int labelColor;
    public long totalTime;
    public String message;
    /**
     * Parallel arrays, all sized from rowCount; index i in each one belongs to the same alarm.
     */
    public int[] icons;
    public String[] messages;
    public long[] totalTimes;
    public int[] ids;
    public String[] iconUris;
    public int[] labelColors;
    public ArrayList alarms;
    public final ManualSortHolder dropListener;
    public Button cancelButton;
    public Button okButton;
    public Cursor cursor;
    public int rowCount;
    public AlarmItemAdapter adapter;
    public AlarmListSortByManual activity;
    public Timers4MePlus app;

    public AlarmListSortByManual() {
        new ArrayList();
        // The drop listener is created at construction so that onCreate can attach it to the list.
        this.dropListener = new ManualSortHolder(this);
    }

    @Override
    public final void onBackPressed() {
        // After the default back handling, the activity finishes and opens AlarmList.
        super.onBackPressed();
        this.finish();
        this.startActivity(new Intent(this, AlarmList.class));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        this.setTheme(ThemeColors.getSwitchColorId());
        // Status bar transparency is applied before super.onCreate and before the content view is
        // set.
        StatusBarHelper.applyTransparentStatusBar(this);
        super.onCreate(bundle);
        this.setContentView(R.layout.alarmlist_sortby_activity);
        View view = this.findViewById(android.R.id.content);
        if (view != null) {
            // Window insets for the content root go to a WindowInsetsListener.
            WindowInsetsListener insetsListener = new WindowInsetsListener();
            ViewCompat.setOnApplyWindowInsetsListener(view, insetsListener);
        }
        if (ThemeColors.isDarkTheme) {
            StatusBarHelper.setStatusBarStyle(this.getResources().getColor(R.color.actionbar), this, true);
        } else {
            StatusBarHelper.setStatusBarStyle(this.getResources().getColor(R.color.actionbar_night), this, false);
        }
        this.activity = this;
        this.app = (Timers4MePlus)this.getApplicationContext();
        this.cursor = null;
        // The list shows rows in the order queryAlarmsByPosition returns them.
        this.cursor = this.app.database.queryAlarmsByPosition();
        // The row count is read before the loop because every array below is sized from it.
        this.rowCount = this.cursor.getCount();
        ((DragSortListView)this.getListView()).setDropListener(this.dropListener);
        this.okButton = (Button)this.findViewById(R.id.sort_cancel_button);
        this.cancelButton = (Button)this.findViewById(R.id.sort_ok_button);
        // The field names are swapped: R.id.sort_cancel_button is the Cancel button (mode 0 only leaves) and
        // R.id.sort_ok_button the OK button (mode 1 saves the order).
        this.okButton.setOnClickListener(new AlarmSortClickListener(this, 0));
        this.cancelButton.setOnClickListener(new AlarmSortClickListener(this, 1));
        this.alarms = new ArrayList();
        this.icons = new int[this.rowCount];
        this.messages = new String[this.rowCount];
        this.totalTimes = new long[this.rowCount];
        this.ids = new int[this.rowCount];
        this.iconUris = new String[this.rowCount];
        this.labelColors = new int[this.rowCount];
        try {
            if (this.cursor != null) {
                boolean bl = this.cursor.moveToFirst();
                if (bl) {
                    do {
                        // Each column is looked up by name, and the category is turned into an
                        // icon resource through Category.getIconId.
                        this.id = this.cursor.getInt(this.cursor.getColumnIndex("_id"));
                        this.iconUri = this.cursor.getString(this.cursor.getColumnIndex("iconuri"));
                        this.category = this.cursor.getInt(this.cursor.getColumnIndex("category"));
                        this.labelColor = this.cursor.getInt(this.cursor.getColumnIndex("labelcolor"));
                        this.totalTime = this.cursor.getLong(this.cursor.getColumnIndex("totaltime"));
                        this.message = this.cursor.getString(this.cursor.getColumnIndex("message"));
                        int n = Category.getIconId(this.category);
                        this.icons[this.count] = n;
                        this.messages[this.count] = this.message;
                        this.totalTimes[this.count] = this.totalTime;
                        this.ids[this.count] = this.id;
                        this.iconUris[this.count] = this.iconUri;
                        this.labelColors[this.count] = this.labelColor;
                        ++this.count;
                    } while (this.cursor.moveToNext());
                }
            }
        }
        finally {
            // The cursor is closed even if reading a row throws; only the copied arrays remain
            // after this.
            if (this.cursor != null) {
                this.cursor.close();
            }
        }
        // The AlarmItem fields are filled as the code assigns them: id takes the total time and
        // position takes the database _id, so code that reads these items must follow the same
        // mapping.
        for (int i = 0; i < this.count; ++i) {
            AlarmItem item = new AlarmItem();
            item.iconRes = this.icons[i];
            item.title = this.messages[i];
            item.id = this.totalTimes[i];
            item.position = this.ids[i];
            item.iconPath = this.iconUris[i];
            item.color = this.labelColors[i];
            this.alarms.add(item);
        }
        // The adapter is built over the alarms list and set as the ListActivity's list adapter.
        this.adapter = new AlarmItemAdapter(this, this.alarms);
        this.setListAdapter(this.adapter);
    }

}
