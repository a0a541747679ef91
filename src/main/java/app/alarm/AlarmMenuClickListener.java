package app.alarm;

import android.content.Context;

import app.ui.CloudConfig;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;

/**
 * Owns the cloud client of the backup screen: the S3 client, built on first use on the shared
 * Cognito credentials in {@link CloudConfig}.
 */
public final class AlarmMenuClickListener {
    private static final String IDENTITY_POOL_ID = "YOUR_IDENTITY_POOL_ID";

    public final Context context;
    public Object s3Client;

    public AlarmMenuClickListener(Context context) {
        // The application context is kept, so this long-lived object does not hold an Activity.
        this.context = context.getApplicationContext();
    }

    public void initS3Client() {
        // The provider and client are static and made once; every owner after that reuses the same
        // pair.
        if (CloudConfig.credentialsProvider == null) {
            CloudConfig.credentialsProvider = new CognitoCachingCredentialsProvider(context, IDENTITY_POOL_ID, CloudConfig.region);
        }
        if (CloudConfig.s3Client == null) {
            CloudConfig.s3Client = new AmazonS3Client(CloudConfig.credentialsProvider);
            CloudConfig.s3Client.setRegion(Region.getRegion(CloudConfig.region));
        }
        s3Client = CloudConfig.s3Client;
    }
}
