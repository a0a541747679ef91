/*
 * Base for Binder client proxies that keeps the remote IBinder and interface descriptor. A caller
 * gets a parcel from newRequestParcel, writes arguments, then passes it with a transaction code to
 * one of the transact helpers. Every helper recycles the request parcel in finally, so it must not
 * be reused afterwards. The helpers differ in what they do with the reply and with
 * RemoteException. The Checked ones declare RemoteException and the others rethrow it unchecked.
 * The ForResult ones hand the reply back for the caller to read and recycle.
 */
package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxy implements IInterface {
    public final int mode;
    public final String descriptor;
    public final IBinder remote;

    public RemoteProxy(IBinder impl, String descriptor, int mode) {
        this.mode = mode;
        this.remote = impl;
        this.descriptor = descriptor;
    }

    public void transactChecked(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, data, reply, 0);
            // readException rethrows any exception the remote side wrote into the reply before the
            // reply is recycled.
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * On success the reply is returned unrecycled and positioned after the exception header, ready
     * for reading results; on a RuntimeException it is recycled before rethrowing.
     */
    public Parcel transactForResultChecked(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    public Parcel newRequestParcel() {
        // Both branches build the same parcel: a fresh one with the descriptor written as
        // interface token, which the receiving side can check with enforceInterface.
        switch (this.mode) {
            case 1:
                Parcel obtain = Parcel.obtain();
                obtain.writeInterfaceToken(this.descriptor);
                return obtain;
            default:
                Parcel obtain2 = Parcel.obtain();
                obtain2.writeInterfaceToken(this.descriptor);
                return obtain2;
        }
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        switch (this.mode) {
            case 0:
                return this.remote;
            case 1:
                return this.remote;
            default:
                return this.remote;
        }
    }

    public void transact(Parcel data, int code) {
        Parcel reply = Parcel.obtain();
        try {
            try {
                this.remote.transact(code, data, reply, 0);
                reply.readException();
            } catch (RemoteException e) {
                throw sneakyThrow(e);
            } catch (RuntimeException e2) {
                throw e2;
            }
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    public Parcel transactForResult(Parcel data, int code) {
        Parcel reply = Parcel.obtain();
        try {
            try {
                this.remote.transact(code, data, reply, 0);
                reply.readException();
            } catch (RemoteException e2) {
                throw sneakyThrow(e2);
            } catch (RuntimeException e3) {
                reply.recycle();
                throw e3;
            }
            return reply;
        } finally {
            data.recycle();
        }
    }

    public void transactOneway(Parcel data, int code) {
        try {
            // Flag 1 is IBinder.FLAG_ONEWAY: the call does not wait for the remote side, so no
            // reply parcel is passed or read.
            this.remote.transact(code, data, null, 1);
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        } catch (RuntimeException e2) {
            throw e2;
        } finally {
            data.recycle();
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception object is thrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e), and the
        // method never returns normally.
        throw (T) thrown;
    }
}
