/*
 * Turns a JSON activity-list response into an ActivityListResult. parse checks the return code,
 * reads the total count and walks the activityList array, handing each object element to parseAct,
 * which copies that element's string fields into an Act. Any failure or unusable response yields
 * null rather than a partial result, so callers must null-check.
 */
package com.icbc.sd.labor.parser;

import com.icbc.sd.labor.beans.UserActMainDataHolder.Act;
import com.icbc.sd.labor.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动列表解析对象
 *
 */
public class ActivityListParser {

    /**
     * Returns null when retCode is not "0", when activityList is missing or not an array, or when
     * parsing throws. Otherwise it returns a result whose list may be empty.
     */
    public ActivityListResult parse(String result) {
        ActivityListResult activityListResult = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if ("0".equals(jsonObject.optString("retCode"))) {
                int totalNum = 0;
                try {
                    // A missing or non-numeric totalNum such as "12a" is logged and left at 0, and
                    // the list is still parsed.
                    totalNum = Integer.parseInt(jsonObject.optString("totalNum"));
                } catch (Exception e) {
                    LogUtils.log(e);
                }
                JSONArray activityList = jsonObject.optJSONArray("activityList");
                if (activityList != null) {
                    List<Act> activities = new ArrayList<Act>();
                    int n = activityList.length();
                    for (int i = 0; i < n; i++) {
                        JSONObject act = activityList.optJSONObject(i);
                        // Elements that are not objects are skipped, so activities can be shorter
                        // than the array.
                        if (act != null) {
                            activities.add(parseAct(act));
                        }
                    }

                    activityListResult = new ActivityListResult(this);
                    activityListResult.activities = activities;
                    activityListResult.totalNum = totalNum;
                }
            }
        } catch (JSONException e) {
            LogUtils.log(e);
        } catch (Exception e) {
            LogUtils.log(e);
        }
        return activityListResult;
    }

    /** One activity's fields; the activity centre's lists carry the same ones. */
    static Act parseAct(JSONObject act) {
        Act activity = new Act();
        activity.acId = act.optString("acId");
        activity.acTitle = act.optString("acTitle");
        activity.acAddr = act.optString("acAddr");
        activity.acBeginDate = act.optString("acBeginDate");
        activity.acEndDate = act.optString("acEndDate");

        activity.udFlag = act.optString("udFlag");
        activity.acLng = act.optString("acLng");
        activity.acLat = act.optString("acLat");
        activity.enrollNum = act.optString("enrollNum");
        activity.readNum = act.optString("readNum");

        activity.md5 = act.optString("md5");
        // Image location fields are renamed here: userPath is stored as path and imgType as type.
        activity.path = act.optString("userPath");
        activity.type = act.optString("imgType");
        return activity;
    }

}
