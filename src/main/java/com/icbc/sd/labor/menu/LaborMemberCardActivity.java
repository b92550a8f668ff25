/*
 * Lets a signed-in user bind a member card number to their account. On open, the screen shows the
 * user's mobile from AppSession. Either the right title-bar button or the bind button reads the
 * entered number and posts it with the mobile and session id under request code 0, then shows a
 * progress dialog. The base class delivers the reply to onAsyncRequestResponse or
 * onAsyncRequestErrorResponse, and both of them dismiss that dialog. On success, the screen moves
 * to LaborMainActivity after a one-second pause.
 */
package com.icbc.sd.labor.menu;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.utils.DialogUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.NavigationHelper;
import com.icbc.sd.labor.utils.StringUtils;
import com.icbc.sd.labors.ui.LaborMainActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LaborMemberCardActivity extends BaseActivity implements OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_labor_member_card);
        showUserPhone();
        bindClickListeners();
    }

    private void showUserPhone() {
        aQuery.id(R.id.labor_card_phone_txt).text(AppSession.getInstance().getUserMobile());
    }

    private void bindClickListeners() {
        aQuery.id(R.id.back_btn).clicked(this);
        aQuery.id(R.id.right_btn).clicked(this);
        aQuery.id(R.id.labor_card_bind_btn).clicked(this);
    }

    private void submitBindRequest() {
        // The entry is trimmed first, so surrounding spaces never reach the server; a blank entry
        // only shows a prompt and sends nothing.
        String id = aQuery.id(R.id.labor_card_edit_txt).getText().toString().trim();

        if (StringUtils.isBlank(id)) {
            MessageUtils.showShortSnackbar(thisActivity, "请输入工会卡号");
        } else {
            Map<String, String> param = new HashMap<String, String>();
            param.put("memberCardNo", id);
            param.put("flowActionName", "bind_member_card");
            //userMobile, dse_sessionId
            param.put("userMobile", AppSession.getInstance().getUserMobile());
            param.put("dse_sessionId", AppSession.getInstance().getSessionId());

            // Request code 0 comes back to both response callbacks, and neither of them checks it.
            doAsyncPostRequest(0, "https://labor.example/ehomeApp/labor_member_card.flowc", param);
            DialogUtils.showProgressDialog(thisActivity, "请稍候").show();
        }
    }

    @Override
    protected void onAsyncRequestErrorResponse(VolleyError volleyError, int requestCode) {
        LogUtils.log(volleyError);
        DialogUtils.dismissDialog();
        MessageUtils.showShortSnackbar(thisActivity, "网络错误");
    }

    @Override
    protected void onAsyncRequestResponse(String response, int requestCode) {
        // The dialog is closed before parsing, so it goes away on every outcome, including a reply
        // that is not JSON.
        DialogUtils.dismissDialog();

        LogUtils.log(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only the string "0" counts as success; optString returns "" for a missing key, so a
            // reply without retcode falls to the error branch.
            if ("0".equals(jsonObject.optString("retcode"))) {
                MessageUtils.showShortSnackbar(thisActivity, "绑定成功");
                //跳转页面
                Handler handler = new Handler();
                // The one-second delay keeps the success snackbar visible before this screen is
                // replaced and finished.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NavigationHelper.openActivity(thisActivity, LaborMainActivity.class);
                        finish();
                    }
                }, 1000);
            } else {
                // The fixed text passed here is the default message given to StringUtils.
                String msg = StringUtils.getErrorMessage(jsonObject, "出了点小问题，请稍后再试");
                MessageUtils.showShortSnackbar(thisActivity, msg);
            }

        } catch (JSONException e) {
            MessageUtils.showShortSnackbar(thisActivity, "出了点小问题，请稍后再试");
            LogUtils.log(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // Back opens LaborMainActivity itself before finishing, rather than simply
                // returning to the previous screen.
                NavigationHelper.openActivity(thisActivity,LaborMainActivity.class);
                finish();
                break;
            case R.id.right_btn:
            // Both buttons fall through to the same submit, so either one sends the bind request.
            case R.id.labor_card_bind_btn:
                submitBindRequest();
                break;

            default:
                break;
        }
    }
}
