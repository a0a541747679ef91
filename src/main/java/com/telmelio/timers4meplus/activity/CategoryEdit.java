/*
 * Edits a category's name and picture. onCreate loads the category named by the "categoryId" extra
 * through app.loadTimer and fills the name field, falling back to the built-in localized name for
 * ids 0 to 19. It then draws the picture with updateImageView. The camera, gallery and clear
 * buttons share one CategoryEditClickListener. Permission results start PictureManager with
 * request code 11, and onActivityResult stores the returned paths and redraws. iconBitmap holds
 * the bitmap on screen; each redraw and onDestroy recycles the old one.
 */
package com.telmelio.timers4meplus.activity;

import app.ui.CategoryEditClickListener;

import app.alarm.Category;

import static app.timer.Category.getCategoryByValue;
import static app.timer.Category.getLargerCategoryIcon;
import app.timer.ThemeColors;

import android.Manifest;
import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

import permission.PermissionHelper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import java.io.File;
import java.io.IOException;

import app.events.StatusBarHelper;

import app.insets.WindowInsetsListener;

public class CategoryEdit extends AppCompatActivity {
	
	public EditText nameEdit;
	public Button cameraButton, galleryButton, clearButton;
	public ImageView iconView;
	
	public Category category;
	
	public String name;
	public String imageUri = "";
	public String iconUri = "";
	public Bitmap iconBitmap;
	/**
	 * -1 means no category was passed. Only ids 0 and up are loaded, and only ids above 19 can be
	 * deleted.
	 */
	public int categoryId = -1;

	/**
	 * One instance serves all three buttons. The action bar toggle gets its own instance built
	 * with 0.
	 */
	public final CategoryEditClickListener clickListener = new CategoryEditClickListener(this,1);;
	public Timers4MePlus app;
	public PermissionHelper permissionHelper;

	/**
	 * Picks the first of three sources: the iconUri file, then the imageUri file, then the
	 * built-in tinted icon for categoryId. Only the first source is downsampled.
	 */
	public final void updateImageView() {
		// Try to display the icon image
		if (iconUri != null && new File(iconUri).exists()) {
			iconView.setColorFilter(null);
		}

		if (iconUri != null && new File(iconUri).exists()) {
			BitmapFactory.Options bitmapOptions = null;
			File imgFile = new File(iconUri);
			int rotatedegree = CategoryEdit.getExifRotation(imgFile.getAbsolutePath());
			// Size is in whole MB by integer division of bytes by 1,000,000. For example, 999,999
			// bytes gives 0, leaves options null and decodes at full size. 1.5 MB gives 1 and
			// inSampleSize 2. 3.9 MB gives 3 and inSampleSize 4. 4 MB or more gives 8. Each side
			// shrinks by that factor.
			int sizeMB = (int) (imgFile.length()/1000000);
			if(sizeMB != 0) {    
				if(sizeMB == 1) {
					bitmapOptions = new BitmapFactory.Options();
					bitmapOptions.inSampleSize = 2;
				} else if(sizeMB == 2 || sizeMB == 3) {
					bitmapOptions = new BitmapFactory.Options();
					bitmapOptions.inSampleSize = 4;
				} else if(sizeMB >= 4) {
					bitmapOptions = new BitmapFactory.Options();
					bitmapOptions.inSampleSize = 8;
				}
			}
			// The previous bitmap is recycled before it is replaced, so only one decoded picture
			// is kept.
			if (iconBitmap != null) iconBitmap.recycle();
			iconBitmap = rotateBitmap(BitmapFactory.decodeFile(iconUri, bitmapOptions), rotatedegree ); 
			iconView.setImageBitmap(iconBitmap); 
			iconView.setPadding(5, 5, 5, 5);
		} else if (imageUri != null && new File(imageUri).exists()) {
			iconView.setColorFilter(null);
			if (iconBitmap != null) iconBitmap.recycle();
			iconBitmap = rotateBitmap(BitmapFactory.decodeFile(imageUri), CategoryEdit.getExifRotation(new File(imageUri).getAbsolutePath())); 
			iconView.setImageBitmap(iconBitmap); 
			iconView.setPadding(5, 5, 5, 5);
		} else {
			// The fallback drops the padding that the photo branches add.
			iconView.setPadding(0, 0, 0, 0);
			iconView.setImageDrawable(getLargerCategoryIcon(CategoryEdit.this, categoryId));
			ThemeColors.tintIconByState(iconView, 3,CategoryEdit.this);
		}
	}

