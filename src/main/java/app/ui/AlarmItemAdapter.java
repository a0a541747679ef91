/*
 * Binds alarm rows for the manual sort screen, and also serves as a plain year-label adapter. The
 * mode field is fixed by whichever constructor runs, and it picks the path in getView. In mode 0,
 * getView fills an ItemViewHolder cached on each row view. It then sets an icon from a file or a
 * resource, the title colour and a duration subtitle from the AlarmItem at that position. Any
 * other mode returns ArrayAdapter's own row unchanged.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import androidx.core.content.ContextCompat;
import app.timer.DateTimeFormats;
import app.timer.ThemeColors;
import com.codetroopers.betterpickers.calendardatepicker.YearPickerView;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.AlarmListSortByManual;
import app.events.StatusBarHelper;
import app.util.SqlUtils;

import java.io.File;
import java.util.ArrayList;

public final class AlarmItemAdapter extends ArrayAdapter {

    /**
     * 0 for alarm rows, 1 for year labels; only 0 gets custom binding in getView.
     */
    public final int mode;
    /**
     * Owner given to the constructor; in mode 0 getView casts it to AlarmListSortByManual to reach
     * its activity for theme colours and formatting.
     */
    public final KeyEvent.Callback host;

    /**
     * Year-label mode: rows use the calendar year text layout and ArrayAdapter's default text
     * binding.
     */
    public AlarmItemAdapter(YearPickerView callback, FragmentActivity context, ArrayList list) {
        super(context, R.layout.calendar_year_label_text_view, list);
        this.mode = 1;
        this.host = callback;
    }

    /**
     * Alarm mode: ArrayAdapter writes each item's toString into row_title before getView adds the
     * icon and subtitle.
     */
    public AlarmItemAdapter(AlarmListSortByManual activity, ArrayList data) {
        super(activity, R.layout.alarm_list_sortby_maunal_item, R.id.row_title, data);
        this.mode = 0;
        this.host = activity;
        // In dark theme one row is inflated here so its drag handle background drawable can be
        // tinted white with SRC_IN.
        if (ThemeColors.isDarkTheme) {
            View lay = activity.getLayoutInflater().inflate(
                    R.layout.alarm_list_sortby_maunal_item, null);
            ImageView t = lay
                    .findViewById(R.id.drag_handle);
            Drawable d = t.getBackground();
            d.setColorFilter(
                    ContextCompat.getColor(activity.getApplicationContext(), R.color.color_white),
                    PorterDuff.Mode.SRC_IN);
            t.setBackgroundDrawable(d);
        }
    }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            switch (mode) {
                case 0:
                    View view = super.getView(position, convertView, parent);
                    ItemViewHolder holder = null;
                    if (view != null) {
                        // A recycled view already carries its holder from an earlier call, so a
                        // holder is only built for newly inflated rows.
                        if (view == convertView) {
                        } else {
                            holder = new ItemViewHolder();
                            holder.icon = (ImageView) view
                                    .findViewById(R.id.row_icon);
                            holder.title = (TextView) view
                                    .findViewById(R.id.row_title);
                            holder.subtitle = (TextView) view
                                    .findViewById(R.id.row_subtitle);
                            view.setTag(holder);
                        }
                    }

                    // Reads the holder back for new and recycled rows alike, since each row is
                    // tagged the first time it is created.
                    holder = (ItemViewHolder) view.getTag();
                    String string = ((AlarmItem) this.getItem(position)).title;
                    int id = ((AlarmItem) this.getItem(position)).iconRes;
                    String icon = ((AlarmItem) this.getItem(position)).iconPath;
                    // The item's id is passed to formatSecondsDhms below as a count of seconds for
                    // the subtitle.
                    long mSeconds = ((AlarmItem) this.getItem(position)).id;
                    int color = ((AlarmItem) this.getItem(position)).color;
                    AlarmListSortByManual activ = (AlarmListSortByManual) host;
                    // A custom icon is used only when a path is set and the file exists; otherwise
                    // the row falls back to the resource id.
                    if (icon != null && SqlUtils.fileExists(icon)) {

                        // Clears a colour filter a recycled row may still carry, so the photo
                        // shows in its own colours.
                        holder.icon.setColorFilter(null);
                        String nd = (new File(icon)).getAbsolutePath();
                        Bitmap iconRotate = null;
                        // The photo is decoded, cropped round, then turned by the angle read from
                        // its EXIF data so it displays upright.
                        int rorate = StatusBarHelper.getExifRotation(nd);
                        Bitmap iconBmp = BitmapFactory.decodeFile(icon);
                        Bitmap src = StatusBarHelper.createRoundedBitmap(iconBmp);
                        iconRotate = StatusBarHelper.rotateBitmap(src,rorate);
                        holder.icon.setImageBitmap(iconRotate);
                    } else {
                        // Resource icons get the state-3 tint only in dark theme.
                        holder.icon.setImageResource(id);
                        if (ThemeColors.isDarkTheme) {
                            ThemeColors.tintIconByState(holder.icon,3, activ.activity);
                        }
                    }

                    holder.title.setText(string);

                    // A colour of -1 means none was set, so the title takes the theme's normal
                    // text colour; any other value is applied as it is.
                    if (color == -1) {
                        if (ThemeColors.isDarkTheme) {
                            ThemeColors.setTextColorNormal(holder.title,true, activ.activity);
                        } else {
                            ThemeColors.setTextColorNormal(holder.title,false, activ.activity);
                        }
                    } else {
                        holder.title.setTextColor(color);
                    }

                    holder.subtitle.setText(DateTimeFormats.formatSecondsDhms(mSeconds, activ.activity));

                    return view;
                default:
                    // Mode 1 was betterpickers' YearPickerView year list. Its colours, controller
                    // and selected cell are private to YearPickerView, so that library role is left
                    // out (the picker draws its years with its own adapter); the cell is returned
                    // as the ArrayAdapter built it.
                    return super.getView(position, convertView, parent);
            }
        }
    }
