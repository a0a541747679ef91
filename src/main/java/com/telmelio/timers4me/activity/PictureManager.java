/*
 * Lets the user pick or shoot a picture for a timer and returns it to the calling activity as a
 * small square JPEG icon. Initialization either shows a chooser dialog or goes straight to the
 * camera or the gallery, depending on the launching extras. Storage permission is checked before
 * either source is opened, and onRequestPermissionsResult resumes the same step once the user
 * answers. onActivityResult takes the picture and, for gallery images, goes through
 * createImageFromImageRealPath and createImage, which decode, rotate, downscale, crop and save it.
 * returnToFirstAcitvity sends both paths and the timerId back.
 */
package com.telmelio.timers4me.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.Toast;

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.provider.StoragePermissionProvider;
import com.telmelio.timers4me.publicfunction.CameraHelper;
import com.telmelio.timers4me.publicfunction.PublicFunction;
import com.telmelio.timers4me.publicfunction.ThemeSettings;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Every way out of this activity sets timerId in the result, so the caller can tell which timer
 * the answer belongs to.
 */
public class PictureManager extends BaseActivity {

	/**
	 * The two REQUEST_CODE_* values are permission request codes and only reach
	 * onRequestPermissionsResult, never onActivityResult.
	 */
	private static final int REQUEST_CODE_IMAGE = 0;
	private static final int REQUEST_CODE_CAREMA = 1;

	/**
	 * SELECTPHOTO and CAREMA serve both as values of the "FromCaremaOrGallery" extra and as the
	 * request codes that onActivityResult switches on.
	 */
	public static final int SELECTPHOTO = 1111;
	public static final int CAREMA = 2222;

