/*
 * List adapter with three row kinds, fixed by the constructor used and stored in mode. Mode 0
 * shows timer or alarm HashMap rows for a WidgetConfigFragment, with count picking which kind.
 * Mode 1 shows statistics rows, loading each category through a Timers4MePlus held in source. Mode
 * 2 turns each cursor row into an AlarmInfo and shows it with a checkbox, which it keeps in
 * source. items, source and count therefore mean different things per mode, and each branch casts
 * them to its own types.
 */
package app.timerlist;

import app.alarm.AlarmInfo;
import app.alarm.AlarmManagerHelper;
import app.alarm.AlarmUtils;
import app.alarm.DetailViewHolder;

import app.timer.Category;
import app.timer.DateTimeFormats;
import app.timer.ThemeColors;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import app.util.SqlUtils;

import app.events.StatusBarHelper;

import app.ui.TimerActivity;

public final class TimerListAdapter extends BaseAdapter {
    public FragmentActivity context;
    /**
     * Mode 0: list type, 0 for timers and 1 for alarms. Mode 1: 2 or 3, choosing the timer or
     * alarm icon for category ids of 20 and above. Mode 2: number of cursor rows.
     */
    public int count;
    public LayoutInflater inflater;
    /**
     * Modes 0 and 1 keep an ArrayList of HashMap rows here; mode 2 keeps an AlarmInfo array.
     */
    public Object items;
    public final int mode;
    /**
     * Mode 0: the WidgetConfigFragment. Mode 1: the Timers4MePlus that loads categories. Mode 2: a
     * CheckBox array filled as rows are bound.
     */
    public Object source;

    /**
     * Mode 1 sets nothing else. Callers must set items, source, context, inflater and, for
     * fallback icons, count before getCount or getView runs, since those cast and read them.
     */
    public TimerListAdapter() {
        this.mode = 1;
    }

    /**
     * arrayList may be null, which getCount reports as zero rows.
     */
    public TimerListAdapter(WidgetConfigFragment widgetConfigFragment, FragmentActivity context, ArrayList<HashMap<String, Object>> arrayList, int i) {
        this.mode = 0;
        this.source = widgetConfigFragment;
        this.context = context;
        this.items = arrayList;
        this.count = i;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        switch (this.mode) {
            case 0:
                ArrayList arrayList = (ArrayList) this.items;
                // Only mode 0 treats a null list as empty; mode 1 requires items to be set.
                if (arrayList == null) {
                    return 0;
                }
                return arrayList.size();
            case 1:
                return ((ArrayList) this.items).size();
            default:
                // Mode 2 reports the row count read from the cursor at construction.
                return this.count;
        }
    }

    @Override
    public Object getItem(int i) {
        switch (this.mode) {
            case 0:
                return ((ArrayList) this.items).get(i);
            case 1:
                return ((ArrayList) this.items).get(i);
            default:
                return ((AlarmInfo[]) this.items)[i];
        }
    }

