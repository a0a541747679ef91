/*
 * Static helpers on one abstract class: system bar styling, bitmap tinting and scaling, theme
 * easing parsing, SQL sort clauses, zip end-record lookup and length-prefixed Parcel writing. On
 * API 35 and up the bar setters switch to edge-to-edge layout through setDecorFitsSystemWindows
 * and paint a colored view in the decor via addColoredInsetView instead of setting window bar
 * colors. Each Parcel writer brackets its payload with writeHeader, which leaves a length
 * placeholder, and writeSmallHeader, which back-fills it, so the two must run in that order on the
 * same Parcel. The instance members form a template in which createClient delegates to
 * buildClient.
 */
package app.events;


import com.google.android.gms.common.api.Api.Client;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.List;
import java.util.WeakHashMap;
import java.util.zip.ZipException;

import com.google.android.gms.internal.ads.k_2;

import androidx.core.graphics.PathParser;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.google.android.material.resources.MaterialAttributes;
import com.telmelio.timers4meplus.R;

import listener.ApplyInsetsListener;
import padding.InsetsPadding;
import edge.EdgeToEdgeCompat;
import app.util.SqlUtils;
import util.Checks;

public abstract class StatusBarHelper {

   /**
    * Resolves a theme attribute to an easing: an unresolved attribute returns
    * fallbackInterpolator, a non-string value throws, a string written as cubic-bezier(...) or
    * path(...) is parsed into a path interpolator, and any other string is loaded by
    * AnimationUtils from the resource id the resolution produced.
    */
   public static TimeInterpolator resolveMotionEasing(
      Context context,
      int attrResId,
      Interpolator fallbackInterpolator) {
    TypedValue easingValue = new TypedValue();
    if (!context.getTheme().resolveAttribute(attrResId, easingValue, true)) {
      return fallbackInterpolator;
    } else if (easingValue.type != TypedValue.TYPE_STRING) {
      throw new IllegalArgumentException(
          "Motion easing theme attribute must be an @interpolator resource for"
              + " ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing*"
              + " attributes.");
    }
    String motionEasingStr = String.valueOf(easingValue.string);
    if (isFunctionCall(motionEasingStr, "cubic-bezier") || isFunctionCall(motionEasingStr, "path")) {
      Interpolator easingInterpolator;
      if (isFunctionCall(motionEasingStr, "cubic-bezier")) {
        // Strips the name with its opening parenthesis and the closing parenthesis, so
        // cubic-bezier(0.4,0,0.2,1) becomes 0.4,0,0.2,1 and splits into four parts; three parts
        // would be rejected below.
        String[] controlPoints =
            motionEasingStr.substring("cubic-bezier".length() + 1, motionEasingStr.length() - 1)
                .split(",");
        if (controlPoints.length != 4) {
          throw new IllegalArgumentException(
              "Motion easing theme attribute must have 4 control points if using bezier curve"
                  + " format; instead got: "
                  + controlPoints.length);
        }

        // Each value goes through parseControlPoint, so a non-number or a point outside 0 to 1
        // throws instead of producing a curve.
        easingInterpolator =
            PathInterpolatorCompat.create(
                parseControlPoint(controlPoints, 0),
                parseControlPoint(controlPoints, 1),
                parseControlPoint(controlPoints, 2),
                parseControlPoint(controlPoints, 3));
      } else if (isFunctionCall(motionEasingStr, "path")) {
        String pathData = motionEasingStr.substring("path".length() + 1, motionEasingStr.length() - 1);
        Path path = new Path();
        PathParser.PathDataNode[] pathSegments = PathParser.createNodesFromPathData(pathData);
        try {
          PathParser.PathDataNode.nodesToPath(pathSegments, path);
        } catch (RuntimeException e) {
          throw new RuntimeException("Error in parsing " + pathData, e);
        }

        easingInterpolator = PathInterpolatorCompat.create(path);
      } else {
        throw new IllegalArgumentException("Invalid motion easing type: " + motionEasingStr);
      }

      return easingInterpolator;
    } else {
      return AnimationUtils.loadInterpolator(context, easingValue.resourceId);
    }
  }
  /**
   * Rotates src by alpha degrees with filtering; createBitmap sizes the result to the rotated
   * bounds, so a 100x40 image turned 90 degrees comes back 40x100. If memory runs out, src is
   * returned unrotated.
   */
  public static Bitmap rotateBitmap(Bitmap src, int alpha) {
    if (src == null) {
      return null;
    }

    Bitmap bitmap = null;
    int w = src.getWidth(); // 得到图片的宽，高
    int h = src.getHeight();
    Matrix matrix = new Matrix();
    matrix.postRotate(alpha);
    try {
      bitmap = Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
    } catch (OutOfMemoryError ex) {

    }
    if (bitmap == null) {
      bitmap = src;
    }
    // src is recycled only when a new bitmap was made, so a caller must stop using its src
    // reference afterwards; if createBitmap hands back src itself, nothing is recycled.
    if (src != bitmap) {
      src.recycle();
    }
    return bitmap;
  }

