/*
 * Lets the user choose the label and picture of a category for one timer or alarm, and hands the
 * choice back to the caller. onCreate reads the id, category, label, icon path, photo path, origin
 * and timer-or-alarm kind from the intent extras, fills the label field and calls showCategory to
 * draw the title and pictures. Picture pickers report back through onActivityResult, which swaps
 * in the new paths and redraws the button. Calls to finish go through saveResult unless
 * mIsCanceled is set, and in this class only the guide menu item sets it. saveResult returns the
 * values as the activity result and, when the screen was opened from the list, also writes them to
 * storage.
 */
package com.telmelio.timers4meplus.activity;

import app.ui.BackCallbacks;
import app.ui.BackInvokedCallback;
import app.ui.CategoryLabelClickListener;
import app.ui.ItemListAdapter;

import app.alarm.AlarmColumns;
import app.alarm.AlarmManagerHelper;

import app.timer.Category;
import app.timer.ThemeColors;

import app.util.SqlUtils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;

import app.events.StatusBarHelper;

public class CategoryLabelActivity extends AppCompatActivity {
	/**
	 * Category value being edited; replaced by the CATEGORY extra in onCreate and set to the
	 * custom category when a result arrives for request 4444.
	 */
	public int category = Category.ALARM.getValue();
	/**
	 * Path of the chosen icon image; showCategory draws it when no photo file exists, and
	 * saveResult returns it under the SOUND key.
	 */
	public String mIconUri = "";
    /**
     * Path of the chosen photo; when that file exists it takes precedence over every other picture
     * in showCategory.
     */
    public String mPhotoRealPath = "";
	public String mLabel = "";
	/**
	 * Origin of the launch; only the value "list" makes saveResult write the changes to storage
	 * itself.
	 */
	public String from = "";

	/**
	 * Category value whose stored label is compared with its localized name to decide whether all
	 * category labels need rewriting.
	 */
	public static final int defaultValue = 0;

	/**
	 * Decoded bitmaps are kept in fields so they can be recycled before a new decode and in
	 * onDestroy.
	 */
	public Bitmap mPhotoBitmap = null;
	public Bitmap mIconBitmap = null;

    public ImageView imgView;
    public TextView tv;
    public EditText mMessage;
    public ImageButton imgButton;
    public LinearLayout iconBkg;
    /**
     * Compared with "timer" in saveResult to choose between the app database and the alarm content
     * provider.
     */
    public String timerOrAlarm;
    /**
     * Row id of the timer or alarm that saveResult updates when from is "list".
     */
    public int id_;

    /**
     * Acquired in onResume when the keep_screen_on preference is true and released in onPause.
     */
    public final AlarmManagerHelper screenWakeLock = new AlarmManagerHelper(12, false);

    /**
     * saveResult sets mIsFinished and the guide menu item sets mIsCanceled; either one lets finish
     * reach super.finish instead of saving again.
     */
    public boolean mIsFinished = false;
    public boolean mIsCanceled = false;

    public ItemListAdapter adapter;
    public SharedPreferences pref;

