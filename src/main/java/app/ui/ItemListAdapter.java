/*
 * Supplies list rows for three lists from one adapter, chosen by a mode fixed at construction:
 * stopwatch laps, a category list, or category-management rows with an edit button. The lap
 * constructor fills inflater, items and context, while the mode-only constructor leaves them
 * unset, so they must be assigned before the list asks for rows or a count. getView fills each row
 * from the element at its position, drawing a stored picture when its file exists and a built-in
 * icon otherwise. getCount and getItem read items alike in every mode, and getItemId returns the
 * element's id.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.alarm.Category;
import app.alarm.ClickActionListener;
import app.alarm.ItemViewHolder2;
import app.alarm.Lap;
import app.events.StatusBarHelper;
import app.timer.ThemeColors;
import app.util.SqlUtils;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.CategoryManagement;
import com.telmelio.timers4meplus.activity.StopWatch;

import java.io.File;
import java.util.ArrayList;

public final class ItemListAdapter extends BaseAdapter
{
    /**
     * 0 for laps, 1 for the category list, and any other value for category management; it never
     * changes after construction and decides which element type getView and getItemId cast to.
     */
    public final int          mode;
    public LayoutInflater     inflater;
    /**
     * Holds Lap objects in mode 0 and Category objects in every other mode; a wrong element type
     * fails with ClassCastException when a row or id is requested.
     */
    public ArrayList          items;        /* Lap or Category */
    /**
     * Used for strings and theming; mode 0 casts it to FragmentActivity, and the management mode
     * casts it to CategoryManagement.
     */
    public Context            context;
    

    /**
     * The caller's list becomes items directly, so changes made to it later show up once the list
     * is refreshed through notifyDataSetChanged.
     */
    public ItemListAdapter(FragmentActivity ctx, ArrayList alarmsList)
    {
        super();                     /* Lap list                */
        this.mode    = 0;
        items        = new ArrayList();
        inflater     = LayoutInflater.from(ctx);
        items        = alarmsList;
        context      = ctx;
    }
    

    /**
     * Sets only the mode; inflater, items and context stay null here.
     */
    public ItemListAdapter(int mod)
    {
        super();                     /* CategoryListAdapter     */
        this.mode    = mod;
    }


    @Override
    public final    View         getView(int position, View itemView, ViewGroup parent)
    {
        View                     v;

        switch (mode) {
        case  0 :
            Lap                  lap;
            ItemViews            holder;

            // Rows alternate by position parity: even positions get the green background and odd
            // positions the blue one. For example, position 4 is green and position 5 is blue. In
            // the dark theme, the three texts also take the hint color and the two containers a
            // matching selector.
            lap                  = (Lap)items.get(position);
            Bitmap               bitmap;
            FragmentActivity     hostContext = (FragmentActivity)context;
            String               label;

            // A new row is inflated and its child views are stored in an ItemViews holder set as
            // the view tag, so a recycled row can skip the findViewById lookups.
            if (itemView == null) {
                itemView         = inflater.inflate(R.layout.laplogitemview, parent, false);
                holder           = new ItemViews();
                holder.actions   = (LinearLayout)itemView.findViewById(R.id.laplog_actions);
                holder.container = (LinearLayout)itemView.findViewById(R.id.alarm_container);
                holder.time      = (TextView)itemView.findViewById(R.id.tv_line_time);
                holder.title     = (TextView)itemView.findViewById(R.id.left_tv);
                holder.subtitle  = (TextView)itemView.findViewById(R.id.right_tv);
                itemView.setTag(holder);

                //设置背景颜色
                if (position % 2 == 0) {
                    if (ThemeColors.isDarkTheme) {
                        itemView.setBackgroundResource(R.color.aa_bg_highlight_green);
                        ThemeColors.setHintTextColor(holder.time, hostContext);
                        ThemeColors.setHintTextColor(holder.title, hostContext);
                        ThemeColors.setHintTextColor(holder.subtitle, hostContext);
                        holder.container.setBackgroundResource(R.drawable.ic_listview_selector_green);
                        holder.actions.setBackgroundResource(R.drawable.ic_listview_selector_green);
                    }
                    else {
                        itemView.setBackgroundResource(R.color.wake_up_dialog_green);
                    }
                }
                else {
                    if (ThemeColors.isDarkTheme) {
                        itemView.setBackgroundResource(R.color.aa_bg_highlight_blue);
                        ThemeColors.setHintTextColor(holder.time, hostContext);
                        ThemeColors.setHintTextColor(holder.title, hostContext);
                        ThemeColors.setHintTextColor(holder.subtitle, hostContext);
                        holder.container.setBackgroundResource(R.drawable.ic_listview_selector_blue);
                        holder.actions.setBackgroundResource(R.drawable.ic_listview_selector_blue);
                    }
                    else {
                        itemView.setBackgroundResource(R.color.wake_up_dialog_blue);
                    }
                }
            }
            else {
                // A recycled row may last have shown a row of the other parity, so the backgrounds
                // and colors are set again here rather than kept from inflation.
                holder = (ItemViews)itemView.getTag();

                //设置背景颜色
                if (position % 2 == 0) {
                    if (ThemeColors.isDarkTheme) {
                        itemView.setBackgroundResource(R.color.aa_bg_highlight_green);
                        ThemeColors.setHintTextColor(holder.time, hostContext);
                        ThemeColors.setHintTextColor(holder.title, hostContext);
                        ThemeColors.setHintTextColor(holder.subtitle, hostContext);
                        holder.container.setBackgroundResource(R.drawable.ic_listview_selector_green);
                        holder.actions.setBackgroundResource(R.drawable.ic_listview_selector_green);
                    }
                    else {
                        itemView.setBackgroundResource(R.color.wake_up_dialog_green);
                    }
                }
                else {
                    if (ThemeColors.isDarkTheme) {
                        itemView.setBackgroundResource(R.color.aa_bg_highlight_blue);
                        ThemeColors.setHintTextColor(holder.time, hostContext);
                        ThemeColors.setHintTextColor(holder.title, hostContext);
                        ThemeColors.setHintTextColor(holder.subtitle, hostContext);
                        holder.container.setBackgroundResource(R.drawable.ic_listview_selector_blue);
                        holder.actions.setBackgroundResource(R.drawable.ic_listview_selector_blue);
                    }
                    else {
                        itemView.setBackgroundResource(R.color.wake_up_dialog_blue);
                    }
                }
            }

            // A nonzero id marks a real lap, while id 0 marks a pause row, which is handled in the
            // else branch.
            if (lap.id != 0) {
                holder.container.setVisibility(View.VISIBLE);
                // For example, lap.id 3 gives the lap_number string, a space and 3. A lapName of
                // "Sprint" then adds " - Sprint", while a null name, the literal text "null" or a
                // blank name leaves the plain numbered label.
                label = hostContext.getString(R.string.lap_number) + " " + lap.id;

                //设置Label
                if (lap.lapName == null) {
                    holder.title.setText(label);
                }
                else if ("null".equals(lap.lapName)) {
                    holder.title.setText(label);
                }
                else if (lap.lapName.trim().isEmpty()) {
                    holder.title.setText(label);
                }
                else {
                    holder.title.setText(label + " - " + lap.lapName);
                }

                //设置时间
                holder.subtitle.setText(StopWatch.formatFullTime(lap.gapTime));
                // The time text shows lapTime, and the subtitle set just before shows gapTime,
                // both through formatFullTime; the time is made visible again because a recycled
                // pause row may have hidden it.
                holder.time.setText(StopWatch.formatFullTime(lap.lapTime));
                holder.time.setVisibility(View.VISIBLE);

                itemView.setId(lap.id);
                itemView.setTag(-1, Integer.valueOf(lap.id));
            }
            else {
                // Pause rows hide the lap container and the time text and keep only the subtitle
                // as a separator line.
                holder.container.setVisibility(View.GONE);

                // A pause row holds its pause length in lapTime (StopWatch writes 0 while the
                // pause lasts and the length on resume): 0 shows the start separator, any other
                // value a stop separator with that length.
                if (lap.lapTime == 0L) {
                    label = hostContext.getString(R.string.start).toString();
                    holder.subtitle.setText("------" + label + "-----");
                }
                else {
                    // The stop separator shows the pause length through formatTimeNoCentis, framed
                    // by dashes.
                    label = hostContext.getString(R.string.stop).toString();
                    holder.subtitle.setText("-----" + label + " : " + StopWatch.formatTimeNoCentis(lap.lapTime) + "-----");
                }
                holder.time.setVisibility(View.GONE);

                // Pause rows still carry their id, 0, under key -1, but their view id is left as
                // it was after inflation or recycling.
                itemView.setTag(-1, Integer.valueOf(lap.id));
            }
            v = itemView;
            break;

        case  1 :
            Category             category;
            ItemViewHolder2      holder2;

            category = (Category)items.get(position);

            // Category rows keep their views in an ItemViewHolder2 tag the same way, so recycled
            // rows skip the lookups.
            if (itemView == null) {
                itemView   = inflater.inflate(R.layout.category_list_item, null);
                holder2    = new ItemViewHolder2();
                holder2.icon  = (ImageView)itemView.findViewById(R.id.iconUri);
                holder2.label = (TextView)itemView.findViewById(R.id.labelNameId);
                RelativeLayout deleteLayout = (RelativeLayout)itemView.findViewById(R.id.categoryLayoutId);
                itemView.setTag(holder2);
            }
            else {
                holder2 = (ItemViewHolder2)itemView.getTag();
            }

            label    = category.label;
            Context ctx = this.context;
            int     id  = category.id;
            // The stored small icon is used only when its path is non-null and the file exists,
            // and it is then shown with 5 pixel padding; otherwise picLoadedSuccessfully stays
            // false and a built-in icon is drawn.
            boolean picLoadedSuccessfully = false;

            if (category.smallIconUri != null) {
                if (SqlUtils.fileExists(category.smallIconUri)) {
                    picLoadedSuccessfully = true;
                    new BitmapFactory();
                    bitmap = BitmapFactory.decodeFile(category.smallIconUri);
                    int rotationAngle = StatusBarHelper.getExifRotation(new File(category.smallIconUri).getAbsolutePath());
                    // The decoded image is passed through createRoundedBitmap and then rotated by the
                    // angle read from the file, so photos show upright.
                    Bitmap rotatedBitmap = StatusBarHelper.rotateBitmap(StatusBarHelper.createRoundedBitmap(bitmap), rotationAngle);
                    holder2.icon.setImageBitmap(rotatedBitmap);
                    holder2.icon.setPadding(5, 5, 5, 5);
                }
            }

            // Ids up to 19 get their own built-in icon, and any higher id, such as 25, falls back
            // to the TIMER category's icon; in the dark theme, either icon is tinted with state 3.
            if (!picLoadedSuccessfully) {
                if (id <= 19) {
                    holder2.icon.setPadding(0, 0, 0, 0);
                    holder2.icon.setImageDrawable(app.timer.Category.getCategoryIcon(ctx, id));
                    if (ThemeColors.isDarkTheme)
                        ThemeColors.tintIconByState(holder2.icon, 3, ctx);
                } else {
                    holder2.icon.setPadding(0, 0, 0, 0);
                    holder2.icon.setImageDrawable(app.timer.Category.getCategoryIcon(ctx, app.timer.Category.TIMER.getValue()));
                    if (ThemeColors.isDarkTheme)
                        ThemeColors.tintIconByState(holder2.icon, 3, ctx);
                }
            }

            // A missing label is filled with the localized built-in name only for ids up to 19;
            // for a higher id with no label, the text view is left unchanged.
            if (label == null || label.equals("")) {
                if (id <= 19) {
                    holder2.label.setText(app.timer.Category.getCategoryByValue(id).getLocalCategoryName(ctx));
                }
            } else {
                holder2.label.setText(label);
            }
            v = itemView;
            break;

        default :
            Category             cateItem;
            ImageView            iconUri;
            TextView             labelId;

            cateItem = (Category)items.get(position);
            // Management rows are inflated fresh on every call and never reuse itemView, so
            // nothing from an earlier row carries over.
            itemView = inflater.inflate(R.layout.category_management_item, null);
            iconUri  = (ImageView)itemView.findViewById(R.id.icon_uri);
            labelId  = (TextView)itemView.findViewById(R.id.labelId);

            //设置标题文字的颜色
            ThemeColors.setTextColorNormal(labelId, ThemeColors.isDarkTheme, (CategoryManagement)context);

            //设置ic_manufacturer_edit图标
            ImageView editImageView = (ImageView)itemView.findViewById(R.id.ic_manufacturer_edit);
            ThemeColors.tintIconByState(editImageView, 3, (CategoryManagement)context);
            // Index 0 of iconDrawablesSecondary is the edit button background in the dark theme,
            // and index 1 in the light theme.
            if (ThemeColors.isDarkTheme) {
                editImageView.setBackgroundResource(ThemeColors.iconDrawablesSecondary[0]);
            }
            else {
                editImageView.setBackgroundResource(ThemeColors.iconDrawablesSecondary[1]);
            }

            int     catId      = cateItem.id;
            String  smallImage = cateItem.smallIconUri;
            String  catLabel   = cateItem.label;
            // Requires context to be a CategoryManagement; any other activity fails with
            // ClassCastException here and in the theming calls above.
            Context catContext = (CategoryManagement)context;



            // Follows the same picture-or-built-in rule as mode 1, except that a built-in icon
            // here also gets the ic_listview_selector background.
            boolean smallUriHasBitmap = false;
            if (smallImage != null) {
                if (SqlUtils.fileExists(smallImage)) {
                    smallUriHasBitmap = true;
                    bitmap = BitmapFactory.decodeFile(smallImage);
                    final int rotationAngle = StatusBarHelper.getExifRotation(new File(smallImage).getAbsolutePath());
                    Bitmap rotatedBitmap = StatusBarHelper.rotateBitmap(StatusBarHelper.createRoundedBitmap(bitmap), rotationAngle);
                    iconUri.setImageBitmap(rotatedBitmap);
                    iconUri.setPadding(5, 5, 5, 5);
                }
            }

            if (!smallUriHasBitmap) {
                if (catId <= 19) {
                    iconUri.setBackgroundResource(R.drawable.ic_listview_selector);
                    iconUri.setPadding(0, 0, 0, 0);
                    iconUri.setImageDrawable(app.timer.Category.getCategoryIcon(catContext, catId));
                    if (ThemeColors.isDarkTheme) {
                        ThemeColors.tintIconByState(iconUri, 3, catContext);
                    }
                } else {
                    iconUri.setPadding(0, 0, 0, 0);
                    iconUri.setBackgroundResource(R.drawable.ic_listview_selector);
                    iconUri.setImageDrawable(app.timer.Category.getCategoryIcon(catContext, app.timer.Category.TIMER.getValue()));
                    if (ThemeColors.isDarkTheme) {
                        ThemeColors.tintIconByState(iconUri, 3, catContext);
                    }
                }
            }

            // Labels follow mode 1: the stored text if present, and otherwise the localized
            // built-in name for ids up to 19.
            if (catLabel == null || catLabel.equals("")) {
                if (catId <= 19) {
                    labelId.setText(app.timer.Category.getCategoryByValue(catId).getLocalCategoryName(catContext));
                }
            } else {
                labelId.setText(catLabel);
            }
            // Each row's edit button gets its own listener, built from this category id, the value
            // 0 and this adapter.
            editImageView.setOnClickListener(new ClickActionListener(catId, 0, this));

            v = itemView;
            break;
        }

        return v;
    }


    /**
     * Every mode counts items the same way, so items must be set before the list asks for a count.
     */
    @Override
    public final    int          getCount()
    {
        int                      count;

        switch (mode) {
        case  0 :
            count = items.size();
            break;
        case  1 :
            count = items.size();
            break;
        default :
            count = items.size();
            break;
        }
        return count;
    }


    /**
     * Returns the stored element as it is in every mode; callers cast it to Lap or Category
     * according to the mode.
     */
    @Override
    public final    Object       getItem(int position)
    {
        Object                   obj;

        switch (mode) {
        case  0 :
            obj = items.get(position);
            break;
        case  1 :
            obj = items.get(position);
            break;
        default :
            obj = items.get(position);
            break;
        }
        return obj;
    }


    /**
     * The row id is the lap's or category's own id widened to long, so all pause rows report id 0.
     */
    @Override
    public final    long         getItemId(int position)
    {
        long                     id;

        switch (mode) {
        case  0 :
            id = ((Lap)items.get(position)).id;
            break;
        case  1 :
            id = ((Category)items.get(position)).id;
            break;
        default :
            id = ((Category)items.get(position)).id;
            break;
        }
        return id;
    }
}