  /**
   * True for null and for any string that is empty after trim(), such as three spaces or a tab.
   */
  public static boolean isEmptyString(String str) {
    if (str == null) {
      return true;
    }
    if ("".equals(str.trim())) {
      return true;
    }
    return false;
  }

  // Determine if the device is a tablet
  public static boolean isLargeScreen(Context context) {
    int screenSize = context.getResources().getConfiguration().screenLayout &
        Configuration.SCREENLAYOUT_SIZE_MASK;

    boolean isLargeScreen = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;

    return isLargeScreen;
  }

  /**
   * Integer division truncates toward zero: 1999 gives 1 and -1500 gives -1. A quotient beyond int
   * range makes parseInt throw NumberFormatException instead of wrapping.
   */
  public static int millisToSeconds(long millis) {
    long result = millis / 1000;
    return Integer.parseInt(String.valueOf(result));
  }

  /**
   * Does nothing for a null activity or window. The dark flag goes straight to
   * setAppearanceLightStatusBars, where true asks for dark icons suited to a light bar.
   */
  public static void setStatusBarStyle(int statusBarColor, Activity activity, boolean dark) {

    if (activity == null) {
      return;
    }
    Window window = activity.getWindow();
    if (window == null) {
      return;
    }

    int android_version = Build.VERSION.SDK_INT;

    // From API 35 the color is painted on a view added at the top of the decor, with content laid
    // out edge to edge, instead of being set on the window.
    if (android_version >= 35) {
      setDecorFitsSystemWindows(window);
      addColoredInsetView(activity,R.id.addstatusbar, Gravity.TOP,statusBarColor);

      View decorView = window.getDecorView();

      WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, decorView);

      insetsController.setAppearanceLightStatusBars(dark);
      return;
    }

    // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
    // FLAG_TRANSLUCENT_STATUS cleared, hence both flag changes come first.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.setStatusBarColor(statusBarColor);

    View decorView = window.getDecorView();

    WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, decorView);

    insetsController.setAppearanceLightStatusBars(dark);
  }

  /**
   * Mirrors setStatusBarStyle for the navigation bar with the colored view at the bottom; a null
   * activity is not checked here and throws.
   */
  public static void setNavigationBarStyle(int navigationBarColor, Activity activity, boolean dark) {

    Window window = activity.getWindow();
    if (window == null) {
      return;
    }

    int android_version = Build.VERSION.SDK_INT;

    if (android_version >= 35) {
      setDecorFitsSystemWindows(window);
      addColoredInsetView(activity,R.id.addnavigationbar, Gravity.BOTTOM,navigationBarColor);

      View decorView = window.getDecorView();

      WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, decorView);


      insetsController.setAppearanceLightNavigationBars(dark);
      return;
    }

    window.setNavigationBarColor(navigationBarColor);

    if (android_version >= Build.VERSION_CODES.O) {
      View decorView = window.getDecorView();
      WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, decorView);

      insetsController.setAppearanceLightNavigationBars(dark);
    }
  }

  /**
   * Returns the attribute's data only for a decimal integer; an unresolved attribute or any other
   * type, hexadecimal integers included, yields defaultValue.
   */
  public static int resolveIntAttribute(
      Context context, int resourceId, int defaultValue) {
    TypedValue typedValue = MaterialAttributes.resolve(context, resourceId);
    return typedValue != null && typedValue.type == TypedValue.TYPE_INT_DEC
        ? typedValue.data
        : defaultValue;
  }
  /**
   * Forwards every argument unchanged to buildClient, which subclasses override to construct the
   * client; without an override this ends in UnsupportedOperationException.
   */
  public Client createClient(
      Context context,
      Looper looper,
      ClientSettings clientSettings,
      Object extras,
      ConnectionCallbacks connectionCallbacks,
      OnConnectionFailedListener connectionFailedListener) {
    return buildClient(context, looper, clientSettings, extras, connectionCallbacks, connectionFailedListener);
  }

  public Client buildClient(
      Context context,
      Looper looper,
      ClientSettings clientSettings,
      Object extras,
      ConnectionCallbacks connectionCallbacks,
      OnConnectionFailedListener connectionFailedListener) {
    throw new UnsupportedOperationException("buildClient must be implemented");
  }

  public abstract View getChildView(int index);

  // The transform's library type is not known; it is held as Object.
  public abstract void applyTransform(Object transform, float fraction, float scale);

  public abstract boolean isReady();

  /*
   * Tints a drawable resource with the button-box or the white color
   * @return Bitmap
   */
  public static Bitmap createTintedBitmap(Context context, int drawable, Boolean btnBox) {
    // LightingColorFilter multiplies each channel by the first color and adds the second, clamped
    // to 255; with the same color c for both, a channel v becomes v*c/255 + c, so v=128 and c=32
    // give about 48.
    LightingColorFilter lightingColorFilter = null;
    if (btnBox) {
      lightingColorFilter = new LightingColorFilter(context.getResources().getColor(R.color.colorBtnBox), context.getResources().getColor(R.color.colorBtnBox));
    } else {
      lightingColorFilter = new LightingColorFilter(context.getResources().getColor(R.color.colorWhite), context.getResources().getColor(R.color.colorWhite));
    }
    Bitmap mBitmap = BitmapFactory.decodeResource(context.getResources(), drawable);
    Bitmap output = Bitmap.createBitmap(mBitmap.getWidth(),
        mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);

    final int color = 0xff424242;
    final Paint paint = new Paint();
    final Rect rect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
    final RectF rectF = new RectF(rect);
    final float roundPx = 0;

    paint.setAntiAlias(true);
    canvas.drawARGB(0, 0, 0, 0);
    paint.setColor(color);
    paint.setColorFilter(lightingColorFilter);

    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

    // The paint still carries the filter, so the decoded bitmap is drawn tinted, and SRC_IN over
    // the fully opaque fill drawn above keeps the bitmap's own transparency.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(mBitmap, rect, rect, paint);
    return output;
  }

  /**
   * Shrinks a picture so its longer side is at most 256 px (icons are shown small); a smaller
   * picture is returned as it is.
   */
  public static Bitmap scaleBitmap(Bitmap bitmap) {
    if (bitmap == null) {
      return null;
    }
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int longer = Math.max(width, height);
    if (longer <= 256) {
      return bitmap;
    }
    // Both sides scale by one factor: 1024x512 gives 0.25 and 256x128. Math.max(1, ...) stops a
    // thin side rounding to 0, as 1000x1 would at a factor of 0.256.
    float factor = 256f / longer;
    return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * factor)),
        Math.max(1, Math.round(height * factor)), true);
  }

  /*
   * Rounded picture
   * @return Bitmap   
   */
  public static Bitmap createRoundedBitmap(Bitmap bitmap) {
    if (bitmap == null) {
      return null;
    }
    // The copy is ARGB_8888; with roundPx 0 the fill is a plain full-size rectangle, so SRC_IN
    // leaves the source's pixels and alpha unchanged in the output.
    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
        bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);

    final int color = 0xff424242;
    final Paint paint = new Paint();
    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    final RectF rectF = new RectF(rect);
    final float roundPx = 0;

    paint.setAntiAlias(true);
    canvas.drawARGB(0, 0, 0, 0);
    paint.setColor(color);


    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(bitmap, rect, rect, paint);
    return output;
  }

  /*
   * Status bar transparent
   *
   * @param activity
   *
   */
  public static void applyTransparentStatusBar(Activity activity) {
    Window window = activity.getWindow();
    if (window == null) {
      return;
    }

    setDecorFitsSystemWindows(window);

    int android_version = Build.VERSION.SDK_INT;
    // Below API 30 the status bar also gets color 0, fully transparent, after the flags that
    // setStatusBarColor needs.
    if (android_version < 30) {
      Window window2 = activity.getWindow();
      if (window2 == null) {
        // No window? Do nothing.
      } else {

        if (android_version >= 35) {
          setDecorFitsSystemWindows(window2);

          addColoredInsetView(activity,R.id.addstatusbar, Gravity.TOP,Color.TRANSPARENT);
        } else {
          window2.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
          window2.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
          window2.setStatusBarColor(0);
        }
      }
    }
  }

  public static void setDecorFitsSystemWindows(Window win) {
    // false lets window content extend behind the status and navigation bars, leaving callers to
    // handle the insets themselves.
    WindowCompat.setDecorFitsSystemWindows(win, false);
    if (Build.VERSION.SDK_INT < 30) {
      // Explicitly make content draw behind status bar and navigation bar.
      View decorView = win.getDecorView();
      decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | (0x400 | 0x100));
    }
    if (Build.VERSION.SDK_INT >= 29) {
      EdgeToEdgeCompat.enable(win);
    }
  }

  // Lays the content out edge to edge, keeping its original padding on top of the window insets.
  public static void applyEdgeToEdgePadding(Activity activity) {
    Window window = activity.getWindow();
    if (window != null) {

      setDecorFitsSystemWindows(window);
    }
    View contentView = activity.findViewById(android.R.id.content);
    if(contentView == null) {
      return;
    }
    // The content view's own padding is read before the listener is attached and is stored on the
    // InsetsPadding handler that becomes that listener.
    int left0 = contentView.getPaddingLeft();
    int top0 = contentView.getPaddingTop();
    int right0 = contentView.getPaddingRight();
    int bottom0 = contentView.getPaddingBottom();
    InsetsPadding paddingHandler = new InsetsPadding();
    paddingHandler.left = left0;
    paddingHandler.top = top0;
    paddingHandler.right = right0;
    paddingHandler.bottom = bottom0;
    ViewCompat.setOnApplyWindowInsetsListener(contentView, paddingHandler);
    ViewCompat.requestApplyInsets(contentView);
  }

  /**
   * Scans backward for the zip end of central directory record, which is at least 22 bytes and may
   * be followed by a comment of up to 65535 bytes, so at most 65536 earlier offsets are tried; a
   * file under 22 bytes throws at once.
   */
  public static k_2 findZipEndOfCentralDirectory(RandomAccessFile raf) throws IOException {

    long scanOffset = raf.length() - 22;
    if (scanOffset < 0) {
      throw new ZipException("File too short to be a zip file: " + raf.length());
    }

    long stopOffset = scanOffset - 65536;
    if (stopOffset < 0) {
      stopOffset = 0;
    }

    // readInt reads big-endian while zip stores the signature little-endian, so the constant is
    // byte-reversed once instead of reversing every read.
    final int endSig = Integer.reverseBytes(0x06054b50);

    while (true) {
      raf.seek(scanOffset);
      if (raf.readInt() == endSig) {
        break;
      }

      scanOffset--;
      if (scanOffset < stopOffset) {
        throw new ZipException("End Of Central Directory signature not found");
      }
    }
    // Read the End Of Central Directory; the magic number has already been read.
    k_2 eocd = new k_2(0);

    // After the signature the zip format has four 2-byte fields: this disk's number, the disk
    // where the central directory starts, and the entry counts for this disk and in total.
    raf.skipBytes(2);
    raf.skipBytes(2);
    raf.skipBytes(2);
    raf.skipBytes(2);

    // Next come the central directory's size and then its offset, each 4 bytes little-endian; the
    // mask keeps them unsigned, so bytes 00 00 00 80 read as 2147483648 instead of a negative
    // number.
    eocd.b = Integer.reverseBytes(raf.readInt()) & 0xffffffffL;
    eocd.a = Integer.reverseBytes(raf.readInt()) & 0xffffffffL;
    return eocd;
  }

  /**
   * Float.parseFloat ignores surrounding spaces, so cubic-bezier(0.4, 0, 0.2, 1) still parses; a
   * non-number throws NumberFormatException, and values like 1.2 or -0.1 are rejected for the y
   * coordinates as well.
   */
  public static float parseControlPoint(String[] controlPoints, int index) {
    float point = Float.parseFloat(controlPoints[index]);
    if (point < 0 || point > 1) {
      throw new IllegalArgumentException(
          "Motion easing control point value must be between 0 and 1; instead got: " + point);
    }
    return point;
  }

  /**
   * The name must be followed directly by an opening parenthesis and the string must end with a
   * closing one, so pathX(...) does not match path.
   */
  public static boolean isFunctionCall(String str, String functionName) {
    return str.startsWith(functionName + "(") && str.endsWith(")");
  }
  
  /*
     * get orientation
     *
     * @param imageFilePath
     * @return
     */
  public static int getExifRotation(String imageFilePath) {
    // Stays 0 when the file cannot be read, the tag is missing, or the orientation is normal,
    // flipped or transposed; only the three plain rotations map to 90, 180 or 270.
    int digree = 0;
    ExifInterface exif = null;
    try {
      exif = new ExifInterface(imageFilePath);
    } catch (IOException ex) {
      ex.printStackTrace();
    }
    if (exif != null) {
      // read the rotate angle information of the photo
      int orientation = exif.getAttributeInt(
          ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          digree = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          digree = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          digree = 270;
          break;
        default:
          break;
      }
    }
    return digree;
  }
  /**
   * Codes 0 to 5 pick start time, label or end time, each descending then ascending, with lower()
   * making the label sort case-insensitive; any other code returns an empty string.
   */
  public static String getTimerSortClause(int sortOrder) {
      switch(sortOrder) {
          case 0:
              return "starttime desc";
          case 1:
              return "starttime asc";
          case 2:
              return "lower(timerlabel) desc";
          case 3:
              return "lower(timerlabel) asc";
          case 4:
              return "endtime desc";
          case 5:
              return "endtime asc";
          default:
              return "";
      }
  }

  /**
   * A null active throws NullPointerException on unboxing. With active true the rows sort by
   * status first, so (4, true) passes status asc, and totaltime desc to concatClauses; a code
   * outside 0 to 5 passes null as the second part.
   */
  public static String getEventSortOrder(int sortOrder, Boolean active) {
      return SqlUtils.concatClauses(active ? "status asc," : "",
              sortOrder == 0 ? "lastusedtime desc" : (
                      sortOrder == 1 ? "lastusedtime asc" : (
                              sortOrder == 2 ? "lower(message)  desc" : (
                                      sortOrder == 3 ? "lower(message)    asc" : (
                                              sortOrder == 4 ? "totaltime desc" : (
                                                      sortOrder == 5 ? "totaltime asc" : null)))))
      );
  }

  public static String getPredictEndTimeOrder(int sortOrder) {
    // Status always sorts first; code 0 orders predicted end times ascending and every other code
    // descending.
    return "status asc,".concat(sortOrder == 0 ? "predictendtime asc " : "predictendtime  desc");
  }

  /**
   * Returns the _data column of the first row for uri, or null when the query gives no cursor or
   * no rows or throws; a missing _data column also ends in null through the swallowed exception.
   */
  public static String getDataColumn(Context context, Uri uri, String selection,
      String[] selectionArgs) {
    Cursor cursor = null;
    final String column = "_data";
    final String[] projection = {
       column
    };
    try {
      cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
          null);
      if (cursor != null && cursor.moveToFirst()) {
        final int column_index = cursor.getColumnIndexOrThrow(column);
        return cursor.getString(column_index);
      }
    } catch (Exception e) {
    } finally {
      if (cursor != null)
        cursor.close();
    }
    return null;
  }

  public static String getStackTraceString(Exception e) {
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    e.printStackTrace(pw);
    pw.flush();
    String stackTrace = sw.toString();
    Checks.checkNotNullExpressionValue(stackTrace, "sw.toString()");
    return stackTrace;
  }

  /**
   * A null value writes nothing, so the field is simply absent; every writer below follows this
   * rule.
   */
  public static void writeBundle(Parcel dest, int parcelField, Bundle bundle) {
    if (bundle == null) {
      return;
    }

    int start = writeHeader(dest, parcelField);
    dest.writeBundle(bundle);
    writeSmallHeader(dest, start);
  }

  public static void writeByteArray(Parcel dest, int parcelField, byte[] bs) {
    if (bs == null) {
      return;
    }

    int start = writeHeader(dest, parcelField);
    dest.writeByteArray(bs);
    writeSmallHeader(dest, start);
  }

  public static void writeBinder(Parcel dest, int parcelField, IBinder binder) {
    if (binder == null) {
      return;
    }

    int start = writeHeader(dest, parcelField);
    dest.writeStrongBinder(binder);
    writeSmallHeader(dest, start);
  }

  public static void writeParcelable(
      Parcel dest, int parcelField, Parcelable parcelable, int flags) {
    if (parcelable == null) {
      return;
    }

    int start = writeHeader(dest, parcelField);
    parcelable.writeToParcel(dest, flags);
    writeSmallHeader(dest, start);
  }

  public static void writeString(Parcel dest, int parcelField, String string) {
    if (string == null) {
      return;
    }

    int start = writeHeader(dest, parcelField);
    dest.writeString(string);
    writeSmallHeader(dest, start);
  }

  public static void writeStringArray(Parcel dest, int parcelField, String[] strings) {
    if (strings == null) {
      return;
    }

    int start = writeHeader(dest, parcelField);
    dest.writeStringArray(strings);
    writeSmallHeader(dest, start);
  }

  public static void writeStringList(Parcel dest, int parcelField, List<String> strings) {
    if (strings == null) {
      return;
    }

    int start = writeHeader(dest, parcelField);
    dest.writeStringList(strings);
    writeSmallHeader(dest, start);
  }

  /**
   * Writes the item count, then for each item either 0 for null or the item's byte length followed
   * by its bytes.
   */
  public static void writeParcelableArray(Parcel dest, int parcelField, Parcelable[] parcelables, int flags) {
    if (parcelables == null) {
      return;
    }

    int start = writeHeader(dest, parcelField);
    int parcelableCount = parcelables.length;
    dest.writeInt(parcelableCount);

    for (int i = 0; i < parcelableCount; i++) {
      Parcelable parcelable = parcelables[i];
      if (parcelable == null) {
        dest.writeInt(0);
      } else {
        int itemStart = dest.dataPosition();
        // This 1 is a placeholder: once the item is written, the code seeks back, overwrites it
        // with the item's byte length and returns to the end.
        dest.writeInt(1);

        int parcelableStart = dest.dataPosition();
        parcelable.writeToParcel(dest, flags);
        int parcelableEnd = dest.dataPosition();

        dest.setDataPosition(itemStart);
        dest.writeInt(parcelableEnd - parcelableStart);
        dest.setDataPosition(parcelableEnd);
      }
    }
    writeSmallHeader(dest, start);
  }

  public static void writeParcelableList(
      Parcel dest, int parcelField, List<Parcelable> parcelables) {
    if (parcelables == null) {
      return;
    }

    int start = writeHeader(dest, parcelField);
    int parcelableCount = parcelables.size();
    dest.writeInt(parcelableCount);

    for (int i = 0; i < parcelableCount; i++) {
      Parcelable parcelable = parcelables.get(i);
      if (parcelable == null) {
        dest.writeInt(0);
      } else {
        int itemStart = dest.dataPosition();
        dest.writeInt(1);

        int parcelableStart = dest.dataPosition();
        parcelable.writeToParcel(dest, 0);
        int parcelableEnd = dest.dataPosition();

        dest.setDataPosition(itemStart);
        dest.writeInt(parcelableEnd - parcelableStart);
        dest.setDataPosition(parcelableEnd);
      }
    }
    writeSmallHeader(dest, start);
  }

  /**
   * Writes the field id with all high 16 bits set, then a 0 placeholder for the payload length,
   * and returns the payload's start position for writeSmallHeader(dest, start).
   */
  public static int writeHeader(Parcel dest, int parcelField) {
    dest.writeInt(parcelField | 0xffff0000);
    dest.writeInt(0);
    return dest.dataPosition();
  }

  /**
   * Back-fills the length: with start 108 and a 20-byte payload, end is 128, 20 is written at 104
   * over the placeholder, and the position returns to 128.
   */
  public static void writeSmallHeader(Parcel dest, int start) {
    int end = dest.dataPosition();
    dest.setDataPosition(start - 4);
    dest.writeInt(end - start);
    dest.setDataPosition(end);
  }

  public static void writeSmallHeader(
      Parcel dest, int parcelField, int size) {
    // Packs size into the upper 16 bits and the field id into the lower ones in one int, so field
    // 3 with size 8 gives 0x00080003.
    dest.writeInt(parcelField | (size << 16));
  }

  public static void addSuppressed(Throwable th, Throwable exception) {
    
    Checks.checkNotNullParameter(th, "<this>");
    Checks.checkNotNullParameter(exception, "exception");
    // Throwable.addSuppressed throws IllegalArgumentException when given itself, so
    // self-suppression is skipped silently.
    if (th != exception) {
        th.addSuppressed(exception);
    }
  }
  /**
   * Reuses the view with viewId in the decor or creates it once, so repeated calls with the same
   * id recolor one view rather than stacking new ones.
   */
  public static void addColoredInsetView(Activity activity, int viewId, int position, int color) {
    if(activity.getWindow() == null){
      return;
    }
    View view;
    Window window = activity.getWindow();
    if (window == null) {
        view = new View(activity);
    } else {
        ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
        View viewById = decorViewGroup.findViewById(viewId);
        if (viewById != null) {
            view = viewById;
        } else {
            View view2 = new View(activity);
            view2.setId(viewId);
            view2.setClickable(false);
            view2.setFocusable(false);
            view2.setImportantForAccessibility(2);
            view2.setFitsSystemWindows(false);
            // Full width, height 0 and gravity position; the ApplyInsetsListener attached below
            // receives the view and gravity and runs on the insets pass requested at the end.
            view2.setLayoutParams(new FrameLayout.LayoutParams(-1, 0, position));
            decorViewGroup.addView(view2);
            ApplyInsetsListener listener = new ApplyInsetsListener(view2, position);
            ViewCompat.setOnApplyWindowInsetsListener(view2, listener);
            view = view2;
        }
    }
    // The color is kept as a tag keyed by the view's own id, an R.id resource id as setTag(int,
    // Object) requires.
    view.setTag(view.getId(), Integer.valueOf(color));
    view.setBackgroundColor(color);
    ViewCompat.requestApplyInsets(view);
  }
}
