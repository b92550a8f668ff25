package com.icbc.sd.labor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 项视图
 *
 */
class LaborAdviseViewHolder {

    /**
     * 标题
     */
    TextView titleView;

    /**
     * 内容
     */
    TextView contentView;

    /**
     * 创建日期
     */
    TextView createDateView;

    /**
     * 回复人姓名
     */
    TextView replyerView;

    /**
     * 回复内容
     */
    TextView replyContentView;

    /**
     * 回复日期
     */
    TextView replyDateView;

    /**
     * 是否本人留言
     */
    TextView selfTagView;

    /**
     * 图标
     */
    ImageView iconView;

    /**
     * 回复图标
     */
    ImageView answerIconView;

    /**
     * 小三角
     */
    View iconTriangleView;

    /**
     * 回复内容项
     */
    View answerLayout;

}
