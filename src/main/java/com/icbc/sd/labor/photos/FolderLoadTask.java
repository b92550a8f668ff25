/*
 * Builds the activity's photo list and folder list off the main thread, puts a synthetic "最近"
 * folder first, then posts message 0 so the grid is built on the main thread.
 */
package com.icbc.sd.labor.photos;

import com.icbc.sd.labor.beans.ImageFolder;

class FolderLoadTask implements Runnable {
    final PhotoSelectActivity activity;

    FolderLoadTask(PhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //扫描图片
        PhotoLoader loader = new PhotoLoader(activity.thisActivity);
        loader.scanPhotos(activity.photos, activity.selectedPhotos);
        activity.folders = loader.scanFolders();
        ImageFolder folder = new ImageFolder();

        // The recent entry's count and thumbnail come from the photo scan.
        folder.setCount(activity.photos.size());
        folder.setDir("最近");
        if (activity.photos.size() > 0)
            folder.setFirstImagePath(activity.photos.get(0).path);
        activity.folders.add(0, folder);
        activity.handler.sendEmptyMessage(0);
    }
}