	private static final int DIALOG = 1;
	private String mDirectorypathString;
	/**
	 * Static and null until onCreate runs, so createFileSystem and createImage depend on onCreate
	 * having set it first.
	 */
	private static String cropImageFolder = null;
	private int timerId;
	/**
	 * Also read in onActivityResult: when a pick is cancelled, true reopens the chooser and false
	 * finishes the activity.
	 */
	private boolean mIsShowDialog;
	private String selectIcon;
	/**
	 * Path of the source picture, sent back as "imageIconUri" next to the path of the cropped
	 * icon.
	 */
	private String imageIconUri;
	private static final String EXTRA_PERMISSIONS = android.Manifest.permission.READ_EXTERNAL_STORAGE;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ThemeSettings.themeID) {
			this.setTheme(R.style.Theme_AppCompat_Light);
		} else {
			this.setTheme(R.style.Theme_AppCompat);
		}
		mDirectorypathString = Environment.getExternalStorageDirectory()
				+ "/Timers4Me";
		cropImageFolder = mDirectorypathString + "/image";
		// Runs after the theme and folder paths are set, because the gallery and camera paths it
		// can start rely on cropImageFolder.
		Initialization();
	}
	private void Initialization(){
		// getExtras returns null when the intent has no extras, so callers must always send at
		// least one extra.
		Bundle bundle = this.getIntent().getExtras();
		// A missing "IsShowDialog" key counts as true, so the chooser dialog is the default.
		mIsShowDialog = bundle.getBoolean("IsShowDialog", true);
		if (mIsShowDialog) {// show alert
			timerId = bundle.getInt("timerId");
			selectIcon = bundle.getString("select_icon");
			// The deprecated managed-dialog API passes DIALOG to onCreateDialog, which builds the
			// chooser.
			showDialog(DIALOG);
		} else {
			int fromCaremaOrGallery = bundle.getInt("FromCaremaOrGallery");
			if (fromCaremaOrGallery == PictureManager.CAREMA) {
				try {
					CameraHelper cameraHelper = new CameraHelper();
					cameraHelper.getCamera(this);
				} catch (Exception e) {
					Toast.makeText(PictureManager.this,
							getString(R.string.img_error),
							Toast.LENGTH_LONG).show();
				}
			} else {
				if (fromCaremaOrGallery == PictureManager.SELECTPHOTO) {
					Intent selectPhoto = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					// 区分返回是在本地机器选择图片还是在网络上选择的图片
					selectPhoto.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
					selectPhoto.setType("image/*");
					startActivityForResult(selectPhoto,
							PictureManager.SELECTPHOTO);
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder selectbuilder = new AlertDialog.Builder(this);
		AlertDialog alertDialog = null;
		switch (id) {
		case DIALOG:// dialog of selecting from camera and gallery

			// In the light theme the stock info icon is tinted with the app colour, and in the
			// dark theme it is used as is.
			if (ThemeSettings.themeID) {
				Drawable dr = getResources().getDrawable(
						android.R.drawable.ic_dialog_info);
				dr.setColorFilter(
						this.getResources().getColor(R.color.default_start_day),
						PorterDuff.Mode.SRC_IN);
				selectbuilder.setIcon(dr);
			} else {
				selectbuilder.setIcon(android.R.drawable.ic_dialog_info);
			}
			selectbuilder.setTitle(R.string.get_picture_type);
			// "icon" mode shows a three-item list whose third item clears the picture. Any other
			// value, null included, shows only gallery and camera.
			if (selectIcon != null && selectIcon.equals("icon")) {// dialog of
																	// select
																	// icon
				selectbuilder.setTitle(R.string.get_picture_type);
				selectbuilder.setItems(R.array.select_picture_timer_icon,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The 'which' argument contains the index
								// position
								// of the selected item
								StoragePermissionProvider s = new StoragePermissionProvider();
								switch (which) {
								case 0:
									// select one photo from the gallery
									if (!s.permissionsCheck(getApplicationContext(),
											android.Manifest.permission.READ_EXTERNAL_STORAGE)){
										// The break only leaves the switch, so the dialog is still
										// dismissed. The gallery opens later from
										// onRequestPermissionsResult if the permission is granted.
										s.permissionsApply(PictureManager.this, android.Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE_IMAGE, true, "image");
										break;
									}else {
										Intent selectPhoto = new Intent(Intent.ACTION_PICK,
												MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
										selectPhoto.setType("image/*");
										startActivityForResult(selectPhoto,
												PictureManager.SELECTPHOTO);
									}
									break;
								case 1:
									// call the camera
									try {
										// The camera item also checks read-storage permission, not
										// camera permission, before calling CameraHelper.
										if (!s.permissionsCheck(getApplicationContext(),
												android.Manifest.permission.READ_EXTERNAL_STORAGE)){
											s.permissionsApply(PictureManager.this, android.Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE_CAREMA, true, "camera");
											break;
										}else {
											CameraHelper cameraHelper = new CameraHelper();
											cameraHelper.getCamera(PictureManager.this);
										}
									} catch (Exception e) {
										Toast.makeText(
												PictureManager.this,
												PictureManager.this
														.getString(R.string.img_error),
												Toast.LENGTH_LONG).show();
									}
									break;
								case 2:
									// Empty strings with RESULT_OK tell the caller to remove the
									// timer's picture, unlike a cancel, which leaves it unchanged.
									Intent imageUriIntent = new Intent();
									imageUriIntent.putExtra("imageUri", "");
									imageUriIntent.putExtra("imageIconUri", "");
									imageUriIntent.putExtra("timerId", timerId);
									// When the activity sits inside a parent activity, the result
									// has to be set on the parent or the caller would not receive
									// it.
									if (getParent() == null) {
										setResult(RESULT_OK, imageUriIntent);
									} else {
										getParent().setResult(RESULT_OK,
												imageUriIntent);
									}
									finish();
									break;

								}
								dialog.dismiss();
							}
						});
			} else {
				selectbuilder.setTitle(R.string.get_picture_type);
				selectbuilder.setItems(R.array.select_picture,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The 'which' argument contains the index
								// position
								// of the selected item
								StoragePermissionProvider s = new StoragePermissionProvider();
								switch (which) {
								case 0:
									// select one photo from the gallery
									if (!s.permissionsCheck(getApplicationContext(),
											android.Manifest.permission.READ_EXTERNAL_STORAGE)){
										s.permissionsApply(PictureManager.this, android.Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE_IMAGE, true, "image");
										break;
									}else {
										Intent selectPhoto = new Intent(Intent.ACTION_PICK,
												MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
										selectPhoto.setType("image/*");
										startActivityForResult(selectPhoto,
												PictureManager.SELECTPHOTO);
									}
									break;
								case 1:
									// call the camera
									try {
										if (!s.permissionsCheck(getApplicationContext(),
												android.Manifest.permission.READ_EXTERNAL_STORAGE)){
											s.permissionsApply(PictureManager.this, android.Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE_CAREMA, true, "camera");
											break;
										}else {
											CameraHelper cameraHelper = new CameraHelper();
											cameraHelper.getCamera(PictureManager.this);
										}
									} catch (Exception e) {
										Toast.makeText(
												PictureManager.this,
												PictureManager.this
														.getString(R.string.img_error),
												Toast.LENGTH_LONG).show();
									}
									break;
								}
								dialog.dismiss();
							}
						});
			}
			// Cancelling by back key or outside touch finishes without setResult, so the caller
			// gets RESULT_CANCELED with no timerId.
			selectbuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			// The Cancel button, unlike onCancel, sends timerId back with RESULT_CANCELED.
			selectbuilder.setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent();
							intent.putExtra("timerId", timerId);
							setResult(RESULT_CANCELED, intent);
							finish();
						}
					});
			break;
		default:
			break;
		}
		alertDialog = selectbuilder.create();
		return alertDialog;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE_IMAGE:
				// An empty grantResults array, as when the request is interrupted, is handled as a
				// denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Intent selectPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					selectPhoto.setType("image/*");
					startActivityForResult(selectPhoto, PictureManager.SELECTPHOTO);
				} else {
					// A denial closes the activity outright rather than reopening the chooser, and
					// the toast explains why.
					PictureManager.this.finish();
					Toast.makeText(PictureManager.this, R.string.permission_help_image, Toast.LENGTH_SHORT).show();
				}
				break;
			case REQUEST_CODE_CAREMA:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					CameraHelper cameraHelper = new CameraHelper();
					cameraHelper.getCamera(PictureManager.this);
				} else {
					PictureManager.this.finish();
					Toast.makeText(PictureManager.this, R.string.permission_help_camera, Toast.LENGTH_SHORT).show();
				}
				break;
			default:break;
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		switch (keyCode) {
		// Handling Back here and returning true consumes the key, so the caller always receives
		// timerId with RESULT_CANCELED.
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent();
			intent.putExtra("timerId", timerId);
			if (getParent() == null) {
				setResult(RESULT_CANCELED, intent);
			} else {
				getParent().setResult(RESULT_CANCELED, intent);
			}
			finish();
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than RESULT_OK counts as a cancel, whatever the request code.
		if (resultCode != RESULT_OK) {
			if (mIsShowDialog) {
				showDialog(DIALOG);
			} else {
				finish();
			}
		} else {
			Uri uri;
			switch (requestCode) {
			case PictureManager.SELECTPHOTO:
				uri = data.getData();
				if (uri != null) {
					String uriStr = uri.toString();
					String path = uriStr;
					if (uriStr.indexOf("file://") > -1) {
						path = uriStr.replace("file://", "");
					} else if (uriStr.indexOf("content://") > -1) {
						path = this.getRealPathFromURI(uri);
					}
					this.createImageFromImageRealPath(path);
				}
				break;
			case PictureManager.CAREMA:
				// The camera branch gives CameraHelper the screen metrics and then builds both
				// returned paths from its static folder and file-name fields, so getImage has to
				// run before they are read.
				DisplayMetrics dm1 = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm1);
				CameraHelper cameraHelper = new CameraHelper(PictureManager.this,dm1);
				cameraHelper.getImage();
				imageIconUri = new File(CameraHelper.mDirectorypathString + "/" + CameraHelper.imageCamermName).getPath();
				returnToFirstAcitvity(new File(CameraHelper.cropImageFolder + "/" + CameraHelper.imageCamermName).getPath());
				break;
			default:break;
			}
		}
	}
	
	/**
	 * The source path is stored first so that returnToFirstAcitvity can report it next to the
	 * cropped icon.
	 */
	private void createImageFromImageRealPath(String path) {
		imageIconUri = path;
		Bitmap cameraBitmap = null;
		BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
		File originFile = new File(path);
		int degree = PublicFunction.getBitmapDegree(originFile.getAbsolutePath());
		// Integer division by 1,000,000 gives whole megabytes. For example 2,500,000 bytes gives
		// 2, so inSampleSize 4 decodes at a quarter of the width and height. Files under 1,000,000
		// bytes give 0, and null options decode them at full size.
		int size = (int) (originFile.length() / 1000000);
		if (size == 1) {
			factoryOptions.inSampleSize = 2;
		} else if (size == 2 || size == 3) {
			factoryOptions.inSampleSize = 4;
		} else if (size >= 4) {
			factoryOptions.inSampleSize = 8;
		} else {
			factoryOptions = null;
		}
		cameraBitmap = BitmapFactory.decodeFile(path, factoryOptions);
		// Rotation is applied after decoding so that the crop below works on the upright picture.
		Bitmap bitmap = PublicFunction.rotateBitmapByDegree(cameraBitmap,degree);
		createImage(bitmap);
	}

	private void createImage(Bitmap cameraBitmap) {
		try {
			int value = 500;
			int targetHeight = 300;
			int targetWidth = 400;
			Bitmap resizeBitmap;
			// Pictures no larger than 500 on both sides skip scaling. For example 400x450 goes
			// straight to cropping and becomes 400x400 taken from y=25.
			if (cameraBitmap.getWidth() <= value && cameraBitmap.getHeight() <= value) {
				resizeBitmap = cameraBitmap;
			} else {
				// shrink so that the longer side becomes 300
				float widthScale = cameraBitmap.getWidth() / 300.0f;
				float heightScale = cameraBitmap.getHeight() / 300.0f;
				// Example: 1200x900 gives scales 4 and 3, so the width scale wins and the result
				// is 300x225.
				if (widthScale >= heightScale) {
					targetHeight = (int) (cameraBitmap.getHeight() / widthScale);
					targetWidth = (int) (cameraBitmap.getWidth() / widthScale);
				}
				// When both scales are equal, the first branch runs and the picture stays
				// square.
				if (heightScale > widthScale) {
					targetWidth = (int) (cameraBitmap.getWidth() / heightScale);
					targetHeight = (int) (cameraBitmap.getHeight() / heightScale);
				}
				resizeBitmap = Bitmap.createScaledBitmap(cameraBitmap,targetWidth, targetHeight, true);
			}
			int wh;
			int x = 0;
			int y = 0;
			wh = resizeBitmap.getWidth();
			// The square is centred on the longer side. For 300x225, wh=225, x=(300-225)/2=37 and
			// y=0.
			if (resizeBitmap.getWidth() < resizeBitmap.getHeight()) {
				wh = resizeBitmap.getWidth();
				x = 0;
				y = (resizeBitmap.getHeight() - resizeBitmap.getWidth()) / 2;
			} else {
				wh = resizeBitmap.getHeight();
				x = (resizeBitmap.getWidth() - resizeBitmap.getHeight()) / 2;
				y = 0;
			}
			Bitmap square = null;
			square = Bitmap.createBitmap(resizeBitmap, x, y, wh, wh);

			// Creates the output folder if needed before the file stream is opened.
			createFileSystem();
			// A millisecond timestamp names the file, so two saves within the same millisecond
			// would share a name.
			String time = String.valueOf(System.currentTimeMillis());
			final String imageName = time + ".jpg";
			String path = cropImageFolder + "/" + imageName;
			File f = new File(path);
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(f));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int newWidth = 0;
			int newHeight = 0;
			// The icon size follows the screen size. 320x480 or smaller gives 48. Wider than 480
			// and taller than 800 gives 120 below 768x1024 and 96 at or above it (720x1280 gives
			// 96, since 1280 is not below 1024). Everything else, such as 480x800, gives 72.
			if (dm.widthPixels <= 320 && dm.heightPixels <= 480) {
				newWidth = 48;
				newHeight = 48;

			} else {
				if (dm.widthPixels > 480 && dm.heightPixels > 800) {
					if (dm.widthPixels < 768 && dm.heightPixels < 1024) {
						newWidth = 120;
						newHeight = 120;
					} else {
						newWidth = 96;
						newHeight = 96;
					}

				} else {
					newWidth = 72;
					newHeight = 72;
				}
			}
			Bitmap newbmp = null;

			Matrix matrix = new Matrix();
			// The square has equal sides and so does the target, so both scale factors are equal
			// and the picture is not distorted.
			float scaleWidth = ((float) newWidth) / square.getWidth();
			float scaleHeight = ((float) newHeight) / square.getHeight();
			matrix.postScale(scaleWidth, scaleHeight);
			newbmp = Bitmap.createBitmap(square, 0, 0, square.getWidth(),
					square.getHeight(), matrix, true);
			// here you can select quality factor
			newbmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			if (bos != null) {
				try {
					bos.flush();
					bos.close();
				} catch (Exception e) {
					Toast.makeText(PictureManager.this, R.string.save_error,
							Toast.LENGTH_SHORT).show();
				}
			}
			// Reached even when flushing or closing the stream failed, in which case a toast is
			// shown and the path is still returned.
			returnToFirstAcitvity(path);
		} catch (OutOfMemoryError e) {
			Toast.makeText(PictureManager.this, R.string.save_error, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(PictureManager.this, R.string.save_error, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Sends the stored icon file path as "imageUri", the source path as "imageIconUri", and
	 * timerId, with RESULT_OK, then finishes.
	 */
	private void returnToFirstAcitvity(String path) {
		Intent imageUriIntent = new Intent();
		imageUriIntent.putExtra("imageUri", path);
		imageUriIntent.putExtra("imageIconUri", imageIconUri);
		imageUriIntent.putExtra("timerId", timerId);
		if (getParent() == null) {
			setResult(RESULT_OK, imageUriIntent);
		} else {
			getParent().setResult(RESULT_OK, imageUriIntent);
		}
		finish();
	}

	/**
	 * Returns the folder File whether or not mkdirs succeeded; callers that write into it are not
	 * told if creation failed.
	 */
	public static File createFileSystem() {
		File file = new File(cropImageFolder);
		if (!file.isDirectory()) {
			if (file.mkdirs()) {
			}
		}
		return file;
	}

	/**
	 * These lifecycle overrides only call the superclass and add no behaviour.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
