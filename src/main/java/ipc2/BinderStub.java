/*
 * Binder base that also acts as its own IInterface, and dispatches by mode. The descriptor
 * constructor sets mode 0, which routes calls to handleTransact. The no-argument constructor sets
 * mode 1, which requires the instance to be a D2.b_2 and handles code 1 by reading an optional
 * Bundle and passing it to i1. In both modes, codes above 0xFFFFFF go to Binder.onTransact first,
 * and other codes must carry a matching interface token.
 */
package ipc2;

import android.os.BadParcelableException;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class BinderStub extends Binder implements IInterface {

    public final int mode;

    /**
     * By default no code is handled. Mode-0 subclasses override this and return true for the codes
     * they handle.
     */
    public boolean handleTransact(int i2, Parcel parcel, Parcel parcel2) {
        return false;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    public BinderStub() {
        // The cast in onTransact requires mode-1 instances to be D2.b_2 subclasses, or it throws
        // ClassCastException.
        this.mode = 1;
    }

    public BinderStub(String str) {
        this.mode = 0;
        // attachInterface lets queryLocalInterface return this object for the descriptor when
        // called in the same process.
        attachInterface(this, str);
    }

    // Mode 0 passes transactions to handleTransact; mode 1 accepts code 1 carrying a Bundle.
    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handleTransact = true;
        int i = this.mode;

        if (i != 0) {
            // 0xFFFFFF is IBinder.LAST_CALL_TRANSACTION, and larger codes are system transactions.
            // If Binder does not handle one, execution falls through to the checks below.
            if (code > 0xFFFFFF) {
                if (super.onTransact(code, data, reply, flags)) return handleTransact;
            } else {
                // enforceInterface throws SecurityException when the caller's token does not match
                // this descriptor.
                data.enforceInterface(getInterfaceDescriptor());
            }
            final D2.b_2 repeat = (D2.b_2) this;
            // Code 1 carries an optional Bundle
            if (code == 1) {
                Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                int id = D2.a_2.a;
                // A leading int of 0 means a null Bundle. Any other value means a Bundle follows.
                Bundle bundle = data.readInt() == 0 ? null : creator.createFromParcel(data);
                int bytesLeft = data.dataAvail();
                // Leftover bytes reject the call. For example, four extra bytes throw and i1 is
                // not called.
                if (bytesLeft > 0) {
                    throw new BadParcelableException("Parcel data not fully consumed, unread size: " + bytesLeft);
                }
                repeat.i1(bundle);
                // The reply header tells the caller the call succeeded.
                reply.writeNoException();
                return handleTransact;
            }
        } else {
            // Handle it normally
            if (code > 0xFFFFFF) {
                if (super.onTransact(code, data, reply, flags)) return handleTransact;
            } else {
                data.enforceInterface(getInterfaceDescriptor());
            }
            return handleTransact(code, data, reply);

        }
        // In mode 1, every code other than 1 reports as unhandled.
        return false;
    }
}
