package com.telmelio.timers4me.datasync;

/**
 * Constants is a help class which use to store the constants in it
 */
public class Constants {
	
    public static final String AWS_ACCOUNT_ID = "YOUR_AWS_ACCOUNT_ID";//YOUR_AWS_ACCOUNT_ID_OVER_HERE
    public static final String COGNITO_IDENTITY_POOL = "YOUR_COGNITO_IDENTITY_POOL";//YOUR_COGNITO_IDENTITY_POOL_OVER_HERE    
    public static final String DATA_BUCKET = "timers4meuserdata";//YOUR_S3_BUCKET_OVER_HERE

    // These are the names of the roles that we have created.
    public static final String UNAUTHENTICATED_ROLE = null;
    /**
     * These ARNs are built at class load from AWS_ACCOUNT_ID, so changing the id changes all three
     * roles.
     */
    public static final String AUTHENTICATED_GOOGLE_ROLE = "arn:aws:iam::" + AWS_ACCOUNT_ID + ":role/Timers4Me_Google";
    public static final String AUTHENTICATED_AMAZON_ROLE = "arn:aws:iam::" + AWS_ACCOUNT_ID + ":role/Timers4Me_Amazon";
    public static final String AUTHENTICATED_FACEBOOK_ROLE = "arn:aws:iam::" + AWS_ACCOUNT_ID + ":role/Timers4Me_FaceBook";
    
    public static final String PROVIDER_GOOGLE = "accounts.google.com";
    public static final String PROVIDER_AMAZON = "www.amazon.com";
    public static final String PROVIDER_FACEBOOK = "graph.facebook.com";

	public static final String DATA_SETTING_FILE_NAME = "com.telmelio.timers4me.xml";
    
    public static final String DATA_DB_FILE_NAME = "Timers4Me.db";
	
	/**
	 * 
	 * @return		the S3 bucket name in lower case
	 */
	public static String getDataBucket() {
		// S3 bucket names must be lowercase, so the name is lowered whatever case DATA_BUCKET
		// uses.
		return DATA_BUCKET.toLowerCase();
	}
	
}
