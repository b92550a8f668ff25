/*
 * Runnable posted by addPhoto; it refreshes the stored upload address, then uploads the photo at
 * its position and reports to that photo's handler.
 */
package com.icbc.sd.labor.services;

class PhotoUploadStarter implements Runnable {
    final PhotoUploadManager owner;
    private int position;

    public PhotoUploadStarter(PhotoUploadManager owner, int index) {
        this.owner = owner;
        this.position = index;
    }

    @Override
    public void run() {
        owner.initUploadUrl();
        UploadConfig.startUpload(owner.activity, owner.photos.get(position).getPath(), owner.photos.get(position).getHandler());
    }
}
