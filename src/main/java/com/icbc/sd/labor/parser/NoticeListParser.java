/*
 * Parses a notice-list response and reports the outcome on the default EventBus instead of
 * returning it. Success posts a status-1 NoticeListEvent carrying the notices, total count and
 * check fields. Any JSONException, including one raised for a non-"0" return code, posts
 * NoticeListEvent(2).
 */
package com.icbc.sd.labor.parser;

import com.icbc.sd.labor.beans.CmuNotice;
import com.icbc.sd.labor.event.NoticeListEvent;
import com.icbc.sd.labor.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表解析对象
 */
public class NoticeListParser {

    /**
     * Created once per parser and never cleared here, so each successful parse appends to it and
     * every event carries this same list object.
     */
    private List<CmuNotice> notices = new ArrayList<CmuNotice>();

    public void parse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            String retcode = jsonObject.optString("retCode");
            if (!"0".equals(retcode)) {
                // Throwing sends a bad return code into the same catch as malformed JSON, so both
                // end in a status-2 event.
                throw new JSONException("retcode must is 0");
            }

            String checkUri = jsonObject.optString("checkUri");
            String checkCode = jsonObject.optString("checkCode");
            String checkCodeMsg = jsonObject.optString("checkCodeMsg");

            String totalNumStr = jsonObject.optString("totalNum");
            JSONArray news = jsonObject.optJSONArray("news");

            for (int i = 0; news != null && i < news.length(); i++) {
                // A non-object element throws into the catch, and notices appended before it stay
                // in the list.
                JSONObject notice = news.getJSONObject(i);
                CmuNotice cmuNotice = new CmuNotice();
                cmuNotice.setIsTop(notice.optString("isTop"));
                cmuNotice.setUrl(notice.optString("noticeUrl"));
                cmuNotice.setDate(notice.optString("createTime"));
                cmuNotice.setTitle(notice.optString("noticeTitle"));

                notices.add(cmuNotice);
            }

            int totalNum = 0;
            try {
                // A parse failure is ignored and leaves 0, for example when totalNum is empty or
                // "abc".
                totalNum = Integer.parseInt(totalNumStr);
            } catch (Exception e) {
            }

            NoticeListEvent event = new NoticeListEvent();
            event.status = 1;
            event.totalNum = totalNum;
            event.notices = notices;

            event.checkUri = checkUri;
            event.checkCode = checkCode;
            event.checkCodeMsg = checkCodeMsg;

            EventBus.getDefault().post(event);
        } catch (JSONException e) {
            LogUtils.log(e);
            EventBus.getDefault().post(new NoticeListEvent(2));
        }
    }
}
