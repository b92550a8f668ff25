/*
 * Fetches the user's Beidou cards once in onCreate and, when the reply comes, adds one row per
 * card with its nickname and a QR image built locally from its qrToken with ZXing. Cards without a
 * token are skipped, and an empty message shows when no row was added, including after a parse
 * error.
 */
package com.icbc.sd.labor.menu;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 宝贝二维码：列出我的北斗卡，每张卡一个二维码（qrToken），亲人扫码后在扫码关注页绑定关系
 */
public class BeidouBabyQrPresentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beidou_baby_qr);
		aQuery.id(R.id.navbar_title).text("宝贝二维码");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("flowActionName", "nav_card_homepage");
		params.put("dse_sessionId", AppSession.getInstance().getSessionId());
		// Request code 0 is the only request made here, so the response handler does not check it.
		doAsyncPostRequest(0, "https://mobile.example/app/ehomeApp/subscribe.flowc", params);
	}

	@Override
	protected void onAsyncRequestResponse(String response, int requestCode) {
		ViewGroup list = (ViewGroup) findViewById(R.id.baby_qr_list);
		try {
			JSONObject json = new JSONObject(response);
			JSONArray cards = json.optJSONArray("cardList");
			// A missing cardList leaves cards null and the loop does nothing, which ends in the
			// empty message.
			for (int i = 0; cards != null && i < cards.length(); i++) {
				JSONObject card = cards.getJSONObject(i);
				String token = card.optString("qrToken");
				if (token.length() == 0) {
					continue;
				}
				View row = getLayoutInflater().inflate(R.layout.item_beidou_baby_qr, list, false);
				((TextView) row.findViewById(R.id.item_baby_qr_name)).setText(card.optString("custNick"));
				((ImageView) row.findViewById(R.id.item_baby_qr_image)).setImageBitmap(createQrCode(token, 400));
				list.addView(row);
			}
		} catch (Exception e) {
			LogUtils.log(e);
		}
		// The count of views actually added decides the empty message, so a failure midway still
		// shows the rows built before it.
		aQuery.id(R.id.baby_qr_empty).visibility(list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onAsyncRequestErrorResponse(VolleyError error, int requestCode) {
		MessageUtils.showToast(thisActivity, "网络连接错误");
	}

	/**
	 * Encodes text into a size by size matrix and paints each cell black or white into an ARGB
	 * bitmap; a size of 400 gives 160,000 pixels.
	 */
	private static Bitmap createQrCode(String text, int size) throws Exception {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				// pixels is row-major, so cell (x, y) sits at y * size + x; for size 400, (3, 2)
				// lands at 803.
				pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
	}
}
