/*
 * Describes one clickable entry: an icon resource id, a title, the name of the module to open, a
 * parameter string and an optional ShareBean. It is Parcelable, and the Parcel constructor reads
 * the five fields in the same order that writeToParcel writes them, so a field added to one must
 * be added to the other at the same position.
 */
package com.icbc.sd.labor.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class PageEntry implements Parcelable {


    public static final Creator<PageEntry> CREATOR = new Creator<PageEntry>() {
        @Override
        public PageEntry createFromParcel(Parcel in) {
            return new PageEntry(in);
        }

        @Override
        public PageEntry[] newArray(int size) {
            return new PageEntry[size];
        }
    };

    /**
     * 图标的resource id
     */
    public int icon;

    /**
     * 显示的标题
     */
    public String title;

    /**
     * 跳转模块名字
     */
    public String action;

    /**
     * 传递的参数
     */
    public String category;

    public ShareBean shareBean;


    /**
     * The shorter constructors delegate to the full one, so category defaults to "" and shareBean
     * to null.
     */
    public PageEntry(int icon, String title, String action) {
        this(icon, title, action, "" , null);
    }

    public PageEntry(int icon, String title, String action, String category) {
        this(icon, title, action, category , null);
    }

    public PageEntry(int icon, String title, String action, String category, ShareBean shareBean) {
        this.icon = icon;
        this.title = title;
        this.action = action;
        this.category = category;
        this.shareBean = shareBean;
    }

    protected PageEntry(Parcel in) {
        icon = in.readInt();
        title = in.readString();
        action = in.readString();
        category = in.readString();
        // ShareBean's own class loader is used so that its Creator can be found. A null shareBean
        // written by writeParcelable is read back as null.
        shareBean = in.readParcelable(ShareBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(icon);
        dest.writeString(title);
        dest.writeString(action);
        dest.writeString(category);
        // The caller's flags are passed through unchanged to the nested ShareBean.
        dest.writeParcelable(shareBean, flags);
    }
}
