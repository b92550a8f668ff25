/*
 * Carries one parsed page of activities and the server's total count; ActivityListParser fills
 * both fields right after construction.
 */
package com.icbc.sd.labor.parser;

import com.icbc.sd.labor.beans.UserActMainDataHolder.Act;

import java.util.List;

public class ActivityListResult {
    /**
     * 活动列表
     */
    public List<Act> activities;
    /**
     * 活动总数
     */
    public int totalNum;

    final ActivityListParser parser;

    public ActivityListResult(ActivityListParser parser) {
        this.parser = parser;
    }
}
