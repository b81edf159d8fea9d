/*
 * Defines a binder interface with a single call, onEvent(boolean pause), and the classes that
 * carry that call between processes. The caller converts the IBinder from a service connection
 * with Stub.asInterface. In the same process, this returns the service's Stub object itself.
 * Across processes, it returns a Proxy that writes the boolean into a Parcel and sends it with
 * TRANSACTION_onEvent. On the service side, Stub.onTransact reads that Parcel and calls the
 * implementation's onEvent. A Default implementation that does nothing can be registered once, and
 * Proxy uses it when a transaction is not handled.
 */
package com.sdk.statistical.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IStatisticalBindInterface extends IInterface {
    /** Default implementation for IStatisticalBindInterface. */
    public static class Default implements IStatisticalBindInterface {
        @Override
        public void onEvent(boolean pause) throws RemoteException {}
        @Override
        public IBinder asBinder() {
            // Default is not backed by a binder, so it has none to return.
            return null;
        }
    }
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IStatisticalBindInterface {
        private static final String DESCRIPTOR = "com.sdk.statistical.base.IStatisticalBindInterface";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.sdk.statistical.base.IStatisticalBindInterface interface,
         * generating a proxy if needed.
         */
        public static com.sdk.statistical.base.IStatisticalBindInterface asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // When the binder belongs to this process and carries this descriptor, the object
            // itself is returned and calls skip parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.sdk.statistical.base.IStatisticalBindInterface))) {
                return ((com.sdk.statistical.base.IStatisticalBindInterface) iin);
            }
            // Otherwise calls go through a Proxy that parcels each argument.
            return new com.sdk.statistical.base.IStatisticalBindInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the standard interface query with the descriptor string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
            }
            switch (code) {
                case TRANSACTION_onEvent: {
                    // Checks the interface token written by the proxy's writeInterfaceToken, so a
                    // parcel meant for another interface is rejected.
                    data.enforceInterface(descriptor);
                    // The boolean travels as an int: the proxy writes 1 or 0, and any nonzero
                    // value reads as true.
                    this.onEvent(0 != data.readInt());
                    // Marks the reply as successful, so the caller's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes this interface does not define are passed to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.sdk.statistical.base.IStatisticalBindInterface {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onEvent(boolean pause) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(((pause) ? (1) : (0)));
                    // Flags of 0 make this a two-way call that waits for the reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onEvent, data, reply, 0);
                    // A false status means the remote did not handle the code; the call then goes
                    // to the registered default implementation, if one is set.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onEvent(pause);
                        return;
                    }
                    // Rethrows on the caller's side any exception the remote wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels are recycled on every path, including when the call throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Shared by all proxies; it is set only through Stub.setDefaultImpl.
             */
            public static IStatisticalBindInterface sDefaultImpl;
        }

        /**
         * The first code available to user calls, matched in onTransact.
         */
        static final int TRANSACTION_onEvent = (FIRST_CALL_TRANSACTION + 0);

        /**
         * Only one non-null default can ever be set: a second attempt throws, and null returns
         * false and leaves the field unchanged.
         */
        public static boolean setDefaultImpl(IStatisticalBindInterface impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IStatisticalBindInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    void onEvent(boolean pause) throws RemoteException;
}
