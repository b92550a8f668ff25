/*
 * Reads the MediaStore external images table into two lists: recent photos newest first, with
 * their selected state taken from an existing selection, and one ImageFolder per distinct visible
 * parent directory of JPEG or PNG images. Each method queries through the ContentResolver taken in
 * the constructor and closes its cursor; a null cursor gives an empty result.
 */
package com.icbc.sd.labor.photos;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.icbc.sd.labor.beans.ImageFolder;
import com.icbc.sd.labor.beans.PhotoSelectBean;
import com.icbc.sd.labor.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 照片扫描工具类
 *
 */
public class PhotoLoader {

    private ContentResolver resolver;

    public PhotoLoader(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * 扫描所有相册
     */
    public List<ImageFolder> scanFolders() {

        // Directories already emitted, so each folder appears once though the cursor has a row per
        // image.
        HashSet<String> mDirPaths = new HashSet<String>();
        List<ImageFolder> folders = new ArrayList<ImageFolder>();
        //获取图片路径集合
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        //获取图片
        Cursor mCursor = resolver.query(mImageUri, null,
                MediaStore.Images.Media.MIME_TYPE + " =? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED);
        // As in scanPhotos, a null query gives no folders.
        if (mCursor == null) {
            return folders;
        }

        String firstPath = null;
        //遍历所有图片
        while (mCursor.moveToNext()) {
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            if (firstPath == null)
                firstPath = path;
            //获取图片对应的文件夹
            File parentFile = new File(path).getParentFile();
            // Images with no parent, a hidden parent or a parent that is not a directory add no
            // folder.
            if (parentFile == null || parentFile.isHidden() || !parentFile.isDirectory()) {
                continue;
            }
            String dirPath = parentFile.getAbsolutePath();
            //构建ImageFolder
            if (mDirPaths.contains(dirPath)) {
                continue;
            } else {
                mDirPaths.add(dirPath);
            }
            ImageFolder imageFolder = new ImageFolder();

            imageFolder.setDir(dirPath);
            // The first row seen for a directory becomes its thumbnail; rows are in ascending
            // DATE_MODIFIED order.
            imageFolder.setFirstImagePath(path);

            // The count comes from listing the directory through ImageNameFilter, not from the
            // cursor, so it reflects the files on disk that pass the filter.
            String[] names = parentFile.list(new ImageNameFilter(this));
            // A directory that cannot be listed is skipped too.
            if (names == null) {
                continue;
            }
            int picSize = names.length;
            imageFolder.setCount(picSize);
            folders.add(imageFolder);
        }
        mCursor.close();
        return folders;
    }

    /**
     * 获取最近的照片
     */
    public void scanPhotos(List<PhotoSelectBean> photos, List<PhotoSelectBean> selectedPhotos) {
        // The caller's list is emptied first, so it holds only this scan and stays empty on a null
        // or empty cursor.
        photos.clear();
        //content://media/external/images/media ：外部存储的uri
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        //按 Media.DATE_ADDED 排序, 从后往前遍历
        String order = MediaStore.Images.Media.DATE_ADDED;
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE}, null, null, order);
        if (cursor == null) {
            return;
        }
        // moveToNext on a fresh cursor shows whether any row exists; moveToLast then starts at the
        // newest DATE_ADDED row and the loop walks back.
        if (!cursor.moveToNext()) {
            cursor.close();
            return;
        }
        //移动到最后一项（即为最新照片）
        cursor.moveToLast();
        String path;
        long size;
        do {
            //获取照片大小,过滤小照片
            size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
            // Keeps files over 10 KB only: 10 * 1024 = 10240 bytes, so a 10240-byte file is
            // dropped and a 10241-byte one is kept.
            if (size > 10 * 1024) {
                //获取照片路径,必须是照片且文件存在
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

                if (ImageUtils.isImagePath(path) && new File(path).exists()) {
                    PhotoSelectBean bean = new PhotoSelectBean(path, false);
                    //判断是否已经选择
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        if (bean.path.equals(selectedPhotos.get(i).path)) {
                            bean.selected = true;
                            break;
                        }
                    }
                    photos.add(bean);
                }
            }
        } while (cursor.moveToPrevious());
        cursor.close();
    }
}
