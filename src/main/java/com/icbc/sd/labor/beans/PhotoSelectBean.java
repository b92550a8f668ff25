/*
 * Pairs a photo path with a selection flag and stamps each instance with the time it was created,
 * in milliseconds.
 */
package com.icbc.sd.labor.beans;

public class PhotoSelectBean {

    /**
     * 创建时的时间戳
     */
    public long timeStap;

    public String path;
    public boolean selected;

    public PhotoSelectBean() {
        timeStap = System.currentTimeMillis();
    }

    public PhotoSelectBean(String path, boolean selected) {
        // this() runs first so that the two-argument form also records the creation time.
        this();
        this.path = path;
        this.selected = selected;
    }
}
