package app.installreferrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the install referrer binder interface; every call is a blocking round trip
 * through the remote binder.
 */
public final class InstallReferrerProxy implements InstallReferrerService {
    /**
     * Android IPC proxy for service interaction.
     */
    public IBinder remote;

    // implementation of InstallReferrerService

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * Requests install referrer information from the remote service.
     *
     * @param params the request parameters.
     * @return the reply bundle, or null if the reply holds none.
     */
    public final Bundle getInstallReferrer(Bundle params) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // write interface token
            data.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");

            // write params
            data.writeInt(1);
            params.writeToParcel(data, 0);

            // send transaction, read exceptions
            remote.transact(1, data, reply, 0);
            // Rethrows any exception the service wrote before the result is read.
            reply.readException();

            // read result
            Bundle result = null;
            // Zero means the service returned no Bundle.
            if (reply.readInt() != 0) {
                result = Bundle.CREATOR.createFromParcel(reply);
            }

            return result;
        } finally {
            // recycle parcels
            reply.recycle();
            data.recycle();
        }
    }
}
