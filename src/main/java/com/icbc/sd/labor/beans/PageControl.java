/*
 * Holds a top advertisement URL and two rows of PageEntry items, and can be passed between Android
 * components as a Parcelable. The constructor that reads from a Parcel reads url, row1 and row2 in
 * the same order that writeToParcel writes them, and the two must stay in step.
 */
package com.icbc.sd.labor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PageControl implements Parcelable{



    public static final Creator<PageControl> CREATOR = new Creator<PageControl>() {
        @Override
        public PageControl createFromParcel(Parcel in) {
            return new PageControl(in);
        }

        @Override
        public PageControl[] newArray(int size) {
            return new PageControl[size];
        }
    };

    //顶部广告链接地址
    public String url;

    public List<PageEntry> row1;
    public List<PageEntry> row2;

    public PageControl() {
    }

    protected PageControl(Parcel in) {
        url = in.readString();
        // A row written as null by writeTypedList comes back as null here, not as an empty list.
        row1 = in.createTypedArrayList(PageEntry.CREATOR);
        row2 = in.createTypedArrayList(PageEntry.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeTypedList(row1);
        dest.writeTypedList(row2);
    }
}
