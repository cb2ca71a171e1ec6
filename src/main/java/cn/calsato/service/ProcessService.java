/*
 * Declares a binder interface with one call, getServiceName, together with the stub and proxy pair
 * that carries it across processes. A service subclasses Stub and implements getServiceName. A
 * client passes the IBinder it receives to asInterface, which returns the local object when caller
 * and service share a process and a Proxy otherwise. The Proxy writes the descriptor into a
 * Parcel, sends TRANSACTION_getServiceName, then reads back the exception marker and the string
 * that Stub.onTransact wrote.
 */
package cn.calsato.service;

/**
 * 定义进程间通讯接口
 */
public interface ProcessService extends android.os.IInterface
{
    public String getServiceName() throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements cn.calsato.service.ProcessService
    {
        /**
         * Both sides must use this exact string: the proxy writes it and enforceInterface on the
         * stub checks it.
         */
        private static final java.lang.String DESCRIPTOR = "cn.calsato.service.ProcessService";
        public Stub()
        {
            // Registers this object under the descriptor so that queryLocalInterface in
            // asInterface can find it within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static cn.calsato.service.ProcessService asInterface(android.os.IBinder obj)
        {
            // A null binder gives a null interface rather than a proxy.
            if ((obj==null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof cn.calsato.service.ProcessService))) {
                return ((cn.calsato.service.ProcessService)iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder()
        {
            return this;
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION. A new method needs the next offset, with the same
         * value used on both the stub and proxy sides.
         */
        static final int TRANSACTION_getServiceName = ( android.os.IBinder.FIRST_CALL_TRANSACTION+0);

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code) {
                // Answers the binder framework's descriptor query without calling into the
                // implementation.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);

                    return true;
                }
                case TRANSACTION_getServiceName: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.getServiceName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements cn.calsato.service.ProcessService
        {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder()
            {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public java.lang.String getServiceName() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getServiceName, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Both parcels come from a pool and are recycled in finally, even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
