/*
 * Feeds a list of Category objects to an Android list view; callers fill it with clearItems and
 * addItem. For each row, getView reuses a recycled row through a ViewHolder tag and picks an icon.
 * The icon is a custom image file if it exists, a built-in icon for ids up to 19, or the timer
 * icon otherwise. The label is the category's own text or, for built-in ids, a localized name.
 */
package com.telmelio.timers4me.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.publicfunction.EnumManager;
import com.telmelio.timers4me.publicfunction.PublicFunction;
import com.telmelio.timers4me.publicfunction.ThemeSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CategoryLabelItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * Static, so each constructor overwrites the value seen through every instance: -1 from the
     * first constructor, the given position from the second.
     */
    public static int mPositionTemp;
    private List<Category> mListCategory = new ArrayList<Category>();
    private LayoutInflater mInflater;

    public CategoryLabelItemAdapter(Context context) {
        super();

        this.context = context;
        mPositionTemp = -1;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public CategoryLabelItemAdapter(Context context, int positionTemp) {
        super();

        this.context = context;
        mPositionTemp = positionTemp;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mListCategory.size();
    }

    @Override
    public Object getItem(int position) {
        return mListCategory.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are category ids rather than positions.
        return mListCategory.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Category category = (Category) getItem(position);

        ViewHolder viewHolder;
        // A fresh row is inflated only when there is no recycled view; its child views are cached
        // in the tag so later calls skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_menu, null);
            viewHolder = new ViewHolder();
            viewHolder.imageIcon = (ImageView) convertView.findViewById(R.id.item_image);
            viewHolder.txtLabel = (TextView) convertView.findViewById(R.id.item_text);
            viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout_Item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        int categoryId = category.getId();
        String smallIconUri = category.getSmallIconUri();
        String strLabel = category.getLabel();
        // A custom icon is used only if its file exists. It is decoded, given rounded corners,
        // rotated by the angle PublicFunction reads for the file, and padded by 5 on each side.
        if (smallIconUri != null && (new File(smallIconUri)).exists()) {
            BitmapFactory bitmapFactory = new BitmapFactory();
            Bitmap bm = bitmapFactory.decodeFile(smallIconUri);
            int degree = PublicFunction.getBitmapDegree(new File(smallIconUri).getAbsolutePath());
            viewHolder.imageIcon.setImageBitmap(PublicFunction.rotateBitmapByDegree(PublicFunction.getRoundedCornerBitmap(bm), degree));
            viewHolder.imageIcon.setPadding(5, 5, 5, 5);
        } else if (categoryId <= 19) {
            // built-in categories have their own icons
            viewHolder.imageIcon.setPadding(0, 0, 0, 0);
            viewHolder.imageIcon.setImageDrawable(EnumManager.EnumCategory.getCategoryIcon(context, categoryId));
            // Built-in icons are tinted when ThemeSettings.themeID is set; custom images never
            // are.
            if (ThemeSettings.themeID) {
                ThemeSettings.setImageColor(viewHolder.imageIcon, 3, context);
            }
        } else {
            // Ids above 19 without a custom image use the timer category's icon.
            viewHolder.imageIcon.setPadding(0, 0, 0, 0);
            viewHolder.imageIcon.setImageDrawable(EnumManager.EnumCategory.getCategoryIcon(context, EnumManager.EnumCategory.TIMER.getValue()));
            if (ThemeSettings.themeID) {
                ThemeSettings.setImageColor(viewHolder.imageIcon, 3, context);
            }
        }

        // A null or empty label falls back to the localized built-in name only for ids up to 19;
        // above that the text view is left as it was.
        if (!(strLabel == null || strLabel.equals(""))) {
            viewHolder.txtLabel.setText(strLabel);
        } else if (categoryId <= 19) {
            viewHolder.txtLabel.setText(EnumManager.EnumCategory.getCategoryByValue(categoryId).getLocalCategoryName(context));
        }

        return convertView;
    }

    /**
     * Caches a row's child views so recycled rows can be refilled without lookups.
     */
    static class ViewHolder {
        ImageView imageIcon;
        TextView txtLabel;
        RelativeLayout layout;
    }

    /**
     * Neither this nor addItem calls notifyDataSetChanged, so the caller must do so after changing
     * the list.
     */
    public void clearItems() {
        mListCategory.clear();
    }

    public void addItem(Category category) {
        mListCategory.add(category);
    }

}
