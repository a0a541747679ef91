package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.telmelio.timers4meplus.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import app.events.StatusBarHelper;

/**
 * PictureManager's camera helper (app code that the shrinker merged into this ads name).
 * {@code new Gr(1).i(activity)} starts the camera, which writes the photo to the Timers4Me folder
 * under the app's external files; request code 2222. Back in the result,
 * {@code new Gr(activity, metrics).q()} cuts a small square icon from that photo and saves it as
 * {@code q + "/" + o}, the path the caller returns.
 */
public final class Gr {
    /** Folder of the saved square icons ("Timers4Me/image"). */
    public static String q;
    /** File name of the last photo asked from the camera; the icon is saved under the same name. */
    public static String o;
    /** Folder the camera writes the full photo into ("Timers4Me"). */
    public static String photoDir;

    public final int kind;
    public Context context;
    public DisplayMetrics metrics;

    public Gr(int kind) {
        this.kind = kind;
    }

    public Gr(Context context, DisplayMetrics metrics) {
        this.kind = 0;
        this.context = context;
        this.metrics = metrics;
        // q() reads the static folders, so they are set here again even if i() has not run in this
        // process.
        setFolders(context);
    }

    public static void setFolders(Context context) {
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is not available; the internal
        // files folder is used instead.
        if (base == null) {
            base = context.getFilesDir();
        }
        photoDir = base.getAbsolutePath() + "/Timers4Me";
        q = photoDir + "/image";
        new File(q).mkdirs();
    }

    /** Asks the camera for a photo; the file name is the current time in milliseconds. */
    public final void i(Activity activity) {
        setFolders(activity);
        // The name is static so that the instance built in the activity result finds the same
        // file. A new request replaces it.
        o = System.currentTimeMillis() + ".jpg";
        File photo = new File(photoDir, o);
        // A file:// Uri is refused by the system from API 24 on, so the photo goes through the
        // app's FileProvider.
        Uri photoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.putExtra("orientation", 0);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The result is matched on this request code.
        activity.startActivityForResult(intent, 2222);
    }

    /**
     * Reads the photo the camera wrote, turns it upright and saves a square icon of it as q/o. The
     * photo is decoded at a smaller sample size the larger the file is (1 MB: 1/2, 2-3 MB: 1/4,
     * 4 MB and up: 1/8).
     */
    public final void q() {
        try {
            File file = new File(photoDir, o);
            BitmapFactory.Options options = null;
            // Whole megabytes of 1000000 bytes, truncated. A 1.9 MB file counts as 1 and is
            // decoded at 1/2. Below 1 MB, options stay null and the photo decodes at full size.
            int size = (int) (file.length() / 1000000);
            if (size >= 1) {
                options = new BitmapFactory.Options();
                options.inSampleSize = size == 1 ? 2 : size <= 3 ? 4 : 8;
            }
            Bitmap photo = BitmapFactory.decodeFile(file.getPath(), options);
            photo = StatusBarHelper.rotateBitmap(photo, StatusBarHelper.getExifRotation(file.getAbsolutePath()));

            // The longer side is brought down to 300 px first, keeping the aspect ratio.
            Bitmap bmp = photo;
            // Only photos above 500 px are scaled, so a 480x360 photo stays as it is. Example:
            // 3264x2448 decoded at 1/4 is 816x612; the ratio is 2.72, giving 300x225.
            if (photo.getWidth() > 500 || photo.getHeight() > 500) {
                float ratio = Math.max(photo.getWidth(), photo.getHeight()) / 300f;
                bmp = Bitmap.createScaledBitmap(photo, (int) (photo.getWidth() / ratio),
                        (int) (photo.getHeight() / ratio), true);
            }
            // Centred square of the shorter side.
            int edge = Math.min(bmp.getWidth(), bmp.getHeight());
            // For 300x225 the edge is 225, and the square starts at x 37, y 0.
            bmp = Bitmap.createBitmap(bmp, (bmp.getWidth() - edge) / 2, (bmp.getHeight() - edge) / 2, edge, edge);

            // Icon edge by screen size: 34 px for screens up to 320x320, 70 px from 400x400 on,
            // 44 px otherwise.
            int width;
            if (metrics.widthPixels <= 320 && metrics.heightPixels <= 320) {
                width = 34;
            } else if (metrics.widthPixels >= 400 && metrics.heightPixels >= 400) {
                width = 70;
            } else {
                width = 44;
            }
            Matrix matrix = new Matrix();
            // Example: a 225 px square scaled to 70 px uses the factor 0.311 on both axes.
            matrix.postScale((float) width / edge, (float) width / edge);
            Bitmap icon = Bitmap.createBitmap(bmp, 0, 0, edge, edge, matrix, true);

            new File(q).mkdirs();
            // An icon of the same name is overwritten.
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(new File(q, o)));
            try {
                icon.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (OutOfMemoryError | Exception e) {
            // Decoding a large photo can run out of memory, so that error is caught together with
            // every exception; the user only sees a toast.
            Toast.makeText(context, R.string.unknown_error, Toast.LENGTH_SHORT).show();
        }
    }
}
