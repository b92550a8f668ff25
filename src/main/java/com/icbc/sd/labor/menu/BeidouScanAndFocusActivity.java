/*
 * Lets the user follow a card holder after scanning that holder's QR code. onCreate shows the
 * user's masked phone number and posts the scanned "token" intent extra as a verify request
 * (REQ_SCAN). A successful verify stores a second token and a nickname and shows the holder's
 * name, gender icon and avatar. The user then picks a relationship from a dialog and types a name,
 * and submitBind posts both with the second token (REQ_SUBMIT); on success the screen closes after
 * 500 ms. A network failure on the verify request closes the screen, while one on the submit keeps
 * it open.
 */
package com.icbc.sd.labor.menu;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.utils.ContentLayoutResizer;
import com.icbc.sd.labor.utils.DialogUtils;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户侧扫码关注
 */
public class BeidouScanAndFocusActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request codes that route the two posts' replies and errors to their handlers.
     */
    private static final int REQ_SCAN = 0;
    private static final int REQ_SUBMIT = 1;
    /**
     * Holds the "tokenTwo" from a successful verify, not the scanned token; it stays null until
     * then, which makes submitBind refuse to send.
     */
    private String token;
    private String nickName;
    /**
     * Index of the chosen relationship as decimal text, for example "0" for the first option; null
     * until the user picks one.
     */
    private String relationship;
    /**
     * The order matters: a row's position in the dialog is the index sent as bindCustRole.
     */
    private String[] relationOptions = {"爸爸", "妈妈", "爷爷/姥爷", "奶奶/姥姥", "姑姑/阿姨", "叔叔/舅舅", "哥哥/姐姐", "其他"};

    private void bindClickListeners() {
        aQuery.id(R.id.back_btn).clicked(this);
        aQuery.id(R.id.beidou_focus_btn).clicked(this);
        aQuery.id(R.id.info_relationship_layout).clicked(this);
    }

    /**
     * Without a successful verify there is no token to submit, so the screen closes.
     */
    private void handleScanError(VolleyError error) {
        MessageUtils.showLongSnackbar(thisActivity, "网络出了点问题");
        finish();
    }

    /**
     * The parameter is the scanned token from the intent, which is separate from the token field.
     */
    private void requestVerifyCode(String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("flowActionName", "proc_verify_code");
        params.put("dse_sessionId", AppSession.getInstance().getSessionId());
        LogUtils.log(params.get("flowActionName"));
        doAsyncPostRequest(REQ_SCAN, "https://mobile.example/app/ehomeApp/twocode.flowc", params);
    }

    private void initInfo() {
        String phone = AppSession.getInstance().getUserMobile();
        String maskedPhone = StringUtils.maskPhoneNumber(phone);

        aQuery.id(R.id.info_phone).text(maskedPhone);

        //request verify code
        requestVerifyCode(getIntent().getStringExtra("token"));
    }

    /**
     * The screen stays open so the user can tap the button again.
     */
    private void handleBindError(VolleyError error) {
        MessageUtils.showLongSnackbar(thisActivity, "网络出了点问题");
    }

    private void handleScanResponse(String response) {
        JSONObject json;
        try {
            json = new JSONObject(response);
            String retCode = json.optString("retCode");
            // On any other retCode the token field is left unchanged, so a screen whose verify
            // failed cannot submit.
            if ("0".equals(retCode)) {
                aQuery.id(R.id.beidou_scan_result_tip).text("扫描成功");
                token = json.optString("tokenTwo");
                nickName = json.optString("custNick");
                String sex = json.optString("custGender");
                String icon = json.optString("custHeadIcon");

                aQuery.id(R.id.beidou_scan_name).text(nickName);
                //sex
                TextView nameTv = (TextView) findViewById(R.id.beidou_scan_name);
                Drawable sexDrawable;
                // Only "1" gets the boy icon; any other value, including an empty one, gets the
                // girl icon.
                if ("1".equals(sex)) {
                    sexDrawable = getResources().getDrawable(R.drawable.sex_boy);
                } else {
                    sexDrawable = getResources().getDrawable(R.drawable.sex_girl);
                }
                if (sexDrawable != null) {
                    // setCompoundDrawables draws a drawable at its bounds, so the bounds are set
                    // to a 15dp square before it is attached.
                    sexDrawable.setBounds(0, 0, DisplayUtils.dip2px(15.0F), DisplayUtils.dip2px(15.0F));
                    nameTv.setCompoundDrawables(null, null, sexDrawable, null);
                }
                ImageView iconIv = (ImageView) findViewById(R.id.beidou_scan_icon);
                Glide.with(this)
                        .load(DisplayUtils.getImageUrl(icon))
                        .into(iconIv);
            } else {
                aQuery.id(R.id.beidou_scan_result_tip).text("校验失败");
            }
        } catch (JSONException e) {
            LogUtils.log(e);
        }
    }

    private void submitBind() {
        // The checks run in order (token, relationship, name), and the first one that fails shows
        // its message and stops the submit.
        if (StringUtils.isBlank(token)) {
            MessageUtils.showShortSnackbar(thisActivity, "二维码已失效，请重试");
            return;
        }
        if (StringUtils.isBlank(relationship)) {
            MessageUtils.showShortSnackbar(thisActivity, "请选择关系");
            return;
        }
        // The name is trimmed, so a name made only of spaces counts as blank.
        String name = aQuery.id(R.id.info_name).getText().toString().trim();
        if (StringUtils.isBlank(name)) {
            MessageUtils.showShortSnackbar(thisActivity, "请输入姓名");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("bindName", name);
        params.put("custNick", nickName);
        params.put("bindCustRole", relationship);
        params.put("flowActionName", "proc_succeed_bind");
        params.put("dse_sessionId", AppSession.getInstance().getSessionId());
        LogUtils.log(params.get("flowActionName"));
        doAsyncPostRequest(REQ_SUBMIT, "https://mobile.example/app/ehomeApp/twocode.flowc", params);
    }

    private void handleBindResponse(String response) {
        JSONObject json;
        try {
            json = new JSONObject(response);
            String retCode = json.optString("retCode");
            if ("0".equals(retCode)) {
                MessageUtils.showShortSnackbar(thisActivity, "关注成功");
                // The finish is posted 500 ms later through the button's view, so the success
                // snackbar is visible before the screen closes.
                findViewById(R.id.beidou_focus_btn).postDelayed(new DelayedFinishRunnable(this), 500);
            } else {
                // The server's errorMsg is shown when present; otherwise a generic message is
                // shown.
                String msg = json.optString("errorMsg");
                if (StringUtils.isBlank(msg)) {
                    msg = "关注出错";
                }
                MessageUtils.showShortSnackbar(thisActivity, msg);
            }
        } catch (JSONException e) {
            LogUtils.log(e);
            LogUtils.log("报文解析出错");
        }
    }

    @Override
    protected void onAsyncRequestErrorResponse(VolleyError error, int requestCode) {
        LogUtils.log(error);
        // An error for any other request code is only logged.
        if (requestCode == REQ_SCAN) {
            handleScanError(error);
        } else if (requestCode == REQ_SUBMIT) {
            handleBindError(error);
        }
    }

    @Override
    protected void onAsyncRequestResponse(String response, int requestCode) {
        LogUtils.log(response);
        if (requestCode == REQ_SCAN) {
            handleScanResponse(response);
        } else if (requestCode == REQ_SUBMIT) {
            handleBindResponse(response);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.right_btn:
            case R.id.beidou_focus_btn:
                submitBind();
                break;
            case R.id.info_relationship_layout:
                // This activity is also the dialog's item listener, so the user's choice arrives
                // in onItemClick.
                DialogUtils.showSelectDialog(this, relationOptions, this).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beidou_scan_and_focus);
        ContentLayoutResizer.attach(this);
        bindClickListeners();
        initInfo();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //关系
        relationship = String.valueOf(position);
        String selected = relationOptions[position];
        aQuery.id(R.id.info_relationship).text(selected);
        DialogUtils.dismissDialog();
    }
}
