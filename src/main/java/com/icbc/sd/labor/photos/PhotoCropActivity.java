package com.icbc.sd.labor.photos;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片裁剪：裁剪 photos 的第一张，取图片中央最大的区域（头像 icon=true 为 1:1 并缩放到 200x200，
 * 其他为 4:3 封面）。有 clazz 时把裁剪后的图片替换第一张、连同其余照片交给 clazz 页面；
 * 否则以结果码 100 返回，path 为裁剪后的文件。
 */
public class PhotoCropActivity extends BaseActivity implements View.OnClickListener {
	private static final int RESULT_CROPPED = 100;
	private String[] photos;
	private boolean icon;
	private Bitmap source;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_crop);
		photos = getIntent().getStringArrayExtra("photos");
		icon = getIntent().getBooleanExtra("icon", false);
		aQuery.id(R.id.back_btn).clicked(this);
		aQuery.id(R.id.right_btn).clicked(this);
		if (photos != null && photos.length > 0 && photos[0] != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(photos[0], options);
			options.inJustDecodeBounds = false;
			// 边长不超过 1280，减少内存占用
			options.inSampleSize = 1;
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
				options.inSampleSize *= 2;
			}
			source = BitmapFactory.decodeFile(photos[0], options);
		}
		if (source == null) {
			MessageUtils.showToast(thisActivity, "获取图片失败");
			finish();
			return;
		}
		((ImageView) findViewById(R.id.photo_crop_image)).setImageBitmap(source);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
			case R.id.right_btn:
				String path = crop();
				if (path == null) {
					MessageUtils.showToast(thisActivity, "图片裁剪失败");
					return;
				}
				String clazz = getIntent().getStringExtra("clazz");
				Intent intent = new Intent();
				if (StringUtils.isBlank(clazz)) {
					intent.putExtra("path", path);
					setResult(RESULT_CROPPED, intent);
				} else {
					String[] next = photos.clone();
					next[0] = path;
					intent.putExtra("photos", next);
					intent.setClassName(getPackageName(), clazz);
					startActivity(intent);
				}
				finish();
				break;
		}
	}

	/** 裁剪并保存，失败返回 null */
	private String crop() {
		int w = source.getWidth();
		int h = source.getHeight();
		float ratio = icon ? 1f : 4f / 3f;
		int cropW = w;
		int cropH = (int) (w / ratio);
		if (cropH > h) {
			cropH = h;
			cropW = (int) (h * ratio);
		}
		Bitmap cropped = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
		if (icon) {
			cropped = Bitmap.createScaledBitmap(cropped, 200, 200, true);
		}
		File out = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
				"crop_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(out);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
			return out.getAbsolutePath();
		} catch (Exception e) {
			LogUtils.log(e);
			return null;
		}
	}
}
