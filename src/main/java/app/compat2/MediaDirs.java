/*
 * Returns the external media directories the given Context reports.
 */
package app.compat2;

import android.content.Context;

import java.io.File;

public abstract class MediaDirs {

	public static File[] getMediaDirs(final Context context) {
		return context.getExternalMediaDirs();
	}
}
