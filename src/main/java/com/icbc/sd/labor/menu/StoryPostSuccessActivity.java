/*
 * Lets the user pick a category tag for a story that has just been written, and then either submit
 * it as a share or go back to the square list. The tag grid is built from the tags list, and
 * submitPost reads the selected flags from that same list. submitPost posts a form that combines
 * the cover, title, summary and article id from the launching intent with the chosen tag. The
 * response handlers dismiss the progress dialog, then either restart SquareMainActivity or show a
 * failure snackbar.
 */
package com.icbc.sd.labor.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.RoundTagAdapter;
import com.icbc.sd.labor.application.AppManager;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.TagBean;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.utils.DialogUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.NavigationHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StoryPostSuccessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The grid adapter gets these same objects, so submitPost sees the selection made in the grid.
     */
    private ArrayList<TagBean> tags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_post_success);
        initTags();
        bindButtons();
    }

    private void initTags() {
        tags = new ArrayList<>();
        // Each prefix is a two-digit category code followed by a dash and is joined to the tag
        // name on submit; the first tag starts selected.
        tags.add(new TagBean("户外", "02-",true,false));
        tags.add(new TagBean("健康", "03-",false,false));
        tags.add(new TagBean("亲子", "04-",false,false));
        tags.add(new TagBean("美食", "05-",false,false));
        tags.add(new TagBean("摄影", "06-",false,false));
        tags.add(new TagBean("金融", "07-",false,false));
        tags.add(new TagBean("其他", "08-",false,false));
        GridView grid = (GridView) findViewById(R.id.story_post_success_tag_grid);
        RoundTagAdapter adapter = new RoundTagAdapter(thisActivity, tags);
        grid.setAdapter(adapter);
    }

    private void bindButtons() {
        aQuery.id(R.id.back_btn).clicked(this);
        aQuery.id(R.id.story_post_success_cancel_btn).clicked(this);
        aQuery.id(R.id.story_post_success_positive_btn).clicked(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.story_post_success_cancel_btn:
                // Asks AppManager to finish SquareMainActivity, then opens a new one, which
                // reloads from page 1 in its onCreate; this screen then closes.
                AppManager.getInstance().finishActivityClass(SquareMainActivity.class);
                NavigationHelper.openActivity(this, SquareMainActivity.class);
                finish();
                break;
            case R.id.story_post_success_positive_btn:
                submitPost();
                break;
            default:
                break;
        }
    }

    private void submitPost() {
        // This dialog is dismissed in both response handlers.
        DialogUtils.showProgressDialog(thisActivity, "正在提交").show();
        String cover = getIntent().getStringExtra("cover");
        String title = getIntent().getStringExtra("title");
        String summary = getIntent().getStringExtra("summary");
        String articleId = getIntent().getStringExtra("articleId");
        String shareTag = "";
        // The last selected tag wins: with the first and third tags selected, shareTag is "04-"
        // followed by the third tag's name. With no tag selected it stays empty.
        for(int i = 0; i < tags.size(); i++)
        {
            if(tags.get(i).isSelected())
                shareTag = tags.get(i).getPrefix() + tags.get(i).getName();
        }
        if("000".equals(shareTag))
        {
            shareTag = "08-";
        }
        // The article id is sent as the referral URL and the cover as the image list, together
        // with the fixed community constants and the current session id.
        HashMap<String, String> out = new HashMap<>();
        out.put("refferFrom", "1");
        out.put("refferTitle", title);
        out.put("refferUrl", articleId);
        out.put("shareTag", shareTag);
        out.put("imgList", cover);
        out.put("shareContent", summary);
        out.put("flowActionName", "submitShare");
        out.put("cmuId", Constants.cmuId);
        out.put("cmuName", Constants.cmuName);
        out.put("dse_sessionId", AppSession.getInstance().getSessionId());
        LogUtils.log(out);
        // Neither response handler checks request code 39172.
        doAsyncPostRequest(39172, "https://www.bank.example/mobile/ehomeApp/cmu_share.flowc", out);
    }

    @Override
    protected void onAsyncRequestResponse(String content, int requestCode) {
        LogUtils.log(content);
        DialogUtils.dismissDialog();
        try {
            JSONObject obj = new JSONObject(content);
            // optString gives "" when retCode is missing, so that case falls to the failure
            // message, as does malformed JSON. The dialog has already been dismissed.
            if ("0".equals(obj.optString("retCode"))) {
                // On success this repeats the cancel button's restart of the square list, with a
                // toast first.
                AppManager.getInstance().finishActivityClass(SquareMainActivity.class);
                MessageUtils.showToast(thisActivity, "发布成功");
                NavigationHelper.openActivity(this, SquareMainActivity.class);
                finish();
            } else {
                MessageUtils.showShortSnackbar(thisActivity, "好像出了点小问题，请稍后再试");
            }
        } catch (JSONException e) {
            LogUtils.log(e);
            MessageUtils.showShortSnackbar(thisActivity, "好像出了点小问题，请稍后再试");
        }
    }

    @Override
    protected void onAsyncRequestErrorResponse(VolleyError error, int requestCode) {
        DialogUtils.dismissDialog();
        MessageUtils.showShortSnackbar(this, "失败");
    }
}
