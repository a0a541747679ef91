/*
 * Holds one category row with its icon paths, and turns an image file into a drawable. The Cursor
 * constructor reads the id from column 0 and the label and the two icon uris from columns 2 to 4,
 * skipping column 1.
 */
package app.alarm;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import app.events.StatusBarHelper;
import app.util.SqlUtils;

public final class Category {
    public int id;
    public String label;
    public String smallIconUri;
    public String largeIconUri;

    public Category() {
    }

    public Category(Cursor cursor) {
        this.id = cursor.getInt(0);
        this.label = cursor.getString(2);
        this.smallIconUri = cursor.getString(3);
        this.largeIconUri = cursor.getString(4);
    }

    /**
     * Decodes the file, scales it, then rotates it by the EXIF orientation read from the same
     * path. A null result at the decode, scale or rotate step makes the whole result null.
     */
    public static BitmapDrawable loadIcon(String path) {
        Bitmap decodeFile = BitmapFactory.decodeFile(path);
        if (decodeFile == null) {
            return null;
        }
        int orientation = StatusBarHelper.getExifRotation(path);
        Bitmap scaled = StatusBarHelper.scaleBitmap(decodeFile);
        if (scaled == null) {
            return null;
        }
        Bitmap rotated = StatusBarHelper.rotateBitmap(scaled, orientation);
        if (rotated == null) {
            return null;
        }
        return new BitmapDrawable(rotated);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Category{id=");
        sb.append(this.id);
        sb.append(", label='");
        sb.append(this.label);
        sb.append("', smallIconUri='");
        sb.append(this.smallIconUri);
        sb.append("', largeIconUri='");
        return SqlUtils.appendAndBuild(sb, this.largeIconUri, "'}");
    }
}
