// Stand-in for the AWS S3 SDK's ObjectListing (see AmazonS3Client): j = the object summaries.
package com.amazonaws.services.s3.model;

import java.util.List;

public class ObjectListing {
    public List<S3ObjectSummary> j;
}
