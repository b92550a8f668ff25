// Stand-in for the AIDL interface of another app's share service (the IM app's), which cannot be
// had: the one call the app makes.
package com.icbc.im.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ShareService extends IInterface {
	/** target: 1 a chat, 2 a group. Returns the service's result code. */
	int share(int target, String title, String text, String url, String image) throws RemoteException;
}
