// Stand-in for the AWS S3 SDK's S3ObjectInputStream (see AmazonS3Client).
package com.amazonaws.services.s3.model;

import java.io.FilterInputStream;
import java.io.InputStream;

public class S3ObjectInputStream extends FilterInputStream {
    public S3ObjectInputStream(InputStream in) {
        super(in);
    }
}
