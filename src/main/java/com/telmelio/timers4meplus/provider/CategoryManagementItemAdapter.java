/*
 * Lists categories for management: each row shows the category's icon and label and an edit button
 * that opens CategoryEdit with that category's id. The items live in an adapter-owned list filled
 * by addItem and emptied by clearItems or clearOneItem. None of these call notifyDataSetChanged,
 * so the caller must do so after changing the list. getView inflates a fresh row on every call and
 * ignores convertView.
 */
package com.telmelio.timers4meplus.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.CategoryEdit;
import com.telmelio.timers4meplus.publicfunction.EnumManager;
import com.telmelio.timers4meplus.publicfunction.EnumManager.EnumCategory;
import com.telmelio.timers4meplus.publicfunction.PublicFunction;
import com.telmelio.timers4meplus.publicfunction.ThemeSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CategoryManagementItemAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Owned by the adapter and changed only through the item methods below.
	 */
	private List<Category> mListCategory = new ArrayList<Category>();
	private LayoutInflater mInflater;
	private Timers4MePlus timers4MePlus;
	
	public CategoryManagementItemAdapter(Context context) {
		super();
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		timers4MePlus = (Timers4MePlus) context.getApplicationContext();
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
		// The row id is the category id, so it stays with the category when positions shift.
		return mListCategory.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the click listener created below can capture it.
		final int categoryId ;
		Category item = (Category) getItem(position);
		// A new view is inflated on every call, so every row starts from the layout defaults
		// rather than from a previous row's state.
		convertView = mInflater.inflate(R.layout.category_management_item, null);
		ImageView imageIcon = (ImageView) convertView.findViewById(R.id.image_category_icon);
		TextView txtLabel = (TextView) convertView.findViewById(R.id.txt_category_label);
		ThemeSettings.setLabelTextMessageColorStart(txtLabel, ThemeSettings.themeID, context);
		ImageView imageEdit = (ImageView) convertView.findViewById(R.id.image_category_item_edit);
		// The edit button is always tinted with colour code 3, whatever the theme flag.
		ThemeSettings.setImageColor(imageEdit, 3, context);
		ThemeSettings.setCategoryImageViewBackGround(imageEdit, context);
		categoryId = item.getId();
		String smallIconUri = item.getSmallIconUri();
		item.getLargeIconUri();
		String labelString = item.getLabel();
		
		//设置图标
		boolean isSet = false;
		
		// An existing icon file is decoded, rounded, rotated by the degree read from the file and
		// padded by 5 px; isSet records that a custom bitmap is shown.
		if(smallIconUri!=null && new File(smallIconUri).exists()){
        	Bitmap bm = null;
            BitmapFactory bf = new BitmapFactory();
            bm = bf.decodeFile(smallIconUri);
            int degree = PublicFunction.getBitmapDegree(new File(smallIconUri).getAbsolutePath());
            bm = PublicFunction.getRoundedCornerBitmap(bm);
            bm = PublicFunction.rotateBitmapByDegree(bm, degree);
            imageIcon.setImageBitmap(bm);
            imageIcon.setPadding(5, 5, 5, 5);
            isSet = true; 
        }else{
        	isSet = false;
        }
    
		// Without a custom bitmap, ids below 20 get their built-in icon and all others the generic
		// timer icon, both with a cleared background and no padding.
		if(!isSet){
        	if(categoryId<20){       		
        		imageIcon.setBackgroundResource(R.drawable.background_null);
                imageIcon.setPadding(0, 0, 0, 0);
        		imageIcon.setImageDrawable(EnumCategory.getCategoryIcon(context, categoryId));        		
        	}else{       		
        		imageIcon.setPadding(0, 0, 0, 0);
        		imageIcon.setBackgroundResource(R.drawable.background_null);
        		imageIcon.setImageDrawable(EnumCategory.getCategoryIcon(context, EnumCategory.TIMER.getValue()));
             	
            }
        }
		// Only built-in icons are tinted, and only when ThemeSettings.themeID is true; custom
		// bitmaps keep their own colours.
		if(!isSet){
			if(ThemeSettings.themeID) 
			ThemeSettings.setImageColor(imageIcon, 3, context);
		}

		//设置文字标签
		if(labelString != null && !labelString.equals("")){
			txtLabel.setText(labelString);
		}else{
			if (categoryId<20){
				EnumCategory categoryEnum = EnumManager.EnumCategory.getCategoryByValue(categoryId);
				txtLabel.setText(categoryEnum.getLocalCategoryName(context));
			}
		}
			
		// Tapping the edit button starts CategoryEdit with the category id under the "categoryId"
		// extra.
		imageEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, CategoryEdit.class);
				intent.putExtra("categoryId", categoryId);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	public void clearItems(){
		mListCategory.clear();
	}
	public void addItem(Category category){
		mListCategory.add(category);
	}
	/**
	 * Removes by position, so an index outside the list throws IndexOutOfBoundsException.
	 */
	public void clearOneItem(int position) {
		mListCategory.remove(position);
	}
	
	static class ViewHolder {
		ImageView imageIcon;
		LinearLayout categoryImageAndLabel;
		TextView txtLabel;
		ImageView imageEdit;
		boolean isCustom;
	}
}
