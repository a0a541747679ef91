package app.ui;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.cognito.CognitoSyncManager;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

/**
 * Shared AWS clients in static fields. They hold whatever is assigned, and the region is fixed to
 * US East 1.
 */
public abstract class CloudConfig {
    /** Cognito credentials provider. */
    public static CognitoCachingCredentialsProvider credentialsProvider;
    /** Second credentials provider, initially null. */
    public static CognitoCachingCredentialsProvider fallbackCredentialsProvider = null;
    /** S3 client. */
    public static AmazonS3Client s3Client;
    /** Cognito for data sync. */
    public static CognitoSyncManager syncManager;
    /** AWS region. */
    public static final Regions region = Regions.US_EAST_1;
}
