/*
 * Describes one network request: the URL, form parameters, an optional file and its name, Volley
 * success and error listeners, a request-type code, a progress listener and a Task subclass. It
 * holds only data, and whatever sends the request reads these fields to choose how to send it and
 * where to report the result. getType() is the field used to pick the kind of request, and the
 * constants give the codes for it.
 */
package com.icbc.sd.labor.beans;

import com.android.volley.Response;
import com.icbc.sd.labor.listener.ProgressListener;
import com.icbc.sd.labor.request.Task;

import java.io.File;
import java.util.Map;

public class RequestBean {

    /**
     * -2 marks a plain request, and 0 to 2 mark normal, file-upload and webview-callback requests.
     */
    public final static int TYPE_PLAIN_REQUEST = -2;
    public final static int TYPE_NORMAL_REQUEST = 0;
    public final static int TYPE_FILE_REQUEST = 1;
    public final static int TYPE_CALLBACK_WEBVIEW_REQUEST = 2;

    private String url;
    /**
     * The map reference is stored as given, so changes the caller makes to it afterward show up in
     * this bean.
     */
    private Map<String, String> params;
    /**
     * file and fileName are used together for TYPE_FILE_REQUEST. The other types leave them unset.
     */
    private File file;
    private String fileName;
    /**
     * The success listener receives the response body as a String.
     */
    private Response.Listener<String> mListener;
    private Response.ErrorListener mErrorListener;
    /**
     * The default of -1 matches none of the type constants, so a bean whose type was never set can
     * be told apart from every defined kind.
     */
    private int type = -1;
    private ProgressListener progressListener;
    /**
     * Any Task subclass can be given, and the bounded wildcard rejects classes that are not Tasks
     * at compile time.
     */
    private Class<? extends Task> clazz;



    public Class<? extends Task> getClazz() {
        return clazz;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Response.ErrorListener getmErrorListener() {
        return mErrorListener;
    }

    public Response.Listener<String> getmListener() {
        return mListener;
    }

    public void setClazz(Class<? extends Task> clazz) {
        this.clazz = clazz;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setmErrorListener(Response.ErrorListener mErrorListener) {
        this.mErrorListener = mErrorListener;
    }

    public void setmListener(Response.Listener<String> mListener) {
        this.mListener = mListener;
    }
}
