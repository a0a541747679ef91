/*
 * Abstract Binder base for the referrer service, with a static transaction code of zero.
 */
package app.installreferrer;

import android.os.Binder;

public abstract class InstallReferrerStub extends Binder implements InstallReferrerService {

    public static final int transactionCode;

    static {
        transactionCode = 0;
    }
}
