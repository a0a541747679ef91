/*
 * Turns a content Uri whose encoded path is "/<rootName>/<relative path>" into a File under the
 * directory registered for that root name. It refuses any result that canonicalizes outside that
 * directory. Callers must fill rootsByName before resolveFile runs; the class adds no entries
 * itself.
 */
package app.compat2;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class ContentRootResolver {
	public final String authority;
	public final HashMap<String,File> rootsByName;

	public ContentRootResolver(final String authority) {
		this.authority = authority;
		rootsByName=new HashMap<String, File>();
	}

	/**
	 * Prefix test on path strings: adding "/" keeps "/data/files2" from counting as inside
	 * "/data/files", while equal paths count as inside.
	 */
	public static boolean isSubPath(final String childPath,final String parentPath) {
		final String canonicalChild=removeTrailingSlash(childPath);
		final String canonicalParent=removeTrailingSlash(parentPath);
		return canonicalChild.equals(canonicalParent) || canonicalChild.startsWith(canonicalParent + "/");
	}

	/** The path without one trailing "/" (FileProvider keeps its own helper for this private). */
	private static String removeTrailingSlash(final String path) {
		if (path.length() > 0 && path.charAt(path.length() - 1) == '/') {
			return path.substring(0, path.length() - 1);
		}
		return path;
	}

	public final File resolveFile(Uri content) {
		final String contentPath=content.getEncodedPath();
		// Finds the '/' (char 47) after the leading one; a path with no second slash gives -1, and
		// substring then throws.
		final int separatorIndex=contentPath.indexOf(47,1);
		final String rootName=Uri.decode(contentPath.substring(1,separatorIndex));
		final String relativePath=Uri.decode(contentPath.substring(separatorIndex+1));
		File parent= rootsByName.get(rootName);
		if (parent==null)
			throw new IllegalArgumentException("Unable to find configured root for " + content);
		File file=new File(parent,relativePath);
		try {
			// Canonicalizing collapses ".." and links first, so "../secret" under root "/files"
			// becomes "/secret" and fails the check.
			file=file.getCanonicalFile();
		}
		catch(IOException e) {
			IllegalArgumentException iae=new IllegalArgumentException("Failed to resolve canonical path for " + file);
			throw iae;
		}
		if (!isSubPath(file.getPath(),parent.getPath())) {
			throw new SecurityException("Resolved path jumped beyond configured root");
		}
		return file;
	}


}
