/*
 * Receives upload results for one photo and applies them to the manager at the photo's current
 * position. Message 0 carries a map with the compressed file and the server JSON, 1 signals
 * failure, and 2 carries progress in arg1. No update is made once the manager is gone or after
 * setAlive(false), which follows the photo's deletion.
 */
package com.icbc.sd.labor.services;

import android.os.Message;

import com.icbc.sd.labor.base.ICBCSDPhotoHandler;
import com.icbc.sd.labor.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

class UploadResultHandler extends ICBCSDPhotoHandler {
    /**
     * Package-visible so the manager can shift it down when an earlier photo is deleted.
     */
    int position;
    private boolean alive = true;
    /**
     * Weak, so a pending upload does not keep the manager and its activity reachable.
     */
    private WeakReference<PhotoUploadManager> ownerRef;

    public UploadResultHandler(PhotoUploadManager owner, int index) {
        this.position = index;
        this.ownerRef = new WeakReference<PhotoUploadManager>(owner);
    }


    @Override
    public void handleMessage(Message msg) {
        final PhotoUploadManager owner = ownerRef.get();
        if (owner == null) return;
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                HashMap<String, String> map = (HashMap<String, String>) msg.obj;
                String file = map.get("file");
                String result = map.get("resultJson");
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("retcode");
                    // Success needs retcode 200 plus imgType, userPath and md5; org.json's
                    // getString throws on a missing key, and the catch treats that as a failure.
                    // The return path is userPath/md5/imgType, e.g. u, h and png give u/h/png.
                    if (code != null && "200".equals(code)) {
                        String ext = json.getString("imgType");
                        String userPath = json.getString("userPath");
                        String md5 = json.getString("md5");
                        if (ext != null && userPath != null && md5 != null) {
                            if (alive) {
                                String returnPath = userPath + "/" + md5 + "/" + ext;
                                owner.photos.get(position).setReturnPath(returnPath);
                                owner.markUploadSuccess(position, file);
                            }
                        } else {
                            if (alive)
                                owner.markUploadFailed(position, file);
                        }
                    } else {
                        if (alive)
                            owner.markUploadFailed(position, file);
                    }
                } catch (Exception e) {
                    LogUtils.log(e);
                    if (alive)
                        owner.markUploadFailed(position, file);
                }
                break;
            case 1:
                map = (HashMap<String, String>) msg.obj;
                file = map.get("file");
                if (alive)
                    owner.markUploadFailed(position, file);
                break;
            case 2:
                LogUtils.log("" + msg.arg1);
                if (alive)
                    owner.setUploadProgress(position, msg.arg1);
                break;
            default:
                break;
        }
    }

    @Override
    public void setAlive(boolean alive) {
        this.alive = alive;
    }
}
