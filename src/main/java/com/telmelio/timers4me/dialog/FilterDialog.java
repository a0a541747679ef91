/*
 * Shows a multi-choice list of categories backed by a cursor, storing each checkbox change in the
 * database at once and notifying a FilterCallBack when OK is pressed. The cursor supplies the
 * "ischecked" and "label" columns and carries the category id in column 0; the dialog reads it but
 * does not close it.
 */
package com.telmelio.timers4me.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.publicfunction.ThemeSettings;

public class FilterDialog extends AlertDialog {
	public FilterDialog(Context context,Cursor c,FilterCallBack filterCallBack) {
		super(context);
		mContext = context;
		timers4Me=(Timers4Me) mContext.getApplicationContext();
		mCursor = c;
		builder = new Builder(mContext);
		builder.setTitle(context.getString(R.string.filter));
		// The icon variant follows the theme flag.
		if(ThemeSettings.themeID){
			builder.setIcon(context.getResources().getDrawable(R.drawable.ic_menu_filter_dialog));
		}else{
			builder.setIcon(context.getResources().getDrawable(R.drawable.ic_menu_filter));
		}
		
		mFilterCallBack = filterCallBack;

	}
	
	private FilterCallBack mFilterCallBack;
	
	private Context mContext;
	
	private Cursor mCursor;

	private Builder builder;
	
	public static String FILTER_VALUE = "filterKey";
	
	private Timers4Me timers4Me;

	private AlertDialog createDialog() {
		builder.setNegativeButton(mContext.getString(R.string.cancel), new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
			}
		});
		builder.setPositiveButton(mContext.getString(R.string.ok), new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// OK only reports success, because the selections are already stored.
				mFilterCallBack.onCallBack(FilterDialog.this, true);
			}
		});
		// Each toggle writes "1" or "0" to the category row straight away, so Cancel does not undo
		// changes made before it.
		builder.setMultiChoiceItems(mCursor, "ischecked", "label", new OnMultiChoiceClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				// Moves to the clicked row so its id can be read from column 0.
				mCursor.moveToPosition(which); 
				int id= mCursor.getInt(0);
				timers4Me.myDataBaseAdapter.updateCategoryColumns(id, new String[]{"ischecked"}, new String[]{(isChecked) ? "1" : "0"});
			}
		});
	
		return builder.create();
	}

	public void showDialog() {
		createDialog().show();
	}

}
