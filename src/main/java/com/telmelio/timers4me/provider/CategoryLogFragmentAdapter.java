/*
 * Feeds a list of per-category log rows into item views that show each category's icon, label, use
 * count and signed average snooze. Each row is a map holding a count, a category id and an average
 * snooze value. getView recycles rows through a ViewHolder and looks each category up by id on the
 * application object. It uses the category's custom image file when one exists, and otherwise a
 * built-in icon or a generic timer or alarm icon. refresh swaps in a new list and redraws.
 */
package com.telmelio.timers4me.provider;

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

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.publicfunction.EnumManager;
import com.telmelio.timers4me.publicfunction.PublicFunction;
import com.telmelio.timers4me.publicfunction.ThemeSettings;
import com.telmelio.timers4me.publicfunction.TimeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class CategoryLogFragmentAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context ;
	private Timers4Me timers4Me;
	private ArrayList<HashMap<String, Object>> mAppList;
	/**
	 * Chooses the fallback icon for categories with id 20 or above: 2 gives the timer icon, 3
	 * gives the alarm icon, and any other value sets no icon at all.
	 */
	private int mIntTimerOrAlarm;//2:timer 3:clock

	public CategoryLogFragmentAdapter(Context context , int int_TimerOrAlarm , 
			ArrayList<HashMap<String, Object>> appList) {
		this.context = context;
		mIntTimerOrAlarm = int_TimerOrAlarm;
		mAppList = appList;
		timers4Me = (Timers4Me) context.getApplicationContext();
		// If the given context throws while supplying the inflater service, the application
		// context is asked instead, so the adapter still ends up with an inflater.
		try {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} catch (Exception e) {
			mInflater = (LayoutInflater) timers4Me.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views are looked up once, with the label tinted for the
		// theme. Recycled rows reuse the stored holder and keep whatever the previous item wrote
		// unless it is overwritten below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.timer_log_category_item, null);
			holder = new ViewHolder();
			holder.imageIcon = (ImageView) convertView.findViewById(R.id.imageview_pic);
			holder.imageSnooze = (ImageView) convertView.findViewById(R.id.imageview_snooze);
			holder.txtCategoryNum = (TextView) convertView.findViewById(R.id.text_category_num);
			holder.txtLabel = (TextView) convertView.findViewById(R.id.text_label);
			ThemeSettings.setTextMessageColor(holder.txtLabel, ThemeSettings.themeID,context);
			holder.txtPerSnooze = (TextView) convertView.findViewById(R.id.text_category_snooze);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> appInfo = mAppList.get(position);
		if (appInfo != null) {
			// The casts expect COUNT and CATEGORY as Integer and SNOOZE as Long; a missing key or
			// another type throws while casting or unboxing.
			int count = (Integer) appInfo.get("COUNT");
			int categoryId = (Integer) appInfo.get("CATEGORY");
			long avgSnoozeTime = (Long) appInfo.get("SNOOZE");
			
			Category category = timers4Me.getCategoryById(categoryId);
			
			String smallIconUri = category.getSmallIconUri();
			String strLabel = category.getLabel();
			
			// A custom icon is used only when its path is set and the file exists. It is decoded,
			// given rounded corners, rotated by the angle read for that file, and padded by 5
			// pixels.
			if(smallIconUri != null && new File(smallIconUri).exists()){
				BitmapFactory bifa = new BitmapFactory();
				Bitmap timerIcon = bifa.decodeFile(smallIconUri);
				int degree=PublicFunction.getBitmapDegree(new File(smallIconUri).getAbsolutePath());
				holder.imageIcon.setImageBitmap(
						PublicFunction.rotateBitmapByDegree(PublicFunction.getRoundedCornerBitmap(timerIcon), degree));
				holder.imageIcon.setPadding(5, 5, 5, 5);
			}else {
				// Ids below 20 have their own built-in icons. Built-in and fallback icons are
				// tinted only when ThemeSettings.themeID is true.
				if(categoryId < 20){
					holder.imageIcon.setPadding(0,0,0,0);
					holder.imageIcon.setImageDrawable(EnumManager.EnumCategory.getCategoryIcon(context, categoryId));
					if(ThemeSettings.themeID){
						ThemeSettings.setImageColor(holder.imageIcon, 3, context);
					}
				}else {
					holder.imageIcon.setPadding(0,0,0,0);
					if(mIntTimerOrAlarm == 2){
						holder.imageIcon.setImageDrawable(EnumManager.EnumCategory.getCategoryIcon(context, 
								EnumManager.EnumCategory.TIMER.getValue()));
						if(ThemeSettings.themeID){
							ThemeSettings.setImageColor(holder.imageIcon, 3, context);
						}
					}else if(mIntTimerOrAlarm == 3){
						holder.imageIcon.setImageDrawable(EnumManager.EnumCategory.getCategoryIcon(context, 
								EnumManager.EnumCategory.ALARM.getValue()));
						if(ThemeSettings.themeID){
							ThemeSettings.setImageColor(holder.imageIcon, 3, context);
						}
					}
				}
			}
			// A non-empty custom label wins; otherwise a built-in category shows its localized
			// name.
			if(!(strLabel == null || strLabel.equals(""))){
				holder.txtLabel.setText(strLabel);
			}else if(categoryId < 20){
				holder.txtLabel.setText(EnumManager.EnumCategory.getCategoryByValue(categoryId).getLocalCategoryName(context));
			}
			holder.txtCategoryNum.setText("" + count);
			// Zero or positive averages are shown in amber. A negative average is formatted from
			// its absolute value with a leading minus and shown in green, so -90000 prints as a
			// minus sign followed by the formatting of 90000.
			if (avgSnoozeTime >=0) {
				String avaSnoozeTimeStr = TimeFormatter.getDoubleFormatedTimePeriod(avgSnoozeTime);
				holder.txtPerSnooze.setText(context.getString(R.string.avg_snooze)+":"+ avaSnoozeTimeStr);
				holder.txtPerSnooze.setTextColor(Color.argb(255, 0xFF, 0xBF, 0x00));
			} else {
				String avaSnoozeTimeStr = "-"+TimeFormatter.getDoubleFormatedTimePeriod(-avgSnoozeTime);
				holder.txtPerSnooze.setText(context.getString(R.string.avg_snooze)+":"+avaSnoozeTimeStr);
				holder.txtPerSnooze.setTextColor(Color.argb(255, 0x26, 0xD3, 0x00));
				
			}
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView imageIcon;
		TextView txtLabel;
		TextView txtCategoryNum;
		TextView txtPerSnooze;
		ImageView imageSnooze;
	}
	/**
	 * Keeps the given list by reference rather than copying it, then tells the list view to
	 * redraw.
	 */
	public void refresh(ArrayList<HashMap<String, Object>> list) {
		mAppList = list;
		notifyDataSetChanged();
	}

}
