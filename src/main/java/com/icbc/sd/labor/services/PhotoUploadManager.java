/*
 * Manages a grid of photo tiles whose images are uploaded one at a time. Picked or camera photos
 * arrive through onActivityResult and then addPhoto. addPhoto appends a PhotoBean to photos and an
 * inflated tile to photoViews, then posts an upload. That upload reports back through an
 * UploadResultHandler, which calls setUploadProgress, markUploadSuccess or markUploadFailed by
 * position. Both lists share indexes because the add tile, when present, is kept as the last view.
 * setGridView and addAddButton must run before any photo is added, and uploadParams must exist
 * before the add tile is clicked.
 */
package com.icbc.sd.labor.services;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.PhotoGridAdapter;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.PhotoBean;
import com.icbc.sd.labor.listener.ButtonTouchListener;
import com.icbc.sd.labor.photos.PhotoGalleyActivity;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.StringUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoUploadManager implements View.OnClickListener {
    BaseActivity activity;
    /**
     * Limit on photos; the add tile is dropped once photoViews would hold more entries than this.
     */
    private int maxPhotos = 9;
    /**
     * Keeps the add tile even while it is out of photoViews, so deleting a photo can put it back.
     */
    private View addButtonView;
    /**
     * Panel last opened for a tile; its close, show and delete buttons dismiss it.
     */
    private DialogPlus dialog;

    /**
     * Settings handed to UploadConfig when the add tile is clicked; created by initUploadParams,
     * or lazily by initUploadUrl.
     */
    private HashMap<String, String> uploadParams;
    /**
     * Tile views in grid order: photo tiles, then the add tile when present. Index i here matches
     * index i in photos.
     */
    private ArrayList<View> photoViews = new ArrayList<View>();
    /**
     * Package-visible so the upload runnables and the result handler can reach beans by position.
     */
    ArrayList<PhotoBean> photos = new ArrayList<PhotoBean>();
    private GridView gridView;
    private View.OnTouchListener touchListener = new ButtonTouchListener();


    public PhotoUploadManager(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds the upload address from the JSON response type, the upload action and the current
     * session id, and stores it under uploadUrl. The session id is read anew on each call.
     */
    final void initUploadUrl() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("respType", "json");
        params.put("flowActionName", "upload");
        params.put("dse_sessionId", AppSession.getInstance().getSessionId());
        String uploadUrl = DisplayUtils.appendParams("https://upload.example/app/fileUpload/images.flowc", params);
        if (uploadParams == null)
            initUploadParams();
        uploadParams.put("uploadUrl", uploadUrl);
    }

    /**
     * Returns the file path behind a content URI. Returns null when the resolver gives no cursor
     * or no row, or when the path does not end in .png, .jpg, .jpeg or .bmp; the check ignores
     * case.
     */
    public String getPathFromUri(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        String filePath = null;
        if (cursor != null) {
            // getColumnIndexOrThrow throws if the resolver result lacks the data column; only the
            // first row is read.
            int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
            if (cursor.moveToFirst())
                filePath = cursor.getString(columnIndex);
            cursor.close();
        }
        if (filePath != null) {
            if (filePath.toLowerCase().endsWith(".png") || filePath.toLowerCase().endsWith(".jpg")
                    || filePath.toLowerCase().endsWith(".jpeg") || filePath.toLowerCase().endsWith(".bmp")) {
            } else {
                filePath = null;
            }
        }
        return filePath;
    }


    public void initUploadParams() {
        // Replaces any earlier map, so a stored uploadUrl or max is gone until it is set again.
        uploadParams = new HashMap<String, String>();
        uploadParams.put("fileSize", "0.15");
    }

    public void setMaxPhotos(int max) {
        this.maxPhotos = max;
    }

    /**
     * index is a photo position; it equals the tile position because photo tiles come before the
     * add tile.
     */
    public void setUploadProgress(int index, int progress) {
        ProgressBar bar = (ProgressBar) photoViews.get(index).findViewById(R.id.photo_upload_progress);
        bar.setProgress(progress);
    }


    /**
     * Request 2000 returns picked photos as a photos string array with result code 100. Request
     * 2001 is a camera shot whose location is read from UploadConfig.cameraUri. Any exception,
     * such as a missing array, is only logged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            switch (requestCode) {
                case 2000:
                    if (resultCode == 100) {
                        if (data == null) {
                            MessageUtils.showToast(activity, "获取图片失败");
                            return;
                        }
                        String[] array = data.getStringArrayExtra("photos");
                        for (int i = 0; i < array.length; i++) {
                            addPhoto(array[i]);
                        }
                    }
                    break;
                case 2001:
                    if (resultCode == Activity.RESULT_OK) {
                        String path;
                        if (UploadConfig.cameraUri == null) {
                            MessageUtils.showToast(activity, "获取图片失败");
                            return;
                        }
                        // A file URI already holds the path. Other schemes go through the content
                        // resolver; if that yields null, addPhoto shows the failure toast.
                        if (UploadConfig.cameraUri.getScheme().equals("file")) {
                            path = UploadConfig.cameraUri.getPath();
                        } else {
                            path = getPathFromUri(UploadConfig.cameraUri);
                        }
                        LogUtils.log("pic from camera - path = " + path);
                        addPhoto(path);
                    }
                    break;
            }
        } catch (Exception e) {
            LogUtils.log(e);
        }
    }

    /**
     * Flags the bean as failed so its panel offers reupload, shows the failure tip and hides the
     * progress bar.
     */
    public void markUploadFailed(int position, String photoPath) {
        photos.get(position).setFail(true);
        photoViews.get(position).findViewById(R.id.photo_failed_tip).setVisibility(View.VISIBLE);
        photoViews.get(position).findViewById(R.id.photo_upload_progress).setVisibility(View.GONE);
    }

    public void setGridView(GridView grid) {
        this.gridView = grid;
    }

    /**
     * Each tile carries its photo path as tag and the id id8888, so onClick can map a tap back to
     * a photo through findPhotoIndex.
     */
    public void addPhotoView(String path) {
        View child = LayoutInflater.from(activity).inflate(R.layout.view_image, null);
        child.setTag(path);
        child.setId(R.id.id8888);
        child.setOnClickListener(this);
        //设置属性信息
        AQuery aq = new AQuery(child);
        ImageOptions options = new ImageOptions();
        options.fileCache = true;
        options.memCache = true;
        // Images are cached in memory and on disk and scaled to a 300 pixel target width.
        options.targetWidth = 300;

        aq.id(R.id.photo_image).image(path, options);
        aq.id(R.id.photo_layout_progress).tag(path);
        aq.id(R.id.photo_layout_progress).clicked(this);
        //图片大于限制，去除添加icon
        photoViews.add(photoViews.size() - 1, child);
        if (photoViews.size() > maxPhotos) {
            addButtonView = photoViews.remove(photoViews.size() - 1);
        }
    }


    /**
     * Returns the first bean whose path matches, or -1; two beans with the same path resolve to
     * the earlier one.
     */
    public int findPhotoIndex(String path) {
        for (int i = 0; i < photos.size(); i++) {
            if (path.equals(photos.get(i).getPath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Call once before the first photo so addPhotoView can insert ahead of this tile.
     */
    public void addAddButton() {
        addButtonView = LayoutInflater.from(activity).inflate(R.layout.view_image_add, null);
        addButtonView.setOnTouchListener(touchListener);
        addButtonView.setOnClickListener(this);
        photoViews.add(addButtonView);
    }

    /**
     * Called by the handler with the server-side file path; setting hasUpload lets
     * getUploadedPaths include this photo.
     */
    public void markUploadSuccess(int index, String photoPath) {
        photoViews.get(index).findViewById(R.id.photo_layout_progress).setVisibility(View.GONE);
        photos.get(index).setCompressedPath(photoPath);
        photos.get(index).setHasUpload(true);
    }

    /**
     * Needs setGridView first; the adapter is built over photoViews.
     */
    public void bindAdapter() {
        PhotoGridAdapter adapter = new PhotoGridAdapter(activity, photoViews);
        gridView.setAdapter(adapter);
    }

    /**
     * An http or https path counts as already uploaded, and its return path is taken from the file
     * key in the address. A blank key rejects the photo before anything is added. A local path
     * shows the progress layer and gets a handler bound to its new position. Its upload is then
     * posted 100 ms later on a Handler for the calling thread's looper.
     */
    public void addPhoto(final String path) {
        if (path == null) {
            MessageUtils.showToast(activity, "获取图片失败");
            return;
        }
        PhotoBean photoBean = new PhotoBean();
        photoBean.setPath(path);
        if (path.startsWith("http:") || path.startsWith("https:")) {
            photoBean.setHasUpload(true);
            String returnPath = StringUtils.extractFileKey(path);
            if (StringUtils.isBlank(returnPath)) {
                MessageUtils.showToast(activity, "图片解析出错");
                return;
            }
            photoBean.setReturnPath(returnPath);
        }
        photos.add(photoBean);
        addPhotoView(path);
        refreshAdapter();
        if (!photoBean.isHasUpload()) {
            photoViews.get(photos.size() - 1).findViewById(R.id.photo_layout_progress).setVisibility(View.VISIBLE);
            UploadResultHandler h = new UploadResultHandler(this, photos.size() - 1);
            photos.get(photos.size() - 1).setHandler(h);
            Runnable run = new PhotoUploadStarter(this, photos.size() - 1);
            new Handler().postDelayed(run, 100);
        }
    }


    /**
     * Sets a new adapter over photoViews so the grid redraws after the list changes.
     */
    public void refreshAdapter() {
        PhotoGridAdapter adapter = new PhotoGridAdapter(activity, photoViews);
        gridView.setAdapter(adapter);
    }


    public int getPhotoCount() {
        return photos.size();
    }

    /**
     * Returns null while any photo is not yet uploaded. Otherwise it returns the return paths
     * joined by |, e.g. a and b give a|b; with no photos it returns an empty string.
     */
    public String getUploadedPaths() {
        StringBuffer res = new StringBuffer();
        for (int i = 0; i < photos.size(); i++) {
            if (!photos.get(i).isHasUpload()) {
                return null;
            }
            res.append(photos.get(i).getReturnPath()).append("|");
        }
        String source = "";
        if (res.length() > 0) {
            // Drops the trailing separator left by the loop.
            source = res.deleteCharAt(res.length() - 1).toString();
        }
        return source;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the gallery over every photo path, starting at the photo whose path the button
            // carries as tag.
            case R.id.delete_panel_show_btn: {
                if (dialog != null) dialog.dismiss();
                Intent imageIntent = new Intent(activity, PhotoGalleyActivity.class);
                ArrayList<String> paths = new ArrayList<String>();
                for (int i = 0; i < photos.size(); i++) {
                    paths.add(photos.get(i).getPath());
                }
                imageIntent.putStringArrayListExtra("images", paths);
                imageIntent.putExtra("pos", findPhotoIndex(v.getTag().toString()));
                activity.startActivity(imageIntent);
            }
            break;
            case R.id.photo_image_add_layer: {
                DisplayUtils.checkStoragePermission(activity);
                // Only the remaining slots are offered to the picker; e.g. 9 minus 4 photos gives
                // a max of 5.
                int can = maxPhotos - photos.size();
                uploadParams.put("max", can + "");
                new UploadConfig(activity, uploadParams).start();
            }
            break;
            case R.id.delete_panel_close_btn:
                if (dialog != null) dialog.dismiss();
                break;
            // Retry keeps the position but binds a fresh handler. PhotoUploadTask skips
            // initUploadUrl, so the stored upload address is reused.
            case R.id.delete_panel_reupload_btn:
                int index = findPhotoIndex(v.getTag().toString());
                if (index >= 0) {
                    photos.get(index).setFail(false);
                    photoViews.get(index).findViewById(R.id.photo_failed_tip).setVisibility(View.GONE);
                    photoViews.get(index).findViewById(R.id.photo_upload_progress).setVisibility(View.VISIBLE);
                    UploadResultHandler h = new UploadResultHandler(this, index);
                    photos.get(index).setHandler(h);
                    PhotoUploadTask task = new PhotoUploadTask(this, index);
                    new Handler().postDelayed(task, 100);
                }
                break;
            case R.id.delete_panel_delete_btn:
                index = findPhotoIndex(v.getTag().toString());
                if (index >= 0) {
                    if (dialog != null) dialog.dismiss();
                    // A pending upload's handler is switched off so a late result leaves the
                    // shifted lists alone.
                    if (!photos.get(index).isHasUpload()) {
                        photos.get(index).getHandler().setAlive(false);
                    }
                    // Tile and bean share the index, so both lists drop the same entry.
                    photoViews.remove(index);
                    photos.remove(index);
                    // The photos after it move down by one, so their handlers' indexes follow.
                    for (int i = index; i < photos.size(); i++) {
                        if (photos.get(i).getHandler() != null)
                            ((UploadResultHandler) photos.get(i).getHandler()).position = i;
                    }
                    // Puts the add tile back at the end if it was taken out at the limit or the
                    // list is now empty.
                    if (photoViews.size() == 0) {
                        photoViews.add(addButtonView);
                    } else if (photoViews.get(photoViews.size() - 1) != addButtonView) {
                        photoViews.add(addButtonView);
                    }
                    refreshAdapter();
                }
                break;
            // A tap on a tile or its progress layer opens a bottom panel. Its buttons carry the
            // tile's path as tag so their cases can find the photo again; reupload is shown only
            // for a failed photo.
            case R.id.photo_layout_progress:
            case R.id.id8888:
                index = findPhotoIndex(v.getTag().toString());
                if (index >= 0) {
                    DialogPlusBuilder builder = DialogPlus.newDialog(activity);
                    builder.setContentHolder(new ViewHolder(R.layout.view_show_delete_poppanel));
                    builder.setCancelable(true).setGravity(Gravity.BOTTOM);
                    dialog = builder.create();
                    dialog.show();
                    AQuery aq = new AQuery(dialog.getHolderView());
                    aq.id(R.id.delete_panel_show_btn).clicked(this);
                    aq.id(R.id.delete_panel_reupload_btn).clicked(this);
                    aq.id(R.id.delete_panel_close_btn).clicked(this);
                    aq.id(R.id.delete_panel_delete_btn).clicked(this);
                    aq.id(R.id.delete_panel_show_btn).tag(v.getTag());
                    aq.id(R.id.delete_panel_delete_btn).tag(v.getTag());
                    aq.id(R.id.delete_panel_reupload_btn).tag(v.getTag());
                    if (photos.get(index).isFail()) {
                        aq.id(R.id.delete_panel_reupload_btn).visible();
                    } else {
                        aq.id(R.id.delete_panel_reupload_btn).gone();
                    }
                }
                break;
        }
    }
}
