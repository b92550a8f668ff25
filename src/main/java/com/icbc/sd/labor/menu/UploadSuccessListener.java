package com.icbc.sd.labor.menu;

import com.android.volley.Response;
import com.icbc.sd.labor.beans.RichTextBean;

import org.json.JSONObject;

/**
 * Hands an upload's response to the screen that started it: the activity poster, the Beidou
 * baby's avatar, or one image of the activity details.
 */
class UploadSuccessListener implements Response.Listener<String> {

	private Response.Listener<String> target;
	private ActRichTextEditorActivity editor;
	private RichTextBean item;

	UploadSuccessListener(UserActActivity activity) {
		target = activity::parseUploadResponse;
	}

	UploadSuccessListener(BeiDouActivationActivity activity) {
		target = activity::handleUploadResponse;
	}

	UploadSuccessListener(ActRichTextEditorActivity editor, RichTextBean item) {
		this.editor = editor;
		this.item = item;
	}

	@Override
	public void onResponse(String response) {
		if (target != null) {
			target.onResponse(response);
			return;
		}
		// A detail image is done when retcode is "200"; its key userPath/md5/imgType becomes
		// the item's upload path.
		try {
			JSONObject json = new JSONObject(response);
			if ("200".equals(json.optString("retcode"))) {
				item.setUploadPath(json.getString("userPath") + "/" + json.getString("md5") + "/" + json.getString("imgType"));
				item.setStatus(RichTextBean.STATUS_FINISH);
				editor.sendItemMessage(editor.richTextItems.indexOf(item));
				return;
			}
		} catch (Exception e) {
			// reported below
		}
		editor.sendErrorMessage(editor.richTextItems.indexOf(item), "图片上传失败");
	}
}
