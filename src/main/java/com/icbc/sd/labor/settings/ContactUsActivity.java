/*
 * Lets the user type a question or suggestion and send it to the server. Submitting checks that
 * the text is not blank, then posts it with the session id and a cmuid and shows a progress
 * dialog. Either callback dismisses the dialog and reports the outcome, and a reply with flag "0"
 * closes the screen.
 */
package com.icbc.sd.labor.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.listener.ButtonTouchListener;
import com.icbc.sd.labor.utils.DialogUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description: 设置-联系我们
 */
public class ContactUsActivity extends BaseActivity implements View.OnClickListener {

    public void initListeners() {
        ButtonTouchListener touchListener = new ButtonTouchListener();
        findViewById(R.id.contact_button_submit).setOnTouchListener(touchListener);
        aQuery.id(R.id.contact_button_submit).clicked(this);
        aQuery.id(R.id.back_btn).clicked(this);
    }

    public void submitSuggestion() {
        LogUtils.log("doUpdateAdvertise");
        // The text is trimmed first, so input made only of spaces counts as blank and nothing is
        // sent.
        String suggestion = ((EditText) findViewById(R.id.robot_editText)).getText().toString().trim();
        if (StringUtils.isBlank(suggestion)) {
            LogUtils.log("no question input!");
            MessageUtils.showShortSnackbar(thisActivity, "请输入问题");
        } else {
            HashMap<String, String> postParams = new HashMap<>();
            postParams.put("suggest", suggestion);
            // getCmuid never returns null, so this key never gets a null value in the posted map.
            postParams.put("cmuid", getCmuid());
            postParams.put("flowActionName", "suggest");
            postParams.put("action", "app_suggest.flowc");
            postParams.put("version", "1.0.0.0");
            postParams.put("dse_sessionId", AppSession.getInstance().getSessionId());
            LogUtils.log(postParams);
            doAsyncPostRequest(0, "https://service.example/ehomeApp/servlet/com.icbc.cte.cs.servlet.WithoutSessionReqServlet",  postParams);
            // The dialog is shown after the request is issued, and both callbacks close it through
            // DialogUtils.dismissDialog.
            DialogUtils.showProgressDialog(thisActivity, "正在提交").show();
        }
    }

    public String getCmuid() {
        // Falls back to a fixed default whenever Constants.cmuId has not been set.
        return Constants.cmuId == null ? "00000000000000000000" : Constants.cmuId;
    }

    @Override
    protected void onAsyncRequestErrorResponse(VolleyError error, int requestCode) {
        DialogUtils.dismissDialog();
        // On a network error the screen and its text stay, so the user can submit again.
        MessageUtils.showShortSnackbar(thisActivity, "提交出现了小问题");
    }

    @Override
    protected void onAsyncRequestResponse(String response, int requestCode) {
        LogUtils.log(response);
        DialogUtils.dismissDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("flag");
            String errorMsg = jsonObject.optString("errorMsg");
            // Flag "0" means success. Any other value shows the server's errorMsg when it is
            // present, and a generic failure message otherwise.
            if ("0".equals(status)) {
                MessageUtils.showShortSnackbar(thisActivity, "提交成功");
                // The screen closes only on success, and the typed text goes with it.
                finish();
            } else {
                if (StringUtils.isNotBlank(errorMsg)) {
                    MessageUtils.showShortSnackbar(thisActivity, errorMsg);
                } else {
                    MessageUtils.showShortSnackbar(thisActivity, "竟然提交失败了");
                }

            }

        } catch (Exception e) {
            // A reply that cannot be parsed is reported the same way as a network error.
            MessageUtils.showShortSnackbar(thisActivity, "提交出现了小问题");
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                LogUtils.log("Contact activity finish");
                finish();
                break;
            case R.id.contact_button_submit:
                submitSuggestion();
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact);
        initListeners();
    }
}
