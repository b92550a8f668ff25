/*
 * Describes one element of a rich text post: blank space, text, a local image or a network image.
 * For images it also tracks upload progress and status, from created to ready, uploading, finished
 * or failed. It is Parcelable, and the CREATOR rebuilds an instance through its setters from five
 * ints (type, status, progress, width, height) followed by four strings (text, image, uploadPath,
 * compressPath). This is the exact order writeToParcel uses, so any new field must go into both at
 * the same position. New elements start as TYPE_BLANK with status 0, which is STATUS_CREATE.
 */
package com.icbc.sd.labor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.icbc.sd.labor.utils.StringUtils;

/**
 * 用来表示图文
 */
public class RichTextBean implements Parcelable{

    /**空白区域*/
    public final static int TYPE_BLANK = 0;
    /**文本类型*/
    public final static int TYPE_TEXT = 1;
    /**本地图片类型*/
    public final static int TYPE_IMAGE_LOCAL = 2;
    /**网络图片类型*/
    public final static int TYPE_IMAGE_NET = 3;

    /**已经创建*/
    public final static int STATUS_CREATE = 0;
    /**完成创建,等待上传*/
    public final static int STATUS_READY = 1;
    /**上传中*/
    public final static int STATUS_UPLOAD = 2;
    /**上传完毕*/
    public final static int STATUS_FINISH = 3;
    /**上传失败*/
    public final static int STATUS_FAIL = 4;


    /**元素类型*/
    private int type = TYPE_BLANK;
    /**元素状态,图片在上传中*/
    private int status;
    /**图片上传进度*/
    private int progress;
    /**元素宽高**/
    private int width;
    /**
     * Width and height are plain ints, and no unit or range is enforced here.
     */
    private int height;
    /**内容*/
    private String text;
    /**
     * image holds the picture reference for either image type, uploadPath holds the result of the
     * upload and compressPath holds the compressed local copy.
     */
    private String image;
    private String uploadPath;
    private String compressPath;

    /**
     * A public no-argument constructor is needed because the CREATOR builds each instance this way
     * and then fills it through the setters.
     */
    public RichTextBean(){}

    public static final Creator<RichTextBean> CREATOR = new Creator<RichTextBean>() {
        @Override
        public RichTextBean createFromParcel(Parcel in) {
            RichTextBean bean = new RichTextBean();
            bean.setType(in.readInt());
            bean.setStatus(in.readInt());
            // progress is restored as written, and no range is enforced on it.
            bean.setProgress(in.readInt());
            bean.setWidth(in.readInt());
            bean.setHeight(in.readInt());
            bean.setText(in.readString());
            bean.setImage(in.readString());
            bean.setUploadPath(in.readString());
            bean.setCompressPath(in.readString());
            return bean;
        }

        @Override
        public RichTextBean[] newArray(int size) {
            return new RichTextBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public int getHeight() {
        return height;
    }

    public String getImage() {
        return image;
    }

    public int getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        // Returns "" for text that StringUtils.isBlank reports as blank, so text made only of
        // whitespace reads back as empty. The raw value is still the one written to the Parcel.
        return StringUtils.isBlank(text) ? "" : text;
    }

    public int getType() {
        return type;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public int getWidth() {
        return width;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in CREATOR.createFromParcel, or the
        // fields are restored into the wrong slots.
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeInt(progress);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(text);
        dest.writeString(image);
        dest.writeString(uploadPath);
        dest.writeString(compressPath);
    }
}
