/*
 * Shows a paged list of advice posts: everyone's, or only the user's own when the justMe extra is
 * "1". onCreate sets the mode, wires the buttons, attaches the adapter and Paginate footer, then
 * requests the first page. Each reply appends to the shared advises list, and its finally block
 * clears the isLoading and sets the hasLoaded flag. A post made in LaborAdvisePostActiviity comes
 * back through onActivityResult and is inserted at the top locally, without a reload. The header's
 * right button opens a second copy of this activity in justMe mode.
 */
package com.icbc.sd.labors.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.LaborAdviseAdapter;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.LaborAdvise;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.StringUtils;
import com.paginate.Paginate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 意见建议
 */
public class LaborAdviseActivity extends BaseActivity implements View.OnClickListener
{
    // 帖子总数
    int totalNum = 0;
    // 帖子列表
    List<LaborAdvise> advises;

    // 是否已经加载过
    boolean hasLoaded = false;
    // 是否正在加载中
    boolean isLoading = false;

    /**
     * Either "1" (own posts only) or "0". It is sent as the justMe request parameter and handed to
     * the adapter, so it must be set before initAdviseList and loadAdvises run.
     */
    private String justMeFlag;
    /**
     * Kept as a field so onActivityResult and onAsyncRequestResponse can refresh the list after
     * changing advises in place.
     */
    private BaseAdapter adviseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labor_advise);
        advises = new ArrayList<LaborAdvise>();
        // Order matters: initHeaderButtons fills justMeFlag, which initAdviseList and loadAdvises
        // both read.
        initHeaderButtons();
        bindClickListeners();
        initAdviseList();
        loadAdvises(1);
    }

    /**
     * 控制标题的显示
     */
    private void initHeaderButtons()
    {
        justMeFlag = getIntent().getStringExtra("justMe");
        if (StringUtils.isBlank(justMeFlag))
        {
            // A missing or blank extra falls back to the full-list mode.
            justMeFlag = "0";
        }

        if ("1".equals(justMeFlag))
        {
            // justMe模式
            aQuery.id(R.id.right_btn).gone();
            // In justMe mode neither the right button nor the post button is shown, so this copy
            // cannot open a further justMe copy of itself.
            aQuery.id(R.id.labor_advise_post_btn).gone();
            aQuery.id(R.id.TitleText).text("我的意见建议");
        }
        else
        {
            aQuery.id(R.id.right_btn).visible();
        }
    }

    /**
     * 绑定事件监听
     */
    private void bindClickListeners()
    {
        aQuery.id(R.id.back_btn).clicked(this);
        aQuery.id(R.id.right_btn).clicked(this);
        aQuery.id(R.id.labor_advise_post_btn).clicked(this);
    }

    /**
     * 绑定视图
     */
    private void initAdviseList()
    {
        ListView adviseList = (ListView) findViewById(R.id.labor_advise_list);
        // The adapter holds the same advises list object, so changing that list and calling
        // notifyDataSetChanged is all a refresh needs.
        adviseAdapter = new LaborAdviseAdapter(this, advises, justMeFlag);
        adviseList.setAdapter(adviseAdapter);
        // The load listener gets this activity; it shares the isLoading and hasLoaded flags that
        // onAsyncRequestResponse resets (isLoading also on an error).
        Paginate
            .with(adviseList, new AdviseLoadListener(this)).setLoadingTriggerThreshold(0)
            .addLoadingListItem(true).setLoadingListItemCreator(new LoadingFooterAdapter(this)).build();
    }

    final void loadAdvises(int begin)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        // begnum is the start position and fetchnum the page size; onCreate starts at 1 with 15
        // records per request.
        map.put("begnum", begin + "");
        map.put("justMe", justMeFlag);
        map.put("fetchnum", "15");
        map.put("unId", Constants.unId);
        map.put("flowActionName", "labor_advise_query");
        // 会话标识不写入日志
        LogUtils.log(map);
        map.put("dse_sessionId", AppSession.getInstance().getSessionId());
        // Request id 0 is not checked in the callbacks; every reply to this activity is parsed as
        // an advice page.
        doAsyncPostRequest(0, "https://www.labor.example/portal/ehomeApp/labor_advise.flowc", map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Matches the request code passed in onClick when opening the post screen; other results
        // are ignored.
        if (requestCode == 26369 && resultCode == RESULT_OK)
        {
            // 发表新意见之后返回结果
            if (data == null)
            {
                return;
            }

            String title = data.getStringExtra("title");
            String content = data.getStringExtra("content");

            // The post screen returns trimmed title and content; blank values add nothing to the
            // list.
            if (StringUtils.isBlank(title) || StringUtils.isBlank(content))
            {
                return;
            }
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String createTime = formatter.format(Calendar.getInstance().getTime());
            String imgMd5 = "";
            String imgType = "";
            String userPath = "";
            String imgKey = AppSession.getInstance().getUserIcon();
            // Example: a key "p/m/t" gives userPath "p", imgMd5 "m" and imgType "t". With no icon,
            // all three stay empty strings.
            if (StringUtils.isNotBlank(imgKey))
            {
                // 格式：userpath/imgMd5/imgtype
                String[] temp = imgKey.split("/");
                imgMd5 = temp[1];
                imgType = temp[2];
                userPath = temp[0];
            }
           
            LaborAdvise laborAdvise = new LaborAdvise();
            laborAdvise.setTitle(title);
            laborAdvise.setContent(content);
            laborAdvise.setCreateTime(createTime);
            laborAdvise.setImgMd5(imgMd5);
            laborAdvise.setImgtype(imgType);
            laborAdvise.setUserpath(userPath);
            laborAdvise.setUnId(Constants.unId);
            laborAdvise.setUserNick(AppSession.getInstance().getUserNick());
            // The local copy is marked as the user's own and timestamped on the device; it is not
            // refetched from the server.
            laborAdvise.setIsSelf("1");
            // Counts the new post in the total and puts it at index 0, so it shows above the
            // loaded pages.
            totalNum++;
            advises.add(0, laborAdvise);
            adviseAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    protected void onAsyncRequestErrorResponse(VolleyError error, int reqId)
    {
        LogUtils.log(error);
        MessageUtils.showToast(thisActivity, "网络出错");
        // Only isLoading is reset, so another page request can be triggered; hasLoaded keeps its
        // previous value.
        isLoading = false;
    }

    @Override
    protected void onAsyncRequestResponse(String response, int reqId)
    {
        LogUtils.log(response);
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            // On a non-zero retCode the method returns early, but the finally block still runs and
            // resets both flags.
            if (!"0".equals(jsonObject.optString("retCode")))
            {
                MessageUtils.showToast(thisActivity, "出了点小问题");
                return;
            }

            // totalNum is replaced by the server's total on every page, which also overwrites
            // local increments made in onActivityResult.
            totalNum = jsonObject.optInt("totalnum");
            JSONArray data = jsonObject.optJSONArray("advises");
            // Rows are appended after the existing ones, so successive pages accumulate. A missing
            // advises array throws here and lands in the catch.
            int size = data.length();
            for (int i = 0; i < size; i++)
            {
                LaborAdvise laborAdvise = new LaborAdvise();
                laborAdvise.setTitle(data.getJSONObject(i).optString("title"));
                laborAdvise.setContent(data.getJSONObject(i).optString("content"));
                laborAdvise.setCreateTime(data.getJSONObject(i).optString("createTime"));
                laborAdvise.setUserNick(data.getJSONObject(i).optString("userNick"));
                laborAdvise.setImgMd5(data.getJSONObject(i).optString("imgMd5"));
                laborAdvise.setUserpath(data.getJSONObject(i).optString("userpath"));
                laborAdvise.setImgtype(data.getJSONObject(i).optString("imgtype"));

                laborAdvise.setReplyer(data.getJSONObject(i).optString("replyer"));
                laborAdvise.setReplyContent(data.getJSONObject(i).optString("replyContent"));
                laborAdvise.setReplyTime(data.getJSONObject(i).optString("replyTime"));
                laborAdvise.setUnId(data.getJSONObject(i).optString("unId"));
                laborAdvise.setIsSelf(data.getJSONObject(i).optString("isSelf"));

                advises.add(laborAdvise);
            }

            adviseAdapter.notifyDataSetChanged();

        }
        catch (Exception e)
        {
            LogUtils.log(e);
        }
        finally
        {
            // Runs on success, on a bad retCode and on a parse error alike, so isLoading never
            // stays set after a reply.
            hasLoaded = true;
            isLoading = false;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back_btn:
                finish();
                break;
            case R.id.right_btn:
                Intent myAdviseIntent = new Intent(thisActivity, LaborAdviseActivity.class);
                myAdviseIntent.putExtra("justMe", "1");
                startActivity(myAdviseIntent);
                break;
            case R.id.labor_advise_post_btn:
                // Uses the same request code that onActivityResult checks.
                startActivityForResult(new Intent(thisActivity, LaborAdvisePostActiviity.class), 26369);
                break;
            default:
                break;
        }
    }
}
