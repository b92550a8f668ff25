/*
 * Receives the binding callbacks for the owning ImShareClient. On connect, it wraps the binder
 * with ShareServiceStub.asInterface, stores it in owner.service and sets owner.bound. On
 * disconnect, it clears only owner.bound and leaves the last service reference in place.
 */
package com.icbc.im.share;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.icbc.im.aidl.ShareServiceStub;

/**
 * 服务连接
 *
 */
class ShareServiceConnection implements ServiceConnection {

    final ImShareClient owner;

    /**
     * 创建服务连接
     *
     * @param owner ImShareClient
     * */
    ShareServiceConnection(ImShareClient owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        owner.service = ShareServiceStub.asInterface(service);
        owner.bound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.bound = false;
    }

}
