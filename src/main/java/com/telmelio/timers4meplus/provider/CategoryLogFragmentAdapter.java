/*
 * Binds a list of per-category log rows, each a map with COUNT, CATEGORY and SNOOZE entries, to
 * list item views that show the category's icon, label, entry count and average snooze. Icon and
 * label come from the Category that the application object returns for the row's id. An existing
 * small-icon file takes precedence, then the built-in icon for ids below 20, then a timer or alarm
 * icon chosen by the mode given to the constructor. Row views are reused through a ViewHolder kept
 * in the view's tag, and refresh swaps the backing list and redraws.
 */
package com.telmelio.timers4meplus.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.publicfunction.EnumManager;
import com.telmelio.timers4meplus.publicfunction.EnumManager.EnumCategory;
import com.telmelio.timers4meplus.publicfunction.PublicFunction;
import com.telmelio.timers4meplus.publicfunction.ThemeSettings;
import com.telmelio.timers4meplus.publicfunction.TimeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class CategoryLogFragmentAdapter extends BaseAdapter {
    private Context context;
    private Timers4MePlus timers4MePlus;
    private LayoutInflater mInflater;

    /**
     * Mode code for fallback icons: 2 picks the timer icon and 3 the alarm icon for category ids
     * of 20 and above that have no icon file; any other value sets no drawable and only clears the
     * padding.
     */
    private int mIntTimerOrAlarm;
    /**
     * Each map must hold an Integer under "COUNT" and "CATEGORY" and a Long under "SNOOZE",
     * because getView unboxes them with direct casts.
     */
    private ArrayList<HashMap<String, Object>> mAppList;



    public CategoryLogFragmentAdapter(Context context, int timerOrAlarm, ArrayList<HashMap<String, Object>> list) {
        this.context = context;
        this.mIntTimerOrAlarm = timerOrAlarm;
        this.mAppList = list;
        // The application context is cast to Timers4MePlus, which supplies getCategoryById for
        // every row.
        timers4MePlus = (Timers4MePlus) context.getApplicationContext();
        // If the given context throws while returning the inflater, the application object's
        // inflater service is used instead.
        try {
        	mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	
        } catch (Exception e){
        	mInflater = (LayoutInflater) timers4MePlus.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    public int getCount() {
        return mAppList.size();
    }

    public Object getItem(int position) {
        return mAppList.get(position);
    }

    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an item when refresh reorders the data.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row view is inflated only when no recycled view is offered; the holder is stored as
        // its tag so the findViewById lookups run once per view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.timer_log_category_item, null); //建立view.
            holder = new ViewHolder();
            //寻找控件
            holder.imageIcon=(ImageView) convertView.findViewById(R.id.imageview_pic);
            holder.imageSnooze=(ImageView) convertView.findViewById(R.id.imageview_snooze);
            holder.txtCategoryNum=(TextView) convertView.findViewById(R.id.text_category_num);
            holder.txtLabel = (TextView) convertView.findViewById(R.id.text_label);
            // The label colour is set once, at creation, and reused views keep it.
            ThemeSettings.setTextMessageColor(holder.txtLabel, ThemeSettings.themeID, context);
            holder.txtPerSnooze=(TextView) convertView.findViewById(R.id.text_category_snooze);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, Object> mapData = mAppList.get(position);
        if(mapData!=null){
            int countData = (Integer) mapData.get("COUNT");
            int category = (Integer) mapData.get("CATEGORY");
            long snooze = (Long) mapData.get("SNOOZE");
            // The id must resolve to a Category, since its icon path and label are read without a
            // null check.
            Category categoryItem = timers4MePlus.getCategoryById(category);
            
            final String iconUri = categoryItem.getSmallIconUri();
            final String userLabel = categoryItem.getLabel();
            //设置显示图标
            if(iconUri!=null && new File(iconUri).exists()){
                Bitmap bm = null;
                BitmapFactory bf = new BitmapFactory();
                bm = bf.decodeFile(iconUri);
                int degree = PublicFunction.getBitmapDegree(new File(iconUri).getAbsolutePath());
                bm = PublicFunction.getRoundedCornerBitmap(bm);
                bm = PublicFunction.rotateBitmapByDegree(bm, degree);
                holder.imageIcon.setImageBitmap(bm);
                holder.imageIcon.setPadding(5, 5, 5, 5);
            }else if(category<20){
            	holder.imageIcon.setPadding(0, 0, 0, 0);
            	holder.imageIcon.setImageDrawable(EnumCategory.getCategoryIcon(context, category));
            	if(ThemeSettings.themeID) 
            		ThemeSettings.setImageColor(holder.imageIcon, 3, context);
            }else{
            	holder.imageIcon.setPadding(0, 0, 0, 0);
                if(mIntTimerOrAlarm == 2){
                	holder.imageIcon.setImageDrawable(EnumCategory.getCategoryIcon(context, EnumCategory.TIMER.getValue()));
                	if(ThemeSettings.themeID) 
                		ThemeSettings.setImageColor(holder.imageIcon, 3, context);
                }else if(mIntTimerOrAlarm == 3){
                	holder.imageIcon.setImageDrawable(EnumCategory.getCategoryIcon(context, EnumCategory.ALARM.getValue()));
                	if(ThemeSettings.themeID) 
                		ThemeSettings.setImageColor(holder.imageIcon, 3, context);
                }
            	
            }
            
            //设置自定义文字信息
            if(userLabel != null && !userLabel.equals("")){
                holder.txtLabel.setText(userLabel);
            }else if (category<20){
            	EnumCategory categoryEnum = EnumManager.EnumCategory.getCategoryByValue(category);
                holder.txtLabel.setText(categoryEnum.getLocalCategoryName(context));
            }
            
            // Concatenating with an empty string turns the int into text, for example 7 into "7".
            holder.txtCategoryNum.setText(""+countData);
            
            // The sign picks format and colour: 90 is formatted as is in amber (255, 191, 0),
            // while -90 formats 90 with a leading "-" in green (38, 211, 0).
            if(snooze>=0){
                String stringSnooze = TimeFormatter.getDoubleFormatedTimePeriod(snooze);
                holder.txtPerSnooze.setText(context.getString(R.string.avg_snooze)+":"+stringSnooze);
                holder.txtPerSnooze.setTextColor(Color.argb(255, 255, 191, 0));
            }else{
                String stringSnooze = "-"+TimeFormatter.getDoubleFormatedTimePeriod(-snooze);
                holder.txtPerSnooze.setText(context.getString(R.string.avg_snooze)+":"+stringSnooze);
                holder.txtPerSnooze.setTextColor(Color.argb(255, 38, 211, 0));
            }
        }
        return convertView;
    }

    /**
     * Only the list reference is replaced; notifyDataSetChanged makes the list view ask for count
     * and rows again.
     */
    public void refresh(ArrayList<HashMap<String, Object>> data) {
        mAppList=data;
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views so recycled rows skip the lookups.
     */
    static class ViewHolder {
        ImageView imageIcon;
        ImageView imageSnooze;
        TextView txtCategoryNum;
        TextView txtLabel;
        TextView txtPerSnooze;
    }
}
