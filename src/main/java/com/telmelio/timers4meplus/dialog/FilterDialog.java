/*
 * Shows a multi-choice list of categories taken from a cursor and writes each tick straight to the
 * database. The constructor only prepares a builder with a title and a theme-dependent icon.
 * showDialog adds the buttons and items, then shows a new dialog built from that builder, so the
 * list appears only through showDialog. OK hands this FilterDialog to the callback with true.
 */
package com.telmelio.timers4meplus.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.publicfunction.ThemeSettings;

public class FilterDialog extends AlertDialog {
	private Context mContext;
	
	private Cursor mCursor;
	private AlertDialog.Builder builder;
	private FilterCallBack mFilterCallBack;
	private Timers4MePlus timers4MePlus;
	public static String FILTER_VALUE = "filterKey";
	
	public FilterDialog(Context context, Cursor cursor,FilterCallBack callBack) {
		super(context);
		mContext = context;
		timers4MePlus=(Timers4MePlus)context.getApplicationContext();
		mCursor=cursor;
		builder = new AlertDialog.Builder(mContext); 
		builder.setTitle(context.getString(R.string.filter));
		if(ThemeSettings.themeID)
			builder.setIcon(context.getResources().getDrawable(R.drawable.ic_menu_filter_dialog));
		else
			builder.setIcon(context.getResources().getDrawable(R.drawable.ic_menu_filter));
		mFilterCallBack =  callBack;
		
	}
	private AlertDialog create_Dialog(){
		builder.setNegativeButton(mContext.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {//取消
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
						
					}
				});
		
		builder.setPositiveButton(mContext.getString(R.string.ok),
				new DialogInterface.OnClickListener() {//確定

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mFilterCallBack.onCallBack(FilterDialog.this,true);

					}
				});
		
		// The cursor must have an ischecked column that gives each row's starting tick, a label
		// column for the text, and the category id in column 0.
		builder.setMultiChoiceItems(mCursor, "ischecked", "label", 
				new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which,boolean isChecked) {
						// which is the row position, so the cursor is moved there to read that
						// row's id; each click is saved at once as "1" or "0", so Cancel does not
						// undo ticks already made.
						mCursor.moveToPosition(which);//which是选择该选项的索引

					int id=mCursor.getInt(0);
					timers4MePlus.myDataBaseAdapter.updateCategoryColumns(id,
							new String[] { "ischecked"},
							new String[] {  (isChecked == true ? "1" : "0") });

					};
				});

		// Each call returns a new dialog from the shared builder.
		return builder.create();
	
	}

	public  void showDialog(){
		create_Dialog().show();	
	}
	
}
