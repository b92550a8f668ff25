package com.icbc.sd.labor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 菜单项视图
 *
 */
class MenuViewHolder {

    /**
     * 图标
     */
    ImageView iconView;

    /**
     * 标题
     */
    TextView titleView;

}
