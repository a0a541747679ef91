/*
 * Holds process-wide static Amazon Cognito and S3 clients. init creates a caching credentials
 * provider for the identity pool and a Cognito Sync manager once. getInstance and addLogins need
 * init first and throw IllegalStateException otherwise. getCredProvider caches a provider, reusing
 * init's if there is one, and stores it back into credentialsProvider. getS3Client builds its
 * client from that field, and getTransferUtility wraps the client.
 */
package com.telmelio.timers4meplus.activity;

import android.content.Context;
import android.util.Log;

import com.amazonaws.auth.AWSAbstractCognitoIdentityProvider;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.mobileconnectors.cognito.CognitoSyncManager;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

import java.util.HashMap;
import java.util.Map;


public class CognitoClientManager {
    private static final String TAG = "CognitoClientManager";

    private static final String IDENTITY_POOL_ID =
            "YOUR_IDENTITY_POOL_ID";
    /**
     * Both init's enum and the string that getCredProvider and getS3Client parse name the same
     * us-east-1 region.
     */
    private static final Regions REGION = Regions.US_EAST_1;
    public static final String COGNITO_POOL_REGION = "us-east-1";
    public static final String BUCKET_NAME = "timer4meplus-userdata";
    public static final String BUCKET_REGION = "us-east-1";

    protected static AWSAbstractCognitoIdentityProvider developerIdentityProvider;
    protected static CognitoCachingCredentialsProvider credentialsProvider = null;
    private static CognitoSyncManager syncClient;

    private static AmazonS3Client sS3Client;
    private static TransferUtility sTransferUtility;
    private static CognitoCachingCredentialsProvider sCredProvider;

    /**
     * Setup Cognito Sync client.
     */
    public static void init(Context ctx) {
        // Guarded by syncClient, so repeat calls keep the first provider and sync manager and
        // ignore the new context.
        if (syncClient == null) {
            credentialsProvider =
                    new CognitoCachingCredentialsProvider(ctx, IDENTITY_POOL_ID, REGION);

            Log.i(TAG, "Developer authenticated identities is not configured");

            syncClient = new CognitoSyncManager(ctx, REGION, credentialsProvider);
        }
    }

    /**
     * Add user's login for developer authentication.
     **/
    public static void addLogins(String provider, String login) {
        if (syncClient == null) {
            throw new IllegalStateException("CognitoClientManager not initialized yet");
        }

        // Extends the existing logins map, so logins added for other providers are kept. For
        // example, adding provider A and then B leaves both set.
        Map<String, String> logins = credentialsProvider.getLogins();
        if (logins == null) {
            logins = new HashMap<>();
        }
        logins.put(provider, login);
        credentialsProvider.setLogins(logins);
    }

    /**
     * Gets the existing CognitoSyncManager; throws if init has not been called.
     *
     * @return CognitoSyncManager
     */
    public static CognitoSyncManager getInstance() {
        if (CognitoClientManager.syncClient == null) {
            throw new IllegalStateException("CognitoClientManager not initialized yet");
        }
        return CognitoClientManager.syncClient;
    }

    /**
     * An instance method over the static field; it returns null until init or getCredProvider has
     * set it.
     */
    public CognitoCredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }

    public static CognitoCachingCredentialsProvider getCredProvider(Context mContext) {
        if (sCredProvider == null) {
            sCredProvider = credentialsProvider != null ? credentialsProvider
                    : new CognitoCachingCredentialsProvider(mContext.getApplicationContext(),
                    IDENTITY_POOL_ID, Regions.fromName(COGNITO_POOL_REGION));
        }
        // Reuses the provider made by init if there is one, so addLogins acts on the sync manager's provider.
        credentialsProvider = sCredProvider;
        return credentialsProvider;
    }

    public static AmazonS3Client getS3Client(Context mContext) {
        if (sS3Client == null) {
            // Built once, with whatever credentialsProvider holds at the first call. A later
            // change to that field does not reach this client.
            sS3Client = new AmazonS3Client(credentialsProvider);
            sS3Client.setRegion(Region.getRegion(Regions.fromName(BUCKET_REGION)));
        }
        return sS3Client;
    }

    public static TransferUtility getTransferUtility(Context mContext) {
        if (sTransferUtility == null) {
            // Built once with the application context, over the shared S3 client from getS3Client.
            sTransferUtility = new TransferUtility(getS3Client(mContext.getApplicationContext()), mContext.getApplicationContext());
        }
        return sTransferUtility;
    }
}
