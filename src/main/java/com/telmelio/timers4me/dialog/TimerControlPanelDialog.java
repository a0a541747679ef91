/*
 * Shows a dialog whose body is a GridView menu inflated from a caller-supplied layout, built from
 * either a ready adapter, an image array, or names paired with images. Each show overload inflates
 * a fresh layout, finds the grid by id, attaches an adapter and click listener, swaps the layout
 * into a single reused FrameLayout through setContent, then displays the dialog. The two
 * getMenuAdapter helpers turn the arrays into SimpleAdapter rows bound to the item_menu layout.
 * One overload also fills and hides an optional note and trigger-info section.
 */
package com.telmelio.timers4me.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.provider.CategoryLabelItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TimerControlPanelDialog extends AlertDialog {

	private GridView gridView;
	private View view;
	private Context context;
	private LinearLayout mTriggerinfoLayout;
	private TextView mTriggerInfo;
	private TextView mTimerNote;
	/**
	 * Stays null until the first show call, so setView runs only on that first call and every
	 * later call reuses this frame.
	 */
	private FrameLayout mContentFrame;

	protected TimerControlPanelDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public TimerControlPanelDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;

	}

	public TimerControlPanelDialog(Context context) {
		super(context);
		this.context = context;

	}

	// Sets the container view once, before the dialog is created, and swaps its child each call.
	private void setContent(View content) {
		if (mContentFrame == null) {
			mContentFrame = new FrameLayout(context);
			setView(mContentFrame);
		}
		mContentFrame.removeAllViews();
		mContentFrame.addView(content);
	}

	// Set the GridView to show
	public void show(CategoryLabelItemAdapter adapter,
			AdapterView.OnItemClickListener itemClickListener, int resources_Id,
			int id) {
		// The id must name a GridView inside the inflated layout; otherwise the cast fails or
		// gridView is null and the next line throws.
		view = View.inflate(context, resources_Id, null);
		gridView = (GridView) view.findViewById(id);
		// set dialog menu
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
		// Content is swapped before show() so a second call on the same dialog replaces the
		// previous grid.
		setContent(view);
		show();
	}
	
	
	/**
	 * Image-only menu; rows get no text binding.
	 */
	public void show(int[] menu_image_array,
			AdapterView.OnItemClickListener itemClickListener, int resources_Id,
			int id) {
		view = View.inflate(context, resources_Id, null);
		gridView = (GridView) view.findViewById(id);
		// set dialog menu
		gridView.setAdapter(getMenuAdapter(menu_image_array));
		gridView.setOnItemClickListener(itemClickListener);
		setContent(view);
		show();
	}

	public void show(String[] menu_name_array, int[] menu_image_array,
			AdapterView.OnItemClickListener itemClickListener, int resources_Id, int id) {
		view = View.inflate(context, resources_Id, null);
		gridView = (GridView) view.findViewById(id);
		// set dialog menu
		gridView.setAdapter(getMenuAdapter(menu_name_array, menu_image_array));
		gridView.setOnItemClickListener(itemClickListener);
		setContent(view);
		show();
	}

	/**
	 * Besides the grid, this layout must contain the three trigger-info and note ids looked up
	 * below.
	 */
	public void show(String[] menu_name_array, int[] menu_image_array,
			AdapterView.OnItemClickListener itemClickListener,
			int layout_id, int gridviewId, String timerDescription, String triggerMessage) {
		view = View.inflate(context, layout_id, null);
		gridView = (GridView) view.findViewById(gridviewId);
		mTriggerinfoLayout = (LinearLayout)view.findViewById(R.id.gridview_triggerinfo_layout);
		mTriggerInfo = (TextView)view.findViewById(R.id.textview_timer_menu_triggerinfo);
		mTimerNote = (TextView)view.findViewById(R.id.textview_timernote);
		// Each call inflates a new layout, so views hidden here start visible again next time.
		// With description "Buy milk" and a null trigger message, the note shows "Buy milk" and
		// the trigger layout is GONE.
		if(null==timerDescription&&null==triggerMessage){
			mTimerNote.setVisibility(View.GONE);
			mTriggerinfoLayout.setVisibility(View.GONE);
		}else{
			mTimerNote.setText(timerDescription);
			mTriggerInfo.setText(triggerMessage);
			if(null==timerDescription){
				mTimerNote.setVisibility(View.GONE);
			}
			if(null==triggerMessage){
				mTriggerinfoLayout.setVisibility(View.GONE);
			}
		}
		// set dialog menu
		gridView.setAdapter(getMenuAdapter(menu_name_array, menu_image_array));
		gridView.setOnItemClickListener(itemClickListener);
		setContent(view);
		show();
	}

	public void show(int nameArrayResoureId, int[] menu_image_array,
			AdapterView.OnItemClickListener itemClickListener, int laylout, int resourceId) {
		view = View.inflate(context, laylout, null);
		gridView = (GridView) view.findViewById(resourceId);
		// Names come from a string-array resource instead of a Java array.
		gridView.setAdapter(getMenuAdapter(context.getResources()
				.getStringArray(nameArrayResoureId), menu_image_array));
		gridView.setOnItemClickListener(itemClickListener);
		setContent(view);
		show();
	}

	/**
	 * Builds one row per name, so imageResourceArray must be at least as long as menuNameArray;
	 * extra images are ignored. Three names and four images give three items.
	 */
	private SimpleAdapter getMenuAdapter(String[] menuNameArray,
			int[] imageResourceArray) {
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < menuNameArray.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", imageResourceArray[i]);
			map.put("itemText", menuNameArray[i]);
			data.add(map);
		}

		// The keys map in order to item_image and item_text in item_menu; SimpleAdapter treats the
		// Integer under itemImage as a drawable resource id.
		SimpleAdapter simperAdapter = new SimpleAdapter(context, data,
				R.layout.item_menu, new String[] { "itemImage", "itemText" },
				new int[] { R.id.item_image, R.id.item_text });
		return simperAdapter;
	}

	/**
	 * Without an itemText key, item_text keeps whatever the item_menu layout defines.
	 */
	private SimpleAdapter getMenuAdapter(int[] imageResourceArray) {
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < imageResourceArray.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", imageResourceArray[i]);
			data.add(map);
		}

		SimpleAdapter simperAdapter = new SimpleAdapter(context, data,
				R.layout.item_menu, new String[] { "itemImage" }, new int[] {
						R.id.item_image});
		return simperAdapter;
	}

}
