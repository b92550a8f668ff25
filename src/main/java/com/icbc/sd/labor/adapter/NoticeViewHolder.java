package com.icbc.sd.labor.adapter;

import android.widget.TextView;

/**
 * 公告信息视图
 *
 */
class NoticeViewHolder {

    /**
     * 标题
     */
    TextView titleView;

    /**
     * 日期
     */
    TextView dateView;
}
