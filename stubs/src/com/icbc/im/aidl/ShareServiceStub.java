// Stand-in for the AIDL stub of another app's share service (the IM app's), which cannot be had:
// the usual Stub/Proxy pair of the binder interface ShareService.
package com.icbc.im.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ShareServiceStub extends Binder implements ShareService {
	private static final String DESCRIPTOR = "com.icbc.im.aidl.ShareService";
	static final int TRANSACTION_share = IBinder.FIRST_CALL_TRANSACTION;

	public ShareServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static ShareService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface local = obj.queryLocalInterface(DESCRIPTOR);
		if (local instanceof ShareService) {
			return (ShareService) local;
		}
		return new Proxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code == TRANSACTION_share) {
			data.enforceInterface(DESCRIPTOR);
			int result = share(data.readInt(), data.readString(), data.readString(), data.readString(), data.readString());
			reply.writeNoException();
			reply.writeInt(result);
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}

	private static class Proxy implements ShareService {
		private final IBinder remote;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		@Override
		public IBinder asBinder() {
			return remote;
		}

		@Override
		public int share(int target, String title, String text, String url, String image) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeInt(target);
				data.writeString(title);
				data.writeString(text);
				data.writeString(url);
				data.writeString(image);
				remote.transact(TRANSACTION_share, data, reply, 0);
				reply.readException();
				return reply.readInt();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}
	}
}
