/*
 * Volley success listener that saves a downloaded cover image to disk and then records it through
 * AdvManager.
 */
package com.icbc.sd.labor.fragment;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.icbc.sd.labor.beans.AdvBean;
import com.icbc.sd.labor.utils.AdvManager;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.LogUtils;

import java.io.FileOutputStream;

/**
 * 封面广告图片下载完成：存为 <ADV_ID>.jpg 并保存封面广告
 */
class AdvImageListener implements Response.Listener<Bitmap> {

	private int requestCode;
	private AdvBean adv;

	AdvImageListener(int requestCode, AdvBean adv) {
		this.requestCode = requestCode;
		this.adv = adv;
	}

	@Override
	public void onResponse(Bitmap bitmap) {
		// The file name comes from the ad's id, e.g. id 12 gives "12.jpg" in the image directory,
		// so a later download for the same id overwrites it.
		String filePath = DisplayUtils.getImageDir() + adv.getADV_ID() + ".jpg";
		try {
			FileOutputStream out = new FileOutputStream(filePath);
			// Quality 100 is the maximum JPEG quality.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			// Set only after the file is written and closed, so a failed write never records a
			// path.
			adv.setADV_LOCALPICPATH(filePath);
			AdvManager.getInstance().saveFront(adv);
		} catch (Exception e) {
			LogUtils.log(e);
		}
	}
}
