/*
 * Shows the installed version and asks the server whether a newer one exists. Tapping the check
 * button posts the current version code with request code 0 and swaps the info and the button for
 * a loading view. The response restores them and either opens AppFindNewVersionActivity with an
 * UpdateInfo built from the reply or reports that the app is current. Both the version label and
 * the code sent are fixed in this class.
 */
package com.icbc.sd.labor.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.UpdateInfo;
import com.icbc.sd.labor.listener.ButtonTouchListener;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description: 应用版本号信息页面
 */
public class AppVersionInfoActivity extends BaseActivity implements View.OnClickListener {

    private void initView () {

        ButtonTouchListener touchListener = new ButtonTouchListener();
        findViewById(R.id.app_version_info_check_new_btn).setOnTouchListener(touchListener);

        aQuery.id(R.id.back_btn).clicked(this);
        aQuery.id(R.id.app_version_info_check_new_btn).clicked(this);

        // The label is fixed text, not read from the installed package.
        aQuery.id(R.id.app_version_info_version_code).text("版本号：1.0.0.0");
    }

    public void checkVersion () {

        HashMap<String, String> postParams = new HashMap<>();
        // These fixed fields identify the client and the upgrade flow to the servlet.
        postParams.put("clientUA", "3");
        postParams.put("action", "upgrade.flowc");
        postParams.put("channel", "021001");
        postParams.put("flowActionName", "version_upgrade");
        // 100000 is the current version code and must match the value onAsyncRequestResponse
        // compares against.
        postParams.put("version", String.valueOf(100000)); // 当前版本code
        // The session id is optional here and is sent only when one exists.
        if (StringUtils.isNotBlank(AppSession.getInstance().getSessionId())) {
            postParams.put("dse_sessionId", AppSession.getInstance().getSessionId());
        }
        LogUtils.log(postParams);

        doAsyncPostRequest(0, "https://service.example/ehomeApp/servlet/com.icbc.cte.cs.servlet.WithoutSessionReqServlet",  postParams);
    }

    /******************************************* callbacks **************************************************/

    @Override
    protected void onAsyncRequestResponse(String response, int requestCode) {
        LogUtils.log(response);
        try {
            // The views are restored before parsing, so the screen comes back even if parsing
            // fails.
            aQuery.id(R.id.loading_view).gone();
            aQuery.id(R.id.app_version_info).visible();
            aQuery.id(R.id.app_version_info_check_new_btn).visible();

            JSONObject jsonObject = new JSONObject(response);
            String retCode = jsonObject.optString("retCode");
            // Only retCode "0" goes on; any other code leaves the restored screen without a
            // message.
            if ("0".equals(retCode)) {

                String version = jsonObject.optString("version");
                String versionCode = jsonObject.optString("versionCode");
                String versionUrl = jsonObject.optString("versionUrl");
                String versionLength = jsonObject.optString("versionLength");
                String versionForce = jsonObject.optString("versionForce");
                jsonObject.optString("versionDate");
                String versionDesc = jsonObject.optString("versionDesc");

                UpdateInfo updateInfo = new UpdateInfo();
                updateInfo.setUrl(versionUrl);
                updateInfo.setVersion(version);
                updateInfo.setForce(versionForce);
                updateInfo.setDescription(versionDesc);
                updateInfo.setLength(versionLength);
                updateInfo.setVersion_code(versionCode);

                // The "version" field is compared here, not "versionCode". Example: "100001" is
                // above 100000 and opens the download screen, while "100000" shows the up-to-date
                // message. An empty or non-numeric value throws NumberFormatException, which the
                // catch below reports as a failed check.
                if (Integer.parseInt(updateInfo.getVersion()) > 100000) {
                    Intent intent = new Intent(this, AppFindNewVersionActivity.class);
                    // The UpdateInfo travels as a parcelable under the "update" key that
                    // AppFindNewVersionActivity reads.
                    intent.putExtra("update", updateInfo);
                    startActivity(intent);
                } else {
                    MessageUtils.showShortSnackbar(this, "已是最新版本");
                }
            }
        } catch (Exception e) {
            LogUtils.log(e);
            MessageUtils.showShortSnackbar(this, "检查更新失败");
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.app_version_info_check_new_btn:
                // The request runs asynchronously, so the views below are swapped before any
                // reply. Hiding the button until the reply arrives prevents a second check.
                checkVersion();
                aQuery.id(R.id.loading_view).visible();
                aQuery.id(R.id.app_version_info).gone();
                aQuery.id(R.id.app_version_info_check_new_btn).gone();
                break;
            default:
        }

    }

    /*********************************************** lifecycle methods *********************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_version_info);
        initView();
    }

}
