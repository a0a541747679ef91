// Stand-in for the AWS S3 client (com.amazonaws:aws-android-sdk-s3 is not served): a small working
// replacement that keeps the objects as files on this machine, in the folder named by the system
// property "s3.standin.dir" (default: <java.io.tmpdir>/s3-standin). Only the members the app calls,
// under the names it calls them by: p = listObjects(prefix), n = getObject(key), q = putObject(file, key).
package com.amazonaws.services.s3;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.PutObjectResult;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

public class AmazonS3Client {
    private final File root;

    public AmazonS3Client(AWSCredentialsProvider credentialsProvider) {
        root = new File(System.getProperty("s3.standin.dir", new File(System.getProperty("java.io.tmpdir"), "s3-standin").getPath()));
    }

    /**
     * The region is ignored here; the AWS client sets its endpoint from it.
     */
    public void setRegion(Region region) {
    }

    /** listObjects: the summaries of the objects whose key starts with the prefix. */
    public ObjectListing p(String prefix) {
        ObjectListing listing = new ObjectListing();
        listing.j = new ArrayList<S3ObjectSummary>();
        // A prefix ending in "/" names a folder; otherwise the keys sit beside it.
        File dir = prefix.endsWith("/") ? new File(root, prefix) : new File(root, prefix).getParentFile();
        // Lists only files directly in this folder; S3 matches the prefix at every depth.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                String key = root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
                if (f.isFile() && key.startsWith(prefix)) {
                    S3ObjectSummary summary = new S3ObjectSummary();
                    summary.b = key;
                    summary.d = f.length();
                    summary.e = new java.util.Date(f.lastModified());
                    listing.j.add(summary);
                }
            }
        }
        return listing;
    }

    /** getObject: the object's content. */
    public S3Object n(String key) throws IOException {
        File f = new File(root, key);
        if (!f.isFile()) throw new IOException("The specified key does not exist: " + key);
        S3Object object = new S3Object();
        object.m = new S3ObjectInputStream(new FileInputStream(f));
        return object;
    }

    /** putObject: stores the file under the key; the result carries the new version id. */
    public PutObjectResult q(File file, String key) throws IOException {
        File f = new File(root, key);
        f.getParentFile().mkdirs();
        Files.copy(file.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        PutObjectResult result = new PutObjectResult();
        result.j = Long.toString(f.lastModified());
        return result;
    }
}
