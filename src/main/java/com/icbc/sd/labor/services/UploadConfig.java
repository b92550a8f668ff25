/*
 * Shows a bottom sheet for choosing photos from the album or the camera, and starts the matching
 * activity for a result. The static startUpload later compresses a chosen image, sends it with
 * Volley, and reports through a Handler. Its settings come from the static uploadParams, so a
 * constructor call must come first, and the latest call wins. cameraUri holds the MediaStore entry
 * created for the last camera launch.
 */
package com.icbc.sd.labor.services;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.listener.ProgressListener;
import com.icbc.sd.labor.net.FileUploadRequest;
import com.icbc.sd.labor.photos.PhotoSelectActivity;
import com.icbc.sd.labor.utils.ImageUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.RequestQueueManager;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.util.HashMap;

/**
 * 照片来源选择（相册 2000 / 相机 2001）与照片上传。
 * uploadParams：max 最多可选张数，fileSize 上传前压缩到的大小（MB），uploadUrl 上传地址。
 * 上传结果通过 handler 送回：0 成功（obj 为 file、resultJson），1 失败（obj 为 file），2 进度（arg1 百分比）。
 */
public class UploadConfig implements View.OnClickListener {
	/**
	 * The map is static and replaced by every constructor call, so all instances and startUpload
	 * share the latest one.
	 */
	public static HashMap<String, String> uploadParams;
	/** 相机照片的输出地址 */
	public static Uri cameraUri;

	private BaseActivity activity;
	private DialogPlus dialog;

	public UploadConfig(BaseActivity activity, HashMap<String, String> params) {
		this.activity = activity;
		uploadParams = params;
	}

	public void start() {
		// The dialog is created here. onClick needs it, because onClick dismisses it before doing
		// anything else.
		dialog = DialogPlus.newDialog(activity).setContentHolder(new ViewHolder(R.layout.view_uploadphoto_poppanel))
				.setCancelable(true).setGravity(Gravity.BOTTOM).create();
		dialog.findViewById(R.id.upload_album_btn).setOnClickListener(this);
		dialog.findViewById(R.id.upload_camera_btn).setOnClickListener(this);
		dialog.findViewById(R.id.close_btn).setOnClickListener(this);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Every button dismisses the dialog. The close button does nothing more.
		dialog.dismiss();
		switch (v.getId()) {
			case R.id.upload_album_btn:
				Intent intent = new Intent(activity, PhotoSelectActivity.class);
				// parseInt throws if "max" is missing or not a number.
				intent.putExtra("max", Integer.parseInt(uploadParams.get("max")));
				activity.startActivityForResult(intent, 2000);
				break;
			case R.id.upload_camera_btn:
				// Without mounted external storage, a toast is shown and the camera is not
				// started.
				if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					MessageUtils.showToast(activity, "没有找到SD卡,若正在使用USB连接手机,请先关闭USB连接模式");
					return;
				}
				// Inserting empty ContentValues creates a new row in the external image store. The
				// camera writes its photo there through EXTRA_OUTPUT. insert can return null.
				cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new ContentValues());
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
				activity.startActivityForResult(camera, 2001);
				break;
		}
	}

	public static void startUpload(BaseActivity activity, final String path, final Handler handler) {
		// fileSize stays 0 when the value is missing or cannot be parsed. What ImageUtils.compress
		// does with 0 is up to that method.
		float fileSize = 0;
		try {
			fileSize = Float.parseFloat(uploadParams.get("fileSize"));
		} catch (Exception e) {
			LogUtils.log(e);
		}
		// The file uploaded is the compressed copy in the cache directory, not the original path.
		File file = new File(ImageUtils.compress(path, fileSize, activity.getCacheDir()));
		// Both callbacks share this map. It always holds "file" and gains "resultJson" only on
		// success.
		final HashMap<String, String> result = new HashMap<String, String>();
		result.put("file", file.getAbsolutePath());
		FileUploadRequest request = new FileUploadRequest(uploadParams.get("uploadUrl"), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				result.put("resultJson", response);
				handler.sendMessage(Message.obtain(handler, 0, result));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.log(error);
				handler.sendMessage(Message.obtain(handler, 1, result));
			}
		}, new ProgressListener() {
			@Override
			public void onProgress(long progress, long total) {
				// The percent is computed in long before narrowing: 300 of 1200 bytes gives 25. A
				// total of 0 would throw ArithmeticException.
				handler.sendMessage(Message.obtain(handler, 2, (int) (progress * 100 / total), 0));
			}
		}, file.getName(), file, new HashMap<String, String>());
		// With no caching and no retries, a failed upload reports 1 exactly once.
		request.setCacheable(false);
		request.setRetryEnabled(false);
		// The request runs asynchronously, so startUpload returns before any handler message
		// arrives.
		RequestQueueManager.addRequest(request);
	}
}
