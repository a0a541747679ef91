/*
 * Lists category objects for a management screen. Each row shows the category's icon and label
 * plus an edit button that opens CategoryEdit for that category id. Rows are built afresh on every
 * getView call, using the category's small icon file when it exists and built-in icons otherwise.
 * The list is changed through clearItems, addItem and clearOneItem, none of which redraws, so
 * callers notify the adapter themselves afterwards.
 */
package com.telmelio.timers4me.provider;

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

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.activity.CategoryEdit;
import com.telmelio.timers4me.publicfunction.EnumManager;
import com.telmelio.timers4me.publicfunction.PublicFunction;
import com.telmelio.timers4me.publicfunction.ThemeSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CategoryManagementItemAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private Timers4Me timers4Me;
	private List<Category> mListCategory = new ArrayList<Category>();

	public CategoryManagementItemAdapter(Context context) {
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		timers4Me = (Timers4Me) context.getApplicationContext();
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
		Category category = mListCategory.get(position);
		return category.getId();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Category category = (Category) getItem(position);
		boolean isCustom = false;
		// Every call inflates a new row and ignores convertView, so nothing carries over from
		// recycled views.
		convertView = mInflater.inflate(R.layout.category_management_item,null);
		ImageView imageIcon = (ImageView) convertView.findViewById(R.id.image_category_icon);
		TextView txtLabel = (TextView) convertView.findViewById(R.id.txt_category_label);
		ThemeSettings.setLabelTextMessageColorStart(txtLabel, 
				ThemeSettings.themeID,
				context);
		ImageView imageEdit = (ImageView) convertView.findViewById(R.id.image_category_item_edit);
		ThemeSettings.setImageColor(imageEdit, 3, context);
		ThemeSettings.setCategoryImageViewBackGround(imageEdit, context);
		final int categoryId = category.getId() ;
		String smallIconUri = category.getSmallIconUri();
		category.getLargeIconUri();
		String strLabel = category.getLabel();
		// isCustom records that a custom image was drawn from an existing file. That skips both
		// the built-in icon and the theme tint below.
		if(smallIconUri != null && new File(smallIconUri).exists()){
			Bitmap timerIcon = BitmapFactory.decodeFile(smallIconUri);
			int degree=PublicFunction.getBitmapDegree(new File(smallIconUri).getAbsolutePath());
			imageIcon.setImageBitmap(
					PublicFunction.rotateBitmapByDegree(PublicFunction.getRoundedCornerBitmap(timerIcon), degree));
			imageIcon.setPadding(5, 5, 5, 5);
			isCustom = true;
		}
		if(!isCustom){
			// Ids 0 through 19 map to their own built-in icons, and every other id falls back to
			// the timer icon. The background is cleared in both cases.
			if(categoryId<=19){
				imageIcon.setBackgroundResource(R.drawable.background_null);
				imageIcon.setPadding(0,0,0,0);
				imageIcon.setImageDrawable(EnumManager.EnumCategory.getCategoryIcon(context, categoryId));
			}else {
				imageIcon.setPadding(0,0,0,0);
				imageIcon.setBackgroundResource(R.drawable.background_null);
				imageIcon.setImageDrawable(EnumManager.EnumCategory.getCategoryIcon(context, 
						EnumManager.EnumCategory.TIMER.getValue()));
			}
		}
		if(!isCustom){
			if(ThemeSettings.themeID){
				ThemeSettings.setImageColor(imageIcon, 3, context);
			}
		}
		// A non-empty stored label is shown; an empty label on a built-in id shows its localized
		// name instead.
		if(!(strLabel == null || strLabel.equals(""))){
			txtLabel.setText(strLabel);
		}else if(categoryId<=19){
			txtLabel.setText(EnumManager.EnumCategory.getCategoryByValue(categoryId).getLocalCategoryName(context));
		}
		// categoryId is final so the click handler can capture it. Tapping edit starts
		// CategoryEdit with the id under the extra key "categoryId".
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
	static class ViewHolder {
		ImageView imageIcon;
		TextView txtLabel;
		ImageView imageEdit;
		LinearLayout categoryImageAndLabel;
		boolean isCustom;
	}
	/**
	 * These mutators change only the backing list; call notifyDataSetChanged afterwards to refresh
	 * what is shown.
	 */
	public void clearItems() {
		mListCategory.clear();
	}
	public void addItem(Category category) {
		mListCategory.add(category);
	}
	/**
	 * Removes by position, so an index outside 0 to size-1 throws IndexOutOfBoundsException.
	 */
	public void clearOneItem(int position) {
		mListCategory.remove(position);
	}
}
