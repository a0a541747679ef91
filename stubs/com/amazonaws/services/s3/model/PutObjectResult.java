// Stand-in for the AWS S3 SDK's PutObjectResult (see AmazonS3Client): j = the version id.
package com.amazonaws.services.s3.model;

public class PutObjectResult {
    public String j;
}
