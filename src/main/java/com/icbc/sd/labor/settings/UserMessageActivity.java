/*
 * Message centre with tabs over three message lists kept in fields and stored through MessageDao.
 * Loading runs as MessageLoadRunnable tasks on one worker thread, queued by reloadMessages and
 * stopped in onDestroy. The edit button puts the pager adapter into selection mode and slides a
 * control bar in. Each bar action changes the DAO for either the selected messages or all of them,
 * chosen by the button's label, then queues a reload and leaves edit mode. requestMessages posts
 * the stored "recent_msg_id"; a non-empty parsed reply is saved, reloaded and announced with a
 * MessageRefreshEvent.
 */
package com.icbc.sd.labor.settings;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.MessagePagerAdapter;
import com.icbc.sd.labor.application.AppContext;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.MsgBean;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.event.MessageRefreshEvent;
import com.icbc.sd.labor.parser.MessageListParser;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageDao;
import com.icbc.sd.labor.utils.PreferenceUtils;
import com.icbc.sd.labor.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserMessageActivity extends BaseActivity implements View.OnClickListener {

    int currentTab = -1;
    MessagePagerAdapter pagerAdapter;
    /**
     * A single thread runs queued loads one at a time in the order reloadMessages submitted them.
     */
    private ExecutorService executor;
    private String[] tabTitles = new String[]{"未读", "已读", "全部"};
    boolean loaded = false;
    /**
     * Selection flags on these beans drive the bulk actions and the button labels chosen in
     * updateActionButtons.
     */
    List<MsgBean> messages = new ArrayList<MsgBean>();
    List<MsgBean> readMessages = new ArrayList<MsgBean>();
    List<MsgBean> unreadMessages = new ArrayList<MsgBean>();
    UserMessageHandler msgReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message);

        msgReceiver = new UserMessageHandler(this);
        // The executor must exist before reloadMessages, which submits to it.
        executor = Executors.newSingleThreadExecutor();
        bindClickListeners();
        reloadMessages();
    }

    @Override
    protected void onDestroy() {
        // 结束加载线程，不再留住本页面
        executor.shutdown();
        super.onDestroy();
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        aQuery.id(R.id.back_btn).clicked(this);

        aQuery.id(R.id.user_message_edit).clicked(this);
        aQuery.id(R.id.back_btn).clicked(this);
        aQuery.id(R.id.user_message_del_btn).clicked(this);
        aQuery.id(R.id.user_message_read_already_btn).clicked(this);
        aQuery.id(R.id.user_message_unread_already_btn).clicked(this);
    }

    /**
     * 装载消息列表
     */
    final void setupTabs() {
        // Each call builds a new adapter over the current list objects. The offscreen limit equals
        // the tab count (3), so every page stays alive while switching tabs.
        TabLayout tabsLayout = (TabLayout) findViewById(R.id.message_tabs);
        ViewPager pagers = (ViewPager) findViewById(R.id.message_pagers);

        LogUtils.log("-------");
        LogUtils.log(tabTitles);
        LogUtils.log("-------");
        LogUtils.log(messages);
        LogUtils.log("-------");
        LogUtils.log(readMessages);
        LogUtils.log("-------");
        LogUtils.log(unreadMessages);
        LogUtils.log("-------");
        pagerAdapter = new MessagePagerAdapter(this, tabTitles, messages, readMessages, unreadMessages);

        pagers.setAdapter(pagerAdapter);
        tabsLayout.setupWithViewPager(pagers);
        tabsLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        pagers.setCurrentItem(0);
        pagers.setOffscreenPageLimit(tabTitles.length);
    }

    /**
     * 保存最大的消息ID
     *
     * @param messageDao
     */
    void saveRecentMsgId(MessageDao messageDao) {
        // A "-1" from getMaxMsgId writes nothing. The stored id, default "0", is replaced only by
        // a numerically larger one: max "120" over stored "95" is written, over "130" it is kept.
        // A blank stored value is never replaced.
        String maxId = messageDao.getMaxMsgId();
        if (!"-1".equals(maxId)) {

            String recentId = PreferenceUtils.getString(thisActivity,
                    "recent_msg_id", "0");
            if (!StringUtils.isBlank(recentId)) {
                if (isNewerId(maxId, recentId)) {
                    PreferenceUtils.putString(thisActivity, "recent_msg_id",
                            maxId);
                }
            }
        }
    }


    /**
     * 显示编辑时按钮
     *
     * @param show
     */
    private void showControlBar(boolean show) {
        // 50dp is converted to pixels so the bar slides exactly its height. Showing makes it
        // visible before sliding up; hiding slides down and hands the bar to
        // HideOnAnimationEndListener when the animation ends.
        int barHeight = DisplayUtils.dip2px(50.0F);
        View bar = findViewById(R.id.message_pagers_control_bar);
        if (show) {
            bar.setVisibility(View.VISIBLE);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bar, "translationY", barHeight, 0).setDuration(300);
            objectAnimator.start();
        } else {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bar, "translationY", 0, barHeight).setDuration(300);
            objectAnimator.addListener(new HideOnAnimationEndListener(bar));
            objectAnimator.start();
        }
    }

    private void toggleEditMode(View view) {
        TextView tv = (TextView) view;
        // The button's label is the mode state, so the label strings here and in the other
        // handlers must stay in step. Entering edit mode clears every selection so picks from an
        // earlier session don't carry over.
        if ("编辑".equals(tv.getText().toString())) {
            tv.setText("取消");
            int size = messages.size();
            for (int i = 0; i < size; i++) {
                messages.get(i).setIsSelected(false);
            }
            pagerAdapter.setEditMode(true);
            showControlBar(true);
        } else {
            tv.setText("编辑");
            pagerAdapter.setEditMode(false);
            showControlBar(false);
        }
    }

    /**
     * 重新加载消息列表
     */
    public void reloadMessages() {
        // A reply that arrives after onDestroy finds the worker shut down and reloads nothing.
        if (!executor.isShutdown()) {
            // Each call queues a fresh load; loads never overlap because the executor has one
            // thread.
            executor.execute(new MessageLoadRunnable(this));
        }
    }


    /**
     * 判断msgId1是不是比msgId2更新
     *
     * @param msgId1
     * @param msgId2
     * @return true if msgId1 > msgId2, otherwise false
     */
    public boolean isNewerId(String msgId1, String msgId2) {
        // A value that is unparseable, or outside the int range, counts as 0: "abc" against "0"
        // gives false, and "12" against "" gives true.
        int id1 = 0;
        try {
            id1 = Integer.parseInt(msgId1);
        } catch (Exception e) {

        }
        int id2 = 0;
        try {
            id2 = Integer.parseInt(msgId2);
        } catch (Exception e) {

        }
        return id1 > id2;
    }

    /**
     * 删除选中的消息
     *
     * @param view
     */
    private void deleteSelected(View view) {
        // With nothing selected, updateActionButtons labels this button with the "all" text, which
        // clears the whole table. Otherwise each selected message in the full list is deleted by
        // id.
        TextView tv = (TextView) view;
        String action = tv.getText().toString();
        MessageDao messageDao = new MessageDao(this);
        if ("全部删除".equals(action)) {
            messageDao.deleteAll();
        } else {
            int size = messages.size();
            for (int i = 0; i < size; i++) {
                if (messages.get(i).isSelected()) {
                    messageDao.delete(messages.get(i).getId());
                }
            }
        }
        // The reload runs on the worker thread, so the lists still hold old contents until it
        // finishes, while edit mode and the bar are reset at once.
        reloadMessages();
        pagerAdapter.setEditMode(false);
        showControlBar(false);
        aQuery.id(R.id.user_message_edit).text("编辑");
    }

    /**
     * 把选中的消息设置为未读
     *
     * @param view
     */
    private void markSelectedUnread(View view) {
        // Same label rule as deleteSelected: the "all" label marks every message unread, otherwise
        // only the selected ones are marked.
        TextView tv = (TextView) view;
        String action = tv.getText().toString();
        MessageDao messageDao = new MessageDao(this);
        if ("全部未读".equals(action)) {
            messageDao.markAllUnread();
        } else {
            int size = messages.size();
            for (int i = 0; i < size; i++) {
                if (messages.get(i).isSelected()) {
                    messageDao.markUnread(messages.get(i).getId());
                }
            }
        }
        reloadMessages();
        pagerAdapter.setEditMode(false);
        showControlBar(false);
        aQuery.id(R.id.user_message_edit).text("编辑");
    }

    /**
     * 把选中的消息设置为已读
     *
     * @param view
     */
    private void markSelectedRead(View view) {
        // Same label rule as deleteSelected, applied to marking messages read.
        TextView tv = (TextView) view;
        String action = tv.getText().toString();
        MessageDao messageDao = new MessageDao(this);
        if ("全部已读".equals(action)) {
            messageDao.markAllRead();
        } else {
            int size = messages.size();
            for (int i = 0; i < size; i++) {
                if (messages.get(i).isSelected()) {
                    messageDao.markRead(messages.get(i).getId());
                }
            }
        }

        reloadMessages();
        pagerAdapter.setEditMode(false);
        showControlBar(false);
        aQuery.id(R.id.user_message_edit).text("编辑");
    }


    public void updateActionButtons() {
        // Counts selected messages in the full list. Zero switches all three buttons to their
        // "all" labels, which the action methods compare against to pick the whole-table path.
        int checkedCount = 0;
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).isSelected()) {
                checkedCount++;
            }
        }
        if (checkedCount > 0) {
            aQuery.id(R.id.user_message_del_btn).text("删除");
            aQuery.id(R.id.user_message_read_already_btn).text("置为已读");
            aQuery.id(R.id.user_message_unread_already_btn).text("置为未读");
        } else {
            aQuery.id(R.id.user_message_del_btn).text("全部删除");
            aQuery.id(R.id.user_message_read_already_btn).text("全部已读");
            aQuery.id(R.id.user_message_unread_already_btn).text("全部未读");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.user_message_edit:
                toggleEditMode(v);
                break;
            case R.id.user_message_read_already_btn:
                markSelectedRead(v);
                break;
            case R.id.user_message_unread_already_btn:
                markSelectedUnread(v);
                break;
            case R.id.user_message_del_btn:
                deleteSelected(v);
                break;
            default:
                break;
        }
    }

    /**
     * 请求最新消息
     */
    final void requestMessages() {
        // Sends the stored recent id, default "0". unid goes as "" when Constants.unId is null.
        String recentId = PreferenceUtils.getString(thisActivity, "recent_msg_id",
                "0");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("msgId", recentId);
        params.put("ua", "labor_android");
        params.put("flowActionName", "labor_get_msg");
        params.put("tags", AppSession.getInstance().getTags());
        params.put("deviceId", AppContext.getInstance().getDeviceId());
        params.put("dse_sessionId",
                AppSession.getInstance().getSessionId());
        params.put("unid",
                Constants.unId == null ? "" : Constants.unId);
        LogUtils.log(params);
        doAsyncPostRequest(20746, "https://www.app-host.example/ehomeApp/app_labor_push.flowc", params);
    }

    @Override
    protected void onAsyncRequestResponse(String responseStr, int requestCode) {
        // loaded is set before parsing, so any reply marks it, even an empty or unparseable one.
        loaded = true;
        LogUtils.log(responseStr);
        MessageListParser parser = new MessageListParser();
        List<MsgBean> msgBeans = parser.parse(responseStr);
        // A null or empty parse result leaves the database, the tips preference and subscribers
        // untouched.
        if (msgBeans != null && msgBeans.size() != 0) {
            MessageDao messageDao = new MessageDao(thisActivity);
            // Messages are saved before the reload is queued, so the load on the worker thread
            // reads the new rows.
            messageDao.saveMessages(thisActivity, msgBeans);
            reloadMessages();
            // After a non-empty reply, "show_tips" is set to 0 and other EventBus subscribers get
            // a MessageRefreshEvent.
            PreferenceUtils.putInt(thisActivity, "show_tips", 0);
            EventBus.getDefault().post(new MessageRefreshEvent(0));
        }
    }

}
