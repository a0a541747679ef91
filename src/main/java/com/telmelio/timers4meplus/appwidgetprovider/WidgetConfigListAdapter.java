/*
 * Provides a list adapter with no rows: getCount reports zero and getItem returns null, so a list
 * using it shows nothing. getView follows the view-holder pattern: it inflates
 * widget_config_list_item once per row view and caches the icon and two text views in the view's
 * tag for reuse.
 */
package com.telmelio.timers4meplus.appwidgetprovider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelio.timers4meplus.R;

public class WidgetConfigListAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater mInflater;
	
	public WidgetConfigListAdapter(Context context){
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		
	}
	

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// A fresh row is inflated without attaching it to the parent (false); a recycled row
		// already carries its holder in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.widget_config_list_item, parent,
					false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageViewIcon);
			holder.textViewLabel = (TextView) convertView
					.findViewById(R.id.txt_item_label);
			holder.textViewTime = (TextView) convertView.findViewById(R.id.txt_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		return null;
	}
	
	/**
	 * Caches the three child views of one row so a recycled row needs no repeated findViewById
	 * lookups.
	 */
	static class ViewHolder {
		public ImageView imageView;
		public TextView textViewLabel;
		public TextView textViewTime;
	}
}
