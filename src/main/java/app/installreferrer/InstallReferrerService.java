package app.installreferrer;

import android.os.IInterface;

/**
 * External referrer service interface.
 */
public interface InstallReferrerService extends IInterface {

}