    public Timers4MePlus app;
    public Context appContext;
    public BackInvokedCallback backInvokedCallback;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
    	// The theme has to be set before super.onCreate so the inflated views use it.
    	setTheme(ThemeColors.getSwitchColorId());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_label);

        StatusBarHelper.applyEdgeToEdgePadding(this);

        if(ThemeColors.isDarkTheme) {
        	StatusBarHelper.setStatusBarStyle(this.getResources().getColor(R.color.holo_dark_bkg), CategoryLabelActivity.this, true);
		} else {
			StatusBarHelper.setStatusBarStyle(this.getResources().getColor(R.color.holo_light_bkg), CategoryLabelActivity.this, false);
		}
        
        ActionBar actionBar = CategoryLabelActivity.this.getSupportActionBar();
        // setDisplayOptions(options, mask) changes only the bits in mask: the first call sets bit
        // 4 and the second clears bit 2, leaving the other bits as they were.
        actionBar.setDisplayOptions(4, 4);
        actionBar = CategoryLabelActivity.this.getSupportActionBar();
        actionBar.setDisplayOptions(0, 2);
        // On API 33 and later a back callback is registered with the dispatcher; finish
        // unregisters it before closing.
        if (Build.VERSION.SDK_INT >= 33) {
            backInvokedCallback = new BackInvokedCallback(this, 4);
            BackCallbacks.bindSaveBackCallback(getOnBackInvokedDispatcher(), backInvokedCallback);
        }
        String[] databaseNames = Timers4MePlus.databaseNames;
        app = (Timers4MePlus) getApplicationContext();
		app.registerActivity(this);
        pref = getSharedPreferences("com.telmelio.timers4me", MODE_PRIVATE);

        appContext = getApplicationContext();
        
        // The caller must pass extras, since getExtras returns null when there are none.
        Bundle extras = getIntent().getExtras();
        id_ = extras.getInt(ID);
        category = extras.getInt(CATEGORY);
        mLabel = extras.getString(MESSAGE);
        mIconUri = extras.getString(SOUND);
        from = extras.getString(FROM);
        mPhotoRealPath = extras.getString(ALARM_RING_RING_DONE_PHOTO_REALPATH );
        timerOrAlarm = extras.getString(TYPE);

        mMessage = (EditText) findViewById(R.id.category_label_input);
        imgButton= (ImageButton) findViewById(R.id.category_imgButton);
        iconBkg = (LinearLayout) findViewById(R.id.category_iconbkg);

        imgView = (ImageView) findViewById(R.id.category_icon);
        tv = (TextView) findViewById(R.id.category_text);

        LinearLayout main = (LinearLayout) findViewById(R.id.category_label_layout);

        if(ThemeColors.isDarkTheme) {
            iconBkg.setBackgroundResource(R.drawable.theme_alarm_button_dark);
        } else {
            iconBkg.setBackgroundResource(R.drawable.theme_alarm_button);
        }

        if(ThemeColors.isDarkTheme) {
            imgButton.setBackgroundResource(R.drawable.theme_alarm_button_dark);
        } else {
            imgButton.setBackgroundResource(R.drawable.theme_alarm_button);
        }

        ThemeColors.setFooterTextColor(tv, ThemeColors.isDarkTheme, appContext);

        iconBkg.setOnClickListener(new CategoryLabelClickListener(this, 0));
        imgButton.setOnClickListener(new CategoryLabelClickListener(this, 1));

        if(mLabel != null && mLabel != Category.getCategoryByValue(category).getLocalCategoryName(CategoryLabelActivity.this)) {
            mMessage.setText(mLabel);
        } else {
            mMessage.setText("");
        }
        // Draws the title and pictures for the category that came in the extras.
        showCategory(category);
    }

    
    @Override
    public final void finish() {
    	// The first call saves instead of closing: saveResult sets mIsFinished and calls finish
    	// again, and that second call falls through to super.finish.
    	if (!mIsFinished && !mIsCanceled) {

            saveResult();
            return;
        }
        if (Build.VERSION.SDK_INT >= 33) {
            if (backInvokedCallback != null) {
                getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backInvokedCallback);
            }
        }
        super.finish();
    }
    
    /**
     * The same keys are used for the incoming extras and the result, so the caller reads back the
     * names it sent; ID, FROM and TYPE are only read.
     */
    private static final String ID = "mId";
    private static final String CATEGORY = "mCategory";
    private static final String MESSAGE = "mLabel";
    private static final String FROM = "from";
    private static final String SOUND = "mIconUri";
    private static final String ALARM_RING_RING_DONE_PHOTO_REALPATH = "mPhotoRealPath";
    private static final String TYPE = "timeroralarm";
    
    /**
     * Builds a RESULT_OK intent from the current fields, marks the activity finished and closes
     * it. An empty label field falls back to the stored label of the current category, so clearing
     * the text returns that category's saved name.
     */
    public final void saveResult() {
        Timers4MePlus app = (Timers4MePlus) getApplicationContext();
        // load default label
        String defaultLabel = app.loadTimer(category).label;

        // save NAME
		if(mMessage.getText() == null || mMessage.getText().length() == 0)
		    mLabel = defaultLabel;
		else
		    mLabel = mMessage.getText().toString();

        Intent result = new Intent();
        Bundle extras = new Bundle();
        extras.putString(MESSAGE, mLabel);
        extras.putInt(CATEGORY, category);
        extras.putString(SOUND, mIconUri);
        extras.putString(ALARM_RING_RING_DONE_PHOTO_REALPATH, mPhotoRealPath);
        result.putExtras(extras);
        this.setResult(RESULT_OK, result);
        mIsFinished = true;
        

        // When opened from the list, the row is also written directly: timers go through the app
        // database, anything else goes through the alarm content provider at the URI with id_
        // appended.
        if (from != null && from.equals("list")){
        	if (timerOrAlarm.equals("timer")){
        		// The three text columns are written in one call; category is written in a second
        		// call that takes integers.
        		app.database.updateAlarmColumns(id_, new String[]{"iconuri", "message", "other1"}, new String[]{String.valueOf(mIconUri), String.valueOf(mLabel), String.valueOf(mPhotoRealPath)});
        		app.database.updateAlarmIntColumns(id_, new String[]{"category"}, new int[]{category});
        	}else{
        		ContentResolver cr = getContentResolver();
        		ContentValues values = new ContentValues(1);
        		values.put("iconuri", mIconUri);
        		values.put("message", mLabel);
        		values.put("photorealpath", mPhotoRealPath);
        		values.put("category", Integer.valueOf(category));
        		
				cr.update(
						ContentUris.withAppendedId(
								AlarmColumns.CONTENT_URI, id_),
						values, (String) null, (String[]) null);
        	}
        }

        // mIsFinished is already true here, so this call reaches super.finish.
        finish();
    }
    
    /**
     * Maps the EXIF orientation tag to degrees. Only the three plain rotations are recognized, so
     * mirrored orientations, a missing tag or an unreadable file all give 0.
     */
    public static int getExifRotation(String path) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
             
            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotate = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotate = 270;
                break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }
    
    /**
     * Returns the input unchanged for 0; otherwise returns a rotated copy and recycles the
     * original. If the copy runs out of memory, the result is null and the original is still
     * recycled, so callers must not reuse the bitmap they passed in.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap rotated = null;
        
        if(rotation != 0){
            try {
                rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }catch(OutOfMemoryError e) {
                rotated = null;
            }
        }else{
            rotated = bitmap;
        }
        
        if(bitmap != rotated){
            bitmap.recycle();
        }
        
        return rotated;
    }
    
	/**
	 * Shows the title of category id in tv and picks the large picture in priority order: existing
	 * photo file, existing icon file, the category's large icon, its small icon, then a drawable
	 * resource. imgView separately gets the small icon or the built-in icon.
	 */
	public final void showCategory(int id) {

		imgButton.setColorFilter(null);

        Timers4MePlus app = (Timers4MePlus) getApplicationContext();
        // reset the category labels if the default one doesn't match the localized name
        if(!app.loadTimer(defaultValue).label.equals(Category.getCategoryByValue(defaultValue).getLocalCategoryName(CategoryLabelActivity.this))) {
            for (int i = 0; i <= 19; i++) {
                app.database.updateCategoryColumns(i, new String[]{"label" }, new String[]{Category.getCategoryByValue(i).getLocalCategoryName(CategoryLabelActivity.this)});
            }
        }
        
		// The stored row for this category supplies the title and the custom icon paths used
		// below.
		app.alarm.Category categoryData = app.loadTimer(id);
        String smallIconUri = categoryData.smallIconUri;
        String largeIconUri = categoryData.largeIconUri;
      
        String mLabelCategory = categoryData.label;


        // category title
        tv.setText(mLabelCategory);
        
        if(mPhotoRealPath != null && new File(mPhotoRealPath).exists()) { // load the photo if it exists
		        BitmapFactory bmf = new BitmapFactory();
		        
		        try{
		            BitmapFactory.Options op1 = new BitmapFactory.Options();
		            File imgFile1 = new  File(mPhotoRealPath);
		            int rotation = getExifRotation(imgFile1.getAbsolutePath());
		            // Integer division gives whole megabytes, which set the downsampling.
		            // 2,500,000 bytes gives 2, so inSampleSize 4 decodes at a quarter of the width
		            // and height. Under 1,000,000 bytes gives 0, and the default full size is
		            // kept.
		            int fileSize = (int) (imgFile1.length() / 1000000);

		            if(fileSize == 1) {
		                op1.inSampleSize = 2;
		            }else if(fileSize == 2 || fileSize == 3){
		                op1.inSampleSize = 4;
		            }else if(fileSize >= 4){
		                op1.inSampleSize = 8;
		            }

		            // The previous photo is recycled before the new one replaces it.
		            if(mPhotoBitmap != null)
		                mPhotoBitmap.recycle();
		        
		            // rotateBitmap recycles the decoded bitmap when it rotates, so only the
		            // returned bitmap is kept.
		            mPhotoBitmap = rotateBitmap(BitmapFactory.decodeFile(mPhotoRealPath, op1), rotation);
		            imgButton.setImageBitmap(mPhotoBitmap);
		        
		        }catch(OutOfMemoryError oome){
		            Toast.makeText(CategoryLabelActivity.this, "Out of Memory", Toast.LENGTH_SHORT).show();
		            File imgFile1 = new  File(mPhotoRealPath);
		            int rotation = getExifRotation(imgFile1.getAbsolutePath());
		            Bitmap bitmap = rotateBitmap(BitmapFactory.decodeFile(mIconUri), rotation);
		            imgButton.setImageBitmap(bitmap);
		        }
		}else if (mIconUri != null && new File(mIconUri).exists()){ // no photo, show the icon
		        File imgFile1 = new  File(mIconUri);
		        int rotation = getExifRotation(imgFile1.getAbsolutePath());
		        Bitmap bitmap = rotateBitmap(BitmapFactory.decodeFile(mIconUri), rotation);
		        imgButton.setImageBitmap(bitmap);
		}else if(largeIconUri != "" && SqlUtils.fileExists(largeIconUri)) {
		            BitmapFactory.Options op1 = new BitmapFactory.Options();
		            File imgFile1 = new  File(largeIconUri);
		            // Same megabyte-to-inSampleSize mapping as for the photo above.
		            int fileSizeInMB = (int) (imgFile1.length() / 1000000);
		        
		            if(fileSizeInMB == 1) {
		                op1.inSampleSize = 2;
		            }else if(fileSizeInMB == 2 || fileSizeInMB == 3) {
		                op1.inSampleSize = 4;
		            }else if(fileSizeInMB >= 4){
		                op1.inSampleSize = 8;
		            }
		        
		            try {
		                if(mIconBitmap != null)
		                    mIconBitmap.recycle();
		            
		                mIconBitmap =  BitmapFactory.decodeFile(largeIconUri, op1);
		                int rotation = getExifRotation(imgFile1.getAbsolutePath());
		                mIconBitmap = rotateBitmap(mIconBitmap, rotation);
		                // The button shows mIconBitmap, which onDestroy recycles.
		                imgButton.setImageBitmap(mIconBitmap);
               
		            } catch (Exception e) {
		                // Any failure while decoding the large icon falls back to the small icon.
		                File imgFile2 = new  File(largeIconUri);
		                int rotation = getExifRotation(imgFile2.getAbsolutePath());
		                Bitmap bitmap = rotateBitmap(BitmapFactory.decodeFile(smallIconUri), rotation);
		                imgButton.setImageBitmap(bitmap);
		                e.printStackTrace();
		            }
		}else if(smallIconUri != "" && SqlUtils.fileExists(smallIconUri)) {
		            File imgFile1 = new  File(largeIconUri);
		            int rotation = getExifRotation(imgFile1.getAbsolutePath());
		            Bitmap bitmap = rotateBitmap(BitmapFactory.decodeFile(smallIconUri), rotation);
		            imgButton.setImageBitmap(bitmap);
		}else{
		            try {
		                // With no custom files, the category's larger built-in icon is used,
		                // falling back to the regular icon if that resource is missing; dark
		                // themes tint either one.
		                imgButton.setImageResource(Category.getLargerIconId(id));
		            
		                if(ThemeColors.isDarkTheme) {
		                    ThemeColors.tintIconByState(imgButton, 3, CategoryLabelActivity.this.appContext);
		                }
		            }catch(Resources.NotFoundException e) {
		                imgButton.setImageResource(Category.getIconId(id));
		            
		                if(ThemeColors.isDarkTheme) {
		                    ThemeColors.tintIconByState(imgButton, 3, CategoryLabelActivity.this.appContext);
		                }
		                e.printStackTrace();	            
		            }
        }
        
		// The small preview next to the title uses the custom small icon when its file exists,
		// otherwise the built-in icon for ids 0 and up.
		if(smallIconUri != "" && SqlUtils.fileExists(smallIconUri)){
			BitmapFactory bmf = new BitmapFactory();
			File imgFile2 = new File(smallIconUri);
			int rotation = getExifRotation(imgFile2.getAbsolutePath());
			Bitmap bitmap = rotateBitmap(BitmapFactory.decodeFile(smallIconUri), rotation);
			imgView.setImageBitmap(bitmap);
		}else{
    		if(id >= 0){
    			Drawable icon = ContextCompat.getDrawable(
	            		getApplicationContext(),
	            		Category.getIconId(id));
    			// The cast requires the icon resource to be a BitmapDrawable.
    			imgView.setImageBitmap(((BitmapDrawable) icon).getBitmap());
	            
	            // tint ImageButtons
	            if(ThemeColors.isDarkTheme) {
	            	ThemeColors.tintIconByState(imgView, 3, CategoryLabelActivity.this.appContext);
	            }    
    		} 
		}        
	}
    
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Only successful picker results are handled; anything else leaves the screen as it was.
        if (resultCode != RESULT_OK)
            return;
        
        // Clears any tint left by a built-in icon before a picked picture is shown.
        imgButton.setColorFilter(null);

        switch(requestCode) {
        // A new custom picture: the category switches to CUSTOMIZE, and the label field is set to
        // that category's localized name.
        case 4444:
            Bundle extras = new Bundle();
            extras = data.getExtras();
            
            category = Category.CUSTOMIZE.getValue();
            // showCategory runs before the new paths are read, so it draws with the previous ones;
            // the decode below then replaces the button image.
            showCategory(category);
            mIconUri = extras.getString("imageUri");
            mPhotoRealPath = extras.getString("imageIconUri"); 
            
            mMessage.setText(Category.CUSTOMIZE.getLocalCategoryName(CategoryLabelActivity.this));
            
            try{
                BitmapFactory.Options op1 = new BitmapFactory.Options();
                
                File imgFile1 = new  File(mPhotoRealPath);
                int rotation = getExifRotation(imgFile1.getAbsolutePath());
                // Same megabyte-to-inSampleSize mapping as in showCategory.
                int fileSize = (int) (imgFile1.length() / 1000000);
                
                if(fileSize == 1) {
                    op1.inSampleSize = 2;
                }else if(fileSize == 2 || fileSize == 3){
                    op1.inSampleSize = 4;
                }else if(fileSize >= 4){
                    op1.inSampleSize = 8;
                }
      
                if(mPhotoBitmap != null)
                    mPhotoBitmap.recycle();
             
                Bitmap photo = rotateBitmap(BitmapFactory.decodeFile(mPhotoRealPath, op1), rotation);
                imgButton.setImageBitmap(photo);
                
                 }catch(OutOfMemoryError oome){
                     Toast.makeText(CategoryLabelActivity.this, "Out of Memory", Toast.LENGTH_SHORT).show();
                     File imgFile1 = new  File(mIconUri);
                     int rotation = getExifRotation(imgFile1.getAbsolutePath());
                     Bitmap bitmap = rotateBitmap(BitmapFactory.decodeFile(mIconUri), rotation);
                     imgButton.setImageBitmap(bitmap);
                 }
            break;
        // Keeps the current category and only replaces the icon and photo paths.
        case 4445:
            extras = data.getExtras();           
            mIconUri = extras.getString("imageUri");
            mPhotoRealPath = extras.getString("imageIconUri"); 
            
            try{
                if(mPhotoBitmap != null)
                    mPhotoBitmap.recycle();
             
                BitmapFactory.Options op1 = new BitmapFactory.Options();
                File imgFile1 = new  File(mPhotoRealPath);
                int rotation = getExifRotation(imgFile1.getAbsolutePath());
                int fileSize = (int) (imgFile1.length() / 1000000);
                
                if(fileSize == 1) {
                    op1.inSampleSize = 2;
                }else if(fileSize == 2 || fileSize == 3){
                    op1.inSampleSize = 4;
                }else if(fileSize >= 4){
                    op1.inSampleSize = 8;
                }
                
                if(mPhotoBitmap != null)
                    mPhotoBitmap.recycle();
                
                mPhotoBitmap = rotateBitmap(BitmapFactory.decodeFile(mPhotoRealPath, op1), rotation);
                imgButton.setImageBitmap(mPhotoBitmap);
                
                }catch(OutOfMemoryError oome) {
                    Toast.makeText(CategoryLabelActivity.this, "Out of Mormery", Toast.LENGTH_SHORT).show();
                    File imgFile1 = new  File(mPhotoRealPath);
                   
                    int rotation = getExifRotation(imgFile1.getAbsolutePath());
                    Bitmap bitmap = rotateBitmap(BitmapFactory.decodeFile(mIconUri), rotation);
                    imgButton.setImageBitmap(bitmap);
                }
            
            // With no icon path, the button shows the category's custom small icon if that file
            // exists, and otherwise its larger built-in icon, tinted on dark themes.
            if(mIconUri.equals("")) {
                Timers4MePlus app = (Timers4MePlus) getApplicationContext();
                String smallIconUri = app.loadTimer(category).smallIconUri;      
      
                if(smallIconUri != "" && SqlUtils.fileExists(smallIconUri)) {                    
                    imgButton.setImageBitmap(BitmapFactory.decodeFile(smallIconUri));
                }else {
                    Drawable icon = ContextCompat.getDrawable(
    	            		getApplicationContext(),
    	            		Category.getLargerIconId(category));
                    imgButton.setImageBitmap(((BitmapDrawable) icon).getBitmap());
                            
                    // tint ImageButtons
                    if(ThemeColors.isDarkTheme) {
                        ThemeColors.tintIconByState(imgButton, 3, CategoryLabelActivity.this.appContext);
                    }
                }
            }
        }
    }
    
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.category_label, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Frees both bitmap fields once the activity is gone.
        if(mIconBitmap != null)
            mIconBitmap.recycle();
        if(mPhotoBitmap != null)
            mPhotoBitmap.recycle();
    }
    
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_MENU:
        // nothing
        
        break;
        // Back and home save and close before the event is passed to the superclass; the menu key
        // is passed on unchanged.
        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_HOME:
        
        saveResult();
        
        break;
        default:
        break;
        }
        return super.onKeyDown(keyCode, event);
    }

    
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
            // Up saves the result and closes, like back.
            case android.R.id.home:
                // This is called when the Home (Up) button is pressed
                // in the action bar.
            	saveResult();
                break;
            case R.id.category_label_menu_guide:
                // The guide item sets mIsCanceled, so finish closes without saving and without
                // setting a result.
                mIsCanceled = true;
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

	@Override
    public final void onPause() {
		super.onPause();
		// Released on every pause, paired with the conditional acquire in onResume.
		screenWakeLock.release();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// The preference is read on each resume, so a change takes effect the next time this
		// screen comes back.
		final boolean keepScreenOn = pref.getBoolean(
				"keep_screen_on", false);
		if (keepScreenOn) {
			screenWakeLock.acquire(CategoryLabelActivity.this);
		}
	}
}
