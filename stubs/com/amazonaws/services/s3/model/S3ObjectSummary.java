// Stand-in for the AWS S3 SDK's S3ObjectSummary (see AmazonS3Client): b = key, d = size, e = last modified.
package com.amazonaws.services.s3.model;

import java.util.Date;

public class S3ObjectSummary {
    public String b;
    public long d;
    public Date e;
}
