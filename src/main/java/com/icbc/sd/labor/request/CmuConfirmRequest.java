/*
 * Loads details for one community into a confirmation dialog that is already showing. execute
 * posts the cmu_info query, and onSuccess fills the dialog's info text, open/private flag and
 * button from the JSON reply. The dialog is held weakly, so once it is gone the callbacks change
 * nothing on screen. A network failure or a retcode other than "0" shows a toast and dismisses the
 * dialog.
 */
package com.icbc.sd.labor.request;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.StringUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CmuConfirmRequest extends BaseRequest {

	private String cmuId;
	/**
	 * Weak reference so a pending request does not keep a closed dialog alive.
	 */
	private WeakReference<DialogPlus> dialogRef;
	
	public CmuConfirmRequest(DialogPlus dialog, String cmuId) {
		this.cmuId = cmuId;
		this.dialogRef = new WeakReference<DialogPlus>(dialog);
	}
	
	@Override
	public void execute() {

		HashMap<String, String> params = new HashMap<>();
		params.put("cmuId", cmuId);
		params.put("flowActionName", "cmu_info");
		params.put("dse_sessionId", AppSession.getInstance().getSessionId());
		
		LogUtils.log(params);
		
		int requestId = 39321;
		String url = "https://www.labor-app.example/ehomeApp/cmuOpen/app_ncmu.flowc";
		request(requestId, url, params);
		
	}

	@Override
	protected void onFailure(VolleyError error, int requestId) {
		LogUtils.log(error);
		DialogPlus dialog = dialogRef.get();
		if(dialog != null) {
			MessageUtils.showToast(dialog.getHolderView().getContext(), "网络异常");
			dialog.dismiss();
		}
	}

	@Override
	protected void onSuccess(String response, int requestId) {
		LogUtils.log(response);
		DialogPlus dialog = dialogRef.get();
		if(dialog == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(response);
			// optString gives an empty string for a missing key, which is not "0", so a reply
			// without retcode takes the failure branch.
			String retcode = json.optString("retcode");
			if("0".equals(retcode)) {
				
				String notes = json.optString("notes");
				TextView infoView = (TextView) dialog.findViewById(R.id.dialog_cmu_confirm_info);
				// A blank notes field shows a centered placeholder; otherwise the text gets a
				// label prefix and is aligned top-left.
				if(StringUtils.isBlank(notes)) {
					infoView.setText("暂无介绍");
					infoView.setGravity(Gravity.CENTER);
				} else {
					infoView.setText(String.format("简介:%s", notes));
					infoView.setGravity(Gravity.TOP | Gravity.LEFT);
				}
				
				String openType = json.optString("opentype");
				TextView flagView = (TextView) dialog.findViewById(R.id.dialog_cmu_confirm_flag);
				// A blank opentype hides the flag but keeps its space (INVISIBLE). "0" shows it as
				// open with the public background, and any other value shows it as private.
				if(StringUtils.isBlank(openType)) {
					flagView.setVisibility(View.INVISIBLE);
				} else if("0".equals(openType)) {
					flagView.setText("开");
					flagView.setVisibility(View.VISIBLE);
					flagView.setTextColor(Color.parseColor("#22ac38"));
					flagView.setBackgroundResource(R.drawable.shape_public_bg);
				}else {
					flagView.setText("私");
					flagView.setVisibility(View.VISIBLE);
					flagView.setTextColor(Color.parseColor("#f36100"));
					flagView.setBackgroundResource(R.drawable.shape_private_bg);
				}
				
				String checkCode = json.optString("checkCode");
				String checkUrl = json.optString("checkUrl");
				TextView btnView = (TextView) dialog.findViewById(R.id.dialog_cmu_confirm_btn);
				// The button tag carries the next step: an empty tag when checkCode is "0",
				// otherwise checkUrl, with the label changed to ask for identity verification. The
				// button is enabled in both cases.
				if("0".equals(checkCode)) {
					btnView.setEnabled(true);
					btnView.setTag("");
				} else {
					btnView.setText("验证身份");
					btnView.setEnabled(true);
					btnView.setTag(checkUrl);
				}
				
			} else {
				MessageUtils.showToast(dialog.getHolderView().getContext(), "网络请求失败");
				dialog.dismiss();
			}
		} catch (JSONException e) {
			// A malformed reply is only logged, and the dialog stays open with its previous
			// content.
			LogUtils.log(e);
		}
	}

	

}
