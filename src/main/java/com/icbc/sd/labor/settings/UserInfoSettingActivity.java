/*
 * Lets the user edit the signature held in AppSession. The current signature is shown on start.
 * The right button either closes at once with RESULT_CANCELED when the trimmed text is unchanged,
 * or posts the new text. The text sent is kept in a field so the response handler can store that
 * same value and close with RESULT_OK when retcode is "0".
 */
package com.icbc.sd.labor.settings;

import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the trimmed text from the last save tap; onAsyncRequestResponse reads it later, after
     * onClick has returned.
     */
    private String signature = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_setting);
        showSignature();
        bindClickListeners();
    }

    private void showSignature() {
        // A blank stored signature leaves the edit field as the layout defines it.
        if (StringUtils.isNotBlank(AppSession.getInstance().getUserSign())) {
            aQuery.id(R.id.info_setting_edit).text(AppSession.getInstance().getUserSign());
        }
    }

    private void bindClickListeners() {
        aQuery.id(R.id.back_btn).clicked(this);
        aQuery.id(R.id.right_btn).clicked(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.right_btn:
                signature = aQuery.id(R.id.info_setting_edit).getText().toString().trim();
                // The comparison uses trimmed text, so " hi " against a stored "hi" counts as
                // unchanged and sends nothing. A null stored signature never matches, so even
                // empty text is sent.
                if (signature.equals(AppSession.getInstance().getUserSign())) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("userSign", signature);
                params.put("flowActionName", "editusersignature");
                params.put("dse_sessionId", AppSession.getInstance().getSessionId());

                doAsyncPostRequest(0, "https://www.app-host.example/ehomeApp/app_user_setting.flowc", params);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onAsyncRequestResponse(String responseStr, int requestCode) {
        LogUtils.log(responseStr);
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            String retcode = jsonObj.optString("retcode");
            // optString yields "" when retcode is missing, so such a reply takes the failure
            // branch.
            if ("0".equals(retcode)) {
                // The session changes only after the server accepts. save() keeps the change, and
                // the caller rereads the session when it sees RESULT_OK.
                AppSession.getInstance().setUserSign(signature);
                AppSession.getInstance().save();
                setResult(RESULT_OK);
                finish();
            } else {
                MessageUtils.showShortSnackbar(thisActivity, "失败");
            }
        } catch (JSONException e) {
            LogUtils.log(e);
            MessageUtils.showShortSnackbar(thisActivity, "失败");
        }
    }

    @Override
    protected void onAsyncRequestErrorResponse(VolleyError error, int requestCode) {
        // On a network error the screen stays open with the typed text, so the user can tap save
        // again.
        MessageUtils.showShortSnackbar(thisActivity, "失败");
    }
}