	/**
	 * Returns a copy rotated by angle degrees and recycles the source. If the copy runs out of
	 * memory, the source comes back unrotated. The identity check matters because createBitmap can
	 * return the source itself (for example at angle 0), and that bitmap must not be recycled.
	 */
	public static Bitmap rotateBitmap(Bitmap source, int angle){
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		Bitmap adJustedBitmap = null;
		try {
			adJustedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
		} catch(OutOfMemoryError exception) {}
		if(adJustedBitmap == null) {
			adJustedBitmap = source;
		}		
		if(source!=adJustedBitmap){
			source.recycle();
		}
		return adJustedBitmap;
	}
	
	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees. Normal, mirrored or unknown
	 * orientations give 0, and so does an unreadable file.
	 */
	public static int getExifRotation(String imgPath) {
		try {
			ExifInterface exif = new ExifInterface(imgPath);
			int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
			int rotationInDegrees = 0;
			switch (rotation) {
				case ExifInterface.ORIENTATION_ROTATE_90: rotationInDegrees = 90; break;
				case ExifInterface.ORIENTATION_ROTATE_180: rotationInDegrees = 180; break;
				case ExifInterface.ORIENTATION_ROTATE_270: rotationInDegrees = 270; break;
			}
			return rotationInDegrees;
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only code 11, from PictureManager, is used. It returns the full image path as "imageUri"
		// and the icon path as "imageIconUri".
		if (resultCode != RESULT_OK) return;
		switch (requestCode) {
			case 11:
				Bundle extras = new Bundle();
				extras = data.getExtras();
				imageUri = extras.getString("imageUri");
				iconUri = extras.getString("imageIconUri");
				updateImageView();
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		setTheme(ThemeColors.getSwitchColorId());
		StatusBarHelper.applyTransparentStatusBar(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_category_edit);
		View rootView = findViewById(android.R.id.content);
		if (rootView != null) {
			WindowInsetsListener initializer = new WindowInsetsListener();
			ViewCompat.setOnApplyWindowInsetsListener(rootView, initializer);
		}
		
		LayoutInflater mInflater = (LayoutInflater) getSupportActionBar().getThemedContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View mCustomView;
		if (ThemeColors.isDarkTheme) {
			mCustomView = mInflater.inflate(R.layout.custom_actionbar_dark, null);
			StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.bg_default_title_dark), this, true);
		} else {
			mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
			StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.bg_default_title), this, false);
		}

		mCustomView.findViewById(R.id.btnToggleMenu).setOnClickListener(new CategoryEditClickListener(CategoryEdit.this, 0));
		// Shows only the custom view, hiding the default title and home icon.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
		getSupportActionBar().setCustomView(mCustomView);
		
		app = (Timers4MePlus)getApplicationContext();
		app.registerActivity(this);
		
		permissionHelper = new PermissionHelper();
		if(!permissionHelper.hasPermission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE))
			permissionHelper.requestPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE, 3,false,"backup");
		iconView = findViewById(R.id.icon);
		// Index 0 of iconDrawablesSecondary is the dark-theme frame and index 1 the light one.
		if (ThemeColors.isDarkTheme)
			iconView.setBackgroundResource(ThemeColors.iconDrawablesSecondary[0]);
		else
			iconView.setBackgroundResource(ThemeColors.iconDrawablesSecondary[1]);
		
		cameraButton = findViewById(R.id.cameraButton);
		ThemeColors.setButtonBackground(cameraButton);
		galleryButton = findViewById(R.id.galleryButton);
		ThemeColors.setButtonBackground(galleryButton);
		clearButton = findViewById(R.id.clearButton);
		ThemeColors.setButtonBackground(clearButton);
		
		nameEdit = findViewById(R.id.nameEdit);
		
		cameraButton.setOnClickListener(clickListener);
		galleryButton.setOnClickListener(clickListener);
		clearButton.setOnClickListener(clickListener);
		
		category = new Category();
		
		if (this.getIntent().getExtras() != null) {
			categoryId = this.getIntent().getExtras().getInt("categoryId", -1);
			if (categoryId >= 0) {
				Category loaded = app.loadTimer(categoryId);
				name = loaded.label;
				imageUri = loaded.smallIconUri;
				iconUri  = loaded.largeIconUri;
			}
		}
		
		// A stored label wins. If it is empty, ids 0 to 19 fall back to the built-in category's
		// localized name, and other ids leave the field blank.
		if(name != null && !name.equals("")) {
			nameEdit.setText(name);
		} else {
			if (categoryId >= 0 && categoryId <= 19) {
				app.timer.Category cat = getCategoryByValue(categoryId);
				nameEdit.setText(cat.getLocalCategoryName(this));
			} 
		}
		updateImageView();
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		if(ThemeColors.isDarkTheme)
			getMenuInflater().inflate(R.menu.category_edit_dark,menu);
		else
			getMenuInflater().inflate(R.menu.category_edit,menu);
		MenuItem deleteItem = menu.findItem(R.id.delete);
		// Built-in categories 0 to 19 cannot be deleted. The same check guards the delete itself
		// below.
		if (categoryId > 19) {
			deleteItem.setVisible(true);
		} else {
			deleteItem.setVisible(false);
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (iconBitmap != null) iconBitmap.recycle();
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.delete:
				if (categoryId > 19) {
					// Removes the row with this _id from the Category table. The screen finishes
					// whether or not a row was deleted.
					app.database.db.delete("Category", "_id=" + categoryId, null);
				}
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Both handled codes open PictureManager without its dialog, under request code 11. Code 0
		// passes 1111 and code 1 passes 2222. A denial shows a toast: the storage message for code
		// 0 and the camera message for code 1.
		Bundle picture_extras = new Bundle();
		Intent picture_intent = new Intent(CategoryEdit.this,PictureManager.class);
		picture_extras.putBoolean("IsShowDialog", false);
		switch (requestCode) {
		case 0:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				picture_extras.putInt("FromCameraOrGallery",1111);
				picture_intent.putExtras(picture_extras);
				startActivityForResult(picture_intent, 11);
			}  else {
				Toast.makeText(this, R.string.full_external_storage_permission_denied, Toast.LENGTH_SHORT).show();
				break;
			}
			break;
			case 1:

				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					picture_extras.putInt("FromCameraOrGallery", 2222);
					picture_intent.putExtras(picture_extras);
					startActivityForResult(picture_intent, 11);
				} else {
					Toast.makeText(this, R.string.permission_reject_camera, Toast.LENGTH_SHORT).show();
					break;
				}
			default:
				break;
			
		}
	}	
}
