/*
 * Feeds a list view with Category rows, each showing an icon and a label. The caller fills the
 * list through clearItems and addItem. getView reuses recycled rows through a ViewHolder and picks
 * an icon in a fixed order: a custom image file if it exists, otherwise the built-in icon for ids
 * up to 19, otherwise the TIMER icon. Built-in icons are tinted when ThemeSettings.themeID is
 * true. The static mPositionTemp is overwritten by each constructor, so all instances share the
 * value last set.
 */
package com.telmelio.timers4meplus.provider;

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

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.publicfunction.EnumManager.EnumCategory;
import com.telmelio.timers4meplus.publicfunction.PublicFunction;
import com.telmelio.timers4meplus.publicfunction.ThemeSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CategoryLabelItemAdapter extends BaseAdapter{

	private List<Category> mListCategory = new ArrayList<Category>();
	/**
	 * Static, so one value is shared by every adapter instance. The no-position constructor resets
	 * it to -1.
	 */
	public static int mPositionTemp;
	private LayoutInflater mInflater;
	private Context context;

	public CategoryLabelItemAdapter(Context context) {
		this.context = context;
		mPositionTemp = -1;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public CategoryLabelItemAdapter(Context context, int position) {
		this.context = context;
		mPositionTemp = position;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The row id is the Category id, not the list position.
		return mListCategory.get(position).getId();
	}

	/**
	 * Caches the three child views on the row's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	static class ViewHolder {
		ImageView imageIcon;
		TextView txtLabel;
		RelativeLayout layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Category mCategory = (Category) this.getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			// The row is inflated with no parent, so it attaches to none here.
			convertView = mInflater.inflate(R.layout.item_menu, null);
			holder = new ViewHolder();
			holder.imageIcon = (ImageView) convertView.findViewById(R.id.item_image);
			holder.txtLabel = (TextView) convertView.findViewById(R.id.item_text);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout_Item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		int lb_id = mCategory.getId();
		String smallIconUri = mCategory.getSmallIconUri();
		String label = mCategory.getLabel();

		// A custom icon is used only when the path is set and the file exists on disk. Otherwise
		// the built-in icons are used.
		if (smallIconUri != null && new File(smallIconUri).exists()) {
			BitmapFactory bm = new BitmapFactory();
			Bitmap bitmapIcon = bm.decodeFile(smallIconUri);
			int degree = PublicFunction.getBitmapDegree(new File(smallIconUri).getAbsolutePath());
			// The bitmap is rounded first and then rotated by the degree read from the file's own
			// path.
			bitmapIcon = PublicFunction.getRoundedCornerBitmap(bitmapIcon);
			bitmapIcon = PublicFunction.rotateBitmapByDegree(bitmapIcon, degree);
			holder.imageIcon.setImageBitmap(bitmapIcon);
			holder.imageIcon.setPadding(5, 5, 5, 5);
		} else if (lb_id <= 19) {
			holder.imageIcon.setPadding(0, 0, 0, 0);
			holder.imageIcon.setImageDrawable(EnumCategory.getCategoryIcon(context, lb_id));
			if(ThemeSettings.themeID)
			{
				ThemeSettings.setImageColor(holder.imageIcon, 3, context);
			}
		} else {
			holder.imageIcon.setPadding(0, 0, 0, 0);
			// Ids above 19 without a usable custom file fall back to the TIMER category icon.
			holder.imageIcon.setImageDrawable(EnumCategory.getCategoryIcon(context, EnumCategory.TIMER.getValue()));
			if(ThemeSettings.themeID)
			{
				ThemeSettings.setImageColor(holder.imageIcon, 3, context);
			}
		}
		// An empty or null label falls back to the localized category name only for ids up to 19.
		// For other ids the TextView keeps any text it already held.
		if(label != null && !label.equals(""))
		{
			holder.txtLabel.setText(label);
		}
		else
			if(lb_id <= 19)
				holder.txtLabel.setText(EnumCategory.getCategoryByValue(lb_id).getLocalCategoryName(context));
		return convertView;
	}

	/**
	 * Clears the list without calling notifyDataSetChanged, so the caller refreshes the view.
	 */
	public void clearItems() {
		mListCategory.clear();
	}

	public void addItem(Category category) {
		mListCategory.add(category);
	}
}