    @Override
    public long getItemId(int i) {
        // Every mode uses the row position itself as the id.
        switch (this.mode) {
            case 0:
                return i;
            case 1:
                return i;
            default:
                return i;
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        switch (this.mode) {
            case 0:
                HashMap hashMap = (HashMap) ((ArrayList) this.items).get(i);
                // A new holder is made on every call but is replaced by the tag when a view is
                // reused. Only freshly inflated rows store it.
                RowViewHolder rowViewHolder = new RowViewHolder();
                if (view == null) {
                    view = this.inflater.inflate(R.layout.widget_config_list_item, viewGroup, false);
                    rowViewHolder.icon = (ImageView) view.findViewById(R.id.row_icon);
                    rowViewHolder.title = (TextView) view.findViewById(R.id.row_title);
                    rowViewHolder.subtitle = (TextView) view.findViewById(R.id.row_subtitle);
                    view.setTag(rowViewHolder);
                } else {
                    rowViewHolder = (RowViewHolder) view.getTag();
                }
                // A null row leaves a reused view showing its previous contents. A count other
                // than 0 or 1 also leaves the row unbound.
                if (hashMap != null) {
                    int listType = this.count;
                    WidgetConfigFragment widgetConfigFragment = (WidgetConfigFragment) this.source;
                    if (listType == 0) {
                        ((Integer) hashMap.get("timerId")).intValue();
                        String iconUri = (String) hashMap.get("iconuri");
                        int categoryValue = ((Integer) hashMap.get("categoryValue")).intValue();
                        int labelColor = ((Integer) hashMap.get("labelcolor")).intValue();
                        long totalTime = ((Long) hashMap.get("totaltime")).longValue();
                        String message = (String) hashMap.get("message");
                        int iconId = Category.getIconId(categoryValue);
                        // A custom icon is used only when iconuri is set and the file exists. It
                        // is decoded, rounded and rotated by its EXIF rotation; otherwise the
                        // category's built-in icon is shown.
                        if (iconUri == null || !SqlUtils.fileExists(iconUri)) {
                            rowViewHolder.icon.setImageResource(iconId);
                        } else {
                            int rotation = StatusBarHelper.getExifRotation(new File(iconUri).getAbsolutePath());
                            Bitmap scaled = StatusBarHelper.createRoundedBitmap(BitmapFactory.decodeFile(iconUri));
                            rowViewHolder.icon.setImageBitmap(StatusBarHelper.rotateBitmap(scaled, rotation));
                        }
                        rowViewHolder.title.setText(message);
                        rowViewHolder.title.setTextColor(labelColor);
                        rowViewHolder.subtitle.setText(DateTimeFormats.formatSecondsDhms(totalTime, widgetConfigFragment.requireActivity()));
                    } else if (listType == 1) {
                        ((Integer) hashMap.get("alarmId")).intValue();
                        String iconUri = (String) hashMap.get("iconuri");
                        int categoryValue = ((Integer) hashMap.get("categoryValue")).intValue();
                        int hour = ((Integer) hashMap.get("hour")).intValue();
                        int minutes = ((Integer) hashMap.get("minutes")).intValue();
                        String message = (String) hashMap.get("message");
                        int iconId = Category.getIconId(categoryValue);
                        if (iconUri == null || !SqlUtils.fileExists(iconUri)) {
                            rowViewHolder.icon.setImageResource(iconId);
                        } else {
                            int rotation = StatusBarHelper.getExifRotation(new File(iconUri).getAbsolutePath());
                            Bitmap scaled = StatusBarHelper.createRoundedBitmap(BitmapFactory.decodeFile(iconUri));
                            rowViewHolder.icon.setImageBitmap(StatusBarHelper.rotateBitmap(scaled, rotation));
                        }
                        // An empty or missing message falls back to the category's localized name.
                        if (message == null || message.equals("")) {
                            rowViewHolder.title.setText(Category.getCategoryByValue(categoryValue).getLocalCategoryName(this.context));
                        } else {
                            rowViewHolder.title.setText(message);
                        }
                        // 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE; only those two
                        // fields are shown. With hour 7 and minutes 5, "kk:mm" gives 07:05 and
                        // "h:mm" gives 7:05.
                        Calendar instance = Calendar.getInstance();
                        instance.set(11, hour);
                        instance.set(12, minutes);
                        rowViewHolder.subtitle.setText(DateFormat.format(AlarmUtils.is24HourFormat(widgetConfigFragment.requireActivity()) ? "kk:mm" : "h:mm", instance));
                    }
                }
                return view;
            case 1:
                DetailViewHolder detailViewHolder = new DetailViewHolder();
                if (view == null) {
                    // Inflating with a null parent drops the root's layout_ attributes, unlike the
                    // other modes, which pass the list with attachToRoot false.
                    view = this.inflater.inflate(R.layout.timer_log_statistics_item, (ViewGroup) null);
                    detailViewHolder.icon = (ImageView) view.findViewById(R.id.detail_icon);
                    ImageView playIcon = (ImageView) view.findViewById(R.id.play_icon);
                    detailViewHolder.title = (TextView) view.findViewById(R.id.detail_title);
                    detailViewHolder.subtitle = (TextView) view.findViewById(R.id.detail_subtitle);
                    // The subtitle color is applied once, at inflation, from the current theme
                    // flag.
                    ThemeColors.setFooterTextColor(detailViewHolder.subtitle, ThemeColors.isDarkTheme, this.context);
                    detailViewHolder.detail = (TextView) view.findViewById(R.id.detail_text);
                    view.setTag(detailViewHolder);
                } else {
                    detailViewHolder = (DetailViewHolder) view.getTag();
                }
                HashMap statisticRow = (HashMap) ((ArrayList) this.items).get(i);
                if (statisticRow != null) {
                    // The row map must hold COUNT and CATEGORY as Integer and SNOOZE as Long, or
                    // unboxing fails. The category is loaded through source on every bind.
                    int countValue = ((Integer) statisticRow.get("COUNT")).intValue();
                    int categoryId = ((Integer) statisticRow.get("CATEGORY")).intValue();
                    long snooze = ((Long) statisticRow.get("SNOOZE")).longValue();
                    app.alarm.Category categoryInfo = ((Timers4MePlus) this.source).loadTimer(categoryId);
                    String smallIconUri = categoryInfo.smallIconUri;
                    String label = categoryInfo.label;
                    if (smallIconUri == null || !SqlUtils.fileExists(smallIconUri)) {
                        // Without a usable small icon, ids below 20 show their own category icon.
                        // Higher ids get the timer icon when count is 2 and the alarm icon when
                        // count is 3. For any other count the reused view keeps its old icon.
                        if (categoryId < 20) {
                            detailViewHolder.icon.setPadding(0, 0, 0, 0);
                            detailViewHolder.icon.setImageDrawable(Category.getCategoryIcon(this.context, categoryId));
                            if (ThemeColors.isDarkTheme) {
                                ThemeColors.tintIconByState(detailViewHolder.icon, 3, this.context);
                            }
                        } else {
                            detailViewHolder.icon.setPadding(0, 0, 0, 0);
                            if (this.count == 2) {
                                detailViewHolder.icon.setImageDrawable(Category.getCategoryIcon(this.context, Category.TIMER.getValue()));
                                if (ThemeColors.isDarkTheme) {
                                    ThemeColors.tintIconByState(detailViewHolder.icon, 3, this.context);
                                }
                            } else if (this.count == 3) {
                                detailViewHolder.icon.setImageDrawable(Category.getCategoryIcon(this.context, Category.ALARM.getValue()));
                                if (ThemeColors.isDarkTheme) {
                                    ThemeColors.tintIconByState(detailViewHolder.icon, 3, this.context);
                                }
                            }
                        }
                    } else {
                        new BitmapFactory();
                        Bitmap bitmap = BitmapFactory.decodeFile(smallIconUri);
                        int rotation = StatusBarHelper.getExifRotation(new File(smallIconUri).getAbsolutePath());
                        detailViewHolder.icon.setImageBitmap(StatusBarHelper.rotateBitmap(StatusBarHelper.createRoundedBitmap(bitmap), rotation));
                        // Custom images get 5 px padding. Every built-in path resets padding to 0,
                        // so a reused row does not keep it.
                        detailViewHolder.icon.setPadding(5, 5, 5, 5);
                    }
                    // A blank label with an id of 20 or more leaves the subtitle unchanged.
                    if (label == null || label.equals("")) {
                        if (categoryId < 20) {
                            detailViewHolder.subtitle.setText(Category.getCategoryByValue(categoryId).getLocalCategoryName(this.context));
                        }
                    } else {
                        detailViewHolder.subtitle.setText(label);
                    }
                    TextView textView = detailViewHolder.title;
                    textView.setText("" + countValue);
                    // A non-negative SNOOZE prints as ":" plus the duration in amber. A negative
                    // one prints ":-" plus the duration of its absolute value in green, so -90 is
                    // shown through formatDuration(90).
                    if (snooze >= 0) {
                        detailViewHolder.detail.setText(this.context.getString(R.string.balance_time) + ":" + DateTimeFormats.formatDuration(snooze));
                        detailViewHolder.detail.setTextColor(Color.argb(255, 255, 191, 0));
                    } else {
                        detailViewHolder.detail.setText(this.context.getString(R.string.balance_time) + ":-" + DateTimeFormats.formatDuration(-snooze));
                        detailViewHolder.detail.setTextColor(Color.argb(255, 38, 211, 0));
                    }
                }
                return view;
            default:
                // Rows are inflated only when there is no view to reuse; a recycled view is bound
                // again to this position.
                if (view == null) {
                    view = this.inflater.inflate(R.layout.timer_check_list_item, viewGroup, false);
                }
                ImageView iconView = (ImageView) view.findViewById(R.id.timer_icon_view);
                AlarmInfo[] alarmInfoArr = (AlarmInfo[]) this.items;
                // Each bind reloads the alarm by id through a new AlarmManagerHelper, so the icon
                // comes from the stored alarm rather than the cursor snapshot. This requires
                // context to be a TimerActivity.
                int alarmId = alarmInfoArr[i].alarmId;
                TimerActivity timerActivity = (TimerActivity) this.context;
                AlarmInfo alarmInfo = new AlarmManagerHelper(timerActivity, 5).getAlarm(alarmId);
                app.alarm.Category category = alarmInfo.category;
                int categoryId = category.id;
                String smallIconUri = category.smallIconUri;
                // Icons are set only when the database has the category; otherwise a reused view
                // keeps its old image. The order is the alarm's iconUri, then the category's
                // smallIconUri, then the built-in category icon tinted with state 3.
                if (Timers4MePlus.instance.database.hasCategory(categoryId)) {
                    String iconUri = alarmInfo.iconUri;
                    if (iconUri == null || !SqlUtils.fileExists(iconUri)) {
                        if (smallIconUri == null || !SqlUtils.fileExists(smallIconUri)) {
                            iconView.setImageBitmap(((BitmapDrawable) timerActivity.getResources().getDrawable(Category.getIconId(categoryId))).getBitmap());
                            ThemeColors.tintIconByState(iconView, 3, timerActivity);
                        } else {
                            new BitmapFactory();
                            Bitmap bitmap = BitmapFactory.decodeFile(smallIconUri);
                            int rotation = StatusBarHelper.getExifRotation(smallIconUri);
                            iconView.setImageBitmap(StatusBarHelper.rotateBitmap(StatusBarHelper.createRoundedBitmap(bitmap), rotation));
                        }
                    } else {
                        new BitmapFactory();
                        Bitmap bitmap = BitmapFactory.decodeFile(iconUri);
                        int rotation = StatusBarHelper.getExifRotation(iconUri);
                        iconView.setImageBitmap(StatusBarHelper.rotateBitmap(StatusBarHelper.createRoundedBitmap(bitmap), rotation));
                    }
                }
                TextView titleView = (TextView) view.findViewById(R.id.item_title);
                TextView subtitleView = (TextView) view.findViewById(R.id.item_subtitle);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.select_check_box);
                ((CheckBox[]) this.source)[i] = checkBox;
                titleView.setText(((AlarmInfo[]) this.items)[i].message);
                subtitleView.setText(DateTimeFormats.formatSecondsDhms(((AlarmInfo[]) this.items)[i].totalTime, this.context));
                ((CheckBox[]) this.source)[i].setTag(Integer.valueOf(((AlarmInfo[]) this.items)[i].alarmId));
                ((CheckBox[]) this.source)[i].setOnCheckedChangeListener(timerActivity);
                return view;
        }
    }

    /**
     * Both arrays are sized from cursor.getCount(), and items is then filled by moveToNext from
     * the cursor's current position. The cursor is expected to sit before its first row; if it
     * starts later, the rows read fill from index 0 and the last slots stay null.
     */
    public TimerListAdapter(TimerActivity timerActivity, Cursor cursor) {
        this.mode = 2;
        this.context = timerActivity;
        this.inflater = LayoutInflater.from(timerActivity);
        int count = cursor.getCount();
        this.count = count;
        this.items = new AlarmInfo[count];
        this.source = new CheckBox[count];
        // An empty cursor leaves zero-length arrays and reads nothing.
        if (this.count == 0) {
            return;
        }
        int i = 0;
        while (cursor.moveToNext()) {
            ((AlarmInfo[]) this.items)[i] = new AlarmInfo(timerActivity, cursor);
            i++;
        }
    }
}
