package com.icbc.sd.labor.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.menu.BeidouScanAndFocusActivity;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.StringUtils;

import java.io.InputStream;

/**
 * 扫码页。相机是设备，这里是它的替身：从图片中识别二维码（zxing），或手工输入二维码内容。
 * needResult 为 true 时把内容以 QR_SCAN_RESULT 返回调用方；否则内容是宝贝二维码的 token，打开扫码关注页。
 */
public class QRCodeScanActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQ_PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_scan);
		aQuery.id(R.id.navbar_title).text("扫一扫");
		aQuery.id(R.id.back_btn).clicked(this);
		aQuery.id(R.id.qr_scan_image).clicked(this);
		aQuery.id(R.id.qr_scan_confirm).clicked(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.qr_scan_image:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQ_PICK_IMAGE);
			break;
		case R.id.qr_scan_confirm:
			String code = aQuery.id(R.id.qr_scan_input).getText().toString().trim();
			if (StringUtils.isBlank(code)) {
				MessageUtils.showToast(thisActivity, "请输入二维码内容");
			} else {
				deliver(code);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			String code = null;
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				code = decode(bitmap);
			} catch (Exception e) {
				LogUtils.log(e);
			}
			if (code == null) {
				MessageUtils.showToast(thisActivity, "未识别到二维码");
			} else {
				deliver(code);
			}
		}
	}

	/**
	 * The text of the QR code in the image, or null when there is none.
	 */
	public static String decode(Bitmap bitmap) throws Exception {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		try {
			return new MultiFormatReader().decode(binaryBitmap).getText();
		} catch (com.google.zxing.NotFoundException e) {
			return null;
		}
	}

	private void deliver(String code) {
		if (getIntent().getBooleanExtra("needResult", false)) {
			Intent result = new Intent();
			result.putExtra("QR_SCAN_RESULT", code);
			setResult(RESULT_OK, result);
		} else {
			Intent intent = new Intent(this, BeidouScanAndFocusActivity.class);
			intent.putExtra("token", code);
			startActivity(intent);
		}
		finish();
	}
}
