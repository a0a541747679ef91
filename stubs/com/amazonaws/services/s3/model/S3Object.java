// Stand-in for the AWS S3 SDK's S3Object (see AmazonS3Client): m = the object's content.
package com.amazonaws.services.s3.model;

public class S3Object {
    public S3ObjectInputStream m;
}
