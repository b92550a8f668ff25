/*
 * Tracks one photo through compression and upload. It keeps the source path, a compressed-file
 * path, an uploaded flag, the path returned after upload, a fail flag and a per-photo
 * ICBCSDPhotoHandler. Nothing here links the fields to one another, so callers must keep them
 * consistent, for example setting hasUpload and isFail as the upload ends.
 */
package com.icbc.sd.labor.beans;

import com.icbc.sd.labor.base.ICBCSDPhotoHandler;

public class PhotoBean {

    private String path;
    private String compressedPath;
    private boolean hasUpload;
    private String returnPath;
    /**
     * Each photo carries its own handler, so different photos in one list can be handled
     * separately.
     */
    private ICBCSDPhotoHandler handler;
    private boolean isFail;

    public String getCompressedPath() {
        return compressedPath;
    }

    public ICBCSDPhotoHandler getHandler() {
        return handler;
    }

    public String getPath() {
        return path;
    }

    public String getReturnPath() {
        return returnPath;
    }

    public boolean isFail() {
        return isFail;
    }

    public boolean isHasUpload() {
        return hasUpload;
    }

    public void setCompressedPath(String compressedPath) {
        this.compressedPath = compressedPath;
    }

    public void setFail(boolean fail) {
        isFail = fail;
    }

    public void setHandler(ICBCSDPhotoHandler handler) {
        this.handler = handler;
    }

    public void setHasUpload(boolean hasUpload) {
        this.hasUpload = hasUpload;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setReturnPath(String returnPath) {
        this.returnPath = returnPath;
    }
}
