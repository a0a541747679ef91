/*
 * Shows a menu as a grid inside an AlertDialog. Each show overload inflates the given layout,
 * finds the GridView by the given id, attaches an adapter and the item click listener, makes the
 * layout the dialog's content and displays the dialog. The overloads taking names and images build
 * their adapter through getMenuAdapter, and one of them also fills an optional description and
 * trigger message. Each call replaces the stored view and grid.
 */
package com.telmelio.timers4me.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.provider.CategoryLabelItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyGridViewDialog extends AlertDialog {

	/**
	 * Kept because every show overload inflates its layout and builds adapters with this context.
	 */
	private Context context;
	private GridView gridView;
	private View view;
	private LinearLayout mTriggerinfoLayout;
	private TextView mTriggerInfo;
	private TextView mTimerNote;
	private LinearLayout mDialogDividerLine;

	protected MyGridViewDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;

	}

	public MyGridViewDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public MyGridViewDialog(Context context) {
		super(context);
		this.context = context;

	}

	/**
	 * Uses a ready-made adapter; resources_Id is the layout to inflate and id is the GridView's id
	 * inside it.
	 */
	public void show(CategoryLabelItemAdapter adapter,
			AdapterView.OnItemClickListener itemClickListener, int resources_Id, int id) {

		// normal layout
		view = View.inflate(context, resources_Id, null);
		gridView = (GridView) view.findViewById(id);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
		// The inflated layout must become the dialog content before show is called, or the dialog
		// opens without the grid.
		setView(view);
		show();
	}

	public void show(String[] menu_name_array, int[] menu_image_array,
			AdapterView.OnItemClickListener itemClickListener, int resources_Id, int id) {
		// normal layout
		view = View.inflate(context, resources_Id, null);
		gridView = (GridView) view.findViewById(id);
		gridView.setAdapter(getMenuAdapter(menu_name_array, menu_image_array));
		gridView.setOnItemClickListener(itemClickListener);
		setView(view);
		show();
	}

	/**
	 * The layout must contain the divider, trigger-info layout, trigger-info text and timer-note
	 * ids, because each is looked up and used without a null check.
	 */
	public void show(String[] menu_name_array, int[] menu_image_array,
			AdapterView.OnItemClickListener itemClickListener, int resources_Id, int id,
			String timerDescription, String triggerMessage) {

		// custom layout
		view = View.inflate(context, resources_Id, null);
		gridView = (GridView) view.findViewById(id);

		mDialogDividerLine = (LinearLayout) view
				.findViewById(R.id.gridview_dividerline);

		mTriggerinfoLayout = (LinearLayout) view
				.findViewById(R.id.gridview_triggerinfo_layout);

		mTriggerInfo = (TextView) view
				.findViewById(R.id.textview_timer_menu_triggerinfo);

		mTimerNote = (TextView) view.findViewById(R.id.textview_timernote);

		// if no both description and trigger message , hide layout
		if (timerDescription == null && triggerMessage == null) {

			mDialogDividerLine.setVisibility(View.GONE);
			mTimerNote.setVisibility(View.GONE);
			mTriggerinfoLayout.setVisibility(View.GONE);

		} else {

			// Both texts are set first, and then only the view whose text is null is hidden, so a
			// description with no trigger message shows the note and hides the trigger row.
			mTimerNote.setText(timerDescription);
			mTriggerInfo.setText(triggerMessage);

			if (timerDescription == null)
				mTimerNote.setVisibility(View.GONE);

			if (triggerMessage == null)
				mTriggerinfoLayout.setVisibility(View.GONE);
		}

		gridView.setAdapter(getMenuAdapter(menu_name_array, menu_image_array));
		gridView.setOnItemClickListener(itemClickListener);
		setView(view);
		show();

	}

	/**
	 * Same as the name-array overload, except the names are read from a string-array resource.
	 */
	public void show(int nameArrayResoureId, int[] menu_image_array,
			AdapterView.OnItemClickListener itemClickListener, int laylout, int resourceId) {

		// normal layout
		view = View.inflate(context, laylout, null);
		gridView = (GridView) view.findViewById(resourceId);
		gridView.setAdapter(getMenuAdapter(context.getResources()
				.getStringArray(nameArrayResoureId), menu_image_array));
		gridView.setOnItemClickListener(itemClickListener);
		setView(view);
		show();
	}

	/**
	 * Pairs name i with image i in one map per row, so the image array must be at least as long as
	 * the name array, and any extra images are ignored. For example, names {"A","B"} with two
	 * image ids give two rows. SimpleAdapter binds the integer under "itemImage" to item_image as
	 * an image resource and the text under "itemText" to item_text.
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
		SimpleAdapter simperAdapter = new SimpleAdapter(context, data,
				R.layout.item_menu, new String[] { "itemImage", "itemText" },
				new int[] { R.id.item_image, R.id.item_text });
		return simperAdapter;
	}

}
