/*
 * Lets the user pick up to a maximum number of photos, or take one with the camera. onCreate wires
 * clicks and starts FolderLoadTask; its message 0 builds the grid over the shared photos list on
 * the main thread. Choosing a folder refills photos directly or through RecentPhotosTask and
 * message 1. Selection is kept in three places changed together: each bean's selected flag,
 * selectedPhotos and selectedCount. Chosen paths leave as a "photos" string array, either as this
 * screen's result or passed to the activity named by the "clazz" extra.
 */
package com.icbc.sd.labor.photos;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.ImageFolder;
import com.icbc.sd.labor.beans.PhotoSelectBean;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.StringUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>
 * 照片选择界面
 *
 */
public class PhotoSelectActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Serves as the request code for the preview screen and as the result code returned to the
     * caller.
     */
    private static final int PHOTO_PASS_BACKWARDS = 100;
    private GridView photoGrid;
    private ListView folderList;
    private BaseAdapter photoAdapter;

    /**
     * Read from the "max" extra, 9 when absent.
     */
    private int maxCount = 0; // 最多可以选择的图片数量
    /**
     * Raised and lowered with selectedPhotos in onItemClick; drives the limit check and the
     * preview label.
     */
    private int selectedCount = 0;
    private String targetClass; // 从哪个类启动的拍照页面
    /**
     * Passed on as the "clazz" extra to the targetClass activity.
     */
    private String nextTargetClass; // 从哪个类启动的拍照页面 跳转到下一个页面用
    private static final int REQUEST_CODE_TAKE_A_PICTURE = 2001;
    /**
     * Set by openCamera to a file Uri for the camera output and read back in handleCameraResult.
     */
    public Uri photoUri;
    /**
     * Null until FolderLoadTask finishes; its first entry is the recent folder.
     */
    List<ImageFolder> folders;
    /**
     * Cleared and refilled in place by the scans, so the grid adapter, which wraps this same list,
     * only needs notifyDataSetChanged.
     */
    List<PhotoSelectBean> photos = new LinkedList<PhotoSelectBean>();
    /**
     * Kept across folder switches, so entries may come from an earlier photos list.
     */
    List<PhotoSelectBean> selectedPhotos = new LinkedList<PhotoSelectBean>();
    /**
     * The scan tasks post 0 and 1 here from their threads; messageHandle runs them on the main thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messageHandle(msg);
        }
    };

    /**
     * 处理拍照返回的结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    private void handleCameraResult(int requestCode, int resultCode, Intent data) {
        // Any other result code leaves the screen open and does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (photoUri == null) {
                MessageUtils.showToast(thisActivity, "获取图片失败");
            } else {
                LogUtils.log(photoUri);
                String path = null;
                // A file Uri, as set by openCamera, gives its path directly; anything else is
                // resolved through MediaStore.
                if (photoUri.getScheme().equals("file")) {
                    path = photoUri.getPath();
                } else {
                    path = getPathFromUri(photoUri);
                }
                LogUtils.log("pic from camera - path = " + path);
                // 将图片路径作为参数传给下一个页面
                String[] array = new String[]{path};
                Intent intent = new Intent();
                intent.putExtra("photos", array);
                // With no target class the path goes back as this screen's result; otherwise
                // targetClass is started and nextTargetClass goes with it as "clazz".
                if (StringUtils.isBlank(targetClass)) {
                    setResult(PHOTO_PASS_BACKWARDS, intent);
                } else {
                    intent.putExtra("clazz", nextTargetClass);
                    intent.setClassName(getPackageName(), targetClass);
                    startActivity(intent);
                }
                finish();
            }
        }
    }

    /**
     * 处理图片选择结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    private void returnSelectedPhotos(int requestCode, int resultCode, Intent data) {
        // Hands on the current selection the same way as the done button, whatever result code the
        // preview returned.
        Intent intent = new Intent();
        String[] array = new String[selectedPhotos.size()];
        for (int i = 0; i < selectedPhotos.size(); i++) {
            array[i] = selectedPhotos.get(i).path;
        }
        intent.putExtra("photos", array);
        if (StringUtils.isBlank(targetClass)) {
            setResult(PHOTO_PASS_BACKWARDS, intent);
        } else {
            intent.putExtra("clazz", nextTargetClass);
            intent.setClassName(getPackageName(), targetClass);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 根据URI获取实际的路径地址, 不是图片文件时返回null
     *
     * @param contentUri
     * @return
     */
    public String getPathFromUri(Uri contentUri) {
        String path = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        // Reads the DATA column of the first row; a null cursor leaves path null.
        Cursor actualimagecursor = thisActivity.getContentResolver().query(contentUri, proj, null,
                null, null);
        if (actualimagecursor != null) {
            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(proj[0]);
            actualimagecursor.moveToFirst();
            path = actualimagecursor.getString(actual_image_column_index);
            actualimagecursor.close();
        }

        // Only paths ending in .png, .jpg, .jpeg or .bmp, in any case, are returned, e.g.
        // "/a/B.JPG" passes and "/a/b.gif" gives null.
        if (path != null
                && (path.toLowerCase().endsWith(".png") ||
                path.toLowerCase().endsWith(".jpg") ||
                path.toLowerCase().endsWith(".jpeg") ||
                path.toLowerCase().endsWith(".bmp"))) {
            return path;
        }

        return null;
    }

    /***
     * 点击事件注册
     */
    public void initClickListeners() {
        aQuery.id(R.id.back_btn).clicked(this);
        aQuery.id(R.id.photo_select_all).clicked(this);
        aQuery.id(R.id.photo_success_btn).clicked(this);
        aQuery.id(R.id.photo_preview_btn).clicked(this);
    }

    /**
     * 展示相册ListView
     *
     * @param imageFolders
     */
    public void showFolderList(List<ImageFolder> imageFolders) {
        // A new FolderAdapter is built on each call over the same folders list.
        folderList = (ListView) findViewById(R.id.photo_select_list);
        FolderAdapter adapter = new FolderAdapter(thisActivity, imageFolders);
        folderList.setAdapter(adapter);
        folderList.setOnItemClickListener(this);

        // Swaps the grid for the list and hides the all-folders button until a folder is chosen.
        folderList.setVisibility(View.VISIBLE);
        photoGrid.setVisibility(View.GONE);
        findViewById(R.id.photo_select_all).setVisibility(View.GONE);
    }

    /***
     * 加载数据
     */
    public void initData() {
        maxCount = getIntent().getIntExtra("max", 9);
        targetClass = getIntent().getStringExtra("clazz");
        nextTargetClass = getIntent().getStringExtra("clazz2");
        // The grid is only created once message 0 arrives, so photoGrid and photoAdapter are null
        // until then.
        new Thread(new FolderLoadTask(this)).start();
    }

    /**
     * 显示所有照片
     */
    public void showPhotoGrid() {

        photoGrid = (GridView) findViewById(R.id.photo_select_grid);
        photoAdapter = new PhotoGridAdapter(thisActivity, photos);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(this);

        //更新预览按钮
        aQuery.id(R.id.photo_preview_btn).text("预览(" + selectedCount + "/" + maxCount + ")");
    }

    /**
     * 判断SD卡是否安装
     *
     */
    public boolean checkSdCard() {
        boolean result = true;
        // Only MEDIA_MOUNTED counts; any other state shows the toast and returns false.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            LogUtils.log("没有找到SD卡=======");
            MessageUtils.showToast(thisActivity, "没有找到SD卡,若正在使用USB连接手机,请先关闭USB连接模式");
            result = false;
        }

        return result;
    }

    /**
     * 打开照相机进行拍照
     */
    public void openCamera() {
        try {
            LogUtils.log("打开相机选照片 begin======");
            if (!checkSdCard()) {
                return;
            }

            LogUtils.log("打开相机选照片 go on======");
            // 指定调用相机拍照后照片的储存路径
            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            ContentValues values = new ContentValues();
            // An empty MediaStore row is inserted and its DATA path read back; the camera is told
            // to write to that file through a file Uri.
            photoUri = thisActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            String path = getPathFromUri(photoUri);
            LogUtils.log("path : " + path);
            photoUri = Uri.fromFile(new File(path));
            LogUtils.log("changed photoUri  : " + photoUri);
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            LogUtils.log("打开相机选照片 " + photoUri);
            // The result returns to onActivityResult under REQUEST_CODE_TAKE_A_PICTURE.
            thisActivity.startActivityForResult(intentCamera, REQUEST_CODE_TAKE_A_PICTURE);
        } catch (Exception e) {
            LogUtils.log("打开相机选照片异常======");
            LogUtils.log(e);
        }
    }

    /**
     * Runs on the main thread: 0 creates the grid after the first scan; 1 refreshes it after a
     * recent rescan and shows it in place of the folder list.
     */
    protected void messageHandle(Message msg) {
        switch (msg.what) {
            case 0:
                showPhotoGrid();
                break;
            case 1:
                photoAdapter.notifyDataSetChanged();
                folderList.setVisibility(View.GONE);
                photoGrid.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch is by request code only; exceptions in either handler are logged, not rethrown.
        switch (requestCode) {
            case PHOTO_PASS_BACKWARDS: // 后退
                try {
                    returnSelectedPhotos(requestCode, resultCode, data);
                } catch (Exception e) {
                    LogUtils.log(e);
                }
                break;
            case REQUEST_CODE_TAKE_A_PICTURE:
                try {
                    handleCameraResult(requestCode, resultCode, data);
                } catch (Exception e) {
                    LogUtils.log(e);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.photo_select_all:
                //显示相册列表
                if (folders != null) {
                    showFolderList(folders);
                }
                break;
            case R.id.photo_preview_btn: {
                //判断是否有选好照片
                if (selectedPhotos.size() == 0) {
                    MessageUtils.showToast(thisActivity, "您还未选择图片～");
                    return;
                }
                //进入预览
                Intent intent = new Intent(thisActivity, PhotoPreviewActivity.class);
                String[] array = new String[selectedPhotos.size()];
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    array[i] = selectedPhotos.get(i).path;
                }
                intent.putExtra("photos", array);
                // Coming back from it returns or forwards the selection.
                startActivityForResult(intent, PHOTO_PASS_BACKWARDS);
                break;
            }
            case R.id.photo_success_btn: {
                //判断是否已经选好照片
                if (selectedPhotos.size() == 0) {
                    MessageUtils.showShortSnackbar(thisActivity, "请选择图片");
                    return;
                }
                //开始传值
                Intent intent = new Intent();
                String[] array = new String[selectedPhotos.size()];
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    array[i] = selectedPhotos.get(i).path;
                }
                intent.putExtra("photos", array);
                // Same hand-off as returnSelectedPhotos: result to the caller when targetClass is
                // blank, else targetClass is started.
                if (StringUtils.isBlank(targetClass)) {
                    setResult(PHOTO_PASS_BACKWARDS, intent);
                } else {
                    intent.putExtra("clazz", nextTargetClass);
                    intent.setClassName(getPackageName(), targetClass);
                    startActivity(intent);
                }
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_selector);
        this.initClickListeners();
        this.initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.photo_select_grid:
                // 第一项是相机
                position--;
                if (position < 0) {
                    openCamera();
                    return;
                }
                boolean mSelected = photos.get(position).selected;
                // At the limit only unselecting goes through, e.g. with maxCount 9 and 9 chosen a
                // tap on an unselected photo is ignored.
                if (selectedCount >= maxCount && !mSelected) {
                    return;
                }
                photos.get(position).selected = !mSelected;

                photoAdapter.notifyDataSetChanged();
                if (mSelected) {
                    // Matched by path: a rescan or another folder makes a new entry for the same photo.
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        if (selectedPhotos.get(i).path.equals(photos.get(position).path)) {
                            selectedPhotos.remove(i);
                            break;
                        }
                    }
                    selectedCount--;
                } else {
                    // The bean itself is stored, so its flag and this entry are one object until
                    // photos is refilled.
                    selectedPhotos.add(photos.get(position));
                    selectedCount++;
                }
                aQuery.id(R.id.photo_preview_btn).text("预览(" + selectedCount + "/" + maxCount + ")");
                break;
            case R.id.photo_select_list:
                // The recent branch refills on a worker thread and shows the grid through message
                // 1; the other branch fills it here.
                photos.clear();
                //如果点击的是最近,则新启动一个线程获取照片
                if (folders.get(position).getDir().equals("最近")) {
                    new Thread(new RecentPhotosTask(this)).start();
                } else {
                    //获取该目录下的所有照片
                    List<PhotoSelectBean> list = new LinkedList<PhotoSelectBean>();
                    // Files are listed through ImageFileFilter, and each is marked selected when
                    // its absolute path is already in selectedPhotos, so choices carry over
                    // between folders.
                    for (File file : new File(folders.get(position).getDir()).listFiles(new ImageFileFilter(this))) {
                        boolean has = false;
                        for (int i = 0; i < selectedPhotos.size(); i++) {
                            if (file.getAbsolutePath().equals(selectedPhotos.get(i).path)) {
                                has = true;
                                break;
                            }
                        }
                        list.add(new PhotoSelectBean(file.getAbsolutePath(), has));
                    }
                    photos.addAll(list);
                    photoAdapter.notifyDataSetChanged();
                    // parent is the folder list here, so the grid replaces it at once.
                    parent.setVisibility(View.GONE);
                    photoGrid.setVisibility(View.VISIBLE);
                }
                findViewById(R.id.photo_select_all).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }
}
