/*
 * Shows the stored categories as a list and offers a menu item for adding one. onCreate applies
 * the theme, rewrites category labels in the current language when needed, and attaches the tap
 * and long-press handlers. onResume rebuilds the adapter from the Category table each time, so
 * changes made on other screens show when this one returns. The up button closes the screen, and
 * the add item opens CategoryEdit.
 */
package com.telmelio.timers4meplus.activity;

import app.ui.CategoryItemLongClickListener;
import app.ui.ItemClickHandler2;
import app.ui.ItemListAdapter;

import app.alarm.AlarmDatabase;
import app.alarm.TableColumns;

import app.timer.Category;
import app.timer.ThemeColors;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;

import app.events.StatusBarHelper;

import app.insets.WindowInsetsListener;

public class CategoryManagement extends AppCompatActivity {
	public Timers4MePlus app;
	public ListView categoryList;

	public ItemListAdapter adapter;
	/**
	 * Tap and long-press handlers are created with the activity and attached to the list in
	 * onCreate.
	 */
	public final ItemClickHandler2 itemClickListener = new ItemClickHandler2(this, 1);
    public int selectedPosition;
    
    public final CategoryItemLongClickListener itemLongClickListener= new CategoryItemLongClickListener(this);
    
	@Override
	public final void onCreate(Bundle savedInstanceState) {
    	// The theme and the transparent status bar are applied before super.onCreate.
    	setTheme(ThemeColors.getSwitchColorId());
    	
        StatusBarHelper.applyTransparentStatusBar(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.category_management);
        // Window insets for the content root are handled by WindowInsetsListener.
        View rootView = findViewById(android.R.id.content);
        if (rootView != null) {
            WindowInsetsListener insetsListener = new WindowInsetsListener();
            ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);
        }

        if(ThemeColors.isDarkTheme) {
        	StatusBarHelper.setStatusBarStyle(this.getResources().getColor(R.color.holo_dark_bkg), CategoryManagement.this, true);
		} else {
			StatusBarHelper.setStatusBarStyle(this.getResources().getColor(R.color.holo_light_bkg), CategoryManagement.this, false);
		}
		
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(4, 4);

        getSupportActionBar().setDisplayOptions(0, 1);
        
		app = (Timers4MePlus) getApplicationContext();
		app.registerActivity(this);
		
		Timers4MePlus sApp = app;
        // reset the category labels if the default one doesn't match the localized name
        if(!sApp.loadTimer(0).label.equals(Category.getCategoryByValue(0).getLocalCategoryName(CategoryManagement.this))) {
            for (int i = 0; i <= 19; i++) {
                sApp.database.updateCategoryColumns(i, new String[] {"label"}, new String[] {Category.getCategoryByValue(i).getLocalCategoryName(CategoryManagement.this)});
            }
        }
        
		categoryList = (ListView) findViewById(R.id.category_list);
		categoryList.setFocusable(true);
		
		categoryList.setOnItemLongClickListener(itemLongClickListener);
		categoryList.setOnItemClickListener(itemClickListener);
		
	}
	 
    	@Override
		public final boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	    	if (ThemeColors.isDarkTheme) {
	    		getMenuInflater().inflate(R.menu.category_management_dark, menu);
	    	} else {
	        	getMenuInflater().inflate(R.menu.category_management, menu);
	         }
	    	return super.onCreateOptionsMenu(menu);
	    }

	    @Override
	    public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;
		case R.id.category_add:
			Intent intentEdit = new Intent(this, CategoryEdit.class);
			startActivity(intentEdit);
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
    

	@Override
	public final void onResume() {
		super.onResume();
		
		// A new adapter replaces the old one on each resume; its list, context and inflater are
		// set by hand before it is filled.
		this.adapter = new ItemListAdapter(2);
		this.adapter.items = new ArrayList<>();
		this.adapter.context = this;
		this.adapter.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 

		final Timers4MePlus app = (Timers4MePlus) getApplicationContext();
		this.categoryList.setAdapter(adapter);
		
		// Gets the category data when resume
		adapter.items.clear();
		AlarmDatabase database = this.app.database;
		Cursor c;
		try {
			// Only rows with _id above 0 are listed; a failed query leaves the cursor null and the
			// list empty.
			c = database.db.query("Category", TableColumns.CATEGORY_COLUMNS, "(_id>0)", null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			c = null;
		}
		
		try {                
            if (c != null && c.moveToFirst()) {
                // One Category is built per cursor row, walking exactly getCount rows from the
                // first.
                for (int row_count = 0; row_count < c.getCount(); row_count++) {
                	app.alarm.Category category = new app.alarm.Category(c);
                	adapter.items.add(category);
                	c.moveToNext();
                }
            }
            
        } finally {                            
            // The cursor is closed even if building a row throws.
            if (c != null) {
                c.close();
            }
        }
		
		// Tells the list to redraw with the rebuilt items.
		adapter.notifyDataSetChanged ();        
	}
}
