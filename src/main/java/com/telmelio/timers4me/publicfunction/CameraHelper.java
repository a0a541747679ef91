/*
 * Launches the camera so that it saves a JPEG with a millisecond-timestamp name under an app
 * folder on external storage. It then reloads that photo, downsamples and rotates it, and saves a
 * small square thumbnail to an image subfolder. The constructors set static folder paths that
 * every instance shares. getCamera sets the static file name that getImage later reads, so
 * getCamera must run before getImage. getImage decodes the photo, and createImage center-crops and
 * scales it to a size chosen from the display metrics, then writes it.
 */
package com.telmelio.timers4me.publicfunction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.telmelio.timers4me.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class CameraHelper {

	private DisplayMetrics mDm;
	private Context mContext;
	/**
	 * These are static, so each constructor call resets them for every instance, and both getImage
	 * and createImage use the name set by the most recent getCamera call.
	 */
	public static String mDirectorypathString;
	public static String cropImageFolder;
	public static String imageCamermName;
	
	/**
	 * Leaves the context and display metrics unset, and createImage needs both. It uses mkdir,
	 * which creates only the top folder and only if its parent already exists.
	 */
	public CameraHelper() {
		mDirectorypathString = Environment.getExternalStorageDirectory() + "/Timers4Me";
		cropImageFolder = mDirectorypathString + "/image";
		File file = new File(mDirectorypathString);
		if (!file.exists()) {
			try {
				file.mkdir();
			} catch (SecurityException e) {

			}
		}
	}
	
	/**
	 * mkdirs creates the app folder and its image subfolder in one call.
	 */
	public CameraHelper(Context context, DisplayMetrics dm) {
		this.mContext = context;
		mDm = dm;
		mDirectorypathString = Environment.getExternalStorageDirectory() + "/Timers4Me";
		cropImageFolder = mDirectorypathString + "/image";
		File file = new File(cropImageFolder);
		if (!file.exists()) {
			try {
				file.mkdirs();
			} catch (SecurityException e) {

			}
		}
	}

	public boolean isHaveSd() {
		boolean isSdcardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		return isSdcardExist;
	}

	public void getCamera(Fragment fm) {
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The name is kept in a static field so getImage can find the file after the camera
		// returns.
		imageCamermName = System.currentTimeMillis() + ".jpg";
		Uri photoUri = Uri.fromFile(new File(mDirectorypathString + "/"
				+ imageCamermName));
		i.putExtra("path", imageCamermName);
		i.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		i.putExtra("orientation", 0);

		if (isHaveSd()) {
			// The caller's onActivityResult must match request code 2222.
			fm.startActivityForResult(i, 2222);
		} else {
			Toast.makeText(fm.getActivity(), "External Storeage is required",
					1500).show();
		}
	}
	
	public void getCamera(Context context) {
		Intent i1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		imageCamermName = System.currentTimeMillis() + ".jpg";
		File file = new File(mDirectorypathString + "/" + imageCamermName);
		Uri photoUri1 = Uri.fromFile(file);
		i1.putExtra(MediaStore.EXTRA_OUTPUT, photoUri1);
		i1.putExtra("orientation", 0);
		// The context must be an Activity, or this cast throws ClassCastException.
		if (isHaveSd()) {
			((Activity) context).startActivityForResult(i1, 2222);
		} else {
			Toast.makeText(context, "External Storeage is required",
					1500).show();
		}
	}

	public Bitmap getImage() {
		Log.e(mDirectorypathString + "/" + imageCamermName);
		File f = new File(mDirectorypathString + "/" + imageCamermName);
		String filename = f.getPath();
		return createImageFromImageRealPath(filename);
	}

	private Bitmap createImageFromImageRealPath(String fullPath) {

		BitmapFactory.Options options = null;
		Bitmap originalImage;
		File file = new File(fullPath);
		int degree = PublicFunction.getBitmapDegree(fullPath);
		// Whole megabytes by integer division. For example, a 2,500,000-byte file gives 2, so the
		// sample size is 4 and the image decodes at a quarter of its width and height. Under
		// 1,000,000 bytes the size is 0, options stay null, and the image decodes at full size.
		int size = (int) (file.length() / 1000000);

		if (size == 1) {
			options = new BitmapFactory.Options();
			options.inSampleSize = 2;
		} else if (size == 2 || size == 3) {
			options = new BitmapFactory.Options();
			options.inSampleSize = 4;
		} else if (size >= 4) {
			options = new BitmapFactory.Options();
			options.inSampleSize = 8;
		}
		try {
			originalImage = BitmapFactory.decodeFile(file.toString(), options);
			originalImage = PublicFunction.rotateBitmapByDegree(originalImage,
					degree);
		} catch (Exception e) {
			originalImage = null;
			e.printStackTrace();
		}
		// The decoded bitmap is returned whether or not the thumbnail save succeeds.
		createImage(originalImage);
		return originalImage;
	}

	private void createImage(Bitmap originalImage) {
		try {

			Bitmap bmp = null;
			// Dividing by 300 brings the longer side to 300. For example, 1200x800 gives ratios 4
			// and about 2.67, so the result is 300x200. When the ratios are equal, neither branch
			// runs and the 400x300 defaults are used.
			if (originalImage.getWidth() > 500 || originalImage.getHeight() > 500) {
				float ratioW = originalImage.getWidth() / 300f;
				float ratioH = originalImage.getHeight() / 300f;

				int nw = 400;
				int nh = 300;
				if (ratioW > ratioH) {
					nh = (int) (originalImage.getHeight() / ratioW);
					nw = (int) (originalImage.getWidth() / ratioW);
				}
				if (ratioH > ratioW) {
					nw = (int) (originalImage.getWidth() / ratioH);
					nh = (int) (originalImage.getHeight() / ratioH);
				}

				bmp = Bitmap.createScaledBitmap(originalImage, nw, nh, true);
			} else {
				bmp = originalImage;
			}

			// Crop
			int x = 0;
			int y = 0;
			int w = 0;
			int h = 0;
			// Crops a centered square with the shorter side's length. For example, 300x200 gives
			// x=50 and a 200x200 square.
			if (bmp.getWidth() < bmp.getHeight()) {
				y = (bmp.getHeight() - bmp.getWidth()) / 2;
				w = bmp.getWidth();
				h = w;
			} else {
				x = (bmp.getWidth() - bmp.getHeight()) / 2;
				h = bmp.getHeight();
				w = h;
			}
			bmp = Bitmap.createBitmap(bmp, x, y, w, h);

			// write
			createFileSystem(cropImageFolder);
			String fullPath = cropImageFolder + "/" + imageCamermName;
			File file = new File(fullPath);
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(file));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			int width;
			int height;
			// The checks run in order. For example, a 320x480 screen is not very low because 480
			// exceeds 320, and not medium because 320 is under 400, so it counts as high and gets
			// 44 pixels.
			boolean isDisplayResolutionVeryLow = mDm.widthPixels <= 320
					&& mDm.heightPixels <= 320;
			boolean isDisplayResolutionMedium = mDm.widthPixels >= 400
					&& mDm.heightPixels >= 400;
			boolean isDisplayResolutionHigh = mDm.widthPixels >= 320
					|| mDm.heightPixels >= 320;
			if (isDisplayResolutionVeryLow) {
				width = 34;
				height = 34;
			} else if (isDisplayResolutionMedium) {
				width = 70;
				height = 70;
			} else if (isDisplayResolutionHigh) {
				width = 44;
				height = 44;
			} else {
				width = 0;
				height = 0;
			}
			Matrix matrix = new Matrix();
			float scaleWidth = ((float) width / bmp.getWidth());
			float scaleHeight = ((float) height / bmp.getHeight());
			matrix.postScale(scaleWidth, scaleHeight);
			Bitmap newbmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
					bmp.getHeight(), matrix, true);
			newbmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			// The stream is closed only if it was opened.
			if (bos != null) {
				try {
					bos.flush();
					bos.close();
				} catch (Exception e) {
					Toast.makeText(mContext,
							R.string.save_error, 0).show();
				}
			}
		} catch (OutOfMemoryError e) {
			Toast.makeText(mContext,
					R.string.save_error, 0).show();
		} catch (Exception e) {
			Toast.makeText(mContext, R.string.save_error, 0)
					.show();
		}
	}


	/**
	 * Returns the File even when mkdirs fails, after showing a toast.
	 */
	public File createFileSystem(String FileName) {
		File file = new File(FileName);
		if (!file.isDirectory()) {
			if (!file.mkdirs()) {
				Toast.makeText(mContext, "No SD card", 1500).show();
			}
		}
		return file;
	}
}
