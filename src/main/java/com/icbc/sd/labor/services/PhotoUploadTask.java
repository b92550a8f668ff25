/*
 * Runnable posted on reupload; it restarts the upload of the photo at its position using the
 * stored address and the photo's new handler.
 */
package com.icbc.sd.labor.services;

class PhotoUploadTask implements Runnable {
    private final int position;
    final PhotoUploadManager owner;

    PhotoUploadTask(PhotoUploadManager owner, int position) {
        this.owner = owner;
        this.position = position;
    }


    @Override
    public void run() {
        UploadConfig.startUpload(owner.activity, owner.photos.get(position).getPath(), owner.photos.get(position).getHandler());
    }
}
