/*
 * Lets the user write a new advice post. submitAdvise checks the title and content, sends them
 * with the session id and shows a progress dialog that both request callbacks dismiss. On success
 * the trimmed title and content are returned as RESULT_OK extras, which LaborAdviseActivity reads
 * to insert the post into its list. On failure the screen stays open with a toast.
 */
package com.icbc.sd.labors.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.AdviseContentWatcher;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.utils.ContentLayoutResizer;
import com.icbc.sd.labor.utils.DialogUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.StringUtils;
import com.icbc.sd.labor.application.AppSession;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 意见建议：新帖
 */
public class LaborAdvisePostActiviity extends BaseActivity implements View.OnClickListener
{
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labor_advise_post);
        // Created before initViews, which hands this handler to the content watcher.
        handler = new PostCountHandler(this);
        
        ContentLayoutResizer.attach(thisActivity);
        initViews();
        
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back_btn:
                finish();
                break;
            case R.id.post_new_submit:
                submitAdvise();
                break;
            default:
                break;
        }

    }

    private void initViews()
    {
        // 绑定点击
        aQuery.id(R.id.back_btn).clicked(this);
        aQuery.id(R.id.post_new_submit).clicked(this);
        // Caps the content at 288 characters as it is typed.
        aQuery.id(R.id.labor_advise_content).getEditText().setFilters(new InputFilter[]{ new InputFilter.LengthFilter(288)});
        aQuery.id(R.id.labor_advise_content).getEditText().addTextChangedListener(new AdviseContentWatcher(thisActivity, handler));
    }

    private void submitAdvise()
    {
        String title = aQuery.id(R.id.labor_advise_title).getText().toString().trim();
        String content = aQuery.id(R.id.labor_advise_content).getText().toString().trim();
        // Checks run on trimmed text, so a title of only spaces counts as empty; the title is
        // checked before the content.
        if (StringUtils.isBlank(title))
        {
            MessageUtils.showToast(thisActivity, "请输入标题");
            return;
        }
        if (StringUtils.isBlank(content))
        {
            MessageUtils.showToast(thisActivity, "请输入意见建议");
            return;
        }
        
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("advTitle", title);
        map.put("advContent", content);
        map.put("unId", Constants.unId);
        map.put("flowActionName", "labor_advise_add");
        // 会话标识不写入日志
        LogUtils.log(map);
        map.put("dse_sessionId", AppSession.getInstance().getSessionId());
        doAsyncPostRequest(0, "https://www.labor.example/portal/ehomeApp/labor_advise.flowc", map);
        // The dialog is shown after the request is queued; onAsyncRequestResponse and
        // onAsyncRequestErrorResponse each dismiss it.
        DialogUtils.showProgressDialog(thisActivity, "发表中").show();
    }

    @Override
    protected void onAsyncRequestErrorResponse(VolleyError error, int reqId)
    {
        LogUtils.log(error);
        DialogUtils.dismissDialog();
        MessageUtils.showToast(thisActivity, "网络出错");
    }

    @Override
    protected void onAsyncRequestResponse(String response, int reqId)
    {
        // Dismissed before parsing, so it closes even when the reply cannot be parsed.
        DialogUtils.dismissDialog();
        LogUtils.log(response);
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            if (!"0".equals(jsonObject.optString("retCode")))
            {
                // Uses the server's error text when getErrorMessage finds one, otherwise the fixed
                // fallback.
                String message = StringUtils.getErrorMessage(jsonObject, "出了点小问题");
                MessageUtils.showToast(thisActivity, message);
                return;
            }
            // Reads the fields again instead of keeping the sent values. The keys "title" and
            // "content" must match what LaborAdviseActivity.onActivityResult reads.
            String title = aQuery.id(R.id.labor_advise_title).getText().toString().trim();
            String content = aQuery.id(R.id.labor_advise_content).getText().toString().trim();
            Intent intent = new Intent();
            intent.putExtra("title", title);
            intent.putExtra("content", content);
            setResult(RESULT_OK, intent);
            finish();
        }
        catch (Exception e)
        {
            // A parse error is only logged; no result is set and the activity stays open.
            LogUtils.log(e);
        }
    }

}
