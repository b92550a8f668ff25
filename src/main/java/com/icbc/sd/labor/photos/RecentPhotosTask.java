/*
 * Rescans recent photos into the activity's list off the main thread, then posts message 1 to
 * refresh the grid.
 */
package com.icbc.sd.labor.photos;

/**
 * 获取最近照片Task
 *
 */
class RecentPhotosTask implements Runnable {
    final PhotoSelectActivity activity;

    RecentPhotosTask(PhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new PhotoLoader(activity.thisActivity).scanPhotos(activity.photos, activity.selectedPhotos);
        activity.handler.sendEmptyMessage(1);
    }
}
